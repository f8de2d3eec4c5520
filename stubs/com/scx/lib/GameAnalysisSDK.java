// Stand-in for the game's SDK framework (not ours): the analysis plug-ins' base; role data comes from SDKCenter.
package com.scx.lib;

import android.os.Bundle;

public abstract class GameAnalysisSDK extends SDKBase {
    public static final int LOGIN = 0, REGISTER = 1, LOGOUT = 2, LEVEL_UP = 3;
    protected String m_appId;
    protected String m_appKey;
    int type = -1;

    public void setAppInfo(String appId, String appKey) {
        m_appId = appId;
        m_appKey = appKey;
    }

    public abstract void commitInMainThread();

    public void traceMissionId(String missionId) {
    }

    public void commitPurchaseOk(Bundle bundle) {
    }

    public void doLogout() {
    }

    public boolean isLoginAnalysis() { return type == LOGIN; }
    public boolean isRegisterAnalysis() { return type == REGISTER; }
    public boolean isLogoutAnalysis() { return type == LOGOUT; }
    public boolean isLevelUpAnalysis() { return type == LEVEL_UP; }
    public boolean isNoSex() { return !isMale() && !isFemale(); }
    public boolean isMale() { return "true".equals(SDKCenter.role("male")); }
    public boolean isFemale() { return "true".equals(SDKCenter.role("female")); }
    public String getRoleId() { return SDKCenter.role("roleId"); }
    public String getRoleName() { return SDKCenter.role("roleName"); }
    public String getRoleLevel() { return SDKCenter.role("roleLevel"); }
    public String getRoleServerId() { return SDKCenter.role("serverId"); }
    public String getRoleServerName() { return SDKCenter.role("serverName"); }
    public String getRoleJob() { return SDKCenter.role("job"); }
    public String getRoleCurPower() { return SDKCenter.role("curPower"); }
    public String getRoleVipLevel() { return SDKCenter.role("vipLevel"); }
    public String getRoleVipExp() { return SDKCenter.role("vipExp"); }
    public String getRoleDiamond() { return SDKCenter.role("diamond"); }
    public String getRoleGold() { return SDKCenter.role("gold"); }
}
