/*
 * GHBaseActivity.handlerCallback passes the result's state and point into these two parameters.
 */
package com.gh.sdk.listener;

public interface PayListener {
	void onPayResult(boolean isBack, int resultCode);
}
