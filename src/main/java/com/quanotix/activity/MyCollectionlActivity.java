/*
 * Shows the user's collected loans and collected transfers as two lists on one screen. Both lists
 * are filled in onCreate through BorrowerList.load, each with its own row type, list and adapter,
 * so switching tabs sends no new request. The radio group only toggles which list is visible.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.quanotix.adapter.MyBorrowAdp;
import com.quanotix.adapter.MyDebtAdp;
import com.quanotix.engine.MyColleBorrowEnty;
import com.quanotix.entity.MyDebtRight;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 我的收藏: two tabs, the collected loans (OPT 294) and the collected debt transfers (OPT 295).
 */
public class MyCollectionlActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	private ListView borrows, transfers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_collection);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "我的收藏", true, 0, R.string.tv_back, 0);
		borrows = (ListView) findViewById(R.id.coll_borrow_list);
		transfers = (ListView) findViewById(R.id.coll_transfer_list);
		ArrayList<MyColleBorrowEnty> bids = new ArrayList<MyColleBorrowEnty>();
		MyBorrowAdp bidAdp = new MyBorrowAdp(this, bids, 0);
		borrows.setAdapter(bidAdp);
		// The loans list and the transfers list load at the same time, whichever tab is showing.
		BorrowerList.load(this, queue, "294", MyColleBorrowEnty.class, bids, bidAdp);
		LinkedList<MyDebtRight> debts = new LinkedList<MyDebtRight>();
		MyDebtAdp debtAdp = new MyDebtAdp(this, debts);
		transfers.setAdapter(debtAdp);
		BorrowerList.load(this, queue, "295", MyDebtRight.class, debts, debtAdp);
		((RadioGroup) findViewById(R.id.radioGroup)).setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each list is shown only for its own button id; a checked id matching neither hides both.
		borrows.setVisibility(checkedId == R.id.rb_left ? View.VISIBLE : View.GONE);
		transfers.setVisibility(checkedId == R.id.rb_right ? View.VISIBLE : View.GONE);
	}
}
