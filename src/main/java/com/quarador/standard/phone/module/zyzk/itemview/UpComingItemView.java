/*
 * Shows a to-do entry as one horizontal, vertically centred line: a name that takes all spare
 * width and ends in an ellipsis, followed by a time text at its natural width. The two TextViews
 * are public for the caller to fill.
 */
package com.quarador.standard.phone.module.zyzk.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.util.Util;

/**
 * @desc : 待办目录
 */
public class UpComingItemView extends LinearLayout {
    /**
     * Runs after super(context), so getContext() returns the constructor's context; the 8 * dip
     * margin below is 8 dp in pixels.
     */
    private final int dip = Util.dip2px(getContext(), 1);

    public TextView nameTv, timeTv;

    public UpComingItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        //默认水平
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        //name
        nameTv = new TextView(getContext());
        // Width 0 with weight 1 gives the name whatever width the time leaves. With single-line
        // and END ellipsizing, a long name is cut short instead of pushing the time off the row.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        // The 8 dp right margin keeps the name's ellipsis clear of the time.
        params.setMargins(0, 0, 8 * dip, 0);
        nameTv.setLayoutParams(params);
        nameTv.setTextSize(18);
        nameTv.setSingleLine(true);
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setTextColor(0xFF333333);
        nameTv.setText("lorem");
        addView(nameTv);
        //time
        timeTv = new TextView(getContext());
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeTv.setLayoutParams(params1);
        timeTv.setTextSize(15);
        timeTv.setTextColor(0xFF999999);
        addView(timeTv);

    }
}
