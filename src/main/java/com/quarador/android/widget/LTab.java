/*
 * Draws a horizontal row of text tabs straight onto a Canvas. The selected tab is an open-bottomed
 * rounded outline joined to a baseline across the view, and the other tabs are filled, bordered
 * rounded rectangles, each with an optional count badge or dot. Tabs are added with addItem, and
 * every onDraw first runs initPaint, which recomputes the tab width from text and badge
 * measurements and rebuilds both outline paths. A short tap is mapped to an index by
 * getSelectedIndex, can clear that tab's badge, and then goes through setSelected, which redraws
 * and notifies the single listener. Drawing, hit-testing, touch handling and list updates catch
 * and discard any exception.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the single-argument Context constructor exists, so the view is built in code rather than
 * inflated with attributes.
 */
@Deprecated
public class LTab extends View {

	private Context _context = null;
	/**
	 * Pixel multiplier read in init and applied by the sizing setters; it stays 1 if init throws
	 * before reading it.
	 */
	private float _density = 1;
	/**
	 * Tabs in display order; a tab's position here is the index used by selection, badges and hit
	 * testing, and addItem keeps texts unique.
	 */
	private final List<tabData> _list = new ArrayList<tabData>();
	/**
	 * initPaint pulls this back to the last valid index whenever it points past the end of the
	 * list.
	 */
	private int _selectedIndex = 0;// 当前选中索引下标
	private int _selectedLineAlpha = 100;// 选中线透明度
	private float _selectedLineWidth = 1;// 选中边框线宽度
	private int _selectedLineColor = Color.parseColor("#eeeeee");// 选中边框线颜色
	private int _selectedBgColor = Color.WHITE;
	private int _itemBorderAlpha = 100;// 普通按钮边框线透明度
	private float _itemBorderWidth = 1f;// 普通按钮边框线宽度
	private int _itemBorderColor = Color.parseColor("#cbcbcb");// 普通按钮边框线颜色
	private int _itemBGColor = Color.WHITE;// 正常按钮背景色白色
	private float _textSize = 0f;// 按钮文字大小
	private int _textColor = Color.parseColor("#525252");// 按钮正常下文字颜色
	private int _textSelectedColor = Color.parseColor("#5a7ab7");// 按钮选中下文字颜色
	/**
	 * init sets this to 70 density units, and initPaint computes it from the content only when it
	 * is zero or negative at draw time.
	 */
	private float _itemWidth = 0f;// 按钮宽度
	private float _itemCircleWidth = 0f;// 按钮上下左右圆角宽度
	private float _colSpaceWidth = 0f;// 横向按钮间距
	private float _rowSpaceWidth = 0f;// 纵向按钮间距
	/**
	 * Position of the last ACTION_DOWN; ACTION_UP compares against it to decide whether the
	 * gesture was a tap.
	 */
	private float _mouseX = 0;
	private float _mouseY = 0;
	private Paint _selLinePaint = null;
	private Paint _buttonPaint = null;
	private Typeface _buttonTextPaintTypeface = Typeface.DEFAULT;
	/**
	 * Stroke outline of the selected tab, inset by half the line width so the stroke stays inside
	 * the padding box.
	 */
	private Path _selLinePath = null;
	/**
	 * Same outline without most of that inset; it is filled to paint the selected tab's
	 * background.
	 */
	private Path _selBgLinePath = null;
	/**
	 * Scratch rectangle overwritten for every arc in initPaint and every tab in onDraw, so it
	 * holds nothing meaningful between those steps.
	 */
	private RectF _rect = null;
	private TextPaint _textPaint = null;
	
	private boolean 		_drawbadge 			= true;
	private boolean 		_drawbadgetext 		= true;
	private int 			_badgetextColor		= Color.WHITE;// 角标文字颜色
	private int 			_badgecolor			= Color.rgb(243,  86,  40);// 角标颜色
	private float 			_badgetextsize 		= 0;// 角标文字大小
	private float 			_badgeWidth 		= 0;// 角标宽度
	private float 			_badgeHeight 		= 0;// 角标高度
	private float 			_textBadgeSpaceWidth= 0;// 文字与角标间距
	private float 			_iteminnerWidth		= 0;// 当没设置_itemWidth时，左右预留出多少空间
	/**
	 * Offset added to a badge's vertical centre to get a text baseline that centres the digits;
	 * set in initPaint from the badge font metrics.
	 */
	private float			_badgetextbaseline  = 0;
	private RectF			_badgerect			= null;
	private TextPaint 		_badgePaint 		= null;
	
	
	/**
	 * When true, a tap resets the tapped tab's badge to 0 before selection is handled.
	 */
	private boolean			_clickcleanbadge	= false;
	
	/**
	 * Per-tab record; text identifies the tab for name-based badge calls, and badgenumber decides
	 * whether and what badge is drawn.
	 */
	protected class tabData {
		public Bitmap bitmap = null;
		public Bitmap selectedbitmap = null;
		public String text = null;
		public int badgenumber = 0;
		private Object data = null;

		public tabData(Bitmap b, Bitmap s, String t, int n) {
			bitmap = b;
			selectedbitmap = s;
			text = t;
			badgenumber = n;
		}
	}

	public LTab(Context context) {
		super(context);
		_context = context;
		init();
	}

	/**
	 * Hit test: tab i claims the open interval from paddingLeft + (itemWidth + colSpace/2)*i to
	 * the next such step. With width 70, spacing 2 and no padding, x=100 falls in (71, 142) and
	 * returns 1; an x exactly on a boundary matches nothing and gives -1.
	 */
	private int getSelectedIndex(float x, float y) {
		int retIndex = -1;
		try {
			if (_list == null || _list.size() <= 0) {
				return -1;
			}
			// Points left of the padding, past the last tab's stride, above the top padding or
			// below the bottom padding are rejected before the loop.
			if (x < getPaddingLeft() || x >= (_list.size() * (_itemWidth + _colSpaceWidth) + getPaddingLeft()) || y < getPaddingTop() || y > (getHeight() - getPaddingBottom())) {
				return -1;
			}
			for (int i = 0; i < _list.size(); i++) {
				if (x > getPaddingLeft() + (_itemWidth + _colSpaceWidth / 2) * i && x < getPaddingLeft() + (_itemWidth + _colSpaceWidth / 2) * (i + 1)) {
					retIndex = i;
					break;
				}
			}
		} catch (Exception e) {
		}

		return retIndex;
	}

	/**
	 * Sets density-scaled defaults and creates the paints and paths once; onDraw and initPaint
	 * rely on these objects being present.
	 */
	private void init() {
		try {
			_density = FrameworkManager.getInstance().getDensity();
			_itemWidth = _density * 70;
			_itemCircleWidth = _density * 8;
			_selectedLineWidth = _density * 0.8f;
			_itemBorderWidth = _density * 0.4f;
			_colSpaceWidth = _density * 2;
			_rowSpaceWidth = _density * 2;
			_textSize = UIManager.getInstance().FontSizeDefault * _density;
			_selLinePaint = new Paint();
			if (_selLinePaint != null) {
				_selLinePaint.setAntiAlias(true);
				_selLinePaint.setStyle(Paint.Style.STROKE);
			}
			_buttonPaint = new Paint();
			if (_buttonPaint != null) {
				_buttonPaint.setAntiAlias(true);
				_buttonPaint.setStyle(Paint.Style.STROKE);
			}
			_selLinePath = new Path();
			_selBgLinePath = new Path();
			_rect = new RectF();
			_textPaint = new TextPaint();
			if (_textPaint != null) {
				_textPaint.setTypeface(Typeface.DEFAULT);
				_textPaint.setAntiAlias(true);
			}
			
			// Badge sizes here are minimums, because initPaint and onDraw only ever enlarge
			// _badgeWidth and _badgeHeight.
			_badgetextsize 		= UIManager.getInstance().FontSize10 * _density;// 角标文字大小
			_badgeWidth 		= _density * 16;// 角标宽度
			_badgeHeight 		= _density * 12;// 角标高度
			_textBadgeSpaceWidth= _density * 2;// 文字与角标间距
			_iteminnerWidth		= _density * 6;// 左右边距
			_badgerect			= new RectF();
			_badgePaint 		= new TextPaint();// 角标
			if (_badgePaint != null) {
				_badgePaint.setTypeface(Typeface.DEFAULT);
				_badgePaint.setAntiAlias(true);
			}
		} catch (Exception e) {
		}
	}

	// 动态计算_itemWidth
	private void initPaint() {
		try {
			int maxTextWidth			= 0;// 最大文字宽度
			int maxBadgetextwidth		= 0;// 最大角标数值
			float maxwidth				= 0;
			if (_badgePaint != null) {
				_badgePaint.setColor(_badgetextColor);
				_badgePaint.setTextSize(_badgetextsize);
			}
			// Room for a badge is reserved only when badges are enabled and at least one tab has a
			// positive count; the largest count is used for sizing.
			if (_drawbadge && _list != null && _list.size() > 0) {
				for (int i=0;i<_list.size();i++){
					if(_list.get(i).badgenumber>maxBadgetextwidth){
						maxBadgetextwidth = _list.get(i).badgenumber;
					}
				}
				if (maxBadgetextwidth>0) {
					maxwidth = _badgeWidth;
					if (_badgePaint != null) {
						Paint.FontMetrics fmcur = _badgePaint.getFontMetrics();
						if(fmcur != null){
							// (bottom-top)/2 - bottom moves the baseline so that the centre of the
							// font box lands on the y given to drawText.
							_badgetextbaseline = ((fmcur.bottom-fmcur.top)/2) - fmcur.bottom;
							// The badge grows to at least the rounded-up ascent-to-descent height
							// of its font.
							if(_badgeHeight<Math.ceil(fmcur.descent-fmcur.ascent)){
								_badgeHeight = (int) Math.ceil(fmcur.descent-fmcur.ascent);
							}
						}
						// The width needed is half the measured width of the largest count plus 2
						// density units, so at density 1 a "120" measuring 18px needs 11 and the
						// default 16 is kept.
						if (maxwidth<(int)(_badgePaint.measureText(String.valueOf(maxBadgetextwidth))/2)+_density*2) {
							maxwidth = (int)(_badgePaint.measureText(String.valueOf(maxBadgetextwidth))/2)+_density*2;
							_badgeWidth = maxwidth;
						}
					}
				}else{
					maxwidth = 0;
				}
			}else{
				maxwidth = 0;
			}
			if (_list != null && _list.size() > 0) {
				// Keeps the selected index usable before the paths below are built from it.
				if (_selectedIndex >= _list.size()) {
					_selectedIndex = _list.size() - 1;
				}
				// 获取最大文字宽度
				if (_textPaint != null) {
					_textPaint.setTextSize(_textSize);
					for (int i = 0; i < _list.size(); i++) {
						if (maxTextWidth < _textPaint.measureText(_list.get(i).text)) {
							maxTextWidth = (int) _textPaint.measureText(_list.get(i).text);
						}
					}
				}
				// Automatic width = inner margin + widest text + column spacing + (text-badge gap
				// + badge) + inner margin; at density 1 with text 40 and badge 16 that is
				// 6+40+2+2+16+6 = 72.
				if (0 >= _itemWidth) {
					_itemWidth = _iteminnerWidth + maxTextWidth + _colSpaceWidth + (0 < maxwidth ? (_textBadgeSpaceWidth + maxwidth) : 0) + _iteminnerWidth;
				}
				// 当文字+角标超过_itemWidth时，按钮宽度以较大的为主
				if (_itemWidth < (int)(maxTextWidth+(_textBadgeSpaceWidth+maxwidth))) {
					_itemWidth =(int)(maxTextWidth+(_textBadgeSpaceWidth+maxwidth));
				}
				// 当文字+角标的总宽度超过最大宽度时，_itemWidth为最大宽度两边分
				if (((int)(maxTextWidth+(_textBadgeSpaceWidth+maxwidth)) * _list.size() + _colSpaceWidth * (_list.size() - 1)) > (getMeasuredWidth() - getPaddingLeft() - getPaddingRight())) {
					_itemWidth = (getMeasuredWidth() - _colSpaceWidth * (_list.size() - 1) - getPaddingLeft() - getPaddingRight()) / _list.size();
				}
			}
			
			// Before the first measure the measured width is 0, so the even share above comes out
			// negative and this falls back to 70 density units.
			if (0 >= _itemWidth){
				_itemWidth = _density * 70;
			}
			
			// Stroke path from the bottom-left along the baseline to the selected tab, up its left
			// side, round both top corners, down its right side, then out along the baseline to
			// the right padding edge.
			if(_selLinePath != null && _selBgLinePath != null)
			{
				_selLinePath.reset();
				_selBgLinePath.reset();
				_selLinePath.moveTo(_selectedLineWidth/2 + getPaddingLeft(), getMeasuredHeight() - _selectedLineWidth/2 - getPaddingBottom());
				// The first tab starts at the padding edge, so only later tabs need the outward
				// curve that joins the baseline to the tab's left side.
				if (_selectedIndex > 0) {
					_selLinePath.lineTo(_selectedLineWidth/2 + getPaddingLeft()+ (_itemWidth + _colSpaceWidth) * _selectedIndex - _itemCircleWidth, getMeasuredHeight() - _selectedLineWidth/2 - getPaddingBottom());
					_rect.left = _selectedLineWidth/2+ (_itemWidth + _colSpaceWidth) * _selectedIndex - _itemCircleWidth;
					_rect.top = getMeasuredHeight() - _itemCircleWidth - _selectedLineWidth/2;
					_rect.right = _selectedLineWidth/2 + (_itemWidth + _colSpaceWidth) * _selectedIndex;
					_rect.bottom = getMeasuredHeight() - _selectedLineWidth/2;
					_rect.left += getPaddingLeft();
					_rect.top -= getPaddingBottom();
					_rect.right += getPaddingLeft();
					_rect.bottom -= getPaddingBottom();
					// Starting at 90 degrees and sweeping -90 bends the line outward into the
					// tab's vertical edge rather than rounding it inward.
					_selLinePath.arcTo(_rect, 90, -90);
				}
				_selLinePath.lineTo(_selectedLineWidth/2 + getPaddingLeft()+ (_itemWidth + _colSpaceWidth) * _selectedIndex, _selectedLineWidth/2 + _itemCircleWidth + getPaddingTop());
				_rect.left = _selectedLineWidth/2 + (_itemWidth + _colSpaceWidth) * _selectedIndex;
				_rect.top = _selectedLineWidth/2;
				_rect.right = _selectedLineWidth/2 + (_itemWidth + _colSpaceWidth) * _selectedIndex + _itemCircleWidth - _selectedLineWidth/2;
				_rect.bottom = _itemCircleWidth - _selectedLineWidth/2;
				_rect.left += getPaddingLeft();
				_rect.top += getPaddingTop();
				_rect.right += getPaddingLeft();
				_rect.bottom += getPaddingTop();
				// Top-left corner, sized by _itemCircleWidth and offset by the top padding.
				_selLinePath.arcTo(_rect, 180, 90);
				_selLinePath.lineTo(_selectedLineWidth/2 + (_itemWidth + _colSpaceWidth) * _selectedIndex + _itemWidth - _itemCircleWidth + getPaddingLeft(), _selectedLineWidth/2+ getPaddingTop());
				_rect.left = _selectedLineWidth/2+ (_itemWidth + _colSpaceWidth) * _selectedIndex + _itemWidth - _itemCircleWidth;
				_rect.top = _selectedLineWidth/2;
				_rect.right = (_itemWidth + _colSpaceWidth) * _selectedIndex + _itemWidth - _selectedLineWidth/2;
				_rect.bottom = _itemCircleWidth- _selectedLineWidth/2;
				_rect.left += getPaddingLeft();
				_rect.top += getPaddingTop();
				_rect.right += getPaddingLeft();
				_rect.bottom += getPaddingTop();
				_selLinePath.arcTo(_rect, 270f, 90);
				_selLinePath.lineTo((_itemWidth + _colSpaceWidth) * _selectedIndex + _itemWidth + getPaddingLeft() - _selectedLineWidth/2, getMeasuredHeight() - _selectedLineWidth/2 - _itemCircleWidth - getPaddingBottom());
				_rect.left = (_itemWidth + _colSpaceWidth) * _selectedIndex + _itemWidth  - _selectedLineWidth/2;
				_rect.top = getMeasuredHeight() - _itemCircleWidth - _selectedLineWidth/2;
				_rect.right = (_itemWidth + _colSpaceWidth) * _selectedIndex + _itemWidth + _itemCircleWidth- _selectedLineWidth/2;
				_rect.bottom = getMeasuredHeight() - _selectedLineWidth/2;
				_rect.left += getPaddingLeft();
				_rect.top -= getPaddingBottom();
				_rect.right += getPaddingLeft();
				_rect.bottom -= getPaddingBottom();
				// Mirror of the lower-left join: the right side curves out onto the baseline,
				// which then continues to the right padding edge.
				_selLinePath.arcTo(_rect, 180, -90);
				_selLinePath.lineTo(getMeasuredWidth() - _selectedLineWidth/2 - getPaddingRight(), getMeasuredHeight() - _selectedLineWidth/2 - getPaddingBottom());
				// Same route as the stroke path, mostly without the half-width inset; when filled,
				// the baseline segments enclose no area, so only the selected tab's shape gets the
				// background color.
				_selBgLinePath.moveTo(getPaddingLeft(),getMeasuredHeight()-getPaddingBottom());
				if(_selectedIndex>0){
					_selBgLinePath.lineTo(getPaddingLeft()+(_itemWidth + _colSpaceWidth) * _selectedIndex - _itemCircleWidth,getMeasuredHeight()-getPaddingBottom());
					_rect.left = (_itemWidth + _colSpaceWidth) * _selectedIndex - _itemCircleWidth;
					_rect.top = getMeasuredHeight()- _itemCircleWidth;
					_rect.right = (_itemWidth + _colSpaceWidth) * _selectedIndex ;
					_rect.bottom = getMeasuredHeight() ;
					_rect.left += getPaddingLeft();
					_rect.top -= getPaddingBottom();
					_rect.right += getPaddingLeft();
					_rect.bottom -= getPaddingBottom();
					_selBgLinePath.arcTo(_rect, 90, -90);
				}
				_selBgLinePath.lineTo(getPaddingLeft()+(_itemWidth + _colSpaceWidth) * _selectedIndex,_itemCircleWidth+getPaddingTop());
				_rect.left = _selectedLineWidth/2+ (_itemWidth + _colSpaceWidth) * _selectedIndex;
				_rect.top = _selectedLineWidth/2;
				_rect.right = _rect.left + _itemCircleWidth - _selectedLineWidth/2;
				_rect.bottom = _itemCircleWidth-_selectedLineWidth/2;
				_rect.left += getPaddingLeft();
				_rect.top += getPaddingTop();
				_rect.right += getPaddingLeft();
				_rect.bottom += getPaddingTop();
				_selBgLinePath.arcTo(_rect, 180, 90);
				_selBgLinePath.lineTo(_selectedLineWidth/2+(_itemWidth + _colSpaceWidth) * _selectedIndex+_itemWidth-_itemCircleWidth+getPaddingLeft(), _selectedLineWidth/2 + getPaddingTop());
				_rect.left = _selectedLineWidth/2+(_itemWidth + _colSpaceWidth) * _selectedIndex+_itemWidth-_itemCircleWidth;
				_rect.top = _selectedLineWidth/2;
				_rect.right = (_itemWidth + _colSpaceWidth) * _selectedIndex+_itemWidth  - _selectedLineWidth/2;
				_rect.bottom = _itemCircleWidth - _selectedLineWidth/2;
				_rect.left += getPaddingLeft();
				_rect.top += getPaddingTop();
				_rect.right += getPaddingLeft();
				_rect.bottom += getPaddingTop();
				_selBgLinePath.arcTo(_rect, 270, 90);
				_selBgLinePath.lineTo((_itemWidth + _colSpaceWidth) * _selectedIndex+_itemWidth + getPaddingLeft(), getMeasuredHeight()- _itemCircleWidth - getPaddingBottom());
				_rect.left =(_itemWidth + _colSpaceWidth) * _selectedIndex+_itemWidth;
				_rect.top = getMeasuredHeight() - _itemCircleWidth;
				_rect.right = (_itemWidth + _colSpaceWidth) * _selectedIndex+_itemWidth + _itemCircleWidth;
				_rect.bottom =getMeasuredHeight() ;
				_rect.left += getPaddingLeft();
				_rect.top -= getPaddingBottom();
				_rect.right += getPaddingLeft();
				_rect.bottom -= getPaddingBottom();
				_selBgLinePath.arcTo(_rect, 180, -90);
				_selBgLinePath.lineTo(getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() - getPaddingBottom());
			}
		} catch (Exception e) {
		}
	}
	
	//设置是否显示角标
	public void setBadgeVisible(Boolean isvisible){
		// Read at the next draw; nothing is invalidated here, and the same holds for the badge
		// text toggle.
		_drawbadge 		= isvisible;
	}
	//设置是否显示角标文字
	public void setBadgeTextVisible(Boolean isvisible){
		_drawbadgetext 		= isvisible;
	}
	//设置角标颜色
	public void setBadgeColor(Integer color){
		// A value of 0 is ignored, which leaves the previous color, and the text color setter
		// below behaves the same way.
		if(color!= 0){
			_badgecolor = color;
		}
	}
	//设置角标文字大小
	public void setBadgeTextSize(Float size){
		// Non-positive sizes are ignored.
		if(0<size){
			_badgetextsize = size;
		}
	}
	//设置角标文字颜色
	public void setBadgeTextColor(Integer color){
		if(color!= 0){
			_badgetextColor = color;
		}
	}
	//通过tab名称获取角标值
	public int getBadge(String name){
		// The trimmed name is compared with stored texts, which addItem already trimmed. An
		// unknown name returns 0, the same as a tab without a badge.
		if(!TextUtils.isEmpty(name) && _list!=null){
			for(int i=0;i<_list.size();i++){
				if(name.trim().equals(_list.get(i).text)){
					return _list.get(i).badgenumber;
				}
			}
		}
		return 0;
	}
	//通过tab索引获取角标值
	public int getBadge(Integer index){
		// Indexes at or past the end return 0.
		if(_list!=null && index<_list.size()){
			return _list.get(index).badgenumber;
		}
		return 0;
	}
	//点击事件发生后，是否将角标清零
	public void setCleanBadgeOnClick(Boolean isclean){
		_clickcleanbadge = isclean;
	}
	//通过标题设置，角标
	public void setBadge(String name,Integer number){
		// Negative counts are ignored; only the single matching tab is updated and redrawn.
		if(!TextUtils.isEmpty(name) && number>=0 && _list!=null){
			for(int i=0;i<_list.size();i++){
				if(name.trim().equals(_list.get(i).text)){
					_list.get(i).badgenumber = number;
					invalidate();
					return ;
				}
			}
		}
	}
	//通过索引设置，角标
	public void setBadge(Integer index,Integer number){
		try {
			// Out-of-range indexes and negative counts are ignored.
			if(index>=0 && number >=0 && _list!=null && _list.size()>index){
				_list.get(index).badgenumber = number;
				invalidate();
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Layout and paths are recomputed on every draw, so setter changes take effect at the next
	 * invalidate. The selected background is painted first, then its outline, then the unselected
	 * tabs and every text.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
			initPaint();
			if (_selLinePaint != null && _selLinePath != null) {
				if(_selBgLinePath!=null){
					_selLinePaint.setAlpha(255);
					_selLinePaint.setStrokeWidth(_selectedLineWidth);
					_selLinePaint.setStyle(Paint.Style.FILL);
					_selLinePaint.setColor(_selectedBgColor);
					canvas.drawPath(_selBgLinePath, _selLinePaint);
				}
				_selLinePaint.setStrokeWidth(_selectedLineWidth);
				_selLinePaint.setStyle(Paint.Style.STROKE);
				// setColor also replaces the paint's alpha, so the alpha has to be applied after
				// the color.
				_selLinePaint.setColor(_selectedLineColor);
				_selLinePaint.setAlpha(_selectedLineAlpha);
				canvas.drawPath(_selLinePath, _selLinePaint);
			}
			if (_buttonPaint != null && _textPaint != null && _rect != null) {
				_buttonPaint.setStrokeWidth(_itemBorderWidth);
				_textPaint.setTextSize(_textSize);
				_textPaint.setTypeface(_buttonTextPaintTypeface);
				float textToppy = 0;
				for (int i = 0; i < _list.size(); i++) {
					// The selected tab only changes text color here, because its shape was already
					// drawn from the paths.
					if (i != _selectedIndex) {
						_rect.left = _itemBorderWidth / 2 + (_itemWidth + _colSpaceWidth) * i;
						_rect.top = _itemBorderWidth / 2;
						_rect.right = _rect.left + _itemWidth - _itemBorderWidth / 2;
						// Unselected tabs stop above the selection line and the row spacing, so
						// they sit off the baseline while the selected tab joins it.
						_rect.bottom = getHeight() - _itemBorderWidth / 2 - _selectedLineWidth - _rowSpaceWidth;
						_rect.left += getPaddingLeft();
						_rect.top += getPaddingTop();
						_rect.right += getPaddingLeft();
						_rect.bottom -= getPaddingBottom();
						_buttonPaint.setAlpha(255);
						_buttonPaint.setColor(_itemBGColor);
						_buttonPaint.setStyle(Paint.Style.FILL);
						canvas.drawRoundRect(_rect, _itemCircleWidth / 2, _itemCircleWidth / 2, _buttonPaint);
						// Fill first, then the border on top with its own alpha, again set after
						// the color.
						_buttonPaint.setColor(_itemBorderColor);
						_buttonPaint.setAlpha(_itemBorderAlpha);
						_buttonPaint.setStyle(Paint.Style.STROKE);
						canvas.drawRoundRect(_rect, _itemCircleWidth / 2, _itemCircleWidth / 2, _buttonPaint);
						_textPaint.setColor(_textColor);
					} else {
						_textPaint.setColor(_textSelectedColor);
					}
					Paint.FontMetrics fmcur = _textPaint.getFontMetrics();
					if (fmcur != null) {
						// Baseline that centres text between the top padding and bottom minus row
						// spacing. With height 40, no padding, row spacing 2, font box 20 and
						// bottom 5, this is 40-2-9-5 = 24.
						textToppy = getHeight() - getPaddingBottom() - _rowSpaceWidth - ((getHeight() - getPaddingBottom() - getPaddingTop() - _rowSpaceWidth - (fmcur.bottom - fmcur.top)) / 2) - fmcur.bottom;
					}
					
					int badgenumber = _list.get(i).badgenumber;
					float textwidth = _textPaint.measureText(_list.get(i).text);
					//是否显示角标
					if(_drawbadge && badgenumber>0){
						//绘制文字
						canvas.drawText(_list.get(i).text, getPaddingLeft() + (_itemWidth + _colSpaceWidth)* i + (_itemWidth )/2 -(textwidth +_textBadgeSpaceWidth+_badgeWidth)/2 , textToppy, _textPaint);
						
						//绘制角标
						String strbadgenumber = "";
						// Counts above 99 are shown as "99+", which caps how wide a badge gets.
						if(99<badgenumber){
							strbadgenumber = "99+";
						}else{
							strbadgenumber = String.valueOf(badgenumber);
						}
						// 当角标文字加边距宽度超过角标默认宽度时，宽度为文字宽度加边距宽度
						if (_badgeWidth < _badgePaint.measureText(strbadgenumber)+_density*8) {
							_badgeWidth = (int)(_badgePaint.measureText(strbadgenumber)+_density*8);
						}
						_buttonPaint.setColor(_badgecolor);
						_buttonPaint.setStyle(Paint.Style.FILL);
						_badgerect.left = getPaddingLeft() + (_itemWidth + _colSpaceWidth)* i + (_itemWidth)/2 -(textwidth +_textBadgeSpaceWidth+_badgeWidth)/2 + textwidth+_textBadgeSpaceWidth;
						// The badge is centred vertically on half of height minus paddings and row
						// spacing.
						_badgerect.top = (getHeight() - getPaddingBottom() - getPaddingTop() - _rowSpaceWidth)/2 - _badgeHeight/2;
						_badgerect.right = _badgerect.left + _badgeWidth;
						_badgerect.bottom = _badgerect.top + _badgeHeight;
						if(_drawbadgetext){
							//绘制角标 
							canvas.drawRoundRect(_badgerect,_badgeHeight,_badgeHeight, _buttonPaint);  
							//绘制角标文字
							canvas.drawText(strbadgenumber, _badgerect.left + (_badgeWidth/2- _badgePaint.measureText(strbadgenumber)/2),_badgerect.top+_badgeHeight/2 + _badgetextbaseline, _badgePaint);  
						}else{
							// 绘制角标圆形
							canvas.drawCircle(getPaddingLeft() 
											  + (_itemWidth + _colSpaceWidth)* i 
											  + (_itemWidth)/2 
											  -(textwidth +_textBadgeSpaceWidth+_badgeHeight)/2 
											  + textwidth+_textBadgeSpaceWidth + _badgeHeight/2, 
											  (getHeight() - getPaddingBottom() - getPaddingTop() - _rowSpaceWidth)/2, 
											  _badgeHeight/2,
											  _buttonPaint);
						}
						
					}else{
						//绘制字符，当没有角标时，绘制的文字按钮正中间
						canvas.drawText(_list.get(i).text, getPaddingLeft() + (_itemWidth + _colSpaceWidth) * i + _itemWidth / 2 - textwidth / 2, textToppy, _textPaint);
					}
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Called with this view, the new selected index and that tab's text.
	 */
	public interface OnLTabItemClickListener {
		public void onLTabItemClick(View v, int selectedIndex, String text);
	}

	private OnLTabItemClickListener _itemclicklistener = null;

	/**
	 * Every event is consumed so the view keeps getting ACTION_UP after ACTION_DOWN. An up counts
	 * as a tap only if it moved less than 15 density units on both axes, which is 30px at density
	 * 2.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event == null) {
			return true;
		}
		try {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				_mouseX = event.getX();
				_mouseY = event.getY();
			}
			if (MotionEvent.ACTION_UP == event.getAction()) {

				if ((_density * 15) > Math.abs(event.getX() - _mouseX) && (_density * 15) > Math.abs(event.getY() - _mouseY)) {
					int selectedIndex = getSelectedIndex(event.getX(), event.getY());
					if (selectedIndex >= 0) {
						if(_clickcleanbadge){
							// The badge is cleared even when the tapped tab is already selected,
							// whereas setSelected ignores that case.
							setBadge(selectedIndex,0);
						}
						setSelected(selectedIndex);
					}
				}
				return true;
			}
		} catch (Exception e) {
		}
		return true;
	}

	public void setOnLTabItemClickListener(OnLTabItemClickListener listener) {
		_itemclicklistener = listener;
	}

	/**
	 * Does nothing if the index is already selected or not below the list size; otherwise it
	 * redraws and notifies the listener, for programmatic calls as well as taps.
	 */
	public void setSelected(int index) {
		try {
			if (_list != null && index < _list.size() && _selectedIndex != index) {
				_selectedIndex = index;
				ReDraw();
				if (_itemclicklistener != null) {
					_itemclicklistener.onLTabItemClick(this, _selectedIndex, _list.get(_selectedIndex).text);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Text is trimmed, and empty or already-present names are ignored; new tabs start with no
	 * badge, and the view is not redrawn here.
	 */
	public void addItem(String text) {
		try {
			if(!TextUtils.isEmpty(text) && _list!=null){
				for(int i=0;i<_list.size();i++){
					if(text.trim().equals(_list.get(i).text)){
						return ;
					}
				}
				tabData item = new tabData(null, null, text.trim(), 0);
				_list.add(item);
			}
		} catch (Exception e) {
		}
	}

	public int getCount() {
		if (_list != null) {
			return _list.size();
		} else {
			return 0;
		}
	}

	public void setColSpaceWidth(int w) {
		// Scaled by density and truncated to whole pixels, like the row spacing and corner size
		// below.
		_colSpaceWidth = (int) (w * _density);
	}

	public void setRowSpaceWidth(int w) {
		_rowSpaceWidth = (int) (w * _density);
	}

	public void setItemCircleWidth(int w) {
		_itemCircleWidth = (int) (w * _density);
	}

	public void setItemWidth(int width) {
		// Unlike the spacing setters, this keeps the fractional pixel width; any value of 0 or
		// less asks initPaint to size tabs from their content.
		_itemWidth = width * _density;
	}

	public void setItemWidthPx(int width) {
		// Raw pixels with no density scaling.
		_itemWidth = width;
	}

	public void setTextSelectedColor(int color) {
		_textSelectedColor = color;
	}

	public void setTextColor(int color) {
		_textColor = color;
	}

	public void setTextSize(float size) {
		// Converted from density units to pixels; it is applied to the text paint at the next
		// draw.
		_textSize = size * _density;
	}

	public void setTextTypeface(Typeface typeface) {
		_buttonTextPaintTypeface = typeface;
	}

	public void setItemBackgroundColor(int color) {
		_itemBGColor = color;
	}

	public void setItemBorderColor(int color) {
		_itemBorderColor = color;
	}

	public void setItemBorderWidth(float w) {
		_itemBorderWidth = w * _density;
	}

	public void setItemBorderAlpha(int alpha) {
		_itemBorderAlpha = alpha;
	}

	public void setSelectedBackgroundColor(int color) {
		_selectedBgColor = color;
	}

	public void setSelectedLineColor(int color) {
		_selectedLineColor = color;
	}

	public void setSelectedLineWidth(float w) {
		_selectedLineWidth = w * _density;
	}

	public void setSelectedLineAlpha(int alpha) {
		_selectedLineAlpha = alpha;
	}

	public int getSelectedLineColor() {
		return _selectedLineColor;
	}

	public float getSelectedLineWidth() {
		// Converts the stored pixel width back to density units, reversing setSelectedLineWidth.
		return _selectedLineWidth / _density;
	}

	public int getSelectedLineAlpha() {
		return _selectedLineAlpha;
	}

	public int getSelectedIndex() {
		return _selectedIndex;
	}
	
	// 在动态添加数据或对_selectItem重新赋值后刷新
	public void ReDraw() {
		// Measurement is re-run so that initPaint sees current measured sizes, and invalidate
		// schedules onDraw.
		requestLayout();
		invalidate();
	}

	// 释放持有的对象
	public void OnDestroy() {
		// Afterwards onDraw skips the outline and tabs because their paints are null, and taps
		// find no tab because the list is empty.
		if (_list != null) {
			_list.clear();
		}
		_selLinePaint = null;
		_buttonPaint = null;
		_textPaint = null;
		_selLinePath = null;
		_selBgLinePath = null;
		_rect = null;
		_itemclicklistener = null;
		
	}
}
