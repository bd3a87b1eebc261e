/*
 * Builds a home-page card from three parts: a header row with a title, a red count badge and a
 * "more" link, a bordered body, and a footer "change batch" link that is hidden until shown. The
 * body is a CommonContainerView whose body layout hosts a ListView measured to its full content
 * height. The constructor runs init to build everything, and regEvent then registers this object
 * as the listener on the title, change and more layouts, the container tips and the list rows.
 * Clicks are turned into one of four static ids and passed to a single OnCardViewClickListener,
 * while the show* methods switch the container between its loading, body and no-data states.
 */
package com.quarador.standard.phone.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LBorderLinearLayout;

/**===========================================================================
 * 说明: 应用首页首页显示卡视图控件
 */
public class CommonMainPageCardView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, CommonContainerView.OnCommonContainerTipsClickListener {

	/**
	 * The ids are generated once, when the class loads, so every card instance shares them; the
	 * callback carries only the id and no reference to the card.
	 */
	public static final int TitleBtnId = Util.generateViewId(); // 标题按钮
	public static final int ChangeBtnId = Util.generateViewId(); // 更换按钮
	public static final int MoreBtnId = Util.generateViewId(); // 更多按钮
	public static final int TipsBtnId = Util.generateViewId(); // 提示按钮

	private LinearLayout mTitleLayout = null;
	private TextView mTitleTextView = null;
	private LinearLayout mTabLayout = null;

	private CommonContainerView mLoadLayout = null;
	private ListView mListView = null;

	private LBorderLinearLayout mNumLayout = null; // 通知个数控件
	private TextView mNumText = null;

	private LinearLayout mChangeLayout = null;
	private TextView mChangeTextView = null;

	private LinearLayout mMoreLayout = null;
	private TextView mMoreTextView = null;

	private Context mContext = null;

	/**
	 * Holds a single listener; calling the setter again replaces the old one, and null makes the
	 * clicks do nothing.
	 */
	private OnCardViewClickListener mOnCardViewClickListener = null;

	public CommonMainPageCardView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public void setOnCardViewClickListener(OnCardViewClickListener cardViewClickListener) {
		this.mOnCardViewClickListener = cardViewClickListener;
	}

	/**
	 * A null adapter is ignored, so an adapter once set cannot be cleared through this method.
	 */
	public void setAdapter(ListAdapter adapater) {
		if (this.mListView != null && adapater != null) {
			this.mListView.setAdapter(adapater);
		}
	}

	/**===========================================================================
	 * 说明: 设置通知个数控件可视化状态
	 * @param visibility
	 * @return void
	 * @Deprecated 请使用setCardNum方法设置
	 */
	@Deprecated
	public void setNumLayoutVisibility(int visibility) {
		if (this.mNumLayout != null) {
			mNumLayout.setVisibility(visibility);
		}
	}

	/**===========================================================================
	 * 说明: 设置通知个数
	 * @param text
	 * @return void
	 */
	@Deprecated
	public void setNumText(String text) {
		if (this.mNumText != null) {
			mNumText.setText(text);
		}
	}

	/**
	 * 设置卡片通知个数
	 * @param num
	 */
	public void setCardNum(int num) {
		// The badge shows for positive counts only: 5 shows "5", 150 is capped to "99+", and 0 or
		// a negative number hides the badge without changing its old text.
		if (this.mNumLayout != null) {
			if (num > 0) {
				if (this.mNumText != null) {
					if (num > 99) {
						mNumText.setText("99+");
					} else {
						mNumText.setText("" + num);
					}
				}
				mNumLayout.setVisibility(View.VISIBLE);
			} else {
				mNumLayout.setVisibility(View.GONE);
			}
		}
	}

	/**===========================================================================
	 * 说明: 设置更换控件可视化状态
	 * @param visibility
	 * @return void
	 */
	public void setChangeLayoutVisibility(int visibility) {
		if (this.mChangeLayout != null) {
			mChangeLayout.setVisibility(visibility);
		}
	}

	/**===========================================================================
	 * 说明: 设置更换控件的内容
	 * @param content
	 * @return void
	 */
	public void setChangeLayoutText(String content) {
		if (this.mChangeTextView != null) {
			// A null content is turned into an empty string before it is set.
			if (content == null) {
				content = "";
			}
			mChangeTextView.setText(content);
		}
	}

	/**===========================================================================
	 * 说明: 设置更多控件可视化状态
	 * @param visibility
	 * @return void
	 */
	public void setMoreLayoutVisibility(int visibility) {
		if (this.mMoreLayout != null) {
			mMoreLayout.setVisibility(visibility);
		}
	}

	/**===========================================================================
	 * 说明: 设置更多控件的内容
	 * @param content
	 * @return void
	 */
	public void setMoreLayoutText(String content) {
		if (this.mMoreTextView != null) {
			if (content == null) {
				content = "";
			}
			mMoreTextView.setText(content);
		}
	}

	/**===========================================================================
	 * 说明: 设置标题文本
	 * @param title
	 * @return void
	 */
	public void setTitleText(String title) {
		if (this.mTitleTextView != null) {
			this.mTitleTextView.setText(title);
		}
	}

	/**===========================================================================
	 * 说明: 设置标题文本颜色
	 * @param color
	 * @return void
	 */
	public void setTitleTextColor(int color) {
		if (this.mTitleTextView != null) {
			this.mTitleTextView.setTextColor(color);
		}
	}

	/**===========================================================================
	 * 说明: 获取Tab布局控件
	 * @return View
	 */
	public View getTabLayout() {
		return this.mTabLayout;
	}

	/**===========================================================================
	 * 说明: 显示加载层控件
	 * @param loadtips
	 * @return void
	 */
	public void showLoading(String loadtips) {
		// Switches the container to its loading state.
		if (this.mLoadLayout != null) {
			this.mLoadLayout.showLoadDataLayout();
		}
	}

	/**===========================================================================
	 * 说明: 显示主体控件
	 * @return void
	 */
	public void showBodyLayout() {
		if (this.mLoadLayout != null) {
			this.mLoadLayout.showBodyLayout();
		}
	}

	/**===========================================================================
	 * 说明: 显示没数据提示内容控件
	 * @param nodatatips
	 * @return void
	 */
	public void showNoDataLayout(String nodatatips) {
		if (this.mLoadLayout != null) {
			// The text is set before the notice is shown, so the notice shows the new message the
			// first time it appears.
			this.mLoadLayout.setNoDataNoticeTxt(nodatatips);
			this.mLoadLayout.showNoticeLayout();
		}
	}

	/**===========================================================================
	 * 说明: 初始化控件
	 * @return void
	 */
	private void init() {

		try {
			if (this.mContext == null) {
				return;
			}

			// The dp sizes are turned into pixels once and reused for the paddings and margins
			// below.
			int d5 = Util.dip2px(mContext, 5);
			int d8 = Util.dip2px(mContext, 8);
			int d12 = Util.dip2px(mContext, 12);
			int d15 = Util.dip2px(mContext, 15);
			int d18 = Util.dip2px(mContext, 18);

			setOrientation(LinearLayout.VERTICAL);

			// The header is a RelativeLayout so the more link can be pinned to the right edge
			// while the title and badge sit on the left.
			RelativeLayout viewLayout = new RelativeLayout(this.mContext);

			viewLayout.setPadding(d12, d8, d12, d8);
			viewLayout.setGravity(Gravity.CENTER_VERTICAL);

			this.mTitleLayout = new LinearLayout(this.mContext);

			if (mTitleLayout != null) {
				mTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
				mTitleLayout.setGravity(Gravity.CENTER_VERTICAL);

				LinearLayout.LayoutParams titleLayoutlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// The right margin keeps the title apart from whatever sits beside it in the
				// header.
				titleLayoutlp.rightMargin = d12;
				viewLayout.addView(mTitleLayout, titleLayoutlp);

				this.mTitleTextView = new TextView(this.mContext);
				if (mTitleTextView != null) {
					mTitleLayout.addView(mTitleTextView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					mTitleTextView.setTextColor(Color.parseColor("#474646"));
					mTitleTextView.setTextSize(UIManager.getInstance().FontSize20);
				}

				ImageView titleicon = new ImageView(this.mContext);
				LinearLayout.LayoutParams titleiconlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				titleiconlp.topMargin = Util.dip2px(mContext, 1);
				titleicon.setImageDrawable(FrameworkManager.getInstance().getDrawable(mContext, "module_common_next_icon.png", 0, 0));

			}

			this.mTabLayout = new LinearLayout(this.mContext);
			if (this.mTabLayout != null) {
				this.mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
				this.mTabLayout.setGravity(Gravity.CENTER_VERTICAL);
			}

			this.mNumLayout = new LBorderLinearLayout(this.mContext);
			if (this.mNumLayout != null) {
				LinearLayout.LayoutParams numlayoutlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// The badge is placed by a fixed 90dp left and 3dp top margin inside the
				// RelativeLayout, with no rule tying it to the title, so a long title can run
				// under it.
				numlayoutlp.setMargins(Util.dip2px(mContext, 90), Util.dip2px(mContext, 3), 0, 0);
				viewLayout.addView(this.mNumLayout, numlayoutlp);
				this.mNumLayout.setFilletRadius(10);
				this.mNumLayout.setBackgroundColor(Color.parseColor("#FF6666"));
				this.mNumLayout.setBorderColor(Color.parseColor("#FF6666"));
				this.mNumLayout.setGravity(Gravity.CENTER);
				// Hidden until setCardNum is given a positive count.
				this.mNumLayout.setVisibility(View.GONE);

				this.mNumText = new TextView(this.mContext);
				if (this.mNumText != null) {
					this.mNumText.setGravity(Gravity.CENTER);
					this.mNumText.setTextColor(Color.WHITE);
					this.mNumText.setTextSize(UIManager.getInstance().FontSize16);
					// A fixed box of 32 by 22 dp holds the text, wide enough for "99+" at this
					// font size.
					this.mNumLayout.addView(this.mNumText, Util.dip2px(mContext, 32), Util.dip2px(mContext, 22));
				}
			}

			this.mMoreLayout = new LinearLayout(this.mContext);
			if (this.mMoreLayout != null) {
				RelativeLayout.LayoutParams moreLayoutlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// ALIGN_PARENT_RIGHT pins the more link to the right edge of the header, whatever
				// the title width.
				moreLayoutlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				viewLayout.addView(this.mMoreLayout, moreLayoutlp);
				this.mMoreLayout.setPadding(d15, d5, 0, d5);
				this.mMoreLayout.setOrientation(LinearLayout.HORIZONTAL);
				this.mMoreLayout.setGravity(Gravity.CENTER);

				ImageView moreicon = new ImageView(this.mContext);
				LinearLayout.LayoutParams moreiconlp = new LinearLayout.LayoutParams(d18, d18);
				moreiconlp.rightMargin = d5;
				moreicon.setImageDrawable(FrameworkManager.getInstance().getDrawable(mContext, "module_common_cardmore_icon.png", 0, 0));
				this.mMoreLayout.addView(moreicon, moreiconlp);

				this.mMoreTextView = new TextView(this.mContext);
				if (this.mMoreTextView != null) {
					LinearLayout.LayoutParams moretextlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					moretextlp.bottomMargin = Util.dip2px(mContext, 1);
					this.mMoreLayout.addView(this.mMoreTextView, moretextlp);
					this.mMoreTextView.setTextColor(Color.parseColor("#2296e7"));
					this.mMoreTextView.setTextSize(UIManager.getInstance().FontSize18);
					this.mMoreTextView.setText("更多");
				}
			}

			addView(viewLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			LBorderLinearLayout lineLayout = new LBorderLinearLayout(this.mContext);
			lineLayout.setBorderColor(Color.parseColor("#ebebeb"));
			lineLayout.setStrokeWidth(0.5f);
			lineLayout.setBorderVisibility(false, true, false, true);
			// Height 0 with weight 1 makes the bordered body take all the vertical space left
			// between the header and the footer; only the second and fourth border flags are on.
			addView(lineLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

			this.mLoadLayout = new CommonContainerView(this.mContext);

			if (this.mLoadLayout != null) {
				lineLayout.addView(this.mLoadLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

				// The list is created only when the container exposes a body layout; otherwise
				// mListView stays null, and setAdapter and regEvent skip it.
				if (mLoadLayout.getBodyLayout() != null) {

					this.mListView = new ListView(this.mContext) {

						// 按内容全部高度测量，不限制列表高度
						@Override
						protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
							// Integer.MAX_VALUE >> 2 is the largest size that fits the 30 size
							// bits of a MeasureSpec, whose top two bits hold the mode; with
							// AT_MOST the ListView measures every row, so its height is the sum of
							// its rows, not the space the parent offers.
							super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
						}
					};

					if (mListView != null) {
						mListView.setPadding(0, Util.dip2px(mContext, 1), 0, Util.dip2px(mContext, 1));
						mListView.setDivider(new ColorDrawable(Color.parseColor("#ebebeb")));
						// The dividers are 0.5dp lines in the same grey as the body border.
						mListView.setDividerHeight(Util.dip2px(mContext, 0.5f));
						mLoadLayout.getBodyLayout().addView(this.mListView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					}
				}
			}

			// The footer row holds the change link aligned to the left.
			RelativeLayout changeRelativeLayout = new RelativeLayout(this.mContext);

			this.mChangeLayout = new LinearLayout(this.mContext);
			if (this.mChangeLayout != null) {
				RelativeLayout.LayoutParams changelayoutlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				changelayoutlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				changeRelativeLayout.addView(this.mChangeLayout, changelayoutlp);
				// Hidden by default; setChangeLayoutVisibility shows it.
				this.mChangeLayout.setVisibility(View.GONE);
				this.mChangeLayout.setPadding(d15, d5, d15, d5);
				this.mChangeLayout.setOrientation(LinearLayout.HORIZONTAL);
				this.mChangeLayout.setGravity(Gravity.CENTER);

				ImageView changeicon = new ImageView(this.mContext);
				LinearLayout.LayoutParams changeiconlp = new LinearLayout.LayoutParams(d18, d18);
				changeiconlp.rightMargin = d5;
				changeicon.setImageDrawable(FrameworkManager.getInstance().getDrawable(mContext, "module_common_cardchange_iocn.png", 0, 0));
				this.mChangeLayout.addView(changeicon, changeiconlp);

				this.mChangeTextView = new TextView(this.mContext);
				if (this.mChangeTextView != null) {
					LinearLayout.LayoutParams changetextlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					changetextlp.bottomMargin = Util.dip2px(mContext, 1);
					this.mChangeLayout.addView(this.mChangeTextView, changetextlp);
					this.mChangeTextView.setTextColor(Color.parseColor("#2296e7"));
					this.mChangeTextView.setTextSize(UIManager.getInstance().FontSize14);
					this.mChangeTextView.setText("换一批");
				}
			}

			addView(changeRelativeLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			// The listeners are registered last, after every child is built; if an exception stops
			// init earlier, this call is skipped and no part of the card responds to clicks.
			regEvent(true);
		} catch (Exception ex) {} finally {}

	}

	/**===========================================================================
	 * 说明: 注册事件
	 * @param flag
	 * @return void
	 */
	private void regEvent(boolean flag) {

		// With false, every listener is set to null, which detaches this object from each child
		// that exists.
		if (this.mTitleLayout != null) {
			this.mTitleLayout.setOnClickListener(flag ? this : null);
		}

		if (this.mChangeLayout != null) {
			this.mChangeLayout.setOnClickListener(flag ? this : null);
		}

		if (this.mMoreLayout != null) {
			this.mMoreLayout.setOnClickListener(flag ? this : null);
		}

		if (this.mLoadLayout != null) {
			this.mLoadLayout.setOnCommonContainerTipsClickListener(flag ? this : null);
		}

		if (this.mListView != null) {
			this.mListView.setOnItemClickListener(flag ? this : null);
		}

	}

	/**===========================================================================
	 * 说明: 卡视图标题按钮点击事件回调接口
	 */
	public interface OnCardViewClickListener {

		/**===========================================================================
		 * 说明: 卡视图按钮点击事件
		 * @param id
		 * @return void
		 */
		public void onCardViewClick(int id);
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	// 侦听器
	/////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onClick(View v) {

		// Children are matched by identity to choose the id; a click with no listener set is
		// dropped.
		if (v == this.mTitleLayout) {
			if (this.mOnCardViewClickListener != null) {
				this.mOnCardViewClickListener.onCardViewClick(TitleBtnId);
			}
		} else if (v == this.mChangeLayout) {
			if (this.mOnCardViewClickListener != null) {
				this.mOnCardViewClickListener.onCardViewClick(ChangeBtnId);
			}
		} else if (v == this.mMoreLayout) {
			if (this.mOnCardViewClickListener != null) {
				this.mOnCardViewClickListener.onCardViewClick(MoreBtnId);
			}
		}

	}

	/**
	 * Row taps reach this method but are not forwarded to OnCardViewClickListener.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void OnCommonContainerTipsClick() {

		// A tap on the container's tips area is reported as TipsBtnId through the same listener as
		// the header and footer buttons.
		if (this.mOnCardViewClickListener != null) {
			this.mOnCardViewClickListener.onCardViewClick(TipsBtnId);
		}

	}

}
