/*
 * Vertical wheel picker drawn by hand: it renders an adapter's strings centred, with the current
 * item between two horizontal lines and neighbours above and below. Position is an item index plus
 * a pixel offset from centre. Drags, flings, animated selection and the final snap all go through
 * doScroll, which turns pixel deltas into item steps and clamps at both ends. A Scroller drives
 * the flings and animations frame by frame through computeScroll. When it stops, justify snaps the
 * offset back to zero and then ends the scrolling state, notifying the scroll listener. The
 * changed listener fires whenever the current index moves, including while passing intermediate
 * items.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

/**
 * 滚轮选择控件:上下拖动或快速滑动选择适配器中的一项,选中项显示在中间两条线之间
 */
public class LWheelView extends View
{
	/** 滚轮当前项改变 */
	public interface OnLWheelViewChangedListener
	{
		void onLWheelViewChanged(LWheelView wheel, int oldValue, int newValue);
	}

	/** 滚轮滚动开始与结束 */
	public interface OnLWheelViewScrollListener
	{
		void onLWheelViewScrollingStarted(LWheelView wheel);

		void onLWheelViewScrollingFinished(LWheelView wheel);
	}

	/** 适配器数据改变 */
	public interface OnLWheelViewDateSetChangedListener
	{
		void onLWheelViewDateSetChanged();
	}

	//可见项数
	private int _visibleItems = 5;

	private float _density = 1.0f;
	private LWheelViewAdapter _adapter = null;
	private int _currentItem = 0;
	//当前项偏离中心的距离(像素),向上为正
	private int _offset = 0;
	private int _itemHeight = 0;
	private boolean _isScrolling = false;
	/**
	 * The last Scroller y already applied, so each frame only feeds doScroll the difference; it is
	 * reset to 0 whenever a new scroll starts at 0.
	 */
	private int _lastScrollY = 0;

	private TextPaint _textPaint = null;
	private Paint _linePaint = null;
	private int _textColor = Color.parseColor("#333333");
	private int _otherTextColor = Color.parseColor("#aaaaaa");
	private float _textSize = 0;
	private float _otherTextSize = 0;
	//选中线长度,0为整个宽度
	private int _lineLength = 0;

	private Scroller _scroller = null;
	private GestureDetector _gestureDetector = null;

	private OnLWheelViewChangedListener _changedListener = null;
	private OnLWheelViewScrollListener _scrollListener = null;

	public LWheelView(Context context)
	{
		super(context);
		init(context);
	}

	private void init(Context context)
	{
		try
		{
			_density = FrameworkManager.getInstance().getDensity();
			_textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			_textPaint.setTextAlign(Paint.Align.CENTER);
			// Sizes are kept in pixels: for example, FontSize18 of 18 with scaledDensity 2.0 gives
			// 36 px text, and the item height becomes (int)(36 * 2.2) = 79 px.
			_textSize = UIManager.getInstance().FontSize18 * context.getResources().getDisplayMetrics().scaledDensity;
			_otherTextSize = _textSize;
			_textPaint.setTextSize(_textSize);
			_linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			_linePaint.setColor(Color.parseColor("#e1e1e1"));
			_linePaint.setStrokeWidth(1 * _density);
			_itemHeight = (int) (_textPaint.getTextSize() * 2.2f);
			_scroller = new Scroller(context);
			_gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
			{
				@Override
				public boolean onDown(MotionEvent e)
				{
					// Touching a moving wheel stops the animation so the finger takes over; the
					// scrolling state stays on and ends with the justify on release.
					if (_isScrolling)
					{
						_scroller.forceFinished(true);
					}
					return true;
				}

				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
				{
					startScrolling();
					// distanceY is positive when the finger moves up, which increases the offset
					// and moves toward later items.
					doScroll((int) distanceY);
					return true;
				}

				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
				{
					startScrolling();
					_lastScrollY = 0;
					int count = getItemsCount();
					// The fling starts at 0 with the reversed velocity so an upward fling runs
					// toward later items; its limits of plus or minus count item heights are
					// loose, because doScroll clamps at the ends anyway.
					_scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -count * _itemHeight, count * _itemHeight);
					invalidate();
					return true;
				}
			});
		}
		catch (Exception e)
		{
		}
	}

	private int getItemsCount()
	{
		return _adapter != null ? _adapter.getCount() : 0;
	}

	public void setAdapter(LWheelViewAdapter adapter)
	{
		if (_adapter != null)
		{
			// Detaches from the old adapter so its later data changes no longer reach this wheel.
			_adapter.setOnLWheelViewDateSetChangedListener(null);
		}
		_adapter = adapter;
		if (_adapter != null)
		{
			_adapter.setOnLWheelViewDateSetChangedListener(_dataSetListener);
		}
		// The current index is clamped to the new count, and the view is remeasured because its
		// width depends on the longest string.
		dataSetChanged();
	}

	public LWheelViewAdapter getAdapter()
	{
		return _adapter;
	}

	/**
	 * 设置文字样式
	 * @param normalSize 非选中项字号(像素)
	 * @param selectedSize 选中项字号(像素)
	 * @param normalColor 非选中项颜色
	 * @param selectedColor 选中项颜色
	 */
	public void setTextStyle(float normalSize, float selectedSize, int normalColor, int selectedColor)
	{
		_otherTextSize = normalSize;
		_textSize = selectedSize;
		_otherTextColor = normalColor;
		_textColor = selectedColor;
		// A layout pass is requested because onMeasure sizes the width from the larger of the two
		// text sizes.
		requestLayout();
		invalidate();
	}

	/**
	 * 设置每项高度(像素)和可见项数
	 */
	public void setItemStyle(int itemHeight, int visibleItems)
	{
		// Non-positive values are ignored, so each setting keeps its previous value.
		if (itemHeight > 0)
		{
			_itemHeight = itemHeight;
		}
		if (visibleItems > 0)
		{
			_visibleItems = visibleItems;
		}
		requestLayout();
		invalidate();
	}

	/**
	 * 设置选中线:长度(像素,0为整个宽度)、颜色和粗细(像素)
	 */
	public void setLineStyle(int length, int color, int thickness)
	{
		_lineLength = length;
		_linePaint.setColor(color);
		// Thickness is used as raw pixels, unlike the default 1 dp stroke set in init.
		_linePaint.setStrokeWidth(thickness);
		invalidate();
	}

	public void setOnLWheelChangedListener(OnLWheelViewChangedListener listener)
	{
		_changedListener = listener;
	}

	public void setOnLWheelViewScrollListener(OnLWheelViewScrollListener listener)
	{
		_scrollListener = listener;
	}

	/**
	 * 设置当前项
	 * @param index 项索引,超出范围时忽略
	 * @param animated 是否滚动到该项
	 */
	public void setCurrentItem(int index, boolean animated)
	{
		int count = getItemsCount();
		// With an empty adapter every index is out of range, so the call does nothing.
		if (index < 0 || index >= count)
		{
			return;
		}
		if (animated && index != _currentItem)
		{
			startScrolling();
			_lastScrollY = 0;
			// The distance also cancels the current offset. For example, with height 80 at item 2
			// offset 10, moving to item 5 scrolls 3*80-10 = 230 px, and doScroll steps through
			// items 3 and 4 to land on 5 with offset 0.
			_scroller.startScroll(0, 0, 0, (index - _currentItem) * _itemHeight - _offset, 400);
			invalidate();
			return;
		}
		// Without animation, or when the target is already current, any running scroll is stopped
		// and the wheel snaps to the item's centre.
		_scroller.forceFinished(true);
		_offset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	/** 当前项索引 */
	public int getIndex()
	{
		return _currentItem;
	}

	/** 当前项的值 */
	public String getValue()
	{
		// Returns null for an empty adapter.
		if (_currentItem >= 0 && _currentItem < getItemsCount())
		{
			return _adapter.getItem(_currentItem);
		}
		return null;
	}

	private OnLWheelViewDateSetChangedListener _dataSetListener = new OnLWheelViewDateSetChangedListener()
	{
		@Override
		public void onLWheelViewDateSetChanged()
		{
			dataSetChanged();
		}
	};

	/** 数据改变后当前项不超出范围 */
	private void dataSetChanged()
	{
		int count = getItemsCount();
		// Only an index past the end is corrected; for example, shrinking from 10 to 4 items moves
		// index 7 to 3, and an empty adapter moves it to 0.
		if (_currentItem >= count)
		{
			_offset = 0;
			changeCurrentItem(count > 0 ? count - 1 : 0);
		}
		requestLayout();
		invalidate();
	}

	private void changeCurrentItem(int index)
	{
		// The listener only fires for a real change, so setting the same index twice reports once.
		if (index != _currentItem)
		{
			int old = _currentItem;
			_currentItem = index;
			if (_changedListener != null)
			{
				_changedListener.onLWheelViewChanged(this, old, index);
			}
		}
	}

	private void startScrolling()
	{
		// The start callback fires once per scrolling session, and finishScrolling clears the flag
		// for the next one.
		if (!_isScrolling)
		{
			_isScrolling = true;
			if (_scrollListener != null)
			{
				_scrollListener.onLWheelViewScrollingStarted(this);
			}
		}
	}

	private void finishScrolling()
	{
		if (_isScrolling)
		{
			_isScrolling = false;
			if (_scrollListener != null)
			{
				_scrollListener.onLWheelViewScrollingFinished(this);
			}
		}
		invalidate();
	}

	/**
	 * 按像素滚动,越过半项时换到相邻项;两端不能越界
	 */
	private void doScroll(int delta)
	{
		int count = getItemsCount();
		if (count <= 0 || _itemHeight <= 0)
		{
			return;
		}
		_offset += delta;
		int index = _currentItem;
		// Steps happen when the offset passes half an item. With height 80, a half of 40 and
		// offset 0, a delta of 100 gives 100, then 20 at the next item; a delta of -50 gives -50,
		// then 30 at the previous item.
		while (_offset > _itemHeight / 2 && index < count - 1)
		{
			_offset -= _itemHeight;
			index++;
		}
		// The half uses integer division, so an odd height such as 79 switches items past 39 px.
		while (_offset < -_itemHeight / 2 && index > 0)
		{
			_offset += _itemHeight;
			index--;
		}
		// At the first item the wheel cannot be pulled down past centre, and at the last item it
		// cannot be pushed up, so the ends have no overscroll.
		if (index == 0 && _offset < 0)
		{
			_offset = 0;
		}
		if (index == count - 1 && _offset > 0)
		{
			_offset = 0;
		}
		changeCurrentItem(index);
		invalidate();
	}

	/** 松手后回到最近一项的中心 */
	private void justify()
	{
		if (_offset != 0)
		{
			_lastScrollY = 0;
			// The remaining offset is animated to zero over 200 ms through computeScroll and
			// doScroll; when that animation ends, justify runs again and finishes the session.
			_scroller.startScroll(0, 0, 0, -_offset, 200);
			invalidate();
		}
		else
		{
			finishScrolling();
		}
	}

	@Override
	public void computeScroll()
	{
		if (_scroller != null && _scroller.computeScrollOffset())
		{
			// Scroller positions are absolute from 0, so only the change since the last frame is
			// applied.
			int y = _scroller.getCurrY();
			doScroll(y - _lastScrollY);
			_lastScrollY = y;
			if (_scroller.isFinished())
			{
				// The end of every fling or animation goes through justify, so the wheel always
				// comes to rest centred on an item.
				justify();
			}
			else
			{
				invalidate();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!isEnabled() || getItemsCount() <= 0)
		{
			// Returning false lets touches pass to the parent when the wheel is disabled or has
			// nothing to show.
			return false;
		}
		if (getParent() != null)
		{
			// Stops ancestors such as scrolling containers or pagers from taking over the vertical
			// drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		_gestureDetector.onTouchEvent(event);
		// If a fling has just started, the snap is left to computeScroll when the fling ends;
		// otherwise the wheel snaps on release.
		if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && _scroller.isFinished())
		{
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		float maxw = 0;
		// Every string is measured with the larger of the two sizes, so the width fits any item
		// whether selected or not; onDraw sets the size again for each item.
		_textPaint.setTextSize(Math.max(_textSize, _otherTextSize));
		for (int i = 0; i < getItemsCount(); i++)
		{
			String s = _adapter.getItem(i);
			if (s != null)
			{
				maxw = Math.max(maxw, _textPaint.measureText(s));
			}
		}
		int w = resolveSize((int) (maxw + 20 * _density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		// For example, a 79 px item height with 5 visible items asks for 395 px plus vertical
		// padding.
		int h = resolveSize(_itemHeight * _visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int count = getItemsCount();
		float centerY = getHeight() / 2.0f;
		float centerX = getWidth() / 2.0f;
		// A line length only takes effect when it is strictly between 0 and the width; for
		// example, width 300 and length 200 give lines from 50 to 250, and any other length spans
		// the full width.
		float lineLeft = 0 < _lineLength && _lineLength < getWidth() ? (getWidth() - _lineLength) / 2.0f : 0;
		canvas.drawLine(lineLeft, centerY - _itemHeight / 2.0f, getWidth() - lineLeft, centerY - _itemHeight / 2.0f, _linePaint);
		canvas.drawLine(lineLeft, centerY + _itemHeight / 2.0f, getWidth() - lineLeft, centerY + _itemHeight / 2.0f, _linePaint);
		if (count <= 0)
		{
			return;
		}
		// Rows needed on each side of centre plus one spare, so partly visible rows appear while
		// offset; for example, height 395 and item 79 give 395/79/2+1 = 3, drawing items -3 to +3.
		int half = getHeight() / _itemHeight / 2 + 1;
		for (int i = -half; i <= half; i++)
		{
			int index = _currentItem + i;
			if (index < 0 || index >= count)
			{
				continue;
			}
			String s = _adapter.getItem(index);
			if (s == null)
			{
				continue;
			}
			// A positive offset moves every row up by that many pixels, matching how doScroll
			// grows the offset as the wheel moves toward later items.
			float y = centerY + i * _itemHeight - _offset;
			_textPaint.setColor(i == 0 ? _textColor : _otherTextColor);
			_textPaint.setTextSize(i == 0 ? _textSize : _otherTextSize);
			Paint.FontMetrics fm = _textPaint.getFontMetrics();
			// Shifts the baseline so the glyphs' midpoint sits on y, since ascent is negative and
			// descent positive.
			float baseline = -(fm.ascent + fm.descent) / 2.0f;
			canvas.drawText(s, centerX, y + baseline, _textPaint);
		}
	}
}
