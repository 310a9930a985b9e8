/*
 * Renders collected borrow items from the caller's list into the mycolletion_borrow layout,
 * caching the row's views in a ViewHolder tag. Each row shows two images loaded through
 * ImageManager with URLs built by Utils.getImageUrl, then the title, the amount formatted by
 * StringManager, the period with its unit, the rate and an item-count ratio. Row ids come from
 * each entity's own id rather than from its position.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.engine.MyColleBorrowEnty;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.Utils;
import com.veldeza.xhdc.R;

import java.util.List;

/**
 * Binds rows of collected borrow items. The flag is stored and not read.
 */
public class MyBorrowAdp extends BaseAdapter
{
	private LayoutInflater inflater;
	private Activity context;
	private List<MyColleBorrowEnty> data;

	public MyBorrowAdp(Activity context, List<MyColleBorrowEnty> data, int flag)
	{
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
		this.flag = flag;
	}

	int flag;

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public MyColleBorrowEnty getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Returns the entity's id, so a click handler receives the item's id rather than its
		// position.
		return getItem(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mycolletion_borrow, null);
			holder.type = (ImageView) convertView.findViewById(R.id.iv_type);
			holder.creditLevel = (ImageView) convertView.findViewById(R.id.credit_level);
			holder.title = (TextView) convertView.findViewById(R.id.tv_invest_title);
			holder.money = (TextView) convertView.findViewById(R.id.tv_invest_money);
			holder.date = (TextView) convertView.findViewById(R.id.tv_invest_date);
			holder.rate = (TextView) convertView.findViewById(R.id.tv_invest_rate);
			holder.stuff = (TextView) convertView.findViewById(R.id.tv_invest_stuff);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		MyColleBorrowEnty child = data.get(position);
		// For a null entry the view is returned without rebinding, so a recycled view keeps the
		// previous row's content.
		if (child != null)
		{
			// Requires a non-null credit level on every non-null entry, because getImageFilename
			// is called on it directly.
			String url = child.getCreditLevel().getImageFilename();
			ImageManager.getInstance().displayImage(Utils.getImageUrl(url), holder.creditLevel,
					ImageManager.getViewsHeadOptions());
			ImageManager.getInstance().displayImage(
					Utils.getImageUrl(child.getSmall_image_filename()), holder.type,
					ImageManager.getViewsHeadOptions());
			holder.title.setText(child.getTitle());
			holder.money.setText("￥" + StringManager.parseAmount(child.getAmount()));
			holder.date.setText(child.getPeriod()
					+ PersonUtils.getTimeUnit(child.getPeriod_unit(), context));
			holder.rate.setText(child.getApr() + "%");
			// Shows the user's item count over the product's item count, for example "2/5".
			holder.stuff.setText(child.getUser_item_count_true() + "/"
					+ child.getProduct_item_count());
		}
		return convertView;
	}

	final class ViewHolder
	{
		// 标题前标识
		public ImageView type;
		// 荣誉等级
		public ImageView creditLevel;
		// 标题
		public TextView title;
		// 借款金额
		public TextView money;
		// 借款期限
		public TextView date;
		// 年化收益率
		public TextView rate;
		/**
		 * Holds that count ratio.
		 */
		public TextView stuff;
	}
}
