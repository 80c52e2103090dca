// Stand-in for the AppBrain SDK's start-up task (an ad service, not rebuilt here); the SDK starts once.
package com.appbrain;

import android.content.Context;

public final class d_2$1 implements Runnable {
    static Context appContext;
    private final Context context;

    public d_2$1(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (appContext != null) {
            throw new IllegalStateException("AppBrain SDK already started");
        }
        appContext = context.getApplicationContext();
    }
}
