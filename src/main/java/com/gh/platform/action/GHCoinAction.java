/*
 * Replays each stored unfinished Google Play purchase through the inherited purchase calls.
 * Entries whose status data holds ghOrderId go through pay with the stored sv; all others go
 * through reSendCoinRequest with the stored Sku.
 */
package com.gh.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gh.core.GHPostBean;
import com.gh.platform.dto.GHCoinStatus;
import com.gh.platform.util.GHCoinUtil;
import com.gh.platform.util.GHLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补发保存的未完成充值
 */
public class GHCoinAction extends GHGooglePayAction {

	public GHCoinAction(Context context) {
		super(context);
	}

	public void start() {
		for (GHCoinStatus status : GHCoinUtil.getAll(context)) {
			try {
				JSONObject json = new JSONObject(status.getStatusData());
				if (json.has("ghOrderId")) {
					pay(status.getOriginalJson(), 1, status.getOrderId(), json.getString("sv"), json.getString("ghOrderId"), false);
				} else {
					reSendCoinRequest(status.getState(), status.getOriginalJson(), json.getString("Sku"), status.getOrderId());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 补发失败时不再补发，留待下次
	 */
	@Override
	public void requestFailed(VolleyError error, int method, GHPostBean bean) {
		// Only the request code is logged; no toast or further handling happens here.
		GHLog.log(method);
	}
}
