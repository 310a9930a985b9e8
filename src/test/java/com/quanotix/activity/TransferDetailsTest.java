/*
 * Robolectric tests of the two detail buttons on the creditor and assignee status screens. Each
 * test builds a status screen and then uses details or borrower. These tap a button, use started
 * to check the launched intent's opt, key and value extras, build the detail screen from that
 * intent and wait for its data. The last case builds TransferBorrowerDetailsActivity directly with
 * the same three extras and a value of 1, which leads to the not-found toast.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The two detail buttons of the status screens, 转让详情 and 借款详情, on both sides. */
@RunWith(RobolectricTestRunner.class)
public class TransferDetailsTest extends AppTestSupport {

	@Test
	public void creditorSideDetails() throws Exception {
		// The sign extra given here is passed on as the value, under the key sign, as the expected
		// strings "49 sign 6101" and "50 sign 6101" show.
		Activity s = Robolectric.buildActivity(CreditorStatusVerifyActivity.class, new Intent().putExtra("sign", "6101")).setup().get();
		ExpandableListAdapter groups = details(s, "49 sign 6101");
		// Seven groups are expected. Group 2 has two children, and its second child, at index 1,
		// lists the documents.
		assertEquals(7, groups.getGroupCount());
		assertEquals(2, groups.getChildrenCount(2));
		assertEquals("身份认证、收入证明", ((TextView) groups.getChildView(2, 1, false, null, null)).getText());
		assertEquals("真实姓名：王* 性别：男 年龄：35 身份证号码：110101********1234 月收入水平：15000 工作情况：企业职员 房产：有 车产：无 信用说明：AA",
				borrower(s, "50 sign 6101"));
	}

	/** The assignee's go by signId; an unknown transfer is toasted. */
	@Test
	public void assigneeSideDetails() throws Exception {
		// CreditorStatusTest.assignee builds the assignee screen's intent. On this side the key
		// passed on is signId rather than sign.
		Activity s = Robolectric.buildActivity(AssigneeStatusFailureActivity.class, CreditorStatusTest.assignee("6204")).setup().get();
		assertEquals("房产证明", ((TextView) details(s, "56 signId 6204").getChildView(0, 0, false, null, null)).getText());
		// substring(0, 7) keeps only the first row's label and masked surname; the rest of the
		// text is not checked.
		assertEquals("真实姓名：孙*", borrower(s, "57 signId 6204").substring(0, 7));

		// These are the same extras the assignee's 借款详情 button sends (opt 57, key signId), but
		// with value 1 instead of 6204, which leads to the not-found toast.
		Intent it = new Intent().putExtra("key", "signId").putExtra("value", "1").putExtra("opt", "57");
		Robolectric.buildActivity(TransferBorrowerDetailsActivity.class, it).setup();
		waitUntil(() -> "该债权转让不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps 转让详情, checks what it hands on and returns the groups of the screen once loaded. */
	private ExpandableListAdapter details(Activity s, String extras) throws InterruptedException {
		s.findViewById(R.id.creditor_stutus_transfer_details).performClick();
		Activity d = Robolectric.buildActivity(CreditorTransferDetailsActivity.class, started(s, extras)).setup().get();
		assertEquals("转让详情", CreditorStatusTest.text(d, R.id.top_title_tv));
		ExpandableListAdapter groups = ((ExpandableListView) d.findViewById(R.id.creditor_transfer_details_list)).getExpandableListAdapter();
		// The adapter exists before the data arrives, so the screen counts as loaded only once the
		// first group has children.
		waitUntil(() -> groups.getChildrenCount(0) > 0);
		return groups;
	}

	/** Taps 借款详情 and returns the rows of the screen it starts, once loaded. */
	private String borrower(Activity s, String extras) throws InterruptedException {
		s.findViewById(R.id.creditor_status_bil_details).performClick();
		Activity b = Robolectric.buildActivity(TransferBorrowerDetailsActivity.class, started(s, extras)).setup().get();
		assertEquals("借款详情", CreditorStatusTest.text(b, R.id.top_title_tv));
		ViewGroup rows = (ViewGroup) b.findViewById(R.id.transfer_borrower_rows);
		// Rows are added when the response arrives, so an empty container means the screen is
		// still loading.
		waitUntil(() -> rows.getChildCount() > 0);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Rows are joined with single spaces, so the expected string in the creditor test is
			// every row in order.
			sb.append(i > 0 ? " " : "").append(((TextView) rows.getChildAt(i)).getText());
		}
		return sb.toString();
	}

	/** The screen started, after checking its extras opt, key and value. */
	private static Intent started(Activity s, String extras) {
		Intent it = shadowOf(s).getNextStartedActivity();
		// The extras are joined as opt, key and value, for example "49 sign 6101". A missing extra
		// would appear as null in the string and fail the comparison.
		assertEquals(extras, it.getStringExtra("opt") + " " + it.getStringExtra("key") + " " + it.getStringExtra("value"));
		return it;
	}
}
