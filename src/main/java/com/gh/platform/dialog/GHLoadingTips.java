/*
 * A titleless dialog that shows only a spinning ProgressBar; the user cannot cancel it, so the
 * code that showed it must hide it.
 */
package com.gh.platform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class GHLoadingTips extends Dialog {

	public GHLoadingTips(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ProgressBar(context));
		setCancelable(false);
	}
}
