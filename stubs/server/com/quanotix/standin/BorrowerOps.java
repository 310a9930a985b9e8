/*
 * Stand-in server: the borrower's own loans and materials.
 */
package com.quanotix.standin;

class BorrowerOps {

	static void register(LendingServer s) {
	}
}
