package com.quanotix.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The status screens of a transfer, opened with the extras the debt-management rows pass. */
@RunWith(RobolectricTestRunner.class)
public class CreditorStatusTest extends AppTestSupport {

	/** The creditor's: fixed texts, the refusal (OPT 48) and the success (OPT 46). */
	@Test
	public void creditorScreensShowTheirTransfer() throws Exception {
		int content = R.id.creditor_stutus_content;
		assertEquals("您的债权转让申请正在审核中，请耐心等待。", shown(CreditorStatusVerifyActivity.class, "6101", content));
		assertEquals("您的债权转让已成交，正在等待受让人确认。", shown(CreditorStatusConfirmedActivity.class, "6103", content));
		assertEquals("很遗憾，该笔债权未能成功转让。", shown(CreditorStatusFailureActivity.class, "6105", content));
		assertEquals("转让状态：已成功\n转让方式：竞价转让\n受让人：lisi\n成交时间：2026-01-05 15:30:00\n待收本金：6000.00 元\n成交价格：6100.00 元",
				shown(CreditorStutusSusseceeActivity.class, "6104", content));
		Activity a = open(CreditorStatusNoPassActivity.class, "6102");
		// The refusal screen has no single content view, so the test waits on the audit result and
		// then checks time and reason joined by a space.
		waitUntil(() -> "不通过".equals(text(a, R.id.creditor_status_auditResult)));
		assertEquals("2026-01-10 10:20:00 转让价格高于待收本金", text(a, R.id.creditor_status_auditTime) + " " + text(a, R.id.creditor_status_nopassReason));
	}

	/** The assignee's: the auction (OPT 55), the purchase (OPT 54) and the failure. */
	@Test
	public void assigneeScreensShowTheirTransfer() throws Exception {
		Activity a = open(AssigneeStatusAuctionActivity.class, "6201");
		// Waits on the status alone; the other four fields are expected to be set in the same
		// pass.
		waitUntil(() -> text(a, R.id.assignee_status_assigneeStatus).length() > 0);
		int[] ids = { R.id.assignee_status_assigneeStatus, R.id.assignee_status_assigneeWay, R.id.assignee_status_collectCapital,
				R.id.assignee_status_hightestBid, R.id.assignee_status_Mybid };
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			sb.append(text(a, id)).append(' ');
		}
		// The trailing space comes from the loop, which appends one after every field.
		assertEquals("竞拍中 竞价转让 4000.00元 3900.00元 3850.00元 ", sb.toString());
		assertEquals("转让状态：已成功\n转让方式：竞价转让\n转让人：lisi\n成交时间：2026-01-08 09:00:00\n待收本金：3000.00 元\n成交价格：2980.00 元",
				shown(AssigneeStatusSuccessActivity.class, "6203", R.id.assignee_stutus_content));
		assertEquals("很遗憾，您未能受让该笔债权。", shown(AssigneeStatusFailureActivity.class, "6204", R.id.assignee_stutus_content));
	}

	/** The screen opened for the transfer: "sign" for the creditor's, "signId" and "sign" for the assignee's. */
	private static Activity open(Class<? extends Activity> screen, String id) {
		// Ids starting with "61" are creditor transfers and carry only "sign"; every other id is
		// treated as an assignee row.
		Intent it = id.startsWith("61") ? new Intent().putExtra("sign", id) : assignee(id);
		return Robolectric.buildActivity(screen, it).setup().get();
	}

	/** The view's text once the screen has shown it. */
	private String shown(Class<? extends Activity> screen, String id, int view) throws InterruptedException {
		Activity a = open(screen, id);
		// The screens fill their text only after their request answers, so an empty view means not
		// loaded yet.
		waitUntil(() -> text(a, view).length() > 0);
		// Trimmed, so whitespace around the shown text does not affect the comparison.
		return text(a, view).trim();
	}

	/** The extras of an assignee row: its id and the id of the transfer bought. */
	static Intent assignee(String signId) {
		// The bought transfer's id replaces the first two characters with "63": "6201" gives sign
		// "6301". The id needs at least two characters.
		return new Intent().putExtra("signId", signId).putExtra("sign", "63" + signId.substring(2));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
