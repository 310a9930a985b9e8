/*
 * Checks the bid form. Each screen opens for a logged-in user and a product id and waits for the
 * loan's data to load. The tests then drive the amount and trade-password fields and the bid
 * button. Outcomes are read from field hints, toasts, the warning dialog's text and the next
 * started activity, which leads to payment, recharge, account opening or account security.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.quanotix.hf.OpenPayActivity;
import com.quanotix.hf.RechargeHFActivity;
import com.quanotix.hf.WebViewPaymentActivity;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InvestBidActivityTest extends AppTestSupport {

	/** Opened as the detail screens open it, with the product's map; waits for OPT 15. */
	private InvestBidActivity open(String name, String pwd, String borrowId) throws Exception {
		loginAs(name, pwd);
		Intent it = new Intent(RuntimeEnvironment.getApplication(), InvestBidActivity.class)
				.putExtra("borrowId", borrowId).putExtra("updateTpe", "sb");
		InvestBidActivity act = Robolectric.buildActivity(InvestBidActivity.class, it).setup().get();
		// The description title fills only once the product reply has been applied, so every later
		// check reads loaded figures.
		waitUntil(() -> text(act, R.id.invest_desc_title).length() > 0);
		return act;
	}

	/** The view's text, or an empty field's hint. */
	private static String text(InvestBidActivity act, int id) {
		TextView tv = (TextView) act.findViewById(id);
		// An EditText with no text yields its hint, which is where the form shows the remaining or
		// the minimum amount; any other TextView yields its text even when it is empty.
		return (tv.length() > 0 || !(tv instanceof EditText) ? tv.getText() : tv.getHint()).toString();
	}

	private static void bid(InvestBidActivity act, String amount, String pwd) {
		((EditText) act.findViewById(R.id.invest_tender_money)).setText(amount);
		((EditText) act.findViewById(R.id.invest_pwd)).setText(pwd);
		act.findViewById(R.id.invest_bid_bt).performClick();
	}

	/** Bids and returns the reply's dialog text. */
	private String refused(InvestBidActivity act, String amount, String pwd) throws Exception {
		bid(act, amount, pwd);
		// Both conditions are needed: the latest dialog must be showing, and it must be the
		// warning layout that holds warn_content_tv.
		waitUntil(() -> getLatestDialog().isShowing() && getLatestDialog().findViewById(R.id.warn_content_tv) != null);
		return ((TextView) getLatestDialog().findViewById(R.id.warn_content_tv)).getText().toString();
	}

	private static String started(InvestBidActivity act) {
		// getNextStartedActivity removes the intent it returns, so each call reads a new one.
		return shadowOf(act).getNextStartedActivity().getComponent().getClassName();
	}

	/** The form shows the loan's figures (the hint what remains under the user's cap, or 100% and no button when full);
	 * a filled bid hands the payment form to the payment page. */
	@Test
	public void bidOpensPaymentPage() throws Exception {
		InvestBidActivity plan = open("zhangsan", "abc12345", "101");
		assertEquals("剩余可投：50", text(plan, R.id.invest_tender_money));
		InvestBidActivity full = open("zhangsan", "abc12345", "202");
		assertEquals("100%", text(full, R.id.invest_bid_schedule));
		assertEquals(View.GONE, full.findViewById(R.id.invest_bid_bt).getVisibility());
		InvestBidActivity act = open("zhangsan", "abc12345", "201");
		// Product 201 is 40% funded, and with no amount typed the hint shows its minimum bid of
		// 50.
		assertEquals("40.0%", text(act, R.id.invest_bid_schedule));
		assertEquals("￥25800.50", text(act, R.id.invest_balance));
		assertEquals("起投金额：50", text(act, R.id.invest_tender_money));
		// For this product and user an empty password still reaches the payment page.
		bid(act, "100", "");
		// peek leaves the intent queued, so started() can still take it after the type extra is
		// read.
		waitUntil(() -> shadowOf(act).peekNextStartedActivity() != null);
		assertEquals("投标", shadowOf(act).peekNextStartedActivity().getStringExtra("type"));
		assertEquals(WebViewPaymentActivity.class.getName(), started(act));
	}

	/** Empty amount, empty or unset trade password stop at a toast; the 设置 link opens account security. */
	@Test
	public void formChecks() throws Exception {
		bid(open("zhangsan", "abc12345", "201"), "", "");
		assertEquals("请输入投标金额", ShadowToast.getTextOfLatestToast());
		// For product 103, zhangsan sees the link to set a trade password, while hengda sees the
		// password field.
		InvestBidActivity noPwd = open("zhangsan", "abc12345", "103");
		assertEquals(View.VISIBLE, noPwd.findViewById(R.id.invest_pwd_setting_mc).getVisibility());
		bid(noPwd, "1000", "");
		assertEquals("账户暂未设置交易密码，请前往设置", ShadowToast.getTextOfLatestToast());
		noPwd.findViewById(R.id.invest_pwd_setting).performClick();
		assertEquals(AccountSecurityActivity.class.getName(), started(noPwd));
		// Following the settings link also finishes the bid form.
		assertTrue(noPwd.isFinishing());
		InvestBidActivity withPwd = open("hengda", "hengda88", "103");
		assertEquals(View.VISIBLE, withPwd.findViewById(R.id.invest_pwd_layout).getVisibility());
		bid(withPwd, "1000", "");
		assertEquals("请输入交易密码", ShadowToast.getTextOfLatestToast());
		// A wrong password passes the form checks and is refused by the reply, which appears in
		// the warning dialog.
		assertEquals("交易密码错误", refused(withPwd, "1000", "wrong"));
	}

	/** The stand-in refuses a bad amount; a short balance leads to recharge, no custody account to opening one. */
	@Test
	public void refusedBids() throws Exception {
		InvestBidActivity act = open("zhangsan", "abc12345", "201");
		assertEquals("投标金额不能低于起投金额50元", refused(act, "10", ""));
		// Each refusal dialog is dismissed so that the next wait picks up the new one.
		getLatestDialog().dismiss();
		assertEquals("投标金额不能超过剩余可投金额30000元", refused(act, "40000", ""));
		getLatestDialog().dismiss();
		// 30000 is within the remaining amount, so this refusal comes from the balance; confirming
		// it leads to recharge.
		assertEquals("您的余额不足，请充值后操作", refused(act, "30000", ""));
		getLatestDialog().findViewById(R.id.warn_sure_bt).performClick();
		assertEquals(RechargeHFActivity.class.getName(), started(act));
		InvestBidActivity noAccount = open("lisi", "lisi2024", "201");
		assertEquals("您还未开通托管账户，请先开户", refused(noAccount, "100", ""));
		getLatestDialog().findViewById(R.id.warn_sure_bt).performClick();
		assertEquals(OpenPayActivity.class.getName(), started(noAccount));
	}
}
