/*
 * Loading-state panel holding a progress view and an error box with a retry button and a message.
 * loading() shows progress and calls the stored listener to start work; the caller then reports
 * failed(), empty() or success(), and retry taps run loading() again. setOnClickListener must come
 * before loading(), and loading() before failed() and empty(), since those use the views it
 * caches.
 */
package com.quanotix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldeza.xhdc.R;

public class LoadStatusBox extends RelativeLayout implements View.OnClickListener{
	private View progress;
	private View errorView;
	private OnClickListener bnClick;
	
	public LoadStatusBox(Context context) {
		super(context);
	}
	
	public LoadStatusBox(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	public LoadStatusBox(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		// Stores the listener instead of making the box clickable, and routes retry-button taps to
		// onClick; the child views must already exist when this is called.
		bnClick = l;
		findViewById(R.id.loadErrorBn).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		loading();
	}
	
	public void loading(){
		if(progress == null){
			progress = findViewById(R.id.loadProgress);
			errorView = findViewById(R.id.loadErrorBox);
		}
		errorView.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
		bnClick.onClick(this);
	}
	
	public void failed(){
		progress.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		// An earlier empty() hid the retry button and replaced the text, so both are restored.
		errorView.findViewById(R.id.loadErrorBn).setVisibility(View.VISIBLE);
		((TextView)errorView.findViewById(R.id.loadErrorText)).setText("加载失败，请检查网络");
	}
	
	public void success(){
		// Hides the whole box; of the state methods, only empty() makes it visible again.
		this.setVisibility(View.GONE);
	}
	
	public void empty(String emptyMsg){
		progress.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		// The retry button is hidden with INVISIBLE; failed() shows it again.
		errorView.findViewById(R.id.loadErrorBn).setVisibility(View.INVISIBLE);
		TextView tv = (TextView)errorView.findViewById(R.id.loadErrorText);
		tv.setText(emptyMsg);
		this.setVisibility(View.VISIBLE);
	}
}
