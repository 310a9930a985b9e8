/*
 * Robolectric test of the list of a user's bids that are still raising funds. With the first login
 * it shows two bids and a row tap opens that bid's details; with the second login the empty-list
 * toast appears.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WaitFullBidActivityTest extends AppTestSupport {

	/** The user's bids still raising; a row opens that bid's details; with none, the empty toast. */
	@Test
	public void listsBidsAndOpensOne() throws Exception {
		loginAs("zhangsan", "abc12345");
		WaitFullBidActivity act = Robolectric.buildActivity(WaitFullBidActivity.class).setup().get();
		final ListView list = (ListView) act.findViewById(R.id.lv_waitfullbid_list);
		// The header and footer lines come with the two bids.
		waitUntil(() -> list.getAdapter().getCount() == 4);
		// A ListView creates no child views without a measure and layout pass, so getChildAt would
		// otherwise return null.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 3000);
		assertEquals("个人消费借款", ((TextView) list.getChildAt(1).findViewById(R.id.tv_bid_title)).getText().toString());
		// Position 1 is the first bid, after the header at 0, and the intent it starts must carry
		// that bid's borrowId, 201.
		list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
		Intent it = shadowOf(act).getNextStartedActivity();
		assertEquals(InvestDetailAct.class.getName(), it.getComponent().getClassName());
		assertEquals("201", it.getStringExtra("borrowId"));

		loginAs("lisi", "lisi2024");
		// A fresh activity is built for the second user. The first activity is only used below to
		// look up the empty-list string.
		Robolectric.buildActivity(WaitFullBidActivity.class).setup();
		waitUntil(() -> act.getString(R.string.tv_empty_info).equals(ShadowToast.getTextOfLatestToast()));
	}
}
