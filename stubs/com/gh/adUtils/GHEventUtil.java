// Stand-in for the ad networks' purchase event: records and logs it.
package com.gh.adUtils;

import android.content.Context;
import android.util.Log;

public class GHEventUtil {
    private static final GHEventUtil INSTANCE = new GHEventUtil();

    public static GHEventUtil getInstance() {
        return INSTANCE;
    }

    public void adPurchaseEvent(Context ctx, int point) {
        Log.i("GHEventUtil", "adPurchaseEvent " + point);
    }
}
