/*
 * Binds NewsDetail items to item_news rows: the title, the content rendered from HTML, a relative
 * time from Utils.parseTimeApart, a read count and a head image. clear, addAll and getData work
 * directly on the list passed to the constructor. None of them notify the view, so callers call
 * notifyDataSetChanged after changing the data.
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
import com.quanotix.entity.NewsDetail;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.Utils;
import com.veldeza.xhdc.R;

import java.util.List;

/**
 * 资讯Adapter
 */
public class NewsAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private Context c;
	private List<NewsDetail> data;

	public NewsAdapter(Context context, List<NewsDetail> data)
	{
		this.inflater = LayoutInflater.from(context);
		this.c = context;
		this.data = data;
	}

	/**
	 * 加载网络图片
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Empties the list passed to the constructor, because the adapter holds that same object.
	 */
	public void clear()
	{
		data.clear();
	}

	/**
	 * Appends to the end, so a later page of news follows the items already shown.
	 */
	public void addAll(List<NewsDetail> list)
	{
		data.addAll(list);
	}

	/**
	 * Returns the list itself, not a copy, so changes made through it show up in the adapter.
	 */
	public List<NewsDetail> getData()
	{
		return data;
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public NewsDetail getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Uses the news item's own id, so a click handler gets the article id directly.
		return data.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_news, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img_news_head);
			holder.title = (TextView) convertView.findViewById(R.id.tv_news_title);
			holder.info = (TextView) convertView.findViewById(R.id.tv_news_info);
			holder.time = (TextView) convertView.findViewById(R.id.tv_news_time);
			holder.clicknum = (TextView) convertView.findViewById(R.id.tv_news_clicknum);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		NewsDetail news = data.get(position);
		holder.title.setText(news.getTitle());
		// Html.fromHtml turns the content's markup into styled text, so tags are not shown as raw
		// characters.
		holder.info.setText(Html.fromHtml(news.getContent()));
		holder.time.setText(Utils.parseTimeApart(news.getMillTime(), true));
		// The read count is shown after the fixed label "阅读次数：".
		holder.clicknum.setText("阅读次数：" + news.getRead_count());
		// Loaded through ImageManager after the text is set, with the URL built from the stored
		// filename.
		ImageManager.getInstance().displayImage(Utils.getImageUrl(news.getImage_filename()),
				holder.img, ImageManager.getNewsHeadOptions());
		return convertView;
	}

	final class ViewHolder
	{
		public ImageView img;
		public TextView title;
		public TextView info;
		public TextView time;
		public TextView clicknum;
	}
}
