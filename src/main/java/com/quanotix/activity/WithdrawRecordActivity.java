/*
 * Lists the user's withdrawal records page by page in a pull-to-refresh expandable list. It can
 * filter by status type and by optional begin and end dates. Pulling down resets to page 1 and
 * replaces the list; pulling up asks for the next page and appends. Both call request, which sends
 * code 146 with the filters. The handler parses the reply, advances the page counter and stops
 * further loading once all records are shown. The two date fields share one date dialog, and
 * curDate and curTv select the field it writes to.
 */
package com.quanotix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.CusSpinAdapter;
import com.quanotix.dialog.ClearDateDialog;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.WithdrawRecord;
import com.quanotix.manager.L;
import com.quanotix.manager.ListViewUtils;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.Utils;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshExListView;
import com.quanotix.slidingexpand.library.ActionSlideExpandableListView;
import com.quanotix.utils.T;
import com.veldeza.xhdc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现记录
 * 
 */
public class WithdrawRecordActivity extends Activity implements
		View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ActionSlideExpandableListView> {
	private MyAdapter mainAdp;
	private ActionSlideExpandableListView actv;
	private ClearDateDialog dateDialog;
	private PullToRefreshExListView ptfex;
	private Spinner sp;
	/**
	 * beginDate and endDate hold the two dates as year, zero-based month and day; curDate points
	 * at whichever one the open dialog edits.
	 */
	private int[] beginDate, endDate, curDate;
	private TextView beginTv, endTv;
	private TextView curTv;
	/**
	 * The next page to request; it starts at 1 and advances only when a reply contains records.
	 */
	private int page = 1;
	/**
	 * Set by the pull direction, so the handler knows whether to replace or append.
	 */
	private boolean refresh;
	private RequestQueue queue;

	/**
	 * Writes the picked date back into the active field's array, zero-padded; for example, month
	 * index 2 and day 5 give "03" and "05".
	 */
	private DatePickerDialog.OnDateSetListener dateListen = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int mYear,
				int mMonth, int mDay) {
			// The picked date is written into the array curDate points to, so the next dialog open
			// for the same field starts from it.
			curDate[0] = mYear;
			curDate[1] = mMonth;
			curDate[2] = mDay;
			StringBuilder sb = new StringBuilder();
			sb.append(mYear).append("-")
					.append(mMonth + 1 < 10 ? "0" + (mMonth + 1) : mMonth + 1)
					.append("-").append(mDay < 10 ? "0" + mDay : mDay);
			curTv.setText(sb.toString());
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_record);
		TitleManager.showTitle(this, null, R.string.withraw_record, true, 0,
				R.string.back, 0);
		queue = Volley.newRequestQueue(this);
		Calendar cal = Calendar.getInstance();
		// The two dates use separate arrays, so editing one never changes the other; both start at
		// today.
		beginDate = new int[] { cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH) };
		L.d(beginDate[0] + "  " + beginDate[1] + "  " + beginDate[2]);
		endDate = new int[] { cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH) };
		L.d(beginDate[0] + "  " + beginDate[1] + "  " + beginDate[2]);
		initView();
		// Starts the first load through the control's refresh, so the list is filled the same way
		// as a pull-down.
		ptfex.doPullRefreshing(false, 0l);
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		queue.stop();
	}

	@SuppressLint("NewApi")
	private void initView() {
		ptfex = (PullToRefreshExListView) findViewById(R.id.funds_expand_list);
		ptfex.setScrollLoadEnabled(false);
		actv = ListViewUtils.getExListView(ptfex, true, this);
		mainAdp = new MyAdapter(this);
		actv.setAdapter(mainAdp, R.id.funds_expand_key,
				R.id.funds_expand_target);
		ptfex.setOnRefreshListener(this);
		beginTv = (TextView) findViewById(R.id.time_one);
		endTv = (TextView) findViewById(R.id.time_two);
		beginTv.setOnClickListener(this);
		endTv.setOnClickListener(this);
		sp = (Spinner) findViewById(R.id.funds_spinner);
		CusSpinAdapter cus = new CusSpinAdapter(this, new ArrayList());
		// The spinner shows the same string array the adapter uses for status labels, so filter
		// index and label index line up.
		cus.addAll(this.getResources().getStringArray(R.array.withdraw_type));
		sp.setAdapter(cus);
		findViewById(R.id.search).setOnClickListener(this);
	};

	/**
	 * Holds the loaded records and builds each row with a recycled ViewHolder. Rows show the
	 * status label, the amount, and the audit and pay times, with "--" for a missing time.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<WithdrawRecord> data;
		/**
		 * The short format is used in the row header, and the long format for the full times in
		 * the expanded part.
		 */
		private SimpleDateFormat shortFormat = new SimpleDateFormat("MM-dd");
		private SimpleDateFormat longFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		private Context context;
		private LayoutInflater layout;
		private String[] mTypes;

		public MyAdapter(Context ct) {
			context = ct;
			data = new ArrayList<WithdrawRecord>();
			layout = LayoutInflater.from(ct);
			mTypes = ct.getResources().getStringArray(R.array.withdraw_type);
		}

		public void clear() {
			data.clear();
		}

		public void addAll(List<WithdrawRecord> a) {
			data.addAll(a);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public WithdrawRecord getItem(int pos) {
			return data.get(pos);
		}

		@Override
		public long getItemId(int id) {
			// Row ids are the record's own id, not its position.
			return data.get(id).getId();
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder vh;
			View v = convertView;
			// A new row is inflated only when there is no recycled view; otherwise the holder
			// saved in its tag is reused.
			if (v == null) {
				v = layout.inflate(R.layout.item_withdraw_record, null);
				vh = new ViewHolder();
				vh.arrow = (ImageView) v.findViewById(R.id.arrow);
				vh.status = (TextView) v.findViewById(R.id.withdraw_status);
				vh.topNumber = (TextView) v.findViewById(R.id.withdraw_amount);
				vh.topDate = (TextView) v.findViewById(R.id.withdraw_date);
				vh.bank = (TextView) v.findViewById(R.id.withdraw_bank);
				vh.account = (TextView) v.findViewById(R.id.withdraw_account);
				vh.apply = (TextView) v.findViewById(R.id.apply_time);
				vh.pay = (TextView) v.findViewById(R.id.pay_time);
				v.setTag(vh);
			} else
				vh = (ViewHolder) v.getTag();

			WithdrawRecord record = getItem(pos);
			// Status codes are offset by 2 from the array index; for example, status -2 shows
			// entry 0 and status 1 shows entry 3. This matches request, which sends spinner
			// position minus 2.
			vh.status.setText("状态：" + mTypes[record.getStatus() + 2]);
			vh.topNumber.setText("￥" + T.formatAmount(record.getAmount()));
			// The header date and the apply time both come from the audit time, in short and long
			// form.
			vh.topDate
					.setText(record.getAudit_time() != null ? shortFormat
							.format(new Date(record.getAudit_time().getTime()))
							: "--");
			vh.bank.setText(record.getBank_name() + "");
			vh.account.setText(record.getAccount() + "");
			vh.apply.setText(record.getAudit_time() != null ? longFormat
					.format(new Date(record.getAudit_time().getTime())) : "--");
			vh.pay.setText(record.getPay_time() != null ? longFormat
					.format(new Date(record.getPay_time().getTime())) : "--");
			return v;
		}
	}

	private class ViewHolder {
		ImageView arrow;
		TextView status, topNumber, topDate, bank, account, apply, pay;
	}

	/**
	 * Handles code-146 replies; only what == 200 changes the list. The pull indicator is closed at
	 * the end whether the reply succeeded, failed, or could not be parsed.
	 */
	private Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			try {
				JSONObject job = (JSONObject) msg.obj;
				if (msg.what == 200) {
					int totalNum = job.getJSONObject("records").getInt(
							"totalCount");
					// A pull-down reply clears the old rows first, so a refresh with no records
					// leaves the list empty.
					if (refresh) {
						mainAdp.clear();
					}
					if (totalNum > 0) {
						mainAdp.addAll(JSON.parseArray(job.getJSONObject(
								"records").getJSONArray("page").toString(),
								WithdrawRecord.class));
						ptfex.setLastUpdatedLabel(Utils.getCurDate());
						// The page advances only when records arrived; an empty reply repeats the
						// same page on the next pull-up.
						++page;
					}
					mainAdp.notifyDataSetChanged();
					// Loading stops once the shown rows reach totalCount; for example, with 25
					// records and 10 per page, the third reply brings the count to 25.
					if (mainAdp.getCount() >= totalNum) {
						ptfex.setHasMoreData(false);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ptfex.setPullCompletedAndDate(true);
		};
	};

	private void request() {// 146
		Map map = DataHandler.getParameters("146");
		BaseApplication ba = (BaseApplication) getApplication();
		map.put("user_id", ba.getCurrentUser().getId() + "");
		map.put("currPage", page + "");
		// The selected filter position minus 2 is sent as the type; for example, position 0 sends
		// -2.
		map.put("type", (sp.getSelectedItemPosition() - 2) + "");
		String begin = beginTv.getText().toString();
		String end = endTv.getText().toString();

		// Either date is sent as an empty string once it has been cleared in the dialog, or if it
		// was never set.
		map.put("beginTime", begin);
		map.put("endTime", end);
		// Without a network, the pull indicator is closed at once, so the list does not stay in
		// its loading state.
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.showShort(this, "请检查网络连接");
			ptfex.setPullCompletedAndDate(true);
		} else {
			DataHandler.sendListRequest(queue, map, this, hand);
		}

	};

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		// Pull-down always restarts at page 1 and replaces the rows.
		refresh = true;
		page = 1;
		request();
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		// Pull-up keeps the current page number and appends.
		refresh = false;
		request();
	}

	@Override
	public void onClick(View arg0) {
		// The end field is the default target; the begin case overrides it and then falls through
		// to share the dialog code.
		curDate = endDate;
		curTv = endTv;
		L.d("********");
		switch (arg0.getId()) {
		case R.id.time_one:
			curTv = beginTv;
			curDate = beginDate;
			// 继续执行，与结束时间共用日期对话框
		case R.id.time_two:
			// The dialog is built once with the first field's date; later opens only move it to
			// the active field's stored date.
			if (dateDialog == null) {
				dateDialog = new ClearDateDialog(this, dateListen, curDate[0],
						curDate[1], curDate[2]);
				dateDialog.setOnCleared(new ClearDateDialog.OnCleared() {

					@Override
					public void onclear() {
						// curTv is read when clear is pressed, so this clears whichever field
						// opened the dialog last.
						curTv.setText("");
					}
				});
			} else {
				dateDialog.updateDate(curDate[0], curDate[1], curDate[2]);
			}

			dateDialog.show();

			break;
		case R.id.search:
			// A search reloads through the same refresh path, so the list restarts at page 1 with
			// the current filters.
			ptfex.doPullRefreshing(false, 0);
			break;
		}

	}
}
