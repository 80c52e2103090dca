/*
 * Drives the AppBrain and AppLovin interstitial helpers through load, show, close, failed load,
 * reset and destroy, and checks that AppLovin consent is forwarded and stored. Events counts the
 * listener calls each helper makes, and a shared assertion checks the full show and close cycle.
 * The activity is the launcher screen, brought through its lifecycle for each test.
 */
package com.mivorio.dev771023.app928498;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import com.applovin.sdk.AppLovinPrivacySettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The interstitial helpers through their base class, against the SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdHelpersTest {
    private static final class Events implements InterstitialHelperBase.Listener {
        int closed;
        int failed;

        @Override
        public void onAdClosed() {
            closed++;
        }

        @Override
        public void onAdLoadFailed() {
            failed++;
        }
    }

    private final Activity activity = Robolectric.buildActivity(Activity000.class).setup().get();
    private final Events events = new Events();

    /**
     * Expects the whole cycle to happen inside one show call: no helper is left active and one
     * close is already counted. Afterwards the ad is used up, so the base class's readiness check
     * makes a second show return false.
     */
    private static void assertShowsOnceAndCloses(InterstitialHelperBase helper, Activity activity, Events events) {
        assertTrue(helper.isAdReady());
        assertTrue(helper.show(activity));
        assertNull(InterstitialHelperBase.activeHelper);
        assertEquals(1, events.closed);
        assertFalse(helper.isAdReady());
        assertFalse(helper.show(activity));
    }

    @Test
    public void appBrainLoadsOnlyAfterItsSdkStartedOnceThenShowsAndCloses() {
        AppBrainInterstitialHelper helper = new AppBrainInterstitialHelper();
        helper.setListener(events);
        // The app started with the AppBrain flag off, so the SDK has not been started.
        assertFalse(helper.loadAd(activity));
        // Called twice; the loads below must work all the same.
        AppBrainInterstitialHelper.initSdk(activity);
        AppBrainInterstitialHelper.initSdk(activity);

        assertFalse(helper.loadAd(null));
        assertTrue(helper.loadAd(activity));
        assertShowsOnceAndCloses(helper, activity, events);

        assertTrue(helper.loadAd(activity));
        helper.a(3);
        assertFalse(helper.isAdReady());
        assertFalse(helper.showAd(activity));
        assertEquals(1, events.failed);

        helper.loadAd(activity);
        helper.reset();
        assertFalse(helper.isAdReady());
        helper.loadAd(activity);
        helper.destroy();
        assertFalse(helper.isAdReady());
    }

    @Test
    public void appLovinShowsAReceivedAdAndDropsAFailedOne() {
        AppLovinInterstitialHelper.initSdk(activity);
        AppLovinInterstitialHelper helper = new AppLovinInterstitialHelper("key");
        helper.setListener(events);
        // Nothing is loaded yet, so showAd has no ad to show.
        assertFalse(helper.showAd(activity));
        assertFalse(helper.loadAd(null));
        assertTrue(helper.loadAd(activity));
        assertShowsOnceAndCloses(helper, activity, events);

        assertTrue(helper.loadAd(activity));
        // A failed receive must drop the loaded ad and report exactly one load failure to the
        // listener.
        helper.failedToReceiveAd(204);
        assertFalse(helper.isAdReady());
        assertFalse(helper.showAd(activity));
        assertEquals(1, events.failed);

        helper.loadAd(activity);
        helper.destroy();
        assertFalse(helper.isAdReady());
    }

    @Test
    public void appLovinConsentReachesTheSdkOncePerChangeAndIsStored() {
        Context context = RuntimeEnvironment.getApplication();
        AppLovinInterstitialHelper.setConsent(context, true);
        // The consent reaches both the SDK and the default preferences, under applovin_consent.
        assertTrue(AppLovinPrivacySettings.hasUserConsent(context));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("applovin_consent", false));

        // The SDK is changed behind the helper's back. The stored value is already true, so
        // setConsent(true) does not forward it again and the SDK keeps false.
        AppLovinPrivacySettings.setHasUserConsent(false, context);
        AppLovinInterstitialHelper.setConsent(context, true);
        assertFalse(AppLovinPrivacySettings.hasUserConsent(context));

        // Each real change, false then true then false, reaches the SDK.
        AppLovinInterstitialHelper.setConsent(context, false);
        AppLovinInterstitialHelper.setConsent(context, true);
        assertTrue(AppLovinPrivacySettings.hasUserConsent(context));
        AppLovinInterstitialHelper.setConsent(context, false);
        assertFalse(AppLovinPrivacySettings.hasUserConsent(context));
        // The default here is true, so reading false proves that false was stored.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("applovin_consent", true));
    }
}
