/*
 * Lets the user request a cash withdrawal. On creation it fetches balances and bound bank cards
 * with request code 145 and fills a card spinner behind a placeholder entry. If the user has no
 * cards, it offers a jump to the card-binding screen and closes either way. Submitting sends the
 * entered amount with code 144 through PayManager. The title bar's right button opens the
 * withdrawal history.
 */
package com.quanotix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.CardSpinnerAdp;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.CreditCard;
import com.quanotix.hf.PayManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.utils.T;
import com.veldeza.xhdc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现申请
 */
public class WithdrawCashActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {
	private TextView bankInfo;
	private EditText amount;
	private Button button;
	private CardSpinnerAdp adp;
	private Spinner bankCard;
	/**
	 * Replaced by the parsed card list when the initial response arrives; it holds only CreditCard
	 * objects.
	 */
	List bankList;
	private RequestQueue queue;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_withdraw_cash);
		TitleManager.showTitle(this, null, R.string.withdraw_cash, true, 0,
				R.string.tv_back, R.string.withraw_record);
		initView();
		// The queue must exist before initInfo, which sends its request on it; onDestroy stops it.
		queue = Volley.newRequestQueue(this);
		initInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		queue.stop();
	}

	@SuppressLint("NewApi")
	private void initView() {
		amount = (EditText) findViewById(R.id.withdraw_amount);
		bankInfo = (TextView) findViewById(R.id.withdraw_bk_info);
		LinearLayout rightLl = (LinearLayout) findViewById(R.id.top_right_ll);
		rightLl.setOnClickListener(this);
		bankCard = (Spinner) findViewById(R.id.withdraw_spinner);
		adp = new CardSpinnerAdp(this, new ArrayList());
		// Position 0 is always this placeholder, so real cards start at position 1 and
		// onItemSelected treats 0 as no card.
		adp.add(new CreditCard("请选择"));
		bankCard.setAdapter(adp);
		button = (Button) findViewById(R.id.withdraw_ok);
		button.setOnClickListener(this);
	}

	/**
	 * Handles the code-145 response on the main thread. It fills the total, withdrawable and
	 * available-amount views, then loads the card list. A missing field makes getDouble throw,
	 * which skips the rest, including the no-card dialog.
	 */
	private Handler initalHand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject job = (JSONObject) msg.obj;
			System.out.println("提现初始化信息：    " + job);
			try {
				TextView totalv = (TextView) findViewById(R.id.totalAmount);
				TextView rest = (TextView) findViewById(R.id.restAmount);
				TextView reals = (TextView) findViewById(R.id.available_amount);
				totalv.setText(T.formatAmount(job.getDouble("userBalance")));
				rest.setText(T.formatAmount(job.getDouble("withdrawalAmount")));
				reals.setText(Html.fromHtml(String.format(getString(R.string.bczgtxje),
						T.formatAmount(job.getDouble("withdrawalAmount")))));
				
				// A null or absent bankList is parsed as "[]", so the result is an empty list
				// rather than null.
				bankList = JSON.parseArray(job.isNull("bankList") ? "[]" : job.getJSONArray("bankList").toString(), CreditCard.class);
				// Cards are appended after the placeholder; the card at list index 0 sits at
				// adapter position 1.
				adp.addAll(bankList);
				adp.notifyDataSetChanged();
				// The listener is attached only after the cards are loaded, so selections made
				// before that are not reported.
				bankCard.setOnItemSelectedListener(WithdrawCashActivity.this);
			
			// With no cards, both dialog buttons close this screen; the confirm button first opens
			// the card-binding screen.
			if (bankList == null || bankList.size() == 0) {
				UIManager.getConfirmDialog(WithdrawCashActivity.this,
						"请先绑定银行卡", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										WithdrawCashActivity.this,
										CreditSetActivity.class);
								startActivity(intent);
								finish();
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						}).show();
			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	private void initInfo() {
		bankList = new ArrayList();
		Map map = DataHandler.getParameters("145");
		BaseApplication ba = (BaseApplication) getApplication();
		map.put("user_id", ba.getCurrentUser().getId() + "");
		DataHandler.sendTrueRequest(queue, map, this, initalHand, true);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.withdraw_ok:
			doCommit();
			break;
		case R.id.top_right_ll:// 提现记录
			UIManager.switcher(this, WithdrawRecordActivity.class);
			break;
		}
	}

	/** 提现操作 */
	private void doCommit() {
		Map map = DataHandler
				.getParameters("144");
		BaseApplication ba = (BaseApplication) getApplication();
		map.put("userId", ba.getCurrentUser().getId() + "");
		String wmoney = amount.getText().toString();
		// Only an empty field is stopped here; any other text is sent as typed in the amount
		// parameter.
		if (wmoney.length() == 0) {
			ToastManager.showShort(this, "请输入提现金额");
			return;
		}
		map.put("amount", wmoney);
		map.put("bankId", "");
		map.put("type", "1");
		PayManager.sendProcessToPay(this, queue, map,"提现",true);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The placeholder is selected, so the bank details are cleared.
		if(position == 0){
			bankInfo.setText("");
			return;
		}
		CreditCard ccd = adp.getItem(position);
		bankInfo.setText("银行名称："+ccd.getBankName()+"\n"+"账号："+ccd.getAccount()+"\n"+"收款人："+ccd.getAccountName());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Shows a success toast and broadcasts the same user-refresh action as the recharge screen
	 * before closing.
	 */
	private Handler comitHand = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			JSONObject obj = (JSONObject) msg.obj;
			ToastManager.showShort(WithdrawCashActivity.this, "提现成功！");
			sendBroadcast(new Intent("com.quanotix.refresh_user"));
			finish();
		}

	};
}
