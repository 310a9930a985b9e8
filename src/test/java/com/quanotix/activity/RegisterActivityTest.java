/*
 * Robolectric tests of the registration screen. One test sends a valid form from the login screen
 * all the way to an automatic login. The other submits bad or already-taken forms and checks the
 * toasts. Every submission goes through fill, which types the four fields and taps register.
 * Answers that depend on the server arrive later, so those steps poll with waitUntil instead of
 * asserting right after the tap.
 */
package com.quanotix.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.quanotix.AppTestSupport;
import com.quanotix.BaseApplication;
import com.quanotix.entity.User;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends AppTestSupport {

	/**
	 * Sets the name, password, repeated password and phone in that order, then clicks register
	 * last, so the button's handler sees the new values.
	 */
	private static void fill(RegisterActivity r, String name, String pwd, String pwdRe, String phone) {
		((EditText) r.findViewById(R.id.register_name_et)).setText(name);
		((EditText) r.findViewById(R.id.register_pwd_et)).setText(pwd);
		((EditText) r.findViewById(R.id.register_pwd_re_et)).setText(pwdRe);
		((EditText) r.findViewById(R.id.register_phone_et)).setText(phone);
		r.findViewById(R.id.register_bt).performClick();
	}

	/** Registered from the login screen, the new account comes back as name and pwd and is logged straight in. */
	@Test
	public void registersAndLogsIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.top_right_ll).performClick();
		// The top-right link starts the register screen for a result. The recorded request
		// supplies the intent that builds RegisterActivity, and it is also used later to carry the
		// result back.
		IntentForResult req = shadowOf(login).getNextStartedActivityForResult();
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, req.intent).setup().get();
		fill(r, "wangwu", "wangwu123", "wangwu123", "13600136000");
		// Registration answers asynchronously, and the register screen finishing marks that the
		// account was accepted.
		waitUntil(r::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
		// The register screen's result is passed back to the login screen by hand, and the login
		// screen then logs in with the returned name and password.
		shadowOf(login).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(r).getResultIntent());
		waitUntil(login::isFinishing);
		User u = BaseApplication.getInstance().getCurrentUser();
		assertEquals("wangwu", u.getUsername());
		assertEquals("13600136000", u.getUserMobile());
		// The freshly registered user has no payment account, which is stored as the string false.
		assertEquals("false", u.getIsCreatePnrAccount());
		// After logging in, the login screen goes on to the gesture-unlock screen.
		assertEquals(UnlockGesturePasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	/** The app's checks stop a bad form; a taken name or number gets the stand-in's message. */
	@Test
	public void refusesBadForms() throws Exception {
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// A password containing a space fails a local check, and the toast appears at once, so no
		// wait is needed.
		fill(r, "wangwu", "wang 123", "wang 123", "13600136000");
		assertEquals("请输入6-16位字符组成的密码(不包含空格)", ShadowToast.getTextOfLatestToast());
		fill(r, "wangwu", "wangwu123", "wangwu124", "13600136000");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		// This number has eleven digits and is still refused, so the mobile check looks at more
		// than the length.
		fill(r, "wangwu", "wangwu123", "wangwu123", "12600136000");
		assertEquals("请输入有效的11位手机号码", ShadowToast.getTextOfLatestToast());
		// This form passes the local checks, but the name is already taken on the server, so the
		// message only comes after the request returns.
		fill(r, "lisi", "wangwu123", "wangwu123", "13600136000");
		waitUntil(() -> "该用户名已被注册".equals(ShadowToast.getTextOfLatestToast()));
		fill(r, "wangwu", "wangwu123", "wangwu123", "13900139000");
		waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(r.isFinishing());
		// The server's users list must still hold three entries, so none of the five attempts
		// added an account.
		assertEquals(3, server.list("users").size());
	}
}
