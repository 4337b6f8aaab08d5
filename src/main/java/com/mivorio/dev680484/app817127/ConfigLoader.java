package com.mivorio.dev680484.app817127;

import android.app.Activity;
import android.view.MenuItem;

public final class ConfigLoader {
    /**
     * The int extra that carries the dashboard tile's position to the screen it starts.
     */
    public static final String EXTRA_CATEGORY_ID = "category_id";

    private ConfigLoader() {
    }

    /**
     * Handles the options items that every screen shares: Up finishes the screen. Returns false
     * for any other item.
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * The category id the screen was started with, or -1 when it has none.
     */
    public static int getCategoryId(Activity activity) {
        return activity.getIntent().getIntExtra(EXTRA_CATEGORY_ID, -1);
    }
}
