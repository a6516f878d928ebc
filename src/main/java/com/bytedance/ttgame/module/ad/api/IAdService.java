/*
 * init takes an activity and a listener. Interstitial ads and rewarded ads each have a listener
 * setter, a load by unit id, a ready check and a show by placement. The consent and age setters
 * take a context, while setDataProcessingOptions takes the options, a country and a state.
 */
package com.bytedance.ttgame.module.ad.api;

import android.app.Activity;
import android.content.Context;

/** The ad network: interstitial and rewarded ads, consent and privacy settings. */
public interface IAdService {

    void init(Activity activity, AdInitializationListener listener);

    void setInterstitialAdListener(InterstitialAdListener listener);

    void setRewardedAdListener(RewardedAdListener listener);

    void loadInterstitialAd(String unitId, Activity activity);

    boolean isInterstitialAdReady();

    void showInterstitialAd(String placement);

    void loadRewardedAd(String unitId, Activity activity);

    boolean isRewardedAdReady();

    void showRewardAd(String placement);

    void setHasUserConsent(boolean hasUserConsent, Context context);

    boolean getHasUserConsent(Context context);

    void setIsAgeRestrictedUser(boolean isAgeRestrictedUser, Context context);

    void setDoNotSell(boolean doNotSell, Context context);

    void setDataProcessingOptions(String[] options, int country, int state);
}
