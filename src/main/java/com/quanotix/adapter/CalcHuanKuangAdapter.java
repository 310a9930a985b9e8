/*
 * Shows CalcHuanKuanEntity.ChildHuanKuan entries as numbered item_calchuankuang rows, with each
 * entry's getMonPay and getStillPay values passed through one shared DecimalFormat. The list is
 * held by reference, so callers change it in place and then call notifyDataSetChanged. getView
 * reuses recycled rows through a ViewHolder tag.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.CalcHuanKuanEntity;
import com.veldeza.xhdc.R;

import java.text.DecimalFormat;
import java.util.List;

public class CalcHuanKuangAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	List<CalcHuanKuanEntity.ChildHuanKuan> data;
	Context c;
	/**
	 * Sets no minimum digits, allows up to two decimals and adds a literal trailing space:
	 * 1234.567 formats as "1234.57 " and 12.0 as "12 ".
	 */
	private DecimalFormat df = new DecimalFormat("############.## ");//格式化浮点型


	public CalcHuanKuangAdapter(Context context,List<CalcHuanKuanEntity.ChildHuanKuan> data) {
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
			convertView = inflater.inflate(R.layout.item_calchuankuang, null);
			holder.tv_calc_order = (TextView) convertView.findViewById(R.id.tv_calc_order);
			holder.tv_calc_monPay = (TextView) convertView.findViewById(R.id.tv_calc_monPay);
			holder.tv_calc_allPay = (TextView) convertView.findViewById(R.id.tv_calc_allPay);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The integer addition runs before the string concatenation, so position 0 shows "1".
		holder.tv_calc_order.setText(position+1+"");
		holder.tv_calc_monPay.setText(df.format(data.get(position).getMonPay())+"");
		holder.tv_calc_allPay.setText(df.format(data.get(position).getStillPay())+"");
		return convertView;
	}

	final class ViewHolder{
		public TextView tv_calc_order;
		public TextView tv_calc_monPay;
		public TextView tv_calc_allPay;
	}
}
