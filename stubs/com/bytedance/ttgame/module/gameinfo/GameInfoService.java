/*
 * Stand-in for the game info module, whose answers come from the game's server: here they come
 * from a JSON data file named by the system property "gameinfo.data" (the sample
 * gameinfo/servers.json under stubs/resources by default). Pings are real TCP connects.
 */
package com.bytedance.ttgame.module.gameinfo;

import com.bytedance.ttgame.module.gameinfo.api.GameInfoError;
import com.bytedance.ttgame.module.gameinfo.api.IGameInfoService;
import com.bytedance.ttgame.module.gameinfo.api.IPingServerCallback;
import com.bytedance.ttgame.module.gameinfo.api.RoleList;
import com.bytedance.ttgame.module.gameinfo.api.ServerInfo;
import com.bytedance.ttgame.module.gameinfo.api.ServerList;
import com.bytedance.ttgame.module.gameinfo.api.ServerRoleList;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class GameInfoService implements IGameInfoService {

    static final int CODE_UNKNOWN_VERSION = 404;
    static final int CODE_NO_DATA = 500;
    static final int CODE_PING_FAILED = 1;
    static final int CODE_PING_TIMEOUT = 2;
    private static final double DEFAULT_TIMEOUT = 2;
    private static final Gson GSON = new Gson();

    /**
     * The server's answer for a version: its "zoneList", or its "error" as the server gave it.
     * Throws when the file can't be read.
     */
    private JsonObject data() throws Exception {
        String path = System.getProperty("gameinfo.data");
        try (InputStream in = path == null || path.isEmpty()
                ? GameInfoService.class.getClassLoader().getResourceAsStream("gameinfo/servers.json")
                : Files.newInputStream(Paths.get(path));
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** The version's answer, roles added; null after reporting a failure. */
    private <T> JsonObject answer(String gameVersion, GetGameInfoCallback<T> callback) {
        JsonObject data;
        try {
            data = data();
        } catch (Exception e) {
            callback.onFail(new GameInfoError(CODE_NO_DATA, "game info unreadable: " + e));
            return null;
        }
        JsonObject answer = new JsonObject();
        if (gameVersion != null) {
            JsonObject versions = data.getAsJsonObject("versions");
            if (versions == null || !versions.has(gameVersion)) {
                callback.onFail(new GameInfoError(CODE_UNKNOWN_VERSION, "unknown game version: " + gameVersion));
                return null;
            }
            answer = versions.getAsJsonObject(gameVersion).deepCopy();
            if (answer.has("error")) {
                callback.onFail(GSON.fromJson(answer.get("error"), GameInfoError.class));
                return null;
            }
        }
        answer.add("roleList", data.get("roles"));
        return answer;
    }

    @Override
    public void getServerList(String gameVersion, GetGameInfoCallback<ServerList> callback) {
        JsonObject answer = answer(gameVersion == null ? "" : gameVersion, callback);
        if (answer != null) {
            callback.onSuccess(GSON.fromJson(answer, ServerList.class));
        }
    }

    @Override
    public void getServerList(String gameVersion, GetGameInfoCallback<ServerList> callback, double timeout) {
        getServerList(gameVersion, callback);
    }

    @Override
    public void getRoleList(GetGameInfoCallback<RoleList> callback) {
        JsonObject answer = answer(null, callback);
        if (answer != null) {
            callback.onSuccess(GSON.fromJson(answer, RoleList.class));
        }
    }

    @Override
    public void getRoleList(GetGameInfoCallback<RoleList> callback, double timeout) {
        getRoleList(callback);
    }

    @Override
    public void getServerAndRoleList(String gameVersion, GetGameInfoCallback<ServerRoleList> callback) {
        JsonObject answer = answer(gameVersion == null ? "" : gameVersion, callback);
        if (answer != null) {
            answer.add("serverList", answer.remove("zoneList"));
            callback.onSuccess(GSON.fromJson(answer, ServerRoleList.class));
        }
    }

    @Override
    public void getServerAndRoleList(String gameVersion, GetGameInfoCallback<ServerRoleList> callback, double timeout) {
        getServerAndRoleList(gameVersion, callback);
    }

    @Override
    public void pingServerList(List<ServerInfo> servers, IPingServerCallback callback) {
        pingServerList(servers, callback, DEFAULT_TIMEOUT);
    }

    /** Pings on a background thread, one server after another, one callback each. */
    @Override
    public void pingServerList(List<ServerInfo> servers, IPingServerCallback callback, double timeout) {
        int timeoutMs = (int) Math.max(1, timeout * 1000);
        Thread thread = new Thread(() -> {
            for (ServerInfo server : servers) {
                ping(server, callback, timeoutMs);
            }
        }, "gameinfo-ping");
        thread.setDaemon(true);
        thread.start();
    }

    private void ping(ServerInfo server, IPingServerCallback callback, int timeoutMs) {
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            String address = server.pingAddr == null ? "" : server.pingAddr;
            int colon = address.lastIndexOf(':');
            socket.connect(new InetSocketAddress(address.substring(0, Math.max(colon, 0)),
                    Integer.parseInt(address.substring(colon + 1))), timeoutMs);
            server.delay = (System.nanoTime() - start) / 1_000_000;
            callback.onUpdatePing(server, new GameInfoError(0, "ping success"), false);
        } catch (SocketTimeoutException e) {
            server.delay = -1;
            callback.onUpdatePing(server, new GameInfoError(CODE_PING_TIMEOUT, "ping timeout: " + server.pingAddr), true);
        } catch (Exception e) {
            server.delay = -1;
            callback.onUpdatePing(server, new GameInfoError(CODE_PING_FAILED, "ping failed: " + e), false);
        }
    }
}
