// Stand-in for the game's SDK framework (not ours): the base of the plug-ins it loads.
package com.scx.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class SDKBase {

    public Activity getGameActivity() {
        return SDKCenter.getGameActivity();
    }

    public void onCreate(Bundle savedInstanceState, Activity act) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity act) {
    }

    public void onRestart(Activity act) {
    }

    public void onDestroy(Activity act) {
    }
}
