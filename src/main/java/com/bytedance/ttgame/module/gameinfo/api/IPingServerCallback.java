/*
 * Receives one pinged server together with its error and a timeout flag.
 */
package com.bytedance.ttgame.module.gameinfo.api;

public interface IPingServerCallback {

    void onUpdatePing(ServerInfo server, GameInfoError error, boolean isTimeout);
}
