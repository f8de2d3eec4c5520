/*
 * Builds signed guest, third-party and Facebook login requests and turns the server replies into a
 * stored session. Each login method fills a parameter map, adds an MD5 signature and sends a
 * GHPostBean tagged with a request code (101 guest, 102 third-party); jsonRequestHandle and
 * requestFailed branch on that code. A successful reply is saved through GHAppInfo as user info, a
 * login record and a binding record, and a User is put into the result map. setActivity must run
 * before loginFacebook or onActivityResult, because the Facebook helper is only created there.
 */
package com.gh.platform.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.dto.GHBindingUserAccountInfo;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.platform.dto.GHThirdLogin;
import com.gh.platform.dto.GHTourLogin;
import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.platform.listener.GHLoginActionListener;
import com.gh.platform.login.GHFacebookLogin;
import com.gh.platform.util.GHBitmap;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.GHUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.User;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GHLoginAction extends GHAction {

	public GHLoginAction(Context context) {
		super(context);
	}
	
	//试玩
	public void loginTrial(){
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		String machineId = GHAppInfo.getInstance().getMachineID(context);
		String gameCode = GHAppInfo.getInstance().getGameCode(context);
		String siteCode = GHConfig.GH_VALUE_GAMEDREAMER;
		String timeStamp = GHTimeUtil.getTimestamp();
		// The digest covers machine id, game code, site code, "android", timestamp and a fixed
		// string, in that order. The emulator fields added later are not part of it, and
		// reordering the concatenation changes the digest.
		String md5str = machineId + gameCode + siteCode + "android" + timeStamp
				+ "SIGNATURE_KEY_PLACEHOLDER";
		String signature = MD5.getMD5(md5str);
		String cpuABI = Build.CPU_ABI;
		bodyMap.put("machineid", machineId);
		bodyMap.put("gamecode", gameCode);
		bodyMap.put(GHConfig.GH_PARAMS_SITECODE, siteCode);
		bodyMap.put("comefrom", "android");
		bodyMap.put("timestamp", timeStamp);
		bodyMap.put("language", GHAppInfo.getInstance().getLanguage(context));
		bodyMap.put("platform", GHAppInfo.getInstance().getPlatform(context));
		bodyMap.put("cpu", cpuABI);
		// Added after the fixed keys, so any same-named key from this map replaces the value put
		// earlier.
		bodyMap.putAll(GHUtil.getAndroidEmulatorData(context));
		bodyMap.put("signature", signature);
		// Request code 101 makes jsonRequestHandle cast the parsed object to GHTourLogin.
		GHPostBean postBean = new GHPostBean("https://user.sdkportal.example/user/tourLogin", 101, bodyMap, GHTourLogin.class);
		jsonRequest(postBean);
	}
	
	//第三方登录
	public void loginThird(String thirdid, String sitecode){
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		String machineId = GHAppInfo.getInstance().getMachineID(context);
		String gameCode = GHAppInfo.getInstance().getGameCode(context);
		String comeFrom = "android";
		String timeStamp = GHTimeUtil.getTimestamp();
		// The order differs from the guest digest, with machine id after comefrom: third id, game
		// code, site code, comefrom, machine id, timestamp, fixed string.
		String md5str = thirdid + gameCode + sitecode + comeFrom + machineId
				+ timeStamp + "SIGNATURE_KEY_PLACEHOLDER";
		String signature = MD5.getMD5(md5str);
		bodyMap.put("thirdid", thirdid);
		bodyMap.put("machineid", machineId);
		bodyMap.put("gamecode", gameCode);
		bodyMap.put(GHConfig.GH_PARAMS_SITECODE, sitecode);
		bodyMap.put("comefrom", comeFrom);
		bodyMap.put("timestamp", timeStamp);
		bodyMap.put("language", GHAppInfo.getInstance().getLanguage(context));
		bodyMap.put("platform", GHAppInfo.getInstance().getPlatform(context));
		bodyMap.put("signature", signature);
		HashMap<String, Object> data = new HashMap<String, Object>();
		// A type of 1 is read back by requestFailed and by the error branch of jsonRequestHandle,
		// which then log out of Facebook. Every call through this method sets 1, whatever the site
		// code.
		data.put("type", 1);
		GHPostBean postBean = new GHPostBean("https://user.sdkportal.example/user/tpLogin", 102, bodyMap, GHThirdLogin.class);
		postBean.setData(data);
		jsonRequest(postBean);
	}
	
	/**
	 * Assigned only in setActivity. loginFacebook and onActivityResult use it with no null check,
	 * so setActivity has to be called first.
	 */
	private GHFacebookLogin mGHFacebookLogin;
	// 启动Facebook登录
	public void loginFacebook() {
		mGHFacebookLogin.loginFacebbok(new GHFacebookLogin.LoginFacebookLitener() {
			@Override
			public void onFacebook(String facebookid) {
				// The Facebook id becomes the third-party id with site code "fb".
				// jsonRequestHandle checks for "fb" to log the Facebook login event.
				loginThird(facebookid, "fb");
			}
		});
	}
	
	/**
	 * 保存本地白名单
	 * 
	 * @param loginType
	 * @param userId
	 * @param binding
	 */
	private void checkBinding(int loginType, String userId,
			List<GHBindingUserAccountInfo> binding) {
		// A null or empty list saves nothing, so any record already stored for this user is left
		// unchanged.
		if (binding != null && binding.size() > 0) {
			GHBindingUserRecord mGHBindingUserRecord = new GHBindingUserRecord();
			mGHBindingUserRecord.setUserId(userId);
			for (GHBindingUserAccountInfo user : binding) {
				int userType = user.getType();
				// Type 4 is stored as phone, 3 as email and 5 as Facebook. Other types are
				// skipped, and a later entry of the same type overwrites an earlier one.
				if (userType == 4) {
					mGHBindingUserRecord.setUserTypePhone(userType);
					mGHBindingUserRecord.setUserPhoneName(user.getUsername());
				} else if (userType == 3) {
					mGHBindingUserRecord.setUserTypeEmail(userType);
					mGHBindingUserRecord.setUserEmailName(user.getUsername());
				} else if (userType == 5) {
					mGHBindingUserRecord.setUserTypeFacebook(userType);
					mGHBindingUserRecord
							.setUserFacebookName(user.getUsername());
				}

			}

			GHAppInfo.getInstance().saveUserBindingAccount(context, loginType,
					mGHBindingUserRecord);

		}
	}

	/**
	 * Returns up to two maps, phone first and then email, each with "type" and "value" keys. It
	 * returns null rather than an empty list when there is no saved user, no binding record, or
	 * neither name is set.
	 */
	public List<Map<String, String>> showBindingedDialog(Context mContext) {
		// 判断是否有白名单数据，有则显示

		List<Map<String, String>> mTrialBindingLists = null;
		List<Map<String, String>> _list = new ArrayList<Map<String, String>>();
		GHInfoUser ghUser = GHAppInfo.getInstance().getUserInfo(mContext);

		GHBindingUserRecord mGHBindingUserRecord = ghUser == null ? null : GHAppInfo.getInstance()
				.getUserBindingAccount(mContext, ghUser.getUserid());
		if (mGHBindingUserRecord != null) {
			String userPhoneName = mGHBindingUserRecord.getUserPhoneName();
			String userEmailName = mGHBindingUserRecord.getUserEmailName();
			if (userPhoneName != null) {
				Map<String, String> mPhoneMap = new HashMap<String, String>();
				mPhoneMap.put("type", "phone");
				mPhoneMap.put("value", mGHBindingUserRecord.getUserPhoneName());
				_list.add(mPhoneMap);
			}

			if (userEmailName != null) {
				Map<String, String> mEamilMap = new HashMap<String, String>();
				mEamilMap.put("type", "email");
				mEamilMap.put("value", mGHBindingUserRecord.getUserEmailName());
				_list.add(mEamilMap);
			}

			if (_list.size() > 0) {
				mTrialBindingLists = _list;
			}
		}
		return mTrialBindingLists;
	}

	public void showBindingToast(User user) {
		// 判断是否有白名单数据，有则显示
		int userType = user.getLoginType();
		GHBindingUserRecord mGHBindingUserRecord = GHAppInfo.getInstance()
				.getUserBindingAccount(context, user.getUserId());
		if (mGHBindingUserRecord != null) {
			String userPhoneName = mGHBindingUserRecord.getUserPhoneName();
			String userEmailName = mGHBindingUserRecord.getUserEmailName();
			// A saved phone or email binding means no reminder is shown.
			if (userPhoneName != null || userEmailName != null) {
				return;
			}

		}

		if (userType == 3 || userType == 4) {
			return;
		}
		String sligan = null;
		// Login type 2 selects the trial message, 1 the Facebook message and 5 the Google message.
		// Types 3 and 4 have already returned.
		if (userType == 2) {
			sligan = "gh_login_binding_msg_trial";
		} else if (userType == 1) {
			sligan = "gh_login_binding_msg_facebook";
		}else if (userType == 5) {
			sligan = "gh_login_binding_msg_google";
		}

		
		if (mGHLoginActionListener != null) {
			mGHLoginActionListener.showLoginBindingToast(ResLoader.getString(context, sligan));
		}
	}

	public void handlerFBError() {
		// LoginManager is reached only after the Facebook SDK has been initialized.
		if (FacebookSdk.isInitialized()) {
			LoginManager.getInstance().logOut();
		}
	}

	private GHLoginActionListener mGHLoginActionListener;
	public void setEventListener(GHLoginActionListener _listener) {
		mGHLoginActionListener = _listener;
	}
	public void setActivity(Activity activity) {
		mGHFacebookLogin = new GHFacebookLogin(activity);

	}
	
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		mGHFacebookLogin.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void requestFailed(VolleyError error, int requestCode, GHPostBean postBean) {
		// Only third-party requests carry the "type" entry, so only request 102 reads it. A
		// failure with type 1 logs out of Facebook.
		if(requestCode == 102){
			Map<String, Object> data = postBean.getData();
			int type = (Integer) data.get("type");
			if(type == 1){
				handlerFBError();
			}
		}
	}

	/**
	 * For a saved user with no phone or email binding, this sets the config flag before returning
	 * true, so later calls return false. With no saved user it returns true without setting the
	 * flag, and it keeps doing so. Example: flag unset and user bound to an email, so it returns
	 * false and the flag stays unset.
	 */
	public boolean showWarningDialog() {
		boolean showFlag = false;
		boolean isShowTrialWarnning = GHLib.getInstance().getConfigSP(context).getIsShowTrialWarnning();
		if (!isShowTrialWarnning) {
			// 试玩显示判断
			GHInfoUser mInfoUser = GHAppInfo.getInstance().getUserInfo(context);
			if (mInfoUser == null) {
				showFlag = true;
			} else {
				GHBindingUserRecord mGHBindingUserRecord = GHAppInfo
						.getInstance().getUserBindingAccount(context,
								mInfoUser.getUserid());
				if (mGHBindingUserRecord != null) {
					String userPhoneName = mGHBindingUserRecord
							.getUserPhoneName();
					String userEmailName = mGHBindingUserRecord
							.getUserEmailName();
					// 已有绑定，不弹出
					if (userPhoneName != null || userEmailName != null) {
						return showFlag;
					}
				}
				// The flag is set before returning true so that the warning does not appear again.
				GHLib.getInstance().getConfigSP(context).setIsShowTrialWarnning(true);
				showFlag = true;
			}
		}
		return showFlag;
	}
	
	@Override
	public void jsonRequestHandle(JSONObject json, int requestCode, int errorCode, GHPostBean postBean) {
		Map<String, Object> map = getMap();
		// "code" is always set. "user" is added only when errorCode equals default_code.
		map.put("code", errorCode);
		if(requestCode == 101){
			GHTourLogin obj = (GHTourLogin) postBean.getObj();
			if (errorCode == default_code) {
				List<GHBindingUserAccountInfo> binding = obj.getData();
				// currentType must be a numeric string, otherwise Integer.parseInt throws.
				int loginType = Integer.parseInt(obj.getCurrentType());
				String userId = obj.getUserid();
				checkBinding(loginType, userId, binding);
				// 保存到手机
				GHInfoUser mInfoUser = new GHInfoUser();
				mInfoUser.setUserid(obj.getUserid());
				mInfoUser.setShowname(obj.getShowname());
				mInfoUser.setLoginType(Integer.parseInt(obj.getCurrentType()));
				mInfoUser.setSessionid(obj.getSessionid());
				mInfoUser.setToken(obj.getToken());
				GHAppInfo.getInstance().saveUserInfo(context, mInfoUser);
				//maintain user record info
				GHUserRecordInfo userRecordInfo = new GHUserRecordInfo();
				userRecordInfo.setUserId(obj.getUserid());
				userRecordInfo.setUserName(obj.getShowname());
				userRecordInfo.setUserLoginType(Integer.parseInt(obj.getCurrentType()));
				userRecordInfo.setUserSessionid(obj.getSessionid());
				GHAppInfo.getInstance().saveUserRecord(context, userRecordInfo);
				String showid = obj.getShowid();
				String randomPwd = obj.getRandomPwd();
				// The show id and random password from the reply go to
				// GHBitmap.newSaveTrialUIDBitmap. Only the guest path does this.
				GHBitmap.newSaveTrialUIDBitmap(context, showid, randomPwd);
				
				User mUser = new User();
				mUser.setUserId(obj.getUserid());
				mUser.setSessionId(obj.getSessionid());
				mUser.setToken(obj.getToken());
				mUser.setLoginType(Integer.parseInt(obj.getCurrentType()));
				map.put("user", mUser);
				handlerLogEvent(GHEventType.GH_EVENT_TYPE_GUEST_LOGIN, null);
			}
		}else if(requestCode == 102){
			GHThirdLogin obj = (GHThirdLogin) postBean.getObj();
			if (errorCode == default_code) {
				List<GHBindingUserAccountInfo> binding = obj.getData();
				int loginType = Integer.parseInt(obj.getCurrentType());
				String userId = obj.getUserid();
				checkBinding(loginType, userId, binding);
				// 保存到手机
				GHInfoUser mInfoUser = new GHInfoUser();
				mInfoUser.setUserid(obj.getUserid());
				mInfoUser.setShowname(obj.getShowname());
				mInfoUser.setLoginType(Integer.parseInt(obj.getCurrentType()));
				mInfoUser.setSessionid(obj.getSessionid());
				mInfoUser.setToken(obj.getToken());
				GHAppInfo.getInstance().saveUserInfo(context, mInfoUser);
				//保存用户登录记录
				GHUserRecordInfo userRecordInfo = new GHUserRecordInfo();
				userRecordInfo.setUserId(obj.getUserid());
				userRecordInfo.setUserName(obj.getShowname());
				userRecordInfo.setUserLoginType(Integer.parseInt(obj.getCurrentType()));
				userRecordInfo.setUserSessionid(obj.getSessionid());
				GHAppInfo.getInstance().saveUserRecord(context, userRecordInfo);
				
				User mUser = new User();
				mUser.setUserId(obj.getUserid());
				mUser.setSessionId(obj.getSessionid());
				mUser.setToken(obj.getToken());
				mUser.setLoginType(Integer.parseInt(obj.getCurrentType()));
				map.put("user", mUser);
				// The site code comes from the body that was sent, not from the reply. Only
				// requests made with "fb", as loginFacebook does, log the Facebook event, and the
				// comparison ignores case.
				Map<String, String> bodyMap = postBean.getBodyMap();
				String sitecode = bodyMap.get(GHConfig.GH_PARAMS_SITECODE);
				if(sitecode.equalsIgnoreCase("fb")){
					handlerLogEvent(GHEventType.GH_EVENT_TYPE_FB_LOGIN, null);
				}
			}else{
				// A failed third-party reply with type 1 logs out of Facebook, the same as a
				// transport failure in requestFailed.
				Map<String, Object> data = postBean.getData();
				int type = (Integer) data.get("type");
				if(type == 1){
					handlerFBError();
				}
			}
		}
	}
}
