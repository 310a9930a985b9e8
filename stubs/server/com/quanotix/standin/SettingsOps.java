/*
 * Stand-in server: the account settings of the left menu: bank cards, mobile, e-mail, login
 * password and avatar.
 *
 * Operation code taken here: 250 edit a bank card (AlterCreditActivity).
 */
package com.quanotix.standin;

import com.alibaba.fastjson.JSONObject;

class SettingsOps {

	static void register(LendingServer s) {
		// OPT 98: the user's bank cards.
		s.ops.put("98", req -> {
			if (s.user(req.get("id")) == null) {
				return LendingServer.err(-2, "登录已过期");
			}
			JSONObject jo = LendingServer.ok();
			jo.put("userBanks", s.filter("cards", "user_id", req.get("id")));
			return jo;
		});
		// OPT 133: deletes the user's card accountId.
		s.ops.put("133", req -> {
			JSONObject c = card(s, req.get("accountId"), req.get("user_id"));
			if (c == null) {
				return LendingServer.err(-3, "银行卡不存在");
			}
			s.list("cards").remove(c);
			return LendingServer.ok();
		});
		// OPT 178: binds a card at the custody side; the card is added once the payment page is done.
		s.ops.put("178", req -> {
			JSONObject u = s.user(req.any("user_id", "userId"));
			if (u == null) {
				return LendingServer.err(-2, "登录已过期");
			}
			if ("true".equals(u.getString("userType"))) {
				return LendingServer.err(-3, "企业账号不可添加银行卡");
			}
			if ("false".equals(u.getString("isCreatePnrAccount"))) {
				return LendingServer.err(-31, "请先开通托管账户");
			}
			return PaymentOps.pay(s, "绑定银行卡", () -> {
				JSONObject c = new JSONObject();
				long id = s.nextId("cards");
				c.put("id", id);
				c.put("user_id", u.getString("id"));
				setCard(c, "中国银行", String.format("62166100%011d", id), u.getString("realityName"));
				s.list("cards").add(c);
			});
		});
		// OPT 250: edits the user's card id: bankName, account and accountName.
		s.ops.put("250", req -> {
			JSONObject c = card(s, req.get("id"), req.get("user_id"));
			if (c == null) {
				return LendingServer.err(-3, "银行卡不存在");
			}
			String bank = req.get("bankName"), account = req.get("account"), name = req.get("accountName");
			if (bank == null || bank.trim().isEmpty() || name == null || name.trim().isEmpty()) {
				return LendingServer.err(-3, "请填写开户银行和收款人");
			}
			if (account == null || !account.matches("\\d{12,19}")) {
				return LendingServer.err(-3, "银行卡号格式不正确");
			}
			setCard(c, bank, account, name);
			return LendingServer.ok();
		});
		// OPT 7: changes the mobile, with the codes sent to the old and to the new number.
		s.ops.put("7", req -> {
			JSONObject u = s.user(req.get("id"));
			if (u == null) {
				return LendingServer.err(-2, "登录已过期");
			}
			String old = req.get("cellPhone"), mobile = req.get("cellPhoneNew");
			if (!u.getString("userMobile").equals(old) || !s.checkCode(old, req.get("randomCode"))) {
				return LendingServer.err(-3, "原手机验证码错误");
			}
			if (s.find("users", "userMobile", mobile) != null) {
				return LendingServer.err(-3, "该手机号已注册");
			}
			if (!s.checkCode(mobile, req.get("randomCodeNew"))) {
				return LendingServer.err(-3, "新手机验证码错误");
			}
			u.put("userMobile", mobile);
			return LendingServer.ok();
		});
		// OPT 25: mails a fresh code to newEmail.
		s.ops.put("25", req -> {
			if (s.user(req.get("id")) == null) {
				return LendingServer.err(-2, "登录已过期");
			}
			s.newCode(req.get("newEmail"));
			return LendingServer.ok();
		});
		// OPT 109: the bound e-mail ("" for none) and whether it is activated.
		s.ops.put("109", req -> {
			JSONObject u = s.user(req.get("id"));
			if (u == null) {
				return LendingServer.err(-2, "登录已过期");
			}
			JSONObject jo = LendingServer.ok();
			jo.put("emailaddress", u.getString("email") == null ? "" : u.getString("email"));
			jo.put("status", u.getBooleanValue("emailStatus"));
			return jo;
		});
		// OPT 110: binds email once its code is right; the code proves the address, so it is active.
		s.ops.put("110", req -> {
			JSONObject u = s.user(req.get("id"));
			if (u == null) {
				return LendingServer.err(-2, "登录已过期");
			}
			if (!s.checkCode(req.get("email"), req.get("code"))) {
				return LendingServer.err(-3, "邮箱验证码错误");
			}
			u.put("email", req.get("email"));
			u.put("emailStatus", true);
			return LendingServer.ok();
		});
		// OPT 105: changes the login password (both 3DES) with the SMS code sent to the user's mobile.
		s.ops.put("105", req -> {
			JSONObject u = s.user(req.get("id"));
			if (u == null) {
				return LendingServer.err(-2, "登录已过期");
			}
			if (!u.getString("password").equals(LendingServer.decrypt3DES(req.get("oldloginpwd")))) {
				return LendingServer.err(-3, "当前密码错误");
			}
			if (!u.getString("userMobile").equals(req.get("cellPhone")) || !s.checkCode(req.get("cellPhone"), req.get("randomCode"))) {
				return LendingServer.err(-3, "短信验证码错误");
			}
			u.put("password", LendingServer.decrypt3DES(req.get("newloginpwd")));
			return LendingServer.ok();
		});
		// OPT 201: the avatar upload. The image is kept in memory under data "avatars" by its path,
		// which becomes the user's headImg and is answered as "filename".
		s.ops.put("201", req -> {
			JSONObject u = s.user(req.get("userId"));
			if (u == null) {
				return LendingServer.err(-2, "登录已过期");
			}
			if (req.file == null || req.file.length == 0) {
				return LendingServer.err(-3, "请选择图片");
			}
			if (!s.data.containsKey("avatars")) {
				s.data.put("avatars", new JSONObject());
			}
			JSONObject avatars = s.data.getJSONObject("avatars");
			String name = "/upload/head/" + u.getString("id") + "_" + (avatars.size() + 1) + "_" + req.fileName;
			avatars.put(name, req.file);
			u.put("headImg", name);
			JSONObject jo = LendingServer.ok();
			jo.put("filename", name);
			return jo;
		});
	}

	/** The card with the id if it is the user's, or null. */
	private static JSONObject card(LendingServer s, String id, String userId) {
		JSONObject c = s.find("cards", "id", id);
		return c != null && String.valueOf(c.get("user_id")).equals(userId) ? c : null;
	}

	/** Writes the card's fields in both spellings the app reads (OPT 98 and OPT 145). */
	private static void setCard(JSONObject c, String bank, String account, String name) {
		c.put("bank_name", bank);
		c.put("bankName", bank);
		c.put("account", account);
		c.put("account_name", name);
		c.put("accountName", name);
	}
}
