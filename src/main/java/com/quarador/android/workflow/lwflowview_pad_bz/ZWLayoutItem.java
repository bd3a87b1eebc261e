/*
 * Builds a vertical list row that fills its parent and holds one padded, semi-transparent black
 * text label at size 20. Each constructor runs the same init, which lays out the row first and
 * then registers events.
 */
package com.quarador.android.workflow.lwflowview_pad_bz;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Description:客户端统一公共代码,流程表单正文列表子项
 */
public class ZWLayoutItem extends LinearLayout {

    private Context _context = null;
    private TextView _tv = null;

    public ZWLayoutItem(Context context) {
        super(context);
        _context = context;
        init();
    }

    public ZWLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        _context = context;
        init();
    }


    public ZWLayoutItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        _context = context;
        init();
    }

    private void init() {
        initView();
        regEvent(true);
    }

    private void regEvent(boolean b) {
        //注册事件
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // AbsListView.LayoutParams are used because the row is meant to be returned as an item of
        // a list-based view.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        _tv = new TextView(_context);
        // The label spans the row's width and is only as tall as its text plus the 10-pixel
        // padding.
        LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        _tv.setPadding(10, 10, 10, 10);
        _tv.setTextColor(Color.parseColor("#88000000"));
        _tv.setTextSize(20);
        addView(_tv, pm);
        // The label stays in the layout after addView. Only this field reference is cleared, so
        // later code cannot reach the label through _tv.
        _tv = null;
    }

    public void onDestory() {
        _tv = null;
    }


}
