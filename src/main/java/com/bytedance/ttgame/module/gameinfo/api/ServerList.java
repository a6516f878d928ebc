/*
 * Holds a list of zones, each with its id, name and servers.
 */
package com.bytedance.ttgame.module.gameinfo.api;

import java.util.List;

public class ServerList {
    private List<ZoneInfo> zoneList;

    public List<ZoneInfo> getZoneList() {
        return zoneList;
    }
}
