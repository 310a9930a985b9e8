/*
 * Binds a list of WaitFullBean records to ListView rows, each showing a title, two amounts and a
 * status label. getView inflates a row once and keeps its four TextViews in a ViewHolder stored as
 * the view tag, so recycled rows skip findViewById; the caller owns the list and calls
 * notifyDataSetChanged after changing it.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.WaitFullBean;
import com.veldeza.xhdc.R;

import java.util.ArrayList;

public class WaitFullAdapter extends BaseAdapter {
	private Activity context;
	private LayoutInflater inflater;
	/**
	 * Only the reference is stored, so changes the caller makes to this list appear once
	 * notifyDataSetChanged is called.
	 */
	ArrayList<WaitFullBean> data ;// datas
	public WaitFullAdapter(Activity c,ArrayList<WaitFullBean> data) {
		inflater = LayoutInflater.from(c);
		context = c;
		this.data= data;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_finance_waitfull, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.bid_amount = (TextView) convertView.findViewById(R.id.bid_amount);
			holder.invest_amount = (TextView) convertView.findViewById(R.id.invest_amount);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
			convertView.setTag(holder);
		} else {
			
			holder = (ViewHolder) convertView.getTag();
			
		}
		WaitFullBean child = data.get(position);
		holder.tvTitle.setText(child.getTitle());
		holder.bid_amount.setText(child.getBid_amount());
		holder.invest_amount.setText(child.getInvest_amount());
		try {
			// Status arrives as a string; a null or non-numeric value throws here, and the catch
			// logs it and leaves tvStatus with the text it already held.
			Integer statusInt = Integer.valueOf(child.getStatus());
			String statusText="";
			// Codes 1 to 3 share one label, 4 and 5 each have their own, any negative code has
			// another, and 0 or anything above 5 sets an empty label.
			if (statusInt == 1 || statusInt == 2 || statusInt == 3) {
				statusText="借款中";
			} else if (statusInt == 4) {
				statusText="还款中";
			} else if (statusInt == 5) {
				statusText="已完成";
			}else if(statusInt<0){
				statusText="流标";
			}
			holder.tvStatus.setText(statusText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	final class ViewHolder {
		public TextView tvTitle;
		public TextView bid_amount;//投标金额
		public TextView invest_amount;//已投金额
		public TextView tvStatus;
		
	}

}
