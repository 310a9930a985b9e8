/*
 * Tests the two-step mobile change: a code sent to the current number unlocks a second panel,
 * where a code for the new number completes the change. Each request is awaited through its toast,
 * and codes are read from the server's map keyed by mobile number. Success logs the user out and
 * updates the stored record, and the closing dialog's button starts the login screen.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.quanotix.BaseApplication;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneModificationActivityTest extends AppTestSupport {

	/**
	 * The old number's code (a wrong one is refused) opens the new-number step; a registered number
	 * is refused; with the new number's code the mobile changes and the user must log in again.
	 */
	@Test
	public void changesMobile() throws Exception {
		loginAs("zhangsan", "abc12345");
		PhoneModificationActivity a = Robolectric.buildActivity(PhoneModificationActivity.class).setup().get();
		TextView code = (TextView) a.findViewById(R.id.register_code_et);
		TextView newPhone = (TextView) a.findViewById(R.id.register_newphone_et);
		a.findViewById(R.id.phone_code).performClick();
		waitUntil(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));

		// This picks a code that surely differs from the one sent: if the sent code was 000000,
		// 111111 is typed, otherwise 000000.
		code.setText("000000".equals(server.codes.get("13800138000")) ? "111111" : "000000");
		a.findViewById(R.id.update_phone_next).performClick();
		waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The second panel stays hidden after a wrong code.
		assertEquals(View.GONE, a.findViewById(R.id.sure_lin).getVisibility());
		code.setText(server.codes.get("13800138000"));
		a.findViewById(R.id.update_phone_next).performClick();
		// The correct code reveals the panel for the new number.
		waitUntil(() -> a.findViewById(R.id.sure_lin).getVisibility() == View.VISIBLE);

		newPhone.setText("13900139000");
		a.findViewById(R.id.phone_new_code).performClick();
		waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		// The refused number got no code.
		assertFalse(server.codes.containsKey("13900139000"));

		newPhone.setText("13611112222");
		a.findViewById(R.id.phone_new_code).performClick();
		waitUntil(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		((TextView) a.findViewById(R.id.register_new_code_et)).setText(server.codes.get("13611112222"));
		a.findViewById(R.id.update_new_phone_btn).performClick();
		// The logout marks the change as done.
		waitUntil(() -> !BaseApplication.getInstance().getCurrentUser().isLogged());
		assertEquals("13611112222", server.user("1").getString("userMobile"));
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("安全手机修改成功,请重新登录!", ((TextView) done.findViewById(R.id.warn_content_tv)).getText().toString());
		// Confirming the dialog starts login with the "login" extra set to "login".
		done.findViewById(R.id.warn_sure_bt).performClick();
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("login", login.getStringExtra("login"));
	}
}
