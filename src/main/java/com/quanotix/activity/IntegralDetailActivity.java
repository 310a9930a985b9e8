/*
 * Shows a paged, pull-to-refresh list of score records of one of five kinds, chosen by the "INDEX"
 * intent extra. onCreate builds an adapter over a shared list and starts a refresh. The refresh
 * callbacks set the refresh flag and page number, then requestData sends a list request whose
 * reply arrives at the handler. The handler parses the reply into the entity class picked by the
 * same index, replaces or extends the shared list, and stops paging once the total count is
 * reached. The adapter casts each item by that index to fill its row.
 */
package com.quanotix.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.LendIntegral;
import com.quanotix.entity.OverdueIntegral;
import com.quanotix.entity.RepayIntegral;
import com.quanotix.entity.ReviewIntegral;
import com.quanotix.entity.TenderIntegral;
import com.quanotix.manager.ListViewUtils;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.Utils;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.veldeza.xhdc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

	private RequestQueue queue;
	private PullToRefreshListView plist;
	private IntegralAdapter adapter;
	/**
	 * The same list object is given to the adapter, so the handler's changes show after
	 * notifyDataSetChanged.
	 */
	private List data;
	/**
	 * Picks the title, the entity class, the request code offset and the adapter's row layout, so
	 * it must stay within 0..4.
	 */
	private int index;
	/**
	 * True for a pull-down (replace the list), false for a pull-up (append to it).
	 */
	private boolean refresh;
	/**
	 * Next page to request; reset to 1 on pull-down and advanced after each non-empty reply.
	 */
	private int page = 1;
	/**
	 * Order must match the adapter's switch cases 0..4, since both are indexed by index.
	 */
	private Class[] integrals;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		index = getIntent().getIntExtra("INDEX", 0);
		String[] titles = getResources().getStringArray(R.array.integral_list);
		setContentView(R.layout.activity_title_pullablelist);
		TitleManager.showTitle(this, null, titles[index], true, 0, R.string.tv_back, 0);
		data = new ArrayList();
		adapter = new IntegralAdapter(this, index, data);
		plist = (PullToRefreshListView) findViewById(R.id.pull_list);
		plist.setOnRefreshListener(this);
		ListView blist = ListViewUtils.getListView(plist, true, this);
		blist.setAdapter(adapter);
		queue = Volley.newRequestQueue(this);
		// Set before the refresh below starts, because the handler reads integrals when the reply
		// comes.
		integrals = new Class[] { ReviewIntegral.class, RepayIntegral.class,
				LendIntegral.class, TenderIntegral.class, OverdueIntegral.class };
		plist.doPullRefreshing(false, 0);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only code 200 is parsed; any other message just ends the refresh indicators below.
			if (msg.what == 200) {
				try {
					JSONObject jo = ((JSONObject) msg.obj).getJSONObject("list");
					int totalN = jo.getInt("totalCount");
					// Clearing happens only after the "list" object parses, so a malformed
					// pull-down reply keeps the old rows.
					if (refresh) {
						data.clear();
					}
					if (totalN > 0) {
						data.addAll(JSON.parseArray(jo.getJSONArray("page").toString(), integrals[index]));
						// The page only advances when the total is positive, so an empty result
						// asks for the same page again.
						page++;
						plist.setLastUpdatedLabel(Utils.getCurDate());
					}
					adapter.notifyDataSetChanged();
					// Example: totalCount 25 with pages of 10, 10 and 5 gives a size of 25, which
					// stops further pull-up loading; a total of 0 with an empty list also stops
					// it.
					if (totalN <= data.size()) {
						plist.setHasMoreData(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Both indicators are ended on every message, success or not, so whichever pull
			// started is released.
			plist.onPullDownRefreshComplete();
			plist.onPullUpRefreshComplete();
		};
	};

	private void requestData(int index) {
		// The request code is 115 plus the index, so index 3 sends "118".
		Map<String, String> mp = DataHandler.getParameters((115 + index) + "");
		mp.put("id", ComAsk.getUser(this).getId() + "");
		mp.put("currPage", page + "");
		DataHandler.sendListRequest(queue, mp, this, handler);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down restarts from page 1 and marks the reply to replace the list.
		refresh = true;
		page = 1;
		requestData(index);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-up keeps the page the handler already advanced, so the next page is appended.
		refresh = false;
		requestData(index);
	}

	private class IntegralAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater layout;
		private List data;
		private SimpleDateFormat format;
		private int index;

		public IntegralAdapter(Context mContext, int mIndex, List item) {
			index = mIndex;
			context = mContext;
			layout = LayoutInflater.from(context);
			data = item;
			// Dates are shown as month and day only.
			format = new SimpleDateFormat("MM-dd");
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
			ViewHolder vh;
			if (convertView == null) {
				convertView = layout.inflate(R.layout.list_integral, null);
				vh = new ViewHolder();
				vh.toptext = (TextView) convertView.findViewById(R.id.top_text);
				vh.text1 = (TextView) convertView.findViewById(R.id.one);
				vh.text2 = (TextView) convertView.findViewById(R.id.two);
				vh.text3 = (TextView) convertView.findViewById(R.id.three);
				vh.date = (TextView) convertView.findViewById(R.id.date);
				vh.circleTop = (TextView) convertView.findViewById(R.id.circle1);
				vh.circleRight = (TextView) convertView.findViewById(R.id.circle2);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Every row in one adapter shares the same index, so these settings stay the same on
			// recycled views.
			if (index > 0) {
				vh.circleRight.setVisibility(View.VISIBLE);
				vh.text1.setText(getString(R.string.bianhao));
			}
			// The third text shows for indexes 1, 3 and 4; case 2 hides it.
			if (index != 0 && index != 2) {
				vh.text3.setVisibility(View.VISIBLE);
			}
			Object obj = data.get(position);
			String dateText = "";
			// Each case casts to the class at integrals[index]; a different pairing would throw
			// ClassCastException.
			switch (index) {
			case 0:
				ReviewIntegral review = (ReviewIntegral) obj;
				vh.circleTop.setVisibility(View.VISIBLE);
				vh.circleTop.setText("+" + review.getScore());
				vh.toptext.setText(review.getAudit_item_name());
				vh.text1.setText(R.string.shgd_m);
				vh.text2.setText(review.getSuggestion());
				dateText = review.getAudit_time();
				break;
			case 1:
				RepayIntegral repay = (RepayIntegral) obj;
				vh.toptext.setText(repay.getTitle());
				vh.text2.setText(repay.getBid_no());
				vh.text3.setText(repay.getPeriod());
				vh.circleRight.setText("+" + repay.getScore());
				dateText = repay.getAudit_time();
				break;
			case 2:
				LendIntegral lend = (LendIntegral) obj;
				vh.toptext.setText(lend.getTitle());
				vh.text2.setText(lend.getBid_no());
				vh.text3.setVisibility(View.GONE);

				vh.circleRight.setText("+" + lend.getScore());
				dateText = lend.getAudit_time();
				break;
			case 3:
				TenderIntegral tender = (TenderIntegral) obj;
				vh.toptext.setText(tender.getTitle());
				vh.text2.setText(tender.getBid_no());
				vh.text3.setText(tender.getName());
				vh.circleRight.setText("+" + tender.getScore());
				dateText = tender.getInvest_time();
				break;
			case 4:
				OverdueIntegral overdue = (OverdueIntegral) obj;
				vh.toptext.setText(overdue.getTitle());
				vh.text2.setText(overdue.getBid_no());
				vh.text3.setText(overdue.getPeriod());
				// Overdue scores get a green circle and no "+" prefix.
				vh.circleRight.setBackgroundResource(R.drawable.green_cricle);
				vh.circleRight.setText("" + overdue.getScore());
				dateText = overdue.getAudit_time();
				break;
			}

			// The date text is expected to be a JSON object whose numeric "time" field is in
			// milliseconds.
			if (!TextUtils.isEmpty(dateText)) {
				dateText = format.format(new Date(JSON.parseObject(dateText).getLong("time")));
				vh.date.setText(dateText);
			}else {
				// A null or empty date shows "--".
				vh.date.setText("--");
			}
			return convertView;
		}

		class ViewHolder {
			TextView toptext, text1, text2, text3, date, circleTop, circleRight;
		}
	}

	private void getT(String s) {
		if (TextUtils.isEmpty(s)) {
			JSON.parseObject(s).getLong("time");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the Volley request queue's dispatchers when the screen is destroyed.
		queue.stop();
	}
}
