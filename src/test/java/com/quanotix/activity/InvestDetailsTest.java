/*
 * Covers the loan and plan detail screens and the screens they lead to. Screens are reached from
 * MainActivity2's home lists or built straight from an intent carrying a borrowId. The tests then
 * wait for the loaded title and read figures, countdown, progress arc, dialogs and toasts. Product
 * records on the test server are changed before a screen opens, so the countdown and ended states
 * are fixed relative to the current clock. Later tests cover borrower and bid-record screens,
 * unknown ids and users, and countdowns stopping once a screen is destroyed.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.quanotix.BaseApplication;
import com.quanotix.entity.User;
import com.quanotix.manager.StringManager;
import com.veldeza.xhdc.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InvestDetailsTest extends AppTestSupport {

	private static String tv(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return tv(a.getWindow().getDecorView(), id);
	}

	private static String dialogText() {
		// Reads the warning text of the latest dialog through its window's decor view.
		return tv(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.warn_content_tv);
	}

	/** The product ends its bidding 1 day 1 hour and 30 minutes from now. */
	private void endsSoon(String id) {
		// (25 * 60 + 30) minutes is 1530 minutes, and times 60000 ms that is 91,800,000 ms ahead
		// of now.
		long end = System.currentTimeMillis() + (25 * 60 + 30) * 60000L;
		// Formatted in the JVM's default time zone, so the 1天1时 prefix only holds if the screen
		// reads it in that zone too.
		server.find("products", "id", id).put("remainTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(end)));
	}

	/** Opens the screen the home row starts, as Android would. */
	private <T extends Activity> T fromHome(int list, int row, Class<T> screen) throws Exception {
		MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
		ListView lv = (ListView) main.findViewById(list);
		// The home list's adapter is set only after its data loads, so an earlier click would find
		// no row.
		waitUntil(() -> lv.getAdapter() != null);
		// Passing row as both position and id mimics a tap without needing a laid-out child view.
		lv.performItemClick(null, row, row);
		return start(shadowOf(main).getNextStartedActivity(), screen);
	}

	private <T extends Activity> T start(Intent it, Class<T> screen) throws Exception {
		assertEquals(screen.getName(), it.getComponent().getClassName());
		T a = Robolectric.buildActivity(screen, it).setup().get();
		// Returns only once the title is filled, that is, after the product reply has been shown.
		waitUntil(() -> text(a, R.id.invest_title).length() > 0);
		return a;
	}

	private static int arc(Activity a) {
		// Runs four seconds of main-looper time so that delayed updates to the arc finish, then
		// reads its private progress field by reflection.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		return ReflectionHelpers.getField(a.findViewById(R.id.arc_progress), "progress");
	}

	/** A bid row opens its detail: figures, countdown, arc, use text, and the bid button. */
	@Test
	public void bidRowOpensLoanDetail() throws Exception {
		endsSoon("201");
		InvestSanBiaoDetails d = fromHome(R.id.home_sb_list, 0, InvestSanBiaoDetails.class);
		assertEquals("个人消费借款", text(d, R.id.invest_title));
		assertEquals("融资总额：50000.00元", text(d, R.id.invest_detail_money));
		assertEquals("50.00", text(d, R.id.invest_detail_minmoney));
		assertEquals("30000.00元", text(d, R.id.invest_detail_residue_money));
		assertEquals("13.20", text(d, R.id.invest_arc));
		assertEquals("40.0%", text(d, R.id.invest_schedules));
		assertEquals("6个月", text(d, R.id.invest_detail_deadline) + text(d, R.id.invest_detail_deadline_tv));
		assertEquals("等额本息", text(d, R.id.invest_detail_repay_type));
		assertEquals("投标记录 (2)次", text(d, R.id.sb_borrow_bid_tv));
		// The countdown text is written by the screen's timer, so the test waits for the
		// days-and-hours prefix rather than reading it at once.
		waitUntil(() -> text(d, R.id.invest_detail_times).startsWith("1天1时"));
		// The arc ends at the whole-number funded percentage: 40 for 40.0%.
		assertEquals(40, arc(d));
		d.findViewById(R.id.sb_borrow_use_rel).performClick();
		assertEquals("借款用于家庭装修，还款来源为工资收入。", dialogText());

		// With no user logged in, the bid button shows a login prompt instead of starting the
		// form.
		d.findViewById(R.id.invest_bid).performClick();
		assertEquals("请先登录", dialogText());
		loginAs("zhangsan", "abc12345");
		d.findViewById(R.id.invest_bid).performClick();
		// After the login, the same button starts InvestBidActivity with the loan's id, type and
		// title.
		Intent bid = shadowOf(d).getNextStartedActivity();
		assertEquals(InvestBidActivity.class.getName(), bid.getComponent().getClassName());
		assertEquals("201", bid.getStringExtra("borrowId"));
		assertEquals("sb", bid.getStringExtra("updateTpe"));
		assertEquals("个人消费借款", bid.getStringExtra("borrowTitle"));
	}

	/** A fund row opens the plan detail with its figures, countdown and plan text. */
	@Test
	public void fundRowOpensPlanDetail() throws Exception {
		endsSoon("101");
		InvestXingHeDetails d = fromHome(R.id.home_xh_list, 0, InvestXingHeDetails.class);
		assertEquals("星合计划A期", text(d, R.id.invest_title));
		assertEquals("275000.00元", text(d, R.id.invest_detail_residue_money));
		assertEquals("10.50", text(d, R.id.invest_arc));
		assertEquals("45.0%", text(d, R.id.invest_schedules));
		assertEquals("购买记录 (3)次", text(d, R.id.xh_borrow_bid_tv));
		waitUntil(() -> text(d, R.id.invest_detail_times).startsWith("1天1时"));
		assertEquals(45, arc(d));
		d.findViewById(R.id.xh_borrow_use_rel).performClick();
		assertEquals("星合计划A期：资金分散投向平台优质借款，到期自动退出。", dialogText());
		d.findViewById(R.id.invest_bid).performClick();
		assertEquals("请先登录", dialogText());
	}

	/** The borrower screen shows the masked name and ID and the other fields. */
	@Test
	public void showsBorrowerInfo() throws Exception {
		InvestSanBiaoDetails d = fromHome(R.id.home_sb_list, 0, InvestSanBiaoDetails.class);
		d.findViewById(R.id.sb_borrow_info_rel).performClick();
		Activity info = Robolectric.buildActivity(InvestBorrowInfoAct.class, shadowOf(d).getNextStartedActivity()).setup().get();
		String shown = "";
		for (int id : new int[] { R.id.borrower_info_name, R.id.borrower_info_idcard, R.id.borrower_info_sex, R.id.borrower_info_age,
				R.id.borrower_info_income, R.id.borrower_info_house, R.id.borrower_info_car, R.id.borrower_info_xy, R.id.borrower_info }) {
			shown += text(info, id) + "|";
		}
		// The name and ID number arrive masked, each label is part of the view's text, and the
		// fields are joined with | in the order the ids are listed.
		assertEquals("真实姓名：王***|身份证号码：110101******1234|性别：男|年龄：35|月收入水平：15000|房产：有|车产：无|信用说明：AA|项目情况：企业职员|", shown);
	}

	private ListView records(Activity detail, int tab, Class<? extends Activity> screen) throws Exception {
		detail.findViewById(tab).performClick();
		Intent it = shadowOf(detail).getNextStartedActivity();
		assertEquals(screen.getName(), it.getComponent().getClassName());
		// The list is measured and laid out so that getChildAt returns the rows.
		ListView lv = (ListView) Robolectric.buildActivity(screen, it).setup().get().findViewById(R.id.list);
		waitUntil(() -> lv.getAdapter() != null);
		lv.measure(0, 0);
		lv.layout(0, 0, 1080, 2000);
		return lv;
	}

	private static void assertRow(ListView lv, int i, String name, String amount, long time) {
		View row = lv.getChildAt(i);
		assertEquals(name, tv(row, R.id.item_borrower_records_bill_person));
		// The money is compared with StringManager.parseAmount output and the date with yyyy-MM-dd
		// in the default zone, so the row has to format both the same way.
		assertEquals(StringManager.parseAmount(amount), tv(row, R.id.item_borrower_records_bill_money));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(time)), tv(row, R.id.item_borrower_records_bill_date));
	}

	/** Both record screens list the investors of their bid, newest first. */
	@Test
	public void listsBidRecords() throws Exception {
		ListView lv = records(fromHome(R.id.home_sb_list, 0, InvestSanBiaoDetails.class), R.id.sb_borrow_bid_rel, BorrowerRecordBidActivity.class);
		assertEquals(2, lv.getCount());
		// Newest first means the larger timestamp comes first.
		assertRow(lv, 0, "wangwu", "15000.00", 1765400000000L);
		assertRow(lv, 1, "zhangsan", "5000.00", 1765000000000L);
		lv = records(fromHome(R.id.home_xh_list, 0, InvestXingHeDetails.class), R.id.xh_borrow_bid_rel, BorrowerRecordXhBidActivity.class);
		assertEquals(3, lv.getCount());
		assertRow(lv, 0, "zhaoliu", "67000.00", 1765200000000L);
	}

	/** InvestDetailAct (bid rows, InvestDetailsActivity's callers) and InvestDetailXhAct show the same. */
	@Test
	public void detailActsShowTheSame() throws Exception {
		Intent it = new Intent(BaseApplication.getInstance(), InvestDetailAct.class).putExtra("borrowId", "201").putExtra("page_type", 0);
		InvestDetailAct d = start(it, InvestDetailAct.class);
		assertEquals("30000.00元", text(d, R.id.invest_detail_residue_money));
		assertEquals("投标记录 (2)次", text(d, R.id.sb_borrow_bid_tv));
		// A hidden loadStatusBox shows that the screen has left its loading state.
		assertEquals(View.GONE, d.findViewById(R.id.loadStatusBox).getVisibility());
		it = new Intent(BaseApplication.getInstance(), InvestDetailXhAct.class).putExtra("borrowId", "101");
		InvestDetailXhAct x = start(it, InvestDetailXhAct.class);
		assertEquals("星合计划A期", text(x, R.id.invest_title));
		assertEquals("45.0%", text(x, R.id.invest_schedules));
		assertEquals("购买记录 (3)次", text(x, R.id.xh_borrow_bid_tv));
		x.findViewById(R.id.xh_borrow_use_rel).performClick();
		assertEquals("计划资金用于优质借款项目。", dialogText());
	}

	/** A full bid takes no more bids and has no countdown; an ended one says so; unknown bids and users fail. */
	@Test
	public void detailRulesAndErrors() throws Exception {
		// Home row 1 is a fully funded loan: 100%, with no bid button and no countdown row.
		InvestSanBiaoDetails full = fromHome(R.id.home_sb_list, 1, InvestSanBiaoDetails.class);
		assertEquals("100%", text(full, R.id.invest_schedules));
		assertEquals("90天", text(full, R.id.invest_detail_deadline) + text(full, R.id.invest_detail_deadline_tv));
		assertEquals(View.GONE, full.findViewById(R.id.invest_bid).getVisibility());
		assertEquals(View.GONE, full.findViewById(R.id.invest_detail_times_rel).getVisibility());
		// Row 2 of the loan list is product 203, whose end time is moved into the past before the
		// home screen loads.
		server.find("products", "id", "203").put("remainTime", "2020-01-01 00:00:00");
		InvestSanBiaoDetails ended = fromHome(R.id.home_sb_list, 2, InvestSanBiaoDetails.class);
		assertEquals("已结束", text(ended, R.id.invest_detail_times));
		assertEquals(View.GONE, ended.findViewById(R.id.invest_bid).getVisibility());

		// Borrow id 999 matches no product, so the screen toasts that the loan does not exist and
		// shows the error box.
		Intent it = new Intent(BaseApplication.getInstance(), InvestDetailAct.class).putExtra("borrowId", "999");
		InvestDetailAct none = Robolectric.buildActivity(InvestDetailAct.class, it).setup().get();
		waitUntil(() -> "该借款标不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, none.findViewById(R.id.loadErrorBox).getVisibility());
		// With no product loaded, the use row only toasts that there is nothing to show.
		none.findViewById(R.id.sb_borrow_use_rel).performClick();
		assertEquals("暂无借款用途", ShadowToast.getTextOfLatestToast());
		// Toasts are reset between screens so that each wait sees the new toast and not the one
		// already shown.
		ShadowToast.reset();
		// new Intent(it) copies the 999 extra and changes only the target class.
		InvestDetailXhAct noPlan = Robolectric.buildActivity(InvestDetailXhAct.class, new Intent(it).setClass(none, InvestDetailXhAct.class)).setup().get();
		waitUntil(() -> "该借款标不存在".equals(ShadowToast.getTextOfLatestToast()));
		noPlan.findViewById(R.id.xh_borrow_use_rel).performClick();
		assertEquals("暂无计划介绍", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// it.setClass changes the shared intent in place, and the records screen reports the same
		// missing loan.
		Robolectric.buildActivity(BorrowerRecordBidActivity.class, it.setClass(none, BorrowerRecordBidActivity.class)).setup();
		waitUntil(() -> "该借款标不存在".equals(ShadowToast.getTextOfLatestToast()));
		// A user id that no login produced makes the detail request come back as an expired login.
		User stale = new User();
		stale.setId("99");
		BaseApplication.getInstance().setUser(stale);
		it = new Intent(BaseApplication.getInstance(), InvestSanBiaoDetails.class).putExtra("borrowId", "201");
		Robolectric.buildActivity(InvestSanBiaoDetails.class, it).setup();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && "登录已过期，请重新登录".equals(dialogText()));
	}

	/** Opens the detail screen of the borrow, waits for its countdown and leaves the screen. */
	private Activity leftDuringCountdown(Class<? extends Activity> screen, String borrowId) throws Exception {
		ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, new Intent(BaseApplication.getInstance(), screen).putExtra("borrowId", borrowId)).setup();
		// A text ending in 秒 means the countdown is showing.
		waitUntil(() -> text(c.get(), R.id.invest_detail_times).endsWith("秒"));
		// Destroying the screen is what has to cancel its timer.
		c.pause().stop().destroy();
		return c.get();
	}

	/** A detail screen left while its countdown runs stops counting. */
	@Test
	public void countdownStopsWhenScreenIsLeft() throws Exception {
		Activity[] left = { leftDuringCountdown(InvestDetailAct.class, "201"), leftDuringCountdown(InvestDetailXhAct.class, "101"),
				leftDuringCountdown(InvestSanBiaoDetails.class, "201"), leftDuringCountdown(InvestXingHeDetails.class, "101") };
		// Runs whatever is already due, so the texts read next are final for a stopped timer.
		shadowOf(Looper.getMainLooper()).idle();
		String[] shown = new String[left.length];
		for (int i = 0; i < left.length; i++) {
			shown[i] = text(left[i], R.id.invest_detail_times);
		}
		// settle(1500) leaves more than a second for a live countdown to tick; the class name in
		// each message names the screen that kept counting.
		settle(1500);
		for (int i = 0; i < left.length; i++) {
			assertEquals(left[i].getClass().getSimpleName(), shown[i], text(left[i], R.id.invest_detail_times));
		}
	}
}
