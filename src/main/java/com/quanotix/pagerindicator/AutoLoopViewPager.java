package com.quanotix.pagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager that loops over its adapter's pages and can turn them automatically. With more than
 * one page it shows a copy of the last page before the first and of the first after the last, and
 * jumps to the real page when one of those copies is reached. getAdapter, getCurrentItem and the
 * page change listener see the real adapter and positions.
 */
public class AutoLoopViewPager extends ViewPager {

	private PagerAdapter realAdapter;
	private OnPageChangeListener outerListener;
	private boolean boundaryCaching, autoScroll;
	private long interval = 3000;
	private double durationFactor = 1;
	/**
	 * Keyed by wrapper position, which is only ever 0 or the real count + 1.
	 */
	private final SparseArray<Object> boundaryPages = new SparseArray<Object>();
	private final FactorScroller scroller;

	private final Runnable autoTurn = new Runnable() {
		public void run() {
			// Leaving a copy first means a turn never starts from an end copy.
			if (loop() != null && loop().getCount() > 1) {
				jumpFromCopy();
				// The factor is set only around this call, so swipes and other page changes keep
				// the normal duration.
				scroller.factor = durationFactor;
				// From the last real page this reaches the end copy, which the idle callback then
				// swaps for page 1.
				AutoLoopViewPager.super.setCurrentItem(AutoLoopViewPager.super.getCurrentItem() + 1, true);
				scroller.factor = 1;
			}
			// Reposts itself whatever the page count; only a touch down removes it.
			postDelayed(this, interval);
		}
	};

	public AutoLoopViewPager(Context context) {
		this(context, null);
	}

	public AutoLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new FactorScroller(context);
		try {
			// Lets the auto turn stretch the page scroll; ViewPager offers no setter for it.
			Field f = ViewPager.class.getDeclaredField("mScroller");
			f.setAccessible(true);
			f.set(this, scroller);
		} catch (Exception e) {
			// If the field cannot be set, the pager keeps its own scroller and the duration factor
			// has no effect.
			e.printStackTrace();
		}
		// Registered on super, so the outer listener set through the override below only sees real
		// positions.
		super.setOnPageChangeListener(new OnPageChangeListener() {
			public void onPageSelected(int position) {
				if (outerListener != null)
					outerListener.onPageSelected(toReal(position));
			}

			public void onPageScrolled(int position, float offset, int offsetPixels) {
				if (outerListener != null)
					outerListener.onPageScrolled(toReal(position), offset, offsetPixels);
			}

			public void onPageScrollStateChanged(int state) {
				// The jump waits for idle so it does not cut a running scroll.
				if (state == SCROLL_STATE_IDLE)
					jumpFromCopy();
				if (outerListener != null)
					outerListener.onPageScrollStateChanged(state);
			}
		});
	}

	private static class FactorScroller extends Scroller {
		double factor = 1;

		FactorScroller(Context context) {
			super(context, new DecelerateInterpolator());
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
		}
	}

	private LoopAdapter loop() {
		return (LoopAdapter) super.getAdapter();
	}

	private int toReal(int position) {
		return loop() == null ? position : loop().realPosition(position);
	}

	/** Moves from a copy at either end to the real page it shows, without animation. */
	private void jumpFromCopy() {
		int cur = super.getCurrentItem();
		if (loop() != null && loop().isCopy(cur))
			super.setCurrentItem(cur == 0 ? loop().getCount() - 2 : 1, false);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		realAdapter = adapter;
		super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
		// Cleared after the swap, dropping copies kept for the old adapter.
		boundaryPages.clear();
		if (adapter != null && adapter.getCount() > 1)
			super.setCurrentItem(1, false);
	}

	@Override
	public PagerAdapter getAdapter() {
		return realAdapter;
	}

	@Override
	public int getCurrentItem() {
		return toReal(super.getCurrentItem());
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		outerListener = listener;
	}

	/** true keeps the two end copies when they leave the screen instead of rebuilding them. */
	public void setBoundaryCaching(boolean caching) {
		boundaryCaching = caching;
	}

	/** Multiplies the scroll duration of automatic page turns. */
	public void setAutoScrollDurationFactor(double factor) {
		durationFactor = factor;
	}

	/** Milliseconds between automatic page turns. */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		autoScroll = true;
		removeCallbacks(autoTurn);
		postDelayed(autoTurn, interval);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// No automatic turn while a finger is on the pager.
		int a = ev.getActionMasked();
		if (a == MotionEvent.ACTION_DOWN)
			removeCallbacks(autoTurn);
		else if (autoScroll && (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL))
			startAutoScroll();
		return super.dispatchTouchEvent(ev);
	}

	private class LoopAdapter extends PagerAdapter {
		private final PagerAdapter real;

		LoopAdapter(PagerAdapter real) {
			this.real = real;
		}

		private boolean isCopy(int position) {
			return real.getCount() > 1 && (position == 0 || position == real.getCount() + 1);
		}

		private int realPosition(int position) {
			int n = real.getCount();
			// For example, with n = 3, wrapper positions 0 to 4 map to 2, 0, 1, 2, 0.
			return n > 1 ? (position - 1 + n) % n : position;
		}

		@Override
		public int getCount() {
			int n = real.getCount();
			// Zero or one page gets no copies, so a single page does not loop.
			return n > 1 ? n + 2 : n;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return real.isViewFromObject(view, object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Only end copies are kept, and only while caching is on.
			Object kept = boundaryCaching && isCopy(position) ? boundaryPages.get(position) : null;
			if (kept != null) {
				// A kept copy never left the container.
				boundaryPages.remove(position);
				return kept;
			}
			return real.instantiateItem(container, realPosition(position));
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// A kept copy is left in the container for instantiateItem to hand back.
			if (boundaryCaching && isCopy(position))
				boundaryPages.put(position, object);
			else
				real.destroyItem(container, realPosition(position), object);
		}
	}
}
