/*
 * Login reply fields shared by every login kind: user id, display name, current type, session id,
 * token and a list of bound account entries. GHTourLogin and GHMemberLogin extend it, so each of
 * those replies carries all of these.
 */
package com.gh.platform.dto;

import java.util.List;

/**
 * 登录返回（试玩、第三方、会员登录共用的字段）
 */
public class GHThirdLogin {
	private String userid;
	private String showname;
	/**
	 * Kept as a String here, while GHInfoUser keeps its login type as an int.
	 */
	private String currentType;
	private String sessionid;
	private String token;
	private List<GHBindingUserAccountInfo> data;

	public String getUserid() { return userid; }
	public void setUserid(String userid) { this.userid = userid; }
	public String getShowname() { return showname; }
	public void setShowname(String showname) { this.showname = showname; }
	public String getCurrentType() { return currentType; }
	public void setCurrentType(String currentType) { this.currentType = currentType; }
	public String getSessionid() { return sessionid; }
	public void setSessionid(String sessionid) { this.sessionid = sessionid; }
	public String getToken() { return token; }
	public void setToken(String token) { this.token = token; }
	public List<GHBindingUserAccountInfo> getData() { return data; }
	public void setData(List<GHBindingUserAccountInfo> data) { this.data = data; }
}
