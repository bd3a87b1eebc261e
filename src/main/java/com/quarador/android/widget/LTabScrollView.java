/*
 * Draws a horizontally scrollable strip of tabs on a Canvas, each tab with optional icon, text and
 * count badge, plus a row of buttons at the right end that belongs to whichever tab is selected.
 * onMeasure computes the total content width (initMaxWidth) and the font metrics; getLeftAt and
 * getItemMinWidth then give the tab positions used by both onDraw and the hit test in getIndex, so
 * the two must stay in step. onTouchEvent treats a release within touch slop as a tap and hands it
 * to the button or tab hit tests and then the listener. A drag changes _scrollX, moveX clamps it
 * into _translateX for onDraw, and a release after a drag starts the fling in sliding. _textpaint
 * is shared by every measuring and drawing method, so each sets its text size before measuring.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Every size set here or through the setters is in pixels, found by multiplying a
 * density-independent value by _density; the setters only store values, so callers need refresh()
 * or a new layout pass before widths change.
 */
public class LTabScrollView extends View {

	/**
	 * One Paint serves tab outlines, badge fills and bitmap drawing, so onDraw sets colour, width
	 * and style again before each kind of shape.
	 */
	private Paint _paint = null ;
	/**
	 * Used for measuring as well as drawing; its text size is overwritten by every width method,
	 * so nothing may rely on the size a previous call left behind.
	 */
	private TextPaint _textpaint = null ;
	/**
	 * _rectf, _rect and _path are scratch objects reused on every draw so that onDraw allocates
	 * nothing.
	 */
	private RectF _rectf = null ;
	private Rect _rect = null ;
	private Path _path = null ;
	/**
	 * Obtained on the first ACTION_DOWN, cleared on later downs, and recycled and dropped only on
	 * ACTION_CANCEL; sliding reads its velocity after the finger has lifted.
	 */
	private VelocityTracker _tracker ;

	private float _density = 1 ;
	private float _linestrockwidth = 0 ;
	private int _linecolor = 0 ;
	/**
	 * Corner size of the selected tab outline; unselected tabs use half of it as their round-rect
	 * radius, and initMaxWidth adds it to the content width when no buttons exist.
	 */
	private float _arcsize = 0 ;
	private float _textsize = 0 ;
	private int _textcolor = 0 ;
	private int _selectedcolor = 0 ;
	private float _buttontextsize = 0 ;
	private int _buttontextcolor = 0 ;
	private int _buttonlinecolor = 0 ;
	private float _badgetextsize = 0 ;
	private int _badgetextcolor = 0 ;
	private int _badgecolor = 0 ;

	/**
	 * Floor for a tab's width in layout and hit testing; getItemWidth ignores it so onDraw can
	 * centre narrower content inside the floored slot.
	 */
	private float _itemminwidth = 0 ;
	
	/**
	 * Padding on each side of a tab's content, also used above and below it when onMeasure works
	 * out the minimum height.
	 */
	private float _innerspace = 0 ;
	/**
	 * Gap placed between icon, text and badge inside a tab, added only when something already
	 * comes before.
	 */
	private float _inneritemspace = 0 ;
	private float _itemspace = 0 ;
	/**
	 * Space left under the unselected tab rectangles; the vertical centre for tab content is taken
	 * above it.
	 */
	private float _rowspace = 0 ;
	
	private float _buttonminwidth = 0 ;
	private float _buttoniconwidth = 0 ;
	private float _buttoniconheight = 0 ;
	/**
	 * Extra space reserved between the last tab and the button group when any tab has buttons.
	 */
	private float _buttonleftwidth = 0 ;
	private float _buttonpadding = 0 ;
	private float _buttonspace = 0 ;
	private float _buttonmargin = 0 ;
	private float _buttonstrockwidth = 0 ;
	private float _buttonroundsize = 0 ;
	private float _iconwidth = 0 ;
	private float _iconheight = 0 ;

	/**
	 * The metrics below stay zero until the first onMeasure; baselines are offsets added to a
	 * vertical centre so that text is centred on it.
	 */
	private float _textbaseline = 0 ;
	private float _textheight = 0 ;
	private float _badgetextheight = 0 ;
	private float _badgetextbaseline = 0 ;
	private float _buttontextbaseline = 0 ;
	private float _buttontextheight = 0 ;
	
	/**
	 * Index into _items of the selected tab; set by setSelected or by a tap, and read by onDraw,
	 * getButtons and hasButtons.
	 */
	private int _selindex = 0 ;
	
	/**
	 * Total content width from initMaxWidth; compared with getWidth() to decide whether scrolling
	 * is possible and used as the right edge for buttons.
	 */
	private float _maxWidth = 0 ;
	private float _maxHeight = 0 ;
	
	/**
	 * _downX/_downY hold the touch-down point for the slop test; _moveX holds the last x used to
	 * turn each move into a scroll delta.
	 */
	private float _downX = 0 ;
	private float _downY = 0 ;
	private float _moveX = 0 ;
	private float _moveY = 0 ;

	/**
	 * _scrollX is the requested offset, at most 0 once moveX clamps it, and _translateX is the
	 * offset onDraw applies; _translateY is never changed from 0 in this class.
	 */
	private float _scrollX = 0 ;
	private float _scrollY = 0 ;
	private float _translateX = 0 ;
	private float _translateY = 0 ;

	/**
	 * Created once by sliding and reused for every later fling.
	 */
	private Animation _animation = null ;

	public LTabScrollView(Context context) {
		super(context);
		this.init();
	}

	/**
	 * Fills every size and colour with its default in pixels; because the whole body is one try
	 * block, an exception part way through leaves the remaining fields at their declared defaults.
	 */
	private void init(){
		try {
			_density = FrameworkManager.getInstance().getDensity();
			_linestrockwidth = 0.8F * _density;
			_linecolor = Color.parseColor("#eeeeee");

			_arcsize = 8 * _density;
			// Text sizes add the same constant after scaling as setTextSize, setButtonTextSize and
			// setBadgeTextSize do, so a size looks the same whichever path set it.
			_textsize = UIManager.getInstance().FontSizeDefault * _density + 0.5555556F;
			_buttontextsize = UIManager.getInstance().FontSize14 * _density + 0.5555556F;
			_badgetextsize = UIManager.getInstance().FontSize10 * _density + 0.5555556F;
			_textcolor = Color.parseColor("#525252");
			_selectedcolor = Color.parseColor("#5a7ab7");
			_badgetextcolor = Color.WHITE;
			_badgecolor = Color.rgb(243, 86, 40);
			_buttontextcolor = Color.parseColor("#5a7ab7");
			_buttonlinecolor = Color.parseColor("#5a7ab7");

			_itemminwidth = 90 * _density;
			_iconwidth = 34 * _density;
			_iconheight = 34 * _density;
			_innerspace = 6 * _density;
			_inneritemspace = 1 * _density;
			_itemspace = 2 * _density;
			_rowspace = 2 * _density;

			_buttonleftwidth = 60 * _density;
			_buttonpadding = 2 * _density;
			_buttonmargin = 8 * _density;
			_buttonspace = 0.6F * _density;
			_buttonstrockwidth = 1 * _density;
			_buttonroundsize = 1.6F * _density;
			_buttoniconwidth =  32 * _density;
			_buttoniconheight = 32 * _density;
			_buttonminwidth = 50 * _density;
			
			_paint = new Paint();
			if(_paint != null){
				_paint.setAntiAlias(true);
			}
			_textpaint = new TextPaint();
			if(_textpaint != null){
				_textpaint.setTypeface(Typeface.DEFAULT);
				_textpaint.setAntiAlias(true);
			}
			_rectf = new RectF();
			_rect = new Rect();

			_path = new Path();
		} catch (Exception e) {
		} finally {
		}
	}


	/**
	 * True when at least one button's itemtext equals the selected tab's text; any exception along
	 * the way yields false.
	 */
	private boolean hasButtons() {
		try {
			if(_items != null && _selindex < _items.size()){
				if(_buttons != null && _buttons.size() > 0){
					for (int i = 0; i < _buttons.size(); i++) {
						if(_items.get(_selindex).text.equals(_buttons.get(i).itemtext)){
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
		} finally {
		}
		return false;
	}
	
	/**
	 * Collects, in insertion order, the buttons tied to the selected tab's text; the list is
	 * created only when a first match is found, so the result is null rather than empty when
	 * nothing matches, and callers test for null.
	 */
	private ArrayList<LTabScrollView.Item<?>> getButtons() {
		try {
			if (_items != null && _selindex < _items.size()) {
				if (_buttons != null && _buttons.size() > 0) {
					ArrayList<LTabScrollView.Item<?>> temp = null;
					for (int i = 0; i < _buttons.size(); i++) {
						if (_items.get(_selindex).text.equals(_buttons.get(i).itemtext)) {
							if (temp == null) {
								temp = new ArrayList<LTabScrollView.Item<?>>();
							}
							if (temp != null) {
								temp.add(_buttons.get(i));
							}
						}
					}
					return temp;
				}
			}
		} catch (Exception e) {
		} finally {
		}
		return null;
	}

	/**
	 * For each tab, adds up the minimum widths plus margins of that tab's buttons and keeps the
	 * largest total, so the content width reserves room for the widest button group whatever is
	 * selected. Example at density 1: two text buttons at the 50 minimum with an 8 margin give
	 * (50+8)*2 = 116.
	 */
	private float getMaxButtonWidth(){
		float maxwidth = 0 ;
		float tempwidth = 0 ;
		try {
			if(_items == null){
				return maxwidth ;
			}
			if(_buttons == null){
				return maxwidth ;
			}
			for (int i = 0; i < _items.size() ; i++) {
				tempwidth = 0 ;
				for (int j = 0; j < _buttons.size(); j++) {
					if(TextUtils.isEmpty(_buttons.get(j).itemtext)){
						continue ;
					}
					if(TextUtils.isEmpty(_items.get(i).text)){
						continue ;
					}
					if(!_buttons.get(j).itemtext.equals(_items.get(i).text)){
						continue ;
					}
					tempwidth += getButtonMinWidth(_buttons.get(j).text, _buttons.get(j).icon != null ? _buttoniconwidth : 0) + _buttonmargin ;
				}
				if(tempwidth > maxwidth){
					maxwidth = tempwidth ;
				}
			}
		} catch (Exception e) {
		} finally {
		}
		return maxwidth ;
	}

	/**
	 * Sums every tab's floored width and trailing gap, then adds the widest button group plus
	 * _buttonleftwidth, or just _arcsize when there are no buttons. Example at density 1: three
	 * 90-wide tabs give 3*(90+2) = 276, and with no buttons 276+8 = 284.
	 */
	private void initMaxWidth(){
		try {
			_maxWidth = 0 ;
			if(_items != null){
				for (int i = 0; i < _items.size(); i++) {
					_maxWidth += getItemMinWidth(i);
					_maxWidth += _itemspace ;
				}
			}

			float temp = getMaxButtonWidth();
			if(0 < temp){
				_maxWidth += temp + _buttonleftwidth ;
			}else{
				_maxWidth += _arcsize;
			}
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * Left edge of a tab in content coordinates: the floored widths and gaps of every tab before
	 * it. Example: the third tab with 90-wide tabs before it starts at 90+2+90+2 = 184. An index
	 * past the end gives 0.
	 */
	private float getLeftAt(int index){
		float left = 0 ;
		try {
			if(_items == null || index >= _items.size()){
				return left ;
			}
			for (int i = 0; i < index; i++) {
				left +=  getItemMinWidth(i);
				left += _itemspace ;
			}
		} catch (Exception e) {
		} finally {
		}
		return left ;
	}

	/**
	 * Natural content width (icon, gaps, text, badge, padding) raised to _itemminwidth. Example at
	 * density 1: a 34 icon, 1 gap, 40-wide text and no badge give 34+1+40+6*2 = 87, raised to 90.
	 * The badge counts as the larger of its text width and text height, matching the circle onDraw
	 * draws.
	 */
	private float getItemMinWidth(int index){
		float width = 0 ;
		try {
			if(_items == null){
				return width ;
			}
			if(index >= _items.size()){
				return width ;
			}
			LTabScrollView.Item<?> item = _items.get(index);
			if(item == null){
				return width ;
			}
			if(item.icon != null || item.selicon != null){
				width += _iconwidth ;
			}
			if(!TextUtils.isEmpty(item.text)){
				if(0 < width){
					width += _inneritemspace ;
				}
				if(_textpaint != null){
					_textpaint.setTextSize(_textsize);
					width += _textpaint.measureText(item.text);
				}
			}
			if(!TextUtils.isEmpty(item.badgetext)){
				if(0 < width){
					width += _inneritemspace ;
				}
				if(_textpaint != null){
					_textpaint.setTextSize(_badgetextsize);
					width += Math.max(_textpaint.measureText(item.badgetext), _badgetextheight);
				}
			}
			if(0 < width){
				width += _innerspace * 2 ;
			}
			if(width < _itemminwidth){
				width = _itemminwidth ;
			}
		} catch (Exception e) {
		} finally {
		}
		return width ;
	}
	
	/**
	 * Same sum as getItemMinWidth without the floor; onDraw compares the two to centre content
	 * inside the slot.
	 */
	private float getItemWidth(int index){
		float width = 0 ;
		try {
			if(_items == null){
				return width ;
			}
			if(index >= _items.size()){
				return width ;
			}
			LTabScrollView.Item<?> item = _items.get(index);
			if(item == null){
				return width ;
			}
			if(item.icon != null || item.selicon != null){
				width += _iconwidth ;
			}
			if(!TextUtils.isEmpty(item.text)){
				if(0 < width){
					width += _inneritemspace ;
				}
				if(_textpaint != null){
					_textpaint.setTextSize(_textsize);
					width += _textpaint.measureText(item.text);
				}
			}
			if(!TextUtils.isEmpty(item.badgetext)){
				if(0 < width){
					width += _inneritemspace ;
				}
				if(_textpaint != null){
					_textpaint.setTextSize(_badgetextsize);
					width += Math.max(_textpaint.measureText(item.badgetext), _badgetextheight);
				}
			}
			if(0 < width){
				width += _innerspace * 2 ;
			}
		} catch (Exception e) {
		} finally {
		}
		return width ;
	}

	/**
	 * Natural button width: icon, padding on both sides, text, and _buttonspace only when both
	 * icon and text are present.
	 */
	private float getButtonWidth(String text , float iconwidth){
		float width = 0 ;
		try {
			width = iconwidth + _buttonpadding * 2 ;
			if(!TextUtils.isEmpty(text)){
				if(_textpaint != null){
					_textpaint.setTextSize(_buttontextsize);
					width += _textpaint.measureText(text);
					if(0 < iconwidth){
						width += _buttonspace ;
					}
				}
			}
		} catch (Exception e) {
		} finally {
		}
		return width ;
	}

	/**
	 * Like getButtonWidth but raised to _buttonminwidth, and only when text exists. Example at
	 * density 1: an icon-only button returns 32+2*2 = 36 even though that is below the 50 minimum,
	 * while 30-wide text alone gives 34 and returns 50.
	 */
	private float getButtonMinWidth(String text , float iconwidth){
		float width = 0 ;
		try {
			width = iconwidth + _buttonpadding * 2 ;
			if(!TextUtils.isEmpty(text)){
				if(_textpaint != null){
					_textpaint.setTextSize(_buttontextsize);
					width += _textpaint.measureText(text);
					if(0 < iconwidth){
						width += _buttonspace ;
					}
					if(width > _buttonminwidth){
						return width ;
					}
					width = _buttonminwidth ;
				}
			}
		} catch (Exception e) {
		} finally {
		}
		return width ;
	}

	/**
	 * Hit test for the selected tab's buttons, walking from the last button to the first and
	 * accumulating widths leftward from the content's right edge, as onDraw lays them out, shifted
	 * by _scrollX. The first button whose left edge lies left of x wins, so each button's region
	 * includes the margin to its right. Returns an index into getButtons(), or -1.
	 */
	private int getButtonIndex(float x , float y){
		try {
			if (hasButtons()) {
				ArrayList<LTabScrollView.Item<?>> temp = getButtons() ;
				if(temp != null && temp.size() > 0){
					float tempwidth = 0 ;
					for (int i = temp.size() - 1; i >= 0 ; i--) {
						tempwidth += getButtonMinWidth(temp.get(i).text, 
								temp.get(i).icon != null ? _buttoniconwidth : 0) + _buttonmargin ;
						// The vertical band is the button text height plus padding, centred on
						// half the view height.
						if((x > Math.max(getWidth(), _maxWidth) - tempwidth + _scrollX) 
						&& (y > getHeight() / 2 - _buttontextheight / 2 - _buttonpadding)
						&& (y < getHeight() / 2 + _buttontextheight / 2 + _buttonpadding)){
							return i ;
						}
					}
				}
			}
		} catch (Exception e) {
		} finally {
		}
		return -1 ;
	}

	/**
	 * Returns the first tab whose floored span, shifted by the scroll offset, strictly contains x;
	 * the gaps between tabs and exact edges give -1. y is not checked.
	 */
	private int getIndex(float x , float y){
		try {
			if(_items != null){
				for (int i = 0; i < _items.size(); i++) {
					float temp = getLeftAt(i);
					if((x > temp + _scrollX) && (x < temp + getItemMinWidth(i) + _scrollX)){
						return i ;
					}
				}
			}
		} catch (Exception e) {
		} finally {
		}
		return -1 ;
	}
	
	/**
	 * Keeps _scrollX within [-(content width - view width), 0], or at 0 when the content fits.
	 * Example: content 500 wide in a 320 view allows -180 to 0, so -250 becomes -180. It redraws
	 * only when the applied offset actually changes.
	 */
	private void moveX(){
		try {
			if(0 < _scrollX){
				_scrollX = 0 ;
			}else if(_maxWidth <= getWidth()){
				_scrollX = 0 ;
			}else if(Math.abs(_scrollX) > _maxWidth - getWidth()){
				_scrollX = 0 - (_maxWidth - getWidth()) ;
			}
			if(_scrollX != _translateX){
				_translateX = _scrollX ;
				invalidate();
			}
		} catch (Exception e) {
		} finally {
		}
	}

	private boolean isScrollHorizontal(){
		return _maxWidth > getWidth() ;
	}

	/**
	 * Fling after a drag. Each animation frame adds (1 - interpolatedTime) times the tracker's x
	 * velocity, measured per 10 ms, to the scroll, so the step shrinks to nothing over the
	 * two-second run, and the decelerating interpolator makes it shrink fastest at the start. A
	 * frame does nothing unless both velocities are non-zero and the horizontal one is at least as
	 * large.
	 */
	private void sliding(){
		if(_animation == null){
			_animation = new Animation() {
				@Override
				protected void applyTransformation(float interpolatedTime,
						Transformation t) {
					try {
						float vx = _tracker.getXVelocity();
						float vy = _tracker.getYVelocity();
						if(Math.abs(vx) > 0 
						&& Math.abs(vy) > 0 
						&& Math.abs(vx) >= Math.abs(vy)
						&& isScrollHorizontal()){
							_scrollX += (1 - interpolatedTime) * vx ;
							moveX();
						}
					} catch (Exception e) {
					} finally {
					}
				}
			};
			_animation.setInterpolator(new DecelerateInterpolator());
		}
		// Cancelling first lets the single shared Animation restart cleanly when a new fling
		// begins during one already running.
		stopScroll();
		_animation.setDuration(1000 * 2);
		startAnimation(_animation);
	}

	/**
	 * Called on touch-down and cancel so a running fling stops as soon as the finger touches
	 * again.
	 */
	private void stopScroll(){
		try {
			if(_animation != null && !_animation.hasEnded()){
				_animation.cancel();
				clearAnimation();
			}
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * index is a position in the selected tab's button list from getButtons(), as returned by
	 * getButtonIndex; the listener receives the owning tab text, that index, the button key and
	 * its data.
	 */
	private void buttonClick(int index){
		try {
			if(_listener != null 
			&& hasButtons()){
				ArrayList<LTabScrollView.Item<?>> temp = getButtons() ;
				if(temp != null){
					if(index < temp.size()){
						_listener.onLTabScrollViewButtonClick(this, 
								temp.get(index).itemtext, 
								index, 
								temp.get(index).text, 
								temp.get(index).data);
					}
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * Sent on every tab tap, including a tap on the tab that is already selected.
	 */
	private void click(int index){
		try {
			if(_listener != null
			&& _items != null && index < _items.size()){
				LTabScrollView.Item<?> temp = _items.get(index);
				if(temp != null){
					_listener.onLTabScrollViewClick(this, 
							index, 
							temp.text,
							temp.badgenumber, 
							temp.data);
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}
	
	/**
	 * Sent only when a tap changes the selection; setSelected changes it without calling this.
	 */
	private void selected(int index){
		try {
			if(_listener != null
			&& _items != null && index < _items.size()){
				LTabScrollView.Item<?> temp = _items.get(index);
				if(temp != null){
					_listener.onLTabScrollViewSelectChanged(this, 
							index, 
							temp.text,
							temp.badgenumber, 
							temp.data);
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}
	
	/**
	 * Takes density-independent units; like the other size setters it changes layout only after
	 * refresh() or the next measure.
	 */
	public void setItemMinWidth(Float val) {
		this._itemminwidth = val * _density ;
	}

	public void setButtonMinWidth(Float val) {
		this._buttonminwidth = val * _density ;
	}
	
	/**
	 * Font metrics for the new size are worked out only in onMeasure, so text height and baseline
	 * follow on the next layout pass.
	 */
	public void setTextSize(Float val) {
		this._textsize = val * _density + 0.5555556F ;
	}

	public void setTextColor(Integer val) {
		this._textcolor = val ;
	}

	public void setButtonTextSize(Float val) {
		this._buttontextsize = val * _density + 0.5555556F ;
	}

	public void setButtonTextColor(Integer val) {
		this._buttontextcolor = val ;
	}

	public void setButtonIconSize(Float width , Float height) {
		this._buttoniconwidth = width * _density ;
		this._buttoniconheight = height * _density ;
	}
	
	public void setBadgeTextSize(Float val) {
		this._badgetextsize = val * _density + 0.5555556F ;
	}

	public void setBadgeColor(Integer val) {
		this._badgecolor = val ;
	}

	public void setBadgeTextColor(Integer val) {
		this._badgetextcolor = val ;
	}

	public void setIconSize(Float width , Float height) {
		this._iconwidth  = width * _density ;
		this._iconheight  = height * _density ;
	}

	public void setLineColor(Integer val) {
		this._linecolor = val ;
	}

	public void setButtonLineColor(Integer val) {
		this._buttonlinecolor = val ;
	}

	public void setSelectedColor(Integer val) {
		this._selectedcolor = val ;
	}
	
	public void setItemPadding(Float val) {
		this._innerspace = val * _density ;
	}

	public void setItemMargin(Float val) {
		this._itemspace = val * _density ;
	}

	public void setItemInnerPadding(Float val) {
		this._inneritemspace = val * _density ;
	}
	
	public void setButtonLeftWidth(Float val) {
		this._buttonleftwidth = val * _density ;
	}
	
	public void setButtonPadding(Float val) {
		this._buttonpadding = val * _density ;
	}

	public void setButtonMargin(Float val) {
		this._buttonmargin = val * _density ;
	}
	
	public void setButtonRoundSize(Float val) {
		this._buttonroundsize = val * _density ;
	}
	
	/**
	 * The convenience overloads add a tab without icons, with badge 0 and no data.
	 */
	public void addItem(String text){
		addItem(null, null, text, 0, null) ;
	}
	
	public void addItem(String text , Integer badgenumber){
		addItem(null, null, text, badgenumber, null) ;
	}

	public <T> void addItem(String text , Integer badgenumber , T data){
		addItem(null, null, text, badgenumber, data) ;
	}

	/**
	 * Tabs need non-empty text, which is their identity: a text equal to an existing one after
	 * trimming both is ignored, so " Home" after "Home" adds nothing, yet the text is stored as
	 * passed. The tab's itemtext is left null.
	 */
	public <T> void addItem(Bitmap icon, Bitmap selicon, String text , Integer badgenumber , T data){
		try {
			if(_items == null){
				_items = new ArrayList<LTabScrollView.Item<?>>();
			}
			if(!TextUtils.isEmpty(text)){
				if(_items != null){
					for (int i = 0; i < _items.size(); i++) {
						if(text.trim().equals(_items.get(i).text.trim())){
							return ;
						}
					}
					_items.add(new LTabScrollView.Item(null, icon, selicon, text, badgenumber, data));
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * The key and icon overloads all lead to the four-argument form.
	 */
	public <T> void addButton(String itemtext, String key){
		addButton(itemtext, null, key, null) ;
	}
	
	public <T> void addButton(String itemtext, Bitmap buttonicon){
		addButton(itemtext, buttonicon, null, null) ;
	}

	public <T> void addButton(String itemtext, Bitmap buttonicon, String key){
		addButton(itemtext, buttonicon, key, null) ;
	}

	/**
	 * A button needs an owning tab text and either an icon or a key, and is tied to its tab only
	 * by that text, so it may be added before the tab exists. Only keyed buttons are checked for
	 * duplicates, and the key is stored trimmed.
	 */
	public <T> void addButton(String itemtext, Bitmap buttonicon, String key, T data){
		try {
			if(!TextUtils.isEmpty(itemtext)
			&& (buttonicon != null || !TextUtils.isEmpty(key))){
				if(_buttons == null){
					_buttons = new ArrayList<LTabScrollView.Item<?>>();
				}
				if(_buttons != null){
					if(!TextUtils.isEmpty(key)){
						for (int i = 0; i < _buttons.size(); i++) {
							if(!TextUtils.isEmpty(itemtext)){
								// skip a button with the same text already on this item
								if(itemtext.equals(_buttons.get(i).itemtext)
								&& key.equals(_buttons.get(i).text)){
									return ;
								}
							}
						}
						_buttons.add(new LTabScrollView.Item(itemtext, buttonicon, null, key.trim(), 0, data));
					}else{
						_buttons.add(new LTabScrollView.Item(itemtext, buttonicon, null, null, 0, data));
					}
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}

	public <T> void addButton(Integer itemindex, String key){
		addButton(itemindex, key, null) ;
	}

	/**
	 * The tab index is turned into the tab's text at call time; an index outside the list adds
	 * nothing.
	 */
	public <T> void addButton(Integer itemindex, String key, T data){
		try {
			if(itemindex >= 0 && _items != null){
				if(itemindex < _items.size()){
					addButton(_items.get(itemindex).text, null, key, data) ;
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * Negative numbers are ignored and 0 removes the badge. The argument is trimmed and compared
	 * exactly with stored tab texts, and only the first match changes. It only redraws; the stored
	 * content width is recomputed on refresh() or the next measure.
	 */
	public void setBadge(String itemtext, Integer badgenumber){
		try {
			if(!TextUtils.isEmpty(itemtext) 
			&& badgenumber >= 0 
			&& _items != null){
				for (int i = 0; i < _items.size(); i++) {
					if(itemtext.trim().equals(_items.get(i).text)){
						_items.get(i).setBadge(badgenumber);
						invalidate();
						return ;
					}
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * Index form of setBadge, with the same rules for negative and zero counts.
	 */
	public void setBadge(Integer index, Integer badgenumber){
		try {
			if(index >= 0 && badgenumber >= 0){
				if(_items != null && _items.size() > index){
					_items.get(index).setBadge(badgenumber);
					invalidate();
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * Selects the first tab whose text matches exactly, through the index form.
	 */
	public void setSelected(String text){
		try {
			if(_items != null && !TextUtils.isEmpty(text)){
				for (int i = 0; i < _items.size(); i++) {
					if(text.equals(_items.get(i).text)){
						setSelected(i);
						return ;
					}
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * Redraws when the index changes, but neither tells the listener nor scrolls the tab into
	 * view.
	 */
	public void setSelected(Integer index){
		try {
			if(_items != null && index < _items.size()){
				if(_selindex != index){
					_selindex = index ;
					invalidate();
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}
	
	public int getCount(){
		if(_items != null){
			return _items.size() ;
		}
		return 0 ;
	}

	/**
	 * Recomputes the content width and redraws; font metrics stay as the last onMeasure left them.
	 */
	public void refresh(){
		initMaxWidth(); invalidate();
	}
	
	/**
	 * Both lists hold Item: in _items, text is the tab label, while in _buttons, itemtext names
	 * the owning tab and text holds the button key.
	 */
	private List<LTabScrollView.Item<?>> _items = null ;
	private List<LTabScrollView.Item<?>> _buttons = null ;
		
	/**
	 * Shared record for tabs and buttons; badgetext is what gets drawn and measured, and stays
	 * null when the count is 0 or less.
	 */
	protected class Item<T> {
		public String itemtext = null ;
		public Bitmap icon = null ;
		public Bitmap selicon = null ;
		public String text = null ;
		public int badgenumber = 0 ;
		public String badgetext = null ;
		private T data = null ;
		public Item(String itemtext, Bitmap icon, Bitmap selicon , String text , int badgenumber , T data) {
			this.itemtext = itemtext ;
			this.icon = icon ;
			this.selicon = selicon ;
			this.text = text;
			this.badgenumber = badgenumber ;
			// Counts above 99 show as "99+", so 150 displays "99+" and 7 displays "7".
			if(badgenumber > 0){
				if(badgenumber > 99){
					badgetext = "99+" ;
				}else{
					badgetext = String.valueOf(badgenumber) ;
				}
			}
			this.data = data ;
		}
		/**
		 * Unlike the constructor, this also clears badgetext when the count drops to 0 or below.
		 */
		public void setBadge(int badgenumber){
			this.badgenumber = badgenumber ;
			if(badgenumber > 0){
				if(badgenumber > 99){
					badgetext = "99+" ;
				}else{
					badgetext = String.valueOf(badgenumber) ;
				}
			}else{
				badgetext = null ;
			}
		}
	}
	
	/**
	 * Callbacks for tab taps, button taps and selection changes made by touch; the view passes
	 * itself as the first argument.
	 */
	public interface LTabScrollViewListener{
		public <T> void onLTabScrollViewClick(View view , int index , String text , int badgenumber , T data);
		public <T> void onLTabScrollViewButtonClick(View view , String itemtext , int buttonindex , String text , T data);
		public <T> void onLTabScrollViewSelectChanged(View view , int index , String text , int badgenumber , T data);
	}
	private LTabScrollViewListener _listener = null ;
	public void setListener(LTabScrollViewListener listener){
		this._listener = listener ;
	}
	
	/**
	 * Recomputes content width and font metrics on every layout pass. initMaxWidth runs before the
	 * badge metrics below are refreshed, so it uses the badge height from the previous pass, zero
	 * on the first.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

			initMaxWidth();
			
			if(_textpaint != null){
				_textpaint.setTextSize(_textsize);
				FontMetrics metrics = _textpaint.getFontMetrics();
				if(metrics != null){
					_textheight = (float)Math.ceil(metrics.descent - metrics.ascent);
					// Half the top-to-bottom span minus bottom is the offset from a vertical
					// centre to the baseline that centres the glyphs on it.
					_textbaseline = (metrics.bottom - metrics.top) / 2 - metrics.bottom;
				}
				
				_textpaint.setTextSize(_badgetextsize);
				metrics = _textpaint.getFontMetrics();
				if(metrics != null){
					_badgetextheight = (float)Math.ceil(metrics.descent - metrics.ascent);
					_badgetextbaseline = (metrics.bottom - metrics.top) / 2 - metrics.bottom;
				}
				
				_textpaint.setTextSize(_buttontextsize);
				metrics = _textpaint.getFontMetrics();
				if(metrics != null){
					_buttontextheight = (float)Math.ceil(metrics.descent - metrics.ascent);
					_buttontextbaseline = (metrics.bottom - metrics.top) / 2 - metrics.bottom;
				}
			}

			// Height is at least the taller of text and icon plus row space and padding; at
			// density 1, a 17-high text with a 34 icon gives 34+2+6*2 = 48. Width keeps the
			// default size.
			int minHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
			if(minHeight < Math.max(_textheight, _iconheight) + _rowspace + _innerspace * 2){
				minHeight = (int)(Math.max(_textheight, _iconheight) + _rowspace + _innerspace * 2) ;
			}
			setMeasuredDimension(getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec) , minHeight);
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * Always consumes the event so the whole gesture reaches this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event != null) {
			try {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					stopScroll();
					_downX = event.getX();
					_downY = event.getY();
					_moveX = event.getX();
					_moveY = event.getY();
					if(_tracker == null){
						_tracker = VelocityTracker.obtain();
					}
					if(_tracker != null){
						_tracker.clear();
						_tracker.addMovement(event);
					}
				} else if (MotionEvent.ACTION_UP == event.getAction()) {
					// A release within touch slop of the down point is a tap: buttons are tested
					// first, so a button drawn over the tab area wins. For a tab, the selection
					// callback comes before the click callback.
					if(Math.abs(Math.abs(event.getX()) - Math.abs(_downX)) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& Math.abs(Math.abs(event.getY()) - Math.abs(_downY)) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()){
						int index = getButtonIndex(event.getX() , event.getY());
						if(index >= 0){
							buttonClick(index);
						}else{
							index = getIndex(event.getX(), event.getY());
							if(index >= 0){
								if(_selindex != index){
									_selindex = index ;
									invalidate();
									selected(index);
								}
								click(index);
							}
						}
					}else{
						// A release beyond the slop ends a drag and starts a fling only when the
						// content is wider than the view.
						if(isScrollHorizontal()){
							sliding();
						}
					}
				} else if (MotionEvent.ACTION_MOVE == event.getAction()) {
					// Moves still inside the slop change nothing, so a slightly shaky tap is not
					// taken as a scroll.
					if(Math.abs(Math.abs(event.getX()) - Math.abs(_downX)) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& Math.abs(Math.abs(event.getY()) - Math.abs(_downY)) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()){
						
					}else{
						if(_tracker != null){
							_tracker.addMovement(event);
							// Velocity in pixels per 10 ms, the unit sliding adds to the scroll
							// each frame.
							_tracker.computeCurrentVelocity(10);
						}
						// Scrolls only while total horizontal travel since down exceeds vertical
						// travel, by the x change since the last handled move.
						if(Math.abs(event.getX() - _downX) > Math.abs(event.getY() - _downY)){
							_scrollX += event.getX() - _moveX ;
							_moveX = event.getX() ;
							moveX();
						}
					}
				} else if(MotionEvent.ACTION_CANCEL == event.getAction()){
					stopScroll();
					if(_tracker != null){
						_tracker.recycle();
						_tracker = null ;
					}
				}
			} catch (Exception e) {
			} finally {
			}
		}
		return true;
	}
	
	/**
	 * Draws in content coordinates by translating by the scroll offset. The selected tab is an
	 * open stroked path joined to the bottom line; every other tab is a round rectangle; the
	 * selected tab's buttons sit at the right end.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (canvas != null) {
			try {
				canvas.save();
				canvas.translate(_translateX, _translateY);

				float left = getLeftAt(_selindex);
				float width = getItemMinWidth(_selindex);
				if (_paint != null) {
					if (_path != null) {
						_path.reset();
						// Path points are inset by half the stroke width so the line is not
						// clipped at the view edges. The path runs along the bottom, curves up
						// into the selected tab, crosses its top corners, comes down, and runs on
						// to the right.
						_path.moveTo(_linestrockwidth / 2, getHeight() - _linestrockwidth / 2);
						// For the first tab there is no bottom segment to its left, so the path
						// rises straight from the start point.
						if(_selindex > 0){
							_path.lineTo(left - _arcsize, getHeight() - _linestrockwidth / 2);
							if(_rectf != null){
								_rectf.left = left - _arcsize;
								_rectf.top = getHeight() - _arcsize - _linestrockwidth / 2;
								_rectf.right = left - _linestrockwidth / 2 ;
								_rectf.bottom = getHeight() - _linestrockwidth / 2 ;
								_path.arcTo(_rectf, 90, -90);
							}
						}
						_path.lineTo(_linestrockwidth / 2 + left, _arcsize);
						_rectf.left = _linestrockwidth / 2 + left ;
						_rectf.top = _linestrockwidth / 2 ;
						_rectf.right = _arcsize + left - _linestrockwidth / 2;
						_rectf.bottom = _arcsize - _linestrockwidth / 2;
						_path.arcTo(_rectf, 180, 90);

						_path.lineTo(left + width - _arcsize, _linestrockwidth / 2);
						_rectf.left = left + width - _arcsize + _linestrockwidth / 2 ;
						_rectf.top = _linestrockwidth / 2 ;
						_rectf.right = left + width - _linestrockwidth / 2 ;
						_rectf.bottom = _arcsize - _linestrockwidth / 2 ;
						_path.arcTo(_rectf, 270, 90);

						_path.lineTo(left + width - _linestrockwidth / 2, getHeight() - _arcsize);
						_rectf.left = left + width ;
						_rectf.top = getHeight() - _arcsize ;
						_rectf.right = left + width + _arcsize - _linestrockwidth / 2;
						_rectf.bottom = getHeight() - _linestrockwidth / 2 ;
						_path.arcTo(_rectf, 180, -90);
						
						// getWidth() plus the scroll distance is the visible right edge in
						// translated coordinates, so the bottom line always reaches it.
						_path.lineTo(getWidth() + Math.abs(_translateX), getHeight() - _linestrockwidth / 2);

						_paint.setColor(_linecolor);
						_paint.setStrokeWidth(_linestrockwidth);
						_paint.setStyle(Style.STROKE);
						canvas.drawPath(_path, _paint);
					}
					
					_paint.setColor(_linecolor);
					_paint.setStrokeWidth(_linestrockwidth);
					_paint.setStyle(Style.STROKE);
					
					float leftspace  = 0 ;
					float centeryspace  = 0 ;
					float tempwidth = 0 ;
					float tempheight = 0 ;
					// realheight is really the tab's floored width; content is shifted by half its
					// difference from the natural width, so 70-wide content in a 90 slot starts 10
					// further right.
					for (int i = 0; i < _items.size(); i++) {
						float templeft = getLeftAt(i);
						float itemminwidth = getItemWidth(i);
						float realheight = itemminwidth ;
						if(realheight < _itemminwidth){
							realheight = _itemminwidth ;
						}
						
						_paint.setColor(_linecolor);
						_paint.setStrokeWidth(_linestrockwidth);
						_paint.setStyle(Style.STROKE);
						if(i != _selindex){
							_rectf.left = getLeftAt(i) + _linestrockwidth / 2 ;
							_rectf.top = _linestrockwidth / 2 ;
							_rectf.right = _rectf.left + realheight-_linestrockwidth / 2 ;
							_rectf.bottom = getHeight() - _rowspace - _linestrockwidth / 2 ;
							canvas.drawRoundRect(_rectf, _arcsize / 2 , _arcsize / 2 , _paint);
						}

						// Vertical centre for icons, text, badges and buttons, taken above the row
						// space.
						centeryspace = (getHeight() - _rowspace) / 2  ;
						Bitmap icon =  _items.get(i).icon ;
						// The selected tab shows selicon when one exists and falls back to icon.
						if(i == _selindex){
							if(_items.get(i).selicon != null){
								icon = _items.get(i).selicon ;
							}
						}
						if(icon != null){
							_rectf.left = templeft + _innerspace + (realheight - itemminwidth) / 2 ;
							_rectf.top = centeryspace - _iconheight / 2 ;
							_rectf.right = _rectf.left + _iconwidth ;
							_rectf.bottom = _rectf.top + _iconheight ;
							_rect.set(0, 0, icon.getWidth(), icon.getHeight());
							canvas.drawBitmap(icon, _rect, _rectf, _paint);
							
							leftspace = templeft + _innerspace + _iconwidth + _inneritemspace + (realheight - itemminwidth) / 2 ;
						}else{
							leftspace = templeft + _innerspace + (realheight - itemminwidth) / 2 ;
						}

						if(_textpaint != null && !TextUtils.isEmpty(_items.get(i).text)){
							_textpaint.setTextSize(_textsize);
							_textpaint.setColor(i == _selindex ? _selectedcolor : _textcolor);
							canvas.drawText(_items.get(i).text, leftspace, centeryspace + _textbaseline, _textpaint);
							// Advancing past the text and one gap places the badge right after it.
							leftspace += _textpaint.measureText(_items.get(i).text) + _inneritemspace ;
						}

						if(_textpaint != null){
							_textpaint.setTextSize(_badgetextsize);
							_textpaint.setColor(_badgetextcolor);
							if(!TextUtils.isEmpty(_items.get(i).badgetext)){
								_paint.setStyle(Style.FILL);
								_paint.setColor(_badgecolor);
								// The circle's diameter is the larger of the badge text width and
								// height, so a single digit gets a round badge and longer text a
								// wider one; the text is centred horizontally inside it.
								canvas.drawCircle(
										leftspace + Math.max(_textpaint.measureText(_items.get(i).badgetext),_badgetextheight) / 2, 
										centeryspace, 
										Math.max(_textpaint.measureText(_items.get(i).badgetext),_badgetextheight) / 2, 
										_paint);
								
								canvas.drawText(
										_items.get(i).badgetext,
										leftspace + Math.max(_textpaint.measureText(_items.get(i).badgetext),_badgetextheight) / 2 - _textpaint.measureText(_items.get(i).badgetext) / 2,
										centeryspace + _badgetextbaseline,
										_textpaint);
							}
						}
					}

					// Buttons of the selected tab are placed right to left from the larger of view
					// width and content width, each with its margin on its right. tempheight holds
					// the button width: text buttons are raised to the minimum width and outlined,
					// icon-only buttons keep their natural width and get no outline.
					ArrayList<LTabScrollView.Item<?>> temp = getButtons() ;
					if(temp != null){
						tempwidth = 0 ;
						tempheight = 0 ;
						
						_paint.setColor(_buttonlinecolor);
						_paint.setStrokeWidth(_buttonstrockwidth);
						_paint.setStyle(Style.STROKE);
						
						if(_textpaint != null){
							_textpaint.setTextSize(_buttontextsize);
							_textpaint.setColor(_buttontextcolor);
							for (int i = temp.size() - 1 ; i >= 0 ; i--) {
								tempheight = getButtonWidth(temp.get(i).text, temp.get(i).icon != null ? _buttoniconwidth : 0);
								if(tempheight < _buttonminwidth){
									tempheight = _buttonminwidth ;
								}
								
								tempwidth += !TextUtils.isEmpty(temp.get(i).text) ? _buttonmargin + tempheight : _buttonmargin + getButtonWidth(temp.get(i).text, temp.get(i).icon != null ? _buttoniconwidth : 0) ;
								
								if(!TextUtils.isEmpty(temp.get(i).text)){
									_rectf.left = Math.max(getWidth(), _maxWidth) - tempwidth ;
									_rectf.top = centeryspace - Math.max(_buttontextheight / 2 , _buttoniconheight / 2) - _buttonpadding ;
									_rectf.right = !TextUtils.isEmpty(temp.get(i).text) ? _rectf.left + tempheight : _rectf.left + getButtonWidth(temp.get(i).text, temp.get(i).icon != null ? _buttoniconwidth : 0) ;
									_rectf.bottom = centeryspace + Math.max(_buttontextheight / 2 , _buttoniconheight / 2) + _buttonpadding ;
									canvas.drawRoundRect(_rectf, _buttonroundsize , _buttonroundsize , _paint);
								}

								// With text, the icon starts at the left of the centred content;
								// without text, right after the padding.
								if(temp.get(i).icon != null){
									_rectf.left = 
											!TextUtils.isEmpty(temp.get(i).text) ?
													Math.max(getWidth(), _maxWidth) - tempwidth + _buttonpadding + (tempheight - getButtonWidth(temp.get(i).text, temp.get(i).icon != null ? _buttoniconwidth : 0)) / 2 
													: 
													Math.max(getWidth(), _maxWidth) - tempwidth + _buttonpadding ;
									_rectf.top = centeryspace - _buttoniconheight / 2 ;
									_rectf.right = 
											_rectf.left + _buttoniconwidth ;
									_rectf.bottom = _rectf.top + _buttoniconheight ;
									_rect.set(0, 0, temp.get(i).icon.getWidth(), temp.get(i).icon.getHeight());
									canvas.drawBitmap(temp.get(i).icon, _rect, _rectf, _paint);
								}

								// Text starts after the icon and _buttonspace when there is an
								// icon, and is centred within the floored width either way.
								if(!TextUtils.isEmpty(temp.get(i).text)){
									canvas.drawText(
											temp.get(i).text, 
											temp.get(i).icon == null ? 
													Math.max(getWidth(), _maxWidth) - tempwidth + _buttonpadding + (tempheight - getButtonWidth(temp.get(i).text, temp.get(i).icon != null ? _buttoniconwidth : 0)) / 2 
													: 
													Math.max(getWidth(), _maxWidth) - tempwidth + _buttonpadding + _buttoniconwidth + _buttonspace + (tempheight - getButtonWidth(temp.get(i).text, temp.get(i).icon != null ? _buttoniconwidth : 0)) / 2 , 
											centeryspace + _buttontextbaseline, _textpaint);
								}
							}
						}
					}
				}
				// Restores the translation saved at the start.
				canvas.restore();
			} catch (Exception e) {
			} finally {
			}
		}
	}
}
