/*
 * Builds a scrollable form screen entirely in code: a header with a back icon and title, a notice
 * card (deadline, two yes/no radio groups, original text) and an attachment card, followed by a
 * section whose content depends on the Type given to the constructor. init must run before
 * refresh. init builds the shared part and leaves a ViewStub where the type-specific section goes.
 * refresh sets the title, calls one of three builders (editable fields with save/send, read-only
 * submission with a review-opinion input and save/send, or read-only submission with reviewer,
 * opinion and a timestamp), swaps the result into the stub's slot and wires the back icon.
 */
package com.quarador.standard.phone.module.zyzk.upload_invite_manuscript;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.widget.NestedScrollView;
import android.text.InputType;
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
import com.quarador.android.Global;
import com.quarador.android.LFView;
import com.quarador.android.util.Util;
import com.quarador.standard.phone.module.zyzk.itemview.CustomFjView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Implements View.OnClickListener so that refresh can register this instance as the back icon's
 * listener and onClick can tell the icon apart by identity.
 */
public class FormMainView extends LFView implements View.OnClickListener {

    /**
     * Selects which builder refresh calls. It also decides which of the view fields below get
     * assigned; fields belonging to another mode stay null.
     */
    enum Type {
        UN_DEAL, UN_EXAMINE, HAVE_DEAL
    }

    /**
     * Fixed at construction and read only by the switch in refresh, so a screen cannot change mode
     * after it is created.
     */
    private final Type type;
    /**
     * The "是" buttons get this id and the "否" buttons get RADIO_UNCHECKED_ID, in both radio
     * groups. Each group's getCheckedRadioButtonId therefore returns one of these two values, or
     * -1 when nothing is checked. Because both groups carry the same ids, a findViewById from a
     * shared ancestor returns only the first match, so read each group directly.
     */
    private final int RADIO_CHECKED_ID = 2457;
    private final int RADIO_UNCHECKED_ID = 2456;

    /**
     * The root returned by getView. It is null until init has run.
     */
    private NestedScrollView nestedScrollView;
    /**
     * The value Util.dip2px returns for 1, computed once in the constructor. Every size in this
     * class is a multiple of it. For example, if it is 3, a dip * 20 margin becomes 60 pixels and
     * a 40 dp icon becomes 120 pixels.
     */
    private final int dip;
    private TextView formTitleTv;
    private ImageView backImg;

    /**
     * The four editable submission fields are assigned only by buildUnDealLayout, so they stay
     * null for UN_EXAMINE and HAVE_DEAL.
     */
    private EditText titleEt;
    private EditText brdPeopleEt;
    private EditText brdPhoneEt;
    private EditText descEt;

    /**
     * Assigned by both buildUnDealLayout and buildUnExamineLayout, and null in HAVE_DEAL mode. No
     * click listener is attached to either button in this class.
     */
    private TextView saveBtn;
    private TextView sendBtn;

    /**
     * Both groups are built in init, so they exist in every mode. Each holds exactly two buttons
     * with the ids above.
     */
    private RadioGroup isSMSRadioGroup;
    private RadioGroup isExamineRadioGroup;

    /**
     * Built in init for every mode. uploadTimeTv keeps the initial text from buildContentTv until
     * someone calls setText on it.
     */
    private TextView uploadTimeTv;
    private TextView descTv;

    /**
     * Assigned only by buildUnExamineLayout.
     */
    private EditText examineOpinionEt;

    /**
     * Assigned by buildUnExamineLayout and by buildHaveDealLayout, each building its own
     * instances. They are null in UN_DEAL mode.
     */
    private TextView brdPeopleTv;
    private TextView phoneTv;
    private TextView brdDescTv;

    /**
     * Assigned only by buildHaveDealLayout. examineRemarkTv shows the time that builder ran, not a
     * stored review time.
     */
    private TextView examinePeople;
    private TextView examineOpinionTv;
    private TextView examineRemarkTv;

    /**
     * Computes dip before anything else because init multiplies by it throughout. No views are
     * created here, so init and then refresh must follow before getView returns anything.
     */
    public FormMainView(Context context, Type type) {
        super(context);
        dip = Util.dip2px(getContext(), 1);
        this.type = type;
    }

    @Override
    public void refresh() {
        // Depends on init having set formTitleTv, backImg and brdVsb; called earlier,
        // formTitleTv.setText throws NullPointerException. Every Type constant has a case, so one
        // builder always runs.
        switch (type) {
            case UN_DEAL:
                formTitleTv.setText("待办约稿");
                // Only the first refresh actually inserts a layout. After that, brdVsb has no
                // parent and replaceVsbByView does nothing, but the builder has still run and
                // reassigned its fields.
                replaceVsbByView(brdVsb, buildUnDealLayout());
                break;
            case UN_EXAMINE:
                formTitleTv.setText("待审约稿");
                replaceVsbByView(brdVsb, buildUnExamineLayout());
                break;
            case HAVE_DEAL:
                formTitleTv.setText("已审约稿");
                replaceVsbByView(brdVsb, buildHaveDealLayout());
                break;
        }
        // The back icon is wired here rather than in init, so it does not respond to taps until
        // refresh has run once.
        backImg.setOnClickListener(this);
    }

    @Override
    public void refreshByTime() {

    }

    @Override
    public View getView() {
        // Returns null if init has not run yet.
        return nestedScrollView;
    }

    @Override
    public void init() {
        LinearLayout.LayoutParams llP;

        // The scroll view is the outermost container. rootLayout, its only child, holds every
        // other view in vertical order.
        nestedScrollView = new NestedScrollView(getContext());
        nestedScrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Fill-viewport stretches rootLayout to at least the screen height, so its tinted
        // background covers the whole screen even when the content is short.
        nestedScrollView.setFillViewport(true);
        // Over-scroll modes exist only from API 9 onward, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            nestedScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        LinearLayout rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // setAlpha(10) on a 0–255 scale gives about 4 percent opacity (10 / 255 ≈ 0.039), so the
        // blue becomes a faint tint behind the white cards.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(0xff2a77db);
        gd.setAlpha(10);
        rootLayout.setBackgroundDrawable(gd);
        nestedScrollView.addView(rootLayout);

        LinearLayout backTitleLayout = new LinearLayout(getContext());
        llP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        // Left and top margins only, so the back icon and title sit 20 dp in from the top-left
        // corner.
        llP.setMargins(dip * 20, dip * 20, 0, 0);
        backTitleLayout.setLayoutParams(llP);
        backTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.addView(backTitleLayout);

        //返回主页
        backImg = new ImageView(getContext());
        // Asks FrameworkManager for the icon at 40 dp square, matching the 40 dp layout size set
        // just below, so the bitmap is not rescaled.
        Drawable backDrawable = FrameworkManager.getInstance().getDrawable(getContext(), "module_zyzk_back_icon.png", dip * 40, dip * 40);
        llP = new LinearLayout.LayoutParams(dip * 40, dip * 40);
        llP.gravity = Gravity.CENTER_VERTICAL;
        backImg.setLayoutParams(llP);
        backImg.setImageDrawable(backDrawable);
        backTitleLayout.addView(backImg);

        //表单标题
        formTitleTv = new TextView(getContext());
        llP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        llP.setMargins(dip * 16, 0, 0, 0);
        llP.gravity = Gravity.CENTER_VERTICAL;
        // Placeholder title for the moment between init and refresh; refresh overwrites it for
        // every type.
        formTitleTv.setText("待办约稿");
        formTitleTv.setLayoutParams(llP);
        formTitleTv.setTextSize(20);
        formTitleTv.setTextColor(0xff2a77db);
        formTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        backTitleLayout.addView(formTitleTv);

        //约稿通知标题
        TextView bulletinRelevantInformationTitleTv = new TextView(getContext());
        llP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        llP.setMargins(dip * 20, dip * 24, 0, 0);
        bulletinRelevantInformationTitleTv.setLayoutParams(llP);
        bulletinRelevantInformationTitleTv.setTextSize(24);
        bulletinRelevantInformationTitleTv.setTextColor(0xff2a77db);
        bulletinRelevantInformationTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        bulletinRelevantInformationTitleTv.setText("约稿通知");
        rootLayout.addView(bulletinRelevantInformationTitleTv);

        //约稿信息
        LinearLayout relevantInformationLayout = new LinearLayout(getContext());
        llP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        // Cards use 20 dp side margins. The type-specific cards built later use the same value so
        // their edges line up with this one.
        llP.setMargins(dip * 20, dip * 20, dip * 20, 0);
        relevantInformationLayout.setPadding(0, 0, 0, dip * 12);
        relevantInformationLayout.setLayoutParams(llP);
        relevantInformationLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(relevantInformationLayout);
        GradientDrawable gd1 = new GradientDrawable();
        gd1.setColor(0xffffffff);
        // The corner radius is 16 raw pixels, not scaled by dip, so the rounding looks smaller on
        // denser screens. The input boxes in buildInputLayout use dip * 8 instead.
        gd1.setCornerRadius(16);
        relevantInformationLayout.setBackgroundDrawable(gd1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Elevation, which draws a faint shadow, exists only from API 21, so older devices
            // show flat cards.
            relevantInformationLayout.setElevation(1);
        }

        //测试机构关于XXX公告
        TextView relevantInformationTitleTv = new TextView(getContext());
        llP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        llP.setMargins(dip * 12, dip * 16, 0, 0);
        llP.gravity = Gravity.CENTER_HORIZONTAL;
        relevantInformationTitleTv.setLayoutParams(llP);
        relevantInformationTitleTv.setText("测试机构关于XXX公告");
        relevantInformationTitleTv.setTextSize(18);
        relevantInformationTitleTv.setGravity(Gravity.CENTER);
        relevantInformationTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        relevantInformationTitleTv.setTextColor(0xff333333);
        relevantInformationLayout.addView(relevantInformationTitleTv);

        //上报时限
        LinearLayout uploadTimeLayout = buildCommonVerticalLayout();
        relevantInformationLayout.addView(uploadTimeLayout);
        TextView uploadTimeTitleTv = buildContentTitleTv("上报时限");
        // Nothing in this class sets this view's text, so it shows buildContentTv's initial text
        // until an outside caller changes it.
        uploadTimeTv = buildContentTv();
        View uploadTimeTvBelowGapLine = buildGapView();
        uploadTimeLayout.addView(uploadTimeTitleTv);
        uploadTimeLayout.addView(uploadTimeTv);
        uploadTimeLayout.addView(uploadTimeTvBelowGapLine);

        //是否是手机短信
        TextView phoneSMSNoticeTitleTv = buildContentTitleTv("是否是手机短信");
        relevantInformationLayout.addView(phoneSMSNoticeTitleTv);
        isSMSRadioGroup = new RadioGroup(getContext());
        // One pair of icons, 24 dp square, is loaded for the SMS group. The same two Drawable
        // objects back both the "是" and "否" buttons of this group.
        Drawable checkedIcon = FrameworkManager.getInstance().getDrawable(getContext(), "module_xcq_checked_icon.png", dip * 24, dip * 24);
        Drawable uncheckedIcon = FrameworkManager.getInstance().getDrawable(getContext(), "module_xcq_unchecked_icon.png", dip * 24, dip * 24);
        llP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llP.setMargins(dip * 20, dip * 8, 0, 0);
        isSMSRadioGroup.setLayoutParams(llP);
        // The group lays its buttons out side by side. Each button is 80 dp wide, so the options
        // sit at fixed positions 80 dp apart.
        isSMSRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
        relevantInformationLayout.addView(isSMSRadioGroup);
        // The divider is added to the card after the group, not inside it, so it spans the card's
        // width below both buttons.
        View phoneSMSIsNeedCheckGapLine = buildGapView();
        relevantInformationLayout.addView(phoneSMSIsNeedCheckGapLine);
        //radio 是
        RadioButton trueRadioButton = new RadioButton(getContext());
        StateListDrawable stateListDrawable = new StateListDrawable();
        // setTint and applyTheme exist only from API 21. Below that, the icons are used as loaded,
        // with no tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (checkedIcon != null) {
                checkedIcon.setTint(0xff2a77db);
                checkedIcon.applyTheme(trueRadioButton.getContext().getTheme());
            }
            if (uncheckedIcon != null) {
                uncheckedIcon.setTint(0xff2a77db);
                uncheckedIcon.applyTheme(trueRadioButton.getContext().getTheme());
            }
        }
        // A spec with a negated attribute matches when that state is absent. The two specs are
        // mutually exclusive, so each button shows exactly one icon whatever its checked state.
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, uncheckedIcon);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkedIcon);
        llP = new LinearLayout.LayoutParams(dip * 80, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Must be set before the button is added. The RadioGroup reports the checked button by
        // this id, and the other group reuses the same id.
        trueRadioButton.setId(RADIO_CHECKED_ID);
        trueRadioButton.setText("是");
        trueRadioButton.setTextSize(14);
        // Compound-drawable padding is set only on the "是" button. The "否" button keeps its
        // default gap between icon and text.
        trueRadioButton.setCompoundDrawablePadding(dip * 8);
        trueRadioButton.setTextColor(0xff666666);
        // Replaces the platform radio circle with the state-list icons. Without this, both the
        // default circle and nothing else would be drawn.
        trueRadioButton.setButtonDrawable(stateListDrawable);
        trueRadioButton.setLayoutParams(llP);
        isSMSRadioGroup.addView(trueRadioButton);
        //radio 否
        RadioButton falseRadioButton = new RadioButton(getContext());
        // The second button gets its own StateListDrawable object, but it wraps the same two icon
        // instances as the first, so the tint below is applied to already-tinted drawables with
        // the same colour.
        stateListDrawable = new StateListDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (checkedIcon != null) {
                checkedIcon.setTint(0xff2a77db);
                checkedIcon.applyTheme(falseRadioButton.getContext().getTheme());
            }
            if (uncheckedIcon != null) {
                uncheckedIcon.setTint(0xff2a77db);
                uncheckedIcon.applyTheme(falseRadioButton.getContext().getTheme());
            }
        }
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, uncheckedIcon);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkedIcon);
        llP = new LinearLayout.LayoutParams(dip * 80, ViewGroup.LayoutParams.WRAP_CONTENT);
        falseRadioButton.setId(RADIO_UNCHECKED_ID);
        falseRadioButton.setText("否");
        falseRadioButton.setTextSize(14);
        falseRadioButton.setTextColor(0xff666666);
        falseRadioButton.setButtonDrawable(stateListDrawable);
        falseRadioButton.setLayoutParams(llP);
        isSMSRadioGroup.addView(falseRadioButton);

        //审核
        TextView examineTitleTv = buildContentTitleTv("是否需要审核");
        relevantInformationLayout.addView(examineTitleTv);
        isExamineRadioGroup = new RadioGroup(getContext());
        // The review group repeats the SMS group's construction step for step, with its own
        // getDrawable calls. A change to one group's appearance has to be made in both blocks, and
        // in each of their two buttons.
        checkedIcon = FrameworkManager.getInstance().getDrawable(getContext(), "module_xcq_checked_icon.png", dip * 24, dip * 24);
        uncheckedIcon = FrameworkManager.getInstance().getDrawable(getContext(), "module_xcq_unchecked_icon.png", dip * 24, dip * 24);
        llP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llP.setMargins(dip * 20, dip * 8, 0, 0);
        isExamineRadioGroup.setLayoutParams(llP);
        isExamineRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
        relevantInformationLayout.addView(isExamineRadioGroup);
        View examineGapLine = buildGapView();
        relevantInformationLayout.addView(examineGapLine);
        //radio 是
        trueRadioButton = new RadioButton(getContext());
        stateListDrawable = new StateListDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (checkedIcon != null) {
                checkedIcon.setTint(0xff2a77db);
                checkedIcon.applyTheme(trueRadioButton.getContext().getTheme());
            }
            if (uncheckedIcon != null) {
                uncheckedIcon.setTint(0xff2a77db);
                uncheckedIcon.applyTheme(trueRadioButton.getContext().getTheme());
            }
        }
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, uncheckedIcon);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkedIcon);
        llP = new LinearLayout.LayoutParams(dip * 80, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Same id as the SMS group's "是" button. The ids only need to differ within a single
        // RadioGroup for checked-state tracking to work.
        trueRadioButton.setId(RADIO_CHECKED_ID);
        trueRadioButton.setText("是");
        trueRadioButton.setTextSize(14);
        trueRadioButton.setCompoundDrawablePadding(dip * 8);
        trueRadioButton.setTextColor(0xff666666);
        trueRadioButton.setButtonDrawable(stateListDrawable);
        trueRadioButton.setLayoutParams(llP);
        isExamineRadioGroup.addView(trueRadioButton);
        //radio 否
        falseRadioButton = new RadioButton(getContext());
        stateListDrawable = new StateListDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (checkedIcon != null) {
                checkedIcon.setTint(0xff2a77db);
                checkedIcon.applyTheme(falseRadioButton.getContext().getTheme());
            }
            if (uncheckedIcon != null) {
                uncheckedIcon.setTint(0xff2a77db);
                uncheckedIcon.applyTheme(falseRadioButton.getContext().getTheme());
            }
        }
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, uncheckedIcon);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkedIcon);
        llP = new LinearLayout.LayoutParams(dip * 80, ViewGroup.LayoutParams.WRAP_CONTENT);
        falseRadioButton.setId(RADIO_UNCHECKED_ID);
        falseRadioButton.setText("否");
        falseRadioButton.setTextSize(14);
        falseRadioButton.setTextColor(0xff666666);
        falseRadioButton.setButtonDrawable(stateListDrawable);
        falseRadioButton.setLayoutParams(llP);
        isExamineRadioGroup.addView(falseRadioButton);

        //原文
        LinearLayout contentNoticeLayout = buildCommonVerticalLayout();
        relevantInformationLayout.addView(contentNoticeLayout);
        TextView contentNoticeTitleTv = buildContentTitleTv("原文");
        // descTv is the only content text built in init that receives text here. The text is set
        // after the view is added, which is fine because TextView re-lays itself out on change.
        descTv = buildContentTv();
        contentNoticeLayout.addView(contentNoticeTitleTv);
        contentNoticeLayout.addView(descTv);
        descTv.setText("这是测试文本，这是测试文本，这是测试文本，这是测试文本，这是测试文本，这是测试文本。");

        //附件名称
        LinearLayout attachLayout = new LinearLayout(getContext());
        llP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        llP.setMargins(dip * 20, dip * 20, dip * 20, 0);
        attachLayout.setLayoutParams(llP);
        attachLayout.setPadding(dip * 8, dip * 12, dip * 8, dip * 12);
        GradientDrawable gd2 = new GradientDrawable();
        gd2.setColor(0xffffffff);
        gd2.setCornerRadius(16);
        attachLayout.setBackgroundDrawable(gd2);
        attachLayout.setOrientation(LinearLayout.VERTICAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            attachLayout.setElevation(1);
        }
        rootLayout.addView(attachLayout);
        // The attachment view is initialised before its view is read. It is attached only when
        // getView returns non-null, in which case the card stays as an empty padded white box.
        CustomFjView fj_v = new CustomFjView(getContext());
        fj_v.init();
        if (fj_v.getView() != null) {
            LinearLayout.LayoutParams fjrllp = new
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            attachLayout.addView(fj_v.getView(), fjrllp);
        }

        //约稿报送
        TextView signupBulletinTitleTv = new TextView(getContext());
        llP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        llP.setMargins(dip * 20, dip * 24, 0, 0);
        signupBulletinTitleTv.setLayoutParams(llP);
        signupBulletinTitleTv.setTextSize(24);
        signupBulletinTitleTv.setTextColor(0xff2a77db);
        signupBulletinTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        signupBulletinTitleTv.setText("约稿报送");
        rootLayout.addView(signupBulletinTitleTv);

        // This ViewStub is never inflated, since it is given no layout resource. It only reserves
        // the position and layout parameters that refresh's chosen layout takes over through
        // replaceVsbByView.
        brdVsb = new ViewStub(getContext());
        llP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        // This 20 dp top margin is later copied onto the replacement layout, which is why the
        // type-specific builders give their first card a zero top margin.
        llP.setMargins(0, dip * 20, 0, 0);
        brdVsb.setLayoutParams(llP);
        rootLayout.addView(brdVsb);
    }

    @Override
    public FormParameter getFormParameter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is matched. Any other view that sets this listener is ignored.
        if (v == backImg) {
            closeForm();
        }
    }

    /**
     * Assigned in init. After refresh swaps in the real layout, the field still points to the
     * detached stub, whose parent is then null.
     */
    private ViewStub brdVsb;

    /**
     * Produces the bold 15 sp dark label used above every read-only value and radio group,
     * indented 12 dp inside its card.
     */
    private TextView buildContentTitleTv(String text) {
        TextView titleTv = new TextView(getContext());
        LinearLayout.LayoutParams llP;
        llP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        llP.setMargins(dip * 12, dip * 12, 0, 0);
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        titleTv.setLayoutParams(llP);
        titleTv.setTextColor(0xff333333);
        titleTv.setTextSize(15);
        titleTv.setText(text);
        return titleTv;
    }

    /**
     * Produces the grey 14 sp value text with a 12 dp indent and 8 dp gap below its label. The
     * text starts as "lorem", and every caller that wants other content must call setText
     * afterwards.
     */
    private TextView buildContentTv() {
        TextView contentTv = new TextView(getContext());
        LinearLayout.LayoutParams llP;
        llP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        llP.setMargins(dip * 12, dip * 8, 0, 0);
        contentTv.setLayoutParams(llP);
        contentTv.setTextColor(0xff666666);
        contentTv.setTextSize(14);
        contentTv.setText("lorem");
        return contentTv;
    }

    /**
     * A full-width vertical wrapper with wrap-content height. Its layout parameters are
     * LinearLayout ones, so it must be added to a LinearLayout parent.
     */
    private LinearLayout buildCommonVerticalLayout() {
        LinearLayout returnLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams llP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        returnLayout.setLayoutParams(llP);
        returnLayout.setOrientation(LinearLayout.VERTICAL);
        return returnLayout;
    }

    /**
     * The divider's height is dip / 2 in integer division. If dip is 3, the line is 1 pixel; if
     * dip is 1, it is 0 pixels and the line is invisible, though its 8 dp top margin still adds
     * space.
     */
    private View buildGapView() {
        View returnView = new View(getContext());
        LinearLayout.LayoutParams llP = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, dip / 2);
        llP.setMargins(dip * 12, dip * 8, dip * 12, 0);
        returnView.setLayoutParams(llP);
        returnView.setBackgroundColor(0xffe9e9e9);
        return returnView;
    }

    /**
     * Builds a labelled input: a bold title with an optional rounded, tinted EditText below it.
     * Passing null yields a label-only block. The EditText is styled here, so callers that want
     * different sizing must change it after this returns.
     */
    private RelativeLayout buildInputLayout(String text, EditText contentEt) {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams rlP;
        LinearLayout.LayoutParams llP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        llP.setMargins(0, dip * 20, 0, 0);
        relativeLayout.setLayoutParams(llP);

        TextView titleTv = new TextView(getContext());
        rlP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        rlP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlP.setMargins(dip * 12, 0, 0, 0);
        titleTv.setLayoutParams(rlP);
        titleTv.setTextSize(15);
        titleTv.setTextColor(0xff333333);
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        titleTv.setText(text);
        // Gives the title the id the EditText's BELOW rule refers to. Each call builds a separate
        // RelativeLayout, so reusing id 1 never causes the rule to resolve to another block's
        // title.
        titleTv.setId(1);
        relativeLayout.addView(titleTv);

        if (contentEt != null) {
            rlP = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            // Without a non-zero id on titleTv, BELOW would have nothing to anchor to, and the
            // EditText would overlap the title at the top.
            rlP.addRule(RelativeLayout.BELOW, titleTv.getId());
            rlP.setMargins(dip * 12, dip * 8, dip * 12, dip * 8);
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setColor(0xff2a77db);
            gd.setAlpha(10);
            // Unlike the 16-pixel card corners, this radius scales with density: 8 dp, for example
            // 24 pixels when dip is 3.
            gd.setCornerRadius(dip * 8);
            contentEt.setBackgroundDrawable(gd);
            // A 40 dp floor with centred gravity keeps short single-line text vertically centred
            // in the box. descEt raises this floor afterwards.
            contentEt.setMinimumHeight(dip * 40);
            contentEt.setTextSize(14);
            contentEt.setGravity(Gravity.CENTER_VERTICAL);
            contentEt.setPadding(dip * 8, 0, dip * 8, 0);
            contentEt.setLayoutParams(rlP);
            // Single-line mode with end ellipsizing cuts long input to one visible line ending in
            // an ellipsis, and also stops the Enter key from inserting new lines.
            contentEt.setEllipsize(TextUtils.TruncateAt.END);
            contentEt.setSingleLine(true);
            contentEt.setTextColor(0xff666666);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // An elevation of 12 raw pixels, available from API 21 only, lifts the inputs
                // above the cards' elevation of 1 so they cast a visible shadow.
                contentEt.setElevation(12);
            }
            relativeLayout.addView(contentEt);
        }
        return relativeLayout;
    }

    /**
     * Puts RealView where the stub sits, with the stub's layout parameters. A null stub, a stub
     * already removed from its parent, or a null view makes this a no-op, so only the first
     * successful call has any effect.
     */
    private void replaceVsbByView(ViewStub vsb, View RealView) {
        if (vsb != null && vsb.getParent() != null && RealView != null) {
            ViewGroup parent = (ViewGroup) vsb.getParent();
            int index = parent.indexOfChild(vsb);
            // Copying the stub's parameters gives the new view MATCH_PARENT width, wrap-content
            // height and the 20 dp top margin set in init. The builders' own parameters on that
            // view are replaced.
            RealView.setLayoutParams(vsb.getLayoutParams());
            // removeViewInLayout skips the relayout request that removeView would make. The
            // addView right after requests one anyway, so the screen updates once.
            parent.removeViewInLayout(vsb);
            // Reusing the stub's index keeps the new section directly below the "约稿报送" heading,
            // rather than appending it after later siblings.
            parent.addView(RealView, index);
        }
    }

    /**
     * Builds the UN_DEAL section: a white card with four labelled EditTexts, then a save/send row.
     * It assigns titleEt, brdPeopleEt, brdPhoneEt, descEt, saveBtn and sendBtn.
     */
    private LinearLayout buildUnDealLayout() {
        GradientDrawable gd;
        LinearLayout.LayoutParams llP;
        LinearLayout returnLayout = new LinearLayout(getContext());
        returnLayout.setOrientation(LinearLayout.VERTICAL);

        //约稿信息
        LinearLayout formLayout = new LinearLayout(getContext());
        llP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        // No top margin here, because returnLayout receives the stub's 20 dp top margin in
        // replaceVsbByView.
        llP.setMargins(dip * 20, 0, dip * 20, 0);
        formLayout.setPadding(0, 0, 0, dip * 12);
        formLayout.setLayoutParams(llP);
        formLayout.setOrientation(LinearLayout.VERTICAL);
        returnLayout.addView(formLayout);
        GradientDrawable gd1 = new GradientDrawable();
        gd1.setColor(0xffffffff);
        gd1.setCornerRadius(16);
        formLayout.setBackgroundDrawable(gd1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            formLayout.setElevation(1);
        }

        // Each EditText is created and stored in its field inside the argument, so the field and
        // the view added to the form are the same object.
        formLayout.addView(buildInputLayout("标题", titleEt = new EditText(getContext())));
        formLayout.addView(buildInputLayout("报送人", brdPeopleEt = new EditText(getContext())));
        formLayout.addView(buildInputLayout("联系电话", brdPhoneEt = new EditText(getContext())));
        // Setting the phone input type after styling switches the keyboard to a dial pad. The API
        // 3 guard is always true on any device that can run the other calls here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            brdPhoneEt.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        formLayout.addView(buildInputLayout("原文", descEt = new EditText(getContext())));
        // Raising the minimum height after buildInputLayout replaces its 40 dp floor with 80 dp.
        // The field is still single-line, so the extra height only adds space around one line of
        // text.
        descEt.setMinimumHeight(dip * 80);

        //操作
        LinearLayout operatorLayout = new LinearLayout(getContext());
        llP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        llP.setMargins(dip * 20, dip * 20, dip * 20, dip * 12);
        operatorLayout.setLayoutParams(llP);
        operatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        // With a weight sum of 10 and zero widths, save gets 3/10 and send 7/10 of the space left
        // after save's 16 dp right margin. For example, with 1000 pixels and dip 3, 952 remain,
        // giving about 286 and 666 pixels.
        operatorLayout.setWeightSum(10f);
        returnLayout.addView(operatorLayout);

        saveBtn = new TextView(getContext());
        llP = new LinearLayout.LayoutParams(0, dip * 40, 3);
        llP.setMargins(0, 0, dip * 16, 0);
        saveBtn.setLayoutParams(llP);
        saveBtn.setText("保 存");
        saveBtn.setTypeface(Typeface.DEFAULT_BOLD);
        saveBtn.setTextColor(Color.WHITE);
        saveBtn.setGravity(Gravity.CENTER);
        gd = new GradientDrawable();
        gd.setColor(0xff2a77db);
        gd.setCornerRadius(16);
        saveBtn.setBackgroundDrawable(gd);
        operatorLayout.addView(saveBtn);

        sendBtn = new TextView(getContext());
        llP = new LinearLayout.LayoutParams(0, dip * 40, 7);
        sendBtn.setLayoutParams(llP);
        sendBtn.setText("发 送");
        sendBtn.setTypeface(Typeface.DEFAULT_BOLD);
        sendBtn.setTextColor(Color.WHITE);
        sendBtn.setGravity(Gravity.CENTER);
        gd = new GradientDrawable();
        gd.setColor(0xff2a77db);
        gd.setCornerRadius(16);
        sendBtn.setBackgroundDrawable(gd);
        operatorLayout.addView(sendBtn);
        return returnLayout;
    }

    /**
     * Builds the UN_EXAMINE section: a read-only submission card, an attachment card, a review
     * card with the reviewer name and an opinion input, and a save/send row. It assigns
     * brdPeopleTv, phoneTv, brdDescTv, examineOpinionEt, saveBtn and sendBtn.
     */
    private LinearLayout buildUnExamineLayout() {
        LinearLayout.LayoutParams llP;
        LinearLayout returnLayout = new LinearLayout(getContext());
        returnLayout.setOrientation(LinearLayout.VERTICAL);

        //约稿信息
        LinearLayout relevantInformationLayout = new LinearLayout(getContext());
        llP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        llP.setMargins(dip * 20, 0, dip * 20, 0);
        relevantInformationLayout.setPadding(0, 0, 0, dip * 12);
        relevantInformationLayout.setLayoutParams(llP);
        relevantInformationLayout.setOrientation(LinearLayout.VERTICAL);
        returnLayout.addView(relevantInformationLayout);
        GradientDrawable gd1 = new GradientDrawable();
        gd1.setColor(0xffffffff);
        gd1.setCornerRadius(16);
        relevantInformationLayout.setBackgroundDrawable(gd1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            relevantInformationLayout.setElevation(1);
        }

        //测试机构关于XXX公告
        TextView relevantInformationTitleTv = new TextView(getContext());
        llP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        llP.setMargins(dip * 12, dip * 16, 0, 0);
        llP.gravity = Gravity.CENTER_HORIZONTAL;
        relevantInformationTitleTv.setLayoutParams(llP);
        relevantInformationTitleTv.setText("测试机构关于XXX公告");
        relevantInformationTitleTv.setTextSize(18);
        relevantInformationTitleTv.setGravity(Gravity.CENTER);
        relevantInformationTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        relevantInformationTitleTv.setTextColor(0xff333333);
        relevantInformationLayout.addView(relevantInformationTitleTv);

        //报送人
        LinearLayout brdPeopleLayout = buildCommonVerticalLayout();
        relevantInformationLayout.addView(brdPeopleLayout);
        TextView brdPeopleTitleTv = buildContentTitleTv("报送人");
        // brdPeopleTv and phoneTv are left with buildContentTv's initial text. Only brdDescTv gets
        // text in this builder.
        brdPeopleTv = buildContentTv();
        View brdPeopleBelowGapLine = buildGapView();
        brdPeopleLayout.addView(brdPeopleTitleTv);
        brdPeopleLayout.addView(brdPeopleTv);
        brdPeopleLayout.addView(brdPeopleBelowGapLine);

        //联系电话
        LinearLayout phoneLayout = buildCommonVerticalLayout();
        relevantInformationLayout.addView(phoneLayout);
        TextView phoneTitleTv = buildContentTitleTv("联系电话");
        phoneTv = buildContentTv();
        View phoneBelowGapLine = buildGapView();
        phoneLayout.addView(phoneTitleTv);
        phoneLayout.addView(phoneTv);
        phoneLayout.addView(phoneBelowGapLine);

        //原文
        LinearLayout contentNoticeLayout = buildCommonVerticalLayout();
        relevantInformationLayout.addView(contentNoticeLayout);
        TextView contentNoticeTitleTv = buildContentTitleTv("原文");
        brdDescTv = buildContentTv();
        contentNoticeLayout.addView(contentNoticeTitleTv);
        contentNoticeLayout.addView(brdDescTv);
        brdDescTv.setText("这是测试文本，这是测试文本，这是测试文本，这是测试文本，这是测试文本，这是测试文本。");

        //约稿附件名称
        LinearLayout attachLayout = new LinearLayout(getContext());
        llP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        llP.setMargins(dip * 20, dip * 20, dip * 20, 0);
        attachLayout.setLayoutParams(llP);
        attachLayout.setPadding(dip * 8, dip * 12, dip * 8, dip * 12);
        GradientDrawable gd2 = new GradientDrawable();
        gd2.setColor(0xffffffff);
        gd2.setCornerRadius(16);
        attachLayout.setBackgroundDrawable(gd2);
        attachLayout.setOrientation(LinearLayout.VERTICAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            attachLayout.setElevation(1);
        }
        returnLayout.addView(attachLayout);
        // Each builder creates its own CustomFjView, separate from the one built in init, so this
        // screen shows two attachment cards.
        CustomFjView fj_v = new CustomFjView(getContext());
        fj_v.init();
        if (fj_v.getView() != null) {
            LinearLayout.LayoutParams fjrllp = new
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            attachLayout.addView(fj_v.getView(), fjrllp);
        }

        //审批
        LinearLayout examineLayout = new LinearLayout(getContext());
        llP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        llP.setMargins(dip * 20, dip * 20, dip * 20, 0);
        examineLayout.setOrientation(LinearLayout.VERTICAL);
        examineLayout.setLayoutParams(llP);
        returnLayout.addView(examineLayout);
        GradientDrawable gd3 = new GradientDrawable();
        gd3.setColor(0xffffffff);
        gd3.setCornerRadius(16);
        examineLayout.setBackgroundDrawable(gd3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            examineLayout.setElevation(1);
        }
        TextView examineTitleTv = new TextView(getContext());
        llP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        llP.setMargins(dip * 12, dip * 12, 0, 0);
        examineTitleTv.setLayoutParams(llP);
        examineTitleTv.setTextSize(18);
        examineTitleTv.setTextColor(0xff333333);
        examineTitleTv.setText("审核");
        examineLayout.addView(examineTitleTv);
        View examineTitleBelowGapLine = buildGapView();
        examineLayout.addView(examineTitleBelowGapLine);
        //审核人
        LinearLayout examineViewerLayout = buildCommonVerticalLayout();
        examineLayout.addView(examineViewerLayout);
        TextView examineViewerTitleTv = buildContentTitleTv("审核人");
        TextView examineViewerTv = buildContentTv();
        // The reviewer line is filled once from Global's user info when the section is built. It
        // is a local variable, so it cannot be updated later through a field.
        examineViewerTv.setText(Global.getInstance().getUserInfo().getOrgCNName());
        examineViewerLayout.addView(examineViewerTitleTv);
        examineViewerLayout.addView(examineViewerTv);
        //审核意见
        examineLayout.addView(buildInputLayout("审核意见", examineOpinionEt = new EditText(getContext())));

        //操作
        LinearLayout operatorLayout = new LinearLayout(getContext());
        llP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        llP.setMargins(dip * 20, dip * 20, dip * 20, dip * 12);
        operatorLayout.setLayoutParams(llP);
        operatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        operatorLayout.setWeightSum(10f);
        returnLayout.addView(operatorLayout);

        saveBtn = new TextView(getContext());
        llP = new LinearLayout.LayoutParams(0, dip * 40, 3);
        llP.setMargins(0, 0, dip * 16, 0);
        saveBtn.setLayoutParams(llP);
        saveBtn.setText("保 存");
        saveBtn.setTypeface(Typeface.DEFAULT_BOLD);
        saveBtn.setTextColor(Color.WHITE);
        saveBtn.setGravity(Gravity.CENTER);
        // gd2 is reused for a new drawable. The attachment card keeps the earlier object, because
        // setBackgroundDrawable holds a reference to that one.
        gd2 = new GradientDrawable();
        gd2.setColor(0xff2a77db);
        gd2.setCornerRadius(16);
        saveBtn.setBackgroundDrawable(gd2);
        operatorLayout.addView(saveBtn);

        sendBtn = new TextView(getContext());
        llP = new LinearLayout.LayoutParams(0, dip * 40, 7);
        sendBtn.setLayoutParams(llP);
        sendBtn.setText("发 送");
        sendBtn.setTypeface(Typeface.DEFAULT_BOLD);
        sendBtn.setTextColor(Color.WHITE);
        sendBtn.setGravity(Gravity.CENTER);
        gd2 = new GradientDrawable();
        gd2.setColor(0xff2a77db);
        gd2.setCornerRadius(16);
        sendBtn.setBackgroundDrawable(gd2);
        operatorLayout.addView(sendBtn);
        return returnLayout;
    }

    /**
     * Builds the HAVE_DEAL section: the read-only submission and attachment cards, then a review
     * card with reviewer, opinion and a timestamp, but no buttons. It assigns brdPeopleTv,
     * phoneTv, brdDescTv, examinePeople, examineOpinionTv and examineRemarkTv.
     */
    private LinearLayout buildHaveDealLayout() {
        LinearLayout.LayoutParams llP;
        LinearLayout returnLayout = new LinearLayout(getContext());
        returnLayout.setOrientation(LinearLayout.VERTICAL);

        //约稿信息
        LinearLayout relevantInformationLayout = new LinearLayout(getContext());
        llP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        llP.setMargins(dip * 20, 0, dip * 20, 0);
        relevantInformationLayout.setPadding(0, 0, 0, dip * 12);
        relevantInformationLayout.setLayoutParams(llP);
        relevantInformationLayout.setOrientation(LinearLayout.VERTICAL);
        returnLayout.addView(relevantInformationLayout);
        GradientDrawable gd1 = new GradientDrawable();
        gd1.setColor(0xffffffff);
        gd1.setCornerRadius(16);
        relevantInformationLayout.setBackgroundDrawable(gd1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            relevantInformationLayout.setElevation(1);
        }

        //测试机构关于XXX公告
        TextView relevantInformationTitleTv = new TextView(getContext());
        llP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        llP.setMargins(dip * 12, dip * 16, 0, 0);
        llP.gravity = Gravity.CENTER_HORIZONTAL;
        relevantInformationTitleTv.setLayoutParams(llP);
        relevantInformationTitleTv.setText("测试机构关于XXX公告");
        relevantInformationTitleTv.setTextSize(18);
        relevantInformationTitleTv.setGravity(Gravity.CENTER);
        relevantInformationTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        relevantInformationTitleTv.setTextColor(0xff333333);
        relevantInformationLayout.addView(relevantInformationTitleTv);

        LinearLayout brdPeopleLayout = buildCommonVerticalLayout();
        relevantInformationLayout.addView(brdPeopleLayout);
        TextView brdPeopleTitleTv = buildContentTitleTv("报送人");
        brdPeopleTv = buildContentTv();
        View brdPeopleBelowGapLine = buildGapView();
        brdPeopleLayout.addView(brdPeopleTitleTv);
        brdPeopleLayout.addView(brdPeopleTv);
        brdPeopleLayout.addView(brdPeopleBelowGapLine);

        LinearLayout phoneLayout = buildCommonVerticalLayout();
        relevantInformationLayout.addView(phoneLayout);
        TextView phoneTitleTv = buildContentTitleTv("联系电话");
        phoneTv = buildContentTv();
        View phoneBelowGapLine = buildGapView();
        phoneLayout.addView(phoneTitleTv);
        phoneLayout.addView(phoneTv);
        phoneLayout.addView(phoneBelowGapLine);

        LinearLayout contentNoticeLayout = buildCommonVerticalLayout();
        relevantInformationLayout.addView(contentNoticeLayout);
        TextView contentNoticeTitleTv = buildContentTitleTv("原文");
        brdDescTv = buildContentTv();
        contentNoticeLayout.addView(contentNoticeTitleTv);
        contentNoticeLayout.addView(brdDescTv);
        brdDescTv.setText("这是测试文本，这是测试文本，这是测试文本，这是测试文本，这是测试文本，这是测试文本。");

        //约稿附件名称
        LinearLayout attachLayout = new LinearLayout(getContext());
        llP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        llP.setMargins(dip * 20, dip * 20, dip * 20, 0);
        attachLayout.setLayoutParams(llP);
        attachLayout.setPadding(dip * 8, dip * 12, dip * 8, dip * 12);
        GradientDrawable gd2 = new GradientDrawable();
        gd2.setColor(0xffffffff);
        gd2.setCornerRadius(16);
        attachLayout.setBackgroundDrawable(gd2);
        attachLayout.setOrientation(LinearLayout.VERTICAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            attachLayout.setElevation(1);
        }
        returnLayout.addView(attachLayout);
        CustomFjView fj_v = new CustomFjView(getContext());
        fj_v.init();
        if (fj_v.getView() != null) {
            LinearLayout.LayoutParams fjrllp = new
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            attachLayout.addView(fj_v.getView(), fjrllp);
        }

        //审批
        LinearLayout examineLayout = new LinearLayout(getContext());
        llP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        // This card carries a 20 dp bottom margin because no button row follows it to provide
        // bottom spacing.
        llP.setMargins(dip * 20, dip * 20, dip * 20, dip * 20);
        examineLayout.setOrientation(LinearLayout.VERTICAL);
        examineLayout.setLayoutParams(llP);
        returnLayout.addView(examineLayout);
        GradientDrawable gd3 = new GradientDrawable();
        gd3.setColor(0xffffffff);
        gd3.setCornerRadius(16);
        examineLayout.setBackgroundDrawable(gd3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            examineLayout.setElevation(1);
        }
        TextView examineTitleTv = new TextView(getContext());
        llP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        llP.setMargins(dip * 12, dip * 12, 0, 0);
        examineTitleTv.setLayoutParams(llP);
        examineTitleTv.setTextSize(18);
        examineTitleTv.setTextColor(0xff333333);
        examineTitleTv.setText("审核");
        examineLayout.addView(examineTitleTv);
        View examineTitleBelowGapLine = buildGapView();
        examineLayout.addView(examineTitleBelowGapLine);
        //审核人
        LinearLayout examineViewerLayout = buildCommonVerticalLayout();
        examineLayout.addView(examineViewerLayout);
        TextView examineViewerTitleTv = buildContentTitleTv("审核人");
        // examinePeople keeps buildContentTv's initial text, unlike the UN_EXAMINE builder, which
        // fills the reviewer from the user info.
        examinePeople = buildContentTv();
        View view = buildGapView();
        examineViewerLayout.addView(examineViewerTitleTv);
        examineViewerLayout.addView(examinePeople);
        examineViewerLayout.addView(view);
        //审核意见
        LinearLayout examineContentLayout = buildCommonVerticalLayout();
        examineLayout.addView(examineContentLayout);
        TextView examineContentTitleTv = buildContentTitleTv("审核意见");
        examineOpinionTv = buildContentTv();
        View examineContentGapLine = buildGapView();
        examineContentLayout.addView(examineContentTitleTv);
        examineContentLayout.addView(examineOpinionTv);
        examineContentLayout.addView(examineContentGapLine);
        examineOpinionTv.setText("这是测试文本，这是测试文本，这是测试文本，这是测试文本，这是测试文本，这是测试文本。");
        //审核时间
        examineRemarkTv = new TextView(getContext());
        llP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        // A zero left margin with full width and right gravity aligns the time text to the card's
        // right edge, 12 dp in.
        llP.setMargins(0, dip * 8, dip * 12, dip * 8);
        examineRemarkTv.setLayoutParams(llP);
        examineRemarkTv.setTextSize(14);
        examineRemarkTv.setTextColor(0xff666666);
        examineRemarkTv.setGravity(Gravity.RIGHT);
        // The pattern gives a 19-character local time, with a four-digit year and two-digit fields
        // separated by dashes, a space and colons. Locale.getDefault only affects digit rendering,
        // since the pattern contains no month or day names.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String dateStr = df.format(new Date());
        examineRemarkTv.setText(dateStr);
        examineLayout.addView(examineRemarkTv);
        return returnLayout;
    }

}
