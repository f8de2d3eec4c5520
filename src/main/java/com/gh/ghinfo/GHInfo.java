/*
 * Returns a per-install device id: the first call stores a random UUID in the gh_info preferences,
 * and later calls read that value back.
 */
package com.gh.ghinfo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备标识：首次生成后保存
 */
public class GHInfo {
	private static final GHInfo instance = new GHInfo();

	public static GHInfo getInstance() {
		return instance;
	}

	public String getMachineID(Context context) {
		SharedPreferences sp = context.getSharedPreferences("gh_info", Context.MODE_PRIVATE);
		String id = sp.getString("machine_id", null);
		if (id == null) {
			// Removing the four dashes from the 36-character UUID string leaves 32 hex characters.
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("machine_id", id).apply();
		}
		return id;
	}
}
