package com.mivorio.dev771023.app928498;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** What this device allows for wallpapers, and the intents that open links outside the web page. */
final class WallpaperSupport {
    private WallpaperSupport() {
    }

    /** True when this device can't set a wallpaper. */
    static boolean isUnsupported() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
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
