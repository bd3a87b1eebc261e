// Stand-in for the PDF SDK: where the page and zoom tips are shown, as a Gravity value.
package com.almetix.iapppdf.common.settings.types;

import android.view.Gravity;

public enum ToastPosition {
    Invisible(0),
    LeftTop(Gravity.LEFT | Gravity.TOP),
    RightTop(Gravity.RIGHT | Gravity.TOP),
    LeftBottom(Gravity.LEFT | Gravity.BOTTOM),
    Bottom(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM),
    RightBottom(Gravity.RIGHT | Gravity.BOTTOM);

    public final int position;

    ToastPosition(int position) {
        this.position = position;
    }
}
