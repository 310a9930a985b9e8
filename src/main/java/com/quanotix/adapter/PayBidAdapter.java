/*
 * Binds a LinkedList of PayBid records to rows of the item_pay_bid layout; the constructor keeps
 * the caller's list reference, so the caller owns the list. getView reuses a recycled row through
 * the ViewHolder kept in its tag. It then fills the row with the title, a fixed status label, the
 * formatted amount, the period, a repayment date and an image loaded through ImageManager. After
 * changing the list, the caller must call notifyDataSetChanged so the list redraws.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.entity.PayBid;
import com.quanotix.manager.ActivityUtils;
import com.quanotix.manager.ImageManager;
import com.veldeza.xhdc.R;

import java.text.DecimalFormat;
import java.util.LinkedList;

/**
 *@Description:还款中借款列表
 */
public class PayBidAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	Context c;
	LinkedList<PayBid> data;

	public PayBidAdapter(Context c, LinkedList<PayBid> data) {
		inflater = LayoutInflater.from(c);
		this.c = c;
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
		// The row id is just the position, so ids shift whenever items are inserted or removed.
		return position;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The pattern has no required fraction digits, so whole amounts print without a point and
		// up to eleven fraction digits can show. The trailing space is a literal suffix, so 1500.5
		// prints as "1500.5 " before the yuan sign is prepended below.
		DecimalFormat df = new DecimalFormat("############.########### ");
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_pay_bid, null);
			holder.tv_paybid_title = (TextView) convertView
					.findViewById(R.id.tv_paybid_title);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			holder.tv_qishu = (TextView) convertView.findViewById(R.id.tv_qishu);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			holder.paybid_img = (ImageView) convertView
					.findViewById(R.id.paybid_img);
			// The holder is stored on the view so a recycled row skips these findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_paybid_title.setText(data.get(position).getTitle()
				.toString());
		holder.tv_type.setText("还款中");
		holder.tv_money.setText("￥" + df.format(data.get(position).getAmount()));
		holder.tv_qishu.setText(data.get(position).getPeriod());
		String repay_time = "";
		// A repayment time of zero is treated as unset, which leaves only the label with an empty
		// date instead of formatting time zero.
		if (data.get(position).getMent_time() != 0) {
			repay_time = ActivityUtils.getChineseDate(data.get(position)
					.getMent_time());
		}
		holder.tv_time.setText("还款日期:  " + repay_time);
		ImageManager.getInstance().displayImage(data.get(position).getSmall_image_filename(),
				holder.paybid_img, ImageManager.getNewsHeadOptions());
		return convertView;
	}

	final class ViewHolder { // 记录
		/** 名称 类型 金额 期数 还款日期*/
		public TextView tv_paybid_title;
		public TextView tv_type;
		public TextView tv_money;
		public TextView tv_qishu;
		public TextView tv_time;
		public ImageView paybid_img;
	}

}
