/*
 * Robolectric tests of the launcher's right-hand menu, opened from the borrow or the transfer tab.
 * They cover balances and refresh, the shortcut grid and its picker, the info and VIP screens,
 * notices and news, and which icons need a login. openHall must run first, since it sets main,
 * which text, opened and open all read. open taps a menu item and builds the started screen from
 * that intent, so a test can check the new screen directly. Updates that arrive later are awaited
 * with waitUntil before being checked.
 */
package com.quanotix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.quanotix.activity.*;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.NewsDetail;
import com.quanotix.hf.PayManager;
import com.quanotix.utils.FileUtils;
import com.veldeza.xhdc.R;

import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CenterHallFragmentTest extends AppTestSupport {

	/**
	 * Set by openHall and replaced each time it runs, as in icons after logging in.
	 */
	private MainActivity2 main;

	/** The launcher on the given tab, its right-hand menu opened by the title bar's right icon. */
	private void openHall(int tab) {
		main = Robolectric.buildActivity(MainActivity2.class).setup().get();
		main.findViewById(tab).performClick();
		// Idles the main looper so the tab switch finishes before the right icon is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.top_right_icon).performClick();
		assertTrue(main.getSlidingMenu().isSecondaryMenuShowing());
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private String opened() {
		// Takes the next started intent and returns its target class name. A tap that started
		// nothing makes this throw.
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	/** The screen the menu item opens, built from the intent the menu started. */
	private <T extends Activity> T open(int item, Class<T> cls) {
		main.findViewById(item).performClick();
		return Robolectric.buildActivity(cls, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The grid's cell titles, comma-separated. */
	private String cells(GridView grid) {
		// Measures the grid at an exact width of 900 and lays it out so its cells exist as child
		// views; otherwise getChildAt would return null.
		grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), 0);
		grid.layout(0, 0, 900, 2000);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < grid.getChildCount(); i++) {
			sb.append(i > 0 ? "," : "").append(((TextView) grid.getChildAt(i).findViewById(R.id.grid_title)).getText());
		}
		return sb.toString();
	}

	/** Name, balances and credit limit; refresh re-reads the user, and a changed password asks for a new login. */
	@Test
	public void balancesAndRefresh() throws Exception {
		loginAs("zhangsan", "abc12345");
		openHall(R.id.main_tab_borrow);
		assertEquals("zhangsan", text(R.id.btn_user_login));
		// These amounts are shown in 万 with two decimals, yet 5000.25 further down is shown as is,
		// so the unit depends on the size of the amount. Two non-breaking spaces and a newline
		// separate the two lines.
		assertEquals("账户总额：12.58万\u00a0\u00a0\n可用余额：2.58万", text(R.id.ic_amount));
		assertTrue(text(R.id.ic_creditLimit).endsWith("20000.00"));

		// After the server's balance changes, refresh re-reads the user, and the toast marks the
		// update as done.
		server.user("1").put("availableBalance", 5000.25);
		main.findViewById(R.id.tv_refresh).performClick();
		waitUntil(() -> "已更新至最新数据".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(text(R.id.ic_amount).endsWith("可用余额：5000.25"));

		// Once the password on the server has changed, the next refresh is refused and the
		// login-expired dialog appears.
		server.user("1").put("password", "changed1");
		main.findViewById(R.id.tv_refresh).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals(main.getString(R.string.please_login_expired),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.warn_content_tv)).getText().toString());
	}

	/** Default cells open their screens; a long press removes one; the picker's result becomes the grid, saved to its file. */
	@Test
	public void gridShortcuts() throws Exception {
		openHall(R.id.main_tab_transfer);
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		// These are the default cells when no one is logged in. The last cell, 添加, opens the
		// picker rather than a screen.
		assertEquals("招标中,投标记录,账户信息,添加", cells(grid));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(CallBidActivity.class.getName(), opened());
		// Calls the long-click listener directly. Removing the cell at position 1 moves the later
		// cells one place left.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
		assertEquals("招标中,账户信息,添加", cells(grid));

		// Position 2 is now the 添加 cell, which starts AddFeaturesActivity for a result.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		AddFeaturesActivity add = Robolectric.buildActivity(AddFeaturesActivity.class, asked.intent).setup().get();
		ListView list = (ListView) add.findViewById(R.id.list);
		// The picker lists 24 features, with the grid's two current features checked at positions
		// 2 and 14.
		assertEquals(24, list.getCount());
		assertEquals(2, list.getCheckedItemCount());
		assertTrue(list.isItemChecked(2) && list.isItemChecked(14));
		for (int i : new int[] { 17, 16, 2 }) { // 提现, 充值 on, 招标中 off
			list.performItemClick(null, i, i);
		}
		// Confirming returns result code 1002, and the test hands that result back to main by
		// hand.
		add.findViewById(R.id.top_right_ll).performClick();
		assertEquals(1002, shadowOf(add).getResultCode());
		shadowOf(main).receiveResult(asked.intent, 1002, shadowOf(add).getResultIntent());
		// The grid is rebuilt in the picker's list order, with 添加 still last.
		assertEquals("账户信息,充值,提现,添加", cells(grid));
		// The three chosen features are also saved to the CenterHallFragment.griddata file and
		// read back here.
		assertEquals(3, ((List<?>) FileUtils.readObjectFile(CenterHallFragment.griddata)).size());
		// Cell 1 is now 充值, which opens WebViewActivity.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals(WebViewActivity.class.getName(), opened());
	}

	/** The head opens 我的信息 with the user's own fields. */
	@Test
	public void myInfo() throws Exception {
		loginAs("zhangsan", "abc12345");
		openHall(R.id.main_tab_borrow);
		MyInfoActivity info = open(R.id.btn_user_head, MyInfoActivity.class);
		assertEquals("用户名：zhangsan", text(info, R.id.info_username));
		assertEquals("真实姓名：张三", text(info, R.id.info_realname));
		assertEquals("手机号码：13800138000", text(info, R.id.info_mobile));
		assertEquals("电子邮箱：zhangsan@example.com", text(info, R.id.info_email));
		assertEquals("VIP会员：是", text(info, R.id.info_vip));
	}

	/** 申请VIP goes to the payment page; once paid and refreshed the user is VIP, and a second application is refused. */
	@Test
	public void applyVip() throws Exception {
		// This user is expected not to be VIP yet, unlike the user in myInfo.
		loginAs("hengda", "hengda88");
		openHall(R.id.main_tab_borrow);
		ApplyVIPActivity vip = open(R.id.ic_vip_img, ApplyVIPActivity.class);
		assertEquals("您还不是VIP会员", text(vip, R.id.vip_state_tv));
		vip.findViewById(R.id.vip_apply_bt).performClick();
		waitUntil(() -> shadowOf(vip).peekNextStartedActivity() != null);
		// The payment request carries the VIP-application type as its type extra.
		assertEquals(PayManager.TYPE_APPLY_VIP, shadowOf(vip).getNextStartedActivity().getStringExtra("type"));
		// The latest payment is marked paid and its result address is requested directly over
		// HTTP, with no payment screen involved. Only after that does refresh pick up the new
		// state.
		server.markLastPaid();
		new URL(DataHandler.DOMAIN + "/front/PaymentAction/result?payId=1").openStream().close();
		main.findViewById(R.id.tv_refresh).performClick();
		waitUntil(() -> "已更新至最新数据".equals(ShadowToast.getTextOfLatestToast()));
		ImageView icon = (ImageView) main.findViewById(R.id.ic_vip_img);
		// Once the user is VIP, the icon is created from the icon_kaitong drawable.
		assertEquals(R.drawable.icon_kaitong, shadowOf(icon.getDrawable()).getCreatedFromResId());
		ApplyVIPActivity again = open(R.id.ic_vip_img, ApplyVIPActivity.class);
		assertEquals("您已是VIP会员", text(again, R.id.vip_state_tv));
		again.findViewById(R.id.vip_apply_bt).performClick();
		// A second application is refused with a warning dialog, so the test waits until that
		// dialog's message view exists.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.warn_content_tv) != null);
		assertEquals("您已是VIP会员", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.warn_content_tv)).getText().toString());
	}

	/** 咨询公告 lists the 平台公告 news; 资讯 shows the news tabs under its title bar. */
	@Test
	public void noticesAndNews() throws Exception {
		openHall(R.id.main_tab_transfer);
		ActivitysActivity notices = open(R.id.ic_activitys, ActivitysActivity.class);
		ListView list = (ListView) notices.findViewById(R.id.news_page_list);
		// The list must hold exactly as many items as the server's news entries with categoryId 1.
		waitUntil(() -> list.getCount() == server.filter("news", "categoryId", 1).size());
		assertEquals("春节放假安排", ((NewsDetail) list.getItemAtPosition(0)).getTitle());
		MoreActivity news = open(R.id.ic_information, MoreActivity.class);
		RadioGroup tabs = (RadioGroup) news.findViewById(R.id.radioGroup);
		// The news tabs arrive asynchronously, so the test polls until two radio buttons exist.
		waitUntil(() -> tabs.getChildCount() == 2);
		assertEquals("平台公告", ((RadioButton) tabs.getChildAt(0)).getText().toString());
		assertEquals("资讯", text(news, R.id.top_title_tv));
	}

	/** Logged out the icons that need a login open LoginActivity; logged in each opens its screen. */
	@Test
	public void icons() throws Exception {
		// icons and screens are paired by index. The first seven need a login; calculator, notices
		// and news do not.
		int[] icons = { R.id.btn_user_head, R.id.ic_qrcode, R.id.ic_vip_img, R.id.ic_recharge, R.id.ic_advance,
				R.id.ic_creditLimit_apply, R.id.ic_calculator, R.id.ic_activitys, R.id.ic_information };
		Class<?>[] screens = { MyInfoActivity.class, MyQrcodeActivity.class, ApplyVIPActivity.class, WebViewActivity.class,
				WithdrawCashActivity.class, CreditRatingActivity.class, ToolkitActivity.class, ActivitysActivity.class,
				MoreActivity.class };
		openHall(R.id.main_tab_transfer);
		assertEquals("点击登录", text(R.id.btn_user_login));
		assertEquals(View.GONE, main.findViewById(R.id.ic_recharge).getVisibility());
		for (int i = 0; i < icons.length; i++) {
			main.findViewById(icons[i]).performClick();
			// For example, icon 7, the calculator, opens ToolkitActivity even when logged out,
			// while icon 3, recharge, opens LoginActivity.
			assertEquals((i < 7 ? LoginActivity.class : screens[i]).getName(), opened());
		}
		loginAs("zhangsan", "abc12345");
		// A new launcher is built after logging in, so the menu shows the logged-in state and main
		// now points at it.
		openHall(R.id.main_tab_borrow);
		assertEquals(View.VISIBLE, main.findViewById(R.id.ic_recharge).getVisibility());
		for (int i = 0; i < icons.length; i++) {
			main.findViewById(icons[i]).performClick();
			assertEquals(screens[i].getName(), opened());
		}
	}
}
