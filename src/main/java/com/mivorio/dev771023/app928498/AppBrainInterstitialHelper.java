/*
 * Adapts an AppBrain interstitial to the InterstitialHelperBase contract. initSdk must run first,
 * because loadAd returns false while sdkInitialized is unset. A loaded interstitial becomes
 * showable only after the e() callback sets adReady, and showAd refuses until both the object and
 * that flag are present. The a(boolean) callback reports the ad closed and a(int) reports a failed
 * load, and each clears readiness so a stale ad is never shown twice.
 */
package com.mivorio.dev771023.app928498;

import android.app.Activity;
import android.content.Context;

import com.appbrain.d_2$1;
import com.appbrain.g_2;
import com.appbrain.h_2;

public final class AppBrainInterstitialHelper extends InterstitialHelperBase implements h_2 {
    private static boolean sdkInitialized = false;
    private g_2 interstitial = null;
    private boolean adReady = false;

    static void initSdk(Context context) {
        if (!sdkInitialized) {
            com.appbrain.c.e.b(new d_2$1(context));
            // Set after the call, so every later initSdk does nothing for the rest of the process.
            sdkInitialized = true;
        }
    }

    @Override
    protected final boolean loadAd(final Activity activity) {
        boolean result = false;
        if (sdkInitialized) {
            if (activity != null) {
                // Cleared before building so readiness left over from an earlier ad cannot make
                // the new one showable before its own e() callback.
                this.adReady = false;
                this.interstitial = g_2.a().a(this).a(activity);
                if (this.interstitial != null) {
                    // True only means an interstitial object was built; it cannot be shown until
                    // e() marks it ready.
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    protected final void destroy() {
        // Does nothing when no interstitial exists, unlike reset, which clears both fields
        // unconditionally.
        if (this.interstitial != null) {
            this.interstitial = null;
            this.adReady = false;
        }
    }

    @Override
    protected final void reset() {
        this.interstitial = null;
        this.adReady = false;
    }

    @Override
    protected final boolean isAdReady() {
        return this.interstitial != null && this.adReady;
    }

    @Override
    protected final boolean showAd(Activity context) {
        if (this.interstitial == null || !this.adReady) {
            return false;
        } else {
            return this.interstitial.b(context);
        }
    }

    @Override
    protected final int getAdFormat() {
        return AdFormats.INTERSTITIAL;
    }

    @Override
    public final void a(boolean result) {
        // Releases the shared active-helper slot before telling the base that the ad closed.
        InterstitialHelperBase.activeHelper = null;
        onAdClosed();
        this.adReady = false;
    }

    @Override
    protected final boolean isAvailable() {
        return true;
    }

    @Override
    public final void a(int errorId) {
        this.adReady = false;
        this.interstitial = null;
        onAdLoadFailed();
    }

    @Override
    public final void e() {
        this.adReady = true;
    }

    @Override
    public final void f() {
    }

    @Override
    public final void g() {
    }
}
