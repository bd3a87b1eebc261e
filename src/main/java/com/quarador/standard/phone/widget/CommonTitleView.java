/*
 * Builds a 50-dip title bar entirely in code. A coloured RelativeLayout holds a back button on the
 * left, a centred title area, and a right-hand row with a search button, a text button and a
 * pop-up menu button; those last three start hidden. init, run from the constructor, creates every
 * child view once and keeps each in a field. The public setters reach the children through those
 * fields and do nothing once a field is null. Clicks on the back, search and text buttons go to
 * onClick, which passes the matching static id to the registered
 * OnCommonTitleLayoutBtnClickListener.
 */
package com.quarador.standard.phone.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.widget.LPopButtonGroupView;

public class CommonTitleView extends LinearLayout implements OnClickListener {
	
	//返回按钮
	public static final int BackBtnId = Util.generateViewId();
	/**查询按钮**/ 
	public static final int SearchBtnId = Util.generateViewId();
	/**刷新按钮**/
	public static final int TextBtnId = Util.generateViewId();
	/** 返回按钮布局 **/
	private LLinearLayoutView mBackBtnView;
	
	/** 右侧搜索按钮布局 **/
	private LLinearLayoutView mSearchBtnView;
	/**刷新按钮**/
	private LLinearLayoutView mTextBtnView;
	/** 更多按钮 **/
	private LPopButtonGroupView mPopBtnView = null;
	/** 标题背景颜色 **/
	public final int TITLEBG_COLOR = Color.parseColor("#2296e7");
	/** 标题 **/
	private TextView mTitleTextView;
	/**中间布局**/
	private LinearLayout mCenterLayout;
	/**搜索按钮图标**/
	private ImageView mSearchBtnImageView;
	private Context mContext = null;

	/**
	 * Holds one listener only: calling the setter again replaces it, and setting null stops click
	 * reports.
	 */
	private OnCommonTitleLayoutBtnClickListener mOnCommonTitleLayoutBtnClickListener;

	public CommonTitleView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public void setOnCommonTitleLayoutBtnClickListener(OnCommonTitleLayoutBtnClickListener listener){
		this.mOnCommonTitleLayoutBtnClickListener = listener;
	}
	
	/**
	 * Takes a View visibility constant. The search button starts GONE, so callers must pass
	 * VISIBLE to show it.
	 */
	public void setTitleSearchBtnVisibile(int visibility) {
		if (mSearchBtnView != null){
			mSearchBtnView.setVisibility(visibility);
		}
	}
	
	/**
	 * A null bitmap is ignored and the current icon stays.
	 */
	public void setTitleSearchBtnImageBitmap(Bitmap bitmap) {
		if (mSearchBtnImageView != null && bitmap != null){
			mSearchBtnImageView.setImageBitmap(bitmap);
		}
	}
	
	public void setTitleSearchBtnImageDrawable(Drawable drawable) {
		if (mSearchBtnImageView != null && drawable != null){
			mSearchBtnImageView.setImageDrawable(drawable);
		}
	}
	
	/**
	 * Replaces the icon's layout params with fixed pixel sizes. A zero or negative value leaves
	 * the current size, so (40, 0) changes nothing.
	 */
	public void setTitleSearchBtnImageSize(int width, int height) {
		if (mSearchBtnImageView != null && width > 0 && height > 0){
			mSearchBtnImageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		}
	}
	
	public void setTitleTextBtnVisibile(int visibility) {
		if (mTextBtnView != null){
			mTextBtnView.setVisibility(visibility);
		}
	}
	
	public void setTitleTextBtnEnabled(boolean enabled) {
		if (mTextBtnView != null){
			mTextBtnView.setEnabled(enabled);
		}
	}
	
	/**
	 * Relies on the first child being the TextView created in init. A child of any other type is
	 * skipped, and any exception is swallowed.
	 */
	public void setTitleTextBtnText(String text) {
		try {
			if (mTextBtnView != null && mTextBtnView.getChildAt(0) != null){
				View view = mTextBtnView.getChildAt(0);
				if (view != null && view instanceof TextView){
					((TextView)view).setText(text);
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Every pop-button method below does nothing once OnDestroy has set mPopBtnView to null.
	 */
	public void setTitlePopBtnVisibile(int visibility){
		if (this.mPopBtnView != null){
			this.mPopBtnView.setVisibility(visibility);
		}
	}
	
	public void addPopItemView(View view) {
		if (this.mPopBtnView != null){
			this.mPopBtnView.addPopItemView(view);
		}
	}
	
	public void PopItemdismiss(){
		if (this.mPopBtnView != null){
			this.mPopBtnView.dismiss();
		}
	}
	
	public void setPopBtnBackgroundColor(int color){
		if (this.mPopBtnView != null){
			this.mPopBtnView.setBackgroundColor(color);
		}
	}
	
	public void setPopBtnImageBitmap(Bitmap bitmap){
		if (this.mPopBtnView != null){
			this.mPopBtnView.setPopBtnImageBitmap(bitmap);
		}
	}
	
	public void setPopBtnImageType(boolean isMessage){
		if (mPopBtnView != null){
			// Loads a square icon, 24 dip on each side, by asset name through FrameworkManager,
			// using the message variant when isMessage is true. init calls this with false to set
			// the default icon.
			int size = Util.dip2px(mContext, 24);
			Bitmap bitmap = null;
			if (isMessage){
				bitmap = FrameworkManager.getInstance().getBitmap(mContext, "module_common_morebtn_msg_icon.png", size, size);
			}else{
				bitmap = FrameworkManager.getInstance().getBitmap(mContext, "module_common_morebtn_icon.png", size, size);
			}
			mPopBtnView.setPopBtnImageBitmap(bitmap);
		}
	}
	
	public void setPopBtnShowType(int type){
		if (this.mPopBtnView != null){
			this.mPopBtnView.setPopShowType(type);
		}
	}

	public void setTitle(String title) {
		if (this.mTitleTextView != null){
			this.mTitleTextView.setText(title);
		}
	}
	
	/**
	 * Clears the whole centre area, including the default title TextView, so later setTitle calls
	 * update a view that is no longer in the bar. A null view is ignored.
	 */
	public void setTitleCenterView(View view){
		if (view != null && mCenterLayout != null){
			mCenterLayout.removeAllViews();
			mCenterLayout.addView(view);
		}
	}
	
	private void init() {
		// Without a context no child is built, every field stays null, and all setters become
		// no-ops.
		if (mContext == null){
			return;
		}
		// An exception while building stops construction at that point and is swallowed, leaving
		// the remaining fields null.
		try {
			RelativeLayout titlelayout = new RelativeLayout(mContext);
			titlelayout.setBackgroundColor(TITLEBG_COLOR);
			titlelayout.setGravity(Gravity.CENTER_VERTICAL);
			// The bar is fixed at 50 dip high through Util.dip2px and matches the parent's width.
			addView(titlelayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 50)));
			
			//返回按钮
			mBackBtnView = new LLinearLayoutView(mContext);
			// new never returns null, so this check and the similar ones below always pass.
			if (mBackBtnView != null){
				mBackBtnView.setPadding(Util.dip2px(mContext, 15), 0, Util.dip2px(mContext, 15), 0);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				mBackBtnView.setLayoutParams(params);
				mBackBtnView.setClickable(true);
				mBackBtnView.setOrientation(LinearLayout.HORIZONTAL);
				mBackBtnView.setGravity(Gravity.CENTER);
				// The first colour argument matches the bar; every other colour argument is
				// #00afef.
				mBackBtnView.setBackgroundColor(TITLEBG_COLOR, Color.parseColor("#00afef"),Color.parseColor("#00afef"), Color.parseColor("#00afef"), Color.parseColor("#00afef"), 0, 0, Color.parseColor("#00afef"));

		        ImageView imageView = new ImageView(mContext);
		        imageView.setLayoutParams(new LinearLayout.LayoutParams(Util.dip2px(mContext, 12), Util.dip2px(mContext, 20)));
		        imageView.setClickable(false);
		        // getBitmap receives 0 for width and height; the ImageView's 12 by 20 dip params
		        // set the displayed size.
		        imageView.setImageBitmap(FrameworkManager.getInstance().getBitmap(mContext, "module_common_back_icon.png", 0, 0));
		        mBackBtnView.addView(imageView);
		        titlelayout.addView(mBackBtnView);
			}
			
			//标题区域
			mCenterLayout = new LinearLayout(mContext);
			if (mCenterLayout != null){
				mCenterLayout.setOrientation(LinearLayout.HORIZONTAL);
				mCenterLayout.setGravity(Gravity.CENTER);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				// CENTER_IN_PARENT centres the title across the whole bar, whatever the width of
				// the back button.
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				mCenterLayout.setLayoutParams(params);
				titlelayout.addView(mCenterLayout);
				
				mTitleTextView = new TextView(mContext);
				if (mTitleTextView != null){
					mTitleTextView.setTextSize(UIManager.getInstance().FontSize18);
					mTitleTextView.setTextColor(Color.parseColor("#FFFFFF"));
					mTitleTextView.setGravity(Gravity.CENTER);
					mCenterLayout.addView(mTitleTextView);
				}
			}

			// 右侧按钮区域
			LinearLayout rightHLayout = new LinearLayout(mContext);
			rightHLayout.setOrientation(LinearLayout.HORIZONTAL);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			rightHLayout.setLayoutParams(params);
			rightHLayout.setGravity(Gravity.CENTER_VERTICAL);
			titlelayout.addView(rightHLayout);
			
			//搜索按钮
			mSearchBtnView = new LLinearLayoutView(mContext);
			if (mSearchBtnView != null){
				mSearchBtnView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
				mSearchBtnView.setPadding(Util.dip2px(mContext, 10), 0, Util.dip2px(mContext, 10), 0);
				mSearchBtnView.setGravity(Gravity.CENTER_VERTICAL);
				mSearchBtnView.setClickable(true);
				mSearchBtnView.setOrientation(LinearLayout.VERTICAL);
				mSearchBtnView.setBackgroundColor(TITLEBG_COLOR, Color.parseColor("#00afef"),Color.parseColor("#00afef"), Color.parseColor("#00afef"), Color.parseColor("#00afef"), 0, 0, Color.parseColor("#00afef"));
				mSearchBtnView.setVisibility(View.GONE);
				
				mSearchBtnImageView = new ImageView(mContext);
				if (mSearchBtnImageView != null){
					mSearchBtnImageView.setClickable(false);
					mSearchBtnImageView.setImageDrawable(FrameworkManager.getInstance().getDrawable(mContext, "module_common_search_icon.png", 0, 0));
					// The icon is added at a fixed 20 by 20 dip; setTitleSearchBtnImageSize can
					// replace this.
					mSearchBtnView.addView(mSearchBtnImageView, Util.dip2px(mContext, 20), Util.dip2px(mContext, 20));
				}
				rightHLayout.addView(mSearchBtnView);
			}
			
			//刷新按钮
			mTextBtnView = new LLinearLayoutView(mContext);
			if (mTextBtnView != null){
				mTextBtnView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
				// Hidden by default; setTitleTextBtnVisibile shows it.
				mTextBtnView.setVisibility(View.GONE);
				mTextBtnView.setGravity(Gravity.CENTER);
				mTextBtnView.setBackgroundColor(TITLEBG_COLOR, Color.parseColor("#00afef"),Color.parseColor("#00afef"), Color.parseColor("#00afef"), Color.parseColor("#00afef"), 0, 0, Color.parseColor("#00afef"));
				mTextBtnView.setPadding(Util.dip2px(mContext, 10), 0, Util.dip2px(mContext, 10), 0);
				rightHLayout.addView(mTextBtnView);
				
				// Default label. Because this TextView is the button's only child,
				// setTitleTextBtnText finds it at index 0.
				TextView refreshTextView = new TextView(mContext);
				refreshTextView.setText("刷新");
				refreshTextView.setTextSize(UIManager.getInstance().FontSize14);
				refreshTextView.setTextColor(Color.parseColor("#FFFFFF"));
				refreshTextView.setGravity(Gravity.CENTER);
				mTextBtnView.addView(refreshTextView);
			}
			
			//更多按钮
			mPopBtnView = new LPopButtonGroupView(mContext);
			if (mPopBtnView != null){
				// Added to the row at 50 dip wide before its own settings are applied; it starts
				// GONE until setTitlePopBtnVisibile shows it.
				rightHLayout.addView(mPopBtnView, Util.dip2px(mContext, 50), LinearLayout.LayoutParams.MATCH_PARENT);
				mPopBtnView.setVisibility(View.GONE);
				mPopBtnView.setBackgroundColor(TITLEBG_COLOR);
				mPopBtnView.setBorderVisibility(false, false, false, false);
				mPopBtnView.setPopButtonVisibility(View.VISIBLE);
				mPopBtnView.setPopShowType(1);
				mPopBtnView.setPopBodyBackgroundColor(Color.parseColor("#F4F4F4"));
				mPopBtnView.setPopBtnTextColor(Color.WHITE);
				setPopBtnImageType(false);
			}
			// Listeners are set only after all three buttons exist, so regEvent finds them
			// non-null.
			regEvent(true);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 事件注册
	 * @param isReg
	 */
	
	private void regEvent(boolean isReg) {
		// Passing false clears each listener by setting null; init only calls this with true.
		if (mBackBtnView != null){
			mBackBtnView.setOnClickListener(isReg ? this : null);
		}
		if (mSearchBtnView != null){
			mSearchBtnView.setOnClickListener(isReg ? this : null);
		}
		if (mTextBtnView != null){
			mTextBtnView.setOnClickListener(isReg ? this :null);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped when no listener is set. Matching is by view identity, and the pop
		// button is not registered here, so it never reaches this method.
		if (mOnCommonTitleLayoutBtnClickListener != null){
			if (v == mBackBtnView){
				mOnCommonTitleLayoutBtnClickListener.OnCommonTitleLayoutBtnClick(BackBtnId);
			}else if (v == mSearchBtnView){
				mOnCommonTitleLayoutBtnClickListener.OnCommonTitleLayoutBtnClick(SearchBtnId);
			}else if (v == mTextBtnView){
				mOnCommonTitleLayoutBtnClickListener.OnCommonTitleLayoutBtnClick(TextBtnId);
			}
		}
	}
	
	/**
	 * Drops the references so every setter becomes a no-op. Only the pop view gets its own
	 * OnDestroy call; the click listeners set in init are left in place.
	 */
	public void OnDestroy(){
		this.mContext = null;
		
		mBackBtnView = null;
		mSearchBtnView = null;
		mTitleTextView=null;
		mTextBtnView = null;
		mCenterLayout = null;
		mSearchBtnImageView = null;
		if (mPopBtnView != null){
			mPopBtnView.OnDestroy();
			mPopBtnView = null;
		}
	}
	
	

	/**
	 * 标题点击事件
	 * 
	 */
	public interface OnCommonTitleLayoutBtnClickListener {
		/**
		 * 左侧btnid返回，右侧按钮返回对应的id，公共方法
		 * @param viewId
		 */
		void OnCommonTitleLayoutBtnClick(int viewId);
	}
}
