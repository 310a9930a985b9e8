package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.quanotix.BaseApplication;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Raising the bid of an auction (加价竞拍); each raise checks OK is disabled until a price is typed. */
@RunWith(RobolectricTestRunner.class)
public class AssigneeStatusAuctionActivityTest extends AppTestSupport {

	/** A bid not above the highest is refused; a higher one is taken and the list shows it on return. */
	@Test
	public void higherBidTakenAndListed() throws Exception {
		loginAs("zhangsan", "abc12345");
		ActivityController<CreditorActivity> list = Robolectric.buildActivity(CreditorActivity.class).setup();
		ViewPager vp = (ViewPager) list.get().findViewById(R.id.pager);
		// Waits for both pages and all 4 rows of the second page, the auctions bought into.
		waitUntil(() -> vp.getChildCount() == 2 && ((ListView) vp.getChildAt(1)).getAdapter().getCount() == 4);
		ListView bought = (ListView) vp.getChildAt(1);
		// performItemClick takes the view, position and id. The list's click handler gets no row
		// view here.
		bought.performItemClick(null, 0, 0);
		Activity a = Robolectric.buildActivity(AssigneeStatusAuctionActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
		// The list is paused and stopped, as it would be under the opened screen. The restart
		// below then reloads it.
		list.pause().stop();

		// 3900 is not above the current highest bid, so it is refused.
		bid(a, "3900");
		waitUntil(() -> "竞价须高于当前最高竞价".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		bid(a, "4100.5");
		waitUntil(a::isFinishing);
		assertEquals("加价成功", ShadowToast.getTextOfLatestToast());
		// Prices are stored with two decimals, so 4100.5 becomes "4100.50".
		assertEquals("4100.50", server.find("assigneeTransfers", "id", "6201").get("max_price"));

		// Coming back reloads the list, and its first row must show the new highest bid.
		list.restart().start().resume();
		waitUntil(() -> "4100.50".equals(((TextView) bought.getAdapter().getView(0, null, bought)
				.findViewById(R.id.assignee_offer_price)).getText().toString()));
	}

	/** A login the server no longer knows gets the login dialog, and the bid is not taken. */
	@Test
	public void expiredLoginAsksToLogIn() throws Exception {
		loginAs("zhangsan", "abc12345");
		Activity a = Robolectric.buildActivity(AssigneeStatusAuctionActivity.class, CreditorStatusTest.assignee("6201")).setup().get();
		// An id the server does not know makes it report the login as expired.
		BaseApplication.getInstance().getCurrentUser().setId("99");
		bid(a, "5000");
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.warn_content_tv) != null);
		assertEquals("登录已过期，请重新登录",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.warn_content_tv)).getText().toString());
		assertFalse(a.isFinishing());
		// The stored price must stay unchanged after the refused bid.
		assertEquals("3850.00", server.find("assigneeTransfers", "id", "6201").get("offerPrice"));
	}

	/** Once the auction has loaded, raises with the price: OK is enabled only while a price is typed. */
	private void bid(Activity a, String price) throws InterruptedException {
		// The raise dialog needs the auction loaded, so the status text is waited for first.
		waitUntil(() -> CreditorStatusTest.text(a, R.id.assignee_status_assigneeStatus).length() > 0);
		a.findViewById(R.id.assignee_status_raise_price).performClick();
		Dialog dg = ShadowDialog.getLatestDialog();
		EditText edit = (EditText) dg.findViewById(R.id.assignee_status_new_price);
		assertFalse(dg.findViewById(R.id.alertdialog_ok).isEnabled());
		// A lone space counts as no price, so OK stays disabled.
		edit.setText(" ");
		assertFalse(dg.findViewById(R.id.alertdialog_ok).isEnabled());
		edit.setText(price);
		assertTrue(dg.findViewById(R.id.alertdialog_ok).isEnabled());
		dg.findViewById(R.id.alertdialog_ok).performClick();
	}
}
