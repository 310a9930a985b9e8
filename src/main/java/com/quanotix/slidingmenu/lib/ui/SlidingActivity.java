package com.quanotix.slidingmenu.lib.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

/**
 * FragmentActivity whose window holds a SlidingMenu: setContentView fills the content above,
 * setBehindContentView the left menu. Subclasses set their content after super.onCreate; init()
 * runs once that is done.
 */
public class SlidingActivity extends FragmentActivity {

	/** This activity. */
	public Activity fa;
	private SlidingMenu slidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fa = this;
		slidingMenu = new SlidingMenu(this);
		super.setContentView(slidingMenu);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		init();
	}

	/** Runs after onCreate, when the subclass has set up its content. */
	protected void init() {
	}

	/** Highlights the tab label at index; subclasses with labelled tabs override it. */
	public void changeNavText(ArrayList<TextView> tvList, int index) {
	}

	public ListView getListView(PullToRefreshListView pv) {
		return pv.getRefreshableView();
	}

	@Override
	public void setContentView(int layoutResID) {
		slidingMenu.setContent(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
	}

	public void setBehindContentView(int layoutResID) {
		slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void toggle() {
		slidingMenu.toggle();
	}

	public void showMenu() {
		slidingMenu.showMenu();
	}
}
