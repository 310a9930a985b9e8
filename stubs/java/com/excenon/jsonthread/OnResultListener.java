// Stands in for outside code (a JSON request library) that no package registry serves; only the members the app calls.
package com.excenon.jsonthread;

/** Told how a request ended: onComplete with the reply text, onFail with the error text. */
public interface OnResultListener {
	void onFail(String s);

	void onComplete(String s);
}
