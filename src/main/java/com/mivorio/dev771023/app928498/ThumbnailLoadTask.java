package com.mivorio.dev771023.app928498;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded thumbnail into its grid cell, but only while the cell's tag still names that
 * photo: a recycled cell shows another photo by then.
 */
final class ThumbnailLoadTask implements AssetBitmapLoader.LoadCallback {
    private final ImageView imageView;
    private final String path;

    ThumbnailLoadTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    public void onLoaded(BitmapDrawable drawable) {
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
