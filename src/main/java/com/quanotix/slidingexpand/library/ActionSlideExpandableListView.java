/*
 * Wraps the caller's adapter in one that forwards counts, items, ids, view types and observers.
 * After each row view is built, it sets the row's detail view from the set of expanded positions
 * and wires the row's toggle. Expansion is kept by position rather than by item, so the set is
 * cleared whenever the data changes.
 */
package com.quanotix.slidingexpand.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

/**
 * ListView whose rows carry a collapsed detail view: a click on the row's toggle view shows or
 * hides the row's expandable view. Expanded rows collapse again when the data changes.
 */
public class ActionSlideExpandableListView extends ListView {

	/**
	 * Holds the positions of expanded rows and is shared by every row view.
	 */
	private final Set<Integer> expanded = new HashSet<Integer>();

	public ActionSlideExpandableListView(Context context) {
		super(context);
	}

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows adapter's rows; in each, the view toggleButtonId toggles the view expandableViewId. */
	public void setAdapter(final ListAdapter adapter, final int toggleButtonId, final int expandableViewId) {
		// Any notifyDataSetChanged on the caller's adapter empties the set, so every row redraws
		// collapsed.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				expanded.clear();
			}
		});
		setAdapter(new BaseAdapter() {
			public int getCount() {
				return adapter.getCount();
			}

			public Object getItem(int position) {
				return adapter.getItem(position);
			}

			public long getItemId(int position) {
				return adapter.getItemId(position);
			}

			@Override
			public int getViewTypeCount() {
				return adapter.getViewTypeCount();
			}

			@Override
			public int getItemViewType(int position) {
				return adapter.getItemViewType(position);
			}

			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
				adapter.registerDataSetObserver(observer);
			}

			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				adapter.unregisterDataSetObserver(observer);
			}

			public View getView(final int position, View convertView, ViewGroup parent) {
				View row = adapter.getView(position, convertView, parent);
				// Each row must contain both ids, or the calls below throw.
				final View target = row.findViewById(expandableViewId);
				// Visibility is set on every bind because a recycled row would otherwise keep the
				// last row's state.
				target.setVisibility(expanded.contains(position) ? VISIBLE : GONE);
				row.findViewById(toggleButtonId).setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// add returns false when the position is already present. For example, the
						// first click on row 3 adds 3 and shows the detail, and the second click
						// removes 3 and hides it.
						boolean open = expanded.add(position);
						if (!open)
							expanded.remove(position);
						target.setVisibility(open ? VISIBLE : GONE);
					}
				});
				return row;
			}
		});
	}
}
