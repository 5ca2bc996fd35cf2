/*
 * Stand-in for Baidu's push SDK, which no registry serves. It reaches no
 * server: it keeps what the game handed it.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
	public static int loginType = -1;
	public static String apiKey = null;
	public static boolean lbsEnabled = false;

	public static void startWork(Context context, int type, String key) {
		loginType = type;
		apiKey = key;
	}

	public static void enableLbs(Context context) {
		lbsEnabled = true;
	}
}
