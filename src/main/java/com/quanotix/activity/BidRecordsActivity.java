package com.quanotix.activity;

import android.os.Bundle;

import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

/**
 * 投标记录: the screen with its title bar.
 */
public class BidRecordsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_title);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "投标记录", true, 0, R.string.tv_back, 0);
	}
}
