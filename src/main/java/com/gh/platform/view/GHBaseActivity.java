/*
 * Base class for SDK screens. onCreate sets the orientation and inflates the layout named after
 * the class. It then binds View and GHAction fields through GHViewHolder and calls bindListener
 * and init, so both of those see the bound fields. The class also offers toast helpers and an
 * error path that shows a message and closes the screen. Further helpers forward pay results to
 * the game's PayListener and send Firebase and AppsFlyer purchase events.
 */
package com.gh.platform.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.appsflyer.AppsFlyerLib;
import com.gh.core.GHData;
import com.gh.platform.holder.GHViewHolder;
import com.gh.platform.util.GHLog;
import com.gh.platform.util.GHToast;
import com.gh.sdk.GHLib;
import com.gh.sdk.listener.PayListener;
import com.gh.utils.ResLoader;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

/**
 * SDK界面基类：按类名加载布局（GhPayActivity → gh_pay），按字段名绑定控件并创建请求
 */
public abstract class GHBaseActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(getScreenOrientation());
		int layout = ResLoader.getId(this, "layout", getLayoutName());
		// With no matching layout, no content is set, and every bound View field stays null.
		if (layout != 0) {
			setContentView(layout);
		}
		// Binding must come after setContentView, because findViewById on the decor view only
		// finds views that are already attached.
		GHViewHolder.bind(this, getWindow().getDecorView(), this);
		bindListener();
		init();
	}

	private String getLayoutName() {
		// For example, GhPayActivity becomes gh_pay and GhSingleGooglePlayActivity becomes
		// gh_single_google_play. GHPayActivity becomes ghpay, because adjacent capitals get no
		// underscore.
		String name = getClass().getSimpleName().replaceAll("Activity$", "");
		return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
	}

	public int getScreenOrientation() {
		return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	}

	public Activity getActivity() {
		return this;
	}

	public void setOnClick(View... views) {
		for (View v : views) {
			v.setOnClickListener(this);
		}
	}

	/**
	 * Subclasses return false to keep the screen open when back is pressed.
	 */
	public boolean isBackPressed() {
		return true;
	}

	@Override
	public void onBackPressed() {
		if (isBackPressed()) {
			finish();
		}
	}

	public void showToast(String resName) {
		GHToast.showToast(this, ResLoader.getString(this, resName));
	}

	public void showToastForStr(String text) {
		GHToast.showToast(this, text);
	}

	public void showParamsError(int code) {
		showParamsError("params error", code);
	}

	/**
	 * 参数错误：提示后关闭界面
	 */
	public void showParamsError(String msg, int code) {
		GHLog.log(msg + " " + code);
		// gh_params_error is used as a format string, so code 401 appears in the toast before the
		// screen closes.
		showToastForStr(String.format(ResLoader.getString(this, "gh_params_error"), code));
		finish();
	}

	/**
	 * 回调游戏，type 3：充值结果 {point,state}
	 */
	public void handlerCallback(int type, String json) {
		PayListener listener = GHLib.getInstance().getPayListener();
		// Other types, and a missing listener, are ignored.
		if (type == 3 && listener != null) {
			JSONObject result = JSON.parseObject(json);
			// {"point":100,"state":true} calls onPayResult(true, 100); missing keys read as false
			// and 0.
			listener.onPayResult(result.getBooleanValue("state"), result.getIntValue("point"));
		}
	}

	public void handlerFirebasePayEvent(int point) {
		Bundle bundle = new Bundle();
		bundle.putInt("value", point);
		FirebaseAnalytics.getInstance(this).logEvent("purchase", bundle);
	}

	public void handlerAppsFlyerPurchaseEvent(int point) {
		HashMap<String, Object> values = new HashMap<String, Object>();
		values.put("af_revenue", point);
		AppsFlyerLib.getInstance().logEvent(this, "af_purchase", values);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		super.finish();
	}

	public abstract void bindListener();

	public abstract void init();

	public abstract void requestSuccess(GHData data);

	public abstract void requestFail(GHData data);
}
