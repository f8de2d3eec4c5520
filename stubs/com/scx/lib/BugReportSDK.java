// Stand-in for the game's SDK framework (not ours): the crash-report plug-in's base.
package com.scx.lib;

public abstract class BugReportSDK extends SDKBase {
    protected String mAppId;

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public abstract void prepare();

    public abstract void setUserIdentifier(String userId);

    public abstract void setUserValue(String key, String value);

    public abstract void setTag(int tag);

    public abstract void reportException(Throwable thr);

    public abstract void reportExceptionWithCategory(int category, String name, String reason, String callStack,
            String extraInfo, boolean quitProgram);
}
