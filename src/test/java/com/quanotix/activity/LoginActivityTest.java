/*
 * Tests the login screen. A helper builds it from an optional intent, fills in the name and
 * password and taps login; the tests then check which screen follows, what is kept in the
 * application and in the user_info preferences, and how bad input is refused. The saved lock
 * pattern decides the next screen, so a test saves one with savePattern when it expects home.
 */
package com.quanotix.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quanotix.AppTestSupport;
import com.quanotix.BaseApplication;
import com.quanotix.view.LockPatternView.Cell;
import com.veldeza.xhdc.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

	/**
	 * The application's current user, its user_info preferences and its lock pattern are the state
	 * the login screen changes and the tests read.
	 */
	private final BaseApplication app = BaseApplication.getInstance();

	/**
	 * A null intent builds the screen with its default intent. The login click is made before
	 * returning, so callers only need to wait or assert.
	 */
	private LoginActivity login(Intent intent, String name, String pwd) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) a.findViewById(R.id.login_username_et)).setText(name);
		((EditText) a.findViewById(R.id.login_pwd_et)).setText(pwd);
		a.findViewById(R.id.login_login_bt).performClick();
		return a;
	}

	private void savePattern() {
		// Four cells, along the top row and then one down, form the pattern; what matters is that
		// a saved pattern now exists.
		app.getLockPatternUtils().saveLockPattern(Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(1, 2)));
	}

	/** The user is kept and remembered for the drop-down; the gesture screen opens, or home once a pattern is saved. */
	@Test
	public void logsIn() throws Exception {
		LoginActivity a = login(null, "zhangsan", "abc12345");
		waitUntil(a::isFinishing);
		// With no pattern saved yet, a successful login goes to the gesture screen.
		assertEquals(UnlockGesturePasswordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1", app.getCurrentUser().getId());
		assertTrue(app.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user_info", "").contains("zhangsan"));

		// A new screen opens with the remembered name already filled in, which shows the first
		// login was saved.
		LoginActivity b = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText name = (EditText) b.findViewById(R.id.login_username_et), pwd = (EditText) b.findViewById(R.id.login_pwd_et);
		assertEquals("zhangsan", name.getText().toString());
		name.setText("");
		// The drop-down's first child is the remembered account, and picking it refills the name
		// cleared just before.
		b.findViewById(R.id.img_more_user).performClick();
		((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
		assertEquals("zhangsan", name.getText().toString());
		// The lock checkbox switches the password between plain and hidden text.
		b.findViewById(R.id.login_lock_ck).performClick();
		assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
		b.findViewById(R.id.login_lock_ck).performClick();
		assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
		// Saving a pattern before the second login changes its target from the gesture screen to
		// MainActivity2.
		savePattern();
		pwd.setText("abc12345");
		b.findViewById(R.id.login_login_bt).performClick();
		waitUntil(b::isFinishing);
		assertEquals(MainActivity2.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
	}

	/** Empty fields send nothing; a wrong password is refused; "UnlockPwd" first forgets the user and the pattern. */
	@Test
	public void refusesBadLogins() throws Exception {
		loginAs("zhangsan", "abc12345");
		// Overwriting user_info and saving a pattern set up state that the UnlockPwd login must
		// clear.
		app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("user_info", "{}").commit();
		savePattern();
		login(null, "", "abc12345");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		login(null, "zhangsan", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog()); // the loading dialog comes with a request
		// This login fails, yet the checks below find the user, the user_info key and the pattern
		// all gone, so the clearing does not depend on success.
		LoginActivity a = login(new Intent(app, LoginActivity.class).putExtra("login", "UnlockPwd"), "zhangsan", "wrong123");
		waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertNull(app.getCurrentUser().getId());
		assertFalse(app.getSharedPreferences("user_info", Context.MODE_PRIVATE).contains("user_info"));
		assertFalse(app.getLockPatternUtils().savedPatternExists());
	}
}
