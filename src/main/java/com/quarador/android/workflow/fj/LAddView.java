/*
 * Custom view that draws a stroked circle with a plus sign inside it, using a configurable color
 * and stroke width; each setter triggers a redraw.
 */
package com.quarador.android.workflow.fj;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LAddView extends View {
	private float strokeWidth = 3;
	private int paintColor = Color.parseColor("#AA000000");

	public LAddView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LAddView(Context context) {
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
		// A zero or negative width is replaced with 3 and written back to the field, so the bad
		// value does not survive past the first draw.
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


		// The box uses cent_x for both axes, so the circle is centered at (width/2, width/2); for
		// example, width 60 with no padding gives mR 25 and a box from 4 to 56.
		float rLeft = cent_x - mR - 1;
		float rTop = rLeft;
		float rRight = cent_x + mR + 1;
		float rBottom = rRight;
		RectF rectF = new RectF(rLeft, rTop, rRight, rBottom);
		canvas.drawArc(rectF, 0, 360, false, p);

		// With width 60 and no padding, the horizontal stroke runs at y 30 from x 12 to 47, and
		// the vertical one runs at x 30 from y 12 to 47.
		canvas.drawLine(left + 4 + 8, cent_x, cent_x + (mR) - 8, cent_x, p);
		canvas.drawLine(cent_x, top + 4 + 8, cent_x, cent_x + (mR) - 8, p);
	}
}
