/*
 * Tests the ad calls through a BridgeHost after registering the ad module. Loads and shows come
 * back as AdEvent messages, which adEvents flattens into "type unitId code" strings so that the
 * whole sequence can be compared in order. Ready checks and the consent getter return their values
 * from call directly. The data-processing call is checked through the lines it writes under the
 * AdService tag.
 */
package com.bytedance.ttgame.gbridge.optional;

import com.bytedance.ttgame.gbridge.BridgeHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdModuleTest {

    private final BridgeHost host = new BridgeHost();

    /**
     * JUnit builds a new instance per test, so every test starts with a freshly registered ad
     * module.
     */
    public AdModuleTest() {
        host.call("{\"callName\":\"registerAd\",\"params\":{}}");
    }

    /**
     * Keeps only AdEvent messages, in arrival order. optString gives "" for an event without a
     * code, so "onInterstitialAdHide i1 " ends in a space.
     */
    private List<String> adEvents() throws Exception {
        List<String> events = new ArrayList<>();
        for (Object[] message : host.messages) {
            if ("AdEvent".equals(message[1])) {
                JSONObject event = (JSONObject) message[2];
                events.add(event.getString("type") + " " + event.getString("unitId") + " " + event.optString("code"));
            }
        }
        return events;
    }

    @Test
    public void adsInitializeLoadAndShowAsEvents() throws Exception {
        host.call("{\"callName\":\"initializeAdSDK\",\"params\":{}}");
        // consentDialogState is 1 in the initialize reply.
        assertEquals(1, ((JSONObject) host.last("initializeAdSDK")).getInt("consentDialogState"));
        host.call("{\"callName\":\"loadInterstitialAd\",\"params\":{\"unitId\":\"i1\"}}");
        // Readiness is a Boolean returned directly by call; a show uses up the loaded ad, so the
        // next check is false.
        assertTrue((Boolean) host.call("{\"callName\":\"isInterstitialAdReady\",\"params\":{}}"));
        host.call("{\"callName\":\"showInterstitialAd\",\"params\":{\"placement\":\"p\"}}");
        assertFalse((Boolean) host.call("{\"callName\":\"isInterstitialAdReady\",\"params\":{}}"));
        host.call("{\"callName\":\"loadRewardedAd\",\"params\":{\"unitId\":\"reward-unit-1\"}}");
        host.call("{\"callName\":\"showRewardedAd\",\"params\":{\"placement\":\"p\"}}");
        // The second rewarded show has nothing loaded: the expected list shows a display event
        // with an empty unitId and code -2.
        host.call("{\"callName\":\"showRewardedAd\",\"params\":{\"placement\":\"p\"}}");
        // An empty unitId fails the load with code -1.
        host.call("{\"callName\":\"loadInterstitialAd\",\"params\":{\"unitId\":\"\"}}");
        assertEquals(List.of("onInterstitialAdLoad i1 0", "onInterstitialAdDisplay i1 0", "onInterstitialAdHide i1 ",
                "onRewardedAdLoad reward-unit-1 0", "onRewardedAdDisplay reward-unit-1 0",
                "onRewardedVideoStarted reward-unit-1 ", "onRewardedVideoCompleted reward-unit-1 ",
                "onRewardedAdReceivedReward reward-unit-1 ", "onRewardedAdHide reward-unit-1 ",
                "onRewardedAdDisplay  -2", "onInterstitialAdLoad  -1"), adEvents());
        // Index 7 among the AdEvents is onRewardedAdReceivedReward (0 load, 1 display, 2 hide, 3
        // to 6 the rewarded load, display, start and complete); its payload carries the reward.
        JSONObject reward = (JSONObject) host.messages.stream().filter(m -> "AdEvent".equals(m[1])).toArray(Object[][]::new)[7][2];
        assertEquals("coins", reward.getString("rewardLabel"));
        assertEquals(50, reward.getInt("rewardAmount"));
    }

    @Test
    public void consentIsKept() {
        // Consent set by one call is read back by the next.
        host.call("{\"callName\":\"setHasUserConsent\",\"params\":{\"hasUserConsent\":true}}");
        assertTrue((Boolean) host.call("{\"callName\":\"getHasUserConsent\",\"params\":{}}"));
    }

    @Test
    public void dataProcessingOptionsPassWithOrWithoutOptions() {
        // The second call has no options; the log shows it as an empty list, [].
        host.call("{\"callName\":\"setFBDataProcessingParams\",\"params\":{\"options\":[\"LDU\"],\"country\":1,\"state\":1000}}");
        host.call("{\"callName\":\"setFBDataProcessingParams\",\"params\":{\"country\":0,\"state\":0}}");
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("AdService");
        assertEquals("data processing options [LDU] country 1 state 1000", logged.get(logged.size() - 2).msg);
        assertEquals("data processing options [] country 0 state 0", logged.get(logged.size() - 1).msg);
    }
}
