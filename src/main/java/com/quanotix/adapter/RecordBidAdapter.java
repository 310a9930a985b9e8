/*
 * Lists investment records from a caller-supplied List of BidRecordsData in item_recrods_bid rows,
 * reusing views through a tagged ViewHolder. Each row shows the invested amount and a
 * transfer-state label that a numeric status selects from string resources. It also shows the
 * record number and a time formatted to the minute. Callers change the list and then call
 * notifyDataSetChanged.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.BidRecordsData;
import com.veldeza.xhdc.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 *@Description:投资管理-投资记录
 */
public class RecordBidAdapter extends BaseAdapter {
	Context c;
	/** 数据源 */
	List<BidRecordsData> data;
	private LayoutInflater inflater;

	public RecordBidAdapter(Context c, List<BidRecordsData> data) {
		this.c = c;
		this.data = data;
		inflater = LayoutInflater.from(c);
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
		// The row id is the position, so ids are not stable when the list changes.
		return position;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_recrods_bid, null);
			holder.recrods_bid_title = (TextView) convertView
					.findViewById(R.id.recrods_bid_title);
			holder.recrods_bid_type = (TextView) convertView
					.findViewById(R.id.recrods_bid_type);
			holder.recrods_bid_num = (TextView) convertView
					.findViewById(R.id.recrods_bid_num);
			holder.recrods_bid_date = (TextView) convertView
					.findViewById(R.id.recrods_bid_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 金额
		holder.recrods_bid_title.setText("￥"
				+ data.get(position).getInvest_amount());
		// Statuses -1, 0 and 1 each select their own string resource. Any other value sets no
		// text, so a recycled row keeps the label of the item it showed before.
		int transfer_status = data.get(position).getTransfer_status();
		// This check stands apart from the 0/1 chain below, but the values cannot overlap, so at
		// most one label is set per row.
		if (transfer_status == -1) {
			holder.recrods_bid_type.setText(inflater.getContext().getText(
					R.string.records_bill_status_transfer));
		}
		if (transfer_status == 0) {
			holder.recrods_bid_type.setText(inflater.getContext().getText(
					R.string.records_bill_status_normal));
		} else if (transfer_status == 1) {
			holder.recrods_bid_type.setText(inflater.getContext().getText(
					R.string.records_bill_status_transfer_ing));
		}
		holder.recrods_bid_num.setText(data.get(position).getNo());
		// A new formatter is built for each row and uses the device's default time zone. For
		// example, a record at half past two in the afternoon shows as the date followed by
		// "14:30".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// The record's time object is reduced to its millisecond value and wrapped in a
		// java.util.Date for SimpleDateFormat.
		String time = sdf.format(new Date(data.get(position).getTime()
				.getTime()));
		holder.recrods_bid_date.setText(time);
		return convertView;
	}

	final class ViewHolder { // 记录
		/** 投资标题 金额 */
		public TextView recrods_bid_title;
		/** 转让状态 */
		public TextView recrods_bid_type;
		/** num */
		public TextView recrods_bid_num;
		public TextView recrods_bid_date;
	}
}
