// Stand-in for the YundingKeyData analytics service: records and logs what it gets (tag YundingKeyData).
package com.yunding.analysis.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Each call is only written as a log line under tag YundingKeyData, and getChannel always returns
 * the fixed value google.
 */
public class YundingKeyData {

    private static void log(String text) {
        Log.i("YundingKeyData", text);
    }

    public static void InitSDK(Activity act, int appId, String appKey) {
        log("init " + appId + " " + appKey);
    }

    public static void userLoginEvent(Activity act) {
        log("login");
    }

    public static void useRegEvent(Activity act) {
        log("register");
    }

    public static void userLogoutEvent(Activity act) {
        log("logout");
    }

    public static void missionInfo(Activity act, String missionId, String missionName, int a, int b, int c) {
        log("mission " + missionId + "," + missionName + "," + a + "," + b + "," + c);
    }

    public static void setUserInfo(String accountId, String roleId, String roleName, int sex, String job, int level,
            int vipLevel, int vipExp, String serverId, String serverName, long diamond, long gold, long power) {
        log("userInfo " + accountId + "," + roleId + "," + roleName + "," + sex + "," + job + "," + level + "," + vipLevel
                + "," + vipExp + "," + serverId + "," + serverName + "," + diamond + "," + gold + "," + power);
    }

    public static String getChannel() {
        log("getChannel");
        return "google";
    }

    public static void setLogShow(boolean show) {
        log("logShow " + show);
    }
}
