/*
 * Builds the home screen: a pull-to-refresh scroll view holding an ad carousel and two bid lists,
 * all filled from one JSON request. onActivityCreated runs initView and then initData, which
 * creates the shared request queue and parameters. After that, onResume, onHiddenChanged(false),
 * pull-down and the load box click each call requestData. successLisen rebuilds the carousel
 * adapter and both list adapters from the response and reveals the layout; errListen marks the
 * load box failed. isManually is set by a pull-down, blocks a second pull until the request ends,
 * and makes a success show an "updated" toast.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.activity.InvestSanBiaoDetails;
import com.quanotix.activity.InvestXingHeDetails;
import com.quanotix.adapter.HomeBidAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.DataService;
import com.quanotix.entity.NewsAds;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.Utils;
import com.quanotix.pagerindicator.AutoLoopViewPager;
import com.quanotix.pagerindicator.CirclePageIndicator;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshScrollView;
import com.quanotix.slidingmenu.lib.ui.SlidingActivity;
import com.quanotix.view.ListViewForScrollView;
import com.quanotix.view.LoadStatusBox;
import com.veldeza.xhdc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONObject;

/**
 * 首頁
 */
@SuppressLint("SimpleDateFormat")
public class HomeFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private PullToRefreshScrollView mainLayout; // 可下拉刷新的滚动分页

	public boolean isManually; // 是否手动刷新
	private ArrayList<NewsAds> newsAds; // 輪播廣告
	private HomeBidAdapter xhAdapter, sbAdapter; // 理財，房貸適配器
	private ListViewForScrollView home_xh_list, home_sb_list; // 理財,房貸

	List<Map<String, Object>> xhData, sbData; // 理財，房貸數據

	/** 數據網絡請求 */
	private RequestQueue queue;
	private Map<String, String> paraMap; // 请求参数
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private LoadStatusBox loadbox;
	private AutoLoopViewPager loopView; // 轮播图

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to container
		// itself.
		return inflater.inflate(R.layout.layout_home_container, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initView must run first: initData calls loadbox.loading(), and loadbox is only looked up
		// in initView.
		initView();
		initData();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the dispatchers of the queue created in initData once the views this fragment
		// updates are gone.
		queue.stop();
	}

	@Override
	public void onResume() {
		super.onResume();
		DataHandler.homeUpdate = false;
		// Every resume reloads the home data, so returning to this screen refreshes the carousel
		// and lists.
		requestData();
	}

	/**
	 * 初始化试图
	 */
	void initView() {
		mainLayout = (PullToRefreshScrollView) fa
				.findViewById(R.id.home_container);
		// The layout stays hidden until the first successful response makes it visible.
		mainLayout.setVisibility(View.INVISIBLE);
		mainLayout.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		mainLayout
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// A pull while a manual refresh is still pending is ignored; both
						// listeners clear isManually again.
						if (!isManually) {
							isManually = true;
							requestData();
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

					}
				});

		// The content layout is inflated into the scroll view before the lists and load box are
		// looked up, so those findViewById calls find it.
		View.inflate(fa, R.layout.view_home_frament,
				mainLayout.getRefreshableView());
		home_xh_list = (ListViewForScrollView) fa
				.findViewById(R.id.home_xh_list);
		home_sb_list = (ListViewForScrollView) fa
				.findViewById(R.id.home_sb_list);
		home_xh_list.setOnItemClickListener(this);
		home_sb_list.setOnItemClickListener(this);
		loadbox = (LoadStatusBox) fa.findViewById(R.id.loadStatusBox);
		loadbox.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		newsAds = new ArrayList<>();

		// Built once here and reused unchanged by every requestData call.
		paraMap = DataHandler.getParameters("122");
		queue = Volley.newRequestQueue(fa);
		loadbox.loading();
	}

	@Override
	public void onClick(View v) {
		// Every click checks connectivity first; without it only a toast is shown.
		if (!DataHandler.isNetworkConnected(fa)) {
			ToastManager.showShort(fa, "请检查网络连接");
		} else {
			switch (v.getId()) {
			case R.id.loadStatusBox: // the load box's retry (and its first loading()) sends the request
				requestData();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 请求首页数据
	 */
	public void requestData() {
		// 无网络，提示网络连接
		if (!DataHandler.isNetworkConnected(fa)) {
			// Without a network nothing is queued, so the flag and pull header are reset here
			// instead of in errListen.
			isManually = false;
			// false keeps the last-updated label, because no new data arrived.
			resetPullDownView(false);
			loadbox.failed();
			ToastManager.showShort(fa, "请检查网络连接");
		} else { // 有网络
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(paraMap), null, successLisen,
					errListen);
			queue.add(request);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads when the fragment is shown again after being hidden.
		if (!hidden) {
			requestData();
		}
	}

	/**
	 * 声明请求成功回调事件
	 */
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			System.out.println("首頁數據： " + response);
			try {
				// An "error" of -1 is the only case treated as success; any other value, and any
				// exception from a missing key or bad JSON, goes through errListen as a generic
				// VolleyError.
				if (response.getInt("error") == -1) {
					// 轮播图片
					newsAds.clear();// 清空数组集合
					// newsAds now points to the list parsed from "homeAds", each element mapped to
					// NewsAds; the carousel adapter below uses this new list.
					newsAds = (ArrayList<NewsAds>) JSON.parseArray(response
							.getJSONArray("homeAds").toString(), NewsAds.class);
					loopView = (AutoLoopViewPager) fa
							.findViewById(R.id.autoLoop);
					// A new adapter is built on every success, so the carousel always shows the
					// latest ads.
					LocalAdp localAdp = new LocalAdp(fa, newsAds);
					loopView.setAdapter(localAdp);
					loopView.setBoundaryCaching(true);
					loopView.setAutoScrollDurationFactor(10);// 滚动时间时长
					// Interval in milliseconds, so each ad stays for 3 seconds.
					loopView.setInterval(3000);// 轮播时间
					loopView.startAutoScroll();
					CirclePageIndicator indy = (CirclePageIndicator) fa
							.findViewById(R.id.indy);
					// The indicator is bound to the pager so its dots follow the current ad.
					indy.setViewPager(loopView);
					indy.requestLayout();
					((SlidingActivity) fa).getSlidingMenu().addIgnoredView(loopView);
					// 理财标所有的数据
					xhData = DataService.getHomeXHBidData(response.toString());
					// Each list gets a new adapter over freshly parsed rows, so onItemClick's
					// xhData and sbData lookups match the rows on screen.
					xhAdapter = new HomeBidAdapter(fa, xhData, 1);
					home_xh_list.setAdapter(xhAdapter);
					// 房贷标
					sbData = DataService.getHomeSBBidData(response.toString());
					sbAdapter = new HomeBidAdapter(fa, sbData, 2);
					home_sb_list.setAdapter(sbAdapter);

					loadbox.success();
					// This first reveals the layout that initView left invisible.
					mainLayout.setVisibility(View.VISIBLE);
					resetPullDownView(true);
					// The toast is shown only for pull-down refreshes, not for resume or load box
					// requests.
					if (isManually) {
						isManually = false;
						Toast.makeText(fa, "已更新至最新数据", Toast.LENGTH_SHORT).show();
					}
				} else {
					// A server error code follows the same failure path as a network error.
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
				}
			} catch (Exception e) {
				 e.printStackTrace();
				 errListen.onErrorResponse(new VolleyError("请求出现错误"));
			}
		}
	};

	/**
	 * 声明请求错误回调事件
	 */
	private Response.ErrorListener errListen = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Marks the load box failed, lets a new pull start, closes the header without a new
			// time, then hands the error to DataHandler.errorHandler.
			loadbox.failed();
			isManually = false;
			resetPullDownView(false);
			DataHandler.errorHandler(fa, error);
		}
	};

	/**
	 * 重置下拉刷新视图
	 */
	private void resetPullDownView(boolean updateTime) {
		// Always closes the pull-down header; the label is only touched when updateTime is true.
		mainLayout.onPullDownRefreshComplete();

		if (updateTime) {
			// Update the LastUpdatedLabel
			mainLayout.setLastUpdatedLabel(mDateFormat.format(new Date()));
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!DataHandler.isNetworkConnected(fa)) {
			ToastManager.showShort(fa, "请检查网络连接");
		} else {
			// Any click not from home_xh_list is treated as coming from home_sb_list.
			if (parent == home_xh_list) {
				// 理财
				Map<String, Object> map = new HashMap<String, Object>();
				// Precondition: xhData has a row at this position with a non-null "id", or this
				// throws.
				map.put("borrowId", xhData.get(position).get("id").toString());
				UIManager.switcher(fa, InvestXingHeDetails.class, map);
			} else {
				// 房贷
				Map<String, Object> map = new HashMap<String, Object>();
				// Same precondition as above, for sbData.
				map.put("borrowId", sbData.get(position).get("id").toString());
				UIManager.switcher(fa, InvestSanBiaoDetails.class, map);
			}
		}
	}

	/**
	 * Pages the carousel over the ad list, keeping pages removed by the pager in a queue and
	 * reusing them.
	 */
	static class LocalAdp extends PagerAdapter {
		/**
		 * Next view id for a newly inflated page: the first gets 100, the next 101, and so on.
		 */
		private int count = 100;

		List<NewsAds> data;

		private LayoutInflater lay;

		/**
		 * Pages handed back by destroyItem wait here until instantiateItem reuses them.
		 */
		private Queue<View> views = new LinkedList<View>();

		Context context;

		LocalAdp(Context ctx, List<NewsAds> news) {
			this.data = news;
			this.lay = LayoutInflater.from(ctx);
			this.context = ctx;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity works because instantiateItem returns the page view itself as the key
			// object.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// A recycled page is used when one is queued; otherwise a new one is inflated and
			// given the next id.
			View mage = views.poll();
			if (mage == null) {
				mage = lay.inflate(R.layout.news_gallery_page, null);
				mage.setId(count++);
			}

			ImageView iv = (ImageView) mage.findViewById(R.id.mage);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The click uses the position captured for this page; an empty or null
					// describe value makes the tap do nothing.
					if(!TextUtils.isEmpty(data.get(position).getDescribe()))
					{
						UIManager.switchToWebView(context,
								data.get(position).getDescribe(), data.get(position).getTitle());
					}
				}
			});
			// The image is loaded again each time, because a reused page still holds its previous
			// ad's image.
			ImageManager.getInstance().displayImage(
					Utils.getImageUrl(data.get(position).getImage_filename()),
					iv, ImageManager.getViewsHeadOptions());
			container.addView(mage);
			return mage;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View mage = (View) object;
			// The page is queued for reuse before it leaves the container.
			views.add(mage);
			Log.d("** des", mage.getId() + "  id" + " size" + " " + views.size());
			container.removeView(mage);
		}
	}

}
