/*
 * Covers the mail screens: one that shows a bound address or a bind form, and the change screen it
 * opens. sendCode types an address, asks for a code, and takes the code the server recorded for
 * that address, so a test can finish binding without a mailbox. The server's user record then
 * confirms the result. The last test points DataHandler.DOMAIN at an unreachable address to make
 * every send fail.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.quanotix.engine.DataHandler;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MailModificationActivityTest extends AppTestSupport {

	private static TextView tv(Activity a, int id) {
		return (TextView) a.findViewById(id);
	}

	/** Types the address and asks its code; returns the code the server mailed. */
	private String sendCode(Activity a, String mail) throws Exception {
		tv(a, R.id.update_mail_et).setText(mail);
		a.findViewById(R.id.mail_code_btn).performClick();
		waitUntil(() -> "发送邮箱验证码成功".equals(ShadowToast.getTextOfLatestToast()));
		// The code is read from server.codes only after the success toast, by which point it is in
		// place.
		return server.codes.get(mail);
	}

	/** The bound address and its state are shown; 修改邮箱 opens the change screen, which binds the new address. */
	@Test
	public void showsAndChangesMail() throws Exception {
		loginAs("zhangsan", "abc12345");
		MailModificationActivity a = Robolectric.buildActivity(MailModificationActivity.class).setup().get();
		// The block that becomes visible shows whether an address is bound: modify_mail_lin when
		// one is, set_mail_lin when none is.
		waitUntil(() -> a.findViewById(R.id.modify_mail_lin).getVisibility() == View.VISIBLE);
		assertEquals("zhangsan@example.com", tv(a, R.id.email_tv).getText().toString());
		assertEquals("已激活", tv(a, R.id.mail_state_tv).getText().toString());
		a.findViewById(R.id.modify_mail_btn).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ModifyAuthMailsAct.class.getName(), next.getComponent().getClassName());

		ModifyAuthMailsAct m = Robolectric.buildActivity(ModifyAuthMailsAct.class, next).setup().get();
		// The change screen uses the same field and button ids as the bind form, so sendCode works
		// on it too.
		tv(m, R.id.mail_code_edt).setText(sendCode(m, "zs@example.org"));
		m.findViewById(R.id.activate_btn).performClick();
		waitUntil(m::isFinishing);
		// A fresh screen loads the address again, and the new one is awaited as proof that the
		// server stored it.
		MailModificationActivity again = Robolectric.buildActivity(MailModificationActivity.class).setup().get();
		waitUntil(() -> "zs@example.org".equals(tv(again, R.id.email_tv).getText().toString()));
	}

	/** With none bound the form is shown: a code must be asked first and a wrong one is refused; the right one binds it. */
	@Test
	public void bindsNewMail() throws Exception {
		loginAs("lisi", "lisi2024");
		MailModificationActivity a = Robolectric.buildActivity(MailModificationActivity.class).setup().get();
		waitUntil(() -> a.findViewById(R.id.set_mail_lin).getVisibility() == View.VISIBLE);
		tv(a, R.id.update_mail_et).setText("lisi@example.com");
		tv(a, R.id.mail_code_edt).setText("123456");
		a.findViewById(R.id.activate_btn).performClick();
		// Activating before any code has been sent is refused on the screen itself.
		assertEquals("请点击发送邮件，获取验证码", ShadowToast.getTextOfLatestToast());
		String code = sendCode(a, "lisi@example.com");
		// The wrong code is chosen to differ from the real one, so the refusal cannot pass by
		// chance if the real code happens to be 123456.
		tv(a, R.id.mail_code_edt).setText("123456".equals(code) ? "654321" : "123456");
		a.findViewById(R.id.activate_btn).performClick();
		waitUntil(() -> "邮箱验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		tv(a, R.id.mail_code_edt).setText(code);
		a.findViewById(R.id.activate_btn).performClick();
		waitUntil(a::isFinishing);
		assertEquals("设置邮箱成功", ShadowToast.getTextOfLatestToast());
		assertEquals("lisi@example.com", server.user("2").getString("email"));
	}

	/** On both mail screens a send that fails on the network gives the send button back for another try. */
	@Test
	public void failedSendCanBeRetried() throws Exception {
		loginAs("lisi", "lisi2024");
		Activity[] screens = { Robolectric.buildActivity(MailModificationActivity.class).setup().get(),
				Robolectric.buildActivity(ModifyAuthMailsAct.class).setup().get() };
		// Settling first lets the screens' own loads finish against the working address before it
		// is changed.
		settle(300);
		// A connection to port 1 on the loopback address is expected to be refused, so every
		// request fails.
		DataHandler.DOMAIN = "http://127.0.0.1:1";
		for (Activity s : screens) {
			tv(s, R.id.update_mail_et).setText("lisi@example.com");
			s.findViewById(R.id.mail_code_btn).performClick();
			// The button is disabled at once on click, before any answer comes back.
			assertFalse(s.findViewById(R.id.mail_code_btn).isEnabled());
			// The button is enabled again after the failure, which is the retry this test
			// requires.
			waitUntil(() -> s.findViewById(R.id.mail_code_btn).isEnabled());
		}
		// Only the latest toast is checked, after both screens have failed.
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
	}
}
