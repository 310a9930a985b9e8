/*
 * Shows the transfer-failed screen: the shared status layout with a fixed failure message, plus
 * the parent's detail buttons.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.veldeza.xhdc.R;

/**
 * 债权转让->转让状态->转让失败
 */
public class AssigneeStatusFailureActivity extends AssigneeStatusBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_assignee_status);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		super.init();
		((TextView) findViewById(R.id.assignee_stutus_content))
				.setText(getString(R.string.creditor_status_fail));

	}
}
