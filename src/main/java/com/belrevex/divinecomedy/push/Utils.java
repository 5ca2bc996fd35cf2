/*
 * Push setup helpers: hasBind reads the bind_flag boolean from default preferences, false if never
 * written; getMetaValue returns a manifest meta-data string, or null when the key, the meta-data
 * block or the lookup fails.
 */
package com.belrevex.divinecomedy.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public class Utils {
	public static boolean hasBind(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("bind_flag", false);
	}

	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				return ai.metaData.getString(metaKey);
			}
		} catch (Exception e) {

		}
		return null;
	}
}
