/*
 * Shows a dialog on a translucent fullscreen theme holding a small rounded panel, with a spinning
 * ring above a status label. The constructor builds the panel once through init. onCreate runs
 * when the dialog is first shown: it applies the stored cancel flags, sets _view as the content
 * and sizes the window to _width by _height density-independent units. The text, color and size
 * setters change the views that are already built, so they work before or after showing. The two
 * cancel setters only record values for onCreate to use.
 */
package com.quarador.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.widget.charts.LSpeedRingView;

public class LProgressDialog extends Dialog
{
	private Context _context = null;//上下文对象
	private float _density = 1.0f;//屏幕密度
	private LRoundLinearLayout _view = null;//视图
	private LSpeedRingView _ring = null;//转圈图片
	private TextView _text = null;//文本控件
	//设置默认宽度
	private float _width = 165f;
	//设置默认高度
	private float _height = 165f;
	//设置默认透明度
	private float _alpha = 0.8f;
	//默认不能点击区域外关闭
	private boolean _canceledOnTouchOutside = false;
	//默认不能取消
	private boolean _cancelable = false;
	/**
	 * 默认创建方法
	 * @param context
	 */
	public LProgressDialog(Context context) 
	{
		// The translucent fullscreen theme removes the default dialog frame, so only the rounded
		// panel sized in onCreate is visible.
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
		_context = context;
		
		this.init();
	}

	/**
	 * 初始化函数
	 */
	private void init()
	{
		try 
		{
			// Density converts every dp value below to pixels; e.g. at density 2.0 the 40 dp ring
			// becomes 80 px square with a 20 px top margin.
			_density = FrameworkManager.getInstance().getDensity();
			
			if(_context != null)
			{
				//初始化视图
				_view = new LRoundLinearLayout(_context);
				if(_view != null)
				{
					_view.setOrientation(LinearLayout.VERTICAL);
					_view.setBackgroundColor(Color.parseColor("#686868"));
					_view.setGravity(Gravity.CENTER);
					
					//创建转圈图片
					_ring = new LSpeedRingView(_context);
					if(_ring != null)
					{
						LinearLayout.LayoutParams lp = null;
						lp = new LinearLayout.LayoutParams((int) (40.0f * _density), (int) (40.0f * _density));
						lp.setMargins(0, (int) (10.0f * _density), 0, 0);
						_ring.setLayoutParams(lp);
						_ring.setLineForeColor(Color.parseColor("#868686"));
						_view.addView(_ring);
					}
					
					//创建文本控件
					_text = new TextView(_context);
					if(_text != null)
					{
						LinearLayout.LayoutParams lp = null;
						lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(0, (int)(20.0f * _density), 0, 0);
						_text.setLayoutParams(lp);
						// The fixed id 1 is how setText finds this label again inside _view.
						_text.setId(1);
						_text.setTextSize(UIManager.getInstance().FontSize12);
						_text.setTextColor(Color.parseColor("#F0FFF0"));
						_text.setText("正在处理数据");
						_view.addView(_text);
					}
				}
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
	 * 设置显示文本函数
	 * @param text 显示文本
	 */
	public void setText(String text)
	{
		try 
		{
			if(_view != null)
			{
				// Looks the label up by the id 1 given in init rather than through _text; if no
				// child has that id, or it is not a TextView, the text is left unchanged.
				View child = _view.findViewById(1);
				if((child != null) && (child instanceof TextView))
				{
					((TextView)child).setText(text);
				}
				child = null;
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
	 * 设置字体大小
	 * @param text 字体大小
	 */
	public void setTextSize(float text)
	{
		if(_text != null)
		{
			_text.setTextSize(text);
		}
	}
	
	/**
	 * 设置字体颜色
	 * @param color 字体颜色 注意：如果使用Color.parseColor("#DCDCDC")返回此变量
	 */
	public void setTextColor(int color)
	{
		if(_text != null)
		{
			_text.setTextColor(color);
		}
	}
	
	/**
	 * 设置背景颜色
	 * @param color 背景颜色
	 */
	public void setBackgroundColor(int color)
	{
		if(_view != null)
		{
			_view.setBackgroundColor(color);
		}
	}
	
	/**
	 * 设置是否可以取消
	 * @param flag
	 */
	@Override
	public void setCancelable(boolean flag)
	{
		// Only stored here; the base dialog receives the flag in onCreate, which runs on the first
		// show, so a value set later is not passed on.
		_cancelable = flag;
	}
	
	/**
	 * 设置点击空白区域消失
	 * @param flag
	 */
	@Override
	public void setCanceledOnTouchOutside(boolean flag)
	{
		
		_canceledOnTouchOutside = flag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		try 
		{
			// The stored flags go to the base implementations here, because the overrides above
			// only record them.
			super.setCanceledOnTouchOutside(_canceledOnTouchOutside);
			super.setCancelable(_cancelable);
			super.onCreate(savedInstanceState);
			
			if(_view != null)
			{
				this.setContentView(_view);
			}
			
			Window dialogWindow = getWindow(); 
			if(dialogWindow != null)
			{
				dialogWindow.setGravity(Gravity.CENTER);
				// Copies the current window attributes and overrides only size and alpha; with the
				// defaults at density 2.0 the window becomes 330 by 330 px at 0.8 opacity.
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			    params.copyFrom(dialogWindow.getAttributes());
			    params.width = (int) (_width * _density);  
			    params.height = (int) (_height  * _density);
			    params.alpha=_alpha;
			    dialogWindow.setAttributes(params);
			}
		} 
		catch (Exception e) 
		{
			
		}
		finally
		{
			
		}
	}
}
