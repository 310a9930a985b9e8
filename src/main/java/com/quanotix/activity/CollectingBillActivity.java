package com.quanotix.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.quanotix.adapter.CollectingBillAdapter;
import com.quanotix.entity.CollectingBillData;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

import java.util.ArrayList;

/**
 * 收款中: the user's bills being collected (OPT 282), loaded again each time the screen shows, so
 * a bill offered for transfer from its popup reads as transferring on return.
 */
public class CollectingBillActivity extends BaseActivity {

	/**
	 * This field outlives each resume, so every reload fills the same list the adapter was built
	 * on.
	 */
	private final ArrayList<CollectingBillData> rows = new ArrayList<CollectingBillData>();
	private CollectingBillAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_borrower_list);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "收款中", true, 0, R.string.tv_back, 0);
		adapter = new CollectingBillAdapter(this, rows);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This loads in onResume rather than onCreate, so the list is fetched on the first show
		// and again on each return, such as from the transfer popup.
		BorrowerList.load(this, queue, "282", CollectingBillData.class, rows, adapter);
	}
}
