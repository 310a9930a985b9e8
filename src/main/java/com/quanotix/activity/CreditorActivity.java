/*
 * Shows two pages in a ViewPager and keeps them in step with a two-button RadioGroup. Checking a
 * button moves the pager to page 0 or 1. Selecting a page stores its index in the adapter's
 * tabIndex and checks the matching button through ids.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanotix.adapter.CreditorPageAdater;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

public class CreditorActivity extends BaseActivity 
	implements RadioGroup.OnCheckedChangeListener,OnClickListener,OnPageChangeListener{
	private String TAG = "CreditorActivity";
	private TextView title;
	private EditText edit;
	private RadioGroup group;
	private CreditorPageAdater pagerAdp;
	private ViewPager vp;
	private int[] ids;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, which runs init, where these views are looked
		// up.
		setContentView(R.layout.activity_creditor);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.creditor_title, true, 0, R.string.tv_back, 0);
	}
	
	@Override
	protected void init() {
		super.init();
		// Index i of ids is the button for page i. onPageSelected relies on this order and on the
		// pager having at most two pages.
		ids = new int[] {R.id.rb_left,R.id.rb_right};
		group = (RadioGroup)findViewById(R.id.rbutton);
		group.setOnCheckedChangeListener(this);
		
		pagerAdp = new CreditorPageAdater(this); 
		vp = (ViewPager)findViewById(R.id.pager);
		vp.setAdapter(pagerAdp);
		vp.setOnPageChangeListener(this);
	}

	
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_left:
			vp.setCurrentItem(0, true);
			break;
		case R.id.rb_right:
			vp.setCurrentItem(1, true);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	@Override
	public void onPageSelected(int position) {
		pagerAdp.tabIndex = position;
		// If the check changes, onCheckedChanged runs and calls setCurrentItem on the page that is
		// already showing.
		group.check(ids[position]);
	}
}
