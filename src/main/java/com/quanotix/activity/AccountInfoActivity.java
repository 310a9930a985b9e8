/*
 * Builds a read-only list of the logged-in user's account fields: each format string of
 * R.array.account_info_rows is filled with the value at the same index, and the results are shown
 * in a plain list.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanotix.engine.ComAsk;
import com.quanotix.entity.User;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

/**
 * 账户信息: the logged-in user's name, real name, mobile, e-mail, credit limit and amounts, one
 * labelled row each (R.array.account_info_rows).
 */
public class AccountInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_borrower_list);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "账户信息", true, 0, R.string.tv_back, 0);
		User u = ComAsk.getUser(this);
		String[] rows = getResources().getStringArray(R.array.account_info_rows);
		// Values line up with the rows by index, so the array needs these eight format strings in
		// this order, and a ninth row would index past values. Only the three amounts go through
		// formatAmount; the credit limit is shown as it comes.
		Object[] values = { u.getUsername(), u.getRealityName(), u.getUserMobile(), u.getEmail(), u.getCreditLimit(),
				StringManager.formatAmount(u.getAccountAmount()), StringManager.formatAmount(u.getAvailableBalance()),
				StringManager.formatAmount(u.getFreeze()) };
		for (int i = 0; i < rows.length; i++) {
			rows[i] = String.format(rows[i], values[i]);
		}
		((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
