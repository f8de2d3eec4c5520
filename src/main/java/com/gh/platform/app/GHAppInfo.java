/*
 * Stores SDK state as JSON strings in the gh_app_info preferences through fastjson. It keeps the
 * current user, a most-recent-first list of user records, per-user binding and role entries, and
 * the chosen server. It also reads manifest meta-data for the game code, platform and pay
 * orientation, along with the app version, the default locale and the device id kept by GHInfo.
 * get returns null for a key that was never saved, and each put replaces the whole value.
 */
package com.gh.platform.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.gh.ghinfo.GHInfo;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.platform.dto.GHServerInfo;
import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 本地保存的用户、服务器、角色信息与应用配置（meta-data）
 */
public class GHAppInfo {
	private static final GHAppInfo instance = new GHAppInfo();

	public static GHAppInfo getInstance() {
		return instance;
	}

	private SharedPreferences sp(Context context) {
		return context.getSharedPreferences("gh_app_info", Context.MODE_PRIVATE);
	}

	/**
	 * A missing key gives null rather than an empty object.
	 */
	private <T> T get(Context context, String key, Class<T> clazz) {
		String json = sp(context).getString(key, null);
		return json == null ? null : JSON.parseObject(json, clazz);
	}

	private void put(Context context, String key, Object value) {
		sp(context).edit().putString(key, JSON.toJSONString(value)).apply();
	}

	public void saveUserInfo(Context context, GHInfoUser user) {
		put(context, "user", user);
	}

	public GHInfoUser getUserInfo(Context context) {
		return get(context, "user", GHInfoUser.class);
	}

	public List<GHUserRecordInfo> getUserRecords(Context context) {
		// The default is an empty JSON array, so a fresh install gives an empty list; the result
		// is copied into an ArrayList before callers edit it.
		String json = sp(context).getString("records", "[]");
		return new ArrayList<GHUserRecordInfo>(JSON.parseArray(json, GHUserRecordInfo.class));
	}

	public void saveUserRecord(Context context, GHUserRecordInfo record) {
		List<GHUserRecordInfo> records = getUserRecords(context);
		// Any existing record with the same user id is removed first, so each user appears once
		// and the latest save sits at index 0.
		deleteFrom(records, record.getUserId());
		records.add(0, record);
		put(context, "records", records);
	}

	public void deleteUserRecord(Context context, String userId, String username) {
		List<GHUserRecordInfo> records = getUserRecords(context);
		deleteFrom(records, userId);
		put(context, "records", records);
	}

	private void deleteFrom(List<GHUserRecordInfo> records, String userId) {
		// Walks backwards so that removing an entry does not shift the entries still to be
		// checked; every match is removed, not just the first.
		for (int i = records.size() - 1; i >= 0; i--) {
			if (records.get(i).getUserId().equals(userId)) {
				records.remove(i);
			}
		}
	}

	public void saveUserBindingAccount(Context context, int loginType, GHBindingUserRecord record) {
		// Keyed by the record's own user id, so there is one binding entry per user and a new save
		// replaces the old one.
		put(context, "binding_" + record.getUserId(), record);
	}

	public GHBindingUserRecord getUserBindingAccount(Context context, String userId) {
		return get(context, "binding_" + userId, GHBindingUserRecord.class);
	}

	public void saveServer(Context context, GHServerInfo server) {
		put(context, "server", server);
	}

	public GHServerInfo getServer(Context context) {
		return get(context, "server", GHServerInfo.class);
	}

	public void saveRoleInfo(Context context, String userId, GHRoleIdInfo role) {
		put(context, "role_" + userId, role);
	}

	public GHRoleIdInfo getRoleInfo(Context context, String userId) {
		return get(context, "role_" + userId, GHRoleIdInfo.class);
	}

	/**
	 * 当前用户的角色
	 */
	public GHRoleIdInfo getRoleInfo(Context context) {
		GHInfoUser user = getUserInfo(context);
		// With no saved user there is no role, and no lookup is made under a null id.
		return user == null ? null : getRoleInfo(context, user.getUserid());
	}

	public static String getMetaData(Context context, String key) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// Any meta-data type is returned as text, so an integer entry of 1 comes back as "1";
			// a missing bundle or key gives null.
			return meta == null || meta.get(key) == null ? null : String.valueOf(meta.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public String getGameCode(Context context) {
		return getMetaData(context, "GH_GAME_CODE");
	}

	public String getPlatform(Context context) {
		return getMetaData(context, "GH_PLATFORM");
	}

	public String getLanguage(Context context) {
		// Uses the device's default locale, for example en_US, not a value stored by the SDK.
		return Locale.getDefault().toString();
	}

	public String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public String getMachineID(Context context) {
		return GHInfo.getInstance().getMachineID(context);
	}

	public PluginParams getPluginParams(Context context) {
		return new PluginParams(getMetaData(context, "GH_ORIENTATION_PAY"));
	}

	public static class PluginParams {
		private final String orientationPay;

		PluginParams(String orientationPay) {
			this.orientationPay = orientationPay;
		}

		/**
		 * 充值界面方向，未配置时不指定
		 */
		public int getOrientationPay() {
			// The meta-data must hold an integer orientation constant: "1" becomes 1, which is
			// SCREEN_ORIENTATION_PORTRAIT. Text that is not a number throws NumberFormatException.
			return orientationPay == null ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : Integer.parseInt(orientationPay);
		}
	}
}
