/*
 * Tests for the login-password change screen, driven by a helper that fills its four fields in
 * order, clicks one of two buttons and reads back the latest toast. Local checks must reject bad
 * input before any code is requested. The current password is judged only by the server, against
 * its stored user record. A successful change logs the user out and hands off to the login screen,
 * where the old password fails and the new one succeeds.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.quanotix.BaseApplication;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModificationLoginPwdActivityTest extends AppTestSupport {

	/** Types the old, new and repeated password and the code, clicks the button; returns the latest toast. */
	private static String submit(Activity a, int button, String... fields) {
		// The order matches the varargs: old, new, repeat, code. Fields beyond those given keep
		// their earlier text, so a three-value call leaves the code field as it was.
		int[] ids = { R.id.old_pw, R.id.new_pw, R.id.new_pw_re, R.id.code };
		for (int i = 0; i < fields.length; i++) {
			((TextView) a.findViewById(ids[i])).setText(fields[i]);
		}
		a.findViewById(button).performClick();
		// If the click shows no toast, this still returns the previous one.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Each field check stops the code request or the submit with its message; the server refuses a wrong current password. */
	@Test
	public void fieldChecks() throws Exception {
		loginAs("zhangsan", "abc12345");
		ModificationLoginPwdActivity a = Robolectric.buildActivity(ModificationLoginPwdActivity.class).setup().get();
		// Each line below breaks one rule and expects that rule's message; some use the code
		// button and some the submit button, so the checks behind both buttons are covered.
		assertEquals("请输入当前密码", submit(a, R.id.getcode, "", "newpass1", "newpass1"));
		assertEquals("请输入新密码", submit(a, R.id.getcode, "abc12345", "", ""));
		assertEquals("新密码与当前密码相同", submit(a, R.id.bn_ok, "abc12345", "abc12345", "abc12345"));
		assertEquals("请输入6-16位字符组成的密码(不包含空格)", submit(a, R.id.getcode, "abc12345", "new pass", "new pass"));
		assertEquals("两次输入的密码不一致", submit(a, R.id.bn_ok, "abc12345", "newpass1", "newpass2"));
		assertEquals("请输入短信验证码", submit(a, R.id.bn_ok, "abc12345", "newpass1", "newpass1", ""));
		// None of the rejected attempts reached the server, so no code was issued.
		assertEquals(0, server.codes.size());
		// A wrong current password still gets a code, because the password is compared only on
		// submit.
		submit(a, R.id.getcode, "wrong123", "newpass1", "newpass1");
		waitUntil(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		// Codes are keyed by mobile number; 13800138000 is the number the code request above was
		// sent for.
		submit(a, R.id.bn_ok, "wrong123", "newpass1", "newpass1", server.codes.get("13800138000"));
		waitUntil(() -> "当前密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The refused change left the stored password unchanged.
		assertEquals("abc12345", server.user("1").getString("password"));

		// A seven-digit mobile fails the phone-number check on a screen built after the change,
		// before any request is made.
		BaseApplication.getInstance().getCurrentUser().setUserMobile("1380013");
		ModificationLoginPwdActivity bad = Robolectric.buildActivity(ModificationLoginPwdActivity.class).setup().get();
		assertEquals("请输入正确的手机号码", submit(bad, R.id.getcode, "abc12345", "newpass1", "newpass1"));
	}

	/** With the SMS code the password changes and the user is sent to log in again, where only the new password works. */
	@Test
	public void changesPassword() throws Exception {
		loginAs("zhangsan", "abc12345");
		ModificationLoginPwdActivity a = Robolectric.buildActivity(ModificationLoginPwdActivity.class).setup().get();
		submit(a, R.id.getcode, "abc12345", "newpass1", "newpass1");
		waitUntil(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		submit(a, R.id.bn_ok, "abc12345", "newpass1", "newpass1", server.codes.get("13800138000"));
		waitUntil(a::isFinishing);
		// Success logs the user out locally as well as finishing the screen.
		assertFalse(BaseApplication.getInstance().getCurrentUser().isLogged());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		// The login screen is built from the very intent the change screen started.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		((TextView) login.findViewById(R.id.login_username_et)).setText("zhangsan");
		TextView pwd = (TextView) login.findViewById(R.id.login_pwd_et);
		pwd.setText("abc12345");
		login.findViewById(R.id.login_login_bt).performClick();
		// The server now refuses the old password.
		waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		pwd.setText("newpass1");
		login.findViewById(R.id.login_login_bt).performClick();
		waitUntil(() -> BaseApplication.getInstance().getCurrentUser().isLogged());
	}
}
