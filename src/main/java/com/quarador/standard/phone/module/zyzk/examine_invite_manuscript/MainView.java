/*
 * Manuscript review screen: init builds a colored title bar with back and search icons, a two-item
 * tab strip, and a pager holding the pending and reviewed list pages; getView returns that built
 * layout. refresh then attaches the listeners, so it relies on init having run first. Tab taps
 * move the pager and pager swipes move the tab, which keeps both on the same index. The search
 * icon opens a search form one level up, and any other click closes this form.
 */
package com.quarador.standard.phone.module.zyzk.examine_invite_manuscript;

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
import com.quarador.android.widget.LTabTitleView;
import com.quarador.android.widget.lviewpage.LViewPager;
import com.quarador.android.widget.lviewpage.OnCurrentViewPagerSelectedListener;
import com.quarador.android.widget.lviewpage.SwitchBtnParam;
import com.quarador.standard.phone.module.zyzk.search.SearchMain;
import com.quarador.android.util.Util;

public class MainView extends LFView implements OnCurrentViewPagerSelectedListener, LTabTitleView.OnLTabTitleViewSelectedListener, View.OnClickListener {
    private LTabTitleView mLTabView;
    private LViewPager mLViewPager;
    private ImageView searchImg;
    private ImageView backImg;
    private LinearLayout rootLayout;

    /**
     * Pixel size of one dip unit; the heights, icon sizes and margins below are multiples of it,
     * so with a dip of 2 the title bar is 80 px tall.
     */
    private final int dip = Util.dip2px(getContext(), 1);

    public MainView(Context c) {
        super(c);
    }


    @Override
    public void refresh() {
        // All four of these views are created in init, so calling this before init would hit null
        // fields.
        mLViewPager.setCurrentViewPagerSelectedListener(this);
        mLTabView.setOnLTabTitleViewSelectedListener(this);
        searchImg.setOnClickListener(this);
        backImg.setOnClickListener(this);
    }

    @Override
    public void refreshByTime() {

    }

    @Override
    public View getView() {
        return rootLayout;
    }

    @Override
    public void init() {
        rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout titleLayout = new RelativeLayout(getContext());
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleLayout.setBackgroundColor(0xFF2296E7);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip * 40);
        rootLayout.addView(titleLayout, titleLayoutParams);


        backImg = new ImageView(getContext());
        Drawable backImgDrawable = FrameworkManager.getInstance().getDrawable(getContext(), "module_common_back_icon.png", dip * 18, dip * 18);
        // Back icon: 18 by 18 units, at the start edge, vertically centered, 12 units from the
        // edge; the search icon below mirrors it at the end edge.
        RelativeLayout.LayoutParams backImgParams = new RelativeLayout.LayoutParams(dip * 18, dip * 18);
        backImgParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        backImgParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backImgParams.setMargins(dip * 12, 0, 0, 0);
        backImg.setLayoutParams(backImgParams);
        backImg.setImageDrawable(backImgDrawable);
        titleLayout.addView(backImg);

        TextView titleTxt = new TextView(getContext());
        RelativeLayout.LayoutParams titleTxtParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleTxtParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleTxt.setLayoutParams(titleTxtParams);
        titleTxt.setTextSize(16);
        titleTxt.setTextColor(Color.WHITE);
        titleTxt.setText("约稿审核");
        titleLayout.addView(titleTxt);

        searchImg = new ImageView(getContext());
        Drawable searchImgDrawable = FrameworkManager.getInstance().getDrawable(getContext(), "module_common_search_icon.png", dip * 18, dip * 18);
        RelativeLayout.LayoutParams searchImgParams = new RelativeLayout.LayoutParams(dip * 18, dip * 18);
        searchImgParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        searchImgParams.addRule(RelativeLayout.CENTER_VERTICAL);
        searchImgParams.setMargins(0, 0, dip * 12, 0);
        searchImg.setLayoutParams(searchImgParams);
        searchImg.setImageDrawable(searchImgDrawable);
        titleLayout.addView(searchImg);


        mLTabView = new LTabTitleView(getContext());
        LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLTabView.setLayoutParams(tabLayoutParams);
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
        // Tab items must be added in the same order as the pager pages below, because a tab index
        // is passed directly as the page index: 0 is the pending list and 1 is the reviewed list.
        mLTabView.addItem("待审约稿");
        mLTabView.addItem("已审约稿");
        rootLayout.addView(mLTabView);


        mLViewPager = new LViewPager(getContext());
        // The pager's own title row is hidden, and mLTabView above serves as its tab bar.
        mLViewPager.setShowTitleLayout(false);
        mLViewPager.setLevel(getFormLevel());


        // Each page gets this form's level + 1 and opens its detail form one level higher, so
        // detail forms show two levels above this screen.
        UnDealView unDealView = new UnDealView(getContext(), getFormLevel() + 1);
        if (mLViewPager != null) {
            SwitchBtnParam mSwitchBtnParam = new SwitchBtnParam();
            mSwitchBtnParam.setFragmentView(unDealView);
            mLViewPager.addSwitchBtn(mSwitchBtnParam);
        }
        HaveDealView haveDealView = new HaveDealView(getContext(), getFormLevel() + 1);
        if (mLViewPager != null) {
            SwitchBtnParam mSwitchBtnParam = new SwitchBtnParam();
            mSwitchBtnParam.setTitleSize(14);
            mSwitchBtnParam.setFragmentView(haveDealView);
            mLViewPager.addSwitchBtn(mSwitchBtnParam);
        }

        if (mLViewPager != null) {
            // The view is built once both pages have been registered.
            mLViewPager.createView();
        }
        rootLayout.addView(mLViewPager, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public FormParameter getFormParameter() {
        return null;
    }

    @Override
    public void onViewPageSelected(int position) {
        if (mLTabView != null) {
            // Sets the tab only when it shows a different index, so tab and pager end up on the
            // same position without re-selecting the current tab.
            if (position != mLTabView.getSelected()) {
                mLTabView.setSelected(position);
            }
        }
    }

    @Override
    public void onViewPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onViewPageScrollStateChanged(int state) {

    }

    @Override
    public void onLTabTitleViewSelected(View view, int index, String text, Object obj) {
        if (mLViewPager != null) {
            // The tab index is used directly as the page index, which works because tabs and pages
            // were added in the same order.
            mLViewPager.setViewPagerCurrentItem(index);
        }
    }

    @Override
    public void onClick(View v) {
        // Only searchImg and backImg get this listener in refresh, so the else branch is the back
        // button, which closes the form.
        if (v == searchImg) {
            // The search form opens in the pending-manuscript search mode even when the reviewed
            // tab is showing.
            SearchMain searchMain = new SearchMain(getContext(), SearchMain.SearchType.UN_DEAL_INVITE_MANUSCRIPT);
            FrameworkManager.getInstance().showForm(getContext(), searchMain, getFormLevel() + 1);
        } else {
            closeForm();
        }
    }
}
