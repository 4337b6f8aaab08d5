package com.mivorio.dev680484.app817127;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class DeviceCheck {
    private DeviceCheck() {
    }

    private static boolean isAmazonDevice() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * True on devices where apps may not set the wallpaper (Amazon devices).
     */
    public static boolean isWallpaperDisabled() {
        return isAmazonDevice();
    }

    /**
     * A chooser that shares the app's name and its store page: Amazon's store on Amazon devices,
     * Google Play's otherwise.
     */
    public static Intent createShareIntent(Context context) {
        String packageName = context.getPackageName();
        String link = isAmazonDevice()
                ? "https://www.amazon.com/gp/mas/dl/android?p=" + packageName
                : "https://play.google.com/store/apps/details?id=" + packageName;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " " + link);
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
