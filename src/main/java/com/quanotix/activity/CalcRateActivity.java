package com.quanotix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.quanotix.adapter.CalcHuanKuangAdapter;
import com.quanotix.entity.CalcHuanKuanEntity.ChildHuanKuan;
import com.quanotix.manager.TitleManager;
import com.veldeza.xhdc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益计算: the repayment schedule of amount at the annual rate apr (%) over deadline periods of
 * periodUnit (0 month, 1 day, else year), for repayType 1 等额本息, 2 按月付息到期还本, else 到期还本付息.
 */
public class CalcRateActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_calc_rate);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "收益计算", true, 0, R.string.tv_back, 0);
		Intent it = getIntent();
		List<ChildHuanKuan> rows = schedule(Double.parseDouble(it.getStringExtra("amount")),
				Double.parseDouble(it.getStringExtra("apr")) / 100, Integer.parseInt(it.getStringExtra("deadline")),
				it.getIntExtra("periodUnit", 0), it.getStringExtra("repayType"));
		((ListView) findViewById(R.id.list)).setAdapter(new CalcHuanKuangAdapter(this, rows));
	}

	/**
	 * One row per month: what is paid and what is still owed after it. A loan in days is paid back
	 * with its interest (365 days a year) in one sum at the end.
	 */
	private static List<ChildHuanKuan> schedule(double amount, double apr, int period, int unit, String type) {
		List<ChildHuanKuan> rows = new ArrayList<ChildHuanKuan>();
		if (unit == 1) {
			// A loan in days is paid in one sum. Example: 10000 at 0.12 for 30 days gives 10000 +
			// 10000·0.12·30/365 ≈ 10098.63.
			rows.add(row(amount + amount * apr * period / 365, 0));
			return rows;
		}
		// A loan in years counts 12 monthly periods for each year.
		int n = unit == 0 ? period : period * 12;
		double r = apr / 12;
		if ("1".equals(type)) {
			// Equal monthly payment (annuity). Example: 12000 at 0.12 over 12 months gives r =
			// 0.01 and pay ≈ 1066.19. Here "still" is the sum of the remaining payments, interest
			// included.
			double pay = amount * r * Math.pow(1 + r, n) / (Math.pow(1 + r, n) - 1);
			for (int i = 1; i <= n; i++) {
				rows.add(row(pay, pay * (n - i)));
			}
		} else if ("2".equals(type)) {
			// Interest only each month, with the principal added to the last row. Example: 12000
			// at r = 0.01 gives 120 a month and 12120 at the end.
			double interest = amount * r;
			for (int i = 1; i < n; i++) {
				rows.add(row(interest, interest * (n - i) + amount));
			}
			rows.add(row(interest + amount, 0));
		} else {
			// Principal plus simple interest for all n months in one sum. Example: 12000 at r =
			// 0.01 over 12 months gives 13440.
			rows.add(row(amount + amount * r * n, 0));
		}
		return rows;
	}

	private static ChildHuanKuan row(double pay, double still) {
		ChildHuanKuan c = new ChildHuanKuan();
		c.setMonPay(pay);
		c.setStillPay(still);
		return c;
	}
}
