/*
 * Hosts a four-tab main screen. The tab fragments are added once into a single container and then
 * hidden and shown by the bottom RadioGroup, and each tab also sets its own title. The top-left
 * icon shows the user's avatar when logged in and toggles a left sliding menu that holds
 * CenterFragment. Back opens an exit action sheet rather than leaving at once. A new intent
 * re-runs login verification for a logged-in user, and init starts the automatic update check.
 */
package com.quanotix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quanotix.BaseApplication;
import com.quanotix.entity.User;
import com.quanotix.fragment.CenterFragment;
import com.quanotix.fragment.HomeFragment;
import com.quanotix.fragment.InvestListFragment;
import com.quanotix.fragment.MoreFragment;
import com.quanotix.fragment.MyAccuountFrament;
import com.quanotix.manager.DeviceManager;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.slidingmenu.lib.SlidingMenu;
import com.quanotix.slidingmenu.lib.ui.SlidingActivity;
import com.quanotix.update.UpdateMgr;
import com.veldeza.xhdc.R;

public class MainActivity2 extends SlidingActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private RadioGroup bottomRg;
	/**
	 * last is the index of the fragment currently shown, -1 before any tab is chosen; cur is the
	 * index being selected; onCheckedChanged hides last, shows cur, then copies cur into last.
	 */
	private int last = -1, cur = 0;
	private CenterFragment menu;
	private SlidingMenu sm;

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;

	/**
	 * Each array index is also the fragment's tag ("0" to "3") in the fragment manager, which is
	 * how onCheckedChanged and initView find them again.
	 */
	private Fragment[] mFragments;

	private ImageView top_left_icon;

	private Dialog menuDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		TitleManager.showTitle(this, new int[] { 1 },
				R.string.app_name, true, 0, 0, 0);
		initView();
	}

	void initView() {
		top_left_icon = (ImageView) findViewById(R.id.top_left_icon);
		top_left_icon.setOnClickListener(this);

		// 设置头像
		BaseApplication base = (BaseApplication) fa.getApplication();
		User user = base.getCurrentUser();
		if (user.isLogged())
			ImageManager.getInstance().displayImage(
					PersonUtils.getImgPath(user.getHeadImg()), top_left_icon,
					ImageManager.getNewsHeadOptions());

		fragmentManager = getSupportFragmentManager();
		// 实例化frament
		mFragments = new Fragment[4];
		mFragments[0] = new HomeFragment();
		mFragments[1] = new InvestListFragment();
		mFragments[2] = new MyAccuountFrament();
		mFragments[3] = new MoreFragment();

		for (int i = 0; i < mFragments.length; i++) {
			// Retained so the fragments survive configuration changes without being recreated; a
			// recreated screen takes back the ones it had added, by their index tags.
			if (fragmentManager.findFragmentByTag(Integer.toString(i)) != null)
				mFragments[i] = fragmentManager.findFragmentByTag(Integer.toString(i));
			mFragments[i].setRetainInstance(true);
		}

		// 处理 frament
		bottomRg = (RadioGroup) findViewById(R.id.main_tab_group);
		bottomRg.setOnCheckedChangeListener(this);
		RadioButton radio = (RadioButton) findViewById(R.id.main_tab_home);
		// The click checks the home tab and runs onCheckedChanged, which adds HomeFragment under
		// tag "0"; sm is still null then, so the menu-mode step there is skipped.
		radio.performClick();

		initSlidingMenu();
	}

	public void updateUserImg() {
		// 设置头像
		User user = BaseApplication.getInstance().getCurrentUser();
		if (user.isLogged())
			ImageManager.getInstance().displayImage(
					PersonUtils.getImgPath(user.getHeadImg()), top_left_icon,
					ImageManager.getNewsHeadOptions());
		else {
			// Logged out: the bitmap is cleared and the placeholder header is set as the
			// background.
			top_left_icon.setImageBitmap(null);
			top_left_icon.setBackgroundResource(R.drawable.menu_no_login_header);
		}
	}

	@Override
	protected void init() {
		UpdateMgr.checkUpdateAuto(this);
	}

	public void showInvestFragment(String name) {
		// Clicking the tab routes through onCheckedChanged exactly as a user tap would, so the
		// title and fragment switch follow.
		findViewById(R.id.main_tab_invest).performClick();
	}

	void initSlidingMenu() {
		setBehindContentView(R.layout.layout_user_center); // 设置左菜单

		sm = getSlidingMenu();
		sm.setMode(0); // 设置菜单模式（左菜单模式）

		// One eighth of the width, for example 135 px on a 1080 px wide screen.
		sm.setBehindOffset(DeviceManager.getScreenWidth(this) * 1 / 8); // 设置SlidingMenu菜单的宽度
		sm.setFadeDegree(0.35f);

		sm.setTouchModeAbove(1);
		sm.setShadowWidth(20);
		float scale = 0.0f; // 比例0.0f--1.0f
		sm.setBehindScrollScale(scale); // 偏移量
		menu = (CenterFragment) fragmentManager
				.findFragmentById(R.id.fragement_menu);
	}

	private void setSlinding() {
		if (sm.isMenuShowing()) // 判断左或者右菜单是否已经显示
			toggle(); // 显示主页面
		else
			showMenu(); // 显示菜单
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_icon:
			setSlinding();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back only opens the sheet; the app exits only when exit_ok_bt inside it is clicked.
		View view = View.inflate(this, R.layout.layout_actionsheet_exit, null);
		menuDialog = UIManager.getActionSheet(this, view);
		menuDialog.show();
		Button exit_ok_bt = (Button) menuDialog.getWindow().findViewById(
				R.id.exit_ok_bt);
		exit_ok_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				((BaseApplication) getApplication()).exit(1);
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each known tab id sets the title and cur (0 to 3); an unknown id leaves cur as it was,
		// so the same fragment is shown again.
		switch (checkedId) {
		case R.id.main_tab_home:
			TitleManager.showTitle(this, new int[] { 1, 8 },
					R.string.tab_home_top, true, 5, 0, 0);
			cur = 0;
			break;
		case R.id.main_tab_invest:
			TitleManager.showTitle(this, new int[] { 1, 9 },
					R.string.tab_invest, true, 0, 0, 0);
			cur = 1;
			break;
		case R.id.main_tab_borrow:
			TitleManager.showTitle(this, new int[] { 1, 9 },
					R.string.tab_borrow, true, 0, 0, 0);
			cur = 2;
			break;
		case R.id.main_tab_transfer:
			TitleManager.showTitle(this, new int[] { 1, 9 },
					R.string.tab_more, true, 0, 0, 0);
			cur = 3;
			break;
		default:
			break;
		}

		View refresh = findViewById(R.id.top_right_icon3).findViewById(
				R.id.top_right_icon3);
		// When HomeFragment's isManually is true, the refresh icon is visible only on the home
		// tab; on any other tab its animation is cleared and it is hidden.
		if (((HomeFragment) mFragments[0]).isManually) {
			if (cur != 0) {
				refresh.clearAnimation();
				refresh.setVisibility(View.GONE);
			} else
				refresh.setVisibility(View.VISIBLE);
		}

		fragmentTransaction = fragmentManager.beginTransaction();
		// Example: home then invest hides "0" and, since tag "1" is absent, adds the invest
		// fragment; going back to home hides "1" and shows the existing "0".
		if (fragmentManager.findFragmentByTag(Integer.toString(cur)) == null) {
			if (last >= 0)
				fragmentTransaction.hide(mFragments[last]);

			fragmentTransaction.add(R.id.fragment1, mFragments[cur],
					Integer.toString(cur));
		} else {
			if (last >= 0)
				fragmentTransaction.hide(mFragments[last]);
			fragmentTransaction.show(mFragments[cur]);
		}
		fragmentTransaction.commit();
		last = cur;

		// sm is null only during the first call from initView, which runs before initSlidingMenu.
		if (sm != null)
			if (cur == 4)
				sm.setMode(2);
			else
				sm.setMode(0);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only a logged-in user triggers loginVerify; for a logged-out user a new intent changes
		// nothing here.
		if (BaseApplication.getInstance().getCurrentUser().isLogged())
			UserRefreshManager.getInstance().loginVerify();
	}

}
