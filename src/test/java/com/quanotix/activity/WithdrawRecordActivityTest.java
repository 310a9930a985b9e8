/*
 * Robolectric test of the withdrawal-record list. It covers paging by pull-up, filtering by status
 * and begin date, and clearing the date with the picker's neutral button. After each request it
 * polls the adapter's count, because results arrive asynchronously.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.quanotix.pulltorefresh.PullToRefreshExListView;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WithdrawRecordActivityTest extends AppTestSupport {

	/** Pull-up appends page 2; the status and a picked begin date narrow the search; 清除 empties the date. */
	@Test
	public void recordsPageAndFilter() throws Exception {
		loginAs("zhangsan", "abc12345");
		WithdrawRecordActivity act = Robolectric.buildActivity(WithdrawRecordActivity.class).setup().get();
		PullToRefreshExListView pull = (PullToRefreshExListView) act.findViewById(R.id.funds_expand_list);
		final ListView list = pull.getRefreshableView();
		waitUntil(() -> list.getAdapter().getCount() == 10);
		// Calls the pull-up handler directly instead of simulating a drag. Page 2 adds one record
		// to the first ten.
		act.onPullUpToRefresh(pull);
		waitUntil(() -> list.getAdapter().getCount() == 11);

		((Spinner) act.findViewById(R.id.funds_spinner)).setSelection(4);
		// After choosing position 4 in the status spinner, search leaves seven records.
		act.findViewById(R.id.search).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 7);
		TextView begin = (TextView) act.findViewById(R.id.time_one);
		begin.performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month argument is zero-based, as with Calendar.
		dialog.updateDate(2025, 9, 1);
		dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		settle(0);
		act.findViewById(R.id.search).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 1);
		// Measuring and laying out the list creates its row views, so getChildAt(0) is not null.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 3000);
		assertEquals("状态：已付款", ((TextView) list.getChildAt(0).findViewById(R.id.withdraw_status)).getText().toString());
		begin.performClick();
		// The picker's neutral button clears the begin date and leaves the field empty.
		dialog.getButton(DatePickerDialog.BUTTON_NEUTRAL).performClick();
		settle(0);
		assertEquals("", begin.getText().toString());
	}
}
