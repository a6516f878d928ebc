/*
 * Tests that an optional module's calls only answer once the module is registered, and that
 * optional services report themselves enabled only when present. Before registration, a getter
 * call gets a reply message with code -1; after registration the same call returns its value
 * directly.
 */
package com.bytedance.ttgame.gbridge.optional;

import com.bytedance.ttgame.gbridge.BridgeHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OptionalModuleCompatTest {

    @Test
    public void aModuleAnswersOnceRegistered() throws Exception {
        BridgeHost host = new BridgeHost();
        // With nothing registered, the call is answered by a recorded reply with code -1 rather
        // than a return value.
        host.call("{\"callName\":\"getFirebaseRemoteConfigStringValueForKey\",\"params\":{\"key\":\"k\"}}");
        assertEquals(-1, ((JSONObject) host.last("getFirebaseRemoteConfigStringValueForKey")).getInt("code"));
        host.call("{\"callName\":\"registerAdjust\",\"params\":{}}");
        // After registerAdjust the getter returns "" for a key that has no default.
        assertEquals("", host.call("{\"callName\":\"getFirebaseRemoteConfigStringValueForKey\",\"params\":{\"key\":\"k\"}}"));
        host.call("{\"callName\":\"registerRTC\",\"params\":{}}");
        // Two messages: the earlier -1 reply and one more after registerRTC; the successful getter
        // added none.
        assertEquals(2, host.messages.size());
    }

    @Test
    public void optionalServicesAreEnabledOnlyWhenServed() {
        // Only a host is created; the test then expects push to be enabled and IM not.
        new BridgeHost();
        assertTrue(OptionalModuleCompat.isOptionalModuleEnabled(OptionalModuleCompat.SERVICE_PUSH));
        assertFalse(OptionalModuleCompat.isOptionalModuleEnabled(OptionalModuleCompat.SERVICE_IM));
    }
}
