/*
 * Tests the followed-users list: unfollowing through a confirm dialog, two unfollows whose replies
 * overlap, and writing a message to a followed user. A shared open() logs in, builds the screen,
 * waits for its two rows and lays them out. It keeps the activity in a field so tests can read the
 * intents it starts. Results are checked both on screen and in the server's stored lists, filtered
 * by user id 1.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanotix.AppTestSupport;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyfocusedActivityTest extends AppTestSupport {

	/**
	 * Set by open(), so tests must call open() before using it.
	 */
	private MyfocusedActivity act;

	private ListView open() throws Exception {
		loginAs("zhangsan", "abc12345");
		act = Robolectric.buildActivity(MyfocusedActivity.class).setup().get();
		ListView list = (ListView) act.findViewById(R.id.list);
		// Two followed users load: lisi in row 0 and hengda in row 1.
		waitUntil(() -> list.getCount() == 2);
		list.measure(0, 0);
		// Layout creates the row views that getChildAt returns.
		list.layout(0, 0, 1080, 3000);
		return list;
	}

	/** Unfollowing asks first: cancelling keeps the row, confirming removes it here and on the stand-in. */
	@Test
	public void unfollowAsksFirst() throws Exception {
		ListView list = open();
		list.getChildAt(0).findViewById(R.id.focus).performClick();
		Dialog ask = getLatestDialog();
		assertEquals("确定取消对lisi的关注吗", ((TextView) ask.findViewById(R.id.warn_content_tv)).getText().toString());
		// Cancelling the dialog must send nothing, so the count stays at 2.
		ask.findViewById(R.id.warn_cancle_bt).performClick();
		assertEquals(2, list.getCount());
		// Row 0 is still lisi, so the confirmed unfollow removes lisi and leaves hengda.
		list.getChildAt(0).findViewById(R.id.focus).performClick();
		getLatestDialog().findViewById(R.id.warn_sure_bt).performClick();
		waitUntil(() -> list.getCount() == 1);
		JSONArray left = server.filter("focusedUsers", "user_id", "1");
		assertEquals(1, left.size());
		assertEquals("hengda", left.getJSONObject(0).getString("attention_user_name"));
	}

	/** Both rows unfollowed before the first reply comes: each reply removes its own user, and none is left. */
	@Test
	public void twoUnfollowsBeforeReplies() throws Exception {
		ListView list = open();
		for (int row = 0; row < 2; row++) {
			// Both rows are clicked before any reply, so row 1 still exists when the loop reaches
			// it.
			list.getChildAt(row).findViewById(R.id.focus).performClick();
			getLatestDialog().findViewById(R.id.warn_sure_bt).performClick();
		}
		waitUntil(() -> list.getCount() == 0);
		// Both removals reached the server as well as the screen.
		assertEquals(0, server.filter("focusedUsers", "user_id", "1").size());
	}

	/** The mail button writes to that user: title and message are required, then it is sent and kept. */
	@Test
	public void sendMessageNeedsTitleAndText() throws Exception {
		ListView list = open();
		// Row 1's mail button starts the send screen addressed to hengda.
		list.getChildAt(1).findViewById(R.id.email).performClick();
		Intent it = shadowOf(act).getNextStartedActivity();
		assertEquals(SendMessageActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("hengda", it.getStringExtra("receiverName"));
		SendMessageActivity send = Robolectric.buildActivity(SendMessageActivity.class, it).setup().get();
		assertEquals("收件人：hengda", ((TextView) send.findViewById(R.id.send_receiver)).getText().toString());
		// An empty title is checked first, then empty content, each with its own toast.
		send.findViewById(R.id.send_bt).performClick();
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.send_title)).setText("合作咨询");
		send.findViewById(R.id.send_bt).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.send_content)).setText("您好，想了解贵公司的借款项目。");
		send.findViewById(R.id.send_bt).performClick();
		waitUntil(send::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		// The first stored sent message holds the receiver, title and content typed above.
		JSONObject sent = server.list("sentMessages").getJSONObject(0);
		assertEquals("hengda", sent.getString("receiver"));
		assertEquals("合作咨询", sent.getString("title"));
		assertEquals("您好，想了解贵公司的借款项目。", sent.getString("content"));
	}
}
