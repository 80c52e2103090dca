package com.mivorio.dev771023.app928498;

/** The ad formats a helper serves. */
final class AdFormats {
    static final int INTERSTITIAL = 1;

    private AdFormats() {
    }
}
