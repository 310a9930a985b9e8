/*
 * Hosts NewsFragment in the fragment_box container of a shared title-and-fragment layout, adding
 * it in onCreate after the title is set.
 */
package com.quanotix.activity;

import android.os.Bundle;

import com.quanotix.fragment.NewsFragment;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

/**
 * 资讯: the app's news (NewsFragment) under the title bar.
 */
public class MoreActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_title_fragment);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "资讯", true, 0, R.string.tv_back, 0);
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_box, new NewsFragment()).commit();
	}
}
