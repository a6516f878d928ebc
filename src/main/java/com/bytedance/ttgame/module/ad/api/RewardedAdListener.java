package com.bytedance.ttgame.module.ad.api;

/** The interstitial callbacks, and the rewarded video's own. */
public interface RewardedAdListener extends InterstitialAdListener {

    void onRewardedVideoStarted(String unitId);

    void onRewardedVideoCompleted(String unitId);

    void onUserRewarded(String unitId, String rewardLabel, int rewardAmount);
}
