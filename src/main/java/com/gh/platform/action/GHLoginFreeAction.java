/*
 * Logs in again without a password using a stored session id, and turns a successful reply into
 * saved user info, a login record and a User in the result map. freeLogin stores the user id and
 * display name in the request's data map. On success jsonRequestHandle reuses that name. When the
 * base class reports code 104 through handlerFreeLoginTokenInvaild, the same map goes to the
 * registered listener, and its keys match what deleteUserRecord reads.
 */
package com.gh.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.dto.GHFreeLogin;
import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.platform.listener.GHLoginFreeTokenInvalidListener;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GHLoginFreeAction extends GHAction {

	public GHLoginFreeAction(Context context) {
		super(context);
	}
	
	/**
	 * Reads the "userId" and "username" keys that freeLogin puts into its data map, so that map
	 * can be passed here directly.
	 */
	public void deleteUserRecord(HashMap<String, Object> map) {
		GHAppInfo.getInstance().deleteUserRecord(context, (String) map.get("userId"),(String) map.get("username"));
	}
	
	@Override
	public void handlerFreeLoginTokenInvaild(int code, HashMap<String, Object> action) {
		// The base handling runs first. Only request code 104 is then forwarded, and only when a
		// listener has been set.
		super.handlerFreeLoginTokenInvaild(code, action);
		if (code == 104) {
			if (freeTokenInvalidListener != null) {
				freeTokenInvalidListener.onLoginFreeTokenInvalidListener(action);
			}
		}
	}
	
	public boolean isFreeLogin() {
		return GHLib.getInstance().getConfigSP(context).isLoginFree();
	}
	
	private GHLoginFreeTokenInvalidListener freeTokenInvalidListener;
	public void setOnLoginFreeTokenInvalidListener(GHLoginFreeTokenInvalidListener _listener) {
		freeTokenInvalidListener = _listener;
	}
	
	/**
	 * 免密登录，用户信息随请求保存以便失败时删除记录
	 */
	public void freeLogin(String sessionid, String type, String user_Show, String user_id, boolean isShow) {
		String machineId = GHAppInfo.getInstance().getMachineID(context);
		String gameCode = GHAppInfo.getInstance().getGameCode(context);

		String timeStamp = GHTimeUtil.getTimestamp();
		// Digest order: session id, game code, machine id, type, timestamp, fixed string.
		String md5str = sessionid + gameCode + machineId + type + timeStamp + "SIGNATURE_KEY_PLACEHOLDER";
		String signature = MD5.getMD5(md5str);

		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("machineid", machineId);
		bodyMap.put("sessionid", sessionid);
		bodyMap.put("gamecode", gameCode);
		bodyMap.put("type", type);
		bodyMap.put("timestamp", timeStamp);
		bodyMap.put("language", GHAppInfo.getInstance().getLanguage(context));
		bodyMap.put("comefrom", "android");
		bodyMap.put("platform", GHAppInfo.getInstance().getPlatform(context));
		bodyMap.put("signature", signature);
		HashMap<String, Object> action = new HashMap<String, Object>();
		action.put("userId", user_id);
		action.put("username", user_Show);
		GHPostBean postBean = new GHPostBean("https://user.sdkportal.example/user/freeLogin", 104);
		postBean.setBodyMap(bodyMap);
		postBean.setData(action);
		postBean.setClazz(GHFreeLogin.class);
		postBean.setHandlerService(isShow);
		postBean.setShowLoading(isShow);
		jsonRequest(postBean);
	}

	@Override
	public void requestFailed(VolleyError error, int requestCode, GHPostBean postBean) {
		
	}

	/**
	 * Returns the stored display name only when both it and the session id are present. Otherwise,
	 * including when no user is saved, it returns null.
	 */
	public String getLoginName() {
		String userShowName = null;
		GHInfoUser userInfo = GHLib.getInstance().getUserInfo(context);
		String localUserSession = null;
		if (userInfo != null) {
			localUserSession = userInfo.getSessionid();
			userShowName = userInfo.getShowname();
		}
		// return username
		if (localUserSession == null || userShowName == null ) {
			return null;
		}
		
		return userShowName;
	}

	@Override
	public void jsonRequestHandle(JSONObject json, int requestCode, int errorCode, GHPostBean postBean) {
		Map<String, Object> map = getMap();
		map.put("code", errorCode);
		if (requestCode == 104) {
			if (errorCode == default_code) {
				GHFreeLogin obj = (GHFreeLogin) postBean.getObj();
				GHInfoUser mInfoUser = new GHInfoUser();
				mInfoUser.setUserid(obj.getUserid());
				Map<String, Object> data = postBean.getData();
				// The display name is the one passed to freeLogin, taken from the request's data
				// map rather than from the reply.
				String username = (String) data.get("username");
				mInfoUser.setShowname(username);
				// currentType is passed through as is, with none of the string parsing the other
				// login actions do.
				mInfoUser.setLoginType(obj.getCurrentType());

				mInfoUser.setSessionid(obj.getSessionid());
				mInfoUser.setToken(obj.getToken());

				GHAppInfo.getInstance().saveUserInfo(context, mInfoUser);
				//maintain user record info
				GHUserRecordInfo userRecordInfo = new GHUserRecordInfo();
				userRecordInfo.setUserId(obj.getUserid());
				userRecordInfo.setUserName(username);
				userRecordInfo.setUserLoginType(obj.getCurrentType());
				userRecordInfo.setUserSessionid(obj.getSessionid());
				GHAppInfo.getInstance().saveUserRecord(context, userRecordInfo);
				
				User mUser = new User();
				mUser.setUserId(obj.getUserid());
				mUser.setSessionId(obj.getSessionid());
				mUser.setToken(obj.getToken());
				mUser.setLoginType(obj.getCurrentType());

				map.put("user", mUser);
				handlerLogEvent(GHEventType.GH_EVENT_TYPE_ACCOUNT_LOGIN, null);
			}
		}
	}
}
