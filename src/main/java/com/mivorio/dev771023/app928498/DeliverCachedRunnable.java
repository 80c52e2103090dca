/*
 * Runs on the handler's thread to deliver an asset that was already cached, re-reading the bitmap
 * at delivery time and passing a new drawable to the request's callback.
 */
package com.mivorio.dev771023.app928498;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

final class DeliverCachedRunnable implements Runnable {
    final AssetBitmapLoader.LoaderRunnable loader;
    final AssetBitmapLoader.PendingRequest request;

    DeliverCachedRunnable(AssetBitmapLoader.LoaderRunnable loader, AssetBitmapLoader.PendingRequest request) {
        super();
        this.loader = loader;
        this.request = request;
    }

    @Override
    public final void run() {
        // Callback on UI thread.
        if (request.callback != null) {
            // The cache holds soft references, so the bitmap can be reclaimed between posting and
            // running; then the callback is not called.
            Bitmap cached = loader.owner.cache.get(request.path);
            if (cached != null) {
                request.callback.onLoaded(new BitmapDrawable(cached));
            }
        }
    }
}
