/*
 * Stand-in server: the investor's bills, bid records and robot.
 */
package com.quanotix.standin;

class InvestorOps {

	static void register(LendingServer s) {
	}
}
