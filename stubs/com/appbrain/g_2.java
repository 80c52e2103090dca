// Stand-in for the AppBrain SDK's interstitial builder: a load answers at once, a show ends dismissed.
package com.appbrain;

import android.app.Activity;

public final class g_2 {
    private h_2 listener;

    private g_2() {
    }

    public static g_2 a() {
        return new g_2();
    }

    public g_2 a(h_2 listener) {
        this.listener = listener;
        return this;
    }

    /** Preloads the ad for the activity; null while the SDK has not started. */
    public g_2 a(Activity activity) {
        if (d_2$1.appContext == null) {
            return null;
        }
        if (listener != null) {
            listener.e();
        }
        return this;
    }

    public boolean b(Activity activity) {
        if (listener != null) {
            listener.f();
            listener.a(false);
        }
        return true;
    }
}
