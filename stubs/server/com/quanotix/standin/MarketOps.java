/*
 * Stand-in server: the second main screen: loan products, transfer market and news.
 *
 * Operation codes taken here:
 *   310 loan products, 311 borrow application, 312 transfers on the market, 313 news of a category.
 */
package com.quanotix.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class MarketOps {

	static void register(LendingServer s) {
		// OPT 130: the news categories and the headline ads.
		s.ops.put("130", req -> {
			JSONObject jo = LendingServer.ok();
			jo.put("types", s.list("newsTypes"));
			jo.put("ads", s.list("newsAds"));
			return jo;
		});
		s.ops.put("310", req -> list(s.list("loanProducts")));
		s.ops.put("312", req -> list(s.list("marketTransfers")));
		s.ops.put("313", req -> list(s.filter("news", "categoryId", req.get("categoryId"))));
		// OPT 311: the user's (id) application for the product: amount within its limitRange
		// ("low-high"), title and period (months) required. Recorded in borrowApplications.
		s.ops.put("311", req -> {
			JSONObject u = s.user(req.get("id")), p = s.find("loanProducts", "id", req.get("productId"));
			if (u == null || p == null) {
				return u == null ? LendingServer.err(-2, "登录已过期，请重新登录") : LendingServer.err(-3, "没有这个借款产品");
			}
			String[] range = p.getString("limitRange").split("-");
			String amount = req.get("amount"), title = req.get("title"), period = req.get("period");
			if (amount == null || !amount.matches("\\d+(\\.\\d+)?") || Double.parseDouble(amount) < Double.parseDouble(range[0])
					|| Double.parseDouble(amount) > Double.parseDouble(range[1])) {
				return LendingServer.err(-3, "借款金额须在" + p.getString("limitRange") + "元之间");
			}
			if (title == null || title.trim().isEmpty() || period == null || !period.matches("[1-9]\\d*")) {
				return LendingServer.err(-3, "请填写借款标题和借款期限");
			}
			JSONObject a = new JSONObject();
			a.put("id", s.nextId("borrowApplications"));
			a.put("user_id", u.get("id"));
			a.put("productId", p.get("id"));
			a.put("amount", amount);
			a.put("title", title.trim());
			a.put("period", period);
			s.list("borrowApplications").add(a);
			return LendingServer.ok();
		});
	}

	/** The rows as the reply's list. */
	private static JSONObject list(JSONArray rows) {
		JSONObject jo = LendingServer.ok();
		jo.put("list", rows);
		return jo;
	}
}
