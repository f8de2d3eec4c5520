// Stand-in for Facebook's share dialog: a share with a link succeeds, one without fails.
package com.facebook.share;

import android.app.Activity;
import android.util.Log;

public class ShareDialog {

    public static boolean share(Activity act, String linkUrl, String title, String description, String imageUrl) {
        Log.i("Facebook", "share " + linkUrl + " " + title + " " + description + " " + imageUrl);
        return linkUrl != null && !linkUrl.isEmpty();
    }
}
