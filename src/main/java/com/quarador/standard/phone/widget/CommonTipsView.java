/*
 * Shows a hint row: an icon loaded through FrameworkManager followed by grey placeholder text,
 * placed side by side and centered. The constructor builds both children once. The setters then
 * restyle or replace them, each checking its child first, so they do nothing when the context was
 * null or construction stopped early.
 */
package com.quarador.standard.phone.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;

/**
 * 通用提示框
 * 
 */
public class CommonTipsView extends LinearLayout {
	private Context _context = null;
	private ImageView _iv = null;
	private TextView _tv = null;

	public CommonTipsView(Context context) {
		super(context);
		_context = context;
		init();
	}

	// 初始化布局
	private void init() {
		try {
			this.setOrientation(LinearLayout.HORIZONTAL);
			this.setGravity(Gravity.CENTER);

			if (_context != null) {
				int iv_dip = 32;
				int tv_dip = 12;
				// The icon is square, 32 dip on each side, and tv_dip supplies its 12 dip margin
				// on every side, not the text size.
				int _width = Util.dip2px(_context, iv_dip);
				int _height = _width;
				int _margin = Util.dip2px(_context, tv_dip);

				// 图标
				_iv = new ImageView(_context);
				if (_iv != null) {
					_iv.setImageDrawable(FrameworkManager.getInstance().getDrawable(_context, "module_common_tips_icon.png", 0, 0));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(_width, _height);
					params.setMargins(_margin, _margin, _margin, _margin);
					this.addView(_iv, params);
				}

				// 提示文字
				_tv = new TextView(_context);
				if (_tv != null) {
					_tv.setGravity(Gravity.CENTER);
					_tv.setTextSize(UIManager.getInstance().FontSize13);
					_tv.setTextColor(Color.parseColor("#666666"));
					_tv.setText("暂无数据");
					// The text wraps its content and sits to the right of the icon, separated by
					// the icon's right margin.
					this.addView(_tv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				}
			}
		} catch (Exception e) {
		}
	}

	// 设置文字
	public void setTipsText(String str) {
		if (_tv != null) {
			_tv.setText(str);
		}
	}

	// 设置文字颜色
	public void setTipsTextColor(int color) {
		if (_tv != null) {
			_tv.setTextColor(color);
		}
	}

	// 设置文字大小
	public void setTipsTextSize(float size) {
		// TextView.setTextSize(float) reads the value as sp.
		if (_tv != null) {
			_tv.setTextSize(size);
		}
	}

	// 图标是否显示
	public void setImageVisibility(int visibility) {
		if (_iv != null) {
			_iv.setVisibility(visibility);
		}
	}

	// 设置图标的宽高(dip)
	public void setImageSize(int width, int height) {
		if (_iv != null) {
			// Width and height are dip values converted with Util.dip2px. The new LayoutParams
			// carry no margins, so the 12 dip margins set in init are dropped.
			_iv.setLayoutParams(new LinearLayout.LayoutParams(Util.dip2px(_context, width), Util.dip2px(_context, height)));
		}
	}

	// 以Drawable的方式设置新图标
	public void setImageDrawable(Drawable drawable) {
		if (_iv != null) {
			_iv.setImageDrawable(drawable);
		}
	}

	// 以Bitmap的方式设置新图标
	public void setImageBitmap(Bitmap bitmap) {
		if (_iv != null) {
			_iv.setImageBitmap(bitmap);
		}
	}

}
