package com.bytedance.ttgame.module.gameinfo.api;

/**
 * One game server: what a game shows of it and where it is pinged.
 */
public class ServerInfo {
    public int serverId;
    public String serverName;
    /** host:port */
    public String pingAddr;
    /** The last measured ping in milliseconds, -1 when none. */
    public long delay = -1;
}
