package com.mivorio.dev771023.app928498;

import android.app.Activity;

/**
 * Base of the interstitial ad helpers: each SDK's helper loads and shows its ad; the base shows a
 * ready ad, keeps the helper whose ad is on screen, and tells its listener when the ad closes or
 * fails to load.
 */
public abstract class InterstitialHelperBase {
    /** The helper whose ad is on screen; null while none is. */
    static InterstitialHelperBase activeHelper;

    /** Told when this helper's ad closes or fails to load. */
    public interface Listener {
        void onAdClosed();

        void onAdLoadFailed();
    }

    private Listener listener;

    protected abstract boolean loadAd(Activity activity);

    protected abstract void destroy();

    protected abstract void reset();

    protected abstract boolean isAdReady();

    protected abstract boolean showAd(Activity activity);

    protected abstract int getAdFormat();

    /** Whether this ad network can serve here. */
    protected abstract boolean isAvailable();

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Shows the ready ad; this helper stays active until the ad closes. */
    public final boolean show(Activity activity) {
        if (!isAvailable() || !isAdReady()) {
            return false;
        }
        activeHelper = this;
        boolean shown = showAd(activity);
        if (!shown && activeHelper == this) {
            activeHelper = null;
        }
        return shown;
    }

    protected final void onAdClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    protected final void onAdLoadFailed() {
        if (listener != null) {
            listener.onAdLoadFailed();
        }
    }
}
