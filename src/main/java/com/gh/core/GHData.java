/*
 * Pairs a request code with the result map that GHAction.changedNativeData hands to the activity's
 * requestSuccess or requestFail.
 */
package com.gh.core;

import java.util.HashMap;

/**
 * 请求结果：请求码与结果数据
 */
public class GHData {
	private int requestType;
	private HashMap<String, Object> data;

	public GHData(int requestType, HashMap<String, Object> data) {
		this.requestType = requestType;
		this.data = data;
	}

	public int getRequestType() { return requestType; }
	public HashMap<String, Object> getData() { return data; }
}
