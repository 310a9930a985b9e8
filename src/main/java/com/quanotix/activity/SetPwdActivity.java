/*
 * Sets a new login password for the user of the "cellPhone" extra. The password must be non-blank,
 * pass StringManager.isLoginPwdLegal and equal its repeat. It is then encrypted with
 * DataHandler.encrypt3DES and sent under OPT 211. On code -1 the screen returns to LoginActivity
 * and closes.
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
 * 设置新密码: the new login password, entered twice, for the user of the verified cellPhone (OPT
 * 211); then back to the login screen.
 */
public class SetPwdActivity extends BaseActivity implements View.OnClickListener {

	private EditText newEt, newReEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_set_pwd);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "设置新密码", true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void findViews() {
		newEt = (EditText) findViewById(R.id.setpwd_new_et);
		newReEt = (EditText) findViewById(R.id.setpwd_new_re_et);
		findViewById(R.id.setpwd_ok_bt).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Not trimmed: only the emptiness test trims, so spaces reach the legality check and the
		// match test as typed.
		String pwd = newEt.getText().toString();
		if (pwd.trim().equals("")) {
			ToastManager.showShort(this, "请输入新密码");
		} else if (!StringManager.isLoginPwdLegal(pwd)) {
			ToastManager.showShort(this, "请输入6-16位字符组成的密码(不包含空格)");
		} else if (!pwd.equals(newReEt.getText().toString())) {
			ToastManager.showShort(this, "两次输入的密码不一致");
		} else {
			Map<String, String> p = DataHandler.getParameters("211");
			p.put("cellPhone", getIntent().getStringExtra("cellPhone"));
			// Encrypted before it is placed among the parameters that build the request URL.
			p.put("pwd", DataHandler.encrypt3DES(pwd));
			queue.add(new JsonObjectRequest(DataHandler.getBuildUrl(p), null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject jo) {
					ToastManager.showShort(SetPwdActivity.this, JSONManager.getMsg(jo));
					if (JSONManager.getError(jo) == -1) {
						// Back to the login screen the recovery started from (or a new one).
						startActivity(new Intent(SetPwdActivity.this, LoginActivity.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
						// Finished in every success case; CLEAR_TOP removes it only when an older
						// login screen is below it, so this call closes it when a new login screen
						// was started.
						finish();
					}
				}
			}, DataHandler.getErrorListener(this)));
		}
	}
}
