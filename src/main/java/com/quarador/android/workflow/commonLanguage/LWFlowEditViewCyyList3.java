/*
 * Builds a full-screen phrase picker: a blue title bar, a two-tab strip, and an LViewPager holding
 * a recent-phrases page and a personal-phrases page. Tapping a tab moves the pager through
 * MyOnClickListener. The pager reports each selection back through onViewPageSelected, which
 * recolours the tabs and shows the "新增" button only on page 1. Both pages receive clentName and
 * onSelectedItemListener as they stand when init runs. The back button and each page's finish
 * callback all close the form through closeForm.
 */
package com.quarador.android.workflow.commonLanguage;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.FormParameter;
import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.lviewpage.LViewPager;
import com.quarador.android.widget.lviewpage.OnCurrentViewPagerSelectedListener;
import com.quarador.android.widget.lviewpage.SwitchBtnParam;

/**
 * 常用语列表
 */
public class LWFlowEditViewCyyList3 extends LWFlowEditViewCyyFather implements
		OnCurrentViewPagerSelectedListener {

	/**
	 * Each tab keeps the pager index it selects: 0 for the recent page and 1 for the personal
	 * page.
	 */
	class MyOnClickListener implements OnClickListener {

		private int index = 0;

		public MyOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			if (viewPager != null) {
				viewPager.setViewPagerCurrentItem(index);
			}
		}
	}

	private RecentLanguage recentLanguage = null;
	private PersonLanguage personLanguage = null;
	private LViewPager viewPager = null;

	public LWFlowEditViewCyyList3(Context context) {
		super(context);
	}

	@Override
	public View getView() {
		// Stays null until init has run.
		return this.panelView;
	}

	@Override
	public void init() {
		// initUI must come first, because regEvent only wires the listener if viewPager already
		// exists.
		initUI();
		regEvent(true);
	}

	private LinearLayout panelView = null;

	/**
	 * The selected tab is white and the other tab takes the grey strip colour.
	 */
	private static final int SELECT_BG_COLOR = Color.WHITE;
	private static final int NORMAL_BG_COLOR = Color.parseColor("#f5f5f5");
	private TextView textView0 = null;
	private TextView textView1 = null;
	/**
	 * Tapping it opens the personal page's dialog, passing 2 and null. It is shown only while page
	 * 1 is selected.
	 */
	private TextView addCYYTextView = null;

	private void initUI() {

		panelView = new LinearLayout(superContext);
		panelView.setBackgroundColor(Color.WHITE);
		panelView.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout titleLayout = new RelativeLayout(superContext);
		titleLayout.setPadding(Util.dip2px(superContext, 10), 0,
				Util.dip2px(superContext, 10), 0);
		titleLayout.setBackgroundColor(Color.parseColor("#2296e7"));
		panelView.addView(titleLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(
						superContext, 50)));

		ImageButton backBtn = new ImageButton(superContext);
		backBtn.setBackgroundResource(R.drawable.lwflowtablephone_title_back);
		int tempWH = Util.dip2px(superContext, 31);
		RelativeLayout.LayoutParams backBtnParams = new RelativeLayout.LayoutParams(
				tempWH, tempWH);
		backBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleLayout.addView(backBtn, backBtnParams);
		// The back button closes the form without passing any text on.
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeForm();
			}
		});

		TextView textView = new TextView(superContext);
		textView.setText("常用语");
		textView.setTextSize(UIManager.getInstance().FontSize18);
		textView.setTextColor(Color.parseColor("#FFFFFF"));
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayout.addView(textView, titleParams);

		addCYYTextView = new TextView(superContext);
		addCYYTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (personLanguage != null) {
					personLanguage.showDialog(2, null);
				}
			}
		});
		addCYYTextView.setText("新增");
		// Hidden at first, consistent with tab 0 being drawn as the selected tab.
		addCYYTextView.setVisibility(View.INVISIBLE);
		addCYYTextView.setGravity(Gravity.CENTER);
		addCYYTextView.setTextSize(UIManager.getInstance().FontSize16);
		addCYYTextView.setTextColor(Color.parseColor("#FFFFFF"));
		RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
				Util.dip2px(superContext, 50), Util.dip2px(superContext, 40));
		btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleLayout.addView(addCYYTextView, btnParams);

		LinearLayout clickLayout = new LinearLayout(superContext);
		clickLayout.setOrientation(LinearLayout.HORIZONTAL);
		clickLayout.setBackgroundColor(NORMAL_BG_COLOR);
		panelView.addView(clickLayout, LinearLayout.LayoutParams.MATCH_PARENT,
				Util.dip2px(superContext, 44));

		textView0 = new TextView(superContext);
		textView0.setGravity(Gravity.CENTER);
		textView0.setBackgroundColor(SELECT_BG_COLOR);
		textView0.setText("最近批示语");
		textView0.setTextSize(14);
		textView0.setTextColor(Color.BLACK);

		LinearLayout.LayoutParams clickParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Both tabs use weight 1 with wrap_content width, so they share the strip's width equally.
		clickParams.weight = 1;
		clickLayout.addView(textView0, clickParams);
		textView0.setOnClickListener(new MyOnClickListener(0));

		textView1 = new TextView(superContext);
		textView1.setGravity(Gravity.CENTER);
		textView1.setBackgroundColor(NORMAL_BG_COLOR);
		textView1.setText("个人批示语");
		textView1.setTextSize(14);
		textView1.setTextColor(Color.BLACK);

		LinearLayout.LayoutParams textParams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		textParams1.weight = 1;
		clickLayout.addView(textView1, textParams1);
		textView1.setOnClickListener(new MyOnClickListener(1));
		viewPager = new LViewPager(superContext);
		viewPager.setShowTitleLayout(false);

		SwitchBtnParam switchBtnParam = new SwitchBtnParam();
		recentLanguage = new RecentLanguage(superContext);
		recentLanguage.setClientName(clentName);
		// The values these fields hold now are passed on, so a listener or client name set after
		// init does not reach the pages.
		recentLanguage.setOnSelectedItemListener(onSelectedItemListener);
		recentLanguage
				.setOnSelectedFinishListener(new OnSelectedFinishListener() {
					@Override
					public void OnSelectFinish() {
						closeForm();
					}
				});
		switchBtnParam.setFragmentView(recentLanguage);
		// The recent page is added before the personal one. Tab indices 0 and 1 and
		// onViewPageSelected all rely on this order.
		viewPager.addSwitchBtn(switchBtnParam);

		SwitchBtnParam switchBtnParam1 = new SwitchBtnParam();
		personLanguage = new PersonLanguage(superContext);
		personLanguage.setClientName(clentName);
		personLanguage.setAddCyyServiceMode(addCyyServiceMode);
		personLanguage.setOnSelectedItemListener(onSelectedItemListener);
		personLanguage
				.setOnSelectedFinishListener(new OnSelectedFinishListener() {
					@Override
					public void OnSelectFinish() {
						closeForm();
					}
				});
		switchBtnParam1.setFragmentView(personLanguage);
		viewPager.addSwitchBtn(switchBtnParam1);
		// Called only after both switch buttons have been added.
		viewPager.createView();

		LinearLayout.LayoutParams viewPagerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the pager take the height left below the title bar and tab strip, with a
		// 1dp gap above it.
		viewPagerParams.weight = 1;
		viewPagerParams.topMargin = Util.dip2px(superContext, 1);
		panelView.addView(viewPager, viewPagerParams);
	}

	private void regEvent(boolean enable) {
		if (viewPager != null) {
			viewPager
					.setCurrentViewPagerSelectedListener(enable ? LWFlowEditViewCyyList3.this
							: null);
		}
	}

	@Override
	public void onViewPageSelected(int pos) {
		if (addCYYTextView != null) {
			if (pos == 0) {
				addCYYTextView.setVisibility(View.INVISIBLE);
				if (textView0 != null) {
					textView0.setBackgroundColor(SELECT_BG_COLOR);
				}
				if (textView1 != null) {
					textView1.setBackgroundColor(NORMAL_BG_COLOR);
				}
			} else if (pos == 1) {
				addCYYTextView.setVisibility(View.VISIBLE);

				if (textView0 != null) {
					textView0.setBackgroundColor(NORMAL_BG_COLOR);
				}
				if (textView1 != null) {
					textView1.setBackgroundColor(SELECT_BG_COLOR);
				}
			}
		}

	}

	@Override
	public void onViewPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onViewPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void refreshByTime() {
	}

	@Override
	public FormParameter getFormParameter() {
		return null;
	}
}
