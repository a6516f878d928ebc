/*
 * Bridges game-side ad calls to the ad service component: initialising the SDK, loading and
 * showing interstitial and rewarded ads, readiness checks, and privacy and consent settings.
 * initializeAdSDK must run first, because only its completion callback registers the AdEvent event
 * and installs the ad listeners. After that, every ad lifecycle callback becomes a JSON object
 * with a "type" string and the unit id, sent as an AdEvent on this module's tunnel. Calls marked
 * sync return their value to the caller directly. The others return nothing, and their outcome,
 * where there is one, arrives later as AdEvent events.
 */
package com.bytedance.ttgame.gbridge.optional;

import com.bytedance.gbridge.GBridgeContext;
import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.module.BaseModule;
import com.bytedance.ttgame.gbridge.plugin.ComponentsHelper;
import com.bytedance.ttgame.module.ad.api.AdInitializationListener;
import com.bytedance.ttgame.module.ad.api.IAdService;
import com.bytedance.ttgame.module.ad.api.InterstitialAdListener;
import com.bytedance.ttgame.module.ad.api.RewardedAdListener;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class AdModule implements BaseModule {
    /**
     * Bridge call names used in the GBridgeMethod annotations below, plus AdEvent, the single
     * event name that carries every ad lifecycle notification.
     */
    public static final String GetHasUserConsent = "getHasUserConsent";
    public static final String ShowInterstitialAd = "showInterstitialAd";
    public static final String AdEvent = "AdEvent";
    public static final String SetHasUserConsent = "setHasUserConsent";
    public static final String LoadRewardedAd = "loadRewardedAd";
    public static final String IsInterstitialAdReady = "isInterstitialAdReady";
    public static final String LoadInterstitialAd = "loadInterstitialAd";
    public static final String InitializeAdSDK = "initializeAdSDK";
    public static final String SetIsAgeRestrictedUser = "setIsAgeRestrictedUser";
    public static final String SetFBDataProcessingParams = "setFBDataProcessingParams";
    public static final String SetDoNotSell = "setDoNotSell";
    public static final String ShowRewardedAd = "showRewardedAd";
    public static final String IsRewardedAdReady = "isRewardedAdReady";

    /**
     * Supplies the current activity for init and load calls, and the application for the consent
     * and privacy calls.
     */
    private IApplicationProvider app;
    private String mTunnel;
    public AdModule(String tunnel, IApplicationProvider app) {
        this.mTunnel = tunnel;
        this.app = app;
    }

    /**
     * Completes the bridge call only when the SDK reports it has initialised, passing back
     * consentDialogState as the service gave it.
     */
    @GBridgeMethod(callName = InitializeAdSDK)
    public void initializeAdSDK(
            @GBridgeParam GBridgeContext gbc
    ) {
        IAdService service = ComponentsHelper.getComponent(IAdService.class);
        service.init(app.getCurrentActivity(), new AdInitializationListener() {
            @Override public void onSdkInitialized(int consentDialogState) {
                JSONObject resp = new JSONObject();
                // put declares JSONException. With this fixed non-null key it is not expected to
                // throw, so the response is still sent either way.
                try {
                    resp.put("consentDialogState", consentDialogState);
                } catch (JSONException e) {
                }

                // Order matters here: the event is registered and the listeners are installed
                // before callBackResult. The caller therefore learns init finished only once ad
                // events can already reach it. Before this runs, load and show calls produce no
                // events.
                GBridgeManager.registerEvent(mTunnel, AdEvent);
                addListener();
                gbc.callBackResult(resp);
            }
        });
    }

    /**
     * Installs one listener per ad kind. Load success and load failure share one type and are told
     * apart by code: onAdLoaded("u1") sends
     * {"type":"onInterstitialAdLoad","unitId":"u1","code":0}, while onAdLoadFailed("u1", 3) sends
     * the same type with "code":3. Display success and display failure follow the same pattern.
     */
    private void addListener() {
        IAdService service = ComponentsHelper.getComponent(IAdService.class);
        service.setInterstitialAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(@NotNull String unitId) {
                JSONObject resp = new JSONObject();
                BaseModule.add(resp, "type", "onInterstitialAdLoad");
                BaseModule.add(resp, "unitId", unitId);
                BaseModule.add(resp, "code", 0);
                GBridgeManager.sendEvent(mTunnel, AdEvent, resp);
            }

            @Override
            public void onAdLoadFailed(@NotNull String unitId, int code) {
                JSONObject resp = new JSONObject();
                BaseModule.add(resp, "type", "onInterstitialAdLoad");
                BaseModule.add(resp, "unitId", unitId);
                BaseModule.add(resp, "code", code);
                GBridgeManager.sendEvent(mTunnel, AdEvent, resp);
            }

            @Override
            public void onAdDisplayed(@NotNull String unitId) {
                JSONObject resp = new JSONObject();
                BaseModule.add(resp, "type", "onInterstitialAdDisplay");
                BaseModule.add(resp, "unitId", unitId);
                BaseModule.add(resp, "code", 0);
                GBridgeManager.sendEvent(mTunnel, AdEvent, resp);
            }

            @Override
            public void onAdHidden(@NotNull String unitId) {
                JSONObject resp = new JSONObject();
                BaseModule.add(resp, "type", "onInterstitialAdHide");
                BaseModule.add(resp, "unitId", unitId);
                GBridgeManager.sendEvent(mTunnel, AdEvent, resp);
            }

            @Override
            public void onAdClicked(@NotNull String unitId) {
                JSONObject resp = new JSONObject();
                BaseModule.add(resp, "type", "onInterstitialAdClick");
                BaseModule.add(resp, "unitId", unitId);
                GBridgeManager.sendEvent(mTunnel, AdEvent, resp);
            }

            @Override
            public void onAdDisplayFailed(@NotNull String unitId, int code) {
                JSONObject resp = new JSONObject();
                BaseModule.add(resp, "type", "onInterstitialAdDisplay");
                BaseModule.add(resp, "unitId", unitId);
                BaseModule.add(resp, "code", code);
                GBridgeManager.sendEvent(mTunnel, AdEvent, resp);
            }
        });

        // Same mapping for rewarded ads, using rewarded type names, plus three events of its own:
        // video started, video completed and reward granted.
        service.setRewardedAdListener(new RewardedAdListener() {
            @Override public void onRewardedVideoStarted(@NotNull String unitId) {
                JSONObject resp = new JSONObject();
                BaseModule.add(resp, "type", "onRewardedVideoStarted");
                BaseModule.add(resp, "unitId", unitId);
                GBridgeManager.sendEvent(mTunnel, AdEvent, resp);
            }

            @Override public void onRewardedVideoCompleted(@NotNull String unitId) {
                JSONObject resp = new JSONObject();
                BaseModule.add(resp, "type", "onRewardedVideoCompleted");
                BaseModule.add(resp, "unitId", unitId);
                GBridgeManager.sendEvent(mTunnel, AdEvent, resp);
            }

            @Override
            public void onUserRewarded(@NotNull String unitId, @NotNull String rewardLabel, int rewardAmount) {
                JSONObject resp = new JSONObject();
                BaseModule.add(resp, "type", "onRewardedAdReceivedReward");
                BaseModule.add(resp, "unitId", unitId);
                BaseModule.add(resp, "rewardLabel", rewardLabel);
                BaseModule.add(resp, "rewardAmount", rewardAmount);

                GBridgeManager.sendEvent(mTunnel, AdEvent, resp);
            }


            @Override
            public void onAdLoaded(@NotNull String unitId) {
                JSONObject resp = new JSONObject();
                BaseModule.add(resp, "type", "onRewardedAdLoad");
                BaseModule.add(resp, "unitId", unitId);
                BaseModule.add(resp, "code", 0);
                GBridgeManager.sendEvent(mTunnel, AdEvent, resp);
            }

            @Override
            public void onAdLoadFailed(@NotNull String unitId, int code) {
                JSONObject resp = new JSONObject();
                BaseModule.add(resp, "type", "onRewardedAdLoad");
                BaseModule.add(resp, "unitId", unitId);
                BaseModule.add(resp, "code", code);
                GBridgeManager.sendEvent(mTunnel, AdEvent, resp);
            }


            @Override
            public void onAdDisplayed(@NotNull String unitId) {
                JSONObject resp = new JSONObject();
                BaseModule.add(resp, "type", "onRewardedAdDisplay");
                BaseModule.add(resp, "unitId", unitId);
                BaseModule.add(resp, "code", 0);
                GBridgeManager.sendEvent(mTunnel, AdEvent, resp);
            }

            @Override
            public void onAdHidden(@NotNull String unitId) {
                JSONObject resp = new JSONObject();
                BaseModule.add(resp, "type", "onRewardedAdHide");
                BaseModule.add(resp, "unitId", unitId);
                GBridgeManager.sendEvent(mTunnel, AdEvent, resp);
            }

            @Override
            public void onAdClicked(@NotNull String unitId) {
                JSONObject resp = new JSONObject();
                BaseModule.add(resp, "type", "OnRewardedAdClick");
                BaseModule.add(resp, "unitId", unitId);
                GBridgeManager.sendEvent(mTunnel, AdEvent, resp);
            }

            @Override
            public void onAdDisplayFailed(@NotNull String unitId, int code) {
                JSONObject resp = new JSONObject();
                BaseModule.add(resp, "type", "onRewardedAdDisplay");
                BaseModule.add(resp, "unitId", unitId);
                BaseModule.add(resp, "code", code);
                GBridgeManager.sendEvent(mTunnel, AdEvent, resp);
            }
        });
    }

    /**
     * Returns nothing. The load result arrives as an onInterstitialAdLoad event carrying the code,
     * which needs initializeAdSDK to have installed the listeners.
     */
    @GBridgeMethod(callName = LoadInterstitialAd)
    public void loadInterstitialAd(@GBridgeParam("unitId") String unitId) {
        IAdService service = ComponentsHelper.getComponent(IAdService.class);
        service.loadInterstitialAd(unitId, app.getCurrentActivity());
    }

    /**
     * Runs as a sync bridge call, so the service's answer is returned to the caller at once
     * instead of through a callback.
     */
    @GBridgeMethod(callName = IsInterstitialAdReady, sync = true)
    public boolean isInterstitialAdReady() {
        IAdService service = ComponentsHelper.getComponent(IAdService.class);
        return service.isInterstitialAdReady();
    }

    @GBridgeMethod(callName = ShowInterstitialAd)
    public void showInterstitialAd(@GBridgeParam("placement") String placement) {
        IAdService service = ComponentsHelper.getComponent(IAdService.class);
        service.showInterstitialAd(placement);
    }

    @GBridgeMethod(callName = LoadRewardedAd)
    public void loadRewardedAd(@GBridgeParam("unitId") String unitId) {
        IAdService service = ComponentsHelper.getComponent(IAdService.class);
        service.loadRewardedAd(unitId, app.getCurrentActivity());
    }

    @GBridgeMethod(callName = IsRewardedAdReady, sync = true)
    public boolean isRewardedAdReady() {
        IAdService service = ComponentsHelper.getComponent(IAdService.class);
        return service.isRewardedAdReady();
    }

    @GBridgeMethod(callName = ShowRewardedAd)
    public void showRewardedAd(@GBridgeParam("placement") String placement) {
        IAdService service = ComponentsHelper.getComponent(IAdService.class);
        service.showRewardAd(placement);
    }

    @GBridgeMethod(callName = SetHasUserConsent)
    public void setHasUserConsent(@GBridgeParam("hasUserConsent") boolean hasUserConsent) {
        IAdService service = ComponentsHelper.getComponent(IAdService.class);
        service.setHasUserConsent(hasUserConsent, app.getApplication());
    }

    @GBridgeMethod(callName = GetHasUserConsent, sync = true)
    public boolean getHasUserConsent() {
        IAdService service = ComponentsHelper.getComponent(IAdService.class);
        return service.getHasUserConsent(app.getApplication());
    }

    @GBridgeMethod(callName = SetIsAgeRestrictedUser)
    public void setIsAgeRestrictedUser(@GBridgeParam("isAgeRestrictedUser") boolean isAgeRestrictedUser) {
        IAdService service = ComponentsHelper.getComponent(IAdService.class);
        service.setIsAgeRestrictedUser(isAgeRestrictedUser, app.getApplication());
    }

    @GBridgeMethod(callName = SetDoNotSell)
    public void setDoNotSell(@GBridgeParam("doNotSell") boolean doNotSell) {
        IAdService service = ComponentsHelper.getComponent(IAdService.class);
        service.setDoNotSell(doNotSell, app.getApplication());
    }

    @GBridgeMethod(callName = SetFBDataProcessingParams)
    public void setFBDataProcessingParams(@GBridgeParam("options") List<String> options,
                                          @GBridgeParam("country") int country,
                                          @GBridgeParam("state") int state) {
        IAdService service = ComponentsHelper.getComponent(IAdService.class);
        if (null == options) {
            service.setDataProcessingOptions(new String[]{}, country, state);
        } else {
            service.setDataProcessingOptions(options.toArray(new String[options.size()]), country, state);
        }
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
