/*
 * Routes purchases through HYSDK. onCreate registers the pay listener, and startPurchase sends the
 * product id under the key proItemid. The listener ends the purchase with null when isBack is
 * true, and otherwise with a failure message and a toast.
 */
package com.lib.sdk.heyyo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.gh.sdk.listener.PayListener;
import com.hy.sdk.HYSDK;
import com.scx.lib.PurchaseSDK;

import java.util.HashMap;

public class HeyyoPurchase extends PurchaseSDK {

	@Override
	public void onCreate(Bundle savedInstanceState, Activity act) {
		super.onCreate(savedInstanceState, act);
		HYSDK.handlerPayListener(mPayListener); //注册充值监听回调
	}


	@Override
	public void callFunction(String functionName) {
		// Any function name other than prePurchase is ignored.
		if (functionName.equals("prePurchase")) {
			HYSDK.checkPurchase(this.getGameActivity());
		}
	}
	
	@Override
	public void startPurchase() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("proItemid", mProductId);
        HYSDK.singlePay(this.getGameActivity(), map, mPayListener);
	}
	private PayListener mPayListener = new PayListener() {
		public void onPayResult(boolean isBack, int resultCode) {
             // resultCode is not read; only isBack decides the outcome.
             if (isBack) {
                     notifyPurchaseFinish(null);
             } else {
                 notifyPurchaseFinish("儲值失敗");
                 Toast.makeText(getGameActivity(), "儲值失敗", Toast.LENGTH_LONG).show();
             }
		}
	};
}
