package com.quanotix.activity;

import android.os.Bundle;

import com.quanotix.fragment.NewsPageFragment;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

/**
 * 咨询公告 (the right-hand menu's notices row): the platform's announcements, the news category
 * of the setting notice_category_id, as a news page.
 */
public class ActivitysActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_title_fragment);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "咨询公告", true, 0, R.string.tv_back, 0);
		Bundle args = new Bundle();
		// NewsPageFragment reads categoryId. The notices category comes from the
		// notice_category_id string resource.
		args.putString("categoryId", getString(R.string.notice_category_id));
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_box, NewsPageFragment.getNewInstance(args)).commit();
	}
}
