/*
 * Validates the registration form in a fixed order, showing a toast for the first failure only:
 * name, password rules, confirmation, then phone. Input that passes goes out as OPT 210 with the
 * password 3DES-encrypted. On success the name and the plain password go back in the result; any
 * refusal leaves the form open with the server's message.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.veldeza.xhdc.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 注册: registers the account (OPT 210) and returns RESULT_OK with its name and pwd, with which the
 * login screen that opened it logs in.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private EditText nameEt, pwdEt, pwdReEt, phoneEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.tv_register, true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void findViews() {
		nameEt = (EditText) findViewById(R.id.register_name_et);
		pwdEt = (EditText) findViewById(R.id.register_pwd_et);
		pwdReEt = (EditText) findViewById(R.id.register_pwd_re_et);
		phoneEt = (EditText) findViewById(R.id.register_phone_et);
		findViewById(R.id.register_bt).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String name = nameEt.getText().toString().trim();
		// The password is not trimmed, unlike the name and phone, so any spaces typed are compared
		// and sent as entered.
		final String pwd = pwdEt.getText().toString();
		String phone = phoneEt.getText().toString().trim();
		if (name.length() == 0) {
			ToastManager.showShort(this, getString(R.string.login_err_input_acu));
		} else if (!StringManager.isLoginPwdLegal(pwd)) {
			ToastManager.showShort(this, "请输入6-16位字符组成的密码(不包含空格)");
		} else if (!pwd.equals(pwdReEt.getText().toString())) {
			ToastManager.showShort(this, "两次输入的密码不一致");
		} else if (!StringManager.isMobileNO(phone)) {
			ToastManager.showShort(this, "请输入有效的11位手机号码");
		} else {
			Map<String, String> p = DataHandler.getParameters("210");
			p.put("name", name);
			p.put("pwd", DataHandler.encrypt3DES(pwd));
			p.put("cellPhone", phone);
			queue.add(new JsonObjectRequest(DataHandler.getBuildUrl(p), null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject jo) {
					if (JSONManager.getError(jo) == -1) {
						// The result carries the unencrypted password, not the encrypted
						// parameter; name and pwd are final so this listener can use them.
						setResult(RESULT_OK, new Intent().putExtra("name", name).putExtra("pwd", pwd));
						finish();
					} else {
						ToastManager.showShort(RegisterActivity.this, JSONManager.getMsg(jo));
					}
				}
			}, DataHandler.getErrorListener(this)));
		}
	}
}
