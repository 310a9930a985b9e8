/*
 * Shows the current user's bank cards in a swipe list and keeps that list in step with the server
 * and with the screens this one opens. onCreate sets up the title, the add icon and the list, then
 * creates the Volley queue and calls requestData. The reply to requestData reaches handData, which
 * replaces the adapter's contents with the parsed userBanks array. A result under addAskCode
 * reloads the whole list, and an edit result patches the matching row in place. Deleting asks for
 * confirmation, sends a request and drops the row from the adapter's own list, and the queue is
 * stopped in onDestroy.
 */
package com.quanotix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.CreditCard;
import com.quanotix.hf.PayManager;
import com.quanotix.manager.DeviceManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.swipelist.SwipeListView;
import com.veldeza.xhdc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditSetActivity extends FragmentActivity {
	private MyAdapter adapter;
	private RequestQueue queue;
	/**
	 * Request codes for startActivityForResult. editAskCode is also put into the edit Intent,
	 * under the key named by type.
	 */
	public static final int addAskCode = 2185;
	public static final int editAskCode = 2456;
	public static final String type = "type";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_credit);
		TitleManager.showTitle(this, null, R.string.set_credit, true, 0, R.string.tv_back, 0);
		
		//add
		ImageView add = (ImageView)findViewById(R.id.top_right_icon);
		add.setImageResource(R.drawable.white_cross);
		add.setVisibility(View.VISIBLE);
		
		//List
		SwipeListView lv = (SwipeListView)findViewById(R.id.credit_list);
		// The offset is the screen width minus the edit button width, plus three density-scaled
		// pixels. For example, a 1080px screen with a 300px edit width at density 3 gives 1080 -
		// 300 + 9 = 789.
		lv.setLeftOffset(DeviceManager.getScreenWidth(this)-getResources().getDimension(R.dimen.credit_edit_width)
				+DeviceManager.getDensity(this)*3);
		adapter = new MyAdapter(this);
		lv.setAdapter(adapter);
		
		///////Listener
		add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Users whose type is the string "true" get a toast instead of the bind flow, so
				// getUserType must be non-null here.
				if(BaseApplication.getInstance().getCurrentUser().getUserType().equals("true")){
					ToastManager.showShort(CreditSetActivity.this, "企业账号不可添加银行卡");
				}else{
					// The user id goes into the map DataHandler builds for "178" twice, under both
					// userId and user_id.
					Map<String, String>param = DataHandler.getParameters("178");
					param.put("userId", BaseApplication.getInstance().getCurrentUser().getId());
					param.put("user_id", BaseApplication.getInstance().getCurrentUser().getId());
					PayManager.sendProcessToPay(CreditSetActivity.this, queue, param, "绑定银行卡", true);
				}
			}
		});
		
		// The queue is created after the click listener is set; the listener only reads queue
		// when clicked, and requestData below needs it already set.
		queue = Volley.newRequestQueue(this);
		requestData();
	}
	
	/**
	 * The reply goes to handData, so queue must already exist whenever this runs, both from
	 * onCreate and after an add result.
	 */
	private void requestData(){
		Map<String, String>mp = DataHandler.getParameters("98");
		BaseApplication ba = (BaseApplication)getApplication();
		mp.put("id", ba.getCurrentUser().getId()+"");
		DataHandler.sendTrueRequest(queue, mp, this, handData, true);
	}
	
	/**
	 * Expects msg.obj to be a JSONObject with a userBanks array. Parsing happens before clear, so
	 * a missing key throws JSONException, which is only printed, and the old rows stay. On success
	 * the list is cleared and refilled, so a reload replaces the rows rather than appending to
	 * them.
	 */
	private Handler handData = new Handler(){
		public void handleMessage(Message msg) {
			JSONObject jo = (JSONObject)msg.obj;
			try {
				List<CreditCard>cards = JSON.parseArray(jo.getJSONArray("userBanks").toString(),CreditCard.class);
				adapter.clear();
				adapter.addAll(cards);
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};
	
	/**
	 * An edit result copies account, account name and bank name from the returned creditCard extra
	 * onto the first row with the same id. If no row matches, nothing changes, though the list is
	 * still redrawn.
	 */
	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent it) {
		if(reqCode == addAskCode&&resultCode==RESULT_OK){
			requestData();
		}else if(reqCode == editAskCode&&resultCode==RESULT_OK){
			CreditCard card = it.getParcelableExtra("creditCard");
			for(int x=0;x<adapter.getCount();x++){
				if(adapter.getItem(x).getId() == card.getId()){
					adapter.getItem(x).setAccount(card.getAccount());
					adapter.getItem(x).setAccount_name(card.getAccountName());
					adapter.getItem(x).setBank_name(card.getBankName());
					break;
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Keeps the cards in its own list. clear, addAll and add change that list without notifying
	 * the view, so callers must call notifyDataSetChanged themselves, as handData does.
	 */
	private class MyAdapter extends BaseAdapter{
		private LayoutInflater inf;
		private List<CreditCard>data;
		
		public MyAdapter(Context ct) {
			inf = LayoutInflater.from(ct);
			data = new ArrayList<CreditCard>();
		}
		
		public void clear(){
			data.clear();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public CreditCard getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the card id, not the position.
			return data.get(position).getId();
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			if(view==null){
				view = inf.inflate(R.layout.credit_list, null);
				ViewHolder vh = new ViewHolder();
				vh.bank = (TextView)view.findViewById(R.id.credit_bank);
				vh.account = (TextView)view.findViewById(R.id.credit_account);
				vh.payee = (TextView)view.findViewById(R.id.credit_payee);
				vh.edit = (LinearLayout)view.findViewById(R.id.credit_edit);
				vh.delete = (LinearLayout)view.findViewById(R.id.credit_delete);
				view.setTag(vh);
			}
			ViewHolder vh = (ViewHolder)view.getTag();
			CreditCard cd = data.get(position);
			//edit
			vh.edit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(CreditSetActivity.this,AlterCreditActivity.class);
					it.putExtra(type, editAskCode);
					// The edit screen receives the card under "bean". The card it returns under
					// "creditCard" is the one onActivityResult matches by id.
					it.putExtra("bean", data.get(position));
					startActivityForResult(it, editAskCode);
				}
			});
				//delete
			vh.delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UIManager.getConfirmDialog(CreditSetActivity.this, "确定要删除此银行卡吗？", 
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									Map<String, String>mmp = DataHandler.getParameters("133");
									// The delete request names cd, the card this row was bound to
									// when it was last drawn, by its id.
									mmp.put("accountId", cd.getId()+"");
									BaseApplication ba = (BaseApplication)getApplication();
									mmp.put("user_id", ba.getCurrentUser().getId()+"");
									DataHandler.sendTrueRequest(queue,mmp,CreditSetActivity.this, new Handler(){
										public void handleMessage(android.os.Message msg) {
											// Removes the card the row was bound to, once the
											// server has deleted it; a refusal shows its message.
											data.remove(cd);
											MyAdapter.this.notifyDataSetChanged();
										}
									},false);
								}
							}, 
							new OnClickListener() {
								// The second button's listener is empty, so declining sends no
								// request.
								@Override
								public void onClick(View v) {
								}
							}).show();
				}
			});
			// Rows show bank_name, account and account_name, the fields the edit result updates.
			vh.bank.setText(cd.getBank_name());
			vh.account.setText(cd.getAccount());
			vh.payee.setText(cd.getAccount_name());
			return view;
		}
		
		private class ViewHolder{
			TextView bank;
			TextView account;
			TextView payee;
			LinearLayout edit;
			LinearLayout delete;
		}
		
		public void addAll(List<CreditCard>list){
			data.addAll(list);
		}
		
		public void add(CreditCard item){
			data.add(item);
		}
		
		/**
		 * Returns the adapter's own list rather than a copy, so changes made through it alter what
		 * the list shows once notified.
		 */
		public List<CreditCard> getInner(){
			return data;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// queue is always set by onCreate, so stopping it here is safe from a null value, and no
		// further requests are dispatched after the screen closes.
		queue.stop();
	}
}
