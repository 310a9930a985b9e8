/*
 * Tests the report form. A screen opened with borrower, loan or transfer extras shows the informer
 * and the masked borrower name, sends the typed reason on commit, and finishes with a success
 * toast. Stored report rows are read back from the test server, which shows whether the loan id or
 * the transfer sign was sent for each page type. An unknown user gets the expired-login dialog and
 * leaves no stored row.
 */
package com.quanotix.activity;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanotix.AppTestSupport;
import com.quanotix.BaseApplication;
import com.quanotix.entity.User;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InvestReportActivityTest extends AppTestSupport {

	/** The report screen for loan 201's borrower hengda, or for a transfer when type is 2. */
	private static InvestReportActivity open(int type) {
		// bidIdSign and sign are both passed every time; the page type decides which of them the
		// report keeps.
		Intent it = new Intent().putExtra("borrowername", "hengda").putExtra("bidUserIdSign", "3")
				.putExtra(InvestReportActivity.PAGETYPE, type).putExtra("bidIdSign", "201").putExtra("sign", "t7");
		return Robolectric.buildActivity(InvestReportActivity.class, it).setup().get();
	}

	private static void report(InvestReportActivity a, String reason) {
		((EditText) a.findViewById(R.id.tv_report_desc)).setText(reason);
		a.findViewById(R.id.tv_report_commit).performClick();
	}

	/** The borrower's name is masked; the reason is recorded with the loan, or with the transfer's sign. */
	@Test
	public void recordsReport() throws Exception {
		loginAs("zhangsan", "abc12345");
		InvestReportActivity a = open(InvestReportActivity.PAGETYPE_INVEST);
		assertEquals("zhangsan", ((TextView) a.findViewById(R.id.tv_report_informer)).getText().toString());
		// The mask keeps only the first letter of hengda.
		assertEquals("h***", ((TextView) a.findViewById(R.id.tv_report_be_informer)).getText().toString());
		report(a, "借款用途与描述不符");
		waitUntil(a::isFinishing);
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		JSONObject r = server.list("reports").getJSONObject(0);
		// user_id is the logged-in user's id, 1 for zhangsan.
		assertEquals("1", r.getString("user_id"));
		assertEquals("3", r.getString("bidUserIdSign"));
		assertEquals("201", r.getString("bidIdSign"));
		// An invest report sends the transfer sign empty.
		assertEquals("", r.getString("sign"));
		assertEquals("借款用途与描述不符", r.getString("reason"));

		InvestReportActivity t = open(InvestReportActivity.PAGETYPE_TRANSFER);
		report(t, "转让信息不实");
		waitUntil(t::isFinishing);
		// The second report is appended at index 1, with the loan id empty and the sign kept.
		r = server.list("reports").getJSONObject(1);
		assertEquals("", r.getString("bidIdSign"));
		assertEquals("t7", r.getString("sign"));
	}

	/** An expired login shows the login dialog, keeps the screen and records nothing. */
	@Test
	public void expiredLoginShowsDialog() throws Exception {
		User gone = new User();
		gone.setId("99");
		BaseApplication.getInstance().setUser(gone);
		InvestReportActivity a = open(InvestReportActivity.PAGETYPE_INVEST);
		report(a, "借款用途与描述不符");
		// The reply arrives asynchronously, so the test waits for any dialog to appear.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dg = ShadowDialog.getLatestDialog();
		// The expected text comes from the please_login_expired string resource, so it follows the
		// app's strings.
		assertEquals(a.getString(R.string.please_login_expired),
				((TextView) dg.findViewById(R.id.warn_content_tv)).getText().toString());
		assertFalse(a.isFinishing());
		assertEquals(0, server.list("reports").size());
	}
}
