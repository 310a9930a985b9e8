/*
 * Tests the referral screens in the order a user reaches them: the invite screen starts the income
 * screen, whose button starts the member list. Each next screen is built from the intent the
 * previous one started, read with getNextStartedActivity, so extras pass along as they would on a
 * device. A second test swaps one server operation for an error reply to check the income screen
 * when it has no data.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.quanotix.standin.LendingServer;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyQrcodeActivityTest extends AppTestSupport {

	/**
	 * Reads a TextView's text as a plain String.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The logged-in user's 我要邀请 row shows the referral totals, whose button lists the members. */
	@Test
	public void showsPromoteIncomeAndMembers() throws Exception {
		loginAs("zhangsan", "abc12345");
		MyQrcodeActivity qrcode = Robolectric.buildActivity(MyQrcodeActivity.class).setup().get();
		assertEquals("我要邀请", text(qrcode, R.id.top_title_tv));
		qrcode.findViewById(R.id.qrcode_income).performClick();
		PromoteIncomeActivity income = Robolectric
				.buildActivity(PromoteIncomeActivity.class, shadowOf(qrcode).getNextStartedActivity()).setup().get();
		// The reward field stays empty until the reply is bound, so text appearing there marks the
		// load as done.
		waitUntil(() -> text(income, R.id.promote_cps_reward).length() > 0);
		// The two referred members split into one effective and one invalid, matching the member
		// list below.
		assertEquals("2名", text(income, R.id.promote_spread_user_account));
		assertEquals("1名", text(income, R.id.promote_effective_user_account));
		assertEquals("1名", text(income, R.id.promote_invalid_user_account));
		assertEquals("￥50.00", text(income, R.id.promote_cps_reward));

		income.findViewById(R.id.btn_income).performClick();
		PromoteMemberActivity members = Robolectric
				.buildActivity(PromoteMemberActivity.class, shadowOf(income).getNextStartedActivity()).setup().get();
		assertEquals("推广会员", text(members, R.id.top_title_tv));
		ListView list = (ListView) members.findViewById(R.id.promote_member_list);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		// Laying out the list creates its row views so getChildAt can reach them.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 1920);
		assertEquals("wangwu", ((TextView) list.getChildAt(0).findViewById(R.id.expandable_toggle_button)).getText().toString());
		assertEquals("有效", ((TextView) list.getChildAt(0).findViewById(R.id.tv_promote_type)).getText().toString());
		assertEquals("无效", ((TextView) list.getChildAt(1).findViewById(R.id.tv_promote_type)).getText().toString());
	}

	/** After an error reply there are no totals, and the month buttons do nothing. */
	@Test
	public void incomeErrorLeavesMonthsIdle() throws Exception {
		loginAs("zhangsan", "abc12345");
		// Replacing the handler under this key makes its reply an error with code -3; the income
		// screen's load receives that error, as its toast shows.
		server.ops.put("96", req -> LendingServer.err(-3, "服务器错误"));
		PromoteIncomeActivity income = Robolectric.buildActivity(PromoteIncomeActivity.class).setup().get();
		waitUntil(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
		income.findViewById(R.id.promote_sta_prev_mouth).performClick();
		// With no data loaded, stepping to the previous month leaves the reward empty.
		assertEquals("", text(income, R.id.promote_cps_reward));
	}
}
