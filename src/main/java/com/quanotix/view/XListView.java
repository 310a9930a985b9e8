package com.quanotix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a refresh header and a load-more footer. Pulling the list down at its top past a
 * threshold calls onRefresh; with pull-load enabled, a click on the footer or scrolling to the
 * end calls onLoadMore. stopRefresh/stopLoadMore end those states.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final TextView header, footer;
	private final int threshold, touchSlop;
	private IXListViewListener listener;
	/**
	 * These flags hold the pull-load setting, a refresh or load waiting for its stop call, and
	 * whether the current gesture is a pull.
	 */
	private boolean pullLoad, refreshing, loading, pulling;
	private String refreshTime;
	private float downY;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The header grows by half the finger's travel, so the finger must move twice this
		// distance. At density 2 that is 120 px of header for 240 px of travel.
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = line(context, true);
		footer = line(context, false);
		footer.setText("查看更多");
		footer.setVisibility(GONE);
		footer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				loadMore();
			}
		});
		setOnScrollListener(this);
	}

	/** A state line inside a wrapping container, so the line's height can go down to 0. */
	private TextView line(Context context, boolean top) {
		LinearLayout box = new LinearLayout(context);
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		// The header starts at height 0, so it is hidden until pulled. The footer always keeps the
		// threshold height.
		box.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				top ? 0 : threshold));
		// Added as not selectable, so these rows never take item clicks.
		if (top)
			addHeaderView(box, null, false);
		else
			addFooterView(box, null, false);
		return tv;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	/** Text shown under the header state, e.g. the last update time. */
	public void setRefreshTime(String time) {
		refreshTime = time;
	}

	public void stopRefresh() {
		refreshing = false;
		setHeader(0, null);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("查看更多");
	}

	private void setHeader(int height, String text) {
		header.getLayoutParams().height = height;
		header.requestLayout();
		// A null text keeps the current header text, so only the height changes.
		if (text != null)
			header.setText(refreshTime == null ? text : text + "\n" + refreshTime);
	}

	private void loadMore() {
		// Only one load runs at a time. stopLoadMore must be called before the next onLoadMore can
		// happen.
		if (!pullLoad || loading || listener == null)
			return;
		loading = true;
		footer.setText("正在加载...");
		listener.onLoadMore();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Reset here rather than in onTouchEvent, so every gesture starts fresh even when a row
		// handles the ACTION_DOWN.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getRawY();
			pulling = false;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int a = ev.getActionMasked();
		float dy = ev.getRawY() - downY;
		// A pull starts only past the touch slop, never during a refresh, and only when the list
		// is already at its top.
		if (a == MotionEvent.ACTION_MOVE && !pulling && !refreshing && dy > touchSlop
				&& !canScrollVertically(-1)) {
			// The gesture becomes a pull: the list forgets it (no scroll, no item click).
			pulling = true;
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!pulling)
			return super.onTouchEvent(ev);
		// Moving back above the start point gives 0, not a negative height.
		int h = (int) Math.max(0, dy / 2);
		if (a == MotionEvent.ACTION_MOVE) {
			setHeader(h, h >= threshold ? "松开刷新数据" : "下拉刷新");
		} else if (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) {
			pulling = false;
			// Only a release past the threshold refreshes, never a cancel. The header then stays
			// at the threshold height until stopRefresh.
			refreshing = a == MotionEvent.ACTION_UP && h >= threshold && listener != null;
			setHeader(refreshing ? threshold : 0, refreshing ? "正在刷新..." : null);
			if (refreshing)
				listener.onRefresh();
		}
		// Every event of a pull is used up here, so the list does not scroll.
		return true;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The count includes the header and footer rows, so this fires when the footer is visible.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1)
			loadMore();
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
