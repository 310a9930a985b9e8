package com.quanotix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One news category's page of NewsFragment.
 */
public class NewsPageFragment extends Fragment {

	public static Fragment getNewInstance(Bundle args) {
		NewsPageFragment f = new NewsPageFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView tv = new TextView(getActivity());
		tv.setText(getArguments().getString("categoryName"));
		return tv;
	}
}
