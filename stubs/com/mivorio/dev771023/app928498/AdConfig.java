// Stand-in for the app's banner-ad settings: the banner ad service is not rebuilt, so no slot is set.
package com.mivorio.dev771023.app928498;

import android.content.Context;

final class AdConfig {
    private AdConfig() {
    }

    static int getAdSlotId(Context context) {
        return 0;
    }
}
