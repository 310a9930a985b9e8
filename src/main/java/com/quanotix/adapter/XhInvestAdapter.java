/*
 * Renders XhInvest rows into view_invest_item with a donut progress bar, a status badge, the
 * title, rate, amount, repayment type and period. The status string chooses the badge text and
 * background. A status of "2" counts as awaiting disbursement only when the schedule reaches 100,
 * and otherwise as fundraising. One DecimalFormat instance formats both the rate and the schedule
 * to one decimal place.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanotix.circle.DonutProgress;
import com.quanotix.entity.XhInvest;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.StringManager;
import com.veldeza.xhdc.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class XhInvestAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private Activity context;
	ArrayList<XhInvest> data;

	public XhInvestAdapter(Activity context, ArrayList<XhInvest> data)
	{
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
	}

	/**
	 * 加载网络图片
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Always prints one decimal and at least one integer digit, so 8 becomes "8.0" and 12.36
	 * becomes "12.4".
	 */
	private DecimalFormat df = new DecimalFormat("###########0.0");

	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Uses the position as the id, so ids do not stay attached to an item when the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		ViewHolder holder;
		// A new row inflates view_invest_item and caches its views in the tag, and a recycled row
		// reads them back.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.view_invest_item, null);
			holder.invest_status = (TextView) convertView.findViewById(R.id.invest_status);
			holder.invest_apr = (TextView) convertView.findViewById(R.id.invest_apr);
			holder.invest_repaydeadline = (TextView) convertView.findViewById(R.id.invest_repaydeadline);
			holder.invest_money = (TextView) convertView.findViewById(R.id.invest_money);
			holder.invest_titile = (TextView) convertView.findViewById(R.id.invest_titile);
			holder.invest_repaytype = (TextView) convertView.findViewById(R.id.invest_repaytype);
			holder.invest_progress = (DonutProgress) convertView.findViewById(R.id.invest_progress);
			holder.invest_chedule = (TextView) convertView.findViewById(R.id.invest_chedule);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		XhInvest child = data.get(position);
		// An integer percentage used for the donut bar and the status check, so a schedule of 100
		// gives s = 100.
		int s = PersonUtils.getSchedule(child.getLoan_schedule());
		holder.invest_progress.setProgress(s);
		// Must come before the plain "2" branch, or a fully funded "2" item would show the
		// fundraising badge instead of the gray one.
		if (child.getStatus().equals("2") && s == 100)
		{
			holder.invest_status.setText("待放款");
			holder.invest_status.setBackgroundResource(R.drawable.invest_detail_status_gray);
		}
		else if (child.getStatus().equals("0"))
		{
			// Codes "0" to "2" get a yellow badge ("0" as under review, "1" and "2" as
			// fundraising), "3" gets gray, and "4", "5" and "12" get red.
			holder.invest_status.setText("审核中");
			holder.invest_status.setBackgroundResource(R.drawable.invest_detail_status_yellow);
		}
		else if (child.getStatus().equals("1"))
		{
			holder.invest_status.setText("筹款中");
			holder.invest_status.setBackgroundResource(R.drawable.invest_detail_status_yellow);
		}
		else if (child.getStatus().equals("2"))
		{
			holder.invest_status.setText("筹款中");
			holder.invest_status.setBackgroundResource(R.drawable.invest_detail_status_yellow);
		}
		else if (child.getStatus().equals("3"))
		{
			holder.invest_status.setText("待放款");
			holder.invest_status.setBackgroundResource(R.drawable.invest_detail_status_gray);
		}
		else if (child.getStatus().equals("4"))
		{
			holder.invest_status.setText("收益中");
			holder.invest_status.setBackgroundResource(R.drawable.invest_detail_status_red);
		}
		else if (child.getStatus().equals("5"))
		{
			holder.invest_status.setText("收益中");
			holder.invest_status.setBackgroundResource(R.drawable.invest_detail_status_red);
		}
		else if (child.getStatus().equals("12"))
		{
			holder.invest_status.setText("收益中");
			// A status matching none of the branches leaves the badge with whatever a recycled
			// view last showed.
			holder.invest_status.setBackgroundResource(R.drawable.invest_detail_status_red);
		}
		holder.invest_titile.setText(child.getTitle());
		// The rate must be a numeric string, because Double.parseDouble runs outside the try
		// below; for example, "10" shows "10.0%".
		holder.invest_apr.setText(df.format(Double.parseDouble(child.getApr())) + "%");
		holder.invest_money.setText(StringManager.parseAmount(child.getAmount()) + "");
		holder.invest_repaytype.setText(child.getRepay_name());
		holder.invest_repaydeadline.setText(child.getPeriod()
				+ PersonUtils.getTimeUnit(child.getPeriod_unit(), inflater.getContext()));
		// Only the schedule formatting is inside the try, and on failure the label keeps its
		// previous text.
		try
		{
			// At 100 the integer is shown, giving "100%" rather than "100.0%".
			if (s == 100)
			{
				holder.invest_chedule.setText(s + "%");
			}
			else
			{
				// Below 100 the raw schedule is formatted, so "37.52" shows "37.5%".
				holder.invest_chedule.setText(df.format(Double.parseDouble(child.getLoan_schedule())) + "%");
			}
		}
		catch (Exception e)
		{

		}
		return convertView;
	}

	final class ViewHolder
	{
		public TextView invest_status;
		public TextView invest_apr;
		public TextView invest_repaydeadline;
		public TextView invest_money;
		public TextView invest_titile;
		public TextView invest_repaytype;
		public DonutProgress invest_progress;
		public TextView invest_chedule;
	}
}
