/*
 * Lists the logged-in user's repayment bills. BorrowerList.load sends OPT 270 for the user id and,
 * on success, fills the rows list the adapter shows.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.quanotix.adapter.HistoryRepaymentAdpter;
import com.quanotix.entity.HistoryRepaymentData;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

import java.util.ArrayList;

/**
 * 借款账单: the user's repayment bills (OPT 270).
 */
public class BorrowBillActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_borrower_list);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "借款账单", true, 0, R.string.tv_back, 0);
		ArrayList<HistoryRepaymentData> rows = new ArrayList<HistoryRepaymentData>();
		HistoryRepaymentAdpter adapter = new HistoryRepaymentAdpter(this, rows);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		// An expired login opens the login dialog, and other errors toast the server's message; in
		// both cases the list stays empty.
		BorrowerList.load(this, queue, "270", HistoryRepaymentData.class, rows, adapter);
	}
}
