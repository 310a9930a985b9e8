/*
 * Shows the details of a transfer that has succeeded. init sends request "54" for the intent's
 * signId on a queue that onDestroy stops. initListen passes a -1 reply to initData and shows the
 * message otherwise. initData parses the reply, builds one HTML string of label and value pairs,
 * and shows it in the single content TextView.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.AssigneeStatusSuccessEntity;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.StringManager;
import com.veldeza.xhdc.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 债权转让->转让状态->已成功
 */
public class AssigneeStatusSuccessActivity extends AssigneeStatusBaseActivity {

	private static final String TAG = "AssigneeStatusSuccessActivity";
	private RequestQueue queue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_assignee_status);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		super.init();
		queue = Volley.newRequestQueue(this);
		Map<String, String> p = DataHandler.getParameters("54");
		Object signId = getIntent().getExtras().get("signId");
		p.put("signId", "" + signId);
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(p), null, initListen,
				DataHandler.getErrorListener(this));
		queue.add(request);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		queue.stop();
	}

	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			if (JSONManager.getError(jobj) == -1) {
				initData(jobj);
			} else {
				Toast.makeText(AssigneeStatusSuccessActivity.this,
						JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
			}
		}
	};

	private void initData(JSONObject jobj) {
		AssigneeStatusSuccessEntity mData = JSON.parseObject(jobj.toString(),
				AssigneeStatusSuccessEntity.class);
		// Ways 1 and 2 map to their labels; any other value leaves the transfer type empty.
		String assigneeWay = "";
		if (mData.getAssigneeWay() == 1) {
			assigneeWay = getString(R.string.creditor_status_orien);
		} else if (mData.getAssigneeWay() == 2) {
			assigneeWay = getString(R.string.creditor_status_bidding);
		}

		String keyColor = "#333333";
		String valueColor = "#666666";
		String red = "#e34f4f";

		// Each pair after the first starts its label with <br/>, so every pair sits on its own
		// line inside one div. The two amounts use red for the value, and only collectCapital goes
		// through StringManager.formatAmount; collectBid is appended as it is.
		StringBuilder contentStr = new StringBuilder();
		contentStr
				.append("<div style=\"color:"
						+ keyColor
						+ "\">"
						+ PersonUtils
								.gethtmlText(
										keyColor,
										getString(R.string.creditor_status_transferStatus),
										valueColor,
										getString(R.string.state_yichenggong)))
				.append(PersonUtils.gethtmlText(keyColor,
						"<br/>"
								+ getString(R.string.creditor_status_transferType),
						valueColor, assigneeWay))
				.append(PersonUtils.gethtmlText(keyColor, "<br/>"
								+ getString(R.string.creditor_transfer_transfer_er),

				valueColor, mData.getAssigneeName()))
				.append(PersonUtils.gethtmlText(keyColor,
						"<br/>"
								+ getString(R.string.creditor_status_successTransferTime),
						valueColor, mData.getSuccessTransferTime()))
				.append(PersonUtils.gethtmlText(keyColor, "<br/>"
								+ getString(R.string.creditor_status_collectCapital),

				red, StringManager.formatAmount(mData.getCollectCapital())
						+ " 元"))
				.append(PersonUtils.gethtmlText(keyColor, "<br/>"
								+ getString(R.string.creditor_status_collectBid),

				red, mData.getCollectBid() + " 元")).append("</div>");
		// Logs the full HTML at info level before it is rendered.
		Log.i(TAG, contentStr.toString());
		TextView assignee_stutus_content = (TextView) findViewById(R.id.assignee_stutus_content);
		// Html.fromHtml turns the markup into styled text, so the TextView shows the colors rather
		// than the tags.
		assignee_stutus_content.setText(Html.fromHtml(contentStr.toString()));
	}

}
