/*
 * Stand-in server: the third-party custody-payment pages the app opens in its web view. An action
 * that goes through payment (bid, recharge, withdrawal, account opening, card binding, VIP
 * application) answers with an htmlParam form leading to a plain payment page; its result page
 * reports the operation as not completed unless a test has marked the payment paid, and then
 * applies the action once. Also the custody-account opening (OPT 175, 176).
 *
 * Operation code taken here: 331 the VIP application (ApplyVIPActivity).
 */
package com.quanotix.standin;

import com.alibaba.fastjson.JSONAware;
import com.alibaba.fastjson.JSONObject;

class PaymentOps {

	/** A JSON null, which the reply would otherwise leave out. */
	private static final JSONAware NULL = () -> "null";

	static void register(LendingServer s) {
		// OPT 175: the custody-account form, prefilled from the user; the SMS code is left for the
		// user to fill in (null).
		s.ops.put("175", req -> {
			JSONObject u = s.user(req.get("userId"));
			if (u == null || "true".equals(u.getString("isCreatePnrAccount"))) {
				return u == null ? LendingServer.err(-2, "登录已过期，请重新登录") : LendingServer.err(-3, "您已开通托管账户");
			}
			JSONObject jo = LendingServer.ok();
			jo.put("realName", u.getString("realityName"));
			jo.put("idNo", u.getOrDefault("idNo", ""));
			jo.put("cellPhone1", u.get("userMobile"));
			jo.put("randomCode1", NULL);
			return jo;
		});
		// OPT 176: opens the custody account once the SMS code matches and the payment page is paid.
		s.ops.put("176", req -> {
			JSONObject u = s.user(req.get("userId"));
			if (u == null) {
				return LendingServer.err(-2, "登录已过期，请重新登录");
			} else if (!s.checkCode(req.get("cellPhone1"), req.get("randomCode1"))) {
				return LendingServer.err(-3, "验证码错误");
			}
			return pay(s, "开户", () -> {
				u.put("isCreatePnrAccount", "true");
				u.put("realityName", req.get("realName"));
				u.put("idNo", req.get("idNo"));
			});
		});
		// OPT 331: the user's (userId) VIP application; needs the custody account, and once the
		// payment page is paid the user is VIP.
		s.ops.put("331", req -> {
			JSONObject u = s.user(req.get("userId"));
			if (u == null || u.getBooleanValue("vipStatus")) {
				return u == null ? LendingServer.err(-2, "登录已过期，请重新登录") : LendingServer.err(-3, "您已是VIP会员");
			} else if ("false".equals(u.getString("isCreatePnrAccount"))) {
				return LendingServer.err(-31, "您还未开通托管账户，请先开户");
			}
			return pay(s, "申请VIP", () -> u.put("vipStatus", true));
		});
	}

	/** The Pay reply for an action: -1 with the form that opens the payment page. */
	static JSONObject pay(LendingServer s, String label, Runnable onPaid) {
		String id = String.valueOf(s.payments.size() + 1);
		s.payments.put(id, new Object[] { label, onPaid });
		JSONObject jo = LendingServer.ok();
		jo.put("htmlParam", "<form id=\"pay\" method=\"post\" action=\"/payment/gateway\">"
				+ "<input type=\"hidden\" name=\"payId\" value=\"" + id + "\"/></form>"
				+ "<script>document.getElementById('pay').submit();</script>");
		return jo;
	}

	/** A page outside /app/services: the payment page and its result page. */
	static Object page(LendingServer s, String path, LendingServer.Req req) {
		String id = req.get("payId");
		Object[] payment = id == null ? null : s.payments.get(id);
		if (payment == null) {
			return "<html><body>没有这个页面</body></html>";
		}
		if (path.equals("/payment/gateway")) {
			return "<html><body><h3>托管账户支付</h3><p>" + payment[0] + "</p><p>请在托管方完成操作。</p>"
					+ "<a href=\"/front/PaymentAction/result?payId=" + id + "\">返回</a></body></html>";
		}
		if (path.startsWith("/front/PaymentAction/")) {
			JSONObject jo;
			if (s.paid.contains(id)) {
				if (payment[1] != null) {
					((Runnable) payment[1]).run();
					payment[1] = null;
				}
				jo = LendingServer.err(-1, payment[0] + "成功");
			} else {
				jo = LendingServer.err(-3, payment[0] + "未完成");
			}
			return "<html><body>" + jo.toJSONString() + "</body></html>";
		}
		return "<html><body>没有这个页面</body></html>";
	}
}
