/*
 * Keeps purchase records in the private preferences file gh_coin. Each record is keyed by order id
 * and stored as the JSON of a GHCoinStatus. Saving the same order id again replaces the old
 * record.
 */
package com.gh.platform.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.gh.platform.dto.GHCoinStatus;
import com.gh.platform.pay.gp.Purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 保存未完成充值的购买：购买后记 {"Sku"}，消费后记订单 {"ghOrderId","sv"}，充值返回后移除
 */
public class GHCoinUtil {

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences("gh_coin", Context.MODE_PRIVATE);
	}

	public static void save(Context context, Purchase purchase, boolean bought, Map<String, String> orderMap) {
		GHCoinStatus status = new GHCoinStatus();
		status.setOrderId(purchase.getOrderId());
		status.setOriginalJson(purchase.getOriginalJson());
		status.setState(purchase.getPurchaseState());
		// For example, bought true with sku coin_100 stores {"Sku":"coin_100"}; otherwise the
		// caller's order map is serialized as given.
		status.setStatusData(JSON.toJSONString(bought ? Collections.singletonMap("Sku", purchase.getSku()) : orderMap));
		sp(context).edit().putString(purchase.getOrderId(), JSON.toJSONString(status)).apply();
	}

	public static GHCoinStatus get(Context context, String orderId) {
		String json = sp(context).getString(orderId, null);
		// Returns null when nothing is stored for that order id.
		return json == null ? null : JSON.parseObject(json, GHCoinStatus.class);
	}

	public static void remove(Context context, String orderId) {
		sp(context).edit().remove(orderId).apply();
	}

	public static List<GHCoinStatus> getAll(Context context) {
		List<GHCoinStatus> list = new ArrayList<GHCoinStatus>();
		for (Object json : sp(context).getAll().values()) {
			// The cast holds because every value this class writes is a String.
			list.add(JSON.parseObject((String) json, GHCoinStatus.class));
		}
		return list;
	}
}
