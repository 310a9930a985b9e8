/*
 * Binds a LinkedList of AuditBid entries to item_call_bid rows; each row shows a title, the loan
 * schedule as a percentage, two counts of materials and a small image. getView recycles row views
 * through a ViewHolder tag and fetches each entry with data.get(position). On a LinkedList that
 * lookup walks the list, so its cost grows with the position. The list is held by reference, so
 * callers update it and then call notifyDataSetChanged.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.entity.AuditBid;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.PersonUtils;
import com.veldeza.xhdc.R;

import java.util.LinkedList;

public class CallBidAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	LinkedList<AuditBid> data;
	Context c;

	public CallBidAdapter(Context context,LinkedList<AuditBid> data) {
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
			convertView = inflater.inflate(R.layout.item_call_bid, null);
			holder.tv_bid_title = (TextView) convertView.findViewById(R.id.tv_bid_title);
			holder.tv_weitijiao = (TextView) convertView.findViewById(R.id.tv_weitijiao);
			holder.tv_weitongguo = (TextView) convertView.findViewById(R.id.tv_weitongguo);
			holder.img_jindu = (TextView) convertView.findViewById(R.id.img_jindu);
			holder.audit_img = (ImageView) convertView.findViewById(R.id.audit_img);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_bid_title.setText(data.get(position).getTitle());
		// A percent sign is appended to getLoan_schedule, so 45 becomes "45%".
		holder.img_jindu.setText(data.get(position).getLoan_schedule()+"%");
		// The two labels read "materials required" and "materials approved", followed by the
		// counts from getProduct_item_count and getUser_item_count_true.
		holder.tv_weitijiao.setText("须提交资料:  "+data.get(position).getProduct_item_count());
		holder.tv_weitongguo.setText("已通过资料:  "+data.get(position).getUser_item_count_true());
		// PersonUtils.getImgPath turns the small image file name into a path, and the shared
		// ImageManager loads it into audit_img using the news-head display options.
		ImageManager.getInstance().displayImage(PersonUtils.getImgPath(data.get(position).getSmall_image_filename()), holder.audit_img,ImageManager.getNewsHeadOptions());
		return convertView;
	}

	final class ViewHolder{
		public TextView tv_bid_title;
		public TextView tv_weitijiao;
		public TextView tv_weitongguo;
		public TextView img_jindu;
		public ImageView audit_img;
	}
}
