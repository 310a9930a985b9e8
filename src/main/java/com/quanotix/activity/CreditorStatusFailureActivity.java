/*
 * Status screen that uses the shared layout and the base detail buttons, and fills the content
 * text with the failure-status string after super.init runs.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.veldeza.xhdc.R;

public class CreditorStatusFailureActivity extends CreditorStatusBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_creditor_stutus);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void init() {
		super.init();
		
		((TextView)findViewById(R.id.creditor_stutus_content)).setText(getString(R.string.assignee_status_failure));
	}
	
	
}
