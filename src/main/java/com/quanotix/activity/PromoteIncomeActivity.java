/*
 * Shows the current user's promotion totals: request "96", sent with the user's id, returns a
 * "cpsCount" object, which is parsed into entity and written to four text views by refreshData.
 * The previous and next month buttons move indexMouth within 0 to 11 and re-run refreshData. A
 * further button opens PromoteMemberActivity.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.PromoteIncome;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.veldeza.xhdc.R;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

public class PromoteIncomeActivity extends BaseActivity implements View.OnClickListener {
	private Button promote_sta_prev_mouth;
	private Button promote_sta_next_mouth;
	private TextView promote_sta_date;
	private TextView promote_spread_user_account;
	private TextView promote_effective_user_account;
	private TextView promote_invalid_user_account;
	private TextView promote_cps_reward;
	private Button mButton;
	/**
	 * Starts at 11, the top of the range, and onClick clamps it to 0 through 11.
	 */
	private int indexMouth = 11;
	/**
	 * mData is never filled here, so getPromoteIncome always returns null as things
	 * stand.
	 */
	private LinkedList<PromoteIncome> mData;
	private RequestQueue queue;
	
	private Map<String, String> myQrMap;
	
	/**
	 * Filled by successLisen and read by refreshData; it stays null until a successful reply.
	 */
	PromoteIncome entity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_promote_incode);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "我推广的收入", true, 0, R.string.tv_back, 0);
		initView();
		initData();
	}

	void initView() {
		promote_sta_prev_mouth = (Button) findViewById(R.id.promote_sta_prev_mouth);
		promote_sta_next_mouth = (Button) findViewById(R.id.promote_sta_next_mouth);
		promote_sta_date = (TextView) findViewById(R.id.promote_sta_date);
		promote_spread_user_account = (TextView) findViewById(R.id.promote_spread_user_account);
		promote_effective_user_account = (TextView) findViewById(R.id.promote_effective_user_account);
		promote_invalid_user_account = (TextView) findViewById(R.id.promote_invalid_user_account);
		promote_cps_reward = (TextView) findViewById(R.id.promote_cps_reward);	
		mButton = (Button) findViewById(R.id.btn_income);
		mButton.setOnClickListener(this);
	}

	void initData() {
		mData = new LinkedList<PromoteIncome>();
		queue = Volley.newRequestQueue(this);
		myQrMap = DataHandler.getParameters("96");
		// The id comes from the current user, so this assumes someone is logged in.
		myQrMap.put("id", ((BaseApplication)getApplication()).getCurrentUser().getId());
		// The queue is created even offline, so onDestroy can stop it without a null check.
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.showShort(this, "无法连接到网络");
		} else {
			JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(myQrMap), null, successLisen,
					errListen);
			queue.add(request);
		}
	}
	
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			L.v("我推广的收入---"+response.toString());
			try {
				if (response.getInt("error") == -1) {
					// The "cpsCount" object holds the totals; refreshData then writes them to the
					// views.
					entity = JSON.parseObject(response.getJSONObject("cpsCount").toString(), PromoteIncome.class);
					refreshData();
				} else {
					// -2 means the login expired; this and any other error return before the month
					// buttons are wired, so they stay inactive without totals to show.
					if(response.getInt("error") == -2){
						UIManager.getLoginDialog(PromoteIncomeActivity.this, R.string.please_login_expired);
						return;
					}
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.showShort(PromoteIncomeActivity.this, response.getString("msg"));
					return;
				}
				// The month buttons get their listeners only after a successful reply, so clicks
				// before that do nothing.
				promote_sta_prev_mouth.setOnClickListener(PromoteIncomeActivity.this);
				promote_sta_next_mouth.setOnClickListener(PromoteIncomeActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};
	
	/**
	 * Always two decimals, with at least one integer digit; for example, "1234.5" prints as
	 * "1234.50" and "0.456" as "0.46".
	 */
	private DecimalFormat df = new DecimalFormat("##########0.00");

	private void refreshData() {
		promote_spread_user_account.setText(entity.getCps_count() + "名");
		promote_effective_user_account.setText(entity.getActive_count() + "名");
		promote_invalid_user_account.setText(entity.getInvest_count() + "名");
		// commission_amount must parse as a double. If it throws while called from successLisen,
		// the exception skips the month-button wiring there.
		promote_cps_reward.setText("￥" + df.format(Double.parseDouble(entity.getCommission_amount())));
	}

	/**
	 * Linear scan over mData for a matching year and month; it returns null when nothing matches.
	 */
	private PromoteIncome getPromoteIncome(int year, int month) {
		Iterator<PromoteIncome> it = mData.iterator();
		PromoteIncome entity = null;
		while (it.hasNext()) {
			entity = it.next();
			if (entity.getYear() == year && entity.getMonth() == month) {
				return entity;
			}
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.promote_sta_prev_mouth:
			// Going back from 1 gives 0, which disables the previous button. Any step back
			// re-enables next.
			indexMouth--;
			if (indexMouth <= 0) {
				indexMouth = 0;
				promote_sta_prev_mouth.setEnabled(false);
			}
			if (!promote_sta_next_mouth.isEnabled()) {
				promote_sta_next_mouth.setEnabled(true);
			}
			// refreshData reads only entity, not indexMouth, so every month index shows the same
			// totals.
			refreshData();
			break;
		case R.id.promote_sta_next_mouth:
			indexMouth++;
			// Going forward to 11 disables next. Any step forward re-enables previous.
			if (indexMouth >= 11) {
				indexMouth = 11;
				promote_sta_next_mouth.setEnabled(false);
			}
			if (!promote_sta_prev_mouth.isEnabled()) {
				promote_sta_prev_mouth.setEnabled(true);
			}
			refreshData();
			break;
		case R.id.btn_income:
			UIManager.switcher(this,PromoteMemberActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		queue.stop();
	}
}
