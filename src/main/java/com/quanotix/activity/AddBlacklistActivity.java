/*
 * Asks the user to confirm blacklisting the borrower named in the extras. The confirm button sends
 * OPT 284 with the user id and the intent's bid_id and name. The reply decides what follows: an
 * expired login opens the login dialog, any other result toasts the server's message, and only
 * success closes the screen.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.veldeza.xhdc.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 加入黑名单: on confirm, puts the borrower of a collecting bill (extras bid_id, name) on the user's
 * blacklist (OPT 284), then closes.
 */
public class AddBlacklistActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_blacklist);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "加入黑名单", true, 0, R.string.tv_back, 0);
		((TextView) findViewById(R.id.add_blacklist_name)).setText("确定将借款人 " + getIntent().getStringExtra("name") + " 加入黑名单？");
		findViewById(R.id.add_blacklist_sure).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Map<String, String> p = DataHandler.getParameters("284");
		p.put("userId", BaseApplication.getInstance().getCurrentUser().getId());
		p.put("bid_id", getIntent().getStringExtra("bid_id"));
		p.put("name", getIntent().getStringExtra("name"));
		queue.add(new JsonObjectRequest(DataHandler.getBuildUrl(p), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jo) {
				int error = JSONManager.getError(jo);
				// -2 means the login has expired. Nothing is toasted then, and the screen stays
				// open.
				if (error == -2) {
					UIManager.getLoginDialog(AddBlacklistActivity.this, R.string.please_login_expired);
					return;
				}
				ToastManager.showShort(AddBlacklistActivity.this, JSONManager.getMsg(jo));
				// -1 is the success code here, as in BorrowerList, so a refused request leaves the
				// screen open for another try.
				if (error == -1) {
					finish();
				}
			}
		}, DataHandler.getErrorListener(this)));
	}
}
