/*
 * Fetches the investor records of one bid with OPT 230 for the borrowId extra and shows them in a
 * list. Each record's JSON object becomes a map of its keys to their raw values for the adapter.
 * title() supplies the heading, so a subclass can reuse the screen under another name.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.adapter.BorrowerRecordBidAdpter;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 投标记录: the investors of the bid whose detail map came as extras (OPT 230 with its borrowId).
 */
public class BorrowerRecordBidActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_borrower_record_bid);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, title(), true, 0, R.string.tv_back, 0);
		Map<String, String> p = DataHandler.getParameters("230");
		p.put("borrowId", getIntent().getStringExtra("borrowId"));
		queue.add(new JsonObjectRequest(DataHandler.getBuildUrl(p), null, jo -> {
			// Any code other than -1 toasts the server's message and leaves the list without an
			// adapter.
			if (JSONManager.getError(jo) != -1) {
				Toast.makeText(this, JSONManager.getMsg(jo), Toast.LENGTH_SHORT).show();
				return;
			}
			// Rows keep their values as they came: the adapter reads time as a JSONObject.
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			JSONArray list = jo.optJSONArray("list");
			// A missing or non-array list yields an empty list rather than an error.
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject r = list.optJSONObject(i);
				Map<String, Object> row = new HashMap<String, Object>();
				for (Iterator<String> k = r.keys(); k.hasNext();) {
					String key = k.next();
					row.put(key, r.opt(key));
				}
				rows.add(row);
			}
			((ListView) findViewById(R.id.list)).setAdapter(new BorrowerRecordBidAdpter(this, rows));
		}, DataHandler.getErrorListener(this)));
	}

	/**
	 * This is called from onCreate, right after super.onCreate. An override must not depend on
	 * fields that are set later.
	 */
	protected String title() {
		return "投标记录";
	}
}
