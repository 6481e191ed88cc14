/*
 * Converts dp to pixels at the screen density, rounded: 10.3 dp at density 1.5 gives 15.
 */
package com.mivorio.dev726867.app852413;

import android.content.Context;

public final class UiUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
