/*
 * Keeps the running Application in a static field once onCreate has run, so getInstance returns
 * null before then; isProxy reads the GH_PROXY meta-data.
 */
package com.gh.core;

import android.app.Application;

import com.gh.platform.app.GHAppInfo;

public class GHApplication extends Application {
	private static GHApplication instance;

	public static GHApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * SDK是否通过代理Activity运行（meta-data GH_PROXY）
	 */
	public boolean isProxy() {
		return "true".equals(GHAppInfo.getMetaData(this, "GH_PROXY"));
	}
}
