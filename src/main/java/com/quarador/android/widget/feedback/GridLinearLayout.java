/*
 * Lays children out as a fixed-column grid. onMeasure works out the column width from the
 * available width, the column count and the border gap, then sizes every child to exactly one
 * cell. onLayout places child i at row i/column and column i%column using the same arithmetic.
 * Cell height defaults to 120dp and the gap to 5dp, both scaled by the density from
 * FrameworkManager. Every child gets this layout as its click listener, which passes the tapped
 * child on to the registered item listener.
 */
package com.quarador.android.widget.feedback;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.quarador.android.FrameworkManager;

public class GridLinearLayout extends LinearLayout implements View.OnClickListener
{
	public static interface OnGridLinearLayoutItemClickListener{
		void onGridLinearLayoutItemClick(View view);
	}
	
	private float _density = 1;
	private int _column  =2;
	/**
	 * Cell height and gap are held in pixels while the setters take dp and multiply by density;
	 * for example, setBorderWidth(5) at density 2 stores 10.
	 */
	private int _columnheight = 0;
	private int _borderwidth  = 0;
	/**
	 * Pixel cell width from the last onMeasure; it stays 0 until the first measure pass that has
	 * children.
	 */
	private int _columnwidth=0;
	
	private OnGridLinearLayoutItemClickListener _itemclicklistener             = null;
	
	public GridLinearLayout(Context context) {
		super(context);
		
		init();
	}

	private void init()
	{
		try {
			_density = FrameworkManager.getInstance().getDensity();
			_columnheight = (int)(120*_density);
			_borderwidth = (int)(5*_density);
		} catch (Exception e) {
		}finally{
			
		} 
	}
	
	public int getColumnWidth(){
		return _columnwidth;
	}
	
	public void setOnGridLinearLayoutItemClickListener(OnGridLinearLayoutItemClickListener listener){
		_itemclicklistener = listener;
	}
	
	/**
	 * Zero and negative counts are ignored, which keeps the divisions in onMeasure and onLayout
	 * away from zero.
	 */
	public void setColumn(int column){
		if(column > 0){
			_column = column;
		}
	}
	
	public void setBorderWidth(int borderwidth){
		if(borderwidth > 0){
			this._borderwidth = (int)(borderwidth*_density);
		}
	}
	
	public int getColumnHeight(){
		return this._columnheight;
	}
	
	public void setColumnHeight(int columnheight){
		if(columnheight > 0){
			_columnheight = (int)(columnheight*_density);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		try {
			int count = this.getChildCount();
			if(count > 0)
			{
				int width = MeasureSpec.getSize(widthMeasureSpec);
				// The width is shared by the columns and column-count-plus-one gaps: at 1000px, 3
				// columns and a 10px gap, each column is (1000 - 40) / 3 = 320px.
				_columnwidth = (width - _borderwidth*(_column+1))/_column;
				// A non-positive height falls back to square cells.
				if(_columnheight <= 0){
					_columnheight = _columnwidth;
				}
				View child = null;
				int height = 0;
				
				for(int i=0;i<count;i++)
				{
					child = this.getChildAt(i);
					if(null != child){
						
						// The listener is attached on every measure pass, so children added later
						// are covered as well.
						child.setOnClickListener(this);
						child.measure(MeasureSpec.makeMeasureSpec(_columnwidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(_columnheight, MeasureSpec.EXACTLY));
						if(child.getVisibility() != VISIBLE){
							continue;
						}
						
						// Hidden children still take a slot in onLayout, so the height runs down to
						// the row of the last visible child.
						height = (i / _column + 1) * (_columnheight+_borderwidth);
					}
				}
				
				// Adds the bottom gap. With 2 columns, 240px cells and 10px gaps, a last visible
				// child at index 4 is in row 3, so the height is 3 * 250 + 10 = 760. If no child
				// is visible, the height is just one gap.
				height += _borderwidth;
				this.setMeasuredDimension(width, height);
			}else{
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		} catch (Exception e) {
			
		}finally{
			
		} 
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) 
	{
		try {
			int count = this.getChildCount();
			if(count > 0)
			{
				int width = this.getMeasuredWidth();
				int pcolumn_width = (width - _borderwidth*(_column+1))/_column;
				
				int column = 0;
				int row = 0; 
				View child = null;
				
				int _left = 0,_right=0,_top=0,_bottom=0;
				for(int i=0;i<count;i++)
				{
					child = this.getChildAt(i);
					if(null != child){
						
						// Row and column are 1-based: index 0 starts row 1, and each multiple of
						// _column starts a new row.
						if(i%_column == 0){
							row++;
							column = 1;
						}else{
							column++;
						}
						
						
						if(1 == column){
							_left = (_borderwidth)*column;
							_top = (_borderwidth)*row+(_columnheight)*(row-1);
							_right = pcolumn_width + _left;
							_bottom = _top + _columnheight;
						}else{
							// The left edge counts one gap per column up to this one plus the
							// widths of the cells before it. With 320px cells and 10px gaps,
							// column 2 starts at 20 + 320 = 340 and row 2 starts at 20 + 240 =
							// 260. Both branches give the same result for column 1.
							_left = (_borderwidth)*column+(pcolumn_width)*(column-1);
							_top = (_borderwidth)*row+(_columnheight)*(row-1);
							_right = pcolumn_width + _left;
							_bottom = _top + _columnheight;
						}
						
						child.layout(_left, _top, _right, _bottom);
					}
				}
			}else{
				super.onLayout(changed, l, count, r, b);
			}
		} catch (Exception e) {
			
		}finally{
			
		} 
	}

	/**
	 * Receives the clicks of every child, as wired in onMeasure, and passes the child view on
	 * unchanged.
	 */
	@Override
	public void onClick(View v) 
	{
		try {
			if(null != _itemclicklistener)
			{
				_itemclicklistener.onGridLinearLayoutItemClick(v);
			}
		} catch (Exception e) {
			
		}finally{
			
		} 
		
	}
}
