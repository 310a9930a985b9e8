/*
 * Runs the side-menu hall: an account header with balance and credit figures, a set of entry icons
 * shown only when logged in, and a grid of feature shortcuts that the user can edit and that is
 * saved to a file. onStart builds the views once through initView, then reloads the grid list from
 * the saved file or from DataService defaults. initData redraws the header from BaseApplication's
 * current user when the views are first built, on every onResume and on some refresh codes.
 * Deleting a grid item with a long press, or taking the add screen's result, rewrites the saved
 * file. Most taps need a logged-in user; the refresh icon starts a manual verify whose outcome
 * refresh reports.
 */
package com.quanotix.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotix.BaseApplication;
import com.quanotix.activity.ActivitysActivity;
import com.quanotix.activity.AddFeaturesActivity;
import com.quanotix.activity.ApplyVIPActivity;
import com.quanotix.activity.CreditRatingActivity;
import com.quanotix.activity.LoginActivity;
import com.quanotix.activity.MoreActivity;
import com.quanotix.activity.MyInfoActivity;
import com.quanotix.activity.MyQrcodeActivity;
import com.quanotix.activity.ToolkitActivity;
import com.quanotix.activity.WebViewActivity;
import com.quanotix.activity.WithdrawCashActivity;
import com.quanotix.adapter.GridAdapter;
import com.quanotix.engine.DataService;
import com.quanotix.entity.GridEntity;
import com.quanotix.entity.User;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.utils.FileUtils;
import com.quanotix.view.CircleImageView;
import com.veldeza.xhdc.R;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CenterHallFragment extends Fragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, View.OnClickListener, UserRefreshManager.Refresh {
	private static final String TAG = "SlidingMenuFragment";
	/**
	 * File that the grid's GridEntity list is written to and read from through FileUtils.
	 */
	public static final String griddata = FileUtils.ROOTPATH
			+ "/sp2p/griddata.bat";
	public FragmentActivity fa;
	public FragmentManager fm;

	private GridAdapter adapter;
	private ArrayList<GridEntity> data = null;
	private GridView gridview;
	private CircleImageView mHeadImageView;
	private TextView btn_user_login;
	private ImageView ic_creditRating,tv_refresh,ic_qrcode,ic_calculator,ic_information;
	/**
	 * Set on the first onStart so initView, which creates data and the adapter, runs once per
	 * fragment instance.
	 */
	private boolean isInit;// 组件是否已初始化
	/**
	 * True from a tap on the refresh icon until the next refresh callback; it blocks repeat
	 * verifies and tells refresh to report the outcome.
	 */
	private boolean isManually;// 手动刷新
	private LinearLayout mllHead;

	private ImageView ic_vip_img;
	private ImageView ic_recharge;// 充值入口
	private ImageView ic_advance;// 提现入口
	private ImageView ic_creditLimit_apply;// 额度申请
	private List<View> uiSwitchList;

	private User user; // 用户信息

	/**
	 * Only asks UserRefreshManager to re-verify a logged-in user; it redraws nothing itself.
	 */
	private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			User user = BaseApplication.getInstance().getCurrentUser();
			boolean isLogged = user.isLogged();
			if (isLogged) {
				UserRefreshManager.getInstance().loginVerify();
			}
		}

	};

	@Override
	public void onAttach(Activity activity) {
		Log.d(TAG, "#########onAttach##########");
		fa = (FragmentActivity) activity;
		fm = getFragmentManager();
		super.onAttach(activity);

		IntentFilter filter = new IntentFilter("com.quanotix.refresh_user");
		getActivity().registerReceiver(mRefreshReceiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "########onCreateView###########");
		return inflater.inflate(R.layout.layout_menu, container, false);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (getActivity() != null) {
			getActivity().unregisterReceiver(mRefreshReceiver);
		}
	}

	@Override
	public void onStart() {
		Log.d(TAG, "########onStart###########");
		super.onStart();
		// initView must come before the reload below, since it creates data and the addAll calls
		// need it.
		if (!isInit) {
			isInit = true;
			initView();
		}
		boolean isUpdateDataService = true;
		if (data != null) {
			data.clear();
		}
		ArrayList<GridEntity> local_data = (ArrayList<GridEntity>) FileUtils
				.readObjectFile(griddata);
		// Total number of children across all DataService.children groups, used to notice when the
		// defined feature set has changed.
		int childCount = 0;
		for (int i = 0; i < DataService.children.length; i++) {
			childCount += DataService.children[i].length;
		}

		SharedPreferences pref = fa.getSharedPreferences("countOfChild",
				Context.MODE_PRIVATE);
		// The previous total is read before the current one is stored, so each start compares
		// against the last start; on a first run the stored value defaults to 0.
		int preCount = pref.getInt("count", 0);
		pref.edit().putInt("count", childCount).commit();

		if (preCount == childCount) {
			isUpdateDataService = false;
		}

		// The saved grid is reused only if the file exists and the total is unchanged. Otherwise
		// the file is deleted, rebuilt from DataService.getGridItemData and saved. For example, a
		// stored count of 12 against a current total of 14 discards the saved grid.
		if (local_data != null && isUpdateDataService == false) {
			data.addAll(local_data);
		} else {
			new File(griddata).delete();
			ArrayList<GridEntity> default_data = DataService.getGridItemData();
			FileUtils.saveFile(default_data, griddata);
			data.addAll(default_data);
		}

		// Redraws the grid from the refilled list.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 初始化组件信息
	 */
	private void initView() {

		mllHead = (LinearLayout) fa.findViewById(R.id.ll_head);
		UIManager.getScreenWidth(fa);
		ic_qrcode = (ImageView) fa.findViewById(R.id.ic_qrcode);
		ic_qrcode.setOnClickListener(this);
		ic_calculator  = (ImageView) fa.findViewById(R.id.ic_calculator);
		ic_calculator.setOnClickListener(this);
		
		ic_information  = (ImageView) fa.findViewById(R.id.ic_information);
		ic_information.setOnClickListener(this);
		mHeadImageView = (CircleImageView) fa.findViewById(R.id.btn_user_head);
		mHeadImageView.setOnClickListener(this);
		btn_user_login = (TextView) fa.findViewById(R.id.btn_user_login);
		ic_creditRating = (ImageView) fa.findViewById(R.id.ic_creditRating);
		fa.findViewById(R.id.ic_activitys).setOnClickListener(this);
		tv_refresh = (ImageView) fa.findViewById(R.id.tv_refresh);
		tv_refresh.setOnClickListener(this);
		tv_refresh.clearAnimation();

		ic_vip_img = (ImageView) fa.findViewById(R.id.ic_vip_img);
		ic_vip_img.setOnClickListener(this);
		ic_recharge = (ImageView) fa.findViewById(R.id.ic_recharge);
		ic_recharge.setOnClickListener(this);
		ic_advance = (ImageView) fa.findViewById(R.id.ic_advance);
		ic_advance.setOnClickListener(this);
		ic_creditLimit_apply = (ImageView) fa.findViewById(R.id.ic_creditLimit_apply);
		ic_creditLimit_apply.setOnClickListener(this);
		// Views shown only while logged in; initData never toggles the head layout or the grid.
		uiSwitchList = new LinkedList<View>();

		/**
		 * 勋章相关
		 */
		uiSwitchList.add(ic_creditRating);
		uiSwitchList.add(tv_refresh);

		uiSwitchList.add(ic_vip_img);

		/**
		 * 充值提现 额度
		 */
		uiSwitchList.add(ic_recharge);
		uiSwitchList.add(ic_advance);
		uiSwitchList.add(ic_creditLimit_apply);
		// 分割线
		uiSwitchList.add(fa.findViewById(R.id.ic_amount_mc));
		uiSwitchList.add(fa.findViewById(R.id.ic_amount_line));
		// 咨询公告标题
		TextView ic_activitys_title = (TextView) fa
				.findViewById(R.id.ic_activitys_title);
		ic_activitys_title.setText(Html
				.fromHtml("<font color=#Fe8c19><u>咨询公告</u></font>"));

		data = new ArrayList<>();
		gridview = (GridView) fa.findViewById(R.id.gridview);

		adapter = new GridAdapter(fa, data);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
		gridview.setOnItemLongClickListener(this);

		// initData uses uiSwitchList and the views found above, so it runs last here.
		initData();
		// 注册更新资金监听
		UserRefreshManager.getInstance().addView(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		initData();
	}

	/**
	 * 填充默认数据
	 */

	void initData() {
		BaseApplication base = (BaseApplication) fa.getApplication();// 获取已经登陆的用户信息
		user = base.getCurrentUser();
		// Logged out: the header shows the login prompt and placeholder avatar, the credit-limit
		// label loses its value, and every login-only view is hidden.
		if (!user.isLogged()) {// 没有登陆
			btn_user_login.setText(fa.getString(R.string.tv_menu_head));
			mHeadImageView.setImageResource(R.drawable.menu_no_login_header);
			((TextView) fa.findViewById(R.id.ic_creditLimit)).setText(fa
					.getString(R.string.tv_xingyongedu));
			for (View view : uiSwitchList) {
				view.setVisibility(View.GONE);
			}
		} else {
			for (View view : uiSwitchList) {
				view.setVisibility(View.VISIBLE);
			}
			btn_user_login.setText(user.getUsername());
			ic_vip_img.setImageResource(PersonUtils.getIsVipIcon(user.getVipStatus()));
			ImageManager.getInstance().displayImage(
					PersonUtils.getImgPath(user.getHeadImg()), mHeadImageView,
					ImageManager.getNewsHeadOptions());
			
			// Builds two HTML lines, total amount then available balance, each a grey label and a
			// red value from PersonUtils.gethtmlText; the two &#160; after the first value pad it.
			String labelColor="#CDCDCD",valueColor="#e34f4f",
					amountText = PersonUtils.gethtmlText(labelColor,fa.getString(R.string.tv_amount_total), valueColor, getAmountFromat(user.getAccountAmount())+"&#160;&#160;")+ "<br/>"+PersonUtils.gethtmlText(labelColor,fa.getString(R.string.tv_amount_balance), valueColor, getAmountFromat(user.getAvailableBalance()));

			((TextView) fa.findViewById(R.id.ic_amount))
					.setText(Html
							.fromHtml(amountText));
			ic_creditLimit_apply.setVisibility(View.VISIBLE);
			ImageManager.getInstance().displayImage(
					PersonUtils.getImgPath(user.getCreditRating()), ic_creditRating,
					ImageManager.getNewsHeadOptions());
			// The credit limit is shown as received, not passed through getAmountFromat, after
			// four non-breaking spaces.
			String color = "#CDCDCD", creditLimitText = PersonUtils
					.gethtmlText(
							color,
							fa.getString(R.string.tv_xingyongedu),
							"#e34f4f",
							"&#160;&#160;&#160;&#160;"+ user.getCreditLimit());
			((TextView) fa.findViewById(R.id.ic_creditLimit))
					.setText(Html.fromHtml(creditLimitText));
		}
	}

	/**
	 * 格式化金额
	 * 
	 * @param v
	 * @return
	 */
	public String getAmountFromat(double v) {
		// The pattern gives exactly two decimals and no grouping separators; FLOOR rounds down
		// toward negative infinity instead of to nearest.
		DecimalFormat df = new DecimalFormat("###########0.00");
		df.setMaximumFractionDigits(2);
		df.setGroupingSize(0);
		df.setRoundingMode(RoundingMode.FLOOR);
		// Checked largest first: values of at least 100000000 are scaled to 亿, values of at least
		// 10000 to 万. For example, 123456 becomes 12.3456 and is floored to "12.34万"; 250000000
		// gives "2.50亿"; 5.678 stays unscaled as "5.67".
		if (v >= 100000000) {
			v = v * 0.00000001;
			return df.format(v) + "亿";
		}
		if (v >= 10000) {
			v = v / 10000D;
			return df.format(v) + "万";
		}
		return df.format(v);
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> arg0, final View arg1,
			final int position, final long arg3) {
		// Deletes only positions backed by a data entry; returning true consumes the long press so
		// onItemClick does not also fire.
		if (position <= data.size() - 1 && data.size() > 0) {
			showItemLongClick(position);
		}
		return true;
	}

	void showItemLongClick(final int position) {
		ToastManager.showShort(getActivity(), "长按删除");
		clickDeleteItem(position);
	}

	/**
	 * Updates the list, the on-screen grid and the saved file together so the file matches what is
	 * shown.
	 */
	void clickDeleteItem(final int position) {
		if (data != null) {
			data.remove(position);
			adapter.notifyDataSetChanged();
			FileUtils.saveFile(data, griddata);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {

		// An entry's group_id and cls_id index DataService.classes to choose the screen; any
		// position past the last entry opens AddFeaturesActivity with the current list.
		if (position <= data.size() - 1) {
			UIManager.switcher(
					fa,
					DataService.classes[data.get(position).group_id][data.get(
							position).cls_id]);
		} else {// 增加
			Intent i = new Intent(fa, AddFeaturesActivity.class);
			i.putExtra("data", data);
			startActivityForResult(i, 1001);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Result code 1002 replaces the whole list with the returned "data" extra and saves it.
		// requestCode is not checked, and other result codes leave the grid unchanged.
		if (resultCode == 1002) {
			if (intent != null) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					data.clear();
					data.addAll((ArrayList<GridEntity>) bundle.get("data"));
					adapter.notifyDataSetChanged();
					FileUtils.saveFile(data, griddata);
				}
			}
			Log.d(null, "##############result--data=" + data);
		}
		Log.d(null, "##############result--data=" + data + ";;resultCode="
				+ resultCode);
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onClick(View v) {
		// The activities and information entries open without a login check; every other tap sends
		// a logged-out user to login.
		if (v.getId() == R.id.ic_activitys) {
			UIManager.switcher(fa, ActivitysActivity.class);
		}else if(v.getId() == R.id.ic_information){
			startActivity(new Intent(getActivity(),
					MoreActivity.class));
		}
		else {
			BaseApplication app = (BaseApplication) fa.getApplication();
			User user = app.getCurrentUser();
			if (!user.isLogged()) {
				UIManager.switcher(fa, LoginActivity.class);
			} else {
				switch (v.getId()) {
				case R.id.btn_user_head:
					startActivity(new Intent(getActivity(),
							MyInfoActivity.class));
					break;
				case R.id.ic_qrcode:
					startActivity(new Intent(getActivity(),
							MyQrcodeActivity.class));
					break;

				case R.id.tv_refresh:
					// Ignored while a manual verify is pending; otherwise starts
					// UserRefreshManager.loginVerify and plays the loading animation on the icon
					// with linear timing.
					if (!isManually) {
						isManually = true;
						UserRefreshManager.getInstance().loginVerify();
						Animation operatingAnim = AnimationUtils.loadAnimation(fa,
								R.anim.update_loading_progressbar_anim);
						LinearInterpolator lir = new LinearInterpolator();
						operatingAnim.setInterpolator(lir);
						tv_refresh.startAnimation(operatingAnim);
					}
					break;
				case R.id.ic_vip_img:
					startActivity(new Intent(getActivity(),
							ApplyVIPActivity.class));
					break;
				case R.id.ic_recharge:
					startActivity(new Intent(getActivity(), WebViewActivity.class));
					break;
				case R.id.ic_advance:
					startActivity(new Intent(getActivity(),
							WithdrawCashActivity.class));
					break;
				case R.id.ic_creditLimit_apply:
					startActivity(new Intent(getActivity(),
							CreditRatingActivity.class));
					break;
				case R.id.ic_calculator:
					startActivity(new Intent(getActivity(),
							ToolkitActivity.class));
					break;
				default:
					break;
				}
			}
		}

	}

	@Override
	public void refresh(int error, String msg) {
		// -1 and -111 redraw the header; these are separate ifs, so a pending manual refresh is
		// still reported below for any code.
		if (error == -1) {
			initData();
		}
		if (error == -111) {
			initData();
		}
		// Only a tap on the refresh icon leads to a message: -1 confirms the update, -2 and -4
		// raise the login-expired dialog, and any other code shows msg as a toast.
		if (isManually) {// 手动更新
			isManually = false;
			if (error == -1) {
				Toast.makeText(fa, "已更新至最新数据", Toast.LENGTH_SHORT).show();
			} else if (error == -2
					|| error == -4) {
				UIManager.getLoginDialog(fa, R.string.please_login_expired);
			} else {
				Toast.makeText(fa, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
