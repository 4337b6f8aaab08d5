package com.mivorio.dev680484.app817127;

/**
 * The root screen, the app's launcher: one tile per screen of R.array.activity_000_classes.
 */
public class MainDashboardActivity extends DashboardActivity {
    @Override
    protected boolean isRootScreen() {
        return true;
    }

    @Override
    protected boolean hasContentAd() {
        return true;
    }

    @Override
    public String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
}
