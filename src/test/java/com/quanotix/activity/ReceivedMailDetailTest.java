package com.quanotix.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanotix.AppTestSupport;
import com.quanotix.BaseApplication;
import com.quanotix.entity.ReceivedMail;
import com.quanotix.entity.User;
import com.veldeza.xhdc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReceivedMailDetailTest extends AppTestSupport {

	/** The detail screen as an inbox would open it: zhangsan's mails from the stand-in and the tapped position. */
	private ReceivedMailDetail open(int position) {
		// Rebuilt from the server's rows for user_id "1", so positions follow the server's order
		// for that user; position 1 is the second of three mails.
		ArrayList<ReceivedMail> mails = new ArrayList<ReceivedMail>(
				JSON.parseArray(server.filter("mails", "user_id", "1").toJSONString(), ReceivedMail.class));
		// The screen reads the list from "beanSouMsg" and the tapped mail from "position"; without
		// the list it closes, as refusals shows.
		Intent it = new Intent().putParcelableArrayListExtra("beanSouMsg", mails).putExtra("position", position);
		return Robolectric.buildActivity(ReceivedMailDetail.class, it).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String lastDialog() {
		// Null when no alert has shown yet, so a check can expect null instead of failing on the
		// lookup.
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The tapped mail is shown; up and down step through the list and say when at either end. */
	@Test
	public void showsAndSteps() throws Exception {
		loginAs("zhangsan", "abc12345");
		ReceivedMailDetail a = open(1);
		assertEquals("还款提醒", text(a, R.id.title));
		assertEquals("您的借款将于本月 15 日还款。", text(a, R.id.content).trim());
		assertEquals("发件人：lisi", text(a, R.id.sender));
		// Formatted here with the same pattern and the JVM's default zone, so the expected text
		// matches whatever zone the test runs in.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1767312000000L)), text(a, R.id.date));
		a.findViewById(R.id.down).performClick();
		assertEquals("活动通知", text(a, R.id.title));
		// A step past the last mail only shows the dialog; the current mail stays.
		a.findViewById(R.id.down).performClick();
		assertEquals("已经是最后一条记录了！", lastDialog());
		assertEquals("活动通知", text(a, R.id.title));
		// Two steps up from the third mail reach the first.
		a.findViewById(R.id.up).performClick();
		a.findViewById(R.id.up).performClick();
		assertEquals("投标成功通知", text(a, R.id.title));
		a.findViewById(R.id.up).performClick();
		assertEquals("已经是第一条记录了！", lastDialog());
		a.findViewById(R.id.down).performClick();
		assertEquals("还款提醒", text(a, R.id.title));
	}

	/** Delete removes the mail on the stand-in and shows the next one, else the previous; the last one closes with the ids. */
	@Test
	public void deletesAndReturnsIds() throws Exception {
		loginAs("zhangsan", "abc12345");
		ReceivedMailDetail a = open(1);
		a.findViewById(R.id.delete).performClick();
		// The delete waits for the server's reply; the next mail shows only then.
		waitUntil(() -> text(a, R.id.title).equals("活动通知"));
		assertNull(server.find("mails", "id", 2));
		a.findViewById(R.id.delete).performClick();
		// With no next mail left, the previous one is shown.
		waitUntil(() -> text(a, R.id.title).equals("投标成功通知"));
		a.findViewById(R.id.delete).performClick();
		waitUntil(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// Ids are joined with commas in the order they were deleted: position 1, then the next,
		// then the previous.
		assertEquals("2,3,1", shadowOf(a).getResultIntent().getStringExtra("removedItem"));
		assertEquals(0, server.filter("mails", "user_id", "1").size());
		// Only user 1's mails go; the server's fourth mail stays.
		assertEquals(1, server.list("mails").size());
	}

	/** A step taken before the delete's reply keeps its mail: only the deleted one goes, and the screen moves past it. */
	@Test
	public void stepWhileDeleting() throws Exception {
		loginAs("zhangsan", "abc12345");
		ReceivedMailDetail a = open(1);
		a.findViewById(R.id.delete).performClick();
		// This step lands before the delete's reply is handled.
		a.findViewById(R.id.down).performClick();
		waitUntil(() -> server.find("mails", "id", 2) == null);
		// Gives the reply time to reach the screen before checking where it settled.
		settle(500);
		assertEquals("活动通知", text(a, R.id.title));
		// The deleted mail is gone from the list, so one step up reaches the first mail.
		a.findViewById(R.id.up).performClick();
		assertEquals("投标成功通知", text(a, R.id.title));
		a.onBackPressed();
		// Back still returns the id deleted while stepping.
		assertEquals("2", shadowOf(a).getResultIntent().getStringExtra("removedItem"));
	}

	/** Without the list the screen closes; a delete the stand-in refuses keeps the mail, and back returns no ids. */
	@Test
	public void refusals() throws Exception {
		// Started with no extras at all.
		ReceivedMailDetail none = Robolectric.buildActivity(ReceivedMailDetail.class).setup().get();
		assertEquals("传参错误", ShadowToast.getTextOfLatestToast());
		assertTrue(none.isFinishing());

		// An id the server does not know makes the delete come back as an expired login.
		User gone = new User();
		gone.setId("99");
		BaseApplication.getInstance().setUser(gone);
		ReceivedMailDetail a = open(0);
		a.findViewById(R.id.delete).performClick();
		waitUntil(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("投标成功通知", text(a, R.id.title));
		// The refused delete leaves all four mails on the server.
		assertEquals(4, server.list("mails").size());
		a.onBackPressed();
		// With nothing deleted, back reports RESULT_CANCELED and no ids.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
	}

	/** Reply opens the reply screen for the mail's title and sender; its content is required, then the stand-in keeps it. */
	@Test
	public void replies() throws Exception {
		loginAs("zhangsan", "abc12345");
		ReceivedMailDetail a = open(1);
		// arrow_back is the reply button on this screen.
		a.findViewById(R.id.arrow_back).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(ReplyGenerMail.class.getName(), it.getComponent().getClassName());
		ReplyGenerMail r = Robolectric.buildActivity(ReplyGenerMail.class, it).setup().get();
		assertEquals("收件人：lisi", text(r, R.id.reply_receiver));
		// Empty content only toasts; nothing is sent.
		r.findViewById(R.id.reply_bt).performClick();
		assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
		((EditText) r.findViewById(R.id.reply_content)).setText("已知晓，按时还款。");
		r.findViewById(R.id.reply_bt).performClick();
		waitUntil(r::isFinishing);
		assertEquals(1, server.list("replies").size());
		JSONObject kept = server.list("replies").getJSONObject(0);
		// Stored under the logged-in user's id, with the mail's sender as receiver and 回复： before
		// the title.
		assertEquals("1", kept.getString("user_id"));
		assertEquals("lisi", kept.getString("receiver"));
		assertEquals("回复：还款提醒", kept.getString("title"));
		assertEquals("已知晓，按时还款。", kept.getString("content"));
	}
}
