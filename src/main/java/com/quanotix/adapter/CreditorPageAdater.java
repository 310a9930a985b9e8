/*
 * A two-page PagerAdapter for debt-transfer management; each page is a ListView built once in the
 * constructor. The adapter registers for activity lifecycle callbacks and reloads page 0 (OPT 300)
 * each time its own activity resumes. A successful page-0 reply then loads page 1 (OPT 301), so
 * the two requests always run in that order. Raw JSON rows per page drive the clicks: page 1's
 * adapter reads them directly, while page 0's adapter reads FinanceTransferBean objects parsed
 * from the same rows.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.activity.AssigneeStatusAuctionActivity;
import com.quanotix.activity.AssigneeStatusConfirmedActivity;
import com.quanotix.activity.AssigneeStatusFailureActivity;
import com.quanotix.activity.AssigneeStatusSuccessActivity;
import com.quanotix.activity.CreditorStatusConfirmedActivity;
import com.quanotix.activity.CreditorStatusFailureActivity;
import com.quanotix.activity.CreditorStatusNoPassActivity;
import com.quanotix.activity.CreditorStatusVerifyActivity;
import com.quanotix.activity.CreditorStutusSusseceeActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.FinanceTransferBean;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.veldeza.xhdc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The two pages of debt-transfer management: the user's transfers (OPT 300) and the transfers bought
 * or bid on (OPT 301). Both lists load each time the screen comes to the front, so a status changed
 * on a status screen shows on return; a row opens the status screen of its status.
 */
public class CreditorPageAdater extends PagerAdapter implements Application.ActivityLifecycleCallbacks {

	/** The page shown. */
	public int tabIndex;
	private final Activity activity;
	private final RequestQueue queue;
	/**
	 * Built once and returned by instantiateItem each time, so a page is the same view for the
	 * adapter's whole life.
	 */
	private final ListView[] lists = new ListView[2];
	/**
	 * Indexed by page and replaced wholesale on each load; list positions equal row positions,
	 * which the click handler relies on.
	 */
	private final JSONArray[] rows = { new JSONArray(), new JSONArray() };
	/**
	 * The list held by page 0's adapter; it is refilled in place, never replaced, so that adapter
	 * keeps reading it.
	 */
	private final ArrayList<FinanceTransferBean> transfers = new ArrayList<FinanceTransferBean>();
	private final BaseAdapter[] adapters;

	public CreditorPageAdater(Activity activity) {
		this.activity = activity;
		// A request queue of its own, created from the activity.
		queue = Volley.newRequestQueue(activity);
		adapters = new BaseAdapter[] { new TransAccuountAdapter(activity, transfers), new AssigneeAdapter() };
		for (int i = 0; i < 2; i++) {
			// Copied into a final local so each listener keeps its own page number.
			final int page = i;
			lists[i] = new ListView(activity);
			lists[i].setAdapter(adapters[i]);
			lists[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					open(page, rows[page].optJSONObject(position));
				}
			});
		}
		// Callbacks now arrive for every activity of the application until onActivityDestroyed
		// removes them, so each handler compares against this activity.
		activity.getApplication().registerActivityLifecycleCallbacks(this);
	}

	/** Loads the page's list; the assignee list follows the user's, so an expired login asks once. */
	private void load(final int page) {
		// Page 1 loads only after page 0 succeeds, so an expired login shows a single dialog, and
		// a failure on page 0 leaves page 1 as it was.
		Map<String, String> p = DataHandler.getParameters(page == 0 ? "300" : "301");
		p.put("id", BaseApplication.getInstance().getCurrentUser().getId());
		queue.add(new JsonObjectRequest(DataHandler.getBuildUrl(p), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jo) {
				int error = JSONManager.getError(jo);
				if (error == -2) {
					UIManager.getLoginDialog(activity, R.string.please_login_expired);
				} else if (error != -1) {
					ToastManager.showShort(activity, JSONManager.getMsg(jo));
				} else {
					JSONArray list = jo.optJSONArray("list");
					// A reply without a list counts as empty, so the page clears instead of
					// keeping old rows.
					rows[page] = list == null ? new JSONArray() : list;
					if (page == 0) {
						transfers.clear();
						// Parsed from the same JSON text, so bean i matches row i and a click on
						// page 0 opens the row that was shown.
						transfers.addAll(JSON.parseArray(rows[0].toString(), FinanceTransferBean.class));
						// Chained here rather than in onActivityResumed, so page 1 always waits
						// for page 0.
						load(1);
					}
					adapters[page].notifyDataSetChanged();
				}
			}
		}, DataHandler.getErrorListener(activity)));
	}

	/** Opens the status screen of the row with the extras it reads; a transfer under way has none. */
	private void open(int page, JSONObject row) {
		// optInt gives 0 when status is missing, which opens the verify screen on page 0 and the
		// failure screen on page 1.
		int status = row.optInt("status");
		Map<String, Object> p = new HashMap<String, Object>();
		Class<?> to;
		if (page == 0) {
			// Page 0 screens get the transfer's id as "sign".
			p.put("sign", row.optString("id"));
			to = status == 0 ? CreditorStatusVerifyActivity.class
					: status == -1 ? CreditorStatusNoPassActivity.class
					: status == 4 ? CreditorStatusConfirmedActivity.class
					: status == 3 ? CreditorStutusSusseceeActivity.class
					: status == -2 || status == -3 || status == -5 ? CreditorStatusFailureActivity.class : null;
		} else {
			// Page 1 screens get the row's own id as "signId" and its transfer_id as "sign", plus
			// prices and name as strings; status 2 or 4 here opens the confirmed screen.
			p.put("signId", row.optString("id"));
			p.put("sign", row.optString("transfer_id"));
			for (String k : new String[] { "max_price", "transfer_price", "name" }) {
				p.put(k, row.optString(k));
			}
			to = status == 1 ? AssigneeStatusAuctionActivity.class
					: status == 2 || status == 4 ? AssigneeStatusConfirmedActivity.class
					: status == 3 ? AssigneeStatusSuccessActivity.class : AssigneeStatusFailureActivity.class;
		}
		// On page 0, a status other than 0, -1, 4, 3, -2, -3 or -5 leaves the target null and the
		// click does nothing; page 1 always has a target.
		if (to != null) {
			UIManager.switcher(activity, to, p);
		}
	}

	/** Rows of the transfers bought or bid on: title, state, debt amount and the user's bid. */
	private class AssigneeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads rows[1] at each call, so after load replaces the array the notify shows the
			// new rows.
			return rows[1].length();
		}

		@Override
		public Object getItem(int position) {
			return rows[1].opt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.item_creditor_assignee, parent, false);
			}
			JSONObject row = rows[1].optJSONObject(position);
			// A status with no text from PersonUtils comes back null and is shown as 失败.
			String status = PersonUtils.getCreditorStatus(activity.getResources(), row.optInt("status"));
			((TextView) convertView.findViewById(R.id.tvTitle)).setText(row.optString("title"));
			((TextView) convertView.findViewById(R.id.tvStatus)).setText(status == null ? "失败" : status);
			((TextView) convertView.findViewById(R.id.amount)).setText(row.optString("transfer_price"));
			((TextView) convertView.findViewById(R.id.assignee_offer_price)).setText(row.optString("offerPrice"));
			return convertView;
		}
	}

	@Override
	public int getCount() {
		// Always two pages, matching the two lists and adapters.
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Adds the prebuilt list; destroyItem removes it, so the same view can be added again
		// later.
		container.addView(lists[position]);
		return lists[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void onActivityResumed(Activity a) {
		// Only this adapter's own activity triggers a reload; resumes of other activities are
		// ignored.
		if (a == activity) {
			load(0);
		}
	}

	@Override
	public void onActivityDestroyed(Activity a) {
		if (a == activity) {
			// Stops the callbacks once the owning activity is gone.
			a.getApplication().unregisterActivityLifecycleCallbacks(this);
		}
	}

	@Override
	public void onActivityCreated(Activity a, Bundle state) {
	}

	@Override
	public void onActivityStarted(Activity a) {
	}

	@Override
	public void onActivityPaused(Activity a) {
	}

	@Override
	public void onActivityStopped(Activity a) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity a, Bundle state) {
	}
}
