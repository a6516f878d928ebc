package com.bytedance.ttgame.module.gameinfo.api;

import java.util.List;

/**
 * The game's server list, role list and server pings, from the game server. The timeout of the
 * overloads is in seconds.
 */
public interface IGameInfoService {

    interface GetGameInfoCallback<T> {
        void onSuccess(T response);

        void onFail(GameInfoError error);
    }

    void getServerList(String gameVersion, GetGameInfoCallback<ServerList> callback);

    void getServerList(String gameVersion, GetGameInfoCallback<ServerList> callback, double timeout);

    void getRoleList(GetGameInfoCallback<RoleList> callback);

    void getRoleList(GetGameInfoCallback<RoleList> callback, double timeout);

    void getServerAndRoleList(String gameVersion, GetGameInfoCallback<ServerRoleList> callback);

    void getServerAndRoleList(String gameVersion, GetGameInfoCallback<ServerRoleList> callback, double timeout);

    /** One onUpdatePing a server. */
    void pingServerList(List<ServerInfo> servers, IPingServerCallback callback);

    void pingServerList(List<ServerInfo> servers, IPingServerCallback callback, double timeout);
}
