/*
 * Exposes game-info service requests to the bridge under the call names given in @GBridgeMethod: a
 * zone list, a role list and a combined server-and-role list, each with a timeout variant, plus
 * server pings. Each list request gets IGameInfoService from ComponentsHelper. Its callback builds
 * a JSONObject with "code" (0 on success, otherwise the service's code or -1) and "message", adds
 * any payload after converting it with GMGameInfoModelsKt and JsonMapper, and answers once through
 * context.callBackResult. Pings have no context; each update is pushed as an event on this
 * module's tunnel under a name that is registered before the ping starts.
 */
package com.bytedance.ttgame.gbridge.module;

import com.bytedance.gbridge.GBridgeContext;
import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.gbridge.data.model.GMGameInfoModelsKt;
import com.bytedance.ttgame.gbridge.data.model.GMServerAndRoleModel;
import com.bytedance.ttgame.gbridge.data.model.GMServerModel;
import com.bytedance.ttgame.gbridge.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.gbridge.util.JsonMapper;
import com.bytedance.ttgame.module.gameinfo.api.GameInfoError;
import com.bytedance.ttgame.module.gameinfo.api.IGameInfoService;
import com.bytedance.ttgame.module.gameinfo.api.IPingServerCallback;
import com.bytedance.ttgame.module.gameinfo.api.RoleList;
import com.bytedance.ttgame.module.gameinfo.api.ServerInfo;
import com.bytedance.ttgame.module.gameinfo.api.ServerList;
import com.bytedance.ttgame.module.gameinfo.api.ServerRoleList;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class GameInfoModule implements BaseModule {

    /**
     * Event name used both to register with GBridgeManager and to send each ping update.
     */
    private static final String PING_RESULT = "requestPingResult";
    /**
     * Fixed at construction; used for ping events and returned by getBridgeTunnel.
     */
    private String mTunnel;

    public GameInfoModule(String tunnel) {
        this.mTunnel = tunnel;
    }

    /**
     * Passes the gameVersion parameter to getServerList and replies through the bridge context
     * from whichever callback the service invokes.
     */
    @GBridgeMethod(callName = "requestZoneList")
    public void fetchServerList(@GBridgeParam("gameVersion") String version, @GBridgeParam GBridgeContext context) {
        SdkLog.i("SdkInteraction", "fetchServerList");
        IGameInfoService service = ComponentsHelper.getComponent(IGameInfoService.class);
        service.getServerList(version, new IGameInfoService.GetGameInfoCallback<ServerList>() {
            @Override
            public void onSuccess(@Nullable ServerList response) {
                JSONObject ret = new JSONObject();
                BaseModule.add(ret, "code", 0);
                BaseModule.add(ret, "message", "fetch servers list success");
                // A null response still yields code 0 and the success message, just without a
                // "zoneList" key.
                if (response != null) {
                    // Zones are converted to bridge models and serialized by JsonMapper before
                    // being stored under "zoneList".
                    BaseModule.add(ret, "zoneList", JsonMapper.toJson(GMGameInfoModelsKt.transformServerZone(response.getZoneList())));
                }
                context.callBackResult(ret);
            }

            @Override
            public void onFail(@Nullable GameInfoError gameInfoError) {
                JSONObject ret = new JSONObject();
                // With no error object the reply is code -1 and "GameInfoError = null". An error
                // object with a null code also maps to -1; for example, a null code with the
                // message "timeout" gives code -1 and message "timeout".
                int errCode = -1;
                String errMsg = "GameInfoError = null";
                if (gameInfoError != null) {
                    errCode = gameInfoError.getCode() != null ? gameInfoError.getCode() : -1;
                    // The error's message is stored as returned, even if it is null.
                    errMsg = gameInfoError.getMessage();
                }
                BaseModule.add(ret, "code", errCode);
                BaseModule.add(ret, "message", errMsg);
                context.callBackResult(ret);
            }
        });
    }

    /**
     * Behaves like fetchServerList, but forwards the bridge's timeout as the last argument to
     * getServerList without converting it.
     */
    @GBridgeMethod(callName = "requestZoneListWithTimeout")
    public void fetchServerListWithTimeout(@GBridgeParam("gameVersion") String version, @GBridgeParam("timeout") double timeout,
                                           @GBridgeParam GBridgeContext context) {
        SdkLog.i("SdkInteraction", "requestZoneListWithTimeout");
        IGameInfoService service = ComponentsHelper.getComponent(IGameInfoService.class);
        service.getServerList(version, new IGameInfoService.GetGameInfoCallback<ServerList>() {
            @Override
            public void onSuccess(@Nullable ServerList response) {
                JSONObject ret = new JSONObject();
                BaseModule.add(ret, "code", 0);
                BaseModule.add(ret, "message", "fetch servers list success");
                if (response != null) {
                    BaseModule.add(ret, "zoneList", JsonMapper.toJson(GMGameInfoModelsKt.transformServerZone(response.getZoneList())));
                }
                context.callBackResult(ret);
            }

            @Override
            public void onFail(@Nullable GameInfoError gameInfoError) {
                JSONObject ret = new JSONObject();
                int errCode = -1;
                String errMsg = "GameInfoError = null";
                if (gameInfoError != null) {
                    errCode = gameInfoError.getCode() != null ? gameInfoError.getCode() : -1;
                    errMsg = gameInfoError.getMessage();
                }
                BaseModule.add(ret, "code", errCode);
                BaseModule.add(ret, "message", errMsg);
                context.callBackResult(ret);
            }
        }, timeout);
    }

    /**
     * Takes only the bridge context, since getRoleList receives no version.
     */
    @GBridgeMethod(callName = "requestRoleList")
    public void fetchRoleList(@GBridgeParam GBridgeContext context) {
        SdkLog.i("SdkInteraction", "fetchRoleList");
        IGameInfoService service = ComponentsHelper.getComponent(IGameInfoService.class);
        service.getRoleList(new IGameInfoService.GetGameInfoCallback<RoleList>() {
            @Override
            public void onSuccess(@Nullable RoleList response) {
                JSONObject ret = new JSONObject();
                BaseModule.add(ret, "code", 0);
                BaseModule.add(ret, "message", "fetch roles list success");
                if (response != null) {
                    // Logs the raw role list at verbose level before conversion.
                    SdkLog.v("SdkInteraction", "roleList:" + response.getRoleList());
                    // Unlike the zone path, the role list itself is checked for null; when it is
                    // null, "roleList" is left out while code stays 0.
                    if (response.getRoleList() != null) {
                        BaseModule.add(ret, "roleList", JsonMapper.toJson(GMGameInfoModelsKt.transformRole(response.getRoleList())));
                    }
                }
                context.callBackResult(ret);
            }

            @Override
            public void onFail(@Nullable GameInfoError gameInfoError) {
                JSONObject ret = new JSONObject();
                int errCode = -1;
                String errMsg = "GameInfoError = null";
                if (gameInfoError != null) {
                    errCode = gameInfoError.getCode() != null ? gameInfoError.getCode() : -1;
                    errMsg = gameInfoError.getMessage();
                }
                BaseModule.add(ret, "code", errCode);
                BaseModule.add(ret, "message", errMsg);
                context.callBackResult(ret);
            }
        });
    }

    /**
     * Behaves like fetchRoleList, with the timeout forwarded as the last argument to getRoleList.
     */
    @GBridgeMethod(callName = "requestRoleListWithTimeout")
    public void fetchRoleListWithTimeout(@GBridgeParam("timeout") double timeout, @GBridgeParam GBridgeContext context) {
        SdkLog.i("SdkInteraction", "requestRoleListWithTimeout");
        IGameInfoService service = ComponentsHelper.getComponent(IGameInfoService.class);
        service.getRoleList(new IGameInfoService.GetGameInfoCallback<RoleList>() {
            @Override
            public void onSuccess(@Nullable RoleList response) {
                JSONObject ret = new JSONObject();
                BaseModule.add(ret, "code", 0);
                BaseModule.add(ret, "message", "fetch roles list success");
                if (response != null) {
                    SdkLog.v("SdkInteraction", "roleList:" + response.getRoleList());
                    if (response.getRoleList() != null) {
                        BaseModule.add(ret, "roleList", JsonMapper.toJson(GMGameInfoModelsKt.transformRole(response.getRoleList())));
                    }
                }
                context.callBackResult(ret);
            }

            @Override
            public void onFail(@Nullable GameInfoError gameInfoError) {
                JSONObject ret = new JSONObject();
                int errCode = -1;
                String errMsg = "GameInfoError = null";
                if (gameInfoError != null) {
                    errCode = gameInfoError.getCode() != null ? gameInfoError.getCode() : -1;
                    errMsg = gameInfoError.getMessage();
                }
                BaseModule.add(ret, "code", errCode);
                BaseModule.add(ret, "message", errMsg);
                context.callBackResult(ret);
            }
        }, timeout);
    }

    /**
     * Fetches servers and roles in one service call and replies with a single combined model.
     */
    @GBridgeMethod(callName = "requestServerAndRole")
    public void fetchServerAndRoleList(@GBridgeParam("gameVersion") String version, @GBridgeParam GBridgeContext context) {
        SdkLog.i("SdkInteraction", "fetchServerAndRoleList");
        IGameInfoService service = ComponentsHelper.getComponent(IGameInfoService.class);
        service.getServerAndRoleList(version, new IGameInfoService.GetGameInfoCallback<ServerRoleList>() {
            @Override
            public void onSuccess(@Nullable ServerRoleList response) {
                JSONObject ret = new JSONObject();
                BaseModule.add(ret, "code", 0);
                BaseModule.add(ret, "message", "fetch server and roles list success");
                if (response != null) {
                    // A missing server or role list is replaced by an empty list, so any non-null
                    // response produces both parts. For example, roles with a null server list
                    // give an empty server list plus the converted roles.
                    List serverList = response.getServerList() != null ? GMGameInfoModelsKt.transformServerZone(response.getServerList()) : Collections.emptyList();
                    List roleList = response.getRoleList() != null ? GMGameInfoModelsKt.transformRole(response.getRoleList()) : Collections.emptyList();
                    GMServerAndRoleModel serverAndRole = new GMServerAndRoleModel(serverList, roleList);

                    // The whole combined model is serialized as one value under "serverAndRole".
                    BaseModule.add(ret, "serverAndRole", JsonMapper.toJson(serverAndRole));
                }
                context.callBackResult(ret);
            }

            @Override
            public void onFail(@Nullable GameInfoError gameInfoError) {
                JSONObject ret = new JSONObject();
                int errCode = -1;
                String errMsg = "GameInfoError = null";
                if (gameInfoError != null) {
                    errCode = gameInfoError.getCode() != null ? gameInfoError.getCode() : -1;
                    errMsg = gameInfoError.getMessage();
                }
                BaseModule.add(ret, "code", errCode);
                BaseModule.add(ret, "message", errMsg);
                context.callBackResult(ret);
            }
        });
    }

    /**
     * Behaves like fetchServerAndRoleList, with the timeout forwarded as the last argument to
     * getServerAndRoleList.
     */
    @GBridgeMethod(callName = "requestServerAndRoleWithTimeout")
    public void fetchServerAndRoleListWithTimeout(@GBridgeParam("gameVersion") String version, @GBridgeParam("timeout") double timeout, @GBridgeParam GBridgeContext context) {
        SdkLog.i("SdkInteraction", "fetchServerAndRoleListWithTimeout");
        IGameInfoService service = ComponentsHelper.getComponent(IGameInfoService.class);
        service.getServerAndRoleList(version, new IGameInfoService.GetGameInfoCallback<ServerRoleList>() {
            @Override
            public void onSuccess(@Nullable ServerRoleList response) {
                JSONObject ret = new JSONObject();
                BaseModule.add(ret, "code", 0);
                BaseModule.add(ret, "message", "fetch server and roles list success");
                if (response != null) {
                    List serverList = response.getServerList() != null ? GMGameInfoModelsKt.transformServerZone(response.getServerList()) : Collections.emptyList();
                    List roleList = response.getRoleList() != null ? GMGameInfoModelsKt.transformRole(response.getRoleList()) : Collections.emptyList();
                    GMServerAndRoleModel serverAndRole = new GMServerAndRoleModel(serverList, roleList);

                    BaseModule.add(ret, "serverAndRole", JsonMapper.toJson(serverAndRole));
                }
                context.callBackResult(ret);
            }

            @Override
            public void onFail(@Nullable GameInfoError gameInfoError) {
                JSONObject ret = new JSONObject();
                int errCode = -1;
                String errMsg = "GameInfoError = null";
                if (gameInfoError != null) {
                    errCode = gameInfoError.getCode() != null ? gameInfoError.getCode() : -1;
                    errMsg = gameInfoError.getMessage();
                }
                BaseModule.add(ret, "code", errCode);
                BaseModule.add(ret, "message", errMsg);
                context.callBackResult(ret);
            }
        }, timeout);
    }

    /**
     * Has no bridge context and sends no direct reply; each result reaches the caller only as a
     * "requestPingResult" event on the tunnel.
     */
    @GBridgeMethod(callName = "requestPing")
    public void pingServerList(@GBridgeParam("servers") String servers) {
        SdkLog.i("SdkInteraction", "pingServerList");
        // A null, empty or empty-array servers string becomes an empty list, which is still passed
        // to the service.
        List<ServerInfo> serverList = parse(servers);
        IGameInfoService service = ComponentsHelper.getComponent(IGameInfoService.class);
        // The event is registered before the ping starts, so updates sent from the callback use a
        // name that is already registered.
        GBridgeManager.registerEvent(mTunnel, PING_RESULT);
        service.pingServerList(serverList, new IPingServerCallback() {
            @Override
            public void onUpdatePing(@NotNull ServerInfo server, @NotNull GameInfoError error, boolean isTimeout) {
                JSONObject ret = new JSONObject();
                BaseModule.add(ret, "code", error.getCode() != null ? error.getCode() : -1);
                BaseModule.add(ret, "message", error.getMessage());
                BaseModule.add(ret, "server", JsonMapper.toJson(GMGameInfoModelsKt.transform(server)));
                GBridgeManager.sendEvent(mTunnel, PING_RESULT, ret);
            }
        });
    }

    /**
     * Behaves like pingServerList, with the timeout forwarded as the last argument to
     * pingServerList.
     */
    @GBridgeMethod(callName = "requestPingWithTimeout")
    public void pingServerListWithTimeout(@GBridgeParam("servers") String servers, @GBridgeParam("timeout") double timeout) {
        SdkLog.i("SdkInteraction", "pingServerListWithTimeout");
        List<ServerInfo> serverList = parse(servers);

        IGameInfoService service = ComponentsHelper.getComponent(IGameInfoService.class);
        GBridgeManager.registerEvent(mTunnel, PING_RESULT);
        service.pingServerList(serverList, new IPingServerCallback() {
            @Override
            public void onUpdatePing(@NotNull ServerInfo server, @NotNull GameInfoError error, boolean isTimeout) {
                JSONObject ret = new JSONObject();
                BaseModule.add(ret, "code", error.getCode() != null ? error.getCode() : -1);
                BaseModule.add(ret, "message", error.getMessage());
                BaseModule.add(ret, "server", JsonMapper.toJson(GMGameInfoModelsKt.transform(server)));
                GBridgeManager.sendEvent(mTunnel, PING_RESULT, ret);
            }
        }, timeout);
    }

    /**
     * Converts a JSON array of GMServerModel entries into service ServerInfo objects using the
     * GSON instance.
     */
    private List<ServerInfo> parse(String servers) {
        if (servers == null) {
            return Collections.emptyList();
        }
        // The anonymous TypeToken subclass captures the generic List<GMServerModel> type, which a
        // plain Class object cannot express for Gson.
        Type listType = new TypeToken<List<GMServerModel>>() {
        }.getType();
        List<GMServerModel> serverList = GSON.fromJson(servers, listType);
        // A null or empty parse result returns the immutable empty list instead of a new list.
        if (serverList == null || serverList.size() <= 0) {
            return Collections.emptyList();
        }

        // The list is presized to the parsed count and keeps the input order, one ServerInfo for
        // each model.
        List<ServerInfo> result = new ArrayList<>(serverList.size());
        for (GMServerModel info : serverList) {
            result.add(GMGameInfoModelsKt.transform(info));
        }
        return result;
    }


    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
