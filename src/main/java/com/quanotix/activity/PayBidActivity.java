/*
 * Lists the user's bids in repayment. A LinkedList and its PayBidAdapter are attached first, then
 * BorrowerList.load fills the list with OPT 273 rows as PayBid for the adapter.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.quanotix.adapter.PayBidAdapter;
import com.quanotix.entity.PayBid;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

import java.util.LinkedList;

/**
 * 还款中: the user's bids being repaid (OPT 273).
 */
public class PayBidActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_borrower_list);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "还款中", true, 0, R.string.tv_back, 0);
		LinkedList<PayBid> rows = new LinkedList<PayBid>();
		PayBidAdapter adapter = new PayBidAdapter(this, rows);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		BorrowerList.load(this, queue, "273", PayBid.class, rows, adapter);
	}
}
