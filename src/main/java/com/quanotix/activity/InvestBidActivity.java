/*
 * Shows the bid screen for one loan and submits a bid for it. onCreate sets the layout and title,
 * then initview finds the views and initdata sends request "15" with the borrow id and user id.
 * The reply reaches the handler, which passes its text to initData. initData parses an InvestBid
 * into mdata, shows the login dialog or the error message, or else fills the labels, chooses
 * amount or share mode from the minimum bid, sets up the password section, hides the bid controls
 * when the loan is full and wires the button. onClick reads mdata, checks the input and hands
 * request "16" to PayManager.
 */
package com.quanotix.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.InvestBid;
import com.quanotix.hf.PayManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.view.NumberProgressBar;
import com.veldeza.xhdc.R;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * 投标
 *
 */
public class InvestBidActivity extends BaseActivity implements View.OnClickListener {
	private EditText invest_tender_money,invest_pwd;
	private Button mButton;
	/**
	 * initdata replaces this with the "updateTpe" extra; with no extras at all the exception is
	 * caught and "sb" stays, while extras without that key set it to null.
	 */
	private String updateType = "sb";
	Dialog warn_dialog;
	/**
	 * Two decimals, e.g. 1500 becomes "1500.00".
	 */
	DecimalFormat df = new DecimalFormat("###########0.00");
	/**
	 * One decimal, e.g. "45.67" becomes "45.7".
	 */
	DecimalFormat scheduleFormat = new DecimalFormat("###########0.0");
	/**
	 * No decimals, e.g. 100.0 becomes "100".
	 */
	DecimalFormat integerFormat = new DecimalFormat("###########0");

	private TextView invest_bid_schedule;
	private LinearLayout invest_addMoney_lin;// 追加金额Layout
	private TextView invest_addMoney_tv;// 追加金额
	private TextView invest_max_tv;
	/**
	 * Set by initData and read by onClick; both click listeners are set only on the success
	 * branch, so onClick runs only after a successful parse.
	 */
	private InvestBid mdata;
	private LinearLayout invest_max_lin;

	private RequestQueue queue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invest_bid);
		TitleManager.showTitle(this, null, R.string.bid_title, true, 0, R.string.tv_back, 0);

		initview();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue is created in initdata, which onCreate reaches through initview.
		queue.stop();
	}

	private void initview() {
		invest_tender_money = (EditText) findViewById(R.id.invest_tender_money);
		invest_pwd = (EditText) findViewById(R.id.invest_pwd);
		mButton = (Button) findViewById(R.id.invest_bid_bt);
		invest_bid_schedule = (TextView) findViewById(R.id.invest_bid_schedule);
		invest_addMoney_lin = (LinearLayout) findViewById(R.id.invest_addMoney_lin);
		invest_addMoney_tv = (TextView) findViewById(R.id.invest_addMoney_tv);
		invest_max_tv = (TextView) findViewById(R.id.invest_max_tv);
		invest_max_lin = (LinearLayout) findViewById(R.id.invest_max_lin);

		initdata();
	}

	private void initdata() {
		queue = Volley.newRequestQueue(this);
		try {
			updateType = this.getIntent().getExtras().getString("updateTpe");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> map = DataHandler.getParameters("15");
		// Appending "" turns a missing borrow id into the text "null".
		map.put("borrowId", this.getIntent().getExtras().getString("borrowId") + "");
		map.put("id", ((BaseApplication) getApplication()).getCurrentUser().getId());
		// 请求网络
		DataHandler.sendTrueRequest(queue, map, this, handler, true);
	}

	private void initData(String dt) {
		mdata = JSON.parseObject(dt, InvestBid.class);
		// Error -2 opens the login dialog, -1 means success, and any other value shows the server
		// message.
		if (mdata.getError() == -2) {
			UIManager.getLoginDialog(this, R.string.please_login_expired);
		} else if (mdata.getError() != -1) {
			Toast.makeText(this, mdata.getMsg(), Toast.LENGTH_LONG).show();
		} else {
			// 可投余额
			((TextView) findViewById(R.id.invest_balance)).setText("￥" + StringManager.formatAmount(mdata.getAvailableBalance()));
			// 进度条
			int schedule = PersonUtils.getSchedule(mdata.getSchedules());
			((NumberProgressBar) findViewById(R.id.invest_progress)).setProgress(schedule);
			// Example: a schedule of 45 with schedules "45.67" shows "45.7%"; if the text does not
			// parse, the integer schedule is shown instead.
			try {
				// A full bid shows the whole number, "100%".
				if (schedule == 100) {
					invest_bid_schedule.setText(schedule + "%");
				} else {
					invest_bid_schedule.setText(scheduleFormat.format(Double.parseDouble(mdata.getSchedules())) + "%");
				}
			} catch (Exception e) {
				invest_bid_schedule.setText(schedule + "%");
			}

			// 项目总金额
			((TextView) findViewById(R.id.invest_bid_totalsum)).setText("￥" + StringManager.formatAmount(mdata.getAccountAmount()));
			((TextView) findViewById(R.id.invest_desc_title)).setText(mdata.getTitle());
			// 编号
			Object no;
			Bundle bundle = this.getIntent().getExtras();
			// The "no" extra is used whenever extras exist; the borrow id is the fallback only
			// when there are none.
			if (bundle != null) {
				no = bundle.get("no");
			} else {
				no = mdata.getBorrowid();
			}
			((TextView) findViewById(R.id.invest_num)).setText(getResources().getString(R.string.invest_desc_bianhao) + no);
			// 起投金额
			TextView unit = (TextView) findViewById(R.id.invest_unit);
			TextView minTS = (TextView) findViewById(R.id.invest_minTenderedSum);
			// A positive minimum means amount mode in yuan; otherwise share mode shows the
			// per-share amount, the remaining shares and a hint of 1 share.
			if (mdata.getMinTenderedSum() > 0) {
				unit.setText(InvestBidActivity.this.getString(R.string.YUAN));
				invest_tender_money.setHint("起投金额：" + integerFormat.format(mdata.getMinTenderedSum()));
				minTS.setText("￥" + StringManager.parseAmount(mdata.getMinTenderedSum()));
			} else {
				unit.setText(InvestBidActivity.this.getString(R.string.FEN));
				((TextView) findViewById(R.id.invest_minTenderedSum_type)).setText(R.string.invest_averageInvestAmount);
				minTS.setText("￥" + StringManager.formatAmount(mdata.getAverageInvestAmount()));
				invest_tender_money.setHint("起投份数：" + 1);
				findViewById(R.id.invest_needAccount_mc).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.invest_needAccount)).setText(mdata.getNeedAccount() + InvestBidActivity.this.getString(R.string.FEN));
			}
			// With a deal password required, a set password shows the input and an unset one shows
			// a link to the security settings.
			if (mdata.getIsDealPassword()) {
				if (mdata.isPayPassword()) {
					findViewById(R.id.invest_pwd_layout).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.invest_pwd_setting_mc).setVisibility(View.VISIBLE);
					findViewById(R.id.invest_pwd_setting).setOnClickListener(this);
				}
			}
			// The payment time row is shown only when its text is longer than 2 characters.
			if (mdata.getPaymentTime() != null && mdata.getPaymentTime().length() > 2) {
				((TextView) findViewById(R.id.invest_paymentTime)).setText(mdata.getPaymentTime());
			} else {
				findViewById(R.id.invest_paymentTime_mc).setVisibility(View.GONE);
			}
			// 借款金额
			((TextView) findViewById(R.id.invest_borrow_money)).setText("￥" + StringManager.formatAmount(mdata.getBorrowAmount()));
			((TextView) findViewById(R.id.invest_borrow_rank)).setText(mdata.getAnnualRate() + "%");
			// 期限
			((TextView) findViewById(R.id.invest_deadline)).setText(mdata.getDeadline());
			// 还款方式
			((TextView) findViewById(R.id.invest_paymentMode)).setText(mdata.getPaymentMode());
			// 已投
			((TextView) findViewById(R.id.inves_invested_money)).setText("￥" + StringManager.parseAmount(mdata.getInvestmentAmount()));
			// 差
			((TextView) findViewById(R.id.invest_diff)).setText("￥" + StringManager.parseAmount(mdata.getNeedAmount()));
			((TextView) findViewById(R.id.inves_total_bid)).setText(mdata.getInvestNum());
			((TextView) findViewById(R.id.inves_browse)).setText(mdata.getViews());
			try {
				// A needed amount of 0 or less means the loan is full, so the input section and
				// button are hidden.
				if (mdata.getNeedAmount() <= 0) {// 如果满标隐藏投标按钮
					findViewById(R.id.invest_lin).setVisibility(View.GONE);
					mButton.setVisibility(View.GONE);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 最低金额
			if (mdata.getMinTenderedSum() >= 0) {
				// A positive per-user maximum shows the maximum and may replace the hint with the
				// remaining room.
				if (mdata.getJoinMax() > 0) {
					// A share-based loan (minimum 0) keeps its share hint.
					if (mdata.getMinTenderedSum() > 0) {
						invest_tender_money.setHint("起投金额：" + df.format(mdata.getMinTenderedSum()));
					}
					invest_max_lin.setVisibility(View.VISIBLE);// 显示【最高投标】
					invest_max_tv.setText("￥" + df.format(mdata.getJoinMax()));
					// Example: joinMax 5000, investFundAmount 4950 and minimum 100 give 50, so the
					// hint reads "剩余可投：50"; with 5000 invested it reads 0.
					double syMoney = (mdata.getJoinMax() - mdata.getInvestFundAmount());
					// When the remaining room is below the minimum, the hint shows the remaining
					// amount instead of the minimum bid; no room left shows 0.
					if (syMoney > 0 && syMoney < mdata.getMinTenderedSum()) {
						invest_tender_money.setHint("剩余可投：" + integerFormat.format(syMoney));
					} else if (syMoney <= 0) {
						invest_tender_money.setHint("剩余可投：" + 0);
					}
					// The increment row appears only when the increasing amount is positive.
					if (mdata.getIncreasingAmount() > 0) {
						invest_addMoney_lin.setVisibility(View.VISIBLE);// 显示【递增金额】
						invest_addMoney_tv.setText("￥" + df.format(mdata.getIncreasingAmount()));

					}
				} else {
					// A maximum of 0 or less hides the maximum row and sets its text to "无".
					invest_max_lin.setVisibility(View.GONE);
					invest_max_tv.setText("无");
				}
			}
			mButton.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invest_bid_bt:
			// The bid is refused while a deal password is required but not yet set.
			if (mdata.getIsDealPassword() && !mdata.isPayPassword()) {
				Toast.makeText(this, "账户暂未设置交易密码，请前往设置", Toast.LENGTH_SHORT).show();
				return;
			}
			String hint = getString(R.string.please_input);
			if (invest_tender_money.getText().toString() == null || invest_tender_money.getText().toString().equals("") || invest_tender_money.getText().toString().length() <= 0) {
				Toast.makeText(InvestBidActivity.this, hint + getString(R.string.invest_tender_money), Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(invest_tender_money.getText())) {
				Toast.makeText(InvestBidActivity.this, hint + getString(R.string.invest_tender_money), Toast.LENGTH_SHORT).show();
				return;
			}
			// The password field is checked only when a deal password is required.
			if (mdata.getIsDealPassword()) {
				if (TextUtils.isEmpty(invest_pwd.getText())) {
					Toast.makeText(InvestBidActivity.this, hint + getString(R.string.invest_pwd), Toast.LENGTH_SHORT).show();
					return;
				}
			}
			Map<String, String> map = DataHandler.getParameters("16");
			String borrowId = this.getIntent().getExtras().getString("borrowId") + "";
			// The amount is sent as the typed text.
			String amount = invest_tender_money.getText().toString();
			String dealPwd = invest_pwd.getText().toString();
			map.put("borrowId", borrowId);
			map.put("userId", ((BaseApplication) getApplication()).getCurrentUser().getId());
			map.put("amount", amount);
			// The password goes through DataHandler.encrypt3DES and is sent even when empty if
			// none is required.
			map.put("dealPwd", DataHandler.encrypt3DES(dealPwd));
			PayManager.sendProcessToPay(fa, queue, map, "投标", true);
			// Sets the shared DataHandler.homeUpdateXh flag once the bid is handed off.
			DataHandler.homeUpdateXh = true;
			break;
		case R.id.invest_pwd_setting:
			// Opens the account security screen and closes this one.
			UIManager.switcher(this, AccountSecurityActivity.class);
			finish();
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message is passed to initData as text, with no check of its code.
			initData(msg.obj.toString());
		};
	};

}
