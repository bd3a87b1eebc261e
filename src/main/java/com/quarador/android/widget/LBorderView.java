/*
 * Draws a stroke-only border on a plain View, either as a full rounded rectangle or as selected
 * single edges. The constructor reads the density first, and init5 then sets the defaults in
 * pixels from it: a 0.6dp width, 2dp corners and a light grey color. Setters only store values for
 * the next onDraw.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.view.View;

import com.quarador.android.FrameworkManager;

/**
 * 常用View 添加描边
 * 
 */
public class LBorderView extends View {
	private Paint paint = null;
	private RectF rect = null;
	private float density = 1.0f;
	/**
	 * 边的宽度默认 0.6dp
	 */
	private float borderWidth = 0.0f * density;
	/**
	 * 边框透明度 默认 255
	 */
	private int borderAlpha = 255;
	/**
	 * 边框圆角度数
	 */
	private float cornerRadius = 0.0f * density;
	/**
	 * 边框颜色
	 */
	private int borderColor = 0;
	// 是否显示边框
	private boolean borderVisible = true;
	// 为true 则显示对应的边线；全部为false时绘制完整的圆角边框
	private boolean showLeft = false;// 显示左边描边
	private boolean showTop = false;// 显示上边描边
	private boolean showRight = false;// 显示右边描边
	private boolean showBottom = false;// 显示下边描边

	public LBorderView(Context context) {
		super(context);
		density = FrameworkManager.getInstance().getDensity();
		init5();
	}

	private void init5() {
		try {
			borderWidth = 0.6f * density;
			cornerRadius = 2 * density;
			borderColor = Color.rgb(232, 232, 232);
			paint = new Paint();
			if (paint != null) {
				paint.setAntiAlias(true);
			}
			rect = new RectF();
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * 是否显示边框
	 */
	public void setBorderVisible(boolean visible) {
		// When false, onDraw draws nothing, whatever the side flags say.
		borderVisible = visible;
	}

	/**
	 * 左、上、右、下
	 */
	public void setBorderVisible(boolean left, boolean top, boolean right,
			boolean bottom) {
		showLeft = left;
		showTop = top;
		showRight = right;
		showBottom = bottom;
	}

	/**
	 * 设置边框透明度
	 * 
	 * @param alpha
	 *            0:完全透明，255:完全不透明
	 */
	public void setBorderAlpha(int alpha) {
		borderAlpha = alpha;
	}

	/**
	 * 边框宽度
	 */
	public void setBorderWidth(float width) {
		// Unlike the defaults set in init5, this width is taken as pixels and is not scaled by
		// density.
		borderWidth = width;
	}

	/**
	 * 边框颜色
	 */
	public void setBorderColor(int color) {
		borderColor = color;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			if (borderVisible && canvas != null && paint != null
					&& rect != null) {
				paint.setAlpha(borderAlpha);
				paint.setStyle(Style.STROKE);
				paint.setStrokeWidth(borderWidth);
				paint.setColor(borderColor);
				// Any true side flag selects individual lines and ignores the corner radius. With
				// all four flags false, the full rounded rectangle is drawn.
				if (showLeft || showTop || showRight || showBottom) {
					if (showLeft) {
						// 画左边
						canvas.drawLine(borderWidth / 2f, 0,
								borderWidth / 2f, getHeight(), paint);
					}
					if (showTop) {
						// 画上面
						canvas.drawLine(0, borderWidth / 2f, getWidth(),
								borderWidth / 2f, paint);
					}
					if (showRight) {
						// 画右边
						canvas.drawLine(getWidth() - borderWidth / 2f, 0,
								getWidth() - borderWidth / 2f, getHeight(),
								paint);
					}
					if (showBottom) {
						// 画下面
						canvas.drawLine(0, getHeight() - borderWidth / 2f,
								getWidth(), getHeight() - borderWidth / 2f,
								paint);
					}
				} else {
					// Inset by half the width so the centered stroke stays inside the view. At
					// density 3 the default width is 1.8px, which gives a 0.9px inset.
					rect.left = borderWidth / 2f;
					rect.top = borderWidth / 2f;
					rect.right = getWidth() - borderWidth / 2f;
					rect.bottom = getHeight() - borderWidth / 2f;
					canvas.drawRoundRect(rect, cornerRadius, cornerRadius,
							paint);
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}
}
