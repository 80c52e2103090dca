package com.mivorio.dev771023.app928498;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads bitmap drawables. The work is delegated to a background thread. Intended to prevent loading bitmaps, which can potentially
 * be slow and/or memory intensive operations, from blocking the UI thread.
 */
public class AssetBitmapLoader {
    private static final String LOG_TAG = "com.mivorio.dev771023.app928498.r";
    final BitmapCache cache;
    private final ArrayList<PendingRequest> pendingRequests;
    /**
     * Bound to the looper of the thread that constructs the loader, and results are posted there.
     * create must therefore run on a thread with a looper, normally the UI thread.
     */
    private final Handler handler = new Handler();
    private final LoaderRunnable loaderTask = new LoaderRunnable();
    /**
     * Held weakly so pending loads do not keep the context alive. Once it is collected, the
     * remaining requests are dropped without a callback.
     */
    private WeakReference<Context> contextRef = null;
    private Thread loaderThread = new Thread(loaderTask);
    /** Set while the loader thread takes requests; read and written only under pendingRequests. */
    private boolean loaderRunning = false;

    /**
     * Callback invoked when the requested drawable has been loaded.
     */
    public interface LoadCallback {
        void onLoaded(BitmapDrawable drawable);
    }

    /**
     * Basic bitmap cache interface.
     */
    protected interface BitmapCache {
        Bitmap get(String key);

        void put(String key, Bitmap bitmap);

        boolean contains(String key);
    }

    public static AssetBitmapLoader create(Context context) {
        BitmapCache cache = new MemoryBitmapCache();
        return new AssetBitmapLoader(cache, context);
    }

    /**
     * Gets the specified bitmap drawable.
     *
     * @param path     - Relative path under the assets folder, eg: "asset_dir/asset_name.png".
     * @param callback - Callback to invoke when the resource has been loaded.
     * @return Bitmap drawable if already loaded and available immediately; otherwise null. The bitmap will be delivered to
     * the callback regardless.
     */
    public final BitmapDrawable load(String path, LoadCallback callback) {
        Bitmap cached = null;

        // Check if already cached.
        if (cache.contains(path)) {
            // contains can be true after the bitmap has been reclaimed. In that case get returns
            // null and the asset is loaded again.
            cached = cache.get(path);
            if (cached != null) {
                return new BitmapDrawable(cached);
            }
        }

        // Add to pending requests.
        PendingRequest rec = new PendingRequest(path, callback);
        synchronized (pendingRequests) {
            // Duplicate paths are queued separately, and each one is loaded or delivered on its own.
            pendingRequests.add(rec);

            // Start up the loader thread on demand.
            if (!loaderRunning || !loaderThread.isAlive()) {
                loaderRunning = true;
                loaderThread = new Thread(loaderTask);
                loaderThread.start();
            }
            // else, the running thread takes the request.
        }

        return null;
    }

    private AssetBitmapLoader(AssetBitmapLoader.BitmapCache cache, Context context) {
        this.cache = cache;
        this.pendingRequests = new ArrayList<>();
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Record object to hold callback and associated information while the load request is pending.
     */
    final class PendingRequest {
        final String path;
        final LoadCallback callback;

        public PendingRequest(String path, LoadCallback callback) {
            super();

            this.path = path;
            this.callback = callback;
        }
    }

    /**
     * Background task that loads resources. In addition to loading bitmaps, resources are also cached here.
     */
    final class LoaderRunnable implements Runnable {
        final AssetBitmapLoader owner = AssetBitmapLoader.this;

        @Override
        public final void run() {
            synchronized (this) {
                // Requests are taken in arrival order until the list is empty. The thread then
                // ends, and the next load starts a new one.
                while (true) {

                    // Get next pending request.
                    PendingRequest request;
                    synchronized (pendingRequests) {
                        if (pendingRequests.isEmpty()) {
                            loaderRunning = false;
                            break;
                        }
                        request = pendingRequests.remove(0);
                    }

                    // Check if the requested asset is already loaded and cached.
                    if (cache.contains(request.path)) {
                        Bitmap cached = cache.get(request.path);
                        if (cached != null) {
                            // Callback on UI thread.
                            handler.post(new DeliverCachedRunnable(this, request));
                            continue;
                        }
                    }

                    // Get context, if available.
                    Context context = null;
                    if (contextRef != null) {
                        context = contextRef.get();
                    }
                    if (context != null) {
                        // Load and cache asset.
                        try {
                            // A missing or unreadable asset throws IOException, which drops the
                            // request without a callback. Once the stream is open, the finally
                            // block closes it in every case.
                            InputStream input = context.getResources().getAssets().open(request.path);
                            try {
                                // Set the max bitmap dimensions, if they haven't been set yet.
                                if (!BitmapUtils.isMaxSizeSet()) {
                                    int maxBitmapSize = DeviceInfo.getMaxBitmapSize();
                                    if (maxBitmapSize > 0) {
                                        BitmapUtils.maxWidth = maxBitmapSize;
                                        BitmapUtils.maxHeight = maxBitmapSize;
                                    }
                                }

                                Bitmap bitmap = BitmapUtils.decodeStream(input, BitmapUtils.getMaxWidth(), BitmapUtils.getMaxHeight());
                                // A failed decode caches nothing and never invokes the callback.
                                if (bitmap != null) {

                                    // Update cache.
                                    cache.put(request.path, bitmap);

                                    // Callback on UI thread.
                                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                    handler.post(new DeliverDrawableRunnable(this, request, drawable));
                                }
                            } finally {
                                // Close stream.
                                input.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Simple bitmap cache using memory (SoftReference) to store the bitmaps so the GC can reclaim memory as needed.
     */
    protected final static class MemoryBitmapCache implements BitmapCache {

        private final HashMap<String, SoftReference<Bitmap>> map = new HashMap<>();

        @Override
        public final Bitmap get(String key) {
            // Callers must check contains first, because an absent key makes map.get return null
            // and this line throws NullPointerException. Returns null when the soft reference has
            // been cleared.
            return map.get(key).get();
        }

        @Override
        public final void put(String key, Bitmap bitmap) {
            map.put(key, new SoftReference<>(bitmap));
        }

        @Override
        public final boolean contains(String key) {
            return map.containsKey(key);
        }
    }
}
