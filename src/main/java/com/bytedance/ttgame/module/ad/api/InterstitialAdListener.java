/*
 * Lifecycle callbacks for one ad, each naming its unit id; the two failure callbacks also carry a
 * code.
 */
package com.bytedance.ttgame.module.ad.api;

public interface InterstitialAdListener {

    void onAdLoaded(String unitId);

    void onAdLoadFailed(String unitId, int code);

    void onAdDisplayed(String unitId);

    void onAdHidden(String unitId);

    void onAdClicked(String unitId);

    void onAdDisplayFailed(String unitId, int code);
}
