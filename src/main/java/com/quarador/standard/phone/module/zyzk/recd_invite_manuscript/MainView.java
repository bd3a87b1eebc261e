/*
 * Builds the received-invitations screen. It has a blue title bar with back and search icons
 * around a centered title, a two-item tab strip, and a pager whose pages are an UnDealView and a
 * HaveDealView. init creates every view and keeps the ones needed later in fields. refresh only
 * attaches listeners, so it has to run after init or it dereferences null fields. Tab taps move
 * the pager and page changes move the tab highlight, which keeps both on the same index. The
 * search icon opens SearchMain one form level up, and the back icon closes this form.
 */
package com.quarador.standard.phone.module.zyzk.recd_invite_manuscript;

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
import com.quarador.android.widget.LTabTitleView;
import com.quarador.android.widget.lviewpage.LViewPager;
import com.quarador.android.widget.lviewpage.OnCurrentViewPagerSelectedListener;
import com.quarador.android.widget.lviewpage.SwitchBtnParam;
import com.quarador.standard.phone.module.zyzk.search.SearchMain;

public class MainView extends LFView implements LTabTitleView.OnLTabTitleViewSelectedListener , OnCurrentViewPagerSelectedListener , View.OnClickListener
{

    /**
     * Pixel count for one dp on this device. Every size below is a dp count times this value, so
     * if dip2px returns 3, the 40 * dip title bar is 120 pixels tall.
     */
    private final int dip = Util.dip2px(getContext(), 1);
    private LinearLayout rootLayout;
    private ImageView searchImg;
    private ImageView backImg;
    private LTabTitleView mLTabView;
    private LViewPager mLViewPager;

    public MainView(Context context)
    {
        super(context);
    }

    @Override
    public FormParameter getFormParameter()
    {
        return null;
    }

    @Override
    public void refresh()
    {
        this.mLViewPager.setCurrentViewPagerSelectedListener(this);
        this.mLTabView.setOnLTabTitleViewSelectedListener(this);
        this.searchImg.setOnClickListener(this);
        this.backImg.setOnClickListener(this);
    }

    @Override
    public void refreshByTime()
    {

    }

    @Override
    public View getView()
    {
        // Returns the layout built in init, so this is null until init has run.
        return this.rootLayout;
    }

    @Override
    public void init()
    {
        this.rootLayout = new LinearLayout(getContext());
        this.rootLayout.setOrientation(LinearLayout.VERTICAL);


        RelativeLayout baseLayout = new RelativeLayout(getContext());
        baseLayout.setGravity(Gravity.CENTER_VERTICAL);
        baseLayout.setBackgroundColor(0xff2296e7);
        // The bar is 40 dp tall, and each 18 dp icon below is vertically centered in it, leaving
        // 11 dp above and 11 dp below.
        LinearLayout.LayoutParams baseLayoutLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 40 * dip);
        baseLayout.setLayoutParams(baseLayoutLayoutParams);
        this.rootLayout.addView(baseLayout);

        //返回键
        this.backImg = new ImageView(getContext());
        Drawable backdrawable = FrameworkManager.getInstance().getDrawable(getContext(), "module_common_back_icon.png", 18 * dip, 18 * dip);
        RelativeLayout.LayoutParams backImgLayoutParams = new RelativeLayout.LayoutParams(18 * dip, 18 * dip);
        // ALIGN_PARENT_START with a 12 dp start margin pins the back icon near the left edge. The
        // search icon mirrors this with ALIGN_PARENT_END and a 12 dp end margin.
        backImgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        backImgLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backImgLayoutParams.setMargins(12*dip , 0 ,0 , 0);
        this.backImg.setLayoutParams(backImgLayoutParams);
        this.backImg.setImageDrawable(backdrawable);
                baseLayout.addView(this.backImg);

        //标题
        TextView titleTV = new TextView(getContext());
        RelativeLayout.LayoutParams titleTVLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT centers the title over the whole bar, whatever the icon widths are.
        titleTVLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleTV.setLayoutParams(titleTVLayoutParams);
        titleTV.setTextSize(16);
        titleTV.setTextColor(Color.WHITE);
        titleTV.setText("收到约稿");
        baseLayout.addView(titleTV);

        //搜索键
        this.searchImg = new ImageView(getContext());
        Drawable searchdrawable = FrameworkManager.getInstance().getDrawable(getContext(), "module_common_search_icon.png", 18 * dip, 18 * dip);
        RelativeLayout.LayoutParams searchImgLayoutParams = new RelativeLayout.LayoutParams(18 * dip, 18 * dip);
        searchImgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        searchImgLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        searchImgLayoutParams.setMargins(0 , 0 ,12*dip , 0);
        this.searchImg.setLayoutParams(searchImgLayoutParams);
        this.searchImg.setImageDrawable(searchdrawable);
        baseLayout.addView(this.searchImg);


        this.mLTabView = new LTabTitleView(getContext());
        LinearLayout.LayoutParams mLTabViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.mLTabView.setLayoutParams(mLTabViewLayoutParams);
        this.mLTabView.setSelectedlineHeight(2);
        this.mLTabView.setItemGravity(Gravity.CENTER);
        this.mLTabView.setTextGravity(Gravity.CENTER);
        this.mLTabView.setMinHeight(40);
        this.mLTabView.setBaselineColor(Color.parseColor("#ebebeb"));
        this.mLTabView.setSeletedTextColor(Color.parseColor("#2296e7"));
        this.mLTabView.setSelectedlineColor(Color.parseColor("#2296e7"));
        this.mLTabView.setSeletedTextColor(Color.parseColor("#2296e7"));
        this.mLTabView.setTextColor(Color.parseColor("#444444"));
        this.mLTabView.setTextSize(UIManager.getInstance().FontSize16);
        // Tab items are added in the same order as the pager pages below. Tab index 0 is the
        // unread page and index 1 is the read page, and both selection callbacks rely on this
        // match.
        this.mLTabView.addItem("未阅");
        this.mLTabView.addItem("已阅");
        this.rootLayout.addView(mLTabView);


        this.mLViewPager = new LViewPager(getContext());
        this.mLViewPager.setShowTitleLayout(false);
        // The pager takes this form's level. Both pages get the next level, so forms they open
        // stack above this one.
        this.mLViewPager.setLevel(getFormLevel());
        UnDealView unDealFragment = new UnDealView(getContext() , getFormLevel() + 1 );
        if(this.mLViewPager != null)
        {
            SwitchBtnParam paramZb = new SwitchBtnParam();
            paramZb.setFragmentView(unDealFragment);
            // Each addSwitchBtn appends one page, and adding unDealFragment first makes it page 0.
            this.mLViewPager.addSwitchBtn(paramZb);
        }

        HaveDealView haveDealFragment = new HaveDealView(getContext() , getFormLevel() + 1 );
        if(this.mLViewPager != null)
        {
            SwitchBtnParam paramFb = new SwitchBtnParam();
            paramFb.setTitleSize(14);
            paramFb.setFragmentView(haveDealFragment);
            this.mLViewPager.addSwitchBtn(paramFb);
        }

        if(this.mLViewPager != null)
            this.mLViewPager.createView();
        // Added last, the pager sits below the tab strip and fills the height left under it.
        this.rootLayout.addView(this.mLViewPager , LinearLayout.LayoutParams.MATCH_PARENT ,  LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLTabTitleViewSelected(View view, int i, String s, Object o)
    {
        // The tab index is used directly as the page index, which holds because tabs and pages
        // were added in the same order.
        if(this.mLViewPager != null)
            this.mLViewPager.setViewPagerCurrentItem(i);
    }

    @Override
    public void onViewPageSelected(int i)
    {
        // The getSelected check skips a needless reselect. Tapping tab 1 moves the pager to page
        // 1, the pager reports 1, and the tab is already 1, so setSelected is not called.
        if(this.mLTabView != null && i != this.mLTabView.getSelected())
            this.mLTabView.setSelected(i);
    }

    @Override
    public void onViewPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onViewPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onClick(View v)
    {
        // Views are matched by identity against the two icon fields, so only those two views act
        // here.
        if(v == this.searchImg)
        {
            SearchMain searchMain = new SearchMain(this.getContext() , SearchMain.SearchType.RECD_INVITE_MANUSCRIPT);
            // The search form opens one level above this form and receives RECD_INVITE_MANUSCRIPT
            // as the screen it was opened from.
            FrameworkManager.getInstance().showForm(MainView.this.getContext() , searchMain , this.getFormLevel() + 1);
        }else if(v == this.backImg)
            this.closeForm();
    }
}
