/*
 * Runs the login-password recovery screen as three server steps over one Volley queue. The code
 * button checks the phone text and sends request 179. PhoneListen then sends request 4 for the
 * same number only when that reply's error code is -2, and reqLisen starts a 60-second countdown
 * when request 4 returns -1. The next button sends request 5 with the number and the entered code,
 * and nextReqList opens SetPwdActivity with the number on -1. The countdown state count is shared
 * by reqLisen, a Timer task and a Handler that redraws the code button.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.utils.VUtil;
import com.veldeza.xhdc.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FindPwdActivity extends BaseActivity {
	private Timer timer; // 设置获取验证码计时器
	private TimerTask timerTask; // 验证码计时任务
	/**
	 * Length of the countdown in seconds; reqLisen copies it into count before it starts the
	 * timer.
	 */
	private final int totalSeconds = 60; // 验证码 重新获取的倒计时
	private Handler handler; // 倒计时handler
	/**
	 * Seconds left in the running countdown: reqLisen sets it to 60 and each handler message
	 * lowers it by one, so it reaches 0 on the 60th tick.
	 */
	private int count;
	private EditText getpwd_phone_et;
	private EditText getpwd_verify_num;
	private Button getpwd_get_verify_num;
	private Button getpwd_next_bt;
	private RequestQueue queue;

	/**
	 * Reply to request 179: error code -2 leads on to the code request 4, and any other code shows
	 * a user-does-not-exist toast.
	 */
	private Response.Listener<JSONObject> PhoneListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			System.out.println("179: "+jobj);
			if (JSONManager.getError(jobj) == -2) {
				Map<String, String> p = DataHandler.getParameters("4");
				// The number is read from the field again when the reply arrives, so text edited
				// since the click is what request 4 carries.
				p.put("cellPhone", getpwd_phone_et.getText().toString());
				JsonObjectRequest request = new JsonObjectRequest(
						DataHandler.getBuildUrl(p), null, reqLisen,
						DataHandler.getErrorListener(FindPwdActivity.this));
				queue.add(request);
			} else {
				ToastManager.showShort(FindPwdActivity.this, "该用户不存在");
			}
		}
	};
	/**
	 * Reply to request 4: on -1 the button is disabled and the countdown starts; otherwise the
	 * server message is shown and the button stays usable.
	 */
	private Response.Listener<JSONObject> reqLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			if (JSONManager.getError(response) == -1) {
				count = totalSeconds;
				getpwd_get_verify_num.setEnabled(false);
				initTimer();
				Toast.makeText(
						FindPwdActivity.this,
						FindPwdActivity.this.getResources().getString(
								R.string.tv_verify_code), Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(FindPwdActivity.this,
						JSONManager.getMsg(response), Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Reply to request 5: -1 passes the phone number to SetPwdActivity under the key cellPhone;
	 * other codes show the server message.
	 */
	private Response.Listener<JSONObject> nextReqList = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			if (JSONManager.getError(response) == -1) {
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("cellPhone", getpwd_phone_et.getText().toString());
				UIManager.switcher(FindPwdActivity.this, SetPwdActivity.class,
						data);
			} else {
				Toast.makeText(FindPwdActivity.this,
						JSONManager.getMsg(response), Toast.LENGTH_SHORT).show();
			}
		}

		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_getpwd);
		super.onCreate(savedInstanceState);
		TitleManager
				.showTitle(this, null, R.string.tv_get_pw, true, 0, R.string.tv_back, 0);
		initView();
	}

	/** 初始化计时器 */
	private void initTimer() {
		// A new Timer is created for each countdown, after cancelling the previous one, and the
		// handler cancels it when the count reaches zero.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// The task only posts message 3, so the button changes happen in handleMessage rather than
		// on the Timer's own thread.
		timerTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage(3);
				handler.sendMessage(msg);
			}
		};
		// This first run time lies in the past, so Timer runs the task at once and then every 1000
		// ms; the first tick shows 59 right away.
		timer.schedule(timerTask, new Date(100000L),
				1000L);
	}

	@Override
	protected void init() {
		super.init();
		queue = Volley.newRequestQueue(this);
		// Each message counts as one elapsed second whatever its what value. Example: count starts
		// at 60, the first tick shows 59秒后重新获取, and the 60th tick reaches 0, cancels the timer and
		// restores the button's text and enabled state.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				count--;
				if (count == 0) {
					timer.cancel();
					getpwd_get_verify_num.setEnabled(true);
					getpwd_get_verify_num.setText(FindPwdActivity.this
							.getResources().getString(R.string.get_verify_num));
				} else {
					getpwd_get_verify_num.setText(count + "秒后重新获取");
				}
			}
		};
	}

	void initView() {
		getpwd_phone_et = (EditText) findViewById(R.id.getpwd_phone_et);
		getpwd_verify_num = (EditText) findViewById(R.id.getpwd_verify_num);
		getpwd_get_verify_num = (Button) findViewById(R.id.getpwd_get_verify_num);
		getpwd_get_verify_num.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = getpwd_phone_et.getText().toString();
				// The warning shows only when the text fails isMobileNO and isBadCellphone also
				// returns true; in every other case request 179 is sent.
				if (!StringManager.isMobileNO(phone)
						&& StringManager.isBadCellphone(phone)) {
					Toast.makeText(
							FindPwdActivity.this,
							FindPwdActivity.this
									.getResources()
									.getString(R.string.please_input_right_phone),
							Toast.LENGTH_SHORT).show();
				} else {
					Map<String, String> mp = DataHandler
							.getParameters("179");
					mp.put("mobile", phone);
					JsonObjectRequest request = new JsonObjectRequest(
							DataHandler.getBuildUrl(mp), null, PhoneListen,
							DataHandler.getErrorListener(FindPwdActivity.this));
					queue.add(request);
				}

			}
		});
		getpwd_next_bt = (Button) findViewById(R.id.getpwd_next_bt);
		getpwd_next_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = getpwd_phone_et.getText().toString();
				// Same phone check as the code button, followed by a check that a code was
				// entered.
				if (!StringManager.isMobileNO(phone)
						&& StringManager.isBadCellphone(phone)) {

					Toast.makeText(
							FindPwdActivity.this,
							FindPwdActivity.this
									.getResources()
									.getString(R.string.please_input_right_phone),
							Toast.LENGTH_SHORT).show();
				} else {
					// When VUtil.isBlank reports the code field blank, no request 5 is sent.
					if (VUtil.isBlank(getpwd_verify_num)) {
						ToastManager.showShort(FindPwdActivity.this, "请输入验证码");
					} else {
						Map<String, String> p = DataHandler
								.getParameters("5");
						p.put("cellPhone", phone);
						p.put("randomCode",
								getpwd_verify_num.getText().toString());
						JsonObjectRequest request = new JsonObjectRequest(
								DataHandler.getBuildUrl(p), null, nextReqList,
								DataHandler.getErrorListener(FindPwdActivity.this));
						queue.add(request);
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer here stops further ticks from being scheduled after the screen is
		// destroyed.
		queue.stop();
		if (timer != null) {
			timer.cancel();
		}
	}
}
