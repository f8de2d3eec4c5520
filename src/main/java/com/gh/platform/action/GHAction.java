/*
 * Base class for SDK requests. jsonRequest posts a bean's form fields on a new thread, then moves
 * to the main looper to hide the loading dialog and route the reply. A parsable JSON reply goes to
 * jsonRequestHandle, or to nativeJsonRequestHandler for native beans. A network, HTTP or parse
 * failure goes through an optional retry dialog and then to requestFailed. Subclasses fill the
 * shared map while handling a reply, and changedNativeData passes that map to the activity and
 * starts a fresh one.
 */
package com.gh.platform.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.gh.core.GHData;
import com.gh.core.GHPostBean;
import com.gh.platform.dialog.GHLoadingTips;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHLog;
import com.gh.platform.util.GHToast;
import com.gh.platform.view.GHBaseActivity;
import com.gh.utils.ResLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求基类：在工作线程发送请求，在主线程处理结果并交给界面
 */
public abstract class GHAction {
	protected Context context;
	/**
	 * Result data gathered for the current request; it is replaced by an empty map each time
	 * changedNativeData hands it off.
	 */
	protected HashMap<String, Object> map = new HashMap<String, Object>();
	/**
	 * The reply code treated as normal; any other value in the reply's code field is shown as a
	 * toast when the bean asks for it.
	 */
	protected int default_code = 1000;
	private GHLoadingTips loading;

	public GHAction(Context context) {
		this.context = context;
		// init runs from this constructor, before any subclass field initializers, so overrides
		// cannot rely on the subclass's own fields being set yet.
		init();
	}

	public void init() {
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public HashMap<String, Object> getMap() {
		return map;
	}

	public void jsonRequest(final GHPostBean bean) {
		if (bean.isShowLoading()) {
			handlerShowLoading();
		}
		// The handler is bound to the main looper, so dialogs, toasts and the activity are reached
		// on the UI thread whatever thread called jsonRequest.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			String reply = null;
			Exception error = null;
			try {
				// Any exception from the post, including the IOException raised for a non-200
				// status, is caught and delivered as an error.
				reply = post(bean);
			} catch (Exception e) {
				error = e;
			}
			final String r = reply;
			final Exception err = error;
			handler.post(() -> {
				if (bean.isShowLoading()) {
					handlerCancelLoading();
				}
				if (err == null) {
					onReply(bean, r);
				} else {
					onError(bean, err);
				}
			});
		}).start();
	}

	/**
	 * 系统属性 gh.server 设置时，请求发往该服务器（保留路径与参数）
	 */
	static String serverUrl(String url) {
		// Keeps everything from the first slash after "://" onward, so the url must have a path.
		// For example, a url ending in /pay?x=1 becomes the gh.server value followed by /pay?x=1.
		// With no slash after the host, indexOf returns -1 and substring throws.
		String server = System.getProperty("gh.server");
		if (server == null) {
			return url;
		}
		return server + url.substring(url.indexOf('/', url.indexOf("://") + 3));
	}

	private static String post(GHPostBean bean) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl(bean.getUrl())).openConnection();
		conn.setConnectTimeout(bean.getTime());
		conn.setReadTimeout(bean.getTime());
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		StringBuilder body = new StringBuilder();
		if (bean.getBodyMap() != null) {
			for (Map.Entry<String, String> e : bean.getBodyMap().entrySet()) {
				// Fields are joined with & and each key and value is URL-encoded as UTF-8, so a
				// space becomes +.
				body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		}
		conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
		// Any status other than 200, including other 2xx codes, becomes an IOException and takes
		// the error path.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// The body is collected as raw bytes in 4096-byte chunks and decoded as UTF-8 only at the
		// end, so a multi-byte character split across two chunks stays intact.
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	private void onReply(GHPostBean bean, String reply) {
		int code = bean.getRequestCode();
		JSONObject json;
		try {
			// A reply that is not a JSON object goes to onError, so it can offer a retry just like
			// a network failure.
			json = new JSONObject(reply);
		} catch (JSONException e) {
			onError(bean, e);
			return;
		}
		// A missing code field reads as 0, which differs from the default_code of 1000 unless a
		// subclass changes it.
		int status = json.optInt("code");
		if (bean.getClazz() != null) {
			// Parsed before any handler runs, so jsonRequestHandle can read the typed result from
			// bean.getObj().
			bean.setObj(JSON.parseObject(reply, bean.getClazz()));
		}
		if (status != default_code && bean.isHandlerService()) {
			GHToast.showToast(context, json.optString("message"));
		}
		// A session-invalid code broadcasts com.hy.session.action to this package only and lets
		// the subclass react; the handling below still runs afterwards.
		if (status == GHConfig.GH_SESSION_INVALID) {
			context.sendBroadcast(new Intent("com.hy.session.action").setPackage(context.getPackageName()));
			handlerFreeLoginTokenInvaild(code, bean.getData());
		}
		// Native beans skip changedNativeData, so their map is neither handed off nor reset.
		if (bean.isNative()) {
			nativeJsonRequestHandler(json, code, status, bean);
		} else {
			jsonRequestHandle(json, code, status, bean);
			changedNativeData(code, true);
		}
	}

	private void onError(final GHPostBean bean, final Exception e) {
		GHLog.log(e);
		// The retry dialog needs a live GHBaseActivity. Retry re-sends the same bean, loading
		// dialog included, and cancel falls through to failed.
		if (bean.isShowRetry() && context instanceof GHBaseActivity && !((Activity) context).isFinishing()) {
			new AlertDialog.Builder(context).setMessage(ResLoader.getString(context, "gh_network_error"))
					.setPositiveButton(ResLoader.getString(context, "gh_retry"), (d, w) -> jsonRequest(bean))
					.setNegativeButton(ResLoader.getString(context, "gh_cancel"), (d, w) -> failed(bean, e))
					.setCancelable(false).show();
		} else {
			failed(bean, e);
		}
	}

	private void failed(GHPostBean bean, Exception e) {
		if (bean.isHandlerError()) {
			GHToast.showToast(context, ResLoader.getString(context, "gh_network_error"));
		}
		// The cause is wrapped in a VolleyError so that every subclass receives failures through
		// one signature.
		requestFailed(new VolleyError(e), bean.getRequestCode(), bean);
		changedNativeData(bean.getRequestCode(), false);
	}

	/**
	 * 把当前结果交给界面，并开始新的结果
	 */
	public void changedNativeData(int code, boolean ok) {
		// The map is swapped before the callback, so a request started from requestSuccess fills a
		// new map rather than the one being delivered.
		HashMap<String, Object> data = map;
		map = new HashMap<String, Object>();
		if (context instanceof GHBaseActivity) {
			if (ok) {
				((GHBaseActivity) context).requestSuccess(new GHData(code, data));
			} else {
				((GHBaseActivity) context).requestFail(new GHData(code, data));
			}
		}
	}

	public void handlerShowLoading() {
		if (context instanceof GHBaseActivity) {
			// One loading dialog is created per action and reused for later requests.
			if (loading == null) {
				loading = new GHLoadingTips((Activity) context);
			}
			loading.show();
		}
	}

	public void handlerCancelLoading() {
		// Does nothing when no dialog exists or the dialog is already hidden.
		if (loading != null && loading.isShowing()) {
			loading.cancel();
		}
	}

	public void handlerLogEvent(String type, HashMap<String, Object> values) {
		GHLog.addLogEvent(context, type, values);
	}

	public abstract void jsonRequestHandle(JSONObject json, int requestCode, int status, GHPostBean bean);

	public abstract void requestFailed(VolleyError error, int requestCode, GHPostBean bean);

	public void nativeJsonRequestHandler(JSONObject json, int requestCode, int status, GHPostBean bean) {
	}

	public void handlerFreeLoginTokenInvaild(int code, HashMap<String, Object> data) {
	}

	public void nativeHandle(HashMap<String, Object> map) {
	}
}
