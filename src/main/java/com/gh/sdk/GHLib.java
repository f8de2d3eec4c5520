/*
 * Eagerly created singleton. It stores the game's login, member and pay listeners, which HYSDK
 * sets, and hands out the saved user info and a config wrapper. Each setter replaces the previous
 * listener.
 */
package com.gh.sdk;

import android.content.Context;

import com.gh.platform.app.GHAppInfo;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.listener.LoginListener;
import com.gh.sdk.listener.MemberListener;
import com.gh.sdk.listener.PayListener;

/**
 * SDK入口数据：用户信息、配置与游戏的回调
 */
public class GHLib {
	private static final GHLib instance = new GHLib();
	private LoginListener loginListener;
	private MemberListener memberListener;
	private PayListener payListener;

	public static GHLib getInstance() {
		return instance;
	}

	public GHInfoUser getUserInfo(Context context) {
		// Delegates to the GHAppInfo singleton.
		return GHAppInfo.getInstance().getUserInfo(context);
	}

	public GHConfigSP getConfigSP(Context context) {
		// Returns a new GHConfigSP on each call; all of them share the gh_config preferences.
		return new GHConfigSP(context);
	}

	public LoginListener getLoginListener() { return loginListener; }
	public void setLoginListener(LoginListener loginListener) { this.loginListener = loginListener; }
	public MemberListener getMemberListener() { return memberListener; }
	public void setMemberListener(MemberListener memberListener) { this.memberListener = memberListener; }
	public PayListener getPayListener() { return payListener; }
	public void setPayListener(PayListener payListener) { this.payListener = payListener; }
}
