/*
 * Stand-in server: account management: security, credit, collections, followed users.
 */
package com.quanotix.standin;

class ManageOps {

	static void register(LendingServer s) {
	}
}
