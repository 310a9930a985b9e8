/*
 * Shows one loan's detail page and lets the user act on it. onCreate binds the views and reads the
 * page type, then leaves the load box in its loading state. A click on that box calls setRequest,
 * whose Volley response goes to initListen and, on success, to initData. initData fills mData and
 * the views, animates the arc, and may start a one-second countdown driven by a Timer and a
 * main-thread Handler. The click handlers use mData to open the bid, borrower-info and bid-record
 * screens, and onDestroy stops the queue and the timer.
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
import com.quanotix.view.LoadStatusBox;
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

@SuppressLint({"HandlerLeak", "SimpleDateFormat"})
public class InvestDetailAct extends BaseActivity implements View.OnClickListener {

	// Key of the int extra that selects which of the PAGE_TYPE_* values below this screen uses.
	public static final String PAGE_TYPE = "page_type";

	public static final int PAGE_TYPE_DEFAULT = 0;
	public static final int PAGE_TYPE_BORROW_REVIEW = 1;
	public static final int PAGE_TYPE_BORROW_DATA = 2;
	public static final int PAGE_TYPE_BORROW_BILL = 3;
	public static final int PAGE_TYPE_FINANCIAL_BILL = 4;

	// Stays PAGE_TYPE_DEFAULT (0) when the intent has no extras or lacks the key, because
	// Bundle.getInt then returns 0.
	private int pageType;
	// Two decimals for money and rate, e.g. 1500 becomes "1500.00"; scheduleFormat keeps one decimal
	// for the schedule, e.g. 37.46 becomes "37.5".
	DecimalFormat df = new DecimalFormat("###########0.00");
	DecimalFormat scheduleFormat = new DecimalFormat("###########0.0");
	private TextView invest_title, invest_no, invest_detail_money,
			invest_detail_minmoney, invest_detail_deadline,
			invest_detail_repay_type, invest_detail_times,
			invest_detail_phone, invest_detail_deadline_tv, invest_arc;
	private TextView sb_borrow_use,sb_borrow_info,sb_borrow_bid;
	private TextView sb_borrow_use_tv,sb_borrow_info_tv,sb_borrow_bid_tv;
	private RelativeLayout invest_detail_times_rel,sb_borrow_use_rel,sb_borrow_info_rel,sb_borrow_bid_rel;
	private TextView invest_schedules;
	private Button invest_bid;
	// Created at most once by dateHandler, and cancelled when the countdown reaches zero or in
	// onDestroy.
	private Timer timer;
	// Seconds left until remainDate. The handler lowers it by one on each tick.
	private long daterange;
	private RequestQueue queue;
	private Handler handler;
	private TextView invest_detail_residue_money;
	// Null until the first successful response. The borrow-use and borrower-info click cases check
	// for that before reading it.
	private Map<String, Object> mData;
	private LoadStatusBox loadbox;
	// Set when the user opens the bid screen, so that onResume can reload this page on return if
	// DataHandler.update is also set.
	private boolean isUpdate;
	private Date remainDate;

	/** 圆形 */
	private ArcProgress arc_progress;
	// Whole-number progress percent from PersonUtils.getSchedule. 100 means the loan is fully
	// funded.
	int schedule;
	ObjectAnimator anim;
	private LinearLayout top_left_ll;
	private String borrowDetails;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_invest_detail);
		initview();
		
	}
	
	// Binds every view, then runs initdata before setlistener, so the load box and queue exist
	// before any listener can fire.
	private void initview() {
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
		invest_bid = (Button) findViewById(R.id.invest_bid);
		top_left_ll = (LinearLayout) findViewById(R.id.top_left_ll);
		invest_detail_times_rel = (RelativeLayout) findViewById(R.id.invest_detail_times_rel);
		sb_borrow_use = (TextView) findViewById(R.id.sb_borrow_use);
		sb_borrow_info = (TextView) findViewById(R.id.sb_borrow_info);
		sb_borrow_bid = (TextView) findViewById(R.id.sb_borrow_bid);
		sb_borrow_use_tv = (TextView) findViewById(R.id.sb_borrow_use_tv);
		sb_borrow_info_tv = (TextView) findViewById(R.id.sb_borrow_info_tv);
		sb_borrow_bid_tv = (TextView) findViewById(R.id.sb_borrow_bid_tv);
		sb_borrow_use_rel = (RelativeLayout) findViewById(R.id.sb_borrow_use_rel);
		sb_borrow_info_rel = (RelativeLayout) findViewById(R.id.sb_borrow_info_rel);
		sb_borrow_bid_rel = (RelativeLayout) findViewById(R.id.sb_borrow_bid_rel);
		
		top_left_ll.setOnClickListener(this);
		initdata();
		setlistener();
	}
	private void setlistener() {
		super.setListener();
		invest_detail_phone.setOnClickListener(this);
		sb_borrow_use_rel.setOnClickListener(this);
		sb_borrow_info_rel.setOnClickListener(this);
		sb_borrow_bid_rel.setOnClickListener(this);
	}
	// The two borrow review and data types share one button label, and the two bill types share
	// another. The default type keeps the label from the layout.
	private void initdata() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			pageType = bundle.getInt(PAGE_TYPE);
		}

		switch (pageType) {
		case PAGE_TYPE_BORROW_REVIEW:
			invest_bid.setText(R.string.invest_detail_btn_data);
			break;
		case PAGE_TYPE_BORROW_DATA:
			invest_bid.setText(R.string.invest_detail_btn_data);
			break;
		case PAGE_TYPE_BORROW_BILL:
			invest_bid.setText(R.string.invest_detail_btn_bill);
			break;
		case PAGE_TYPE_FINANCIAL_BILL:
			invest_bid.setText(R.string.invest_detail_btn_bill);
			break;

		default:
			break;
		}

		queue = Volley.newRequestQueue(this);
		loadbox = (LoadStatusBox) findViewById(R.id.loadStatusBox);
		loadbox.setOnClickListener(this);
		// No request is sent here. setRequest runs only from the loadStatusBox click case in
		// onClick.
		loadbox.loading();

	}

	@Override
	protected void onResume() {
		// A reload happens only when this screen opened the bid screen (isUpdate) and
		// DataHandler.update has been set meanwhile. The flag is cleared first so that each bid
		// visit triggers at most one reload.
		if (DataHandler.update && isUpdate) {
			isUpdate = false;
			loadbox.loading();

		}
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue halts Volley's dispatchers. Cancelling the timer ends the ticks that
		// would otherwise keep messaging the handler after the screen is gone.
		queue.stop();
		if (timer != null) {
			timer.cancel();
		}
	}

	// Builds the detail request for the borrowId extra and the current user's id. A missing
	// borrowId is sent as the text "null" because of the string concatenation.
	public void setRequest() {
		Map<String, String> params = DataHandler.getParameters("11");
		Bundle bundle = this.getIntent().getExtras();
		Object borrowId = null;
		if (bundle != null) {
			borrowId = bundle.get("borrowId");
		}

		params.put("borrowId", borrowId + "");
		params.put("userId", BaseApplication.getInstance().getCurrentUser().getId()
				+ "");
		// The JSON response goes to initListen, and the network error listener is given loadbox so
		// it can reflect the failure.
		JsonObjectRequest request = new JsonObjectRequest(DataHandler
				.getBuildUrl(params), null, initListen,
				DataHandler.getErrorListener(this, loadbox));
		queue.add(request);

	}

	/** 获取标详情请求回来的监听 */
	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			// Error code -2 opens the login-expired dialog, and -1 means success. Any other code
			// marks the load as failed and shows the server's message in a toast.
			if (JSONManager.getError(jobj) == -2) {
				UIManager.getLoginDialog(InvestDetailAct.this,
						R.string.please_login_expired);
				loadbox.failed();
			} else if (JSONManager.getError(jobj) == -1) { // success
				initData(jobj);
			} else { // 请求失败
				loadbox.failed();
				Toast.makeText(InvestDetailAct.this, JSONManager.getMsg(jobj),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	// Turns the response into mData, which the other screens receive, and copies the lower-case
	// "borrowid" into a "borrowId" entry for them. It then fills each view, hides whatever does
	// not apply, and finally marks the load box as succeeded.
	protected void initData(JSONObject jobj) {
		System.out.println("详情数据： "+jobj);
 		mData = JSONManager.getMapForJson(jobj);
		mData.put("borrowId", mData.get("borrowid").toString());
		JSONManager.setMapDef(mData, "CBOAuditDetails", "满标后审核借款人全部资料，全部资料审核通过开始放款，未通过不放款。");
		invest_title.setText(mData.get("borrowTitle").toString());
		invest_no.setText(getText(R.string.invest_desc_bianhao)
				+ mData.get("no").toString());

		schedule = 0;

		// At exactly 100 the integer is shown. Otherwise the raw value is shown with one decimal,
		// for example "37.46" gives "37.5%". If parsing fails, the code falls back to the integer.
		schedule = PersonUtils.getSchedule(mData.get("schedules").toString());
		if (schedule == 100) {
			invest_schedules.setText(schedule + "%");
		} else {
			try {
				invest_schedules.setText(scheduleFormat.format(Double.parseDouble(mData.get("schedules").toString())) + "%");
			} catch (Exception e) {
				invest_schedules.setText(schedule + "%");
			}
		}
		invest_detail_phone.setText(mData.get("telephone").toString());
		try {
			// Amounts are read straight from jobj with getDouble. The remaining amount is
			// borrowAmount minus hasInvestedAmount, so 10000 and 3500 give "6500.00元". A
			// JSONException stops the block at the first missing field.
			invest_detail_money.setText("融资总额："+df.format(jobj.getDouble("borrowAmount"))+"元");
			invest_detail_minmoney.setText(df.format(jobj.getDouble("minInvestAmount"))+"");
			
			double sy_money = jobj.getDouble("borrowAmount")-jobj.getDouble("hasInvestedAmount");
			invest_detail_residue_money.setText(df.format(sy_money)+"元");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A fully funded loan hides the bid button.
		if (schedule == 100) {
			invest_bid.setVisibility(View.GONE);
		}

		invest_detail_repay_type.setText(mData.get("paymentMode").toString());
		try {
			invest_detail_deadline.setText(mData.get("period").toString());
			// If periodUnit is absent or not an Integer, the cast throws. The catch then shows
			// "deadline" instead and hides the unit label.
			int periodUnit = (Integer) mData.get("periodUnit");
			invest_detail_deadline_tv.setText(""
					+ PersonUtils.getTimeUnit(periodUnit, this));
		} catch (Exception e) {
			e.printStackTrace();
			invest_detail_deadline.setText(mData.get("deadline").toString());
			invest_detail_deadline_tv.setVisibility(View.GONE);
		}
		String apr = df.format(Double.parseDouble(mData.get("annualRate").toString()));
		invest_arc.setText(apr);
		
		int stutus = (Integer) mData.get("borrowStatus");
		boolean hideLeftTime = false;
		// The countdown is shown only while progress is below the arc's maximum and borrowStatus
		// is at most 3. The review page type never shows it.
		if (schedule < arc_progress.getMax() && stutus <= 3) {
			hideLeftTime = false;
		}else{
			hideLeftTime = true;
		}
		
		if (hideLeftTime||pageType == PAGE_TYPE_BORROW_REVIEW) {
			invest_detail_times_rel.setVisibility(View.GONE);
		}else{
			dateHandler();
		}
		sb_borrow_bid_tv.setText("投标记录 ("+mData.get("investCount").toString()+")次");
		// Positive progress is animated after a 500 ms delay. A progress of zero or less is set
		// directly, with no animation.
		if (schedule>0) {
			arc_progress.postDelayed(new Runnable() {
				@Override
				public void run() {
					setPro(schedule);
				}
			}, 500);
		}else {
			arc_progress.setProgress(schedule);
		}
		loadbox.success();
		// The bid listener is attached only here, so the bid case in onClick always finds mData
		// loaded.
		invest_bid.setOnClickListener(this);
	}

	// Animates the arc's "progress" property from 0 to the given value over 2000 ms, easing in and
	// out. ObjectAnimator drives it through the view's progress setter.
	void setPro(int progress){
		if (anim !=null) {
			anim = null;
		}
		
		anim = ObjectAnimator.ofInt(arc_progress, "progress", 0, progress);

		anim.setDuration(2000);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.start();
	}
	/** 定时器功能 */
	@SuppressWarnings("deprecation")
	private void dateHandler() {
		// The null check makes the countdown start only once per activity, even if initData runs
		// again after a reload.
		if (timer == null) {
			Calendar cal = Calendar.getInstance();
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// If remainTime is missing or not in "yyyy-MM-dd HH:mm:ss" form, remainDate stays
				// null and daterange keeps its value. A first countdown therefore starts at 0 and
				// shows overdue on the first tick.
				remainDate = sdf.parse(mData.get("remainTime").toString());
				
			} catch (Exception e) {
			}
				Date curDate = new Date();
				if (remainDate!=null) {
					cal.setTime(curDate);
					Date now = cal.getTime();
					cal.setTime(remainDate);
					Date end = cal.getTime();
					// Converts the millisecond gap to whole seconds by truncation, so 90,061,500
					// ms gives 90061.
					daterange = (long)((end.getTime() - now.getTime())*0.001);
					if (daterange<=0) {
						invest_detail_times.setText(getString(R.string.overdue));
						invest_bid.setVisibility(View.GONE);
						return;
					}
				}
			
			// The Handler is created on the main thread, so the TimerTask, which runs on the
			// timer's own thread, can update views by sending it a message.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (daterange <= 0) {
						invest_bid.setVisibility(View.GONE);
						invest_detail_times.setText(getString(R.string.overdue));
						timer.cancel();
						return;
					}

					// Splits the seconds into days, hours, minutes and seconds. For example, 90061
					// gives 1 day, 1 hour, 1 minute and 1 second.
					long day = daterange / (60 * 60 * 24);
					long minute = (daterange / 60) % 60;
					long hour = (daterange / (60 * 60)) % 24;
					long seconds = daterange % 60;

					String v = day + "天" + hour + "时" + minute + "分" + seconds
							+ "秒";
					invest_detail_times.setText(v);
					daterange--;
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
			// The first tick fires at once, and later ticks follow every 1000 ms.
			timer.schedule(timerTask, 0, 1000);
		}

	}

	/** 点击监听 */
	@Override
	public void onClick(View view) {

		// The current user is read on every click, but only the bid case uses the login state.
		User user = BaseApplication.getInstance().getCurrentUser();
		boolean isLogged = user.isLogged();

		switch (view.getId()) {

		/** 返回 */
		case R.id.top_left_ll:
			finish();
			break;

		/** 跳转出借页面 */
		case R.id.invest_bid:
			if (!isLogged) {
				UIManager.getLoginDialog(this, R.string.please_login);
				return;
			}
			UIManager.switcher(this, InvestBidActivity.class, mData);
			// isUpdate makes onResume reload this page on return, provided DataHandler.update was
			// set in the meantime.
			isUpdate = true;
			DataHandler.homeUpdate = true;
			
			break;
			/** 借款用途*/
		case R.id.sb_borrow_use_rel:
			
			// A detail not loaded yet counts as no content, as do the text "null" and a JSON null
			// that arrives as that string.
			borrowDetails = mData == null ? null : mData.get("borrowDetails").toString();
			if(borrowDetails != null && !borrowDetails.equals("null")){
				UIManager.getInvestDetailDialog(this,borrowDetails).show();
			}else{
				ToastManager.showShort(this, "暂无借款用途");
			}
			
			// The tapped tab gets its pressed background and title color, and the other two tabs
			// revert to their normal look. The other tab cases repeat this pattern.
			sb_borrow_use.setBackgroundResource(R.drawable.detail_info_press);
			sb_borrow_info.setBackgroundResource(R.drawable.detail_borrowpeople_info_nomal);
			sb_borrow_bid.setBackgroundResource(R.drawable.detail_bidreco_nomal);
			
			sb_borrow_use_tv.setTextColor(getResources().getColor(R.color.title_color));
			sb_borrow_info_tv.setTextColor(getResources().getColor(R.color.text_gray_normal));
			sb_borrow_bid_tv.setTextColor(getResources().getColor(R.color.text_gray_normal));
			
			break;
		/** 借款人信息*/
		case R.id.sb_borrow_info_rel:
			
			// Only the borrower fields are passed on, under the keys that InvestBorrowInfoAct
			// reads; before the detail has loaded there are none to show.
			if (mData == null) {
				break;
			}
			Map<String, Object> mBorrowInfo = new HashMap<>();
			mBorrowInfo.put("bidRealityName", mData.get("bidRealityName"));
			mBorrowInfo.put("bidAge", mData.get("bidAge"));
			mBorrowInfo.put("bidSex", mData.get("bidSex"));
			mBorrowInfo.put("bidIdNumber", mData.get("bidIdNumber"));
			mBorrowInfo.put("bidMonthAmount", mData.get("bidMonthAmount"));
			mBorrowInfo.put("bidWork", mData.get("bidWork"));
			mBorrowInfo.put("bidHouse", mData.get("bidHouse"));
			mBorrowInfo.put("bidCar", mData.get("bidCar"));
			mBorrowInfo.put("bidCredit", mData.get("bidCredit"));
			UIManager.switcher(this, InvestBorrowInfoAct.class , mBorrowInfo);
			
			sb_borrow_use.setBackgroundResource(R.drawable.detail_info_normal);
			sb_borrow_info.setBackgroundResource(R.drawable.detail_borrowpeople_info_press);
			sb_borrow_bid.setBackgroundResource(R.drawable.detail_bidreco_nomal);
			
			sb_borrow_use_tv.setTextColor(getResources().getColor(R.color.text_gray_normal));
			sb_borrow_info_tv.setTextColor(getResources().getColor(R.color.title_color));
			sb_borrow_bid_tv.setTextColor(getResources().getColor(R.color.text_gray_normal));
			break;
		/** 投标记录*/
		case R.id.sb_borrow_bid_rel:
			
			// Passes the whole mData, which is still null if the detail has not loaded.
			UIManager.switcher(this, BorrowerRecordBidActivity.class, mData);
			
			sb_borrow_use.setBackgroundResource(R.drawable.detail_info_normal);
			sb_borrow_info.setBackgroundResource(R.drawable.detail_borrowpeople_info_nomal);
			sb_borrow_bid.setBackgroundResource(R.drawable.detail_bidreco_press);
			
			sb_borrow_use_tv.setTextColor(getResources().getColor(R.color.text_gray_normal));
			sb_borrow_info_tv.setTextColor(getResources().getColor(R.color.text_gray_normal));
			sb_borrow_bid_tv.setTextColor(getResources().getColor(R.color.title_color));
			
			break;
			/** 联系电话 */
		case R.id.invest_detail_phone:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			// Opens the dialer prefilled with the number, and only when the shown text is longer
			// than five characters. It places no call itself.
			if (invest_detail_phone.getText().length() > 5) {
				intent.setData(Uri.parse("tel:"
						+ invest_detail_phone.getText().toString()));
				startActivity(intent);
			}

			break;

		case R.id.loadStatusBox:

			// A tap on the load box sends the detail request, both for the first load and for a
			// retry after failure.
			setRequest();

			break;

		default:
			break;

		}
	}

}
