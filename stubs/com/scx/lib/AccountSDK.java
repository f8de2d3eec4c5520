// Stand-in for the game's SDK framework (not ours): the account plug-in's base.
package com.scx.lib;

import java.util.HashMap;
import java.util.Map;

public abstract class AccountSDK extends SDKBase {
    private String accountId;
    private String sessionId;
    private final Map<String, String> syncParams = new HashMap<>();

    public abstract void login();

    public abstract void logout();

    public String getChannelId() {
        return SDKCenter.getChannelId();
    }

    public String getAccountOtherInfoServerId() {
        return SDKCenter.role("serverId");
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSyncParam(String key, String value) {
        syncParams.put(key, value);
    }

    /** error is null when the login succeeded. */
    public void notifLoginFinished(String error) {
        SDKCenter.report("loginFinished " + error + " " + accountId + " " + sessionId + " " + syncParams);
    }

    public void notifyLogout() {
        SDKCenter.report("logout " + accountId);
        accountId = null;
    }

    public void notifyLogoutFinished() {
        SDKCenter.report("logoutFinished");
    }
}
