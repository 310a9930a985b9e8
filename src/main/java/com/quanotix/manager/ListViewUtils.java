/*
 * Applies one shared look to pull-to-refresh lists: app background on the wrapper, white list,
 * item selector, and pull-up loading instead of scroll-to-end loading. It returns the inner list.
 * The plain and expandable variants differ only in divider color and height.
 */
package com.quanotix.manager;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ListView;

import com.quanotix.pulltorefresh.PullToRefreshExListView;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slidingexpand.library.ActionSlideExpandableListView;
import com.veldeza.xhdc.R;

public class ListViewUtils
{
	/**
	 * Holds no state. Every useful member is static.
	 */
	public ListViewUtils()
	{
		super();
	}

	public static ListView getListView(PullToRefreshListView plistView,
			boolean haveDivider, Context ct)
	{
		Resources res = ct.getResources();
		ListView listView = plistView.getRefreshableView();
		plistView.setBackgroundColor(res.getColor(R.color.app_bg));
		//上下拉动效
		plistView.setScrollLoadEnabled(false);
		plistView.setPullLoadEnabled(true);
		listView.setBackgroundColor(res.getColor(android.R.color.white));
		listView.setSelector(R.drawable.selector_lv_item);
		if (haveDivider)//下划线颜色与样式
		{
			// A color resource is used as the divider drawable. The height only applies when
			// haveDivider is true.
			listView.setDivider(res.getDrawable(R.color.divider));
			listView.setDividerHeight(res.getDimensionPixelSize(R.dimen.thinDivider));
		}
		return listView;
	}

	/**
	 * 可展开的列表
	 * **/
	  public static ActionSlideExpandableListView getExListView(
			PullToRefreshExListView plistView, boolean haveDivider, Context ct)
	  {
		  Resources res=ct.getResources();
		  ActionSlideExpandableListView listView=plistView.getRefreshableView();
		  plistView.setBackgroundColor(res.getColor(R.color.app_bg));
		  plistView.setScrollLoadEnabled(false);
		  plistView.setPullLoadEnabled(true);
		  listView.setBackgroundColor(res.getColor(android.R.color.white));
		  listView.setSelector(R.drawable.selector_lv_item);
		  if (haveDivider)
		  {
			// The expandable list uses the app background color and divi_height for dividers,
			// instead of divider and thinDivider.
			listView.setDivider(res.getDrawable(R.color.app_bg));
			listView.setDividerHeight(res.getDimensionPixelSize(R.dimen.divi_height));
		  }
		  return listView;
	  }

}
