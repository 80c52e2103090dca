package com.mivorio.dev771023.app928498;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/** Decodes bitmaps no larger than the set bounds; 0 means no bound. */
final class BitmapUtils {
    static int maxWidth;
    static int maxHeight;

    private BitmapUtils() {
    }

    static boolean isMaxSizeSet() {
        return maxWidth > 0 && maxHeight > 0;
    }

    static int getMaxWidth() {
        return maxWidth;
    }

    static int getMaxHeight() {
        return maxHeight;
    }

    /** Decodes the stream, scaled down with its aspect kept to fit the bounds; null if undecodable. */
    static Bitmap decodeStream(InputStream input, int maxWidth, int maxHeight) {
        Bitmap bitmap = BitmapFactory.decodeStream(input);
        if (bitmap == null) {
            return null;
        }
        float scale = 1f;
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            scale = (float) maxWidth / bitmap.getWidth();
        }
        if (maxHeight > 0 && bitmap.getHeight() * scale > maxHeight) {
            scale = (float) maxHeight / bitmap.getHeight();
        }
        if (scale == 1f) {
            return bitmap;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
