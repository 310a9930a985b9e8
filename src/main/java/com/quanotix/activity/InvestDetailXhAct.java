/*
 * Shows the details of one loan listing and counts down the time left to invest in it. Startup
 * reads a page type from the launching intent, relabels the bid button by it, then sends a Volley
 * request; the success listener parses the reply into mData and fills every view from it. For a
 * listing still open, a java.util.Timer ticks once a second into a Handler, so the countdown text
 * changes on the main thread. The click handlers pass mData on to the bid and bid record screens.
 * Opening the bid screen sets isUpdate, so onResume reloads the data when the shared
 * DataHandler.update flag is also set.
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
import com.veldeza.xhdc.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标的详情
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class InvestDetailXhAct extends BaseActivity implements View.OnClickListener {

	/** 标的标题 */
	private TextView invest_title;
	/** 标的编号 */
	private TextView invest_no;
	/** 还款方式 */
	private TextView invest_detail_repay_type;
	/** 借款期限 */
	private TextView invest_detail_deadline;
	// Unit label beside the loan term; it is hidden when "periodUnit" cannot be read as an
	// Integer.
	private TextView invest_detail_deadline_tv;

	/** 招标总额 */
	private TextView invest_detail_money;
	/** 招标剩余金额 */
	private TextView invest_detail_residue_money;
	/** 最小投资金额 */
	private TextView invest_detail_minmoney;
	/** 年化利率 */
	private TextView invest_arc;
	/** 圈状--进度 */
	private TextView invest_schedules;
	/** 圆形进度 */
	private ArcProgress arc_progress;
	/** 剩余时间 */
	private TextView invest_detail_times;
	// Countdown row; hidden when the listing is fully funded, its status is above 3, or the page
	// type is PAGE_TYPE_BORROW_REVIEW.
	private RelativeLayout invest_detail_times_rel;
	/** 联系电话 */
	private TextView invest_detail_phone;
	/** 投标 */
	private Button invest_bid;
	/** 其他 */
	private RelativeLayout xh_borrow_use_rel;
	private RelativeLayout xh_borrow_bid_rel;
	private TextView xh_borrow_use, xh_borrow_bid;
	private TextView xh_borrow_use_tv, xh_borrow_bid_tv;
	// handler
	private Handler handler;
	// Started at most once per activity by dateHandler and cancelled in onDestroy or when the
	// countdown reaches zero.
	private Timer timer;
	// Seconds left until remainDate; the handler shows it and then decrements it by one on each
	// tick.
	private long daterange;
	private Date remainDate;
	// Parsed reply of the detail request; stays null until the first successful response and is
	// handed to the next screens as is.
	private Map<String, Object> mData;
	private RequestQueue queue;
	private String borrowDetails;

	/** 头部的ll */
	private LinearLayout top_left_ll;

	// Falls back to 0, which is PAGE_TYPE_DEFAULT, when the intent has no extras or no "page_type"
	// key.
	private int pageType;

	public static final String PAGE_TYPE = "page_type";
	/** 默认类型 ： 有详情、详情展示--有投资列表、投标安排 */
	public static final int PAGE_TYPE_DEFAULT = 0;
	/** 借款人审核 ：有详情、资料、借款审核 */
	public static final int PAGE_TYPE_BORROW_REVIEW = 1;
	/** 借款人资料 ：有详情、已发布的借款详情--资料 */
	public static final int PAGE_TYPE_BORROW_DATA = 2;
	/** 借款人还款账单 ： 有详情、账单 */
	public static final int PAGE_TYPE_BORROW_BILL = 3;
	/** 理财还款计划 ： 理财详情、还款计划 */
	public static final int PAGE_TYPE_FINANCIAL_BILL = 4;

	/**
	 * 是否更新
	 */
	private boolean isUpdate = false;
	// Two decimals with no grouping separators, so 1234.5 is shown as "1234.50".
	DecimalFormat df = new DecimalFormat("###########0.00");
	// One decimal, so a raw schedule of 45.678 is shown as "45.7".
	DecimalFormat scheduleFormat = new DecimalFormat("###########0.0");

	ObjectAnimator anim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_invest_xh_detail);
		initview();
	}

	@Override
	protected void onResume() {
		// Both flags must be on; the local one is cleared before the request, so a later resume
		// does not request again unless the bid screen is opened again.
		if (DataHandler.update && isUpdate) {
			isUpdate = false;
			setRequest();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		queue.stop();
		if (timer != null) {
			timer.cancel();
		}
	}

	private void initview() {
		// The queue must exist before initdata runs, because initdata ends by calling setRequest.
		queue = Volley.newRequestQueue(this);
		arc_progress = (ArcProgress) findViewById(R.id.arc_progress);
		invest_title = (TextView) findViewById(R.id.invest_title);
		invest_no = (TextView) findViewById(R.id.invest_no);
		invest_detail_money = (TextView) findViewById(R.id.invest_detail_money);
		invest_detail_minmoney = (TextView) findViewById(R.id.invest_detail_minmoney);
		invest_detail_deadline = (TextView) findViewById(R.id.invest_detail_deadline);
		invest_detail_deadline_tv = (TextView) findViewById(R.id.invest_detail_deadline_tv);
		invest_detail_repay_type = (TextView) findViewById(R.id.invest_detail_repay_type);
		invest_detail_times = (TextView) findViewById(R.id.invest_detail_times);
		invest_detail_residue_money = (TextView) findViewById(R.id.invest_detail_residue_money);
		invest_detail_phone = (TextView) findViewById(R.id.invest_detail_phone);
		invest_arc = (TextView) findViewById(R.id.invest_arc);
		invest_schedules = (TextView) findViewById(R.id.invest_schedules);
		xh_borrow_use = (TextView) findViewById(R.id.xh_borrow_use);
		xh_borrow_use_tv = (TextView) findViewById(R.id.xh_borrow_use_tv);
		xh_borrow_bid = (TextView) findViewById(R.id.xh_borrow_bid);
		xh_borrow_bid_tv = (TextView) findViewById(R.id.xh_borrow_bid_tv);
		xh_borrow_use_rel = (RelativeLayout) findViewById(R.id.xh_borrow_use_rel);
		xh_borrow_bid_rel = (RelativeLayout) findViewById(R.id.xh_borrow_bid_rel);
		invest_bid = (Button) findViewById(R.id.invest_bid);
		top_left_ll = (LinearLayout) findViewById(R.id.top_left_ll);
		invest_detail_times_rel = (RelativeLayout) findViewById(R.id.invest_detail_times_rel);
		top_left_ll.setOnClickListener(this);
		initdata();
		setlistener();
	}

	private void setlistener() {
		super.setListener();
		invest_detail_phone.setOnClickListener(this);
		xh_borrow_use_rel.setOnClickListener(this);
		xh_borrow_bid_rel.setOnClickListener(this);
	}

	private void initdata() {
		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			pageType = bd.getInt(PAGE_TYPE);
		}
		// PAGE_TYPE_DEFAULT and unknown values keep the button text from the layout.
		switch (pageType) {
		case PAGE_TYPE_BORROW_REVIEW:
			// 有投资详情、资料、借款审核
			invest_bid.setText(R.string.invest_detail_btn_data);
			break;
		case PAGE_TYPE_BORROW_DATA:
			// 有投资详情、发布的借款详情
			invest_bid.setText(R.string.invest_detail_btn_data);
			break;
		case PAGE_TYPE_BORROW_BILL:
			// 有投资详情、借款标的账单资料
			invest_bid.setText(R.string.invest_detail_btn_bill);
			break;
		case PAGE_TYPE_FINANCIAL_BILL:
			// 理财标的还款计划
			invest_bid.setText(R.string.invest_detail_btn_bill);
			break;
		default:
			break;
		}
		setRequest();
	}

	public void setRequest() {
		// Builds the base request parameters through DataHandler and adds the listing id and the
		// current user id.
		Map<String, String> params = DataHandler.getParameters("11");
		Bundle bd = getIntent().getExtras();
		Object value = null;
		if (bd != null) {
			value = bd.get("borrowId");
		}
		// Without a "borrowId" extra, value stays null and the concatenation sends the text
		// "null".
		params.put("borrowId", value + "");
		params.put("userId", BaseApplication.getInstance().getCurrentUser().getId()
				+ "");

		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(params), null, initListen,
				DataHandler.getErrorListener(this));

		queue.add(request);
	}

	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			// -2 opens the login dialog, and -1 is the only code whose reply is shown; any other
			// code only shows the server message as a toast.
			if (JSONManager.getError(jobj) == -2) {
				UIManager.getLoginDialog(InvestDetailXhAct.this,
						R.string.please_login_expired);
			} else if (JSONManager.getError(jobj) == -1) {
				initData(jobj);
			} else {
				Toast.makeText(InvestDetailXhAct.this,
						JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 初始化标的数据
	 * 
	 */
	protected void initData(JSONObject jobj) {
		System.out.println("详情数据： " + jobj);
		mData = JSONManager.getMapForJson(jobj);
		// Copies the lower-case "borrowid" value under the "borrowId" key; toString throws if the
		// reply lacks "borrowid".
		mData.put("borrowId", mData.get("borrowid").toString());
		JSONManager.setMapDef(mData, "CBOAuditDetails", "满标后审核借款人全部资料，全部资料审核通过开始放款，未通过不放款。");

		invest_title.setText(mData.get("borrowTitle").toString());
		invest_no.setText(getText(R.string.invest_desc_bianhao)
				+ mData.get("no").toString());
		schedule = 0;
		// Whole funded percentage, which later decides the bid button, the countdown and the arc
		// animation.
		schedule = PersonUtils.getSchedule(mData.get("schedules").toString());
		try {
			// Exactly 100 is shown as "100%"; anything else shows the raw value at one decimal,
			// and a parse failure falls back to the whole number.
			if (schedule == 100) {
				invest_schedules.setText(schedule + "%");
			} else {
				invest_schedules.setText(scheduleFormat.format(Double.parseDouble(mData.get(
						"schedules").toString())) + "%");
			}

		} catch (Exception e) {
			invest_schedules.setText(schedule + "%");
		}
		invest_detail_phone.setText(mData.get("telephone").toString());
		if (schedule == 100) {
			invest_bid.setVisibility(View.GONE);
		}
		// Remaining amount is borrowAmount minus hasInvestedAmount, e.g. 10000 - 2500.5 gives
		// "7499.50元"; a missing key skips the rest of this block.
		try {
			invest_detail_money.setText("融资总额："
					+ df.format(jobj.getDouble("borrowAmount")) + "元");
			invest_detail_minmoney.setText(df.format(jobj
					.getDouble("minInvestAmount"))
					+ "");
			double sy_money = jobj.getDouble("borrowAmount")
					- jobj.getDouble("hasInvestedAmount");
			invest_detail_residue_money.setText(df.format(sy_money) + "元");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		invest_detail_repay_type.setText(mData.get("paymentMode").toString());
		try {
			invest_detail_deadline.setText(mData.get("period").toString());
			// The cast throws when "periodUnit" is missing or is not an Integer; the catch then
			// shows "deadline" and hides the unit label.
			int periodUnit = (Integer) mData.get("periodUnit");
			invest_detail_deadline_tv.setText(PersonUtils.getTimeUnit(periodUnit, this) + "");
		} catch (Exception e) {
			e.printStackTrace();
			invest_detail_deadline.setText(mData.get("deadline").toString());
			invest_detail_deadline_tv.setVisibility(View.GONE);
		}
		String apr = df.format(Double.parseDouble(mData.get("annualRate")
				.toString()));
		invest_arc.setText(apr);
		int stutus = (Integer) mData.get("borrowStatus");
		boolean hideLeftTime;
		if (schedule >= 100 || stutus > 3) {
			hideLeftTime = true;
		} else {
			hideLeftTime = false;
		}
		// The review page type never shows the countdown, even for a listing that is still open.
		if (hideLeftTime || pageType == PAGE_TYPE_BORROW_REVIEW) {
			invest_detail_times_rel.setVisibility(View.GONE);
		} else {
			dateHandler();
		}
		xh_borrow_bid_tv.setText("购买记录 (" + mData.get("investCount").toString()
				+ ")次");
		// Animates from 0 after 500 ms only when some progress exists and isUpdate is false;
		// otherwise the arc is set straight to 0.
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

		// The bid listener is attached only here, so mData is already set whenever the bid button
		// is handled.
		invest_bid.setOnClickListener(this);
	}

	// Read later by the delayed runnable, so it holds the value of the most recent reply.
	int schedule = 0;

	void setPro(int progress) {
		if (anim != null) {
			anim = null;
		}
		// ObjectAnimator sets the "progress" property through ArcProgress's setter, running from 0
		// to the target in 2.5 s with accelerate-decelerate easing.
		anim = ObjectAnimator.ofInt(arc_progress, "progress", 0, progress);
		anim.setDuration(2500);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.start();
	}

	// 日期处理

	private void dateHandler() {
		// The guard keeps a single countdown, so later reloads keep the end time that was parsed
		// first.
		if (timer == null) {
			Calendar cal = Calendar.getInstance();
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// A parse failure is swallowed and leaves remainDate null; daterange then stays 0,
				// so the first tick shows the overdue text, hides the bid button and cancels the
				// timer.
				remainDate = sdf
						.parse(mData.get("remainTime").toString());
			} catch (Exception e) {
			}
			Date curDate = new Date();
			if (remainDate != null) {
				cal.setTime(curDate);
				Date now = cal.getTime();
				cal.setTime(remainDate);
				Date end = cal.getTime();
				// Milliseconds become whole seconds, with the fraction dropped: 90061500 ms gives
				// 90061 s.
				daterange = (long) ((end.getTime() - now.getTime()) * 0.001);
				// An end time already in the past shows the overdue text at once, and no timer is
				// started.
				if (daterange <= 0) {
					invest_detail_times.setText(getString(R.string.overdue));
					invest_bid.setVisibility(View.GONE);
					return;
				}
			}

			handler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (daterange <= 0) {
						invest_bid.setVisibility(View.GONE);
						invest_detail_times
								.setText(getString(R.string.overdue));
						timer.cancel();
					} else {
						// With 90061 s left: 1 day, (1501 % 60) = 1 minute, (25 % 24) = 1 hour, 1
						// second, so the text is "1天1时1分1秒".
						long day = daterange / (24 * 60 * 60);
						long minute = (daterange / 60) % 60;
						long hour = (daterange / 3600) % 24;
						long seconds = daterange % 60;
						String v = day + "天" + hour + "时" + minute + "分" + seconds
								+ "秒";
						invest_detail_times.setText(v);
						// Decrementing after the text is shown lets the first tick, which runs
						// with no delay, display the full remaining time.
						daterange--;
					}
				}
			};
			timer = new Timer();
			// The task runs on the Timer's own thread, so it only posts a message and leaves the
			// text changes to the handler.
			TimerTask timerTask = new TimerTask() {
				public void run() {
					Message msg = handler.obtainMessage();
					handler.sendMessage(msg);
				}
			};
			timer.schedule(timerTask, 0, 1000);
		}
	}

	@Override
	public void onClick(View v) {
		// Assumes the application always holds a current user object; only its isLogged flag
		// decides the bid case.
		User user = BaseApplication.getInstance().getCurrentUser();
		boolean islogin = user.isLogged();
		switch (v.getId()) {
		case R.id.top_left_ll:
			finish();
			break;
		case R.id.invest_bid:
			if (islogin) {
				// Tags the data with "updateTpe" = "xh" before it is handed to the bid screen.
				mData.put("updateTpe", "xh");
				UIManager.switcher(InvestDetailXhAct.this,
						InvestBidActivity.class, mData);
				// Makes the next onResume reload this listing if the shared update flag has also
				// been set by then.
				isUpdate = true;
				DataHandler.homeUpdate = true;
			} else {
				UIManager.getLoginDialog(InvestDetailXhAct.this,
						R.string.please_login);
			}

			break;
		case R.id.invest_detail_phone:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			// ACTION_DIAL only opens the dialer with the number filled in; text of five characters
			// or fewer opens nothing.
			if (invest_detail_phone.getText().length() > 5) {
				intent.setData(Uri.parse("tel:"
						+ invest_detail_phone.getText().toString()));
				startActivity(intent);
			}
			break;
		case R.id.xh_borrow_use_rel:

			// toString throws if "borrowDetails" is absent. A detail not loaded yet counts as empty,
			// and so does a JSON null, which reaches here as the text "null".
			borrowDetails = mData == null ? null : mData.get("borrowDetails").toString();
			if (borrowDetails != null && !borrowDetails.equals("null")) {
				UIManager.getInvestDetailDialog(this, borrowDetails).show();
			} else {
				ToastManager.showShort(this, "暂无计划介绍");
			}
			// Marks the plan description tab as selected and the bid record tab as not selected.
			xh_borrow_use.setBackgroundResource(R.drawable.detail_info_press);
			xh_borrow_bid.setBackgroundResource(R.drawable.detail_bidreco_nomal);
			xh_borrow_use_tv.setTextColor(getResources().getColor(
					R.color.title_color));
			xh_borrow_bid_tv.setTextColor(getResources().getColor(
					R.color.text_gray_normal));
			break;
		case R.id.xh_borrow_bid_rel:
			// 投资记录
			UIManager.switcher(InvestDetailXhAct.this,
					BorrowerRecordXhBidActivity.class, mData);
			xh_borrow_use.setBackgroundResource(R.drawable.detail_info_normal);
			xh_borrow_bid.setBackgroundResource(R.drawable.detail_bidreco_press);
			xh_borrow_use_tv.setTextColor(getResources().getColor(
					R.color.text_gray_normal));
			xh_borrow_bid_tv.setTextColor(getResources().getColor(
					R.color.title_color));
			break;
		}
	}
}
