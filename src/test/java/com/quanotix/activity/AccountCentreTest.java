package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.quanotix.engine.DataService;
import com.quanotix.manager.UIManager;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user-centre grid's screens of labelled rows, opened as the grid does. */
@RunWith(RobolectricTestRunner.class)
public class AccountCentreTest extends AppTestSupport {

	/** 账户信息, as the borrower company hengda: its fields, e-mail and amounts under their labels. */
	@Test
	public void accountInfoShowsTheUser() throws Exception {
		loginAs("hengda", "hengda88");
		assertEquals("用户名：hengda|真实姓名：恒达商贸有限公司|手机号码：13700137000|邮箱：finance@hengda.example.com|"
				+ "信用额度：500000.00元|账户总额：880000.00元|可用余额：600000.00元|冻结金额：0.00元|", rows(2, 0));
	}

	/** 黑名单: the borrowers the user blacklisted. */
	@Test
	public void blacklistListsBorrowers() throws Exception {
		loginAs("zhangsan", "abc12345");
		assertEquals("wangwu|", rows(2, 9));
	}

	/** 理财统计: the sums of zhangsan's investments and of their receipts. */
	@Test
	public void financialStatisticsSummed() throws Exception {
		loginAs("zhangsan", "abc12345");
		assertEquals("投资总额：43000.00元|已收金额：5899.98元|待收金额：25899.98元|已赚利息：900.00元|", rows(1, 6));
	}

	/** Opens the grid's cell [g][i] as CenterHallFragment does; the texts of its rows once loaded, each ended by |. */
	private String rows(int g, int i) throws Exception {
		// A blank screen for switcher to start from. The intent it starts is then read back.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		UIManager.switcher(from, DataService.classes[g][i]);
		Intent it = shadowOf(from).getNextStartedActivity();
		Activity a = Robolectric.buildActivity(DataService.classes[g][i].asSubclass(Activity.class), it).setup().get();
		// The title must be the grid's label for the same cell.
		assertEquals(DataService.children[g][i], ((TextView) a.findViewById(R.id.top_title_tv)).getText().toString());
		ListView list = (ListView) a.findViewById(R.id.list);
		// The wait needs at least one row, not just an adapter, since an adapter can be set before
		// the reply arrives.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		list.measure(0, 0);
		// 3000 px tall, so every row is laid out as a child. Rows beyond the height would be
		// missed.
		list.layout(0, 0, 1080, 3000);
		StringBuilder sb = new StringBuilder();
		for (int r = 0; r < list.getChildCount(); r++) {
			// Each row's text is in android.R.id.text1.
			sb.append(((TextView) list.getChildAt(r).findViewById(android.R.id.text1)).getText()).append('|');
		}
		return sb.toString();
	}
}
