/*
 * Robolectric tests for the account tab of MainActivity2, both logged out and logged in. Logged
 * in, the tab shows the user's totals and three pull lists switched by radio buttons. Each list is
 * filled from the server after the tab opens, so the tests wait until a row exists before they
 * read it. The last test checks that the tab's broadcast receiver is unregistered when the
 * activity is destroyed.
 */
package com.quanotix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.quanotix.activity.LoginActivity;
import com.quanotix.activity.MainActivity2;
import com.quanotix.activity.ReceivedDetailActivity;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyAccuountFramentTest extends AppTestSupport {

	private MainActivity2 main;

	private void openTab() throws Exception {
		main = Robolectric.buildActivity(MainActivity2.class).setup().get();
		// Tapping main_tab_borrow brings up the account tab in this activity, as the views the
		// tests read show.
		main.findViewById(R.id.main_tab_borrow).performClick();
		settle(50);
	}

	private View row(int listId, int i) {
		// The pull view wraps a ListView, and the rows live in getRefreshableView. Rows exist only
		// after the measure and layout below, so row() repeats them on each call.
		ListView lv = ((PullToRefreshListView) main.findViewById(listId)).getRefreshableView();
		lv.measure(0, 0);
		lv.layout(0, 0, 1080, 3000);
		return lv.getChildAt(i);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Logged out: the login header; a tap on its avatar opens the login screen. */
	@Test
	public void loggedOutLeadsToLogin() throws Exception {
		openTab();
		assertEquals(View.VISIBLE, main.findViewById(R.id.myacculogin_rel).getVisibility());
		main.findViewById(R.id.no_login_header_img).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** Logged in: the totals, the three tab lists, a row's 待收明细, and the refresh icon re-reads the user. */
	@Test
	public void loggedInShowsTotalsAndLists() throws Exception {
		loginAs("zhangsan", "abc12345");
		openTab();
		// The decor view spans the whole window, so the ids in the tab's header can be found from
		// it.
		final View top = main.getWindow().getDecorView();
		assertEquals("125800.50", text(top, R.id.accu_money));
		// Waiting on row 1 makes sure at least two rows arrived, not just the first.
		waitUntil(() -> row(R.id.myaccuount_collection_plv, 1) != null);
		assertEquals("小微企业周转", text(row(R.id.myaccuount_collection_plv, 0), R.id.tvTitle));
		// A row's receiving button opens ReceivedDetailActivity and passes that investment's id as
		// the investId string extra.
		row(R.id.myaccuount_collection_plv, 0).findViewById(R.id.tvReceiving).performClick();
		Intent it = shadowOf(main).getNextStartedActivity();
		assertEquals(ReceivedDetailActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("5001", it.getStringExtra("investId"));

		main.findViewById(R.id.radio2).performClick();
		waitUntil(() -> row(R.id.myaccuount_waitfull_plv, 1) != null);
		assertEquals("借款中", text(row(R.id.myaccuount_waitfull_plv, 0), R.id.tvStatus));
		main.findViewById(R.id.radio3).performClick();
		waitUntil(() -> row(R.id.myaccuount_trans_plv, 0) != null);
		assertEquals("转让中", text(row(R.id.myaccuount_trans_plv, 0), R.id.tvStatus));

		// Only the server's balance for user 1 changes. The refresh icon must read the user again
		// rather than keep the values from the login, and the balance is shown with two decimals.
		server.user("1").put("balance", 30000.0);
		main.findViewById(R.id.center_refresh_img).performClick();
		waitUntil(() -> text(top, R.id.available_balance).equals("30000.00"));
	}

	/** With the server down a pull-down of the list fails with a toast, and the pull header closes again. */
	@Test
	public void failedPullCompletes() throws Exception {
		loginAs("zhangsan", "abc12345");
		openTab();
		waitUntil(() -> row(R.id.myaccuount_collection_plv, 1) != null);
		server.stop();
		PullToRefreshListView plv = (PullToRefreshListView) main.findViewById(R.id.myaccuount_collection_plv);
		plv.doPullRefreshing(true, 0);
		waitUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
		// A height of 0 on the first child, the pull header, means it closed again after the
		// failed pull.
		assertEquals(0, plv.getChildAt(0).getLayoutParams().height);
	}

	/** The tab's refresh receiver goes with the screen: none is left once the activity is destroyed. */
	@Test
	public void receiverReleasedWithScreen() throws Exception {
		ActivityController<MainActivity2> c = Robolectric.buildActivity(MainActivity2.class).setup();
		c.get().findViewById(R.id.main_tab_borrow).performClick();
		settle(50);
		// Taking the controller through pause, stop and destroy runs the activity's teardown, so
		// the list below shows what stayed registered after it.
		c.pause().stop().destroy();
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			// Each receiver is matched by the class that encloses its own class. An inner or
			// anonymous receiver declared in MyAccuountFrament therefore fails the test.
			assertNotEquals(MyAccuountFrament.class, w.broadcastReceiver.getClass().getEnclosingClass());
		}
	}
}
