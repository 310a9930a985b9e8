package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quanotix.adapter.CollectingBillAdapter;
import com.quanotix.entity.CollectingBillData;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

import java.util.ArrayList;

/**
 * 已完成: the user's bills fully collected (OPT 287), in the rows of 收款中 without their + (a
 * finished bill is neither transferred nor blacklisted from here); a row opens the loan's details.
 */
public class CompleteBillActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_borrower_list);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "已完成", true, 0, R.string.tv_back, 0);
		ArrayList<CollectingBillData> rows = new ArrayList<CollectingBillData>();
		// This is the 收款中 adapter, with each row's + hidden after the parent has built it.
		CollectingBillAdapter adapter = new CollectingBillAdapter(this, rows) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				// The + is hidden on every call, not once, because the ListView may hand back a
				// recycled row.
				v.findViewById(R.id.collecting_bill_plus).setVisibility(View.GONE);
				return v;
			}
		};
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		// This loads only in onCreate, unlike 收款中, which reloads on every resume.
		BorrowerList.load(this, queue, "287", CollectingBillData.class, rows, adapter);
	}
}
