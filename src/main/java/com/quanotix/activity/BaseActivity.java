package com.quanotix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Base of the app's screens: onCreate runs findViews, init and setListener in that order, so a
 * subclass that sets its content before super.onCreate has its views bound by then.
 */
public class BaseActivity extends FragmentActivity {

	/** This screen, for code that needs an Activity or a Context. */
	protected Activity fa;
	protected RequestQueue queue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fa = this;
		queue = Volley.newRequestQueue(this);
		// These hooks run inside super.onCreate, so a subclass sets its content view before
		// calling super; otherwise findViewById finds nothing.
		findViews();
		init();
		setListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This screen's request queue stops with it.
		queue.stop();
	}

	protected void findViews() {
	}

	protected void init() {
	}

	protected void setListener() {
	}

	/** Makes the relative image sources of server HTML absolute on the given domain. */
	public String replaceImgSrc(String html, String domain) {
		// Only sources starting with "/" change: <img src="/a.png"> with domain D becomes <img
		// src="D/a.png">.
		return html.replaceAll("(<img[^>]*?src=[\"'])/", "$1" + domain + "/");
	}
}
