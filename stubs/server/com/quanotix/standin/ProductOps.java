/*
 * Stand-in server: the products on offer (home page and invest lists) and bidding on them.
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
		// OPT 15: the bid form: the product's figures, the user's balance, what the user has put in,
		// whether the bid needs a trade password (isDealPassword) and whether the user has one.
		s.ops.put("15", req -> {
			JSONObject u = s.user(req.get("id")), p = s.find("products", "id", req.get("borrowId"));
			if (u == null || p == null) {
				return u == null ? LendingServer.err(-2, "登录已过期，请重新登录") : LendingServer.err(-3, "没有这个标");
			}
			double amount = p.getDoubleValue("amount"), invested = p.getDoubleValue("has_invested_amount");
			JSONObject jo = LendingServer.ok();
			jo.put("title", p.get("title"));
			jo.put("borrowid", p.get("id"));
			jo.put("schedules", p.get("loan_schedule"));
			jo.put("annualRate", p.get("apr"));
			jo.put("deadline", p.getString("period") + new String[] { "个月", "天", "年" }[Math.min(p.getIntValue("period_unit"), 2)]);
			jo.put("paymentMode", p.get("repay_name"));
			jo.put("investNum", DetailOps.records(s, p.getString("id")).size());
			jo.put("views", p.get("views"));
			jo.put("accountAmount", amount);
			jo.put("borrowAmount", amount);
			jo.put("investmentAmount", invested);
			jo.put("needAmount", amount - invested);
			jo.put("minTenderedSum", p.get("min_invest_amount"));
			jo.put("joinMax", p.getDoubleValue("join_max"));
			jo.put("investFundAmount", investedBy(s, u, p));
			jo.put("availableBalance", u.get("availableBalance"));
			jo.put("isDealPassword", p.getBooleanValue("needDealPassword"));
			jo.put("payPassword", u.getString("dealPassword").length() > 0);
			return jo;
		});
		// OPT 16: a bid of amount; checked against the custody account, the minimum, what remains
		// (of the product and of the user's join_max), the trade password and the balance. Once paid
		// it raises the product's invested amount and lowers the user's balance.
		s.ops.put("16", req -> {
			JSONObject u = s.user(req.get("userId")), p = s.find("products", "id", req.get("borrowId"));
			if (u == null || p == null) {
				return u == null ? LendingServer.err(-2, "登录已过期，请重新登录") : LendingServer.err(-3, "没有这个标");
			}
			if (!"true".equals(u.getString("isCreatePnrAccount"))) {
				return LendingServer.err(-31, "您还未开通托管账户，请先开户");
			}
			double amount;
			try {
				amount = Double.parseDouble(req.get("amount"));
			} catch (NumberFormatException e) {
				return LendingServer.err(-3, "请输入正确的投标金额");
			}
			double left = p.getDoubleValue("amount") - p.getDoubleValue("has_invested_amount");
			if (p.getDoubleValue("join_max") > 0) {
				left = Math.min(left, p.getDoubleValue("join_max") - investedBy(s, u, p));
			}
			String pwd = u.getString("dealPassword");
			if (amount < p.getDoubleValue("min_invest_amount")) {
				return LendingServer.err(-3, "投标金额不能低于起投金额" + yuan(p.getDoubleValue("min_invest_amount")) + "元");
			} else if (amount > left) {
				return LendingServer.err(-3, "投标金额不能超过剩余可投金额" + yuan(left) + "元");
			} else if (p.getBooleanValue("needDealPassword") && !pwd.equals(LendingServer.decrypt3DES(req.get("dealPwd")))) {
				return LendingServer.err(-3, pwd.length() == 0 ? "请先设置交易密码" : "交易密码错误");
			} else if (amount > u.getDoubleValue("availableBalance")) {
				return LendingServer.err(-999, "您的余额不足");
			}
			return PaymentOps.pay(s, "投标", () -> {
				double invested = p.getDoubleValue("has_invested_amount") + amount;
				p.put("has_invested_amount", invested);
				p.put("loan_schedule", yuan(Math.round(invested * 1000 / p.getDoubleValue("amount")) / 10.0));
				p.put("investCount", p.getIntValue("investCount") + 1);
				u.put("availableBalance", u.getDoubleValue("availableBalance") - amount);
				u.put("balance", u.getDoubleValue("balance") - amount);
				JSONObject inv = new JSONObject();
				inv.put("id", String.valueOf(s.nextId("investments")));
				inv.put("user_id", u.get("id"));
				inv.put("bid_id", p.get("id"));
				inv.put("title", p.get("title"));
				inv.put("invest_amount", String.format(java.util.Locale.ROOT, "%.2f", amount));
				inv.put("time", System.currentTimeMillis());
				s.list("investments").add(inv);
			});
		});
	}

	/** The sum the user has put into the product. */
	private static double investedBy(LendingServer s, JSONObject u, JSONObject p) {
		double sum = 0;
		for (Object o : s.filter("investments", "user_id", u.get("id"))) {
			if (p.getString("id").equals(((JSONObject) o).getString("bid_id"))) {
				sum += ((JSONObject) o).getDoubleValue("invest_amount");
			}
		}
		return sum;
	}

	/** The number without trailing zeros, e.g. 100 or 40.5. */
	private static String yuan(double v) {
		return java.math.BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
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
