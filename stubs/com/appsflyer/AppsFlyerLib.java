// Stand-in for AppsFlyer: records and logs each event.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * Only logs the event; the real AppsFlyerLib sends it to AppsFlyer.
     */
    public void logEvent(Context ctx, String name, Map<String, Object> values) {
        Log.i("AppsFlyer", "logEvent " + name + " " + values);
    }
}
