/*
 * Pull-to-refresh container that scrolls a plain ListView and loads at the list's end.
 */
package com.quanotix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** Pull-to-refresh container around a ListView. */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The base constructor calls this, so this class's fields are not yet set here.
	 */
	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}
}
