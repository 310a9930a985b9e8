/*
 * Lists CheckInfo entries as item_check_info rows, each showing the name with a status label, the
 * entry's own status text and an optional expiry date. getView maps the numeric status to a label
 * and hides the date line when the expiry time is zero. Rows are recycled through a ViewHolder
 * tag, so every branch sets both the visibility and the text again.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.CheckInfo;
import com.quanotix.manager.ActivityUtils;
import com.veldeza.xhdc.R;

import java.util.LinkedList;

public class CheckInfoAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	LinkedList<CheckInfo> data;
	Context c;

	public CheckInfoAdapter(Context context,LinkedList<CheckInfo> data) {
		inflater = LayoutInflater.from(context); 
		this.c = context;
		this.data = data;
	}


	@Override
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) { 
			holder = new ViewHolder();  
			convertView = inflater.inflate(R.layout.item_check_info, null);
			holder.title = (TextView) convertView.findViewById(R.id.info_title);
			holder.state = (TextView) convertView.findViewById(R.id.info_state);
			holder.time = (TextView) convertView.findViewById(R.id.info_date);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Status 2 maps to "有效" (valid), 3 maps to "失效" (expired), and any other value maps to
		// "无效" (invalid).
		String status = "";
		if(data.get(position).getStatus() == 2){
			status = "有效";
		}else if(data.get(position).getStatus() == 3){
			status = "失效";
		}else{
			status = "无效";
		}
		// An expiry of 0 hides the date with INVISIBLE, which keeps its layout space. Both
		// branches set visibility because a recycled row may still carry the other state.
		if(data.get(position).getExpiretime() == 0){
			holder.time.setVisibility(View.INVISIBLE);
		}else{
			holder.time.setVisibility(View.VISIBLE);
			// Any non-zero value is formatted by ActivityUtils.getSimpleDate and followed by "到期"
			// (expires).
			String expire_time = ActivityUtils.getSimpleDate(data.get(position).getExpiretime());
			holder.time.setText(expire_time+"到期");
		}
		// For example, a name "Passport" with status 2 shows as "Passport (有效)".
		holder.title.setText(data.get(position).getName()+" (" + status + ")");
		holder.state.setText(data.get(position).getStrStatus());
		return convertView;
	}

	final class ViewHolder{
		public TextView title;
		public TextView state;
		public TextView time;
	}
}
