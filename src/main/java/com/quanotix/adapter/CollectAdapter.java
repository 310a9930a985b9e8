/*
 * Shows CollectionBean entries as item_finance_collection rows with a title, an invest amount and
 * two tappable labels that both open ReceivedDetailActivity. The received label sends isReceived
 * true and the receiving label sends false, each along with the row's investment id and bid id.
 * getView reuses rows through a ViewHolder tag and attaches new listeners on every call, so a
 * recycled row always opens the entry now at its position.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.activity.ReceivedDetailActivity;
import com.quanotix.entity.CollectionBean;
import com.veldeza.xhdc.R;

import java.util.ArrayList;

public class CollectAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	ArrayList<CollectionBean> data;
	/**
	 * act and context hold the same Activity. act is used to start the detail screen, so the
	 * adapter needs an Activity rather than just any Context.
	 */
	Activity act;
	private Activity context;

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public CollectAdapter(Activity context, ArrayList<CollectionBean> data) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.context = context;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_finance_collection,
					null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.invest_amount = (TextView) convertView
					.findViewById(R.id.invest_amount);
			holder.tvReceived = (TextView) convertView
					.findViewById(R.id.tvReceived);
			holder.tvReceiving = (TextView) convertView
					.findViewById(R.id.tvReceiving);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Captured when the row is bound; the listeners below read its ids when they are tapped.
		final CollectionBean child = data.get(position);
		holder.tvTitle.setText(child.getTitle());
		holder.invest_amount.setText(child.getInvest_amount());
		// Replaced on every bind, because a recycled row would otherwise keep the previous entry's
		// listener.
		holder.tvReceived.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Writes the position to standard output before navigating.
				System.out.println("当前第几个标" + position);
				Intent it = new Intent(act, ReceivedDetailActivity.class);
				// isReceived is the only extra that differs from the receiving label's listener
				// below, which passes false.
				it.putExtra("isReceived", true);
				it.putExtra("investId", child.getId());
				it.putExtra("bidId", child.getBid_id());
				act.startActivity(it);
			}
		});
		holder.tvReceiving.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				System.out.println("当前第几个标" + position);
				Intent it = new Intent(act, ReceivedDetailActivity.class);
				it.putExtra("isReceived", false);
				it.putExtra("investId", child.getId());
				it.putExtra("bidId", child.getBid_id());
				act.startActivity(it);
			}
		});
		return convertView;
	}

	final class ViewHolder {
		public TextView tvTitle;
		public TextView invest_amount;
		public TextView tvReceived;
		public TextView tvReceiving;
	}
}
