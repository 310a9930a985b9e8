/*
 * Stand-in server: login-related operations: SMS codes, registration and passwords.
 * Codes taken here: 210 register (RegisterActivity),
 * 211 set a new login password after the SMS check (SetPwdActivity).
 */
package com.quanotix.standin;

import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Set;

class AuthOps {

	static void register(LendingServer s) {
		// Numbers whose SMS code OPT 5 accepted; OPT 211 may then set that user's password once.
		Set<String> verified = new HashSet<String>();
		// OPT 4: sends a fresh SMS code to cellPhone.
		s.ops.put("4", req -> {
			s.newCode(req.get("cellPhone"));
			return LendingServer.ok();
		});
		// OPT 5: checks the SMS code last sent to cellPhone.
		s.ops.put("5", req -> {
			if (!s.checkCode(req.get("cellPhone"), req.get("randomCode"))) {
				return LendingServer.err(-3, "验证码错误");
			}
			verified.add(req.get("cellPhone"));
			return LendingServer.ok();
		});
		// OPT 179: whether mobile belongs to a user: -2 registered, -1 free; no token is kept here.
		s.ops.put("179", req -> {
			boolean registered = s.find("users", "userMobile", req.get("mobile")) != null;
			JSONObject jo = registered ? LendingServer.err(-2, "该手机号已注册") : LendingServer.ok();
			jo.put("isExistsToken", false);
			return jo;
		});
		// OPT 210: registers name with the 3DES pwd and cellPhone; the new user can log in at once.
		s.ops.put("210", req -> {
			String name = req.get("name"), phone = req.get("cellPhone");
			if (name == null || name.isEmpty() || req.get("pwd") == null || phone == null) {
				return LendingServer.err(-3, "注册信息不完整");
			}
			if (s.find("users", "username", name) != null) {
				return LendingServer.err(-3, "该用户名已被注册");
			}
			if (s.find("users", "userMobile", phone) != null) {
				return LendingServer.err(-3, "该手机号已注册");
			}
			JSONObject u = new JSONObject(true);
			u.put("id", String.valueOf(s.nextId("users")));
			u.put("username", name);
			u.put("password", LendingServer.decrypt3DES(req.get("pwd")));
			u.put("userMobile", phone);
			for (String k : new String[] { "dealPassword", "realityName", "email", "headImg", "creditRating", "cookieId" }) {
				u.put(k, "");
			}
			u.put("emailStatus", false);
			u.put("userType", "false");
			u.put("isCreatePnrAccount", "false");
			u.put("creditLimit", "0.00");
			u.put("vipStatus", false);
			for (String k : new String[] { "accountAmount", "availableBalance", "balanceSum", "investMakeAmount", "freeze", "balance" }) {
				u.put(k, 0.0);
			}
			s.list("users").add(u);
			return LendingServer.err(-1, "注册成功");
		});
		// OPT 211: sets the 3DES pwd of the user with cellPhone, once its SMS code was accepted.
		s.ops.put("211", req -> {
			JSONObject u = s.find("users", "userMobile", req.get("cellPhone"));
			if (u == null) {
				return LendingServer.err(-3, "该用户不存在");
			}
			if (req.get("pwd") == null || !verified.remove(req.get("cellPhone"))) {
				return LendingServer.err(-3, "请先验证手机号");
			}
			u.put("password", LendingServer.decrypt3DES(req.get("pwd")));
			return LendingServer.err(-1, "密码设置成功");
		});
	}
}
