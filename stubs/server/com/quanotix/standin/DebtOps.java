/*
 * Stand-in server: debt transfers and their status.
 *
 * Operation codes taken for the debt-management lists (CreditorPageAdater), user in "id":
 *   300 the transfers the user made (creditorTransfers, then the transfers of data/account.json);
 *   301 the transfers the user bought or bid on (assigneeTransfers).
 * A creditor transfer is known to its screens by "sign" (its id); an assignee row by "signId" (its
 * id) and "sign" (the id of the transfer bought, transfer_id).
 */
package com.quanotix.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

class DebtOps {

	static void register(LendingServer s) {
		s.ops.put("300", req -> {
			JSONArray rows = s.filter("creditorTransfers", "user_id", req.get("id"));
			rows.addAll(s.filter("transfers", "user_id", req.get("id")));
			return list(s, req.get("id"), rows);
		});
		s.ops.put("301", req -> list(s, req.get("id"), s.filter("assigneeTransfers", "user_id", req.get("id"))));
		// OPT 46 / 48: a creditor transfer that succeeded / was refused.
		s.ops.put("46", req -> reply(creditor(s, req.get("sign")), "transferType", "assigneeName", "successTransferTime",
				"collectCapital", "collectBid"));
		s.ops.put("48", req -> reply(creditor(s, req.get("sign")), "auditTime", "nopassReason"));
		// OPT 55 / 54: the assignee's auction / the transfer bought.
		s.ops.put("55", req -> {
			JSONObject row = s.find("assigneeTransfers", "id", req.get("signId"));
			JSONObject jo = reply(row, "assigneeWay", "offerPrice");
			if (row != null) {
				jo.put("collectCapital", row.get("transfer_price"));
				jo.put("hightestBid", row.get("max_price"));
			}
			return jo;
		});
		s.ops.put("54", req -> {
			JSONObject row = s.find("assigneeTransfers", "id", req.get("signId"));
			JSONObject jo = reply(row, "assigneeWay", "successTransferTime");
			if (row != null) {
				jo.put("assigneeName", row.get("name"));
				jo.put("collectCapital", row.get("transfer_price"));
				jo.put("collectBid", row.get("max_price"));
			}
			return jo;
		});
		// OPT 58: a bid above the highest one becomes the highest and the user's offer.
		s.ops.put("58", req -> {
			if (s.user(req.get("id")) == null) {
				return LendingServer.err(-2, "登录已过期，请重新登录");
			}
			JSONObject row = null;
			for (Object o : s.filter("assigneeTransfers", "transfer_id", req.get("sign"))) {
				if (req.get("id").equals(((JSONObject) o).get("user_id"))) {
					row = (JSONObject) o;
				}
			}
			if (row == null || row.getIntValue("status") != 1) {
				return LendingServer.err(-3, "该债权不在竞拍中");
			}
			double bid;
			try {
				bid = Double.parseDouble(req.get("NewBid"));
			} catch (RuntimeException e) {
				return LendingServer.err(-3, "请输入正确的竞价金额");
			}
			if (bid <= row.getDoubleValue("max_price")) {
				return LendingServer.err(-3, "竞价须高于当前最高竞价");
			}
			row.put("max_price", String.format(java.util.Locale.ROOT, "%.2f", bid));
			row.put("offerPrice", row.get("max_price"));
			return LendingServer.err(-1, "加价成功");
		});
		// OPT 51: the assignee accepts a transfer waiting for its confirmation; it succeeds.
		s.ops.put("51", req -> {
			JSONObject row = s.find("assigneeTransfers", "transfer_id", req.get("sign"));
			if (row == null || row.getIntValue("status") != 2) {
				return LendingServer.err(-3, "该债权不能受让");
			}
			row.put("status", 3);
			row.put("successTransferTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
			return LendingServer.err(-1, "受让成功");
		});
		// OPT 49 / 56: the transfer's details: the audit items of its loan. OPT 50 / 57: its borrower.
		s.ops.put("49", req -> details(s, creditor(s, req.get("sign"))));
		s.ops.put("56", req -> details(s, s.find("assigneeTransfers", "id", req.get("signId"))));
		s.ops.put("50", req -> borrower(s, creditor(s, req.get("sign"))));
		s.ops.put("57", req -> borrower(s, s.find("assigneeTransfers", "id", req.get("signId"))));
	}

	private static JSONObject list(LendingServer s, String userId, JSONArray rows) {
		if (s.user(userId) == null) {
			return LendingServer.err(-2, "登录已过期，请重新登录");
		}
		JSONObject jo = LendingServer.ok();
		jo.put("list", rows);
		return jo;
	}

	/** A transfer the user made: one of the creditor rows or one offered from a collecting bill. */
	private static JSONObject creditor(LendingServer s, String sign) {
		JSONObject row = s.find("creditorTransfers", "id", sign);
		return row != null ? row : s.find("transfers", "id", sign);
	}

	/** The reply with the row's values under the keys, or the error of an unknown transfer. */
	private static JSONObject reply(JSONObject row, String... keys) {
		if (row == null) {
			return LendingServer.err(-3, "该债权转让不存在");
		}
		JSONObject jo = LendingServer.ok();
		for (String k : keys) {
			jo.put(k, row.get(k));
		}
		return jo;
	}

	/** The loan of the transfer, through the collecting bill for a transfer offered from one. */
	private static String bidId(LendingServer s, JSONObject row) {
		return row.containsKey("bid_id") ? row.getString("bid_id")
				: s.find("collectingBills", "id", row.get("invest_id")).getString("bid_id");
	}

	private static JSONObject details(LendingServer s, JSONObject row) {
		JSONObject jo = reply(row);
		if (row != null) {
			JSONArray audits = s.filter("debtAudits", "bid_id", bidId(s, row));
			StringBuilder names = new StringBuilder();
			for (Object o : audits) {
				names.append(names.length() > 0 ? "、" : "").append(((JSONObject) o).getString("auditSubjectName"));
			}
			jo.put("list", audits);
			jo.put("auditSubjectName", names.toString());
		}
		return jo;
	}

	private static JSONObject borrower(LendingServer s, JSONObject row) {
		return row == null ? reply(null) : reply(s.find("products", "id", bidId(s, row)), "bidRealityName", "bidSex",
				"bidAge", "bidIdNumber", "bidMonthAmount", "bidWork", "bidHouse", "bidCar", "bidCredit");
	}
}
