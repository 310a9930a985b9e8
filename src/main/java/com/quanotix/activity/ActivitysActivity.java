package com.quanotix.activity;

import android.os.Bundle;

import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

/**
 * 咨询公告 (the right-hand menu's notices row): the screen with its title bar.
 */
public class ActivitysActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_title);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "咨询公告", true, 0, R.string.tv_back, 0);
	}
}
