/*
 * Internal files directory with a trailing separator; needs an HLActivity already created.
 */
package com.belrevex.engine;

import java.io.File;

public class HLHelper {
	public static String getWritablePath() {
		return HLActivity.getContext().getFilesDir().getAbsolutePath()
				+ File.separator;
	}
}
