/*
 * One role on a server: its id, name, level and server id.
 */
package com.bytedance.ttgame.module.gameinfo.api;

public class RoleInfo {
    public String roleId;
    public String roleName;
    public int roleLevel;
    public int serverId;
}
