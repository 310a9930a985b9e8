package com.quanotix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.quanotix.manager.ListViewUtils;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;

/**
 * Base of the tab fragments: the host is kept in fa on attach, and onActivityCreated runs findViews,
 * init and setListener in that order.
 */
public class BaseFragment extends Fragment {

	protected FragmentActivity fa;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a FragmentActivity, or this cast throws ClassCastException on attach.
		fa = (FragmentActivity) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are found before init uses them, and listeners come last so they see initialised
		// state.
		findViews();
		init();
		setListener();
	}

	protected void findViews() {
	}

	protected void init() {
	}

	protected void setListener() {
	}

	/** Finds the pull list with the given id in the host, with pull-up loading on, and gives it the listener. */
	public PullToRefreshListView initPullRefresh(int viewId, PullToRefreshBase.OnRefreshListener<ListView> listener) {
		// Searches the host activity's views, not this fragment's own, so the id must be in a
		// layout the host shows; fa is set only after attach.
		PullToRefreshListView plv = (PullToRefreshListView) fa.findViewById(viewId);
		plv.setPullLoadEnabled(true);
		plv.setOnRefreshListener(listener);
		return plv;
	}

	/** The list inside a pull list, with the app's list look. */
	public ListView getListView(PullToRefreshListView pv) {
		return ListViewUtils.getListView(pv, true, fa);
	}
}
