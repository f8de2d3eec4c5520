/*
 * Trial login reply: the shared login fields plus a shown id and a random password.
 */
package com.gh.platform.dto;

public class GHTourLogin extends GHThirdLogin {
	private String showid;
	private String randomPwd;

	public String getShowid() { return showid; }
	public void setShowid(String showid) { this.showid = showid; }
	public String getRandomPwd() { return randomPwd; }
	public void setRandomPwd(String randomPwd) { this.randomPwd = randomPwd; }
}
