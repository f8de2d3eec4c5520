/*
 * When a broadcast's action matches the session action string (case ignored), tells the registered
 * account module, if there is one, to log out.
 */
package com.lib.sdk.heyyo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.scx.lib.AccountSDK;
import com.scx.lib.SDKCenter;

public class GameReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equalsIgnoreCase("com.hy.session.action")) {
			AccountSDK account = SDKCenter.account();
			if (account != null) {
				account.notifyLogout();
			}
		}

	}

}
