package com.mivorio.dev771023.app928498;

import android.app.Activity;
import android.content.Intent;

/** The system's wallpaper picker, used when no app takes the "Set as" chooser. */
final class WallpaperFallback {
    private WallpaperFallback() {
    }

    /** Whether the copy and chooser path is required even where the direct path would serve. */
    static boolean isRequired() {
        return false;
    }

    static boolean isAvailable() {
        MivorioApplication app = MivorioApplication.getInstance();
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(app.getPackageManager()) != null;
    }

    static void show(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
