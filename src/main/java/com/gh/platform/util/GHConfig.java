/*
 * Shared constants: a key, the site code parameter name and its value, and the server's
 * session-invalid code.
 */
package com.gh.platform.util;

public class GHConfig {
	public static final String LOGIN_KEY = "SIGNATURE_KEY_PLACEHOLDER";
	// 本平台的站点代码
	public static final String GH_VALUE_GAMEDREAMER = "gh";
	public static final String GH_PARAMS_SITECODE = "sitecode";
	// 服务器返回：会话失效
	public static final int GH_SESSION_INVALID = 1003;
}
