/*
 * Stand-in server: the app's update check and other operations of no one user.
 */
package com.quanotix.standin;

import com.alibaba.fastjson.JSONObject;

class MiscOps {

	static void register(LendingServer s) {
		// OPT 127: the newest app version the server offers.
		s.ops.put("127", req -> {
			JSONObject jo = LendingServer.ok();
			jo.putAll(s.data.getJSONObject("appVersion"));
			return jo;
		});
	}
}
