/*
 * A plain holder for five role strings that are all null until set. The setters store what they
 * are given without checks or conversion, so a level stays text such as "12".
 * SDKBase.submitUserInfo does not read these values itself.
 */
package com.fennolor.sdk.core.open;

/**
 * The game's role info, handed to SDKBase.submitUserInfo.
 */
public class UserInfo
{
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String serverId;
	private String serverName;

	public String getRoleId() { return roleId; }
	public void setRoleId(String _roleId) { roleId = _roleId; }

	public String getRoleName() { return roleName; }
	public void setRoleName(String _roleName) { roleName = _roleName; }

	public String getRoleLevel() { return roleLevel; }
	public void setRoleLevel(String _roleLevel) { roleLevel = _roleLevel; }

	public String getServerId() { return serverId; }
	public void setServerId(String _serverId) { serverId = _serverId; }

	public String getServerName() { return serverName; }
	public void setServerName(String _serverName) { serverName = _serverName; }
}
