/*
 * Stand-in for the QuickSDK framework (com.quicksdk.*, not served by any registry): the game's
 * role, as role reports and payments carry it.
 */
package com.quicksdk.entity;

public class GameRoleInfo {
    private String serverID;
    private String serverName;
    private String gameRoleName;
    private String gameRoleID;
    private String vipLevel;
    private String gameBalance;
    private String partyName;
    private String gameUserLevel;
    private String roleCreateTime;
    private String partyId;
    private String gameRoleGender;
    private String gameRolePower;
    private String partyRoleId;
    private String partyRoleName;
    private String professionId;
    private String profession;
    private String friendlist;

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getGameRoleName() {
        return gameRoleName;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    public String getGameRoleID() {
        return gameRoleID;
    }

    public void setGameRoleID(String gameRoleID) {
        this.gameRoleID = gameRoleID;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setGameBalance(String gameBalance) {
        this.gameBalance = gameBalance;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getGameUserLevel() {
        return gameUserLevel;
    }

    public void setGameUserLevel(String gameUserLevel) {
        this.gameUserLevel = gameUserLevel;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setGameRoleGender(String gameRoleGender) {
        this.gameRoleGender = gameRoleGender;
    }

    public void setGameRolePower(String gameRolePower) {
        this.gameRolePower = gameRolePower;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setFriendlist(String friendlist) {
        this.friendlist = friendlist;
    }
}
