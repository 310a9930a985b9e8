/*
 * Lists the user's loans repaid in full. Rows from OPT 275 go into a LinkedList that
 * BorrowerList.load fills and an anonymous PayBidAdapter shows, with each row's type label
 * overwritten with "已成功".
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.adapter.PayBidAdapter;
import com.quanotix.entity.PayBid;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

import java.util.LinkedList;

/**
 * 已成功: the user's loans repaid in full (OPT 275), in the rows of 还款中 marked 已成功.
 */
public class SuccessBidActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_borrower_list);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "已成功", true, 0, R.string.tv_back, 0);
		LinkedList<PayBid> rows = new LinkedList<PayBid>();
		PayBidAdapter adapter = new PayBidAdapter(this, rows) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The base class binds the row first, so the label set after it replaces whatever
				// type text it showed.
				View v = super.getView(position, convertView, parent);
				((TextView) v.findViewById(R.id.tv_type)).setText("已成功");
				return v;
			}
		};
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		// The same list and adapter objects are handed to the loader, so it fills the list this
		// adapter reads.
		BorrowerList.load(this, queue, "275", PayBid.class, rows, adapter);
	}
}
