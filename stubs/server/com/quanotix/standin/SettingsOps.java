/*
 * Stand-in server: the account settings of the left menu.
 */
package com.quanotix.standin;

class SettingsOps {

	static void register(LendingServer s) {
	}
}
