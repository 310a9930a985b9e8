/*
 * Lists bill entries from a caller-supplied list, one row each with title, an overdue badge, a
 * collection status label and the income amount. Rows are reused through a holder kept in the
 * view's tag. The badge and the label are both chosen from the entry's numeric status.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.FinancialBilData;
import com.veldeza.xhdc.R;

import java.util.List;

//理财账单.
public class FinancialBilAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	Context c;
	/**
	 * Shared with the caller; changes made to it appear after notifyDataSetChanged.
	 */
	List<FinancialBilData> data;


	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public FinancialBilAdapter(Context context, List<FinancialBilData> data) {
		inflater = LayoutInflater.from(context);
		c = context;
		this.data = data;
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
			convertView = inflater.inflate(R.layout.item_borrow_bill, null);
			holder.tv_bill_title = (TextView) convertView
					.findViewById(R.id.tv_bill_title);
			holder.tv_yuqi_type = (TextView) convertView
					.findViewById(R.id.tv_yuqi_type);
			holder.tv_normal_type = (TextView) convertView
					.findViewById(R.id.tv_normal_type);
			holder.tv_borrow_num = (TextView) convertView
					.findViewById(R.id.tv_borrow_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_bill_title.setText(data.get(position).getTitle());
		// 逾期类型
		int status = data.get(position).getStatus();
		// Statuses -2, -3, -4 and -6 show the overdue badge. Any other status hides it with GONE,
		// so a recycled row never keeps a badge from an earlier entry.
		if (status == -2 || status == -3 || status == -4 || status == -6) {
			holder.tv_yuqi_type.setText("逾");
			holder.tv_yuqi_type.setVisibility(View.VISIBLE);
		} else {
			holder.tv_yuqi_type.setVisibility(View.GONE);
		}
		// -3 and -4 pass both checks, so such an entry shows the overdue badge and the received
		// label together. -7 shows transferred out, and anything else, such as -2, shows not yet
		// received.
		if (status == -3 ||status == -4 || status == 0) {
			holder.tv_normal_type.setText("已收款");
		} else if (status == -7) {
			holder.tv_normal_type.setText("已转出");
		} else {
			holder.tv_normal_type.setText("未收款");
		}

		// Puts a yuan sign before the amount's own string form.
		holder.tv_borrow_num.setText("￥"+data.get(position).getIncome_amounts().toString());
		return convertView;
	}

	final class ViewHolder {
		public TextView tv_bill_title;
		public TextView tv_yuqi_type;
		public TextView tv_normal_type;
		public TextView tv_borrow_num;
	}
}
