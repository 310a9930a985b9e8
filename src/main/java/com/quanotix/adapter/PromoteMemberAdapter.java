/*
 * Shows a caller-owned LinkedList of PromoteMember entries as item_promete_member rows, recycling
 * row views through a ViewHolder kept in the view tag. Each row shows the member name, a formatted
 * date and a valid or invalid state. It also shows an HTML-built detail block with the date, the
 * first investment amount and the bonus. The caller changes the list and then calls
 * notifyDataSetChanged.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.PromoteMember;
import com.quanotix.manager.ActivityUtils;
import com.veldeza.xhdc.R;

import java.util.LinkedList;

public class PromoteMemberAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	Context c;
	LinkedList<PromoteMember> data;

	public PromoteMemberAdapter(Context c, LinkedList<PromoteMember> data) {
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
			convertView = inflater.inflate(R.layout.item_promete_member, null);
			holder.expandable_toggle_button = (TextView) convertView
					.findViewById(R.id.expandable_toggle_button);
			holder.tv_member_time = (TextView) convertView
					.findViewById(R.id.tv_member_time);
			holder.tv_promote_type = (TextView) convertView
					.findViewById(R.id.tv_promote_type);
			holder.member_info_tv = (TextView) convertView
					.findViewById(R.id.member_info_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Concatenating with an empty string turns the name into text, so a null name shows as
		// "null" instead of failing.
		holder.expandable_toggle_button.setText(""
				+ data.get(position).getPro_name());
		// The same formatted date fills both the time column and the first line of the detail
		// block.
		String register_time = ActivityUtils.getSimpleDate(data.get(position)
				.getPro_time());
		holder.tv_member_time.setText(register_time);
		// The active flag is compared as text, so only the exact value "true" shows as valid, and
		// every other value shows as invalid.
		if (data.get(position).getIs_active().toString().equals("true")) {
			holder.tv_promote_type.setText(Html.fromHtml("有效"));
		} else {
			holder.tv_promote_type.setText(Html.fromHtml("无效"));
		}
		// Html.fromHtml turns each <br> into a line break, which gives three lines: registration
		// date, first investment and bonus, with both amounts prefixed by the yuan sign.
		holder.member_info_tv.setText(Html.fromHtml("注册时间:" + register_time
				+ "<br>首次投资金额: ￥" + data.get(position).getInvest_amount()
				+ "<br>奖 金: ￥" + data.get(position).getCps_award() + "<br>"));
		return convertView;
	}

	final class ViewHolder {
		/** 会员名 */
		public TextView expandable_toggle_button;
		/** 推广会员的注册时间 */
		public TextView tv_member_time;
		/** 推广状态 推广会员的状态 有效/无效*/
		public TextView tv_promote_type;
		/** 注册时间、首次投资金额、奖金 */
		public TextView member_info_tv;
	}

}
