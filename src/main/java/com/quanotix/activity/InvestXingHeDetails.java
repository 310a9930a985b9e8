/*
 * Shows the detail page of one borrowing item named by the "borrowId" extra and lets the user bid,
 * dial the listed phone, read the plan introduction or view bid records. setRequest queues a
 * Volley request, and initListen sorts the reply by its error code; a -1 reply goes to initData,
 * which fills the views from the response map, animates the arc progress and starts a one-second
 * countdown while bidding is still open. Pull-down refresh and a return from the bid screen (when
 * isUpdate and DataHandler.update are both set) call setRequest again. The map mData is kept and
 * passed on to the bid and record screens, and onDestroy stops the queue and the countdown timer.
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
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  星合创投详情
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class InvestXingHeDetails extends BaseActivity implements
		View.OnClickListener {
	private PullToRefreshScrollView mainLayout;
	private LinearLayout top_left_ll;
	private TextView invest_title, invest_no, invest_arc, invest_schedules,
			invest_detail_minmoney, invest_detail_deadline, invest_detail_repay_type,
			invest_detail_times, invest_detail_residue_money, xh_borrow_bid, xh_borrow_use,
			invest_detail_phone, invest_detail_money, xh_borrow_use_tv, xh_borrow_bid_tv,
			invest_detail_deadline_tv;
	private Button invest_bid;

	private String borrowDetails;
	private ArcProgress arc_progress;
	// Seconds left until remainTime; the handler shows it and then lowers it by one on each tick.
	private long daterange;
	private Handler handler;
	// Created once by dateHandler; because it is then non-null, later refreshes never start a
	// second countdown.
	private Timer timer;
	// Stays null if remainTime cannot be parsed; then daterange keeps its old value, which is 0 on
	// the first load, so the first tick shows the overdue text.
	private Date remainDate;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	// Response map from initData; the keys "borrowId" and "updateTpe" are added to it before it is
	// handed to other screens.
	private Map<String, Object> mData;
	private RequestQueue queue;

	// An Object from the extras, or "" without extras; it is concatenated into the request
	// parameter, so a missing value is sent as "null".
	Object borrowId = null;
	private RelativeLayout invest_detail_times_rel, xh_borrow_use_rel,
			xh_borrow_bid_rel;

	// Whole-number progress percent; at 100 the bid button and the countdown are hidden.
	int schedule = 0;
	ObjectAnimator anim;
	// df gives two decimals, e.g. 1234.5 becomes "1234.50"; scheduleFormat gives one, e.g. 37.26
	// becomes "37.3".
	DecimalFormat df = new DecimalFormat("###########0.00");
	DecimalFormat scheduleFormat = new DecimalFormat("###########0.0");

	// Set when the bid screen is opened, so the next onResume refetches the details if
	// DataHandler.update is also true.
	private boolean isUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invest_container);
		initview(); // 初始化
		setRequest(); // 请求数据
	}

	protected void onResume() {
		if (DataHandler.update && isUpdate) {
			// Cleared before the request so later resumes do not refetch again unless the bid
			// screen is opened again.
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

	// 初始化
	private void initview() {
		// The queue must exist before onCreate calls setRequest, which is why initview runs first.
		queue = Volley.newRequestQueue(InvestXingHeDetails.this);
		mainLayout = (PullToRefreshScrollView) findViewById(R.id.investxh_container);
		mainLayout.setVisibility(View.VISIBLE);
		mainLayout.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		mainLayout
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						setRequest();
					}

					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

					}
				});
		
		// view_invest_xh_detail布局  星合创投详情
		View.inflate(this, R.layout.view_invest_xh_detail,	mainLayout.getRefreshableView());
		
		top_left_ll = (LinearLayout) findViewById(R.id.top_left_ll);
		top_left_ll.setOnClickListener(this);
		invest_title = (TextView) findViewById(R.id.invest_title);		 //标题
		invest_no = (TextView) findViewById(R.id.invest_no);	 		//编号
		invest_arc = (TextView) findViewById(R.id.invest_arc);			   //年化率
		invest_schedules = (TextView) findViewById(R.id.invest_schedules);    //百分比
		invest_detail_minmoney = (TextView) findViewById(R.id.invest_detail_minmoney);   //起投金额
		invest_detail_deadline = (TextView) findViewById(R.id.invest_detail_deadline);   //期限的值
		invest_detail_deadline_tv = (TextView) findViewById(R.id.invest_detail_deadline_tv);   //期限的单位
		
		xh_borrow_bid_tv = (TextView) findViewById(R.id.xh_borrow_bid_tv);
		invest_detail_repay_type = (TextView) findViewById(R.id.invest_detail_repay_type);
		invest_detail_times = (TextView) findViewById(R.id.invest_detail_times);    //投标截止
		invest_detail_residue_money = (TextView) findViewById(R.id.invest_detail_residue_money);  //可投金额
		invest_detail_phone = (TextView) findViewById(R.id.invest_detail_phone);     //电话号码
		invest_detail_money = (TextView) findViewById(R.id.invest_detail_money);
		xh_borrow_use = (TextView) findViewById(R.id.xh_borrow_use);
		xh_borrow_bid = (TextView) findViewById(R.id.xh_borrow_bid);
		xh_borrow_use_tv = (TextView) findViewById(R.id.xh_borrow_use_tv);
		arc_progress = (ArcProgress) findViewById(R.id.arc_progress);
		invest_bid = (Button) findViewById(R.id.invest_bid);
		invest_detail_times_rel = (RelativeLayout) findViewById(R.id.invest_detail_times_rel);
		xh_borrow_use_rel = (RelativeLayout) findViewById(R.id.xh_borrow_use_rel);
		xh_borrow_bid_rel = (RelativeLayout) findViewById(R.id.xh_borrow_bid_rel);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			borrowId = bundle.get("borrowId");
		} else
			borrowId = "";
	}

	// 网络连接
	public void setRequest() {
		// Base parameters come from DataHandler for code "11"; the item id and current user id are
		// added to them.
		Map<String, String> p = DataHandler.getParameters("11");
		p.put("borrowId", "" + borrowId);
		p.put("userId", BaseApplication.getInstance().getCurrentUser().getId() + "");
		if (!DataHandler.isNetworkConnected(InvestXingHeDetails.this)) {
			// When offline, the refresh spinner is closed without updating the last-updated label.
			resetPullDownView(false);
			ToastManager.showShort(fa, "请检查网络连接");
		} else {
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(p), null, initListen, DataHandler.getErrorListener(InvestXingHeDetails.this));
			queue.add(request);
		}
	}

	// 获取数据
	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			// -2 asks the user to log in again, -1 means success, and any other code shows the
			// server message.
			if (JSONManager.getError(jobj) == -2) {
				UIManager.getLoginDialog(InvestXingHeDetails.this, R.string.please_login_expired);
				resetPullDownView(false);
			} else if (JSONManager.getError(jobj) == -1) {
				initData(jobj);
			} else {
				Toast.makeText(InvestXingHeDetails.this,JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
				resetPullDownView(false);
			}
		}
	};

	protected void initData(JSONObject jobj) {
		System.out.println("详情数据： "+jobj);
		mData = JSONManager.getMapForJson(jobj); // 获取数据
		// The id arrives as "borrowid" and is copied under "borrowId" for the screens this map is
		// passed to.
		mData.put("borrowId", mData.get("borrowid").toString());
		JSONManager.setMapDef(mData, "CBOAuditDetails", "满标后审核借款人全部资料，全部资料审核通过开始放款，未通过不放款。");
		invest_title.setText(mData.get("borrowTitle").toString());		//标题
		invest_no.setText(getText(R.string.invest_desc_bianhao) + mData.get("no").toString());   //编号
		// If the raw schedules text cannot be parsed as a double, the catch falls back to the
		// whole-number percent.
		schedule = PersonUtils.getSchedule(mData.get("schedules").toString());
		try {
			if (schedule == 100) {
				invest_bid.setVisibility(View.GONE);
				invest_schedules.setText(schedule + "%");
			} else {
				invest_schedules.setText(scheduleFormat.format(Double.parseDouble(mData.get("schedules").toString())) + "%");
			}
		} catch (Exception e) {
			invest_schedules.setText(schedule + "%");
		}
		invest_detail_phone.setText(mData.get("telephone").toString());		 // 电话号码
		try {
			invest_detail_money.setText("融资总额："+
					df.format(jobj.getDouble("borrowAmount")) + "元");	// 融资总额
			invest_detail_minmoney.setText(df.format(jobj.getDouble("minInvestAmount")) + ""); //起投金额
			// For example, 100000 borrowed minus 35000 invested shows "65000.00元"; a missing field
			// throws and skips the remaining lines of this block.
			double sy_money = jobj.getDouble("borrowAmount") - jobj.getDouble("hasInvestedAmount");//融资总额 -  已加入金额  = 可投金额
			invest_detail_residue_money.setText(df.format(sy_money) + "元");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		invest_detail_repay_type.setText(mData.get("paymentMode").toString());  //还款方式
		
		try {
			//期限
			invest_detail_deadline.setText(mData.get("period").toString());  
			// A missing or non-Integer periodUnit throws; the catch then shows the deadline value
			// and hides the unit label.
			int periodUnit = (Integer) mData.get("periodUnit"); //得到期限单位
			//期限的单位
			invest_detail_deadline_tv.setText(""+  PersonUtils.getTimeUnit(periodUnit, InvestXingHeDetails.this));  
		} catch (Exception e) {
			e.printStackTrace();
			//期限
			invest_detail_deadline.setText(mData.get("deadline").toString());  
			invest_detail_deadline_tv.setVisibility(View.GONE); //隐藏期限单位
		}
		
		String apr = df.format(Double.parseDouble(mData.get("annualRate").toString()));
		invest_arc.setText(apr);		// 年化利率
		
		// 购买次数
		xh_borrow_bid_tv.setText("购买记录 ("+ mData.get("investCount").toString() + ")次");  
		int stutus = (Integer) mData.get("borrowStatus");
		// The countdown shows only while schedule is below 100 and borrowStatus is at most 3; e.g.
		// schedule 40 with status 2 counts down, while status 4 hides the row.
		boolean hideLeftTime = schedule < 100 && stutus <= 3 ? false : true;
		if (hideLeftTime) {
			invest_detail_times_rel.setVisibility(View.GONE);
		} else {
			dateHandler();
		}
		// The arc is animated 500 ms after layout; when schedule is 0 it is simply set to 0.
		if (schedule > 0 && !isUpdate) {
			arc_progress.postDelayed(new Runnable() {
				public void run() {
					setPro(schedule);
				}
			}, 500);
		} else {
			arc_progress.setProgress(0);
		}
		resetPullDownView(true);
		// Click listeners are attached only after mData is filled, since onClick reads it.
		setlistener();
	}
	
	private void setlistener() {
		super.setListener();
		invest_bid.setOnClickListener(this);
		invest_detail_phone.setOnClickListener(this);
		xh_borrow_use_rel.setOnClickListener(this);
		xh_borrow_bid_rel.setOnClickListener(this);
	}

	// 进度条
	void setPro(int progress) {
		if (anim != null) {
			anim = null;
		}
		// ObjectAnimator calls the view's progress setter, going from 0 to the target over 2.5 s
		// with easing at both ends.
		anim = ObjectAnimator.ofInt(arc_progress, "progress", 0, progress);
		anim.setDuration(2500);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.start();
	}

	public void onClick(View v) {
		User user = BaseApplication.getInstance().getCurrentUser();  //基本信息
		boolean isLogged = user.isLogged();   // true or false
		switch (v.getId()) {
		case R.id.top_left_ll:
			finish(); //返回
			break;
		case R.id.invest_bid:	//加入金额
			if (!isLogged) {
				UIManager.getLoginDialog(InvestXingHeDetails.this,R.string.please_login);
				break;
			} else {
				// Marks the map as coming from this screen before it is passed to
				// InvestBidActivity.
				mData.put("updateTpe", "xh");	//更新标识
				UIManager.switcher(this, InvestBidActivity.class, mData); // 加入金额
				isUpdate = true; 				//更新标识为真
				DataHandler.homeUpdate = true;
			}
			break;
		case R.id.invest_detail_phone:  // 拨打电话事件
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);   
			// ACTION_DIAL only opens the dialer; texts of five characters or fewer, such as an
			// empty one, do not open it.
			if (invest_detail_phone.getText().length() > 5) {
				intent.setData(Uri.parse("tel:" + invest_detail_phone.getText().toString()));
				startActivity(intent);
			}
			break;
			
		// 星合详情
		case R.id.xh_borrow_use_rel:  
			// borrowDetails 获取计划介绍
			borrowDetails = mData.get("planIntroduce").toString();   
			// The text "null" is treated the same as a missing introduction.
			if (borrowDetails == null || borrowDetails.equals("null")) {
				ToastManager.showShort(this, "暂无计划介绍");
			} else {
				UIManager.getInvestDetailDialog(this, borrowDetails).show(); //获取详情
			}
			// Highlights the introduction tab and greys out the records tab; the records case does
			// the reverse.
			xh_borrow_use.setBackgroundResource(R.drawable.detail_info_press);
			xh_borrow_bid.setBackgroundResource(R.drawable.detail_bidreco_nomal);
			xh_borrow_use_tv.setTextColor(getResources().getColor(R.color.title_color));
			xh_borrow_bid_tv.setTextColor(getResources().getColor(R.color.text_gray_normal));
			break;
		case R.id.xh_borrow_bid_rel:
			UIManager.switcher(this, BorrowerRecordXhBidActivity.class,mData);
			xh_borrow_use.setBackgroundResource(R.drawable.detail_info_normal);
			xh_borrow_bid.setBackgroundResource(R.drawable.detail_bidreco_press);
			xh_borrow_use_tv.setTextColor(getResources().getColor(R.color.text_gray_normal));
			xh_borrow_bid_tv.setTextColor(getResources().getColor(R.color.title_color));
			break;
		}
	}

	/**
	 * 时间处理
	 */
	private void dateHandler() {
		// Only one countdown may run, so a later refresh keeps the existing timer.
		if (timer != null) {
			return;
		}
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf;
		Date curDate;
		try {
			//yyyy-MM-dd HH:mm:ss 
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
			remainDate = sdf.parse(mData.get("remainTime").toString()); // remainTime距离时间 
		} catch (Exception e) {
			;
		}
		curDate = new Date(); // 获取当前时间
		if (remainDate != null) {
			// cal.setTime(Date date); 用给定的 Date 设置此 Calendar 的时间。 
			// cal.getTime   返回当前Calendar的时间值。 
			cal.setTime(curDate);	//当前时间
			Date now = cal.getTime();
			cal.setTime(remainDate);  //距离时间
			Date end = cal.getTime();
			// The millisecond difference is truncated to seconds, e.g. 90061000 ms becomes 90061.
			daterange = (long) ((end.getTime() - now.getTime()) * 0.001);  // 毫秒差换算为秒
			// The deadline has already passed, so overdue is shown and no timer is started.
			if (daterange <= 0) {
				invest_detail_times.setText(getString(R.string.overdue));
				invest_bid.setVisibility(View.GONE);
				return;
			}
		}
		
		//每隔1秒执行一次：传进来的handleMessage（）方法  
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				
				//daterange  距离  时间
				if (daterange <= 0) {	
					invest_bid.setVisibility(View.GONE);
					invest_detail_times.setText(getString(R.string.overdue));
					timer.cancel();
				} else {
					// For example, 90061 seconds gives 1 day, 1 hour, 1 minute and 1 second.
					long day = daterange / (60 * 60 * 24);
					long minute = ((daterange / 60) % 60);
					long hour = ((daterange / (60 * 60)) % 24);
					long seconds = (daterange % 60);
					String v = day + "天" + hour + "时" + minute + "分"  // 格式化为：X天X时X分X秒
							+ seconds + "秒";
					invest_detail_times.setText(v);
					// The count is lowered locally each tick rather than recomputed from the
					// clock.
					daterange--;
				}
			}
		};
		
		//定时器每秒发送一次消息以刷新倒计时
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			public void run() {
				// The TimerTask runs on the timer's thread, so it only posts a message; the
				// handler, created on the main thread during the Volley callback, updates the
				// views there.
				Message msg = handler.obtainMessage();
				handler.sendMessage(msg);
			}
		};
		// The first tick fires at once, then one follows every 1000 ms.
		timer.schedule(timerTask, 0, 1000);
	}

	// updateTime is true only after data loads successfully, so the last-updated label changes
	// only then.
	private void resetPullDownView(boolean updateTime) {
		mainLayout.onPullDownRefreshComplete();
		if (updateTime) {
			mainLayout.setLastUpdatedLabel(mDateFormat.format(new Date()));
		}
	}
}
