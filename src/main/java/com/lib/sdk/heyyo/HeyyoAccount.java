/*
 * Connects the game's account interface to HYSDK. onCreate starts the SDK and registers the start,
 * login and member listeners. login calls into HYSDK only after the start listener has recorded
 * success and while no login is pending. The login callback stores the token, user id and session
 * id, then reports completion once the server check answers. Logout, whether it comes from the
 * game or the member centre, logs out of HYSDK and then sends both logout notifications.
 */
package com.lib.sdk.heyyo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.listener.CheckServerListener;
import com.gh.sdk.listener.LoginListener;
import com.gh.sdk.listener.MemberListener;
import com.gh.sdk.listener.StartListener;
import com.gh.sdk.util.GHToast;
import com.hy.sdk.HYSDK;
import com.scx.lib.AccountSDK;

import java.util.HashMap;

public class HeyyoAccount extends AccountSDK {

	private boolean initSuccess = false;
	/**
	 * Set by login and cleared when a login callback arrives after a successful start, so login
	 * calls made while one is pending do nothing.
	 */
	private boolean isLogin = false;
	@Override
	public void onCreate(Bundle savedInstanceState, Activity act) {
		HYSDK.start(act, mStartListener); //初始化sdk
		HYSDK.handlerLoginListener(mLoginListener); //handler登录接口
		HYSDK.handlerMemberListener(mMemberListener); //辅助退出接口
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data, Activity act) {
		super.onActivityResult(requestCode, resultCode, data, act);
		// Only this exact request and result code pair is handed to HYSDK's start handling; every
		// other result stops at the base class.
		if (requestCode == 9401 && resultCode == -9501) {
			HYSDK.handlerStart(requestCode, resultCode, data, mStartListener);
		}
	}
	
	/**
	 * 初始化接口回调
	 */
	private StartListener mStartListener = new StartListener() {
		@Override
		public void onSuccess() {
			// 初始化成功
			initSuccess = true;
		}

		@Override
		public void onExit() {
			initSuccess = false;
			GHToast.showToast(getGameActivity(), "初始化失败");
		}
	};
	
	/**
	 * 登录接口回调
	 */
	private LoginListener mLoginListener = new LoginListener() {
		public void onLogin(final User user, Server server) {
			// A login callback that arrives before a successful start is dropped without any
			// notification.
			if (initSuccess) {
				isLogin = false;
				if (server == null) {
					GHToast.showToast(getGameActivity(), "登录失败！");
					notifLoginFinished("登录失败！");
					return;
				}
				
				setSessionId(user.getToken());
				setAccountId(user.getUserId());
				setSyncParam("sessionid", user.getSessionId());
				//检查登录有效性
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userId", user.getUserId());
				map.put("serverCode", getAccountOtherInfoServerId());
	            HYSDK.checkServer(getGameActivity(), map, new CheckServerListener() {
					
					@Override
					public void onCheckServer(Server server) {
						// Completion is reported with null whatever server the check returns,
						// unlike the failure path, which passes a message.
						notifLoginFinished(null);

					}
				});
				

			}
		}
	};

	@Override
	public void login() {
		if (initSuccess && !isLogin) {
			isLogin = true;
			HYSDK.login(getGameActivity(), mLoginListener);
		}
	}
	
	/**
	 * 辅助退出 接口回调
	 */
	private MemberListener mMemberListener = new MemberListener() {
		public void onLogout() {
			logout();
		}
	};

	/**
	 * 辅助退出接口
	 */
	public void gotoUserCetner() {
        HYSDK.memberCenter(getGameActivity(), mMemberListener);
	}

	@Override
	public void logout() {
		HYSDK.logout(getGameActivity());
		notifyLogout();
		notifyLogoutFinished();
	}


}
