/*
 * Lists the user's fund records in pages, filtered by record type and a begin and end date.
 * Pull-down resets page to 1 and sets refresh so the handler replaces the list; pull-up keeps the
 * page number the handler advanced after the last load and appends. request builds parameter set
 * 97 from the user id, page, spinner position and both date texts, and passes it with this
 * activity's handler to DataHandler.sendListRequest; the handler parses the reply into
 * FundsAdapter. The search button and each spinner selection start a pull-down refresh, and the
 * two date fields share one dialog through curTv and curDate.
 */
package com.quanotix.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.quanotix.entity.FundsRecords;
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
 * 资金记录界面
 */
public class FundsActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ActionSlideExpandableListView>,
		AdapterView.OnItemSelectedListener {
	/** 填充view的布局 */
	private ActionSlideExpandableListView actv;
	/** 下拉刷新自定义控件 */
	private PullToRefreshExListView ptfex;
	/** 标识是否刷新 */
	private boolean refresh;
	/** 提供适配器 */
	private FundsAdapter mainAdp;
	/** 请求分页 */
	private int page = 1;
	/** 请求队列 */
	private RequestQueue queue;
	/**
	 * The text of both date fields is sent as startTime and lastTime; the text is empty after the
	 * dialog's clear action blanks it.
	 */
	private TextView beginTv;
	private TextView endTv;
	private Spinner sp;
	/** 日期选择dialog */
	private ClearDateDialog dateDialog;
	/**
	 * The field and date array that the shared dialog edits; onClick points them at the begin or
	 * end pair before showing the dialog.
	 */
	private TextView curTv;
	/**
	 * curDate aliases beginDate or endDate, so onDateSet writes straight into that array; each
	 * array holds year, zero-based month and day.
	 */
	private int[] curDate;
	private int[] beginDate;
	private int[] endDate;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Only what 200 is parsed; any other message still ends the pull state at the bottom.
			if (msg.what == 200) {
				try {
					JSONObject jo = (JSONObject) msg.obj;
					// Example: totalCount 25 with pages of 10 gives counts 10, 20 and 25 over
					// three loads, leaves page at 4, and the third load turns off more data
					// because 25 >= 25.
					int totalNum = jo.getJSONObject("page").getInt("totalCount");
					// On refresh the old rows are dropped before the new page is added, so
					// pull-down replaces the list while pull-up appends to it.
					if (refresh) {
						mainAdp.clear();
					}
					// With totalCount 0 nothing is added and page stays unchanged; the check below
					// then ends paging at once, since 0 >= 0.
					if (totalNum > 0) {
						mainAdp.addAll(JSON.parseArray(jo.getJSONObject("page").getJSONArray("page").toString(),FundsRecords.class));
						ptfex.setLastUpdatedLabel(Utils.getCurDate());
						page++;
					}
					mainAdp.notifyDataSetChanged();
					if (mainAdp.getCount() >= totalNum ) {
						ptfex.setHasMoreData(false);
					}
				} catch (JSONException e) {
					// A JSONException skips the adapter update but still falls through to end the
					// pull state.
					e.printStackTrace();
				}
			}
			ptfex.setPullCompletedAndDate(true);
		}
	};

	/**
	 * curDate points at beginDate or endDate, so the chosen date is kept and the dialog reopens on
	 * it.
	 */
	private DatePickerDialog.OnDateSetListener dateListen = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {
			curDate[0] = mYear;
			curDate[1] = mMonth;
			curDate[2] = mDay;

			StringBuilder sb = new StringBuilder();
			// mMonth is zero-based as in Calendar, so 1 is added for display, and month and day
			// are zero-padded: month index 2 and day 5 give year-03-05.
			sb.append(mYear)
					.append("-")
					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1)
							: (mMonth + 1)).append("-")
					.append((mDay < 10) ? ("0" + mDay) : mDay);
			curTv.setText(sb.toString());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_record);
		TitleManager.showTitle(this, null, R.string.zjjl, true, 0,
				R.string.tv_back, 0);
		queue = Volley.newRequestQueue(this);
		// Both arrays start at today's date and only seed the dialog; the text fields keep their
		// layout text until a date is picked.
		Calendar calen = Calendar.getInstance();
		beginDate = new int[] { calen.get(Calendar.YEAR),
				calen.get(Calendar.MONTH), calen.get(Calendar.DAY_OF_MONTH) };
		L.d(beginDate[0] + "  " + beginDate[1] + "  " + beginDate[2]);
		endDate = new int[] { calen.get(Calendar.YEAR),
				calen.get(Calendar.MONTH), calen.get(Calendar.DAY_OF_MONTH) };
		L.d(beginDate[0] + "  " + beginDate[1] + "  " + beginDate[2]);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		queue.stop();
	}

	@SuppressLint("NewApi")
	private void initView() {

		ptfex = (PullToRefreshExListView) findViewById(R.id.funds_expand_list);
		actv = ListViewUtils.getExListView(ptfex, true, this);
		mainAdp= new FundsAdapter(this);
		actv.setAdapter(mainAdp, R.id.funds_expand_key,R.id.funds_expand_target);
		ptfex.setOnRefreshListener(this);
		beginTv = (TextView) findViewById(R.id.time_one);
		endTv = (TextView) findViewById(R.id.time_two);
		beginTv.setOnClickListener(this);
		endTv.setOnClickListener(this);
		sp = (Spinner) findViewById(R.id.funds_spinner);
		// The spinner entries come from funds_type, and request maps the selected position to
		// purpose.
		CusSpinAdapter cus = new CusSpinAdapter(this, new ArrayList<String>());
		cus.addAll(getResources().getStringArray(R.array.funds_type));
		sp.setAdapter(cus);
		findViewById(R.id.search).setOnClickListener(this);
		// Every selection reloads the list from the first page through onItemSelected.
		sp.setOnItemSelectedListener(this);
	}

	private void request() {
		Map<String, String> mp = DataHandler.getParameters("97");
		BaseApplication ba = ((BaseApplication) getApplication());
		mp.put("id", ba.getCurrentUser().getId() + "");
		mp.put("currPage", page + "");
		try {
			// Position 6 is sent as purpose 8 and every other position as itself, so position 3
			// sends 3; the catch falls back to the raw position.
			if (sp.getSelectedItemPosition() == 6) {
				mp.put("purpose", 8 + "");
			} else {
				mp.put("purpose", sp.getSelectedItemPosition() + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
			mp.put("purpose", sp.getSelectedItemPosition() + "");
		}
		String begin = beginTv.getText().toString();
		String end = endTv.getText().toString();
		mp.put("startTime", begin);
		mp.put("lastTime", end);
		// With no network the pull state is ended here, because no message reaches the handler,
		// which otherwise ends it.
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.showShort(FundsActivity.this, "请检查网络连接");
			ptfex.setPullCompletedAndDate(true);
		} else {
			DataHandler.sendListRequest(queue, mp, this, handler);
		}
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		// Page 1 with refresh set makes the handler clear the list and load the first page again.
		refresh = true;
		page = 1;
		request();
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		// page already points past the last loaded page, because the handler increments it after
		// each non-empty reply.
		refresh = false;
		request();
	}

	@Override
	public void onClick(View v) {
		// The end date is the default target; time_one switches to the begin date and falls
		// through. For search these values are set but not used.
		curDate = endDate;
		curTv = endTv;
		switch (v.getId()) {
		case R.id.time_one:
			curTv = beginTv;
			curDate = beginDate;
			// 继续执行下方的日期选择
		case R.id.time_two:
			// The dialog is built once with the first target's date and then reused, with
			// updateDate moving it to the current target.
			if (dateDialog == null) {
				dateDialog = new ClearDateDialog(this, dateListen, curDate[0],
						curDate[1], curDate[2]);
				dateDialog.setOnCleared(new ClearDateDialog.OnCleared() {

					@Override
					public void onclear() {
						// curTv is read when clear is pressed, so it blanks the field the dialog
						// was last opened for; the matching array keeps its date.
						curTv.setText("");
					}
				});
			} else {
				dateDialog.updateDate(curDate[0], curDate[1], curDate[2]);
			}
			dateDialog.show();
			break;
		case R.id.search:
			// Asks the list view to run a pull-down refresh, which reloads with the current
			// filters.
			ptfex.doPullRefreshing(false, 0L);
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		ptfex.doPullRefreshing(false, 0L);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Holds the loaded records for the list; clear and addAll only change the data, and the
	 * handler calls notifyDataSetChanged after them.
	 */
	private class FundsAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater layout;
		private List<FundsRecords> data;
		private String[] mTypes;

		public FundsAdapter(Context ct) {
			context = ct;
			data = new ArrayList<FundsRecords>();
			layout = LayoutInflater.from(ct);
			mTypes = ct.getResources().getStringArray(R.array.transaction_type);
		}

		public void clear() {
			data.clear();
		}

		public void addAll(List<FundsRecords> list) {
			data.addAll(list);
		}

		public int getCount() {
			return data.size();
		}

		public FundsRecords getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			return data.get(position).getId();
		}

		/**
		 * A row is inflated only when no recycled view is passed in, and its child views are
		 * cached in a ViewHolder tag, so reused rows skip findViewById.
		 */
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder vh = null;
			if (v == null) {
				v = layout.inflate(R.layout.funds_record_list1, null);
				vh = new ViewHolder();
				vh.arrow = (ImageView) v.findViewById(R.id.funds_arrow);
				vh.topAction = (TextView) v.findViewById(R.id.funds_action);
				vh.topNumber = (TextView) v.findViewById(R.id.funds_number);
				vh.topDate = (TextView) v.findViewById(R.id.funds_date);
				vh.jyje = (TextView) v.findViewById(R.id.funds_jyje);
				vh.jylx = (TextView) v.findViewById(R.id.funds_jylx);
				vh.zhze = (TextView) v.findViewById(R.id.funds_zhze);
				vh.czsj = (TextView) v.findViewById(R.id.funds_czsj);
				vh.dsje = (TextView) v.findViewById(R.id.funds_dsje);
				vh.djje = (TextView) v.findViewById(R.id.funds_djje);
				vh.kyye = (TextView) v.findViewById(R.id.funds_kyje);
				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}
			FundsRecords fd = getItem(position);
			vh.topAction.setText(fd.getName());
			// Types 2 and 3 lie within 1 of 2.5 and get a minus sign; all others, such as 1 or 4,
			// get a plus.
			vh.topNumber.setText((Math.abs(fd.getType() - 2.5) > 1 ? "+" : "-")
					+ "￥" + T.formatAmount(fd.getAmount()));
			vh.topDate.setText(shortFormat.format(new Date(fd.getTime()
					.getTime())));
			vh.jyje.setText("￥" + T.formatAmount(fd.getAmount()));
			// The type indexes transaction_type one-based, with results below 0 clamped to index
			// 0: type 3 shows entry 2, and type 0 shows entry 0.
			vh.jylx.setText(mTypes[fd.getType() - 1 < 0 ? 0 : fd.getType() - 1]);
			vh.zhze.setText("￥" + T.formatAmount(fd.getUser_balance()));
			vh.czsj.setText(longFormat.format(new Date(fd.getTime().getTime())));
			vh.dsje.setText("￥" + T.formatAmount(fd.getRecieve_amount()));
			vh.djje.setText("￥" + T.formatAmount(fd.getFreeze()));
			vh.kyye.setText("￥" + T.formatAmount(fd.getBalance()));
			return v;
		}

		/**
		 * One pair of formats per adapter: MM-dd for the row header date and the full date-time
		 * for the czsj field.
		 */
		private SimpleDateFormat shortFormat = new SimpleDateFormat("MM-dd");
		private SimpleDateFormat longFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Caches one row's child views; getView stores it as the row's tag.
	 */
	private class ViewHolder { // 保存组件和查找
		/** 箭头 */
		ImageView arrow;

		/** 操作类型 */
		TextView topAction;
		/** 金额 */
		TextView topNumber;
		/** 时间 */
		TextView topDate;
		/** 交易金额 */
		TextView jyje;
		/** 交易类型 */
		TextView jylx;
		/** 账户总额 */
		TextView zhze;
		/** 充值时间 */
		TextView czsj;
		/** 代收金额 */
		TextView dsje;
		/** 冻结金额 */
		TextView djje;
		/**
		 * Filled with the record's getBalance() amount.
		 */
		TextView kyye;
	}

}
