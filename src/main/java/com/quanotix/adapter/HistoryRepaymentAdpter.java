/*
 * Lists repayment bill entries from a caller-supplied list, one row each with title, an overdue
 * badge, a status label and the repay amount. Rows are reused through a holder in the view's tag.
 * The badge comes from the entry's overdue flag and the label from its separate repay flag.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.HistoryRepaymentData;
import com.veldeza.xhdc.R;

import java.util.List;

/**
 * 借款账单.
 * 
 */
public class HistoryRepaymentAdpter extends BaseAdapter {

	
	private LayoutInflater inflater;
	Context c;
	/**
	 * Shared with the caller; changes made to it appear after notifyDataSetChanged.
	 */
	List<HistoryRepaymentData> data;


	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public HistoryRepaymentAdpter(Context context, List<HistoryRepaymentData> data) {
		inflater = LayoutInflater.from(context);
		c =  context;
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
			convertView = inflater.inflate(R.layout.item_history_repay, null);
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
		holder.tv_bill_title.setText(data.get(position).getBorrowTitle());
		// 逾期类型
		int isOverdue = data.get(position).getIsOverdue();
		// Overdue values -1, 0, -5 and -7 hide the badge, and any other value, e.g. -2, shows it.
		// The badge is set on every bind so recycled rows do not keep a stale one.
		if (isOverdue == -1||isOverdue == 0||isOverdue == -5||isOverdue == -7) {
			holder.tv_yuqi_type.setVisibility(View.GONE);
		} else {
			holder.tv_yuqi_type.setText("逾");
			holder.tv_yuqi_type.setVisibility(View.VISIBLE);
		}
		// 收款状态
		int isRepay = data.get(position).getIsRepay();
		// -1, -2, -5 and -6 show not yet received and -7 shows transferred. Everything else,
		// including 0, shows received.
		if (isRepay == -1||isRepay == -2||isRepay == -5||isRepay == -6) {//未收款
			holder.tv_normal_type.setText("未收款");
		} else if (isRepay == -7) {
			holder.tv_normal_type.setText("已转让");
		} else {//已收款
			holder.tv_normal_type.setText("已收款");
		}

		// Puts a yuan sign before the repay amount's own string form.
		holder.tv_borrow_num.setText("￥"+data.get(position).getRepayAmount().toString());
		return convertView;
	}

	final class ViewHolder {
		public TextView tv_bill_title;
		public TextView tv_yuqi_type;
		public TextView tv_normal_type;
		public TextView tv_borrow_num;
	}
}
