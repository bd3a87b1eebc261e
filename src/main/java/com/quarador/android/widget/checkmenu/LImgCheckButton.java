/*
 * Builds one menu item as a LinearLayout holding an icon followed by a text label, with a checked
 * flag that changes the background and switches between a checked and an unchecked icon. When a
 * listener is set, clicking anywhere on the item checks it and reports the click with its eventTag
 * through OnLImgButtonCheckListener. Icons are stored by setData or setImageResource and applied
 * again on each setChecked call. The setters that touch the icon or label skip their work once
 * OnDestroy has cleared those views.
 */
package com.quarador.android.widget.checkmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 多功能的按钮checkbox
 */
public class LImgCheckButton extends LinearLayout implements View.OnClickListener {
	
	/** 上下文对象 */
	private Context _context = null;
	/** 图标image */
	private ImageView _img = null;
	/** 描述text */
	private TextView _tv = null;
	
	/** 当前选中状态 @true:选中;@false:未选中 */
	private boolean ischecked = false;
	/** 事件使用的唯一标示 */
	private String eventTag = null;
	
	/** 选中时的图标 */
	private Integer _img_ischeck = null;
	/** 未选中时的图标 */
	private Integer _img_nocheck = null;

	/** 事件回调接口 */
	private OnLImgButtonCheckListener onLImgButtonCheckListener = null;

	public LImgCheckButton(Context context) {
		super(context);
		this._context = context;
		init();
	}

	public LImgCheckButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this._context = context;
		init();
	}

	public LImgCheckButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this._context = context;
		init();
	}
	
	public void setOnLImgButtonCheckListener(OnLImgButtonCheckListener _listener) {
		this.onLImgButtonCheckListener = _listener;
	}
	
	public String getEventTag() {
		return eventTag;
	}
	
	public void setEventTag(String tagValue) {
		this.eventTag = tagValue;
	}
	
	/**
	 * Adds the icon first and the label second, so the icon sits above the text in vertical
	 * orientation and left of it in horizontal. The label shows "-" until setData or setText
	 * replaces it, and the layout itself, not its children, receives clicks.
	 */
	private void init() {
		if(_context == null) { return; }
		
		try
		{
			LayoutParams _lp = new LayoutParams(
					LayoutParams.FILL_PARENT, 
					LayoutParams.FILL_PARENT);
			
			this.setPadding(0, 3, 0, 0);
			this.setMinimumHeight(50); /* 默认高度 50 */
			this.setOrientation(LinearLayout.VERTICAL);
			this.setLayoutParams(_lp);
			this.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
			
			this._img = new ImageView(_context);
			if(this._img != null) {
				_lp = new LayoutParams(
						LayoutParams.WRAP_CONTENT, 
						LayoutParams.WRAP_CONTENT);
				this._img.setLayoutParams(_lp);
				
				this.addView(this._img);
			}
			
			this._tv = new TextView(_context);
			if(_tv != null) {
				_tv.setTextColor(Color.parseColor("#ffffff")); /* #ffffff */
				_tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
				_tv.setTextSize(11);
				_tv.setText("-");
				_tv.setPadding(0, 0, 0, 3);
				
				_lp = new LayoutParams(
						LayoutParams.WRAP_CONTENT, 
		        		LayoutParams.WRAP_CONTENT);
				_tv.setLayoutParams(_lp);
				
				this.addView(_tv);
			}
			this.setOnClickListener(this);
		}
		catch(Exception ex) { ex.printStackTrace(); }
		finally {}
	}
	
	/** 设置按钮排列方式, LinearLayout.xxx */
	public void setLImgOrientation(int Orientation) {
		try {this.setOrientation(Orientation); }
		catch(Exception ex) { ex.printStackTrace(); }
		finally {}
	}
	
	/** 设置按钮数据(非选中状态的图标) */
	public void setData(Integer ImageResource, String txt) {
		// Stores the unchecked icon and shows it at once, ignoring the current checked state; call
		// setChecked afterwards to show the right icon.
		try
		{
			if(_img != null && _tv != null) {
	        	_tv.setText(txt == null ? "" : txt);
	        	_img_nocheck = ImageResource;
	    		if(ImageResource != null) { _img.setImageResource(ImageResource); }
	    	}
		}
		catch(Exception ex) { ex.printStackTrace(); }
		finally {}
	}
	
	/** 设置按钮数据(可能需要单独显示的图标)
	 * @param ImageResource 不选中时显示的图标
	 * @param CheckedImageResource 选中时显示的图标
	 * */
	public void setData(Integer ImageResource, Integer CheckedImageResource, String txt) {
		try
		{
			if(_img != null && _tv != null) {
	        	_tv.setText(txt == null ? "" : txt);
	        	// Passing null for either icon clears the stored one, which changes the fallback
	        	// used by setChecked.
	        	_img_nocheck = ImageResource;
	        	_img_ischeck = CheckedImageResource;
	    		if(ImageResource != null) { _img.setImageResource(ImageResource); }
	    	}
		}
		catch(Exception ex) { ex.printStackTrace(); }
		finally {}
	}
	
	/** 设置按钮图标
	 * @param ImageResource 不选中时显示的图标
	 * @param CheckedImageResource 选中时显示的图标
	 * */
	public void setImageResource(Integer ImageResource, Integer CheckedImageResource) {
		try
		{
			if(_img != null) {
	        	_img_nocheck = ImageResource;
	        	_img_ischeck = CheckedImageResource;
	        	
	    		if(ImageResource != null) { _img.setImageResource(ImageResource); }
	    	}
		}
		catch(Exception ex) { ex.printStackTrace(); }
		finally {}
	}
	
	/** 设置按钮图标
	 * @param ImageResource 显示的图标
	 * */
	public void setImageResource(Integer ImageResource) {
		// Shows the icon without storing it, so the next setChecked call replaces it whenever a
		// stored icon exists.
		try
		{
			if(_img != null) {
	        	
	    		if(ImageResource != null) { _img.setImageResource(ImageResource); }
	    	}
		}
		catch(Exception ex) { ex.printStackTrace(); }
		finally {}
	}
	
	/** 设置按钮图标的大小，宽高需大于0 */
	public void setImageSize(int width, int height) {
		try
		{
			if(_img != null) {
	        	// Non-positive sizes are ignored; otherwise the new params replace the
	        	// wrap-content ones set in init.
	        	if(width > 0 && height > 0) {
	        		LayoutParams params = new LayoutParams(width, height);
	        		_img.setLayoutParams(params);
	        	}
	    	}
		}
		catch(Exception ex) { ex.printStackTrace(); }
		finally {}
	}

	/** 设置button text大小 */
	public void setTextSize(float sp) {
		try
		{
			if(_tv != null) {
				_tv.setTextSize(sp);
	    	}
		}
		catch(Exception ex) { ex.printStackTrace(); }
		finally {}
	}
	
	/** 设置button text颜色 */
	public void setTextColor(Integer colorId) {
		try
		{
			// The value goes to TextView.setTextColor(int), so it is used as a color value, not a
			// resource id; null is ignored.
			if(_tv != null && colorId != null) {
				_tv.setTextColor(colorId);
	    	}
		}
		catch(Exception ex) { ex.printStackTrace(); }
		finally {}
	}
	
	/** 设置button text排序方式（居左、居中、居右） */
	public void setTextGravity(int gravity) {
		try
		{
			if(_tv != null) {
				_tv.setGravity(gravity);
	    	}
		}
		catch(Exception ex) { ex.printStackTrace(); }
		finally {}
	}
	
	/** 设置是否显示text部分 */
	public void setTextVisibility(int visibility) {
		try
		{
			if(_tv != null) {
				_tv.setVisibility(visibility);
	    	}
		}
		catch(Exception ex) { ex.printStackTrace(); }
		finally {}
	}
	
	/** 设置button text 内容 */
	public void setText(String txt) {
		try
		{
			if(_tv != null) {
				_tv.setText(txt == null ? "" : txt);
	    	}
		}
		catch(Exception ex) { ex.printStackTrace(); }
		finally {}
	}
	
	public boolean IsChecked() { return this.ischecked; }
	/** 设置是否选中，显示不同颜色；如果设置了 不选中状态的图标，自动改变图标 */
	public void setChecked(boolean ischecked) {
		this.ischecked = ischecked;
		try
		{
			// A checked item gets a translucent light tint and the checked icon. An unchecked item
			// gets a fully transparent background and the unchecked icon, falling back to the
			// checked icon when only that one is stored. With no icons stored, the image is left
			// unchanged.
			if(ischecked) {
				this.setBackgroundColor(Color.parseColor("#22f2f2f2"));
				if(_img_ischeck != null) { _img.setImageResource(_img_ischeck); }
				
			}else {
				this.setBackgroundColor(Color.parseColor("#00000000")); /* #00000000 */
				if(_img_nocheck != null) { _img.setImageResource(_img_nocheck); }
				else if(_img_ischeck != null) { _img.setImageResource(_img_ischeck); }
			}
		}
		catch(Exception ex) { ex.printStackTrace(); }
		finally {}
	}
	
	/** 获取设置的值（为String类型） */
	public String getTextValue() {
		String ret = null;
		try
		{
			if(_tv != null) {
	        	// LCheckMenuView uses this displayed text as the key to find a button's callback
	        	// value, so changing it with setText changes which entry matches.
	        	ret = _tv.getText().toString();
	    	}
		}
		catch(Exception ex) { ex.printStackTrace(); }
		finally {}
		
		return ret;
	}

	@Override
	public void onClick(View v) {
		try
		{
			// Without a listener a click does nothing, not even checking the item. With one, the
			// item checks itself before the listener runs, and the listener's return value is
			// ignored.
			if(onLImgButtonCheckListener != null) { 
				this.setChecked(true);
				this.onLImgButtonCheckListener.onLImgButtonCheckListener(this, eventTag, true); 
			}
		}
		catch(Exception ex) { ex.printStackTrace(); }
		finally {}
	}
	
	public void OnDestroy() {
		_img = null;
		_img_ischeck = null;
		_img_nocheck = null;
		eventTag = null;
		_tv = null;
		onLImgButtonCheckListener = null;
		_context = null;
		
		// After this, clicks no longer reach onClick, and the null views make the text and icon
		// setters skip their work.
		this.setOnClickListener(null);
	}

}
