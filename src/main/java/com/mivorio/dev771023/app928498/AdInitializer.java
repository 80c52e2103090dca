/*
 * Holds per-network switches for ad SDKs and starts the SDKs whose switches are on. initNetworks
 * checks appBrainEnabled and then applovinEnabled and calls each helper's static initSdk, so the
 * order of SDK start-up follows those two checks.
 */
package com.mivorio.dev771023.app928498;

import android.content.Context;

import java.util.Random;

public final class AdInitializer {
    private static boolean adMobEnabled;
    private static boolean unityEnabled;
    private static boolean vungleEnabled;
    private static boolean chartboostEnabled;
    private static boolean applovinEnabled;
    private static boolean inMobiEnabled;
    private static boolean facebookEnabled;
    private static boolean startAppEnabled;
    private static boolean appBrainEnabled;
    private static int cachedState1 = -1;
    private static int cachedState2 = -1;
    private static int cachedState3 = -1;
    private static int cachedState4 = -1;
    private static int cachedState5 = -1;
    private static int cachedState6 = -1;
    private static int cachedState7 = -1;
    private static int cachedState8 = -1;
    private static int cachedState9 = -1;
    /**
     * Evaluated once, when the class is initialized, from the values the flags have at that
     * moment; later changes to the flags do not update it. It covers eight flags and leaves out
     * appBrainEnabled.
     */
    private static final boolean anyNetworkEnabled = adMobEnabled || unityEnabled || vungleEnabled || chartboostEnabled || applovinEnabled || inMobiEnabled || facebookEnabled || startAppEnabled;
    private static Random random = new Random();

    /**
     * Repeat calls are harmless on the AppBrain side because its initSdk keeps its own flag; the
     * AppLovin side runs again on each call with a non-null context.
     */
    static void initNetworks(Context context) {
        if (appBrainEnabled) {
            AppBrainInterstitialHelper.initSdk(context);
        }
        if (applovinEnabled) {
            AppLovinInterstitialHelper.initSdk(context);
        }
    }
}
