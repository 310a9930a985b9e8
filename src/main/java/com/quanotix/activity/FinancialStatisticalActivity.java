/*
 * Fetches the user's summed figures with OPT 288 and the user's id, then builds the list from a
 * string array resource. The handler formats each row with the value of the matching key from the
 * reply.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 理财统计: the user's totals as the server sums them (OPT 288), one labelled row each
 * (R.array.financial_statistics_rows, in the order of KEYS).
 */
public class FinancialStatisticalActivity extends BaseActivity {

	private static final String[] KEYS = { "invest_amount", "received_amount", "receiving_amount", "earned_interest" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_borrower_list);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "理财统计", true, 0, R.string.tv_back, 0);
		Map<String, String> p = DataHandler.getParameters("288");
		p.put("id", ComAsk.getUser(this).getId());
		DataHandler.sendListRequest(queue, p, this, handler);
	}

	/**
	 * Assigned at construction, so it exists before onCreate passes it to sendListRequest.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any code other than 200 leaves the list empty.
			if (msg.what != 200) {
				return;
			}
			String[] rows = getResources().getStringArray(R.array.financial_statistics_rows);
			// Row i takes KEYS[i], so the resource array may hold at most four entries; a fifth
			// would index past KEYS.
			for (int i = 0; i < rows.length; i++) {
				rows[i] = String.format(rows[i], StringManager.formatAmount(((JSONObject) msg.obj).optDouble(KEYS[i])));
			}
			((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<String>(FinancialStatisticalActivity.this,
					android.R.layout.simple_list_item_1, rows));
		}
	};
}
