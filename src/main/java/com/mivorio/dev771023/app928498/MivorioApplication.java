package com.mivorio.dev771023.app928498;

import android.app.Application;

/** The app: keeps its instance at hand and starts the ad networks. */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AdInitializer.initNetworks(this);
    }
}
