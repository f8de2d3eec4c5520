/*
 * Forwards the message to GHLog.log at debug level.
 */
package com.gh.sdk.util;

import android.content.Context;

import com.gh.platform.util.GHLog;

public class GHDebug {

	public static void debug(Context context, Object msg) {
		GHLog.log(msg);
	}
}
