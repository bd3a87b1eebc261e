/*
 * Lays out one submitted row: a dark name text across the top and a grey time text right-aligned
 * on the line below, both public for the caller to fill.
 */
package com.quarador.standard.phone.module.zyzk.itemview;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.util.Util;

/**
 * @desc : 邀约稿件－已提交
 */
public class UploadInviteManuscriptItemView extends RelativeLayout {
    /**
     * Evaluated after super(context), so getContext() returns the context given to the
     * constructor; the padding and margins below are multiples of this 1 dp pixel value.
     */
    private final int dip = Util.dip2px(getContext(), 1);

    public TextView nameTv, timeTv;

    public UploadInviteManuscriptItemView(Context context) {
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
        // LEFT_OF 2 points at timeTv, whose id is set further down. Since timeTv sits on the line
        // below, this rule only bounds the name's right edge by the time's left edge.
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
        // BELOW nameTv with a 4 dp top margin places the time on its own line, while
        // ALIGN_PARENT_END pins it to the right padding edge.
        params2.addRule(RelativeLayout.BELOW, nameTv.getId());
        timeTv.setLayoutParams(params2);
        timeTv.setTextSize(14);
        timeTv.setId(2);
        timeTv.setTextColor(0xFF999999);
        addView(timeTv);
    }
}
