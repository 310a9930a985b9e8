package com.quanotix.hf;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * WebView with a thin progress bar along its top edge. Each load progress step goes to the
 * IProgressChangeLis (its return value is what the bar shows); the bar hides at 100.
 */
public class ProgressWebView extends WebView {

	public interface IProgressChangeLis {
		int getCurProgress(int progress);
	}

	private final ProgressBar progressBar;
	private IProgressChangeLis progressListener;

	public ProgressWebView(Context context) {
		this(context, null);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		addView(progressBar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
				(int) (3 * getResources().getDisplayMetrics().density), 0, 0));
		// Setting another WebChromeClient on this view replaces this one, and the bar then stops
		// updating.
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// With no listener the raw progress is shown.
				int shown = progressListener == null ? newProgress : progressListener.getCurProgress(newProgress);
				progressBar.setProgress(shown);
				// A listener that returns under 100 keeps the bar visible after the page has
				// loaded.
				progressBar.setVisibility(shown >= 100 ? GONE : VISIBLE);
			}
		});
	}

	public void setProgressChangeListener(IProgressChangeLis listener) {
		progressListener = listener;
	}

	public void hideProgressBar() {
		progressBar.setVisibility(GONE);
	}
}
