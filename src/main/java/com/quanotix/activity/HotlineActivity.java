/*
 * Shows the hotline and dials it on tap.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

/**
 * 客服热线: the service hotline of the setting service_hotline; a tap opens the dialer with it.
 */
public class HotlineActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_hotline);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "客服热线", true, 0, R.string.tv_back, 0);
		findViewById(R.id.hotline_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// ACTION_DIAL only fills in the dialer with the number from the service_hotline string;
		// the user still places the call, so no call permission is needed.
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.service_hotline))));
	}
}
