/*
 * HYSDK sends code 200 with ok, or -1 with failed.
 */
package com.gh.sdk.listener;

public interface FacebookAppInviteListener {
	void onResult(int code, String msg);
}
