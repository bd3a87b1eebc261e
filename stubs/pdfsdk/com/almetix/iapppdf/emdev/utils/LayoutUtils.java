// Stand-in for the PDF SDK: layout helpers.
package com.almetix.iapppdf.emdev.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class LayoutUtils {

    /** Gives the view layout parameters of the parent's kind that fill the parent. */
    public static void fillInParent(ViewGroup parent, View view) {
        int m = ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams lp;
        if (parent instanceof FrameLayout) {
            lp = new FrameLayout.LayoutParams(m, m);
        } else if (parent instanceof RelativeLayout) {
            lp = new RelativeLayout.LayoutParams(m, m);
        } else if (parent instanceof LinearLayout) {
            lp = new LinearLayout.LayoutParams(m, m);
        } else {
            lp = new ViewGroup.LayoutParams(m, m);
        }
        view.setLayoutParams(lp);
    }
}
