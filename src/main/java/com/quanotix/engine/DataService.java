/*
 * Supplies static data for the account menu and for bid lists: four parallel tables describe the
 * menu, and static helpers build label lists, the default grid items and list-row maps. The menu
 * tables share one index scheme, group first and entry second, so one position picks a group title
 * from groups, an entry label from children, its icon from icons and its screen from classes. The
 * JSON helpers take a response string, pull one array out of it by key and turn each element into
 * a HashMap of display values, skipping elements that fail to parse.
 */
package com.quanotix.engine;

import com.quanotix.activity.AccountInfoActivity;
import com.quanotix.activity.AccountSecurityActivity;
import com.quanotix.activity.AuditBidActivity;
import com.quanotix.activity.BidRecordsActivity;
import com.quanotix.activity.BlacklistActivity;
import com.quanotix.activity.BorrowBillActivity;
import com.quanotix.activity.CallBidActivity;
import com.quanotix.activity.MaterialAuditActivity;
import com.quanotix.activity.CollectingBillActivity;
import com.quanotix.activity.CompleteBillActivity;
import com.quanotix.activity.CreditRatingActivity;
import com.quanotix.activity.CreditSetActivity;
import com.quanotix.activity.CreditorActivity;
import com.quanotix.activity.FinancialBillsActivity;
import com.quanotix.activity.FinancialStatisticalActivity;
import com.quanotix.activity.FundsActivity;
import com.quanotix.activity.MyCollectionlActivity;
import com.quanotix.activity.MyfocusedActivity;
import com.quanotix.activity.PayBidActivity;
import com.quanotix.activity.RobotBidActivity;
import com.quanotix.activity.SuccessBidActivity;
import com.quanotix.activity.WaitFullBidActivity;
import com.quanotix.activity.WebViewActivity;
import com.quanotix.activity.WithdrawCashActivity;
import com.quanotix.entity.GridEntity;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.Utils;
import com.veldeza.xhdc.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataService {
	
	/**
	 * Group titles; index j here is also the row index into children, icons and classes.
	 */
	public static final String[] groups = {"借款子账户","理财子账户","账户管理"};
	/**
	 * Entry labels per group, in display order; rows hold 6, 8 and 10 entries, and icons and
	 * classes must keep the same row lengths and order, since one (group, entry) pair indexes all
	 * three.
	 */
	public static final String[][] children =  {
		{"借款账单","审核中","招标中","还款中","已成功","资料审核"},
		{"理财账单","投标记录","等待满标","收款中","已完成","债权管理","理财统计","投标机器人"},
		{"账户信息","资金记录","充值","提现","银行卡管理","账户安全","信用等级","我的收藏","我关注的用户","黑名单"}};
	
	/**
	 * Drawable resource ids, lined up entry for entry with children.
	 */
	public static final int[][] icons = {
		{
			R.drawable.icon_jiekuangzhangdan,
			R.drawable.icon_shenhezhong,
			R.drawable.icon_zhaobiaozhoong,
			R.drawable.icon_huankangbiao,
			R.drawable.icon_yichenggong,
			R.drawable.icon_ziliaoshenhe
		},
		{
			R.drawable.icon_licaizhangdan,
			R.drawable.icon_toubiaojilu,
			R.drawable.icon_dengdaimanbiao,
			R.drawable.icon_shoukuangzhong,
			R.drawable.icon_yiwancheng,
			R.drawable.icon_zhaiquanguanli,
			R.drawable.icon_licaitongzhi,
			R.drawable.icon_toubiaojiqiren
		},
		{
			R.drawable.icon_zhanghuxinxi,
			R.drawable.icon_zijinjilu,
			R.drawable.icon_chongzhi,
			R.drawable.icon_tixian,
			R.drawable.icon_yinhangkaguanli,
			R.drawable.icon_zhanghuanquan,
			R.drawable.icon_wodexinyongdengji,
			R.drawable.icon_wodeshoucangjia,
			R.drawable.icon_guangzhuyonghu,
			R.drawable.icon_heimingdan
		}
	};
	
	
	/**
	 * Screen classes, lined up entry for entry with children; the third group's third entry maps
	 * to WebViewActivity, the same screen JsonListener opens for a low balance.
	 */
	public static final Class<?>[][] classes = {
		{
			BorrowBillActivity.class,
			AuditBidActivity.class,
			CallBidActivity.class,
			PayBidActivity.class,
			SuccessBidActivity.class,
			MaterialAuditActivity.class
		},
		{
			FinancialBillsActivity.class,
			BidRecordsActivity.class,
			WaitFullBidActivity.class,
			CollectingBillActivity.class,
			CompleteBillActivity.class,
			CreditorActivity.class,
			FinancialStatisticalActivity.class,
			RobotBidActivity.class
		},
		{
			AccountInfoActivity.class,
			FundsActivity.class,
			WebViewActivity.class,
			WithdrawCashActivity.class,
			CreditSetActivity.class,
			AccountSecurityActivity.class,
			CreditRatingActivity.class,
			MyCollectionlActivity.class,
			MyfocusedActivity.class,
			BlacklistActivity.class
		}
	};
	
	/**
	 * Builds the labels 1 to len with the month suffix, e.g. len 3 gives "1月", "2月", "3月"; len 0
	 * or below gives an empty list.
	 */
	public static ArrayList<String> getMonthArray(int len) {
		ArrayList<String> data = new ArrayList<String>();
		
		for (int i = 1;i <= len; i ++) {
			data.add(i + "月");
		}
		
		return data;
	}
	/**
	 * Same as getMonthArray but with the day suffix, e.g. len 2 gives "1天", "2天".
	 */
	public static ArrayList<String> getDayArray(int len) {
		ArrayList<String> data = new ArrayList<String>();
		
		for (int i = 1;i <= len; i ++) {
			data.add(i + "天");
		}
		
		return data;
	}
	
	
	
	/**
	 * Returns a new list of eight rating codes in the same fixed order on each call, so a code's
	 * position stays stable for callers.
	 */
	public static ArrayList<CharSequence> getRobotBidDeadRateData() {
		ArrayList<CharSequence> data = new ArrayList<CharSequence>(8);
		
		data.add("HR");
		data.add("C");
		data.add("B");
		data.add("BB");
		data.add("BBB");
		data.add("A");
		data.add("AA");
		data.add("AAA");
		
		return data;
	}
	
	/**
	 * Builds the default grid by walking every (group, entry) pair in table order, keeping only
	 * pairs flagged in defaultShow and stopping once max items are collected. Traced: group 0 adds
	 * entry 2, group 1 adds entry 1, group 2 adds entry 0, and at the next pair the size check
	 * sees 3 and returns, so the result is those three items in that order.
	 */
	public static ArrayList<GridEntity> getGridItemData() {
		ArrayList<GridEntity> data = new ArrayList<GridEntity>();
		
		GridEntity ge = new GridEntity();
		// One flag row per group; each row is 12 long so any entry index up to 11 can be checked,
		// and a children row longer than 12 would make defaultShow[j][k] throw.
		boolean[][] defaultShow = new boolean[children.length][];
		defaultShow[0]=new boolean[ 12];
		defaultShow[1]=new boolean[ 12];
		defaultShow[2]=new boolean[ 12];
		defaultShow[0][2]=true;
		defaultShow[1][1]=true;
		defaultShow[2][0]=true;
		
		int max = 3;
		
		for(int j = 0; j < children.length; j++) {
			for(int k = 0; k < children[j].length; k++) {
				// Checked before building the next item, so the loop exits as soon as the cap is
				// reached rather than after the last pair.
				if (data.size() >= max) {
					L.d("###############-----data=" + data.size());
					return data;
				}
				ge = new GridEntity();
				ge.group_id = j;
				ge.title_id = k;
				// Title, class and icon ids all take the entry index k because the tables share
				// one layout; group_id supplies the row.
				ge.cls_id = k;
				ge.resid_id = k;
				if (defaultShow[j][k]) {
					data.add(ge);
				}
			}
		}
		
		return data;
	}
	
	/**
	 * Parses the response, reads the "qualityBids" array and maps each bid to display values:
	 * image URLs are built by prefixing DataHandler.DOMAIN to file names, money is formatted with
	 * df, date joins period with the text Utils gives for period_unit, and rate gets a percent
	 * sign. If the array can't be read the list comes back empty.
	 */
	public static List<Map<String, Object>> getinvestmainData(String v) 
	{  
        // Formats without grouping separators and drops trailing fraction zeros, e.g. 1500000.5
        // prints as 1500000.5 and 2000.0 as 2000; the pattern ends with a literal space, which
        // becomes part of the text.
        DecimalFormat df = new DecimalFormat("############.########### ");  
        JSONObject jobj = JSONManager.getJSONObject(v);  
        JSONArray jArr = null;  
        try {  
            jArr = jobj.getJSONArray("qualityBids");  
        } catch (JSONException e1) {  
            e1.printStackTrace();  
        }  
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();  
        if (jArr!=null)  
        {  
        	 for (int i = 0; i < jArr.length(); i++) { 
                
             	try {  
             		// Any JSONException from here on, such as a missing creditLevel or a
             		// non-numeric amount, drops the whole element, because data.add is the last
             		// step.
             		jobj = (JSONObject) jArr.get(i); 
             		Map<String, Object> map = new HashMap<String, Object>();  

	                map.put( "resid", R.drawable.invest_style_aaa);  
					map.put("creditRating", "aa");
					JSONObject jobjcredit = jobj.getJSONObject("creditLevel");
					map.put("imageFilename", DataHandler.DOMAIN + jobjcredit.get("imageFilename")	);
					
	                map.put( "title", jobj.get("title"));  
	                map.put( "id", jobj.get("id"));  
	                map.put( "loan_schedule", jobj.get("loan_schedule"));  
	                map.put("money", df.format(jobj.getDouble("amount")));  
	                // E.g. period 3 becomes "3" followed by whatever Utils.getStrperiod_unit
	                // returns for the unit code.
	                map.put("date", jobj.get("period")+
							Utils.getStrperiod_unit(jobj.getInt("period_unit")));  
	                map.put("rate",jobj.get("apr")+"%");  
	                map.put("view_head", DataHandler.DOMAIN + jobj.get("bid_image_filename"));

					data.add(map);  
				} catch (JSONException e) {  
					e.printStackTrace();  
				}  
        	}
        	return data;
       } 
       else return data;  
		
    }
	
	/**
	 * Returns three fixed rows whose keys are the display keys that getinvestmainData also fills,
	 * differing only in the resid icon; the rate value is HTML markup, so a view must render it as
	 * HTML to get the colour and size.
	 */
	public static List<Map<String, Object>> getinvestTestData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("resid", R.drawable.invest_style_a);
		map01.put("title", "开一奶茶店");
		map01.put("money", "1,500,000");
		map01.put("date", "一个月");
		map01.put("rate", "<font color=\"red\"><big>12%</big></font>年利率");
		map01.put("view_head", "http://lending.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map01);
		
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("resid", R.drawable.invest_style_bbb);
		map02.put("title", "开一奶茶店");
		map02.put("money", "1,500,000");
		map02.put("date", "一个月");
		map02.put("rate","<font color=\"red\"><big>12%</big></font>年利率");
		map02.put("view_head","http://lending.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map02);
		
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("resid", R.drawable.invest_style_c);
		map03.put("title", "开一奶茶店");
		map03.put("money", "1,500,000");
		map03.put("date", "一个月");
		map03.put("rate", "<font color=\"red\"><big>12%</big></font>年利率");
		map03.put("view_head", "http://lending.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map03);
		
		
		
		return data;
	}
	
	/**
	 * Reads the "fundLists" array and copies each element's raw fields into a map under the same
	 * key names, with no formatting, so values keep the types JSONObject.get returns; a failed
	 * element is skipped and an unreadable array gives an empty list.
	 */
	public static List<Map<String, Object>> getHomeXHBidData(String v) 
   { 
         JSONObject jobj = JSONManager.getJSONObject(v);               
         JSONArray jArr = null;  
         try {  
             jArr = jobj.getJSONArray("fundLists");  
         } catch (JSONException e1) {  
             e1.printStackTrace();  
         }                
         List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();   
         // Reached when the "fundLists" lookup threw; the caught exception left jArr null.
         if (jArr == null) {
             return data;
         }
         for (int i = 0; i < jArr.length(); i++) {             
             try {                 
                 jobj = (JSONObject) jArr.get(i);  
                 Map<String, Object> map = new HashMap<String, Object>();                  
                 map.put( "id", jobj.get("id"));
                 map.put( "title", jobj.get("title"));
                 map.put( "amount", jobj.get("amount"));  
                 map.put( "period", jobj.get("period"));  
                 map.put( "period_unit", jobj.get("period_unit"));
                 map.put( "amount", jobj.get("amount"));
                 map.put( "apr", jobj.get("apr"));
                 map.put( "loan_schedule", jobj.get("loan_schedule"));
                 map.put( "repay_name", jobj.get("repay_name"));
                 data.add(map); 
            } catch (JSONException e) {  
                 e.printStackTrace();  
             }  
         }                 
         return data; 
   } 
	
	
	
	/**
	 * Same mapping as getHomeXHBidData but reads the "bidLists" array, so both home lists produce
	 * rows with identical keys.
	 */
	public static List<Map<String, Object>> getHomeSBBidData(String v) 
	   { 
        JSONObject jobj = JSONManager.getJSONObject(v);               
        JSONArray jArr = null;  
        try {  
            jArr = jobj.getJSONArray("bidLists");  
        } catch (JSONException e1) {  
            e1.printStackTrace();  
        }                
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();   
        if (jArr == null) {
            return data;
        }
        for (int i = 0; i < jArr.length(); i++) {             
            try {                 
                jobj = (JSONObject) jArr.get(i);  
                Map<String, Object> map = new HashMap<String, Object>();
                map.put( "id", jobj.get("id"));
                map.put( "title", jobj.get("title"));
                map.put( "amount", jobj.get("amount"));  
                map.put( "period", jobj.get("period"));  
                map.put( "period_unit", jobj.get("period_unit"));
                map.put( "amount", jobj.get("amount"));
                map.put( "apr", jobj.get("apr"));
                map.put( "loan_schedule", jobj.get("loan_schedule"));  
                map.put( "repay_name", jobj.get("repay_name"));
                data.add(map); 
            } catch (JSONException e) {  
                e.printStackTrace();  
            }  
        }                 
        return data; 
  } 
	
	
}
