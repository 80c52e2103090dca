package com.mivorio.dev771023.app928498;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Facts about this device. */
final class DeviceInfo {
    private DeviceInfo() {
    }

    /** The largest bitmap side worth decoding: the screen's longer side in pixels. */
    static int getMaxBitmapSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
