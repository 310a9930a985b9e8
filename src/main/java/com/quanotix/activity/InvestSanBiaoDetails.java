/*
 * Shows the details of one loan listing. onCreate binds the views, reads borrowId from the intent
 * extras and calls setRequest, whose Volley listener hands a successful reply to initData.
 * initData fills the views from mData, animates the arc and may start a countdown that ticks once
 * per second. A pull-down refresh reissues setRequest, and so does onResume after a visit to the
 * bid screen. mData is shared by initData and onClick, and the click listeners for the bid, phone
 * and tab views are attached only at the end of initData, so those clicks work only after a reply
 * has been loaded.
 */
package com.quanotix.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.circle.ArcProgress;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshScrollView;
import com.veldeza.xhdc.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 散标投资的标的详情
 *
 */
@SuppressLint({"HandlerLeak", "SimpleDateFormat"})
public class InvestSanBiaoDetails extends BaseActivity implements View.OnClickListener {

	private LinearLayout top_left_ll;
	private TextView invest_title, invest_arc, // 年化收益
			invest_no, invest_schedules,// 进度
			invest_detail_minmoney,// 起投金额
			invest_detail_deadline,// 投资期限
			invest_detail_deadline_tv,// 后缀 月/次
			invest_detail_repay_type,// 还款方式

			invest_detail_times,// 剩余时间
			invest_detail_residue_money, invest_detail_phone, invest_detail_money;

	private TextView sb_borrow_use, sb_borrow_info, sb_borrow_bid, sb_borrow_use_tv, sb_borrow_info_tv, sb_borrow_bid_tv;

	private ArcProgress arc_progress;
	private Button invest_bid;// 立即参与

	// Flat map of the detail reply, built by JSONManager in initData. onClick reads fields from it
	// and also passes it whole to other screens.
	private Map<String, Object> mData;
	private PullToRefreshScrollView mainLayout;
	private RequestQueue queue;
	// Formats the pull-to-refresh "last updated" label as month-day hour:minute.
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private RelativeLayout invest_detail_times_rel, sb_borrow_use_rel, sb_borrow_info_rel, sb_borrow_bid_rel;
	// Comes from the launching intent's extras and is the empty string when the intent has none.
	// setRequest sends it as text, so a missing key goes out as "null".
	Object borrowId = null;
	// Whole-number progress percentage. At 100 the bid button is hidden, and at or above the arc's
	// max the countdown row is hidden.
	int schedule = 0;
	// Two decimals for money and rates, e.g. 1234.5 becomes 1234.50. The leading 0 keeps 0.5 as
	// 0.50.
	DecimalFormat df = new DecimalFormat("###########0.00");
	// One decimal for progress, e.g. 33.333 becomes 33.3.
	DecimalFormat scheduleFormat = new DecimalFormat("###########0.0");
	private String borrowDetails;
	ObjectAnimator anim;
	// 是否是再次获取数据
	private boolean isUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invest_container);
		// initview must run before setRequest, because setRequest uses the queue and borrowId that
		// initview sets.
		initview();
		setRequest();

	}

	private void initview() {
		// This activity owns the queue and stops it in onDestroy.
		queue = Volley.newRequestQueue(this);
		mainLayout = (PullToRefreshScrollView) findViewById(R.id.investxh_container);
		mainLayout.setVisibility(View.VISIBLE);
		mainLayout.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Pulling down reloads the details; pulling up does nothing.
		mainLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				setRequest();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}
		});

		// The detail layout is inflated into the scroll view before the findViewById calls below,
		// so its ids can be resolved.
		View.inflate(this, R.layout.view_invest_detail, mainLayout.getRefreshableView());
		// 返回键
		top_left_ll = (LinearLayout) findViewById(R.id.top_left_ll);
		top_left_ll.setOnClickListener(this);
		// 标题
		invest_title = (TextView) findViewById(R.id.invest_title);
		invest_no = (TextView) findViewById(R.id.invest_no);
		invest_arc = (TextView) findViewById(R.id.invest_arc);
		invest_schedules = (TextView) findViewById(R.id.invest_schedules);
		invest_detail_minmoney = (TextView) findViewById(R.id.invest_detail_minmoney);
		invest_detail_deadline = (TextView) findViewById(R.id.invest_detail_deadline);
		invest_detail_deadline_tv = (TextView) findViewById(R.id.invest_detail_deadline_tv);
		invest_detail_repay_type = (TextView) findViewById(R.id.invest_detail_repay_type);
		invest_detail_times = (TextView) findViewById(R.id.invest_detail_times);
		invest_detail_residue_money = (TextView) findViewById(R.id.invest_detail_residue_money);
		invest_detail_phone = (TextView) findViewById(R.id.invest_detail_phone);
		invest_detail_money = (TextView) findViewById(R.id.invest_detail_money);// 融资总额

		sb_borrow_bid_tv = (TextView) findViewById(R.id.sb_borrow_bid_tv);
		// 借款用途
		sb_borrow_use = (TextView) findViewById(R.id.sb_borrow_use);
		sb_borrow_info = (TextView) findViewById(R.id.sb_borrow_info);
		sb_borrow_bid = (TextView) findViewById(R.id.sb_borrow_bid);

		sb_borrow_use_tv = (TextView) findViewById(R.id.sb_borrow_use_tv);
		sb_borrow_info_tv = (TextView) findViewById(R.id.sb_borrow_info_tv);

		arc_progress = (ArcProgress) findViewById(R.id.arc_progress);

		// 立即参与投资
		invest_bid = (Button) findViewById(R.id.invest_bid);

		invest_detail_times_rel = (RelativeLayout) findViewById(R.id.invest_detail_times_rel);
		sb_borrow_use_rel = (RelativeLayout) findViewById(R.id.sb_borrow_use_rel);
		sb_borrow_info_rel = (RelativeLayout) findViewById(R.id.sb_borrow_info_rel);
		sb_borrow_bid_rel = (RelativeLayout) findViewById(R.id.sb_borrow_bid_rel);

		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			borrowId = bundle.get("borrowId");
		} else {
			borrowId = "";
		}
	}

	@Override
	protected void onResume() {
		// Reloads only when the user went to the bid screen from here and DataHandler.update is
		// set. Clearing isUpdate first also lets initData animate the arc again.
		if (DataHandler.update && isUpdate) {
			isUpdate = false;
			DataHandler.homeUpdate = false;
			setRequest();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatchers so no further requests are processed, and cancels the
		// countdown if one was started.
		queue.stop();
		if (timer != null) {
			timer.cancel();
		}
	}

	/** 请求标的详情数据 **/
	public void setRequest() {
		// Builds DataHandler's parameters for request code "11", then adds the listing id and the
		// current user's id.
		Map<String, String> p = DataHandler.getParameters("11");
		p.put("borrowId", borrowId + "");
		p.put("userId", BaseApplication.getInstance().getCurrentUser().getId() + "");
		// When offline, no request is sent. The pull-down is closed without updating its label and
		// a toast is shown.
		if (!DataHandler.isNetworkConnected(this)) {
			resetPullDownView(false);
			ToastManager.showShort(fa, "请检查网络连接");
		} else {
			JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(p), null, initListen,
					DataHandler.getErrorListener(this));
			queue.add(request);
		}

	}

	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			// An error code of -2 shows the login-expired dialog and -1 goes to initData. Any
			// other code shows the reply's message. Both non-success branches close the pull-down
			// without updating its label.
			if (JSONManager.getError(jobj) == -2) {
				UIManager.getLoginDialog(InvestSanBiaoDetails.this, R.string.please_login_expired);
				resetPullDownView(false);
			} else if (JSONManager.getError(jobj) == -1) {
				initData(jobj);
			} else {
				Toast.makeText(InvestSanBiaoDetails.this, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
				resetPullDownView(false);
			}
		}

	};

	protected void initData(JSONObject jobj) {
		System.out.println("详情数据： " + jobj);
		mData = JSONManager.getMapForJson(jobj);
		// Copies the "borrowid" value, as text, under the key "borrowId", so the map carries both
		// spellings when it is forwarded.
		mData.put("borrowId", mData.get("borrowid").toString());
		JSONManager.setMapDef(mData, "CBOAuditDetails", "满标后审核借款人全部资料，全部资料审核通过开始放款，未通过不放款。");
		invest_title.setText(mData.get("borrowTitle").toString());
		invest_no.setText(getText(R.string.invest_desc_bianhao) + mData.get("no").toString());
		schedule = PersonUtils.getSchedule(mData.get("schedules").toString());
		// At 100 the integer is shown, e.g. "100%", and the bid button is hidden. Otherwise the
		// raw value gets one decimal, e.g. "45.678" shows "45.7%". If parsing fails, the integer
		// is used instead.
		try {
			if (schedule == 100) {
				invest_schedules.setText(schedule + "%");
				invest_bid.setVisibility(View.GONE);
			} else {
				invest_schedules.setText(scheduleFormat.format(Double.parseDouble(mData.get("schedules").toString())) + "%");
			}
		} catch (Exception e) {
			invest_schedules.setText(schedule + "%");
		}
		invest_detail_phone.setText(mData.get("telephone").toString());
		try {
			// Amounts are read from the JSON reply itself rather than from mData. Remaining =
			// borrowAmount − hasInvestedAmount, e.g. 10000 − 2500 shows "7500.00元". A
			// JSONException here leaves the remaining views unchanged.
			invest_detail_money.setText("融资总额：" + df.format(jobj.getDouble("borrowAmount")) + "元");
			invest_detail_minmoney.setText(df.format(jobj.getDouble("minInvestAmount")) + "");

			double sy_money = jobj.getDouble("borrowAmount") - jobj.getDouble("hasInvestedAmount");

			invest_detail_residue_money.setText(df.format(sy_money) + "元");

		} catch (JSONException e) {

			e.printStackTrace();
		}

		// 还款方式
		invest_detail_repay_type.setText(mData.get("paymentMode").toString());

		// Shows the period with a unit suffix from PersonUtils.getTimeUnit. If periodUnit is
		// absent or not an Integer, the cast throws, so deadline is shown instead and the suffix
		// is hidden.
		try {
			invest_detail_deadline.setText(mData.get("period").toString());
			int periodUnit = (Integer) mData.get("periodUnit");
			invest_detail_deadline_tv.setText(PersonUtils.getTimeUnit(periodUnit, this) + "");
		} catch (Exception e) {
			e.printStackTrace();
			invest_detail_deadline.setText(mData.get("deadline").toString());
			invest_detail_deadline_tv.setVisibility(View.GONE);
		}

		// 年化收益
		final String apr = df.format(Double.parseDouble(mData.get("annualRate").toString())) ;
		invest_arc.setText(apr);
		// 投标记录次数

		sb_borrow_bid_tv.setText("投标记录 (" + mData.get("investCount").toString() + ")次");

		int stutus = (Integer) mData.get("borrowStatus");
		boolean hideLeftTime = false;

		// The countdown is hidden when progress has reached the arc's max or borrowStatus is above
		// 3. Otherwise dateHandler starts it.
		if (schedule >= arc_progress.getMax() || stutus > 3) {
			hideLeftTime = true;
		}

		if (hideLeftTime) {
			invest_detail_times_rel.setVisibility(View.GONE);
		} else {

			dateHandler();
		}
		// The arc animates from 0 after a 500 ms delay only when progress is positive and the bid
		// screen has not been opened since the last reload. Otherwise it is set straight to 0.
		if (schedule > 0 && !isUpdate) {
			arc_progress.postDelayed(new Runnable() {
				@Override
				public void run() {
					setPro(schedule);
				}
			}, 500);
		} else {
			arc_progress.setProgress(0);
		}
		// Stamps the refresh label. The click listeners are wired only here, so those views
		// respond only after a successful load; later calls assign the same listener again.
		resetPullDownView(true);
		setlistener();
	}

	void setPro(int progress) {
		if (anim != null) {
			anim = null;
		}
		// ObjectAnimator calls arc_progress.setProgress with values from 0 up to progress over
		// 2500 ms, slow at both ends.
		anim = ObjectAnimator.ofInt(arc_progress, "progress", 0, progress);
		anim.setDuration(2500);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.start();
	}

	private void setlistener() {
		super.setListener();
		invest_bid.setOnClickListener(this);
		invest_detail_phone.setOnClickListener(this);

		sb_borrow_use_rel.setOnClickListener(this);
		sb_borrow_info_rel.setOnClickListener(this);
		sb_borrow_bid_rel.setOnClickListener(this);
	}

	// Seconds left until remainTime. Each countdown tick counts it down by one.
	private long daterange;
	private Date remainDate;
	private Handler handler;
	private Timer timer;

	/** 倒计时的计算方法 **/
	private void dateHandler() {
		// The countdown is set up only once per activity. Later reloads keep the running timer and
		// do not parse remainTime again.
		if (timer == null) {

			Calendar cal = Calendar.getInstance();
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// If parsing fails, remainDate stays null and the timer still starts with
				// daterange 0, so the first tick shows the overdue text and cancels the timer.
				remainDate = sdf.parse(mData.get("remainTime").toString());
			} catch (Exception e) {
			}
			Date curDate = new Date();

			if (remainDate != null) {
				cal.setTime(curDate);
				Date now = cal.getTime();

				cal.setTime(remainDate);
				Date end = cal.getTime();
				// The millisecond difference is truncated to whole seconds, e.g. 90,500 ms becomes
				// 90.
				daterange = (long) ((end.getTime() - now.getTime()) * 0.001);
				// When the end time has already passed, the overdue text is shown, the bid button
				// is hidden and no timer is started.
				if (daterange <= 0) {// 时间已过
					invest_detail_times.setText(getString(R.string.overdue));
					invest_bid.setVisibility(View.GONE);
					return;
				}
			}
			// The Handler is created on the main thread, so handleMessage updates views there
			// while the Timer runs on its own thread.
			handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					if (daterange <= 0) {
						invest_bid.setVisibility(View.GONE);
						invest_detail_times.setText(getString(R.string.overdue));
						timer.cancel();
					} else {
						// Splits the seconds into days, hours, minutes and seconds, e.g. 90061
						// gives day 1, hour 25 % 24 = 1, minute 1501 % 60 = 1 and second 1, shown
						// as 1天1时1分1秒.
						long day = daterange / (60 * 60 * 24);
						long minute = (daterange / 60) % 60;
						long hour = (daterange / 3600) % 24;
						long seconds = daterange % 60;

						String v = day + "天" + hour + "时" + minute + "分" + seconds + "秒";
						invest_detail_times.setText(v);
						daterange--;
					}

				}
			};

			timer = new Timer();
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					Message msg = handler.obtainMessage();
					handler.sendMessage(msg);
				}
			};
			// The first tick fires at once and then every 1000 ms; each tick only posts a message
			// to the handler.
			timer.schedule(timerTask, 0, 1000);
		}

	}

	@Override
	public void onClick(View v) {
		Intent it = null;
		BaseApplication app = BaseApplication.getInstance();
		User user = app.getCurrentUser();
		boolean isLogged = user.isLogged();
		switch (v.getId()) {
		case R.id.top_left_ll:
			finish();
			break;

		case R.id.invest_bid:
			// When logged out, the login dialog is shown. When logged in, "updateTpe" = "sb" is
			// added to the shared mData before it goes to the bid screen, and both flags are set
			// so onResume reloads on return.
			if (!isLogged) {
				UIManager.getLoginDialog(InvestSanBiaoDetails.this, R.string.please_login);
			} else {
				mData.put("updateTpe", "sb");
				UIManager.switcher(this, InvestBidActivity.class, mData);
				isUpdate = true;
				DataHandler.homeUpdate = true;
			}
			break;

		case R.id.sb_borrow_use_rel:// 借款用途
			// A value whose text is "null" counts as absent, so a toast is shown instead of the
			// dialog.
			borrowDetails = mData.get("borrowDetails").toString();
			if (borrowDetails != null && !borrowDetails.equals("null")) {
				UIManager.getInvestDetailDialog(InvestSanBiaoDetails.this, borrowDetails).show();
			} else {
				ToastManager.showShort(InvestSanBiaoDetails.this, "暂无借款用途");
			}
			// Each tab case highlights its own icon and label and resets the other two.
			sb_borrow_use.setBackgroundResource(R.drawable.detail_info_press);
			sb_borrow_info.setBackgroundResource(R.drawable.detail_borrowpeople_info_nomal);
			sb_borrow_bid.setBackgroundResource(R.drawable.detail_bidreco_nomal);

			sb_borrow_use_tv.setTextColor(getResources().getColor(R.color.title_color));
			sb_borrow_info_tv.setTextColor(getResources().getColor(R.color.text_gray_normal));
			sb_borrow_bid_tv.setTextColor(getResources().getColor(R.color.text_gray_normal));
			break;

		case R.id.sb_borrow_info_rel:// 借款人信息

			// Only these nine borrower fields are copied into a fresh map for the borrower-info
			// screen.
			Map<String, Object> mBorrowInfo = new HashMap<String, Object>();
			mBorrowInfo.put("bidRealityName", mData.get("bidRealityName"));
			mBorrowInfo.put("bidAge", mData.get("bidAge"));
			mBorrowInfo.put("bidSex", mData.get("bidSex"));
			mBorrowInfo.put("bidIdNumber", mData.get("bidIdNumber"));
			mBorrowInfo.put("bidMonthAmount", mData.get("bidMonthAmount"));
			mBorrowInfo.put("bidWork", mData.get("bidWork"));
			mBorrowInfo.put("bidHouse", mData.get("bidHouse"));
			mBorrowInfo.put("bidCar", mData.get("bidCar"));
			mBorrowInfo.put("bidCredit", mData.get("bidCredit"));

			UIManager.switcher(this, InvestBorrowInfoAct.class, mBorrowInfo);
			sb_borrow_use.setBackgroundResource(R.drawable.detail_info_normal);
			sb_borrow_info.setBackgroundResource(R.drawable.detail_borrowpeople_info_press);
			sb_borrow_bid.setBackgroundResource(R.drawable.detail_bidreco_nomal);

			sb_borrow_use_tv.setTextColor(getResources().getColor(R.color.text_gray_normal));
			sb_borrow_info_tv.setTextColor(getResources().getColor(R.color.title_color));
			sb_borrow_bid_tv.setTextColor(getResources().getColor(R.color.text_gray_normal));
			break;

		case R.id.sb_borrow_bid_rel:// 投标记录
			UIManager.switcher(InvestSanBiaoDetails.this, BorrowerRecordBidActivity.class, mData);
			sb_borrow_use.setBackgroundResource(R.drawable.detail_info_normal);
			sb_borrow_info.setBackgroundResource(R.drawable.detail_borrowpeople_info_nomal);
			sb_borrow_bid.setBackgroundResource(R.drawable.detail_bidreco_press);

			sb_borrow_use_tv.setTextColor(getResources().getColor(R.color.text_gray_normal));
			sb_borrow_info_tv.setTextColor(getResources().getColor(R.color.text_gray_normal));
			sb_borrow_bid_tv.setTextColor(getResources().getColor(R.color.title_color));
			break;

		case R.id.invest_detail_phone:// 跳入手机拨号界面
			it = new Intent();

			it.setAction(Intent.ACTION_DIAL);
			// The dialer opens only when the shown number has more than 5 characters. ACTION_DIAL
			// fills in the number without placing the call.
			if (invest_detail_phone.getText().length() > 5) {
				it.setData(Uri.parse("tel:" + invest_detail_phone.getText().toString()));
				startActivity(it);
			}
			break;

		}
	}

	// Always ends the pull-down; the "last updated" label changes only when updateTime is true, as
	// it is after a successful load.
	private void resetPullDownView(boolean updateTime) {
		mainLayout.onPullDownRefreshComplete();
		if (updateTime) {
			mainLayout.setLastUpdatedLabel(mDateFormat.format(new Date()));
		}
	}
}
