/*
 * Records, for one user id, a type code and a name for each of the phone, email and Facebook
 * bindings. GHAppInfo stores it as JSON under "binding_" plus the user id. The getter and setter
 * names therefore fix the JSON keys that fastjson writes and reads back.
 */
package com.gh.platform.dto;

public class GHBindingUserRecord {
	/**
	 * Used as the storage key suffix, so it must be set before the record is saved.
	 */
	private String userId;
	private int userTypePhone;
	private String userPhoneName;
	private int userTypeEmail;
	private String userEmailName;
	private int userTypeFacebook;
	private String userFacebookName;

	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public int getUserTypePhone() { return userTypePhone; }
	public void setUserTypePhone(int userTypePhone) { this.userTypePhone = userTypePhone; }
	public String getUserPhoneName() { return userPhoneName; }
	public void setUserPhoneName(String userPhoneName) { this.userPhoneName = userPhoneName; }
	public int getUserTypeEmail() { return userTypeEmail; }
	public void setUserTypeEmail(int userTypeEmail) { this.userTypeEmail = userTypeEmail; }
	public String getUserEmailName() { return userEmailName; }
	public void setUserEmailName(String userEmailName) { this.userEmailName = userEmailName; }
	public int getUserTypeFacebook() { return userTypeFacebook; }
	public void setUserTypeFacebook(int userTypeFacebook) { this.userTypeFacebook = userTypeFacebook; }
	public String getUserFacebookName() { return userFacebookName; }
	public void setUserFacebookName(String userFacebookName) { this.userFacebookName = userFacebookName; }
}
