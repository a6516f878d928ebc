/*
 * Maps the game info service's zone, role and server types into data classes for the bridge, and
 * maps a GMServerModel back to a ServerInfo for a ping. Each default matches an unset value, so
 * delay -1 means that no ping has been measured.
 */
package com.bytedance.ttgame.gbridge.data.model

import com.bytedance.ttgame.module.gameinfo.api.RoleInfo
import com.bytedance.ttgame.module.gameinfo.api.ServerInfo
import com.bytedance.ttgame.module.gameinfo.api.ZoneInfo

/**
 * What the game receives of the game info service, and sends back for a ping.
 */
data class GMServerModel(
        var serverId: Int = 0,
        var serverName: String? = null,
        var pingAddr: String? = null,
        var delay: Long = -1
)

data class GMZoneModel(
        var zoneId: Int = 0,
        var zoneName: String? = null,
        var servers: List<GMServerModel> = emptyList()
)

data class GMRoleModel(
        var roleId: String? = null,
        var roleName: String? = null,
        var roleLevel: Int = 0,
        var serverId: Int = 0
)

data class GMServerAndRoleModel(val serverList: List<*>, val roleList: List<*>)

/**
 * A null zone list, or a zone whose servers are null, becomes an empty list rather than failing,
 * and the zones keep their order.
 */
fun transformServerZone(list: List<ZoneInfo>?): List<GMZoneModel> =
        list.orEmpty().map { GMZoneModel(it.zoneId, it.zoneName, it.servers.orEmpty().map(::transform)) }

fun transformRole(list: List<RoleInfo>): List<GMRoleModel> =
        list.map { GMRoleModel(it.roleId, it.roleName, it.roleLevel, it.serverId) }

fun transform(server: ServerInfo): GMServerModel =
        GMServerModel(server.serverId, server.serverName, server.pingAddr, server.delay)

/**
 * All four fields are copied back, so a model passed through transform(ServerInfo) and then this
 * method comes out equal to what went in.
 */
fun transform(model: GMServerModel): ServerInfo = ServerInfo().apply {
    serverId = model.serverId
    serverName = model.serverName
    pingAddr = model.pingAddr
    delay = model.delay
}
