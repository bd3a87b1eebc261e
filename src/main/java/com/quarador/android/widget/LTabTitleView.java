/*
 * Builds a horizontally scrolling tab strip. Tabs are queued with addItem and placed in the row by
 * update(), and onMeasure divides the available width among them and then calls update(). The
 * single scroll child is a vertical LinearLayout holding the row of TabView children, a selection
 * bar that is translated under the chosen tab, and a base line under all tabs. A tap stores the
 * old and new indexes and notifies the click listener. Only if the index changed does it notify
 * the selection listener and then call setSelected, which recolors the text and posts the bar
 * animation and the scroll. After OnDestroy, update() and setSelected return early because
 * _layout_title is null.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

import java.util.ArrayList;

public class LTabTitleView extends HorizontalScrollView implements View.OnClickListener {
	private Context					_context = null;
	private LinearLayout			_view = null; 
	
	private LinearLayout			_layout_title = null;
	private LinearLayout			_layout_line = null;
	
	
	private View					_layout_line_1 = null;
	
	/**
	 * Pixel width given to every tab; it stays -1 until onMeasure computes it, and both update()
	 * and TabView.onMeasure read it.
	 */
	private int						_tabWidth = -1; 				//显示宽度
	/**
	 * When there are more tabs than this, the measured width is divided by this count rather than
	 * by the tab count.
	 */
	private int						_tabDisplayNumber = 3; 			//显示个数
	/**
	 * Lower bound for _tabWidth. The constructor stores a density-scaled value, while
	 * setTabMinWidth stores its argument as plain pixels.
	 */
	private int						_tabMinWidth = 0; 				//显示最小宽度
	
	private float					_density = 1;
	
	/**
	 * Previous and current selection; the runnable in setSelected uses the pair as the start and
	 * end of the bar translation.
	 */
	private int						_oldSelected = 0;
	private int						_newSelected = 0;
	
	private ArrayList<TabView>		_list = null;

	/**
	 * Task posted by setSelected and kept so that a newer selection can remove it before it runs.
	 */
	private Runnable				_mTabSelector = null;
	
	private OnLTabTitleViewSelectedListener _selectedListener = null;
	
	private OnLTabTitleViewClickListener 	_clickListener = null;
	
	
	
	private int						_textColor = Color.parseColor("#666666");
	private int						_seletedTextColor = Color.parseColor("#1852a4");
	
	private float					_textSize = UIManager.getInstance().FontSize16;
	
	/**
	 * Both heights are in dp; update() multiplies them by _density.
	 */
	private int						_baselineHeight = 1; 			//底部线条高度
	private int						_selectedlineHeight = 2; 		//选中线条高度
	
	/**
	 * A value of -1 means unset. update() applies these to each tab's text view, scaling the
	 * height by density but using the width as plain pixels.
	 */
	private int 					_imgWidth = -1; 
	private int						_imgHeight = -1; 
	/**
	 * Minimum text height in dp, or -1 for none.
	 */
	private int						_textMinHeight = -1;
	
	
	/**
	 * Passed to each TabView in addItem, so changing it affects only tabs added afterwards.
	 */
	private int						_textGravity = Gravity.BOTTOM | Gravity.CENTER;
	
	public LTabTitleView(Context context) 
	{
		super(context);
		_context = context;
		_density = FrameworkManager.getInstance().getDensity();
		// For example, a density of 2 gives a minimum tab width of 240 px.
		_tabMinWidth = (int) (_density * 120); 
		this.setHorizontalScrollBarEnabled(false); 

		init();
	}
	
	/**
	 * Gives the tab at curentIndex the selected color and every other tab the normal color; an
	 * index outside the list leaves all tabs in the normal color, and tabs with no text view are
	 * skipped.
	 */
	private void changeTextColor(int curentIndex)
	{
		try
		{
			if(_list != null)
			{
                for (int i = 0; i < _list.size(); i++) 
                {
                	TabView v = _list.get(i);
                	if(v != null)
                	{
                		if(v.getTextView() != null)
                		{
                			if(i == curentIndex)
                    		{
                				v.getTextView().setTextColor(_seletedTextColor);
                    		}else
                    		{
                    			v.getTextView().setTextColor(_textColor);
                    		}
                		}
                	}
                	v = null;
				}
			}
		}catch(Exception ex)
		{
			
		}finally
		{
		}
	}
	
	
	/**
	 * 获取选中项
	 *
	 */
	public int getSelected() {
		return _newSelected;
	}

	/**
	 * 获取指定项关联的数据
	 *
	 */
	public Object getData(int index)
	{
		if(_list != null)
    	{
    		// The index must not be negative; an index at or past the end returns null.
    		if(index < _list.size()) return _list.get(index).getData();
    		return null;
    	}
    	
    	return null;
	}
	
	/**
	 * 设置选中项
	 */
	
	public void setSelected(final int index) 
	{
		try 
		{
			if (_layout_title == null)
				return;

			// The index is checked against the laid-out children rather than _list, so items added
			// since the last update() cannot be selected yet.
			if (index >= _layout_title.getChildCount())
				return;

			// The old index is saved before it is overwritten so the posted runnable can animate
			// from it.
			_oldSelected = _newSelected;
			_newSelected = index;

			changeTextColor(index);
			
			final View tabView = _layout_title.getChildAt(index);
			// Removing the pending task means only the latest selection's scroll and animation
			// run.
			if(_mTabSelector != null) removeCallbacks(_mTabSelector);
			
			// Posting defers the work until layout has given tabView a real position and width.
			_mTabSelector = new Runnable() 
			{
				public void run() 
				{
					// Centers the tab. For example, with left 480, tab width 240 and strip width
					// 720, the scroll is 480 - (720 - 240) / 2 = 240.
					final int scrollPos = tabView.getLeft()
							- (getWidth() - tabView.getWidth()) / 2;
					// With a tab width of 240, moving from index 0 to 2 slides the bar from x 0 to
					// 480; setFillAfter keeps it there after the 10 ms run.
					Animation anim = new TranslateAnimation(_tabWidth * _oldSelected, _tabWidth * _newSelected, 0, 0);
					anim.setDuration(10);
					anim.setFillAfter(true);
					_layout_line.startAnimation(anim);
					smoothScrollTo(scrollPos, 0);
					_mTabSelector = null;
				}
			};
			
			post(_mTabSelector);
			
		} catch (Exception ex)
		{

		} finally
		{

		}
	}

	/**
	 * Rebuilds the title row from _list and then sizes the selection bar to one tab width and the
	 * base line to all tabs. _list must be non-null whenever _layout_title exists.
	 */
	public void update()
	{
		try
		{
			if(_layout_title != null)
			{
				_layout_title.removeAllViews(); 
				
				for(int i= 0;i< _list.size();i++)
				{
					TabView v = _list.get(i);
					if(v != null)
					{
						// onClick reports this stored index, so renumbering here keeps indexes
						// matching list positions after removeItem.
						v._index = i;
						v.setFocusable(true);
						
						if(v.getTextView() != null)
	                	{
	                		if(i == _newSelected)
                    		{
                				v.getTextView().setTextColor(_seletedTextColor);
                    		}else
                    		{
                    			v.getTextView().setTextColor(_textColor);
                    		}
	                		v.getTextView().setTextSize(_textSize); 
	                		
	                		
	                	
	                		if(-1 != _textMinHeight)
	                		{
	                			v.getTextView().setMinimumHeight((int) (_textMinHeight * _density));
	                		}
	                	}
						
						// The image size settings resize the tab's text view, not its image view.
						if(v.getTextView() != null && ( _imgHeight > 0 || _imgWidth > 0 ))
						{
							// The cast holds because TabView.init gives the text view
							// LinearLayout.LayoutParams.
							LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getTextView().getLayoutParams();
							if(lp != null)
							{
								if(_imgWidth > 0) lp.width = _imgWidth; 
								if(_imgHeight > 0) lp.height = (int) (_imgHeight * _density);
								v.getTextView().setLayoutParams(lp);
							}
						}
                		
						v.setOnClickListener(this);
						
						
						// Before the first measure _tabWidth is -1, which is the value of
						// MATCH_PARENT.
						_layout_title.addView(v,new LinearLayout.LayoutParams(_tabWidth,LinearLayout.LayoutParams.MATCH_PARENT));
					}
				}
				
				
				if(_layout_line != null)
				{
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) _layout_line.getLayoutParams();
					lp.width = _tabWidth; 
					lp.height = (int) (_selectedlineHeight * _density); 
					_layout_line.setLayoutParams(lp); 
				}
				
				if(_layout_line_1 != null)
				{
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) _layout_line_1.getLayoutParams();
					lp.width = _tabWidth * _list.size(); 
					lp.height = (int) (_baselineHeight * _density); 
					_layout_line_1.setLayoutParams(lp); 
				}
			}
		}catch(Exception ex)
		{
			
		}finally
		{
			
		}
	}

	/**
	 * 初始化
	 */
	private void init() 
	{
		// The title row has height 0 and weight 1, so it takes the height left over by the two
		// lines below it. The selection bar starts 80 px wide and 4 dp tall until update() resizes
		// it.
		try
		{
			this.setFillViewport(true); //填充视口
			if(_view == null)
			{
				_view = new LinearLayout(_context); 
				if(_view != null)
				{
					_view.setOrientation(LinearLayout.VERTICAL);
					
					_layout_title = new LinearLayout(_context);
					if(_layout_title != null)
					{
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,0);
						lp.weight = 1;
						_layout_title.setLayoutParams(lp);
						_layout_title.setOrientation(LinearLayout.HORIZONTAL);
						_layout_title.setGravity(Gravity.CENTER);
        				_view.addView(_layout_title);
					}
					
					_layout_line = new LinearLayout(_context); 
					if(_layout_line != null)
					{
						_layout_line.setLayoutParams(new LinearLayout.LayoutParams(80,(int)(4 * _density)));
						_layout_line.setBackgroundColor(Color.parseColor("#017FAF"));
        				_view.addView(_layout_line);
					}
					
					_layout_line_1 = new View(_context);
					if(_layout_line_1 != null)
					{
						_layout_line_1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(int)(2 * _density)));
						_layout_line_1.setBackgroundColor(Color.parseColor("#017FAF"));
						_view.addView(_layout_line_1);
					}
					
					// HorizontalScrollView accepts one direct child, so every other view goes
					// inside _view.
					this.addView(_view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				}
			}
		}catch(Exception ex)
		{
			
		}finally
		{
			
		}
	}
	
	
	/**
	 * Detaches each tab's click listener and releases its references, then nulls the list, the
	 * listeners, the pending task and the views.
	 */
	public void OnDestroy()
	{
		if(_list != null)
    	{
    		for(int i = 0; i < _list.size(); i++)
            {
    			if(_list.get(i) != null)
    			{
    				if(_list.get(i) instanceof TabView)
    				{
    					_list.get(i).setOnClickListener(null);
                		_list.get(i).OnDestroy();
    				}
            	}
            } 
    		_list.clear();
    		_list = null;
    	}
		_selectedListener = null;
		_clickListener = null;
		_mTabSelector = null;
		_layout_line_1 = null;
		_layout_line = null;
        _layout_title = null;
        
        
        
		_view = null;
    	_context = null;
	}
	
	
	/**
	 * onClick fires this only when a tap changes the selected index.
	 */
	public static interface OnLTabTitleViewSelectedListener
	{
		void onLTabTitleViewSelected(View view,int index,String text,Object tag);
	}
	
	public void setOnLTabTitleViewSelectedListener(OnLTabTitleViewSelectedListener item)
    {
		_selectedListener = item;
    }
	
	public void setOnLTabTitleViewClickListener(OnLTabTitleViewClickListener item)
    {
		_clickListener = item;
    }
	
	/**
	 * Counts every added item, including items not yet placed by update().
	 */
	public int getCount()
	{
		if(_list != null) return _list.size();
		return 0;
	}
	
	 /**
     * 设置标题项的位置
     */
    public void setItemGravity(int gravity)
    {
    	if(_layout_title != null)
    	{
    		_layout_title.setGravity(gravity);
    	}
    }
    
    
    /**
     * The value is in dp and takes effect on the next update().
     */
    public void setMinHeight(int minHeight)
    {
    	_textMinHeight = minHeight;; 
    }
    
    
    /**
     * 设置文字颜色
     * 
     * @param textColor
     *            文字颜色
     */
    public void setTextColor(int textColor)
    {
        _textColor = textColor; 
    }
  
    public void setSeletedTextColor(int seletedTextColor)
    {
        _seletedTextColor = seletedTextColor; 
    }
    /**
     * 设置文字大小
     * 
     * @param textSize
     *            文字大小
     */
    public void setTextSize(float textSize)
    {
        _textSize = textSize; 
    }
    
    
    /**
     * Like setImgHeight and the line-height setters, this only stores the value for the next
     * update().
     */
    public void setImgWidth(int imgWidth)
    {
    	_imgWidth = imgWidth;
    }
    
    public void setImgHeight(int imgHeight)
    {
    	_imgHeight = imgHeight; 
    }
    
    
    /**
     * 设置底部线条颜色
     * 
     * @param baselineColor
     *            底部线条颜色
     */
    public void setBaselineColor(int baselineColor)
    {
        if (_layout_line_1 != null)
        {
        	_layout_line_1.setBackgroundColor(baselineColor);
        }
    }

    /**
     * 设置底部线条高度
     * 
     * @param baselineHeight
     *            底部线条高度
     */
    public void setBaselineHeight(int baselineHeight)
    {
    	_baselineHeight = baselineHeight; 
    }
    
    /**
     * 设置底部线条显示隐藏
     * 
     */
    public void setBaselineVisibility(int baselineVisibility)
    {
        if (_layout_line_1 != null)
        {
        	_layout_line_1.setVisibility(baselineVisibility);
        }
    }
    
    
    /**
     * 设置选中线条颜色
     * 
     * @param selectedlineColor
     *            选中线条颜色
     */
    public void setSelectedlineColor(int selectedlineColor)
    {
        if (_layout_line != null)
        {
        	_layout_line.setBackgroundColor(selectedlineColor);
        }
    }

    /**
     * 设置选中线条高度
     * 
     * @param selectedlineHeight
     *            选中线条高度
     */
    public void setSelectedlineHeight(int selectedlineHeight)
    {
    	_selectedlineHeight = selectedlineHeight; 
    }
    
    /**
     * 设置选中线条显示隐藏
     * 
     */
    public void setSelectedlineVisibility(int selectedlineVisibility)
    {
        if (_layout_line != null)
        {
        	_layout_line.setVisibility(selectedlineVisibility);
        }
    }
	
    /**
     * The color goes to the inner container, not to the scroll view itself.
     */
    @Override 
	public void setBackgroundColor(int color)
	{
    	if(_view != null)
		{
    		_view.setBackgroundColor(color);
		}
	}
	
	
	/**
	 * 设置文字排列方式
	 */
	public void setTextGravity(int gravity)
	{
		_textGravity = gravity; 
	}
	
    /**
     * 设置显示的个数
     * 
     * @param displayNumber
     *            要显示的个数
     */
    public void setTabDisplayNumber(int displayNumber)
    {
    	// Read in onMeasure, where it only sets _tabWidth while that is still -1, unless there are
    	// no more tabs than this.
    	_tabDisplayNumber = displayNumber; 
    }
    
    
    public void setTabMinWidth(int tabMinWidth)
    {
    	_tabMinWidth = tabMinWidth;
    }
	
    /**
     * 添加项
     * 
     */
    public void addItem(String title,int imgid,Object tag)
    {
    	try
    	{
    		// Empty or null titles without an image are ignored, so no tab is created for them.
    		if((title == null || "".equals(title)) && imgid == 0) return; 
    		
    		// The list is created lazily, so getCount() is 0 and getData returns null before the
    		// first add.
    		if(_list == null) _list = new ArrayList<TabView>();
    		if(_list != null)
    		{
    			TabView v = new TabView(_context,imgid,title,tag);  
    			v.setTextGravity(_textGravity);
    			_list.add(v);
    		}
    	}catch(Exception ex)
    	{
    		
    	}finally
    	{
    		
    	}
    }
    
    
    public void addItem(String title)
    {
    	if(title == null || "".equals(title)) return; 
    	addItem(title, 0, null);
    }
    
    public void addItem(String title,Object tag)
    {
    	if(title == null || "".equals(title)) return; 
    	addItem(title, 0, tag);
    }
    
    /**
     * An image-only tab gets no text view, so text color and size settings skip it and the click
     * listener receives null text.
     */
    public void addItem(int imgid)
    {
    	addItem(null, imgid, null);
    }
    
    public void addItem(int imgid,Object tag)
    {
    	addItem(null, imgid, tag);
    }
    
    
    
    /**
     * 设置项
     * 
     */
    public void updateItem(int index,String title,int imgid,Object tag)
    {
    	try
    	{
    		if(_list == null) _list = new ArrayList<TabView>();
    		if(_list != null)
    		{
    			// An out-of-range index appends instead of replacing; for example, updateItem(7,
    			// ...) on 3 items adds a fourth item at index 3 and re-lays out the row.
    			if(_list.size() == 0 || index >= _list.size())
    			{
    				addItem(title, imgid, tag);
    				update();
    			}else
    			{
    				TabView v = _list.get(index);
    				if(v != null)
    				{
    					// A null title keeps the current text. A tab built without text or without
    					// an image has no view to update, so the title or image is ignored.
    					if(v.getTextView() != null && title != null)
    					{
    						v.getTextView().setText(title);
    					}
    					
    					if(imgid != 0)
    					{
    						if(v.getImageView() != null)
    	    				{
    	    					v.getImageView().setImageResource(imgid);
    	    				}
    					}
    					
    					// The tag is always replaced, so overloads without a tag set it to null.
    					v.setData(tag);
    				}
    			}
    		}
    	}catch(Exception ex)
    	{
    		
    	}finally
    	{
    		
    	}
    }
    
    
    public void updateItem(int index,String title)
    {
    	if(title == null || "".equals(title)) return; 
    	updateItem(index,title, 0, null);
    }
    
    public void updateItem(int index,String title,Object tag)
    {
    	if(title == null || "".equals(title)) return; 
    	updateItem(index,title, 0, tag);
    }
    
    public void updateItem(int index,int imgid)
    {
    	updateItem(index,null, imgid, null);
    }
    
    public void updateItem(int index,int imgid,Object tag)
    {
    	updateItem(index,null, imgid, tag);
    }
    
    
    /**
     * 删除项
     * 
     * @param index
     *            某项标题的索引
     */
    public void removeItem(int index)
    {
    	if(_list != null)
    	{
    		_list.remove(index); 
    		int selected = _newSelected;
    		if(index < selected) selected--;
    		else if(selected >= _list.size() && selected > 0) selected = _list.size() - 1;
    		// update() must come first because setSelected checks the index against the laid-out
    		// children.
    		update();
    		setSelected(selected);
    	}
    }
    
    
    /**
     * The selected index is left as it was.
     */
    public void removeAll()
    {
    	if(_list != null)
    	{
    		_list.clear(); 
    		update();
    	}
    }
    
    
    /**
     * Worked cases with width 720: 5 tabs and a display number of 3 give 240, computed only while
     * _tabWidth is -1; 2 tabs give 360; any result below _tabMinWidth is raised to it. One tab, or
     * UNSPECIFIED mode, takes the whole spec size.
     */
    @Override 
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
    	//通过测量获取tabView的大小
    	int mWidthMode = MeasureSpec.getMode(widthMeasureSpec); 
    	// The content is stretched to the viewport only when the width is exact.
    	setFillViewport(mWidthMode == MeasureSpec.EXACTLY);  
    	
    	if(_list != null && _list.size() > 0)
    	{
    		int tabCount = _list.size(); 
        	if (tabCount > 1&& (mWidthMode == MeasureSpec.EXACTLY || mWidthMode == MeasureSpec.AT_MOST)) 
        	{
                if (tabCount > _tabDisplayNumber) 
                {
                    if(-1 == _tabWidth)_tabWidth = MeasureSpec.getSize(widthMeasureSpec) / _tabDisplayNumber; 
                } else
                {
                    _tabWidth = MeasureSpec.getSize(widthMeasureSpec) / tabCount;
                }
                
                if(_tabMinWidth > _tabWidth)
                {
                	_tabWidth = _tabMinWidth;
                }
                
            } else
            {
                _tabWidth = MeasureSpec.getSize(widthMeasureSpec);
            }
		
			// The children are rebuilt with the new width before super.onMeasure measures them.
			update();
    	}
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
    
    
    

	/**
	 * The click listener hears every tap on a tab, including a repeat tap on the current tab; the
	 * selection listener and setSelected are reached only when the index changes.
	 */
	@Override
	public void onClick(View v) 
	{
		try
		{
			if(v == null) return;
	    	if(v instanceof TabView)
	    	{
	    		TabView view = (TabView) v;
	    		if(view != null)
	    		{
	    			_oldSelected = _newSelected; 
	    			_newSelected = view.getIndex();
	    			String text = null;
	            	if(view.getTextView() != null)
	            	{
	            		if(view.getTextView().getText() != null)
	                	{
	            			text = view.getTextView().getText().toString();
	                	}
	            	}
	            	
	            	if(_clickListener != null)
                    {
	            		_clickListener.onLTabTitleViewClick(_newSelected, text, view.getData());
                    }
	            	
	            	if(_oldSelected == _newSelected) return;
	            	if(_selectedListener != null)
                    {
	            		_selectedListener.onLTabTitleViewSelected(this,_newSelected, text, view.getData());
                    }
	            	
	            	setSelected(_newSelected);
	    		}
	    	}
		}catch(Exception ex)
		{
			
		}finally
		{
			
		}
	}
	
	
	/**
	 * Vertical cell with an optional image 34 dp square above an optional text that fills the
	 * remaining height; it also carries its list index and a data tag.
	 */
	private class TabView extends LinearLayout 
	{
		private Context 				_context = null;
		private float					_density = 1;
		/**
		 * Stays -1 until update() assigns the list position.
		 */
		private int						_index = -1;
		private ImageView				_iv = null;
		private TextView 				_tv = null;
		
		private int 					imgWidth = 34; 				//图片宽度
		private int						imgHeight = 34; 			//图片高度
		private Object 					_data = null;
		private int						_textGravity = Gravity.BOTTOM | Gravity.CENTER;
		
		public TabView(Context context,int imgid,String text,Object tag) 
		{
			super(context);
			_context = context;
			init(imgid, text, tag);
		}
		
		private void init(int imgid,String text,Object tag)
		{
			try
			{
				if(_context == null) return;
				_density = FrameworkManager.getInstance().getDensity();
				setOrientation(LinearLayout.VERTICAL);
				
				// An image view is made only for a nonzero resource id and a text view only for
				// non-empty text, so either getter can return null.
				if(imgid != 0 && _iv == null)
				{
					_iv = new ImageView(_context);
					if(_iv != null)
					{
						_iv.setImageResource(imgid);
						addView(_iv,new LinearLayout.LayoutParams((int)(imgWidth * _density),(int)(imgHeight * _density)));
					}
				}
				
				if(text != null && !"".equals(text))
				{
					if(_tv == null) 
					{
						_tv = new TextView(_context); 
						if(_tv != null)
						{
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,0);
							lp.weight = 1; 
							_tv.setLayoutParams(lp);
							_tv.setText(text);  
							_tv.setFocusable(true);
							_tv.setMinWidth((int) (_density * 40));
							// At this point _textGravity still holds its default, because addItem
							// calls setTextGravity only after the constructor has run.
							_tv.setGravity(_textGravity);
							this.addView(_tv); 
						}
					}
					
				}
				
				_data = tag;
			}catch(Exception ex)
			{
				
			}finally
			{
				
			}
		}
		
		
		
		/**
	     * 设置文字排列方式
	     * 
	     * @param textGravity
	     *            文字排列方式
	     */
	    public void setTextGravity(int textGravity)
	    {
	        _textGravity = textGravity;
	        if (_tv != null)
	        {
	        	_tv.setGravity(_textGravity);
	        }
	    }
		
		public ImageView getImageView()
		{
			return _iv;
		}
		
		public TextView getTextView()
		{
			return _tv;
		}
		
		public void setData(Object tag)
		{
			_data = tag;
		}
		
		public Object getData()
		{
			return _data;
		}
		
		public int getIndex()
    	{
    		return _index;
    	}
		
		/**
		 * Drops the references but leaves the child views in place.
		 */
		public void OnDestroy()
		{
			_tv = null;
			_iv = null;
			_context = null;
		}
		
		
		/**
		 * Measures the content naturally, then measures again at exactly _tabWidth if it came out
		 * wider; for example, content 300 px wide in a 240 px tab becomes 240, while narrower
		 * content keeps its own width.
		 */
		@Override 
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			if (_tabWidth > 0&& getMeasuredWidth() > _tabWidth)
	        {
				super.onMeasure(MeasureSpec.makeMeasureSpec(_tabWidth,MeasureSpec.EXACTLY), heightMeasureSpec);
	        }
		}
	}
}
