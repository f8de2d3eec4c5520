/*
 * Saved user data: id, display name, int login type, session id and token. SdkTest builds one from
 * the guest login reply and saves it through GHAppInfo.
 */
package com.gh.sdk.dto;

public class GHInfoUser {
	private String userid;
	private String showname;
	/**
	 * Stays 0 when only the reply fields are copied, as SdkTest does.
	 */
	private int loginType;
	private String sessionid;
	private String token;

	public String getUserid() { return userid; }
	public void setUserid(String userid) { this.userid = userid; }
	public String getShowname() { return showname; }
	public void setShowname(String showname) { this.showname = showname; }
	public int getLoginType() { return loginType; }
	public void setLoginType(int loginType) { this.loginType = loginType; }
	public String getSessionid() { return sessionid; }
	public void setSessionid(String sessionid) { this.sessionid = sessionid; }
	public String getToken() { return token; }
	public void setToken(String token) { this.token = token; }
}
