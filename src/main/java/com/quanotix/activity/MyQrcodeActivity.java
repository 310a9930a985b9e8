/*
 * Holds a single entry, the income row, which opens PromoteIncomeActivity through
 * UIManager.switcher.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;

import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.veldeza.xhdc.R;

/**
 * 我要邀请: a row to the user's referral income.
 */
public class MyQrcodeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_qrcode);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "我要邀请", true, 0, R.string.tv_back, 0);
		findViewById(R.id.qrcode_income).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Qualified with MyQrcodeActivity.this because inside the listener a bare this is
				// the listener.
				UIManager.switcher(MyQrcodeActivity.this, PromoteIncomeActivity.class);
			}
		});
	}
}
