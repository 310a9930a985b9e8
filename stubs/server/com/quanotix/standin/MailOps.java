/*
 * Stand-in server: inbox mails and reports on borrowers.
 *
 * Operation code taken here: 320 reply to a mail (ReplyGenerMail).
 */
package com.quanotix.standin;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

class MailOps {

	static void register(LendingServer s) {
		// OPT 69: records the user's report on a borrower (of a loan, or of a transfer by sign).
		s.ops.put("69", req -> {
			if (s.user(req.get("id")) == null) {
				return LendingServer.err(-2, "登录已过期，请重新登录");
			}
			JSONObject r = new JSONObject(true);
			r.put("id", s.nextId("reports"));
			r.put("user_id", req.get("id"));
			for (String k : new String[] { "bidUserIdSign", "bidIdSign", "sign", "reason" }) {
				r.put(k, req.get(k));
			}
			s.list("reports").add(r);
			return LendingServer.err(-1, "举报成功");
		});
		// OPT 203: deletes the user's mails whose ids are in the comma-separated "ids".
		s.ops.put("203", req -> {
			if (s.user(req.get("id")) == null) {
				return LendingServer.err(-2, "登录已过期，请重新登录");
			}
			List<String> ids = Arrays.asList(String.valueOf(req.get("ids")).split(","));
			boolean removed = s.list("mails").removeIf(o -> req.get("id").equals(((JSONObject) o).getString("user_id"))
					&& ids.contains(((JSONObject) o).getString("id")));
			return removed ? LendingServer.err(-1, "删除成功") : LendingServer.err(-3, "邮件不存在");
		});
		// OPT 320: the user's reply to the sender receiverName of the mail titled title; content required.
		s.ops.put("320", req -> {
			if (s.user(req.get("id")) == null) {
				return LendingServer.err(-2, "登录已过期，请重新登录");
			}
			String content = req.get("content");
			if (content == null || content.trim().isEmpty()) {
				return LendingServer.err(-3, "请输入回复内容");
			}
			JSONObject r = new JSONObject(true);
			r.put("id", s.nextId("replies"));
			r.put("user_id", req.get("id"));
			r.put("receiver", req.get("receiverName"));
			r.put("title", req.get("title"));
			r.put("content", content);
			r.put("time", System.currentTimeMillis());
			s.list("replies").add(r);
			return LendingServer.err(-1, "回复成功");
		});
	}
}
