/*
 * Lists the names of the borrowers the user has blacklisted, fetched by BorrowerList.load with OPT
 * 289 and shown one per row.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSONObject;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

import java.util.ArrayList;

/**
 * 黑名单: the borrowers the user has put on the blacklist (OPT 289), one name a row.
 */
public class BlacklistActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_borrower_list);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "黑名单", true, 0, R.string.tv_back, 0);
		// Rows are fastjson JSONObjects, which are Maps, so SimpleAdapter can read each row's name
		// key straight into text1.
		ArrayList<JSONObject> rows = new ArrayList<JSONObject>();
		SimpleAdapter adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_1,
				new String[] { "name" }, new int[] { android.R.id.text1 });
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		BorrowerList.load(this, queue, "289", JSONObject.class, rows, adapter);
	}
}
