/*
 * Lists investment entries held as maps with fixed string keys, one row each with title, amount,
 * date, HTML-rendered rate, progress bar and two images. Rows are reused through a holder kept in
 * the view's tag. The constructor flag hides or shows the calculator icon on every row. Progress
 * comes from loan_schedule truncated to a whole number, and both images load through ImageManager
 * by URL taken from the map.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanotix.manager.ImageManager;
import com.quanotix.view.CircleImageView;
import com.quanotix.view.NumberProgressBar;
import com.veldeza.xhdc.R;

import java.util.List;
import java.util.Map;

/**
 * 既投资Adapter
 */
public class HomeInvestAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	Context c;
	List<Map<String, Object>> data;
	int flag;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public HomeInvestAdapter(Context context, List<Map<String, Object>> data,
			int flag) {

		inflater = LayoutInflater.from(context);
		c = context;
		this.data = data;
		this.flag = flag;

	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Only the count allows a null list; getItem and getView still index it directly.
		return data == null ? 0 : data.size();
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
		ViewHolder holder;
		// Only a missing row is inflated and looked up; recycled rows bring their holder back
		// through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_invest, null);
			holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
			holder.iv_clac = (ImageView) convertView
					.findViewById(R.id.img_clac);
			holder.img = (CircleImageView) convertView
					.findViewById(R.id.img_head);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_invest_title);
			holder.money = (TextView) convertView
					.findViewById(R.id.tv_invest_money);
			holder.date = (TextView) convertView
					.findViewById(R.id.tv_invest_date);
			holder.img_right = (TextView) convertView
					.findViewById(R.id.img_right);
			holder.invest_progress = (NumberProgressBar) convertView
					.findViewById(R.id.invest_progress);
			holder.rate = (TextView) convertView.findViewById(R.id.tv_invest_rate);
			holder.iv_hot = (TextView) convertView.findViewById(R.id.iv_hot);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Flag 1 hides the calculator icon and any other flag shows it. It is set on every bind
		// because rows are recycled.
		if (flag == 1) {
			holder.iv_clac.setVisibility(View.GONE);
		} else {
			holder.iv_clac.setVisibility(View.VISIBLE);
		}
		Map<String, Object> child = data.get(position);
		int id = (Integer) child.get("resid");
		String reting = child.get("creditRating") + "";

		if (reting.equals("a") || reting.equals("aa") || reting.equals("aaa")
				|| reting.equals("b") || reting.equals("bb")
				|| reting.equals("bbb") || reting.equals("c")) {
			if (reting.equals("bb")) {

			}

		}

		// Each key read below must be present with a non-null value, since it is turned into text
		// with toString.
		holder.title.setText(child.get("title").toString());
		holder.money.setText("￥" + child.get("money").toString());
		holder.date.setText(child.get("date").toString());
		holder.rate.setText(Html.fromHtml(child.get("rate").toString()));
		// Every row shows the badge with the same text.
		holder.iv_hot.setVisibility(View.VISIBLE);
		holder.iv_hot.setText("优");
		String loan_schedule = (child.get("loan_schedule").toString());
		// Parsing as a float and casting truncates toward zero, so 99.9 becomes 99 on both bar and
		// label, while 100 stays 100.
		float floan_schedule = Float.valueOf(loan_schedule);
		int iloan_schedule = (int) floan_schedule;

		holder.invest_progress.setProgress(iloan_schedule);
		holder.img_right.setText(iloan_schedule + "%");
		
		// The head and type images each load from a URL in the map, with the same news-head
		// display options.
		ImageManager.getInstance().displayImage(data.get(position).get("view_head").toString(),
		 			holder.img, ImageManager.getNewsHeadOptions());
		
		ImageManager.getInstance().displayImage(data.get(position).get("imageFilename").toString(),
				holder.iv_type, ImageManager.getNewsHeadOptions());
		return convertView;
	}

	final class ViewHolder {
		public TextView title;
		public TextView money;
		public TextView date;
		public TextView rate;
		public TextView img_right;
		public NumberProgressBar invest_progress;
		public ImageView iv_type;
		public CircleImageView img;
		public ImageView iv_clac;
		public TextView iv_hot;
	}
}
