/*
 * Builds a tabbed person picker from a list of LTreeParam. It makes one SelectPersonFragment page
 * per parameter inside an LViewPager, and adds an LTabTitleView only when there is more than one
 * parameter. Above these sits a header of SelectPersonHorizontalListView rows that show each tab's
 * current selection. fragmentList and selectPersonViewList are filled in the same loop and matched
 * by index, so a fragment's selection change updates its row, and a tap on a row removes that node
 * from the fragment's tree. Fragment scroll events drive animToolBar, which collapses the header
 * into a one-line summary bar; clicking the bar expands it again.
 */
package com.quarador.android.workflow.selectperson;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.FormTipsView;
import com.quarador.android.widget.LTabTitleView;
import com.quarador.android.widget.charts.LAngleView;
import com.quarador.android.widget.lviewpage.LViewPager;
import com.quarador.android.widget.lviewpage.OnCurrentViewPagerSelectedListener;
import com.quarador.android.widget.lviewpage.SwitchBtnParam;
import com.quarador.android.workflow.selectperson.bean.LTreeParam;
import com.quarador.android.workflow.send.ListType;
import com.quarador.android.workflow.send.PhoneType;

import java.util.ArrayList;
import java.util.List;

public class SelectPersonTabViewPager extends LinearLayout implements LTabTitleView.OnLTabTitleViewSelectedListener, OnCurrentViewPagerSelectedListener {

	private Context mContext;
	private List<LTreeParam> treeParams;
	private PhoneType phoneType;
	private String clientName;
	private LViewPager viewPager;
	private LTabTitleView mLTabView;
	/**
	 * Created in the constructor and filled in setUIByData with one fragment per non-null tree
	 * parameter.
	 */
	private List<SelectPersonFragment> fragmentList = null;
	//各页签标题
	private String[] titileArray;
	//加载错误的显示
	private FormTipsView formTipsView;
	//显示选择的有多少人以及代理各层级选择有多少人
	private RelativeLayout headLayout;
	private LinearLayout selectNumLayout;
	private TextView selectNumTextView;
	private List<SelectPersonHorizontalListView> selectPersonViewList;

	private LinearLayout selectPersonLayout;

	/**
	 * -1 means the expanded header height has not been read yet. animToolBar fills it on its first
	 * call.
	 */
	private int headHeight = -1;
	/**
	 * True while the full header with its selection rows is shown, false while only the summary
	 * bar is shown.
	 */
	private boolean mShow = true;
	/**
	 * Animates the header height. valueAnimator1 animates the summary bar's alpha and
	 * valueAnimator2 the selection rows' alpha.
	 */
	private ValueAnimator valueAnimator;
	private ValueAnimator valueAnimator1;
	private ValueAnimator valueAnimator2;

	protected SelectPersonTreeFather.OnSendListViewScrollListener onSendListViewScrollListener;
	
	public SelectPersonTabViewPager(Context context) {
		super(context);
		this.mContext = context;
		fragmentList = new ArrayList<SelectPersonFragment>();
		// Both lists must exist before setUIByData runs, because it appends to them.
		selectPersonViewList = new ArrayList<SelectPersonHorizontalListView>();
		initUI(context);
	}

	private void initUI(Context context) {
		setOrientation(LinearLayout.VERTICAL);

		headLayout = new RelativeLayout(mContext);
		addView(headLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		selectPersonLayout = new LinearLayout(mContext);
		selectPersonLayout.setBackgroundColor(Color.WHITE);
		selectPersonLayout.setPadding(Util.dip2px(mContext, 8), 0, Util.dip2px(mContext, 8), 0);
		selectPersonLayout.setOrientation(LinearLayout.VERTICAL);
		// The header is a RelativeLayout, so the summary bar added below overlaps the top of the
		// selection rows instead of stacking under them.
		headLayout.addView(selectPersonLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		View line = new View(mContext);
		line.setBackgroundColor(Color.parseColor("#f5f5f5"));
		selectPersonLayout.addView(line, LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 1));

		selectNumLayout = new LinearLayout(mContext);
		// The summary bar starts transparent and invisible. animToolBar fades it in when the
		// header collapses.
		selectNumLayout.setAlpha(0.0f);
		selectNumLayout.setVisibility(View.INVISIBLE);
		selectNumLayout.setBackgroundColor(Color.parseColor("#55000000"));
		selectNumLayout.setOrientation(LinearLayout.HORIZONTAL);
		selectNumLayout.setGravity(Gravity.CENTER_VERTICAL);
		selectNumLayout.setPadding(Util.dip2px(mContext, 8), 0, Util.dip2px(mContext, 8), 0);
		selectNumLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An argument of 1 asks animToolBar to expand the header again.
				animToolBar(1);
			}
		});
		headLayout.addView(selectNumLayout, LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 30));

		selectNumTextView = new TextView(mContext);
		selectNumTextView.setTextColor(Color.WHITE);
		selectNumTextView.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Weight 1 gives the text all the width not used by the arrow view, which keeps the arrow
		// at the right end.
		params.weight = 1;
		selectNumLayout.addView(selectNumTextView, params);

		LAngleView lAngleView = new LAngleView(mContext);
		lAngleView.setDegrees(270f);
		lAngleView.setColor(Color.rgb(150, 150, 150));
		selectNumLayout.addView(lAngleView, Util.dip2px(mContext, 16), Util.dip2px(mContext, 32));
	}

	//设置数据
	public void setTreeParams(List<LTreeParam> treeParams) {
		// Builds the whole UI at once, so setPhoneType and setClientName must be called first. It
		// is meant to be called once, because setUIByData appends views and list entries without
		// clearing earlier ones.
		this.treeParams = treeParams;
		setUIByData();
	}

	public void setPhoneType(PhoneType phoneType) {
		this.phoneType = phoneType;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
	
	private void setUIByData(){
		if(treeParams != null && treeParams.size() > 0){
			titileArray = new String[treeParams.size()];
			// With a single tab no tab strip is made. mLTabView stays null, and the null checks
			// below and in regEvent skip it.
			if(treeParams.size() != 1) {
				mLTabView = new LTabTitleView(mContext);
				LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				mLTabView.setLayoutParams(tabParams);
				mLTabView.setSelectedlineHeight(2);
				mLTabView.setItemGravity(Gravity.CENTER);
				mLTabView.setTextGravity(Gravity.CENTER);
				mLTabView.setMinHeight(36);
				mLTabView.setBaselineColor(Color.parseColor("#ebebeb"));
				mLTabView.setSeletedTextColor(Color.parseColor("#2296e7"));
				mLTabView.setSelectedlineColor(Color.parseColor("#2296e7"));
				mLTabView.setSeletedTextColor(Color.parseColor("#2296e7"));
				mLTabView.setTextColor(Color.parseColor("#444444"));
				mLTabView.setTextSize(UIManager.getInstance().FontSize13);
			}

			viewPager = new LViewPager(mContext);
			viewPager.setShowTitleLayout(false);
			for(int i = 0; i < treeParams.size(); i++) {
				LTreeParam treeParam = treeParams.get(i);
				// Null parameters are skipped, so they add no title, row, fragment or page.
				if (treeParam != null) {
					titileArray[i] = treeParam.getTabTitle();
					if (mLTabView != null) {
						mLTabView.addItem(treeParam.getTabTitle());
					}

					boolean show = true;
					if(treeParam.getOperationParam() != null){
						// Without an operation param the selection row is shown by default.
						show = treeParam.getOperationParam().isShowSelectListView();
					}

					// A tab that shows no list gets a null row, so row indexes keep matching
					// fragment indexes.
					if(show){//默认展示选择的人员列表
						SelectPersonHorizontalListView selectPersonHorizontalListView =
								new SelectPersonHorizontalListView(mContext, phoneType);
						selectPersonViewList.add(selectPersonHorizontalListView);
						// Every row starts with a zero count, for example "Dept(0)：".
						selectPersonHorizontalListView.setTitle(treeParam.getTabTitle() + "(0)：");
						selectPersonHorizontalListView.setOnSelectPersonHorizontalClickListener(
								new SelectPersonHorizontalListView.OnSelectPersonHorizontalClickListener() {
									@Override
									public void onItemClick(SelectPersonHorizontalListView selectPersonHorizontalListView, LTreeNode node) {
										if(selectPersonViewList != null &&
												selectPersonViewList.contains(selectPersonHorizontalListView)){
											// The row's index in selectPersonViewList is also the
											// index of its fragment, because each loop pass adds
											// exactly one entry to each list.
											int index = selectPersonViewList.indexOf(selectPersonHorizontalListView);
											if(fragmentList != null && fragmentList.size() > index){
												SelectPersonFragment tempFragment = fragmentList.get(index);
												if(tempFragment != null && tempFragment.getTreeView() != null){
													//移除树展开选择的数据
													tempFragment.getTreeView().removeBeanById(node);
												}
											}
										}
									}
								});
						selectPersonLayout.addView(selectPersonHorizontalListView,
								LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					} else {
						selectPersonViewList.add(null);
					}

					SwitchBtnParam switchBtnParam = new SwitchBtnParam();
					SelectPersonFragment fragment = new SelectPersonFragment(mContext);
					fragmentList.add(fragment);
					fragment.setType(ListType.Tree);
					fragment.setClientName(clientName);
					fragment.setPhoneType(phoneType);
					fragment.setTreeParam(treeParam);
					fragment.setOnSendListViewScrollListener(new SelectPersonTreeFather.OnSendListViewScrollListener() {
						@Override
						public void onListViewScroll(int distance) {
							// The fragment's scroll value goes straight to animToolBar, which
							// expands for 1 and collapses for 0.
							animToolBar(distance);
						}
					});
					switchBtnParam.setFragmentView(fragment);
					fragment.setOnSelectOneOrMorePersonListener(new SelectPersonTreeFather.OnSelectOneOrMorePersonListener() {
						@Override
						public void onSelectPerson(SelectPersonFragment selectPersonFragment, List<LTreeNode> selectPersonList) {
							// The reporting fragment's index picks its row. A null row, from a tab
							// that hides its list, is left alone.
							if(fragmentList.contains(selectPersonFragment)){
								int index = fragmentList.indexOf(selectPersonFragment);
								if(selectPersonViewList != null &&
										selectPersonViewList.size() > index){
									SelectPersonHorizontalListView selectPersonHorizontalListView =
											selectPersonViewList.get(index);
									if(selectPersonHorizontalListView != null){
										if(selectPersonList != null){
											// For example, tab "Dept" with 3 selected nodes is
											// retitled "Dept(3)".
											selectPersonHorizontalListView.setTitle(titileArray[index] + "(" + selectPersonList.size() + ")");
											selectPersonHorizontalListView.setSelectList(selectPersonList);
											selectPersonHorizontalListView.refreshAdapter();
										} else {
											selectPersonHorizontalListView.setTitle(titileArray[index] + "(" + 0 + ")");
											selectPersonHorizontalListView.setSelectList(null);
											selectPersonHorizontalListView.refreshAdapter();
										}
									}
								}
							}

							// Rebuilds the summary text from every visible row. For example, rows
							// "A" with 2 nodes and "B" with a null list give "A：2人  B：0人  ".
							StringBuffer buffer = new StringBuffer();
							for (int i = 0; i < fragmentList.size(); i++) {
								if(titileArray != null &&
										titileArray.length > i &&
										selectPersonViewList != null &&
										selectPersonViewList.size() > i &&
										selectPersonViewList.get(i) != null){
									buffer.append(titileArray[i]);
									buffer.append("：");
									buffer.append(selectPersonViewList.get(i).getSelectList() == null ?
											0 : selectPersonViewList.get(i).getSelectList().size());
									buffer.append("人");
									buffer.append("  ");
								}
							}
							if(selectNumTextView != null)
								selectNumTextView.setText(buffer.toString());
						}
					});
					// Registers the fragment as one page. Pages follow tab order, so tab position
					// and page position match.
					viewPager.addSwitchBtn(switchBtnParam);
				}
			}

			if(mLTabView != null) {
				addView(mLTabView, LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 36));
			}
			// Called only after all pages are registered, so the pager builds with the full set.
			viewPager.createView();
			addView(viewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		} else {
			// Shown instead of tabs when the parameter list is null or empty.
			formTipsView = new FormTipsView(mContext);
			formTipsView.setType(1);
			formTipsView.setNoDataText("加载失败");
			addView(formTipsView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		// Runs in both branches. In the error branch both views are null, so nothing is
		// registered.
		regEvent(true);
	}

	//获取选择数据
	public List<List<LTreeNode>> getSelectList(){
		// fragmentList is created in the constructor, so the result is never null. It holds one
		// entry per fragment in tab order and is empty when no tabs were built.
		List<List<LTreeNode>> sendResult = null;
		if(fragmentList != null){
			sendResult = new ArrayList<List<LTreeNode>>();
			for (int i = 0; i < fragmentList.size(); i++) {
				SelectPersonFragment fragment = fragmentList.get(i);
				if(fragment != null){
					sendResult.add(fragment.getSelectList());
				}
			}
		}

		return sendResult;
	}

	private void regEvent(boolean reg) {
		if(mLTabView != null)
			mLTabView.setOnLTabTitleViewSelectedListener(reg ? this : null);
		if(viewPager != null)
			viewPager.setCurrentViewPagerSelectedListener(reg ? this : null);
	}

	@Override
	public void onLTabTitleViewSelected(View v, int position, String title, Object objectBean) {
		if(viewPager != null)
			viewPager.setViewPagerCurrentItem(position);
	}

	@Override
	public void onViewPageSelected(int position) {
		// The position check stops the tab from being reselected when the page change itself came
		// from a tab tap.
		if(mLTabView != null && position != mLTabView.getSelected())
			mLTabView.setSelected(position);
	}

	@Override
	public void onViewPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onViewPageScrollStateChanged(int state) {

	}

	/**
	 * 动画展示选中结果数
	 */
	private void animToolBar(int dy) {
		if (headHeight < 0) {
			// Read once, on the first call while the header is still fully expanded. Later
			// expansions animate back to this height.
			headHeight = headLayout.getHeight();
		}
		// Expanding only runs when collapsed, and collapsing only when shown, so repeated scroll
		// events do not restart the animation.
		if (dy == 1) {
			if (mShow) {
				return;
			}
			mShow = !mShow;
		} else {
			if (!mShow) {
				return;
			}
			mShow = !mShow;
		}

		// Cancels a running height animation so two animations do not set the header height at the
		// same time.
		if (valueAnimator != null) {
			if (valueAnimator.isRunning()) {
				valueAnimator.cancel();
			}
		}

		// For 0, the header shrinks from headHeight to the 30dp summary bar height, the bar fades
		// in and the rows fade out. Other values play the reverse.
		if (dy == 0) {
			ObjectAnimator showAnim = new ObjectAnimator();
			valueAnimator = ValueAnimator.ofInt(headHeight, Util.dip2px(mContext, 30));
			valueAnimator1 = ValueAnimator.ofFloat(0.0f, 1.0f);
			valueAnimator2 = ValueAnimator.ofFloat(1.0f, 0.0f);
		} else {
			valueAnimator = ValueAnimator.ofInt(Util.dip2px(mContext, 30), headHeight);
			valueAnimator1 = ValueAnimator.ofFloat(1.0f, 0.0f);
			valueAnimator2 = ValueAnimator.ofFloat(0.0f, 1.0f);
		}

		AnimatorSet animatorSet = new AnimatorSet();
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Integer animatedValue = (Integer) animation.getAnimatedValue();
				if (animatedValue != null) {
					int height = animatedValue.intValue();
					// Changing the layout height each frame and requesting layout moves the pager
					// below along with the header.
					headLayout.getLayoutParams().height = height;
					headLayout.requestLayout();
				}
			}
		});

		valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float animatedValue = (Float) animation.getAnimatedValue();
				if (animatedValue != null) {
					float alpha = animatedValue.floatValue();
					selectNumLayout.setAlpha(alpha);
					// Visibility follows alpha, so the fully faded bar is INVISIBLE and gets no
					// clicks.
					selectNumLayout.setVisibility(alpha > 0.0f ? View.VISIBLE : View.INVISIBLE);
					selectNumLayout.requestLayout();
				}

			}
		});

		valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float animatedValue = (Float) animation.getAnimatedValue();
				if (animatedValue != null) {
					float alpha = animatedValue.floatValue();
					selectPersonLayout.setAlpha(alpha);
					selectPersonLayout.requestLayout();
				}
			}
		});

		animatorSet.setDuration(500);
		// All three animations run together over 500ms.
		animatorSet.playTogether(valueAnimator, valueAnimator1, valueAnimator2);
		animatorSet.start();
	}
}
