/*
 * Shows a bank picker dialog for recharging, listing either the quick banks with limit text or the
 * online-banking banks without it, as isQuick selects. onCreate loads the layout, and initView
 * fills list from parallel arrays, binds BankListAdapter over that same list, and routes both
 * buttons to one caller-supplied click listener. Tapping a row moves the single check mark to it
 * and reports the bean through OnListItemSelectedListener.
 */
package com.quanotix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.entity.BankListBean;
import com.veldeza.xhdc.R;

import java.util.ArrayList;

public class RechargeAlertDialog extends Dialog implements AdapterView.OnItemClickListener{

	private ListView view_bank_list;
	private ArrayList<BankListBean> list = new ArrayList<BankListBean>();
	private BankListAdapter adapter;
	/**
	 * Shared by the confirm and cancel buttons, so the handler must tell them apart by the clicked
	 * view; the one-argument constructor leaves it null.
	 */
	private View.OnClickListener listener;
	
	/**
	 * True by default, so the one-argument constructor always shows the quick list.
	 */
	private boolean isQuick = true;
	
	
	private TextView cancle,sure;
	//快捷充值银行图片资源地址
	private int[] quickImgResource =new int[]{R.drawable.bank_ccb,//建设银行
			R.drawable.bank_citic, //中信银行
			R.drawable.bank_cbhb, //渤海银行
			R.drawable.bank_boc,//中国银行
			R.drawable.bank_abc,//农业银行
			R.drawable.bank_cib,//兴业银行
			R.drawable.bank_ceb, //光大银行
			R.drawable.bank_bos,//上海银行  
			R.drawable.bank_pingan, //平安银行
			R.drawable.bank_spdb,//浦发银行
			R.drawable.bank_psbc};//邮政银行
	//快捷充值银行名称
	private String[] quickBanks =new String[]{"建设银行", "中信银行", "渤海银行", "中国银行", "农业银行", "兴业银行", "光大银行", "上海银行", "平安银行", "浦发银行", "邮政银行"};
	//快捷充值银行缩写
	private String[] quickBankIds =new String[]{"CCB","CITIC","CBHB","BOC","ABC","CIB","CEB","BOS","PINGAN","SPDB","PSBC"};
	//快捷充值银行限额
	private String[] quickLimits =new String[]{limit("50.0万元", "50.0万元"),//建设银行
			limit("50.0万元", "50.0万元"),//中信银行
			limit("50.0万元", "50.0万元"), //渤海银行
			limit("5.0万元", "50.0万元"), //中国银行
			limit("5.0万元", "10.0万元"), //农业银行
			limit("5.0万元", "5.0万元"),//"兴业银行", 
			limit("5.0万元","50.0万元"), //"光大银行", 
			limit("5000元", "5.0万元"), //"上海银行", 
			limit("5000元", "5000元"), //"平安银行",
			limit("5000元", "5000元"),//"浦发银行", 
			limit("5000元", "5000元")};//"邮政银行"
	

	
	/**
	 * Called from the quickLimits field initializer while the object is still being built, which
	 * works because it reads no instance fields; it joins the per-transaction limit and the
	 * per-card daily total into one line.
	 */
	String limit(String timeLimit,String dayLimit) {
		return "单笔限额: "+timeLimit+"，单卡单日累计限额："+dayLimit;
	}
	//网银充值
	private int[] WYquickImgResource = new int[] { R.drawable.bank_icbc,// 工商银行
			R.drawable.bank_abc,// 农业银行
			R.drawable.bank_boc,// 中国银行
			R.drawable.bank_ccb,// 建设银行
			R.drawable.bank_cmb,// 招商银行
			R.drawable.bank_spdb,// 浦发银行
			R.drawable.bank_ceb,// 光大银行
			R.drawable.bank_bos,// 上海银行
			R.drawable.bank_bocom,// 交通银行
			R.drawable.bank_cmbc,// 民生银行
			R.drawable.bank_cib,// 兴业银行
			R.drawable.bank_psbc };// 邮政银行
	// 网银充值银行名称
	private String[] WYquickBanks = new String[] { "工商银行", "农业银行", "中国银行", "建设银行",
			"招商银行",  "浦发银行", "光大银行", "上海银行", "交通银行", "民生银行", "兴业银行",
			"邮政银行" };
	// 网银充值银行缩写
	private String[] WYquickBankIds = new String[] { "ICBC", "ABC", "BOC", "CCB",
			"CMB", "SPDB", "CEB", "BOS","BOCOM", "CMBC", "CIB", "PSBC" };
	/**
	 * Index of the checked row, or -1 before any tap; onItemClick uses it to uncheck the previous
	 * bean.
	 */
	private int selectedPos = -1;

	LayoutInflater mInflater;

	private Context context;

	/**
	 * Must be set through setListItemSelectedListener before the first row tap, because
	 * onItemClick calls it without a null check.
	 */
	OnListItemSelectedListener itemListener;
	
	public RechargeAlertDialog(Context context) {
		super(context);
		this.context = context;
	}

	public RechargeAlertDialog(Context context,int theme, View.OnClickListener listener ,boolean isQuick) {
		super(context,theme);
		this.context = context;
		this.listener = listener;
		this.isQuick = isQuick;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_recharge_dialog);
		initView();
	}

	private void initView() {
		mInflater = LayoutInflater.from(context);
		cancle = (TextView)findViewById(R.id.cancle);
		sure = (TextView)findViewById(R.id.sure);
		view_bank_list = (ListView)findViewById(R.id.view_bank_list);

		initBanks();

		adapter = new BankListAdapter(list);
		view_bank_list.setAdapter(adapter);
		view_bank_list.setOnItemClickListener(this);
		sure.setOnClickListener(listener);
		cancle.setOnClickListener(listener);
		// Touching outside does not close the dialog, so it is left through the buttons or the
		// back key.
		setCanceledOnTouchOutside(false);
	}
	
	public void setListItemSelectedListener(OnListItemSelectedListener listener){
		itemListener = listener;
	}

	/**
	 * 初始化银行
	 */
	private void initBanks() {
		list.clear();
			// The loop runs over the image array length, so each bank's image, name, id and, for
			// quick banks, limit must sit at the same index in arrays of equal length: 11 quick
			// banks and 12 online ones.
			if (isQuick) {
				for (int i = 0; i < quickImgResource.length; i++) {
					BankListBean bean = new BankListBean(quickBanks[i],quickImgResource[i],quickBankIds[i]);
					bean.limit = quickLimits[i];
					list.add(bean);
				}
			} else {
				for (int i = 0; i < WYquickImgResource.length; i++) {
					BankListBean bean = new BankListBean(WYquickBanks[i],WYquickImgResource[i],WYquickBankIds[i]);
					list.add(bean);
				}
			}
	}

	/**
	 * 当adapter的选中状态发生改变时，所有项都会被重新赋值
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the previously tapped bean is unchecked, so at most one bean is ever checked;
		// tapping the same row again rechecks and reports it again.
		if(selectedPos != -1){
			list.get(selectedPos).setChecked(false);
		}
		selectedPos = position;
		list.get(position).setChecked(true);
		// The beans are shared with the adapter, so redrawing makes each visible checkbox follow
		// its bean's flag.
		adapter.notifyDataSetChanged();
		itemListener.getSelectedBank(list.get(position));
	}

	class BankListAdapter extends BaseAdapter{

		ArrayList<BankListBean> data ;
		public BankListAdapter(ArrayList<BankListBean> list) {
			data = list;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public BankListBean getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			ViewHolder vh = null;
			if(view == null){
				vh = new ViewHolder();
				view = mInflater.inflate(R.layout.view_recharge_dialog_item, null);
				vh.bank_img = (ImageView)view.findViewById(R.id.bank_img);
				vh.bank_check = (CheckBox)view.findViewById(R.id.bank_check);
				vh.bank_name_tv = (TextView)view.findViewById(R.id.bank_name_tv);
				vh.bank_info_tv = (TextView)view.findViewById(R.id.bank_info_tv);
				view.setTag(vh);
			}else{
				vh = (ViewHolder)view.getTag();
			}

			BankListBean bean = data.get(position);
			vh.bank_img.setImageResource(bean.getImgResource());
			vh.bank_name_tv.setText(bean.getName());
			// Only quick beans are given a limit, so the limit line is shown for them and hidden
			// for online banks.
			if(isQuick){
				vh.bank_info_tv.setVisibility(View.VISIBLE);
				vh.bank_info_tv.setText(bean.limit);
			}else{
				vh.bank_info_tv.setVisibility(View.GONE);
			}
			// Set on every bind so a recycled row never keeps the check state of the bean it
			// showed before.
			vh.bank_check.setChecked(bean.isChecked());

			return view;
		}

		class ViewHolder{
			ImageView bank_img;
			CheckBox bank_check;
			TextView bank_name_tv;
			TextView bank_info_tv;
		}
	}
	
	public interface OnListItemSelectedListener{
		public void getSelectedBank(BankListBean bean);
	}


}
