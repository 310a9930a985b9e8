package com.quanotix;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.quanotix.activity.CreateGesturePasswordActivity;
import com.quanotix.activity.LoginActivity;
import com.quanotix.activity.LoginHandPwdActivity;
import com.quanotix.activity.UnlockGesturePasswordActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.manager.ConstantManager;
import com.quanotix.utils.LockPatternUtils;
import com.veldeza.xhdc.R;

import java.util.LinkedList;
import java.util.List;

/**
 * The application: holds the logged-in user (kept in prefs user_info), the gesture-lock helper and
 * the open activities, and points DataHandler at the server address from the settings. The app is
 * locked when it starts and when it comes back from the background: while a logged-in user has a
 * saved gesture pattern, the screen being resumed gets the unlock screen over it.
 */
public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {

	private static BaseApplication instance;
	private User user;
	private LockPatternUtils lockPatternUtils;
	private boolean lockScreen;
	private int startedActivities;
	private List<Activity> activities = new LinkedList<Activity>();

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Set before any activity starts, so every URL that DataHandler builds afterwards uses the
		// server address from the settings.
		DataHandler.DOMAIN = getString(R.string.server_domain);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		lockPatternUtils = new LockPatternUtils(this);
		registerActivityLifecycleCallbacks(this);
		String saved = getSharedPreferences(ConstantManager.USER_INFO, MODE_PRIVATE).getString(ConstantManager.USER_INFO, null);
		// With nothing saved, the app starts with an empty, logged-out User, so getCurrentUser is
		// not null at start.
		user = saved == null ? new User() : JSON.parseObject(saved, User.class);
		// Comes after user and lockPatternUtils are set, because lock() reads both.
		lock();
	}

	private void lock() {
		// Only a logged-in user with a saved pattern is locked; in every other case the flag is
		// cleared.
		lockScreen = user.isLogged() && lockPatternUtils.savedPatternExists();
	}

	/** The current user; a logged-out user is an empty User whose isLogged() is false. */
	public User getCurrentUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/** Logs out: forgets the user here and in prefs user_info. */
	public void clearUserInfo() {
		user = new User();
		getSharedPreferences(ConstantManager.USER_INFO, MODE_PRIVATE).edit().clear().commit();
	}

	public LockPatternUtils getLockPatternUtils() {
		return lockPatternUtils;
	}

	public void setLockScreen(boolean lockScreen) {
		this.lockScreen = lockScreen;
	}

	/** Leaves the app: finishes every open activity. */
	public void exit(int code) {
		// Loops over a copy, so the list can shrink through onActivityDestroyed without upsetting
		// this loop.
		for (Activity a : new LinkedList<Activity>(activities)) {
			a.finish();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		activities.add(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		activities.remove(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// Counts started screens. When one screen opens another, the new one starts before the old
		// one stops, so the count stays above 0.
		startedActivities++;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// lockScreen is not cleared here. Until setLockScreen(false) is called, every resumed
		// screen except these four opens the unlock screen. The gesture and login screens are left
		// out so the unlock screen does not open over them.
		if (lockScreen && !(activity instanceof UnlockGesturePasswordActivity || activity instanceof CreateGesturePasswordActivity
				|| activity instanceof LoginActivity || activity instanceof LoginHandPwdActivity)) {
			activity.startActivity(new Intent(activity, UnlockGesturePasswordActivity.class).putExtra(UnlockGesturePasswordActivity.STARTMODE, 0));
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
		// The count reaches 0 only when no screen is visible, which means the app went to the
		// background. Locking then makes the next resume ask for the pattern.
		if (--startedActivities == 0) {
			lock();
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
