/*
 * Stand-in server: the detail of one product and its bid records.
 *
 * Operation code taken here:
 *   230 the bid records of one product (BorrowerRecordBidActivity, BorrowerRecordXhBidActivity):
 *       borrowId -> list[] of {name, invest_amount, time{time}}, newest first.
 */
package com.quanotix.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

class DetailOps {

	/** The borrower fields of a loan; a fund plan has none and sends them empty. */
	private static final String[] BORROWER = { "bidRealityName", "bidAge", "bidIdNumber", "bidMonthAmount", "bidWork",
			"bidHouse", "bidCar", "bidCredit" };

	static void register(LendingServer s) {
		// OPT 11: the detail of product borrowId; a user id the server does not know is a login
		// that expired (-2). A logged-out app sends "null".
		s.ops.put("11", req -> {
			String userId = req.get("userId");
			if (userId != null && !userId.isEmpty() && !"null".equals(userId) && s.user(userId) == null) {
				return LendingServer.err(-2, "登录已过期，请重新登录");
			}
			JSONObject p = s.find("products", "id", req.get("borrowId"));
			if (p == null) {
				return LendingServer.err(-3, "该借款标不存在");
			}
			int unit = p.getIntValue("period_unit");
			JSONObject jo = LendingServer.ok();
			jo.put("borrowid", p.getIntValue("id"));
			jo.put("borrowTitle", p.get("title"));
			jo.put("no", p.get("no"));
			jo.put("telephone", p.get("telephone"));
			jo.put("paymentMode", p.get("repay_name"));
			jo.put("period", p.get("period"));
			jo.put("periodUnit", unit);
			jo.put("deadline", p.get("period") + (unit == 0 ? "个月" : unit == 1 ? "天" : "年"));
			jo.put("schedules", p.get("loan_schedule"));
			jo.put("borrowAmount", p.get("amount"));
			jo.put("minInvestAmount", p.get("min_invest_amount"));
			jo.put("hasInvestedAmount", p.get("has_invested_amount"));
			jo.put("annualRate", p.get("apr"));
			jo.put("investCount", records(s, p.getString("id")).size());
			jo.put("borrowStatus", p.getIntValue("borrowStatus"));
			jo.put("remainTime", p.get("remainTime"));
			jo.put("borrowDetails", p.get("borrowDetails"));
			jo.put("planIntroduce", p.containsKey("planIntroduce") ? p.get("planIntroduce") : p.get("borrowDetails"));
			for (String k : BORROWER) {
				jo.put(k, p.containsKey(k) ? p.get(k) : "");
			}
			// The app shows 男 for "1" only; the product holds the word.
			jo.put("bidSex", "男".equals(p.get("bidSex")) ? 1 : 2);
			return jo;
		});
		s.ops.put("230", req -> {
			if (s.find("products", "id", req.get("borrowId")) == null) {
				return LendingServer.err(-3, "该借款标不存在");
			}
			JSONObject jo = LendingServer.ok();
			jo.put("list", records(s, req.get("borrowId")));
			return jo;
		});
	}

	/** The bids on the product: the users' investments (named by their user) and the other investors'. */
	static JSONArray records(LendingServer s, String bidId) {
		JSONArray all = s.filter("investments", "bid_id", bidId);
		all.addAll(s.filter("bidRecords", "bid_id", bidId));
		JSONArray out = new JSONArray();
		for (Object o : all) {
			JSONObject r = (JSONObject) o, row = new JSONObject(), time = new JSONObject();
			JSONObject u = s.user(r.getString("user_id"));
			row.put("name", r.containsKey("name") ? r.get("name") : u == null ? "" : u.get("username"));
			row.put("invest_amount", r.get("invest_amount"));
			time.put("time", r.getLongValue("time"));
			row.put("time", time);
			out.add(row);
		}
		out.sort(Comparator.comparingLong(o -> -((JSONObject) o).getJSONObject("time").getLongValue("time")));
		return out;
	}
}
