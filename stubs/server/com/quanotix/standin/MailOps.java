/*
 * Stand-in server: inbox mails and reports on borrowers.
 */
package com.quanotix.standin;

class MailOps {

	static void register(LendingServer s) {
	}
}
