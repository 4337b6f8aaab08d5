package com.mivorio.dev680484.app817127;

import android.app.Application;

public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    /**
     * The running application, for code that has no context of its own.
     */
    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
