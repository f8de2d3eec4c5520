/*
 * Connects the game's analysis callbacks to YundingKeyData by forwarding login, registration,
 * logout and mission events. Before reporting, initTrackData starts the tracker once, using the
 * numeric m_appId and m_appKey. upDateUserInfo then pushes the current role profile. The shared
 * mIsInit flag is cleared by doLogout, so the next onCreate or commit initializes again.
 */
package com.lib.sdk.key_data;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.scx.lib.AccountSDK;
import com.scx.lib.GameAnalysisSDK;
import com.scx.lib.SDKCenter;
import com.yunding.analysis.sdk.YundingKeyData;

public class KeyData extends GameAnalysisSDK {
	
	protected String mChannelName;
	
	private boolean mIsInit = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState, Activity act) {
		initTrackData();
	}
	
	@Override
	public void onDestroy(Activity act) {
		doLogout();
	}
	
	@Override
	public void onRestart(Activity act){
		YundingKeyData.userLoginEvent(act);
	}
	
	@Override
	public void traceMissionId(String missionId) {
		upDateUserInfo();/*更新用户信息*/
		YundingKeyData.missionInfo(getGameActivity(), missionId, "Main1", 1, 1, -1);
	}
	
	@Override
	public void commitInMainThread() {
		// Init and profile refresh run before the event so it is reported against a started
		// tracker with current role data.
		initTrackData();
    	upDateUserInfo();
		
		// 0、登陆统计
		if( isLoginAnalysis()){
			YundingKeyData.userLoginEvent(getGameActivity());
		} 
		// 1、注册统计
		else if( isRegisterAnalysis()){
			YundingKeyData.useRegEvent(getGameActivity());
		}
		// 2、登出统计
		else if( isLogoutAnalysis() ){
			YundingKeyData.userLogoutEvent(getGameActivity());
		}
		// 3、等级提升
		else if( isLevelUpAnalysis() ){
		}
	}

	private void upDateUserInfo(){
		// Later checks win: if several flags were true, female (2) overrides male (1), which
		// overrides no-sex (0).
		int sex = 0;
		if (isNoSex())
			sex = 0;
		if (isMale())
			sex = 1;
		if (isFemale())
			sex = 2;
		
		int roleLevel = 0;
		// Each numeric field falls back to 0 when empty or unparsable; a level of "12a" throws
		// NumberFormatException and is sent as 0.
		try {
			if(!TextUtils.isEmpty(getRoleLevel())){
				roleLevel = Integer.parseInt(getRoleLevel());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		long curPower=0;
		try {
			if(!TextUtils.isEmpty(getRoleCurPower())){
				curPower = Long.parseLong(getRoleCurPower());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		int roleVipLevel=0;
		try {
			if(!TextUtils.isEmpty(getRoleVipLevel())){
				roleVipLevel = Integer.parseInt(getRoleVipLevel());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		int roleVipExp=0;
		try {
			if(!TextUtils.isEmpty(getRoleVipExp())){
				roleVipExp = Integer.parseInt(getRoleVipExp());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		long roleDiamond=0;
		try {
			if(!TextUtils.isEmpty(getRoleDiamond())){
				roleDiamond = Long.parseLong(getRoleDiamond());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		long roleGold=0;
		try {
			if(!TextUtils.isEmpty(getRoleGold())){
				roleGold = Long.parseLong(getRoleGold());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String roleJob=getRoleJob();
		// A null or empty job is sent as "".
		if(TextUtils.isEmpty(roleJob)){
			roleJob="";
		}
		AccountSDK acs = SDKCenter.account();
		YundingKeyData.setUserInfo(acs.getAccountId(), getRoleId(), getRoleName(), sex, roleJob, roleLevel, roleVipLevel, roleVipExp, getRoleServerId(), getRoleServerName(), roleDiamond, roleGold, curPower);
	}
	
	@Override
	public void commitPurchaseOk(Bundle bundle) {
		YundingKeyData.getChannel();
	}
	
	
	@Override
	public void doLogout() {
		Activity act = getGameActivity();
		YundingKeyData.userLogoutEvent(act);
		mIsInit = false;
	}
	
	private void initTrackData(){
		if(!mIsInit){
			Activity act = getGameActivity();
			// m_appId must be a decimal integer, or parseInt throws here outside any catch and
			// mIsInit stays false.
			int appId = Integer.parseInt(m_appId);
			YundingKeyData.InitSDK(act, appId, m_appKey);
			mIsInit = true;
		}
	}
	
	public void setChannelName(String name){
		mChannelName = name;
	}
	
	public void setDebugMode( boolean isDebug ){
		YundingKeyData.setLogShow(isDebug);
	}
}
