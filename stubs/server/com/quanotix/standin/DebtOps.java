/*
 * Stand-in server: debt transfers and their status.
 */
package com.quanotix.standin;

class DebtOps {

	static void register(LendingServer s) {
	}
}
