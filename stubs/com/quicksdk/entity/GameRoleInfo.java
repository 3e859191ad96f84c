// Stand-in for the QuickSDK host: the player's role.
package com.quicksdk.entity;

public class GameRoleInfo {
    private String serverID;
    private String serverName;
    private String gameRoleName;
    private String gameRoleID;
    private String gameRoleLevel;
    private String roleCreateTime;

    public String getServerID() { return serverID; }
    public void setServerID(String v) { serverID = v; }
    public String getServerName() { return serverName; }
    public void setServerName(String v) { serverName = v; }
    public String getGameRoleName() { return gameRoleName; }
    public void setGameRoleName(String v) { gameRoleName = v; }
    public String getGameRoleID() { return gameRoleID; }
    public void setGameRoleID(String v) { gameRoleID = v; }
    // set as the user level, read as the role level: one value
    public String getGameRoleLevel() { return gameRoleLevel; }
    public void setGameUserLevel(String v) { gameRoleLevel = v; }
    public String getRoleCreateTime() { return roleCreateTime; }
    public void setRoleCreateTime(String v) { roleCreateTime = v; }
    // the host would send the rest to its server; nothing here reads them
    public void setGameBalance(String v) {}
    public void setVipLevel(String v) {}
    public void setPartyName(String v) {}
    public void setPartyId(String v) {}
    public void setGameRoleGender(String v) {}
    public void setGameRolePower(String v) {}
    public void setPartyRoleId(String v) {}
    public void setPartyRoleName(String v) {}
    public void setProfessionId(String v) {}
    public void setProfession(String v) {}
    public void setFriendlist(String v) {}
}
