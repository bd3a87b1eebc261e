/*
 * Button-like LLinearLayoutView that stacks a text label above an image, which starts hidden. Each
 * constructor stores the context and runs init. init hands the normal and pressed colours, two dip
 * values and the border colour to the inherited setBackgroundColor, then builds both children. The
 * setters below touch only those children and ignore calls made while they are still null.
 */
package com.quarador.standard.phone.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.util.Util;
import com.quarador.android.widget.LLinearLayoutView;

public class DrawButton extends LLinearLayoutView {
	private Context context = null;
	private TextView title = null;
	private ImageView imag = null;
	/**
	 * Default used by the constructors that take no border colour.
	 */
	private int borderColor = Color.parseColor("#BBBBBB");

	public DrawButton(Context context, int normalColor, int pressedColor) {
		super(context);
		this.context = context;
		init(normalColor, pressedColor);
	}

	public DrawButton(Context context, int borderColor, int normalColor, int pressedColor) {
		super(context);
		this.context = context;
		// Set before init, because init reads borderColor when styling the background.
		this.borderColor = borderColor;
		init(normalColor, pressedColor);
	}

	public DrawButton(Context context, AttributeSet attrs, int normalColor, int pressedColor) {
		super(context, attrs);
		this.context = context;
		init(normalColor, pressedColor);
	}
	
	/**
	 * The image is GONE after init, so this must be called with true before an image set here can
	 * be seen.
	 */
	public void setImagShow(boolean show){
		if (imag != null){
			imag.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	public void setImageResource(int resid) {
		if (imag != null){
			imag.setImageResource(resid);
		}
	}
	
	public void setImageDrawable(Drawable drawable) {
		if (imag != null){
			imag.setImageDrawable(drawable);
		}
	}
	
	public void setImageBitmap(Bitmap bitmap){
		if (imag != null){
			imag.setImageBitmap(bitmap);
		}
	}

	/**
	 * A null string is ignored rather than clearing the label.
	 */
	public void setText(String str) {
		if (title != null && str != null){
			title.setText(str);
		}
	}

	public void setTextColor(int color) {
		if (title != null){
			title.setTextColor(color);
		}
	}
	
	public void setTextSize(float size) {
		if (title != null){
			title.setTextSize(size);
		}
	}
	
	/**
	 * Padding goes to the label rather than this layout, and super.setPadding is not called. Calls
	 * that arrive before init has created the label are dropped.
	 */
	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		if (title != null){
			title.setPadding(left, top, right, bottom);
		}
	}

	private void init(int normalColor, int pressedColor) {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(normalColor, pressedColor, pressedColor, pressedColor,pressedColor, Util.dip2px(context, 5),Util.dip2px(context, 1), borderColor);
		setGravity(Gravity.CENTER);
		
		title = new TextView(context);
		title.setPadding(Util.dip2px(context, 3), 0, Util.dip2px(context, 3), 0);
		title.setTextColor(Color.BLACK);
		title.setTextSize(12);
		// The label is added first, so in the vertical layout it sits above the image.
		addView(title, LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		
		imag = new ImageView(context);
		imag.setVisibility(View.GONE);
		addView(imag, LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	}
}
