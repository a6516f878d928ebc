/*
 * Tests the analytics and remote-config calls after registering their module, using ShadowLog
 * lines under the Analytics tag and the values returned directly by call. A numeric value
 * parameter is passed on as a Float and every other parameter as text. An event whose value is not
 * a number is dropped and logs nothing. Remote-config defaults given as strings are read back as
 * String, Boolean, Double and Long.
 */
package com.bytedance.ttgame.gbridge.optional;

import com.bytedance.ttgame.gbridge.BridgeHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdjustModuleTest {

    private final BridgeHost host = new BridgeHost();

    /**
     * Each test instance registers the module before its test runs.
     */
    public AdjustModuleTest() {
        host.call("{\"callName\":\"registerAdjust\",\"params\":{}}");
    }

    /**
     * Newest line under the Analytics tag; a call that logs nothing leaves this unchanged.
     */
    private String lastLogged() {
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("Analytics");
        return logged.get(logged.size() - 1).msg;
    }

    @Test
    public void analyticsEventsKeepValueAsANumberAndTheRestAsText() {
        // value 1.5 stays a number (Float), while level 3 is passed on as the text "3".
        host.call("{\"callName\":\"sendAnalyticsEvent\",\"params\":{\"event\":\"level_up\",\"params\":{\"value\":1.5,\"level\":3}}}");
        assertEquals("level_up {level=3 (String), value=1.5 (Float)}", lastLogged());
        // A non-numeric value drops the whole event, so the last line is still the level_up one.
        host.call("{\"callName\":\"sendAnalyticsEvent\",\"params\":{\"event\":\"dropped\",\"params\":{\"value\":\"much\"}}}");
        assertEquals("level_up {level=3 (String), value=1.5 (Float)}", lastLogged());
        // The payment event logs name, amount and currency.
        host.call("{\"callName\":\"sendPayAnalyticsEvent\",\"params\":{\"event\":\"purchase\",\"value\":4.99,\"currency\":\"USD\"}}");
        assertEquals("purchase 4.99 USD", lastLogged());
    }

    @Test
    public void remoteConfigReadsTheDefaultsAsEachType() {
        // All defaults are strings; each typed getter converts: "true" to true, "0.25" to 0.25,
        // "12" to 12L.
        host.call("{\"callName\":\"setFirebaseRemoteConfigDefaults\",\"params\":{\"defaultConfig\":"
                + "{\"name\":\"hero\",\"on\":\"true\",\"rate\":\"0.25\",\"count\":\"12\"}}}");
        assertEquals("hero", get("String", "name"));
        assertEquals(true, get("Boolean", "on"));
        assertEquals(0.25, get("Double", "rate"));
        assertEquals(12L, get("Long", "count"));
    }

    /**
     * The type word is spliced into the call name, so "Long" selects the Long getter; the value
     * comes back from call.
     */
    private Object get(String type, String key) {
        return host.call("{\"callName\":\"getFirebaseRemoteConfig" + type + "ValueForKey\",\"params\":{\"key\":\"" + key + "\"}}");
    }
}
