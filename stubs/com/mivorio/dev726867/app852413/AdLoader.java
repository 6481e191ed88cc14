package com.mivorio.dev726867.app852413;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not rebuilt here: it loads and shows no ad, and a screen
 * without an ad layout is no error.
 */
public final class AdLoader {

    public static void loadAd(Activity activity, LinearLayout contentAdLayout) {
    }
}
