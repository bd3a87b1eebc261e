/*
 * Builds, in code, a horizontal list row at least 40dp tall. The row holds a 30dp square icon and,
 * 16dp to its right, a 16sp gray file-name label, both centred vertically. Both views are public
 * fields, so the code that fills the row sets the icon and the name directly.
 */
package com.quarador.standard.phone.module.zyzk.itemview;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.util.Util;

/**
 * 自定义附件条目视图。
 */

public class AnnexItemView extends LinearLayout
{

    /**
     * Pixels in one dp, computed once, and every size below is a multiple of it. If dip2px gives
     * 2, the row is at least 80 pixels tall and the icon is 60 pixels square.
     */
    private final int dip;

    public AnnexItemView(Context context)
    {
        super(context);
        dip = Util.dip2px(getContext(), 1);
        init();
    }

    private void init()
    {
        {
            setOrientation(HORIZONTAL);
            ViewGroup.LayoutParams l = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setMinimumHeight(dip * 40);
            setLayoutParams(l);
        }
        {   //type icon
            typeImg = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip * 30, dip * 30);
            lp.gravity = Gravity.CENTER_VERTICAL;
            typeImg.setLayoutParams(lp);
            addView(typeImg);
        }
        {   //file name
            fileNameTv = new TextView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(dip * 16, 0, 0, 0);
            lp.gravity = Gravity.CENTER_VERTICAL;
            fileNameTv.setLayoutParams(lp);
            fileNameTv.setTextSize(16);
            fileNameTv.setTextColor(0xff666666);
            addView(fileNameTv);
        }
    }

    public ImageView typeImg;
    public TextView fileNameTv;
}
