/*
 * Draws a vertical index strip of the letters A to Z plus "#" and reports which one the finger is
 * over. onDraw splits the height into equal rows and centers each letter in its row;
 * dispatchTouchEvent maps the touch y to a row index with the same split. choose remembers the
 * last reported row, so down and move only report changes, and up always reports a final letter
 * with showBg false.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quarador.android.util.Util;

public class SectionBar extends View {

	/**
	 * 27 entries; the array is static, so every bar shares it.
	 */
	public static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
			"Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private Paint paint = new Paint();
	private int textColor = Color.parseColor("#389cec");
	private boolean showBg = false;
	/**
	 * Index of the last reported row, or -1 when nothing is pressed.
	 */
	private int choose = -1;
	private OnTouchLetterChangeListenner listenner;

	public SectionBar(Context context) {
		super(context);
	}

	public SectionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int waitHeight = getHeight();
		// Integer row height: a 540 px tall bar gives rows of 20 px.
		int height = waitHeight / letters.length;
		if (showBg) {
			canvas.drawColor(Color.parseColor("#ffebedf2"));
		}

		for (int i = 0; i < letters.length; i++) {
			paint.setColor(textColor);
			paint.setAntiAlias(true);
			paint.setTextSize(Util.dip2px(getContext(), 12));
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// The baseline sits at the bottom of row i, so with 20 px rows "A" is drawn at y=20
			// and "B" at y=40.
			float yPos = height * i + height;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// reset wipes color, antialiasing and size, which is why each pass sets them again.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		float y = event.getY();
		int waitHeight = getHeight();
		int oldChoose = choose;
		final OnTouchLetterChangeListenner listener = listenner;
		// A touch at y=250 on a 540 px bar gives 250/540*27 = 12.5, truncated to 12, which is "M".
		int c = (int) (y / waitHeight * letters.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			showBg = true;
			// Rows outside 0 to 26 are ignored while pressing, and the same row is never reported
			// twice in a row.
			if (oldChoose != c) {
				if (listener != null && c >= 0 && c < letters.length) {
					choose = c;
					listener.onTouchLetterChange(true, letters[c]);
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (oldChoose != c) {
				if (listener != null && c >= 0 && c < letters.length) {
					choose = c;
					listener.onTouchLetterChange(showBg, letters[c]);
					invalidate();
				}
			}

			break;
		case MotionEvent.ACTION_UP:
			showBg = false;
			choose = -1;
			if (listener != null) {
				// On release an index at or above the top clamps to "A", and one past the bottom
				// clamps to "#".
				if (c <= 0) {
					listener.onTouchLetterChange(false, "A");
				} else {
					if (c > 0 && c < letters.length) {
						listener.onTouchLetterChange(false, letters[c]);
					} else if (c >= letters.length) {
						listener.onTouchLetterChange(false, "#");
					} 
				}
			}
			invalidate();
			break;
		}

		// Returning true consumes every event, so the bar keeps getting the move and up events of
		// the gesture.
		return true;
	}

	public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listenner) {
		this.listenner = listenner;
	}

	/**
	 * showBg is true while the finger is down and false on release.
	 */
	public interface OnTouchLetterChangeListenner {
		public void onTouchLetterChange(boolean showBg, String s);
	}
}
