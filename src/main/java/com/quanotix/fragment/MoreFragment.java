/*
 * Builds the "more" screen. It shows the installed app version, wires six text entries to their
 * screens or to the update check, and makes a top-right button toggle the sliding menu's secondary
 * menu. findViews looks the views up through fa and then prepares the menu; init creates the
 * Volley queue that the update check uses, and onDestroyView stops it. Every tap is refused with a
 * toast while the network is down, including taps on entries that only open local screens.
 */
package com.quanotix.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.activity.AboutActivity;
import com.quanotix.activity.HelpActivity;
import com.quanotix.activity.HotlineActivity;
import com.quanotix.activity.InvestStrategyActvitity;
import com.quanotix.activity.LoginActivity;
import com.quanotix.activity.MyQrcodeActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.slidingmenu.lib.SlidingMenu;
import com.quanotix.slidingmenu.lib.ui.SlidingActivity;
import com.quanotix.update.UpdateMgr;
import com.veldeza.xhdc.R;

import java.util.Map;

public class MoreFragment extends BaseFragment implements View.OnClickListener {

	private TextView tv_version;
	private TextView tv_update;
	private TextView tv_tel;
	private TextView tv_help;

	PackageInfo pkg = null;
	private String version;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.view_more_frament, container, false);
	}

	@Override
	protected void findViews() {
		super.findViews();
		// 获取手机客户端的版本号
		try {
			// Version name and code come from the installed package. If the lookup throws,
			// versionName stays null and is appended to the label as text.
			pkg = fa.getPackageManager().getPackageInfo(
					fa.getApplication().getPackageName(), 0);
			versionName = pkg.versionName;
			versionCode = pkg.versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		//版本展示
		tv_version = (TextView) fa.findViewById(R.id.version);
		tv_version.setText("当前版本："+"V"+versionName);
		//版本升级
		tv_update = (TextView) fa.findViewById(R.id.tv_update);
		//我要邀请
		tv_invite = (TextView) fa.findViewById(R.id.tv_invite);
		//关于
		tv_about = (TextView) fa.findViewById(R.id.tv_about);
		//客服热线
		tv_tel = (TextView) fa.findViewById(R.id.tv_tel);
		//帮助手册
		tv_help = (TextView) fa.findViewById(R.id.tv_help);
		//投资策略
		tv_Strategy = (TextView) fa.findViewById(R.id.tv_Strategy);
		initSlidScreen();
	}
	
	private TextView tv_invite;
	private TextView tv_about;
	private TextView tv_Strategy;
	private RequestQueue queue;
	private String versionName;
	private int versionCode;

	@Override
	protected void init() {
		super.init();
		// The queue lives until onDestroyView and is passed to UpdateMgr for each update check.
		queue = Volley.newRequestQueue(fa);
		paraMap = DataHandler.getParameters("127");
		paraMap.put("deviceType", "1");
		// This only warns; init carries on, and onClick checks the network again on each tap.
		if (!DataHandler.isNetworkConnected(fa)) {
			ToastManager.showShort(fa, "无法连接到网络");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		queue.stop();
	}
	
	@Override
	protected void setListener() {
		// Needs the views found in findViews, since a null field here would throw, so findViews
		// must run first.
		super.setListener();
		tv_update.setOnClickListener(this);
		tv_invite.setOnClickListener(this);
		tv_about.setOnClickListener(this);
		tv_tel.setOnClickListener(this);
		tv_help.setOnClickListener(this);
		tv_Strategy.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		//判断网络
		if (!DataHandler.isNetworkConnected(fa)) {
			ToastManager.showShort(fa, "请检查网络连接");
			return;
		}
		switch (v.getId()) {
		case R.id.tv_update://版本升级
			update();
			break;
		case R.id.tv_about://关于
			UIManager.switcher(fa, AboutActivity.class);
			break;
		case R.id.tv_help://帮助手册
			UIManager.switcher(fa, HelpActivity.class);
			break;
		case R.id.tv_tel:
			UIManager.switcher(fa, HotlineActivity.class);//客服热线
			break;
		case R.id.tv_invite:
			// Invite needs a logged-in current user; otherwise the login screen opens instead.
			if (BaseApplication.getInstance().getCurrentUser().isLogged()) {
				UIManager.switcher(fa, MyQrcodeActivity.class);//我要邀请
			} else {
				UIManager.switcher(fa, LoginActivity.class);
			}
			break;
		case R.id.tv_Strategy://投资策略
			UIManager.switcher(fa, InvestStrategyActvitity.class); 
			break;
		default:
			break;
		}
	}
	
	private Map<String, String> paraMap;

	private void update() {
		UpdateMgr.checkUpdate(fa, queue);
	}

	private SlidingMenu sm;
	
	private void initSlidScreen() {
		// The cast throws ClassCastException unless fa is a SlidingActivity.
		SlidingActivity sa = (SlidingActivity) fa;
		sm = sa.getSlidingMenu();
		// The secondary menu is set only when absent, so running findViews again keeps the
		// existing one.
		if (sm.getSecondaryMenu() == null) {
			sm.setSecondaryMenu(R.layout.fragment_container);
		}
		fa.findViewById(R.id.top_right_icon).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// The same button opens the secondary menu when it is hidden and returns
						// to the content when it is showing.
						if (!sm.isSecondaryMenuShowing()) {
							sm.showSecondaryMenu();
						} else {
							sm.showContent();
						}
					}
				});
	}

}
