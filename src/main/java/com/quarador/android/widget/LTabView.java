/*
 * Builds a framed tab container with three rows. The top row holds a scrolling row of selectable
 * tabs, with right-side buttons beside it. The middle row is a content area framed by edge images,
 * and the bottom row is a footer image. init assembles the view tree once from the constructors
 * and keeps references to the containers that later calls fill. The addView overrides and
 * onFinishInflate send children into the content area instead of the frame. Every tab and button
 * carries an LTabViewData in its tag: onTouch swaps its pressed and released looks by type code,
 * and onClick updates the selection and reports its event value to the registered
 * OnLTabViewClickListener.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.R;
import com.quarador.android.UIManager;

import java.util.ArrayList;
import java.util.UUID;

/**
 * This view is the click listener for every tab and right-side button it creates. It is the touch
 * listener for the search, return, close, text and switch buttons, but not for the number badge or
 * the title view.
 */
@Deprecated
public class LTabView extends LinearLayout implements View.OnClickListener,View.OnTouchListener
{
	/**
	 * Each constructor stores the context before calling init, because init builds every child
	 * from _context.
	 */
	public LTabView(Context context)
	{
		super(context);
		_context = context;
		init();
	}
	
	public LTabView(final Context c , final AttributeSet attrs)
	{
		super(c , attrs);
		_context = c;
		init();
	}
	
	public LTabView(final Context c , final AttributeSet attrs , final int defStyle)
	{
		super(c , attrs , defStyle);
		_context = c;
		init();
	}
	
	/**
	 * The frame root _view is attached through super.addView, which bypasses this class's addView
	 * redirection. Under it come the title row, a top border used when titles are hidden, the body
	 * row with left edge, content area and right edge, and the footer. References to the tab row,
	 * the right-side button row, the left cap image and the content area are kept for later calls.
	 */
	public void init()
	{
		try 
		{
			// The density converts the dp sizes used by the right-side buttons into pixels; for
			// example a 5 dp margin at density 2.0 becomes (int)(5 * 2.0) = 10 px.
			_density = FrameworkManager.getInstance().getDensity();
			_view = new LinearLayout(_context);
			if(_view != null)
			{
				// Field initializers have run by the time the constructor body calls init, so
				// _width and _height are -1 here. That is the value of MATCH_PARENT, so the frame
				// fills this view.
				LayoutParams lp = new LayoutParams(_width , _height);
				_view.setLayoutParams(lp);
				_view.setOrientation(LinearLayout.VERTICAL);
				super.addView(_view);
				{
					_title_body_ll = new LinearLayout(_context);
					if(_title_body_ll != null)
					{
						LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT);
						_title_body_ll.setLayoutParams(clp);
						_title_body_ll.setOrientation(LinearLayout.HORIZONTAL);
						// _showtitle starts true, so the title row is visible and the border built
						// below is hidden; setShowTitle later swaps the two.
						if(!_showtitle)
						{
							_title_body_ll.setVisibility(View.GONE);
						}
						_view.addView(_title_body_ll);
						{
							LinearLayout cll = new LinearLayout(_context);
							clp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
							cll.setLayoutParams(clp);
							cll.setOrientation(LinearLayout.HORIZONTAL);
							_title_body_ll.addView(cll);
							{
								// The left cap image is kept in a field because addSwitchButton
								// and changeSwitchButtonUI swap its image to match whether the
								// first tab is selected.
								_left_iv = new ImageView(_context);
								if(_left_iv != null)
								{
									clp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
									_left_iv.setLayoutParams(clp);
									_left_iv.setImageResource(R.drawable.ltabview_tab_left_unselected);
									cll.addView(_left_iv);
								}
							}
						}
						{
							LinearLayout m_title_cb_ll = new LinearLayout(_context);
							// Zero width with weight 1 makes this middle column take all the width
							// left between the left and right cap images.
							clp = new LinearLayout.LayoutParams(0 , LayoutParams.MATCH_PARENT);
							clp.weight = 1f;
							m_title_cb_ll.setLayoutParams(clp);
							m_title_cb_ll.setOrientation(LinearLayout.VERTICAL);
							_title_body_ll.addView(m_title_cb_ll);
							{
								LinearLayout cll = new LinearLayout(_context);
								LayoutParams bottomTopLp = new LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT);
								cll.setLayoutParams(bottomTopLp);
								cll.setOrientation(LinearLayout.HORIZONTAL);
								m_title_cb_ll.addView(cll);
								{
									ImageView topImg = new ImageView(_context);
									if(topImg != null){
										LayoutParams ttlp = new LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT);
										topImg.setLayoutParams(ttlp);
										topImg.setScaleType(ImageView.ScaleType.FIT_XY);
										topImg.setImageResource(R.drawable.ltabview_tab_top);
										cll.addView(topImg);
									}
								}
							}
							{
								LinearLayout cll = new LinearLayout(_context);
								// Zero height with weight 1 lets the tab row fill the middle
								// column below the top border image.
								LayoutParams bottomTopLp = new LayoutParams(LayoutParams.MATCH_PARENT , 0);
								bottomTopLp.weight = 1f;
								cll.setLayoutParams(bottomTopLp);	
								cll.setBackgroundResource(R.drawable.ltabview_tab_unselected);
								cll.setOrientation(LinearLayout.HORIZONTAL);
								m_title_cb_ll.addView(cll);
								// The scroll view takes the remaining width of the row, so tabs
								// wider than that space scroll while the right-side buttons after
								// it stay in place. setFillViewport stretches a narrow tab row to
								// the full width.
								HorizontalScrollView hsv = new HorizontalScrollView(_context);
								LayoutParams hParams = new LayoutParams(0 , LayoutParams.MATCH_PARENT);
								hParams.weight = 1f;
								hsv.setLayoutParams(hParams);
								hsv.setFillViewport(true);
								cll.addView(hsv);
								{
									_tab_body_ll = new LinearLayout(_context);
									if(_tab_body_ll != null)
									{
										LinearLayout.LayoutParams buttonLlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.MATCH_PARENT);
										_tab_body_ll.setLayoutParams(buttonLlp);
										_tab_body_ll.setOrientation(LinearLayout.HORIZONTAL);
										hsv.addView(_tab_body_ll);
									}
								}
								{
									// Buttons inserted at index 0 appear to the left of earlier
									// ones; the close button is appended at the end instead.
									_extend_button_body_ll = new LinearLayout(_context);
									if(_extend_button_body_ll != null)
									{
										LinearLayout.LayoutParams extendLlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.MATCH_PARENT);
										_extend_button_body_ll.setLayoutParams(extendLlp);
										_extend_button_body_ll.setOrientation(LinearLayout.HORIZONTAL);
										cll.addView(_extend_button_body_ll);
									}
								}
							}
						}
						{
							LinearLayout cll = new LinearLayout(_context);
							clp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
							cll.setLayoutParams(clp);
							cll.setOrientation(LinearLayout.HORIZONTAL);
							_title_body_ll.addView(cll);
							{
								ImageView right_iv = new ImageView(_context);
								if(right_iv != null)
								{
									clp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT);
									right_iv.setLayoutParams(clp);
									right_iv.setImageResource(R.drawable.ltabview_tab_right);
									cll.addView(right_iv);
								}
							}
						}
					}
				}
				{
					// Used instead of the title row when titles are hidden; it shows the same top
					// border image, so the frame keeps its top edge.
					_no_title_topborder_ll = new LinearLayout(_context);
					if(_no_title_topborder_ll != null)
					{
						LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT);
						_no_title_topborder_ll.setLayoutParams(clp);
						_no_title_topborder_ll.setOrientation(LinearLayout.HORIZONTAL);
						if(_showtitle)
						{
							_no_title_topborder_ll.setVisibility(View.GONE);
						}
						_view.addView(_no_title_topborder_ll);
						{
							ImageView topImg = new ImageView(_context);
							if(topImg != null)
							{
								LayoutParams ntag = new LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT);
								topImg.setLayoutParams(ntag);
								topImg.setScaleType(ImageView.ScaleType.FIT_XY);
								topImg.setImageResource(R.drawable.ltabview_tab_top);
								_no_title_topborder_ll.addView(topImg);
							}
						}
					}
				}
				{
					LinearLayout body = new LinearLayout(_context);
					if(body != null)
					{
						LinearLayout.LayoutParams lpbody = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT , 0);
						lpbody.weight = 1f;
						body.setLayoutParams(lpbody);
						body.setOrientation(LinearLayout.HORIZONTAL);
						_view.addView(body);
						{
							LinearLayout l = new LinearLayout(_context);
							LinearLayout.LayoutParams crlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.MATCH_PARENT);
							l.setLayoutParams(crlp);
							l.setOrientation(LinearLayout.HORIZONTAL);
							body.addView(l);
							{
								ImageView limg = new ImageView(_context);
								if(limg != null)
								{
									crlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.MATCH_PARENT);
									limg.setLayoutParams(crlp);
									limg.setScaleType(ImageView.ScaleType.FIT_XY);
									limg.setImageResource(R.drawable.ltabview_left);
									l.addView(limg);
								}
							}
						}
						{
							// Content area: the addView overrides and onFinishInflate route
							// children here. Its orientation starts from _orientation (vertical)
							// and later follows setOrientation.
							_cview = new LinearLayout(_context);
							if(_cview != null)
							{
								LinearLayout.LayoutParams crlp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
								crlp.weight = 1f;
								_cview.setLayoutParams(crlp);
								_cview.setBackgroundColor(Color.parseColor("#ffffff"));
								_cview.setOrientation(_orientation);
								body.addView(_cview);
							}	
						}
						{
							LinearLayout r = new LinearLayout(_context);
							LinearLayout.LayoutParams crlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.MATCH_PARENT);
							r.setLayoutParams(crlp);
							r.setOrientation(LinearLayout.HORIZONTAL);
							body.addView(r);
							{
								ImageView limg = new ImageView(_context);
								if(limg != null)
								{
									crlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.MATCH_PARENT);
									limg.setLayoutParams(crlp);
									limg.setScaleType(ImageView.ScaleType.FIT_XY);
									limg.setImageResource(R.drawable.ltabview_right);
									r.addView(limg);
								}
							}
						}
					}
				}
				{
					LinearLayout foot = new LinearLayout(_context);
					if(foot != null)
					{
						LinearLayout.LayoutParams lpfoot = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT);
						foot.setLayoutParams(lpfoot);
						foot.setOrientation(LinearLayout.HORIZONTAL);
						_view.addView(foot);
						{
							ImageView fimg = new ImageView(_context);
							if(fimg != null)
							{
								lpfoot = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT);
								fimg.setLayoutParams(lpfoot);
								fimg.setScaleType(ImageView.ScaleType.FIT_XY);
								fimg.setImageResource(R.drawable.ltabview_bottom);
								foot.addView(fimg);
							}
						}
					}	
				}
			}
		} 
		catch(Exception e) 
		{
			// Any exception while building is swallowed, and only the class name is logged when
			// the Global debugger flag is on. Fields after the failing step stay null, and later
			// methods check them for null and return early.
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName());
			}
		}
		finally
		{
			
		}
	}
	/* 是否显示标签 */
	public void setShowTitle(boolean show)
	{
		// Shows exactly one of the title row and the no-title top border and hides the other, so
		// the frame never shows two top edges.
		_showtitle = show;
		if(show)
		{
			if(_title_body_ll != null)
			{
				_title_body_ll.setVisibility(View.VISIBLE);
			}
			
			if(_no_title_topborder_ll != null)
			{
				_no_title_topborder_ll.setVisibility(View.GONE);
			}
		}
		else
		{
			if(_title_body_ll != null)
			{
				_title_body_ll.setVisibility(View.GONE);
			}
			
			if(_no_title_topborder_ll != null)
			{
				_no_title_topborder_ll.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Read when tabs are created and clicked, so it should be set before tabs are added. Type 1
	 * creates tabs unselected with arrow separators and draws no selected backgrounds. With type
	 * 1, clicking a tab removes every child after it. Type 0 uses plain separators, and any other
	 * value draws no separator.
	 */
	public void setType(int type)
	{
		_typy = type;
	}
	
	/**
	 * Applies only to the content area; this override never changes the orientation of this view
	 * itself.
	 */
	@Override
	public void setOrientation(int vorh)
	{
		if(_cview != null)
		{
			_cview.setOrientation(vorh);
		}
	}
	
	public void setOnLTabViewClickListener(OnLTabViewClickListener listener)
	{
		_listener = listener;
	}
	
	/**
	 * Clears only the content area, so the frame, tabs and buttons stay.
	 */
	@Override
	public void removeAllViewsInLayout()
	{
		if(_cview != null)
		{
			_cview.removeAllViewsInLayout();
		}
	}
	
	@Override
	public void removeAllViews()
	{
		// Clears the children of the content area; the frame and its tabs are untouched.
		if(_cview != null)
		{
			_cview.removeAllViewsInLayout();
			_cview.removeAllViews();
		}
	}
	/**
	 * 指定标签选中标签
	 * @param index
	 */
	public void setSwitchButtonSelected(int index)
	{
		try
		{
			if(_tab_body_ll == null)
			{
				return;
			}
			// An index past the last child returns quietly. A negative index gets null from
			// getChildAt and returns at the next check.
			if(index > _tab_body_ll.getChildCount() - 1)
			{
				return;
			}
			View view = _tab_body_ll.getChildAt(index);
			if(view == null)
			{
				return;
			}
			if(view.getTag() == null)
			{
				return;
			}
			LTabViewData lData = (LTabViewData)(view.getTag());
			if(lData == null)
			{
				return;
			}
			// A title view (type 5) is skipped by trying the next index. For example, with the
			// title at index 2 and tabs at 0 and 1, passing 2 recurses to 3, which is out of
			// range, so nothing is selected.
			if(5 == lData.type)
			{
				setSwitchButtonSelected(index + 1);
			}
			else
			{
				// Only the look and selected flags change here; the listener is called only from
				// onClick.
				changeSwitchButtonUI(lData);
			}
		}
		catch(Exception e)
		{
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName());
			}
		}
		finally
		{
			
		}
	}
	
	public void removeSwitchButton(int eventValue)
	{
		try
		{
			if(_tab_body_ll == null)
			{
				return;
			}
			// Stops at the first child whose event value matches, so a second tab with the same
			// value stays. Title views keep the default event value -1, so passing -1 removes a
			// title if no earlier child matches.
			for(int i = 0 ; i < _tab_body_ll.getChildCount() ; i ++)
			{
				View itemView = _tab_body_ll.getChildAt(i);
				if(itemView == null)
				{
					continue;
				}
				if(itemView.getTag() == null)
				{
					continue;
				}
				
				LTabViewData item = (LTabViewData)(itemView.getTag());
				if(item == null)
				{
					continue;
				}
				
				if(eventValue == item.eventValue)
				{
					// The click listener is detached before the view leaves the row.
					itemView.setOnClickListener(null);
					_tab_body_ll.removeView(itemView);
					break;
				}
			}
		}
		catch(Exception e)
		{
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName());
			}
		}
		finally
		{
			
		}
	}
	
	public void addSwitchButton(LTabViewData sb)
	{
		if(sb == null)
		{
			return;
		}
		try 
		{
			if(_tab_body_ll == null)
			{
				return;
			}
			// getTabButton writes the view references and type 0 into sb, so one data object
			// should back only one tab.
			LinearLayout button = getTabButton(sb);
			if(button != null)
			{
				button.setOnClickListener(this);
				_tab_body_ll.addView(button);
			}
			
			// The left cap image follows the first child of the row. If that child is a title, or
			// the type is 1, the cap is unselected. Otherwise it is drawn selected only when that
			// tab is selected; an unselected first tab leaves the cap as it was.
			View llview = _tab_body_ll.getChildAt(0);
			if(llview == null)
			{
				return;
			}
			if(llview.getTag() == null)
			{
				return;
			}
			
			if(llview.getTag() instanceof LTabViewData)
			{
				LTabViewData tld = (LTabViewData)(llview.getTag());
				if(tld == null)
				{
					return;
				}
				if(5 == tld.type || 1 == _typy)
				{
					_left_iv.setImageResource(R.drawable.ltabview_tab_left_unselected);
				}
				else
				{
					if(tld.selected)
					{
						_left_iv.setImageResource(R.drawable.ltabview_tab_left_selected);
					}
				}
			}
		}
		catch(Exception e)
		{
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName());
			}
		}
		finally
		{
			
		}
	}
	
	public void addSwitchButton(String text , int eventValue , int width , boolean selected)
	{
		try 
		{
			// Null or empty text adds nothing.
			if((text == null) || "".equals(text))
			{
				return;
			}
			LTabViewData data = new LTabViewData();
			data.text = text;
			// selected is taken as given. Several tabs added as selected all draw the selected
			// background until the first click, when changeSwitchButtonUI leaves only one
			// selected.
			data.selected = selected;
			// With mutilClick set, clicking an already selected tab still reports its event value
			// to the listener. width goes straight into the label's layout width in pixels, so -2
			// (WRAP_CONTENT) sizes the label to its text.
			data.mutilClick = true;
			data.width = width;
			data.eventValue = eventValue;
			addSwitchButton(data);
		} 
		catch(Exception e) 
		{
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName());
			}
		}
		finally
		{
			
		}
	}
	
	//****************************************
	//最右边 添加按钮的操作
	//****************************************
	public void addExtendButton(LTabViewData sb)
	{
		if(sb == null)
		{
			return;
		}
		try 
		{
			if(_extend_button_body_ll == null)
			{
				return;
			}
			LinearLayout button = getExtendButton(sb);
			if(button != null)
			{
				button.setOnClickListener(this);
				button.setOnTouchListener(this);
				// Each new button is inserted leftmost, so buttons appear in reverse order of
				// adding. A close button appended earlier stays rightmost.
				_extend_button_body_ll.addView(button , 0);
			}
		}
		catch(Exception e)
		{
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName());
			}
		}
		finally
		{
			
		}
	}
	
	public void addExtendButton(String text , int eventValue)
	{
		// Defaults the label width to 80 pixels.
		addExtendButton(text, eventValue, 80);
	}
	
	public void addExtendButton(String text , int eventValue , int width)
	{
		try 
		{
			// Null or empty text adds no button.
			if((text == null) || "".equals(text))
			{
				return;
			}
			LTabViewData data = new LTabViewData();
			data.text = text;
			data.eventValue = eventValue;
			data.width = width;
			addExtendButton(data);
		} 
		catch(Exception e) 
		{
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName());
			}
		}
	}
	
	public void addExtendButton(String text , int eventValue , int width , boolean isMutilClick)
	{
		try 
		{
			// Null or empty text adds no button.
			if((text == null) || "".equals(text))
			{
				return;
			}
			LTabViewData data = new LTabViewData();
			data.text = text;
			data.eventValue = eventValue;
			data.width = width;
			data.mutilClick = isMutilClick;
			addExtendButton(data);
		} 
		catch(Exception e) 
		{
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName());
			}
		}
	}
	
	/***
	 * 给标签添加一个切换按钮按钮
	 * @param imgs
	 * @param eventValues
	 */
	public void addExtendButton(int[] imgs , int[] eventValues)
	{
		if(imgs == null)
		{
			return;
		}
		
		// The arrays are parallel: image i is shown while event value i is current. At least two
		// images and equal lengths are required, otherwise nothing is added.
		if(1 >= imgs.length)
		{
			return;
		}
		
		if(eventValues == null)
		{
			return;
		}
		
		if(imgs.length != eventValues.length)
		{
			return;
		}
		if(_extend_button_body_ll == null)
		{
			return;
		}
		try
		{
			
			LTabViewData data = new LTabViewData();
			// The first value is current at start. For example, with events {10,20,30}, the first
			// click reports 10 and onClick then advances to 20.
			data.eventValue = eventValues[0];
			data.eventValues = new ArrayList<Integer>();
			for(int i = 0 ; i < eventValues.length ; i ++)
			{
				data.eventValues.add(eventValues[i]);
			}
			data.switchimg = new ArrayList<Integer>();
			for(int i = 0 ; i < imgs.length ; i ++)
					data.switchimg.add(imgs[i]);
			
			LinearLayout button = getExtendSwitchButton(data);
			if(button != null)
			{
				button.setOnClickListener(this);
				button.setOnTouchListener(this);
				_extend_button_body_ll.addView(button , 0);
			}
		}
		catch(Exception e)
		{
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName());
			}
		}
		finally
		{
			
		}
	}
	
	//********************************************
	///left title
	//******************************************
	
	public void setTitle(int img , String text , float textSize , int textColor , int gravity)
	{
		try
		{			
			if(_tab_body_ll == null)
			{
				return;
			}
			// Scans from the end and removes the first title (type 5) it finds, then appends the
			// new title at the end. Repeated calls therefore leave one title from this method.
			// Empty text removes the old title without adding one, because getTitleView returns
			// null for it.
			for(int i = _tab_body_ll.getChildCount() - 1 ;i >= 0 ;i --)
			{
				View view = _tab_body_ll.getChildAt(i);
				if(view == null)
				{
					continue;
				}
				if(view.getTag() == null)
				{
					continue;
				}
				
				LTabViewData data = (LTabViewData)(view.getTag());
				if(data == null)
				{
					continue;
				}
				if(5 == data.type)
				{
				    _tab_body_ll.removeViewAt(i);
				    break;
				}	
			}
						
			LinearLayout tab = getTitleView(img, text, textSize, textColor, gravity);
			if(tab != null)
			{
				_tab_body_ll.addView(tab);
			}
		}
		catch(Exception e)
		{
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName());
			}
		}
		finally
		{
			
		}
	}
	
	//****************************************
	//左右两边 关闭按钮
	//****************************************
	public void setCloseButtonEventValue(int eventValue)
	{
		try
		{
			// The stored value is used when the close button is created later. If the button
			// already exists, its tag data is updated as well.
			_closeButtonEventValue = eventValue;
			if(_close_button_ll == null)
			{
				return;
			}
			if(_close_button_ll.getTag() == null)
			{
				return;
			}
			LTabViewData data = (LTabViewData)(_close_button_ll.getTag());
			if(data == null)
			{
				return;
			}
			data.eventValue = eventValue;
		}
		catch(Exception e)
		{
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName());
			}
		}
		finally
		{
			
		}
	}
	
	//set  _closeButtonEventValue whity  the eventValue yourself
	//通过 setCloseButtonEventValue方法 重新设置 关闭按钮的eventValue
	public void setShowCloseButton(boolean show)
	{
		try
		{
			if(_extend_button_body_ll == null)
			{
				return;
			}
			// The close button is built once on the first show and afterwards only toggled between
			// VISIBLE and GONE. It is appended at the end, so it sits right of the buttons already
			// in the row.
			if(show)
			{
				if(_close_button_ll == null)
				{
					_close_button_ll = getExtendCloseButton();
					if(_close_button_ll != null)
					{
						_extend_button_body_ll.addView(_close_button_ll , _extend_button_body_ll.getChildCount());
						_close_button_ll.setOnClickListener(this);
						_close_button_ll.setOnTouchListener(this);
					}
				}
				
				if(_close_button_ll != null)
				{
					_close_button_ll.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				if(_close_button_ll != null)
				{
					_close_button_ll.setVisibility(View.GONE);
				}
			}
		}
		catch(Exception e)
		{
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName());
			}
		}
		finally
		{
			
		}
	}
	
	/**
	 * 设置搜索按钮的eventValue 通过 getSearchButtonEventValue 获取
	 * @param eventValue
	 */
	public void setSearchButtonEventValue(int eventValue)
	{
		try 
		{
			// The stored value is used when the search button is created later, and the tag of an
			// existing button is updated.
			_searchButtonEventValue = eventValue;
			if(_search_button_ll == null)
			{
				return;
			}
			if(_search_button_ll.getTag() == null)
			{
				return;
			}
			LTabViewData data = (LTabViewData)(_search_button_ll.getTag());
			if(data == null)
			{
				return;
			}
			data.eventValue = eventValue;
		} 
		catch(Exception e) 
		{
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName());
			}
		}
		finally
		{
			
		}
	}
	
	public int getSearchButtonEventValue()
	{
		return _searchButtonEventValue;
	}
	
	public void setShowSearchButton(boolean show)
	{
		try
		{
			if(_extend_button_body_ll == null)
			{
				return;
			}
			if(show)
			{
				// Built once on the first show and inserted leftmost; later calls only change its
				// visibility.
				if(_search_button_ll == null)
				{
					_search_button_ll = getExtendSearchButton();
					if(_search_button_ll != null)
					{
						_extend_button_body_ll.addView(_search_button_ll , 0);
						_search_button_ll.setOnClickListener(this);
						_search_button_ll.setOnTouchListener(this);
					}
				}
				if(_search_button_ll != null)
				{
					_search_button_ll.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				if(_search_button_ll != null)
				{
					_search_button_ll.setVisibility(View.GONE);
				}
			}
		}
		catch(Exception e)
		{
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName());
			}
		}	
		finally
		{
			
		}
	}
	
	/***
	 * 设置返回按钮的eventValue 通过 getReturnButtonEventValue 获取
	 * @param eventValue
	 */
	public void setReturnButtonEventValue(int eventValue)
	{
		try 
		{
			// The stored value is used when the return button is created later, and the tag of an
			// existing button is updated.
			_returnButtonEventValue = eventValue;
			if(_return_button_ll == null)
			{
				return;
			}
			if(_return_button_ll.getTag() == null)
			{
				return;
			}
			LTabViewData data = (LTabViewData)(_return_button_ll.getTag());
			if(data == null)
			{
				return;
			}
			data.eventValue = eventValue;
		} 
		catch(Exception e) 
		{
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName());
			}
		}
		finally
		{
			
		}
	}
	
	public int getReturnButtonEventValue()
	{
		return _returnButtonEventValue;
	}
	
	public void setShowReturnButton(boolean show)
	{
		try
		{
			if(_extend_button_body_ll == null)
			{
				return;
			}
			if(show)
			{
				// Built once on the first show and inserted leftmost; later calls only change its
				// visibility.
				if(_return_button_ll == null)
				{
					_return_button_ll = getExtendReturnButton();
					if(_return_button_ll != null)
					{
						_extend_button_body_ll.addView(_return_button_ll , 0);
						_return_button_ll.setOnClickListener(this);
						_return_button_ll.setOnTouchListener(this);
					}
				}
				if(_return_button_ll != null)
				{
					_return_button_ll.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				if(_return_button_ll != null)
				{
					_return_button_ll.setVisibility(View.GONE);
				}
			}
		}
		catch(Exception e)
		{
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName());
			}
		}	
		finally
		{
			
		}
	}
	

	public void setShowNumberButton(boolean show)
	{
		try 
		{
			if(_extend_button_body_ll == null)
			{
				return;
			}
			if(show)
			{
				if(_number_button_ll == null)
				{
					// The badge is built from the current _count and given no listeners, so
					// clicking it reports nothing. Its text view is kept in _extend_button_tv for
					// setNumber.
					_number_button_ll = getExtendNumberButton(_count);
					if(_number_button_ll != null)
					{
						_extend_button_body_ll.addView(_number_button_ll , 0);
					}
				}
				if(_number_button_ll != null)
				{
					_number_button_ll.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				if(_number_button_ll != null)
				{
					_number_button_ll.setVisibility(View.GONE);
				}
			}
		}
		catch(Exception e)
		{
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName());
			}
		}	
		finally
		{
			
		}
	}
	
	public void setNumber(int count)
	{
		// The count is stored, so a badge created later shows it. An existing badge is updated at
		// once.
		_count = count;
		if(_extend_button_tv != null)
		{
			_extend_button_tv.setText(String.valueOf(count));
		}
	}
	
	//改变选中的图标
	private boolean changeSwitchButtonUI(LTabViewData newData) 
	{
		// Marks the tab whose id matches newData as selected and clears every other selected tab.
		// It returns true only when the target was not selected before. Children other than type 0
		// are skipped. For example, with A selected and B at index 1, passing B's data returns
		// true, clears A, sets the left cap to unselected, and gives B the selected background.
		// With type 1 only the flags change.
		if(newData == null)
		{
			return false;
		}
		try 
		{
			if(_tab_body_ll == null)
			{
				return false;
			}
			boolean ret = false;
			for(int i = 0 ; i < _tab_body_ll.getChildCount() ; i++)
			{
				View nv = _tab_body_ll.getChildAt(i);
				if(nv == null)
				{
					continue;
				}
				// Every child of the tab row carries an LTabViewData in its tag, set by
				// getTabButton or getTitleView.
				LTabViewData nd = (LTabViewData)(nv.getTag());
				if(nd == null)
				{
					continue;
				}
				if(0 != nd.type)
				{
					continue;
				}
				// ids are random UUID strings created per data object, so the match is by object
				// identity of the data, not by text or event value.
				if(newData.id.equals(nd.id))
				{
					ret = !(nd.selected);
					nd.selected = true;				
					if(1 != _typy)
					{
						if(_left_iv != null)
						{
							if(i == 0)
							{
								_left_iv.setImageResource(R.drawable.ltabview_tab_left_selected);
							}
							else
							{
								_left_iv.setImageResource(R.drawable.ltabview_tab_left_unselected);
							}
						}
						// newData.view is the tab's background container, which getTabButton
						// stores in view.
						newData.view.setBackgroundResource(R.drawable.ltabview_tab_selected);
					}
				}
				else
				{
					if(nd.selected)
					{
						nd.selected = false;	
						if(1 != _typy)
						{
							nd.view.setBackgroundResource(R.drawable.ltabview_tab_unselected);
						}
					}
				}
			}
			return ret;
		}
		catch(Exception e)
		{
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName());
			}
		}
		finally
		{
			
		}
		return false;
	}
	
	@Override
	public void addView(View child)
	{
		// Any child other than the content area itself goes into the content area. While _cview is
		// null, children go to this layout directly.
		if(_cview != null && child != _cview)
		{
			_cview.addView(child);
		}
		else
		{
			super.addView(child);
		}
	}
	
	@Override
	public void addView(View child, int index)
	{
		if(_cview != null && child != _cview)
		{
			_cview.addView(child, index);
		}
		else
		{
			super.addView(child, index);
		}
	}
	
	@Override
	public void addView(View child, int width, int height)
	{
		if(_cview != null && child != _cview)
		{
			_cview.addView(child, width, height);
		}
		else
		{
			super.addView(child, width, height);
		}
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params)
	{
		if(_cview != null && child != _cview)
		{
			_cview.addView(child, params);
		}
		else
		{
			super.addView(child, params);
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params)
	{
		if(_cview != null && child != _cview)
		{
			_cview.addView(child, index, params);
		}
		else
		{
			super.addView(child, index, params);
		}
	}
	
	public void OnDestroy()
	{
		// Drops the listener, the context and the container references. After this, methods that
		// check these fields for null return without doing anything.
		_listener = null;
		_cview = null;
		_left_iv = null;
		_tab_body_ll = null;
		_extend_button_body_ll = null;
	    _extend_button_tv = null;
	    if(_return_button_ll != null)
	    {
	    	_return_button_ll.setOnClickListener(null);
	    }
	    _return_button_ll = null;
	    if(_search_button_ll != null)
	    {
	    	_search_button_ll.setOnClickListener(null);
	    }
	    _search_button_ll = null;
	    if(_number_button_ll != null)
	    {
		   _number_button_ll.setOnClickListener(null);
	    }
	   _number_button_ll = null;
	   if(_close_button_ll != null)
	   {
		   _close_button_ll.setOnTouchListener(null);
		   _close_button_ll.setOnClickListener(null);
	   }
	    _close_button_ll = null;
	    _no_title_topborder_ll = null;
	    _title_body_ll = null;
		_context = null;
	}
	@Override
	protected void onFinishInflate()
	{
		// Moves every child except the frame into the content area. The walk runs from last to
		// first and inserts each child at index 0, which keeps their order: with [frame, X, Y], Y
		// is moved first and then X, giving [X, Y]. If _cview is null, the child is removed and
		// not added back.
		for(int i = this.getChildCount() - 1 ; i >= 0 ; i--)
		{
			View view = this.getChildAt(i);
			if(_view != view)
			{
				this.removeView(view);
				if(_cview != null)
				{
					_cview.addView(view, 0);
				}
			}
		}
		super.onFinishInflate();
	}
	
	/**
	 * parent is this view, view is the tapped button or tab, and eventValue comes from its tag
	 * data at the time of the click.
	 */
	public interface OnLTabViewClickListener 
	{
		void onLTabViewClick(View parent, View view, int eventValue);
	}
	/**
	 * Per-button state, stored in the tag of each tab, title and right-side button. The handlers
	 * read it back by casting the tag.
	 */
	class LTabViewData
	{
		/**
		 * A fresh random id per instance; changeSwitchButtonUI matches tabs by it.
		 */
		public String id = UUID.randomUUID().toString();
		public boolean mutilClick = false; //是否可以多次点击
		public int eventValue = -1; //事件值
		public int width = 0; //宽度
		public String text = null; //显示的文本
		public boolean selected = true; //是否选中
		/**
		 * The view that touch feedback changes. For tabs it is the background container and for
		 * text buttons the label. For close and switch buttons it is the image, and for search and
		 * return the button itself.
		 */
		public View view = null;
		/**
		 * Set only for tabs: their label, whose text colour changes on touch.
		 */
		public View view1 = null;
		public int type = 0; //0 tab 1 search 2 close 3 extend 4return 5 title 6 switch
		/**
		 * Resources swapped in on press and release by onTouch; set only for the search, close and
		 * return buttons.
		 */
		public int touchDownImg = 0;
		public int touchUpImg = 0;
		/**
		 * Parallel to eventValues: for switch buttons, image i is shown while eventValues.get(i)
		 * is current.
		 */
		public ArrayList<Integer> switchimg = null;
		private ArrayList<Integer> eventValues = null;
	}

	/**
	 * 创建给标签添加切换按钮
	 * @param sb
	 * @return
	 */
	private LinearLayout getExtendSwitchButton(LTabViewData sb)
	{
		if(sb == null)
		{
			return null;
		}
		try
		{
			LinearLayout ll = new LinearLayout(_context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.MATCH_PARENT);
			// A 5 dp left margin, for example (int)(5 * 1.5) = 7 px at density 1.5.
			layoutParams.setMargins((int)(5*_density), 0, 0, 0);
			ll.setLayoutParams(layoutParams);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setGravity(Gravity.CENTER);
			ImageView switchimg = new ImageView(_context);
			switchimg.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// Shows the first image, matching the first event value that the caller sets as
			// current.
			switchimg.setImageResource(sb.switchimg.get(0));
			ll.addView(switchimg);
			
			sb.mutilClick = true;
			sb.type = 6;
			sb.view = switchimg;
			ll.setTag(sb);
			return ll;
		}
		catch(Exception e)
		{
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName());
			}
		}
		finally
		{
			
		}
		return null;
	}
	
	/***
	 * 标签题目
	 * @param icon
	 * @param text
	 * @param textSize
	 * @param textColor
	 * @param gravity
	 * @return
	 */
	private LinearLayout getTitleView(int icon ,String text ,float textSize ,int textColor , int gravity)
	{
		try 
		{
			// Empty text yields null, which setTitle treats as nothing to add.
			if((text == null) || "".equals(text))
			{
				return null;
			}
			LinearLayout ll = new LinearLayout(_context);
			// Weight 1 makes the title stretch over the free width of the tab row.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams.weight = 1f;
			ll.setLayoutParams(layoutParams);
			ll.setGravity(Gravity.CENTER_VERTICAL);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			// Values of 0 or below count as "not given" for the icon and the gravity. For the text
			// colour, only 0 counts as "not given" and gets the default colour.
			if(0 < icon)
			{
				ImageView ficon = new ImageView(_context);
				LinearLayout.LayoutParams ficonLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
				ficonLp.setMargins(0,0,(int)(5 * _density),0);
				ficon.setLayoutParams(ficonLp);
				ficon.setImageResource(icon);
				ll.addView(ficon);
			}
			LinearLayout ll2 = new LinearLayout(_context);
			LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams1.weight = 1f;
			ll2.setLayoutParams(layoutParams1);
			int align = Gravity.LEFT;
			if(0 < gravity)
				align = gravity;
			// Gravity is combined with vertical centring, so the text stays vertically centred
			// whatever horizontal alignment is given.
			ll2.setGravity(Gravity.CENTER_VERTICAL | align);
			ll2.setOrientation(LinearLayout.HORIZONTAL);
			ll.addView(ll2);
			TextView tv = new TextView(_context);
			tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			if(0 != textColor)
				tv.setTextColor(textColor);
			else
				tv.setTextColor(Color.parseColor("#2a2b2b"));
			// A size of 0 or less falls back to the shared FontSize18.
			if(0.0f < textSize)
			{
				tv.setTextSize(textSize);
			}
			else
			{
				tv.setTextSize(UIManager.getInstance().FontSize18);
			}
			tv.setText(text);
			ll2.addView(tv);
			
			// The title keeps the default event value and gets no click listener, so tapping it
			// reports nothing.
			LTabViewData data = new LTabViewData();
			data.type = 5;
			ll.setTag(data);
			return ll;
		}
		catch(Exception e)
		{
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName());
			}
		}
		finally
		{
			
		}
		return null;
	}
	
    /***
     * 右边的扩展按钮
     * @param sb
     * @return
     */
	private LinearLayout getExtendButton(LTabViewData sb)
	{
		try
		{
			// Three parts: a left cap image, a stretched middle background, and a label whose
			// width is sb.width in pixels.
			LinearLayout l = new LinearLayout(_context);
			l.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.MATCH_PARENT));
			l.setOrientation(LinearLayout.HORIZONTAL);
			
			ImageView lImg = new ImageView(_context);
			LayoutParams lImgLp = new LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.MATCH_PARENT);
			lImg.setLayoutParams(lImgLp);
			lImg.setImageResource(R.drawable.ltabview_extend_button_left);
			l.addView(lImg);
			
			LinearLayout c = new LinearLayout(_context);
			LayoutParams cLp = new LayoutParams(0 , LayoutParams.MATCH_PARENT);
			cLp.weight = 1f;
			c.setLayoutParams(cLp);
			c.setOrientation(LinearLayout.HORIZONTAL);
			c.setBackgroundResource(R.drawable.ltabview_extend_button_middle);
			c.setGravity(Gravity.CENTER);
			l.addView(c);
			
			TextView text = new TextView(_context);
			LayoutParams textLp = new LayoutParams(sb.width, LayoutParams.WRAP_CONTENT);
			text.setLayoutParams(textLp);
			text.setTextSize(UIManager.getInstance().FontSize18);
			text.setEllipsize(TextUtils.TruncateAt.END);
			text.setTextColor(Color.parseColor("#2a2b2b"));
			text.setGravity(Gravity.CENTER);
			text.setText(sb.text);
			c.addView(text);

			// The type and view set here are what onTouch uses to tint the label while pressed.
			sb.mutilClick = true;
			sb.type = 3;
			sb.view = text;
			l.setTag(sb);
			return l;
		}
		catch(Exception e)
		{
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName());
			}
		}	
		finally
		{
			
		}
		return null;
	}
	
	//创建右侧关闭按钮
	private LinearLayout getExtendCloseButton()
	{
		try 
		{
			LinearLayout ll = new LinearLayout(_context);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			layoutParams.setMargins((int)(5 * _density), 0, 0, 0);
			ll.setLayoutParams(layoutParams);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setGravity(Gravity.CENTER);
			ImageView close = new ImageView(_context);
			close.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			close.setImageResource(R.drawable.ltabview_tab_close);
			ll.addView(close);
			// 右侧关闭按钮
			LTabViewData data = new LTabViewData();
			// The event value is read from the field at creation; setCloseButtonEventValue keeps
			// the tag in step afterwards.
			data.eventValue = _closeButtonEventValue;
			data.mutilClick = true;
			data.type = 2;
			data.view = close;
			// Close presses swap the image resource of the ImageView, not a background.
			data.touchDownImg = R.drawable.ltabview_tab_close_down;
			data.touchUpImg = R.drawable.ltabview_tab_close;
			ll.setTag(data);
			return ll;
		} 
		catch(Exception e) 
		{
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName());
			}
		}	
		finally
		{
			
		}
		return null;
	}
	
	/***
	 * //创建放大镜 搜索
	 * @return
	 */
	private LinearLayout getExtendSearchButton()
	{
		try 
		{
			LinearLayout ll = new LinearLayout(_context);
			ll.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setBackgroundResource(R.drawable.ltabview_tab_search);
			// 放大镜 搜索
			LTabViewData data = new LTabViewData();
			// The event value is read from the field at creation; setSearchButtonEventValue keeps
			// the tag in step afterwards.
			data.eventValue = _searchButtonEventValue;
			data.mutilClick = true;
			data.type = 1;
			// The button itself is stored as the view, so onTouch swaps its whole background.
			data.view = ll;
			data.touchDownImg = R.drawable.ltabview_tab_search_down;
			data.touchUpImg = R.drawable.ltabview_tab_search;
			ll.setTag(data);
			return ll;
		} 
		catch(Exception e) 
		{
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName());
			}
		}	
		finally
		{
			
		}
		return null;
	}
	
	//创建返回按钮
	private LinearLayout getExtendReturnButton()
	{
		try 
		{
			LinearLayout ll = new LinearLayout(_context);
			ll.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setBackgroundResource(R.drawable.ltabview_tab_return);
			// 返回按钮
			LTabViewData data = new LTabViewData();
			// The event value is read from the field at creation; setReturnButtonEventValue keeps
			// the tag in step afterwards.
			data.eventValue = _returnButtonEventValue;
			data.mutilClick = true;
			data.type = 4;
			data.view = ll;
			data.touchDownImg = R.drawable.ltabview_tab_return_down;
			data.touchUpImg = R.drawable.ltabview_tab_return;
			ll.setTag(data);
			return ll;
		} 
		catch(Exception e) 
		{
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName());
			}
		}	
		finally
		{
			
		}
		return null;
	}
	
	//数字标签
	private LinearLayout getExtendNumberButton(int count)
	{
		try 
		{
			if(_context == null)
			{
				return null;
			}
			LinearLayout number_iv = new LinearLayout(_context);
			number_iv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			number_iv.setGravity(Gravity.RIGHT);
			number_iv.setBackgroundResource(R.drawable.ltabview_tab_number);
			number_iv.setOrientation(LinearLayout.HORIZONTAL);
			// 数字
			_extend_button_tv = new TextView(_context);
			if(_extend_button_tv != null)
			{
				// Sizes are in dp: 20 high with a width between 26 and 36. At density 1.5 that is
				// 30 px high and 39 to 54 px wide.
				LayoutParams tvp = new LayoutParams(LayoutParams.WRAP_CONTENT, (int)(20 * _density));
				tvp.setMargins(0,(int)(4*_density),(int)(2*_density),0);
				_extend_button_tv.setLayoutParams(tvp);
				_extend_button_tv.setBackgroundResource(R.drawable.ltabview_tab_number_num);
				_extend_button_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				_extend_button_tv.setGravity(Gravity.CENTER);
				_extend_button_tv.setEnabled(false);
				_extend_button_tv.setMaxWidth((int)(36 * _density));
				_extend_button_tv.setMinWidth((int)(26 * _density));
				_extend_button_tv.setSingleLine(true);
				_extend_button_tv.setText(String.valueOf(count));
				_extend_button_tv.setTextColor(Color.parseColor("#d7d9de"));
				_extend_button_tv.setTextSize(UIManager.getInstance().FontSize15);
				_extend_button_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				number_iv.addView(_extend_button_tv);
			}
			return number_iv;
		} 
		catch(Exception e) 
		{
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName());
			}
		}	
		finally
		{
			
		}
		return null;
	}
	
	//创建标签
	private LinearLayout getTabButton(LTabViewData sb)
	{
		try 
		{
			// With type 1 a new tab starts unselected even if selected was passed, and sb itself
			// is changed.
			if(1 == _typy)
			{
				sb.selected = false;
			}
			if(_context == null)
			{
				return null;
			}
			// The tab is a row holding a weighted background container with the centred label,
			// followed by a separator image picked by _typy.
			LinearLayout l = new LinearLayout(_context);
			l.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.MATCH_PARENT));
			l.setOrientation(LinearLayout.HORIZONTAL);
			{
				LinearLayout c = new LinearLayout(_context);
				LayoutParams cLp = new LayoutParams(0 , LayoutParams.MATCH_PARENT);
				cLp.weight = 1f;
				c.setLayoutParams(cLp);
				c.setOrientation(LinearLayout.HORIZONTAL);
				c.setGravity(Gravity.CENTER);
				if(sb.selected)
				{
					c.setBackgroundResource(R.drawable.ltabview_tab_selected);
				}
				else
				{
					c.setBackgroundResource(R.drawable.ltabview_tab_unselected);
				}
				l.addView(c);
				
				TextView text = new TextView(_context);
				LayoutParams textLp = new LayoutParams(sb.width, LayoutParams.WRAP_CONTENT);
				text.setLayoutParams(textLp);
				text.setTextSize(UIManager.getInstance().FontSize18);
				text.setEllipsize(TextUtils.TruncateAt.END);
				text.setTextColor(Color.parseColor("#2a2b2b"));
				text.setGravity(Gravity.CENTER);
				text.setText(sb.text);
				c.addView(text);
			}
			{
				LinearLayout b = new LinearLayout(_context);
				b.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
				b.setOrientation(LinearLayout.HORIZONTAL);
				l.addView(b);
				{
					ImageView split_iv = new ImageView(_context);
					split_iv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
					if(0 == _typy)
					{
						split_iv.setImageResource(R.drawable.ltabview_tab_split);
					}
					else if(1 == _typy)
					{
						split_iv.setImageResource(R.drawable.ltabview_tab_split_arrow);
					}
					split_iv.setScaleType(ImageView.ScaleType.FIT_XY);
					b.addView(split_iv);
				}
			}
			// view and view1 point at the background container and its label, the views that
			// changeSwitchButtonUI and onTouch change later.
			sb.view = l.getChildAt(0);
			sb.view1 = ((LinearLayout)(l.getChildAt(0))).getChildAt(0);
			sb.type = 0;
			l.setTag(sb);
			return l;
		}
		catch(Exception e)
		{
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName());
			}
		}	
		finally
		{
			
		}
		return null;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		try
		{
			// Returns false on every path, so the click listener still receives the tap after the
			// look changes.
			if(v == null)
			{
				return false;
			}
			if(v.getTag() == null)
			{
				return false;
			}
			
			if(!(v.getTag() instanceof LTabViewData))
			{
				return false;
			}
			
			LTabViewData lData = (LTabViewData)(v.getTag());
			if(null == lData || null == lData.view)
			{
				return false;
			}
			//******************************
			//标签 切换
			//******************************
			if(MotionEvent.ACTION_DOWN == event.getAction())
			{
				//切换标签
				if(lData.type == 0)
				{
					TextView ltv = (TextView)(lData.view1);
					// Tabs only tint their label text; this class registers no touch listener on
					// tabs itself.
					ltv.setTextColor(Color.parseColor("#b3b3b3"));
				}
				else
				{
					if(1 == lData.type)
					{
						ViewGroup vg = (ViewGroup)(lData.view);
						vg.setBackgroundResource(lData.touchDownImg);
					}
					else if(2 == lData.type)
					{
						ImageView img = (ImageView)(lData.view);
						img.setImageResource(lData.touchDownImg);
					}
					else if(3 == lData.type)
					{
						//扩展标签
						TextView ltv = (TextView)(lData.view);
						ltv.setTextColor(Color.parseColor("#b3b3b3"));
					}
					else if(4 == lData.type)
					{
						//返回标签
						ViewGroup vg = (ViewGroup)(lData.view);
						vg.setBackgroundResource(lData.touchDownImg);
					}
				}
			}
			else if(MotionEvent.ACTION_UP == event.getAction())
			{
				if(lData.type == 0)
				{
					TextView ltv = (TextView)(lData.view1);
					ltv.setTextColor(Color.parseColor("#2a2b2b"));
				}
				else
				{
					if(1 == lData.type)
					{
						//搜索
						ViewGroup vg = (ViewGroup)(lData.view);
						vg.setBackgroundResource(lData.touchUpImg);
					}
					else if(2 == lData.type)
					{
						ImageView img = (ImageView)(lData.view);
						img.setImageResource(lData.touchUpImg);
					}
					else if(3 == lData.type)
					{
						//扩展标签
						TextView ltv = (TextView)(lData.view);
						ltv.setTextColor(Color.parseColor("#2a2b2b"));
					}
					else if(4 == lData.type)
					{
						//返回标签
						ViewGroup vg = (ViewGroup)(lData.view);
						vg.setBackgroundResource(lData.touchUpImg);
					}
				}
			}
		}
		catch(Exception e)
		{
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName());
			}
		}	
		finally
		{
			
		}
		return false;
	}
	
	@Override
	public void onClick(View v)
	{
		if(v == null)
		{
			return;
		}
		try 
		{		
			if(v.getTag() == null)
			{
				return;
			}
			LTabViewData lData = (LTabViewData)(v.getTag());
			if(lData == null)
			{
				return;
			}
			// flag is true only when a tab that was not selected became selected.
			boolean flag = false; //是否新的标签被点击
			if(lData.type == 0)
			{
				flag = changeSwitchButtonUI(lData);
				// With type 1, clicking a tab removes every child after it, title views included.
				// For example, with tabs A, B, C, a click on A removes C and then B and keeps A.
				if(1 == _typy)
				{
					//适用于 无多个标签
					if(_tab_body_ll != null)
					{
						for(int i = _tab_body_ll.getChildCount() - 1 ;i >= 0 ;i --)
						{
							View view = _tab_body_ll.getChildAt(i);
							if(view == null)
							{
								continue;
							}
							if(v == view)
							{
								break;
							}
							view.setOnClickListener(null);
							_tab_body_ll.removeView(view);
						}
					}
				}
			}
			
			// The listener is told on a new selection, or on any click of a data object whose
			// mutilClick is set. A repeat click on a selected tab without mutilClick is silent.
			if(_listener != null)
			{
				if(flag)
				{
					_listener.onLTabViewClick(this, v, lData.eventValue);
				}
				else
				{
					if(lData.mutilClick)
					{
						_listener.onLTabViewClick(this, v, lData.eventValue);
					}
				}
			}
			//标签切换按钮ui更新
			if(6 == lData.type)
			{
				// Runs after the listener, which therefore receives the value current before the
				// advance. With events {10,20,30}, clicking while 30 is current reports 30, then
				// wraps to 10 and shows the first image again.
				for(int i = 0 ; i < lData.eventValues.size() ; i++)
				{
					if(lData.eventValue == lData.eventValues.get(i))
					{
						if(i == lData.eventValues.size() - 1)
						{
							lData.eventValue = lData.eventValues.get(0);
							if(lData.view != null)
								((ImageView)(lData.view)).setImageResource(lData.switchimg.get(0));
						}
						else
						{
							lData.eventValue = lData.eventValues.get(i+1);
							if(lData.view != null)
								((ImageView)(lData.view)).setImageResource(lData.switchimg.get(i+1));
						}
						break;
					}
				}
			}
		}
		catch(Exception e)
		{
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName());
			}
		}	
		finally
		{
	
		}
	}

	private Context _context = null;
	
	/**
	 * Root of the frame, the only child added through super.addView in init.
	 */
	private LinearLayout _view = null;
	private LinearLayout _cview = null;
	private ImageView _left_iv = null;
	
	private LinearLayout _title_body_ll = null;
	
	private LinearLayout _tab_body_ll = null;
	
	private LinearLayout _extend_button_body_ll = null;
	
	private TextView  _extend_button_tv = null;
	private LinearLayout _search_button_ll = null;
	private LinearLayout _return_button_ll = null;
	private LinearLayout _number_button_ll = null;
	private LinearLayout _close_button_ll = null;
	private LinearLayout _no_title_topborder_ll = null;
	private OnLTabViewClickListener _listener = null;
	
	/**
	 * Count shown by the number badge; kept so a badge built later starts with it.
	 */
	private int _count = 0;
	/**
	 * Both start at -1 and are read only in init for the frame size.
	 */
	private int _width = -1;
	private int _height = -1;
	private int _orientation = LinearLayout.VERTICAL;//默认为垂直方向
	/**
	 * Tab mode read by tab creation and clicks; see setType.
	 */
	private int _typy = 0;
	/**
	 * Defaults reported for the search, return and close buttons if their setters are never
	 * called.
	 */
	private int _searchButtonEventValue = -1;
	private int _returnButtonEventValue = -8;
	private int _closeButtonEventValue = -9;
	private boolean _showtitle = true;
	/**
	 * Starts at 1.0 and is replaced from FrameworkManager in init before any size is computed.
	 */
	private float _density = 1.0f;
}
