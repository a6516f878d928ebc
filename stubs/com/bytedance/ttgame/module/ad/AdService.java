/*
 * Stand-in for the ad module, which wraps an ad network's SDK: no ads are fetched or drawn. A load
 * marks the unit ready, a show plays out the listener calls an ad network makes (none before init
 * has handed the listeners), and the consent and privacy settings are kept in the given context's
 * shared preferences. Rewards come from ads/units.properties under stubs/resources
 * (UNIT.rewardLabel, UNIT.rewardAmount).
 */
package com.bytedance.ttgame.module.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ttgame.module.ad.api.AdInitializationListener;
import com.bytedance.ttgame.module.ad.api.IAdService;
import com.bytedance.ttgame.module.ad.api.InterstitialAdListener;
import com.bytedance.ttgame.module.ad.api.RewardedAdListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

public class AdService implements IAdService {

    static final String TAG = "AdService";
    static final String PREFERENCES = "ad_privacy";
    static final int CONSENT_DIALOG_APPLIES = 1;
    static final int CONSENT_DIALOG_DOES_NOT_APPLY = 2;
    static final int ERROR_INVALID_UNIT = -1;
    static final int ERROR_NOT_READY = -2;

    private InterstitialAdListener interstitialListener;
    private RewardedAdListener rewardedListener;
    private String interstitialUnit;
    private String rewardedUnit;

    private static SharedPreferences privacy(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** The consent dialog applies until the user's consent has been set. */
    @Override
    public void init(Activity activity, AdInitializationListener listener) {
        boolean asked = privacy(activity.getApplicationContext()).contains("has_user_consent");
        listener.onSdkInitialized(asked ? CONSENT_DIALOG_DOES_NOT_APPLY : CONSENT_DIALOG_APPLIES);
    }

    @Override
    public void setInterstitialAdListener(InterstitialAdListener listener) {
        interstitialListener = listener;
    }

    @Override
    public void setRewardedAdListener(RewardedAdListener listener) {
        rewardedListener = listener;
    }

    @Override
    public void loadInterstitialAd(String unitId, Activity activity) {
        if (!TextUtils.isEmpty(unitId)) {
            interstitialUnit = unitId;
        }
        reportLoad(unitId, interstitialListener);
    }

    /**
     * An empty unit id fails to load, and leaves the ready unit as it was. Nothing is reported
     * before init has handed the listener.
     */
    private static void reportLoad(String unitId, InterstitialAdListener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(unitId)) {
            listener.onAdLoadFailed(String.valueOf(unitId), ERROR_INVALID_UNIT);
        } else {
            listener.onAdLoaded(unitId);
        }
    }

    @Override
    public boolean isInterstitialAdReady() {
        return interstitialUnit != null;
    }

    @Override
    public void showInterstitialAd(String placement) {
        if (interstitialListener == null) {
            return;
        }
        String unit = interstitialUnit;
        if (unit == null) {
            interstitialListener.onAdDisplayFailed("", ERROR_NOT_READY);
            return;
        }
        interstitialUnit = null;
        interstitialListener.onAdDisplayed(unit);
        interstitialListener.onAdHidden(unit);
    }

    @Override
    public void loadRewardedAd(String unitId, Activity activity) {
        if (!TextUtils.isEmpty(unitId)) {
            rewardedUnit = unitId;
        }
        reportLoad(unitId, rewardedListener);
    }

    @Override
    public boolean isRewardedAdReady() {
        return rewardedUnit != null;
    }

    @Override
    public void showRewardAd(String placement) {
        if (rewardedListener == null) {
            return;
        }
        String unit = rewardedUnit;
        if (unit == null) {
            rewardedListener.onAdDisplayFailed("", ERROR_NOT_READY);
            return;
        }
        rewardedUnit = null;
        Properties units = new Properties();
        try (InputStream in = AdService.class.getClassLoader().getResourceAsStream("ads/units.properties")) {
            if (in != null) {
                units.load(in);
            }
        } catch (IOException e) {
            Log.w(TAG, "no unit configuration: " + e);
        }
        rewardedListener.onAdDisplayed(unit);
        rewardedListener.onRewardedVideoStarted(unit);
        rewardedListener.onRewardedVideoCompleted(unit);
        rewardedListener.onUserRewarded(unit, units.getProperty(unit + ".rewardLabel", ""),
                Integer.parseInt(units.getProperty(unit + ".rewardAmount", "0")));
        rewardedListener.onAdHidden(unit);
    }

    @Override
    public void setHasUserConsent(boolean hasUserConsent, Context context) {
        privacy(context).edit().putBoolean("has_user_consent", hasUserConsent).apply();
    }

    @Override
    public boolean getHasUserConsent(Context context) {
        return privacy(context).getBoolean("has_user_consent", false);
    }

    @Override
    public void setIsAgeRestrictedUser(boolean isAgeRestrictedUser, Context context) {
        privacy(context).edit().putBoolean("is_age_restricted_user", isAgeRestrictedUser).apply();
    }

    @Override
    public void setDoNotSell(boolean doNotSell, Context context) {
        privacy(context).edit().putBoolean("do_not_sell", doNotSell).apply();
    }

    @Override
    public void setDataProcessingOptions(String[] options, int country, int state) {
        Log.i(TAG, "data processing options " + Arrays.toString(options) + " country " + country + " state " + state);
    }
}
