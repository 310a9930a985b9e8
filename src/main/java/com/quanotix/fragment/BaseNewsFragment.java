package com.quanotix.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the news fragment: parent is the host activity, kept on attach.
 */
public class BaseNewsFragment extends Fragment {

	protected FragmentActivity parent;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a FragmentActivity, or this cast throws ClassCastException on attach.
		parent = (FragmentActivity) activity;
	}
}
