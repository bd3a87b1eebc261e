/*
 * Builds a white vertical workflow item in code from three stacked rows, and stores its text,
 * image and button views in fields for other code to fill. The first row holds a red size-18 text,
 * a hidden image and a right-aligned strip with hidden edit and delete buttons and a hidden image.
 * The second row right-aligns a hidden image, a name text that takes the spare width, and another
 * hidden image. The third row holds a hidden date text. Both constructors end in initUI, so the
 * whole tree exists once the view is constructed, and most children stay GONE until a caller
 * changes their visibility.
 */
package com.quarador.standard.phone.module.zyzk.itemview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.UIManager;
import com.quarador.android.util.LResourceUtil;
import com.quarador.android.util.Util;
import com.quarador.android.workflow.lworkflowitem.LWorkFlowItemFather;

public class LeditviewNbyjItemPhone5 extends LWorkFlowItemFather {

    /**
     * Passes a null attribute set to the two-argument constructor, so code-only construction still
     * runs initUI exactly once.
     */
    public LeditviewNbyjItemPhone5(Context context) {
        this(context, null);
    }

    public LeditviewNbyjItemPhone5(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initUI runs after super, so the layout calls it makes act on a fully built LinearLayout.
        // A second call would append a duplicate set of rows, because addView only appends.
        initUI(context);
    }

    /**
     * Adds three rows to this view in order (leftlayout, toplayout, bottomlayout), and that order
     * fixes their top-to-bottom position. Inside each row, children appear in the order they are
     * added, and each field is assigned as its view is created.
     */
    private void initUI(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#FFFFFF"));

        // leftlayout wraps a single vertical child, leftlayoutImg, which stacks the text, the
        // image and the button strip one above another.
        LinearLayout leftlayout = new LinearLayout(context);
        leftlayout.setOrientation(LinearLayout.VERTICAL);
        this.addView(leftlayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout leftlayoutImg = new LinearLayout(context);
        leftlayoutImg.setOrientation(LinearLayout.VERTICAL);
        leftlayout.addView(leftlayoutImg, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        gwbl_qld_nbyj_tv = new TextView(context);
        gwbl_qld_nbyj_tv.setTextColor(Color.parseColor("#B41B15"));
        gwbl_qld_nbyj_tv.setTextSize(UIManager.getInstance().FontSize18);
        LinearLayout.LayoutParams gwbllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every dp value here goes through Util.dip2px before it reaches LayoutParams, which take
        // pixels; a raw 5 would mean 5 physical pixels on any screen.
        gwbllp.topMargin = Util.dip2px(context, 5);
        leftlayoutImg.addView(gwbl_qld_nbyj_tv, gwbllp);

        gwbl_qld_nbyj_img = new ImageView(context);
        LinearLayout.LayoutParams gwblimglpimg = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gwblimglpimg.leftMargin = Util.dip2px(context, 12);
        gwblimglpimg.topMargin = Util.dip2px(context, 5);
        // While GONE the image takes no space, so the button strip sits directly below the text
        // until the image is made visible.
        gwbl_qld_nbyj_img.setVisibility(View.GONE);
        leftlayoutImg.addView(gwbl_qld_nbyj_img, gwblimglpimg);

        LinearLayout button_layout = new LinearLayout(context);
        button_layout.setOrientation(LinearLayout.HORIZONTAL);
        // RIGHT gravity packs the edit button, the delete button and the image against the right
        // edge of the full-width strip, in that left-to-right order.
        button_layout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams btnlpbtnlayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnlpbtnlayout.leftMargin = Util.dip2px(context, 10);
        leftlayoutImg.addView(button_layout, btnlpbtnlayout);

        //添加按钮组
        int btnwh = 30;
        // The edit and delete buttons share this square size, 30 dp on each side once converted to
        // pixels.
        btnwh = Util.dip2px(context, btnwh);
        //编辑
        gwbl_qld_nbyj_edit_btn = new Button(context);
        gwbl_qld_nbyj_edit_btn.setBackgroundResource(LResourceUtil.getDrawableId(context, "lwfloweditview_update_normal"));
        gwbl_qld_nbyj_edit_btn.setTextSize(UIManager.getInstance().FontSize14);
        gwbl_qld_nbyj_edit_btn.setVisibility(View.GONE);
        LinearLayout.LayoutParams btnlpedit = new LinearLayout.LayoutParams(btnwh, btnwh);
        // Each button keeps 5 dp to its right, so when both are shown they sit 5 dp apart, with 5
        // dp more before the image.
        btnlpedit.rightMargin = Util.dip2px(context, 5f);
        button_layout.addView(gwbl_qld_nbyj_edit_btn, btnlpedit);
        //删除
        gwbl_qld_nbyj_delete_btn = new Button(context);
        gwbl_qld_nbyj_delete_btn.setBackgroundResource(LResourceUtil.getDrawableId(context, "ltabview_tab_close"));
        gwbl_qld_nbyj_delete_btn.setTextSize(UIManager.getInstance().FontSize14);
        gwbl_qld_nbyj_delete_btn.setVisibility(View.GONE);
        LinearLayout.LayoutParams btnlpdel = new LinearLayout.LayoutParams(btnwh, btnwh);
        btnlpdel.rightMargin = Util.dip2px(context, 5f);
        button_layout.addView(gwbl_qld_nbyj_delete_btn, btnlpdel);
        //二维码
        gwbl_qld_nbyj_qr_img = new ImageView(context);
        gwbl_qld_nbyj_qr_img.setScaleType(ImageView.ScaleType.FIT_XY);
        gwbl_qld_nbyj_qr_img.setVisibility(View.GONE);
        // This image is a fixed box of 100 by 36 dp, and FIT_XY stretches any drawable to fill it,
        // ignoring aspect ratio.
        LinearLayout.LayoutParams btnlpdimgqr = new LinearLayout.LayoutParams(Util.dip2px(context, 100), Util.dip2px(context, 36));
        btnlpdimgqr.leftMargin = Util.dip2px(context, 5);
        btnlpdimgqr.rightMargin = Util.dip2px(context, 5);
        button_layout.addView(gwbl_qld_nbyj_qr_img, btnlpdimgqr);

        LinearLayout toplayout = new LinearLayout(context);
        toplayout.setOrientation(LinearLayout.HORIZONTAL);
        toplayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // padding_top supplies only the bottom padding of toplayout and bottomlayout, leaving 5 dp
        // under each row's content.
        int padding_top = Util.dip2px(context, 5f);
        toplayout.setPadding(0, 0, 0, padding_top);
        LinearLayout.LayoutParams toplp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Margins of 5 dp on the left, top and right inset the row from the item edges; the bottom
        // margin is 0 because the bottom padding already spaces it.
        toplp.setMargins(Util.dip2px(context, 5f), Util.dip2px(context, 5f), Util.dip2px(context, 5f), 0);
        this.addView(toplayout, toplp);

        gwbl_qld_nbyj_name_img = new ImageView(context);
        gwbl_qld_nbyj_name_img.setVisibility(View.GONE);
        toplayout.addView(gwbl_qld_nbyj_name_img, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        gwbl_qld_nbyj_name_tv = new TextView(context);
        gwbl_qld_nbyj_name_tv.setTextColor(Color.parseColor("#333333"));
        gwbl_qld_nbyj_name_tv.setTextSize(UIManager.getInstance().FontSize18);
        gwbl_qld_nbyj_name_tv.setGravity(Gravity.RIGHT);
        LinearLayout.LayoutParams tvlpname = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 gives the name text all the width left after the name image and the 100 dp
        // image. Gravity.RIGHT then pushes the text against that image, so the row reads
        // right-aligned even though the text view spans the middle.
        tvlpname.weight = 1;
        toplayout.addView(gwbl_qld_nbyj_name_tv, tvlpname);

        /** 二维码（字段重新赋值，此后指向 toplayout 中的图片） */
        gwbl_qld_nbyj_qr_img = new ImageView(context);
        gwbl_qld_nbyj_qr_img.setScaleType(ImageView.ScaleType.FIT_XY);
        gwbl_qld_nbyj_qr_img.setVisibility(View.GONE);
        LinearLayout.LayoutParams lplinqr = new LinearLayout.LayoutParams(Util.dip2px(context, 100), Util.dip2px(context, 36));
        // With only a 6 dp left margin, this image sits against the row's right edge, inset by the
        // row's 5 dp margin.
        lplinqr.leftMargin = Util.dip2px(context, 6);
        toplayout.addView(gwbl_qld_nbyj_qr_img, lplinqr);

        LinearLayout bottomlayout = new LinearLayout(context);
        bottomlayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomlayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        bottomlayout.setPadding(0, 0, 0, padding_top);
        LinearLayout.LayoutParams bottomlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomlp.setMargins(Util.dip2px(context, 5f), Util.dip2px(context, 5f), Util.dip2px(context, 5f), 0);
        this.addView(bottomlayout, bottomlp);

        gwbl_qld_nbyj_date_tv = new TextView(context);
        gwbl_qld_nbyj_date_tv.setTextColor(Color.parseColor("#333333"));
        gwbl_qld_nbyj_date_tv.setTextSize(UIManager.getInstance().FontSize18);
        // The date text starts GONE, so until it is shown the third row adds only its 5 dp top
        // margin and 5 dp bottom padding.
        gwbl_qld_nbyj_date_tv.setVisibility(View.GONE);
        LinearLayout.LayoutParams lplinbottom = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lplinbottom.leftMargin = Util.dip2px(context, 6);
        lplinbottom.rightMargin = Util.dip2px(context, 6);
        bottomlayout.addView(gwbl_qld_nbyj_date_tv, lplinbottom);

    }
}
