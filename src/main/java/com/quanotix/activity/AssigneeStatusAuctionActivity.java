/*
 * Shows a creditor-rights transfer that is still at auction and lets the user raise a bid. init
 * loads the auction details with request "55" for the intent's signId. initListen passes a -1
 * reply to initData, which parses it into mData, fills the status and price views, and only then
 * wires the raise-price button. That button opens a dialog that repeats the prices and sends
 * request "58" with the typed bid, and raisePriceListen handles the reply. The queue is created in
 * init and stopped in onDestroy.
 */
package com.quanotix.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.AssigneeStatusAuctionEntity;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.UIManager;
import com.veldeza.xhdc.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 债权转让->转让状态->拍卖中
 */
public class AssigneeStatusAuctionActivity extends AssigneeStatusBaseActivity {

	/**
	 * Set by initData and read by setAuctionContent; the raise-price button is wired only after it
	 * is set, so the dialog always has data to show.
	 */
	private AssigneeStatusAuctionEntity mData;
	private RequestQueue queue;
	private Dialog warn_dialog;
	/**
	 * -1 is the success code here; any other code only shows the server message and leaves the
	 * views unfilled.
	 */
	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			if (JSONManager.getError(jobj) == -1) {
				initData(jobj);
			} else {
				Toast.makeText(AssigneeStatusAuctionActivity.this,
						JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so that the base onCreate, which shows the
		// title, works on this screen's views.
		setContentView(R.layout.activity_assignee_status_auction);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		super.init();
		queue = Volley.newRequestQueue(this);
		Map<String, String> p = DataHandler.getParameters("55");
		// Concatenating with "" turns a missing signId into the text "null" instead of failing.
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

	private void initData(JSONObject jobj) {
		mData = JSON.parseObject(jobj.toString(),
				AssigneeStatusAuctionEntity.class);

		((TextView) findViewById(R.id.assignee_status_assigneeStatus))
				.setText(R.string.creditor_state_auctioning);
		// Way 2 is shown as bidding; every other value, 1 included, falls back to
		// creditor_status_orien.
		if (mData.getAssigneeWay() == 2) {
			((TextView) findViewById(R.id.assignee_status_assigneeWay))
					.setText(R.string.creditor_status_bidding);
		} else {
			((TextView) findViewById(R.id.assignee_status_assigneeWay))
					.setText(R.string.creditor_status_orien);
		}
		setAuctionContent(findViewById(R.id.assignee_status_auction));
		// Registered only after a successful reply, so before that, or after a failed reply, the
		// button does nothing.
		findViewById(R.id.assignee_status_raise_price).setOnClickListener(this);

	}

	/**
	 * Takes a root view so the same three price fields can be filled in both the activity layout
	 * and the dialog's copy; for example, a collect capital of 1000 shows as "1000元".
	 */
	private void setAuctionContent(View view) {
		((TextView) view.findViewById(R.id.assignee_status_collectCapital))
				.setText(mData.getCollectCapital() + "元");
		((TextView) view.findViewById(R.id.assignee_status_hightestBid))
				.setText(mData.getHightestBid() + "元");
		((TextView) view.findViewById(R.id.assignee_status_Mybid))
				.setText(mData.getOfferPrice() + "元");
	}

	private Response.Listener<JSONObject> raisePriceListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			// -2 means the login has expired, so a login dialog replaces the message. Otherwise
			// the message is always shown, and -1 also sets DataHandler.update and closes the
			// screen.
			if (JSONManager.getError(jobj) == -2) {
				UIManager.getLoginDialog(AssigneeStatusAuctionActivity.this,
						R.string.please_login_expired);
			} else {
				Toast.makeText(AssigneeStatusAuctionActivity.this,
						JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
				if (JSONManager.getError(jobj) == -1) {
					DataHandler.update = true;
					finish();

				}
			}

		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.assignee_status_raise_price:
			warn_dialog = UIManager.getDownDialog(this,
					R.layout.alertdialog_auction);
			warn_dialog.findViewById(R.id.alertdialog_ok).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							warn_dialog.dismiss();
							Map<String, String> params = DataHandler
									.getParameters("58");
							// The bid request is keyed by sign, not signId, and also carries the
							// current user's id.
							Object sign = getIntent().getExtras().get("sign");
							EditText edit = (EditText) warn_dialog
									.findViewById(R.id.assignee_status_new_price);
							// The bid is sent as typed, without trimming; the watcher below only
							// makes sure it is not blank.
							String NewBid = edit.getText().toString();
							params.put("NewBid", NewBid);
							params.put("sign", "" + sign);
							params.put("id", ((BaseApplication) getApplication()).getCurrentUser().getId()+ "");
							JsonObjectRequest request = new JsonObjectRequest(
									DataHandler.getBuildUrl(params), null,
									raisePriceListen, DataHandler
											.getErrorListener(AssigneeStatusAuctionActivity.this));
							queue.add(request);
						}
					});
			
			
			warn_dialog.findViewById(R.id.alertdialog_cancle).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					warn_dialog.dismiss();
				}
			});
			setAuctionContent(warn_dialog
					.findViewById(R.id.assignee_status_auction));
			warn_dialog.show();
			
			
			// 未输入竞价时禁用确定按钮
			EditText edit = (EditText) warn_dialog.findViewById(R.id.assignee_status_new_price);
			final Button button = (Button) warn_dialog.findViewById(R.id.alertdialog_ok);
			// OK starts disabled; the watcher enables it once a bid is typed.
			button.setEnabled(false);
			edit.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Whitespace-only input counts as empty; for example, "  " trims to length 0
					// and keeps OK disabled.
					if (s.toString().trim().length() == 0) {
						button.setEnabled(false);
					}
					else {
						
						button.setEnabled(true);
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			
			
			break;
		}
		// Runs for every click so the base class still handles the two detail buttons.
		super.onClick(view);
	}

}
