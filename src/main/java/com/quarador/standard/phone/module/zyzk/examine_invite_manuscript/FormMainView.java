/*
 * Builds, entirely in code, a scrollable form screen for reviewing a commissioned manuscript,
 * shown in one of two modes chosen by the Type passed to the constructor. init creates the whole
 * view tree once: a header, two white cards of read-only fields and radio groups, two attachment
 * panels, and two empty ViewStub slots. refresh must run after init, because it dereferences views
 * that only init assigns. refresh fills the two slots according to Type: an editable review
 * section plus a submit-style button, or a read-only record of the finished review. The private
 * build helpers give every card row the same margins, font sizes and colours.
 */
package com.quarador.standard.phone.module.zyzk.examine_invite_manuscript;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.FormParameter;
import com.quarador.android.FrameworkManager;
import com.quarador.android.LFView;
import com.quarador.android.util.Util;
import com.quarador.standard.phone.module.zyzk.itemview.CustomFjView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Screen object whose root view is exposed through getView; it also acts as the click listener for
 * its own back icon.
 */
public class FormMainView extends LFView implements View.OnClickListener {

    /**
     * Selects what refresh puts into the review slots: UN_DEAL fills both slots with editable
     * controls, HAVE_DEAL fills only the review slot with read-only text and leaves the button
     * slot unused.
     */
    enum Type {
        UN_DEAL,
        HAVE_DEAL
    }

    /**
     * Pixel size of one density-independent unit, computed once in the constructor; every size in
     * this class is a multiple of it, so with a value of 3 a 20 * dip margin becomes 60 pixels.
     */
    private final int dip;
    private final Type type;

    private NestedScrollView nestedScrollView;

    private ImageView backImg;

    private TextView formTitleTv;

    private ViewStub examineVsb;
    private ViewStub btnVsb;

    private TextView examineBtn;

    /**
     * View ids given to the first and second button of every radio group built here, so a single
     * id picks the "yes"/"pass" option in whichever group it is passed to.
     */
    private final int RADIO_CHECKED_ID = 0x999;
    private final int RADIO_UNCHECKED_ID = 0x998;

    /**
     * Assigned only by init; these two groups get no initial selection anywhere in this class, so
     * both options start unchecked.
     */
    private RadioGroup isExamineRadioGroup;
    /**
     * Stays null unless refresh runs with UN_DEAL, since only buildUnDealExamineLayout creates it;
     * refresh relies on that null check.
     */
    private RadioGroup examineResultRadioGroup;
    private RadioGroup isSMSRadioGroup;//短信

    /**
     * Created inside refresh for UN_DEAL only, through the assignment expression passed to
     * buildInputLayout, so it is null before then and in HAVE_DEAL mode.
     */
    private EditText examineOpinionEt;

    private TextView uploadTimeTv;

    private TextView descTv;

    private TextView brdPeopleTv;
    private TextView phoneTv;

    private TextView brdDescTv;


    /**
     * These three fields are assigned only by buildHaveDealExamineLayout and stay null in UN_DEAL
     * mode.
     */
    private TextView examinePeople;
    private TextView examineRemarkTv;
    private TextView examineOpinionTv;


    /**
     * Builds no views; all view fields stay null until init runs.
     */
    public FormMainView(Context context, Type type) {
        super(context);
        // Computed here rather than in init because init and every builder multiply by it.
        dip = Util.dip2px(getContext(), 1f);
        this.type = type;

    }

    @Override
    public void refresh() {

        // Switching on a null type throws a NullPointerException, so the default branch is reached
        // for neither enum value and callers must pass a non-null Type.
        switch (type) {

            case UN_DEAL:
                // Overwrites the header text set in init, so the title shown always comes from
                // this switch.
                formTitleTv.setText("待审约稿");

                // Each builder runs first, as an argument, and its result is then swapped into the
                // stub's place; the swap only happens while the stub is still attached, so after
                // the first refresh later calls insert nothing new.
                replaceVsbByView(examineVsb, buildUnDealExamineLayout());
                replaceVsbByView(btnVsb, buildBtnTextView());
                break;
            case HAVE_DEAL:
                formTitleTv.setText("已审约稿");
                replaceVsbByView(examineVsb, buildHaveDealExamineLayout());
                break;
            default:
                break;
        }

        // 审核结果单选组只在待审布局中创建
        if (examineResultRadioGroup != null) {
            // Preselects the first button, the one carrying RADIO_CHECKED_ID, because
            // RadioGroup.check looks for that id among this group's own children.
            examineResultRadioGroup.check(RADIO_CHECKED_ID);
        }

        // Registered here rather than in init; setting a listener replaces any earlier one, so
        // repeated refresh calls do not stack handlers.
        backImg.setOnClickListener(this);
    }

    @Override
    public View getView() {
        // Null until init has run.
        return nestedScrollView;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void init() {


        // Order of construction matters: every card, the attachment panels and finally the two
        // stubs are appended to contentLayout in sequence, and that sequence is the top-to-bottom
        // order on screen.
        nestedScrollView = new NestedScrollView(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        nestedScrollView.setLayoutParams(layoutParams);
        // Stretches contentLayout to at least the viewport height, so its tinted background covers
        // the whole screen even when the content is short.
        nestedScrollView.setFillViewport(true);

        // Over-scroll modes exist only from API 9, hence the guard; the glow or bounce at the ends
        // is turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            nestedScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        GradientDrawable layoutBgDrawable = new GradientDrawable();
        layoutBgDrawable.setShape(GradientDrawable.RECTANGLE);
        layoutBgDrawable.setColor(0xff2a77db);
        // GradientDrawable alpha runs from 0 to 255, so 10 leaves the blue at roughly 4 percent
        // opacity, a faint tint behind the white cards.
        layoutBgDrawable.setAlpha(10);
        contentLayout.setBackgroundDrawable(layoutBgDrawable);

        nestedScrollView.addView(contentLayout);

        /**
         * 1.标题
         */
        LinearLayout formTitleLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(20 * dip, 20 * dip, 0, 0);//20dp
        formTitleLayout.setLayoutParams(layoutParams1);
        formTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addView(formTitleLayout);

        backImg = new ImageView(getContext());
        // The icon is requested at 40 * dip square, matching the layout size below, so it is not
        // scaled again; the drawable may come back null and is then just an empty image.
        Drawable drawable = FrameworkManager.getInstance().getDrawable(getContext(), "module_zyzk_back_icon.png", 40 * dip, 40 * dip);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(40 * dip, 40 * dip);
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;

        backImg.setLayoutParams(layoutParams2);
        backImg.setImageDrawable(drawable);
        formTitleLayout.addView(backImg);

        formTitleTv = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams22 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams22.setMargins(16 * dip, 0, 0, 0);//16dp
        layoutParams22.gravity = Gravity.CENTER_VERTICAL;
        formTitleTv.setText("待办约稿");
        formTitleTv.setLayoutParams(layoutParams22);

        formTitleTv.setTextSize(20f);
        formTitleTv.setTextColor(0xff2a77db);
        formTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        formTitleLayout.addView(formTitleTv);

        /**
         * 2.约稿通知 标题
         */
        TextView manuscriptNoticeTitleTv = new TextView(getContext());

        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.setMargins(20 * dip, 24 * dip, 0, 0);//20dp
        manuscriptNoticeTitleTv.setLayoutParams(layoutParams3);
        manuscriptNoticeTitleTv.setTextSize(24f);
        manuscriptNoticeTitleTv.setTextColor(0xff2a77db);
        manuscriptNoticeTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        manuscriptNoticeTitleTv.setText("约稿通知");
        contentLayout.addView(manuscriptNoticeTitleTv);

        /**
         * 3.主要内容
         */
        LinearLayout examineLayout = new LinearLayout(getContext());
        // First card: a centred heading, the time-limit row, the two yes/no radio groups and the
        // original-text row, stacked vertically.
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams4.setMargins(20 * dip, 20 * dip, 20 * dip, 0);//20dp

        examineLayout.setPadding(0, 0, 0, 12 * dip);
        examineLayout.setLayoutParams(layoutParams4);
        examineLayout.setOrientation(LinearLayout.VERTICAL);
        // Elevation exists only from API 21, so older devices draw the card flat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            examineLayout.setElevation(1f);
        }
        contentLayout.addView(examineLayout);

        layoutBgDrawable = new GradientDrawable();
        layoutBgDrawable.setColor(0xffffffff);
        // 16f is a raw pixel radius, not multiplied by dip, so the corner looks smaller on denser
        // screens; the input box further down uses 8 * dip instead.
        layoutBgDrawable.setCornerRadius(16f);
        examineLayout.setBackgroundDrawable(layoutBgDrawable);


        TextView contentTitleTv = new TextView(getContext());

        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams5.setMargins(12 * dip, 16 * dip, 0, 0);
        layoutParams5.gravity = Gravity.CENTER_HORIZONTAL;
        contentTitleTv.setLayoutParams(layoutParams5);
        contentTitleTv.setText("测试机构关于XXX公告");
        contentTitleTv.setTextSize(18f);
        contentTitleTv.setGravity(Gravity.CENTER);
        contentTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        contentTitleTv.setTextColor(0xff333333);
        examineLayout.addView(contentTitleTv);

        // Each labelled row uses the same pattern: a bold title from buildContentTitleTv, a grey
        // value from buildContentTv, then a thin divider from buildGapView.
        LinearLayout uploadTimeLayout = buildCommonVerticalLayout();
        examineLayout.addView(uploadTimeLayout);

        TextView uploadTimeTitleTv = buildContentTitleTv("上报时限");
        uploadTimeTv = buildContentTv();
        View uploadGapView = buildGapView();

        uploadTimeLayout.addView(uploadTimeTitleTv);
        uploadTimeLayout.addView(uploadTimeTv);
        uploadTimeLayout.addView(uploadGapView);


        /**
         * 是否是手机短信
         */
        TextView isSMSTitleTv = buildContentTitleTv("是否是手机短信");

        examineLayout.addView(isSMSTitleTv);

        // Horizontal group sitting directly in the card, with its divider added after it rather
        // than inside it.
        isSMSRadioGroup = new RadioGroup(getContext());


        // Both drawables may be null, which the tint code below checks for.
        Drawable mCheckedDrawable = FrameworkManager.getInstance().getDrawable(getContext(), "module_xcq_checked_icon.png", 24 * dip, 24 * dip);
        Drawable mUnCheckedDrawable = FrameworkManager.getInstance().getDrawable(getContext(), "module_xcq_unchecked_icon.png", 24 * dip, 24 * dip);


        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams6.setMargins(20 * dip, 8 * dip, 0, 0);//20dp
        isSMSRadioGroup.setLayoutParams(layoutParams6);
        isSMSRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
        examineLayout.addView(isSMSRadioGroup);

        View spaceGapView = buildGapView();
        examineLayout.addView(spaceGapView);

        RadioButton isSMSYesButton = new RadioButton(getContext());

        // Tint and theme are set only on API 21 or later, where Drawable.setTint and applyTheme
        // exist; earlier devices show the icons untinted.
        StateListDrawable yesStateListDrawable = new StateListDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mCheckedDrawable != null) {
                mCheckedDrawable.setTint(0xff2a77db);
                mCheckedDrawable.applyTheme(isSMSYesButton.getContext().getTheme());
            }
            if (mUnCheckedDrawable != null) {
                mUnCheckedDrawable.setTint(0xff2a77db);
                mUnCheckedDrawable.applyTheme(isSMSYesButton.getContext().getTheme());
            }
        }
        // The two state specs exclude each other (not checked, checked), so their order here does
        // not change which icon is picked.
        yesStateListDrawable.addState(new int[]{-android.R.attr.state_checked}, mUnCheckedDrawable);
        yesStateListDrawable.addState(new int[]{android.R.attr.state_checked}, mCheckedDrawable);

        LinearLayout.LayoutParams radioButtonYesParams = new LinearLayout.LayoutParams(80 * dip, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gets RADIO_CHECKED_ID so a single check call could select "yes"; the same id is reused
        // by the first button of the other groups.
        isSMSYesButton.setId(RADIO_CHECKED_ID);
        isSMSYesButton.setText("是");
        isSMSYesButton.setTextSize(14f);
        isSMSYesButton.setCompoundDrawablePadding(8 * dip);
        isSMSYesButton.setTextColor(0xff666666);
        isSMSYesButton.setButtonDrawable(yesStateListDrawable);
        isSMSYesButton.setLayoutParams(radioButtonYesParams);
        isSMSRadioGroup.addView(isSMSYesButton);

        // The "no" button lacks the setCompoundDrawablePadding call its sibling has, so its text
        // sits closer to its icon.
        RadioButton isSMSNoButton = new RadioButton(getContext());

        StateListDrawable noStateListDrawable = new StateListDrawable();
        // The same drawable instances used for the "yes" button are tinted again here, so both
        // buttons of this group reference the same two drawable objects.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mCheckedDrawable != null) {
                mCheckedDrawable.setTint(0xff2a77db);
                mCheckedDrawable.applyTheme(isSMSNoButton.getContext().getTheme());
            }
            if (mUnCheckedDrawable != null) {
                mUnCheckedDrawable.setTint(0xff2a77db);
                mUnCheckedDrawable.applyTheme(isSMSNoButton.getContext().getTheme());
            }
        }
        noStateListDrawable.addState(new int[]{-android.R.attr.state_checked}, mUnCheckedDrawable);
        noStateListDrawable.addState(new int[]{android.R.attr.state_checked}, mCheckedDrawable);

        LinearLayout.LayoutParams radioButtonNoParams = new LinearLayout.LayoutParams(80 * dip, ViewGroup.LayoutParams.WRAP_CONTENT);
        isSMSNoButton.setId(RADIO_UNCHECKED_ID);
        isSMSNoButton.setText("否");
        isSMSNoButton.setTextSize(14f);
        isSMSNoButton.setTextColor(0xff666666);
        isSMSNoButton.setButtonDrawable(noStateListDrawable);
        isSMSNoButton.setLayoutParams(radioButtonNoParams);
        isSMSRadioGroup.addView(isSMSNoButton);


        /**
         * 是否需要审核
         */
        TextView isExamineTv = buildContentTitleTv("是否需要审核");

        examineLayout.addView(isExamineTv);

        // Built exactly like the SMS group, but with its own freshly requested pair of drawables.
        isExamineRadioGroup = new RadioGroup(getContext());


        Drawable examineCheckedDrawable = FrameworkManager.getInstance().getDrawable(getContext(), "module_xcq_checked_icon.png", 24 * dip, 24 * dip);
        Drawable examineUnCheckedDrawable = FrameworkManager.getInstance().getDrawable(getContext(), "module_xcq_unchecked_icon.png", 24 * dip, 24 * dip);


        LinearLayout.LayoutParams isExamineRadioGroupParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        isExamineRadioGroupParams.setMargins(20 * dip, 8 * dip, 0, 0);//20dp
        isExamineRadioGroup.setLayoutParams(isExamineRadioGroupParams);
        isExamineRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
        examineLayout.addView(isExamineRadioGroup);

        View space1GapView = buildGapView();
        examineLayout.addView(space1GapView);

        RadioButton examineYesButton = new RadioButton(getContext());

        StateListDrawable yesExamineStateListDrawable = new StateListDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (examineCheckedDrawable != null) {
                examineCheckedDrawable.setTint(0xff2a77db);
                examineCheckedDrawable.applyTheme(examineYesButton.getContext().getTheme());
            }
            if (examineUnCheckedDrawable != null) {
                examineUnCheckedDrawable.setTint(0xff2a77db);
                examineUnCheckedDrawable.applyTheme(examineYesButton.getContext().getTheme());
            }
        }
        yesExamineStateListDrawable.addState(new int[]{-android.R.attr.state_checked}, examineUnCheckedDrawable);
        yesExamineStateListDrawable.addState(new int[]{android.R.attr.state_checked}, examineCheckedDrawable);

        LinearLayout.LayoutParams examineRadioButtonYesParams = new LinearLayout.LayoutParams(80 * dip, ViewGroup.LayoutParams.WRAP_CONTENT);
        examineYesButton.setId(RADIO_CHECKED_ID);
        examineYesButton.setText("是");
        examineYesButton.setTextSize(14f);
        examineYesButton.setCompoundDrawablePadding(8 * dip);
        examineYesButton.setTextColor(0xff666666);
        examineYesButton.setButtonDrawable(yesExamineStateListDrawable);
        examineYesButton.setLayoutParams(examineRadioButtonYesParams);
        isExamineRadioGroup.addView(examineYesButton);

        RadioButton examineNoButton = new RadioButton(getContext());

        StateListDrawable noExamineStateListDrawable = new StateListDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (examineCheckedDrawable != null) {
                examineCheckedDrawable.setTint(0xff2a77db);
                examineCheckedDrawable.applyTheme(examineNoButton.getContext().getTheme());
            }
            if (examineUnCheckedDrawable != null) {
                examineUnCheckedDrawable.setTint(0xff2a77db);
                examineUnCheckedDrawable.applyTheme(examineNoButton.getContext().getTheme());
            }
        }
        noExamineStateListDrawable.addState(new int[]{-android.R.attr.state_checked}, examineUnCheckedDrawable);
        noExamineStateListDrawable.addState(new int[]{android.R.attr.state_checked}, examineCheckedDrawable);

        LinearLayout.LayoutParams examineRadioButtonNoParams = new LinearLayout.LayoutParams(80 * dip, ViewGroup.LayoutParams.WRAP_CONTENT);
        examineNoButton.setId(RADIO_UNCHECKED_ID);
        examineNoButton.setText("否");
        examineNoButton.setTextSize(14f);
        examineNoButton.setTextColor(0xff666666);
        examineNoButton.setButtonDrawable(noExamineStateListDrawable);
        examineNoButton.setLayoutParams(examineRadioButtonNoParams);
        isExamineRadioGroup.addView(examineNoButton);


        /**
         * 原文
         */
        LinearLayout examineDescLayout = buildCommonVerticalLayout();
        examineLayout.addView(examineDescLayout);

        TextView examineDescTitleTv = buildContentTitleTv("原文");
        descTv = buildContentTv();
        examineDescLayout.addView(examineDescTitleTv);
        examineDescLayout.addView(descTv);
        descTv.setText("这是测试文本，这是测试文本，这是测试文本，这是测试文本，这是测试文本，这是测试文本。");


        // Standalone white panel beneath the first card, padded 8 by 12 dip around whatever
        // CustomFjView supplies.
        LinearLayout customFjLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams77 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams77.setMargins(20 * dip, 20 * dip, 20 * dip, 0);//20dp
        customFjLayout.setLayoutParams(layoutParams77);
        customFjLayout.setPadding(8 * dip, 12 * dip, 8 * dip, 12 * dip);

        GradientDrawable gradientDrawable77 = new GradientDrawable();
        gradientDrawable77.setColor(0xffffffff);
        gradientDrawable77.setCornerRadius(16f);
        customFjLayout.setBackgroundDrawable(gradientDrawable77);
        customFjLayout.setOrientation(LinearLayout.VERTICAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            customFjLayout.setElevation(1f);
        }
        contentLayout.addView(customFjLayout);


        // init is called on the helper before its view is read; the view is only added when
        // getView returns non-null, otherwise the panel stays empty apart from its padding.
        CustomFjView customFjView = new CustomFjView(getContext());
        customFjView.init();
        if (customFjView.getView() != null) {
            LinearLayout.LayoutParams layoutParams777 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            customFjLayout.addView(customFjView.getView(), layoutParams777);
        }

        /**
         * 约稿报送的标题
         */
        TextView examineReportTitleTv = new TextView(getContext());

        LinearLayout.LayoutParams examineReportTitleTvLayoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        examineReportTitleTvLayoutParams3.setMargins(20 * dip, 24 * dip, 0, 0);//20dp
        examineReportTitleTv.setLayoutParams(examineReportTitleTvLayoutParams3);
        examineReportTitleTv.setTextSize(24f);
        examineReportTitleTv.setTextColor(0xff2a77db);
        examineReportTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        examineReportTitleTv.setText("约稿报送");
        contentLayout.addView(examineReportTitleTv);


        /**
         * 4.主要内容
         */
        LinearLayout examineReportLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams444 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams444.setMargins(20 * dip, 20 * dip, 20 * dip, 0);//20dp

        examineReportLayout.setPadding(0, 0, 0, 12 * dip);
        examineReportLayout.setLayoutParams(layoutParams444);
        examineReportLayout.setOrientation(LinearLayout.VERTICAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            examineReportLayout.setElevation(1f);
        }
        contentLayout.addView(examineReportLayout);

        GradientDrawable examineLayoutBgDrawable1 = new GradientDrawable();
        examineLayoutBgDrawable1.setColor(0xffffffff);
        examineLayoutBgDrawable1.setCornerRadius(16f);
        examineReportLayout.setBackgroundDrawable(examineLayoutBgDrawable1);

        TextView examineContentTitleTv = new TextView(getContext());

        LinearLayout.LayoutParams examineContentTitleTvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        examineContentTitleTvParams.setMargins(12 * dip, 16 * dip, 0, 0);
        examineContentTitleTvParams.gravity = Gravity.CENTER_HORIZONTAL;
        examineContentTitleTv.setLayoutParams(examineContentTitleTvParams);
        examineContentTitleTv.setText("测试机构关于XXX公告");
        examineContentTitleTv.setTextSize(18f);
        examineContentTitleTv.setGravity(Gravity.CENTER);
        examineContentTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        examineContentTitleTv.setTextColor(0xff333333);
        examineReportLayout.addView(examineContentTitleTv);


        // Rows for reporter and phone keep their value views in fields; the original-text row
        // repeats the first card's pattern but has no divider.
        LinearLayout brdPeopleLayout = buildCommonVerticalLayout();
        examineReportLayout.addView(brdPeopleLayout);

        TextView brdPeopleTitleTv = buildContentTitleTv("报送人");
        brdPeopleTv = buildContentTv();
        View brdPeopleGapView = buildGapView();

        brdPeopleLayout.addView(brdPeopleTitleTv);
        brdPeopleLayout.addView(brdPeopleTv);
        brdPeopleLayout.addView(brdPeopleGapView);


        LinearLayout phoneLayout = buildCommonVerticalLayout();
        examineReportLayout.addView(phoneLayout);

        TextView phoneTitleTv = buildContentTitleTv("联系电话");
        phoneTv = buildContentTv();
        View phoneGapView = buildGapView();

        phoneLayout.addView(phoneTitleTv);
        phoneLayout.addView(phoneTv);
        phoneLayout.addView(phoneGapView);


        /**
         * 原文
         */
        LinearLayout brdDescLayout = buildCommonVerticalLayout();
        examineReportLayout.addView(brdDescLayout);

        TextView brdDescTitleTv = buildContentTitleTv("原文");
        brdDescTv = buildContentTv();
        brdDescLayout.addView(brdDescTitleTv);
        brdDescLayout.addView(brdDescTv);
        brdDescTv.setText("这是测试文本，这是测试文本，这是测试文本，这是测试文本，这是测试文本，这是测试文本。");


        // Second attachment panel, built the same way as the first one with its own CustomFjView
        // instance.
        LinearLayout customFjLayout2 = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams88 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams88.setMargins(20 * dip, 20 * dip, 20 * dip, 0);//20dp
        customFjLayout2.setLayoutParams(layoutParams88);
        customFjLayout2.setPadding(8 * dip, 12 * dip, 8 * dip, 12 * dip);

        GradientDrawable gradientDrawable88 = new GradientDrawable();
        gradientDrawable88.setColor(0xffffffff);
        gradientDrawable88.setCornerRadius(16f);
        customFjLayout2.setBackgroundDrawable(gradientDrawable88);
        customFjLayout2.setOrientation(LinearLayout.VERTICAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            customFjLayout2.setElevation(1f);
        }
        contentLayout.addView(customFjLayout2);


        CustomFjView customFjView2 = new CustomFjView(getContext());
        customFjView2.init();
        if (customFjView2.getView() != null) {
            LinearLayout.LayoutParams layoutParams888 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            customFjLayout2.addView(customFjView2.getView(), layoutParams888);
        }

        //审核 布局
        examineVsb = new ViewStub(getContext());
        LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams8.setMargins(20 * dip, 20 * dip, 20 * dip, 20 * dip);//20dp
        examineVsb.setLayoutParams(layoutParams8);

        // The stub is never inflated; it only reserves its index until refresh replaces it.
        contentLayout.addView(examineVsb);

        //审核 按钮
        btnVsb = new ViewStub(getContext());
        // Its fixed 40 * dip height and zero top margin are what the button ends up with, since
        // replaceVsbByView overrides the button's own params with these.
        LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40 * dip);
        layoutParams9.setMargins(20 * dip, 0, 20 * dip, 20 * dip);//20dp
        btnVsb.setLayoutParams(layoutParams9);

        contentLayout.addView(btnVsb);
    }

    @Override
    public void refreshByTime() {
    }

    /**
     * Only the back icon is handled; clicks from any other view that might use this listener are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == backImg) {
            closeForm();
        }
    }

    @Override
    public FormParameter getFormParameter() {
        return null;
    }

    /**
     * Returns a bold 15sp dark label inset 12 by 12 dip; callers add it to a row or directly to a
     * card.
     */
    private TextView buildContentTitleTv(String title) {
        TextView titleTv = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams5.setMargins(12 * dip, 12 * dip, 0, 0);//12dp
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        titleTv.setLayoutParams(layoutParams5);
        titleTv.setTextColor(0xff333333);
        titleTv.setTextSize(15f);
        titleTv.setText(title);

        return titleTv;
    }

    /**
     * Returns a 14sp grey value view inset 12 dip left and 8 dip below its title, matching
     * buildContentTitleTv's left edge.
     */
    private TextView buildContentTv() {
        TextView tv = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams6.setMargins(12 * dip, 8 * dip, 0, 0);
        tv.setLayoutParams(layoutParams6);
        tv.setTextColor(0xff666666);
        tv.setTextSize(14f);
        // Default text shown until a caller sets real content; fields such as uploadTimeTv,
        // brdPeopleTv and phoneTv are never given other text in this class.
        tv.setText("lorem");

        return tv;
    }

    /**
     * Full-width, wrap-height vertical container used as one labelled row inside a card.
     */
    private LinearLayout buildCommonVerticalLayout() {
        LinearLayout layout1 = new LinearLayout(getContext());
        layout1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        layout1.setOrientation(LinearLayout.VERTICAL);

        return layout1;
    }

    /**
     * Returns a new divider line each time, because a view can have only one parent and each row
     * needs its own.
     */
    private View buildGapView() {
        View view = new View(getContext());
        // Integer division makes the height half a dip rounded down: with dip at 3 it is 1 pixel,
        // with dip at 1 it is 0 and the line vanishes.
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip / 2);
        layoutParams5.setMargins(12 * dip, 8 * dip, 12 * dip, 0);
        view.setLayoutParams(layoutParams5);
        view.setBackgroundColor(0xffe9e9e9);
        return view;
    }

    /**
     * Builds the review card for UN_DEAL and, as side effects, assigns examineResultRadioGroup and
     * examineOpinionEt, which refresh and later code read.
     */
    private LinearLayout buildUnDealExamineLayout() {
        //待办的审核
        LinearLayout examineLayout = new LinearLayout(getContext());
        examineLayout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setColor(0xffffffff);
        drawable2.setCornerRadius(16f);
        examineLayout.setBackgroundDrawable(drawable2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            examineLayout.setElevation(1f);
        }

        TextView examineTitleTv = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams8.setMargins(12 * dip, 12 * dip, 0, 0);//12dp
        examineTitleTv.setLayoutParams(layoutParams8);
        examineTitleTv.setTextSize(18f);
        examineTitleTv.setTextColor(0xff333333);

        examineTitleTv.setText("审核");
        /**
         * 配置 底部的通过、退回按钮
         */
        examineLayout.addView(examineTitleTv);


        View firstGapView = buildGapView();
        examineLayout.addView(firstGapView);

        TextView examineExamineResultTitleTv = buildContentTitleTv("审核结果");
        examineLayout.addView(examineExamineResultTitleTv);

        // Created fresh on every call, so the field always points at the most recently built
        // group.
        examineResultRadioGroup = new RadioGroup(getContext());


        Drawable mCheckedDrawable = FrameworkManager.getInstance().getDrawable(getContext(), "module_xcq_checked_icon.png", 24 * dip, 24 * dip);
        Drawable mUnCheckedDrawable = FrameworkManager.getInstance().getDrawable(getContext(), "module_xcq_unchecked_icon.png", 24 * dip, 24 * dip);


        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams6.setMargins(20 * dip, 8 * dip, 0, 0);//20dp
        examineResultRadioGroup.setLayoutParams(layoutParams6);
        examineResultRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
        examineLayout.addView(examineResultRadioGroup);

        RadioButton passButton = new RadioButton(getContext());

        StateListDrawable passStateListDrawable = new StateListDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mCheckedDrawable != null) {
                mCheckedDrawable.setTint(0xff2a77db);
                mCheckedDrawable.applyTheme(passButton.getContext().getTheme());
            }
            if (mUnCheckedDrawable != null) {
                mUnCheckedDrawable.setTint(0xff2a77db);
                mUnCheckedDrawable.applyTheme(passButton.getContext().getTheme());
            }
        }
        passStateListDrawable.addState(new int[]{-android.R.attr.state_checked}, mUnCheckedDrawable);
        passStateListDrawable.addState(new int[]{android.R.attr.state_checked}, mCheckedDrawable);

        LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(80 * dip, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Shares its id with the first buttons of the other groups; the check in refresh is scoped
        // to this group, so it selects this "pass" option.
        passButton.setId(RADIO_CHECKED_ID);
        passButton.setText("通过");
        passButton.setTextSize(14f);
        passButton.setCompoundDrawablePadding(8 * dip);
        passButton.setTextColor(0xff666666);
        passButton.setButtonDrawable(passStateListDrawable);
        passButton.setLayoutParams(layoutParams9);
        examineResultRadioGroup.addView(passButton);

        RadioButton backButton = new RadioButton(getContext());

        // Same drawable instances as the pass button, tinted a second time, so both buttons of
        // this group share them.
        StateListDrawable backStateListDrawable = new StateListDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mCheckedDrawable != null) {
                mCheckedDrawable.setTint(0xff2a77db);
                mCheckedDrawable.applyTheme(backButton.getContext().getTheme());
            }
            if (mUnCheckedDrawable != null) {
                mUnCheckedDrawable.setTint(0xff2a77db);
                mUnCheckedDrawable.applyTheme(backButton.getContext().getTheme());
            }
        }
        backStateListDrawable.addState(new int[]{-android.R.attr.state_checked}, mUnCheckedDrawable);
        backStateListDrawable.addState(new int[]{android.R.attr.state_checked}, mCheckedDrawable);

        LinearLayout.LayoutParams layoutParams10 = new LinearLayout.LayoutParams(80 * dip, ViewGroup.LayoutParams.WRAP_CONTENT);
        backButton.setId(RADIO_UNCHECKED_ID);
        backButton.setText("退回");
        backButton.setTextSize(14f);
        backButton.setTextColor(0xff666666);
        backButton.setButtonDrawable(backStateListDrawable);
        backButton.setLayoutParams(layoutParams10);
        examineResultRadioGroup.addView(backButton);


        // The assignment inside the argument both stores the new EditText in examineOpinionEt and
        // passes it to buildInputLayout, which styles it and places it below the label.
        RelativeLayout inputLayout = buildInputLayout("审核意见", examineOpinionEt = new EditText(getContext()));
        examineLayout.addView(inputLayout);
        return examineLayout;
    }

    /**
     * Builds the read-only card for HAVE_DEAL: reviewer row, review-opinion row and a
     * right-aligned time stamp, assigning examinePeople, examineOpinionTv and examineRemarkTv.
     */
    private LinearLayout buildHaveDealExamineLayout() {
        //已审的审核
        LinearLayout examineLayout2 = new LinearLayout(getContext());
        examineLayout2.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setColor(0xffffffff);
        drawable2.setCornerRadius(16f);
        examineLayout2.setBackgroundDrawable(drawable2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            examineLayout2.setElevation(1f);
        }

        TextView examineTitleTv2 = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams82 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams82.setMargins(12 * dip, 12 * dip, 0, 0);//12dp
        examineTitleTv2.setLayoutParams(layoutParams82);
        examineTitleTv2.setTextSize(18f);
        examineTitleTv2.setTextColor(0xff333333);

        examineTitleTv2.setText("审核");
        examineLayout2.addView(examineTitleTv2);

        View firstGapView22 = buildGapView();
        examineLayout2.addView(firstGapView22);

        LinearLayout auditPeopleLayout = buildCommonVerticalLayout();
        examineLayout2.addView(auditPeopleLayout);

        TextView auditPeopleTitleTv = buildContentTitleTv("审核人");

        // Keeps the default text from buildContentTv, because nothing in this class sets it
        // afterwards.
        examinePeople = buildContentTv();
        View auditPeopleGapView = buildGapView();

        auditPeopleLayout.addView(auditPeopleTitleTv);
        auditPeopleLayout.addView(examinePeople);
        auditPeopleLayout.addView(auditPeopleGapView);


        LinearLayout experiencedOpinionLayout = buildCommonVerticalLayout();
        examineLayout2.addView(experiencedOpinionLayout);

        TextView experiencedOpinionTitleTv = buildContentTitleTv("审核意见");

        examineOpinionTv = buildContentTv();
        View experiencedGapView = buildGapView();

        experiencedOpinionLayout.addView(experiencedOpinionTitleTv);
        experiencedOpinionLayout.addView(examineOpinionTv);
        experiencedOpinionLayout.addView(experiencedGapView);

        examineOpinionTv.setText("这是测试文本，这是测试文本，这是测试文本，这是测试文本，这是测试文本，这是测试文本。");

        // Full width with right gravity, so the stamp lines up against the card's right edge, 12
        // dip in.
        examineRemarkTv = new TextView(getContext());

        LinearLayout.LayoutParams layoutParams92 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams92.setMargins(0, 8 * dip, 12 * dip, 8 * dip);
        examineRemarkTv.setLayoutParams(layoutParams92);
        examineRemarkTv.setTextSize(14f);
        examineRemarkTv.setTextColor(0xff666666);
        examineRemarkTv.setGravity(Gravity.RIGHT);

        // Pattern gives year, month and day, then hour (00-23), minutes and seconds; formatting
        // happens in the default locale.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The time is taken when the card is built, that is, when refresh runs, not when the
        // review happened.
        String remark = df.format(new Date());
        examineRemarkTv.setText(remark);
        examineLayout2.addView(examineRemarkTv);

        return examineLayout2;
    }

    /**
     * Returns a RelativeLayout with a bold title at the top left and, when editView is non-null,
     * the styled edit box below it; with null only the title is added.
     */
    private RelativeLayout buildInputLayout(String titleStr, EditText editView) {
        RelativeLayout layoutContent = new RelativeLayout(getContext());
        LinearLayout.LayoutParams layoutContentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutContentParams.setMargins(0, 20 * dip, 0, 0);//20dp
        layoutContent.setLayoutParams(layoutContentParams);

        TextView titleTv = new TextView(getContext());
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleParams.setMargins(12 * dip, 0, 0, 0);
        titleTv.setLayoutParams(titleParams);
        titleTv.setTextSize(15f);
        titleTv.setTextColor(0xff333333);
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        titleTv.setText(titleStr);
        // RelativeLayout positions siblings by id, so the title needs an id before the BELOW rule
        // can refer to it; 1 only has to be unique among this layout's children.
        titleTv.setId(1);
        layoutContent.addView(titleTv);
        // The caller's EditText is restyled in place, so anything set on it before this call, such
        // as background, padding or text size, is overwritten.
        if (editView != null) {
            RelativeLayout.LayoutParams editViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            editViewParams.addRule(RelativeLayout.BELOW, titleTv.getId());
            editViewParams.setMargins(12 * dip, 8 * dip, 12 * dip, 8 * dip);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(0xff2a77db);
            drawable.setAlpha(10);
            // Unlike the 16f card corners, this radius scales with density: with dip at 3 it is 24
            // pixels.
            drawable.setCornerRadius(8 * dip);
            editView.setBackgroundDrawable(drawable);
            editView.setMinimumHeight(40 * dip);
            editView.setTextSize(14f);
            editView.setGravity(Gravity.CENTER_VERTICAL);
            editView.setPadding(8 * dip, 0, 8 * dip, 0);
            editView.setLayoutParams(editViewParams);
            // Single-line mode together with end ellipsizing keeps longer opinions on one line,
            // truncated at the end.
            editView.setEllipsize(TextUtils.TruncateAt.END);
            editView.setSingleLine(true);
            editView.setTextColor(0xff666666);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A higher elevation than the cards' 1f, so on API 21 and later the box casts a
                // deeper shadow.
                editView.setElevation(12f);
            }
            layoutContent.addView(editView);
        }

        return layoutContent;
    }

    /**
     * Creates a styled TextView that acts as the review button and stores it in examineBtn; no
     * click handler is attached here.
     */
    private TextView buildBtnTextView() {
        examineBtn = new TextView(getContext());
        // These params, including the 20 dip margin on all sides, are replaced by the stub's
        // params when replaceVsbByView inserts the view.
        LinearLayout.LayoutParams examineBtnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40 * dip);
        examineBtnParams.setMargins(20 * dip, 20 * dip, 20 * dip, 20 * dip);//20dp
        examineBtn.setLayoutParams(examineBtnParams);
        examineBtn.setText("审 核");
        examineBtn.setTypeface(Typeface.DEFAULT_BOLD);
        examineBtn.setTextColor(0xffffffff);
        examineBtn.setGravity(Gravity.CENTER);

        GradientDrawable examineBtnBgDrawable = new GradientDrawable();
        examineBtnBgDrawable.setColor(0xff2a77db);
        examineBtnBgDrawable.setCornerRadius(16f);
        examineBtn.setBackgroundDrawable(examineBtnBgDrawable);
        return examineBtn;
    }

    /**
     * Replaces a stub with a built view at the same child index, so the view lands exactly where
     * init reserved space.
     */
    private void replaceVsbByView(ViewStub viewStub, View view) {
        // Does nothing when the stub is null or already detached, or when no view was built; this
        // is what stops a second refresh from inserting a second copy.
        if (viewStub != null && viewStub.getParent() != null && view != null) {

            ViewGroup floorViewParent = (ViewGroup) viewStub.getParent();

            // The index is read before the stub is removed; reading it afterwards would return -1.
            int index = floorViewParent.indexOfChild(viewStub);
            // The view takes over the stub's margins and size, discarding any params it already
            // had.
            view.setLayoutParams(viewStub.getLayoutParams());
            // removeViewInLayout skips the layout request, and the addView right after it requests
            // one anyway, so the swap causes a single relayout.
            floorViewParent.removeViewInLayout(viewStub);
            floorViewParent.addView(view, index);

        }
    }
}
