/*
 * Returns the current Unix time in whole seconds as a decimal String; the division drops any
 * partial second.
 */
package com.gh.platform.util;

public class GHTimeUtil {

	public static String getTimestamp() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
