/*
 * Binds a list of maps, one per record, to item_borrower_record_bill rows that show a name, an
 * investment amount and a date. getCount and getItem read the constructor's list directly, so a
 * caller changes that list and then calls notifyDataSetChanged to refresh the rows. getView
 * inflates a row only when no recycled view is passed in, keeps its three TextViews in a
 * ViewHolder tag, and then fills them from the map at that position.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.manager.StringManager;
import com.veldeza.xhdc.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BorrowerRecordBidAdpter extends BaseAdapter{

	private LayoutInflater inflater;
	/**
	 * Held by reference. Each map must carry "name", "invest_amount" and a JSONObject under
	 * "time".
	 */
	List<Map<String, Object>> data;
	Context c;


	public BorrowerRecordBidAdpter(Context context,List<Map<String, Object>> data) {
		inflater = LayoutInflater.from(context); 
		this.c = context;
		this.data = data;
	}


	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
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
		// The position is used as the id, so an id no longer points to the same record once the
		// list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();  
			convertView = inflater.inflate(R.layout.item_borrower_record_bill, null);
			holder.borrower_records_bill_person = (TextView) convertView.findViewById(R.id.item_borrower_records_bill_person);
			holder.borrower_records_bill_money = (TextView) convertView.findViewById(R.id.item_borrower_records_bill_money);
			holder.borrower_records_bill_date = (TextView) convertView.findViewById(R.id.item_borrower_records_bill_date);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map<String, Object> child = data.get(position);
		holder.borrower_records_bill_person.setText(child.get("name").toString());
		holder.borrower_records_bill_money.setText(StringManager.parseAmount(child.get("invest_amount").toString()));
		// The nested object's "time" field is read as epoch milliseconds and printed as yyyy-MM-dd
		// in the device's default time zone.
		JSONObject time = (JSONObject) child.get("time");
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String date = sdf.format(new Date(time.getLong("time")));
			holder.borrower_records_bill_date.setText(date);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	final class ViewHolder{
		public TextView borrower_records_bill_person;
		public TextView borrower_records_bill_money;
		public TextView borrower_records_bill_date;
	}
}
