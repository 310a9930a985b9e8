/*
 * Shows the user's email address and whether it is activated, and lets the user bind a new address
 * by requesting an emailed code and then submitting it. On creation it sends a lookup request
 * (code "109") whose reply reaches handler, which fills the text views and shows either the modify
 * panel or the set panel. Binding takes two requests in order: mail_code_btn sends code "25", and
 * reqLisen sets isCheckSendMail on success. Only then will activate_btn send code "110", whose
 * reply setLin handles. All requests run on the activity's own Volley queue, and each reply counts
 * as success when JSONManager.getError returns -1.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.veldeza.xhdc.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 修改邮箱地址
 *
 */
public class MailModificationActivity extends BaseActivity implements
		View.OnClickListener {

	// 是否激活
	boolean status = false;
	// 邮箱
	public String emailaddress = "";

	private EditText update_mail_et;
	private EditText mail_code_edt;
	/**
	 * After a successful send this stays disabled for the rest of the screen, because only the
	 * error listener and the start of reqLisen enable it, and reqLisen disables it again on
	 * success.
	 */
	private Button mail_code_btn;
	private Button activate_btn;

	private Button mail_cancel_btn;
	private Button modify_mail_btn;

	// 资料
	private TextView email_tv;
	private TextView mail_state_tv;
	/**
	 * handler always makes exactly one of modify_mail_lin and set_mail_lin visible: modify when an
	 * address is on record, set when there is none.
	 */
	private LinearLayout modify_mail_lin;
	private LinearLayout set_mail_lin;

	/**
	 * Set only in handler, when the lookup succeeds and the current user's type is the string
	 * "true"; onClick reads it to refuse changing the address.
	 */
	private boolean isEnterprise = false;;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_update_mail);
		TitleManager.showTitle(this, null, "修改认证邮箱", true, 0, R.string.tv_back,
				0);
		// This screen makes its own queue, so the one BaseActivity made is stopped first.
		queue.stop();
		// This queue carries the lookup from initdata and both requests built in onClick.
		queue = Volley.newRequestQueue(this);
		initview();
	}

	/**
	 * 初始化view
	 */
	private void initview() {

		email_tv = (TextView) findViewById(R.id.email_tv);
		mail_state_tv = (TextView) findViewById(R.id.mail_state_tv);
		modify_mail_btn = (Button) findViewById(R.id.modify_mail_btn);
		modify_mail_btn.setOnClickListener(this);

		modify_mail_lin = (LinearLayout) findViewById(R.id.modify_mail_lin);
		set_mail_lin = (LinearLayout) findViewById(R.id.set_mail_lin);

		update_mail_et = (EditText) findViewById(R.id.update_mail_et);
		mail_code_edt = (EditText) findViewById(R.id.mail_code_edt);

		mail_code_btn = (Button) findViewById(R.id.mail_code_btn);
		activate_btn = (Button) findViewById(R.id.activate_btn);

		mail_cancel_btn = (Button) findViewById(R.id.mail_cancel_btn);

		mail_code_btn.setOnClickListener(this);
		activate_btn.setOnClickListener(this);
		mail_cancel_btn.setOnClickListener(this);
		initdata();
	}

	/**
	 * 初始化数据
	 */
	private void initdata() {
		// The parameter map for code "109" plus the current user's id forms the lookup;
		// sendTrueRequest delivers its JSON reply to handler as msg.obj.
		Map<String, String> map = DataHandler
				.getParameters("109");
		BaseApplication ba = (BaseApplication) getApplication();
		map.put("id", ba.getCurrentUser().getId() + "");
		System.out.println("初始化： " + map);
		DataHandler.sendTrueRequest(queue, map, this, handler, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Enterprise accounts get a toast and stay here; any other account is sent to
		// ModifyAuthMailsAct and this screen finishes.
		case R.id.modify_mail_btn:
			if (isEnterprise) {
				ToastManager.showShort(this, "企业账户不可修改邮箱");
				return;
			}
			UIManager.switcher(this, ModifyAuthMailsAct.class);
			finish();
			break;
		case R.id.mail_code_btn:// 发送
			// The trimmed text must pass StringManager.checkEmail before any request is built, so
			// an invalid address never reaches the server.
			String mail = update_mail_et.getText().toString().trim();
			if (!StringManager.checkEmail(mail)) {
				ToastManager.showShort(this, "请输入有效的邮箱地址");
				return;
			}
			Map<String, String> parameters = DataHandler
					.getParameters("25");
			BaseApplication ba = (BaseApplication) getApplication();
			parameters.put("id", ba.getCurrentUser().getId() + "");
			parameters.put("newEmail", mail);
			// Disabled while the send request is pending; the response and error listeners turn it
			// back on.
			mail_code_btn.setEnabled(false);
			// Clearing the flag before the reply arrives means activation is refused until
			// reqLisen confirms this particular send.
			isCheckSendMail = false;
			JsonObjectRequest request1 = new JsonObjectRequest(
					DataHandler.getBuildUrl(parameters), null, reqLisen,
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							mail_code_btn.setEnabled(true);
							DataHandler.errorHandler(MailModificationActivity.this, error);
						}
					});
			queue.add(request1);
			break;
		case R.id.activate_btn:// 激活
			// The checks run in a fixed order (valid address, non-empty code, confirmed send), and
			// the first one that fails shows its toast and returns.
			String mailStr = update_mail_et.getText().toString().trim();
			String codeStr = mail_code_edt.getText().toString().trim();
			if (!StringManager.checkEmail(mailStr)) {
				ToastManager.showShort(this, "请输入有效的邮箱地址");
				return;
			}
			if (codeStr.length() == 0) {
				Toast.makeText(this, "请输入邮箱验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!isCheckSendMail) {
				Toast.makeText(this, "请点击发送邮件，获取验证码", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			Map<String, String> m = DataHandler
					.getParameters("110");
			BaseApplication ba1 = (BaseApplication) getApplication();
			m.put("id", ba1.getCurrentUser().getId() + "");
			m.put("email", mailStr);
			m.put("code", codeStr);
			// Request "110" carries id, email, code and type "2"; setLin handles the reply and
			// DataHandler's shared listener handles network errors.
			m.put("type", "2");
			JsonObjectRequest request2 = new JsonObjectRequest(
					DataHandler.getBuildUrl(m), null, setLin,
					DataHandler.getErrorListener(MailModificationActivity.this));
			queue.add(request2);
			break;
		case R.id.mail_cancel_btn:// 返回
			finish();
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject job = (JSONObject) msg.obj;
			System.out.println("查询：  " + job);
			try {
				// A missing "emailaddress" or "status" key makes getString or getBoolean throw
				// JSONException; the catch below only prints it, so both panels keep their layout
				// defaults.
				if (JSONManager.getError(job) == -1) {
					emailaddress = job.getString("emailaddress");
					status = job.getBoolean("status");
					BaseApplication ba = (BaseApplication) getApplication();
					if (ba.getCurrentUser().getUserType().equals("true")) {
						isEnterprise = true;
					}
					// For example, an empty "emailaddress" shows only set_mail_lin; a non-empty
					// one with status true shows the address, "已激活" and modify_mail_lin.
					if (emailaddress.length() > 0) {
						email_tv.setText(emailaddress);
						mail_state_tv.setText((status) ? "已激活" : "未激活");
						modify_mail_lin.setVisibility(View.VISIBLE);
						set_mail_lin.setVisibility(View.GONE);
					} else {
						modify_mail_lin.setVisibility(View.GONE);
						set_mail_lin.setVisibility(View.VISIBLE);
					}
				} else {
					ToastManager.showShort(MailModificationActivity.this,
							JSONManager.getMsg(job));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	/**
	 * 提交监听
	 */
	private Response.Listener<JSONObject> setLin = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			System.out.println("设置邮箱110: " + response);
			int error = JSONManager.getError(response);
			// On success the screen toasts and finishes; otherwise it shows the server message and
			// stays, so the user can correct the code and resubmit.
			if (error == -1) {
				ToastManager.showShort(MailModificationActivity.this, "设置邮箱成功");
				finish();
			} else {
				Toast.makeText(MailModificationActivity.this,
						JSONManager.getMsg(response), Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * This flag is true only after a send reply reports success; both sending and every send reply
	 * clear it first, and activate_btn requires it.
	 */
	private boolean isCheckSendMail = false;// 是否点击发送邮件

	/**
	 * 发送邮箱验证码监听
	 */
	private Response.Listener<JSONObject> reqLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			System.out.println("发送邮箱验证码: " + response);
			// The button is enabled and the flag cleared first, so a failure reply leaves a usable
			// button and blocks activation; the success branch then reverses both.
			mail_code_btn.setEnabled(true);
			isCheckSendMail = false;
			int error = JSONManager.getError(response);
			if (error == -1) {
				mail_code_btn.setEnabled(false);
				isCheckSendMail = true;
				ToastManager.showShort(MailModificationActivity.this,
						"发送邮箱验证码成功");
			} else {
				Toast.makeText(MailModificationActivity.this,
						JSONManager.getMsg(response), Toast.LENGTH_SHORT).show();
			}
		}
	};

}
