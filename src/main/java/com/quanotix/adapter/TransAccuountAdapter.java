/*
 * Lists finance transfer records from a list the caller owns. Each row shows the title, the
 * amount, the amount still to receive and a status label derived from a numeric status code. Rows
 * reuse inflated views through ViewHolder tags.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.FinanceTransferBean;
import com.veldeza.xhdc.R;

import java.util.ArrayList;

/**
 * 金融产品
 */
public class TransAccuountAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	ArrayList<FinanceTransferBean> data;
	Activity act;
	private Activity context;


	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public TransAccuountAdapter(Activity context, 
			ArrayList<FinanceTransferBean> data){
		inflater = LayoutInflater.from(context);
		this.context = context;
		// The list is held by reference, so the caller changes it and then calls
		// notifyDataSetChanged.
		this.data = data;
		this.act = context;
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
		// Ids are row positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) { 
		ViewHolder holder;
		if(convertView ==null){
			holder =new ViewHolder();
			convertView = inflater.inflate(R.layout.item_finance_transfer, null);
			holder.tvTitle =(TextView) convertView.findViewById(R.id.tvTitle);
			holder.amount =(TextView) convertView.findViewById(R.id.amount);
			holder.remain_received_amount =(TextView) convertView.findViewById(R.id.remain_received_amount);
			holder.tvStatus =(TextView) convertView.findViewById(R.id.tvStatus);
			convertView.setTag(holder);
		}else{
			holder =(ViewHolder) convertView.getTag();
		}
		FinanceTransferBean child =data.get(position);
		holder.tvTitle.setText(child.getTitle());
		holder.amount.setText(child.getAmount());
		holder.remain_received_amount.setText(child.getRemain_received_amount());
		
		try {
			// Codes not matched below, such as 5 or -4, keep the placeholder "--".
			String statusStr = "--";
			// A status that does not parse as an integer throws here, the catch prints the stack
			// trace, and setText is skipped, so the view keeps its previous text.
			Integer status =Integer.valueOf(child.getStatus());
			// -1 means not approved; -2, -3 and -5 mean failed; 0 means under review; 1 and 2 mean
			// being transferred; 3 means transferred; 4 means awaiting confirmation.
			if(status==-1)
			statusStr = "未通过";
			else if(status==-2||status==-3||status==-5)
			statusStr = "失败";
			else if(status==0)
			statusStr = "审核中";
			else if(status==1 || status==2)
			statusStr = "转让中";
			else if(status ==3 )
			statusStr = "已转让";
			else if(status ==4)
			statusStr = "待确认";			
			holder.tvStatus.setText(statusStr);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	final class ViewHolder{
		public  TextView tvTitle, tvStatus;
		public TextView amount,remain_received_amount;
	}

}
