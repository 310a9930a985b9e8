/*
 * Drives the funds ledger screen after a login. It waits for a first page of ten rows, pulls up
 * for more, expands a row, narrows the list by spinner type and then by start date, and finally
 * clears the date. Each step waits on the adapter count, so the counts asserted depend on the
 * ledger data served for the logged-in user.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.view.View;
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
public class FundsActivityTest extends AppTestSupport {

	/** Pull-up appends page 2; a row expands; a type and a picked start date narrow the search; 清除 empties the date. */
	@Test
	public void ledgerPagesExpandsAndFilters() throws Exception {
		loginAs("zhangsan", "abc12345");
		FundsActivity act = Robolectric.buildActivity(FundsActivity.class).setup().get();
		PullToRefreshExListView pull = (PullToRefreshExListView) act.findViewById(R.id.funds_expand_list);
		final ListView list = pull.getRefreshableView();
		// The first load holds 10 rows and the pull-up brings the total to 12, so the second page
		// carries 2.
		waitUntil(() -> list.getAdapter().getCount() == 10);
		act.onPullUpToRefresh(pull);
		waitUntil(() -> list.getAdapter().getCount() == 12);
		// A ListView creates no child views until it is measured and laid out; without this
		// getChildAt(0) returns null. The 5000-pixel height leaves room for the expanded row.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 5000);
		View row = list.getChildAt(0);
		row.findViewById(R.id.funds_expand_key).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.funds_expand_target).getVisibility());
		assertEquals("￥25,800.50", ((TextView) row.findViewById(R.id.funds_kyje)).getText().toString());

		((Spinner) act.findViewById(R.id.funds_spinner)).setSelection(2);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		TextView start = (TextView) act.findViewById(R.id.time_one);
		start.performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 10 shows as month 11 in the start field
		// checked after the search.
		dialog.updateDate(2025, 10, 1);
		dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		settle(0);
		act.findViewById(R.id.search).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("2025-11-01", start.getText().toString());
		start.performClick();
		// The test presses the neutral button of the dialog it already holds, so the second click
		// must show that same dialog again; the neutral button empties the field instead of
		// setting a date.
		dialog.getButton(DatePickerDialog.BUTTON_NEUTRAL).performClick();
		settle(0);
		assertEquals("", start.getText().toString());
	}
}
