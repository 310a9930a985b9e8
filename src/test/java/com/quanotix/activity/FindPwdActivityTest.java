/*
 * Walks password recovery against the test server: from the login screen to FindPwdActivity, the
 * SMS code request with its countdown, the code check, SetPwdActivity, and then a login with the
 * new password. toast waits until the latest toast has a given text, setPwd fills both password
 * fields and submits, and timerThreads gathers live java.util.Timer threads so the double-tap test
 * can count how many the get-code button starts. The last test feeds each wrong input and checks
 * that nothing moves on and the stored password stays.
 */
package com.quanotix.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.quanotix.AppTestSupport;
import com.veldeza.xhdc.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindPwdActivityTest extends AppTestSupport {

	/**
	 * The registered phone number of the recovery account.
	 */
	private static final String LISI = "13900139000";

	private void toast(String text) throws Exception {
		// Server answers arrive asynchronously, so the toast is waited for.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void setPwd(SetPwdActivity s, String pwd, String pwdRe) {
		((EditText) s.findViewById(R.id.setpwd_new_et)).setText(pwd);
		((EditText) s.findViewById(R.id.setpwd_new_re_et)).setText(pwdRe);
		s.findViewById(R.id.setpwd_ok_bt).performClick();
	}

	/** Registered number, SMS code with its countdown, code checked, new password set: it logs in, the old one not. */
	@Test
	public void recoversPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The login screen's link starts FindPwdActivity; that intent builds it.
		login.findViewById(R.id.find_password_tv).performClick();
		FindPwdActivity f = Robolectric.buildActivity(FindPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		((EditText) f.findViewById(R.id.getpwd_phone_et)).setText(LISI);
		Button get = (Button) f.findViewById(R.id.getpwd_get_verify_num);
		get.performClick();
		toast("验证码已发送，请注意查收");
		// The button is disabled while the countdown runs.
		assertFalse(get.isEnabled());
		// Matches only 50 to 59 seconds left, e.g. "59秒后重新获取", so the countdown is running.
		waitUntil(() -> get.getText().toString().matches("5\\d秒后重新获取"));
		((EditText) f.findViewById(R.id.getpwd_verify_num)).setText(server.codes.get(LISI));
		// The code typed above came from server.codes, where the server records the code sent to
		// each number.
		f.findViewById(R.id.getpwd_next_bt).performClick();
		waitUntil(() -> shadowOf(f).peekNextStartedActivity() != null);
		Intent it = shadowOf(f).getNextStartedActivity();
		assertEquals(SetPwdActivity.class.getName(), it.getComponent().getClassName());
		// The number is passed on as "cellPhone".
		assertEquals(LISI, it.getStringExtra("cellPhone"));

		SetPwdActivity s = Robolectric.buildActivity(SetPwdActivity.class, it).setup().get();
		setPwd(s, "newpass66", "newpass66");
		// Saving finishes the screen and opens the login screen.
		waitUntil(s::isFinishing);
		assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		// loginAs returns the user: the new password yields id "2", the old one no id.
		assertEquals("2", loginAs("lisi", "newpass66").getId());
		assertNull(loginAs("lisi", "lisi2024").getId());

		VerificationActivity v = Robolectric.buildActivity(VerificationActivity.class).setup().get();
		// VerificationActivity's button leads straight to SetPwdActivity.
		v.findViewById(R.id.verify_bt).performClick();
		assertEquals(SetPwdActivity.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
	}

	/** Get-code tapped twice before the lookup answers leaves one countdown timer running, not two. */
	@Test
	public void doubleTapRunsOneCountdown() throws Exception {
		FindPwdActivity f = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
		((EditText) f.findViewById(R.id.getpwd_phone_et)).setText(LISI);
		// Snapshot taken first, so timer threads left by earlier work are not counted.
		Set<Thread> before = timerThreads();
		f.findViewById(R.id.getpwd_get_verify_num).performClick();
		// Nothing runs between the taps, so the second comes before the lookup answers.
		f.findViewById(R.id.getpwd_get_verify_num).performClick();
		waitUntil(() -> ShadowToast.shownToastCount() == 2);
		waitUntil(() -> {
			Set<Thread> now = timerThreads();
			now.removeAll(before);
			// Exactly one new timer thread.
			return now.size() == 1;
		});
	}

	private static Set<Thread> timerThreads() {
		Set<Thread> timers = new HashSet<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Timer's thread class is not public, so it is matched by name.
			if (t.getClass().getName().equals("java.util.TimerThread")) {
				timers.add(t);
			}
		}
		return timers;
	}

	/** An unknown number, a missing or wrong code, and bad new passwords go no further. */
	@Test
	public void refusesMistakes() throws Exception {
		FindPwdActivity f = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
		EditText phone = (EditText) f.findViewById(R.id.getpwd_phone_et), code = (EditText) f.findViewById(R.id.getpwd_verify_num);
		phone.setText("13500135000");
		f.findViewById(R.id.getpwd_get_verify_num).performClick();
		toast("该用户不存在");
		// No code is recorded for an unknown number.
		assertFalse(server.codes.containsKey("13500135000"));

		phone.setText(LISI);
		f.findViewById(R.id.getpwd_next_bt).performClick();
		// An empty code is refused at once, with no wait.
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		f.findViewById(R.id.getpwd_get_verify_num).performClick();
		toast("验证码已发送，请注意查收");
		// A leading "x" makes the code wrong while keeping the real digits.
		code.setText("x" + server.codes.get(LISI));
		f.findViewById(R.id.getpwd_next_bt).performClick();
		toast("验证码错误");
		assertNull(shadowOf(f).getNextStartedActivity());

		// Built directly with the number, skipping the code check, so the final save must be
		// refused.
		SetPwdActivity s = Robolectric.buildActivity(SetPwdActivity.class,
				new Intent(f, SetPwdActivity.class).putExtra("cellPhone", LISI)).setup().get();
		setPwd(s, "new 66", "new 66");
		// A space in the password is refused.
		assertEquals("请输入6-16位字符组成的密码(不包含空格)", ShadowToast.getTextOfLatestToast());
		setPwd(s, "newpass66", "newpass67");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		setPwd(s, "newpass66", "newpass66");
		toast("请先验证手机号");
		// The stored password is unchanged after all three attempts.
		assertEquals("lisi2024", server.find("users", "id", "2").getString("password"));
	}
}
