/*
 * Draws one filled triangle whose shape is chosen by type. The path is rebuilt on every draw from
 * the current size and padding. Both setters invalidate so the change is drawn on the next pass.
 */
package com.quarador.android.workflow.send.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class SendTriangleView extends View {
	private int paintColor = Color.parseColor("#52B7FE");

	private int type = 0;
	private Path mPath;
	private Paint paint;

	public SendTriangleView(Context context) {
		super(context);
		this.mPath = new Path();
		this.paint = new Paint();
	}

	public void setType(int type) {
		this.type = type;
		invalidate();
	}

	public void setPaintColor(int paintColor) {
		this.paintColor = paintColor;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(paintColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		getPathByType();
		canvas.drawPath(mPath, paint);
	}

	/**
	 * For type 1, the triangle has a left edge 2*WH long and points right; with width 20 and no
	 * padding, WH is 10 and the points are (0,0), (0,20) and (17.3,10). Types 2 and 3 give an
	 * empty path. Any other type spans the top edge and points down to a tip sqrt(3)*WH below.
	 * Height and bottom padding are not used.
	 */
	private void getPathByType() {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int right = getPaddingRight();
		int width = getWidth();
		int height = getHeight();
		Path mPath = new Path();
		this.mPath = mPath;

		if (type == 1) {
			mPath.moveTo(left, top);
			// Integer division drops the odd pixel, so a width of 21 still gives WH 10.
			int WH = (width - left - right) / 2;
			mPath.lineTo(left, top + WH * 2);
			mPath.lineTo(left + (float) Math.sqrt(3) * WH, top + WH);
		} else if (type == 2 || type == 3) {
			// these types draw nothing
		} else {
			mPath.moveTo(left, top);
			int WH = (width - left - right) / 2;
			mPath.lineTo(left + WH, top + (float) Math.sqrt(3) * WH);
			mPath.lineTo(width - right, top);
		}
		mPath.close();
	}
}
