/*
 * Asks the user to accept a pending transfer at the highest bid and reports the result. onCreate
 * creates the request queue, findViews wires the deal button, and a click shows a confirmation
 * built from the intent's max_price, name and transfer_price. Confirming sends request "51" with
 * the intent's sign. dealListen then either shows the server message or shows a success dialog
 * whose two buttons both close the screen. The warn_dialog field holds whichever dialog is
 * current.
 */
package com.quanotix.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.UIManager;
import com.veldeza.xhdc.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 债权转让->转让状态->待确认
 */
public class AssigneeStatusConfirmedActivity extends AssigneeStatusBaseActivity
		implements View.OnClickListener {

	/**
	 * Created in onCreate rather than init, and stopped in onDestroy.
	 */
	RequestQueue queue;
	/** 警告大对话框 */
	private Dialog warn_dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_assignee_status_confirmed);
		super.onCreate(savedInstanceState);
		queue = Volley.newRequestQueue(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		queue.stop();
	}

	@Override
	protected void findViews() {
		super.findViews();
		 findViewById(R.id.assignee_status_deal).setOnClickListener(this);
		
	}

	private Response.Listener<JSONObject> dealListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			// Any code other than -1 is a failure and only shows the message.
			if (JSONManager.getError(response) != -1) {
				Toast.makeText(AssigneeStatusConfirmedActivity.this, JSONManager.getMsg(response), Toast.LENGTH_LONG).show();
			} else {
				// The success text is rebuilt from the same intent extras as the confirmation,
				// with the amounts in red through HTML font tags.
				String max_price = getIntent().getExtras().get("max_price").toString();
				Object transfer_price = getIntent().getExtras().get("transfer_price");
				Object name = getIntent().getExtras().get("name");
				String content = "<font color=\"#333333\">您已成功以</font><font color=\"#FF0000\">" + max_price + "</font><font color=\"#333333\">的竞价购买了用户</font><font color=\"#666666\">" + name + "</font><font color=\"#FF0000\">" + transfer_price + "元</font><font color=\"#333333\">的债权。</font>";
				// Replaces the confirmation dialog in warn_dialog; that dialog was already
				// dismissed before the request went out.
				warn_dialog = UIManager.getCommWarnDialog(
						AssigneeStatusConfirmedActivity.this,
						R.layout.alertdialog_common,
						R.string.assignee_status_sure_accept,
						Html.fromHtml(content),
						R.string.tv_ok, R.string.tv_get_close,
						new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								warn_dialog.dismiss();
								finish();
							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								warn_dialog.dismiss();
								finish();
							}
						});
				warn_dialog.show();
			}
		}
	};

	private Response.Listener<JSONObject> refuseListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			// The message is shown for every reply; the screen closes only on -1.
			Toast.makeText(AssigneeStatusConfirmedActivity.this, JSONManager.getMsg(response), Toast.LENGTH_LONG).show();
			if (JSONManager.getError(response) == -1) {
				finish();
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.assignee_status_deal:
			// transfer_price and name are joined into the HTML as they are, so a missing one shows
			// as "null".
			String max_price = getIntent().getExtras().get("max_price").toString();
			Object transfer_price = getIntent().getExtras().get(
					"transfer_price");
			Object name = getIntent().getExtras().get("name");
			warn_dialog = UIManager
					.getCommWarnDialog(
							this,
							R.layout.alertdialog_common,
							R.string.assignee_status_sure_accept,
							Html.fromHtml("<font color=\"#333333\">您确定以</font><font color=\"#FF0000\">"
									+ max_price
									+ "元</font><font color=\"#333333\">的竞价购买用户</font><font color=\"#666666\">"
									+ name
									+ "</font><font color=\"#FF0000\">"
									+ transfer_price
									+ "元</font><font color=\"#333333\">的债权吗？</font>"),
							R.string.tv_ok, R.string.tv_cancel,
							new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// The confirmation closes before the request is sent, so the
									// reply's dialog or message appears over the activity alone.
									warn_dialog.dismiss();
									Map<String, String> params = DataHandler
											.getParameters("51");
									Object sign = getIntent().getExtras().get(
											"sign");
									params.put("sign", "" + sign);
									JsonObjectRequest request = new JsonObjectRequest(
											DataHandler.getBuildUrl(params),
											null, dealListen,
											DataHandler
													.getErrorListener(AssigneeStatusConfirmedActivity.this));
									queue.add(request);
								}
							}, new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									warn_dialog.dismiss();
								}
							});
			warn_dialog.show();
			break;
		}
		// Passed on so the detail buttons still work.
		super.onClick(view);
	}

}
