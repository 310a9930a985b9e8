/*
 * Renders a caller-owned ArrayList of ScatteredInvest loans as view_invest_item rows, reusing
 * views through a tagged ViewHolder. For each loan, it maps a status code to a label and a
 * background colour. It then fills the title, rate, formatted amount, repayment method, term with
 * its unit, and a donut progress with a percent label. StringManager parses the amount, while
 * PersonUtils names the time unit and converts the progress. The caller changes the list and then
 * calls notifyDataSetChanged.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.circle.DonutProgress;
import com.quanotix.entity.ScatteredInvest;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.StringManager;
import com.veldeza.xhdc.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 类描述：散标投资
 **/

public class ScatteredInvestAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The pattern requires at least one integer digit and exactly one fraction digit, rounding
	 * half-even. For example, 0.456 becomes "0.5" and 12 becomes "12.0".
	 */
	private DecimalFormat df = new DecimalFormat("###########0.0");

	ArrayList<ScatteredInvest> data;
	private Activity context;

	public ScatteredInvestAdapter(Activity context,
			ArrayList<ScatteredInvest> data) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so ids shift when loans are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.view_invest_item, null);
			holder.invest_status = (TextView) convertView
					.findViewById(R.id.invest_status);
			holder.invest_apr = (TextView) convertView
					.findViewById(R.id.invest_apr);
			holder.invest_repaydeadline = (TextView) convertView
					.findViewById(R.id.invest_repaydeadline);
			holder.invest_money = (TextView) convertView
					.findViewById(R.id.invest_money);
			holder.invest_titile = (TextView) convertView
					.findViewById(R.id.invest_titile);
			holder.invest_repaytype = (TextView) convertView
					.findViewById(R.id.invest_repaytype);
			holder.invest_progress = (DonutProgress) convertView
					.findViewById(R.id.invest_progress);
			holder.invest_chedule = (TextView) convertView
					.findViewById(R.id.invest_chedule);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The loan is read once, so every field below comes from the same entry.
		final ScatteredInvest child = data.get(position);

		// Status "0" is under review, "1" and "2" both mean raising funds with yellow, "3" means
		// full with gray, and "4" and "5" mean earning with red. Any other code sets nothing, so a
		// recycled row keeps its previous label and background.
		if (child.getStatus().equals("0")) {
			holder.invest_status.setText("审核中");
			holder.invest_status
					.setBackgroundResource(R.drawable.invest_detail_status_yellow);
		} else if (child.getStatus().equals("1")) {
			holder.invest_status.setText("筹款中");
			holder.invest_status
					.setBackgroundResource(R.drawable.invest_detail_status_yellow);
		} else if (child.getStatus().equals("2")) {
			holder.invest_status.setText("筹款中");
			holder.invest_status
					.setBackgroundResource(R.drawable.invest_detail_status_yellow);
		} else if (child.getStatus().equals("3")) {
			holder.invest_status.setText("已满额");
			holder.invest_status
					.setBackgroundResource(R.drawable.invest_detail_status_gray);
		} else if (child.getStatus().equals("4")) {
			holder.invest_status.setText("收益中");
			holder.invest_status
					.setBackgroundResource(R.drawable.invest_detail_status_red);
		} else if (child.getStatus().equals("5")) {
			holder.invest_status.setText("收益中");
			holder.invest_status
					.setBackgroundResource(R.drawable.invest_detail_status_red);
		}

		holder.invest_titile.setText(child.getTitle());

		// The rate is shown as received with a percent sign appended, so 8.5 becomes "8.5%".
		holder.invest_apr.setText(child.getApr() + "%");

		// Appending an empty string turns parseAmount's result into text, whatever type it
		// returns.
		holder.invest_money.setText(StringManager
				.parseAmount(child.getAmount()) + "");
		holder.invest_repaytype.setText(child.getRepay_name());

		// The term shows the period number followed by the unit text that PersonUtils picks from
		// period_unit and the context.
		holder.invest_repaydeadline.setText(child.getPeriod()
				+ PersonUtils.getTimeUnit(child.getPeriod_unit(),
						inflater.getContext()));

		// The same integer from getSchedule drives both the donut and the choice of label below.
		int s = PersonUtils.getSchedule(child.getLoan_schedule());
		holder.invest_progress.setProgress(s);

		// If the schedule text cannot be parsed as a number, the exception is swallowed and the
		// label keeps whatever text it had.
		try {
			// A full schedule prints the integer as "100%". Otherwise the raw schedule string is
			// parsed again and rounded to one decimal, so "45.67" shows "45.7%".
			if (s == 100) {
				holder.invest_chedule.setText(s + "%");
			} else {
				holder.invest_chedule.setText(df.format(Double
						.parseDouble(child.getLoan_schedule())) + "%");
			}
		} catch (Exception e) {
		}

		return convertView;
	}

	/**
	 * Holds the eight views looked up once per inflated row and reused through the view tag.
	 */
	final class ViewHolder {
		public TextView invest_status;
		public TextView invest_apr;
		public TextView invest_repaydeadline;
		public TextView invest_money;
		public TextView invest_titile;
		public TextView invest_repaytype;
		public DonutProgress invest_progress;
		public TextView invest_chedule;
	}
}
