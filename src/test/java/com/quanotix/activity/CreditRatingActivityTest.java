/*
 * Checks the credit-rating screen and the screens it opens: the credit limit and list of point
 * kinds, a kind's point detail that pages on when pulled up, and the rules pager whose point-rule
 * link opens the audit points. open logs in before building CreditRatingActivity, started asserts
 * the target of the next started intent and returns it, and layout gives a view a fixed area so
 * its rows exist before being read.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.veldeza.xhdc.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreditRatingActivityTest extends AppTestSupport {

	private CreditRatingActivity open() throws Exception {
		// The credit data belongs to the logged-in user, so login comes before the screen is
		// built.
		loginAs("zhangsan", "abc12345");
		return Robolectric.buildActivity(CreditRatingActivity.class).setup().get();
	}

	private static Intent started(Activity act, Class<?> expected) {
		Intent it = shadowOf(act).getNextStartedActivity();
		// Compares by class name, so a wrong target fails here rather than in a later build.
		assertEquals(expected.getName(), it.getComponent().getClassName());
		return it;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void layout(View v) {
		// The same 1080×3000 area for every list, so getChildAt reaches the rows read.
		v.measure(0, 0);
		v.layout(0, 0, 1080, 3000);
	}

	/** The user's credit limit; each kind's row opens its points, which page on when pulled up. */
	@Test
	public void kindRowsOpenPagedPoints() throws Exception {
		CreditRatingActivity act = open();
		assertEquals("信用额度：20000.00元", ((TextView) act.findViewById(R.id.credit_limit_tv)).getText().toString());
		ListView kinds = (ListView) act.findViewById(R.id.list);
		assertEquals(5, kinds.getCount());
		// Clicking position 3 passes that position on as INDEX.
		kinds.performItemClick(null, 3, 3);
		Intent it = started(act, IntegralDetailActivity.class);
		assertEquals(3, it.getIntExtra("INDEX", -1));
		IntegralDetailActivity d = Robolectric.buildActivity(IntegralDetailActivity.class, it).setup().get();
		// Advances the main looper 20 ms so work posted with a short delay on create gets to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		PullToRefreshListView pull = (PullToRefreshListView) d.findViewById(R.id.pull_list);
		ListView list = pull.getRefreshableView();
		// The first page holds three points; the pull-up adds one row from the next page.
		waitUntil(() -> list.getAdapter().getCount() == 3);
		// Calls the refresh callback directly, without a touch gesture.
		d.onPullUpToRefresh(pull);
		waitUntil(() -> list.getAdapter().getCount() == 4);
		layout(list);
		// The fourth row is the one loaded by the pull-up.
		View last = list.getChildAt(3);
		assertEquals("教育培训借款", text(last, R.id.top_text));
		assertEquals("zhao", text(last, R.id.three));
	}

	/** 查看规则: the rating rules tab, then the point rules tab, whose link opens the audit points. */
	@Test
	public void rulesTabs() throws Exception {
		CreditRatingActivity act = open();
		act.findViewById(R.id.top_right_ll).performClick();
		ViewRulesActivity rules = Robolectric.buildActivity(ViewRulesActivity.class, started(act, ViewRulesActivity.class)).setup().get();
		ViewPager pager = (ViewPager) rules.findViewById(R.id.pager);
		layout(pager);
		// The pager's two children are the rating-rule list and the point-rule list, in that
		// order.
		ListView rank = (ListView) pager.getChildAt(0), points = (ListView) pager.getChildAt(1);
		// Both lists load asynchronously.
		waitUntil(() -> rank.getAdapter().getCount() == 3 && points.getAdapter().getCount() == 6);
		layout(rank);
		assertEquals("AA", text(rank.getChildAt(0), R.id.top_text));
		// The point-rule tab moves the pager to page 1.
		rules.findViewById(R.id.integral).performClick();
		assertEquals(1, pager.getCurrentItem());
		layout(points);
		assertEquals("100元", text(points.getChildAt(5), R.id.three));
		// The "three" text of the first point rule is the link to the audit points.
		points.getChildAt(0).findViewById(R.id.three).performClick();
		ReviewRuleActivity review = Robolectric.buildActivity(ReviewRuleActivity.class, started(rules, ReviewRuleActivity.class)).setup().get();
		ListView list = ((PullToRefreshListView) review.findViewById(R.id.pull_list)).getRefreshableView();
		waitUntil(() -> list.getAdapter().getCount() == 2);
		layout(list);
		assertEquals("收入证明", text(list.getChildAt(1), R.id.top_text));
		// Points show with a plus sign.
		assertEquals("+8", text(list.getChildAt(1), R.id.circle1));
	}
}
