/*
 * Converts a density-independent pixel count into physical pixels using the given resources'
 * display metrics.
 */
package com.quarador.android.widget;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class LViewPagerUtil {
    public static int dpToPx(Resources objRes, int dp) {
        DisplayMetrics displayMetrics = objRes.getDisplayMetrics();
        // The cast truncates, so 3 dp at density 1.5 gives 4 px.
        int px = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            displayMetrics
        );

        return px;
    }
}
