/*
 * Shows the logged-in user's bid records. BorrowerList.load fetches OPT 281 for the user id,
 * replaces the rows list the adapter was built over, and refreshes the adapter.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.quanotix.adapter.RecordBidAdapter;
import com.quanotix.entity.BidRecordsData;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

import java.util.ArrayList;

/**
 * 投标记录: the user's bid records (OPT 281).
 */
public class BidRecordsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_borrower_list);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "投标记录", true, 0, R.string.tv_back, 0);
		ArrayList<BidRecordsData> rows = new ArrayList<BidRecordsData>();
		RecordBidAdapter adapter = new RecordBidAdapter(this, rows);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		// The list starts empty and is filled only when the reply succeeds; an error leaves it
		// empty.
		BorrowerList.load(this, queue, "281", BidRecordsData.class, rows, adapter);
	}
}
