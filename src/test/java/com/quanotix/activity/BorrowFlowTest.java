/*
 * Follows the borrowing path from MainActivity's borrow tab, through the first product's
 * description, to PubBorrowActivity, checking each intent's extras and the product's fields on the
 * way. One test submits a valid application and reads it back from the server's borrowApplications
 * list. The other submits five invalid forms, each refused locally with its message, and then
 * checks that nothing was recorded.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanotix.AppTestSupport;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BorrowFlowTest extends AppTestSupport {

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The 发布借款 screen, reached from the 借款 tab through the first product's description. */
	private PubBorrowActivity pubBorrow() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_borrow).performClick();
		final ListView list = (ListView) main.findViewById(R.id.borrow_list);
		// The tab's product list is filled from a reply; two products are expected.
		waitUntil(() -> list.getAdapter().getCount() == 2);
		// Layout creates the row views so that getChildAt(0) exists.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 2000);
		assertEquals("工薪贷", ((TextView) list.getChildAt(0)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent info = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductDescripActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("401", info.getStringExtra("productId"));

		ProductDescripActivity des = Robolectric.buildActivity(ProductDescripActivity.class, info).setup().get();
		assertEquals("￥1000-50000元", text(des, R.id.edfw));
		assertEquals("8%~12%(年利率)", text(des, R.id.dkll));
		assertEquals("等额本息 按月付息到期还本 ", text(des, R.id.hkfs));
		// top_right_ll opens the application form, which receives the product's range as the
		// limitRange extra.
		des.findViewById(R.id.top_right_ll).performClick();
		Intent pub = shadowOf(des).getNextStartedActivity();
		assertEquals(PubBorrowActivity.class.getName(), pub.getComponent().getClassName());
		// This is the range the amount is checked against: 999 and 50001 fall outside it, while
		// 20000 passes.
		assertEquals("1000-50000", pub.getStringExtra("limitRange"));
		return Robolectric.buildActivity(PubBorrowActivity.class, pub).setup().get();
	}

	private static void fill(PubBorrowActivity a, String amount, String title, String period) {
		((EditText) a.findViewById(R.id.pub_borrow_amount)).setText(amount);
		((EditText) a.findViewById(R.id.pub_borrow_title)).setText(title);
		((EditText) a.findViewById(R.id.pub_borrow_period)).setText(period);
		// Each call overwrites all three fields and submits at once.
		a.findViewById(R.id.pub_borrow_ok).performClick();
	}

	/** A product row leads through its description to 发布借款, whose application the stand-in records. */
	@Test
	public void productToApplication() throws Exception {
		loginAs("zhangsan", "abc12345");
		final PubBorrowActivity pub = pubBorrow();
		fill(pub, "20000", "装修资金", "12");
		// The screen finishes only after the server accepts the application.
		waitUntil(() -> pub.isFinishing());
		assertEquals("借款申请已提交", ShadowToast.getTextOfLatestToast());
		// Index 0 is this test's application, since each test starts a new server.
		JSONObject a = server.list("borrowApplications").getJSONObject(0);
		assertEquals("1", a.getString("user_id"));
		assertEquals("401", a.getString("productId"));
		assertEquals("20000", a.getString("amount"));
		assertEquals("装修资金", a.getString("title"));
		assertEquals("12", a.getString("period"));
	}

	/** Each required field missing and an amount outside the product's range stop the application, with its message. */
	@Test
	public void applicationErrors() throws Exception {
		loginAs("zhangsan", "abc12345");
		final PubBorrowActivity pub = pubBorrow();
		String[][] cases = { { "", "装修资金", "12", "请输入借款金额" }, { "20000", "", "12", "请输入借款标题" },
				{ "20000", "装修资金", "", "请输入借款期限" }, { "999", "装修资金", "12", "借款金额须在1000-50000元之间" },
				{ "50001", "装修资金", "12", "借款金额须在1000-50000元之间" } };
		// Every case is refused before any request is sent, so its toast is checked immediately
		// and the same screen is reused.
		for (String[] c : cases) {
			fill(pub, c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// Gives any request that was sent 300 ms to reach the server before asserting that nothing
		// was recorded.
		settle(300);
		assertFalse(pub.isFinishing());
		assertTrue(server.list("borrowApplications").isEmpty());
	}
}
