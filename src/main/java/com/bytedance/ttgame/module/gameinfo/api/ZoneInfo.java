/*
 * A zone's id, name and servers, as public fields without checks.
 */
package com.bytedance.ttgame.module.gameinfo.api;

import java.util.List;

public class ZoneInfo {
    public int zoneId;
    public String zoneName;
    public List<ServerInfo> servers;
}
