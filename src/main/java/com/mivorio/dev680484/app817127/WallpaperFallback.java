package com.mivorio.dev680484.app817127;

import android.app.Activity;
import android.content.Intent;

/**
 * The system wallpaper picker, for when no app takes the photo through the "set as" chooser.
 */
public final class WallpaperFallback {
    private WallpaperFallback() {
    }

    /**
     * True when some app handles Intent.ACTION_SET_WALLPAPER.
     */
    public static boolean isAvailable() {
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    /**
     * Opens the system wallpaper picker in a chooser.
     */
    public static void launch(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
