/*
 * Plain bean holding a user id, a current type code, a session id and a token, each with a getter
 * and setter; fastjson can fill it through these setters.
 */
package com.gh.platform.dto;

public class GHFreeLogin {
	private String userid;
	private int currentType;
	private String sessionid;
	private String token;

	public String getUserid() { return userid; }
	public void setUserid(String userid) { this.userid = userid; }
	public int getCurrentType() { return currentType; }
	public void setCurrentType(int currentType) { this.currentType = currentType; }
	public String getSessionid() { return sessionid; }
	public void setSessionid(String sessionid) { this.sessionid = sessionid; }
	public String getToken() { return token; }
	public void setToken(String token) { this.token = token; }
}
