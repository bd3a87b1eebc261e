/*
 * A vertical list row that draws a one-pixel separator along its bottom edge. The separator uses
 * the selected color while the row is selected and the normal color otherwise. setSelected also
 * ticks the CheckBox of an LListViewCheckBoxView placed as the first child, and does nothing when
 * selection is disabled. Type, index string, sort tag and data are only stored here, for the
 * owning list to read back.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/**
 * 列表项,底部绘制分割线,可设置选中状态
 *
 */

public class LListItem extends LinearLayout {
	
	private Context _context = null;
	private boolean _isSelected = false;//是否选中
	private boolean _canSelected = true;//能否被选中
	private boolean _isShowSelectedLine = true;//选中了有划线 
	private int _type = 0;//--------0.非首字母数据,1.首字母,若是配置的话,首字母会凸显出来但不会有选中的功能
	private Object _obj = null;//首字母不显示,有首字母时允许他不显示具体内容哦~~~
	private String _indexString = null;
	private int _sortTag = -1;//做分组有用
	
	/**
	 * Zero means unset: onDraw replaces it with a fallback color on first draw, so a line color of
	 * 0 cannot be kept.
	 */
	private int _lineColor = 0;
	private int _lineSelectedColor = 0;
	
	private Paint _paint = null;
	
	public LListItem(Context context) {
		super(context);
		_context = context;
		
		init();
	}

	public LListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
		
		init();
	}

	public LListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		_context = context;
		
		init();
	}
	
	
	public void OnDestroy()
	{
		_paint = null;
		_context = null;
		
		_obj = null;
		
		_indexString = null;
	}
	
	
	
	private void init()
	{
		try {
			
			_paint = new Paint();
			if(_paint != null)
			{
				_paint.setAntiAlias(true);
			}
			
			// LinearLayout normally skips onDraw; without this call the separator would never be
			// drawn.
			this.setWillNotDraw(false);
			this.setOrientation(LinearLayout.VERTICAL);
			
		} catch (Exception e) {
			
		} finally {
			
		}
		
	}
	
	
	
	
	/**
	 * 动态修改分割线颜色>>>>比如多选列表不需要选中时线不做变化哦~~~
	 * @param color
	 */
	public void setLineColor(int color)
	{
		_lineColor = color;
	}
	

	
	public void setLineSelectedColor(int color)
	{
		_lineSelectedColor = color;
	}
	
	
	
	public void setType(int type)
	{
		_type = type;
	}
	
	
	public int getType()
	{
		return _type;
	}
	
	
	public String getIndexString()
	{
		return _indexString;
	}
	
	
	
	public void setIndexString(String value)
	{
		_indexString = value;
	}
	
	
	
	public int getSortTag()
	{
		return _sortTag;
	}
	
	
	public void setSortTag(int savesortTag)
	{
		_sortTag = savesortTag;
	}

	
	public Object getData()
	{
		return _obj;
	}

	
	
	public void setData(Object data)
	{
		_obj = data;
	}
	
	
	
	/**
	 * 首字母是false,主观上的 
	 * @param iscan
	 */
	public void setCanSelect(boolean iscan)
	{
		_canSelected = iscan;
	}
	
	
	public boolean getCanSelect()
	{
		return _canSelected;
	}
	

	public void setShowSelectedLine(boolean value)
	{
		_isShowSelectedLine = value;
	}
	
	
	public boolean getSelected()
	{
		return _isSelected;
	}
	
	
	@Override
	public void setSelected(boolean isseleted)
	{
		try {
			
			// Rows with selection disabled keep their previous state, including the checkbox.
			if(!_canSelected)
			{
				return;
			}
			
			_isSelected = isseleted;
			
			CheckBox cb = null;
			
			View v = this.getChildAt(0);
			if(v instanceof LListViewCheckBoxView)
			{
				// Relies on LListViewCheckBoxView adding its CheckBox as child 0 in init.
				cb = (CheckBox) ((LinearLayout)v).getChildAt(0);
				if(cb != null)
				{
					cb.setChecked(isseleted);
				}	
			}
			
			// Redraws only when the line color depends on selection; otherwise the line looks the
			// same either way.
			if(_isShowSelectedLine)
			{
				this.invalidate();
			}
		} catch (Exception e) {
			
		} finally {
			
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		try {
						
			super.onDraw(canvas);
			
			if(_lineColor == 0)
			{
				_lineColor = Color.parseColor("#cccccc");
			}
			
			if(_lineSelectedColor == 0)
			{
				_lineSelectedColor = Color.parseColor("#ff7e00");
			}
			
			if(_paint != null)
			{
				if(_isSelected && _isShowSelectedLine)
				{
					_paint.setColor(_lineSelectedColor);
				}else{
					_paint.setColor(_lineColor);
				}
				
				// Drawn after the children at y = height - 1, so for a 48px row it sits on the
				// last pixel row, y = 47.
				canvas.drawLine(0, this.getHeight() - 1, this.getWidth() - 1, this.getHeight() - 1, _paint);
			}
			
		} catch (Exception e) {
			
		} finally {
			
		}
		
	}
	
	
	
	private Handler redrawHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			if(msg == null)
			{
				return;
			}
			
			// Only message 0 is acted on, and it invalidates the row.
			if(msg.what == 0)
			{
				invalidate();
			}
			
		}
		
	};
	
	
	
	
}
