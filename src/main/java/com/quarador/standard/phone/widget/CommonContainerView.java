/*
 * A vertical LinearLayout that switches between two children. One is a tips view that shows a
 * loading message or an empty-data notice; the other is a body layout that callers fill with
 * content. The three show methods toggle visibility so that one child is visible at a time. The
 * loading and empty texts are read only when their show method runs, so text set later appears on
 * the next call. Taps on the tips view are passed to an optional listener.
 */
package com.quarador.standard.phone.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CommonContainerView extends LinearLayout implements View.OnClickListener
{
	public interface OnCommonContainerTipsClickListener
	{
		void OnCommonContainerTipsClick();
	}
	
	private Context mContext = null;
	
	private LinearLayout mBodyLayout = null;
	private CommonTipsView mTipsView = null;
	
	/**
	 * Both texts reach the tips view only through showLoadDataLayout and showNoticeLayout.
	 */
	private String mloadtext = "数据加载中，请稍候...";
	private String mNodatatext = "暂无数据";
	
	private OnCommonContainerTipsClickListener mOnCommonContainerTipsClickListener = null;
	
	public CommonContainerView(Context context)
	{
		super(context);
		
		mContext = context;
		initView();
	}

	public CommonContainerView(Context context, AttributeSet attrs)
	{
		// attrs are passed to super, so XML attributes are applied.
		super(context, attrs);
		
		mContext = context;
		initView();
	}

	public CommonContainerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		mContext = context;
		initView();
	}
	
	public void setOnCommonContainerTipsClickListener(OnCommonContainerTipsClickListener lter)
	{
		mOnCommonContainerTipsClickListener = lter;
	}
	
	/**
	 * Callers add their content here. The layout starts visible, and the show methods toggle it.
	 */
	public LinearLayout getBodyLayout()
	{
		return mBodyLayout;
	}
	
	public void showLoadDataLayout()
	{
		if(mBodyLayout != null)
		{
			mBodyLayout.setVisibility(View.GONE);
		}
		
		if(mTipsView != null)
		{
			// The loading state hides the image and shows text only, unlike the notice state.
			mTipsView.setImageVisibility(View.GONE);
			mTipsView.setTipsText(mloadtext);
			mTipsView.setVisibility(View.VISIBLE);
		}
	}
	
	public void showNoticeLayout()
	{
		
		if(mBodyLayout != null)
		{
			mBodyLayout.setVisibility(View.GONE);
		}
		
		if(mTipsView != null)
		{
			mTipsView.setImageVisibility(View.VISIBLE);
			mTipsView.setTipsText(mNodatatext);
			mTipsView.setVisibility(View.VISIBLE);
		}
	}
	
	public void showBodyLayout()
	{
		if(mTipsView != null)
		{
			mTipsView.setVisibility(View.GONE);
		}
		
		if(mBodyLayout != null)
		{
			mBodyLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Takes effect at the next showLoadDataLayout call, not on a loading message already on
	 * screen.
	 */
	public void setLoadDataNoticeTxt(String resovename)
	{
		mloadtext = resovename;
	}
	
	public void setNoDataNoticeTxt(String resovename)
	{
		mNodatatext = resovename;
	}
	
	public void setNoticeTxtColor(int color)
	{
		if(mTipsView != null)
		{
			mTipsView.setTipsTextColor(color);
		}
	}
	
	public void setNoticeTxtSize(float size)
	{
		if(mTipsView != null)
		{
			mTipsView.setTipsTextSize(size);
		}
	}
	
	public void setNoticeImgDrawable(Drawable dr)
	{
		if(mTipsView != null)
		{
			mTipsView.setImageDrawable(dr);
		}
	}
	
	public void setNoticeImgDrawable(Bitmap bmp)
	{
		if(mTipsView != null)
		{
			mTipsView.setImageBitmap(bmp);
		}
	}
	
	public void setNoticeImgSize(int winwidth, int winheight)
	{
		if(mTipsView != null)
		{
			mTipsView.setImageSize(winwidth, winheight);
		}
	}
	
	public void setNoticeLayoutOrientation(int orientation)
	{
		if(mTipsView != null)
		{
			mTipsView.setOrientation(orientation);
		}
	}
	
	private void initView()
	{
		try
		{
			if(mContext != null)
			{
				setOrientation(LinearLayout.VERTICAL);
				
				// The tips view is added first, so it sits above the body in the vertical stack.
				// Both children use MATCH_PARENT, and with only one visible, that one fills the
				// container.
				mTipsView = new CommonTipsView(mContext);
				
				if(mTipsView != null)
				{
					mTipsView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					// Starts hidden, so a new container shows its body until a show method changes
					// that.
					mTipsView.setVisibility(View.GONE);
					addView(mTipsView);
				}
				
				mBodyLayout = new LinearLayout(mContext);
				
				if(mBodyLayout != null)
				{
					mBodyLayout.setOrientation(LinearLayout.VERTICAL);
					addView(mBodyLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				}
			}
			// Runs outside the Context check; when no tips view was built it registers nothing.
			regEvent(true);
		}
		catch(Exception e)
		{
			
		}
	}
	
	private void regEvent(boolean isregir)
	{
		if(mTipsView != null)
		{
			// The container listens to its own tips view; false would detach it.
			mTipsView.setOnClickListener(isregir ? this : null);
		}
	}

	@Override
	public void onClick(View v)
	{
		// The identity check ignores clicks from any other view this listener is attached to.
		if(v == mTipsView)
		{
			if(mOnCommonContainerTipsClickListener != null)
			{
				mOnCommonContainerTipsClickListener.OnCommonContainerTipsClick();
			}
		}
	}
}
