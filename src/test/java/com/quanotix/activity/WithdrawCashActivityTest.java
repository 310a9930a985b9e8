/*
 * Robolectric tests of the withdraw-cash screen. The first test takes a user who has cards through
 * the balance, the card picker, the amount checks and the two ways off the screen. The second
 * shows that a user with no card is sent to the card settings. dialogText waits for a warning
 * dialog's message view because these dialogs can appear after a delay.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.quanotix.hf.WebViewPaymentActivity;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WithdrawCashActivityTest extends AppTestSupport {

	/**
	 * Casts any view found by id to TextView and returns its text as a String.
	 */
	private static String text(Object v) {
		return ((TextView) v).getText().toString();
	}

	/** A dialog's message once it shows. */
	private String dialogText() throws Exception {
		// Waits until the latest dialog actually contains warn_content_tv, so an earlier dialog
		// without that view is not mistaken for the warning.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.warn_content_tv) != null);
		return text(ShadowDialog.getLatestDialog().findViewById(R.id.warn_content_tv));
	}

	/**
	 * Balances and cards; a chosen card's details; an empty amount and one above the withdrawable
	 * are refused, a fitting one opens the payment page; 提现记录 opens the records.
	 */
	@Test
	public void withdrawOpensPaymentPage() throws Exception {
		loginAs("zhangsan", "abc12345");
		final WithdrawCashActivity act = Robolectric.buildActivity(WithdrawCashActivity.class).setup().get();
		// The balance arrives asynchronously and is shown with a thousands separator and two
		// decimals.
		waitUntil(() -> text(act.findViewById(R.id.restAmount)).equals("25,800.50"));
		((Spinner) act.findViewById(R.id.withdraw_spinner)).setSelection(1);
		// settle(0) lets the spinner's selection callback run, so the card details text is updated
		// before it is read.
		settle(0);
		assertEquals("银行名称：中国工商银行\n账号：6222020200112233445\n收款人：张三", text(act.findViewById(R.id.withdraw_bk_info)));

		act.findViewById(R.id.withdraw_ok).performClick();
		// An empty amount is caught locally and toasted at once.
		assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
		EditText amount = (EditText) act.findViewById(R.id.withdraw_amount);
		amount.setText("30000");
		act.findViewById(R.id.withdraw_ok).performClick();
		// 30000 is more than the 25,800.50 shown as withdrawable, so it is refused, this time with
		// a dialog rather than a toast.
		assertEquals("提现金额不能大于可提现金额", dialogText());
		amount.setText("1000");
		act.findViewById(R.id.withdraw_ok).performClick();
		// The payment page only starts after a request returns. peek polls without taking the
		// intent, so the get on the next line still finds it.
		waitUntil(() -> shadowOf(act).peekNextStartedActivity() != null);
		assertEquals(WebViewPaymentActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		// The title bar's right link opens the withdrawal records.
		act.findViewById(R.id.top_right_ll).performClick();
		assertEquals(WithdrawRecordActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	/** A user without a bank card is sent to the card settings. */
	@Test
	public void noCardLeadsToCardSettings() throws Exception {
		loginAs("lisi", "lisi2024");
		WithdrawCashActivity act = Robolectric.buildActivity(WithdrawCashActivity.class).setup().get();
		assertEquals("请先绑定银行卡", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.warn_sure_bt).performClick();
		assertEquals(CreditSetActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		// Confirming the dialog also finishes the withdraw screen.
		assertTrue(act.isFinishing());
	}
}
