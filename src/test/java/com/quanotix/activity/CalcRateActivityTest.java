/*
 * Checks the loan calculator on ToolkitActivity and the schedule CalcRateActivity shows for it.
 * calc fills amount, annual rate and period, clicks the period unit and repayment type, presses 计算
 * and returns the started intent, which is null when the input is refused. rows builds
 * CalcRateActivity from that intent and flattens its list to space-separated "period/payment/still
 * owed" entries.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.AppTestSupport;
import com.veldeza.xhdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalcRateActivityTest extends AppTestSupport {

	/**
	 * Built at the start of the test and reused by every calc call, so each call overwrites the
	 * previous inputs.
	 */
	private ToolkitActivity toolkit;

	/** Fills in the calculator and presses 计算; the intent it starts, if any. */
	private Intent calc(String amount, String apr, String period, int unit, int type) {
		((EditText) toolkit.findViewById(R.id.calc_amount)).setText(amount);
		((EditText) toolkit.findViewById(R.id.calc_apr)).setText(apr);
		((EditText) toolkit.findViewById(R.id.calc_period)).setText(period);
		// unit and type are the view ids of the choice buttons to click.
		toolkit.findViewById(unit).performClick();
		toolkit.findViewById(type).performClick();
		toolkit.findViewById(R.id.calc_bt).performClick();
		return shadowOf(toolkit).getNextStartedActivity();
	}

	/** CalcRateActivity's rows as "n:paid/still owed". */
	private String rows(Intent it) {
		ListView list = (ListView) Robolectric.buildActivity(CalcRateActivity.class, it).setup().get().findViewById(R.id.list);
		// An exact width and a tall area make the rows exist; getChildCount counts only rows laid
		// out.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
		list.layout(0, 0, 1080, 5000);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			for (int id : new int[] { R.id.tv_calc_order, R.id.tv_calc_monPay, R.id.tv_calc_allPay }) {
				// Each field is trimmed and followed by a slash, except the last of a row, which
				// gets a space.
				sb.append(((TextView) list.getChildAt(i).findViewById(id)).getText().toString().trim()).append(id == R.id.tv_calc_allPay ? " " : "/");
			}
		}
		return sb.toString().trim();
	}

	/** The calculator refuses a missing or zero input and hands the rest to the schedule of each repayment type. */
	@Test
	public void schedules() {
		toolkit = Robolectric.buildActivity(ToolkitActivity.class).setup().get();
		// An empty amount starts nothing and shows the toast.
		assertNull(calc("", "12", "12", R.id.calc_unit_month, R.id.calc_type_equal));
		assertEquals("请正确填写金额、年利率和期限", ShadowToast.getTextOfLatestToast());
		// A zero period is refused the same way.
		assertNull(calc("12000", "12", "0", R.id.calc_unit_month, R.id.calc_type_equal));

		String equal = rows(calc("12000", "12", "12", R.id.calc_unit_month, R.id.calc_type_equal));
		assertEquals(12, equal.split(" ").length);
		assertEquals("1/1066.19/11728.04", equal.split(" ")[0]);
		// Twelve equal payments of 1066.19; the last leaves nothing owed.
		assertEquals("12/1066.19/0", equal.split(" ")[11]);
		// Interest only: 12000 × 12% / 12 = 120 a month, the principal due with the last; the
		// third column counts down from 12360 total: 12240, 12120, 0.
		assertEquals("1/120/12240 2/120/12120 3/12120/0", rows(calc("12000", "12", "3", R.id.calc_unit_month, R.id.calc_type_interest)));
		// Paid at the end over 6 months: 12000 + 12000 × 12% × 6/12 = 12720 in one row.
		assertEquals("1/12720/0", rows(calc("12000", "12", "6", R.id.calc_unit_month, R.id.calc_type_end)));
		// One year: 12000 × 1.12 = 13440.
		assertEquals("1/13440/0", rows(calc("12000", "12", "1", R.id.calc_unit_year, R.id.calc_type_end)));
		// 90 days at 14.6%: 10000 × 0.146 × 90/365 = 360 of interest, so one payment of 10360.
		assertEquals("1/10360/0", rows(calc("10000", "14.6", "90", R.id.calc_unit_day, R.id.calc_type_interest)));
	}
}
