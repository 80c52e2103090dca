/*
 * Checks the asset bitmap loader. A first load returns null and delivers its drawable later on the
 * main thread, and a second load of the same path comes straight from the cache. A missing asset
 * gets no callback and does not block later loads, and a load made just as the loader's thread
 * finishes still arrives. Background.await lets the main looper run the posted callbacks.
 */
package com.mivorio.dev771023.app928498;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AssetBitmapLoaderTest {
    private static final String PHOTO = "Gallery194330/gallery_928498_771023_194330/green_square.jpg";

    @Test
    public void loadsInTheBackgroundOnceThenServesFromTheCache() throws Exception {
        AssetBitmapLoader loader = AssetBitmapLoader.create(RuntimeEnvironment.getApplication());
        final List<BitmapDrawable> received = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        AssetBitmapLoader.LoadCallback callback = new AssetBitmapLoader.LoadCallback() {
            @Override
            public void onLoaded(BitmapDrawable drawable) {
                received.add(drawable);
                threads.add(Thread.currentThread());
            }
        };
        // Not cached yet, so nothing comes back at once.
        assertNull(loader.load(PHOTO, callback));
        assertTrue(Background.await(() -> received.size() == 1));
        // The callback must run on the main thread, where it can touch views.
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
        assertEquals(120, received.get(0).getBitmap().getWidth());
        assertEquals(160, received.get(0).getBitmap().getHeight());

        BitmapDrawable cached = loader.load(PHOTO, callback);
        assertNotNull(cached);
        assertSame(received.get(0).getBitmap(), cached.getBitmap());
        // Gives any stray background delivery time to be posted, then runs the main looper; the
        // count staying at one shows that a cache hit calls back nothing.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }

    @Test
    public void missingAssetGetsNoCallbackWhileTheNextLoadArrives() throws Exception {
        AssetBitmapLoader loader = AssetBitmapLoader.create(RuntimeEnvironment.getApplication());
        final List<String> received = new ArrayList<>();
        loader.load("Gallery194330/missing.jpg", new AssetBitmapLoader.LoadCallback() {
            @Override
            public void onLoaded(BitmapDrawable drawable) {
                received.add("missing");
            }
        });
        loader.load(PHOTO, new AssetBitmapLoader.LoadCallback() {
            @Override
            public void onLoaded(BitmapDrawable drawable) {
                received.add("photo");
            }
        });
        assertTrue(Background.await(() -> received.contains("photo")));
        // Exactly one entry, because the missing asset produced no callback at all.
        assertEquals(java.util.Collections.singletonList("photo"), received);
    }

    @Test
    public void aLoadArrivingAsTheLoaderThreadEndsIsStillDelivered() throws Exception {
        // The missing asset ends the loader thread quickly; the photo's load comes at a varying
        // moment around that end.
        for (int i = 0; i < 200; i++) {
            AssetBitmapLoader loader = AssetBitmapLoader.create(RuntimeEnvironment.getApplication());
            final List<String> received = new ArrayList<>();
            loader.load("Gallery194330/missing.jpg", drawable -> received.add("missing"));
            // Waits (i % 50) * 2000 nanoseconds, from 0 to 98 microseconds; for example, i = 7
            // waits 14 microseconds. This spreads the second load over moments around the thread's
            // end.
            long until = System.nanoTime() + (i % 50) * 2000L;
            // A busy wait, since sleeping cannot time waits this short.
            while (System.nanoTime() < until) {
            }
            loader.load(PHOTO, drawable -> received.add("photo"));
            // The message names the failing round.
            assertTrue("load " + i, Background.await(() -> received.contains("photo")));
        }
    }
}
