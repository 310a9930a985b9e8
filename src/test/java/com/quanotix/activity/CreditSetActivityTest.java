/*
 * Drives the bank-card screen: listing the user's cards, swiping a row to show its edit and delete
 * buttons, deleting with confirmation, adding a card through the payment page, and editing a card
 * in AlterCreditActivity. open logs in as the given user and builds the screen; row lays the list
 * out at a fixed width before returning a row; count reads the adapter size. The tests check both
 * the list and the server's cards.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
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
public class CreditSetActivityTest extends AppTestSupport {

	private CreditSetActivity open(String name, String pwd) throws Exception {
		loginAs(name, pwd);
		return Robolectric.buildActivity(CreditSetActivity.class).setup().get();
	}

	/** The row at the position, after laying the list out. */
	private static View row(Activity a, int position) {
		ListView lv = (ListView) a.findViewById(R.id.credit_list);
		// An exact 1080 width lays the rows across the range the swipe coordinates in
		// listAndDelete use.
		lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
		lv.layout(0, 0, 1080, 2000);
		return lv.getChildAt(position);
	}

	private static int count(Activity a) {
		return ((ListView) a.findViewById(R.id.credit_list)).getAdapter().getCount();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The cards are listed; a swipe shows 修改/删除; delete asks first, and only a confirmed delete removes the card here and on the server. */
	@Test
	public void listAndDelete() throws Exception {
		CreditSetActivity a = open("zhangsan", "abc12345");
		// Cards load asynchronously.
		waitUntil(() -> count(a) == 2);
		assertEquals("中国工商银行", text(row(a, 0), R.id.credit_bank));
		// The edit and delete buttons share the delete button's parent, which starts INVISIBLE.
		View buttons = (View) row(a, 0).findViewById(R.id.credit_delete).getParent();
		assertEquals(View.INVISIBLE, buttons.getVisibility());
		// Each pair is an action and an x coordinate, all at y 10: down at 1000, moves to 500 then
		// 20, up at 20, a leftward drag of 980 pixels.
		int[][] swipe = { { MotionEvent.ACTION_DOWN, 1000 }, { MotionEvent.ACTION_MOVE, 500 }, { MotionEvent.ACTION_MOVE, 20 },
				{ MotionEvent.ACTION_UP, 20 } };
		for (int[] e : swipe) {
			// MotionEvent.obtain takes down time, event time, action, x, y and meta state; both
			// times are 0 here.
			a.findViewById(R.id.credit_list).dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], 10, 0));
		}
		assertEquals(View.VISIBLE, buttons.getVisibility());
		row(a, 0).findViewById(R.id.credit_delete).performClick();
		// Cancel first, which must leave both cards.
		ShadowDialog.getLatestDialog().findViewById(R.id.warn_cancle_bt).performClick();
		// settle lets pending work run, so a delete started by the cancel would already have
		// changed the count.
		settle(300);
		assertEquals(2, count(a));
		row(a, 0).findViewById(R.id.credit_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.warn_sure_bt).performClick();
		// Once confirmed, the list drops to one row and the second card moves up to row 0.
		waitUntil(() -> count(a) == 1);
		assertEquals("招商银行", text(row(a, 0), R.id.credit_bank));
		assertNull(server.find("cards", "id", 1));
	}

	/** A delete the server refuses, the card being gone there already, keeps the row and says why. */
	@Test
	public void refusedDeleteKeepsRow() throws Exception {
		CreditSetActivity a = open("zhangsan", "abc12345");
		waitUntil(() -> count(a) == 2);
		// Removing the card on the server first makes the server refuse the delete.
		server.list("cards").remove(server.find("cards", "id", 1));
		row(a, 0).findViewById(R.id.credit_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.warn_sure_bt).performClick();
		waitUntil(() -> "银行卡不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, count(a));
	}

	/** + refuses an enterprise user; for others it starts the card binding on the payment page. */
	@Test
	public void addCard() throws Exception {
		CreditSetActivity a = open("hengda", "hengda88");
		a.findViewById(R.id.top_right_icon).performClick();
		// An enterprise account is refused with a toast before anything starts.
		assertEquals("企业账号不可添加银行卡", ShadowToast.getTextOfLatestToast());
		// The same screen is reused, so the check reads whoever is logged in when the button is
		// tapped.
		loginAs("zhangsan", "abc12345");
		a.findViewById(R.id.top_right_icon).performClick();
		// The personal user reaches the payment page only after asynchronous work, so the test
		// waits for a started activity.
		waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewPaymentActivity.class.getName(), pay.getComponent().getClassName());
		// The "type" extra names the binding operation on the payment page.
		assertEquals("绑定银行卡", pay.getStringExtra("type"));
	}

	/** Edit opens AlterCreditActivity with the card; a bad number is refused, a good edit is saved and the list shows it. */
	@Test
	public void editRoundTrip() throws Exception {
		CreditSetActivity a = open("zhangsan", "abc12345");
		waitUntil(() -> count(a) == 2);
		row(a, 1).findViewById(R.id.credit_edit).performClick();
		Intent edit = shadowOf(a).getNextStartedActivity();
		// The edit intent carries editAskCode under "type".
		assertEquals(CreditSetActivity.editAskCode, edit.getIntExtra("type", 0));
		AlterCreditActivity alter = Robolectric.buildActivity(AlterCreditActivity.class, edit).setup().get();
		TextView bank = (TextView) alter.findViewById(R.id.alter_credit_bank);
		TextView account = (TextView) alter.findViewById(R.id.alter_credit_account);
		TextView payee = (TextView) alter.findViewById(R.id.alter_credit_payee);
		// The screen is prefilled from the card's bank, number and payee, joined with | to compare
		// in one assertion.
		assertEquals("招商银行|6225880155667788|张三", bank.getText() + "|" + account.getText() + "|" + payee.getText());
		// A number with a dash and too few digits is refused with a toast and the screen stays
		// open.
		account.setText("6225-88");
		alter.findViewById(R.id.alter_credit_ok).performClick();
		waitUntil(() -> "银行卡号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(alter.isFinishing());

		bank.setText("中国农业银行");
		account.setText("6228480011223344556");
		payee.setText("张小三");
		alter.findViewById(R.id.alter_credit_ok).performClick();
		// A valid edit is saved on the server and finishes with RESULT_OK.
		waitUntil(alter::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(alter).getResultCode());
		assertEquals("中国农业银行", server.find("cards", "id", 2).getString("bank_name"));
		// The result is handed back by hand; the rows are checked right after, without waiting.
		shadowOf(a).receiveResult(edit, Activity.RESULT_OK, shadowOf(alter).getResultIntent());
		assertEquals("中国农业银行", text(row(a, 1), R.id.credit_bank));
		assertEquals("6228480011223344556", text(row(a, 1), R.id.credit_account));
		assertEquals("张小三", text(row(a, 1), R.id.credit_payee));
	}
}
