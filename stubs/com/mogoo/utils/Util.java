/*
 * Stand-in for the Mogoo SDK (sign-in and billing), which no registry serves.
 */
package com.mogoo.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

public class Util {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("mogoo", Context.MODE_PRIVATE);
	}

	/* Editor of the saved login, written by the sign-in stand-in. */
	public static SharedPreferences.Editor save(Context context) {
		return prefs(context).edit();
	}

	public static String getValueFromSharedPreferencesSave(String key,
			Context context) {
		return prefs(context).getString(key, "");
	}

	public static void alert(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
