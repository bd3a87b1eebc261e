/*
 * Shows a full-screen form with a blue title bar (back icon, centered title, search icon), a
 * three-item tab strip and a pager holding three list pages. init builds every view and has to run
 * before refresh, which attaches listeners to the fields init creates; getView returns the root
 * built in init. Tab taps move the pager and pager swipes move the tab highlight, so both stay on
 * the same index. The search icon opens a search form one level above this one, and the back icon
 * closes this form.
 */
package com.quarador.standard.phone.module.zyzk.upload_invite_manuscript;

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

public class MainView extends LFView implements LTabTitleView.OnLTabTitleViewSelectedListener, OnCurrentViewPagerSelectedListener, View.OnClickListener
{
	private LinearLayout rootLayout;
	private ImageView backImg;
	private ImageView searchImg;
	private LTabTitleView mLTabView;
	private LViewPager mLViewPager;

	/**
	 * Pixel size of one dip; title-bar sizes are multiples of it, e.g. with a value of 2 the bar
	 * is 80 px high and each icon 36 px square with a 24 px side margin.
	 */
	private final int dip = Util.dip2px(getContext(), 1f);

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
		// Listeners are attached here rather than in init, so click and selection callbacks only
		// arrive after refresh has been called; calling it before init dereferences null fields.
		mLViewPager.setCurrentViewPagerSelectedListener(this);
		mLTabView.setOnLTabTitleViewSelectedListener(this);

		searchImg.setOnClickListener(this);
		backImg.setOnClickListener(this);
	}

	@Override
	public View getView()
	{
		return rootLayout;
	}

	@Override
	public void init()
	{
		rootLayout = new LinearLayout(getContext());
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout titleLayout = new RelativeLayout(getContext());
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleLayout.setBackgroundColor(0xff2296e7);
		// The title bar fills the width at a fixed 40 dip height; its children are placed with
		// RelativeLayout rules.
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 40 * dip);
		titleLayout.setLayoutParams(titleLayoutParams);
		rootLayout.addView(titleLayout);

		//返回按钮
		backImg = new ImageView(getContext());
		Drawable drawableLeft = FrameworkManager.getInstance().getDrawable(getContext(), "module_common_back_icon.png", dip * 18, dip * 18);
		RelativeLayout.LayoutParams backImgLayoutParams = new RelativeLayout.LayoutParams(dip * 18, dip * 18);
		// START and END rules pin the back icon to the leading side and the search icon to the
		// trailing side, while the title is centered in the bar whatever their size.
		backImgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
		backImgLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backImgLayoutParams.setMargins(dip * 12, 0, 0, 0);
		backImg.setLayoutParams(backImgLayoutParams);
		backImg.setImageDrawable(drawableLeft);
		titleLayout.addView(backImg);

		//title
		TextView titleTextView = new TextView(getContext());
		RelativeLayout.LayoutParams titleTextLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleTextLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleTextView.setLayoutParams(titleTextLayoutParams);
		titleTextView.setTextSize(16);
		titleTextView.setTextColor(Color.WHITE);
		titleTextView.setText("上报约稿");
		titleLayout.addView(titleTextView);

		//搜索按钮
		searchImg = new ImageView(getContext());
		Drawable drawableRight = FrameworkManager.getInstance().getDrawable(getContext(), "module_common_search_icon.png", dip * 18, dip * 18);
		RelativeLayout.LayoutParams searchImgLayoutParams = new RelativeLayout.LayoutParams(dip * 18, dip * 18);
		searchImgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
		searchImgLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		searchImgLayoutParams.setMargins(0, 0, dip * 12, 0);
		searchImg.setLayoutParams(searchImgLayoutParams);
		searchImg.setImageDrawable(drawableRight);
		titleLayout.addView(searchImg);

		mLTabView = new LTabTitleView(getContext());
		LinearLayout.LayoutParams lTabViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mLTabView.setLayoutParams(lTabViewLayoutParams);
		mLTabView.setSelectedlineHeight(2);
		mLTabView.setItemGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		mLTabView.setTextGravity(Gravity.CENTER);
		mLTabView.setMinHeight(40);
		mLTabView.setBaselineColor(Color.parseColor("#ebebeb"));
		mLTabView.setSeletedTextColor(Color.parseColor("#2296e7"));
		mLTabView.setSelectedlineColor(Color.parseColor("#2296e7"));
		mLTabView.setSeletedTextColor(Color.parseColor("#2296e7"));
		mLTabView.setTextColor(Color.parseColor("#444444"));
		mLTabView.setTextSize(UIManager.getInstance().FontSize16);
		// Tab order must match the order pages are added to the pager below, because a tab index
		// is passed straight through as a page index: tab 0 is UnDealView, 1 UnExamineView, 2
		// HaveDealView.
		mLTabView.addItem("待办约稿");
		mLTabView.addItem("待审约稿");
		mLTabView.addItem("已审约稿");

		rootLayout.addView(mLTabView);

		mLViewPager = new LViewPager(getContext());
		mLViewPager.setShowTitleLayout(false);
		mLViewPager.setLevel(getFormLevel());

		// Each page gets this form's level plus one, so the detail forms they open sit at this
		// level plus two.
		UnDealView unDealView = new UnDealView(getContext(),getFormLevel()+1);
		if (mLViewPager != null) {
			SwitchBtnParam buttonParam = new SwitchBtnParam();
			buttonParam.setFragmentView(unDealView);
			mLViewPager.addSwitchBtn(buttonParam);
		}

		UnExamineView unExamineView = new UnExamineView(getContext(),getFormLevel()+1);
		if (mLViewPager != null) {
			SwitchBtnParam buttonParam = new SwitchBtnParam();
			buttonParam.setTitleSize(14);
			buttonParam.setFragmentView(unExamineView);
			mLViewPager.addSwitchBtn(buttonParam);
		}

		HaveDealView contractPublishBeDealView = new HaveDealView(getContext(),getFormLevel()+1);
		if (mLViewPager != null) {
			SwitchBtnParam buttonParam = new SwitchBtnParam();
			buttonParam.setTitleSize(14);
			buttonParam.setFragmentView(contractPublishBeDealView);
			mLViewPager.addSwitchBtn(buttonParam);
		}

		if (mLViewPager != null) {
			mLViewPager.createView();
		}

		rootLayout.addView(mLViewPager, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	}

	@Override
	public void refreshByTime()
	{

	}

	@Override
	public void onLTabTitleViewSelected(View view, int index, String text, Object item)
	{
		if (mLViewPager != null) {
			mLViewPager.setViewPagerCurrentItem(index);
		}
	}

	@Override
	public void onViewPageSelected(int index)
	{
		// The tab strip is only updated when its selected index differs from the page, e.g. a
		// swipe from page 0 to page 1 selects tab 1, and a page already matching its tab leaves
		// the strip untouched.
		if ((mLTabView != null)
				&& (index != mLTabView.getSelected())) {
			mLTabView.setSelected(index);
		}
	}

	@Override
	public void onViewPageScrolled(int i, float v, int i1)
	{

	}

	@Override
	public void onViewPageScrollStateChanged(int state)
	{

	}

	@Override
	public void onClick(View v)
	{
		// Only searchImg and backImg get this listener in refresh, so any view other than
		// searchImg reaching here is the back icon and closes the form.
		if(v == searchImg){
			SearchMain searchMain = new SearchMain(getContext(), SearchMain.SearchType.UN_DEAL_INVITE_MANUSCRIPT);
			FrameworkManager.getInstance().showForm(getContext(), searchMain,getFormLevel()+1);
		}else{
			closeForm();
		}
	}
}
