/*
 * Lists home-page loan items held as maps with fixed string keys, one row each with plan label,
 * period, amount, progress, rate, repayment type and title. Rows are reused through a holder in
 * the view's tag. The constructor flag picks the plan label for every row. Rates and progress are
 * shown with one decimal through a shared format.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.circle.DonutProgress;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.StringManager;
import com.veldeza.xhdc.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * 首页标adapter
 * 
 */
public class HomeBidAdapter extends BaseAdapter {

	/**
	 * Keeps at least one integer digit and exactly one decimal, so 12.345 shows as 12.3 and 7 as
	 * 7.0.
	 */
	private DecimalFormat df = new DecimalFormat("###########0.0");

	private Context context;
	private LayoutInflater inflater;
	List<Map<String, Object>> data;
	/**
	 * 1 selects one plan label for every row and any other value selects the other.
	 */
	int flag;

	public HomeBidAdapter(Context context, List<Map<String, Object>> data,
			int flag) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
		this.flag = flag;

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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a missing row is inflated and looked up; recycled rows bring their holder back
		// through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.view_home_bid_item, null);
			holder.home_pain_tv = (TextView) convertView
					.findViewById(R.id.home_pain_tv);
			holder.home_rate_tv = (TextView) convertView
					.findViewById(R.id.home_rate_tv);
			holder.home_deadline_tv = (TextView) convertView
					.findViewById(R.id.home_deadline_tv);
			holder.home_money_tv = (TextView) convertView
					.findViewById(R.id.home_money_tv);
			holder.invest_chedule_tv = (TextView) convertView
					.findViewById(R.id.invest_chedule_tv);
			holder.home_repaytype_tv = (TextView) convertView
					.findViewById(R.id.home_repaytype_tv);
			holder.home_title_tv = (TextView) convertView
					.findViewById(R.id.home_title_tv);
			holder.invest_progress = (DonutProgress) convertView
					.findViewById(R.id.invest_progress);

			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (flag == 1) {
			holder.home_pain_tv.setText(context.getResources().getString(R.string.xh_plan));
		} else {
			holder.home_pain_tv.setText(context.getResources().getText(R.string.sb_plan));
		}
		
		// Every key read below must be present with a non-null value, since each is turned into
		// text with toString.
		Map<String, Object> child = data.get(position);
		// The period is followed by a unit word that PersonUtils picks from period_unit, which
		// must parse as an integer.
		holder.home_deadline_tv.setText(child.get("period").toString()
				+ PersonUtils.getTimeUnit(Integer.parseInt(child.get(
						"period_unit").toString()), context));
		holder.home_money_tv.setText((StringManager.parseAmount(child
				.get("amount").toString())));
		// The ring gets the integer schedule from PersonUtils. The label uses that integer only
		// when it is exactly 100; otherwise it formats the raw loan_schedule with one decimal,
		// e.g. 45.67 becomes 45.7%.
		int s = PersonUtils.getSchedule(child.get("loan_schedule").toString());
		holder.invest_progress.setProgress(s);
		if (s == 100) {
			holder.invest_chedule_tv.setText(s + "%");
		} else {
			holder.invest_chedule_tv.setText(df.format(Double.parseDouble(child.get("loan_schedule")
					.toString())) + "%");
		}
		// The rate uses the same format, so an apr of 8 shows as 8.0%.
		holder.home_rate_tv.setText(df.format(
				Double.parseDouble(child.get("apr").toString()))
				+ "%");
		holder.home_repaytype_tv.setText(child.get("repay_name").toString());
		holder.home_title_tv.setText(child.get("title").toString());	 
		return convertView;
	}

	// 缓存
	final class ViewHolder {
		public TextView home_pain_tv, home_rate_tv, home_deadline_tv,
				home_money_tv, home_repaytype_tv,
				home_title_tv, invest_chedule_tv;
		private DonutProgress invest_progress;
	}

}
