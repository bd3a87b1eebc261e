/*
 * Builds a scrolling form page entirely in code: a faintly tinted column holding a back icon, two
 * bold section headings, and under each heading a white rounded card of labelled rows followed by
 * a second card that hosts a CustomFjView. init() creates the whole view tree and keeps the value
 * labels and the two yes/no RadioGroups in fields, and getView() hands back the scroll container,
 * so init() has to run before getView() is used. Three small builders (row title, row value, row
 * container) and a divider builder keep each row's styling the same. Every margin, padding and
 * icon size is a multiple of the dip field.
 */
package com.quarador.standard.phone.module.zyzk.recd_invite_manuscript;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quarador.android.FormParameter;
import com.quarador.android.FrameworkManager;
import com.quarador.android.LFView;
import com.quarador.android.util.Util;
import com.quarador.standard.phone.module.zyzk.itemview.CustomFjView;

public class FormMainView extends LFView {

    /**
     * Ids for the yes and no buttons. Both RadioGroups reuse this pair, which works because a
     * RadioGroup tracks the checked id only among its own children, so getCheckedRadioButtonId on
     * either group yields one of these two values, or -1 while nothing is checked.
     */
    private final int RADIO_CHECKED_ID = 0x999;
    private final int RADIO_UNCHECKED_ID = 0x998;

    private NestedScrollView nestedScrollView;
    /**
     * Result of Util.dip2px for 1, fixed at construction and used as the size unit everywhere
     * below; for example, with dip 3 a 40 * dip icon is 120 pixels and a 20 * dip margin is 60
     * pixels.
     */
    private final int dip;

    private ImageView backImg;

    /**
     * Value labels kept as fields so their text can be set after init(); until then they show the
     * default text that buildContentTv gives them.
     */
    private TextView uploadTimeTv;
    private TextView descTv;

    /**
     * The two yes/no choices; no button in either group is checked after init(), so the user's tap
     * sets the first selection.
     */
    private RadioGroup isSMSRadioGroup;
    private RadioGroup isExamineRadioGroup;

    /**
     * Value labels of the second section's card, filled by the same builder as uploadTimeTv.
     */
    private TextView brdPeopleTv;
    private TextView phoneTv;

    public FormMainView(Context c) {
        super(c);
        // Computed once here; it is final, so every size in the view uses the same unit.
        dip = Util.dip2px(getContext(), 1);
    }

    @Override
    public View getView() {
        // Returns the scroll root created in init(); before init() runs the field is still null.
        return nestedScrollView;
    }

    @Override
    public void init() {
        nestedScrollView = new NestedScrollView(getContext());
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        nestedScrollView.setLayoutParams(p);
        // Fill viewport stretches the single child to at least the visible height, so the tinted
        // background set below covers the whole screen even when the cards are shorter than it.
        nestedScrollView.setFillViewport(true);
        // setOverScrollMode exists from API 9, hence the guard; OVER_SCROLL_NEVER removes the edge
        // glow and bounce at both ends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            nestedScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // NestedScrollView accepts only one direct child, so every heading and card below is added
        // to this one vertical column instead.
        LinearLayout vl = new LinearLayout(getContext());
        vl.setOrientation(LinearLayout.VERTICAL);
        vl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(0xFF2A77DB);
        // Alpha 10 out of 255 is about 4 percent opacity, so the accent colour gives only a faint
        // wash behind the white cards rather than a solid fill.
        shape.setAlpha(10);
        vl.setBackgroundDrawable(shape);
        nestedScrollView.addView(vl);

        //1.含有返回箭头
        {
            backImg = new ImageView(getContext());
            // Loaded at 40 by 40 dp, the same size as its LayoutParams, and inset 20 dp from the
            // top-left corner of the column.
            Drawable backDrawable = FrameworkManager.getInstance().getDrawable(getContext(), "module_zyzk_back_icon.png", 40 * dip, 40 * dip);
            LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(40 * dip, 40 * dip);
            backParams.setMargins(20 * dip, 20 * dip, 0, 0);
            backImg.setLayoutParams(backParams);
            backImg.setImageDrawable(backDrawable);
            vl.addView(backImg);
        }

        //2.约稿通知
        {
            TextView t = new TextView(getContext());
            LinearLayout.LayoutParams centerTvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            centerTvParams.setMargins(20 * dip, 24 * dip, 0, 0);
            t.setLayoutParams(centerTvParams);
            // The one-argument setTextSize is in scaled pixels, so text follows the user's font
            // scale while the margins, which use dip, do not.
            t.setTextSize(24);
            t.setTextColor(0xFF2A77DB);
            t.setTypeface(Typeface.DEFAULT_BOLD);//加粗
            t.setText("约稿通知");
            vl.addView(t);
        }

        //3.形式一
        {
            // First card: full width minus 20 dp margins on the left, top and right, with only a
            // 12 dp bottom padding so the last row stays clear of the rounded edge; its rows
            // supply their own side margins.
            LinearLayout vl2 = new LinearLayout(getContext());
            LinearLayout.LayoutParams linearLayoutParamxxx = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayoutParamxxx.setMargins(20 * dip, 20 * dip, 20 * dip, 0);
            vl2.setPadding(0, 0, 0, 12 * dip);
            vl2.setLayoutParams(linearLayoutParamxxx);
            vl2.setOrientation(LinearLayout.VERTICAL);
            vl.addView(vl2);

            //圆角矩形
            {
                GradientDrawable shape3 = new GradientDrawable();
                shape3.setColor(0xFFFFFFFF);
                // The radius is 16 raw pixels, not multiplied by dip, so the rounding looks
                // smaller on denser screens.
                shape3.setCornerRadius(16);
                vl2.setBackgroundDrawable(shape3);
                // setElevation exists from API 21; on older devices the card is drawn without a
                // shadow.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    vl2.setElevation(1f);
                }
            }

            //标题
            {
                TextView t4 = new TextView(getContext());
                LinearLayout.LayoutParams centerTvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                centerTvParams.setMargins(12 * dip, 16 * dip, 0, 0);
                // The layout gravity centres the title block in the card, and setGravity below
                // centres each line if the title wraps.
                centerTvParams.gravity = Gravity.CENTER_HORIZONTAL;
                t4.setLayoutParams(centerTvParams);
                t4.setText("测试机构关于XXX公告");
                t4.setTextSize(18);
                t4.setGravity(Gravity.CENTER);
                t4.setTypeface(Typeface.DEFAULT_BOLD);//加粗
                t4.setTextColor(0xFF333333);
                vl2.addView(t4);
            }

            {
                // Each labelled row is its own vertical container of title, value and divider, so
                // a row can be moved or removed as one unit.
                LinearLayout onceYGTZll = buildCommonVerticalLayout();
                vl2.addView(onceYGTZll);

                TextView up4 = buildContentTitleTv("上报时限");
                uploadTimeTv = buildContentTv();
                View gap4 = buildGapView();

                onceYGTZll.addView(up4);
                onceYGTZll.addView(uploadTimeTv);
                onceYGTZll.addView(gap4);
            }

            {
                // Unlike the other rows, this title, its RadioGroup and its divider are added
                // straight to the card, so they are siblings in vl2.
                TextView up4 = buildContentTitleTv("是否是手机短信");
                vl2.addView(up4);

                isSMSRadioGroup = new RadioGroup(getContext());

                // Icons are loaded separately for each group, so the two groups do not share
                // Drawable objects, but within a group both buttons use these same two.
                Drawable checkedDrawable = FrameworkManager.getInstance().getDrawable(this.getContext(), "module_xcq_checked_icon.png", 24 * dip, 24 * dip);
                Drawable unCheckedDrawable = FrameworkManager.getInstance().getDrawable(this.getContext(), "module_xcq_unchecked_icon.png", 24 * dip, 24 * dip);
                // Horizontal and indented 20 dp, so the two 80 dp buttons sit side by side under
                // the title.
                LinearLayout.LayoutParams rg4Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                rg4Params.setMargins(20 * dip, 8 * dip, 0, 0);
                isSMSRadioGroup.setLayoutParams(rg4Params);
                isSMSRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
                vl2.addView(isSMSRadioGroup);

                // Added to the card right after the group, so the divider appears below both
                // buttons.
                View gap4 = buildGapView();
                vl2.addView(gap4);

                RadioButton yesRb = new RadioButton(getContext());
                StateListDrawable compoundBgDrawable2 = new StateListDrawable();
                {
                    // setTint and applyTheme exist from API 21; below that the icons keep their
                    // own colours. The null checks skip tinting whenever getDrawable returned
                    // null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (null != checkedDrawable) {
                            checkedDrawable.setTint(0xFF2A77DB);
                            Resources.Theme theme = yesRb.getContext().getTheme();
                            checkedDrawable.applyTheme(theme);
                        }
                        if (null != unCheckedDrawable) {
                            unCheckedDrawable.setTint(0xFF2A77DB);
                            Resources.Theme theme = yesRb.getContext().getTheme();
                            unCheckedDrawable.applyTheme(theme);
                        }
                    }
                    // The minus sign negates state_checked, so the first entry matches an
                    // unchecked button and the second a checked one; the two never match together,
                    // so each state shows exactly one icon.
                    compoundBgDrawable2.addState(new int[]{-android.R.attr.state_checked}, unCheckedDrawable);
                    compoundBgDrawable2.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
                }
                LinearLayout.LayoutParams rbParams1 = new LinearLayout.LayoutParams(80 * dip, ViewGroup.LayoutParams.WRAP_CONTENT);
                yesRb.setId(RADIO_CHECKED_ID);
                yesRb.setText("是");
                yesRb.setTextSize(14);
                yesRb.setCompoundDrawablePadding(8 * dip);
                yesRb.setTextColor(0xFF666666);
                // Replaces the default radio circle with the state list, so the button swaps icons
                // as it is checked and unchecked.
                yesRb.setButtonDrawable(compoundBgDrawable2);
                yesRb.setLayoutParams(rbParams1);
                isSMSRadioGroup.addView(yesRb);

                RadioButton noRb = new RadioButton(getContext());
                StateListDrawable compoundBgDrawable3 = new StateListDrawable();
                {
                    // The no button's state list holds the same two Drawable objects as the yes
                    // button's, so a tint set in either pass shows on both buttons.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (null != checkedDrawable) {
                            checkedDrawable.setTint(0xFF2A77DB);
                            Resources.Theme theme = noRb.getContext().getTheme();
                            checkedDrawable.applyTheme(theme);
                        }
                        if (null != unCheckedDrawable) {
                            unCheckedDrawable.setTint(0xFF2A77DB);
                            Resources.Theme theme = noRb.getContext().getTheme();
                            unCheckedDrawable.applyTheme(theme);
                        }
                    }
                    compoundBgDrawable3.addState(new int[]{-android.R.attr.state_checked}, unCheckedDrawable);
                    compoundBgDrawable3.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
                }
                LinearLayout.LayoutParams chkParams2 = new LinearLayout.LayoutParams(80 * dip, ViewGroup.LayoutParams.WRAP_CONTENT);
                noRb.setId(RADIO_UNCHECKED_ID);
                noRb.setText("否");
                noRb.setTextSize(14);
                noRb.setTextColor(0xFF666666);
                noRb.setButtonDrawable(compoundBgDrawable3);
                noRb.setLayoutParams(chkParams2);
                isSMSRadioGroup.addView(noRb);
            }

            {
                // Built the same way as the first group, with its own title, icons, ids and
                // divider.
                TextView up4 = buildContentTitleTv("是否需要审核");
                vl2.addView(up4);

                isExamineRadioGroup = new RadioGroup(getContext());

                // Fresh icon objects for this group, so tinting them leaves the first group's
                // icons untouched.
                Drawable checkedDrawable = FrameworkManager.getInstance().getDrawable(this.getContext(), "module_xcq_checked_icon.png", 24 * dip, 24 * dip);
                Drawable unCheckedDrawable = FrameworkManager.getInstance().getDrawable(this.getContext(), "module_xcq_unchecked_icon.png", 24 * dip, 24 * dip);
                LinearLayout.LayoutParams rg5Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                rg5Params.setMargins(20 * dip, 8 * dip, 0, 0);
                isExamineRadioGroup.setLayoutParams(rg5Params);
                isExamineRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
                vl2.addView(isExamineRadioGroup);

                View gap4 = buildGapView();
                vl2.addView(gap4);

                RadioButton yesRb = new RadioButton(getContext());
                StateListDrawable compoundBgDrawable2 = new StateListDrawable();
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (null != checkedDrawable) {
                            checkedDrawable.setTint(0xFF2A77DB);
                            Resources.Theme theme = yesRb.getContext().getTheme();
                            checkedDrawable.applyTheme(theme);
                        }
                        if (null != unCheckedDrawable) {
                            unCheckedDrawable.setTint(0xFF2A77DB);
                            Resources.Theme theme = yesRb.getContext().getTheme();
                            unCheckedDrawable.applyTheme(theme);
                        }
                    }
                    compoundBgDrawable2.addState(new int[]{-android.R.attr.state_checked}, unCheckedDrawable);
                    compoundBgDrawable2.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
                }
                LinearLayout.LayoutParams rbParams1 = new LinearLayout.LayoutParams(80 * dip, ViewGroup.LayoutParams.WRAP_CONTENT);
                yesRb.setId(RADIO_CHECKED_ID);
                yesRb.setText("是");
                yesRb.setTextSize(14);
                yesRb.setCompoundDrawablePadding(8 * dip);
                yesRb.setTextColor(0xFF666666);
                yesRb.setButtonDrawable(compoundBgDrawable2);
                yesRb.setLayoutParams(rbParams1);
                isExamineRadioGroup.addView(yesRb);

                RadioButton noRb = new RadioButton(getContext());
                StateListDrawable compoundBgDrawable3 = new StateListDrawable();
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (null != checkedDrawable) {
                            checkedDrawable.setTint(0xFF2A77DB);
                            Resources.Theme theme = noRb.getContext().getTheme();
                            checkedDrawable.applyTheme(theme);
                        }
                        if (null != unCheckedDrawable) {
                            unCheckedDrawable.setTint(0xFF2A77DB);
                            Resources.Theme theme = noRb.getContext().getTheme();
                            unCheckedDrawable.applyTheme(theme);
                        }
                    }
                    compoundBgDrawable3.addState(new int[]{-android.R.attr.state_checked}, unCheckedDrawable);
                    compoundBgDrawable3.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
                }
                LinearLayout.LayoutParams chkParams2 = new LinearLayout.LayoutParams(80 * dip, ViewGroup.LayoutParams.WRAP_CONTENT);
                noRb.setId(RADIO_UNCHECKED_ID);
                noRb.setText("否");
                noRb.setTextSize(14);
                noRb.setTextColor(0xFF666666);
                noRb.setButtonDrawable(compoundBgDrawable3);
                noRb.setLayoutParams(chkParams2);
                isExamineRadioGroup.addView(noRb);
            }

            {
                // Last row of the card, so no divider follows it.
                LinearLayout onceYGTZll = buildCommonVerticalLayout();
                vl2.addView(onceYGTZll);

                TextView up4 = buildContentTitleTv("原文");
                descTv = buildContentTv();

                onceYGTZll.addView(up4);
                onceYGTZll.addView(descTv);

                // Replaces the default text from buildContentTv.
                descTv.setText("这是测试文本，这是测试文本，这是测试文本，这是测试文本，这是测试文本，这是测试文本。");
            }
        }

        //3.形式二
        {
            // Second card: padding of 2 * vlp2 at the sides and 3 * vlp2 at top and bottom, that
            // is 8 dp and 12 dp; with dip 3 that is 24 and 36 pixels.
            LinearLayout vl2 = new LinearLayout(getContext());
            LinearLayout.LayoutParams linearLayoutParamxxx = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutParamxxx.setMargins(20 * dip, 20 * dip, 20 * dip, 0);
            vl2.setLayoutParams(linearLayoutParamxxx);
            int vlp2 = 4 * dip;
            vl2.setPadding(vlp2 * 2, vlp2 * 3, vlp2 * 2, vlp2 * 3);
            GradientDrawable shape3 = new GradientDrawable();
            shape3.setColor(0xFFFFFFFF);
            shape3.setCornerRadius(16);
            vl2.setBackgroundDrawable(shape3);
            vl2.setOrientation(LinearLayout.VERTICAL);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                vl2.setElevation(1f);
            }
            vl.addView(vl2);


            // init() runs before getView() is read; the view is added only when getView returns
            // non-null, and then it is stretched to the card's width.
            CustomFjView customFjView = new CustomFjView(getContext());
            customFjView.init();
            View fjView = customFjView.getView();
            if (fjView != null) {
                LinearLayout.LayoutParams fjParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                vl2.addView(fjView, fjParams);
            }
        }

        //4.约稿报送
        {
            // Second section heading, styled the same as the first one.
            TextView t = new TextView(getContext());
            LinearLayout.LayoutParams centerTvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            centerTvParams.setMargins(20 * dip, 24 * dip, 0, 0);
            t.setLayoutParams(centerTvParams);
            t.setTextSize(24);
            t.setTextColor(0xFF2A77DB);
            t.setTypeface(Typeface.DEFAULT_BOLD);//加粗
            t.setText("约稿报送");
            vl.addView(t);
        }

        //5.形式一
        {
            // Same card layout as the first section, but with reporter and phone rows in place of
            // the deadline and the two yes/no groups.
            LinearLayout vl2 = new LinearLayout(getContext());
            LinearLayout.LayoutParams linearLayoutParamxxx = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutParamxxx.setMargins(20 * dip, 20 * dip, 20 * dip, 0);
            vl2.setPadding(0, 0, 0, 12 * dip);
            vl2.setLayoutParams(linearLayoutParamxxx);
            vl2.setOrientation(LinearLayout.VERTICAL);
            vl.addView(vl2);

            //圆角矩形
            {
                GradientDrawable shape3 = new GradientDrawable();
                shape3.setColor(0xFFFFFFFF);
                shape3.setCornerRadius(16);
                vl2.setBackgroundDrawable(shape3);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    vl2.setElevation(1f);
                }
            }

            //标题
            {
                TextView t4 = new TextView(getContext());
                LinearLayout.LayoutParams centerTvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                centerTvParams.setMargins(12 * dip, 16 * dip, 0, 0);
                centerTvParams.gravity = Gravity.CENTER_HORIZONTAL;
                t4.setLayoutParams(centerTvParams);
                t4.setText("测试机构关于XXX公告");
                t4.setTextSize(18);
                t4.setGravity(Gravity.CENTER);
                t4.setTypeface(Typeface.DEFAULT_BOLD);//加粗
                t4.setTextColor(0xFF333333);
                vl2.addView(t4);
            }

            {
                LinearLayout onceYGTZll = buildCommonVerticalLayout();
                vl2.addView(onceYGTZll);

                // Reporter row; the value label is kept in brdPeopleTv.
                TextView up4 = buildContentTitleTv("报送人");
                brdPeopleTv = buildContentTv();
                View gap4 = buildGapView();

                onceYGTZll.addView(up4);
                onceYGTZll.addView(brdPeopleTv);
                onceYGTZll.addView(gap4);
            }

            {
                LinearLayout onceYGTZll = buildCommonVerticalLayout();
                vl2.addView(onceYGTZll);

                // Phone row; the value label is kept in phoneTv.
                TextView up4 = buildContentTitleTv("联系电话");
                phoneTv = buildContentTv();
                View gap4 = buildGapView();

                onceYGTZll.addView(up4);
                onceYGTZll.addView(phoneTv);
                onceYGTZll.addView(gap4);
            }

            {
                LinearLayout onceYGTZll = buildCommonVerticalLayout();
                vl2.addView(onceYGTZll);

                // Last row of this card, so it has no divider under it.
                TextView up4 = buildContentTitleTv("原文");
                descTv = buildContentTv();

                onceYGTZll.addView(up4);
                onceYGTZll.addView(descTv);

                descTv.setText("这是测试文本，这是测试文本，这是测试文本，这是测试文本，这是测试文本，这是测试文本。");
            }
        }

        //5.形式二
        {
            LinearLayout vl2 = new LinearLayout(getContext());
            LinearLayout.LayoutParams linearLayoutParamxxx = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only this last card has a 20 dp bottom margin, which leaves space under it at the
            // end of the scroll.
            linearLayoutParamxxx.setMargins(20 * dip, 20 * dip, 20 * dip, 20 * dip);
            vl2.setLayoutParams(linearLayoutParamxxx);
            int vlp2 = 4 * dip;
            vl2.setPadding(vlp2 * 2, vlp2 * 3, vlp2 * 2, vlp2 * 3);
            GradientDrawable shape3 = new GradientDrawable();
            shape3.setColor(0xFFFFFFFF);
            shape3.setCornerRadius(16);
            vl2.setBackgroundDrawable(shape3);
            vl2.setOrientation(LinearLayout.VERTICAL);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                vl2.setElevation(1f);
            }
            vl.addView(vl2);


            CustomFjView customFjView = new CustomFjView(getContext());
            customFjView.init();
            View fjView = customFjView.getView();
            if (fjView != null) {
                LinearLayout.LayoutParams fjParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                vl2.addView(fjView, fjParams);
            }
        }
    }

    /**
     * Row heading: bold, 15 sp, dark grey, 12 dp in from the card and 12 dp below the row above.
     * The caller adds it to a parent.
     */
    private TextView buildContentTitleTv(String content) {
        {
            TextView up4 = new TextView(getContext());
            LinearLayout.LayoutParams jjcdLlParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            jjcdLlParams.setMargins(12 * dip, 12 * dip, 0, 0);
            up4.setTypeface(Typeface.DEFAULT_BOLD);//加粗
            up4.setLayoutParams(jjcdLlParams);
            up4.setTextColor(0xFF333333);
            up4.setTextSize(15);
            up4.setText(content);
            return up4;
        }
    }

    /**
     * Row value: 14 sp, lighter grey, 8 dp below its heading, with default text until the caller
     * sets its own.
     */
    private TextView buildContentTv() {
        {
            TextView csC = new TextView(getContext());
            LinearLayout.LayoutParams jjcdTcParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            jjcdTcParams.setMargins(12 * dip, 8 * dip, 0, 0);
            csC.setLayoutParams(jjcdTcParams);
            csC.setTextColor(0xFF666666);
            csC.setTextSize(14);
            csC.setText("lorem");
            return csC;
        }
    }

    /**
     * Full-width, wrap-height vertical row container; its LayoutParams are the LinearLayout kind,
     * which fits its use as a child of the LinearLayout cards.
     */
    private LinearLayout buildCommonVerticalLayout() {
        {
            LinearLayout jjcdLl = new LinearLayout(getContext());
            LinearLayout.LayoutParams firstLeftLlParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            jjcdLl.setLayoutParams(firstLeftLlParams1);
            jjcdLl.setOrientation(LinearLayout.VERTICAL);
            return jjcdLl;
        }
    }

    private View buildGapView() {
        View gap1 = new View(getContext());
        // Height dip / 2 uses integer division, so dip 4 gives a 2-pixel line and dip 3 gives 1
        // pixel.
        LinearLayout.LayoutParams gapParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip / 2);
        // Inset 12 dp from both card edges and 8 dp below the content above it.
        gapParams1.setMargins(12 * dip, 8 * dip, 12 * dip, 0);
        gap1.setLayoutParams(gapParams1);
        gap1.setBackgroundColor(0xFFE9E9E9);
        return gap1;
    }

    /**
     * Returns null, so this view passes no form parameters on.
     */
    @Override
    public FormParameter getFormParameter() {
        return null;
    }

    /**
     * Empty: all content is set once in init(), and nothing here reloads it.
     */
    @Override
    public void refresh() {

    }

    /**
     * Empty as well, so timed refreshes change nothing on this page.
     */
    @Override
    public void refreshByTime() {

    }
}
