package com.mivorio.dev680484.app817127;

import android.app.Activity;
import android.content.Intent;

public final class ContentNavigator {
    private ContentNavigator() {
    }

    /**
     * Starts the content screen that the intent names.
     */
    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
