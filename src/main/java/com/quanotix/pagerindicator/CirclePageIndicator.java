/*
 * Draws a centred row with one dot for each page of the attached pager's adapter and fills the dot
 * of the current page. setViewPager makes this view the pager's page change listener, which
 * replaces any listener set before, and each page selection triggers a redraw.
 */
package com.quanotix.pagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** Row of dots under a ViewPager: one per page, the current one filled. */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private ViewPager pager;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 3.5dp converted to pixels.
		radius = 3.5f * getResources().getDisplayMetrics().density;
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		pager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height fits one dot plus 2 pixels and the vertical padding.
		int h = (int) (2 * radius + 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With no pager or no adapter nothing is drawn.
		int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		if (count == 0)
			return;
		float step = radius * 3, y = getHeight() / 2f;
		// Dots are 3 radii apart. With a width of 300, a radius of 7 and 5 dots, the step is 21
		// and the first centre is (300 - 84) / 2 = 108.
		float x = (getWidth() - step * (count - 1)) / 2f;
		for (int i = 0; i < count; i++, x += step) {
			boolean current = i == pager.getCurrentItem();
			paint.setStyle(current ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(current ? 0xFFFFFFFF : 0xAAFFFFFF);
			canvas.drawCircle(x, y, radius, paint);
		}
	}

	public void onPageSelected(int position) {
		invalidate();
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}
