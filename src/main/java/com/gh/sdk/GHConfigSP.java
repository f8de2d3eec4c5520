/*
 * Reads and writes SDK flags in the private gh_config preferences. Each GHLib call builds a new
 * wrapper over the same file.
 */
package com.gh.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK配置（SharedPreferences）
 */
public class GHConfigSP {
	private final SharedPreferences sp;

	public GHConfigSP(Context context) {
		sp = context.getSharedPreferences("gh_config", Context.MODE_PRIVATE);
	}

	public boolean getIsShowTrialWarnning() {
		return sp.getBoolean("show_trial_warning", false);
	}

	public void setIsShowTrialWarnning(boolean shown) {
		sp.edit().putBoolean("show_trial_warning", shown).apply();
	}

	public boolean isLoginFree() {
		return sp.getBoolean("login_free", false);
	}

	public void setLoginFree(boolean loginFree) {
		sp.edit().putBoolean("login_free", loginFree).apply();
	}

	public boolean getGPPayEnable() {
		// Defaults to true when never written, unlike the two false defaults above.
		return sp.getBoolean("gp_pay_enable", true);
	}
}
