/*
 * Stand-in server: the investor's bills, bid records and robot.
 *
 * Operation codes taken for the investor screens:
 *   280 financial bills (理财账单), 281 bid records (投标记录), 282 bills being collected (收款中),
 *       287 bills fully collected (已完成), 289 the blacklisted borrowers (黑名单): the user in "id",
 *       ten a page;
 *   283 debt transfer of a collecting bill (债权转让): userId, id (the bill), transferPrice, transferType;
 *   284 add a borrower to the blacklist (加入黑名单): userId, bid_id, name;
 *   285 load and 286 save the bid robot's settings (投标机器人): userId, period_unit, min_period,
 *       max_period, min_rating, max_rating, amount;
 *   288 the totals (理财统计) of the user in "id": invest_amount, received_amount, receiving_amount,
 *       earned_interest.
 */
package com.quanotix.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class InvestorOps {

	static void register(LendingServer s) {
		String[][] lists = { { "280", "financialBills" }, { "281", "investBidRecords" }, { "282", "collectingBills" },
				{ "287", "completedBills" }, { "289", "blacklist" } };
		for (String[] l : lists) {
			s.ops.put(l[0], req -> {
				if (s.user(req.get("id")) == null) {
					return LendingServer.err(-2, "登录已过期");
				}
				JSONArray rows = s.filter(l[1], "user_id", req.get("id"));
				JSONObject jo = LendingServer.ok();
				jo.put("list", LendingServer.page(rows, req.page(), 10));
				jo.put("totalNum", rows.size());
				return jo;
			});
		}
		// OPT 283: a normal bill without a transfer becomes a transfer under review; the bill then
		// lists as transferring.
		s.ops.put("283", req -> {
			String userId = req.get("userId");
			if (s.user(userId) == null) {
				return LendingServer.err(-2, "登录已过期");
			}
			JSONObject bill = s.find("collectingBills", "id", req.get("id"));
			if (bill == null || !userId.equals(bill.get("user_id")) || bill.getIntValue("transfer_status") != 0
					|| bill.getLongValue("transfers_id") != 0) {
				return LendingServer.err(-3, "该账单不能转让");
			}
			JSONObject t = new JSONObject();
			long id = s.nextId("transfers");
			t.put("id", String.valueOf(id));
			t.put("user_id", userId);
			t.put("invest_id", bill.get("id"));
			t.put("title", bill.get("title"));
			t.put("amount", req.get("transferPrice"));
			t.put("remain_received_amount", String.format(java.util.Locale.ROOT, "%.2f", bill.getDoubleValue("receiving_amount") - bill.getDoubleValue("has_received_amount")));
			t.put("status", "0");
			t.put("transfer_type", Integer.parseInt(req.get("transferType")));
			s.list("transfers").add(t);
			bill.put("transfer_status", 1);
			bill.put("transfers_id", id);
			return LendingServer.err(-1, "债权转让申请已提交");
		});
		// OPT 284: the borrower goes on the user's blacklist once.
		s.ops.put("284", req -> {
			String userId = req.get("userId");
			if (s.user(userId) == null) {
				return LendingServer.err(-2, "登录已过期");
			}
			for (Object o : s.filter("blacklist", "user_id", userId)) {
				if (((JSONObject) o).getString("name").equals(req.get("name"))) {
					return LendingServer.err(-3, "该借款人已在黑名单中");
				}
			}
			JSONObject row = new JSONObject();
			row.put("user_id", userId);
			row.put("name", req.get("name"));
			row.put("bid_id", req.get("bid_id"));
			s.list("blacklist").add(row);
			return LendingServer.err(-1, "已加入黑名单");
		});
		// OPT 285: the user's robot settings, none when never saved.
		s.ops.put("285", req -> {
			if (s.user(req.get("userId")) == null) {
				return LendingServer.err(-2, "登录已过期");
			}
			JSONObject jo = LendingServer.ok();
			JSONObject row = s.find("robotSettings", "user_id", req.get("userId"));
			if (row != null) {
				jo.putAll(row);
			}
			return jo;
		});
		// OPT 286: replaces the user's robot settings.
		s.ops.put("286", req -> {
			String userId = req.get("userId");
			if (s.user(userId) == null) {
				return LendingServer.err(-2, "登录已过期");
			}
			s.list("robotSettings").remove(s.find("robotSettings", "user_id", userId));
			JSONObject row = new JSONObject();
			row.put("user_id", userId);
			for (String k : new String[] { "period_unit", "min_period", "max_period" }) {
				row.put(k, Integer.parseInt(req.get(k)));
			}
			for (String k : new String[] { "min_rating", "max_rating", "amount" }) {
				row.put(k, req.get(k));
			}
			s.list("robotSettings").add(row);
			return LendingServer.err(-1, "保存成功");
		});
		// OPT 288: summed from the data: the user's investments, and the receipts (one a period) of
		// those, received (real_*) and due (receive_*).
		s.ops.put("288", req -> {
			if (s.user(req.get("id")) == null) {
				return LendingServer.err(-2, "登录已过期");
			}
			double invested = 0, received = 0, due = 0, interest = 0;
			for (Object o : s.filter("investments", "user_id", req.get("id"))) {
				invested += ((JSONObject) o).getDoubleValue("invest_amount");
			}
			for (Object o : s.filter("receipts", "user_id", req.get("id"))) {
				JSONObject r = (JSONObject) o;
				received += r.getDoubleValue("real_receive_corpus") + r.getDoubleValue("real_receive_interest");
				due += r.getDoubleValue("receive_corpus") + r.getDoubleValue("receive_interest");
				interest += r.getDoubleValue("real_receive_interest");
			}
			JSONObject jo = LendingServer.ok();
			jo.put("invest_amount", invested);
			jo.put("received_amount", received);
			jo.put("receiving_amount", due - received);
			jo.put("earned_interest", interest);
			return jo;
		});
	}
}
