// Stand-in for Tencent Bugly's game agent: records and logs the reported exception (tag Bugly).
package com.tencent.bugly.agent;

import android.util.Log;

public class GameAgent {

    public static void postException(int category, String name, String reason, String callStack, boolean quit) {
        Log.i("Bugly", "gameException " + category + " " + name + " " + reason + " " + callStack + " " + quit);
    }
}
