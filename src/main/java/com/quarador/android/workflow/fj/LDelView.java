/*
 * Custom view that draws a stroked circle with an X across it, using a configurable color and
 * stroke width; each setter triggers a redraw.
 */
package com.quarador.android.workflow.fj;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LDelView extends View {
	private float strokeWidth = 3;
	private int paintColor = Color.parseColor("#AA000000");

	public LDelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LDelView(Context context) {
		this(context, null);
	}

	public void setPaintColor(int paintColor) {
		this.paintColor = paintColor;
		invalidate();
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint p = new Paint();
		p.setColor(paintColor);
		// A zero or negative width is reset to 3 and kept in the field.
		if (strokeWidth <= 0) {
			strokeWidth = 3;
		}
		p.setStrokeWidth(strokeWidth);
		p.setStyle(Paint.Style.STROKE);
		p.setAntiAlias(true);

		int left = getPaddingLeft();
		int right = getPaddingRight();
		int top = getPaddingTop();
		int bottom = getPaddingBottom();

		int cent_x = getWidth() / 2;
		int cent_y = getWidth() / 5;
		int mR = (getWidth() - left - right) / 2 - 5;


		// The box reuses cent_x for the vertical axis, so the circle is centered at (width/2,
		// width/2).
		float rLeft = cent_x - mR - 1;
		float rTop = rLeft;
		float rRight = cent_x + mR + 1;
		float rBottom = rRight;
		RectF rectF = new RectF(rLeft, rTop, rRight, rBottom);
		canvas.drawArc(rectF, 0, 360, false, p);

		// half of the cross's diagonal projected on each axis
		float offset = (float) (Math.sqrt(2) / 2 * (mR - 8));
		float xStart = cent_x - offset;
		float xEnd = cent_x + offset;
		// Using the same start and end values on both axes keeps each stroke on a diagonal; with
		// the example above, one stroke runs from (17.98, 17.98) to (42.02, 42.02).
		canvas.drawLine(xStart, xStart, xEnd, xEnd, p);
		canvas.drawLine(xStart, xEnd, xEnd, xStart, p);
	}
}
