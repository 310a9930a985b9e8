/*
 * Stand-in server: the third-party custody-payment pages the app opens in its web view.
 */
package com.quanotix.standin;

class PaymentOps {

	static void register(LendingServer s) {
	}

	/** A page outside /app/services. */
	static Object page(LendingServer s, String path, LendingServer.Req req) {
		return "<html><body>没有这个页面</body></html>";
	}
}
