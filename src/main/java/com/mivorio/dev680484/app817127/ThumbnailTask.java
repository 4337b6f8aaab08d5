package com.mivorio.dev680484.app817127;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads an asset into an ImageView through Glide, which decodes it in the background. The image
 * goes into ImageCache, and onto the view only while the view's tag is still the asset's path: a
 * view that was bound to another path meanwhile keeps its own.
 */
public class ThumbnailTask {
    private final ImageView view;
    private final String assetPath;

    public ThumbnailTask(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    /**
     * Starts the load; call it on the main thread. The image is no larger than the view's layout
     * size, or the screen's where the layout gives none.
     */
    void start() {
        final Context context = view.getContext().getApplicationContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int width = params != null && params.width > 0 ? params.width : metrics.widthPixels;
        int height = params != null && params.height > 0 ? params.height : metrics.heightPixels;
        Glide.with(context)
                .load(Uri.parse("file:///android_asset/" + assetPath))
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(Bitmap bitmap,
                                                GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        ImageCache.getInstance(context).put(assetPath, drawable);
                        if (assetPath.equals(view.getTag())) {
                            view.setImageDrawable(drawable);
                        }
                    }
                });
    }
}
