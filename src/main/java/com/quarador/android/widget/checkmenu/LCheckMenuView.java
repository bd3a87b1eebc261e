/*
 * Builds a horizontal strip of LImgCheckButton items inside a vertical container and makes them
 * behave like a single-choice menu. Each addMenuBtn call appends one button to the inner row and
 * one eventData entry to _edlist, so list positions follow child order. The view registers itself
 * as each button's listener. A click unchecks every button, checks the clicked one, finds the
 * entry whose text matches the button text and passes its eventValue to the
 * OnLCheckMenuClickListener. The styling methods loop over the buttons already added, and
 * OnDestroy tears down the buttons and drops all references.
 */
package com.quarador.android.widget.checkmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 多功能的按钮checkbox
 */
public class LCheckMenuView extends LinearLayout implements OnLImgButtonCheckListener {
	
	/**
	 * Stored before init because init and both addMenuBtn overloads return early when it is null;
	 * OnDestroy sets it back to null, so adds after that do nothing.
	 */
	private Context _context = null;
	/** 按钮布局 */
	private LinearLayout _body_rg_ll = null;
	
	/** 事件接口对象 */
	private OnLCheckMenuClickListener _listener = null;
	
	/** 事件集合，包含事件的按钮值 */
	private ArrayList<eventData> _edlist = null;
	
	/**
	 * Only getCheckindex and setCheckIndex read or write this field; clicks and setCheckedBtn do
	 * not update it, so it can differ from the button shown as checked.
	 */
	private int ischeckindex = 0;

	public LCheckMenuView(Context context) {
		super(context);
		
		this._context = context;
		
		init();
	}

	public LCheckMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this._context = context;
		
		init();
	}

	public LCheckMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this._context = context;
		
		init();
	}
	
	/** 获取或设置当前checked 索引值，仅此方法 */
	public int getCheckindex() { return ischeckindex; }
	public void setCheckIndex(int ischeckindex) { this.ischeckindex = ischeckindex; }
	
	/**
	 * Sets up the outer vertical container, then creates the horizontal row that holds the
	 * buttons. Exceptions are swallowed, so if one happens before the row is created, _body_rg_ll
	 * stays null and the add methods return without doing anything.
	 */
	private void init() {
		if(_context == null) { return; }

		try
		{
			LayoutParams _lp = new LayoutParams(
	        		LayoutParams.FILL_PARENT, 
	        		LayoutParams.WRAP_CONTENT);
			
			this.setMinimumHeight(50); /* 默认高度 50 */
			this.setOrientation(LinearLayout.VERTICAL);
			this.setLayoutParams(_lp);
			this.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
			this.setBackgroundColor(Color.parseColor("#335187"));
			
			_body_rg_ll = new LinearLayout(_context);
			if(_body_rg_ll != null)
			{
				_body_rg_ll.setOrientation(LinearLayout.HORIZONTAL);

				LayoutParams lp = new LayoutParams(
		        		LayoutParams.FILL_PARENT, 
		        		LayoutParams.FILL_PARENT);
				
				// Weight 1 lets the button row take up the remaining height of the vertical
				// container.
				lp.weight = 1;
				_body_rg_ll.setLayoutParams(lp);
				
				this.addView(_body_rg_ll);
			}
		}
		catch(Exception ex) {}
		finally {}
	}
	
	/** 添加功能按钮
	 * @param txt 按钮text
	 * @param tag 按钮唯一标示
	 * @param eventValue 按钮 click 回调需要的值
	 * @param backImg 图标
	 * @param ischecked 是否选中*/
	public void addMenuBtn(String txt, String tag, int eventValue, Integer backImg, boolean ischecked) {
		if(_context == null) { return; }
		if(_body_rg_ll == null) { return; }
		// Null or empty text is rejected because the click handler looks up each button's callback
		// value by its text.
		if(txt == null || "".equals(txt)) { return; }
		
		try
		{
			LImgCheckButton lcb = new LImgCheckButton(_context);
			
			eventData ed = new eventData();
			ed.eventValue = eventValue;
			ed.value = tag;
			ed.txt = txt;
			
			// Zero width with weight 1 gives every button an equal share of the row; for example,
			// four buttons each get a quarter of the width.
			LayoutParams lp = new LayoutParams(
					0, 
	        		LayoutParams.FILL_PARENT);
			lp.weight = 1;
			
			lcb.setLayoutParams(lp);
			// setData must run before setChecked. setData stores the icons and shows the unchecked
			// one, then setChecked swaps in the checked icon when needed; in the reverse order the
			// unchecked icon would stay showing.
			lcb.setData(backImg, txt);
			lcb.setChecked(ischecked);
			lcb.setEventTag(tag);
			// Routing every button's click to this view is what keeps only one button checked at a
			// time.
			lcb.setOnLImgButtonCheckListener(this);
			
			this._body_rg_ll.addView(lcb);
			
			// The list is created on the first successful add, and onLImgButtonCheckListener
			// returns early while it is still null.
			if(_edlist == null) { _edlist = new ArrayList<eventData>(); }
			_edlist.add(ed);
		}
		catch(Exception ex) {}
		finally {}
	}
	
	/** 添加功能按钮
	 * @param txt 按钮text
	 * @param tag 按钮唯一标示
	 * @param eventValue 按钮 click 回调需要的值
	 * @param backImg 图标
	 * @param checkBackImg 选中 图标
	 * @param ischecked 是否选中*/
	public void addMenuBtn(String txt, String tag, int eventValue, Integer backImg, Integer checkBackImg, boolean ischecked) {
		if(_context == null) { return; }
		if(_body_rg_ll == null) { return; }
		if(txt == null || "".equals(txt)) { return; }
		
		try
		{
			LImgCheckButton lcb = new LImgCheckButton(_context);
			
			eventData ed = new eventData();
			ed.eventValue = eventValue;
			ed.value = tag;
			ed.txt = txt;
			
			LayoutParams lp = new LayoutParams(
					0, 
	        		LayoutParams.FILL_PARENT);
			lp.weight = 1;
			
			lcb.setLayoutParams(lp);
			// This overload differs from the one above only in giving the button a separate icon
			// for the checked state.
			lcb.setData(backImg, checkBackImg, txt);
			lcb.setChecked(ischecked);
			lcb.setEventTag(tag);
			lcb.setOnLImgButtonCheckListener(this);
			
			this._body_rg_ll.addView(lcb);
			
			if(_edlist == null) { _edlist = new ArrayList<eventData>(); }
			_edlist.add(ed);
		}
		catch(Exception ex) {}
		finally {}
	}
	
	/** 根据标签字符串获取并移除指定按钮 */
	public void removeCheckedBtn(String value) {
		if(value == null) { return; }
		
		try
		{
			// Child i and _edlist entry i describe the same button because both are appended
			// together, which is why both are removed at the same index.
			if(_body_rg_ll != null && _body_rg_ll.getChildCount() > 0) {
				for(int i = 0;i < _body_rg_ll.getChildCount(); i++) {
					if(_body_rg_ll.getChildAt(i) != null && 
							(_body_rg_ll.getChildAt(i) instanceof LImgCheckButton) && 
							value.equals(((LImgCheckButton)_body_rg_ll.getChildAt(i)).getEventTag())) {
						
						_body_rg_ll.removeViewAt(i);
						_edlist.remove(i);
					}
				}
			}
		}
		catch(Exception ex) { ex.printStackTrace(); }
		finally {}
	}
	
	/** 根据index 设置 checked 按钮 */
	public void setCheckedBtn(int index) {
		// Indexes at or beyond the child count are ignored. Otherwise the given button is checked
		// and every other one unchecked, without notifying the listener.
		if(index < 0) { return; }
		
		if(_body_rg_ll != null && index < _body_rg_ll.getChildCount()) {
			for(int i = 0;i < _body_rg_ll.getChildCount(); i++) {
				if(_body_rg_ll.getChildAt(i) != null && 
						(_body_rg_ll.getChildAt(i) instanceof LImgCheckButton)) {
					if(i == index) { ((LImgCheckButton)_body_rg_ll.getChildAt(i)).setChecked(true); }
					else { ((LImgCheckButton)_body_rg_ll.getChildAt(i)).setChecked(false); }
				}
			}
		}
	}
	
	/** 根据标签字符串获取指定按钮 */
	public LImgCheckButton getCheckedBtn(String value) {
		// Returns the first button whose tag equals value, or null when no button matches or value
		// is null.
		if(value == null) { return null; }
		
		try
		{
			if(_body_rg_ll != null && _body_rg_ll.getChildCount() > 0) {
				for(int i = 0;i < _body_rg_ll.getChildCount(); i++) {
					if(_body_rg_ll.getChildAt(i) != null && 
							(_body_rg_ll.getChildAt(i) instanceof LImgCheckButton) && 
							value.equals(((LImgCheckButton)_body_rg_ll.getChildAt(i)).getEventTag())) {
						
						return ((LImgCheckButton)_body_rg_ll.getChildAt(i));
					}
				}
			}
		}
		catch(Exception ex) { ex.printStackTrace(); }
		finally {}
		
		return null;
	}
	
	/** 设置事件接口对象 */
	public void setOnLCheckMenuClickListener(OnLCheckMenuClickListener _listener) {
		this._listener = _listener;
	}
	
	/** 设置layout的背景颜色，默认色值：#335187 */
	public void setBackgroundColorS(int color) {
		try {this.setBackgroundColor(color); }
		catch(Exception ex) { ex.printStackTrace(); }
		finally {}
	}
	
	/** 设置按钮字体大小 */
	public void setMenuTextSize(float sp) {
		// Only buttons already added are changed; buttons added afterwards keep the 11sp default
		// set in LImgCheckButton.
		if(_body_rg_ll != null && _body_rg_ll.getChildCount() > 0) {
			try
			{
				for(int i = 0;i < _body_rg_ll.getChildCount(); i++) {
					if(_body_rg_ll.getChildAt(i) != null && 
						(_body_rg_ll.getChildAt(i) instanceof LImgCheckButton)) {
						((LImgCheckButton)_body_rg_ll.getChildAt(i)).setTextSize(sp);
					}
				}
			}
			catch(Exception ex) { ex.printStackTrace(); }
			finally {}
		}
	}

	/** 设置按钮排列方式, LinearLayout.xxx */
	public void setMenuOrientation(int Orientation) {
		// Changes how each button arranges its own icon and text, not the direction of the row.
		if(_body_rg_ll != null && _body_rg_ll.getChildCount() > 0) {
			try
			{
				for(int i = 0;i < _body_rg_ll.getChildCount(); i++) {
					if(_body_rg_ll.getChildAt(i) != null && 
						(_body_rg_ll.getChildAt(i) instanceof LImgCheckButton)) {
						((LImgCheckButton)_body_rg_ll.getChildAt(i)).setLImgOrientation(Orientation);
					}
				}
			}
			catch(Exception ex) { ex.printStackTrace(); }
			finally {}
		}
	}
	
	/** 设置按钮字体颜色 */
	public void setMenuTextColor(int color) {
		if(_body_rg_ll != null && _body_rg_ll.getChildCount() > 0) {
			try
			{
				for(int i = 0;i < _body_rg_ll.getChildCount(); i++) {
					if(_body_rg_ll.getChildAt(i) != null && 
						(_body_rg_ll.getChildAt(i) instanceof LImgCheckButton)) {
						((LImgCheckButton)_body_rg_ll.getChildAt(i)).setTextColor(color);
					}
				}
			}
			catch(Exception ex) { ex.printStackTrace(); }
			finally {}
		}
	}
	
	/** 设置按钮图标的大小 */
	public void setMenuImgSize(int width, int height) {
		// Zero passes this check, but LImgCheckButton.setImageSize ignores any width or height
		// that is not greater than zero.
		if(width < 0 || height < 0) { return; }
		
		if(_body_rg_ll != null && _body_rg_ll.getChildCount() > 0) {
			try
			{
				for(int i = 0;i < _body_rg_ll.getChildCount(); i++) {
					if(_body_rg_ll.getChildAt(i) != null && 
						(_body_rg_ll.getChildAt(i) instanceof LImgCheckButton)) {
						((LImgCheckButton)_body_rg_ll.getChildAt(i)).setImageSize(width, height);
					}
				}
			}
			catch(Exception ex) { ex.printStackTrace(); }
			finally {}
		}
	}
	
	/** 设置空间最小高度，默认：50px(pixel) */
	public void setMenuMinHeight(int height) {
		if(height <= 0) { return; }
		
		this.setMinimumHeight(height);
	}

	@Override
	public Object onLImgButtonCheckListener(LImgCheckButton imgCheckBtn,
			String eventTag, boolean ischecked) {
		// Called by a button after it has already checked itself; clearing every button and
		// re-checking the clicked one leaves a single selection.
		if(imgCheckBtn == null) { return null; }
		try
		{
			if(_edlist == null) { return null; }
			if(_body_rg_ll != null && _body_rg_ll.getChildCount() > 0) {
				for(int i = 0;i < _body_rg_ll.getChildCount(); i++) {
					if(_body_rg_ll.getChildAt(i) != null && 
							(_body_rg_ll.getChildAt(i) instanceof LImgCheckButton)) {
						((LImgCheckButton)_body_rg_ll.getChildAt(i)).setChecked(false);
					}
				}
			}
			imgCheckBtn.setChecked(true);
			
			// The callback value is matched by text, not by index or tag, so if two buttons share
			// a text, the first entry's eventValue is sent for both.
			for(int i = 0;i < _edlist.size(); i++) {
				if(_edlist.get(i) != null && imgCheckBtn.getTextValue().equals(_edlist.get(i).txt)) {
					if(_listener != null) { _listener.OnLCheckMenuClickListener(imgCheckBtn, eventTag, _edlist.get(i).eventValue); }
					break;
				}
			}
		}
		catch(Exception ex) {
			Log.i("onLImgButtonCheckListener", ex.getLocalizedMessage());
		}
		finally {}
		
		// Every path returns null, and the value returned by the outer listener is discarded.
		return null;
	}
	
	public void OnDestroy() {
		
		// Drops the listener, context and list first so no further callbacks or adds take effect,
		// then destroys each button before removing them all from the row.
		regEvent(false);
		_listener = null;
		_context = null; 
		_edlist = null;
		
		if(_body_rg_ll != null) {
			if(_body_rg_ll != null && _body_rg_ll.getChildCount() > 0) {
				for(int i = 0;i < _body_rg_ll.getChildCount(); i++) {
					if(_body_rg_ll.getChildAt(i) != null && 
						(_body_rg_ll.getChildAt(i) instanceof LImgCheckButton)) {
						((LImgCheckButton)_body_rg_ll.getChildAt(i)).OnDestroy();
					}
				}
			}
			_body_rg_ll.removeAllViews();
			_body_rg_ll = null;
		}
		
	}
	
	private void regEvent(boolean b) {
		
	}

	/**
	 * One entry per added button, in the same order as the row's children; txt is the key the
	 * click handler uses to find eventValue.
	 */
	class eventData {
		/** 存放数值型事件回调值 */
		public int eventValue /* 默认值 0 */;
		
		/** 存放值 */
		public String value;
		/** 存放text */
		public String txt;
	}

}
