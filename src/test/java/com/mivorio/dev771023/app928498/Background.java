package com.mivorio.dev771023.app928498;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: lets the app's background work deliver to the UI thread. */
final class Background {
    private Background() {
    }

    /** Runs the UI thread until done holds, five seconds of real time at the most. */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }
}
