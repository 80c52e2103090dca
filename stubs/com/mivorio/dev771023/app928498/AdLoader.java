// Stand-in for the app's banner-ad glue: the banner ad service is not rebuilt, so no banner loads.
package com.mivorio.dev771023.app928498;

import android.util.Log;

final class AdLoader {
    private AdLoader() {
    }

    static void load() {
        Log.i("AdLoader", "banner ads are not served in this build");
    }
}
