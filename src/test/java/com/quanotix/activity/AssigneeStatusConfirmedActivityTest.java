/*
 * Accepts an offered transfer through AssigneeStatusConfirmedActivity, built from
 * CreditorStatusTest.assignee plus the price and name extras the dialogs display. The first screen
 * must confirm, show the success dialog, set the transfer's server status to 3 and finish on OK. A
 * second screen built from the same intent must get the server's refusal toast and stay open.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Accepting a transfer offered to the user (确认受让). */
@RunWith(RobolectricTestRunner.class)
public class AssigneeStatusConfirmedActivityTest extends AppTestSupport {

	/** The confirm dialog, then the success dialog; the transfer is done; accepting it again is refused. */
	@Test
	public void acceptThenSuccessDialog() throws Exception {
		// Both dialog texts are composed from these extras: 4950.00 as the bid, 5000.00 as the
		// debt, and the name.
		Intent it = CreditorStatusTest.assignee("6202").putExtra("max_price", "4950.00").putExtra("transfer_price", "5000.00")
				.putExtra("name", "hengda");
		Activity a = Robolectric.buildActivity(AssigneeStatusConfirmedActivity.class, it).setup().get();
		a.findViewById(R.id.assignee_status_deal).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("您确定以4950.00元的竞价购买用户hengda5000.00元的债权吗？", content(confirm));
		confirm.findViewById(R.id.alertdialog_ok).performClick();
		// The success dialog is a new Dialog shown after the reply, so a change of latest dialog
		// marks the reply's arrival.
		waitUntil(() -> ShadowDialog.getLatestDialog() != confirm);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("您已成功以4950.00的竞价购买了用户hengda5000.00元的债权。", content(done));
		assertEquals(3, server.find("assigneeTransfers", "id", "6202").get("status"));
		done.findViewById(R.id.alertdialog_ok).performClick();
		assertTrue(a.isFinishing());

		// Same intent as before, but the transfer is already completed on the server.
		Activity again = Robolectric.buildActivity(AssigneeStatusConfirmedActivity.class, it).setup().get();
		again.findViewById(R.id.assignee_status_deal).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_ok).performClick();
		waitUntil(() -> "该债权不能受让".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
	}

	private static String content(Dialog dg) {
		return ((TextView) dg.findViewById(R.id.warn_content_tv)).getText().toString();
	}
}
