/*
 * Shows the repayment schedule of one investment as a pull-to-refresh list, in either received or
 * pending mode chosen by the isReceived extra. Pull-down and pull-up both go through sendRequest.
 * Its reply listener parses the page into pageBean and calls dealData. dealData rebuilds
 * detailList, the list the adapter shares, by filtering pageBean.list for the mode, and then
 * numbers the rows. currPage and pageBean.currPage are kept equal and decide which page is asked
 * for.
 */
package com.quanotix.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.MyBaseAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.PageBean;
import com.quanotix.entity.ReceiveDetailBean;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.utils.VUtil;
import com.veldeza.xhdc.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Received Detail Page
 * 
 */
public class ReceivedDetailActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * Collects the server rows across pages; dealData reads its list rather than the raw reply.
	 */
	private PageBean<ReceiveDetailBean> pageBean = new PageBean<ReceiveDetailBean>();
	private PullToRefreshListView pullLv;
	private TextView tvPeriod, tvAmount, tvTime;
	private ReceivedAdapter mAdapter;
	private LayoutInflater mInflater;
	/**
	 * Shared with mAdapter, so it is only cleared and refilled in place, never reassigned.
	 */
	private List<ReceiveDetailBean> detailList = new LinkedList<ReceiveDetailBean>();
	/**
	 * Page the next request asks for, starting at 1; always set together with pageBean.currPage.
	 */
	private int currPage = 1;
	private RequestQueue queue;
	private boolean isReceived;
	private String isReceivedFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_received);
		// Defaults to received mode when the extra is absent; the flag picks the title, the column
		// headers and the filter in dealData.
		isReceived = getIntent().getBooleanExtra("isReceived", true);
		TitleManager.showTitle(fa, isReceived ? "已收明细" : "待收明细", true);

		tvPeriod = (TextView) findViewById(R.id.tv_one);
		tvAmount = (TextView) findViewById(R.id.tv_two);
		tvTime = (TextView) findViewById(R.id.tv_three);
		if (!isReceived) {
			tvPeriod.setText("未收期数");
			tvAmount.setText("未收金额");
			tvTime.setText("未收时间");
		}

		queue = Volley.newRequestQueue(this);
		this.initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		queue.stop();
	}

	void initView() {
		// String form of the mode that dealData compares against; "-1" is also the status a
		// pending row must carry.
		isReceivedFlag = isReceived ? "0" : "-1";
		mInflater = LayoutInflater.from(fa);
		pullLv = (PullToRefreshListView) findViewById(R.id.pullLv);
		pullLv.setOnRefreshListener(this);
		pullLv.setPullLoadEnabled(true);

		ListView lv = pullLv.getRefreshableView();
		lv.setDivider(null);
		// The adapter keeps detailList itself, so dealData's in-place changes plus
		// notifyDataSetChanged are what refresh the rows.
		mAdapter = new ReceivedAdapter(fa, detailList);
		lv.setAdapter(mAdapter);

		pullLv.doPullRefreshing(true, 10);
	}

	/**
	 * Send request to the server to fetch data
	 * */
	void sendRequest(Response.Listener<JSONObject> listener) {
		// First page and later pages use the same parameter set and differ only in currPage, so
		// callers must set it before calling.
		Map<String, String> paramMap = DataHandler
				.getParameters("39");
		paramMap.put("currPage", currPage + "");
		paramMap.put("investId", getIntent().getStringExtra("investId"));
		paramMap.put("user_id", BaseApplication.getInstance().getCurrentUser().getId());
		paramMap.put("bidId", getIntent().getStringExtra("bidId"));
		System.out.println("paramMap: "+paramMap);
		// With a null body Volley sends this as a GET to the built URL; failures go to
		// DataHandler's error listener instead of the listener passed in.
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(paramMap), null, listener,
				DataHandler.getErrorListener(fa));
		queue.add(request);
	}

	/**
	 * Listen refresh operation
	 * */
	private Response.Listener<JSONObject> refreshListener = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			Log.e("ReceivedDetailActivity", "enclosing_method() " + response);
			// An error code of -1 marks success; any other code shows the server message and
			// leaves the list as it was.
			if (JSONManager.getError(response) == -1) {
				pageBean.setPageAndList(response.optJSONObject("list"),
						ReceiveDetailBean.class, "page");
				dealData();
			} else
				ToastManager.showShort(ReceivedDetailActivity.this, JSONManager.getMsg(response));
			// Runs on both outcomes so the pull indicator is finished after either reply.
			pullLv.setPullCompletedAndDate(true);

		}
	};

	/**
	 * Listen load operation
	 * */
	private Response.Listener<JSONObject> loadListener = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			if (JSONManager.getError(response) == -1) {
				pageBean.setPageAndList(response.optJSONObject("list"),
						ReceiveDetailBean.class, "page");
				dealData();
			} else {
				ToastManager.showShort(ReceivedDetailActivity.this, JSONManager.getMsg(response));
				// The page was not loaded, so the next pull-up asks for it again.
				pageBean.currPage = --currPage;
			}
			pullLv.setPullCompletedAndDate(true);
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 1 makes the refresh fetch the first page again; pageBean follows, so the
		// page replaces its list.
		pageBean.currPage = currPage = 1;
		sendRequest(refreshListener);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number goes up before the request is sent; an error reply rolls it back.
		// pageBean follows, so the page is appended to its list.
		pageBean.currPage = ++currPage;
		sendRequest(loadListener);
	}

	/**
	 * After getting detail data then else operate
	 **/
	private void dealData() {
		// Empties the shared list in place; the whole view is rebuilt from pageBean.list on every
		// reply, not just from the new page.
		detailList.removeAll(detailList);
		for (int i = 0; i < pageBean.list.size(); i++) {
			ReceiveDetailBean bean = pageBean.list.get(i);
			// Received mode keeps rows whose real_receive_time has more than one character and
			// flags them received; pending mode keeps rows with status "-1" and a one-character
			// real_receive_time, so a pending-status row that already has a full time is dropped.
			if ("0".equals(isReceivedFlag)) {
				if (bean.real_receive_time.length() > 1) {
					detailList.add(bean);
					bean.isReceived = true;
				}
			} else if ("-1".equals(isReceivedFlag)) {
				if (bean.status.equals(isReceivedFlag)
						&& bean.real_receive_time.length() == 1) {
					detailList.add(bean);
				}
			}
		}

		// Numbers the kept rows from 1 after filtering, so dropped rows leave no gaps: keeping
		// rows 1, 3 and 4 of a page labels them "1", "2", "3".
		for (int i = 0; i < detailList.size(); i++) {
			ReceiveDetailBean bean = detailList.get(i);
			bean.setIndex((i + 1) + "");
		}
		mAdapter.notifyDataSetChanged();
	}

	class ReceivedAdapter extends MyBaseAdapter<ReceiveDetailBean> {

		public ReceivedAdapter(Context context, List<ReceiveDetailBean> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			ViewHolder vh;
			if (cv == null) {
				vh = new ViewHolder();
				// A row is inflated only when no recycled view is given; its LinearLayout is
				// cached in the tag so reuse skips findViewById.
				cv = mInflater.inflate(R.layout.item_finance_detail, null);
				vh.ly = (LinearLayout) cv.findViewById(R.id.ly);
				cv.setTag(vh);
			} else {
				vh = (ViewHolder) cv.getTag();
			}

			ReceiveDetailBean bean = list.get(position);
			// The bean prepares its display fields on every bind, before VUtil.setTextByTag copies
			// them into the row's layout.
			bean.dealData();
			VUtil.setTextByTag(vh.ly, bean);

			return cv;
		}

	}

	static class ViewHolder {
		LinearLayout ly;
	}
}
