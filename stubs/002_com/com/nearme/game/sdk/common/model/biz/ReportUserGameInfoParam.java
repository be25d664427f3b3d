/*
 * Stand-in for the game center SDK (com.nearme.game.sdk.*, not served by any registry): the role data a
 * game reports.
 */
package com.nearme.game.sdk.common.model.biz;

public class ReportUserGameInfoParam {

    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String serverId;
    private final String serverName;

    public ReportUserGameInfoParam(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    @Override
    public String toString() {
        return "ReportUserGameInfoParam{roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", serverId=" + serverId + ", serverName=" + serverName + "}";
    }
}
