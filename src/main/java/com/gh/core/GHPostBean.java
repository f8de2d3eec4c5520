/*
 * Describes one form post for GHAction.jsonRequest. It holds the url, the request code passed back
 * to the handlers, the form fields, and an optional class that the reply JSON is parsed into and
 * stored as obj. The flags control how GHAction treats the call: the loading dialog, the error
 * toast, the service-message toast, the retry dialog, and whether the reply goes to the native
 * handler instead of jsonRequestHandle.
 */
package com.gh.core;

import java.util.HashMap;

/**
 * 一个请求：地址、请求码、参数、结果类型及附加数据
 */
public class GHPostBean {
	private String url;
	private int requestCode;
	/**
	 * Form fields for the body; null sends an empty body, and a null value is sent as an empty
	 * string.
	 */
	private HashMap<String, String> bodyMap;
	private Class<?> clazz;
	private Object obj;
	private HashMap<String, Object> data;
	private boolean isNative;
	private boolean showLoading = true;
	/**
	 * When true, a failed request shows the network-error toast before requestFailed runs.
	 */
	private boolean handlerError = true;
	/**
	 * When true, a reply whose code differs from the action's default_code shows its message field
	 * as a toast.
	 */
	private boolean handlerService = true;
	private boolean showRetry = true;
	/**
	 * Used as both the connect and the read timeout, in milliseconds.
	 */
	private int time = 30000;

	public GHPostBean(String url, int requestCode) {
		this.url = url;
		this.requestCode = requestCode;
	}

	public GHPostBean(String url, int requestCode, HashMap<String, String> bodyMap) {
		this(url, requestCode);
		this.bodyMap = bodyMap;
	}

	public GHPostBean(String url, int requestCode, HashMap<String, String> bodyMap, Class<?> clazz) {
		this(url, requestCode, bodyMap);
		this.clazz = clazz;
	}

	public String getUrl() { return url; }
	public int getRequestCode() { return requestCode; }
	public HashMap<String, String> getBodyMap() { return bodyMap; }
	public void setBodyMap(HashMap<String, String> bodyMap) { this.bodyMap = bodyMap; }
	public Class<?> getClazz() { return clazz; }
	public void setClazz(Class<?> clazz) { this.clazz = clazz; }
	public Object getObj() { return obj; }
	public void setObj(Object obj) { this.obj = obj; }
	public HashMap<String, Object> getData() { return data; }
	public void setData(HashMap<String, Object> data) { this.data = data; }
	public boolean isNative() { return isNative; }
	public void setNative(boolean isNative) { this.isNative = isNative; }
	public boolean isShowLoading() { return showLoading; }
	public void setShowLoading(boolean showLoading) { this.showLoading = showLoading; }
	public boolean isHandlerError() { return handlerError; }
	public void setHandlerError(boolean handlerError) { this.handlerError = handlerError; }
	public boolean isHandlerService() { return handlerService; }
	public void setHandlerService(boolean handlerService) { this.handlerService = handlerService; }
	public boolean isShowRetry() { return showRetry; }
	public void setShowRetry(boolean showRetry) { this.showRetry = showRetry; }
	public int getTime() { return time; }
	public void setTime(int time) { this.time = time; }
}
