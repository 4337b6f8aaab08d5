/*
 * Stand-in for the ad service's configuration: the ad network is not rebuilt here.
 */
package com.mivorio.dev680484.app817127;

public final class AdConfig {
    private AdConfig() {
    }

    /** Where on a screen an ad is placed. */
    public enum Placement {
        CONTENT
    }
}
