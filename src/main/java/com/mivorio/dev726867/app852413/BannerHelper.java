package com.mivorio.dev726867.app852413;

import android.app.Activity;

public final class BannerHelper {

    /**
     * The direction a banner slides out in; NONE keeps it.
     */
    public enum Direction {
        UP,
        DOWN,
        NONE
    }

    public static final class ActivityChecker {

        /**
         * True while the activity is neither finishing nor destroyed.
         */
        public static boolean isValid(Activity activity) {
            // isFinishing alone misses an activity destroyed by a configuration change;
            // isDestroyed needs API 17.
            return !activity.isFinishing() && !activity.isDestroyed();
        }
    }
}
