/*
 * Builds one white row of an opinion list in code, for phone screens. The row has a 45 dip square
 * avatar label on the left and a column to its right. The column holds a header line (name, date,
 * and hidden edit and delete buttons) and a body line (opinion text, a hidden image, and a
 * right-hand stack of two hidden images). A light gray 1 dip divider sits below everything. All
 * widgets are built once by initUI from the constructors and stored in fields inherited from
 * LWorkFlowItemFather rather than in locals, so they stay reachable after construction for filling
 * in text and toggling visibility.
 */
package com.quarador.android.workflow.lworkflowitem;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.UIManager;
import com.quarador.android.util.LResourceUtil;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LTextViewBg;

public class LeditviewNbyjItemPhone2 extends LWorkFlowItemFather {
    /**
     * Constructor for creating the row from code; passing null attrs funnels both constructors
     * through the same path, so initUI runs exactly once per instance.
     */
    public LeditviewNbyjItemPhone2(Context context) {
        this(context, null);
    }

    public LeditviewNbyjItemPhone2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initUI runs only after super(...) returns, so anything the superclass sets up during its
        // construction (including the inherited colorbg and r read below) is already in place when
        // the widgets are built.
        initUI(context);
    }

    private void initUI(Context context) {
        LinearLayout.LayoutParams params;
        LinearLayout.LayoutParams param1;
        LinearLayout.LayoutParams param2;
        LinearLayout.LayoutParams param3;
        LinearLayout.LayoutParams param4;
        LinearLayout.LayoutParams param5;
        LinearLayout.LayoutParams param6;

        // Vertical orientation stacks the content row above the divider view that is added last.
        this.setOrientation(VERTICAL);
        this.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // The item's own params add 10 dip above and below it; they only take effect if the parent
        // keeps these params when it adds this view.
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = Util.dip2px(context, 10.0f);
        params.bottomMargin = Util.dip2px(context, 10.0f);
        this.setLayoutParams(params);

        // Outer horizontal row: the avatar label first, then the column that fills the remaining
        // width.
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(HORIZONTAL);
        this.addView(ll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The avatar is an LTextViewBg showing a fixed one-character text; its eight-argument
        // background call is fed the inherited colorbg and r values and a literal 0.
        gwbl_qld_nbyj_name_icon = new LTextViewBg(context);
        gwbl_qld_nbyj_name_icon.setGravity(Gravity.CENTER);
        gwbl_qld_nbyj_name_icon.setText("李");
        gwbl_qld_nbyj_name_icon.setBackgroundColor(colorbg, colorbg, colorbg, colorbg, colorbg, r, 0, colorbg);
        gwbl_qld_nbyj_name_icon.setTextSize(15);
        gwbl_qld_nbyj_name_icon.setTextColor(Color.WHITE);
        // The avatar is a fixed 45 by 45 dip square with 5 dip top and left margins, so its size
        // does not depend on its text.
        param1 = new LinearLayout.LayoutParams(Util.dip2px(context, 45.0f), Util.dip2px(context, 45.0f));
        param1.topMargin = Util.dip2px(context, 5.0f);
        param1.leftMargin = Util.dip2px(context, 5.0f);
        ll.addView(gwbl_qld_nbyj_name_icon, param1);

        // A MATCH_PARENT width on the last child of the row makes this column take whatever width
        // is left after the avatar and its 10 dip left gap.
        LinearLayout ll2 = new LinearLayout(context);
        ll2.setOrientation(LinearLayout.VERTICAL);
        param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param2.leftMargin = Util.dip2px(context, 10.0f);
        ll.addView(ll2, param2);

        LinearLayout ll3 = new LinearLayout(context);
        ll3.setOrientation(LinearLayout.HORIZONTAL);
        ll3.setGravity(Gravity.CENTER_VERTICAL);
        ll2.addView(ll3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The name has weight 1 with a WRAP_CONTENT width, so it absorbs the leftover width of the
        // header line and pushes the date and buttons to the right end. Its 30 dip minimum height
        // matches the 30 dip buttons, so the header keeps the same height whether the buttons are
        // shown or GONE.
        gwbl_qld_nbyj_name_tv = new TextView(context);
        gwbl_qld_nbyj_name_tv.setGravity(Gravity.CENTER_VERTICAL);
        gwbl_qld_nbyj_name_tv.setTextColor(Color.parseColor("#333333"));
        gwbl_qld_nbyj_name_tv.setTextSize(UIManager.getInstance().FontSize15);
        gwbl_qld_nbyj_name_tv.setMinHeight(Util.dip2px(context, 30.0f));
        param3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param3.weight = 1.0f;
        ll3.addView(gwbl_qld_nbyj_name_tv, param3);

        gwbl_qld_nbyj_date_tv = new TextView(context);
        gwbl_qld_nbyj_date_tv.setTextColor(Color.parseColor("#333333"));
        gwbl_qld_nbyj_date_tv.setTextSize(UIManager.getInstance().FontSize15);
        param4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param4.leftMargin = Util.dip2px(context, 5.0f);
        param4.rightMargin = Util.dip2px(context, 5.0f);
        ll3.addView(gwbl_qld_nbyj_date_tv, param4);

        // Shared 30 dip square size for both the edit and delete buttons.
        int py = Util.dip2px(context, 30);

        gwbl_qld_nbyj_edit_btn = new Button(context);
        // The drawable is resolved by its name string at runtime through LResourceUtil, so
        // renaming the resource is not caught at compile time.
        gwbl_qld_nbyj_edit_btn.setBackgroundResource(LResourceUtil.getDrawableId(context, "lwfloweditview_write_icon4"));
        gwbl_qld_nbyj_edit_btn.setTextSize(UIManager.getInstance().FontSize14);
        // GONE rather than INVISIBLE, so a hidden button takes no space and the name stretches
        // into its slot.
        gwbl_qld_nbyj_edit_btn.setVisibility(GONE);
        param5 = new LinearLayout.LayoutParams(py, py);
        param5.rightMargin = Util.dip2px(context, 5.0f);
        ll3.addView(gwbl_qld_nbyj_edit_btn, param5);

        gwbl_qld_nbyj_delete_btn = new Button(context);
        gwbl_qld_nbyj_delete_btn.setBackgroundResource(LResourceUtil.getDrawableId(context, "lwfloweditview_delete_normal2"));
        gwbl_qld_nbyj_delete_btn.setTextSize(UIManager.getInstance().FontSize14);
        gwbl_qld_nbyj_delete_btn.setVisibility(GONE);
        param6 = new LinearLayout.LayoutParams(py, py);
        param6.rightMargin = Util.dip2px(context, 5.0f);
        ll3.addView(gwbl_qld_nbyj_delete_btn, param6);

        // Body line, placed 5 dip below the header.
        LinearLayout ll4 = new LinearLayout(context);
        ll4.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams param7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param7.topMargin = Util.dip2px(context, 5.0f);
        ll2.addView(ll4, param7);

        // The opinion text has weight 1, so it takes the width left over after the image and the
        // right-hand image stack.
        gwbl_qld_nbyj_tv = new TextView(context);
        gwbl_qld_nbyj_tv.setTextColor(Color.parseColor("#5C5C5C"));
        gwbl_qld_nbyj_tv.setTextSize(UIManager.getInstance().FontSize15);
        LinearLayout.LayoutParams param8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param8.weight = 1.0f;
        ll4.addView(gwbl_qld_nbyj_tv, param8);

        gwbl_qld_nbyj_img = new ImageView(context);
        LinearLayout.LayoutParams param9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        gwbl_qld_nbyj_img.setVisibility(GONE);
        ll4.addView(gwbl_qld_nbyj_img, param9);

        // A vertical stack of right-aligned children: the 50 by 15 dip image sits above the 60 by
        // 15 dip image, which has a 5 dip gap above it. The stack has 5 dip gaps on both sides.
        LinearLayout ll5 = new LinearLayout(context);
        ll5.setGravity(Gravity.RIGHT);
        ll5.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams param10 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param10.leftMargin = Util.dip2px(context, 5.0f);
        param10.rightMargin = Util.dip2px(context, 5.0f);
        ll4.addView(ll5, param10);

        gwbl_qld_nbyj_qr_img = new ImageView(context);
        gwbl_qld_nbyj_qr_img.setBackgroundResource(LResourceUtil.getDrawableId(context, "lwfloweditview_txm_icon"));
        gwbl_qld_nbyj_qr_img.setVisibility(GONE);
        LinearLayout.LayoutParams param11 = new LinearLayout.LayoutParams(Util.dip2px(context, 50.0f), Util.dip2px(context, 15.0f));
        ll5.addView(gwbl_qld_nbyj_qr_img, param11);

        gwbl_qld_nbyj_name_img = new ImageView(context);
        gwbl_qld_nbyj_name_img.setVisibility(GONE);
        LinearLayout.LayoutParams param12 = new LinearLayout.LayoutParams(Util.dip2px(context, 60.0f), Util.dip2px(context, 15.0f));
        param12.topMargin = Util.dip2px(context, 5.0f);
        ll5.addView(gwbl_qld_nbyj_name_img, param12);


        // The 1 dip divider has a 10 dip margin on every side, so it is inset from both edges and
        // spaced away from the content above.
        View boundary = new View(context);
        boundary.setBackgroundColor(Color.parseColor("#F0F0F0"));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(context, 1));
        int margin = Util.dip2px(context, 10);
        lp.setMargins(margin, margin, margin, margin);
        this.addView(boundary, lp);
    }
}
