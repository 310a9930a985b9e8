/*
 * Stand-in server: login-related: SMS codes, registration and passwords.
 */
package com.quanotix.standin;

class AuthOps {

	static void register(LendingServer s) {
	}
}
