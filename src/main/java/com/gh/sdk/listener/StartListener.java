/*
 * HYSDK.start calls onSuccess when a game code is set, and onExit otherwise.
 */
package com.gh.sdk.listener;

public interface StartListener {
	void onSuccess();

	void onExit();
}
