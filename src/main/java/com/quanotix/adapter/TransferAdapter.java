/*
 * Lists debt-right transfers from a linked list the caller owns. Each row shows the title and
 * transfer reason, plus three amounts formatted by StringManager.parseAmount with a yuan sign:
 * invested amount, transfer price and current highest bid. A badge appears only for quality debts.
 * The time left until the end time is shown in its largest nonzero unit, or as the overdue text.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.DebtRight;
import com.quanotix.manager.StringManager;
import com.veldeza.xhdc.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

public class TransferAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	LinkedList<DebtRight> data;
	Context c;


	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public TransferAdapter(Context context, LinkedList<DebtRight> data){
		inflater = LayoutInflater.from(context);
		c = context;
		// Held by reference; the caller changes the list and then notifies.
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
		// Ids come from each DebtRight, not from the row position.
		return data.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_tranfer, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_transfer_title);
			holder.info  = (TextView) convertView.findViewById(R.id.tv_transfer_info);
			holder.time  = (TextView) convertView.findViewById(R.id.tv_transfer_time);
			holder.principal_money = (TextView) convertView.findViewById(R.id.tv_transfer_principal_money);
			holder.auction_money   = (TextView) convertView.findViewById(R.id.tv_transfer_auction_money);
			holder.now_money   = (TextView) convertView.findViewById(R.id.transfer_now_money);
			holder.talent      = (TextView) convertView.findViewById(R.id.talent);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(data.get(position).getTitle()+"");
		holder.info.setText(data.get(position).getTransfer_reason()+"");
		holder.principal_money.setText("￥"+StringManager.parseAmount(data.get(position).getDebt_amount()));//投资金额
		holder.auction_money.setText("￥"+StringManager.parseAmount(data.get(position).getTransfer_price()));//转让价格
		holder.now_money.setText("￥"+StringManager.parseAmount(data.get(position).getMax_price()));//当前最高出价
		// GONE also removes the badge's space from the layout.
		holder.talent.setVisibility(data.get(position).isIs_quality_debt()?View.VISIBLE:View.GONE);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		//显示剩余时间(天/小时/分钟)
		Date endDate = null;
		// A missing end time is shown as overdue.
		if(data.get(position).getEnd_time()==null){
			holder.time.setText(inflater.getContext().getString(R.string.overdue));
		}else {
			endDate = new Date(data.get(position).getEnd_time().getTime());
			Calendar cal = Calendar.getInstance();
			Date currentDate = new Date();
			cal.setTime(currentDate);
			currentDate = cal.getTime();
			cal.setTime(endDate);
			endDate = cal.getTime();
			// Converts milliseconds to whole seconds, with the cast dropping any fraction. For
			// 90,061,000 ms this gives 90061 s, which is 1 day, 1501 % 60 = 1 minute and 25 % 24 =
			// 1 hour.
			long time = (long)((endDate.getTime() - currentDate.getTime()) * 0.001);
			long day = time/(60 * 60 * 24);
			long minute = (time/60) % 60;
			long hour = (time/60 /60) % 24;
			// Only the largest nonzero unit is shown, so the example above reads 1 followed by the
			// day string. A past end time makes every value zero or negative, and under a minute
			// left gives 0 minutes; both fall through to overdue.
			if(day > 0) {
				// The number and the unit text are joined with no space.
				holder.time.setText(day + inflater.getContext().getString(R.string.day));
			} else if (hour > 0){
				holder.time.setText(hour + inflater.getContext().getString(R.string.hour));
			} else if (minute > 0){
				holder.time.setText(minute + inflater.getContext().getString(R.string.minute));
			} else {
				holder.time.setText(inflater.getContext().getString(R.string.overdue));
			}
		}
		return convertView;
	}

	final class ViewHolder{
		public  TextView info = null;
		public  TextView title = null;
		public  TextView time  = null;
		public  TextView principal_money = null;//投资金额
		public  TextView auction_money   = null;//转让价格
		public  TextView now_money       = null;//当前最高出价
		public  TextView talent          = null;
	}

}
