/*
 * Shows a pull-to-refresh list of investment items fetched with Volley. Each server reply carries
 * two arrays, list1 and list2, which are kept in separate lists and joined into xhInvestListTotal,
 * the list the adapter draws. Page 1 is requested with xhrefreshListen on resume, when the
 * fragment is unhidden and on pull-down, and that reply rebuilds everything. Pull-up asks for
 * currPage + 1 with xhloadMoreListen, which appends. Both listeners and errListen end the pull
 * animation, and a tap opens one of two detail screens chosen by the tapped item's products fund
 * id.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.activity.InvestSanBiaoDetails;
import com.quanotix.activity.InvestXingHeDetails;
import com.quanotix.adapter.XhInvestAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.XhInvest;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.veldeza.xhdc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//投资列表
public class InvestListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	// list1、list2 及合并后的数据集合
	private ArrayList<XhInvest> xhInvestList1;
	private ArrayList<XhInvest> xhInvestList2;
	/**
	 * Only this list is handed to the adapter, so it must be rebuilt from list1 then list2 after
	 * either of those changes, and list1 items always come first.
	 */
	private ArrayList<XhInvest> xhInvestListTotal;
	private XhInvestAdapter xhadapter;
	// 请求队列
	private RequestQueue queue;
	// 参数map
	private Map<String, String> paraMap;
	private PullToRefreshListView xh_invest_prlv;
	public ListView xhmInvestListView;

	/**
	 * Formats the last-updated label as month-day hour:minute; the lint suppression covers
	 * building the format without an explicit locale.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * Last page merged in. It is reset to 1 by every successful refresh and advanced only when a
	 * load-more reply adds at least one item. For example, after a refresh pull-up asks for page
	 * 2, and if page 2 adds items the next pull-up asks for page 3.
	 */
	private int currPage = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.invest_list_view, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the shared homeUpdateXh flag, then reloads page 1 each time the fragment resumes.
		DataHandler.homeUpdateXh = false;
		setRequest(1,xhrefreshListen);
	}

	@Override
	protected void init() {
		super.init();
		queue = Volley.newRequestQueue(getActivity());
		// setRequest rewrites this single map's entries in place before every request, so refresh
		// and load-more requests share the same map.
		paraMap = DataHandler.getParameters("10");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the queue created in init once the view is gone.
		queue.stop();
	}

	@Override
	protected void findViews() {
		super.findViews();
		
		xh_invest_prlv = initPullRefresh(R.id.xh_invest_prlv, this);
		xhmInvestListView = getListView(xh_invest_prlv);
		xhInvestListTotal = new ArrayList<XhInvest>();
		xhInvestList1 = new ArrayList<XhInvest>();
		xhInvestList2 = new ArrayList<XhInvest>();
		// The adapter holds xhInvestListTotal itself, so the listeners change that list in place
		// and call notifyDataSetChanged instead of replacing it.
		xhadapter = new XhInvestAdapter(fa, xhInvestListTotal);
		xhmInvestListView.setAdapter(xhadapter);
		xhmInvestListView.setOnItemClickListener(this);
	}
	
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		
		@Override
		public void onErrorResponse(VolleyError error) {
			// Ends the pull animation so the list can be pulled again; the lists keep whatever
			// they showed before the failed request.
			xh_invest_prlv.setPullCompletedAndDate(true);
			DataHandler.errorHandler(fa, error);
			System.out.println("getMessage: " + error.getMessage()
					+ "\r\ngetCause " + error.getCause());
		}
	};
	
	private Response.Listener<JSONObject> xhrefreshListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			System.out.println("投资列表"+jobj.toString());
			
			// Only an error code of -1 leads to the lists being replaced; any other code leaves
			// them as they were and only stops the pull animation.
			if (JSONManager.getError(jobj) == -1) {
				xhInvestListTotal.clear();
				xhInvestList1.clear();
				xhInvestList2.clear();
				// A successful refresh restarts paging at page 1 and turns pull-up back on, which
				// an empty load-more page may have turned off.
				currPage = 1;
				xh_invest_prlv.setHasMoreData(true);
				try{
					int len = jobj.getJSONArray("list1").length();
					int len2 = jobj.getJSONArray("list2").length();
					if(len>0){
						for (int i = 0; i < len; i++) {
							System.out.println("list1 "+jobj.getJSONArray("list1").get(i).toString());
							XhInvest xhinvest = JSON.parseObject(jobj
									.getJSONArray("list1").get(i).toString(),XhInvest.class);
							// Order is the item's index within its own array, so list1 and list2
							// each number from 0.
							xhinvest.setOrder(i);
							xhInvestList1.add(xhinvest);
						}
					}
					if(len2>0){
						for (int i = 0; i < len2; i++) {
							System.out.println("list2 "+jobj.getJSONArray("list2").get(i).toString());
							XhInvest xhinvest = JSON.parseObject(jobj
									.getJSONArray("list2").get(i).toString(),XhInvest.class);
							xhinvest.setOrder(i);
							xhInvestList2.add(xhinvest);
						}
					}
					if(len>0 || len2>0){
						xhInvestListTotal.addAll(xhInvestList1);
						xhInvestListTotal.addAll(xhInvestList2);
						xhadapter.notifyDataSetChanged();
						xh_invest_prlv.setLastUpdatedLabel(mDateFormat
								.format(new Date()));
					}else{
						// Neither array had items, so the list is shown empty and the last-updated
						// label is left unchanged.
						xhInvestListTotal.clear();
						xhadapter.notifyDataSetChanged();
					}
				}catch (Exception e) {
					e.printStackTrace();
					// xhInvestListTotal is still empty here because it is filled only after both
					// loops finish, so a parse failure shows an empty list.
					xhadapter.notifyDataSetChanged();
				}
			}
			xh_invest_prlv.setPullCompletedAndDate(true);
		}

	};

	private Response.Listener<JSONObject> xhloadMoreListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			Log.i("xinhemore", response.toString());
			try {
				// The error code is read directly here; a missing key throws into the catch and
				// leaves the lists untouched.
				if (response.getInt("error") == -1) {
					// A totalNum of zero or less skips everything, so the page counter and the
					// has-more flag stay unchanged.
					if(response.getInt("totalNum")>0){
						JSONArray jary = response.getJSONArray("list1");
						JSONArray jary2 = response.getJSONArray("list2");
						if (jary.length() > 0){
							int xhsize = xhInvestList1.size();
							for (int i = 0; i < jary.length(); i++) {
								XhInvest xhinvest = JSON.parseObject(jary
										.getJSONObject(i).toString(), XhInvest.class);
								// Orders continue from the current list size. With 10 items
								// already in list1 and 5 new ones, the new items get orders 10 to
								// 14.
								xhinvest.setOrder(xhsize+i);
								xhInvestList1.add(xhinvest);
							}
						}
						if(jary2.length()>0){
							int xhsize2 = xhInvestList2.size();
							for (int j = 0; j < jary2.length(); j++) {
								XhInvest xhinvest = JSON.parseObject(jary2
										.getJSONObject(j).toString(), XhInvest.class);
								xhinvest.setOrder(xhsize2+j);
								xhInvestList2.add(xhinvest);
							}
						}
						
						if(jary.length()>0 || jary2.length()>0){
							// Total is rebuilt from both lists rather than appended to, so all
							// list1 items stay ahead of all list2 items after every page.
							xhInvestListTotal.clear();
							xhInvestListTotal.addAll(xhInvestList1);
							xhInvestListTotal.addAll(xhInvestList2);
							
							currPage++;
							xhadapter.notifyDataSetChanged();
						}else{
							// An empty page turns pull-up loading off until the next successful
							// refresh turns it back on.
							xh_invest_prlv.setHasMoreData(false);
						}
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			xh_invest_prlv.setPullCompletedAndDate(true);
		}
	};

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			setRequest(1,xhrefreshListen);
		}
	}

	/**
	 * The parameter currPage shadows the field and is only the page to request; the field is
	 * changed by the listeners. This method uses paraMap, queue and xh_invest_prlv, so init and
	 * findViews must already have run.
	 */
	private void setRequest(int currPage,Response.Listener<JSONObject> listener) {
		paraMap.put("maxLevelStr", "-1");
		paraMap.put("minLevelStr", "-1");
		paraMap.put("type", "1");
		paraMap.put("orderType", "0");
		paraMap.put("currPage", currPage+"");
		if (!DataHandler.isNetworkConnected(fa)) {
			ToastManager.showShort(fa, "请检查网络连接");
			// Without a network nothing is sent, so the pull animation is ended here because no
			// listener will run.
			xh_invest_prlv.setPullCompletedAndDate(true);
		} else {
			// A null body makes this a GET to the URL that DataHandler.getBuildUrl builds from the
			// map; the chosen listener decides whether the reply replaces or extends the list.
			JsonObjectRequest request = new JsonObjectRequest(DataHandler
					.getBuildUrl(paraMap), null, listener, errListen);
			queue.add(request);
		}
	}

	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		setRequest(1,xhrefreshListen);
	}

	// 上拉加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		setRequest(currPage + 1,xhloadMoreListen);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//判断网络
		if (!DataHandler.isNetworkConnected(fa)) {
			ToastManager.showShort(fa, "请检查网络连接");
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("borrowId", xhInvestListTotal.get((int) id).getId());
			map.put("homeType", "invest");
			//判断id
			if (xhInvestListTotal.get((int)position).getProducts_fund_id() > 0) {
				UIManager.switcher(fa, InvestXingHeDetails.class, map);
			} else {
				UIManager.switcher(fa, InvestSanBiaoDetails.class, map);
			}
		}
	}

	// ListView的一些基础设置
	public ListView getListView(PullToRefreshListView pv) {
		ListView mlv = pv.getRefreshableView();
		mlv.setDivider(new ColorDrawable(this.getResources().getColor(
				R.color.app_bg)));
		// The divider height is in pixels, drawn in the app_bg colour.
		mlv.setDividerHeight(15);
		mlv.setCacheColorHint(Color.rgb(0, 0, 0));
		mlv.setSelector(R.drawable.selector_invest_lv_item);
		return mlv;
	}

}
