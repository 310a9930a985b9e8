/*
 * Shows a gesture-unlock screen for the current user and checks each finished pattern from
 * LockPatternView against the saved one through the application's lock pattern utils. A correct
 * pattern either just closes the screen or slides the avatar down and then opens MainActivity2. A
 * wrong pattern of four or more cells counts as a failure, and after five failures the pattern
 * view is disabled for a 30-second countdown. The failure counter is shared by the pattern
 * listener and the countdown, which resets it when it finishes. onResume redirects to the create
 * screen when no pattern is saved, and onDestroy cancels any pending lockout and running timer.
 */
package com.quanotix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotix.BaseApplication;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.UIManager;
import com.quanotix.utils.VUtil;
import com.quanotix.view.LockPatternView;
import com.veldeza.xhdc.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnlockGesturePasswordActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Extras key read in startMain2: a value of 0 means unlocking only closes this screen instead
	 * of opening the main screen.
	 */
	public static final String STARTMODE = "startMode";
	private Animation faceAnim;// 头像动画
	/**
	 * Counts wrong patterns of at least four cells; it goes back to 0 only in the countdown's
	 * onFinish.
	 */
	private int mFailedPatternAttemptsSinceLastTimeout = 0;
	private CountDownTimer mCountdownTimer = null;//倒计时
	private Handler mHandler = new Handler();
	private LockPatternView mLockPatternView;
	private TextView gesturepwd_unlock_text;
	private ImageView gesturepwd_unlock_face;
	private TextView gesturepwd_unlock_name;
	private Animation mShakeAnim;
	private View view1;
	/**
	 * faceHeight and screenHeight are measured in initView and give the distance of the avatar
	 * slide in startMain2.
	 */
	int faceHeight;
	int screenHeight;
	private Toast mToast;

	/**
	 * Keeps one Toast and only swaps its text, so quick successive messages replace the one on
	 * screen instead of queueing new toasts.
	 */
	private void showToast(CharSequence message) {
		// 这里判断如果Toast是空的，则重新实例化一个mToast
		if (null == this.mToast) {
			// 提示文字转成Toast
			this.mToast = Toast
					.makeText(this, message, Toast.LENGTH_SHORT);
			// 设置显示的位置为屏幕中央
			this.mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			// 不为空则重新设置Toast显示的文字
			this.mToast.setText(message);
		}
		// 显示Toast
		this.mToast.show();
	}

	/**
	 * Posted on the pattern view two seconds after a wrong pattern; onPatternStart and
	 * onPatternCleared remove it so a new drawing is not wiped halfway.
	 */
	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {
		
		public void onPatternStart() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
			patternInProgress();
		}
		
		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

		}

		
		// Example: a third wrong five-cell pattern makes the count 3 and retry 2, so the text
		// reads that 2 tries remain and the pattern clears after two seconds; the fifth makes
		// retry 0, shows the 30-second toast and schedules the lockout.
		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			if (pattern != null) {
				if (BaseApplication.getInstance().getLockPatternUtils()
						.checkPattern(pattern)) {
					mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
					startMain2();
				} else {
					mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
					// Patterns shorter than four cells only get a toast and do not count as
					// failures.
					if (pattern.size() >= 4) {
						mFailedPatternAttemptsSinceLastTimeout++;// 密码输入错误次数+1
						int retry = 5 - mFailedPatternAttemptsSinceLastTimeout; // 还可以再尝试多少次

						// A further wrong pattern during the two-second wait before the lockout
						// drives retry below zero, and then the text is left as it was.
						if (retry >= 0) {
							if (retry == 0)// 输入错误次数为5次，提示稍后再试
								showToast("您已5次输错密码，请30秒后再试");
							// 密码错误，还可以再次输入，显示红色错误提示
							gesturepwd_unlock_text.setText("密码错误还可以尝试"
									+ retry + "次");
							// 红色文字并抖动
							gesturepwd_unlock_text.setTextColor(getResources()
									.getColor(R.color.unlock_color));
							gesturepwd_unlock_text.startAnimation(mShakeAnim);

						}
						// 输入长度不够，重试
					} else {
						showToast("输入长度不够，请重试");
					}

					// Waits 2 seconds so the red wrong pattern stays visible before the lockout
					// starts or the pattern is cleared; a further wrong pattern in that wait
					// replaces the pending lockout rather than adding another.
					if (mFailedPatternAttemptsSinceLastTimeout >= 5) { // 密码尝试错误次数大于5次，进行重试时间倒数
						mHandler.removeCallbacks(attemptLockout);
						mHandler.postDelayed(attemptLockout, 2000);
					} else {

						mLockPatternView.postDelayed(mClearPatternRunnable,
								2000);
					}
				}
			}
		}

		private void patternInProgress() {

		}
	};

	// 密码重试时间倒计时过程不触发其他事件
	Runnable attemptLockout = new Runnable() {

		public void run() {
			mLockPatternView.clearPattern();
			// Disabling the view blocks all input until onFinish enables it again.
			mLockPatternView.setEnabled(false);
			// The timer runs 30001 ms with a tick per second, and each tick shows
			// millisUntilFinished / 1000 - 1; a tick with 30001 ms left shows 29, and once fewer
			// than 2000 ms remain the value is 0 or below, so the prompt returns in white.
			mCountdownTimer = new CountDownTimer(30001, 1000) {
				public void onTick(long millisUntilFinished) {
					int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
					if (secondsRemaining > 0) {
						gesturepwd_unlock_text.setText(secondsRemaining
								+ " 秒后重试");
					} else {
						gesturepwd_unlock_text.setText("请绘制手势密码");
						gesturepwd_unlock_text.setTextColor(Color.WHITE);
					}
				}

				// Re-enabling the view and zeroing the count gives the user five tries again.
				public void onFinish() {
					mLockPatternView.setEnabled(true);
					mFailedPatternAttemptsSinceLastTimeout = 0;
				}
			}.start();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_unlock);
		initView();
	}

	/**
	 * 初始化各个组件
	 * 
	 */
	private void initView() {
		// 初始化布局组件
		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		// 获取手势密码
		mLockPatternView
				.setOnPatternListener(mChooseNewLockPatternListener);
		mLockPatternView.setTactileFeedbackEnabled(true);

		gesturepwd_unlock_name = (TextView) findViewById(R.id.gesturepwd_unlock_name);
		gesturepwd_unlock_text = (TextView) findViewById(R.id.gesturepwd_unlock_text);
		gesturepwd_unlock_face = (ImageView) findViewById(R.id.gesturepwd_unlock_face);
		view1 = findViewById(R.id.view1);
		mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);

		findViewById(R.id.gesturepwd_unlock_forget).setOnClickListener(this);
		findViewById(R.id.gesturepwd_unlock_other).setOnClickListener(this);
		// 加载头像
		ImageManager.getInstance().displayImage(
				PersonUtils.getImgPath(BaseApplication.getInstance()
						.getCurrentUser().getHeadImg()), gesturepwd_unlock_face,
				ImageManager.getNewsHeadOptions());
		String userName = BaseApplication.getInstance().getCurrentUser()
				.getUsername();
		// The username is shown through VUtil.phoneString rather than as stored.
		gesturepwd_unlock_name.setText(VUtil.phoneString(userName));

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		// Measuring the avatar with UNSPECIFIED specs gives its height during onCreate, before any
		// layout pass has set the view's size.
		int width = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		gesturepwd_unlock_face.measure(width, height);
		faceHeight = gesturepwd_unlock_face.getMeasuredHeight();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 没有保存的手势密码时，清除锁定并跳转到创建手势密码页面
		if (!BaseApplication.getInstance().getLockPatternUtils()
				.savedPatternExists()) {
			BaseApplication.getInstance().getLockPatternUtils().clearLock();
			startActivity(new Intent(this, CreateGesturePasswordActivity.class));

			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending lockout stops it from creating a timer after destroy, and
		// cancelling the timer stops its ticks from touching views.
		mHandler.removeCallbacks(attemptLockout);
		if (mCountdownTimer != null)
			mCountdownTimer.cancel(); // 销毁activity时，如果mCountdownTimer没有执行完也要取消它
	}

	private void startMain2() {
		Bundle bundle = getIntent().getExtras();
		BaseApplication app = BaseApplication.getInstance();
		// startMode 为 0 时直接销毁当前页面，否则跳转到主页
		if (bundle != null && bundle.getInt(STARTMODE) == 0) {
			app.setLockScreen(false);
			finish();
		}
		else {
			if (faceAnim != null) {
				faceAnim = null;
			}
			// Slides the avatar down by half the screen height minus its own height; for a 1920 px
			// screen and a 200 px avatar that is 760 px, and fillAfter keeps it there.
			faceAnim = new TranslateAnimation(0f, 0f, 0f, screenHeight / 2
					- faceHeight);
			faceAnim.setDuration(500);
			faceAnim.setRepeatCount(0);// 动画的反复次数
			faceAnim.setFillAfter(true);// 设置为true，动画转化结束后被应用
			gesturepwd_unlock_face.startAnimation(faceAnim);

			// At the start the name, prompt and pattern view are hidden; at the end the main
			// screen is opened and this one finished.
			faceAnim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					gesturepwd_unlock_name.setVisibility(View.INVISIBLE);
					gesturepwd_unlock_text.setVisibility(View.INVISIBLE);
					mLockPatternView.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// 跳转到主页
					Intent intent = new Intent(
							UnlockGesturePasswordActivity.this, MainActivity2.class);
					startActivity(intent);
					finish();

				}
			});

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Confirming opens LoginActivity with login=UnlockPwd without finishing this screen; the
		// cancel listener does nothing.
		case R.id.gesturepwd_unlock_forget:// 忘记手势密码
			UIManager.getConfirmDialog(this,
					"忘记手势密码，需重新登录",
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("login", "UnlockPwd");
							UIManager.switcher(
									UnlockGesturePasswordActivity.this,
									LoginActivity.class, map);
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					}).show();
			break;
		// Unlike the forget path, switching account also finishes this screen.
		case R.id.gesturepwd_unlock_other:// 其他账号登录
			UIManager.switcher(this, LoginActivity.class);
			finish();
			break;
		}

	}

	/**
	 * Time of the last back press that showed the exit toast.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Two back presses within 2000 ms exit: the first shows the toast and stores the time, the
		// second calls exit(1) and finishes; every key event is consumed, so back never runs the
		// default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_press_again_backrun),
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				BaseApplication.getInstance().exit(1);
				finish();
			}

		}
		return true;
	}
}
