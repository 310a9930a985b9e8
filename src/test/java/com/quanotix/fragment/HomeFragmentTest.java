/*
 * Robolectric tests for the home tab of MainActivity2, run against the server that AppTestSupport
 * provides. Each test builds the activity and waits for the home container to show, then reads the
 * ad pager, the two product lists and the load box. open() must run before row(), because row()
 * looks up views on the activity that open() stores in main.
 */
package com.quanotix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.quanotix.activity.InvestStrategyWebActivity;
import com.quanotix.activity.MainActivity2;
import com.quanotix.pagerindicator.AutoLoopViewPager;
import com.quanotix.pulltorefresh.PullToRefreshScrollView;
import com.quanotix.standin.LendingServer;
import com.veldeza.xhdc.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends AppTestSupport {

	private MainActivity2 main;

	private void open() throws Exception {
		main = Robolectric.buildActivity(MainActivity2.class).setup().get();
		// The container is shown once a load succeeds; retriesAfterServerDown shows it stays
		// INVISIBLE on failure. Waiting for it therefore marks the end of the first good load.
		waitUntil(() -> main.findViewById(R.id.home_container).getVisibility() == View.VISIBLE);
		settle(500); // the load box's first loading() and onResume both ask
	}

	private View row(int list, int i) {
		ListView lv = (ListView) main.findViewById(list);
		// A ListView creates its child rows only during layout, so without this measure and layout
		// getChildAt returns null. The 3000 px height leaves room for every row the lists hold.
		lv.measure(0, 0);
		lv.layout(0, 0, 1080, 3000);
		return lv.getChildAt(i);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The ads loop and open their page; the fund and bid lists show their figures and rings. */
	@Test
	public void showsAdsAndLists() throws Exception {
		open();
		AutoLoopViewPager ads = (AutoLoopViewPager) main.findViewById(R.id.autoLoop);
		assertEquals(3, ads.getAdapter().getCount());
		assertEquals(0, ads.getCurrentItem());
		// Idling the main looper for 3100 ms turns the pager from item 0 to item 1 with no touch,
		// so the loop runs on a timer posted to that looper.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals(1, ads.getCurrentItem());
		// The indicator's private pager field is read by reflection and must be this very pager
		// instance, so the dots follow the ads shown.
		assertEquals(ads, ReflectionHelpers.getField(main.findViewById(R.id.indy), "pager"));
		// the first ad has a describe URL, the second none
		FrameLayout box = new FrameLayout(main);
		((View) ads.getAdapter().instantiateItem(box, 1)).findViewById(R.id.mage).performClick();
		// Each page is built into a throwaway FrameLayout so its image can be clicked without the
		// pager laying it out. A click on page 1 queues no activity.
		assertNull(shadowOf(main).getNextStartedActivity());
		((View) ads.getAdapter().instantiateItem(box, 0)).findViewById(R.id.mage).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(InvestStrategyWebActivity.class.getName(), web.getComponent().getClassName());
		// The web screen gets the ad's URL and title as the url and title extras.
		assertEquals("http://127.0.0.1:8089/front/news/1", web.getStringExtra("url"));
		assertEquals("新手专享标 年化12%", web.getStringExtra("title"));

		View fund = row(R.id.home_xh_list, 0);
		assertEquals("星合计划A期", text(fund, R.id.home_title_tv));
		assertEquals("10.5%", text(fund, R.id.home_rate_tv));
		assertEquals("3个月", text(fund, R.id.home_deadline_tv));
		assertEquals("45.0%", text(fund, R.id.invest_chedule_tv));
		// The ring's private progress field, read by reflection, holds 45, the whole-number part
		// of the 45.0% label.
		assertEquals(45, (int) ReflectionHelpers.getField(fund.findViewById(R.id.invest_progress), "progress"));
		View full = row(R.id.home_sb_list, 1);
		assertEquals("小微企业周转", text(full, R.id.home_title_tv));
		// A full loan's label reads 100%, with no decimal unlike 45.0%, and its ring is full at
		// 100.
		assertEquals("100%", text(full, R.id.invest_chedule_tv));
		assertEquals(100, (int) ReflectionHelpers.getField(full.findViewById(R.id.invest_progress), "progress"));
	}

	/** Pulling down asks again and tells the user the data is fresh. */
	@Test
	public void pullDownReloads() throws Exception {
		open();
		// Toasts from the first load are cleared, so the wait below can only match one raised by
		// the pull.
		ShadowToast.reset();
		((PullToRefreshScrollView) main.findViewById(R.id.home_container)).doPullRefreshing(true, 0);
		waitUntil(() -> "已更新至最新数据".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** With the server down the load box shows its error; its retry loads once the server is back. */
	@Test
	public void retriesAfterServerDown() throws Exception {
		// The port is saved before the stop, so a new server can come back on the same address the
		// app already uses.
		int port = server.port();
		server.stop();
		main = Robolectric.buildActivity(MainActivity2.class).setup().get();
		View error = main.findViewById(R.id.loadErrorBox);
		waitUntil(() -> error.getVisibility() == View.VISIBLE);
		settle(300);
		// A failed load leaves the content INVISIBLE rather than GONE behind the error box.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.home_container).getVisibility());
		// The stopped server is replaced by a new one that reads the same data directory and is
		// started on the saved port.
		server = new LendingServer(new File("stubs/server/data"));
		server.start(port);
		main.findViewById(R.id.loadErrorBn).performClick();
		waitUntil(() -> main.findViewById(R.id.home_container).getVisibility() == View.VISIBLE);
		// After a good retry the whole status box is GONE, and the bid list holds all 3 loans from
		// the data.
		assertEquals(View.GONE, main.findViewById(R.id.loadStatusBox).getVisibility());
		assertEquals(3, ((ListView) main.findViewById(R.id.home_sb_list)).getAdapter().getCount());
	}
}
