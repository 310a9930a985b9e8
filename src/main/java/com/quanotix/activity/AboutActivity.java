/*
 * Shows the about screen's four rows and opens the matching screen for whichever one is tapped.
 * This activity is the click listener for all four rows, so onClick picks the screen by view id.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;

import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.veldeza.xhdc.R;

/**
 * 关于我们: one row for each company page.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content is set before super.onCreate so that BaseActivity's findViews, init and
		// setListener hooks run with the layout already in place.
		setContentView(R.layout.activity_about);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "关于我们", true, 0, R.string.tv_back, 0);
		findViewById(R.id.about_team).setOnClickListener(this);
		findViewById(R.id.about_professor).setOnClickListener(this);
		findViewById(R.id.about_media).setOnClickListener(this);
		findViewById(R.id.about_jobs).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_team:
			UIManager.switcher(this, ManagerTeamActivity.class);
			break;
		case R.id.about_professor:
			UIManager.switcher(this, ProfessorActivity.class);
			break;
		case R.id.about_media:
			UIManager.switcher(this, MediaActivity.class);
			break;
		case R.id.about_jobs:
			UIManager.switcher(this, JobsActivity.class);
			break;
		default:
			break;
		}
	}
}
