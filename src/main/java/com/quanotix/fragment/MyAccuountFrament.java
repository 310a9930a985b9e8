/*
 * Shows the current user's account figures and three paged lists of that user's investments, one
 * per tab of a radio group. findViews builds the views, the Volley queue and three pull-to-refresh
 * lists. setListener then checks the first tab, and onCheckedChanged fetches page 1 for any tab
 * whose list is still empty. Every request goes through setRequest. Each tab has its own page
 * counter and two response listeners: one replaces the list with page 1 and one appends the next
 * page. All requests share errListen. The figures are redrawn from the application's current user
 * in onResume, in setData, and in the refresh callback from UserRefreshManager, which findViews
 * registers with.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.activity.FundsActivity;
import com.quanotix.activity.LoginActivity;
import com.quanotix.activity.WithdrawCashActivity;
import com.quanotix.adapter.CollectAdapter;
import com.quanotix.adapter.TransAccuountAdapter;
import com.quanotix.adapter.WaitFullAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.CollectionBean;
import com.quanotix.entity.FinanceTransferBean;
import com.quanotix.entity.User;
import com.quanotix.entity.WaitFullBean;
import com.quanotix.hf.RechargeHFActivity;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slidingmenu.lib.SlidingMenu;
import com.quanotix.slidingmenu.lib.ui.SlidingActivity;
import com.quanotix.view.LoadStatusBox;
import com.veldeza.xhdc.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAccuountFrament extends BaseFragment implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener<ListView>,UserRefreshManager.Refresh {
	
	/**
	 * Always prints two decimals with no grouping separators, and at least one integer digit:
	 * 1234.5 becomes "1234.50" and 0.456 becomes "0.46".
	 */
	DecimalFormat df = new DecimalFormat("###########0.00");
	View view;
	private RadioButton radio1;
	private TextView collectLine;
	private TextView waitFullLine;
	private TextView transLine;
	private RequestQueue queue;// volley请求队列
	/**
	 * Rebuilt by every setRequest call, so it only holds the parameters of the latest request.
	 */
	private Map<String, String> paraMap;
	private RadioGroup radio_group;
	public ListView cInvestListView;// 收款中标listview
	public ListView bInvestListView;// 招标中标listview
	public ListView tInvestListView;// 转让中标listview
	private TextView accu_money;
	private ImageView center_refresh_img;//刷新键
	private ImageView no_login_header_img;//登录图片头像
	private TextView accumulated_income;
	private TextView amount_frozen;
	private TextView available_balance;
	private RelativeLayout accu_recharge_rel;
	private RelativeLayout accu_withdraw_rel;
	private TextView bidname_tv;
	private TextView bidmoney_tv;
	private TextView biddetail_tv;
	private TextView bidwaitdetail_tv;
	private Button accu_look;
	private RelativeLayout myacculogin_rel;
	private RelativeLayout coll_rel;
	
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * These three lists back the adapters built in findViews. The listeners clear and fill them in
	 * place and then call notifyDataSetChanged, so they must not be replaced by new list objects.
	 */
	private ArrayList<CollectionBean> cList;
	private ArrayList<WaitFullBean> bList;
	private ArrayList<FinanceTransferBean> tList;
	/**
	 * Operation codes sent to DataHandler.getParameters to select each tab's data set.
	 */
	public static final String OPT_COLLECT = "42";
	public static final String OPT_WAIT_FULL = "41";
	public static final String OPT_TRANSFER = "45";

	public TransAccuountAdapter transAdapter;

	public WaitFullAdapter bidAdapter;

	public CollectAdapter mCollectAdapter;
	private PullToRefreshListView myaccuount_collection_plv;
	private PullToRefreshListView myaccuount_waitfull_plv;
	private PullToRefreshListView myaccuount_trans_plv;
	private SlidingMenu sm;
	private LoadStatusBox loadbox;
	
	private User user;

	/**
	 * Last page loaded for each tab. A refresh resets it to 1, and a load-more only moves it
	 * forward when the returned page is non-empty. Example: after a refresh currPage is 1, a
	 * pull-up asks for page 2, a page 2 holding items sets currPage to 2, and the next pull-up
	 * asks for page 3.
	 */
	private int currPage = 1;
	private int wcurrPage = 1;
	private int tcurrPage = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, 
			ViewGroup container, Bundle savedInstanceState) {
		// Kept in a field because findViews looks up every child of the fragment's own layout
		// through it.
		view = inflater.inflate(R.layout.view_accuount_frament, container, false);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Redraws the four figures from the current user on each resume. A logged-out user sees
		// the login panel instead of the account panel.
		User user = BaseApplication.getInstance().getCurrentUser();
		if (!user.isLogged()) {
			myacculogin_rel.setVisibility(View.VISIBLE);
			coll_rel.setVisibility(View.GONE);
		}else{
			myacculogin_rel.setVisibility(View.GONE);
			coll_rel.setVisibility(View.VISIBLE);
			accu_money.setText(""+df.format(user.getBalanceSum()));
			accumulated_income.setText(""+df.format(user.getInvestMakeAmount()));
			amount_frozen.setText(""+df.format(user.getFreeze()));
			available_balance.setText(""+df.format(user.getBalance()));
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Registers the refresh-user receiver on the host activity; onDetach removes it again.
		registerRefreshUserReceiver();
		super.onAttach(activity);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		if (getActivity() != null) {
			// getActivity can be null at this point, so unregistering is skipped then.
			getActivity().unregisterReceiver(mRefreshReceiver);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the queue created in findViews so its dispatchers stop once the view is torn down.
		queue.stop();
	}
	
	@Override
	protected void findViews() {
		super.findViews();
		
		// Casts fa to a sliding-menu activity and wires the top-right icon; this needs fa to be
		// set.
		initSlidScreen();
				
        radio_group  = (RadioGroup) view.findViewById(R.id.radio_group);
		radio1 = (RadioButton) view.findViewById(R.id.radio1);
        collectLine = (TextView) view.findViewById(R.id.text1);
		waitFullLine = (TextView) view.findViewById(R.id.text2);
		transLine = (TextView) view.findViewById(R.id.text3);
		
		bidname_tv = (TextView) view.findViewById(R.id.bidname_tv);
		bidmoney_tv = (TextView) view.findViewById(R.id.bidmoney_tv);
		biddetail_tv = (TextView) view.findViewById(R.id.biddetail_tv);
		bidwaitdetail_tv = (TextView) view.findViewById(R.id.bidwaitdetail_tv);
		
		accu_look = (Button) view.findViewById(R.id.accu_look);
		accu_money = (TextView) view.findViewById(R.id.accu_money);
		
		accumulated_income = (TextView) view.findViewById(R.id.accumulated_income);
		amount_frozen = (TextView) view.findViewById(R.id.amount_frozen);
		available_balance = (TextView) view.findViewById(R.id.available_balance);
		
		
		accu_recharge_rel = (RelativeLayout) view.findViewById(R.id.accu_recharge_rel);
		accu_withdraw_rel = (RelativeLayout) view.findViewById(R.id.accu_withdraw_rel);
		
		myacculogin_rel = (RelativeLayout) view.findViewById(R.id.myacculogin_rel);
		coll_rel = (RelativeLayout) view.findViewById(R.id.coll_rel);
		
		// The header image and the refresh icon belong to the host activity's layout, so they are
		// found through fa rather than through view.
		no_login_header_img = (ImageView) fa.findViewById(R.id.no_login_header_img);
		no_login_header_img.setOnClickListener(this);
		
		center_refresh_img = (ImageView) fa.findViewById(R.id.center_refresh_img);
		center_refresh_img.setOnClickListener(this);
		
		// The queue must exist before any tab is checked, because setRequest adds its requests
		// here.
		queue = Volley.newRequestQueue(getActivity());
		
		// Each tab follows the same chain: the pull-to-refresh view, then its inner ListView
		// styled by getListView, then an empty list wrapped by its adapter.
		myaccuount_collection_plv = initPullRefresh(R.id.myaccuount_collection_plv, this);
		cInvestListView = getListView(this.myaccuount_collection_plv);
		cList = new ArrayList<CollectionBean>();
		mCollectAdapter = new CollectAdapter(fa, cList);
		cInvestListView.setAdapter(mCollectAdapter);
		

		myaccuount_waitfull_plv = initPullRefresh(R.id.myaccuount_waitfull_plv, this);
		bInvestListView = getListView(this.myaccuount_waitfull_plv);
		bList = new ArrayList<WaitFullBean>();
		bidAdapter = new WaitFullAdapter(fa, bList);
		bInvestListView.setAdapter(bidAdapter);
		
		myaccuount_trans_plv = initPullRefresh(R.id.myaccuount_trans_plv, this);
		tInvestListView = getListView(this.myaccuount_trans_plv);
		tList = new ArrayList<FinanceTransferBean>();
		transAdapter = new TransAccuountAdapter(fa, tList);
		tInvestListView.setAdapter(transAdapter);

		// Registers this fragment so UserRefreshManager can call refresh(int, String) with the
		// outcome of its checks.
		UserRefreshManager.getInstance().addView(this);
	}

	
	@Override
	protected void setListener() {
		super.setListener();
		radio_group.setOnCheckedChangeListener(this);
		// The change listener is installed first on purpose. If radio1 was not already checked,
		// checking it runs onCheckedChanged, which starts the first load of the collection tab.
		radio1.setChecked(true);
		accu_look.setOnClickListener(this);
		
		accu_recharge_rel.setOnClickListener(this);
		accu_withdraw_rel.setOnClickListener(this);
		
		setData();
	}
	
	/**
	 * Reads the current user into the user field and switches between the login panel and the
	 * account panel. Unlike onResume, it also sets the header image for a logged-in user.
	 */
	private void setData(){
		// 填充用户数据
		BaseApplication base = (BaseApplication) fa.getApplication();
		user = base.getCurrentUser();
		if(!user.isLogged()){
			myacculogin_rel.setVisibility(View.VISIBLE);
			coll_rel.setVisibility(View.GONE);
		}else{
			myacculogin_rel.setVisibility(View.GONE);
			coll_rel.setVisibility(View.VISIBLE);
			accu_money.setText(""+df.format(user.getBalanceSum()));
			accumulated_income.setText(""+df.format(user.getInvestMakeAmount()));
			amount_frozen.setText(""+df.format(user.getFreeze()));
			available_balance.setText(""+df.format(user.getBalance()));
			
			no_login_header_img.setBackgroundResource(R.drawable.menu_no_login_header);
		}
	}	
	
	
	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		// Shows only the chosen tab's list and relabels the headers. A tab loads page 1 only while
		// its list is empty, so switching back to a loaded tab keeps its rows, and a pull-down is
		// needed to reload them.
		switch (id) {
		case R.id.radio1:
			setTextBgColor(1);
			myaccuount_collection_plv.setVisibility(View.VISIBLE);
			myaccuount_waitfull_plv.setVisibility(View.INVISIBLE);
			myaccuount_trans_plv.setVisibility(View.INVISIBLE);
			if (cList.size() <= 0) {
				setRequest(1, OPT_COLLECT, CollectionRefreshListen);
			}
			break;
		case R.id.radio2:
			myaccuount_collection_plv.setVisibility(View.INVISIBLE);
			myaccuount_waitfull_plv.setVisibility(View.VISIBLE);
			myaccuount_trans_plv.setVisibility(View.INVISIBLE);
			setTextBgColor(2);
			if (bList.size() <= 0) {
				setRequest(1, OPT_WAIT_FULL, WaitFullRefreshListen);
			}
			break;
		case R.id.radio3:
			myaccuount_collection_plv.setVisibility(View.INVISIBLE);
			myaccuount_waitfull_plv.setVisibility(View.INVISIBLE);
			myaccuount_trans_plv.setVisibility(View.VISIBLE);
			setTextBgColor(3);
			if (tList.size() <= 0) {
				setRequest(1, OPT_TRANSFER, TransRefreshListen);
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * The currPage parameter shadows the field and is the page number actually sent. The parameter
	 * map comes from DataHandler for the given operation code, plus the user id and the page.
	 */
	private void setRequest(int currPage, String opt,Response.Listener<JSONObject> listener) {
		this.paraMap = DataHandler.getParameters(opt);
		BaseApplication ba = (BaseApplication) fa.getApplication();
		paraMap.put("id", ba.getCurrentUser().getId() + "");
		paraMap.put("currPage", currPage + "");
		System.out.println("初始化: "+paraMap);
		// When offline, all three lists are released from their pull state, because this method
		// does not track which list asked.
		if (!DataHandler.isNetworkConnected(fa)) {
            ToastManager.showShort(fa, "请检查网络连接");
            
            this.myaccuount_collection_plv.setPullCompletedAndDate(true);
    		this.myaccuount_waitfull_plv.setPullCompletedAndDate(true);
    		this.myaccuount_trans_plv.setPullCompletedAndDate(true);
        } else {
        	
        	// A null body makes JsonObjectRequest send a GET to the URL built from paraMap. The
        	// given listener handles success and errListen handles failure.
        	JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap),null,
        			listener,errListen);
        	queue.add(request);
        	
        }
	}
		
	@Override
	public void onClick(View v) {
		// Network is checked before login. While logged out, every click opens LoginActivity
		// whatever view was tapped, so the switch below only runs for a logged-in user.
		if (!DataHandler.isNetworkConnected(fa)) {
            ToastManager.showShort(fa, "请检查网络连接");
        } else {
        	BaseApplication ba = (BaseApplication) fa.getApplication();
    		User user = ba.getCurrentUser();
    		if(!user.isLogged()){// 判断是否登录
    			UIManager.switcher(fa, LoginActivity.class);
    		}else{
        		switch (v.getId()) {
        		case R.id.accu_look:
        			UIManager.switcher(fa, FundsActivity.class);
        			break;
        		case R.id.center_refresh_img:
					// Spins the refresh icon once around its own centre over 800 ms, then asks
					// UserRefreshManager to verify the login, which in turn can call back refresh.
					RotateAnimation animation = new RotateAnimation(0,360,
							Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
					animation.setDuration(800);//设置动画持续时间
					animation.setRepeatCount(0);//设置重复次数
					center_refresh_img.setAnimation(animation);
					animation.startNow();
					if(animation != null){
						center_refresh_img.setAnimation(animation);
					}
					UserRefreshManager.getInstance().loginVerify();
					break;
        		case R.id.no_login_header_img:
        			Intent intent_no = new Intent(getActivity(), LoginActivity.class);
        			startActivity(intent_no);
        			break;
        		case R.id.accu_recharge_rel:
					UIManager.switcher(fa, RechargeHFActivity.class);
					break;
				case R.id.accu_withdraw_rel:
					startActivity(new Intent(getActivity(), WithdrawCashActivity.class));
					break;
				default:
				break;
        		}   		
    		}
        }
	}
	
	
	/**
	 * Gives the selected tab's underline title_color and the other two tran. It also relabels the
	 * four column headers to match what that tab's rows show. Values other than 1 to 3 change
	 * nothing.
	 */
	private void setTextBgColor(int i){
		switch (i) {
		case 1:
			collectLine.setBackgroundColor(fa.getResources().getColor(R.color.title_color));
			waitFullLine.setBackgroundColor(fa.getResources().getColor(R.color.tran));
			transLine.setBackgroundColor(fa.getResources().getColor(R.color.tran));
			bidname_tv.setText("标的名称");
			bidmoney_tv.setText("投标金额");
			biddetail_tv.setText("已收明细");
			bidwaitdetail_tv.setText("待收明细");
			break;
		case 2:
			collectLine.setBackgroundColor(fa.getResources().getColor(R.color.tran));
			waitFullLine.setBackgroundColor(fa.getResources().getColor(R.color.title_color));
			transLine.setBackgroundColor(fa.getResources().getColor(R.color.tran));
			bidname_tv.setText("标的名称");
			bidmoney_tv.setText("标的金额");
			biddetail_tv.setText("投资金额");
			bidwaitdetail_tv.setText("标的状态");
			break;
		case 3:
			collectLine.setBackgroundColor(fa.getResources().getColor(R.color.tran));
			waitFullLine.setBackgroundColor(fa.getResources().getColor(R.color.tran));
			transLine.setBackgroundColor(fa.getResources().getColor(R.color.title_color));
			bidname_tv.setText("标的名称");
			bidmoney_tv.setText("标的金额");
			biddetail_tv.setText("转让金额");
			bidwaitdetail_tv.setText("标的状态");
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Requires the host activity to be a SlidingActivity, otherwise the cast throws
	 * ClassCastException. The secondary menu is only set when none exists, so an existing one is
	 * kept when the fragment is built again.
	 */
	private void initSlidScreen() {
		
		SlidingActivity sa = (SlidingActivity) fa;
		sm = sa.getSlidingMenu();
		if (sm.getSecondaryMenu() == null) {
			sm.setSecondaryMenu(R.layout.fragment_container);
		}
		
		fa.findViewById(R.id.top_right_icon).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The top-right icon toggles between the secondary menu and the content.
						if (!sm.isSecondaryMenuShowing()) {
							sm.showSecondaryMenu();
						} else {
							sm.showContent();
						}
					}
				});
	}
	
	/**
	 * The reference comparison picks which tab was pulled. A pull-down always asks for page 1 with
	 * that tab's refresh listener.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		//下拉刷新
		if (refreshView == this.myaccuount_collection_plv) {
			setRequest(1, OPT_COLLECT, this.CollectionRefreshListen);
		}else if (refreshView == this.myaccuount_waitfull_plv) {
			setRequest(1, OPT_WAIT_FULL, this.WaitFullRefreshListen);
		}else if (refreshView == this.myaccuount_trans_plv) {
			setRequest(1, OPT_TRANSFER, this.TransRefreshListen);
		}

		
	}
	
	
	/**
	 * Replaces cList with the first page only when the server reports success (error -1) and the
	 * list is non-empty; an empty list clears the tab. Any parse failure is swallowed, but the
	 * last line still runs, so the pull indicator always stops.
	 */
	private Response.Listener<JSONObject> CollectionRefreshListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			System.out.println("收款中： "+ jobj);
			
            try{
            	
            // An error value of -1 counts as success, and any other value leaves the list
            // untouched. Allowing more data again lets pull-up work after an earlier load-more
            // reached the end.
            if (JSONManager.getError(jobj) == -1) {
                    myaccuount_collection_plv.setHasMoreData(true);
            		
                    int len = jobj.getJSONArray("list").length();
                    if (len > 0) {
                    	cList.clear();
                        for (int i = 0; i < len; i++) {
                        	// Each array element is turned back into a JSON string and parsed by
                        	// fastjson into a CollectionBean.
                        	CollectionBean invest = JSON.parseObject(jobj.getJSONArray("list").get(i).toString(),CollectionBean.class);
                        	cList.add(invest);
                        }
                        // The page counter goes back to 1 because the list now holds only the
                        // first page.
                        currPage = 1;
                        mCollectAdapter.notifyDataSetChanged();
                        myaccuount_collection_plv.setLastUpdatedLabel(mDateFormat.format(new Date()));
                    } else {
                        cList.clear();
                        mCollectAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                mCollectAdapter.notifyDataSetChanged();
            }
	            myaccuount_collection_plv.setPullCompletedAndDate(true);
			}
	};
	
	

	
	/**
	 * Appends the next page to cList. It reads "error" and "totalNum" directly instead of through
	 * JSONManager. If totalNum is 0 nothing changes, and a successful but empty page turns off
	 * further loading.
	 */
	private Response.Listener<JSONObject> CollectionloadMoreListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			L.v(response.toString());
			try {
                if (response.getInt("error") == -1) {
                    if (response.getInt("totalNum") > 0) {
                        JSONArray jary = response.getJSONArray("list");
                        if (jary.length() != 0) {
                            // The counter only advances once a page with rows has arrived, so a
                            // failed or empty response makes the next pull-up ask for the same
                            // page again.
                            currPage += 1;// 请求成功后，当前页码加1
                            for (int i = 0; i < jary.length(); i++) {
                                CollectionBean invest = JSON.parseObject(jary.getJSONObject(i).toString(), CollectionBean.class);
            					cList.add(invest);
                            }
                            mCollectAdapter.notifyDataSetChanged();
                        } else {
                        	myaccuount_collection_plv.setHasMoreData(false);
                        }
                    }
                    
                    
                }
            } catch (Exception e) {
                e.printStackTrace();
                mCollectAdapter.notifyDataSetChanged();
            }
			
			// Runs on every outcome, including a parse failure, so the footer never stays in the
			// loading state.
			myaccuount_collection_plv.setPullCompletedAndDate(true);
		}
	};
	

	


	/**
	 * 等待满标确认的相关的listen
	 * */
	private Response.Listener<JSONObject> WaitFullRefreshListen = new Response.Listener<JSONObject>() {
		// Same flow as the collection refresh, but for bList and wcurrPage. A parse failure also
		// prints its stack trace before the adapter is notified.
		@Override
		public void onResponse(JSONObject jobj) {
			System.out.println("招标中： " + jobj);
			try {
				if (JSONManager.getError(jobj) == -1) {
				    // Allows the wait-full tab to load more pages again after a refresh.
				    myaccuount_waitfull_plv.setHasMoreData(true);
					int len = jobj.getJSONArray("list").length();
					if (len > 0) {
						bList.clear();
						for (int i = 0; i < len; i++) {
							WaitFullBean invest = JSON.parseObject(jobj.getJSONArray("list").get(i).toString(), WaitFullBean.class);
							bList.add(invest);
						}
						// The list holds only page 1 now, so the next pull-up asks for page 2.
						wcurrPage = 1;
						bidAdapter.notifyDataSetChanged();
						myaccuount_waitfull_plv.setLastUpdatedLabel(mDateFormat.format(new Date()));
					} else {
						bList.clear();
						bidAdapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				bidAdapter.notifyDataSetChanged();
			}
			myaccuount_waitfull_plv.setPullCompletedAndDate(true);
		}
	};

	
	/**
	 * Appends the next wait-full page to bList and advances wcurrPage only for a non-empty page.
	 * An empty list in a successful response with totalNum above 0 turns off further loading.
	 */
	private Response.Listener<JSONObject> WaitFullloadMoreListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			L.d(response.toString());
			try {
                if (response.getInt("error") == -1) {
                    if (response.getInt("totalNum") > 0) {
                        JSONArray jary = response.getJSONArray("list");
                        if (jary.length() != 0) {
                            wcurrPage += 1;// 请求成功后，当前页码加1
                            for (int i = 0; i < jary.length(); i++) {
                                WaitFullBean invest = JSON.parseObject(jary.getJSONObject(i).toString(), WaitFullBean.class);
            					bList.add(invest);
                            }
                            bidAdapter.notifyDataSetChanged();
                        } else {
        					myaccuount_waitfull_plv.setHasMoreData(false);
                        }
                    }
                    
                    
                }
            } catch (Exception e) {
                e.printStackTrace();
                bidAdapter.notifyDataSetChanged();
            }
			
			// Runs after every outcome so the pull-up footer always leaves its loading state.
			myaccuount_waitfull_plv.setPullCompletedAndDate(true);
		}
	};

	/**
	 * 转让中的相关的listen
	 * */
	private Response.Listener<JSONObject> TransRefreshListen = new Response.Listener<JSONObject>() {
		// Same refresh flow as the other two tabs, but for tList, FinanceTransferBean and
		// tcurrPage.
		@Override
		public void onResponse(JSONObject jobj) {
			System.out.println("转让中： " + jobj);
			try {
				if (JSONManager.getError(jobj) == -1) {
				    myaccuount_trans_plv.setHasMoreData(true);
					int len = jobj
							.getJSONArray("list").length();
					if (len > 0) {
						tList.clear();
						for (int i = 0; i < len; i++) {
							FinanceTransferBean invest = JSON.parseObject(
									jobj.getJSONArray("list")
									.get(i).toString(),
									FinanceTransferBean.class);
							tList.add(invest);
						}
						// Resets the transfer counter so the next pull-up asks for page 2.
						tcurrPage = 1;
						transAdapter.notifyDataSetChanged();
						myaccuount_trans_plv
								.setLastUpdatedLabel(mDateFormat
										.format(new Date()));
					} else {
						tList.clear();
						transAdapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				transAdapter.notifyDataSetChanged();
			}
			myaccuount_trans_plv.setPullCompletedAndDate(true);
		}
	};
	
	
	/**
	 * Appends the next transfer page to tList. tcurrPage advances only for a non-empty page, and
	 * an empty page turns off further loading.
	 */
	private Response.Listener<JSONObject> TransloadMoreListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			L.d(response.toString());
			try {
                if (response.getInt("error") == -1) {
                    if (response.getInt("totalNum") > 0) {
                        JSONArray jary = response.getJSONArray("list");
                        if (jary.length() != 0) {
                            tcurrPage += 1;// 请求成功后，当前页码加1
                            for (int i = 0; i < jary.length(); i++) {
                                FinanceTransferBean invest = JSON.parseObject(jary.getJSONObject(i).toString(), FinanceTransferBean.class);
            					tList.add(invest);
                            }
                            transAdapter.notifyDataSetChanged();
                        } else {
        					myaccuount_trans_plv.setHasMoreData(false);
                        }
                    }
                    
                    
                }
            } catch (Exception e) {
                e.printStackTrace();
                transAdapter.notifyDataSetChanged();
            }
			
			myaccuount_trans_plv.setPullCompletedAndDate(true);
		}
	};
	
	
	/**
	 * Asks for the page after the tab's counter, with that tab's load-more listener. The counter
	 * itself only changes in the listener after a successful, non-empty page.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshView == this.myaccuount_collection_plv) {
			setRequest(currPage + 1, OPT_COLLECT, this.CollectionloadMoreListen);
		}else if (refreshView == this.myaccuount_waitfull_plv) {
			setRequest(wcurrPage + 1, OPT_WAIT_FULL, this.WaitFullloadMoreListen);
		}else if (refreshView == this.myaccuount_trans_plv) {
			setRequest(tcurrPage + 1, OPT_TRANSFER, this.TransloadMoreListen);
		}
	}
	
	
	/**
	 * Styles the inner ListView of a pull-to-refresh view: a 1-pixel divider in the tran colour, a
	 * black cache colour hint, and the investment item selector.
	 */
	public ListView getListView(PullToRefreshListView pv) {
		ListView mlv = pv.getRefreshableView();
		mlv.setDivider(new ColorDrawable(getResources().getColor(R.color.tran)));
		mlv.setDividerHeight(1);
		mlv.setCacheColorHint(Color.rgb(0, 0, 0));
		mlv.setSelector(R.drawable.selector_invest_lv_item);
		return mlv;
	}
	
	
	/**
	 * A network or HTTP failure reaches DataHandler.errorHandler. All three lists are released from
	 * their pull state, because the requesting list is not known here.
	 */
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			myaccuount_collection_plv.setPullCompletedAndDate(true);
			myaccuount_waitfull_plv.setPullCompletedAndDate(true);
			myaccuount_trans_plv.setPullCompletedAndDate(true);
			DataHandler.errorHandler(fa, error);
			// Logs the Volley error's message and cause after DataHandler.errorHandler has handled
			// it.
			System.out.println("getMessage: "+ error.getMessage() + "\r\ngetCause "+error.getCause());
		}
	};
	
	/**
	 * The action string must match the broadcast that other code sends to ask for a user refresh.
	 * The registration is undone in onDetach.
	 */
	private void registerRefreshUserReceiver() {
		IntentFilter filter = new IntentFilter("com.quanotix.refresh_user");
		getActivity().registerReceiver(this.mRefreshReceiver, filter);
	}
	
	/**
	 * Only acts for a logged-in user, by asking UserRefreshManager to verify the login. Broadcasts
	 * received while logged out are ignored.
	 */
	private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			BaseApplication ba = BaseApplication.getInstance();
			User user = ba.getCurrentUser();
			boolean isLogged = user.isLogged();
			if (isLogged) {
				UserRefreshManager.getInstance().loginVerify();
			}
		}
	};
	
	/**
	 * Redraws the account figures through setData only for the three listed error codes. Any other
	 * code leaves the shown figures as they are.
	 */
	@Override
	public void refresh(int error, String msg) {
		if (error == -222
				|| error == -111
				|| error == -1) {
			setData();
		}
	}
}
