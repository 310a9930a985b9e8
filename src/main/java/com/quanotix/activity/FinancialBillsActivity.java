/*
 * Lists the user's investment bills. An empty list and its FinancialBilAdapter are attached to the
 * ListView, then BorrowerList.load fetches OPT 280 rows as FinancialBilData into that list for the
 * adapter to show, once, in onCreate.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.quanotix.adapter.FinancialBilAdapter;
import com.quanotix.entity.FinancialBilData;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

import java.util.ArrayList;

/**
 * 理财账单: the user's investment bills (OPT 280).
 */
public class FinancialBillsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_borrower_list);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "理财账单", true, 0, R.string.tv_back, 0);
		ArrayList<FinancialBilData> rows = new ArrayList<FinancialBilData>();
		FinancialBilAdapter adapter = new FinancialBilAdapter(this, rows);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		BorrowerList.load(this, queue, "280", FinancialBilData.class, rows, adapter);
	}
}
