/*
 * Shows the borrower details of a transfer. The OPT code, the parameter name and its value all
 * come from the intent, so different callers can reuse this screen. On code -1, init appends one
 * gray TextView per ROWS entry to the rows container, each with a label followed by the reply's
 * value for its key.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.veldeza.xhdc.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 借款详情 of a transfer: sends the extra "opt" (50 creditor, 57 assignee) with key=value and shows
 * the borrower from the reply as label-value rows.
 */
public class TransferBorrowerDetailsActivity extends BaseActivity {

	/** The rows shown: label and reply key. */
	private static final String[][] ROWS = { { "真实姓名：", "bidRealityName" }, { "性别：", "bidSex" },
			{ "年龄：", "bidAge" }, { "身份证号码：", "bidIdNumber" }, { "月收入水平：", "bidMonthAmount" },
			{ "工作情况：", "bidWork" }, { "房产：", "bidHouse" }, { "车产：", "bidCar" }, { "信用说明：", "bidCredit" } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_transfer_borrower_details);
		super.onCreate(savedInstanceState);
		// The title also comes from the caller, so each caller names the screen.
		TitleManager.showTitle(this, null, getIntent().getStringExtra("title"), true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void init() {
		Map<String, String> p = DataHandler.getParameters(getIntent().getStringExtra("opt"));
		// Both the parameter name and its value are the caller's choice.
		p.put(getIntent().getStringExtra("key"), getIntent().getStringExtra("value"));
		queue.add(new JsonObjectRequest(DataHandler.getBuildUrl(p), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jo) {
				// Any code but -1 toasts the message and adds no rows.
				if (JSONManager.getError(jo) != -1) {
					ToastManager.showShort(fa, JSONManager.getMsg(jo));
					return;
				}
				ViewGroup box = (ViewGroup) findViewById(R.id.transfer_borrower_rows);
				for (String[] row : ROWS) {
					TextView tv = new TextView(fa);
					// Padding is in pixels: 8 above and 8 below each row.
					tv.setPadding(0, 8, 0, 8);
					tv.setTextColor(getResources().getColor(R.color.text_gray_normal));
					// optString gives an empty string for a missing key, so the label still shows
					// with no value after it.
					tv.setText(row[0] + jo.optString(row[1]));
					box.addView(tv);
				}
			}
		}, DataHandler.getErrorListener(this)));
	}
}
