/*
 * Exercises the investor screens reached from row 1 of the user-centre grid. Each test logs in,
 * opens a cell through the same UIManager.switcher call the grid makes, waits until the list holds
 * the expected number of rows, and reads cells after a layout pass. Actions such as transfer,
 * blacklist and saving robot settings start follow-up screens built from the recorded intent, and
 * their effect is checked against the records held by server through find and filter. The helpers
 * run in one order: started builds the intent, open builds the screen from it and checks its
 * title, list waits for rows, text lays out before reading, and plus taps a row's + and returns
 * the popup.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanotix.AppTestSupport;
import com.quanotix.engine.DataService;
import com.quanotix.manager.UIManager;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The investor's group of the user-centre grid (理财子账户), each screen opened as the grid does. */
@RunWith(RobolectricTestRunner.class)
public class InvestorMenuTest extends AppTestSupport {

	/** 理财账单: the user's bills with the overdue mark, the state and the income. */
	@Test
	public void financialBillsListed() throws Exception {
		// Every test that reads data logs in first, and the row counts asserted below are those of
		// the logged-in account.
		loginAs("zhangsan", "abc12345");
		// Cell 0 of grid row 1 is the bills screen; list returns only once exactly 4 rows are in
		// the adapter.
		ListView list = list(open(0).get(), 4);
		assertEquals("小微企业周转", text(list, 0, R.id.tv_bill_title));
		assertEquals("已收款", text(list, 0, R.id.tv_normal_type));
		assertEquals("￥933.33", text(list, 0, R.id.tv_borrow_num));
		// Row 1 carries the overdue mark; only its visibility is checked.
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tv_yuqi_type).getVisibility());
		assertEquals("未收款", text(list, 1, R.id.tv_normal_type));
		assertEquals("已转出", text(list, 3, R.id.tv_normal_type));
	}

	/** 投标记录: amount, transfer state, number and date of each bid. */
	@Test
	public void bidRecordsListed() throws Exception {
		loginAs("zhangsan", "abc12345");
		ListView list = list(open(1).get(), 3);
		assertEquals("￥10000.00", text(list, 0, R.id.recrods_bid_title));
		assertEquals("转让中", text(list, 0, R.id.recrods_bid_type));
		assertEquals("J202", text(list, 0, R.id.recrods_bid_num));
		// Only the date part is fixed; whatever follows the space is not asserted.
		assertTrue(text(list, 0, R.id.recrods_bid_date).startsWith("2025-11-25 "));
		assertEquals("正常", text(list, 1, R.id.recrods_bid_type));
		assertEquals("已转让", text(list, 2, R.id.recrods_bid_type));
	}

	/** 等待满标 and 债权管理 open their screens. */
	@Test
	public void gridOpensTheOtherScreens() throws Exception {
		// These two cells are only started, never built, so this test needs no login.
		assertEquals(WaitFullBidActivity.class.getName(), started(2).getComponent().getClassName());
		assertEquals(CreditorActivity.class.getName(), started(5).getComponent().getClassName());
	}

	/** 已完成, as lisi: the bills fully collected, without the + of 收款中. */
	@Test
	public void completeBillsListed() throws Exception {
		loginAs("lisi", "lisi2024");
		// Logged in as user 2, the completed list has a single row.
		ListView list = list(open(4).get(), 1);
		assertEquals("设备采购借款", text(list, 0, R.id.collecting_bill_title));
		assertEquals("￥2060.00", text(list, 0, R.id.collecting_bill_total));
		assertEquals("￥0.00", text(list, 0, R.id.collecting_bid_remain));
		assertEquals("3/3", text(list, 0, R.id.collecting_bill_pro));
		// The + that collecting rows show is GONE on a completed row.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.collecting_bill_plus).getVisibility());
	}

	/** 收款中: the bills with their figures; a row opens the loan's details. */
	@Test
	public void collectingBillRowOpensDetails() throws Exception {
		loginAs("zhangsan", "abc12345");
		Activity a = open(3).get();
		ListView list = list(a, 3);
		assertEquals("转让中", text(list, 0, R.id.collecting_bill_state));
		assertEquals("6/1", text(list, 0, R.id.collecting_bill_pro));
		assertEquals("车辆抵押借款", text(list, 1, R.id.collecting_bill_title));
		assertEquals("正常", text(list, 1, R.id.collecting_bill_state));
		assertEquals("￥9000.00", text(list, 1, R.id.collecting_bill_num));
		assertEquals("3/12", text(list, 1, R.id.collecting_bill_pro));
		// The click goes to the row's expandable view, not to the list item, and the resulting
		// intent is read from the activity's shadow.
		list.getChildAt(1).findViewById(R.id.collecting_expandable).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(InvestDetailAct.class.getName(), it.getComponent().getClassName());
		assertEquals("203", it.getStringExtra("borrowId"));
		assertEquals(0, it.getIntExtra("page_type", -1));
	}

	/** The popup's 转让 opens the transfer form; the submitted transfer lists the bill as transferring. */
	@Test
	public void transferFromPopup() throws Exception {
		loginAs("zhangsan", "abc12345");
		// The controller is kept, not just the activity, so the screen can later be paused and
		// resumed to refresh its list.
		ActivityController<? extends Activity> c = open(3);
		ListView list = list(c.get(), 3);
		// Row 1 is not yet in transfer, so its popup offers 转让; row 0, already in transfer, hides
		// it.
		PopupWindow pop = plus(list, 1);
		assertEquals(View.VISIBLE, pop.getContentView().findViewById(R.id.collected_bill_transfer).getVisibility());
		pop.getContentView().findViewById(R.id.collected_bill_transfer).performClick();
		// Choosing an action dismisses the popup before the next screen starts.
		assertFalse(pop.isShowing());
		Intent it = shadowOf(c.get()).getNextStartedActivity();
		assertEquals("5101", it.getStringExtra("id"));
		assertEquals("203", it.getStringExtra("bid_id"));
		assertEquals("9000.00", it.getStringExtra("collectCapital"));
		Activity t = Robolectric.buildActivity(CreditorTransferActivity.class, it).setup().get();
		// The collectCapital extra appears unchanged in the form's label.
		assertEquals("待收本金：9000.00元", ((TextView) t.findViewById(R.id.creditor_transfer_capital)).getText().toString());
		((EditText) t.findViewById(R.id.creditor_transfer_price)).setText("8500");
		((RadioButton) t.findViewById(R.id.creditor_transfer_orien)).setChecked(true);
		// The price of 8500 is below the 9000.00 capital, so the form's checks pass and the
		// request is sent; the screen finishes once it succeeds.
		t.findViewById(R.id.creditor_transfer_submit).performClick();
		waitUntil(t::isFinishing);
		// The bill now points at a new transfer record through transfers_id; the price is stored
		// with two decimals, and the checked radio button gives transfer_type 1.
		JSONObject bill = server.find("collectingBills", "id", "5101");
		JSONObject transfer = server.find("transfers", "id", bill.get("transfers_id"));
		assertEquals("8500.00", transfer.get("amount"));
		assertEquals(1, transfer.get("transfer_type"));
		// The test relies on pause and resume to make the bills screen reload, and the new state
		// is awaited because the reload is not immediate.
		c.pause().resume();
		waitUntil(() -> "转让中".equals(text(list, 1, R.id.collecting_bill_state)));
	}

	/** The form refuses no price or one above the capital; the server refuses a bill already in transfer. */
	@Test
	public void transferMistakesAreRefused() throws Exception {
		loginAs("zhangsan", "abc12345");
		// The form is built directly from an intent carrying the same three extras the popup
		// supplies, so the bills screen is skipped.
		Intent it = new Intent().putExtra("id", "5101").putExtra("bid_id", "203").putExtra("collectCapital", "9000.00");
		Activity t = Robolectric.buildActivity(CreditorTransferActivity.class, it).setup().get();
		// With no price entered, the form stops at its first check and only shows a toast.
		t.findViewById(R.id.creditor_transfer_submit).performClick();
		assertEquals("请输入转让价格", ShadowToast.getTextOfLatestToast());
		((EditText) t.findViewById(R.id.creditor_transfer_price)).setText("9000.01");
		// 9000.01 is one cent above the 9000.00 capital, the smallest excess that must be refused.
		t.findViewById(R.id.creditor_transfer_submit).performClick();
		assertEquals("转让价格不能高于待收本金", ShadowToast.getTextOfLatestToast());
		// settle lets any pending work run, so a transfer_status still at 0 shows that neither
		// refusal reached the server.
		settle(300);
		assertEquals(0, server.find("collectingBills", "id", "5101").get("transfer_status"));

		// Bill 5001 of bid 202 is already in transfer, so only the server can refuse it; the price
		// of 100 passes the form's own checks.
		it.putExtra("id", "5001").putExtra("bid_id", "202");
		t = Robolectric.buildActivity(CreditorTransferActivity.class, it).setup().get();
		((EditText) t.findViewById(R.id.creditor_transfer_price)).setText("100");
		t.findViewById(R.id.creditor_transfer_submit).performClick();
		waitUntil(() -> "该账单不能转让".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(t.isFinishing());
		// transfers_id is still 7001, so the refused request created no new transfer.
		assertEquals(7001, server.find("collectingBills", "id", "5001").get("transfers_id"));
	}

	/** The popup's 黑名单 opens the confirm screen, which puts the borrower on the blacklist once. */
	@Test
	public void blacklistFromPopup() throws Exception {
		loginAs("zhangsan", "abc12345");
		Activity a = open(3).get();
		ListView list = list(a, 3);
		PopupWindow pop = plus(list, 1);
		pop.getContentView().findViewById(R.id.collecting_blacklist).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(AddBlacklistActivity.class.getName(), it.getComponent().getClassName());
		Activity b = Robolectric.buildActivity(AddBlacklistActivity.class, it).setup().get();
		assertEquals("确定将借款人 lisi 加入黑名单？", ((TextView) b.findViewById(R.id.add_blacklist_name)).getText().toString());
		b.findViewById(R.id.add_blacklist_sure).performClick();
		waitUntil(b::isFinishing);
		// The blacklist entry records the bid id of the row whose popup was used.
		assertEquals("203", server.find("blacklist", "name", "lisi").get("bid_id"));

		// A second screen built from the same intent repeats the request; the server's refusal
		// arrives as a toast and the screen stays open.
		b = Robolectric.buildActivity(AddBlacklistActivity.class, it).setup().get();
		b.findViewById(R.id.add_blacklist_sure).performClick();
		waitUntil(() -> "该借款人已在黑名单中".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(b.isFinishing());
		// The count of 2 includes the entry just added; the refused repeat added nothing.
		assertEquals(2, server.filter("blacklist", "user_id", "1").size());
	}

	/** With a popup open, another row's + opens that row's popup (no 转让 on a bill in transfer); the same + only closes it. */
	@Test
	public void plusOnAnotherRowMovesThePopup() throws Exception {
		loginAs("zhangsan", "abc12345");
		ListView list = list(open(3).get(), 3);
		PopupWindow first = plus(list, 1);
		// Opening row 0's popup while row 1's is showing must close the first, so only one popup
		// shows at a time.
		PopupWindow second = plus(list, 0);
		assertFalse(first.isShowing());
		assertTrue(second.isShowing());
		assertEquals(View.GONE, second.getContentView().findViewById(R.id.collected_bill_transfer).getVisibility());
		// Tapping the same + again returns the same popup object and closes it, rather than
		// opening another.
		assertSame(second, plus(list, 0));
		assertFalse(second.isShowing());
	}

	/** 投标机器人: the saved settings show; changed ones are saved and shown again on return. */
	@Test
	public void robotSettingsSavedAndShownAgain() throws Exception {
		loginAs("zhangsan", "abc12345");
		Activity a = open(7).get();
		// The amount field fills only after the saved settings arrive, so reading 1000 there marks
		// the end of loading.
		waitUntil(() -> "1000".equals(field(a, R.id.robot_bid_amount)));
		// spinners joins the four selections in order: min period, max period, min rating, max
		// rating.
		assertEquals("3月 12月 B AAA", spinners(a));
		((RadioButton) a.findViewById(R.id.robot_bid_day)).setChecked(true);
		((Spinner) a.findViewById(R.id.robot_bid_min_period)).setSelection(6);
		((Spinner) a.findViewById(R.id.robot_bid_max_period)).setSelection(29);
		((Spinner) a.findViewById(R.id.robot_bid_min_rating)).setSelection(5);
		((Spinner) a.findViewById(R.id.robot_bid_max_rating)).setSelection(6);
		((EditText) a.findViewById(R.id.robot_bid_amount)).setText("500");
		// Spinner selections are adapter positions; 6, 29, 5 and 6 read back below as 7天, 30天, A
		// and AA.
		a.findViewById(R.id.robot_bid_save).performClick();
		waitUntil(a::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		// A fresh screen loads the settings again, so the new values must survive the round trip
		// to the server.
		Activity again = open(7).get();
		waitUntil(() -> "500".equals(field(again, R.id.robot_bid_amount)));
		assertTrue(((RadioButton) again.findViewById(R.id.robot_bid_day)).isChecked());
		assertEquals("7天 30天 A AA", spinners(again));
	}

	/** The robot form refuses no amount and ranges whose low end is above the high end. */
	@Test
	public void robotMistakesAreRefused() throws Exception {
		loginAs("zhangsan", "abc12345");
		Activity a = open(7).get();
		waitUntil(() -> "1000".equals(field(a, R.id.robot_bid_amount)));
		((EditText) a.findViewById(R.id.robot_bid_amount)).setText("");
		a.findViewById(R.id.robot_bid_save).performClick();
		assertEquals("请输入每次投标金额", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.robot_bid_amount)).setText("800");
		((Spinner) a.findViewById(R.id.robot_bid_min_period)).setSelection(12);
		// Position 12 for the shortest period is longer than the saved longest period of 12月, so
		// the range check refuses the save.
		a.findViewById(R.id.robot_bid_save).performClick();
		assertEquals("最短期限不能长于最长期限", ShadowToast.getTextOfLatestToast());
		((Spinner) a.findViewById(R.id.robot_bid_min_period)).setSelection(0);
		((Spinner) a.findViewById(R.id.robot_bid_max_rating)).setSelection(1);
		// The period is reset first so that only one rule fails at a time; position 1 for the
		// highest rating falls below the saved lowest rating of B.
		a.findViewById(R.id.robot_bid_save).performClick();
		assertEquals("最低信用等级不能高于最高信用等级", ShadowToast.getTextOfLatestToast());
		settle(300);
		assertFalse(a.isFinishing());
		// The stored amount is still 1000, so none of the three refused saves reached the server.
		assertEquals("1000", server.find("robotSettings", "user_id", "1").get("amount"));
	}

	/** The intent the grid's cell [1][i] starts, as CenterHallFragment opens it. */
	private Intent started(int i) {
		// A plain Activity is enough as the caller; DataService.classes[1][i] selects the target,
		// as the grid does.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		UIManager.switcher(from, DataService.classes[1][i]);
		return shadowOf(from).getNextStartedActivity();
	}

	/** Opens the grid's cell [1][i] and checks its title. */
	private ActivityController<? extends Activity> open(int i) {
		// asSubclass narrows the table's class so buildActivity accepts it; an entry that is not
		// an Activity would throw ClassCastException here.
		ActivityController<? extends Activity> c = Robolectric.buildActivity(DataService.classes[1][i].asSubclass(Activity.class), started(i)).setup();
		// The title must equal the same cell's label in DataService.children, which ties the
		// screen to its grid entry.
		assertEquals(DataService.children[1][i], ((TextView) c.get().findViewById(R.id.top_title_tv)).getText().toString());
		return c;
	}

	private ListView list(Activity a, int rows) throws InterruptedException {
		// Every list screen opened in these tests uses the view id R.id.list.
		ListView list = (ListView) a.findViewById(R.id.list);
		waitUntil(() -> list.getAdapter().getCount() == rows);
		return list;
	}

	private String text(ListView list, int row, int id) {
		list.measure(0, 0);
		// A height of 3000 lets the list create a child for each row checked here; with a shorter
		// area, lower rows could be left uncreated and getChildAt would return null.
		list.layout(0, 0, 1080, 3000);
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	/** Taps the row's + and returns the latest popup. */
	private PopupWindow plus(ListView list, int row) {
		// Reading a cell runs the layout first, so the row's child view exists before its + is
		// clicked.
		text(list, row, R.id.collecting_bill_title);
		list.getChildAt(row).findViewById(R.id.collecting_bill_plus).performClick();
		// The application's shadow tracks popups and returns the one shown last.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private String field(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private String spinners(Activity a) {
		StringBuilder sb = new StringBuilder();
		for (int id : new int[] { R.id.robot_bid_min_period, R.id.robot_bid_max_period, R.id.robot_bid_min_rating, R.id.robot_bid_max_rating }) {
			// A space goes before every item except the first.
			sb.append(sb.length() > 0 ? " " : "").append(((Spinner) a.findViewById(id)).getSelectedItem());
		}
		return sb.toString();
	}
}
