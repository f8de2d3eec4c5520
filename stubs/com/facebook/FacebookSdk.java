// Stand-in for the Facebook SDK (a sign-in service): only its initialized flag.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    private static boolean initialized;

    public static void sdkInitialize(Context ctx) {
        initialized = true;
        Log.i("Facebook", "sdkInitialize");
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
