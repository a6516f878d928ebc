/*
 * Pairs a list of zones with a list of roles; both stay null unless something fills them.
 */
package com.bytedance.ttgame.module.gameinfo.api;

import java.util.List;

public class ServerRoleList {
    private List<ZoneInfo> serverList;
    private List<RoleInfo> roleList;

    public List<ZoneInfo> getServerList() {
        return serverList;
    }

    public List<RoleInfo> getRoleList() {
        return roleList;
    }
}
