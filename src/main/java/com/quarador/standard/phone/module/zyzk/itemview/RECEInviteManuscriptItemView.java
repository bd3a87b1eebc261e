/*
 * Builds a padded RelativeLayout row with a name text across the top and, beneath it, an
 * organisation text and a time text. The time is pinned to the right edge and the organisation
 * sits to its left. The three TextViews are public fields that the caller fills after
 * construction.
 */
package com.quarador.standard.phone.module.zyzk.itemview;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.util.Util;

public class RECEInviteManuscriptItemView extends RelativeLayout {
    /**
     * Evaluated after super(context) returns, so getContext() is available. The values 8 * dip, 4
     * * dip and 12 * dip below are 8, 4 and 12 dp in pixels.
     */
    private final int dip = Util.dip2px(getContext(), 1);

    public TextView nameTv, orgTv, timeTv;

    public RECEInviteManuscriptItemView(Context context) {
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
        params.addRule(RelativeLayout.LEFT_OF, 2);
        nameTv.setLayoutParams(params);
        nameTv.setTextSize(16);
        nameTv.setTextColor(0xFF333333);
        nameTv.setId(1);
        addView(nameTv);
        //org
        orgTv = new TextView(getContext());
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // LEFT_OF 2 places the organisation text's right edge 12 dp before timeTv's left edge, so
        // its wrap-content width grows leftward from there.
        params1.setMargins(0, 4 * dip, 12 * dip, 0);
        params1.addRule(RelativeLayout.LEFT_OF, 2);
        params1.addRule(RelativeLayout.BELOW, nameTv.getId());
        orgTv.setLayoutParams(params1);
        orgTv.setTextSize(14);
        orgTv.setTextColor(0xFF666666);
        addView(orgTv);
        //timeTv
        timeTv = new TextView(getContext());
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.setMargins(0, 4 * dip, 0, 0);
        params2.addRule(RelativeLayout.ALIGN_PARENT_END);
        // orgTv and timeTv both sit BELOW nameTv with the same 4 dp top margin, so they share one
        // line under the name.
        params2.addRule(RelativeLayout.BELOW, nameTv.getId());
        timeTv.setLayoutParams(params2);
        timeTv.setTextSize(14);
        timeTv.setId(2);
        timeTv.setTextColor(0xFF999999);
        addView(timeTv);
    }
}
