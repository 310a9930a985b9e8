/*
 * Shared parent of the transfer-status screens: it shows the title bar, wires the transfer-details
 * and borrow-details buttons, and opens the matching detail screen for the intent's signId.
 * Subclasses set their layout before calling onCreate and call super.onClick after their own
 * cases.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;

import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.veldeza.xhdc.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 债权转让->转让状态->父Activity
 */
public class AssigneeStatusBaseActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.creditor_status_title,
				true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void init() {
		super.init();
		findViewById(R.id.creditor_stutus_transfer_details)
				.setOnClickListener(this);
		findViewById(R.id.creditor_status_bil_details).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Both targets get the same key/value pair naming signId and differ only in opt ("56" or
		// "57") and title; a missing signId is sent as "null".
		final Map<String, Object> p = new HashMap<String, Object>();
		p.put("key", "signId");
		p.put("value", getIntent().getExtras().get("signId") + "");
		switch (view.getId()) {
		// 查看转让详情
		case R.id.creditor_stutus_transfer_details:
			p.put("opt", "56");
			p.put("title", getString(R.string.assignee_status_details));
			UIManager.switcher(this, CreditorTransferDetailsActivity.class, p);
			break;
		// 查看借款详情
		case R.id.creditor_status_bil_details:
			p.put("opt", "57");
			p.put("title", getString(R.string.assignee_status_bil_details));
			UIManager.switcher(this, TransferBorrowerDetailsActivity.class, p);
			break;
		}
	}

}
