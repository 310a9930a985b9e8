package com.quanotix.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The two pages of debt-transfer management: the user's transfers and the transfers bought.
 */
public class CreditorPageAdater extends PagerAdapter {

	/** The page shown. */
	public int tabIndex;
	private final Activity activity;

	public CreditorPageAdater(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TextView tv = new TextView(activity);
		container.addView(tv);
		return tv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
