/*
 * Builds a title bar from a FormTitleView, stretched to the parent's width with a blue background
 * and a white, vertically centered title. A white text view sits at the right edge, vertically
 * centered, inside that title view's right-hand area, and setTitle forwards text to the inner
 * title view.
 */
package com.quarador.android.workflow.selectperson;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.FormTitleView;

public class SelectPersonTitleView extends RelativeLayout {
    public TextView otherBtn;
    public FormTitleView mTitleView;

    public SelectPersonTitleView(Context context) {
        super(context);
        initUI(context);
    }

    public void setTitle(String title) {
        if (null != mTitleView)
            mTitleView.setTitle(title);
    }

    private void initUI(Context context) {
        mTitleView = new FormTitleView(context);
        mTitleView.setBackgroundColor(Color.parseColor("#2296e7"));
        mTitleView.setTitleSize(UIManager.getInstance().FontSize18);
        mTitleView.setTitleGravity(Gravity.CENTER_VERTICAL);
        mTitleView.setTitleColor(Color.parseColor("#FFFFFF"));
        addView(mTitleView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Util.dip2px(context, 30), Util.dip2px(context, 30));
        otherBtn = new TextView(context);
        otherBtn.setText("");
        otherBtn.setTextColor(Color.WHITE);
        otherBtn.setTextSize(UIManager.getInstance().FontSize14);
        otherBtn.setMinWidth(Util.dip2px(context, 31));
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // otherBtn starts with empty text and a minimum width of 31dp. It is added to the title
        // view's right body rather than to this layout, so its align-right and center rules are
        // relative to that body.
        mTitleView.getRigthBody().addView(otherBtn, params);
    }
}
