/*
 * Adapts the game's bug-report interface to a crash-report library. prepare initialises the
 * library against the game activity and tags reports with the account channel when an account
 * module exists. The other methods pass the user id, user data, scene tag and exceptions straight
 * to the library, so prepare belongs before them.
 */
package com.lib.sdk.bugly;

import android.app.Activity;

import com.scx.lib.AccountSDK;
import com.scx.lib.BugReportSDK;
import com.scx.lib.SDKCenter;
import com.tencent.bugly.agent.GameAgent;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglyBugReport extends BugReportSDK {

	@Override
	public void prepare() {
		AccountSDK account = SDKCenter.account();
		Activity ac = this.getGameActivity();
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(ac);
		// Without an account module the strategy keeps its default channel.
		if (account != null) {
			strategy.setAppChannel(account.getChannelId());
		}

		CrashReport.initCrashReport(ac, mAppId, false, strategy);

	}

	@Override
	public void setUserIdentifier(String userId) {
		CrashReport.setUserId(userId);
	}

	@Override
	public void setUserValue(String key, String value) {
		CrashReport.putUserData(this.getGameActivity(), key, value);
	}

	@Override
	public void setTag(int tag) {
		CrashReport.setUserSceneTag(this.getGameActivity(),  tag);
	}

	@Override
	public void reportException(Throwable thr) {
		CrashReport.postCatchedException(thr);
	}

	@Override
	public void reportExceptionWithCategory(int category, String name, String
			reason, String callStack, String extraInfo, boolean quitProgram) {
		// Categorised reports go through the game agent rather than the crash report class.
		GameAgent.postException(category, name, reason, callStack, quitProgram);
	}
}
