/*
 * Stand-in server: login-related operations: SMS codes, registration and passwords.
 */
package com.quanotix.standin;

class AuthOps {

	static void register(LendingServer s) {
		// OPT 4: sends a fresh SMS code to cellPhone.
		s.ops.put("4", req -> {
			s.newCode(req.get("cellPhone"));
			return LendingServer.ok();
		});
		// OPT 5: checks the SMS code last sent to cellPhone.
		s.ops.put("5", req -> s.checkCode(req.get("cellPhone"), req.get("randomCode")) ? LendingServer.ok()
				: LendingServer.err(-3, "验证码错误"));
		// OPT 179: whether mobile belongs to a user: -2 registered, -1 free; no token is kept here.
		s.ops.put("179", req -> {
			boolean registered = s.find("users", "userMobile", req.get("mobile")) != null;
			com.alibaba.fastjson.JSONObject jo = registered ? LendingServer.err(-2, "该手机号已注册") : LendingServer.ok();
			jo.put("isExistsToken", false);
			return jo;
		});
	}
}
