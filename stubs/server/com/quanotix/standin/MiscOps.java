/*
 * Stand-in server: the app's update check, the company pages, the investment guide and the
 * user's referrals.
 *
 * Operation codes taken here: 260 the members the user referred
 * (PromoteMemberActivity), 330 the help manual page (HelpActivity).
 */
package com.quanotix.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

class MiscOps {

	static void register(LendingServer s) {
		// OPT 127: the newest app version the server offers; a path on this server is made a full
		// URL, as DownloadManager takes only http(s) addresses.
		s.ops.put("127", req -> {
			JSONObject jo = LendingServer.ok();
			jo.putAll(s.data.getJSONObject("appVersion"));
			if (jo.getString("path").startsWith("/")) {
				jo.put("path", "http://127.0.0.1:" + s.port() + jo.getString("path"));
			}
			return jo;
		});
		// OPT 78: the management-team page, its HTML as the one element of content.
		s.ops.put("78", req -> {
			JSONObject jo = LendingServer.ok();
			jo.put("content", new JSONArray().fluentAdd(s.data.getString("teamPage")));
			return jo;
		});
		// OPT 79: MediaActivity reads the reports as list, ProfessorActivity the expert page as
		// content[0]. Both send the very same request (only OPT, no parameter of their own), so
		// it cannot tell them apart: one reply carries both keys.
		s.ops.put("79", req -> {
			JSONObject jo = LendingServer.ok();
			jo.put("list", s.list("mediaReports"));
			jo.put("content", new JSONArray().fluentAdd(s.data.getString("professorPage")));
			return jo;
		});
		// OPT 125: the jobs page, its HTML as content.
		s.ops.put("125", req -> {
			JSONObject jo = LendingServer.ok();
			jo.put("content", s.data.getString("jobsPage"));
			return jo;
		});
		// OPT 330: the help manual page, its HTML as content.
		s.ops.put("330", req -> {
			JSONObject jo = LendingServer.ok();
			jo.put("content", s.data.getString("helpPage"));
			return jo;
		});
		// OPT 181: the guide's types and the articles of each of its three lists.
		s.ops.put("181", req -> {
			JSONObject jo = LendingServer.ok();
			jo.put("types", s.list("strategyTypes"));
			jo.put("investPageList", s.filter("strategyPages", "type", "invest"));
			jo.put("accountPageList", s.filter("strategyPages", "type", "account"));
			jo.put("securityPageList", s.filter("strategyPages", "type", "security"));
			return jo;
		});
		// OPT 96: the user's referral totals, counted from the members the user referred.
		s.ops.put("96", req -> {
			if (s.user(req.get("id")) == null) {
				return LendingServer.err(-2, "登录已过期");
			}
			int active = 0, invested = 0;
			BigDecimal commission = BigDecimal.ZERO;
			JSONArray members = s.filter("promoteMembers", "userId", req.get("id"));
			for (Object o : members) {
				JSONObject m = (JSONObject) o;
				active += "true".equals(m.getString("is_active")) ? 1 : 0;
				invested += m.getBigDecimal("invest_amount").signum() > 0 ? 1 : 0;
				commission = commission.add(m.getBigDecimal("cps_award"));
			}
			JSONObject count = new JSONObject();
			count.put("cps_count", String.valueOf(members.size()));
			count.put("active_count", String.valueOf(active));
			count.put("invest_count", String.valueOf(invested));
			count.put("commission_amount", commission.toPlainString());
			JSONObject jo = LendingServer.ok();
			jo.put("cpsCount", count);
			return jo;
		});
		// OPT 260: the members the user (id) referred, as list.
		s.ops.put("260", req -> {
			if (s.user(req.get("id")) == null) {
				return LendingServer.err(-2, "登录已过期");
			}
			JSONObject jo = LendingServer.ok();
			jo.put("list", s.filter("promoteMembers", "userId", req.get("id")));
			return jo;
		});
	}
}
