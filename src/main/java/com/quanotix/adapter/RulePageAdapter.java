/*
 * Supplies the two pages of a ViewPager, one for rating rules and one for points rules.
 * instantiateItem builds page 0 as an expandable list backed by a new RankRuleAdapter and page 1
 * as a plain white ListView backed by a new IntegralRuleAdapter. It adds the page to the container
 * and starts a Volley request for that page's data. The response listener parses the JSON with
 * fastjson, fills the page's adapter and asks it to redraw. Both requests go through the one
 * request queue created in the constructor.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.IntegralRule;
import com.quanotix.entity.RatingRule;
import com.quanotix.manager.DeviceManager;
import com.quanotix.manager.L;
import com.quanotix.slidingexpand.library.ActionSlideExpandableListView;
import com.veldeza.xhdc.R;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 功&nbsp;&nbsp;&nbsp;&nbsp;能:为 评级规则&积分规则页面的viewpager提供页面
 *         </p>
 */
public class RulePageAdapter extends PagerAdapter {

	private Context context;
	private LayoutInflater layout;
	private RequestQueue queue;
	
	private RankRuleAdapter rra;
	private IntegralRuleAdapter ira;

	public RulePageAdapter(Context mContext) {
		context = mContext;
		layout = LayoutInflater.from(context);
		queue = Volley.newRequestQueue(context);
		
		
	}

	@Override
	public int getCount() {
		// The page count is fixed: position 0 is rating rules and any other position is points
		// rules.
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so an identity
		// comparison matches a page to its key.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ListView lv;
		if (position == 0) {
			ActionSlideExpandableListView view = new ActionSlideExpandableListView(
					context);
			lv = view;
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// The divider is 3 dp converted to pixels by screen density, so density 2.0 gives 6
			// pixels, while page 1 below uses a raw 3 pixels.
			view.setDividerHeight((int) (3 * DeviceManager.getDensity(context)));
			rra = new RankRuleAdapter(context);
			// The two ids name the toggle view and the content view that expands inside each row.
			view.setAdapter(rra, R.id.expand_key, R.id.expand_target);
			container.addView(lv, position);
			// Each instantiation creates a fresh adapter and fires a new request, so recreating a
			// page fetches its data again and the field points to the newest adapter.
			requestDate(true);
		} else {
			lv = new ListView(context);
			lv.setClickable(false);
			lv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			lv.setBackgroundColor(Color.WHITE);
			lv.setDividerHeight(3);
			ira = new IntegralRuleAdapter(context);
			lv.setAdapter(ira);
			container.addView(lv, position);
			requestDate(false);
		}
		return lv;
	}

	/**
	 *<p>功&nbsp;&nbsp;&nbsp;&nbsp;能：请求接口</p>
	 * @param rating true 表示信息评级规则，当是false是积分规则
	 * */
	private void requestDate(boolean rating) {

		// Both requests start from the parameters built for code 113; the points branch then sets
		// OPT to 114.
		Map<String, String> mp = DataHandler.getParameters("113");
		Response.Listener<JSONObject> listener = null;
		if (rating) {//评级规则
			listener = new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					L.d(response.toString());
					try {
						int code = response.getInt("error");
						// Only an error value of -1 counts as success; any other value returns
						// early and leaves the page empty.
						if (code != -1) {//请求失败返回
							return;
						}
						// The "list" array is turned back into a string so fastjson can map each
						// element to a RatingRule.
						List<RatingRule> list = JSON.parseArray(response
								.getJSONArray("list").toString(),
								RatingRule.class);
						rra.addAll(list);
						rra.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
		} else {
			mp.put("OPT", "114");
			listener = new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					L.d(response.toString());
					try {
						int code = response.getInt("error");
						if (code != -1) {//请求失败返回
							return;
						}
						// Unlike the rating branch, the whole response object is mapped onto a
						// single IntegralRule and added as one entry.
						IntegralRule rule = JSON.parseObject(
								response.toString(), IntegralRule.class);
						ira.add(rule);
						ira.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
		}
		// Both branches send through the shared queue, and the listener later writes into
		// whichever adapter the field holds when the response arrives.
		DataHandler.sendRequest(queue, DataHandler.getBuildUrl(mp), listener,
				context);

	}

}
