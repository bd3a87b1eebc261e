/*
 * Implements pull-to-refresh: a header with a status label and a loader animation sits above the
 * top edge of a ScrollView. Dragging down while the ScrollView is at its top scrolls this whole
 * layout to a negative Y, which reveals the header. onInterceptTouchEvent takes the gesture from
 * the ScrollView once the finger passes the touch slop, and onTouchEvent moves the layout and
 * switches the header text. Releasing past the header height enters ON_REFRESH, notifies the
 * listener and parks the header in view; finishRefresh returns to REST and scrolls back to zero.
 * Every settle is animated by the Scroller through computeScroll, and _startY, _state and
 * _titleHeight are shared by the touch, measure and layout callbacks.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.R;
import com.quarador.android.UIManager;

/**
 * <p>标题: LPullView.java</p>
 * <p>功能: 下拉和松开刷新视图</p>
 */
public class LPullView extends LBorderLinearLayout 
{
	/**
	 * REST covers both idle and pulling; ON_REFRESH lasts from a release past the header height
	 * until finishRefresh.
	 */
	protected enum PullState 
	{
		REST, ON_REFRESH
	}
	
	public interface OnLPullViewRefreshListener 
	{
		public void onLPullViewRefresh(View view);
	}
	
	private Context _context = null;
	private float _density = 1.0f;
	private LinearLayout _titleView = null;
	private LGifView _gif = null;
	private TextView _titleText = null;
	private LinearLayout _titleBody = null;
	private ScrollView _svView = null;
	private LinearLayout _bodyView = null;
	private Scroller _scroller = null;
	private PullState _state = PullState.REST;
	/**
	 * Y of the last handled touch; each move measures its delta from here and then resets it, so a
	 * pull builds up step by step.
	 */
	private int _startY = 0;
	private int _touchSlop = 0;
	/**
	 * Header height in px from the last measure that gave a positive result; it is the drag
	 * distance that triggers a refresh and the offset the header rests at while refreshing.
	 */
	private int _titleHeight = 0;
	
	private OnLPullViewRefreshListener _refreshListener = null;
	
	/**
	 * 创建自定义下拉刷性视图对象
	 * @param context 上下文对象
	 */
	public LPullView(Context context)
	{
		super(context);
		
		_context = context;
		
		this.init();
	}
	
	/**
	 * 初始化自定义下拉刷新试图对象
	 */
	private void init()
	{
		try 
		{
			_density = FrameworkManager.getInstance().getDensity();
			// The decelerate interpolator makes each settle animation slow down as it nears its
			// target.
			_scroller = new Scroller(_context, new DecelerateInterpolator());
			super.setOrientation(LBorderLinearLayout.VERTICAL);
			super.setBorderVisibility(false, false, false, false);
			
			if(_context != null)
			{
				ViewConfiguration conf = ViewConfiguration.get(_context);
				if(conf != null)
				{
					// Minimum finger travel in px before a downward move is taken away from the
					// child ScrollView.
					_touchSlop = conf.getScaledTouchSlop();
				}
				
				//---------------------------------------------------------------
				_titleView = new LinearLayout(_context);
				if(_titleView != null)
				{
					LinearLayout.LayoutParams layoutParams = null;
					layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					_titleView.setLayoutParams(layoutParams);
					_titleView.setOrientation(LinearLayout.VERTICAL);
					{
						LinearLayout layout = new LinearLayout(_context);
						if(layout != null)
						{
							layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							layout.setLayoutParams(layoutParams);
							layout.setOrientation(LinearLayout.HORIZONTAL);
							layout.setGravity(Gravity.TOP | Gravity.CENTER);
							layout.setMinimumHeight((int)(35.0f * _density));
							layout.setLayoutParams(layoutParams);
							
							{
								_gif = new LGifView(_context);
								if(_gif != null)
								{
									_gif.setScaling(0.6f);
									_gif.setVisibility(View.GONE);
									_gif.setImageResource(R.drawable.quarador_loader);
									layout.addView(_gif);
								}
								
								_titleText = new TextView(_context);
								if(_titleText != null)
								{
									_titleText.setTextSize(UIManager.getInstance().FontSize16);
									_titleText.setTextColor(Color.GRAY);
									_titleText.setText("下拉刷新....");
									layout.addView(_titleText);
								}
							}
							_titleView.addView(layout);
							layout = null;
							layoutParams = null;
						}
						//添加自定义标题布局
						{
							// _titleBody is the slot returned by getTitleLayout for
							// caller-supplied header content, placed below the indicator row.
							_titleBody = new LinearLayout(_context);
							if(_titleBody != null)
							{
								LinearLayout.LayoutParams layoutParams2 = null;
								layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
								_titleBody.setLayoutParams(layoutParams2);
								_titleBody.setOrientation(LinearLayout.VERTICAL);
								
								_titleView.addView(_titleBody);
								layoutParams2 = null;
							}
						}
					}
					super.addView(_titleView);
					layoutParams = null;
				}
				//---------------------------------------------------------------
				_svView = new ScrollView(_context);
				if(_svView != null)
				{
					LinearLayout.LayoutParams layoutParams2 = null;
					layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					_svView.setLayoutParams(layoutParams2);
					_svView.setFillViewport(true);
					//--------------------------------------------------------------------
					_bodyView = new LinearLayout(_context);
					if(_bodyView != null)
					{
						LinearLayout.LayoutParams layoutParams = null;
						layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						_bodyView.setLayoutParams(layoutParams);
						_bodyView.setOrientation(LinearLayout.VERTICAL);
						
						_svView.addView(_bodyView);
						layoutParams = null;
					}
					super.addView(_svView);
					layoutParams2 = null;
				}
				//---------------------------------------------------------------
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
	 * 监测视图是否滑动到顶部
	 * @return 滑动到顶返回true 否则返回false
	 */
	private boolean getTopPosition()
	{
		// A scroll offset of 0 or less means the ScrollView shows its first row, the only position
		// from which a pull starts.
		if(_svView != null && _svView.getScrollY() <= 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * 开始松手时滑往初始位置 开启动画显示
	 */
	private void returnView()
	{
		// Animates from the current offset back to 0, e.g. from -120 with dy 120.
		this.restView(-getScrollY());
	}
	
	/**
	 * 开启松手复位动画
	 */
	private void restView(int dy)
	{
		if(_scroller != null)
		{
			// Runs for 340 ms; computeScroll, triggered by postInvalidate, applies each frame.
			_scroller.startScroll(0, getScrollY(), 0, dy, 340);
		}
		postInvalidate();
	}
	
	/**
	 * 位置移动动画函数
	 * @param deltaY
	 */
	private void pullMove(int deltaY)
	{
		// Moves only while the result stays at or below 0: at -30 a step of -40 goes to -70, while
		// a step of +50 would pass 0 and snaps to 0 instead, so the layout never scrolls past its
		// resting position.
		if(getScrollY() <= 0 && getScrollY() + deltaY <= 0)
		{
			scrollBy(0, deltaY);
		} 
		else
		{
			scrollTo(0, 0);
		}
	}
	
	/**
	 * 通过参数状态显示对应刷新效果
	 * 注意:0为刷新显示文字 显示gif隐藏 1为放开刷新 显示gif隐藏 2为刷新中 gif显示
	 * @param trunType 刷新标志
	 */
	private void setState(int trunType)
	{
		try 
		{
			if(_titleText != null && _gif != null)
			{
				// Values other than 0, 1 and 2 leave the header unchanged.
				if(trunType == 0)
				{
					_titleText.setText("下拉刷新....");
					_gif.setVisibility(View.GONE);
				}
				else if(1 ==trunType)
				{
					_titleText.setText("放开刷新....");
					_gif.setVisibility(View.GONE);
				}
				else if(2 == trunType)
				{
					_titleText.setText("刷新中，请稍候....");
					_gif.setVisibility(View.VISIBLE);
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
	 * 设置刷新事件监听者
	 * @param listener 刷新事件监听者对象
	 */
	public void setOnLPullViewRefreshListener(OnLPullViewRefreshListener listener)
	{
		_refreshListener = listener;
	}
	
	/**
	 * 设置标题的高度
	 * @param value 标题高度 按屏幕密度换算 注意：如果设置0 布局隐藏
	 */
	public void setTitleHeight(int value)
	{
		try
		{
			if(_titleView != null)
			{
				ViewGroup.LayoutParams layoutParams = _titleView.getLayoutParams();
				if(layoutParams != null)
				{
					// value is in dp, e.g. 50 at density 2.0 gives 100 px; the new height reaches
					// _titleHeight on the next onMeasure.
					layoutParams.height = (int)(value * _density);
					_titleView.setLayoutParams(layoutParams);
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
	 * 获取顶部标题布局
	 * @return 标题布局
	 */
	public LinearLayout getTitleLayout()
	{
		return _titleBody;
	}
	
	/**
	 * 获取中部布局
	 * @return ScrollView内的布局
	 */
	public LinearLayout getBodyLayout()
	{
		return _bodyView;
	}
	
	/**
	 * 结束刷新
	 */
	public void finishRefresh()
	{
		// Resets the state before updating the text and scroll, so a later pull can trigger the
		// listener again.
		_state = PullState.REST;
		setState(0);
		returnView();
	}
	
	@Override
	public void OnDestroy() {
		_state = null;
		_svView = null;
		_scroller = null;
		_titleView = null;
		_gif = null;
		_titleText = null;
		_titleBody = null;
		_bodyView = null;
		_context = null;
		super.OnDestroy();
	}

	@Override
	protected void measureChildWithMargins(View child,
			int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) 
	{
		if(child != null)
		{
			// Casts the child's params to MarginLayoutParams, so each measured child must carry
			// margin-capable params, as the LinearLayout params set in init do.
			final MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
			final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, 0 + 
					layoutParams.leftMargin + layoutParams.rightMargin + widthUsed, layoutParams.width);
			// Subtracting _titleHeight from the used space gives the child more room; e.g. an
			// exact 800 px parent with a 70 px header and no margins lets a MATCH_PARENT child
			// measure at 870 px.
			final int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, 0 + 
					layoutParams.topMargin - _titleHeight + heightUsed, layoutParams.height);
			child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
		}
	}
	
	/**
	 * Follows the usual child-spec rules, except that MATCH_PARENT and WRAP_CONTENT under
	 * UNSPECIFIED get size 0; Math.max clamps negative remaining space to 0.
	 */
	public static int getChildMeasureSpec(int spec, int padding, int childDimension) 
	{
        int size = Math.max(0, MeasureSpec.getSize(spec) - padding);

        int resultSize = 0;
        int resultMode = 0;

        switch (MeasureSpec.getMode(spec)) 
        {
        // Parent has imposed an exact size on us
        case MeasureSpec.EXACTLY:
            if (childDimension >= 0) 
            {
                resultSize = childDimension;
                resultMode = MeasureSpec.EXACTLY;
            } 
            else if (childDimension == LayoutParams.MATCH_PARENT) 
            {
                // Child wants to be our size. So be it.
                resultSize = size;
                resultMode = MeasureSpec.EXACTLY;
            } 
            else if (childDimension == LayoutParams.WRAP_CONTENT) 
            {
                // Child wants to determine its own size. It can't be
                // bigger than us.
                resultSize = size;
                resultMode = MeasureSpec.AT_MOST;
            }
            break;

        // Parent has imposed a maximum size on us
        case MeasureSpec.AT_MOST:
            if (childDimension >= 0) 
            {
                // Child wants a specific size... so be it
                resultSize = childDimension;
                resultMode = MeasureSpec.EXACTLY;
            } 
            else if (childDimension == LayoutParams.MATCH_PARENT) 
            {
                // Child wants to be our size, but our size is not fixed.
                // Constrain child to not be bigger than us.
                resultSize = size;
                resultMode = MeasureSpec.AT_MOST;
            } 
            else if (childDimension == LayoutParams.WRAP_CONTENT) 
            {
                // Child wants to determine its own size. It can't be
                // bigger than us.
                resultSize = size;
                resultMode = MeasureSpec.AT_MOST;
            }
            break;

       // Parent asked to see how big we want to be
       case MeasureSpec.UNSPECIFIED:
           if (childDimension >= 0) 
           {
               // Child wants a specific size... let him have it
               resultSize = childDimension;
               resultMode = MeasureSpec.EXACTLY;
           } 
           else if (childDimension == LayoutParams.MATCH_PARENT) 
           {
               // Child wants to be our size, which is unspecified
               resultSize = 0;
               resultMode = MeasureSpec.UNSPECIFIED;
           } 
           else if (childDimension == LayoutParams.WRAP_CONTENT) 
           {
               // Child wants to determine its own size
               resultSize = 0;
               resultMode = MeasureSpec.UNSPECIFIED;
           }
           break;
        }
        return MeasureSpec.makeMeasureSpec(resultSize, resultMode);
    }
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		if(_titleView != null)
		{
			_titleView.measure(_titleView.getMeasuredWidth(), _titleView.getMeasuredHeight());
			// A header that measures 0 leaves _titleHeight at its previous value.
			if(_titleView.getMeasuredHeight() > 0)
			{
				_titleHeight = _titleView.getMeasuredHeight();
			}
		}
		
		// The scroll view and the body get the enlarged height before the base LinearLayout pass
		// runs.
		measureChildWithMargins(_svView, widthMeasureSpec, 0, heightMeasureSpec, 0);
		measureChildWithMargins(_bodyView, widthMeasureSpec, 0, heightMeasureSpec, 0);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) 
	{
		try 
		{
			if(_titleView != null && _titleHeight > 0)
			{
				// The header is laid out above the top edge, at -_titleHeight..0, so it only shows
				// when the view scrolls to a negative offset.
				_titleView.layout(0, -_titleHeight, r - l, 0);
			}
			
			if(_svView != null)
			{
				// The scroll view covers the full bounds of this view, so at scroll 0 the header
				// is off-screen above it.
				_svView.layout(0, 0, r - l, b - t);
			}
			
			if(_bodyView != null)
			{
				// Places the body at the ScrollView's top-left at its measured size.
				_bodyView.layout(0, 0, _bodyView.getMeasuredWidth(), _bodyView.getMeasuredHeight());
			}
		} 
		catch (Exception e) 
		{
			
		}
		finally
		{
			
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		try 
		{
			if(event != null)
			{
				switch (event.getAction()) 
				{
					case MotionEvent.ACTION_DOWN: 
					{
						_startY = (int) event.getY();
						break;
					}
					case MotionEvent.ACTION_MOVE:
					{
						// A positive deltaY is a downward finger move since the last handled
						// event.
						int deltaY = (int) (event.getY() - _startY);
						if(this.getTopPosition())
						{
							if(getScrollY() > 0)
							{
								_startY = (int) event.getY();
							}
							else
							{
								// The pull is damped to 0.8 and negated: a 50 px downward move
								// scrolls by -40 px, revealing 40 px of header.
								pullMove(-(int) (0.8 * deltaY));
								
								// The header text changes only while not refreshing, so the
								// refreshing message stays during a new drag.
								if(_state == PullState.REST)
								{
									// With a 70 px header, an offset of -70 or beyond shows the
									// release text and -69 shows the pull text.
									if(Math.abs(getScrollY()) >= _titleHeight)
									{
										setState(1);
									} 
									else 
									{
										setState(0);
									}
								}
								_startY = (int) event.getY();
							}
						} 
						else 
						{
							_startY = (int) event.getY();
						}
						break;
					}
					case MotionEvent.ACTION_UP:
					{
						int scrollY = getScrollY();
						
						// While refreshing, both branches settle at -_titleHeight: with a 70 px
						// header, -100 gets dy 30 and -40 gets dy -30, both ending at -70; exactly
						// -70 needs no animation.
						if(_state == PullState.ON_REFRESH && Math.abs(scrollY) > _titleHeight)
						{
							//正在刷新状态而且滑动距离超过了标题的高度
							//设置刷新动画向上垫高标题的距离
							restView(-getScrollY() - _titleHeight);
						}
						else if(_state == PullState.ON_REFRESH && Math.abs(scrollY) < _titleHeight)
						{
							//正在刷新状态而且滑动距离没超过了标题的高度
							//设置刷新动画向下隐藏标题
							restView(-getScrollY() - _titleHeight);
						}
						else if(scrollY < 0 && Math.abs(scrollY) < _titleHeight)
						{
							//处于下拉状态没有超过标题的高度
							//设置刷新动画向上隐藏标题
							returnView();
						}
						else if(scrollY < 0 && Math.abs(scrollY) >= _titleHeight && _state != PullState.ON_REFRESH)
						{
							//处于下拉状态超过了标题的高度
							//更改上拉状态为正则刷新
							//更改上拉状态向用户提示松手刷新
							_state = PullState.ON_REFRESH;
							// ON_REFRESH is left only through finishRefresh, so further releases
							// just re-park the header until the caller ends the refresh.
							setState(2);
							
							if(_refreshListener != null)
							{
								// The listener runs synchronously on the touch thread, before the
								// settle animation starts.
								_refreshListener.onLPullViewRefresh(this);
							}
							
							//设置向下刷新动画滑动距离移动到标题以外 显示滑动gif标志
							restView(-getScrollY() - _titleHeight);
						}
						break;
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
		
		// Consuming every event lets this view keep receiving the move and up events of a gesture
		// it has taken.
		return true;
	}
	
	@Override
	protected void onFinishInflate() 
	{
		super.onFinishInflate();
	}

	@Override
	public void computeScroll() 
	{
		super.computeScroll();
		//重绘译生成动画
		if (_scroller != null && _scroller.computeScrollOffset()) 
		{
			//移动到动画产生的位置
			scrollTo(_scroller.getCurrX(), _scroller.getCurrY());
			//重绘译
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) 
	{
		// Once the layout is pulled down, every event is taken from the children, so the header
		// gesture continues in onTouchEvent.
		if (getScrollY() < 0) 
		{
			return true;
		}
		
		if(ev != null)
		{
			switch (ev.getAction()) 
			{
				case MotionEvent.ACTION_DOWN: 
				{
					_startY = (int) ev.getY();
					break;
				}
				case MotionEvent.ACTION_MOVE: 
				{
					int deltaY = (int) ev.getY() - _startY;
					// Only downward moves larger than the touch slop at the top are intercepted;
					// upward moves and moves inside the slop stay with the ScrollView.
					if (this.getTopPosition() && deltaY > _touchSlop) 
					{
						// The action is rewritten to ACTION_DOWN before intercepting; _startY
						// still holds the down position, so the next move in onTouchEvent counts
						// the distance already travelled.
						ev.setAction(MotionEvent.ACTION_DOWN);
						return true;
					}
					break;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
       if(this.getTopPosition())
       {
       		
       }
       return super.dispatchTouchEvent(ev);
    }










}
