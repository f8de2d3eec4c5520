/*
 * Starts activities, rerouting them in proxy mode. There the intended class name is stored under
 * PROXY_CLASS_NAME and the intent is retargeted to the caller's own class in its package.
 * Otherwise the intent starts unchanged.
 */
package com.gh.platform.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gh.core.GHApplication;

public class GHPluginActivityHelper {

    public static void startActivity(Context context, Intent intent) {
        if (GHApplication.getInstance().isProxy()) {
            // In proxy mode the intent needs an explicit component, since its class name is read
            // before retargeting.
            String className = intent.getComponent().getClassName();
            intent.setClassName(context.getPackageName(), context.getClass().getName());
            intent.putExtra("PROXY_CLASS_NAME", className);
        }
        context.startActivity(intent);
    }

    /**
     * context must be an Activity, because it is cast to one to start for a result.
     */
    public static void startActivityForResult(Context context, Intent intent, int requestCode) {
        if (GHApplication.getInstance().isProxy()) {
            String className = intent.getComponent().getClassName();
            intent.setClassName(context.getPackageName(), context.getClass().getName());
            intent.putExtra("PROXY_CLASS_NAME", className);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
