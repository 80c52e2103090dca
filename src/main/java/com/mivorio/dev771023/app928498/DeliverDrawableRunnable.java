/*
 * Carries a drawable decoded on the loader thread over to the handler's thread and hands it to the
 * request's callback, if one was given.
 */
package com.mivorio.dev771023.app928498;

import android.graphics.drawable.BitmapDrawable;

final class DeliverDrawableRunnable implements Runnable {
    final AssetBitmapLoader.LoaderRunnable loader;
    final AssetBitmapLoader.PendingRequest request;
    /**
     * Held by a strong reference, so unlike cached delivery it cannot be reclaimed before run.
     */
    final BitmapDrawable drawable;

    DeliverDrawableRunnable(AssetBitmapLoader.LoaderRunnable loader, AssetBitmapLoader.PendingRequest request, BitmapDrawable drawable) {
        super();
        this.loader = loader;
        this.request = request;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        // Callback on UI thread.
        if (request.callback != null) {
            request.callback.onLoaded(drawable);
        }
    }
}
