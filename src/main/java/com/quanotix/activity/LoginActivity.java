/*
 * Signs a user in with a username and password, then sends them to gesture-lock setup or the main
 * screen. onCreate reads the push identifiers and the launch extra, findViews wires the widgets,
 * and init loads the recent-account list from the user_list preferences and pre-fills the newest
 * name. loginRequest checks the fields and queues a Volley request whose outcome reaches
 * succeedRespon or error. On success setUserInfo rewrites the recent-account list, stores the user
 * in the application and in the user_info preferences, and finishes the activity. The loading
 * dialog dg and the queue are shared between the request and its callbacks.
 */
package com.quanotix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;
import com.veldeza.xhdc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Title:LoginActivity.java Discripton: 用户登录
 *         1.用户名和密码登录 2.登录后进入手势密码设置或首页
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener {

	private LinearLayout ll;

	/**
	 * A field named Map does not clash with java.util.Map below, because Java resolves type names
	 * and variable names separately.
	 */
	private final static int Map = 0x0;

	/**
	 * Created anew by each loginRequest and dismissed by whichever Volley callback fires.
	 */
	private Dialog dg;

	EditText login_username_et,login_pwd_et;

	CheckBox login_lock_ck;

	private Button login_login_bt; 

	// 忘记密码
	private TextView find_password_tv;

	/**
	 * Created in init and stopped in onDestroy; every login request goes through it.
	 */
	private RequestQueue queue;

	/**
	 * Recent accounts parsed in init, newest first; the dropdown lists them in this order.
	 */
	private List<User> userList;

	/**
	 * Set to null when closed by the toggle or by focus loss, so the next toggle rebuilds it; a
	 * row tap only dismisses it, which the isShowing check also treats as closed.
	 */
	private PopupWindow popWin;

	private ImageView mOpenImage;

	private String TAG = "LoginActivity";
	
	//用户消息推送id
	private String channelId="";
	/**
	 * Push identifiers are read in onCreate from the pre_tuisong preferences, empty when absent,
	 * and sent with every login request.
	 */
	private String userId="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The layout is set before super.onCreate, so the views already exist when the base
		// class's onCreate runs.
		setContentView(R.layout.activity_login);

		super.onCreate(savedInstanceState);

		TitleManager.showTitle(this, null, R.string.tv_login, true, 0,
				R.string.tv_back, R.string.tv_register);
		
		SharedPreferences pre_tuisong = getSharedPreferences("pre_tuisong", Activity.MODE_PRIVATE);
		channelId = pre_tuisong.getString("channelId", "");
		userId = pre_tuisong.getString("userId", "");
		
		
		// The catch also absorbs extras that lack the login key, since get then returns null and
		// toString throws; login stays null in that case.
		try {
			// 获取注册的登录信息
			Bundle bundle = this.getIntent().getExtras();// 获取Intent中的Bundle对象
			if (bundle != null) {
				login = bundle.get("login").toString();
				// The value login marks this screen as the entry point, so the back area on the
				// left of the title is hidden.
				if (login.equals("login")) {
					LinearLayout ll_left = (LinearLayout) this
							.findViewById(R.id.top_left_ll);
					ll_left.setVisibility(View.GONE);
				} 
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void findViews() {
		// The top-right area of the title bar acts as the register link.
		ll = (LinearLayout) this.findViewById(R.id.top_right_ll);
		ll.setOnClickListener(this);

		find_password_tv = (TextView) this.findViewById(R.id.find_password_tv);
		find_password_tv.setOnClickListener(this);
		this.login_login_bt = (Button) this.findViewById(R.id.login_login_bt);
		this.login_login_bt.setOnClickListener(this);
		
		 
		mOpenImage = (ImageView) this.findViewById(R.id.img_more_user);
		mOpenImage.setOnClickListener(this);

		this.login_lock_ck = (CheckBox) this.findViewById(R.id.login_lock_ck);
		this.login_lock_ck.setOnCheckedChangeListener(this);
		
		login_pwd_et = (EditText)this.findViewById(R.id.login_pwd_et);
		login_pwd_et.setOnFocusChangeListener(this);
		
		login_username_et = (EditText)this.findViewById(R.id.login_username_et);
		login_username_et.setOnFocusChangeListener(this);
		
		// 禁用密码框的复制粘贴菜单
		login_pwd_et.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {

			}

			// Returning false here cancels the action mode, so no selection toolbar with cut, copy
			// or paste appears for the password field.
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

	
	@Override
	public void init() {
		// A new queue per activity instance; onDestroy stops it.
		queue = Volley.newRequestQueue(this);
		userList = new LinkedList<User>();
		// 存储到本地的用户列表
		SharedPreferences preferList = getSharedPreferences("user_list",
				Activity.MODE_PRIVATE);
		String user_list = preferList.getString("user_list", null);
		Log.i(TAG, user_list + "");
		try {
			// With nothing stored, user_list + "" is the text null, which is not a JSON array, so
			// JSONArray throws and the catch leaves userList empty and the field blank.
			JSONArray jArr = new JSONArray(user_list + "");
			for (int i = 0; i < jArr.length(); i++) {

				User user = JSON.parseObject(jArr.getString(i), User.class);

				userList.add(user);

				Log.i(TAG, userList.get(i).toString());
			}

			// Index 0 is the account that signed in last, because setUserInfo writes the current
			// name first.
			if (jArr.length() > 0) {
				login_username_et.setText(userList.get(0).getUsername());
				login_username_et.setSelection(login_username_et.length());
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, not requestCode; RESULT_OK carries the name and pwd extras
		// from registration and signs in at once.
		switch (resultCode) {
		case RESULT_OK:
			login_username_et.setText(data.getStringExtra("name"));
			login_pwd_et.setText(data.getStringExtra("pwd"));
			loginRequest();
			break;
		case RESULT_CANCELED:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 1.1登陆请求
	private void loginRequest() {
		String name = login_username_et.getText().toString();
		String pwd = login_pwd_et.getText().toString();
		// The name is checked before the password, so with both empty only the account message
		// shows.
		if (name.length() == 0) {
			Toast.makeText(this,
					getResources().getString(R.string.login_err_input_acu),
					Toast.LENGTH_SHORT).show();
		} else if (pwd.length() == 0) {
			Toast.makeText(this,
					getResources().getString(R.string.login_err_input_pwd),
					Toast.LENGTH_SHORT).show();
		} else {
			// Base parameters come from DataHandler.getParameters; the trimmed name, the
			// 3DES-encrypted trimmed password, device type 1 and the push identifiers are added.
			Map<String, String> parameters = DataHandler.getParameters("1");
			parameters.put("name", name.trim());
			parameters.put("pwd", DataHandler.encrypt3DES(pwd.trim()));
			parameters.put("deviceType", "1");
			
			//推送服务
			parameters.put("channelId", channelId);
			parameters.put("userId", userId);

			dg = UIManager.getLoadingDialog(this, "登录中...");
			// Back can close the dialog but a touch outside cannot; closing it does not cancel the
			// queued request.
			dg.setCancelable(true);
			dg.setCanceledOnTouchOutside(false);
			dg.show();
			// With a null body Volley sends a GET, so all parameters travel in the URL built by
			// getBuildUrl.
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(parameters), null, succeedRespon,
					error);
			queue.add(request);
		}
	}

	/**
	 * Launch extra read in onCreate: login hides the back area, UnlockPwd makes the login button
	 * clear the stored user and gesture lock first; null when no extras were passed.
	 */
	private String login;

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.login_login_bt:// 登陆
			
			//判断是否是解锁过来
			try {
				// When login is null the call throws and the catch skips the clearing, so the
				// request still goes out.
				if(login.equals("UnlockPwd")){
					BaseApplication.getInstance().clearUserInfo();
					//清除手势密码并关闭锁屏
					BaseApplication.getInstance().getLockPatternUtils().clearLock();
					BaseApplication.getInstance().setLockScreen(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			loginRequest();// 1.1.0登陆请求
		break;
		
		case R.id.img_more_user:// 列表更多下拉页面展示

			// The arrow toggles the dropdown: a second tap closes it, and a tap with no saved
			// accounts does nothing.
			if (popWin != null && popWin.isShowing()) {

				popWin.dismiss();
				popWin = null;

				return;
			} else {
				if (userList.size() == 0) {
					return;
				}

				ViewGroup popView = (ViewGroup) LayoutInflater.from(this)
						.inflate(R.layout.layout_linearlayout, null, false);

				for (int i = 0; i < userList.size(); i++) {

					final int index = i;
					
					View item = LayoutInflater.from(this).inflate(
							R.layout.item_login_textview, null);

					TextView tv_username = (TextView) item
							.findViewById(R.id.login_item_username);

					tv_username.setText(userList.get(index).getUsername());

					popView.addView(item);

					// index is captured per row, so each row fills in its own account name.
					item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {

							login_username_et.setText(userList.get(index)
									.getUsername());
							popWin.dismiss();
						}
					});
				}
				
				View mc = findViewById(R.id.username_rl);
				// The width matches the username row, and the popup is not focusable, so the text
				// field keeps input focus while it shows.
				popWin = new PopupWindow(popView, mc.getWidth(),
						ViewGroup.LayoutParams.WRAP_CONTENT, false);
				popWin.showAsDropDown(mc);
			}
			break;
		case R.id.find_password_tv:// 找回密码
			UIManager.switcher(this, FindPwdActivity.class);
			break;
		case R.id.top_right_ll:// 注册跳转到注册页面
			Intent intent = new Intent(this, RegisterActivity.class);
			// Started for a result so onActivityResult can sign in with the newly registered
			// credentials.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	// 1.2登录请求响应
	private Response.Listener<JSONObject> succeedRespon = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {

			System.out.println("登录：" + jobj.toString());

			dg.dismiss();
			// Code -1 is success; any code other than -1 and -4 shows the server's own message.
			if (JSONManager.getError(jobj) == -1) {// 登陆成功

				//设置用户账号信息
				setUserInfo(jobj);
			} else if (JSONManager.getError(jobj) == -4) {// 用户名或密码错误

				Toast.makeText(LoginActivity.this, "用户名或密码错误",
						Toast.LENGTH_SHORT).show();
			} else {// 其他错误
				Toast.makeText(LoginActivity.this, JSONManager.getMsg(jobj),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	// 1.3错误请求
	private Response.ErrorListener error = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError volleyError) {
			// The dialog is closed on failure too, before DataHandler.errorHandler reports the
			// VolleyError.
			dg.dismiss();
			DataHandler.errorHandler(LoginActivity.this, volleyError);
		}
	};

	// 设置用户相关信息
	private void setUserInfo(JSONObject jobj) {
		// Runs only after a -1 response. The recent list is rebuilt with the name just used first,
		// then older entries with other names, capped at five: stored a,b,c,d,e and a login as c
		// gives c,a,b,d,e, while a login as f gives f,a,b,c,d.
		Log.i(TAG, jobj.toString());

		
		/********************************存储用户账号start*****************************************/
		
		
		 List<String> pArr = new ArrayList<String>();
		 Map<String,Object> userMap = new HashMap<String, Object>();
		 
		 String username = login_username_et.getText().toString();
		 String pwd = login_pwd_et.getText().toString();
		 
		 userMap.put("username", username);
		 
		//存储到本地的用户列表
		SharedPreferences perList = getSharedPreferences("user_list",
				Activity.MODE_PRIVATE);
		String user_list = perList.getString("user_list", null);
		// The new entry holds only the username, taken from the field rather than from the
		// response.
		pArr.add(new JSONObject(userMap).toString());
		
		Log.i(TAG+"user_list:>>>",user_list+"");

		if (user_list != null) {

			try {
				JSONArray jArr = new JSONArray(user_list + "");
				for (int i = 0; i < jArr.length(); i++) {
					try {

						User user = JSON.parseObject(jArr.getString(i),
								User.class);

						// The stored copy of the current name is skipped, so that name appears
						// once, at the front.
						if (!user.getUsername().equals(username)) {
							pArr.add(jArr.getString(i));
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Checked after each element; the list starts at one and grows by at most one
					// per pass, so it never exceeds five.
					if (pArr.size() == 5) {
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
		
		// 1、存储用户列表信息
		SharedPreferences.Editor editorList = perList.edit();
		// List.toString joins the JSON strings with commas inside brackets, which init parses back
		// as a JSON array.
		editorList.putString("user_list", pArr.toString());
		editorList.commit();
		Log.i(TAG, pArr.toString());
		
		/********************************存储用户账号end*****************************************/
		
		try {
			// The encrypted password goes into the response before it is parsed and saved, so both
			// the User object and user_info hold it.
			jobj.put("pwd", DataHandler.encrypt3DES(pwd));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 2、存储当前选中的用户信息到Application
		BaseApplication app = (BaseApplication) getApplication();

		User user = JSON.parseObject(jobj.toString(), User.class);
		user.setPwd(DataHandler.encrypt3DES(pwd));
		app.setUser(user);

		// 3存储登陆成功的账号信息
		SharedPreferences preferences = getSharedPreferences("user_info",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor1 = preferences.edit();
		editor1.putString("user_info", jobj.toString());
		editor1.commit();

		UserRefreshManager.getInstance().setVerify(true);
		
		// 4.1判断是否已设置手势密码
		if(!BaseApplication.getInstance().getLockPatternUtils().savedPatternExists()){
			
			//未设置，跳转到设置密码页
			UIManager.switcher(this, UnlockGesturePasswordActivity.class);
			
		}else{
			// 4.2已经设置过手势密码跳转到首页
			UIManager.switcher(this, MainActivity2.class);
		}
		
		// finish runs after the switch, so back from the next screen does not return to this form.
		this.finish();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked masks the password and unchecked shows it; the caret is then moved to the end so
		// it stays there after the swap.
		if(isChecked){
			login_pwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}else{
			login_pwd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		//设置字体光标在最后
		Editable etable = login_pwd_et.getText();
		Selection.setSelection(etable, etable.length());
		
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		
		switch (view.getId()) {
			case R.id.login_username_et:
				// Losing focus on the username field closes the dropdown; the password field is
				// registered too but reaches the default branch.
				if(!hasFocus){
					if (popWin != null && popWin.isShowing()) {
						popWin.dismiss();
						popWin = null;
					}
				}
				break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue halts its dispatchers, so queued requests are no longer processed
		// after the activity is gone.
		queue.stop();
	}

}
