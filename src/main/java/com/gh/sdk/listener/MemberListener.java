/*
 * onLogout is called from the member center dialog's logout button.
 */
package com.gh.sdk.listener;

public interface MemberListener {
	void onLogout();
}
