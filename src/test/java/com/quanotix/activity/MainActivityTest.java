/*
 * Robolectric tests of the main screen. Each builds MainActivity through its full lifecycle, then
 * drives it with tab clicks, pager moves, the back and menu keys, and a broadcast, checking views,
 * toasts and dialogs. List loads and user refreshes are asynchronous, so the tests await them with
 * waitUntil against data from the shared server object in AppTestSupport. The last test edits that
 * server's user record before broadcasting, so the refreshed view differs from the first one.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quanotix.AppTestSupport;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

	/**
	 * Tapping each bottom tab shows its page and the page's list fills from the stand-in; turning
	 * the pager checks the page's tab.
	 */
	@Test
	public void tabsShowTheirPages() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tab_group);
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_vp);
		// The two arrays follow the tab order: index i holds page i's list view and the row count
		// it should reach, so tab 4 expects 2 rows in news_page_list.
		int[] lists = { R.id.home_xh_list, R.id.xh_invest_prlv, R.id.borrow_list, R.id.transfer_list, R.id.news_page_list };
		int[] rows = { 3, 3, 2, 2, 2 };
		// Descending order makes every click pick a different tab from the one before, ending on
		// the first tab.
		for (int i = 4; i >= 0; i--) {
			tabs.getChildAt(i).performClick();
			settle(100);
			assertEquals(i, pager.getCurrentItem());
			View list = main.findViewById(lists[i]);
			// Some pages wrap their ListView in a PullToRefreshListView, whose adapter sits on the
			// inner refreshable view.
			final ListView lv = list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : (ListView) list;
			// The row count is copied into a final local because the lambda cannot capture the
			// loop counter, which changes.
			final int n = rows[i];
			waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
		}
		// This checks the reverse direction: moving the pager, not the tabs, must check the
		// matching radio button.
		pager.setCurrentItem(3);
		assertEquals(3, pager.getCurrentItem());
		assertTrue(((RadioButton) main.findViewById(R.id.main_tab_transfer)).isChecked());
	}

	/** Back once only warns, twice within 4 s leaves; the menu key shows the action sheet, whose 取消 closes it. */
	@Test
	public void backAndMenuKeys() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onBackPressed();
		assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
		// The first press only warns; the second, made at once, falls within the window and
		// finishes the screen.
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());

		// A fresh activity is needed, since the first one is already finishing.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		sheet.findViewById(R.id.action_sheet_cancle).performClick();
		assertFalse(sheet.isShowing());
	}

	/** The left menu's user refresh works under this screen too (CenterFragment's host is not MainActivity2). */
	@Test
	public void menuRefreshesUser() throws Exception {
		loginAs("zhangsan", "abc12345");
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, main.findViewById(R.id.user_open).getVisibility());
		// Changing the server record before the broadcast makes the refreshed user differ from the
		// one loaded at login, so the visibility change shows that a new fetch took place.
		server.user("1").put("isCreatePnrAccount", "false");
		main.sendBroadcast(new Intent("com.quanotix.refresh_user"));
		waitUntil(() -> main.findViewById(R.id.user_open).getVisibility() == View.VISIBLE);
	}
}
