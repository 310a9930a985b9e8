/*
 * Robolectric tests of the launcher's left menu as CenterFragment shows it: logged out, logged in,
 * and after the activity is destroyed. openMenu builds MainActivity2 into the main field and opens
 * the menu. It must run before shown, click and assertLoggedOutLook, which all read from main.
 * click returns the next started intent, or null when a tap starts nothing, which is how the
 * no-network case is detected.
 */
package com.quanotix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.quanotix.BaseApplication;
import com.quanotix.activity.*;
import com.quanotix.hf.OpenPayActivity;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CenterFragmentTest extends AppTestSupport {

	/**
	 * Set by openMenu, and read by the helpers below.
	 */
	private MainActivity2 main;

	/** The launcher with its left menu opened by the title bar's avatar. */
	private void openMenu() {
		main = Robolectric.buildActivity(MainActivity2.class).setup().get();
		main.findViewById(R.id.top_left_icon).performClick();
		// The title bar's avatar opens the sliding menu, and in loggedOut the same tap closes it
		// again.
		assertEquals(true, main.getSlidingMenu().isMenuShowing());
	}

	private int shown(int id) {
		return main.findViewById(id).getVisibility();
	}

	private Intent click(int id) {
		main.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns, so each call sees only what the
		// latest tap started.
		return shadowOf(main).getNextStartedActivity();
	}

	/** The no-login look of the menu and of the title bar's avatar: no picture, the no-login background. */
	private void assertLoggedOutLook() {
		assertEquals(View.VISIBLE, shown(R.id.user_login));
		assertEquals(View.GONE, shown(R.id.user_name));
		assertEquals(View.GONE, shown(R.id.center_exit));
		for (int id : new int[] { R.id.user_head, R.id.top_left_icon }) {
			ImageView v = (ImageView) main.findViewById(id);
			// Both a missing drawable and one with a null bitmap pass; any real picture fails.
			assertNull(v.getDrawable() == null ? null : ((BitmapDrawable) v.getDrawable()).getBitmap());
			// The background is identified by the drawable resource it was created from, which
			// must be the no-login header.
			assertEquals(R.drawable.menu_no_login_header, shadowOf(v.getBackground()).getCreatedFromResId());
		}
	}

	/** Logged out: every row leads to the login (without a network only a toast); the avatar closes the menu. */
	@Test
	public void loggedOut() {
		openMenu();
		assertLoggedOutLook();
		// Each of these rows, tapped while logged out, must start LoginActivity.
		for (int id : new int[] { R.id.user_login, R.id.user_head, R.id.center_bank_rel, R.id.center_gesturepwd_rel }) {
			assertEquals(LoginActivity.class.getName(), click(id).getComponent().getClassName());
		}
		// Without an active network, the login row starts nothing and shows a toast instead.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(click(R.id.user_login));
		assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.top_left_icon).performClick();
		assertFalse(main.getSlidingMenu().isMenuShowing());
	}

	/** Logged in: name, mobile, avatar and the rows' screens; the account button only without an account; 退出 logs out. */
	@Test
	public void loggedInAndExit() throws Exception {
		loginAs("zhangsan", "abc12345");
		openMenu();
		assertEquals("张三", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
		assertEquals("13800138000", ((TextView) main.findViewById(R.id.user_phone)).getText().toString());
		assertEquals(View.GONE, shown(R.id.user_login));
		assertEquals(View.GONE, shown(R.id.user_open));
		assertNotNull(((ImageView) main.findViewById(R.id.top_left_icon)).getDrawable());
		// rows and screens are paired by index, so a row and its expected screen must stay in the
		// same position.
		int[] rows = { R.id.user_head, R.id.center_bank_rel, R.id.center_phone_rel, R.id.center_mail_rel, R.id.center_pwd_rel,
				R.id.center_gesturepwd_rel };
		Class<?>[] screens = { UploadingIconActivity.class, CreditSetActivity.class, PhoneModificationActivity.class,
				MailModificationActivity.class, ModificationLoginPwdActivity.class, CreateGesturePasswordActivity.class };
		Intent it = null;
		for (int i = 0; i < rows.length; i++) {
			it = click(rows[i]);
			assertEquals(screens[i].getName(), it.getComponent().getClassName());
		}
		// it still holds the loop's last intent, the gesture-password one, which must carry both
		// yes extras.
		assertEquals("yes", it.getStringExtra("resetHandPwd"));
		assertEquals("yes", it.getStringExtra("istop"));

		// Changing the user on the server and sending the refresh broadcast makes the menu reload
		// the user. The open-account button appears only once that reload has finished.
		server.user("1").put("isCreatePnrAccount", "false");
		main.sendBroadcast(new Intent("com.quanotix.refresh_user"));
		waitUntil(() -> shown(R.id.user_open) == View.VISIBLE);
		assertEquals(OpenPayActivity.class.getName(), click(R.id.user_open).getComponent().getClassName());

		// Exit leads to the login screen, clears the logged-in flag and the saved user_info
		// preference, and restores the logged-out look.
		assertEquals(LoginActivity.class.getName(), click(R.id.center_exit).getComponent().getClassName());
		assertFalse(BaseApplication.getInstance().getCurrentUser().isLogged());
		assertNull(main.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user_info", null));
		assertLoggedOutLook();
	}

	/** The menu's refresh receiver goes with the screen: none is left once the activity is destroyed. */
	@Test
	public void receiverReleasedWithScreen() {
		// The activity is taken all the way through to destroy, after which the menu's receiver
		// must be unregistered.
		Robolectric.buildActivity(MainActivity2.class).setup().pause().stop().destroy();
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			// Receivers are matched by their enclosing class, so any inner or anonymous receiver
			// declared in CenterFragment would fail the test.
			assertNotEquals(CenterFragment.class, w.broadcastReceiver.getClass().getEnclosingClass());
		}
	}
}
