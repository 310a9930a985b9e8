/*
 * Stand-in server: the second main screen: loan products, transfer market and news.
 */
package com.quanotix.standin;

class MarketOps {

	static void register(LendingServer s) {
	}
}
