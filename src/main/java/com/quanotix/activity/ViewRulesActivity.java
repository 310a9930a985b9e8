/*
 * Shows the rules on two ViewPager pages and keeps the radio group and the pager in step: checking
 * a button moves the pager, and selecting a page checks the matching button.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.quanotix.adapter.RulePageAdapter;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

public class ViewRulesActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
	private int[] ids;
	private RadioGroup radioGroup;
	private ViewPager vp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank_rule);
		TitleManager.showTitle(this, null, R.string.ckgz, true, 0, R.string.tv_back, 0);
		// The order of ids matches page positions: rank is page 0 and integral is page 1.
		ids = new int[] { R.id.rank, R.id.integral };

		radioGroup = (RadioGroup) findViewById(R.id.rbutton);
		radioGroup.setOnCheckedChangeListener(ViewRulesActivity.this);
		RulePageAdapter rpp = new RulePageAdapter(this);
		vp = (ViewPager) findViewById(R.id.pager);
		vp.setAdapter(rpp);
		vp.setOnPageChangeListener(ViewRulesActivity.this);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rank:
			vp.setCurrentItem(0, true);
			break;
		case R.id.integral:
			vp.setCurrentItem(1, true);
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int pos) {
		// ids has two entries, so pos must be 0 or 1; checking the button also fires
		// onCheckedChanged for the page just selected.
		radioGroup.check(ids[pos]);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
