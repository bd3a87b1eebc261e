/*
 * Builds a vertical container with a title bar on top and a body that fills the remaining height
 * and holds three stacked parts: a loading spinner, a notice text and a layout for caller content.
 * initView creates all parts once from the constructor; showLoadDataLayout, showNoticeLayout and
 * showBodyLayout each make one of the three visible and hide the other two. Background setters
 * called on the container are redirected to the body, and callers place their own views through
 * getTitleLayout and getBodyLayout.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarador.android.R;
import com.quarador.android.util.Util;

/**
 * 容器控件
 */
public class LContainerView extends LinearLayout
{
	private Context _context = null;
	private LLinearLayoutView _titleLayout = null;
	private LinearLayout _body = null;//父视图
	private android.widget.LinearLayout _bodyLayout = null;//放置自定义内容的子视图
	private android.widget.LinearLayout _loadProgressLayout = null; //数据加载栏 
	private ProgressBar _progressBar = null; //圆形进度框
	private TextView _noticeTextView = null; //无信息提示控件
	
	public LContainerView(Context context)
	{
		super(context);
		_context = context;
		this.initView();
	}
	
	/**
	 * The attribute set and style are ignored; every constructor calls super(context) and builds
	 * the same fixed layout.
	 */
	public LContainerView(Context context, AttributeSet attrs) 
	{
		super(context);
		_context = context;
		this.initView();
	}
	
	public LContainerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context);
		_context = context;
		this.initView();
	}
	
	public android.widget.LinearLayout getTitleLayout()
	{
		return this._titleLayout;
	}
	
	public android.widget.LinearLayout getBodyLayout()
	{
		return this._bodyLayout;
	}
	
	/**
	 * The height is passed through Util.dip2px before use; zero or negative values are ignored,
	 * and when the title bar has no layout params a full-width one is created.
	 */
	public void setTitleLayoutHeight(int height)
	{
		if(this._titleLayout != null && height > 0)
		{
			LinearLayout.LayoutParams paramr = (LinearLayout.LayoutParams)this._titleLayout.getLayoutParams();
			if(paramr != null)
			{
				paramr.height = Util.dip2px(this._context, height);
				this._titleLayout.setLayoutParams(paramr);
			}
			else
			{
				paramr = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(this._context, height));
				this._titleLayout.setLayoutParams(paramr);
			}
		}
	}
	
	public void showLoadDataLayout()
	{
		if(this._noticeTextView != null)
		{
			this._noticeTextView.setVisibility(View.GONE);
		}
		
		if(this._bodyLayout != null)
		{
			this._bodyLayout.setVisibility(View.GONE);
		}
		
		if(this._loadProgressLayout != null)
		{
			this._loadProgressLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void showNoticeLayout()
	{
		if(this._loadProgressLayout != null)
		{
			this._loadProgressLayout.setVisibility(View.GONE);
		}

		if(this._bodyLayout != null)
		{
			this._bodyLayout.setVisibility(View.GONE);
		}
		
		if(this._noticeTextView != null)
		{
			this._noticeTextView.setVisibility(View.VISIBLE);
		}
	}
	
	public void showBodyLayout()
	{
		if(this._loadProgressLayout != null)
		{
			this._loadProgressLayout.setVisibility(View.GONE);
		}
		
		if(this._noticeTextView != null)
		{
			this._noticeTextView.setVisibility(View.GONE);
		}

		if(this._bodyLayout != null)
		{
			this._bodyLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void setShowTitleLayout(boolean isShow)
	{
		if(this._titleLayout != null)
		{
			this._titleLayout.setVisibility(isShow == true ? View.VISIBLE : View.GONE);
		}
	}
	
	public void setTitleLayoutBackground(int id)
	{
		if(this._titleLayout != null)
		{
			this._titleLayout.setBackgroundResource(id);
		}
	}
	
	/**
	 * Sets the background of the outer body, behind whichever of the three parts is showing.
	 */
	public void setBodyLayout(int imgID)
	{
		if(this._body != null)
		{
			this._body.setBackgroundResource(imgID);
		}
	}
	
	public void setBodyLayout(Drawable img)
	{
		if(this._body != null)
		{
			this._body.setBackground(img);
		}
	}
	
	public void setNoticeTxt(String string)
	{
		if(this._noticeTextView != null)
		{
			this._noticeTextView.setText(string);
		}
	}
	
	public void setNoticeTxtColor(int colors)
	{
		if(this._noticeTextView != null)
		{
			this._noticeTextView.setTextColor(colors);
		}
	}
	
	/**
	 * TextView.setTextSize(float) reads the value as scaled pixels.
	 */
	public void setNoticeTxtSize(int size)
	{
		if(this._noticeTextView != null)
		{
			this._noticeTextView.setTextSize(size);
		}
	}
	
	/**
	 * The size goes straight into the layout params as pixels, unlike the 30 passed through
	 * Util.dip2px in initView.
	 */
	public void setProgressBarSize(int size)
	{
		if(this._progressBar != null)
		{
			this._progressBar.setLayoutParams(new android.widget.LinearLayout.LayoutParams(size, size));
		}
	}
	
	private void initView()
	{
		try
		{
			this.setOrientation(LinearLayout.VERTICAL);
			
			// Without a context nothing is built and all parts stay null, so the null checks make
			// the public methods do nothing; an exception later in this block likewise leaves the
			// remaining parts null.
			if(this._context == null) return;
			
			this._titleLayout = new LLinearLayoutView(this._context);
			if(this._titleLayout != null)
			{
				int topColor = Color.parseColor("#fcfcfc");
				int bottomColor = Color.parseColor("#d6d5d3");
				int strokeWidth = Util.dip2px(this._context, 1f);
				int radius = Util.dip2px(this._context, 4f);
				this._titleLayout.setOrientation(LinearLayout.HORIZONTAL);
				this._titleLayout.setBackgroundColor2(topColor, 
						topColor, 
						topColor, 
						topColor, 
						topColor,
						new float[]{ radius, radius, radius, radius, 0, 0, 0, 0 },
						strokeWidth, 
						bottomColor);

				this.addView(this._titleLayout, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						Util.dip2px(this._context, 60f)));
			}
			
			this._body = new LinearLayout(this._context);
			if(this._body != null)
			{
				// Zero height with weight 1 makes the body take all the height left under the
				// title bar.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
				lp.weight = 1;
				this._body.setLayoutParams(lp);
				this._body.setOrientation(LinearLayout.VERTICAL);

				//进度控件所在的布局 
				this._loadProgressLayout = new android.widget.LinearLayout(this._context);
				if(this._loadProgressLayout != null)
				{
					// The loading and notice parts start hidden, so until a show method is called
					// only the caller content layout is visible.
					this._loadProgressLayout.setVisibility(LinearLayout.GONE);
					this._loadProgressLayout.setOrientation(LinearLayout.VERTICAL);
					this._loadProgressLayout.setGravity(Gravity.CENTER);
					
					this._progressBar = new ProgressBar(this._context);
					if(this._progressBar != null)
					{
						this._progressBar.setIndeterminate(true);
						Drawable drawable = this._context.getResources().getDrawable(R.drawable.lcontainerview_anim_loading);
						this._progressBar.setIndeterminateDrawable(drawable);
						
						this._loadProgressLayout.addView(this._progressBar, new android.widget.LinearLayout.LayoutParams(Util.dip2px(this._context, 30f), Util.dip2px(this._context, 30f)));
					}
					
					// All three parts are MATCH_PARENT children of one vertical layout, so they
					// rely on the show methods keeping only one of them visible at a time.
					this._body.addView(this._loadProgressLayout, new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT));
				}
				
				//数据不存在提示控件
				this._noticeTextView = new TextView(this._context);
				if(this._noticeTextView != null)
				{
					this._noticeTextView.setVisibility(View.GONE);
					this._noticeTextView.setText("没有数据");
					this._noticeTextView.setTextSize(14f);
					this._noticeTextView.setGravity(Gravity.CENTER);
					this._noticeTextView.setTextColor(Color.GRAY);
					this._body.addView(this._noticeTextView, new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT));
				}
				
				//自定义视图
				this._bodyLayout = new android.widget.LinearLayout(this._context);
				if(this._bodyLayout != null)
				{
					this._bodyLayout.setOrientation(LinearLayout.VERTICAL);
					this._body.addView(this._bodyLayout, new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT));
				}
				
				this.addView(this._body);
			}
		}
		catch (Exception e) 
		{

		}
		finally
		{

		}
	}
	
	/**
	 * Overridden to apply the background to the body instead of the container, leaving the title
	 * bar's own background untouched; while _body is null the call does nothing.
	 */
	@Override
	public void setBackgroundResource(int resid)
	{
		if(this._body != null)
		{
			this._body.setBackgroundResource(resid);
		}
	}
	
	@Override
	public void setBackgroundColor(int colors)
	{
		if(this._body != null)
		{
			this._body.setBackgroundColor(colors);
		}
	}
}
