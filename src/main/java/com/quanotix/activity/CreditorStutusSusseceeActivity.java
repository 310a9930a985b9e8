/*
 * Status screen for a completed transfer. init creates a Volley queue and requests "46" with the
 * Intent's sign. The listener passes a reply whose error is -1 to initData, and shows a toast with
 * the message for any other value. initData maps the reply onto CreditorStatusSuccessEntity and
 * builds an HTML block of label and value pairs with PersonUtils.gethtmlText, which is then
 * rendered into the content view. The queue is stopped in onDestroy.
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
import com.quanotix.entity.CreditorStatusSuccessEntity;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.PersonUtils;
import com.veldeza.xhdc.R;

import java.util.Map;

import org.json.JSONObject;

public class CreditorStutusSusseceeActivity extends CreditorStatusBaseActivity {
	private RequestQueue queue;
	private static final String TAG = "CreditorStutusSusseceeActivity";
	private CreditorStatusSuccessEntity mData;

	@Override
	protected void onCreate(Bundle savedInstanceState ) {
		setContentView(R.layout.activity_creditor_stutus);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void findViews() {
		super.findViews();
	}
	
	@Override
	protected void init() {
		// Unlike the no-pass screen, super.init runs first here, so the detail buttons are wired
		// before the request is sent.
		super.init();
		queue = Volley.newRequestQueue(this);
		Map<String, String> p = DataHandler.getParameters("46");
		Object sign = getIntent().getExtras().get("sign");
		p.put("sign", sign + "");
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(p), null, initListen, DataHandler.getErrorListener(this));
		queue.add(request);
		
	}
	
	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			int error = JSONManager.getError(jobj);
			if(error == -1){
				initData(jobj);
			}else{
				Toast.makeText(CreditorStutusSusseceeActivity.this, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
			}
		}

	};
	
	private void initData(JSONObject jobj) {
		mData = JSON.parseObject(jobj.toString(), CreditorStatusSuccessEntity.class);
		String transferType = "";
		// A transfer type of 0 is shown as bidding, and any other value as directed subscription.
		if(mData.getTransferType() == 0){
			//竞价
			transferType = getString(R.string.creditor_status_bidding);
		}else{
			//定向认购
			transferType = getString(R.string.creditor_status_orien);
		}
		// Labels use keyColor, values use valueColor, and the two amounts use red. Every pair
		// after the first carries a leading <br/> in its label, so each pair renders on its own
		// line.
		String keyColor = "#333333";
		String valueColor = "#666666";
		String red = "#e34f4f";
		StringBuilder contentStr = new StringBuilder();
		contentStr.append("<div style=\"color:")
				.append("#333333")
				.append("\">")
				.append(PersonUtils.gethtmlText(keyColor, getString(R.string.creditor_status_transferStatus), valueColor, getString(R.string.state_yichenggong)))
				.append(PersonUtils.gethtmlText(keyColor, "<br/>" + getString(R.string.creditor_status_transferType), valueColor, transferType))
				.append(PersonUtils.gethtmlText(keyColor, "<br/>" + getString(R.string.creditor_status_assigneeName), valueColor, mData.getAssigneeName()))
				.append(PersonUtils.gethtmlText(keyColor, "<br/>" + getString(R.string.creditor_status_successTransferTime), valueColor, mData.getSuccessTransferTime()))
				.append(PersonUtils.gethtmlText(keyColor, "<br/>" + getString(R.string.creditor_status_collectCapital), red, mData.getCollectCapital()+" 元"))
				.append(PersonUtils.gethtmlText(keyColor, "<br/>" + getString(R.string.creditor_status_collectBid), red, mData.getCollectBid()+" 元"))
				.append("</div>");
		Log.i(TAG, contentStr.toString());
		TextView creditor_stutus_content = (TextView)findViewById(R.id.creditor_stutus_content);
		// The status line always shows the succeeded string; it is not read from the reply.
		creditor_stutus_content.setText(Html.fromHtml(contentStr.toString()));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		queue.stop();
	}
}
