/*
 * Pull-to-refresh container whose scrolling view is an expandable-row list. As a ListView it gets
 * the base class's scroll-to-end loading.
 */
package com.quanotix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.quanotix.slidingexpand.library.ActionSlideExpandableListView;

/** Pull-to-refresh container around an ActionSlideExpandableListView (rows that expand). */
public class PullToRefreshExListView extends PullToRefreshBase<ActionSlideExpandableListView> {

	public PullToRefreshExListView(Context context) {
		this(context, null);
	}

	public PullToRefreshExListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Called from the base constructor, before this class's own constructor runs.
	 */
	@Override
	protected ActionSlideExpandableListView createRefreshableView(Context context) {
		return new ActionSlideExpandableListView(context);
	}
}
