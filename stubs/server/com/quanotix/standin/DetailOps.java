/*
 * Stand-in server: the detail of one product and its bid records.
 */
package com.quanotix.standin;

class DetailOps {

	static void register(LendingServer s) {
	}
}
