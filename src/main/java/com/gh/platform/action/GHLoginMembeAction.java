/*
 * Logs in with a phone or email account and password, then saves the session the server returns.
 * loginMember signs and sends request 103. On success, jsonRequestHandle stores user info and a
 * login record under the username that was sent, saves any binding list as a binding record, and
 * puts a User into the result map.
 */
package com.gh.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.dto.GHBindingUserAccountInfo;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.platform.dto.GHMemberLogin;
import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GHLoginMembeAction extends GHAction {

	public GHLoginMembeAction(Context context) {
		super(context);

	}
	/**
	 * 会员登录
	 * 
	 * @param userAcc
	 * @param password
	 */
	public void loginMember(String userAcc, String password) {
		String machineId = GHAppInfo.getInstance().getMachineID(context);
		String gameCode = GHAppInfo.getInstance().getGameCode(context);
		String timeStamp = GHTimeUtil.getTimestamp();
		// Digest order: account, password, game code, "android", machine id, timestamp, fixed
		// string. The password is part of the digest and is also sent as its own field.
		String md5str = userAcc + password + gameCode
				+ "android" + machineId + timeStamp
				+ "SIGNATURE_KEY_PLACEHOLDER";
		String signature = MD5.getMD5(md5str);
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("machineid", machineId);
		bodyMap.put("gamecode", gameCode);
		bodyMap.put("comefrom", "android");
		bodyMap.put("username", userAcc);
		bodyMap.put("password", password);
		bodyMap.put("timestamp", timeStamp);
		bodyMap.put("language", GHAppInfo.getInstance().getLanguage(context));
		bodyMap.put("platform", GHAppInfo.getInstance().getPlatform(context));
		bodyMap.put("signature", signature);
		GHPostBean postBean = new GHPostBean("https://user.sdkportal.example/user/phEmailLogin", 103, bodyMap);
		postBean.setClazz(GHMemberLogin.class);
		jsonRequest(postBean);
	}

	@Override
	public void requestFailed(VolleyError error, int requestCode, GHPostBean postBean) {

	}

	@Override
	public void jsonRequestHandle(JSONObject json, int requestCode, int errorCode,GHPostBean postBean) {
		Map<String, Object> map = getMap();
		map.put("code", errorCode);
		if (requestCode == 103) {
			if (errorCode == default_code) {
				GHMemberLogin obj = (GHMemberLogin) postBean.getObj();
				GHInfoUser mInfoUser = new GHInfoUser();
				mInfoUser.setUserid(obj.getUserid());
				Map<String, String> bodyMap = postBean.getBodyMap();
				// The display name is the account entered for login, read from the body that was
				// sent rather than from the reply.
				String showname = bodyMap.get("username");
				mInfoUser.setShowname(showname);
				// currentType must be a numeric string, otherwise Integer.parseInt throws.
				mInfoUser.setLoginType(Integer.parseInt(obj.getCurrentType()));
				mInfoUser.setSessionid(obj.getSessionid());
				mInfoUser.setToken(obj.getToken());

				GHAppInfo.getInstance().saveUserInfo(context, mInfoUser);
				// 保存用户登录记录
				GHUserRecordInfo userRecordInfo = new GHUserRecordInfo();
				userRecordInfo.setUserId(obj.getUserid());
				userRecordInfo.setUserName(bodyMap.get("username"));
				userRecordInfo.setUserLoginType(Integer.parseInt(obj.getCurrentType()));
				userRecordInfo.setUserSessionid(obj.getSessionid());
				GHAppInfo.getInstance().saveUserRecord(context, userRecordInfo);

				List<GHBindingUserAccountInfo> binding = obj.getData();
				// Only a null list is skipped. An empty list still saves a record that holds just
				// the user id, unlike checkBinding in GHLoginAction, which skips empty lists.
				if (binding != null) {
					GHBindingUserRecord mGHBindingUserRecord = new GHBindingUserRecord();
					mGHBindingUserRecord.setUserId(obj.getUserid());
					for (GHBindingUserAccountInfo user : binding) {
						int userType = user.getType();
						// Type 4 is stored as phone, 3 as email and 5 as Facebook. Other types are
						// ignored, and a later duplicate overwrites an earlier one.
						if (userType == 4) {
							mGHBindingUserRecord.setUserTypePhone(userType);
							mGHBindingUserRecord.setUserPhoneName(user.getUsername());
						} else if (userType == 3) {
							mGHBindingUserRecord.setUserTypeEmail(userType);
							mGHBindingUserRecord.setUserEmailName(user.getUsername());
						} else if (userType == 5) {
							mGHBindingUserRecord.setUserTypeFacebook(userType);
							mGHBindingUserRecord.setUserFacebookName(user.getUsername());
						}

					}
					int loginType = Integer.parseInt(obj.getCurrentType());
					GHAppInfo.getInstance().saveUserBindingAccount(context, loginType,mGHBindingUserRecord);
				}

				User mUser = new User();
				mUser.setUserId(obj.getUserid());
				mUser.setSessionId(obj.getSessionid());
				mUser.setToken(obj.getToken());
				mUser.setLoginType(Integer.parseInt(obj.getCurrentType()));

				map.put("user", mUser);
				handlerLogEvent(GHEventType.GH_EVENT_TYPE_ACCOUNT_LOGIN, null);
			}
		}
	}

}
