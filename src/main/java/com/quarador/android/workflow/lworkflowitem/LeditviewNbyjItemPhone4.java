/*
 * Builds one opinion-list row for phones, with the same padded white inner row, 44 dip avatar
 * label, and indented divider as LeditviewNbyjItemPhone3. The two lines in the column are swapped,
 * though. The top line carries the opinion text, an optional image, 17 dip edit and delete
 * buttons, and a 50 by 15 dip image. The line below is right-aligned and holds the name, an
 * optional name image, and the date. initUI, called once from the constructors, builds everything
 * into fields inherited from LWorkFlowItemFather.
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

public class LeditviewNbyjItemPhone4 extends LWorkFlowItemFather {
    /**
     * Passes null attrs so that both ways of constructing end up in the same single initUI call.
     */
    public LeditviewNbyjItemPhone4(Context context) {
        this(context, null);
    }

    public LeditviewNbyjItemPhone4(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initUI runs after the superclass constructor, so the inherited state it reads (such as
        // colorbg) has been set up first.
        initUI(context);
    }

    private void initUI(Context context) {
        this.setOrientation(VERTICAL);
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout ll = new LinearLayout(context);
        // White is painted on the inner row only; the item itself gets no background here.
        ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
        ll.setOrientation(HORIZONTAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        // Padding of 22, 15, 15 and 10 dip (left, top, right, bottom) provides all the spacing
        // around the content.
        ll.setPadding(Util.dip2px(context, 22), Util.dip2px(context, 15), Util.dip2px(context, 15), Util.dip2px(context, 10));
        this.addView(ll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


        gwbl_qld_nbyj_name_icon = new LTextViewBg(context);
        gwbl_qld_nbyj_name_icon.setText("李");
        gwbl_qld_nbyj_name_icon.setGravity(Gravity.CENTER);
        gwbl_qld_nbyj_name_icon.setBackgroundColor(colorbg, colorbg, colorbg, colorbg, colorbg, r, 0, colorbg);
        gwbl_qld_nbyj_name_icon.setTextSize(UIManager.getInstance().FontSize18);
        gwbl_qld_nbyj_name_icon.setTextColor(Color.WHITE);
        // The avatar is a fixed 44 dip square with a 15 dip gap before the column, so its size
        // does not follow its text.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 44), Util.dip2px(context, 44));
        params.rightMargin = Util.dip2px(context, 15.0f);
        ll.addView(gwbl_qld_nbyj_name_icon, params);

        LinearLayout ll2 = new LinearLayout(context);
        ll2.setOrientation(LinearLayout.VERTICAL);
        // This MATCH_PARENT child fills the width left after the avatar.
        ll.addView(ll2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout ll3 = new LinearLayout(context);
        ll3.setOrientation(LinearLayout.HORIZONTAL);
        ll3.setGravity(Gravity.CENTER_VERTICAL);
        ll2.addView(ll3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


        // The opinion text leads the top line, at size 16. Weight 1 lets it take the leftover
        // width.
        gwbl_qld_nbyj_tv = new TextView(context);
        gwbl_qld_nbyj_tv.setTextColor(Color.parseColor("#333333"));
        gwbl_qld_nbyj_tv.setTextSize(UIManager.getInstance().FontSize16);
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param1.weight = 1f;
        ll3.addView(gwbl_qld_nbyj_tv, param1);

        gwbl_qld_nbyj_img = new ImageView(context);
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The image also has weight 1, so when visible it splits the leftover width evenly with
        // the opinion text. When GONE, the text gets all of it.
        param2.weight = 1.0f;
        gwbl_qld_nbyj_img.setVisibility(GONE);
        ll3.addView(gwbl_qld_nbyj_img, param2);

        // Shared 17 dip square size for the edit and delete buttons.
        int py = Util.dip2px(context, 17);
        gwbl_qld_nbyj_edit_btn = new Button(context);
        gwbl_qld_nbyj_edit_btn.setBackgroundResource(LResourceUtil.getDrawableId(context, "lwfloweditview_write_icon3"));
        gwbl_qld_nbyj_edit_btn.setTextSize(UIManager.getInstance().FontSize14);
        // The buttons start GONE, taking no space until they are shown.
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

        // The fixed 50 by 15 dip image comes after the buttons, at the end of the top line.
        gwbl_qld_nbyj_qr_img = new ImageView(context);
        gwbl_qld_nbyj_qr_img.setBackgroundResource(LResourceUtil.getDrawableId(context, "lwfloweditview_txm_icon"));
        gwbl_qld_nbyj_qr_img.setVisibility(GONE);
        LinearLayout.LayoutParams param5 = new LinearLayout.LayoutParams(Util.dip2px(context, 50.0f), Util.dip2px(context, 15.0f));
        ll3.addView(gwbl_qld_nbyj_qr_img, param5);

        LinearLayout ll4 = new LinearLayout(context);
        // No child of this line has weight, so RIGHT gravity leaves the spare width on the left
        // and packs the name, name image, and date against the right edge. CENTER_VERTICAL lines
        // up the text with the taller 30 dip image.
        ll4.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        ll4.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams param6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The second line sits 8 dip below the top line.
        param6.topMargin = Util.dip2px(context, 8.0f);
        ll2.addView(ll4, param6);

        // The name is smaller and lighter here than in the top line, since it is secondary to the
        // opinion text.
        gwbl_qld_nbyj_name_tv = new TextView(context);
        gwbl_qld_nbyj_name_tv.setGravity(Gravity.CENTER_VERTICAL);
        gwbl_qld_nbyj_name_tv.setTextColor(Color.parseColor("#666666"));
        gwbl_qld_nbyj_name_tv.setTextSize(UIManager.getInstance().FontSize14);
        LinearLayout.LayoutParams param7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll4.addView(gwbl_qld_nbyj_name_tv, param7);

        gwbl_qld_nbyj_name_img = new ImageView(context);
        gwbl_qld_nbyj_name_img.setVisibility(GONE);
        // The name image has a fixed height of 30 dip and a width that follows its content, with a
        // 5 dip top margin.
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(context, 30));
        params4.topMargin = Util.dip2px(context, 5);
        ll4.addView(gwbl_qld_nbyj_name_img, params4);

        // The date comes last, with a 7 dip gap, so it ends up at the far right.
        gwbl_qld_nbyj_date_tv = new TextView(context);
        gwbl_qld_nbyj_date_tv.setTextColor(Color.parseColor("#999999"));
        gwbl_qld_nbyj_date_tv.setTextSize(UIManager.getInstance().FontSize14);
        LinearLayout.LayoutParams param8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param8.leftMargin = Util.dip2px(context, 7.0f);
        ll4.addView(gwbl_qld_nbyj_date_tv, param8);

        View boundary = new View(context);
        boundary.setBackgroundColor(Color.parseColor("#ebebeb"));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(context, 1));
        // The 22 dip left margin matches the inner row's left padding, so the divider starts under
        // the avatar.
        lp.leftMargin = Util.dip2px(context, 22);
        this.addView(boundary, lp);
    }
}
