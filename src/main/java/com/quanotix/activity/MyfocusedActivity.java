/*
 * Lists the users the current user follows. An empty list and its FocusedUserListAdapter go on the
 * ListView, then BorrowerList.load fetches OPT 296 rows as Myfocused into the list; what a row
 * does on tap is left to the adapter.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.quanotix.adapter.FocusedUserListAdapter;
import com.quanotix.entity.Myfocused;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

import java.util.ArrayList;

/**
 * 我关注的用户: the followed users (OPT 296); a row unfollows (OPT 150) or opens a message to the user.
 */
public class MyfocusedActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_borrower_list);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "我关注的用户", true, 0, R.string.tv_back, 0);
		ArrayList<Myfocused> rows = new ArrayList<Myfocused>();
		FocusedUserListAdapter adapter = new FocusedUserListAdapter(this, rows);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		BorrowerList.load(this, queue, "296", Myfocused.class, rows, adapter);
	}
}
