/*
 * Shows the current user's list of items waiting to be fully bid in a pull-to-refresh XListView,
 * loaded with Volley using DataHandler's parameter set "41". A refresh asks for page 1, and
 * refreshListen clears the list on success; load more asks for currPage + 1, and loadMoreListen
 * advances currPage only when the reply has items. Both replies go to dataHandler, which appends
 * parsed items and turns on load more. Tapping an item opens InvestDetailAct with its bid id as
 * borrowId.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.WaitFullBidAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.WaitFullBidData;
import com.quanotix.manager.ConstantManager;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.view.XListView;
import com.veldeza.xhdc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitFullBidActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private String TAG = "WaitFullBidActivity";
	private List<WaitFullBidData> mData;
	private WaitFullBidAdapter mAdapter;
	private XListView mListView;
	private Map<String, String> paraMap;
	private RequestQueue queue;
	/**
	 * Last page loaded; starts at 1 and is reset to 1 by a successful refresh.
	 */
	private int currPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_waitfullbid);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.waitFull_bid_title, true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void init() {
		// Builds the request state and list, then issues the first page-1 request through the
		// refresh path.
		super.init();
		// One parameter map is reused for every request; setRequest overwrites currPage and id
		// each time.
		paraMap = DataHandler.getParameters("41");
		queue = Volley.newRequestQueue(this);
		mData = new ArrayList<WaitFullBidData>();
		mAdapter = new WaitFullBidAdapter(this, mData);
		mListView = (XListView) findViewById(R.id.lv_waitfullbid_list);
		mListView.setAdapter(mAdapter);
		// Load more stays off until a reply reports totalNum of at least SINGLEPAGE_LENGTH; once
		// turned on, nothing in this class turns it off again.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		setRequest(1, refreshListen);
	}

	private void setRequest(int currPage, Response.Listener<JSONObject> listener) {
		paraMap.put("currPage", currPage + "");
		paraMap.put("id", ((BaseApplication) getApplication()).getCurrentUser()
				.getId());

		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null, listener,
				DataHandler.getErrorListener(this, mListView));
		queue.add(request);
	}

	private void dataHandler(JSONObject jobj) {
		// Error -2 means the login expired and opens a login dialog, any other code except -1
		// shows the server message, and -1 is success.
		if (JSONManager.getError(jobj) == -2) {
			UIManager.getLoginDialog(this, R.string.please_login_expired);
		} else if (JSONManager.getError(jobj) != -1) {
			Toast.makeText(this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG)
					.show();
		} else {
			int totalNum = JSONManager.getInt(jobj, "totalNum");

			if ((JSONManager.getError(jobj) == -1)
					&& (totalNum > 0)) {
				try {
					JSONArray jArr;
					jobj.getJSONArray("list").length();
					jArr = jobj.getJSONArray("list");
					// Each element is parsed with fastjson into WaitFullBidData; a JSONException
					// stops parsing and keeps the items already added.
					for (int i = 0; i < jArr.length(); i++) {
						mData.add(JSON.parseObject(jArr.get(i).toString(),
								WaitFullBidData.class));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			mAdapter.notifyDataSetChanged();

			// A successful reply with totalNum 0 shows an empty-list toast.
			if (totalNum == 0) {
				Toast.makeText(this, getString(R.string.tv_empty_info),
						Toast.LENGTH_LONG).show();
			}
			if (totalNum >= ConstantManager.SINGLEPAGE_LENGTH) {
				mListView.setPullLoadEnable(true);
			}
		}
	}

	// 下拉刷新数据
	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			Log.i(TAG, jobj.toString());
			// The list is cleared only on success, so a failed refresh keeps the old rows.
			if (JSONManager.getError(jobj) == -1) {
				mData.clear();
				currPage = 1;
				mListView.setRefreshTime("最近更新于："
						+ (new SimpleDateFormat("MM-dd HH:mm"))
								.format(new Date()));
			}
			dataHandler(jobj);

			mListView.stopRefresh();
		}
	};
	// 加载更多数据
	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			if (JSONManager.getError(jobj) == -1
					&& JSONManager.getInt(jobj, "totalNum") > 0) {
				// Example: with currPage 1, load more asks for page 2, and a successful reply with
				// items makes currPage 2.
				currPage++;
			}
			dataHandler(jobj);
			mListView.stopLoadMore();
		}
	};

	@Override
	public void onRefresh() {
		setRequest(1, refreshListen);
	}

	@Override
	public void onLoadMore() {
		setRequest(currPage + 1, loadMoreListen);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Map<String, Object> p = new HashMap<String, Object>();
		// Opens the detail screen with the tapped item's bid_id as borrowId.
		p.put("borrowId", mData.get((int) id).getBid_id());
		UIManager.switcher(this, InvestDetailAct.class, p);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the request queue created in init.
		queue.stop();
	}
}
