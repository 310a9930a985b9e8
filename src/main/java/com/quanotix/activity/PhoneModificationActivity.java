/*
 * Runs a two-step change of the logged-in user's security phone. Step one gets a code for the
 * stored old number and checks it through request "5"; on success nextReqList swaps the old-phone
 * panel for the new-phone panel. Step two sends request "179" for the typed new number, and
 * PhoneListen then asks ComAsk for a code. The final submit sends both numbers and both codes
 * through DataHandler.sendTrueRequest, and handler then logs the user out and offers the login
 * screen. The user, isEnterprise and newPhone fields are shared state read by the click cases and
 * the listeners.
 */
package com.quanotix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.utils.VUtil;
import com.veldeza.xhdc.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The handler is an anonymous Handler subclass, which is the lint warning suppressed here.
 */
@SuppressLint("HandlerLeak")
public class PhoneModificationActivity extends BaseActivity implements View.OnClickListener{
	private EditText register_phone_et;
	private EditText register_newphone_et;
	private EditText register_code_et,register_new_code_et;
	/**
	 * Set when the new-number code button is pressed, then read later by PhoneListen once the
	 * server replies.
	 */
	private String newPhone ="";
	
	private Button phone_code;
	private Button phone_new_code;
	private Button update_phone_next;
	private Button update_new_phone_btn;
	private RequestQueue queue;
	private LinearLayout oldsure_lin,sure_lin;
	private User user;
	
	/**
	 * Set only in initview, from the user type; when true, the two old-phone cases refuse with a
	 * toast.
	 */
	private boolean isEnterprise = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_updata_phone);
		TitleManager.showTitle(this, null, "修改安全手机", true, 0, R.string.tv_back,0);
		queue = Volley.newRequestQueue(this);
		initview();
	}
	
	private void initview() {
		register_phone_et = (EditText) findViewById(R.id.register_phone_et);
		register_code_et = (EditText) findViewById(R.id.register_code_et);
		register_newphone_et = (EditText) findViewById(R.id.register_newphone_et);
		register_new_code_et = (EditText) findViewById(R.id.register_new_code_et);
		oldsure_lin = (LinearLayout) findViewById(R.id.oldsure_lin);
		sure_lin = (LinearLayout) findViewById(R.id.sure_lin);
		phone_code = (Button) findViewById(R.id.phone_code);
		phone_new_code = (Button) findViewById(R.id.phone_new_code);
		update_phone_next = (Button) findViewById(R.id.update_phone_next);
		update_new_phone_btn = (Button) findViewById(R.id.update_new_phone_btn);
		phone_code.setOnClickListener(this);
		phone_new_code.setOnClickListener(this);
		update_phone_next.setOnClickListener(this);
		update_new_phone_btn.setOnClickListener(this);
		// A logged-out user gets a dialog that goes to LoginActivity or just closes; either way
		// the activity finishes.
		BaseApplication base = (BaseApplication) fa.getApplication();
		user = base.getCurrentUser();
		if(!user.isLogged()){
			register_phone_et.setText("");
			register_phone_et.setEnabled(true);
			UIManager.getConfirmDialog(this, "登录已过期，立即登录？", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent it = new Intent(PhoneModificationActivity.this, LoginActivity.class);
							startActivity(it);
							finish();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					}).show();
		}else{
			// The old-number field is filled from the user record and disabled, so it is shown but
			// never read back.
			register_phone_et.setText(VUtil.phoneString(user.getUserMobile()));
			register_phone_et.setEnabled(false);
			if(user.getUserType().equals("true")){
				isEnterprise = true;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone_code://原手机号 获取验证码
			if(!isEnterprise){
			// The number checked and sent is the stored mobile from user, not the field's text.
			String mobile = user.getUserMobile();
			System.out.println("第一个获取验证码： "+mobile);
			if (!StringManager.isMobileNO(mobile)) {
				register_phone_et.requestFocus();
				ToastManager.showShort(this, "请输入有效的11位手机号码");
				break;
			}
			ComAsk.getVerifyCode(mobile, this, phone_code);
			}else{
				ToastManager.showShort(this, "企业账户不可修改手机号码");
			}
			break;
		case R.id.update_phone_next://下一步
			if(!isEnterprise){
			 String nextMobile = user.getUserMobile();
			System.out.println("下一步： "+nextMobile);
			if (!StringManager.isMobileNO(nextMobile)) {
				register_phone_et.requestFocus();
				ToastManager.showShort(this, "请输入有效的11位手机号码");
				break;
			}
			String code = register_code_et.getText().toString();
			if(code.trim().length()==0){
				ToastManager.showShort(this, "请输入验证码");
				break;
			}
			// The reply goes to nextReqList, which switches panels only when the error code is -1.
			Map<String, String> p = DataHandler.getParameters("5");
			p.put("cellPhone", nextMobile);
			p.put("randomCode", code);
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(p), null, nextReqList,
					DataHandler.getErrorListener(this));
			queue.add(request);
		}else{
			ToastManager.showShort(this, "企业账户不可修改手机号码");
		}
			break;
		case R.id.phone_new_code://新手机号 获取验证码
			// The typed number is stored before sending, and its format is checked only inside
			// PhoneListen after the reply.
			newPhone = register_newphone_et.getText().toString();
			Map<String, String> mp = DataHandler.getParameters("179");
			mp.put("mobile",newPhone);
			JsonObjectRequest request2 = new JsonObjectRequest(
					DataHandler.getBuildUrl(mp), null, PhoneListen,
					DataHandler.getErrorListener(this));
			queue.add(request2);
			break;
		case R.id.update_new_phone_btn:
			String newMobile = register_newphone_et.getText().toString();
			if (!StringManager.isMobileNO(newMobile)) {
				register_newphone_et.requestFocus();
				ToastManager.showShort(this, "请输入有效的11位手机号码");
				break;
			}
			String newcode = register_new_code_et.getText().toString();
			if(newcode.trim().length()==0){
				ToastManager.showShort(this, "请输入验证码");
				break;
			}
			
			// The final request also reads register_code_et, which now sits in the hidden panel,
			// so it must still hold the old-number code from step one.
			Map<String, String> map = DataHandler.getParameters("7");
			BaseApplication ba = (BaseApplication) getApplication();
			map.put("id", ba.getCurrentUser().getId()+"");
			map.put("cellPhone", user.getUserMobile());
			map.put("randomCode", register_code_et.getText().toString());//原手机验证码
			map.put("cellPhoneNew", register_newphone_et.getText().toString());
			map.put("randomCodeNew", register_new_code_et.getText().toString());
			System.out.println("ss: "+map.keySet());
			// The reply comes back to handler, which casts msg.obj to the JSONObject.
			DataHandler.sendTrueRequest(queue, map, this, handler, true);
			break;
		default:
			break;
		}
	}

	/**
	 * An error code of -1 means the change succeeded. The handler clears the stored user, the lock
	 * pattern and the lock-screen flag, sends refresh code -111, and then shows a dialog that
	 * opens LoginActivity with a "login" extra. Any other code shows the server's message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			JSONObject job = (JSONObject) msg.obj;
			System.out.println("修改手机结果：  "+job);
			try {
				if (JSONManager.getError(job) == -1) {
					BaseApplication.getInstance().clearUserInfo();
					BaseApplication.getInstance().getLockPatternUtils().clearLock();
					BaseApplication.getInstance().setLockScreen(false);
					UserRefreshManager.getInstance().refresh(-111, "成功退出账号");
					UIManager.getSureDialog(PhoneModificationActivity.this, "安全手机修改成功,请重新登录!",
							new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("login", "login");
									UIManager.switcher(
											PhoneModificationActivity.this,
											LoginActivity.class, map);
									finish();
								}
							}).show();
		}else{
			ToastManager.showShort(PhoneModificationActivity.this, JSONManager.getMsg(job));
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		};
	};
	/**
	 * 修改手机号发送验证码；
	 */
	private Response.Listener<JSONObject> PhoneListen = new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject jobj) {
					// Only on -1 does it check the new number's format and ask ComAsk for a code,
					// tied to phone_new_code. Otherwise the server's message is shown.
					if(JSONManager.getError(jobj)==-1){
						try {
							if (!StringManager.isMobileNO(newPhone)) {
								register_newphone_et.requestFocus();
								ToastManager.showShort(PhoneModificationActivity.this, "请输入有效的11位手机号码");
							}else{
								ComAsk.getVerifyCode(newPhone, PhoneModificationActivity.this, phone_new_code);
							}	
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						ToastManager.showShort(PhoneModificationActivity.this, JSONManager.getMsg(jobj));
					}
				}
			};

			/**
			 * On -1 it hides oldsure_lin and shows sure_lin, which moves the user on to step two.
			 * Other codes toast the server's message.
			 */
			private Response.Listener<JSONObject> nextReqList = new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					if(JSONManager.getError(response)==-1){
						oldsure_lin.setVisibility(View.GONE);
						sure_lin.setVisibility(View.VISIBLE);
					}else{
						Toast.makeText(PhoneModificationActivity.this, JSONManager.getMsg(response), Toast.LENGTH_SHORT).show();
					}
				}
			};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue created in onCreate, so queued requests are no longer dispatched after
		// the activity is gone.
		queue.stop();
	}
}
