package com.mivorio.dev680484.app817127;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. A screen overrides the hooks below; setupActivity() joins them once
 * the screen calls it from onCreate.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    /**
     * Answers whether a named ad preset shows ads. The preset "none" shows none.
     */
    public static class PresetHelper {
        public boolean isEnabled(Context context, String preset) {
            return !"none".equals(preset);
        }
    }

    /**
     * Class names of the app's screens, relative to the package.
     */
    public abstract String[] getActivityClassNames();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window is created.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the content view, the toolbar and the title, and loads the ads when the screen allows
     * them. Screens call it in onCreate before they look up their views.
     */
    protected void setupActivity() {
        initContentView();
        setLayout();
        if (usesToolbar()) {
            setSupportActionBar(findViewById(R.id.toolbar));
        }
        setTitle(getTitleText());
        if (isAdsEnabled() && isAdVisible()) {
            loadAds();
        }
    }

    protected String getIndexTitle() {
        return getActivityTitle();
    }

    protected String getActivityTitle() {
        // Until setTitle is called, the title is the activity's label from the manifest.
        return getTitle().toString();
    }

    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    protected String getTitleText() {
        return getActivityTitle();
    }

    protected boolean isAdVisible() {
        return true;
    }

    protected boolean isAdsEnabled() {
        return false;
    }

    protected void initContentView() {
    }

    protected void setLayout() {
    }

    /**
     * Public, as ContextThemeWrapper declares it.
     */
    @Override
    public int getThemeResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected boolean usesToolbar() {
        return false;
    }

    public void loadAds() {
    }
}
