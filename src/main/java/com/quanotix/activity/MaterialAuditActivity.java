/*
 * Builds a list screen of CheckInfo rows under a title bar. initView creates an empty list, binds
 * a CheckInfoAdapter over it to the ListView, then passes that same list and adapter to
 * BorrowerList.load. Whatever load places in the list is the data the adapter reads.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.quanotix.adapter.CheckInfoAdapter;
import com.quanotix.entity.CheckInfo;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

import java.util.LinkedList;

//资料审核
public class MaterialAuditActivity extends BaseActivity{
	/**
	 * Lists the user's verification items (OPT 274) under the title bar.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material_audit);
		TitleManager.showTitle(MaterialAuditActivity.this, null, R.string.material_audit_title, true, 0, R.string.tv_back, 0);
		initView();
	}
	void initView(){
		// The adapter and the loader share this one list instance, so replacing it would detach
		// the adapter from the loaded rows.
		LinkedList<CheckInfo> rows = new LinkedList<CheckInfo>();
		CheckInfoAdapter adapter = new CheckInfoAdapter(this, rows);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		BorrowerList.load(this, queue, "274", CheckInfo.class, rows, adapter);
	}
}
