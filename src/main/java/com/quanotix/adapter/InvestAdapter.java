/*
 * Renders investment product rows from a list the caller supplies, held by reference rather than
 * copied. Each row shows the title, amount, period with its unit, annual rate, a hot badge and two
 * images loaded through the ImageManager singleton. A percentage from PersonUtils.getSchedule
 * drives both a label and a progress bar. When flag is not 1, a calculator icon is shown. Tapping
 * it packs the row's loan terms into a map and opens CalcRateActivity through UIManager.switcher.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanotix.activity.CalcRateActivity;
import com.quanotix.entity.Invest;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.UIManager;
import com.quanotix.view.CircleImageView;
import com.quanotix.view.NumberProgressBar;
import com.veldeza.xhdc.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private Activity context;
	/**
	 * Same list object the caller passed in, so the caller's later changes appear once
	 * notifyDataSetChanged is called.
	 */
	List<Invest> data;
	/**
	 * The value 1 hides the calculator icon on every row, and any other value shows it.
	 */
	int flag;

	public InvestAdapter(Activity context, List<Invest> data, int flag)
	{
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
		this.flag = flag;
	}

	/**
	 * 加载网络图片
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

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
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_invest, null);
			holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
			holder.iv_clac = (ImageView) convertView.findViewById(R.id.img_clac);
			holder.img = (CircleImageView) convertView.findViewById(R.id.img_head);
			holder.iv_hot = (TextView) convertView.findViewById(R.id.iv_hot);
			// The badge background and text are the same for every row, so they are set once at
			// inflation, and only the visibility is set on each bind.
			holder.iv_hot.setBackgroundResource(R.drawable.red_circle);
			holder.iv_hot.setText(R.string.invest_hot);
			holder.img_right = (TextView) convertView.findViewById(R.id.img_right);
			holder.title = (TextView) convertView.findViewById(R.id.tv_invest_title);
			holder.money = (TextView) convertView.findViewById(R.id.tv_invest_money);
			holder.date = (TextView) convertView.findViewById(R.id.tv_invest_date);
			// rate and apr are looked up by the same id, so they refer to one TextView, and only
			// apr is written below.
			holder.rate = (TextView) convertView.findViewById(R.id.tv_invest_rate);
			holder.apr = (TextView) convertView.findViewById(R.id.tv_invest_rate);
			holder.probar = (NumberProgressBar) convertView.findViewById(R.id.invest_progress);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on both branches because a recycled view may come from a row bound under the other
		// setting.
		if (flag == 1)
		{
			holder.iv_clac.setVisibility(View.GONE);
		}
		else
		{
			holder.iv_clac.setVisibility(View.VISIBLE);
		}
		// Set again on each bind so the listener holds this row's position, and it reads data at
		// click time, so it uses whatever item sits at that position when the tap happens.
		holder.iv_clac.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Invest child = data.get(position);
				Map<String, Object> p = new HashMap<String, Object>();
				// The amount goes into the map as a string, while the other terms go in as their
				// getters return them.
				p.put("amount", child.getAmount() + "");
				p.put("apr", child.getApr());
				p.put("periodUnit", child.getPeriod_unit());
				p.put("deadline", child.getPeriod());
				p.put("repayType", child.getRepayment_type_id());
				p.put("bonus_type", child.getBonus_type());
				p.put("bonus", child.getBonus());
				p.put("award_scale", child.getAward_scale());
				UIManager.switcher(context, CalcRateActivity.class, p);
			}
		});
		Invest child = data.get(position);
		ImageManager.getInstance().displayImage(PersonUtils.getImgPath(child.getBid_image_filename()), holder.img,
				ImageManager.getNewsHeadOptions());
		// A missing credit level passes an empty filename to PersonUtils.getImgPath instead of
		// dereferencing null.
		ImageManager.getInstance().displayImage(
				PersonUtils.getImgPath(child.getCreditLevel() == null ? "" : child.getCreditLevel()
						.getImage_filename()), holder.iv_type, ImageManager.getViewsHeadOptions());
		// Set both ways so a recycled view does not keep the previous row's badge.
		holder.iv_hot.setVisibility(child.getIs_hot() ? View.VISIBLE : View.GONE);
		holder.title.setText(child.getTitle());
		holder.money.setText("￥" + StringManager.parseAmount(child.getAmount()));
		holder.date.setText(child.getPeriod()
				+ PersonUtils.getTimeUnit(child.getPeriod_unit(), inflater.getContext()));
		holder.apr.setText(child.getApr() + "%");
		// One integer percentage feeds both the text and the bar, so a schedule that converts to
		// 45 shows "45%" and sets the bar to 45.
		int s = PersonUtils.getSchedule(child.getLoan_schedule());
		holder.img_right.setText(s + "%");
		holder.probar.setProgress(s);
		return convertView;
	}

	final class ViewHolder
	{
		public ImageView iv_type;
		public CircleImageView img;
		public TextView iv_hot;
		public TextView img_right;
		public TextView money;
		public TextView date;
		public TextView rate;
		public TextView apr;
		public ImageView iv_clac;
		private NumberProgressBar probar;
		public TextView title;
	}
}
