package com.mivorio.dev771023.app928498;

import android.app.Activity;
import android.content.Intent;

/** Starts the screens that a screen opens. */
final class ActivityLauncher {
    private ActivityLauncher() {
    }

    static void start(Activity from, Intent intent) {
        from.startActivity(intent);
    }
}
