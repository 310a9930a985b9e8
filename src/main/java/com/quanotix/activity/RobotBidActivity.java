/*
 * Edits the auto-bid robot's settings. findViews gives both rating spinners DataService's list and
 * checks the month unit, and init loads the saved settings under OPT 285, selecting them only when
 * the reply has an amount. onClick checks the amount and that each minimum does not pass its
 * maximum, then saves under OPT 286. Both requests go through send, which applies one error check
 * before the caller's listener runs.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.DataService;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.veldeza.xhdc.R;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 投标机器人: the robot's settings, a period range in months or days, a credit-rating range
 * (HR..AAA) and the amount per bid, loaded from the server (OPT 285) and saved to it (OPT 286).
 */
public class RobotBidActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Shared by both rating spinners and by init's lookups, so a rating string from the server
	 * maps to its position; onClick compares these positions, so list order is what defines low
	 * and high.
	 */
	private final List<CharSequence> ratings = DataService.getRobotBidDeadRateData();
	private RadioGroup unitGroup;
	private Spinner minPeriod, maxPeriod, minRating, maxRating;
	private EditText amountEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_robot_bid);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "投标机器人", true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void findViews() {
		unitGroup = (RadioGroup) findViewById(R.id.robot_bid_unit);
		minPeriod = (Spinner) findViewById(R.id.robot_bid_min_period);
		maxPeriod = (Spinner) findViewById(R.id.robot_bid_max_period);
		minRating = (Spinner) findViewById(R.id.robot_bid_min_rating);
		maxRating = (Spinner) findViewById(R.id.robot_bid_max_rating);
		amountEt = (EditText) findViewById(R.id.robot_bid_amount);
		minRating.setAdapter(adapter(ratings));
		maxRating.setAdapter(adapter(ratings));
		unitGroup.setOnCheckedChangeListener(this);
		// The listener is registered before this check, so a change of selection here goes through
		// onCheckedChanged and sets the period adapters.
		unitGroup.check(R.id.robot_bid_month);
		findViewById(R.id.robot_bid_save).setOnClickListener(this);
	}

	@Override
	protected void init() {
		Map<String, String> p = DataHandler.getParameters("285");
		p.put("userId", BaseApplication.getInstance().getCurrentUser().getId());
		send(p, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jo) {
				// A reply without "amount" is taken as having no saved settings, and the defaults
				// stay.
				if (jo.has("amount")) {
					// period_unit 1 means days and any other value means months, the same coding
					// onClick sends.
					unitGroup.check(jo.optInt("period_unit") == 1 ? R.id.robot_bid_day : R.id.robot_bid_month);
					// Stored periods count from 1 and spinner positions from 0, so the value minus
					// one is the position: min_period 3 selects position 2, the inverse of
					// onClick's +1.
					minPeriod.setSelection(jo.optInt("min_period") - 1);
					maxPeriod.setSelection(jo.optInt("max_period") - 1);
					// indexOf returns -1 for a rating string that is not in the list.
					minRating.setSelection(ratings.indexOf(jo.optString("min_rating")));
					maxRating.setSelection(ratings.indexOf(jo.optString("max_rating")));
					amountEt.setText(jo.optString("amount"));
				}
			}
		});
	}

	/** Months or days: both period spinners take that unit's list. */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The sizes passed set the range: up to 30 days or up to 36 months, and each unit change
		// replaces both period adapters.
		List<String> periods = checkedId == R.id.robot_bid_day ? DataService.getDayArray(30) : DataService.getMonthArray(36);
		minPeriod.setAdapter(adapter(periods));
		maxPeriod.setAdapter(adapter(periods));
	}

	@Override
	public void onClick(View v) {
		String amount = amountEt.getText().toString().trim();
		// Zero or negative amounts are refused before either range check.
		if (StringManager.parseDouble(amount) <= 0) {
			ToastManager.showShort(this, "请输入每次投标金额");
		} else if (minPeriod.getSelectedItemPosition() > maxPeriod.getSelectedItemPosition()) {
			ToastManager.showShort(this, "最短期限不能长于最长期限");
		} else if (minRating.getSelectedItemPosition() > maxRating.getSelectedItemPosition()) {
			ToastManager.showShort(this, "最低信用等级不能高于最高信用等级");
		} else {
			Map<String, String> p = DataHandler.getParameters("286");
			p.put("userId", BaseApplication.getInstance().getCurrentUser().getId());
			p.put("period_unit", unitGroup.getCheckedRadioButtonId() == R.id.robot_bid_day ? "1" : "0");
			// Adding one turns a position back into a period count: position 5 sends 6.
			p.put("min_period", String.valueOf(minPeriod.getSelectedItemPosition() + 1));
			p.put("max_period", String.valueOf(maxPeriod.getSelectedItemPosition() + 1));
			p.put("min_rating", minRating.getSelectedItem().toString());
			p.put("max_rating", maxRating.getSelectedItem().toString());
			p.put("amount", amount);
			send(p, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject jo) {
					ToastManager.showShort(RobotBidActivity.this, JSONManager.getMsg(jo));
					// Runs only for code -1, because send filters the other codes first.
					finish();
				}
			});
		}
	}

	/**
	 * The same spinner_text row layout serves the period and rating spinners.
	 */
	private <T> ArrayAdapter<T> adapter(List<T> items) {
		return new ArrayAdapter<T>(this, R.layout.spinner_text, items);
	}

	/** Sends the request; the listener gets the successful reply, -2 asks to log in again, other errors are toasted. */
	private void send(Map<String, String> p, final Response.Listener<JSONObject> ok) {
		// Network failures go to DataHandler's shared error listener and reach neither branch
		// below.
		queue.add(new JsonObjectRequest(DataHandler.getBuildUrl(p), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jo) {
				int error = JSONManager.getError(jo);
				if (error == -2) {
					UIManager.getLoginDialog(RobotBidActivity.this, R.string.please_login_expired);
				} else if (error != -1) {
					ToastManager.showShort(RobotBidActivity.this, JSONManager.getMsg(jo));
				} else {
					ok.onResponse(jo);
				}
			}
		}, DataHandler.getErrorListener(this)));
	}
}
