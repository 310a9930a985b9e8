/*
 * Checks the password login screen against the server with the same name twice. A wrong password
 * is refused with a toast and leaves the screen open. The right one finishes the screen, makes
 * user 2 current and starts the gesture screen.
 */
package com.quanotix.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.quanotix.AppTestSupport;
import com.quanotix.BaseApplication;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginHandPwdActivityTest extends AppTestSupport {

	/** A wrong password shows the stand-in's message; the right one keeps the user and opens the gesture screen. */
	@Test
	public void logsIn() throws Exception {
		LoginHandPwdActivity a = Robolectric.buildActivity(LoginHandPwdActivity.class).setup().get();
		((EditText) a.findViewById(R.id.login_username_et)).setText("lisi");
		EditText pwd = (EditText) a.findViewById(R.id.login_pwd_et);
		pwd.setText("lisi2025");
		a.findViewById(R.id.login_login_bt).performClick();
		// The refusal comes back from a request, so the toast text is awaited rather than read at
		// once.
		waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		// Only the password changes between the two tries; the name field keeps its text.
		pwd.setText("lisi2024");
		a.findViewById(R.id.login_login_bt).performClick();
		waitUntil(a::isFinishing);
		assertEquals("2", BaseApplication.getInstance().getCurrentUser().getId());
		assertEquals(UnlockGesturePasswordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
