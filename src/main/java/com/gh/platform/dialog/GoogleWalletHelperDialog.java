/*
 * Shows the Google Play payment help title and message from string resources, with an OK button
 * that dismisses it; unlike the no-items dialog, it can still be cancelled.
 */
package com.gh.platform.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.gh.utils.ResLoader;

/**
 * Google Play 充值帮助
 */
public class GoogleWalletHelperDialog extends AlertDialog {

	public GoogleWalletHelperDialog(Context context) {
		super(context);
		setTitle(ResLoader.getString(context, "gh_gp_helper"));
		setMessage(ResLoader.getString(context, "gh_gp_helper_msg"));
		setButton(BUTTON_POSITIVE, ResLoader.getString(context, "gh_ok"), (d, w) -> dismiss());
	}
}
