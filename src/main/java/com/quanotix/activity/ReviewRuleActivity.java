package com.quanotix.activity;

import android.os.Bundle;

import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

/**
 * 审核规则, opened by the 查看积分明细 link of the credit-point rules: the screen with its title bar.
 */
public class ReviewRuleActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_title);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.ckjfmx, true, 0, R.string.tv_back, 0);
	}
}
