package com.mivorio.dev680484.app817127;

/**
 * Styleable arrays of the app's custom views, as declared in res/values/attrs.xml.
 */
public final class StyleableResources {
    private StyleableResources() {
    }

    public static final class AspectRatioStyleable {
        private AspectRatioStyleable() {
        }

        /**
         * enabledRatios, heightRatio, ratioTarget, widthRatio: the indices AspectRatioImageView
         * reads.
         */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
