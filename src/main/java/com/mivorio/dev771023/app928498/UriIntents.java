package com.mivorio.dev771023.app928498;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/** Prepares the web page's links for the apps that open them, and opens them. */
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

    /** An sms or smsto link goes to a messaging app; any other link is viewed. */
    static Intent createIntent(Uri uri, String scheme) {
        boolean message = "sms".equals(scheme) || "smsto".equals(scheme);
        return new Intent(message ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }

    /**
     * Opens the app screen that an app link names by its host, e.g. mivorio://Gallery194330.
     * Returns false when the link names no screen of this app.
     */
    static boolean openAppLink(Context context, Uri uri) {
        try {
            Class<?> screen = Class.forName(context.getPackageName() + "." + uri.getHost());
            if (!MivorioActivity.class.isAssignableFrom(screen)) {
                return false;
            }
            context.startActivity(new Intent(context, screen));
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Opens the URL in another app; throws ActivityNotFoundException when none takes it. */
    static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
