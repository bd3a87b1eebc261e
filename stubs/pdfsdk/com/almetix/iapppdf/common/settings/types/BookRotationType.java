// Stand-in for the PDF SDK: the screen orientation a book is read in.
package com.almetix.iapppdf.common.settings.types;

import android.content.pm.ActivityInfo;

public enum BookRotationType {
    UNSPECIFIED(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED),
    LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
    PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    public final int orientation;

    BookRotationType(int orientation) {
        this.orientation = orientation;
    }

    /** The type for an ActivityInfo orientation value; unknown values are UNSPECIFIED. */
    public static BookRotationType byOrientation(int orientation) {
        for (BookRotationType t : values()) {
            if (t.orientation == orientation) {
                return t;
            }
        }
        return UNSPECIFIED;
    }
}
