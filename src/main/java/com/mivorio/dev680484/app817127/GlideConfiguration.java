/*
 * Glide module that only changes the preferred bitmap decode format and registers no extra
 * components, so all loading otherwise keeps Glide's defaults.
 */
package com.mivorio.dev680484.app817127;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/* Makes Glide decode images as ARGB_8888. */
public class GlideConfiguration implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // This is a preference, not a guarantee; at four bytes per pixel, a 1000x1000 image takes
        // about 4 MB in memory.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
