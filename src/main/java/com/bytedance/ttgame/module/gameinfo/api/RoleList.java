/*
 * getRoleList returns the field as it stands, which may be null.
 */
package com.bytedance.ttgame.module.gameinfo.api;

import java.util.List;

public class RoleList {
    private List<RoleInfo> roleList;

    public List<RoleInfo> getRoleList() {
        return roleList;
    }
}
