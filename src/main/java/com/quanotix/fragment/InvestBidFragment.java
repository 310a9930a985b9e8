/*
 * Shows two paged, pull-to-refresh bid lists, switched by a radio group, for the two bid types
 * sent as "type" values "1" and "2". Each list keeps its own data list, adapter, page counter and
 * pair of response listeners. All requests share one queue and one parameter map, and errListen
 * serves both lists. init creates the queue and parameters and then checks the first radio button,
 * which loads that list; pull-down reloads page 1 and pull-up requests the next page. A tapped row
 * opens a detail screen with its borrowId.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.activity.InvestDetailAct;
import com.quanotix.activity.InvestDetailXhAct;
import com.quanotix.adapter.XhInvestAdapter;
import com.quanotix.adapter.ScatteredInvestAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.ScatteredInvest;
import com.quanotix.entity.XhInvest;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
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

/**
 * 投資-投標列表
 */
public class InvestBidFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Static, so every instance shares it; newInstance overwrites it.
	 */
	public static String param = "112";

	private RadioGroup invest_radiogroup;
	private RadioButton invest_radio1;

	public ListView mInvestListView; // 普通标列表
	private XhInvestAdapter xhadapter; // 星合标适配器
	private ArrayList<XhInvest> xhInvestList; // 星合标数据
	private PullToRefreshListView xh_invest_prlv; // 星合标下拉列表

	public ListView xhmInvestListView; // 星合标列表
	private ScatteredInvestAdapter sadapter; // 普通标适配器
	private ArrayList<ScatteredInvest> sInvestList; // 普通标数据
	private PullToRefreshListView sb_invest_prlv; // 普通标下拉列表

	/** 数据网络请求 */
	private RequestQueue queue;
	private Map<String, String> paraMap; // 请求参数

	/**
	 * Last page loaded into the plain list: reset to 1 by a refresh that returns rows and raised
	 * by each load-more that returns rows.
	 */
	private int currPage = 1;
	/**
	 * The same page counter for the other list.
	 */
	private int xhcurrPage = 1;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/** 普通标，星合标类型 */
	private String sb = "1", xh = "2";

	/**
	 * attachToRoot is false because the fragment framework attaches the returned view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_invest_frament, container,
				false);
	}

	@Override
	protected void findViews() {
		super.findViews();

		/** 点击投资，标类 */
		invest_radiogroup = (RadioGroup) fa.findViewById(R.id.invest_radiogroup);
		// Registered before init checks radio1, so that check reaches onCheckedChanged.
		invest_radiogroup.setOnCheckedChangeListener(this);
		invest_radio1 = (RadioButton) fa.findViewById(R.id.invest_radio1);

		/** 普通 */
		sb_invest_prlv = initPullRefresh(
				R.id.sb_invest_prlv, this);
		// getListView styles the inner ListView and returns it; the adapter and item clicks attach
		// to that inner view.
		mInvestListView = getListView(sb_invest_prlv);// 投标列表
		sInvestList = new ArrayList<ScatteredInvest>();
		sadapter = new ScatteredInvestAdapter(fa, sInvestList);
		mInvestListView.setAdapter(sadapter);
		mInvestListView.setOnItemClickListener(this);

		/** 星合标 */
		xh_invest_prlv = initPullRefresh(
				R.id.xh_invest_prlv, this);
		xhmInvestListView = getListView(xh_invest_prlv);// 投标列表
		xhInvestList = new ArrayList<XhInvest>();
		xhadapter = new XhInvestAdapter(fa, xhInvestList);
		xhmInvestListView.setAdapter(xhadapter);
		xhmInvestListView.setOnItemClickListener(this);

	}
	
	@Override
	protected void init() {
		super.init();

		// One queue for every request from both lists; stopped in onDestroyView.
		queue = Volley.newRequestQueue(getActivity());
		// Base parameters; setRequest overwrites the paging and type keys on each call.
		paraMap = DataHandler.getParameters("10");

		// Checking radio1 fires onCheckedChanged, which sends the first request for that tab; this
		// needs queue and paraMap set just above.
		invest_radio1.setChecked(true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		queue.stop();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		switch (id) {
		case R.id.invest_radio1: // 星合标
			// A tab that already has rows is only made visible; only an empty tab sends a request
			// for page 1.
			if (xhInvestList.size() > 0) {

			} else {
				setRequest(1, xh, xhrefreshListen); // 星合标
			}

			// Only one list is visible at a time; the other keeps its rows and page counter.
			sb_invest_prlv.setVisibility(View.GONE);
			xh_invest_prlv.setVisibility(View.VISIBLE);
			break;

		case R.id.invest_radio2: // 普通标
			if (sInvestList.size() > 0) {

			} else {
				setRequest(1, sb, refreshListen); // 普通标
			}

			sb_invest_prlv.setVisibility(View.VISIBLE);
			xh_invest_prlv.setVisibility(View.GONE);
			break;

		}
	}

	/** 刷新请求 */
	private void setRequest(int currPage, String type,
			Response.Listener<JSONObject> listener) {
		// Writes into the shared paraMap, so keys from the previous call are replaced, not merged.
		paraMap.put("maxLevelStr", "-1");
		paraMap.put("minLevelStr", "-1");
		paraMap.put("currPage", currPage + "");
		paraMap.put("type", type);
		paraMap.put("orderType", "0");
		System.out.println("初始化: " + paraMap);
		// The URL is built now, so a request already queued keeps its own page and type even after
		// later calls change paraMap.
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null, listener, errListen);
		queue.add(request);

	}

	/** 下拉刷新 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshView == sb_invest_prlv) {
			setRequest(1, sb, refreshListen);
		} else if (refreshView == xh_invest_prlv) {
			setRequest(1, xh, xhrefreshListen);
		}

	}

	/** 上拉加载更多 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshView == sb_invest_prlv) {
			// Asks for the page after currPage; currPage only advances when that page returns
			// rows. Example: with currPage 1 this requests page 2, and an empty page 2 leaves
			// currPage at 1 and turns off loading more.
			setRequest(currPage + 1, sb, loadMoreListen);
		} else if (refreshView == xh_invest_prlv) {
			setRequest(xhcurrPage + 1, xh, xhloadMoreListen);
		}

	}

	/** 普通标下拉刷新监听 */
	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			System.out.println("普通標： " + jobj);
			if (JSONManager.getError(jobj) == -1) {
				// A refresh turns loading more back on, after an earlier empty page may have
				// turned it off.
				sb_invest_prlv.setHasMoreData(true);
				try {
					int len = jobj.getJSONArray("list").length();
					// A refresh with no rows clears the list, so stale rows are not kept.
					if (len > 0) {
						sInvestList.clear();

						for (int i = 0; i < len; i++) {
							ScatteredInvest invest = JSON.parseObject(jobj.getJSONArray("list")
									.get(i).toString(),
									ScatteredInvest.class);
							// Orders run from 0 to len-1; load-more continues from the current
							// size.
							invest.setOrder(i);
							sInvestList.add(invest);
						}
						// Page 1 is the last loaded page again, so the next pull-up asks for page
						// 2.
						currPage = 1;
						sadapter.notifyDataSetChanged();
						sb_invest_prlv.setLastUpdatedLabel(mDateFormat
								.format(new Date()));
					} else {
						sInvestList.clear();
						sadapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					e.printStackTrace();
					// The adapter is still told to refresh, so it shows whatever the list holds
					// after a partial parse.
					sadapter.notifyDataSetChanged();
				}

			}
			// The header is closed for every response, including one with a non -1 error code.
			sb_invest_prlv.onPullDownRefreshComplete();

		}
	};

	/** 普通标上拉加载回调 */
	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			L.v(response.toString());

			sb_invest_prlv.onPullUpRefreshComplete();
			try {
				if (response.getInt("error") == -1) {
					// A totalNum of 0 or less leaves the list and the has-more state unchanged.
					if (response.getInt("totalNum") > 0) {

						JSONArray jary = response.getJSONArray("list");

						if (jary.length() != 0) {
							int size = sInvestList.size();
							currPage++;
							for (int i = 0; i < jary.length(); i++) {
								ScatteredInvest invest = JSON.parseObject(jary.getJSONObject(i).toString(),
										ScatteredInvest.class);
										// Orders continue from the old size: with 10 rows, the new
										// page's first row gets 10.
										invest.setOrder(size+i);
								sInvestList.add(invest);
							}
							sadapter.notifyDataSetChanged();
						} else {
							// An empty page turns off further pull-up loading until the next
							// refresh.
							sb_invest_prlv.setHasMoreData(false);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				sadapter.notifyDataSetChanged();
			}
			sb_invest_prlv.onPullUpRefreshComplete();

		}
	};

	/** 星合标下拉刷新监听 */
	private Response.Listener<JSONObject> xhrefreshListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			System.out.println("星河標： " + jobj);
			// Same flow as refreshListen, applied to the other list, its adapter and xhcurrPage.
			if (JSONManager.getError(jobj) == -1) {
				xh_invest_prlv.setHasMoreData(true);
				try {
					int len = jobj.getJSONArray("list").length();
					if (len > 0) {
						xhInvestList.clear();

						for (int i = 0; i < len; i++) {
							XhInvest xhinvest = JSON.parseObject(jobj.getJSONArray("list")
									.get(i).toString(),
									XhInvest.class);
							xhinvest.setOrder(i);;
							xhInvestList.add(xhinvest);
						}
						
						xhcurrPage = 1;
						xhadapter.notifyDataSetChanged();
						xh_invest_prlv.setLastUpdatedLabel(mDateFormat
								.format(new Date()));
						
					} else {
						xhInvestList.clear();
						xhadapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					e.printStackTrace();
					xhadapter.notifyDataSetChanged();
				}

			}
			xh_invest_prlv.onPullDownRefreshComplete();

		}
	};

	/** 星合标上拉加载回调 */
	private Response.Listener<JSONObject> xhloadMoreListen = new Response.Listener<JSONObject>() {

		// Same flow as loadMoreListen, applied to the other list and xhcurrPage.
		@Override
		public void onResponse(JSONObject response) {
			Log.i("xinhemore", response.toString());

			try {
				if (response.getInt("error") == -1) {
					if (response.getInt("totalNum") > 0) {

						JSONArray jary = response.getJSONArray("list");

						if (jary.length() != 0) {
							int xhsize = xhInvestList.size();
							xhcurrPage++;
							for (int j = 0; j < jary.length(); j++) {
								XhInvest xhinvest = JSON.parseObject(jary.getJSONObject(j).toString(),
										XhInvest.class);
								xhinvest.setOrder(xhsize+j);
								xhInvestList.add(xhinvest);
							}
							xhadapter.notifyDataSetChanged();
						} else {
							xh_invest_prlv.setHasMoreData(false);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				xhadapter.notifyDataSetChanged();
			}
			xh_invest_prlv.onPullUpRefreshComplete();

		}
	};

	/** 声明请求错误回调事件 */
	private Response.ErrorListener errListen = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Shared by both lists and both directions, so every pull is completed.
			sb_invest_prlv.onPullDownRefreshComplete();
			sb_invest_prlv.onPullUpRefreshComplete();
			xh_invest_prlv.onPullDownRefreshComplete();
			xh_invest_prlv.onPullUpRefreshComplete();
			// Neither list's rows are changed, so data already shown stays after a failed request.
			DataHandler.errorHandler(fa, error);
			System.out.println("getMessage: " + error.getMessage()
					+ "\r\ngetCause " + error.getCause());
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == mInvestListView) {

			Log.i("investdetail", "view..getid" + view.getId() + "  parent.getid "
					+ parent.getId());
			Map<String, Object> map = new HashMap<String, Object>();
			// Uses the adapter-supplied id rather than position, so the lookup is right only where
			// those ids equal indexes into sInvestList.
			map.put("borrowId", sInvestList.get((int) id).getId());
			// Both branches pass "invest" as homeType along with the borrowId.
			map.put("homeType", "invest");
			UIManager.switcher(fa, InvestDetailAct.class, map);

		} else if (parent == xhmInvestListView) {
			
			Map<String, Object> map = new HashMap<String, Object>();
			// The same id lookup as above, into xhInvestList.
			map.put("borrowId", xhInvestList.get((int) id).getId());
			map.put("homeType", "invest");
			UIManager.switcher(fa, InvestDetailXhAct.class, map);

		}

	}

	/**
	 * 定制ListView样式
	 */
	public ListView getListView(PullToRefreshListView pv) {
		ListView mlv = pv.getRefreshableView();
		// Dividers use the R.color.tran colour, 15 pixels high, so rows show as separate blocks.
		mlv.setDivider(new ColorDrawable(this.getResources().getColor(
				R.color.tran)));
		mlv.setDividerHeight(15);
		mlv.setCacheColorHint(Color.rgb(0, 0, 0));
		// The selector gives list rows their pressed look.
		mlv.setSelector(R.drawable.selector_invest_lv_item);
		return mlv;
	}

	/**
	 * 设置借贷标记
	 */		
	public static String newInstance(String value) {
		// Sets the static param shared by all instances and returns the same value.
		param = value;
		return param;
	}


}
