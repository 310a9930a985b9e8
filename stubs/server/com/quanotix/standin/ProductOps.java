/*
 * Stand-in server: the products on offer (home page and invest lists).
 */
package com.quanotix.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class ProductOps {

	/** Rows per page of the invest lists. */
	static final int PAGE = 5;

	static void register(LendingServer s) {
		// OPT 122: the home page: ads, fund plans and scattered bids.
		s.ops.put("122", req -> {
			JSONObject jo = LendingServer.ok();
			jo.put("homeAds", s.list("ads"));
			jo.put("fundLists", LendingServer.page(products(s, true), 1, 3));
			jo.put("bidLists", LendingServer.page(products(s, false), 1, 3));
			return jo;
		});
		// OPT 10: the invest list; type 1 gives the fund plans (list1) and scattered bids (list2,
		// also as list), type 2 the fund plans as list. totalNum counts the rows of the type.
		s.ops.put("10", req -> {
			int page = req.page();
			JSONObject jo = LendingServer.ok();
			JSONArray funds = products(s, true), bids = products(s, false);
			if ("2".equals(req.get("type"))) {
				jo.put("list", LendingServer.page(funds, page, PAGE));
				jo.put("totalNum", funds.size());
			} else {
				jo.put("list1", LendingServer.page(funds, page, PAGE));
				jo.put("list2", LendingServer.page(bids, page, PAGE));
				jo.put("list", jo.get("list2"));
				jo.put("totalNum", funds.size() + bids.size());
			}
			return jo;
		});
	}

	/** The fund plans (products_fund_id above 0) or the scattered bids. */
	static JSONArray products(LendingServer s, boolean funds) {
		JSONArray out = new JSONArray();
		for (Object o : s.list("products")) {
			if ((((JSONObject) o).getLongValue("products_fund_id") > 0) == funds) {
				out.add(o);
			}
		}
		return out;
	}
}
