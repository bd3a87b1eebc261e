/*
 * Builds one opinion-list row for phones. A white inner row is padded 22 dip on the left, 15 dip
 * on the top and right, and 10 dip on the bottom, and holds a 44 dip avatar label and a column.
 * The column's header line holds the name, an optional name image, the date, and 17 dip edit and
 * delete buttons. Its body line holds the opinion text, an optional image, and a 50 by 15 dip
 * image. A 1 dip divider, indented to line up with the padding, sits under the row. Everything is
 * built once by initUI from the constructors into fields inherited from LWorkFlowItemFather.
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

public class LeditviewNbyjItemPhone3 extends LWorkFlowItemFather {
    /**
     * Delegating with null attrs means both constructors reach initUI through the two-argument
     * constructor, so the widgets are built once.
     */
    public LeditviewNbyjItemPhone3(Context context) {
        this(context, null);
    }

    public LeditviewNbyjItemPhone3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {
        this.setOrientation(VERTICAL);
        // No margins on the item itself; spacing comes from the inner row's padding instead.
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout ll = new LinearLayout(context);
        // The white background is set on the inner row, not on this item, so the 22 dip strip left
        // of the divider is not painted white here.
        ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
        ll.setOrientation(HORIZONTAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        // This padding, not child margins, creates the space around the content.
        ll.setPadding(Util.dip2px(context, 22), Util.dip2px(context, 15), Util.dip2px(context, 15), Util.dip2px(context, 10));
        this.addView(ll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        gwbl_qld_nbyj_name_icon = new LTextViewBg(context);
        gwbl_qld_nbyj_name_icon.setText("李");
        gwbl_qld_nbyj_name_icon.setGravity(Gravity.CENTER);
        gwbl_qld_nbyj_name_icon.setBackgroundColor(colorbg, colorbg, colorbg, colorbg, colorbg, r, 0, colorbg);
        gwbl_qld_nbyj_name_icon.setTextSize(UIManager.getInstance().FontSize18);
        gwbl_qld_nbyj_name_icon.setTextColor(Color.WHITE);
        // A fixed 44 dip square keeps the avatar the same size whatever its text, with 15 dip
        // between it and the column.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 44), Util.dip2px(context, 44));
        params.rightMargin = Util.dip2px(context, 15.0f);
        ll.addView(gwbl_qld_nbyj_name_icon, params);

        LinearLayout ll2 = new LinearLayout(context);
        ll2.setOrientation(LinearLayout.VERTICAL);
        // As the last MATCH_PARENT child of the row, the column fills the width left after the
        // avatar and its margin.
        ll.addView(ll2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout ll3 = new LinearLayout(context);
        ll3.setOrientation(LinearLayout.HORIZONTAL);
        ll3.setGravity(Gravity.CENTER_VERTICAL);
        ll2.addView(ll3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // With weight 1, the name takes the header's leftover width, pushing the date and buttons
        // to the right.
        gwbl_qld_nbyj_name_tv = new TextView(context);
        gwbl_qld_nbyj_name_tv.setGravity(Gravity.CENTER_VERTICAL);
        gwbl_qld_nbyj_name_tv.setTextColor(Color.parseColor("#333333"));
        gwbl_qld_nbyj_name_tv.setTextSize(UIManager.getInstance().FontSize18);
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param1.weight = 1.0f;
        ll3.addView(gwbl_qld_nbyj_name_tv, param1);

        // The name image also has weight 1, so when it is visible the leftover width is split
        // evenly with the name text. For example, 200 px of leftover width gives each of them 100
        // px on top of their own width. While it is GONE, the name gets all of the leftover width.
        gwbl_qld_nbyj_name_img = new ImageView(context);
        gwbl_qld_nbyj_name_img.setVisibility(GONE);
        LinearLayout.LayoutParams pp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(context, 30));
        pp1.topMargin = Util.dip2px(context, 5.0f);
        pp1.weight = 1.0f;
        ll3.addView(gwbl_qld_nbyj_name_img, pp1);

        // The date is smaller and lighter than the name, with a 7 dip gap before it.
        gwbl_qld_nbyj_date_tv = new TextView(context);
        gwbl_qld_nbyj_date_tv.setTextColor(Color.parseColor("#999999"));
        gwbl_qld_nbyj_date_tv.setTextSize(UIManager.getInstance().FontSize14);
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param2.leftMargin = Util.dip2px(context, 7.0f);
        ll3.addView(gwbl_qld_nbyj_date_tv, param2);

        // Shared 17 dip square size for the edit and delete buttons.
        int py = Util.dip2px(context, 17);

        gwbl_qld_nbyj_edit_btn = new Button(context);
        gwbl_qld_nbyj_edit_btn.setBackgroundResource(LResourceUtil.getDrawableId(context, "lwfloweditview_write_icon3"));
        gwbl_qld_nbyj_edit_btn.setTextSize(UIManager.getInstance().FontSize14);
        // The edit and delete buttons start GONE, so they take no header space until they are made
        // visible.
        gwbl_qld_nbyj_edit_btn.setVisibility(GONE);
        LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(py, py);
        param3.leftMargin = Util.dip2px(context, 7.0f);
        ll3.addView(gwbl_qld_nbyj_edit_btn, param3);

        gwbl_qld_nbyj_delete_btn = new Button(context);
        gwbl_qld_nbyj_delete_btn.setBackgroundResource(LResourceUtil.getDrawableId(context, "lwfloweditview_delete_normal3"));
        gwbl_qld_nbyj_delete_btn.setTextSize(UIManager.getInstance().FontSize14);
        gwbl_qld_nbyj_delete_btn.setVisibility(GONE);
        LinearLayout.LayoutParams param4 = new LinearLayout.LayoutParams(py, py);
        param4.leftMargin = Util.dip2px(context, 7.0f);
        ll3.addView(gwbl_qld_nbyj_delete_btn, param4);

        // Body line, placed 8 dip below the header.
        LinearLayout ll4 = new LinearLayout(context);
        ll4.setGravity(Gravity.RIGHT);
        ll4.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams param5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param5.topMargin = Util.dip2px(context, 8.0f);
        ll2.addView(ll4, param5);

        // The opinion text has weight 1 and is lighter than the name.
        gwbl_qld_nbyj_tv = new TextView(context);
        gwbl_qld_nbyj_tv.setTextColor(Color.parseColor("#666666"));
        gwbl_qld_nbyj_tv.setTextSize(UIManager.getInstance().FontSize15);
        LinearLayout.LayoutParams param8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param8.weight = 1.0f;
        ll4.addView(gwbl_qld_nbyj_tv, param8);

        gwbl_qld_nbyj_img = new ImageView(context);
        LinearLayout.LayoutParams param9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The body image also has weight 1, so when visible it shares the leftover width evenly
        // with the opinion text.
        param9.weight = 1.0f;
        gwbl_qld_nbyj_img.setVisibility(GONE);
        ll4.addView(gwbl_qld_nbyj_img, param9);

        // The 50 by 15 dip image has no weight, so it keeps its fixed size at the end of the body
        // line.
        gwbl_qld_nbyj_qr_img = new ImageView(context);
        gwbl_qld_nbyj_qr_img.setBackgroundResource(LResourceUtil.getDrawableId(context, "lwfloweditview_txm_icon"));
        gwbl_qld_nbyj_qr_img.setVisibility(GONE);
        LinearLayout.LayoutParams param10 = new LinearLayout.LayoutParams(Util.dip2px(context, 50.0f), Util.dip2px(context, 15.0f));
        ll4.addView(gwbl_qld_nbyj_qr_img, param10);

        // The divider's 22 dip left margin equals the inner row's left padding, so the line starts
        // directly below the avatar's left edge.
        View boundary = new View(context);
        boundary.setBackgroundColor(Color.parseColor("#ebebeb"));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(context, 1));
        lp.leftMargin = Util.dip2px(context, 22);
        this.addView(boundary, lp);
    }
}
