/*
 * Drives AccountSecurityActivity after loginAs as user 1. Invalid trade-password inputs must each
 * be refused with their message, and a valid one must be stored so that a direct OPT 16 bid
 * accepts it. The question spinners must exclude one another's choices and save three answers. The
 * find-trade-password screen must accept only the SMS code the server recorded. Toasts are read
 * through ShadowToast, and server state through LendingServer's lookup methods.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanotix.AppTestSupport;
import com.quanotix.engine.DataHandler;
import com.veldeza.xhdc.R;

import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountSecurityActivityTest extends AppTestSupport {

	/**
	 * Login comes first because the screen works with the current user.
	 */
	private AccountSecurityActivity open() throws Exception {
		loginAs("zhangsan", "abc12345");
		return Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private void toast(String text) throws Exception {
		// Polls instead of asserting once, because these toasts follow a server reply.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** OPT 16 sent to the stand-in as the bid screen sends it, on loan 203 which needs the trade password. */
	private JSONObject bid(String dealPwd) throws Exception {
		// Built directly with DataHandler so the server does the password check with no screen
		// involved; the password is 3DES-encrypted as the app sends it.
		Map<String, String> p = DataHandler.getParameters("16");
		p.put("borrowId", "203");
		p.put("userId", "1");
		p.put("amount", "100");
		p.put("dealPwd", DataHandler.encrypt3DES(dealPwd));
		return JSON.parseObject(new String(new URL(DataHandler.getBuildUrl(p)).openStream().readAllBytes(), "UTF-8"));
	}

	/** The trade password is checked like the login password; once set, a bid with it passes the stand-in's check. */
	@Test
	public void tradePasswordSetIsAcceptedByBid() throws Exception {
		AccountSecurityActivity act = open();
		// Each row holds the password, the repeat and the expected toast. These cases are refused
		// before any request, so the toast is asserted at once.
		String[][] wrong = { { "", "", "请输入交易密码" }, { "ab 12345", "ab 12345", "请输入6-16位字符组成的密码(不包含空格)" },
				{ "trade123", "trade124", "两次输入的密码不一致" } };
		for (String[] w : wrong) {
			type(act, R.id.sec_deal_pwd, w[0]);
			type(act, R.id.sec_deal_pwd_re, w[1]);
			act.findViewById(R.id.sec_deal_bt).performClick();
			assertEquals(w[2], ShadowToast.getTextOfLatestToast());
		}
		// Only the repeat field changes: the password field still holds trade123 from the last
		// wrong case, so the two now match.
		type(act, R.id.sec_deal_pwd_re, "trade123");
		act.findViewById(R.id.sec_deal_bt).performClick();
		toast("交易密码设置成功");
		// A wrong password must get the server's error message, which proves the stored value is
		// being compared.
		assertEquals("交易密码错误", bid("trade124").getString("msg"));
		JSONObject ok = bid("trade123");
		// Success shows as error -1 together with an htmlParam key.
		assertEquals(-1, ok.getIntValue("error"));
		assertTrue(ok.containsKey("htmlParam"));
	}

	private static List<Long> ids(Spinner s) {
		// Questions are identified by adapter item ids, not positions, so lists compare the same
		// whatever order the adapter uses.
		return IntStream.range(0, s.getCount()).mapToObj(i -> s.getAdapter().getItemId(i)).collect(Collectors.toList());
	}

	/** A question chosen in one spinner leaves the others' lists; the answers are required and saved. */
	@Test
	public void questionsHideChosenOnesAndSave() throws Exception {
		AccountSecurityActivity act = open();
		Spinner[] s = { (Spinner) act.findViewById(R.id.sec_question1), (Spinner) act.findViewById(R.id.sec_question2),
				(Spinner) act.findViewById(R.id.sec_question3) };
		waitUntil(() -> s[2].getAdapter() != null);
		// idleFor advances the looper clock as well, so delayed posts such as selection handling
		// run before the lists are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Each list is the full set minus the ids chosen in the other two spinners. After the
		// first spinner picks 5, the second loses 5 and 3, and the third loses 5 and 2, the
		// second's selection.
		assertEquals(Arrays.asList(1L, 4L, 5L, 6L), ids(s[0]));
		// setSelection takes a position, so id 5 is mapped to its index first.
		s[0].setSelection(ids(s[0]).indexOf(5L));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(Arrays.asList(1L, 2L, 4L, 6L), ids(s[1]));
		assertEquals(Arrays.asList(1L, 3L, 4L, 6L), ids(s[2]));
		assertEquals(2L, s[1].getSelectedItemId());
		type(act, R.id.sec_answer1, "泰坦尼克号");
		type(act, R.id.sec_answer2, "张大山");
		act.findViewById(R.id.sec_question_bt).performClick();
		// The third answer is still empty, so the save is refused locally and the toast can be
		// asserted at once.
		assertEquals("请输入安全问题的答案", ShadowToast.getTextOfLatestToast());
		type(act, R.id.sec_answer3, "北京");
		act.findViewById(R.id.sec_question_bt).performClick();
		toast("安全问题设置成功");
		// Three rows are saved for user 1; the first pairs question 5, chosen above, with the
		// first answer.
		JSONArray saved = server.filter("securityAnswers", "user_id", "1");
		assertEquals(3, saved.size());
		assertEquals(5, saved.getJSONObject(0).getIntValue("question_id"));
		assertEquals("泰坦尼克号", saved.getJSONObject(0).getString("answer"));
	}

	/** 找回交易密码 for the user's mobile: a wrong code is refused, the right one leads to the new trade password. */
	@Test
	public void findTradePasswordWithSmsCode() throws Exception {
		AccountSecurityActivity act = open();
		act.findViewById(R.id.sec_find_tpw).performClick();
		Intent it = shadowOf(act).getNextStartedActivity();
		assertEquals(FindTransitonPWActivity.class.getName(), it.getComponent().getClassName());
		// The screen is started with the user's mobile number as the PhoMail extra.
		assertEquals("13800138000", it.getStringExtra("PhoMail"));
		FindTransitonPWActivity f = Robolectric.buildActivity(FindTransitonPWActivity.class, it).setup().get();
		f.findViewById(R.id.findtpd_getcode).performClick();
		toast(f.getString(R.string.tv_verify_code));
		// After the code-sent toast, the server has stored the code under that mobile number.
		String code = server.codes.get("13800138000");
		// Prefixing 1 guarantees a code different from the stored one, so the server must refuse
		// it.
		type(f, R.id.findtpd_code, "1" + code);
		f.findViewById(R.id.findtpd_next).performClick();
		toast("验证码错误");
		type(f, R.id.findtpd_code, code);
		f.findViewById(R.id.findtpd_next).performClick();
		// Step 2 of the form becomes visible only after the server accepts the code.
		waitUntil(() -> f.findViewById(R.id.findtpd_step2).getVisibility() == View.VISIBLE);
		type(f, R.id.findtpd_pwd, "newpay88");
		type(f, R.id.findtpd_pwd_re, "newpay8");
		f.findViewById(R.id.findtpd_ok).performClick();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(f, R.id.findtpd_pwd_re, "newpay88");
		f.findViewById(R.id.findtpd_ok).performClick();
		// The screen finishes itself once the new password is saved; after that the server must
		// hold the typed value.
		waitUntil(f::isFinishing);
		assertEquals("newpay88", server.user("1").getString("dealPassword"));
	}
}
