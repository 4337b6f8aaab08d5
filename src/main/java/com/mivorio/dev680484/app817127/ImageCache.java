package com.mivorio.dev680484.app817127;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

/**
 * The app's in-memory cache of decoded images, keyed by asset path.
 */
public final class ImageCache {
    private static ImageCache instance;

    private final Context application;
    private final LruCache<String, BitmapDrawable> drawables;

    private ImageCache(Context application) {
        this.application = application;
        ActivityManager activityManager =
                (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        // An eighth of the memory the app may use, in bytes.
        int maxBytes = activityManager.getMemoryClass() * 1024 * 1024 / 8;
        drawables = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount();
            }
        };
    }

    /**
     * The cache of the context's application: one per app.
     */
    public static synchronized ImageCache getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.application != application) {
            instance = new ImageCache(application);
        }
        return instance;
    }

    /**
     * The cached drawable for the asset, or null after starting the task that loads it.
     */
    public BitmapDrawable getDrawable(String assetPath, ThumbnailTask task) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable == null) {
            task.start();
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        drawables.put(assetPath, drawable);
    }
}
