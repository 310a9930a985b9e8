/*
 * Renders CollectingBillData entries as item_collecting_bill rows showing the title, transfer
 * status, amounts, payback progress and overdue periods, plus a + button and a tappable area. The
 * + opens a drop-down PopupWindow with a transfer entry and a blacklist entry. The popup and the
 * last button that opened it live in adapter fields shared by all rows, so only the most recently
 * opened popup is tracked. The popup entries and the tappable area each build a parameter map and
 * pass it to UIManager.switcher, casting the constructor's Context to Activity, so that Context
 * must be an Activity.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanotix.activity.AddBlacklistActivity;
import com.quanotix.activity.CreditorTransferActivity;
import com.quanotix.activity.InvestDetailAct;
import com.quanotix.entity.CollectingBillData;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.UIManager;
import com.veldeza.xhdc.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectingBillAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	/**
	 * The + button whose popup was opened last. It is compared with the tapped button so that a
	 * second tap on the same + only closes its popup.
	 */
	private ImageButton prev_plus;
	List<CollectingBillData> data;
	Context c;


	public CollectingBillAdapter(Context context,List<CollectingBillData> data) {
		inflater = LayoutInflater.from(context); 
		this.c = context;
		this.data = data;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();  
			convertView = inflater.inflate(R.layout.item_collecting_bill, null);
			holder.collecting_bill_title = (TextView) convertView.findViewById(R.id.collecting_bill_title);
			holder.collecting_bill_state = (TextView) convertView.findViewById(R.id.collecting_bill_state);
			holder.collecting_bill_num = (TextView) convertView.findViewById(R.id.collecting_bill_num);
			holder.collecting_bill_total = (TextView) convertView.findViewById(R.id.collecting_bill_total);
			holder.collecting_bill_already = (TextView) convertView.findViewById(R.id.collecting_bill_already);
			holder.collecting_bid_remain = (TextView) convertView.findViewById(R.id.collecting_bid_remain);
			holder.collecting_bill_pro = (TextView) convertView.findViewById(R.id.collecting_bill_pro);
			holder.collecting_bill_overdue = (TextView) convertView.findViewById(R.id.collecting_bill_overdue);
			holder.collecting_expandable = convertView.findViewById(R.id.collecting_expandable);

			convertView.setTag(holder);

		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CollectingBillData child = data.get(position);

		// Status -1, 0 and 1 each pick a string resource. Any other value sets nothing, so a
		// recycled row keeps its earlier label.
		final int status = child.getTransfer_status();
		if(status == -1){
			holder.collecting_bill_state.setText(inflater.getContext().getString(R.string.records_bill_status_transfer));
		}else if(status == 0){
			holder.collecting_bill_state.setText(inflater.getContext().getString(R.string.records_bill_status_normal));
		}else if(status == 1){
			holder.collecting_bill_state.setText(inflater.getContext().getString(R.string.records_bill_status_transfer_ing));
		}
		holder.collecting_bill_title.setText(child.getTitle());
		// The remaining amount is the receiving amount minus the amount already received; for
		// example, 1000 and 250 give "￥" plus formatAmount(750). The same value fills
		// collecting_bid_remain below, while the received amount is shown without formatAmount.
		holder.collecting_bill_num.setText("￥"+ StringManager.formatAmount(child.getReceiving_amount() - child.getHas_received_amount()));
		holder.collecting_bill_total.setText("￥" + StringManager.formatAmount(child.getReceiving_amount()));
		holder.collecting_bill_already.setText("￥"+ child.getHas_received_amount());
		holder.collecting_bill_overdue.setText(child.getOverdue_payback_period());
		holder.collecting_bid_remain.setText("￥"+StringManager.formatAmount(child.getReceiving_amount() - child.getHas_received_amount()));
		// Progress shows paid periods over total periods, such as "2/6". When the period unit is 1
		// or getIs_sec_bid is true, the total is fixed at 1.
		if( child.getPeriod_unit() !=1 && !child .getIs_sec_bid()){
			holder.collecting_bill_pro.setText(child.getHas_payback_period() + "/" + child.getPeriod());
		}else {
			holder.collecting_bill_pro.setText(child.getHas_payback_period() + "/" +"1");
		}
		// Looked up on every bind and kept final so the listener compares against this row's own
		// button.
		final ImageButton plus = (ImageButton) convertView.findViewById(R.id.collecting_bill_plus);
		plus.setOnClickListener(new View.OnClickListener() {
			private Context c;
			@Override
			public void onClick(View view) {
				// A tap on the + whose popup is open only closes it; another row's + opens its own.
				if(popWin != null && popWin.isShowing()){
					popWin.dismiss();
					if(prev_plus == plus){
						return ;
					}
				}
				// Stored before the new popup is built so the next tap can tell whether it hit the
				// same button.
				prev_plus = plus;
				View popView = inflater.inflate(R.layout.popwindow_collecting_bill, null);
				int plusH;
				// Transfer is offered only for status 0 with a transfers id of 0, and the popup is
				// then two button-heights tall: a 48 px + gives 96 px. Otherwise the transfer
				// entry is hidden and the popup is 48 px tall.
				if(status == 0 && child.getTransfers_id() == 0){
					plusH = plus.getHeight() * 2;
				}else{
					popView.findViewById(R.id.collected_bill_transfer).setVisibility(View.GONE);
					plusH = plus.getHeight();
				}
				// The popup is as wide as the + button and not focusable; showAsDropDown anchors
				// it under the button.
				popWin = new PopupWindow(popView, plus.getWidth(), plusH, false);
				popWin.showAsDropDown(plus);

				// The listener is attached even when the entry is hidden, but a GONE view cannot
				// be tapped.
				View transfer = popView.findViewById(R.id.collected_bill_transfer);
				transfer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						popWin.dismiss();
						Map<String,Object> p = new HashMap<String,Object>();
						p.put("bid_id", data.get(position).getBid_id());
						p.put("id", data.get(position).getId());
						// data.get(position) is read at tap time, so the values come from
						// whichever entry holds this position then. collectCapital is the same
						// remaining amount shown in the row.
						p.put("collectCapital", StringManager.formatAmount(data.get(position).getReceiving_amount() - data.get(position).getHas_received_amount()));
						UIManager.switcher((Activity) CollectingBillAdapter.this.c, CreditorTransferActivity.class, p);
					}
				});
				TextView blacklist = (TextView) popView.findViewById(R.id.collecting_blacklist);
				blacklist.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						popWin.dismiss();
						Map<String,Object> p = new HashMap<String,Object>();
						p.put("bid_id", data.get(position).getBid_id());
						p.put("name", data.get(position).getName());
						UIManager.switcher((Activity) CollectingBillAdapter.this.c,AddBlacklistActivity.class,p);
					}
				});
			}
		});

		// findViewById on a view returns the view itself when its own id matches, so this listener
		// is set on collecting_expandable.
		holder.collecting_expandable.findViewById(R.id.collecting_expandable).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Map<String, Object> p = new HashMap<String, Object>();
				p.put("borrowId", data.get(position).getBid_id());
				p.put("page_type", InvestDetailAct.PAGE_TYPE_DEFAULT);
				// Opens InvestDetailAct for this row's bid id with the default page type.
				UIManager.switcher((Activity)c,
						InvestDetailAct.class, p);
			}
		});
		return convertView;
	}

	/**
	 * Shared by every row. It is reassigned each time a + opens a new popup, and the previous
	 * popup is dismissed first if it is still showing.
	 */
	private PopupWindow popWin;
	final class ViewHolder{
		public ImageView collecting_bill_type;
		public TextView collecting_bill_title;
		public TextView collecting_bill_state;
		public TextView collecting_bill_num;
		public TextView collecting_bill_total;
		public TextView collecting_bill_already;
		public TextView collecting_bid_remain;
		public TextView collecting_bill_pro;
		public TextView collecting_bill_overdue;
		public TextView collecting_bill_plus;
		public ImageView collecting_bill_right_iv;
		private View collecting_expandable;
	}
}
