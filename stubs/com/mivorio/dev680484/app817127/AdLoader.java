/*
 * Stand-in for the ad service's loader: the ad network is not rebuilt here. No ad is shown, and a
 * given ad container is hidden.
 */
package com.mivorio.dev680484.app817127;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader {
    private AdLoader() {
    }

    public static void load(Activity activity, LinearLayout container) {
        hide(container);
    }

    public static void loadContentAd(Activity activity, LinearLayout container) {
        hide(container);
    }

    public static void onActivityCreated() {
    }

    static void hide(LinearLayout container) {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }
}
