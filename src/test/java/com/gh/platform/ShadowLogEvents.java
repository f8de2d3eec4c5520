/*
 * Searches Robolectric's captured GHLog.TAG messages by prefix, so a name also matches longer
 * events beginning with it.
 */
package com.gh.platform;

import com.gh.platform.util.GHLog;

import org.robolectric.shadows.ShadowLog;

/** The SDK events logged so far (GHLog). */
public class ShadowLogEvents {

	public static boolean logged(String event) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GHLog.TAG)) {
			if (item.msg.startsWith("event " + event)) {
				return true;
			}
		}
		return false;
	}
}
