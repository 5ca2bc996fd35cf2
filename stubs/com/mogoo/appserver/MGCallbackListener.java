/*
 * Stand-in for the Mogoo SDK (sign-in and billing), which no registry serves.
 */
package com.mogoo.appserver;

public interface MGCallbackListener {
	void callback(int code, String message);
}
