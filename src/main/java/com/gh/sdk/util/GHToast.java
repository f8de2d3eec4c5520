/*
 * Delegates to the platform GHToast, which shows a short toast.
 */
package com.gh.sdk.util;

import android.content.Context;

public class GHToast {

	public static void showToast(Context context, String text) {
		com.gh.platform.util.GHToast.showToast(context, text);
	}
}
