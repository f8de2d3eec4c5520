/*
 * Logs plain messages at debug level and events at info level, both under the tag GHLog.
 */
package com.gh.platform.util;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class GHLog {
	public static final String TAG = "GHLog";

	public static void log(Object msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void addLogEvent(Context context, String type) {
		addLogEvent(context, type, null);
	}

	/**
	 * 记录事件
	 */
	public static void addLogEvent(Context context, String type, Map<String, Object> values) {
		// For type login with values {a=1} the line reads "event login {a=1}"; null values add
		// nothing after the type.
		Log.i(TAG, "event " + type + (values == null ? "" : " " + values));
	}
}
