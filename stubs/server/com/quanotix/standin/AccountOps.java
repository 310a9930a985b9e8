/*
 * Stand-in server: the user's own investments (my-account lists).
 */
package com.quanotix.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class AccountOps {

	/** Rows per page of the account lists. */
	static final int PAGE = 10;

	static void register(LendingServer s) {
		// OPT 42: the investments being collected: those in products no longer raising.
		s.ops.put("42", req -> pageOf(s, investments(s, req.get("id"), false), req.page()));
		// OPT 41: the investments in products still raising, with the product's figures.
		s.ops.put("41", req -> pageOf(s, investments(s, req.get("id"), true), req.page()));
		// OPT 45: the user's debt transfers.
		s.ops.put("45", req -> pageOf(s, s.filter("transfers", "user_id", req.get("id")), req.page()));
	}

	/** A page under /front/account/ (the recharge page the app opens in a web view). */
	static Object page(LendingServer s, String path, LendingServer.Req req) {
		return "<html><body>没有这个页面</body></html>";
	}

	static JSONObject pageOf(LendingServer s, JSONArray all, int page) {
		JSONObject jo = LendingServer.ok();
		jo.put("list", LendingServer.page(all, page, PAGE));
		jo.put("totalNum", all.size());
		return jo;
	}

	/** The user's investments whose product is (or is no longer) raising, joined with the product. */
	static JSONArray investments(LendingServer s, String userId, boolean raising) {
		JSONArray out = new JSONArray();
		for (Object o : s.filter("investments", "user_id", userId)) {
			JSONObject inv = (JSONObject) o;
			JSONObject p = s.find("products", "id", inv.get("bid_id"));
			if ("1".equals(p.getString("status")) == raising) {
				JSONObject row = (JSONObject) inv.clone();
				row.put("bid_amount", p.get("amount"));
				row.put("loan_schedule", p.get("loan_schedule"));
				row.put("status", p.get("status"));
				row.put("product_item_count", 5);
				row.put("user_item_count", 5);
				row.put("image_filename", "/images/bid/" + p.get("id") + ".png");
				out.add(row);
			}
		}
		return out;
	}
}
