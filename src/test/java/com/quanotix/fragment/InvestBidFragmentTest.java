package com.quanotix.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.quanotix.activity.InvestDetailAct;
import com.quanotix.activity.InvestDetailXhAct;
import com.quanotix.activity.MainActivity;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InvestBidFragmentTest extends AppTestSupport {

	/**
	 * The 投资 page opens on 星合标 (the fund plans, OPT 10 type 2), whose rows open InvestDetailXhAct;
	 * 普通标 shows the first page of loans (type 1), whose rows open InvestDetailAct.
	 */
	@Test
	public void twoSubTabs() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_invest).performClick();
		PullToRefreshListView xh = (PullToRefreshListView) main.findViewById(R.id.xh_invest_prlv);
		PullToRefreshListView sb = (PullToRefreshListView) main.findViewById(R.id.sb_invest_prlv);
		// 星合标 is the list shown first, with 3 rows; the 普通标 list stays GONE until its radio is
		// clicked.
		open(main, xh, 3, "星合计划A期", InvestDetailXhAct.class, "101");
		assertEquals(View.GONE, sb.getVisibility());

		main.findViewById(R.id.invest_radio2).performClick();
		assertEquals(View.GONE, xh.getVisibility());
		open(main, sb, 5, "个人消费借款", InvestDetailAct.class, "201");
	}

	/** With the server down a pull-down fails with a toast, and the list's pull header closes again. */
	@Test
	public void failedPullCompletes() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_invest).performClick();
		PullToRefreshListView xh = (PullToRefreshListView) main.findViewById(R.id.xh_invest_prlv);
		// Waits out the first load so that the pull below is a second request, and only that one
		// meets the stopped server.
		waitUntil(() -> xh.getRefreshableView().getAdapter().getCount() == 3);
		server.stop();
		xh.doPullRefreshing(true, 0);
		waitUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
		// Child 0 of the pull list is its header; a height of 0 means the header closed after the
		// failure.
		assertEquals(0, xh.getChildAt(0).getLayoutParams().height);
	}

	/** A next page whose second loan carries its amount as "8万": the rows before it are added and shown. */
	@Test
	public void loadMoreWithUnreadableRow() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_invest).performClick();
		main.findViewById(R.id.invest_radio2).performClick();
		PullToRefreshListView sb = (PullToRefreshListView) main.findViewById(R.id.sb_invest_prlv);
		ListView lv = sb.getRefreshableView();
		waitUntil(() -> lv.getAdapter().getCount() == 5);
		// Product 207 now holds a non-numeric amount. From 5 rows the list must reach 6, so the
		// loan before it is still added.
		server.find("products", "id", 207).put("amount", "8万");
		// Calls the fragment's pull-up handler directly, taken from MainActivity's "mInvest"
		// field, instead of dragging.
		InvestBidFragment invest = ReflectionHelpers.getField(main, "mInvest");
		invest.onPullUpToRefresh(sb);
		waitUntil(() -> lv.getAdapter().getCount() == 6);
		// Lets any late additions land before the rows are laid out and counted.
		settle(100);
		lv.measure(0, 0);
		lv.layout(0, 0, 1080, 3000);
		// Six child views means every added row also built its view.
		assertEquals(6, lv.getChildCount());
	}

	/** Waits for the visible list's rows, checks the first title and that it opens the screen with its borrowId. */
	private void open(MainActivity main, PullToRefreshListView plv, final int rows, String title, Class<?> screen,
			String borrowId) throws Exception {
		assertEquals(View.VISIBLE, plv.getVisibility());
		final ListView lv = plv.getRefreshableView();
		waitUntil(() -> lv.getAdapter().getCount() == rows);
		lv.measure(0, 0);
		lv.layout(0, 0, 1080, 3000);
		View row = lv.getChildAt(0);
		assertEquals(title, ((TextView) row.findViewById(R.id.invest_titile)).getText().toString());
		// Passes the adapter's own id for row 0, as a real tap would.
		lv.performItemClick(row, 0, lv.getAdapter().getItemId(0));
		Intent it = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), it.getComponent().getClassName());
		// Read with toString() so the check holds whether the extra was put as a number or as a
		// string.
		assertEquals(borrowId, it.getExtras().get("borrowId").toString());
		assertEquals("invest", it.getStringExtra("homeType"));
	}
}
