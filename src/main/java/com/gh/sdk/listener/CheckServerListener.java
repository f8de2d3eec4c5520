/*
 * Receives the Server that HYSDK.checkServer has just saved.
 */
package com.gh.sdk.listener;

import com.gh.sdk.dto.Server;

public interface CheckServerListener {
	void onCheckServer(Server server);
}
