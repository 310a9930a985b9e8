/*
 * Stand-in server: the borrower's own loans and materials.
 *
 * Operation codes taken for the borrower screens (user id in "id"):
 *   270 repayment bills (借款账单), 271 material items of the bid under audit (审核中),
 *   272 bids raising (招标中), 273 bids being repaid (还款中), 274 verification items (资料审核),
 *   275 loans repaid in full (已成功).
 * Also 202, the material upload (DataHandler.sendUploadRequest).
 */
package com.quanotix.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class BorrowerOps {

	static void register(LendingServer s) {
		list(s, "270", "repayBills");
		list(s, "271", "stuffItems");
		list(s, "272", "auditBids");
		list(s, "273", "payBids");
		list(s, "274", "checkInfos");
		list(s, "275", "successBids");
		// OPT 202: stores the file under the user and type, and marks that material item submitted.
		s.ops.put("202", req -> {
			String userId = req.get("userId");
			if (s.user(userId) == null) {
				return LendingServer.err(-2, "登录已过期");
			}
			JSONObject item = null;
			for (Object o : s.filter("stuffItems", "user_id", userId)) {
				if (((JSONObject) o).getString("type").equals(req.get("type"))) {
					item = (JSONObject) o;
				}
			}
			if (item == null || req.file == null) {
				return LendingServer.err(-3, item == null ? "没有这项资料" : "没有收到文件");
			}
			String name = "/data/attachments/" + userId + "/" + item.get("id") + "/" + req.fileName;
			s.data.getJSONObject("borrowerUploads").put(name, req.file);
			item.put("commit", true);
			item.put("filename", name);
			JSONObject jo = LendingServer.ok();
			jo.put("filename", name);
			return jo;
		});
	}

	/** The user's rows under the key, ten a page; an unknown user is a lapsed login. */
	private static void list(LendingServer s, String opt, String key) {
		s.ops.put(opt, req -> {
			if (s.user(req.get("id")) == null) {
				return LendingServer.err(-2, "登录已过期");
			}
			JSONArray rows = s.filter(key, "user_id", req.get("id"));
			JSONObject jo = LendingServer.ok();
			jo.put("list", LendingServer.page(rows, req.page(), 10));
			jo.put("totalNum", rows.size());
			return jo;
		});
	}
}
