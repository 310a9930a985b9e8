/*
 * Lists debt rights that are being transferred, from a LinkedList the caller owns. Each row shows
 * the title, reason, remaining time, principal, transfer price, current highest offer and a badge
 * for quality debt. getItemId returns the debt right's id, and getTransferId returns its transfer
 * id, so a click handler can choose which one to pass on. The remaining time is worked out when
 * the row is bound, so it changes only when the row is bound again.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.MyDebtRight;
import com.quanotix.manager.Utils;
import com.veldeza.xhdc.R;

import java.util.LinkedList;

public class MyDebtAdp extends BaseAdapter {
	private LayoutInflater inflater;
	LinkedList<MyDebtRight> data;
	Context c;

	public MyDebtAdp(Context context, LinkedList<MyDebtRight> data) {
		this.inflater = LayoutInflater.from(context);
		this.c = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public MyDebtRight getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return data.get(position).getId();
	}

	/**
	 * Lets callers get the transfer id of a row, which is separate from the id that getItemId
	 * returns.
	 */
	public long getTransferId(int position) {
		return data.get(position).getInvest_transfer_id();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates item_tranfer and caches its seven TextViews in the tag, and a
		// recycled row reuses them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_tranfer, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_transfer_title);
			holder.info = (TextView) convertView
					.findViewById(R.id.tv_transfer_info);
			holder.time = (TextView) convertView
					.findViewById(R.id.tv_transfer_time);
			holder.principal_money = (TextView) convertView
					.findViewById(R.id.tv_transfer_principal_money);
			holder.auction_money = (TextView) convertView
					.findViewById(R.id.tv_transfer_auction_money);
			holder.now_money = (TextView) convertView
					.findViewById(R.id.transfer_now_money);
			holder.talent = (TextView) convertView.findViewById(R.id.talent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// String.valueOf turns a null title into the text "null" instead of throwing.
		holder.title.setText(new StringBuilder(String.valueOf(data
				.get(position).getTransfer_title())).toString());
		holder.info.setText(new StringBuilder(String.valueOf(data.get(position)
				.getTransfer_reason())).toString());
		// Milliseconds left until the end time, negative once that time has passed; for example,
		// an end time two hours from now gives 7,200,000. The end time must be non-null.
		long tm = data.get(position).getEnd_time().getTime()
				- System.currentTimeMillis();
		// Utils.parseDate gets the remaining time and the label "已过期".
		holder.time.setText(Utils.parseDate(tm, "已过期"));
		// The amounts are shown with the "￥" prefix in their default string form, without further
		// formatting.
		holder.principal_money.setText("￥"
				+ data.get(position).getDebt_amount());
		holder.auction_money
				.setText("￥" + data.get(position).getTransfer_price());
		holder.now_money.setText("￥"
				+ data.get(position).getMax_offer_price());
		// Set both ways so a recycled row does not keep the previous row's badge.
		holder.talent
				.setVisibility(data.get(position).isIs_quality_debt() ? View.VISIBLE
						: View.GONE);
		return convertView;
	}

	final class ViewHolder {
		// 转让中债权标题
		public TextView title;
		// 转让中债券相关介绍
		public TextView info;
		// 转让中剩余时间
		public TextView time;
		// 转让中本金金额
		public TextView principal_money;
		// 转让中拍卖价格
		public TextView auction_money;
		// 转让中拍卖现价
		public TextView now_money;
		// 转让中优质债券标示
		public TextView talent;
	}
}
