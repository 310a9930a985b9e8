/*
 * Stand-in server: the user operations (login and the user's own data).
 */
package com.quanotix.standin;

import com.alibaba.fastjson.JSONObject;

class UserOps {

	/** User fields that stay on the server. */
	private static final String[] PRIVATE = { "password", "dealPassword" };

	static void register(LendingServer s) {
		// OPT 1: login with the name and the 3DES password; the reply is the user.
		s.ops.put("1", req -> {
			JSONObject u = s.find("users", "username", req.get("name"));
			if (u == null || req.get("pwd") == null || !u.getString("password").equals(LendingServer.decrypt3DES(req.get("pwd")))) {
				return LendingServer.err(-4, "用户名或密码错误");
			}
			return userReply(u);
		});
	}

	/** The user as the app reads it, with the reply's error -1. */
	static JSONObject userReply(JSONObject u) {
		JSONObject jo = (JSONObject) u.clone();
		for (String k : PRIVATE) {
			jo.remove(k);
		}
		jo.put("error", -1);
		jo.put("msg", "登录成功");
		return jo;
	}
}
