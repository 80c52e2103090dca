/*
 * Adapts AppLovin interstitials to InterstitialHelperBase. loadAd creates a dialog for the
 * activity, registers this helper as its load and display listener, and requests the next
 * interstitial. adReceived stores the ad, and showAd renders it only when both the dialog and the
 * ad are present. failedToReceiveAd and adHidden clear both references and report a failure or a
 * closure to the base. setConsent passes the user's choice to AppLovin and stores it in the
 * default SharedPreferences, so a value that has not changed is not sent again.
 */
package com.mivorio.dev771023.app928498;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialHelper extends InterstitialHelperBase implements AppLovinAdLoadListener, AppLovinAdDisplayListener {
    private AppLovinInterstitialAdDialog interstitialDialog;
    private AppLovinAd loadedAd;
    private String appKey = null;

    public AppLovinInterstitialHelper(String appKey) {
        this.appKey = appKey;
    }

    /**
     * A null context skips initialization without reporting it.
     */
    static void initSdk(Context context) {
        if (context != null) {
            AppLovinSdk.initializeSdk(context);
        }
    }

    static void setConsent(Context context, boolean isConsentGranted) {
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // The contains check is needed because the default of true would otherwise match a
            // first grant and skip it. For example, on a first call with true and no stored key,
            // contains is false, so consent is sent and then saved.
            if (prefs.contains("applovin_consent") && prefs.getBoolean("applovin_consent", true) == isConsentGranted) {
                return;
            }

            AppLovinPrivacySettings.setHasUserConsent(isConsentGranted, context);
            // Saved only after the SDK call; apply writes asynchronously.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("applovin_consent", isConsentGranted).apply();
        }

    }

    @Override
    protected final boolean loadAd(Activity activity) {
        boolean result = false;
        if (activity != null) {
            AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(activity);
            // Each load makes a new dialog that replaces any earlier one, dropping its ad state.
            this.interstitialDialog = AppLovinInterstitialAd.create(appLovinSdk, activity);
            if (this.interstitialDialog != null) {
                this.interstitialDialog.setAdLoadListener(this);
                this.interstitialDialog.setAdDisplayListener(this);
                // Passes this helper as the load listener, so adReceived or failedToReceiveAd is
                // expected to arrive here later.
                appLovinSdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, this);
                // True means only that the request was issued; isAdReady stays false until
                // adReceived stores an ad.
                result = this.interstitialDialog != null;
            }
        }

        return result;
    }

    @Override
    protected final void destroy() {
        this.interstitialDialog = null;
        this.loadedAd = null;
    }

    @Override
    protected final boolean isAdReady() {
        return this.interstitialDialog != null && this.loadedAd != null;
    }

    @Override
    protected final void reset() {
        this.interstitialDialog = null;
        this.loadedAd = null;
    }

    @Override
    protected final boolean showAd(Activity context) {
        if (this.interstitialDialog != null) {
            if (this.loadedAd != null) {
                this.interstitialDialog.showAndRender(this.loadedAd);
                return true;
            }

            // The dialog exists but no ad has been received yet, so nothing is shown and false is
            // returned.
            Log.w("AppLovinInterstitialHelper ", "AppLovin interstitial not shown - loadedAd is null.");
        } else {
            Log.w("AppLovinInterstitialHelper ", "AppLovin interstitial not shown - mInterstitial is null.");
        }

        return false;
    }

    @Override
    protected final boolean isAvailable() {
        return true;
    }

    @Override
    protected final int getAdFormat() {
        return AdFormats.INTERSTITIAL;
    }

    @Override
    public final void adReceived(AppLovinAd ad) {
        this.loadedAd = ad;
        this.checkAppKey();
    }

    @Override
    public final void failedToReceiveAd(int i) {
        this.checkAppKey();
        this.interstitialDialog = null;
        this.loadedAd = null;
        this.onAdLoadFailed();
    }

    @Override
    public final void adDisplayed(AppLovinAd appLovinAd) {
    }

    @Override
    public final void adHidden(AppLovinAd appLovinAd) {
        // Both references are cleared, so a new loadAd is needed before the next show; the helper
        // then gives up the shared active slot.
        this.interstitialDialog = null;
        this.loadedAd = null;
        InterstitialHelperBase.activeHelper = null;
        this.onAdClosed();
    }

    private void checkAppKey() {
        if ("".equals(this.appKey)) {
            ;
        }

    }
}
