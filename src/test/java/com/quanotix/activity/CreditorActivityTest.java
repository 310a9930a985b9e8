/*
 * Exercises the debt-management pager, whose page 0 lists the user's own transfers and page 1 the
 * transfers bought. pager waits until both pages exist and the second holds four rows, and texts
 * joins one view's text across a page's rows. The second test clicks every row and checks the
 * started screen and its extras, null marking a row that starts nothing.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 债权管理: the transfers made and those bought, switched by the tabs or by swiping; a row opens its status. */
@RunWith(RobolectricTestRunner.class)
public class CreditorActivityTest extends AppTestSupport {

	/**
	 * Also checks that the tabs and swiping stay in step.
	 */
	@Test
	public void twoListsSwitchedByTabsAndSwipe() throws Exception {
		loginAs("zhangsan", "abc12345");
		Activity a = Robolectric.buildActivity(CreditorActivity.class).setup().get();
		ViewPager vp = pager(a);
		// Page 0 has six rows, one status each, joined with spaces.
		assertEquals("审核中 未通过 待确认 已转让 失败 转让中", texts(vp, 0, R.id.tvStatus));
		assertEquals("5000.00 3000.00 8000.00 6000.00 2000.00 10000.00", texts(vp, 0, R.id.amount));
		assertEquals("教育培训借款 个人消费借款 车辆抵押借款 装修贷款", texts(vp, 1, R.id.tvTitle));
		assertEquals("竞拍中 等待确认 转让成功 失败", texts(vp, 1, R.id.tvStatus));
		assertEquals("4000.00 5000.00 3000.00 7000.00", texts(vp, 1, R.id.amount));
		// The buyer's offer price is shown on each page-1 row.
		assertEquals("3850.00 4950.00 2980.00 6800.00", texts(vp, 1, R.id.assignee_offer_price));

		// The right tab moves the pager to page 1.
		a.findViewById(R.id.rb_right).performClick();
		assertEquals(1, vp.getCurrentItem());
		// A fake drag to the right by 80% of the width flips back to page 0, and the left tab
		// becomes checked.
		vp.beginFakeDrag();
		vp.fakeDragBy(vp.getWidth() * 0.8f);
		vp.endFakeDrag();
		assertEquals(0, vp.getCurrentItem());
		assertTrue(a.<android.widget.RadioButton>findViewById(R.id.rb_left).isChecked());
	}

	/** Each row opens the screen of its status with the transfer's extras; a transfer under way opens none. */
	@Test
	public void rowOfEachStatusOpensItsScreen() throws Exception {
		loginAs("zhangsan", "abc12345");
		Activity a = Robolectric.buildActivity(CreditorActivity.class).setup().get();
		// Each entry is the class name without its package and the "sign" extra; page 1 adds
		// "signId" and, for row 1 alone, max_price, transfer_price and name. The null entry is the
		// transfer under way, which starts nothing.
		String[][] expected = { { "CreditorStatusVerifyActivity 6101", "CreditorStatusNoPassActivity 6102",
				"CreditorStatusConfirmedActivity 6103", "CreditorStutusSusseceeActivity 6104", "CreditorStatusFailureActivity 6105", null },
				{ "AssigneeStatusAuctionActivity 6301 6201", "AssigneeStatusConfirmedActivity 6302 6202 4950.00 5000.00 hengda",
						"AssigneeStatusSuccessActivity 6303 6203", "AssigneeStatusFailureActivity 6304 6204" } };
		for (int page = 0; page < 2; page++) {
			for (int i = 0; i < expected[page].length; i++) {
				((ListView) pager(a).getChildAt(page)).performItemClick(null, i, i);
				Intent it = shadowOf(a).getNextStartedActivity();
				// substring(22) drops "com.quanotix.activity." (3 + 1 + 8 + 1 + 8 + 1 = 22
				// characters).
				String got = it == null ? null : it.getComponent().getClassName().substring(22) + " " + it.getStringExtra("sign");
				if (page == 1) {
					got += " " + it.getStringExtra("signId") + (i == 1 ? " " + it.getStringExtra("max_price") + " "
							+ it.getStringExtra("transfer_price") + " " + it.getStringExtra("name") : "");
				}
				assertEquals(expected[page][i], got);
			}
		}
	}

	/** The pager once both lists have loaded. */
	private ViewPager pager(Activity a) throws InterruptedException {
		ViewPager vp = (ViewPager) a.findViewById(R.id.pager);
		// Both pages must exist before getChildAt(1) is cast and read.
		waitUntil(() -> vp.getChildCount() == 2 && ((ListView) vp.getChildAt(1)).getAdapter().getCount() == 4);
		return vp;
	}

	/** The texts of the view with the id in each row of the page. */
	private static String texts(ViewPager vp, int page, int id) {
		ListView list = (ListView) vp.getChildAt(page);
		// Measured and laid out so the row views exist before their texts are read.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 3000);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			sb.append(i > 0 ? " " : "").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
		}
		return sb.toString();
	}
}
