/*
 * Lays out a search result row as a RelativeLayout: a title at the top left, and below it a
 * description on the left and a time on the right, sharing one line. Ids 1 to 3 link the views
 * through RelativeLayout rules, and the public fields let the caller set the text.
 */
package com.quarador.standard.phone.module.zyzk.itemview;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.util.Util;

/**
 * @desc : 搜索结果目录
 */
public class SearchItemView extends RelativeLayout {
    /**
     * Runs after super(context), so getContext() is available; each spacing below is a whole-dp
     * multiple of this value.
     */
    private final int dip = Util.dip2px(getContext(), 1);

    public TextView titleTv, descTv, timeTv;

    public SearchItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        //默认间隔
        setPadding(8 * dip, 8 * dip, 8 * dip, 8 * dip);
        //标题
        titleTv = new TextView(getContext());
        // The title wraps its content instead of filling the width, and it needs no rule against
        // the time because the time sits on the next line.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
        titleTv.setLayoutParams(params);
        titleTv.setId(1);
        titleTv.setTextSize(16);
        titleTv.setTextColor(0xFF333333);
        addView(titleTv);
        //描述
        descTv = new TextView(getContext());
        LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.BELOW, titleTv.getId());
        params1.addRule(RelativeLayout.ALIGN_PARENT_START);
        // START_OF 3 ends the full-width description at timeTv's start edge; without it the
        // MATCH_PARENT width would run under the time. Id 3 is set later but is resolved at layout
        // time.
        params1.addRule(RelativeLayout.START_OF, 3);
        params1.setMargins(0, 8 * dip, 0, 0);
        descTv.setLayoutParams(params1);
        descTv.setId(2);
        descTv.setTextSize(14);
        descTv.setTextColor(0xFF666666);
        addView(descTv);
        //时间
        timeTv = new TextView(getContext());
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_END);
        params2.addRule(RelativeLayout.BELOW, titleTv.getId());
        // The same 8 dp top margin as descTv keeps the time level with the first line of the
        // description.
        params2.setMargins(0, 8 * dip, 0, 0);
        timeTv.setLayoutParams(params2);
        timeTv.setTextSize(14);
        timeTv.setTextColor(0xFF666666);
        timeTv.setId(3);
        addView(timeTv);
    }
}
