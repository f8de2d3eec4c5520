// Stand-in for the game's SDK framework (not ours): the share plug-in's base.
package com.scx.lib;

import java.util.HashMap;

public abstract class ShareSDK extends SDKBase {

    public abstract void shareImage(String shareImage, String thumbImage, String tagName, String description, String title,
            String messageExt, String action, int scene, int shareType);

    public void invite(String firebaseUrl, String description, String imageUrl, HashMap<String, String> jsonobj) {
        SDKCenter.report("invite " + firebaseUrl);
    }
}
