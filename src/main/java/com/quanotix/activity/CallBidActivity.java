/*
 * Lists the user's bids still raising funds. An empty LinkedList and its CallBidAdapter are
 * attached to the ListView first. BorrowerList.load is then given OPT 272, the AuditBid row type,
 * that list and that adapter, so the rows it fetches appear in place.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.quanotix.adapter.CallBidAdapter;
import com.quanotix.entity.AuditBid;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

import java.util.LinkedList;

/**
 * 招标中: the user's bids being raised (OPT 272).
 */
public class CallBidActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_borrower_list);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "招标中", true, 0, R.string.tv_back, 0);
		LinkedList<AuditBid> rows = new LinkedList<AuditBid>();
		CallBidAdapter adapter = new CallBidAdapter(this, rows);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		BorrowerList.load(this, queue, "272", AuditBid.class, rows, adapter);
	}
}
