/*
 * Stand-in server: account management: security, credit, collections, followed users.
 *
 * Operation codes taken here (user id in "id"):
 *   290 security questions, 291 save the user's questions and answers (AccountSecurityActivity),
 *   292 set the trade password (AccountSecurityActivity), 293 set a new trade password with the
 *   SMS code sent to cellPhone (FindTradePwdFragment), 294 collected loans, 295 collected transfers
 *   (MyCollectionlActivity), 296 followed users (MyfocusedActivity), 297 send a message
 *   (SendMessageActivity).
 */
package com.quanotix.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class ManageOps {

	/** Rows a page of the credit-point lists. */
	static final int PAGE = 3;
	static final JSONObject EXPIRED = LendingServer.err(-2, "登录已过期，请重新登录");

	static void register(LendingServer s) {
		// OPT 113: the credit-rating rules.
		s.ops.put("113", req -> ok("list", s.list("ratingRules")));
		// OPT 114: the credit-point rules, as top-level keys.
		s.ops.put("114", req -> {
			JSONObject jo = LendingServer.ok();
			jo.putAll(s.data.getJSONObject("integralRule"));
			return jo;
		});
		// OPT 115-119: one page of the user's credit points of one kind.
		String[] kinds = { "reviewIntegrals", "repayIntegrals", "lendIntegrals", "tenderIntegrals", "overdueIntegrals" };
		for (int i = 0; i < kinds.length; i++) {
			String key = kinds[i];
			s.ops.put(String.valueOf(115 + i), req -> {
				JSONArray all = s.filter(key, "user_id", req.get("id"));
				JSONObject list = new JSONObject();
				list.put("totalCount", all.size());
				list.put("page", LendingServer.page(all, req.page(), PAGE));
				return ok("list", list);
			});
		}
		// OPT 290: the security questions.
		s.ops.put("290", req -> ok("list", s.list("securityQuestions")));
		// OPT 291: question1..3 (distinct question ids) with answer1..3 replace the user's answers.
		s.ops.put("291", req -> {
			if (s.user(req.get("id")) == null) {
				return EXPIRED;
			}
			JSONArray rows = new JSONArray();
			java.util.Set<String> ids = new java.util.HashSet<String>();
			for (int i = 1; i <= 3; i++) {
				String q = req.get("question" + i), a = req.get("answer" + i);
				if (s.find("securityQuestions", "id", q) == null || !ids.add(q) || a == null || a.trim().isEmpty()) {
					return LendingServer.err(-3, "请选择三个不同的问题并填写答案");
				}
				JSONObject row = new JSONObject(true);
				row.put("user_id", req.get("id"));
				row.put("question_id", Integer.parseInt(q));
				row.put("answer", a);
				rows.add(row);
			}
			s.list("securityAnswers").removeAll(s.filter("securityAnswers", "user_id", req.get("id")));
			s.list("securityAnswers").addAll(rows);
			return LendingServer.err(-1, "安全问题设置成功");
		});
		// OPT 292: the user's trade password, 3DES in dealPwd; OPT 16 then checks bids against it.
		s.ops.put("292", req -> {
			JSONObject u = s.user(req.get("id"));
			if (u == null) {
				return EXPIRED;
			}
			return setDealPassword(u, req.get("dealPwd"));
		});
		// OPT 293: the trade password of the user with cellPhone, with the code last sent there.
		s.ops.put("293", req -> {
			JSONObject u = s.find("users", "userMobile", req.get("cellPhone"));
			if (u == null || !s.checkCode(req.get("cellPhone"), req.get("randomCode"))) {
				return LendingServer.err(-3, "验证码错误");
			}
			JSONObject jo = setDealPassword(u, req.get("dealPwd"));
			if (jo.getIntValue("error") == -1) {
				s.codes.remove(req.get("cellPhone"));
			}
			return jo;
		});
		list(s, "294", "collectedBids");
		list(s, "295", "collectedTransfers");
		list(s, "296", "focusedUsers");
		// OPT 150: unfollows the followed-user row attentionId.
		s.ops.put("150", req -> {
			JSONObject row = s.find("focusedUsers", "id", req.get("attentionId"));
			if (row == null) {
				return LendingServer.err(-3, "没有关注该用户");
			}
			s.list("focusedUsers").remove(row);
			return LendingServer.err(-1, "已取消关注");
		});
		// OPT 297: a message from the user to the user named receiverName; title and content required.
		s.ops.put("297", req -> {
			if (s.user(req.get("id")) == null) {
				return EXPIRED;
			}
			if (s.find("users", "username", req.get("receiverName")) == null) {
				return LendingServer.err(-3, "收件人不存在");
			}
			String title = req.get("title"), content = req.get("content");
			if (title == null || title.trim().isEmpty() || content == null || content.trim().isEmpty()) {
				return LendingServer.err(-3, "请输入标题和内容");
			}
			JSONObject m = new JSONObject(true);
			m.put("id", s.nextId("sentMessages"));
			m.put("user_id", req.get("id"));
			m.put("receiver", req.get("receiverName"));
			m.put("title", title);
			m.put("content", content);
			m.put("time", System.currentTimeMillis());
			s.list("sentMessages").add(m);
			return LendingServer.err(-1, "发送成功");
		});
	}

	private static JSONObject ok(String key, Object value) {
		JSONObject jo = LendingServer.ok();
		jo.put(key, value);
		return jo;
	}

	private static JSONObject setDealPassword(JSONObject u, String dealPwd) throws Exception {
		String pwd = dealPwd == null ? "" : LendingServer.decrypt3DES(dealPwd);
		if (!pwd.matches("\\S{6,16}")) {
			return LendingServer.err(-3, "请输入6-16位字符组成的密码(不包含空格)");
		}
		u.put("dealPassword", pwd);
		return LendingServer.err(-1, "交易密码设置成功");
	}

	/** The user's rows of the key (user id in "id"), as "list". */
	private static void list(LendingServer s, String opt, String key) {
		s.ops.put(opt, req -> {
			if (s.user(req.get("id")) == null) {
				return EXPIRED;
			}
			return ok("list", s.filter(key, "user_id", req.get("id")));
		});
	}
}
