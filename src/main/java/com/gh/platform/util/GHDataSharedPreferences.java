/*
 * Stores one order JSON string under the key data in the private gh_order_data preferences. Each
 * save replaces the previous one.
 */
package com.gh.platform.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.Map;

/**
 * 保存当前订单数据（JSON）
 */
public class GHDataSharedPreferences {
	private final SharedPreferences sp;

	public GHDataSharedPreferences(Context context) {
		sp = context.getSharedPreferences("gh_order_data", Context.MODE_PRIVATE);
	}

	public void save(String json) {
		sp.edit().putString("data", json).apply();
	}

	public Map<String, String> get() {
		String json = sp.getString("data", null);
		// Returns null if nothing was saved; otherwise the JSON is read back as a flat
		// string-to-string map.
		return json == null ? null : JSON.parseObject(json, new TypeReference<Map<String, String>>() {});
	}
}
