package com.quanotix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical container that puts a one-line state header above a scrollable view and a footer below
 * it. Pulling the view down past a threshold while it is at its top refreshes; with pull-load on,
 * pulling up at its end (or, with scroll-load on, scrolling a list to its end) loads more.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * IDLE takes no gesture; PULL_DOWN and PULL_UP own the touch; REFRESHING and LOADING wait for
	 * their complete call.
	 */
	private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;
	private final T refreshableView;
	private final TextView header, footer;
	private final int threshold, touchSlop;
	private OnRefreshListener<T> listener;
	private boolean pullLoad, scrollLoad, hasMore = true, showDate = true;
	private int state = IDLE;
	private float downX, downY;
	private CharSequence lastUpdated;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 60dp; pull distance is halved below, so the finger travels 120dp to reach it.
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = stateLine(context);
		footer = stateLine(context);
		// Called from the constructor, before subclass fields are initialised, so it must not rely
		// on them.
		refreshableView = createRefreshableView(context);
		addView(header);
		// Height 0 with weight 1 gives the view whatever the header and footer leave.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer);
		if (refreshableView instanceof AbsListView) {
			((AbsListView) refreshableView).setOnScrollListener(new AbsListView.OnScrollListener() {
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Loads only when idle, so a refresh or load already running is not doubled.
					if (scrollState == SCROLL_STATE_IDLE && scrollLoad && hasMore && state == IDLE
							&& !view.canScrollVertically(1))
						startLoading();
				}

				public void onScroll(AbsListView view, int first, int visible, int total) {
				}
			});
		}
	}

	/** Creates the view that scrolls inside this container. */
	protected abstract T createRefreshableView(Context context);

	private static TextView stateLine(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		// Height 0 hides the line until show gives it one.
		tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		return tv;
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoad = enabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		scrollLoad = enabled;
	}

	/** false stops pull-up and scroll loading until a refresh or true. */
	public void setHasMoreData(boolean hasMoreData) {
		hasMore = hasMoreData;
	}

	/** Text of the "last updated" line shown under the header state. */
	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdated = label;
	}

	/**
	 * Starts a pull-down refresh after delayMillis, as if the user had pulled (the header shows at
	 * once either way).
	 */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		postDelayed(new Runnable() {
			public void run() {
				startRefreshing();
			}
		}, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		// Completion in any other state keeps the state but still collapses the header.
		if (state == REFRESHING)
			state = IDLE;
		show(header, 0, null);
	}

	public void onPullUpRefreshComplete() {
		if (state == LOADING)
			state = IDLE;
		show(footer, 0, null);
	}

	/** Ends both refresh and load; showDate says whether the header shows the last-updated line. */
	public void setPullCompletedAndDate(boolean showDate) {
		this.showDate = showDate;
		onPullDownRefreshComplete();
		onPullUpRefreshComplete();
	}

	private void startRefreshing() {
		state = REFRESHING;
		// A refresh sets hasMore again, so loading works after it.
		hasMore = true;
		show(header, threshold, "正在刷新...");
		if (listener != null)
			listener.onPullDownToRefresh(this);
	}

	private void startLoading() {
		state = LOADING;
		show(footer, threshold, "正在加载...");
		if (listener != null)
			listener.onPullUpToRefresh(this);
	}

	private void show(TextView line, int height, String text) {
		line.getLayoutParams().height = height;
		line.requestLayout();
		if (text != null)
			line.setText(line == header && showDate && lastUpdated != null ? text + "\n最后更新：" + lastUpdated : text);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = e.getX();
			downY = e.getY();
		} else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && state == IDLE) {
			float dy = e.getY() - downY;
			// Only a mostly vertical move past the slop starts a pull, so horizontal swipes reach
			// the children.
			if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(e.getX() - downX)) {
				if (dy > 0 && !refreshableView.canScrollVertically(-1))
					state = PULL_DOWN;
				else if (dy < 0 && pullLoad && hasMore && !refreshableView.canScrollVertically(1))
					state = PULL_UP;
				// downY restarts where the pull began, so the line grows from 0.
				if (state != IDLE)
					downY = e.getY();
			}
		}
		// Returning true takes the rest of the gesture from the child.
		return state == PULL_DOWN || state == PULL_UP;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Gestures not intercepted here are left to the child.
		if (state != PULL_DOWN && state != PULL_UP)
			return false;
		int a = e.getActionMasked();
		// Half the finger distance and never negative: 150px pulled gives a 75px line.
		int h = (int) Math.max(0, (state == PULL_DOWN ? e.getY() - downY : downY - e.getY()) / 2);
		boolean reached = h >= threshold;
		if (a == MotionEvent.ACTION_MOVE) {
			if (state == PULL_DOWN)
				show(header, h, reached ? "松开刷新" : "下拉刷新");
			else
				show(footer, h, reached ? "松开加载更多" : "上拉加载更多");
		} else if (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) {
			boolean down = state == PULL_DOWN;
			state = IDLE;
			// CANCEL never starts a refresh or load, even past the threshold.
			if (a == MotionEvent.ACTION_UP && reached) {
				if (down)
					startRefreshing();
				else
					startLoading();
			} else
				show(down ? header : footer, 0, null);
		}
		return true;
	}
}
