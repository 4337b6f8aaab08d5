/*
 * Stand-in for the ad service's manager: the ad network is not rebuilt here. No ad is shown, and
 * a given ad container is hidden.
 */
package com.mivorio.dev680484.app817127;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdManager {
    private AdManager() {
    }

    public static void setupAd(Activity activity, LinearLayout container,
                               AdConfig.Placement placement) {
        AdLoader.hide(container);
    }
}
