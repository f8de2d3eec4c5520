/*
 * Callback that receives a message to show about a login binding.
 */
package com.gh.platform.listener;

public interface GHLoginActionListener {
	void showLoginBindingToast(String msg);
}
