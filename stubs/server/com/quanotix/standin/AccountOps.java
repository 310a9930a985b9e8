/*
 * Stand-in server: the user's own investments (my-account lists), the receipts of an investment,
 * the funds ledger, the balances with the bank cards, recharge and withdrawal (through the payment
 * pages), the withdrawal records and the recharge page.
 */
package com.quanotix.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;

class AccountOps {

	/** Rows per page of the account lists; OPT 41 sends 18, as WaitFullBidActivity offers more from 18 on. */
	static final int PAGE = 10, RAISING_PAGE = 18;

	static void register(LendingServer s) {
		// OPT 42: the investments being collected: those in products no longer raising.
		s.ops.put("42", req -> pageOf(s, investments(s, req.get("id"), false), req.page(), PAGE));
		// OPT 41: the investments in products still raising, with the product's figures.
		s.ops.put("41", req -> pageOf(s, investments(s, req.get("id"), true), req.page(), RAISING_PAGE));
		// OPT 45: the user's debt transfers.
		s.ops.put("45", req -> pageOf(s, s.filter("transfers", "user_id", req.get("id")), req.page(), PAGE));
		// OPT 39: the receipts (one row a period) of the user's investment investId, under "list".
		s.ops.put("39", req -> records("list", "totalNum", select(s.filter("receipts", "invest_id", req.get("investId")),
				"user_id", req.get("user_id"), null, null, null), req.page()));
		// OPT 97: the funds ledger; purpose 0 is every type, else the record type; dates yyyy-MM-dd.
		s.ops.put("97", req -> records("page", "totalCount", select(s.filter("fundsRecords", "user_id", req.get("id")), "type",
				"0".equals(req.get("purpose")) ? null : req.get("purpose"), "time", req.get("startTime"), req.get("lastTime")), req.page()));
		// OPT 146: the withdrawal records; type -2 is every status; dates of the application.
		s.ops.put("146", req -> records("records", "totalCount", select(s.filter("withdrawals", "user_id", req.get("user_id")), "status",
				"-2".equals(req.get("type")) ? null : req.get("type"), "audit_time", req.get("beginTime"), req.get("endTime")), req.page()));
		// OPT 145: the balance, the withdrawable amount and the bank cards, also with the -31 of a
		// user without custody account (the withdrawal screen reads them without the code).
		s.ops.put("145", req -> {
			JSONObject u = s.user(req.any("user_id", "userId"));
			JSONObject jo = custody(u);
			if (u == null) {
				return jo;
			}
			jo = jo == null ? LendingServer.ok() : jo;
			jo.put("userBalance", u.get("balance"));
			jo.put("withdrawalAmount", u.get("availableBalance"));
			jo.put("bankList", cards(s, u));
			return jo;
		});
		// OPT 177: recharge through the payment page; the balance grows once paid.
		s.ops.put("177", req -> {
			JSONObject u = s.user(req.any("userId", "user_id"));
			double amount = amount(req.get("amount"));
			JSONObject jo = custody(u);
			if (jo != null) {
				return jo;
			} else if (amount <= 0) {
				return LendingServer.err(-3, "请输入正确的充值金额");
			}
			return PaymentOps.pay(s, "充值", () -> credit(u, amount));
		});
		// OPT 144: withdrawal to the user's card through the payment page; once paid the balance
		// drops and the withdrawal is recorded as under review.
		s.ops.put("144", req -> {
			JSONObject u = s.user(req.get("userId"));
			double amount = amount(req.get("amount"));
			JSONObject jo = custody(u);
			if (jo != null) {
				return jo;
			} else if (amount <= 0) {
				return LendingServer.err(-3, "请输入正确的提现金额");
			} else if (amount > u.getDoubleValue("availableBalance")) {
				return LendingServer.err(-3, "提现金额不能大于可提现金额");
			} else if (cards(s, u).isEmpty()) {
				return LendingServer.err(-3, "请先绑定银行卡");
			}
			return PaymentOps.pay(s, "提现", () -> {
				credit(u, -amount);
				JSONObject card = cards(s, u).getJSONObject(0), w = new JSONObject();
				w.put("id", s.nextId("withdrawals"));
				w.put("user_id", u.get("id"));
				w.put("status", 0);
				w.put("amount", amount);
				w.put("audit_time", System.currentTimeMillis());
				w.put("bank_name", card.get("bankName"));
				w.put("account", card.get("account"));
				s.list("withdrawals").add(0, w);
			});
		});
	}

	/** A page under /front/account/: the recharge page the app opens in a web view. */
	static Object page(LendingServer s, String path, LendingServer.Req req) {
		if (!path.equals("/front/account/rechargeApp")) {
			return "<html><body>没有这个页面</body></html>";
		}
		JSONObject u = s.user(req.get("id"));
		return u == null ? "<html><body>请先登录</body></html>"
				: "<html><body><h3>账户充值</h3><p>" + u.get("username") + " 可用余额：" + u.get("balance")
						+ " 元</p><p>请在托管方完成充值。</p></body></html>";
	}

	/** The reply for a missing user (-2) or one without custody account (-31), else null. */
	private static JSONObject custody(JSONObject u) {
		if (u == null) {
			return LendingServer.err(-2, "登录已过期");
		}
		return "false".equals(u.getString("isCreatePnrAccount")) ? LendingServer.err(-31, "您还没有开通托管账户，请先开户") : null;
	}

	/** The user's bank cards: those of the card settings if loaded, else this file's own. */
	private static JSONArray cards(LendingServer s, JSONObject u) {
		return s.filter(s.data.containsKey("cards") ? "cards" : "accountBanks", "user_id", u.get("id"));
	}

	/** The typed amount, or 0 when it is not a number. */
	private static double amount(String text) {
		try {
			return Double.parseDouble(text);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** Adds the amount (negative: takes it) to the user's balances. */
	private static void credit(JSONObject u, double amount) {
		for (String k : new String[] { "balance", "availableBalance", "balanceSum", "accountAmount" }) {
			u.put(k, Math.round((u.getDoubleValue(k) + amount) * 100) / 100.0);
		}
	}

	/** The rows whose field has the value (null: any) and whose time lies within the dates ("" or null: open). */
	private static JSONArray select(JSONArray rows, String field, String value, String time, String from, String to) {
		JSONArray out = new JSONArray();
		for (Object o : rows) {
			JSONObject r = (JSONObject) o;
			long t = time == null ? 0 : r.getLongValue(time);
			if ((value == null || value.equals(r.getString(field))) && (from == null || from.isEmpty() || t >= day(from))
					&& (to == null || to.isEmpty() || t < day(to) + 86400000L)) {
				out.add(r);
			}
		}
		return out;
	}

	private static long day(String date) {
		return LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	/** A reply whose object under key holds the count (under count) and the page of rows. */
	private static JSONObject records(String key, String count, JSONArray all, int page) {
		JSONObject inner = new JSONObject();
		inner.put(count, all.size());
		inner.put("page", LendingServer.page(all, page, PAGE));
		JSONObject jo = LendingServer.ok();
		jo.put(key, inner);
		return jo;
	}

	static JSONObject pageOf(LendingServer s, JSONArray all, int page, int size) {
		JSONObject jo = LendingServer.ok();
		jo.put("list", LendingServer.page(all, page, size));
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
