/*
 * Lets the logged-in user report another user from an investment or transfer detail screen. init
 * shows the reporter's username and the reported user's name from the intent extras. The commit
 * button sends one report request with the typed reason, and its listener closes the screen on any
 * reply except an expired login.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.veldeza.xhdc.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 投资详情中的举报页面
 */
public class InvestReportActivity extends BaseActivity implements
		View.OnClickListener {

	/** 举报人 */
	private TextView tv_report_informer;
	/** 被举报人 */
	private TextView tv_report_be_informer;
	/** 举报描述 */
	private TextView tv_report_desc;
	/** 举报提交 */
	private Button tv_report_commit;

	/** 页面类型标识 */
	public static final String PAGETYPE = "pageType";
	/** 类型：投资详情页面 */
	public static final int PAGETYPE_INVEST = 1;
	/** 类型：转让详情 */
	public static final int PAGETYPE_TRANSFER = 2;

	/**
	 * Created in init and stopped in onDestroy.
	 */
	private RequestQueue queue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_invest_details_report);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.tv_report_title, true, 0,
				R.string.tv_back, 0);
	}

	@Override
	protected void findViews() {
		super.findViews();
		tv_report_informer = (TextView) findViewById(R.id.tv_report_informer);
		tv_report_be_informer = (TextView) findViewById(R.id.tv_report_be_informer);
		tv_report_desc = (TextView) findViewById(R.id.tv_report_desc);
		tv_report_commit = (Button) findViewById(R.id.tv_report_commit);

		tv_report_commit.setOnClickListener(this);
	}

	@Override
	protected void init() {
		super.init();
		queue = Volley.newRequestQueue(this);
		tv_report_informer.setText(((BaseApplication) getApplication())
				.getCurrentUser().getUsername());
		// getExtras() is used without a check, so the launching intent must carry extras,
		// including "borrowername".
		String be_informer = getIntent().getExtras().getString("borrowername");
		tv_report_be_informer.setText(PersonUtils.getName(be_informer));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		queue.stop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_report_commit:
			Map<String, String> parameters = DataHandler.getParameters("69");
			parameters.put("id", ((BaseApplication) getApplication())
					.getCurrentUser().getId());
			// Every report sends the "bidUserIdSign" extra together with the current user's id.
			parameters.put("bidUserIdSign", getIntent().getExtras().getString(
					"bidUserIdSign"));
			int type = getIntent().getExtras().getInt(PAGETYPE);
			// A transfer report sends the "sign" extra and an empty bidIdSign; any other type,
			// including a missing PAGETYPE (0), sends bidIdSign with an empty sign.
			if (PAGETYPE_TRANSFER == type) {
				parameters.put("bidIdSign", "");
				parameters.put("sign", getIntent().getExtras()
						.getString("sign"));
			} else {
				String bidIdSign = getIntent().getExtras().getString(
						"bidIdSign");
				parameters.put("bidIdSign", bidIdSign);
				parameters.put("sign", "");
			}
			// The reason is sent as typed, so an empty description is sent as an empty string.
			parameters.put("reason", tv_report_desc.getText().toString());
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(parameters), null, reqLisen,
					DataHandler.getErrorListener(this));
			queue.add(request);
			break;
		}
	}

	private Response.Listener<JSONObject> reqLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			// On -2 the screen stays open under the login dialog; any other code shows the server
			// message and closes the screen, whether or not the report succeeded.
			if (JSONManager.getError(response) == -2) {
				UIManager.getLoginDialog(InvestReportActivity.this,
						R.string.please_login_expired);
			} else {
				Toast.makeText(InvestReportActivity.this,
						JSONManager.getMsg(response), Toast.LENGTH_SHORT)
						.show();
				finish();
			}
		}
	};
}
