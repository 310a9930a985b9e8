/*
 * A loan calculator form. calc checks the amount, annual rate and period, turns the checked unit
 * and repayment buttons into the codes CalcRateActivity reads, and passes everything on through
 * UIManager.switcher.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.veldeza.xhdc.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 计算器: amount, annual rate, period with its unit and the repayment type, handed to
 * CalcRateActivity with the extras the invest list's calculator icon gives it.
 */
public class ToolkitActivity extends BaseActivity {

	/** period_unit of each unit button: month, day, year. */
	private static final int[] UNITS = { 0, 1, 2 };

	private EditText amount, apr, period;
	private RadioGroup unit, type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_toolkit);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "计算器", true, 0, R.string.tv_back, 0);
		amount = (EditText) findViewById(R.id.calc_amount);
		apr = (EditText) findViewById(R.id.calc_apr);
		period = (EditText) findViewById(R.id.calc_period);
		unit = (RadioGroup) findViewById(R.id.calc_unit);
		type = (RadioGroup) findViewById(R.id.calc_type);
		findViewById(R.id.calc_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calc();
			}
		});
	}

	private void calc() {
		String a = amount.getText().toString().trim(), r = apr.getText().toString().trim(),
				p = period.getText().toString().trim();
		try {
			// Any value that fails to parse or is not positive ends in the same catch, so one
			// toast covers all three fields; the period must be a whole number, so "1.5" is
			// refused.
			if (Double.parseDouble(a) <= 0 || Double.parseDouble(r) <= 0 || Integer.parseInt(p) <= 0) {
				throw new NumberFormatException();
			}
		} catch (NumberFormatException e) {
			ToastManager.showShort(this, "请正确填写金额、年利率和期限");
			return;
		}
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("amount", a);
		m.put("apr", r);
		m.put("deadline", p);
		// The checked button's position among its siblings picks the code: the third unit button
		// gives UNITS[2], which is 2.
		m.put("periodUnit", UNITS[unit.indexOfChild(findViewById(unit.getCheckedRadioButtonId()))]);
		// repayment_type_id: 1 等额本息, 2 按月付息到期还本, 3 到期还本付息
		m.put("repayType", "" + (type.indexOfChild(findViewById(type.getCheckedRadioButtonId())) + 1));
		// The strings as typed are passed on, not the parsed numbers.
		UIManager.switcher(this, CalcRateActivity.class, m);
	}
}
