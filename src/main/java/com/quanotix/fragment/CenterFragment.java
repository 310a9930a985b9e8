/*
 * Shows the signed-in user's account panel and sends its taps to account-setting screens.
 * findViews looks the views up on the host activity, setListener wires them, and initData switches
 * them between a logged-out state and one filled from BaseApplication's current user. initData
 * runs again when the "com.quanotix.refresh_user" broadcast arrives (registered in onAttach,
 * removed in onDetach) or when UserRefreshManager calls refresh. Logging out from this panel also
 * goes through the refresh callback.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanotix.BaseApplication;
import com.quanotix.activity.CreateGesturePasswordActivity;
import com.quanotix.activity.CreditSetActivity;
import com.quanotix.activity.LoginActivity;
import com.quanotix.activity.MailModificationActivity;
import com.quanotix.activity.MainActivity2;
import com.quanotix.activity.ModificationLoginPwdActivity;
import com.quanotix.activity.PhoneModificationActivity;
import com.quanotix.activity.UploadingIconActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.hf.OpenPayActivity;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.view.CircleImageView;
import com.veldeza.xhdc.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class CenterFragment extends BaseFragment implements View.OnClickListener,
		UserRefreshManager.Refresh {
	
	/**
	 * Host activity, captured in onAttach; every view lookup, screen launch and toast here goes
	 * through it.
	 */
	public FragmentActivity fa;
	public FragmentManager fm;

	private TextView user_name;// 个人姓名，电话等信息
	private TextView user_phone;// 个人姓名，电话等信息
	private TextView user_login;// 点击登陆
	private Button user_open;// 支付账户开通
	private Button center_exit;// 安全退出
	private CircleImageView user_head;// 用户头像
	private RelativeLayout center_bank_rel;// 绑定银行卡
	private RelativeLayout center_phone_rel;// 修改手机
	private RelativeLayout center_mail_rel;// 修改邮箱
	private RelativeLayout center_pwd_rel;// 登陆密码修改
	private RelativeLayout center_gesturepwd_rel;// 手势密码修改
	/**
	 * Views shown only while logged in and hidden otherwise; filled in findViews and walked by
	 * initData.
	 */
	private List<View> uiSwitchList;
	private User user;

	/**
	 * Re-verifies and redraws only if the current user is still logged in; for a logged-out user
	 * the broadcast leaves the panel unchanged.
	 */
	private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			User user = BaseApplication.getInstance().getCurrentUser();
			boolean isLogged = user.isLogged();
			if (isLogged) {
				UserRefreshManager.getInstance().loginVerify();
				initData();
			}
		}

	};

	@Override
	public void onAttach(Activity activity) {
		fa = (FragmentActivity) activity;
		fm = getFragmentManager();

		// Registered on the host activity, so onDetach must unregister it from the same activity
		// or the receiver outlives the fragment.
		IntentFilter filter = new IntentFilter("com.quanotix.refresh_user");
		getActivity().registerReceiver(mRefreshReceiver, filter);
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (getActivity() != null) {
			getActivity().unregisterReceiver(mRefreshReceiver);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_center_menu, container, false);
	}

	protected void findViews() {
		super.findViews();
		// Looked up on the activity rather than on the fragment's own view, so the layout from
		// onCreateView must already be in the activity's hierarchy when this runs.
		user_name = (TextView) fa.findViewById(R.id.user_name);
		user_phone = (TextView) fa.findViewById(R.id.user_phone);
		user_login = (TextView) fa.findViewById(R.id.user_login);
		user_open = (Button) fa.findViewById(R.id.user_open);
		center_exit = (Button) fa.findViewById(R.id.center_exit);
		user_head = (CircleImageView) fa.findViewById(R.id.user_head);
		center_bank_rel = (RelativeLayout) fa.findViewById(R.id.center_bank_rel);
		center_phone_rel = (RelativeLayout) fa.findViewById(R.id.center_phone_rel);
		center_mail_rel = (RelativeLayout) fa.findViewById(R.id.center_mail_rel);
		center_pwd_rel = (RelativeLayout) fa.findViewById(R.id.center_pwd_rel);
		center_gesturepwd_rel = (RelativeLayout) fa.findViewById(R.id.center_gesturepwd_rel);
		// These four are toggled together; user_login is toggled the opposite way, and initData
		// decides user_open again after its loop.
		uiSwitchList = new LinkedList<View>();
		uiSwitchList.add(user_name);
		uiSwitchList.add(user_phone);
		uiSwitchList.add(user_open);
		uiSwitchList.add(center_exit);
		// Registers for refresh callbacks; refresh below acts on codes -222, -111 and -1.
		UserRefreshManager.getInstance().addView(this);
	}

	protected void setListener() {
		super.setListener();
		user_open.setOnClickListener(this);
		center_exit.setOnClickListener(this);
		user_head.setOnClickListener(this);
		center_bank_rel.setOnClickListener(this);
		center_phone_rel.setOnClickListener(this);
		center_mail_rel.setOnClickListener(this);
		center_pwd_rel.setOnClickListener(this);
		center_gesturepwd_rel.setOnClickListener(this);
		user_login.setOnClickListener(this);
		// Uses uiSwitchList from findViews, so findViews must have run first.
		initData();
	}

	private void initData() {

		BaseApplication base = (BaseApplication) fa.getApplication();
		user = base.getCurrentUser();
		// Logged out: hide the account views, show the login prompt, and replace any loaded avatar
		// with the placeholder background.
		if (!user.isLogged()) {
			for (View view : uiSwitchList) {
				view.setVisibility(View.GONE);
			}
			user_login.setVisibility(View.VISIBLE);
			user_head.setImageBitmap(null);
			user_head.setBackgroundResource(R.drawable.menu_no_login_header);
		} else {
			for (View view : uiSwitchList) {
				view.setVisibility(View.VISIBLE);
			}
			user_login.setVisibility(View.GONE);
			// Runs after the loop above made user_open visible, so the account-open button stays
			// only when this flag is the string "false".
			if (user.getIsCreatePnrAccount().equals("false")) {
				user_open.setVisibility(View.VISIBLE);
			} else {
				user_open.setVisibility(View.GONE);
			}

			user_name.setText(user.getRealityName());
			user_phone.setText(user.getUserMobile());
			ImageManager.getInstance().displayImage(
					PersonUtils.getImgPath(user.getHeadImg()), user_head,
					ImageManager.getNewsHeadOptions());
		}
	}

	@Override
	public void onClick(View v) {
		// Every tap, including the login prompt, is dropped with a toast when offline, before any
		// login check.
		if (!DataHandler.isNetworkConnected(fa)) {
			ToastManager.showShort(fa, "请检查网络连接");
			return;
		}
		BaseApplication app = (BaseApplication) fa.getApplication();
		User user = app.getCurrentUser();
		// A logged-out user is sent to login whatever view was tapped, so the cases below run only
		// when logged in.
		if (!user.isLogged()) {
			UIManager.switcher(fa, LoginActivity.class);
		} else {

			switch (v.getId()) {
			case R.id.user_head:
				Intent intent = new Intent(fa, UploadingIconActivity.class);
				fa.startActivity(intent);
				fa.overridePendingTransition(R.anim.push_up_in,
						R.anim.push_up_out);
				break;
			case R.id.user_open:
				// 开通支付账户
				Intent itOpen = new Intent(fa, OpenPayActivity.class);
				startActivity(itOpen);
				break;

			case R.id.user_login:
				UIManager.switcher(fa, LoginActivity.class);
				break;
			case R.id.center_bank_rel:
				UIManager.switcher(fa, CreditSetActivity.class);
				break;
			case R.id.center_phone_rel:
				UIManager.switcher(fa, PhoneModificationActivity.class);
				break;
			case R.id.center_mail_rel:
				UIManager.switcher(fa, MailModificationActivity.class);
				break;
			case R.id.center_pwd_rel: // 登陆密码修改
				UIManager.switcher(fa, ModificationLoginPwdActivity.class);
				break;
			case R.id.center_gesturepwd_rel:
				Map<String, Object> p = new HashMap<String, Object>();
				p.put("resetHandPwd", "yes");
				p.put("istop", "yes");
				// Clears the application's lock-screen flag, then opens the gesture-password
				// screen with both parameters set to "yes".
				BaseApplication.getInstance().setLockScreen(false);
				UIManager.switcher(fa, CreateGesturePasswordActivity.class, p);
				break;
			case R.id.center_exit:
				// Clears stored user info, then sends -111 through UserRefreshManager; refresh
				// below handles -111 by re-running initData, which now shows the logged-out state.
				BaseApplication.getInstance().clearUserInfo();
				UserRefreshManager.getInstance().refresh(-111,
						"成功退出账号");
				Intent itLogin = new Intent(fa, LoginActivity.class);

				startActivity(itLogin);
				break;

			default:
				break;
			}

		}
	}

	@Override
	public void refresh(int error, String msg) {
		// -222 re-verifies, redraws and toasts msg only while still logged in; -111 and -1 redraw
		// in every case; other codes are ignored. After each redraw, a MainActivity2 host also
		// updates its user image.
		if (error == -222) {
			User user = BaseApplication.getInstance().getCurrentUser();
			boolean isLogged = user.isLogged();
			if (isLogged) {
				UserRefreshManager.getInstance().loginVerify();
				initData();
				ToastManager.showShort(fa, msg);

				if (fa instanceof MainActivity2) ((MainActivity2) fa).updateUserImg();
			}
		} else if (error == -111
				|| error == -1) {
			initData();
			if (fa instanceof MainActivity2) ((MainActivity2) fa).updateUserImg();
		}
	}

}
