package com.quarador.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.quarador.android.FrameworkManager;
import com.quarador.android.widget.charts.LCheckmarkView;

/**
 * <p>标题: LCheckBox.java</p>
 * <p>功能: 复选框</p>
 */
public class LCheckBox extends LLableView 
{
	public interface OnLCheckBoxCheckedChangeListener
	{
		public void onLCheckBoxCheckedChange(View view,boolean checked,Object data);
	}
	
	private Context _context = null;

	/**
	 * Icons default to ones drawn from checkView snapshots; setIcon replaces them.
	 */
	private Drawable _checkedIcon = null;
	private Drawable _uncheckIcon = null;
	//当前屏幕密度
	private float _density = 1.0f;
	//是否选择
	private boolean _checked = false;
	//是否取消选择 默认可以取消
	private boolean _cancle = true;
	//选择器默认大小
	private float _szie = 0.0f;
	//选择器显示的位置
	private int _gravity = Gravity.CENTER;
	//存储当前数据
	private Object _data = null;
	//设置是否为只读状态
	private boolean _readonly = false;
	//事件监听者
	private OnLCheckBoxCheckedChangeListener _checkedChangeListner = null;

	/**
	 * 创建默认选择框对象
	 * @param context 上下文对象
	 */
	public LCheckBox(Context context) {
		super(context);
		
		_context = context;
		
		this.init();
	}
	/**
	 * 初始化此对象
	 */
	private void init()
	{
		try
		{
			_density = FrameworkManager.getInstance().getDensity();
			//初始化默认样式
			super.setBorderVisibility(false, false, false, false);
			super.setTitleTextVisibility(View.GONE);
			super.setEndImageVisibility(View.GONE);
			super.setTitleGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			//获取选中图标
			_checkedIcon = this.getDrawable(true);
			//获取未选中图标
			_uncheckIcon = this.getDrawable(false);
			super.setTitleImageVisibility(View.VISIBLE);
			super.setTitleImage(_uncheckIcon,22.0f);
			super.setPadding((int)(2.0f * _density), (int) (2.0f * _density), (int) (2.0f * _density), (int) (2.0f * _density));
		}
		catch(Exception e)
		{}
		finally
		{
			
		}
	}
	
	/**
	 * 绘制图标矢量图函数
	 * @param flag 状态判断符
	 * @return
	 */
	private Drawable getDrawable(boolean flag)
	{
		Drawable draw = null;
		try 
		{
			if(_context != null)
			{
				Bitmap bitmap = null;
				//创建绘制图标图对象
				checkView view = new checkView(_context);
				if(view != null)
				{
					if(flag == true)
					{
						view.setColor(Color.rgb(255, 102, 102));
					}
					else
					{
						view.setColor(Color.rgb(230, 230, 230));
					}
					// The view is measured and laid out by hand, since it is never attached to a
					// window. Without this, getDrawingCache would have no size to render.
					view.measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
					view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
					view.buildDrawingCache();
					bitmap = view.getDrawingCache();
					//创建绘制矢量图
					if(bitmap != null)
					{
						// Wraps the cached bitmap of the temporary view, which is not reused after
						// this.
						draw = new BitmapDrawable(this.getResources(),bitmap);
					}
				}
			}
		} 
		catch (Exception e) 
		{}
		finally
		{}
		return draw;
	}
	
	private void draw()
	{
		try
		{
			Drawable icon = _checked == true ? _checkedIcon : _uncheckIcon;
			// A size of 0 or less falls back to 22.
			super.setTitleImage(icon, 0.0f < _szie ? _szie : 22.0f);
			this.invalidate();
		}
		catch(Exception e)
		{	
		}
		finally
		{
			
		}
	}
	
	/**
	 * 设置此选择框选中状态改变事件监听者
	 * @param listener 事件监听者对象
	 */
	public void setOnLCheckBoxCheckedChangeListener(OnLCheckBoxCheckedChangeListener listener)
	{
		_checkedChangeListner = listener;
	}
	
	/**
	 * 设置只读属性
	 * 注意:此控件默认是可读写状态
	 * @param readonly 状态判断符
	 */
	public void setReadOnly(boolean readonly)
	{
		_readonly = readonly;
	}
	
	/**
	 * 设置选择器 选中或取消时图标
	 * @param drawableChecked 选中时的图标
	 * @param drawableUnCheck 取消时的图标
	 */
	public void setIcon(Drawable drawableChecked,Drawable drawableUnCheck)
	{
		_checkedIcon = drawableChecked;
		_uncheckIcon = drawableUnCheck;
		this.draw();
	}
	
	/**
	 * 设置选择器 选中或取消时图标
	 * @param drawableChecked 选中时的图标
	 * @param drawableUnCheck 取消时的图标
	 */
	public void setIcon(int drawableChecked,int drawableUnCheck)
	{
		try
		{
			Resources resources = this.getResources();
			if(resources != null)
			{
				_checkedIcon = resources.getDrawable(drawableChecked);
				_uncheckIcon = resources.getDrawable(drawableUnCheck);
				this.draw();
			}
		}
		catch(Exception e)
		{	
		}
		finally
		{
			
		}
	}
	
	/**
	 * 设置图标大小
	 * @param size
	 */
	public void setIconSize(float size)
	{
		_szie = size;
		this.draw();
	}
	
	/**
	 * 设置是否可以取消选择
	 * 注意:默认是可以取消选择
	 * @param cancle
	 */
	public void setCancle(boolean cancle)
	{
		_cancle = cancle;
	}
	
	/**
	 * 获取此选择框是否处于选中状态
	 * @return 是否处于选中状态
	 */
	public boolean getChecked()
	{
		return _checked;
	}
	
	/**
	 * 获取此选择框是否处于选中状态
	 * @return 是否处于选中状态
	 */
	public boolean isChecked()
	{
		return _checked;
	}
	
	/**
	 * 设置此选择框处于选中状态
	 * @param checked 是否处于选中状态
	 */
	public void setChecked(boolean checked)
	{
		_checked = checked;
		this.draw();
	}
	
	/**
	 * 设置此选择框绑定数据
	 * @param d 绑定数据
	 */
	public void setData(Object d)
	{
		_data = d;
	}
	
	/**
	 * 获取此选择框绑定数据
	 * @return 绑定数据
	 */
	public Object getData()
	{
		return _data;
	}
	
	@Override
	public void OnDestroy() {
		_data = null;
		_context = null;
		super.OnDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		try
		{
			if(_readonly == true)
			{
				return super.onTouchEvent(event);
			}
			if(event != null)
			{
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					// Taps go unchecked to checked always; checked to unchecked only when _cancle
					// is set. The listener fires only on a real change.
					if(_cancle == true || (_cancle == false && _checked == false))
					{
						_checked = !_checked;
						this.draw();
						
						if(_checkedChangeListner != null)
						{
							_checkedChangeListner.onLCheckBoxCheckedChange(this, _checked, _data);
						}
					}
					// The click is still performed when the state did not change, so click
					// listeners see every tap.
					this.performClick();
				}	
				event = null;
			}
		}
		catch(Exception e)
		{
		}
		finally
		{
			
		}
		// Returns true so the UP event arrives; when read-only, handling is passed to the parent
		// instead.
		return true;
	}
	
	//使用内部类
	class checkView extends LRoundView
	{
		//默认上下文对象
		private Context _context = null;
		//默认密度
		private float _density = 1.0f;
		//默认图标布局对象
		private LinearLayout _body = null;
		//默认图标矢量对象
		private LCheckmarkView _checkview = null;
		
		/**
		 * 创建图标绘制图 对象
		 * @param context 上下文对象
		 */
		public checkView(Context context) 
		{
			super(context);
			
			_context = context;
			
			this.init();
		}
		
		/**
		 * 初始化图标绘制对象
		 */
		private void init()
		{
			try
			{
				_density = FrameworkManager.getInstance().getDensity();
				
				if(_context != null)
				{
					_body = new LinearLayout(_context);
					if(_body != null)
					{
						_body.setGravity(Gravity.CENTER);
						_body.setPadding((int)(4.0f * _density), (int)(4.0f * _density),
								(int)(4.0f * _density),(int)(4.0f * _density));
						//绘制图标
						_checkview = new LCheckmarkView(_context);
						if(_checkview != null)
						{
							_checkview.setStrokeWidth(2.6f);
							_checkview.setColor(Color.WHITE);
							_body.addView(_checkview,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
						}
						
						LinearLayout.LayoutParams lp = null;
						// 22 dp box with 4 dp padding, which leaves about 14 dp for the check
						// mark.
						lp = new LinearLayout.LayoutParams((int)(22.0f * _density),(int)(22.0f * _density));
						this.addView(_body,lp);
						lp = null;
					}
				}
			}
			catch(Exception e)
			{
				
			}
			finally
			{
				
			}
		}
		
		/**
		 * 设置矢量图显示颜色
		 * @param color 矢量图显示颜色
		 */
		public void setCheckColor(int color)
		{
			if(_checkview != null)
			{
				_checkview.setColor(color);
			}
		}
	}
}
