/*
 * Draws a red, 2-pixel stroked outline of a rectangle, limited to the bounds passed at
 * construction. The rectangle is clamped on each draw. reDrawRect only replaces it without
 * invalidating, so the new outline appears on the next draw.
 */
package com.almetix.iapppdf.ui.viewer.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

@SuppressLint("DrawAllocation")
public class MyRectView extends View {
	private Paint paint = null;
	private RectF rect;
	float left;
	float top;
	float right;
	float bottom;
	private final int viewWidth;
	private final int viewHeight;

	/**
	 * width and height are the clamping limits used by onDraw, not this view's layout size.
	 */
	public MyRectView(Context context, float l, float t, float r, float b, boolean DrawAll, int width, int height) {
		super(context);
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setColor(Color.RED);
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(2.0F);
		this.rect = new RectF(l, t, r, b);
		this.viewWidth = width;
		this.viewHeight = height;
		Log.d("Kevin", "MyRectView:" + l + "," + t + "," + r + "," + b + "," + width + "," + height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RectF tRect = clampRect(this.rect.left, this.rect.top,
				this.rect.right, this.rect.bottom);
		RectF srectF = new RectF(tRect.left,tRect.top,tRect.right,tRect.bottom);
		canvas.drawRect(srectF, this.paint);
		Log.d("Kevin", "onDraw:" + srectF.toString());

		super.onDraw(canvas);
	}

	public void reDrawRect(float l, float t, float r, float b) {
		this.rect = new RectF(l, t, r, b);
		this.rect.left = l;
		this.rect.top = t;
		this.rect.right = r;
		this.rect.bottom = b;
	}

	/**
	 * Only edges past the bounds move. With limits 800x600, (-10, 5, 900, 300) becomes (0, 5, 800,
	 * 300).
	 */
	private RectF clampRect(float l,float t,float r,float b){
		if(l < 0){
			l = 0;
		}


		if(t < 0){
			t = 0;
		}
		if(r > viewWidth){
			r = viewWidth;
		}

		if(b > viewHeight){
			b = viewHeight;
		}

		return new RectF(l,t,r,b);
	}
}
