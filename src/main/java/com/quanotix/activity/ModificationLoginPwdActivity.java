/*
 * Lets a logged-in user change the login password. The screen shows the current user's phone
 * number, and the get-code button checks the three password fields before sending request "179"
 * for that number. PhoneListen reads the answer and either asks ComAsk for an SMS code or stores
 * error, token and user_id in fields. The confirm button runs requestCommit, which repeats the
 * password checks and sends the encrypted passwords, phone and SMS code as request "105"; on
 * success its listener ends the session and opens LoginActivity. One Volley queue, created in
 * onCreate and stopped in onDestroy, carries every request here.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.excenon.jsonthread.OnResultListener;
import com.quanotix.BaseApplication;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.manager.ZSManager;
import com.quanotix.utils.VUtil;
import com.veldeza.xhdc.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码界面
 */
public class ModificationLoginPwdActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText old_pw, new_pw, new_pw_re, code, phone;
	private CheckBox check_show_pw;
	private Button getcode, bn_ok;
	private User user;
	/**
	 * Set only in the -2 branch of PhoneListen; together with error and user_id it decides in
	 * requestCommit whether the change request is sent.
	 */
	private boolean isExistsToken;
	/**
	 * Starts at 0 and becomes -2 only when a -2 answer carries isExistsToken true, so by default
	 * requestCommit sends its request.
	 */
	private int error=0;
	/**
	 * token and user_id are filled only from a -2 answer whose isExistsToken is true, and stay
	 * empty strings otherwise.
	 */
	private String token="";
	private String user_id = "";

	/** 接受验证码 */
	private Response.Listener<JSONObject> PhoneListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			// 响应中可能包含 token，只记录错误码
			L.e("179: " + JSONManager.getError(jobj));
			// When isExistsToken is false, the -1 and -2 branches take the same SMS path: the
			// stored phone number is checked again, then ComAsk.getVerifyCode is called with the
			// get-code button. Any other error code shows the server's message.
			if (JSONManager.getError(jobj) == -1) {
				try {
					boolean isExistsToken=jobj.getBoolean("isExistsToken");
					
					
					if (!isExistsToken) {
						if (!StringManager.isMobileNO(phoneString)) {
							ToastManager.showShort(ModificationLoginPwdActivity.this,
									"请输入有效的11位手机号码");
						} else {
							ComAsk.getVerifyCode(phoneString,ModificationLoginPwdActivity.this, getcode);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if (JSONManager.getError(jobj) ==-2) {
				try {
					
					// This writes the field; when it is true, error, token and user_id are stored
					// instead of requesting an SMS code, and requestCommit will then not send
					// while user_id is non-null.
					isExistsToken=jobj.getBoolean("isExistsToken");
					if (isExistsToken) {	
						error=JSONManager.getError(jobj);
						token = jobj.getString("token");
						user_id = jobj.getString("user_id");
						
					}else {
						if (!StringManager.isMobileNO(phoneString)) {
							ToastManager.showShort(ModificationLoginPwdActivity.this,
									"请输入有效的11位手机号码");
						} else {
							ComAsk.getVerifyCode(phoneString,ModificationLoginPwdActivity.this, getcode);
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
			} else {
				ToastManager.showShort(ModificationLoginPwdActivity.this,
						JSONManager.getMsg(jobj));
			}
		};
	};
	private RequestQueue queue;
	private String phoneString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alter_pwd_act);

		TitleManager.showTitle(this, null, "修改登录密码", true, 0,R.string.tv_back, 0);
		queue = Volley.newRequestQueue(this);
		// initView must run first because setViewData writes to the phone field that initView
		// looks up.
		initView();
		setViewData();
	}

	private void initView() {

		old_pw = (EditText) findViewById(R.id.old_pw);
		new_pw = (EditText) findViewById(R.id.new_pw);
		new_pw_re = (EditText) findViewById(R.id.new_pw_re);
		phone = (EditText) findViewById(R.id.phone);
		code = (EditText) findViewById(R.id.code);
		check_show_pw = (CheckBox) findViewById(R.id.check_show_pw);
		getcode = (Button) findViewById(R.id.getcode);
		bn_ok = (Button) findViewById(R.id.bn_ok);
		// Checked shows the three password fields as visible text; unchecked restores masked text
		// input.
		check_show_pw
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							old_pw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							new_pw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							new_pw_re.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							old_pw.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							new_pw.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							new_pw_re.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
					}
				});
		getcode.setOnClickListener(this);
		bn_ok.setOnClickListener(this);

		// Returning false from onCreateActionMode cancels the selection action mode, so the copy
		// and paste bar does not open on this field; the two new-password fields get the same
		// callback below.
		old_pw.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {

			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}
		});
		new_pw.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {

			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}
		});
		new_pw_re.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {

			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}
		});
	}

	/**
	 * 设置页面数据
	 */
	private void setViewData() {
		BaseApplication base = (BaseApplication) fa.getApplication();
		user = base.getCurrentUser();
		// When the user is not logged in, only a toast is shown; phoneString stays null and the
		// phone field stays editable, so the later isMobileNO checks decide what happens next.
		if (!user.isLogged()) {
			ToastManager.showShort(this, "登录超时，请重新登录");
		} else {
			// phoneString keeps the raw number used in requests, while the disabled field shows
			// the text returned by VUtil.phoneString.
			phoneString = user.getUserMobile();
			phone.setText(VUtil.phoneString(phoneString) );
			phone.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_ok:
			requestCommit();
			break;
		case R.id.getcode:
			// Checks run in order and stop at the first failure: old and new password not blank
			// after trimming, new differs from old, new passes isLoginPwdLegal, the confirmation
			// matches, then the stored phone number. For example, old "abc123" with new "abc123"
			// stops at the third check.
			String tar = old_pw.getText().toString();
			if (tar.trim().equals("")) {
				ToastManager.showShort(this, "请输入当前密码");
				return;
			}
			tar = new_pw.getText().toString();
			if (tar.trim().equals("")) {
				ToastManager.showShort(this, "请输入新密码");
				return;
			}
			if (old_pw.getText().toString().equals(new_pw.getText().toString())) {
				ToastManager.showShort(this, "新密码与当前密码相同");
				return;
			}
			if (!StringManager.isLoginPwdLegal(tar)) {
				Toast.makeText(this,
						"请输入6-16位字符组成的密码(不包含空格)",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!tar.equals(new_pw_re.getText().toString())) {
				ToastManager.showShort(this, "两次输入的密码不一致");
				return;
			}

			if (!StringManager.isMobileNO(phoneString)) {
				phone.requestFocus();
				ToastManager.showShort(this, "请输入正确的手机号码");
			} else {
				// Only the stored phone number is sent, not the field's text; the answer goes to
				// PhoneListen and network errors to DataHandler's error listener.
				Map<String,String> mp=DataHandler.getParameters("179");
				mp.put("mobile", phoneString);
				JsonObjectRequest req=new JsonObjectRequest(DataHandler.getBuildUrl(mp), null, PhoneListen, DataHandler.getErrorListener(this));
				queue.add(req);
				
			}
			break;

		default:
			break;
		}
		
	}
	
	private void requestCommit() {
		// Parameters are added as each check passes, and any early return drops the map, so
		// nothing is sent until every field is filled and valid.
		Map<String,String> mp=DataHandler.getParameters("105");
		String tar = old_pw.getText().toString();
		if (tar.equals("")) {
			ToastManager.showShort(this, "请输入当前密码");
			old_pw.requestFocus();
			return;
		}
		// The old password is encrypted with DataHandler.encrypt3DES and only that encrypted form
		// goes into the request; the new password is handled the same way once it passes its
		// checks.
		mp.put("oldloginpwd",DataHandler.encrypt3DES(tar));
		
		tar = new_pw.getText().toString();
		if (tar.equals("")) {
			ToastManager.showShort(this, "请输入新密码");
			new_pw.requestFocus();
			return;
		}
		if (old_pw.getText().toString().equals(new_pw.getText().toString())) {
			ToastManager.showShort(this, "新密码与当前密码相同");
			return;
		}
		if (!StringManager.isLoginPwdLegal(tar)) {
			Toast.makeText(this,
					"请输入6-16位字符组成的密码(不包含空格)",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!tar.equals(new_pw_re.getText().toString())) {
			ToastManager.showShort(this, "两次输入的密码不一致");
			new_pw_re.requestFocus();
			return;
		}
		mp.put("newloginpwd",DataHandler.encrypt3DES(tar));
		mp.put("cellPhone",phoneString);	
		 
		// The SMS code is only checked for being empty; its value is left to the server.
		tar = code.getText().toString();
		if (tar.equals("")) {
			ToastManager.showShort(this, "请输入短信验证码");
			code.requestFocus();
			return;
		}
		mp.put("randomCode",tar);
		// The id comes from ComAsk.getUser rather than from the user field read in setViewData.
		mp.put("id",ComAsk.getUser(this).getId() + "");
		
		Response.Listener<JSONObject> listener=new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					// Error -1 counts as success: user info, the lock pattern and the lock-screen
					// flag are cleared, and UserRefreshManager gets -111, before LoginActivity
					// opens with the "login" extra and this screen finishes. Other codes show the
					// server's msg, and a missing key is only printed.
					if (response.getInt("error")== -1) {
						BaseApplication.getInstance().clearUserInfo();
			    		BaseApplication.getInstance().getLockPatternUtils().clearLock();
			    		BaseApplication.getInstance().setLockScreen(false);
			    		UserRefreshManager.getInstance().refresh(-111, "成功退出账号");
			    		
						ToastManager.showShort(ModificationLoginPwdActivity.this, "密码修改成功,请重新登录");
						
						Map<String,Object> map=new HashMap<String,Object>();
						map.put("login", "login");
						UIManager.switcher(ModificationLoginPwdActivity.this, LoginActivity.class,map);
						
						finish();
					}else {
						ToastManager.showShort(ModificationLoginPwdActivity.this, response.getString("msg"));	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// The request is sent unless the "179" answer was -2 with isExistsToken true and a
		// non-null user_id; with the starting value error 0, the first condition holds and the
		// request goes out.
		if (error!=-2||!isExistsToken||user_id==null) {
			DataHandler.sendRequest(queue, DataHandler.getBuildUrl(mp), listener, this);
		}
			
	}

	// 获取验证码
	private OnResultListener smslistener = new OnResultListener() {
		@Override
		public void onFail(String s) {
			L.d("s" + s);
			ToastManager.showShort(ModificationLoginPwdActivity.this, "获取失败，请检查手机号是否合法");

		}

		@Override
		public void onComplete(String s) {
			L.d("s1" + s);
			ComAsk.getZsCode(ModificationLoginPwdActivity.this, getcode);
		}

	};

	// 更改密码
	private OnResultListener modifylistener = new OnResultListener() {
		@Override
		public void onFail(String s) {
			L.d("z" + s);
			if (s != null && !s.equals("") && s.length() > 0) {
				ZSManager.getErrorCode(Integer.parseInt(JSONManager
						.getMapForJson(s).get("error_code").toString().trim()));
			} else {
				ToastManager.showShort(ModificationLoginPwdActivity.this, "注册失败");
			}
		}

		@Override
		public void onComplete(String s) {
			L.d("z1" + s);
			
			BaseApplication.getInstance().clearUserInfo();
    		BaseApplication.getInstance().getLockPatternUtils().clearLock();
    		BaseApplication.getInstance().setLockScreen(false);
    		UserRefreshManager.getInstance().refresh(-111, "成功退出账号");
    		
			UIManager.getSureDialog(ModificationLoginPwdActivity.this, "密码修改成功,请重新登录", new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Map<String,Object> map=new HashMap<String,Object>();
					map.put("login", "login");
					UIManager.switcher(ModificationLoginPwdActivity.this, LoginActivity.class,map);
					finish();
				}
			}).show();
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatchers once the screen is destroyed, so queued requests do not
		// keep running for a finished activity.
		queue.stop();
	}
}
