/*
 * Builds the notice list screen: a blue header with back and search icons, a two-tab strip, and a
 * pager that holds UnDealView and HaveDealView in that order, so tab index 0 matches page 0 and
 * index 1 matches page 1. init creates every view, and refresh then attaches the listeners, so
 * refresh must run after init. Tapping a tab moves the pager, and swiping a page moves the tab
 * selection. The search icon opens SearchMain for notifications one level up, and destroying this
 * form also destroys the pager.
 */
package com.quarador.standard.phone.module.zyzk.notification;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.GlobalEventCode;
import com.quarador.android.FormParameter;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.ILFMsgListener;
import com.quarador.android.LFView;
import com.quarador.android.UIManager;
import com.quarador.android.widget.LTabTitleView;
import com.quarador.android.widget.lviewpage.LViewPager;
import com.quarador.android.widget.lviewpage.OnCurrentViewPagerSelectedListener;
import com.quarador.android.widget.lviewpage.SwitchBtnParam;
import com.quarador.standard.phone.module.zyzk.search.SearchMain;
import com.quarador.android.util.Util;

public class NotificationMain extends LFView implements OnCurrentViewPagerSelectedListener, LTabTitleView.OnLTabTitleViewSelectedListener, View.OnClickListener, ILFMsgListener {

    private LinearLayout rootLayout;

    private ImageView backImg, searchImg;
    private LTabTitleView mLTabView;
    private LViewPager mLViewPager;

    /**
     * Field initializers run after super(context), so getContext already returns the constructor's
     * context here. The value is one dp in pixels.
     */
    private final int dip = Util.dip2px(getContext(), 1);

    public NotificationMain(Context context) {
        super(context);
    }

    @Override
    public void refresh() {
        // Only wires the listeners; before init has run these fields are null and this method
        // throws. Calling it again simply sets the same listeners once more.
        mLViewPager.setCurrentViewPagerSelectedListener(this);
        mLTabView.setOnLTabTitleViewSelectedListener(this);
        searchImg.setOnClickListener(this);
        backImg.setOnClickListener(this);
    }

    @Override
    public View getView() {
        return rootLayout;
    }

    @Override
    public void init() {
        rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout header = new RelativeLayout(getContext());
        header.setGravity(Gravity.CENTER_VERTICAL);
        // The header is 40dp tall and uses a fixed blue background.
        header.setBackgroundColor(0xFF2296E7);
        header.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                40*dip
        ));
        rootLayout.addView(header);

        backImg = new ImageView(getContext());
        Drawable backIconDrawable = FrameworkManager.getInstance().getDrawable(getContext(), "module_common_back_icon.png", 18 * dip, 18 * dip);
        RelativeLayout.LayoutParams backImgParams = new RelativeLayout.LayoutParams(
                18*dip,
                18*dip
        );
        // The back and search icons are pinned to the start and end edges, 12dp in from each, and
        // centred vertically.
        backImgParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        backImgParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backImgParams.setMargins(12*dip, 0, 0, 0);
        backImg.setLayoutParams(backImgParams);
        backImg.setImageDrawable(backIconDrawable);
        header.addView(backImg);

        TextView titleTv = new TextView(getContext());
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleTv.setLayoutParams(titleParams);
        titleTv.setTextSize(Global.getInstance().getTitleTextSize());
        titleTv.setTextColor(Color.WHITE);
        // The 40dp padding on each side keeps the centred title from running under the two 18dp
        // icons.
        titleTv.setPadding(40*dip, 0, 40*dip, 0);
        titleTv.setText("智库公告");
        header.addView(titleTv);

        searchImg = new ImageView(getContext());
        final Drawable searchIconDrawable = FrameworkManager.getInstance().getDrawable(getContext(), "module_common_search_icon.png", 18 * dip, 18 * dip);
        RelativeLayout.LayoutParams searchImgParams = new RelativeLayout.LayoutParams(
                18*dip,
                18*dip
        );
        searchImgParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        searchImgParams.addRule(RelativeLayout.CENTER_VERTICAL);
        searchImgParams.setMargins(0, 0, 12*dip, 0);
        searchImg.setLayoutParams(searchImgParams);
        searchImg.setImageDrawable(searchIconDrawable);
        header.addView(searchImg);

        mLTabView = new LTabTitleView(getContext());
        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        mLTabView.setLayoutParams(lineLayoutParams);
        mLTabView.setSelectedlineHeight(2);
        mLTabView.setItemGravity(Gravity.CENTER);
        mLTabView.setTextGravity(Gravity.CENTER);
        mLTabView.setMinHeight(40);
        mLTabView.setBaselineColor(Color.parseColor("#ebebeb"));
        mLTabView.setSeletedTextColor(Color.parseColor("#2296e7"));
        mLTabView.setSelectedlineColor(Color.parseColor("#2296e7"));
        mLTabView.setSeletedTextColor(Color.parseColor("#2296e7"));
        mLTabView.setTextColor(Color.parseColor("#444444"));
        mLTabView.setTextSize(UIManager.getInstance().FontSize16);
        // The tab order must match the order in which pages are added to the pager below, because
        // tabs and pages are linked only by index.
        mLTabView.addItem("未阅");
        mLTabView.addItem("已阅");
        rootLayout.addView(mLTabView);

        mLViewPager = new LViewPager(getContext());
        mLViewPager.setShowTitleLayout(false);
        // The pager gets this form's level, while the page views are created at level + 1 so that
        // forms they open stack above this one.
        mLViewPager.setLevel(getFormLevel());

        UnDealView unDealView = new UnDealView(getContext(), getFormLevel()+1);
        if (mLViewPager != null) {
            SwitchBtnParam btn2Param = new SwitchBtnParam();
            btn2Param.setFragmentView(unDealView);
            mLViewPager.addSwitchBtn(btn2Param);
        }

        HaveDealView haveDealView = new HaveDealView(getContext(), getFormLevel()+1);
        if (mLViewPager != null) {
            SwitchBtnParam btn1Param = new SwitchBtnParam();
            btn1Param.setTitleSize(14);
            btn1Param.setFragmentView(haveDealView);
            mLViewPager.addSwitchBtn(btn1Param);
        }

        if (mLViewPager != null) {
            // createView runs only after both pages have been added.
            mLViewPager.createView();
        }

        rootLayout.addView(mLViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onViewPageScrolled(int positon, float offset, int offsetPx) {

    }

    @Override
    public void onViewPageScrollStateChanged(int state) {

    }

    @Override
    public void onViewPageSelected(int index) {
        // The tab is changed only when it differs from the page. If setSelected fires the tab
        // listener, which moves the pager back to the same index, this check ends the round trip
        // after one pass.
        if (mLTabView != null && index != mLTabView.getSelected()) {
            mLTabView.setSelected(index);
        }
    }

    @Override
    public void onLTabTitleViewSelected(View sender, int index, String text, Object value) {
        if (mLViewPager != null) {
            // Tab indices map straight to page indices: 0 is UnDealView and 1 is HaveDealView.
            mLViewPager.setViewPagerCurrentItem(index);
        }
    }

    @Override
    public void refreshByTime() {
    }

    @Override
    public void onClick(View v) {
        if (v == searchImg) {
            SearchMain searchMain = new SearchMain(getContext(), SearchMain.SearchType.NOTIFICATION);
            // Search opens at one level above this form, so closing it returns to the notice list.
            FrameworkManager.getInstance().showForm(getContext(), searchMain, getFormLevel() + 1);
        }else if (v == backImg) {
            closeForm();
        }
    }

    @Override
    public void OnDestroy() {
        super.OnDestroy();
        // The pager's pages are torn down together with this form; this requires init to have
        // created mLViewPager.
        mLViewPager.OnDestroy();
    }

    @Override
    public Object onLFMsg(int key, Object... args) {
        // A FormClose message routes to OnDestroy, so closing the form also destroys the pager;
        // other keys are ignored.
        if (key == GlobalEventCode.FormClose) {
            OnDestroy();
            return null;
        }

        return null;
    }

    @Override
    public FormParameter getFormParameter() {
        return null;
    }
}
