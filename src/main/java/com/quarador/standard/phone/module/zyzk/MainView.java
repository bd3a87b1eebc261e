/*
 * Builds a screen with a blue title bar and four stacked text rows. Tapping a row opens another
 * form one level above this one, and the back icon closes this form. init creates the views and
 * keeps the rows in fields, and refresh attaches the click listener afterwards, so taps do nothing
 * until refresh has run. onClick maps the tapped view to a new form and passes it to
 * FrameworkManager.showForm.
 */
package com.quarador.standard.phone.module.zyzk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.FormParameter;
import com.quarador.android.FrameworkManager;
import com.quarador.android.LFView;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.standard.phone.module.zyzk.notification.NotificationMain;

/**
 * 智库入口：列出智库公告、上报约稿、约稿审核、收到约稿，点击打开对应页面
 */
public class MainView extends LFView implements View.OnClickListener {

    private LinearLayout rootLayout;
    private ImageView backImg;
    private TextView notificationTv, uploadTv, examineTv, recdTv;

    /**
     * One dp in pixels, worked out when the object is created; every size below is a multiple of
     * it.
     */
    private final int dip = Util.dip2px(getContext(), 1);

    public MainView(Context context) {
        super(context);
    }

    @Override
    public void init() {
        rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));

        //标题栏
        RelativeLayout titleLayout = new RelativeLayout(getContext());
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleLayout.setBackgroundColor(0xFF2296E7);
        // The title bar spans the width and is 40 dp high.
        rootLayout.addView(titleLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip * 40));

        backImg = new ImageView(getContext());
        // Loads the back icon by file name at 18 by 18 dp, the same size as its layout box.
        Drawable backImgDrawable = FrameworkManager.getInstance().getDrawable(getContext(), "module_common_back_icon.png", dip * 18, dip * 18);
        RelativeLayout.LayoutParams backImgParams = new RelativeLayout.LayoutParams(dip * 18, dip * 18);
        // Pinned to the start edge, centred vertically and set 12 dp in from the edge.
        backImgParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        backImgParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backImgParams.setMargins(dip * 12, 0, 0, 0);
        backImg.setImageDrawable(backImgDrawable);
        titleLayout.addView(backImg, backImgParams);

        TextView titleTxt = new TextView(getContext());
        RelativeLayout.LayoutParams titleTxtParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centred in the whole bar, regardless of the back icon.
        titleTxtParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // setTextSize with a bare number uses sp, so the title is 16 sp.
        titleTxt.setTextSize(16);
        titleTxt.setTextColor(Color.WHITE);
        titleTxt.setText("智库");
        titleLayout.addView(titleTxt, titleTxtParams);

        //各功能入口
        notificationTv = addItem("智库公告");
        // Rows appear on screen below the title in the order they are added.
        uploadTv = addItem("上报约稿");
        examineTv = addItem("约稿审核");
        recdTv = addItem("收到约稿");
    }

    private TextView addItem(String text) {
        TextView itemTv = new TextView(getContext());
        itemTv.setText(text);
        itemTv.setTextSize(UIManager.getInstance().FontSize16);
        itemTv.setTextColor(Color.parseColor("#333333"));
        itemTv.setBackgroundColor(Color.WHITE);
        itemTv.setGravity(Gravity.CENTER_VERTICAL);
        itemTv.setPadding(dip * 12, 0, dip * 12, 0);
        // Each row is 48 dp high with a 1 dp top margin, so the light grey root background shows
        // as a thin line between the white rows.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip * 48);
        itemParams.topMargin = dip;
        rootLayout.addView(itemTv, itemParams);
        return itemTv;
    }

    @Override
    public void refresh() {
        // Listeners are set here rather than in init, so they work only once refresh has run;
        // calling it again just sets the same listener again.
        backImg.setOnClickListener(this);
        notificationTv.setOnClickListener(this);
        uploadTv.setOnClickListener(this);
        examineTv.setOnClickListener(this);
        recdTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        LFView form = null;
        // Returns at once, so no form is opened.
        if (v == backImg) {
            closeForm();
            return;
        } else if (v == notificationTv) {
            form = new NotificationMain(getContext());
        } else if (v == uploadTv) {
            // Fully qualified because these classes share the simple name MainView with this one.
            form = new com.quarador.standard.phone.module.zyzk.upload_invite_manuscript.MainView(getContext());
        } else if (v == examineTv) {
            form = new com.quarador.standard.phone.module.zyzk.examine_invite_manuscript.MainView(getContext());
        } else if (v == recdTv) {
            form = new com.quarador.standard.phone.module.zyzk.recd_invite_manuscript.MainView(getContext());
        }
        if (form != null) {
            // The new form is shown one level above this form, so from level 2 it opens at level
            // 3.
            FrameworkManager.getInstance().showForm(getContext(), form, getFormLevel() + 1);
        }
    }

    @Override
    public View getView() {
        // Returns the root built by init, so it is null if init has not run.
        return rootLayout;
    }

    /**
     * Left empty, so timed refreshes change nothing on this screen.
     */
    @Override
    public void refreshByTime() {
    }

    @Override
    public FormParameter getFormParameter() {
        return null;
    }
}
