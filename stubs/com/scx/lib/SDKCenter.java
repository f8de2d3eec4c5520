// Stand-in for the game's SDK framework (not ours): the game hands in its activity, channel, plug-ins and
// role data; the plug-ins find each other here, and what they report to the framework is logged (tag SDKCenter).
package com.scx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SDKCenter {
    private static Activity gameActivity;
    private static String channelId;
    private static final Map<String, SDKBase> plugins = new LinkedHashMap<>();
    private static final Map<String, GameAnalysisSDK> gameAnalysis = new LinkedHashMap<>();
    private static Map<String, String> roleData = new HashMap<>();

    public static void init(Activity game, String channel, SDKBase... sdks) {
        gameActivity = game;
        channelId = channel;
        plugins.clear();
        gameAnalysis.clear();
        for (SDKBase sdk : sdks) {
            plugins.put(sdk.getClass().getName(), sdk);
            if (sdk instanceof GameAnalysisSDK) {
                gameAnalysis.put(sdk.getClass().getName(), (GameAnalysisSDK) sdk);
            }
        }
    }

    public static void onCreate(Bundle savedInstanceState) {
        for (SDKBase sdk : plugins.values()) {
            sdk.onCreate(savedInstanceState, gameActivity);
        }
    }

    /** The game's role data (roleId, roleName, roleLevel, serverId, serverName, job, male, female, vipLevel, ...). */
    public static void setRoleData(Map<String, String> data) {
        roleData = data;
    }

    /** Hands one analysis event (GameAnalysisSDK.LOGIN, ...) to every analysis plug-in. */
    public static void commitAnalysis(int type) {
        for (GameAnalysisSDK sdk : gameAnalysis.values()) {
            sdk.type = type;
            sdk.commitInMainThread();
        }
    }

    static <T> T find(Class<T> type) {
        for (SDKBase sdk : plugins.values()) {
            if (type.isInstance(sdk)) {
                return type.cast(sdk);
            }
        }
        return null;
    }

    public static AccountSDK account() {
        return find(AccountSDK.class);
    }

    public static PurchaseSDK purchase() {
        return find(PurchaseSDK.class);
    }

    public static ShareSDK share() {
        return find(ShareSDK.class);
    }

    public static BugReportSDK bugReport() {
        return find(BugReportSDK.class);
    }

    public static Map<String, GameAnalysisSDK> gameAnalysis() {
        return gameAnalysis;
    }

    static Activity getGameActivity() {
        return gameActivity;
    }

    static String getChannelId() {
        return channelId;
    }

    static String role(String key) {
        return roleData.get(key);
    }

    static void report(String event) {
        Log.i("SDKCenter", event);
    }
}
