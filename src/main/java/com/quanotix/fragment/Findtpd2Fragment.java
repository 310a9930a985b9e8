package com.quanotix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Recovers the trade password with a code sent to the user's mobile.
 */
public class Findtpd2Fragment extends Fragment {

	/** Mode: find the trade password. */
	public static final int findTransPW = 1;

	public static Fragment getNewInstance(int mode, String phoneOrMail) {
		Findtpd2Fragment f = new Findtpd2Fragment();
		Bundle b = new Bundle();
		b.putInt("mode", mode);
		b.putString("PhoMail", phoneOrMail);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView tv = new TextView(getActivity());
		tv.setText(getArguments().getString("PhoMail"));
		return tv;
	}
}
