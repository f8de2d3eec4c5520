// Stand-in for Facebook's app invite dialog: an invite with an app link succeeds.
package com.facebook.share;

import android.app.Activity;
import android.util.Log;

public class AppInviteDialog {

    public static boolean show(Activity act, String appLinkUrl, String previewImageUrl, String promotionText) {
        Log.i("Facebook", "invite " + appLinkUrl + " " + previewImageUrl + " " + promotionText);
        return appLinkUrl != null && !appLinkUrl.isEmpty();
    }
}
