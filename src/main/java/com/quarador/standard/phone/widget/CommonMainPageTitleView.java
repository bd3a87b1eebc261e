/*
 * Builds a full-width, 50-unit-tall blue header bar in code. Its parts are a left logo container,
 * a right search row (a search pill plus a hidden scan button), a centered title container and a
 * right-aligned text button, all placed in one RelativeLayout. init creates everything in the
 * constructor. setType then switches between the search arrangement (type 0) and the titled
 * arrangement (type 1), and the other setters change text, icons and visibility or replace the
 * left and center contents. Clicks on the search pill, scan button and text button all reach
 * onClick, which forwards the clicked child to the single registered listener; callers tell the
 * three apart by comparing it with the three getters.
 */
package com.quarador.standard.phone.widget;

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

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.widget.LLinearLayoutView;

//通用的主页头部标题
public class CommonMainPageTitleView extends LinearLayout implements View.OnClickListener {
    private LinearLayout mLeftLayout;                   // 左边的父容器
    private ImageView mImageView;                               // 左边的图标
    private LinearLayout mRightLayout;                  // 右边的父容器
    private LinearLayout mCenterLayout;                 // 扩展的 父容器
    private TextView mTitleTextView;                            // 中间的标题
    private LinearLayout mSearchLayout;                 // 右边的 搜索按钮
    private TextView mSearchTextView;                           // 右边的 搜索标题
    private LLinearLayoutView mScanview = null;         // 右边的 扫描按钮
    private LLinearLayoutView mTextBtnLayout;          // 右边的 文字按钮

    /**
     * View id used by layout rules. It is set on mLeftLayout, not on mImageView, and the search
     * row is placed RIGHT_OF it, so the search row starts where the left container ends.
     */
    private final int mImageViewId = Util.generateViewId();

    private Context mContext;   //上下文
    /**
     * Background of the bar, and also the first colour passed to the text button's and scan view's
     * setBackgroundColor.
     */
    private final int bg_color = Color.parseColor("#2296e7");

    /**
     * Only this code constructor exists; init builds the child views right away, so setters and
     * getters can be used straight after construction.
     */
    public CommonMainPageTitleView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    /**
     * 设置点击事件
     *
     * @param onCommonMainPageTitleViewClickListener
     */
    public void setOnCommonMainPageTitleViewClickListener(OnCommonMainPageTitleViewClickListener onCommonMainPageTitleViewClickListener) {
        this.onCommonMainPageTitleViewClickListener = onCommonMainPageTitleViewClickListener;
    }

    /**
     * Holds one listener: a later setOnCommonMainPageTitleViewClickListener call replaces the
     * earlier one, and null stops forwarding.
     */
    private OnCommonMainPageTitleViewClickListener onCommonMainPageTitleViewClickListener;

    /**
     * 点击事件接口类
     */
    public interface OnCommonMainPageTitleViewClickListener {
        /**
         * Receives the clicked child itself (the search layout, scan view or text button), not
         * this title view.
         */
        public void onCommonMainPageTitleViewClick(View view);
    }

    /**
     * type 0:          显示左边和搜索
     * type 1 ：        显示title 和左边的icon
     *
     * @param type
     */
    public void setType(int type) {
        // Type 0 hides the center container and text button and shows the search row. Type 1 shows
        // the center container and hides the search row, but leaves the text button as it was. Any
        // other value changes nothing. Right after construction the center container is visible
        // and the search row, scan view and text button are GONE, so the bar already looks like
        // type 1 with its text button hidden.
        if (type == 0) {
            if (mCenterLayout != null) {
                mCenterLayout.setVisibility(View.GONE);
            }
            if (mTextBtnLayout != null) {
                mTextBtnLayout.setVisibility(View.GONE);
            }
            if (mRightLayout != null) {
                mRightLayout.setVisibility(View.VISIBLE);
            }
        } else if (type == 1) {
            if (mCenterLayout != null) {
                mCenterLayout.setVisibility(View.VISIBLE);
            }
            if (mRightLayout != null) {
                mRightLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 头部 是否需要左边的布局
     *
     * @param leftView 自定义的View
     */
    public void setLeftView(View leftView) {
        // Replaces everything in the left container, including the default logo ImageView, so
        // setTitleIcon afterwards changes an image no longer shown; a null view is ignored rather
        // than clearing the container.
        if (leftView == null || mLeftLayout == null) {
            return;
        }
        mLeftLayout.removeAllViews();
        mLeftLayout.addView(leftView);
    }

    /**
     * 头部中间
     *
     * @param centerView 自定义的View
     */
    public void setTitleCenterView(View centerView) {
        // Replaces the center container's children, initially just the title TextView, so
        // setTitleText afterwards updates a view no longer shown; null is ignored.
        if (centerView == null || mCenterLayout == null) {
            return;
        }
        mCenterLayout.removeAllViews();
        mCenterLayout.addView(centerView);
    }

    /**
     * 头部 文字按钮
     *
     * @param textBtnText 按钮 文字
     */
    public void setTitleTextBtnText(String textBtnText) {
        try {
            // Only the text button's first child is touched. init puts a single TextView there
            // with the label "刷新". If that child is not a TextView the call does nothing, and any
            // exception is swallowed.
            if (mTextBtnLayout == null || mTextBtnLayout.getChildAt(0) == null) {
                return;
            }
            View view = mTextBtnLayout.getChildAt(0);
            if (view != null && view instanceof TextView) {
                TextView textBtn = (TextView) mTextBtnLayout.getChildAt(0);
                textBtn.setText(textBtnText);
            }
        } catch (Exception e) {
        }

    }

    /**
     * 是否显示 文字按钮
     *
     * @param visibility 显示状态
     */
    public void setTitleTextBtnVisibile(int visibility) {
        // Passes a View visibility constant through unchecked; the button starts GONE and
        // setType(0) hides it again.
        if (mTextBtnLayout != null) {
            mTextBtnLayout.setVisibility(visibility);
        }
    }

    /**
     * 是否可以点击
     *
     * @param enabled
     */
    public void setTitleTextBtnEnabled(boolean enabled) {
        // Only the container's enabled flag changes; the inner TextView is not touched.
        if (mTextBtnLayout != null) {
            mTextBtnLayout.setEnabled(enabled);
        }
    }

    /**
     * 设置Title
     *
     * @param titleText 头部中间标题
     */
    public void setTitleText(String titleText) {
        // mTitleTextView points at the TextView inside mCenterLayout, because init reassigns the
        // field.
        if (mTitleTextView != null)
            mTitleTextView.setText(titleText);
    }

    /**
     * 设置Title 左侧图标
     *
     * @param bitmap icon
     */
    public void setTitleIcon(Drawable bitmap) {
        // Null is passed straight to setImageDrawable, which clears the logo.
        if (mImageView != null) {
            mImageView.setImageDrawable(bitmap);
        }
    }

    /**
     * 设置搜索中 扫描按钮是否可见
     *
     * @param visibility visibility
     */
    public void setTitleSearchLayoutScanVisibility(int visibility) {
        // The scan view starts GONE. It shows only after this is called with VISIBLE and the
        // search row itself is shown by setType(0).
        if (mScanview != null) {
            mScanview.setVisibility(visibility);
        }
    }

    /**
     * 设置搜索标题
     *
     * @param textHint
     */
    public void setTitleSearchLayoutText(String textHint) {
        // Sets the label inside the search pill, which is a plain TextView rather than an input
        // field; its default is "请输入关键字查询".
        if (mSearchTextView != null) {
            mSearchTextView.setText(textHint);
        }
    }

    /**
     * The click listener sits on this whole layout, so a tap anywhere in the pill's weighted area
     * reports this view.
     */
    public LinearLayout getCommonMainPageSearchLayout() {
        return mSearchLayout;
    }

    /**
     * 返回 扫描按钮对象
     *
     * @return mScanview
     */
    public LinearLayout getCommonMainPageScanView() {
        return mScanview;
    }

    /**
     * Compared against the view passed to the listener to detect text button clicks; OnDestroy
     * does not clear it.
     */
    public LinearLayout getCommonMainPageTextBtnView() {
        return mTextBtnLayout;
    }

    /**
     * 初始化
     */
    @SuppressWarnings("deprecation")
    private void init() {
        // Without a context nothing is built, every view field stays null, and each public setter
        // then returns early through its null check.
        if (mContext == null) {
            return;
        }

        // All building sits in one try whose exception is discarded. If a call throws, fields
        // assigned later stay null and no click listener is registered, since regEvent runs last.
        try {
            int margins = Util.dip2px(mContext, 15);//左右的 外边距
            RelativeLayout rl = new RelativeLayout(mContext);
            rl.setBackgroundColor(bg_color);
            rl.setGravity(Gravity.CENTER_VERTICAL);
            // This LinearLayout only hosts rl, which carries the background colour at full width
            // and a height of 50 through Util.dip2px.
            this.addView(rl,
                    new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 50)));

            mLeftLayout = new LinearLayout(mContext);
            if (mLeftLayout != null) {
                mLeftLayout.setOrientation(LinearLayout.HORIZONTAL);
                mLeftLayout.setGravity(Gravity.CENTER_VERTICAL);

                mLeftLayout.setId(mImageViewId);
                RelativeLayout.LayoutParams params_zi = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params_zi.addRule(RelativeLayout.CENTER_VERTICAL);
                rl.addView(mLeftLayout, params_zi);

                mImageView = new ImageView(mContext);
                if (mImageView != null) {
                    mImageView.setImageDrawable(FrameworkManager.getInstance().getDrawable(mContext, "module_common_logo_icon.png", 0, 0));

                    int width = Util.dip2px(mContext, 25);
                    LinearLayout.LayoutParams params_zi1 = new LinearLayout.LayoutParams(width, width);
                    // Margins of 15 on both sides separate the 25-square logo from the bar edge
                    // and from the search row.
                    params_zi1.setMargins(margins, 0, margins, 0);
                    mLeftLayout.addView(mImageView, params_zi1);
                }
            }

            //初始化搜索布局
            mRightLayout = new LinearLayout(mContext);
            if (mRightLayout != null) {
                RelativeLayout.LayoutParams params_zi = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // Anchored right of the left container and MATCH_PARENT both ways, so the row
                // fills the bar's remaining width.
                params_zi.addRule(RelativeLayout.RIGHT_OF, mImageViewId);

                rl.addView(mRightLayout, params_zi);
                // Stays hidden until setType(0) shows it.
                mRightLayout.setVisibility(View.GONE);
                mRightLayout.setOrientation(LinearLayout.HORIZONTAL);
                mRightLayout.setGravity(Gravity.CENTER_VERTICAL);


                mSearchLayout = new LinearLayout(mContext);
                if (mSearchLayout != null) {
                    // Width 0 with weight 1 gives the search pill all row width left after the
                    // WRAP_CONTENT scan view.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    params.setMargins(margins, 0, margins, 0);
                    params.weight = 1;
                    mRightLayout.addView(mSearchLayout, params);

                    mSearchLayout.setOrientation(LinearLayout.VERTICAL);
                    mSearchLayout.setGravity(Gravity.CENTER_VERTICAL);

                    //左边 搜索icon+搜索标题
                    LBorderLinearLayout inputLayout = new LBorderLinearLayout(mContext);
                    LinearLayout.LayoutParams inputLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            Util.dip2px(mContext, 25));

                    mSearchLayout.addView(inputLayout, inputLayoutParams);
                    inputLayout.setOrientation(LinearLayout.HORIZONTAL);
                    inputLayout.setBackgroundColor(Color.parseColor("#47a8ec"));
                    inputLayout.setBorderColor(Color.parseColor("#47a8ec"));
                    inputLayout.setFilletRadius(26);
                    inputLayout.setGravity(Gravity.CENTER);

                    //搜索 icon
                    ImageView iv = new ImageView(mContext);
                    LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(Util.dip2px(mContext, 14), Util.dip2px(
                            mContext, 14));
                    iv_params.rightMargin = Util.dip2px(mContext, 6);
                    iv.setLayoutParams(iv_params);
                    iv.setImageDrawable(FrameworkManager.getInstance().getDrawable(mContext,
                            "module_common_search_icon.png", 0, 0));
                    inputLayout.addView(iv);

                    //搜索 标题
                    mSearchTextView = new TextView(mContext);
                    if (mSearchTextView != null) {
                        mSearchTextView.setTextSize(UIManager.getInstance().FontSize11);
                        mSearchTextView.setTextColor(Color.WHITE);
                        mSearchTextView.setText("请输入关键字查询");

                        inputLayout.addView(mSearchTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                    }
                }

                //右边 扫描
                mScanview = new LLinearLayoutView(mContext);
                if (mScanview != null) {
                    mScanview.setBackgroundColor(bg_color, Color.parseColor("#00afef"), Color
                            .parseColor("#00afef"), Color.parseColor("#00afef"), Color.parseColor("#00afef"), 0, 0, Color.parseColor("#00afef"));

                    mScanview.setVisibility(View.GONE);
                    mScanview.setOrientation(LLinearLayoutView.VERTICAL);
                    mScanview.setGravity(Gravity.CENTER);
                    mScanview.setPadding(margins, 0, margins, 0);
                    mRightLayout.addView(mScanview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));

                    ImageView iv = new ImageView(mContext);
                    iv.setLayoutParams(new LayoutParams(Util.dip2px(mContext, 20), Util.dip2px(mContext, 20)));
                    iv.setImageDrawable(FrameworkManager.getInstance().getDrawable(mContext, "module_common_scan_icon.png", 0, 0));
                    mScanview.addView(iv);
                }
            }

            //标题
            mTitleTextView = new TextView(mContext);
            if (mTitleTextView != null) {
                // This first title is hidden, and the field is reassigned to a second TextView
                // below, so it stays in rl but no setter reaches it.
                mTitleTextView.setVisibility(View.GONE);
                mTitleTextView.setText("更多");
                mTitleTextView.setTextColor(Color.parseColor("#FFFFFC"));
                mTitleTextView.setTextSize(UIManager.getInstance().FontSize16);
                RelativeLayout.LayoutParams title_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                title_params.addRule(RelativeLayout.CENTER_IN_PARENT);
                rl.addView(mTitleTextView, title_params);
            }

            //指定 位置布局
            mCenterLayout = new LinearLayout(mContext);
            if (mCenterLayout != null) {
                mCenterLayout.setOrientation(LinearLayout.HORIZONTAL);
                mCenterLayout.setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams center_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                // CENTER_IN_PARENT centers the container on the full bar width, independent of the
                // left container's width.
                center_params.addRule(RelativeLayout.CENTER_IN_PARENT);
                mCenterLayout.setLayoutParams(center_params);
                rl.addView(mCenterLayout);

                // From here on the field refers to this TextView, which setTitleText updates.
                mTitleTextView = new TextView(mContext);
                if (mTitleTextView != null) {
                    mTitleTextView.setTextSize(UIManager.getInstance().FontSize16);
                    mTitleTextView.setTextColor(Color.parseColor("#FFFFFF"));
                    mTitleTextView.setGravity(Gravity.CENTER);
                    mCenterLayout.addView(mTitleTextView);
                }
            }

            //右边 按钮
            mTextBtnLayout = new LLinearLayoutView(mContext);
            if (mTextBtnLayout != null) {
                mTextBtnLayout.setVisibility(View.GONE);
                mTextBtnLayout.setGravity(Gravity.CENTER);
                mTextBtnLayout.setBackgroundColor(bg_color, Color.parseColor("#00afef"), Color
                        .parseColor("#00afef"), Color.parseColor("#00afef"), Color.parseColor("#00afef"), 0, 0, Color.parseColor("#00afef"));

                mTextBtnLayout.setPadding(Util.dip2px(mContext, 2), 0, Util.dip2px(mContext, 5), 0);
                RelativeLayout.LayoutParams btn_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                // Pinned to the right edge at full bar height, where the search row also reaches;
                // setType(0) hides it when the search row is shown.
                btn_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                btn_params.addRule(RelativeLayout.CENTER_VERTICAL);
                rl.addView(mTextBtnLayout, btn_params);


                // The button's only child, which setTitleTextBtnText finds as child 0.
                TextView scanTextView = new TextView(mContext);
                scanTextView.setText("刷新");
                scanTextView.setTextSize(UIManager.getInstance().FontSize14);
                scanTextView.setTextColor(Color.parseColor("#FFFFFF"));
                scanTextView.setGravity(Gravity.CENTER);
                mTextBtnLayout.addView(scanTextView);
            }


            // Wires the three clickable parts to this view's onClick; skipped if anything above
            // threw.
            regEvent(true);
        } catch (Exception e) {

        }

    }

    /**
     * 注册事件
     *
     * @param flag
     */
    private void regEvent(boolean flag) {
        // true makes this view the click listener of each part and false clears it; init is the
        // only caller, with true.
        if (mSearchLayout != null) {
            mSearchLayout.setOnClickListener(flag ? this : null);
        }

        if (mScanview != null) {
            mScanview.setOnClickListener(flag ? this : null);
        }

        if (mTextBtnLayout != null) {
            mTextBtnLayout.setOnClickListener(flag ? this : null);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Clicks are dropped when no listener is registered.
        if (onCommonMainPageTitleViewClickListener != null) {
            onCommonMainPageTitleViewClickListener.onCommonMainPageTitleViewClick(v);
        }
    }

    /**
     * Clears six view references, so the matching setters stop doing anything. mLeftLayout,
     * mCenterLayout and mTextBtnLayout are kept and still work, and the views stay attached with
     * their click listeners still pointing here.
     */
    public void OnDestroy() {
        mImageView = null;
        mTitleTextView = null;
        mSearchLayout = null;
        mScanview = null;
        mSearchTextView = null;
        mRightLayout = null;
    }
}
