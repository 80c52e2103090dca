package com.mivorio.dev771023.app928498;

import android.net.Uri;
import android.util.Log;

/** Prepares the web page's links for the apps that open them. */
final class UriIntents {
    private static final String LOG_TAG = "UriIntents";

    private UriIntents() {
    }

    /** Logs the link under its tracking code; the link goes on as the page gave it. */
    static Uri addTracking(Uri uri, int code) {
        Log.i(LOG_TAG, "link " + code + ": " + uri);
        return uri;
    }

    /** The address another app opens: the same link with its scheme in lower case. */
    static Uri toExternal(Uri uri) {
        return uri.normalizeScheme();
    }
}
