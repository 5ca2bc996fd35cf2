/*
 * Stand-in for the Weibo SDK's sign-in and sharing, which no registry serves.
 * It reaches no server: it keeps what the game handed it.
 */
package com.weibo.sdk.android;

import android.app.Activity;

public class SinaShareUtil {
	public static Activity activity = null;
	public static Boolean accessTokenArg = null;
	public static String message = null;

	public void initSinaShare(Activity act) {
		activity = act;
	}

	public void getSinaAccessToken(boolean arg) {
		accessTokenArg = arg;
	}

	public void sendMessages(String text) {
		message = text;
	}
}
