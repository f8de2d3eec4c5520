/*
 * Shows the no-items message with retry and OK buttons, each forwarded to the listener. The dialog
 * cannot be dismissed with back or an outside tap, so one of the two buttons must be pressed.
 */
package com.gh.platform.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.gh.utils.ResLoader;

/**
 * 没有可购买的道具：重试或关闭
 */
public class GHGooglePayDialog extends AlertDialog {

	public GHGooglePayDialog(Context context, final GHGooglePayDialogListener listener) {
		super(context);
		setMessage(ResLoader.getString(context, "gh_gp_no_item"));
		setCancelable(false);
		setButton(BUTTON_POSITIVE, ResLoader.getString(context, "gh_retry"), (d, w) -> listener.onRetry());
		setButton(BUTTON_NEGATIVE, ResLoader.getString(context, "gh_ok"), (d, w) -> listener.onOK());
	}

	public interface GHGooglePayDialogListener {
		void onRetry();

		void onOK();
	}
}
