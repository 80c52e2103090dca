package com.mivorio.dev771023.app928498;

import android.app.WallpaperManager;

/** What this device allows for wallpapers. */
final class WallpaperSupport {
    private WallpaperSupport() {
    }

    /** True when this device can't set a wallpaper. */
    static boolean isUnsupported() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
