package com.mivorio.dev680484.app817127;

import android.content.Context;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * True when the smallest screen width is 600dp or more.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
