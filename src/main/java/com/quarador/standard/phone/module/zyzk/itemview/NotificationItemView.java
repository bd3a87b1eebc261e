/*
 * Lays out a padded notification row in a RelativeLayout: a dark size-16 name text at the top and
 * a grey size-14 time text right-aligned below it, both public fields for the caller to fill.
 */
package com.quarador.standard.phone.module.zyzk.itemview;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.util.Util;

public class NotificationItemView extends RelativeLayout {
    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * passed context here. dip holds the pixel size of 1 dp, and every spacing below is a multiple
     * of it.
     */
    private final int dip = Util.dip2px(getContext(), 1);

    public TextView nameTv, timeTv;

    public NotificationItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        //自身padding
        setPadding(8 * dip, 8 * dip, 8 * dip, 8 * dip);
        //nameTv
        nameTv = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
        // Id 2 is given to timeTv further down. RelativeLayout resolves rule targets by id when it
        // lays out, so this forward reference works once both views are added.
        params.addRule(RelativeLayout.LEFT_OF, 2);
        nameTv.setLayoutParams(params);
        nameTv.setTextSize(16);
        nameTv.setTextColor(0xFF333333);
        nameTv.setId(1);
        addView(nameTv);
        //timeTv
        timeTv = new TextView(getContext());
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.setMargins(0, 4 * dip, 0, 0);
        params2.addRule(RelativeLayout.ALIGN_PARENT_END);
        params2.addRule(RelativeLayout.BELOW, nameTv.getId());
        timeTv.setLayoutParams(params2);
        timeTv.setTextSize(14);
        timeTv.setId(2);
        timeTv.setTextColor(0xFF999999);
        addView(timeTv);
    }
}
