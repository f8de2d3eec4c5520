/*
 * Game role id, name and level, all Strings. HYSDK.saveRoleName fills it, and newRoleName leaves
 * the level null.
 */
package com.gh.sdk.dto;

public class GHRoleIdInfo {
	private String roleId;
	private String roleName;
	private String roleLevel;

	public String getRoleId() { return roleId; }
	public void setRoleId(String roleId) { this.roleId = roleId; }
	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public String getRoleLevel() { return roleLevel; }
	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
}
