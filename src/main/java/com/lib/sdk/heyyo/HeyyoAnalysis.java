/*
 * Turns analytics commits into HYSDK calls. A login commit saves the role name and level, and a
 * registration records a new role. A logout commit sends nothing, and a level-up sends an event
 * only at every tenth level.
 */
package com.lib.sdk.heyyo;

import android.app.Activity;
import android.os.Bundle;

import com.hy.sdk.HYSDK;
import com.scx.lib.GameAnalysisSDK;

import java.util.HashMap;
import java.util.Map;

public class HeyyoAnalysis extends GameAnalysisSDK {

	@Override
	public void onCreate(Bundle savedInstanceState, Activity act) {
		
	}

	@Override
	public void commitInMainThread() {
		if (isLoginAnalysis()) {
            HYSDK.saveRoleName(getGameActivity(), getRoleId(), getRoleName(), getRoleLevel());
		} else if (isRegisterAnalysis()){
            HYSDK.newRoleName(getGameActivity(), getRoleId(), getRoleName());
		} else if (isLogoutAnalysis()) {

		} else if (isLevelUpAnalysis()) {
			// The level must be a numeric string. Level 30 gives lv % 10 == 0 and the event
			// af_level_achieved_30, while level 31 sends nothing.
			int lv = Integer.parseInt(getRoleLevel());
			if (lv % 10 == 0) {
				String eventName = "af_level_achieved_" + lv;
				Map<String, Object> eventValue = new HashMap<>();
				eventValue.put("af_level", getRoleLevel());
				eventValue.put("af_roleid", getRoleId());
				HYSDK.appsFlyerEvent(getGameActivity(), eventName, eventValue);
			}
		}

	}

}
