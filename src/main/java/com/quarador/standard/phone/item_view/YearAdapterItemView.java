/*
 * Builds one row of the year list: a vertical layout padded 4 units top and bottom. The row holds
 * a single YearTextView, 70 units square and centred horizontally. yearTextView is public so code
 * that fills the row can set its text and state directly.
 */
package com.quarador.standard.phone.item_view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarador.android.util.Util;
import com.quarador.standard.phone.custom_view.YearTextView;

public class YearAdapterItemView extends LinearLayout {
    private final Context mContext;
    public YearTextView yearTextView;
    private final int dip;

    public YearAdapterItemView(Context context) {
        super(context);
        mContext = context;
        dip = Util.dip2px(context, 1.0f);
        initView();
    }

    private void initView() {
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setOrientation(VERTICAL);
        this.setPadding(0, dip * 4, 0, dip * 4);

        // The text view measures itself at exactly this square size, so the WRAP_CONTENT params
        // below do not change its size.
        yearTextView = new YearTextView(mContext, dip * 70);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        yearTextView.setLayoutParams(layoutParams);
        this.addView(yearTextView);
    }
}
