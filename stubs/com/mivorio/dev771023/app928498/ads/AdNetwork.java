// Stand-in for the app's banner-ad network choice: the banner ad service is not rebuilt, so none is chosen.
package com.mivorio.dev771023.app928498.ads;

public final class AdNetwork {
    public static final int type = 0;

    private AdNetwork() {
    }
}
