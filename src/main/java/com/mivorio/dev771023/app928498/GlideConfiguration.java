package com.mivorio.dev771023.app928498;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide module that hands DecodeFormat.PREFER_ARGB_8888 to the builder for full-colour decoding.
 */
public class GlideConfiguration implements GlideModule {

    @Override
    public final void a(GlideBuilder builder)
    {
        // Apply options to the builder here.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
