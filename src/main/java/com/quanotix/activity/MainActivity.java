/*
 * Hosts the main screen: a left sliding menu holding the user-centre layout, and a ViewPager of
 * five fragments kept in step with a bottom RadioGroup. Selecting a page checks the matching radio
 * button, and checking a button moves the pager, so the two stay in sync. A broadcast with action
 * "action_change_bottom_tab" and an int extra "bottom_tab_index" switches pages from elsewhere;
 * its receiver is registered in initView and unregistered in onDestroy. Back must be pressed twice
 * within four seconds to exit, and the menu key opens an action sheet.
 */
package com.quanotix.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanotix.BaseApplication;
import com.quanotix.adapter.MainTabPager;
import com.quanotix.fragment.BorrowFragment;
import com.quanotix.fragment.HomeFragment;
import com.quanotix.fragment.InvestBidFragment;
import com.quanotix.fragment.NewsFragment;
import com.quanotix.fragment.TransferFragment;
import com.quanotix.manager.DeviceManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slidingmenu.lib.SlidingMenu;
import com.quanotix.slidingmenu.lib.ui.SlidingActivity;
import com.quanotix.view.ViewPagerUnTouch;
import com.veldeza.xhdc.R;

import java.util.ArrayList;

public class MainActivity extends SlidingActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

	private Dialog menuDialog;
	private static final String TAG = "MainActivity";
	private ChangeTabAndItemReceiver receiver;
	private ImageView top_left_icon;

	private RadioGroup mTabRG;

	private ViewPagerUnTouch mViewPager;

	/**
	 * List order sets the page index, which must match the child order of mTabRG: home 0, invest
	 * 1, borrow 2, transfer 3, news 4.
	 */
	private Fragment mHome, mInvest, mNews, mBorrow, mTransfer;

	FragmentManager mFragmentManager;

	/**
	 * Time of the last back press that showed the exit toast; starting at 0 guarantees the first
	 * press only shows the toast.
	 */
	private long firstTime = 0;

	private SlidingMenu sm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		initView();
	}

	void initView() {
		top_left_icon = (ImageView) findViewById(R.id.top_left_icon);
		top_left_icon.setOnClickListener(this);

		initSlidingMenu();
		// 实例化frament
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		mHome = new HomeFragment();
		list.add(mHome);
		mInvest = new InvestBidFragment();
		list.add(mInvest);
		mBorrow = new BorrowFragment();
		list.add(mBorrow);
		mTransfer = new TransferFragment();
		list.add(mTransfer);
		mNews = new NewsFragment();
		list.add(mNews);

		// 处理 frament

		MainTabPager myAdapter = new MainTabPager(getSupportFragmentManager(),
				list);
		mViewPager = (ViewPagerUnTouch) findViewById(R.id.main_vp);
		mViewPager.setAdapter(myAdapter);
		// Keeps up to two pages on each side of the current one alive instead of destroying them.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setScanScroll(false);

		mTabRG = (RadioGroup) findViewById(R.id.main_tab_group);
		// The page listener and this listener feed each other, and the loop ends because
		// re-checking a checked button or re-selecting the current page raises no further event.
		mTabRG.setOnCheckedChangeListener(this);

		receiver = new ChangeTabAndItemReceiver();
		IntentFilter filter = new IntentFilter("action_change_bottom_tab");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void init() {

	}

	void initSlidingMenu() {
		setBehindContentView(R.layout.layout_user_center); // 设置左菜单

		sm = getSlidingMenu();
		// With sliding gestures off, the menu opens and closes only through top_left_icon.
		sm.setSlidingEnabled(false);
		sm.setMode(0); // 设置菜单模式（左菜单模式）

		// Integer arithmetic on the screen width: a 1080 px wide screen gives an offset of 360 px.
		sm.setBehindOffset(DeviceManager.getScreenWidth(this) * 1 / 3); // 设置SlidingMenu菜单的宽度

		sm.setTouchModeAbove(1);
		final float scale = 0.0f; // 比例0.0f--1.0f
		sm.setBehindScrollScale(scale); // 偏移量
	}

	private void setSlinding() {
		// Closes the menu when it is showing and opens it otherwise.
		if (sm.isMenuShowing()) // 判断菜单是否已经显示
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
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * This cast assumes child index equals page index and that each child is a RadioButton; any
	 * other child at that index throws ClassCastException.
	 */
	@Override
	public void onPageSelected(int index) {
		((RadioButton) mTabRG.getChildAt(index)).setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedID) {
		// indexOfChild turns the checked id into a position, so the tab's place in the group, not
		// its id, picks the page.
		mViewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedID)));
	}

	@Override
	public void changeNavText(ArrayList<TextView> tvList, int index) {
		// Every tab is first reset to grey and then only the one at index is coloured; an index
		// outside the list leaves them all grey.
		for (int i = 0, len = tvList.size(); i < len; i++) {
			TextView tv = tvList.get(i);
			tv.setTextColor(Color.rgb(146, 148, 151));
			if (i == index) {
				tv.setTextColor(Color.rgb(232, 129, 59));
			}
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		Log.i(TAG, "========onBackPressed=========" + 1);
		// For example, a press at t followed by one at t+3000 ms exits, while one at t+5000 ms
		// shows the toast again and restarts the window.
		if (System.currentTimeMillis() - firstTime < 4000) {
			((BaseApplication) getApplication()).exit(1);
		} else {
			firstTime = System.currentTimeMillis();
			ToastManager.showShort(this, "再按一次退出应用");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i(TAG, "==================" + 1);
		// The menu key shows the action sheet and still passes the event to super, so default
		// handling runs too.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			View view = View.inflate(this,
					R.layout.layout_actionsheet_menu, null);
			menuDialog = UIManager.getActionSheet(this, view);
			menuDialog.show();

		}
		Log.i("", "==================" + 2);
		return super.onKeyDown(keyCode, event);
	}

	class ChangeTabAndItemReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as -1 and is ignored; any other value goes straight to
			// setCurrentItem.
			int bottomTab = intent.getIntExtra("bottom_tab_index", -1);
			if (bottomTab != -1) {
				mViewPager.setCurrentItem(bottomTab);
			}
		}
	}

	/**
	 * 获取下拉listview
	 */
	@Override
	public ListView getListView(PullToRefreshListView pv) {
		ListView mlv = pv.getRefreshableView();

		// Gives the pull-to-refresh list a 1 px divider in the divider colour, a black cache hint
		// and the item selector.
		mlv.setDivider(new ColorDrawable(getResources().getColor(
				R.color.divider)));
		mlv.setDividerHeight(1);
		mlv.setCacheColorHint(Color.rgb(0, 0, 0));
		mlv.setSelector(R.drawable.selector_lv_item);
		return mlv;
	}
}
