// Test-only shim: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class, which
// SDK 35's android-all lacks; without it WallpaperManager can't load under SDK 35.
package android.app.wallpaper;

public final class WallpaperDescription {
}
