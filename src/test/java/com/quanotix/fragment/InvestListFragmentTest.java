/*
 * Robolectric tests for the invest tab of MainActivity2, whose single pull list shows the fund
 * plans first and the loans after them. Pull gestures reach the list as real touch events through
 * drag(), which lays the list out before each gesture. The row count going from 8 to 11 and back
 * to 8 tells a next page apart from a reload. Plan rows and loan rows start different detail
 * screens.
 */
package com.quanotix.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.quanotix.activity.InvestSanBiaoDetails;
import com.quanotix.activity.InvestXingHeDetails;
import com.quanotix.activity.MainActivity2;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InvestListFragmentTest extends AppTestSupport {

	/** Lays the pull list out tall enough for all rows (so it cannot scroll). */
	private static void layout(PullToRefreshListView prlv) {
		// EXACTLY specs fix the size whatever the content asks for. layout then places the rows so
		// that getChildAt can find them.
		prlv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		prlv.layout(0, 0, 1080, 4000);
	}

	private static void drag(PullToRefreshListView prlv, float from, float to) {
		layout(prlv);
		// All four events share one down time and event time, so the gesture takes no clock time.
		long t = SystemClock.uptimeMillis();
		// Each entry is an action and a y. A 30 px step in the drag's direction comes before the
		// jump to the end point: for a drag from 900 to 500 the y values are 900, 870, 500, 500.
		float[][] steps = { { MotionEvent.ACTION_DOWN, from }, { MotionEvent.ACTION_MOVE, from + Math.signum(to - from) * 30 },
				{ MotionEvent.ACTION_MOVE, to }, { MotionEvent.ACTION_UP, to } };
		for (float[] s : steps) {
			// The float action is cast back to int, x is fixed at 100 and metaState is 0.
			prlv.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) s[0], 100, s[1], 0));
		}
	}

	private static String text(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	/** The tab lists the plans then the loans; pull up adds the next page, pull down reloads page 1; rows open their detail. */
	@Test
	public void pagesAndOpensProducts() throws Exception {
		MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
		main.findViewById(R.id.main_tab_invest).performClick();
		// The fragment's view is not in place right after the tab click, so the list is looked up
		// only once it exists.
		waitUntil(() -> main.findViewById(R.id.xh_invest_prlv) != null);
		PullToRefreshListView prlv = (PullToRefreshListView) main.findViewById(R.id.xh_invest_prlv);
		ListView list = prlv.getRefreshableView();
		// Rows 0 to 2 are plans and row 3 is the first loan, as the checks below show, giving 8
		// rows on the first load.
		waitUntil(() -> list.getAdapter().getCount() == 8);
		layout(prlv);
		assertEquals("星合计划A期", text(list, 0, R.id.invest_titile));
		assertEquals("10.5%", text(list, 0, R.id.invest_apr));
		assertEquals("待放款", text(list, 1, R.id.invest_status));
		assertEquals("100%", text(list, 1, R.id.invest_chedule));
		assertEquals("个人消费借款", text(list, 3, R.id.invest_titile));
		// Dragging up from 900 to 500 is a pull up at the bottom. It adds the next page, so 8 rows
		// become 11, and the ninth row is a loan.
		drag(prlv, 900, 500);
		waitUntil(() -> list.getAdapter().getCount() == 11);
		layout(prlv);
		assertEquals("农业种植借款", text(list, 8, R.id.invest_titile));
		// Dragging down from 500 to 900 is a pull down from the top. It reloads page 1, so the
		// count drops back to 8.
		drag(prlv, 500, 900);
		waitUntil(() -> list.getAdapter().getCount() == 8);

		layout(prlv);
		// Position 0 is a plan: it opens InvestXingHeDetails and passes its borrowId as a string
		// extra, while position 3, a loan, opens InvestSanBiaoDetails.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent plan = shadowOf(main).getNextStartedActivity();
		assertEquals(InvestXingHeDetails.class.getName(), plan.getComponent().getClassName());
		assertEquals("101", plan.getStringExtra("borrowId"));
		list.performItemClick(list.getChildAt(3), 3, 3);
		Intent loan = shadowOf(main).getNextStartedActivity();
		assertEquals(InvestSanBiaoDetails.class.getName(), loan.getComponent().getClassName());
		assertEquals("201", loan.getStringExtra("borrowId"));
	}

	/** With the server down a pull-down fails with a toast, and the pull header closes again. */
	@Test
	public void failedPullCompletes() throws Exception {
		MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
		main.findViewById(R.id.main_tab_invest).performClick();
		waitUntil(() -> main.findViewById(R.id.xh_invest_prlv) != null);
		PullToRefreshListView prlv = (PullToRefreshListView) main.findViewById(R.id.xh_invest_prlv);
		waitUntil(() -> prlv.getRefreshableView().getAdapter().getCount() == 8);
		server.stop();
		prlv.doPullRefreshing(true, 0);
		waitUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
		// The pull header is the list's first child, and a height of 0 means it closed again after
		// the failure.
		assertEquals(0, prlv.getChildAt(0).getLayoutParams().height);
	}
}
