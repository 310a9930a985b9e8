/*
 * Tests the collections screen, which fills two lists from one opening and shows one at a time. A
 * radio button switches to the second list, and row texts are read after forcing a layout.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionlActivityTest extends AppTestSupport {

	/**
	 * A ListView creates row views only when laid out, so measure and layout run before
	 * getChildAt; the 3000-pixel height lets every row here get a child view.
	 */
	private static String text(ListView list, int row, int id) {
		list.measure(0, 0);
		list.layout(0, 0, 1080, 3000);
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	/** The collected loans, then on the second tab the collected transfers. */
	@Test
	public void loansAndTransfersTabs() throws Exception {
		loginAs("zhangsan", "abc12345");
		MyCollectionlActivity act = Robolectric.buildActivity(MyCollectionlActivity.class).setup().get();
		ListView loans = (ListView) act.findViewById(R.id.coll_borrow_list), transfers = (ListView) act.findViewById(R.id.coll_transfer_list);
		// Both lists fill before either tab is chosen.
		waitUntil(() -> loans.getCount() == 2 && transfers.getCount() == 1);
		assertEquals("个人消费借款", text(loans, 0, R.id.tv_invest_title));
		assertEquals("￥50000.00", text(loans, 0, R.id.tv_invest_money));
		assertEquals("90天", text(loans, 1, R.id.tv_invest_date));
		// The right-hand tab hides the loans list and shows the transfers list.
		act.findViewById(R.id.rb_right).performClick();
		assertEquals(View.GONE, loans.getVisibility());
		assertEquals(View.VISIBLE, transfers.getVisibility());
		assertEquals("车辆抵押借款债权", text(transfers, 0, R.id.tv_transfer_title));
		assertEquals("已过期", text(transfers, 0, R.id.tv_transfer_time));
		assertEquals("￥4900.00", text(transfers, 0, R.id.transfer_now_money));
		// The first transfer row shows its talent marker.
		assertEquals(View.VISIBLE, transfers.getChildAt(0).findViewById(R.id.talent).getVisibility());
	}
}
