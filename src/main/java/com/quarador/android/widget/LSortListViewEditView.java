/*
 * Builds a one-line search field for a sortable list from an EditText that takes the free width, a
 * delete button shown only while there is text, and a search icon plus label painted in the centre
 * while the field is empty and unfocused. init creates the children and paints, then registers
 * this object as the field's focus and text listener and as the button's click listener. Edits
 * toggle the delete button and go to the listener set through setTextChangedListener. Focus
 * changes and the delete click decide whether onDraw paints the hint, and OnDestroy detaches the
 * listeners before dropping its references.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.icon.LDeleteIcon;
import com.quarador.android.icon.LSearchIcon;

/**
 * SortListView中的搜索控件
 *
 */
public class LSortListViewEditView extends LBorderLinearLayout implements TextWatcher,View.OnClickListener,View.OnFocusChangeListener
{
	/**
	 * Receives the field's whole current text after each edit, including "" after the delete
	 * button clears it.
	 */
	public interface OnLSortListViewEditViewTextChangedListener
	{
		void onLSortListViewEditViewTextChanged(String text);
	}
	
	private Context _context = null;
	private float _density = 1f;
	private EditText _edittext = null;
	private LinearLayout _delbtn = null;
	/**
	 * True while onDraw should paint the centred icon and label; starts true and is recomputed on
	 * focus change and delete click.
	 */
	private boolean _drawIcon = true;
	private LSearchIcon _searchIcon = null;	
	/**
	 * Layout of _searchText used to paint the centred label; rebuilt whenever that text changes.
	 */
	private StaticLayout _titleTextDraw = null;
	private TextPaint _textPaint = null;
	private String _searchText = null;
	private Paint _paint = null;
	private RectF _rect = null;
	private float _space = 0;//搜索Icon图标与搜索文字间隔
	
	private OnLSortListViewEditViewTextChangedListener _textChangedListener = null;
	
	public LSortListViewEditView(Context context)
	{
		super(context);
		this._context = context;
		init();
	}
	
	/**
	 * Passes this object to the field and the delete button when isAdd is true, or null when
	 * false; any exception is swallowed.
	 */
	private void regEvent(boolean isAdd)
	{
		try
		{
			if(this._edittext!=null)
			{
				this._edittext.setOnFocusChangeListener(isAdd?this:null);
				this._edittext.addTextChangedListener(isAdd?this:null);
			}
			if(this._delbtn!=null)
			{
				this._delbtn.setOnClickListener(isAdd?this:null);
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	private void init()
	{
		try
		{
			_density = FrameworkManager.getInstance().getDensity();	
			// In pixels, e.g. 4 px at density 2.
			_space = 2f * _density;;//搜索Icon图标与搜索文字间隔	
			this.setFilletRadius(2f);
			this.setBorderColor(Color.parseColor("#F4F4F4"));
			this.setBackgroundColor(Color.WHITE);
			this.setOrientation(LinearLayout.HORIZONTAL);
			this.setGravity(Gravity.CENTER_VERTICAL);
			this.setFocusable(true);
			this.setFocusableInTouchMode(true);
			this.setPadding((int)(5*_density), 0, 0, 0);
			if(_context!=null)
			{
				_edittext = new EditText(_context);
				if(_edittext!=null)
				{
					// Zero width with weight 1 gives the field whatever width the delete button
					// leaves.
					LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
					lLayoutParams.weight = 1; 
					_edittext.setLayoutParams(lLayoutParams);
					_edittext.setBackground(null);
					_edittext.setPadding(0, 0, 0, 0);
					_edittext.setSingleLine();
					_edittext.setTextSize(UIManager.getInstance().FontSize13);
					_edittext.setFocusable(true);
					_edittext.setFocusableInTouchMode(true);
					this.addView(_edittext);
					// The field starts without focus, matching the initial true of _drawIcon so
					// the hint shows.
					_edittext.clearFocus();
				}
				_delbtn = new LinearLayout(_context);
				if(_delbtn!=null)
				{
					LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lLayoutParams.setMargins(0, 0, (int)(10*_density), 0);
					_delbtn.setLayoutParams(lLayoutParams);
					_delbtn.setGravity(Gravity.CENTER);
					// Stays hidden until onTextChanged sees non-empty text.
					_delbtn.setVisibility(View.GONE);
					LDeleteIcon di = new LDeleteIcon(_context);
					di.setScaleSize(0.22f);
					_delbtn.addView(di);
					this.addView(_delbtn);
				}
			}
			
			// The icon is never added as a child, so it is measured and laid out by hand here;
			// otherwise its width and height would stay 0 in onDraw.
			_searchIcon = new LSearchIcon(getContext());
			if(_searchIcon!=null)
			{
				_searchIcon.setScaleSize(0.14f);
				_searchIcon.measure(0, 0);
				_searchIcon.layout(0, 0, _searchIcon.getMeasuredWidth(), _searchIcon.getMeasuredHeight());
				_searchIcon.setColor(Color.parseColor("#919191"));
			}
			_paint = new Paint();
			if(_paint!=null)
			{				
				_paint.setAntiAlias(true);//消除锯齿
			}
			_rect = new RectF();
			_textPaint = new TextPaint();
			if(_textPaint!=null)
			{
				_textPaint.setColor(Color.parseColor("#919191"));
				_textPaint.setTextSize(UIManager.getInstance().FontSize13 * _density); 
				_textPaint.setTypeface(Typeface.DEFAULT); 
				_textPaint.setAntiAlias(true);//抗锯齿
				_searchText = "搜索";
				_titleTextDraw = new StaticLayout(_searchText, _textPaint, (int)_textPaint.measureText("搜索"), Layout.Alignment.ALIGN_OPPOSITE, 1.0F, 0.0F, true);
			}
			this.regEvent(true);
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * 清除搜索条件焦点
	 */
	public void clearSearchEditTextFocus()
	{
		if(this._edittext!=null)
		{
			this._edittext.clearFocus();
		}
	}
	/**
	 * 设置搜索文本
	 */
	public void setSearchText(String text)
	{
		// Null or empty text keeps the previous label; the layout is rebuilt only when the text
		// really changes.
		if(text!=null&&!"".equals(text))
		{
			if(!this._searchText.equals(text))
			{
				this._searchText = text;
				this._titleTextDraw = new StaticLayout(_searchText, _textPaint, (int)_textPaint.measureText(_searchText), Layout.Alignment.ALIGN_OPPOSITE, 1.0F, 0.0F, true);
			}			
		}
	}
	/**
	 * 设置文本改变的监听器
	 */
	public void setTextChangedListener(OnLSortListViewEditViewTextChangedListener changedListener)
	{
		this._textChangedListener = changedListener;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		try
		{
			super.onDraw(canvas);
			if(this._drawIcon)
			{
				if(this._paint!=null&&this._rect!=null&&this._searchIcon!=null&&this._titleTextDraw!=null)
				{
					this._rect.set(getWidth()/2-(this._searchIcon.getWidth()+this._titleTextDraw.getWidth())/2,getHeight()/2-this._searchIcon.getHeight()/2,getWidth()/2-(this._searchIcon.getWidth()+this._titleTextDraw.getWidth())/2+this._searchIcon.getWidth(),getHeight()/2-this._searchIcon.getHeight()/2+this._searchIcon.getHeight());
					canvas.save();
					// Icon, gap and label are centred as one group: with width 300, icon 40, gap 4
					// and label 60 the group is 104 wide, so the icon starts at 150 - 52 = 98 and
					// the label at 98 + 40 + 4 = 142. Each is centred vertically on its own
					// height.
					canvas.translate(getWidth()/2-(this._searchIcon.getWidth()+this._space+this._titleTextDraw.getWidth())/2,getHeight()/2-this._searchIcon.getHeight()/2);
					this._searchIcon.draw(canvas);
					canvas.restore();
					canvas.save();						
					canvas.translate(getWidth()/2-(this._searchIcon.getWidth()+this._space+this._titleTextDraw.getWidth())/2+this._searchIcon.getWidth()+this._space,getHeight()/2-this._titleTextDraw.getHeight()/2);	
					this._titleTextDraw.draw(canvas);// 绘制搜索文字
					canvas.restore();
				}					
			}
		}
		catch(Exception e)
		{

		}
	}

	@Override
	public void OnDestroy()
	{
		// Listeners are detached first so no callback runs while the fields below are being
		// nulled.
		this.regEvent(false);
		_rect = null;
		_paint = null;
		if(_searchIcon!=null)
		{
			_searchIcon=null;
		}
		_titleTextDraw = null;
		_textPaint = null;
		_delbtn = null;
		_edittext = null;
		_context = null;
		super.OnDestroy();
	}
	
	@Deprecated
	public void setSearchIcon(Bitmap bitmap)
	{
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after){}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		if(s!=null)
		{
			try
			{
				if(this._delbtn!=null)
				{
					// Visible for any non-empty text, hidden again at length 0.
					_delbtn.setVisibility(s.length()>0?View.VISIBLE:View.GONE);
				}
				if(this._textChangedListener!=null)
				{
					this._textChangedListener.onLSortListViewEditViewTextChanged(s.toString());
				}
			}
			catch(Exception e)
			{

			}
		}
	}

	@Override
	public void afterTextChanged(Editable s){}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		try
		{
			if(this._edittext!=null)
			{
				// The hint returns only when the field is empty and loses focus; blurring after
				// typing "a" leaves it hidden.
				_drawIcon = this._edittext.getText().length()==0&&!hasFocus;
				this.invalidate();
				if(!hasFocus)
				{
					// Losing focus also closes the soft keyboard opened for the field.
					InputMethodManager imm = (InputMethodManager)this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if(imm!=null)
					{
						imm.hideSoftInputFromWindow(this._edittext.getWindowToken(), 0);
					}
				}
			}
		}
		catch(Exception e)
		{

		}
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			if(this._edittext!=null)
			{
				// Clearing the text runs onTextChanged, which hides this button and reports "" to
				// the listener.
				this._edittext.setText("");
				// While the field keeps focus the hint stays hidden; onFocusChange shows it once
				// focus leaves.
				if(!_edittext.hasFocus())
				{
					_drawIcon = true;
					this.invalidate();
				}
			}
		}
		catch(Exception e)
		{

		}
	}
}
