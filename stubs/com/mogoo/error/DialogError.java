/*
 * Stand-in for the Mogoo SDK (sign-in and billing), which no registry serves.
 */
package com.mogoo.error;

public class DialogError extends Exception {
	public DialogError(String message) {
		super(message);
	}
}
