package com.mivorio.dev771023.app928498;

import android.net.Uri;

/** What a link of the web page is, and how it reads in a message. */
final class UriChecks {
    static final String APP_SCHEME = "mivorio";
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private UriChecks() {
    }

    /** A link to one of this app's screens, e.g. mivorio://Gallery194330. */
    static boolean isAppLink(Uri uri) {
        return APP_SCHEME.equals(uri.getScheme());
    }

    /** A page of the app's own assets, shown inside the app. */
    static boolean isLocal(Uri uri) {
        return uri.toString().startsWith(ASSET_PREFIX);
    }

    /** The link as a person reads it, escapes decoded. */
    static String displayString(Uri uri) {
        return Uri.decode(uri.toString());
    }

    /** A local page's address reads as its path within the assets. */
    static String formatForDisplay(String url) {
        return url.startsWith(ASSET_PREFIX) ? url.substring(ASSET_PREFIX.length()) : url;
    }

    /** The tel link for the dialer: the number as the page gave it, tel://123 read as tel:123. */
    static Uri toDialUri(Uri uri) {
        String number = uri.getSchemeSpecificPart();
        if (number.startsWith("//")) {
            number = number.substring(2);
        }
        return Uri.fromParts("tel", number, null);
    }
}
