// Stand-in for Tencent Bugly's crash reports: records and logs what it gets (tag Bugly).
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Each call is only written as a log line under tag Bugly; unlike the Bugly SDK, nothing is
 * captured or uploaded.
 */
public class CrashReport {

    public static class UserStrategy {
        private String appChannel;

        public UserStrategy(Context ctx) {
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public String getAppChannel() {
            return appChannel;
        }
    }

    public static void initCrashReport(Context ctx, String appId, boolean debug, UserStrategy strategy) {
        Log.i("Bugly", "init " + appId + " channel " + strategy.getAppChannel());
    }

    public static void setUserId(String userId) {
        Log.i("Bugly", "userId " + userId);
    }

    public static void putUserData(Context ctx, String key, String value) {
        Log.i("Bugly", "userData " + key + "=" + value);
    }

    public static void setUserSceneTag(Context ctx, int tag) {
        Log.i("Bugly", "tag " + tag);
    }

    public static void postCatchedException(Throwable thr) {
        Log.i("Bugly", "exception " + thr);
    }
}
