/*
 * Receives the user and server on login; HYSDK.login stores it in GHLib.
 */
package com.gh.sdk.listener;

import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;

public interface LoginListener {
	void onLogin(User user, Server server);
}
