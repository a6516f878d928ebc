/*
 * Tests the game-info calls end to end through a BridgeHost: each test sends a JSON call and reads
 * the newest message recorded under the call's name. The zone, role and combined server-and-role
 * calls, plus their timeout versions, are checked for list contents and code 0. A version with no
 * zones gives an empty list, while an unknown version gives 404 and a failure with no code gives
 * -1. The ping tests use real local sockets and wait, because each ping result arrives later as
 * its own message.
 */
package com.bytedance.ttgame.gbridge.module;

import com.bytedance.ttgame.gbridge.BridgeHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameInfoModuleTest {

    /**
     * Each test gets a fresh host because JUnit creates a new instance of the class per test.
     */
    private final BridgeHost host = new BridgeHost();

    @Test
    public void requestZoneListRepliesWithZonesAndServers() throws Exception {
        host.call("{\"callName\":\"requestZoneList\",\"params\":{\"gameVersion\":\"1.0.0\"}}");
        JSONObject reply = (JSONObject) host.last("requestZoneList");
        assertEquals(0, reply.getInt("code"));
        // The reply nests servers under each zone: zoneList[0].servers[0] is the first server of
        // the first zone.
        JSONObject server = reply.getJSONArray("zoneList").getJSONObject(0).getJSONArray("servers").getJSONObject(0);
        assertEquals(101, server.getInt("serverId"));
        assertEquals("localhost:7101", server.getString("pingAddr"));
    }

    @Test
    public void roleListAndServerAndRoleCarryTheRoles() throws Exception {
        // An empty params object is enough for the role list.
        host.call("{\"callName\":\"requestRoleList\",\"params\":{}}");
        assertEquals("Aria", ((JSONObject) host.last("requestRoleList")).getJSONArray("roleList").getJSONObject(0).getString("roleName"));
        host.call("{\"callName\":\"requestServerAndRole\",\"params\":{\"gameVersion\":\"1.0.0\"}}");
        // The combined reply holds both lists under serverAndRole; the zone name shows up on the
        // server entries.
        JSONObject both = ((JSONObject) host.last("requestServerAndRole")).getJSONObject("serverAndRole");
        assertEquals("East", both.getJSONArray("serverList").getJSONObject(0).getString("zoneName"));
        assertEquals(2, both.getJSONArray("roleList").length());
    }

    @Test
    public void theTimeoutCallsAnswerWithTheirLists() throws Exception {
        // The timeout calls answer with the same lists as the plain calls, here with a timeout of
        // 1.
        host.call("{\"callName\":\"requestZoneListWithTimeout\",\"params\":{\"gameVersion\":\"1.0.0\",\"timeout\":1}}");
        JSONObject zones = (JSONObject) host.last("requestZoneListWithTimeout");
        assertEquals(0, zones.getInt("code"));
        assertEquals(2, zones.getJSONArray("zoneList").length());
        host.call("{\"callName\":\"requestRoleListWithTimeout\",\"params\":{\"timeout\":1}}");
        JSONObject roles = (JSONObject) host.last("requestRoleListWithTimeout");
        assertEquals(0, roles.getInt("code"));
        assertEquals(2, roles.getJSONArray("roleList").length());
        host.call("{\"callName\":\"requestServerAndRoleWithTimeout\",\"params\":{\"gameVersion\":\"1.0.0\",\"timeout\":1}}");
        JSONObject both = (JSONObject) host.last("requestServerAndRoleWithTimeout");
        assertEquals(0, both.getInt("code"));
        assertEquals(2, both.getJSONObject("serverAndRole").getJSONArray("serverList").length());
    }

    @Test
    public void aVersionWithoutZonesAnswersAnEmptyList() throws Exception {
        // A version with no zones is a success: code 0 and an empty zoneList, not an error.
        host.call("{\"callName\":\"requestZoneList\",\"params\":{\"gameVersion\":\"3.0\"}}");
        JSONObject reply = (JSONObject) host.last("requestZoneList");
        assertEquals(0, reply.getInt("code"));
        assertEquals(0, reply.getJSONArray("zoneList").length());
    }

    @Test
    public void failuresReplyWithTheErrorCodeOrMinusOne() throws Exception {
        // An unknown version fails with 404, and the message names the version.
        host.call("{\"callName\":\"requestZoneList\",\"params\":{\"gameVersion\":\"7.7.7\"}}");
        JSONObject unknown = (JSONObject) host.last("requestZoneList");
        assertEquals(404, unknown.getInt("code"));
        assertTrue(unknown.getString("message").contains("7.7.7"));
        // When a failure carries no code of its own, the reply uses -1 and passes the message text
        // through.
        host.call("{\"callName\":\"requestServerAndRole\",\"params\":{\"gameVersion\":\"0.9.0\"}}");
        JSONObject noCode = (JSONObject) host.last("requestServerAndRole");
        assertEquals(-1, noCode.getInt("code"));
        assertEquals("this version is retired, please update", noCode.getString("message"));
    }

    @Test
    public void requestPingSendsOneEventPerServer() throws Exception {
        int closedPort;
        // Binds a free port and closes it at once, so nothing is listening there during the test.
        try (ServerSocket closed = new ServerSocket(0)) {
            closedPort = closed.getLocalPort();
        }
        // This socket stays open through the wait, so a connection to its port is accepted into
        // the backlog even though nothing calls accept.
        try (ServerSocket listening = new ServerSocket(0)) {
            // servers is a JSON array sent as a string value. Each \\\" in the Java source becomes
            // \" in the call text, which decodes to a plain quote inside the string.
            String servers = "[{\\\"serverId\\\":1,\\\"pingAddr\\\":\\\"localhost:" + listening.getLocalPort()
                    + "\\\"},{\\\"serverId\\\":2,\\\"pingAddr\\\":\\\"localhost:" + closedPort + "\\\"}]";
            host.call("{\"callName\":\"requestPingWithTimeout\",\"params\":{\"timeout\":2,\"servers\":\"" + servers + "\"}}");
            // Ping results come after call returns, so the test polls up to 5000 ms for both
            // events.
            long end = System.currentTimeMillis() + 5000;
            while (host.messages.size() < 2 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
        }
        assertEquals(2, host.messages.size());
        // Element [2] of a recorded message is its payload; the test expects the listening
        // server's event first and the closed port's event second.
        JSONObject first = (JSONObject) host.messages.get(0)[2];
        JSONObject second = (JSONObject) host.messages.get(1)[2];
        assertEquals(0, first.getInt("code"));
        assertTrue(first.getJSONObject("server").getLong("delay") >= 0);
        assertEquals(2, second.getJSONObject("server").getInt("serverId"));
        // Any nonzero code is accepted for the unreachable server.
        assertTrue(second.getInt("code") != 0);
    }

    @Test
    public void requestPingWithNoServersSendsNoEvent() throws Exception {
        // A missing servers value and an empty array both produce no events.
        host.call("{\"callName\":\"requestPing\",\"params\":{}}");
        host.call("{\"callName\":\"requestPing\",\"params\":{\"servers\":\"[]\"}}");
        // Gives any asynchronous ping work time to post before checking that nothing arrived.
        Thread.sleep(200);
        assertTrue(host.messages.isEmpty());
    }
}
