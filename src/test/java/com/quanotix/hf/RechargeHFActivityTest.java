/*
 * Drives the recharge screens against the test server: RechargeHFActivity's balance load, its
 * amount and bank checks, the bank picker and the bank code it sends; the redirect of a user
 * without a custody account; and the recharge web page plus RechargActivity. Each test logs in
 * first, and the helpers read views by id, wait for the next started activity and find the bank
 * list in the latest dialog.
 */
package com.quanotix.hf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.quanotix.activity.RechargActivity;
import com.quanotix.activity.WebViewActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.standin.LendingServer;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeHFActivityTest extends AppTestSupport {

	private static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/**
	 * Waits with peek, which leaves the intent queued, then takes it with get, so the class
	 * checked is that of the first activity started after the click.
	 */
	private void opensPaymentPage(final Activity act) throws Exception {
		waitUntil(() -> shadowOf(act).peekNextStartedActivity() != null);
		assertEquals(WebViewPaymentActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Reads the latest dialog on every call, so it works only while the picker opened last is the
	 * one showing.
	 */
	private static ListView banks() {
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.view_bank_list);
	}

	/**
	 * The balances; an empty amount, then an empty bank are refused; the picker lists the quick
	 * banks, after the switch the online ones; the picked bank shows, and a later pick that is cancelled
	 * changes neither the field nor the bank sent; the form opens the payment page.
	 */
	@Test
	public void rechargeOpensPaymentPage() throws Exception {
		loginAs("zhangsan", "abc12345");
		final RechargeHFActivity act = Robolectric.buildActivity(RechargeHFActivity.class).setup().get();
		// Waits for the balance reply to fill the field before any press, because the next presses
		// check first the empty amount and then the missing bank.
		waitUntil(() -> text(act, R.id.totalAmount).equals("25800.5"));
		act.findViewById(R.id.btn).performClick();
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		((EditText) act.findViewById(R.id.withdraw_amount)).setText("1000");
		act.findViewById(R.id.btn).performClick();
		assertEquals("请输入选择银卡", ShadowToast.getTextOfLatestToast());

		act.findViewById(R.id.bank_edt).performClick();
		assertEquals(11, banks().getCount());
		ShadowDialog.getLatestDialog().findViewById(R.id.cancle).performClick();
		// The title button switches from the quick bank list (11 banks) to the online one (12
		// banks).
		act.findViewById(R.id.top_right_tv).performClick();
		assertEquals("网银充值", text(act, R.id.top_title_tv));
		act.findViewById(R.id.bank_edt).performClick();
		assertEquals(12, banks().getCount());
		banks().performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		assertEquals("工商银行", text(act, R.id.bank_edt));
		// Picking position 1 and then cancelling must leave the field at the first pick.
		act.findViewById(R.id.bank_edt).performClick();
		banks().performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.cancle).performClick();
		assertEquals("工商银行", text(act, R.id.bank_edt));
		// Wraps operation 177 so it records the bankType it receives and then delegates, leaving
		// the reply the screen sees unchanged; ICBC shows the cancelled pick never reached the
		// request.
		final LendingServer.Op recharge = server.ops.get("177");
		final String[] bankType = { null };
		server.ops.put("177", req -> {
			bankType[0] = req.get("bankType");
			return recharge.handle(req);
		});
		act.findViewById(R.id.btn).performClick();
		opensPaymentPage(act);
		assertEquals("ICBC", bankType[0]);
	}

	/** Without a custody account the balances reply offers to open one. */
	@Test
	public void noCustodyAccountOffersOpening() throws Exception {
		loginAs("lisi", "lisi2024");
		RechargeHFActivity act = Robolectric.buildActivity(RechargeHFActivity.class).setup().get();
		// This user's balance reply carries the no-custody code, which the screen shows as a
		// warning dialog; its confirm button opens OpenPayActivity and finishes the screen.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.warn_sure_bt).performClick();
		assertEquals(OpenPayActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		assertTrue(act.isFinishing());
	}

	/** The menu's 充值 is the stand-in's recharge page for the user; RechargActivity recharges too. */
	@Test
	public void rechargePageAndPlainRecharge() throws Exception {
		loginAs("zhangsan", "abc12345");
		// The page is requested with the logged-in user's id, 1; the server answers this path with
		// that user's balance page.
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		assertEquals(DataHandler.DOMAIN + "/front/account/rechargeApp?id=1",
				shadowOf((WebView) web.findViewById(R.id.mianWebview)).getLastLoadedUrl());
		final RechargActivity act = Robolectric.buildActivity(RechargActivity.class).setup().get();
		waitUntil(() -> text(act, R.id.restAmount).equals("25800.5"));
		act.findViewById(R.id.withdraw_ok).performClick();
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		((EditText) act.findViewById(R.id.withdraw_amount)).setText("500");
		act.findViewById(R.id.withdraw_ok).performClick();
		opensPaymentPage(act);
	}
}
