/*
 * Robolectric tests for OpenPayActivity, the form that opens a payment account for a logged-in
 * user. open() logs in before building the activity, because the form is filled in for that user.
 * Checks made on submit are read from the latest toast, and refusals from the server from the
 * warning dialog's text. On the success path the server's isCreatePnrAccount flag is still false
 * when the payment page opens, and it becomes true once the payment is marked paid and its result
 * page is fetched.
 */
package com.quanotix.hf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.quanotix.engine.DataHandler;
import com.veldeza.xhdc.R;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpenPayActivityTest extends AppTestSupport {

	private OpenPayActivity open(String name, String pwd) throws Exception {
		loginAs(name, pwd);
		return Robolectric.buildActivity(OpenPayActivity.class).setup().get();
	}

	private static void field(OpenPayActivity act, int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	private static String submit(OpenPayActivity act) {
		act.findViewById(R.id.bn_ok).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	private String dialogText() throws Exception {
		// The wait requires the latest dialog to be showing and to have its content view, so the
		// read below cannot hit a null view.
		waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.warn_content_tv) != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.warn_content_tv)).getText().toString();
	}

	/** The form comes prefilled with an empty, editable code; a filled form goes to the payment page, and the account opens once paid. */
	@Test
	public void opensAccountOncePaid() throws Exception {
		OpenPayActivity act = open("lisi", "lisi2024");
		EditText phone = (EditText) act.findViewById(R.id.edt_phone1), code = (EditText) act.findViewById(R.id.edt_randomCode);
		// The phone number arrives after the activity starts, so the form is read only once it is
		// filled.
		waitUntil(() -> phone.getText().toString().equals("13900139000"));
		assertEquals("", code.getText().toString());
		assertTrue(code.isEnabled());
		field(act, R.id.edt_realname, "李四");
		field(act, R.id.edt_idNo, "110101199003071233");
		act.findViewById(R.id.getcode).performClick();
		// The server records the code it sent for each mobile number, and the test reads it back
		// from there.
		waitUntil(() -> server.codes.containsKey("13900139000"));
		code.setText(server.codes.get("13900139000"));
		act.findViewById(R.id.bn_ok).performClick();
		// peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
		// still take it.
		waitUntil(() -> shadowOf(act).peekNextStartedActivity() != null);
		Intent pay = shadowOf(act).getNextStartedActivity();
		assertEquals(WebViewPaymentActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("开户", pay.getStringExtra("type"));
		assertEquals("false", server.user("2").getString("isCreatePnrAccount"));
		// Marking the last payment paid and then fetching its result page completes the opening on
		// the server side.
		server.markLastPaid();
		URL result = new URL(DataHandler.DOMAIN + "/front/PaymentAction/result?payId=1");
		// With \A as the delimiter, next() returns the whole stream as one string.
		assertTrue(new Scanner(result.openStream(), "UTF-8").useDelimiter("\\A").next().contains("开户成功"));
		assertEquals("true", server.user("2").getString("isCreatePnrAccount"));
	}

	/** Bad name, ID number, mobile and code are refused; a user with an account is told so and may leave. */
	@Test
	public void refusedForms() throws Exception {
		OpenPayActivity act = open("lisi", "lisi2024");
		waitUntil(() -> ((EditText) act.findViewById(R.id.edt_phone1)).length() > 0);
		assertEquals("请输入真实姓名", submit(act));
		field(act, R.id.edt_realname, "李四");
		field(act, R.id.edt_idNo, "110101199003071234");
		// This ID differs from the accepted one only in its last digit, 4 instead of 3, so the
		// form checks that digit and not just the shape.
		assertEquals("请填写正确的身份证号", submit(act));
		field(act, R.id.edt_idNo, "110101199003071233");
		field(act, R.id.edt_phone1, "1390013900");
		// Ten digits fail the 11-digit check on submit, and the code button refuses the same
		// number with a toast of its own.
		assertEquals("请输入有效的11位手机号码", submit(act));
		act.findViewById(R.id.getcode).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		field(act, R.id.edt_phone1, "13900139000");
		field(act, R.id.edt_randomCode, "123456");
		submit(act);
		// A well-formed code that the server never sent is refused in the warning dialog rather
		// than by a toast.
		assertEquals("验证码错误", dialogText());
		ShadowDialog.getLatestDialog().dismiss();
		OpenPayActivity opened = open("zhangsan", "abc12345");
		// A user who already has an account gets this dialog as soon as the screen opens. Its
		// cancel button finishes the activity.
		assertEquals("您已开通托管账户", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.warn_cancle_bt).performClick();
		assertTrue(opened.isFinishing());
	}
}
