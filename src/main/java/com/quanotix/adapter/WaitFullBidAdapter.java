/*
 * Renders WaitFullBidData items as list rows with a title, two count lines, a percent progress
 * figure and an image. Views are looked up once per inflated row and reused through the tag, and
 * each getView call rewrites every field, so a recycled row shows only the current item.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.entity.WaitFullBidData;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.PersonUtils;
import com.veldeza.xhdc.R;

import java.util.List;

public class WaitFullBidAdapter extends BaseAdapter {
	Context c;
	private LayoutInflater inflater;
	List<WaitFullBidData> data;

	public WaitFullBidAdapter(Context context, List<WaitFullBidData> data) {
		inflater = LayoutInflater.from(context);
		c = context;
		this.data = data;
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
			convertView = inflater.inflate(R.layout.item_wait_full_bid, null);
			holder.tv_bid_title = (TextView) convertView
					.findViewById(R.id.tv_bid_title);
			holder.tv_weitijiao = (TextView) convertView
					.findViewById(R.id.tv_weitijiao);
			holder.tv_weitongguo = (TextView) convertView
					.findViewById(R.id.tv_weitongguo);
			holder.waitfullbid_schedule = (TextView) convertView
					.findViewById(R.id.waitfullbid_schedule);
			holder.waitfullbid_type = (ImageView) convertView
					.findViewById(R.id.waitfullbid_type);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		WaitFullBidData child = data.get(position);
		holder.tv_bid_title.setText(child.getTitle());
		// Each count line is a prefix from the string resources with the number appended directly,
		// so no separator is added between them.
		holder.tv_weitijiao.setText(inflater
				.getContext()
				.getString(R.string.waitFull_bid_product_item_count)
				+ child.getProduct_item_count());
		holder.tv_weitongguo.setText(inflater
				.getContext()
				.getString(R.string.waitFull_bid_user_item_count)
				+ child.getUser_item_count());
		// Progress is the raw loan schedule value plus a percent sign, so 45 becomes "45%"; no
		// rounding or range check is applied.
		holder.waitfullbid_schedule.setText(child.getLoan_schedule() + "%");
		// The image file name is turned into a source by PersonUtils.getImgPath and loaded by
		// ImageManager into the row's ImageView with the shared news-head options.
		ImageManager.getInstance().displayImage(
				PersonUtils.getImgPath(child.getImage_filename()),
				holder.waitfullbid_type, ImageManager.getNewsHeadOptions());
		return convertView;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	final class ViewHolder {
		public TextView tv_bid_title;
		public TextView tv_weitijiao;// 未提交
		public TextView tv_weitongguo;// 未通过
		public TextView waitfullbid_schedule;// 投标进度
		public ImageView waitfullbid_type;
	}

}
