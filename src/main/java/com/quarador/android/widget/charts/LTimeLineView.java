/*
 * Draws a horizontal timeline: a top row of labels, a track made of a full-width back line, a
 * partial fore line and a marker (circle, triangle or rounded rectangle), and a bottom row of
 * labels. Most setters only store values. onMeasure rebuilds the paints from those values and sums
 * the heights of the top row, the track band and the bottom row, and onDraw places each part in
 * that same vertical order. Progress is kept as a whole percentage 0–100, set directly or derived
 * from two dates and the current clock. With animation on, onDraw raises the drawn percentages by
 * one per frame and invalidates itself until both reach their targets.
 */
package com.quarador.android.widget.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LTimeLineView extends View {

	private Context _context = null;

	/**
	 * Pixels per density-independent unit; sizes given to setters are multiplied by it, either
	 * when stored or when paints are rebuilt during measure.
	 */
	private float _density = 1.0f;

	private String _progressText = null;
	private TextPaint _progressTextPaint = null;
	private int _progressTextColor = 0;
	private float _progressTextSize = 0;

	private float _strokeWidth = 0;

	private Paint _backPaint = null;
	private int _backColor = 0;
	private int _backPaintAlpha = 255;

	private Paint _forePaint = null;
	private int _foreColor = 0;
	private int _forePaintAlpha = 255;

	private RectF _progressRect = null;
	private Path _progressPath = null;

	private Paint _progressPaint = null;
	private int _progressColor = 0;

	private float _progressHeight = 0;
	private float _progressWidth = 0;
	private int _progressPaintAlpha = 255;
	
	private String _startTopText = null;
	private TextPaint _startTopTextPaint = null;
	private int _startTopTextColor = 0;
	private float _startTopTextSize = 0;

	private String _startText = null;
	private TextPaint _startTextPaint = null;
	private int _startTextColor = 0;
	private float _startTextSize = 0;

	private String _endTopText = null;
	private TextPaint _endTopTextPaint = null;
	private int _endTopTextColor = 0;
	private float _endTopTextSize = 0;

	private String _endText = null;
	private TextPaint _endTextPaint = null;
	private int _endTextColor = 0;
	private float _endTextSize = 0;

	private boolean _isAnimation = true;
	/**
	 * Target percentage for the fore line; stays equal to _progressNum unless _foreSet is true.
	 */
	private int _foreNum = 0;
	/**
	 * True only after setForePercentNum stored a non-zero value; while false, both setPercentNum
	 * overloads copy the marker percentage into _foreNum.
	 */
	private boolean _foreSet = false;
	/**
	 * _foreCurrent and _progressCurrent are the percentages drawn in the current frame; onDraw
	 * raises them one step per frame towards _foreNum and _progressNum.
	 */
	private int _foreCurrent = 0;
	private int _progressNum = 0;
	private int _progressCurrent = 0;
	private String _timeoverText = null;
	private int _timeoverTextColor = 0;
	/**
	 * A negative value means unset, so an overdue date range shows 100 percent;
	 * setTimeoverPercentNum stores only 0–100.
	 */
	private int _timeoverPercentNum = -1;

	public static enum ProgressType {
		CIRCLE, TRIANGLE, ROUNDRECT, NONE;
	}

	private ProgressType _proType = ProgressType.CIRCLE; // 默认圆点
	private float _progressRadiusLeftTop = 0;
	private float _progressRadiusTopRight = 0;
	private float _progressRadiusRightBottom = 0;
	private float _progressRadiusLeftBottom = 0;

	public LTimeLineView(Context context) {
		super(context);

		_context = context;
		init();
	}

	private void init() {
		try {
			// Line and marker heights are scaled here, but text sizes stay unscaled until
			// initTextPaint multiplies them by _density. Any exception leaves the remaining
			// defaults at zero or null.
			_density = FrameworkManager.getInstance().getDensity();

			_strokeWidth = 4 * _density;
			_progressHeight = 12 * _density;
			_progressTextSize = UIManager.getInstance().FontSize14;
			_progressTextColor = Color.parseColor("#7ecbff");

			_backPaint = new Paint();
			_backColor = Color.parseColor("#e5e5e5");
			_forePaint = new Paint();
			_foreColor = Color.parseColor("#7ecbff");

			_progressRect = new RectF();
			_progressPath = new Path();
			_progressPaint = new Paint();
			_progressColor = Color.parseColor("#7ecbff");

			_startTopTextSize = UIManager.getInstance().FontSize14;
			_startTopTextColor = Color.parseColor("#7ecbff");

			_startTextSize = UIManager.getInstance().FontSize14;
			_startTextColor = Color.parseColor("#7ecbff");

			_endTopTextSize = UIManager.getInstance().FontSize14;
			_endTopTextColor = Color.parseColor("#7ecbff");

			_endTextSize = UIManager.getInstance().FontSize14;
			_endTextColor = Color.parseColor("#7ecbff");
		} catch (Exception e) {
		}
	}

	/**
	 * Text paints are created lazily, only for labels that are non-empty at measure time, and
	 * configured from the stored colours and sizes. Colour changes made through setters reach the
	 * paints only on the next measure pass.
	 */
	private void initTextPaint(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			// A width of zero or less means the rounded-rectangle marker is as wide as it is tall.
			if (0.0f >= _progressWidth) {
				_progressWidth = _progressHeight;
			}

			int h1 = 0;
			int h2 = 0;
			int h3 = 0;
			int h4 = 0;
			int h5 = 0;

			if (null != _startTopText && !"".equals(_startTopText)) {
				if (null == _startTopTextPaint) {
					_startTopTextPaint = new TextPaint();
				}
				if (null != _startTopTextPaint) {

					_startTopTextPaint.setColor(_startTopTextColor);
					_startTopTextPaint.setTypeface(Typeface.DEFAULT);
					_startTopTextPaint.setAntiAlias(true);
					_startTopTextPaint.setTextSize(_startTopTextSize
							* _density);
				}
			}

			if (null != _endTopText && !"".equals(_endTopText)) {
				if (null == _endTopTextPaint) {
					_endTopTextPaint = new TextPaint();
				}
				if (null != _endTopTextPaint) {

					_endTopTextPaint.setColor(_endTopTextColor);
					_endTopTextPaint.setTypeface(Typeface.DEFAULT);
					_endTopTextPaint.setAntiAlias(true);
					_endTopTextPaint.setTextSize(_endTopTextSize * _density);
				}
			}

			if (null != _startTopTextPaint) {
				FontMetricsInt fm = _startTopTextPaint.getFontMetricsInt();
				if (null != fm) {
					// Full line height, from the font's top to its bottom, so a row fits any
					// glyph.
					h1 = fm.bottom - fm.top;
				}
			}

			if (null != _endTopTextPaint) {
				FontMetricsInt fm = _endTopTextPaint.getFontMetricsInt();
				if (null != fm) {
					h2 = fm.bottom - fm.top;
				}
			}

			h3 = Math.max(h1, h2);

			if (null != _progressText && !"".equals(_progressText)) {
				if (null == _progressTextPaint) {
					_progressTextPaint = new TextPaint();
				}
				if (null != _progressTextPaint) {

					_progressTextPaint.setColor(_progressTextColor);
					_progressTextPaint.setTypeface(Typeface.DEFAULT);
					_progressTextPaint.setAntiAlias(true);
					_progressTextPaint.setTextSize(_progressTextSize * _density);
				}
			}

			if (null != _progressTextPaint) {
				FontMetricsInt fm = _progressTextPaint.getFontMetricsInt();
				if (null != fm) {
					h4 = fm.bottom - fm.top;
				}
			}

			// h5 is the height of the top row: the tallest of the start, end and progress labels.
			h5 = Math.max(h3, h4);

			if (null != _backPaint) {
				_backPaint.setColor(_backColor);
				_backPaint.setAntiAlias(true);
				_backPaint.setStrokeWidth(_strokeWidth);
				_backPaint.setStyle(Style.FILL);
			}

			if (null != _forePaint) {
				_forePaint.setColor(_foreColor);
				_forePaint.setAntiAlias(true);
				_forePaint.setStrokeWidth(_strokeWidth);
				_forePaint.setStyle(Style.FILL);
			}

			if (null != _progressPaint) {
				_progressPaint.setColor(_progressColor);
				_progressPaint.setAntiAlias(true);
				_progressPaint.setStyle(Style.FILL);
			}

			// The track band is as tall as the thicker of marker and line. For example, with
			// density 1 and the defaults 12 and 4, it adds 12 px.
			float d6 = Math.max(_progressHeight, _strokeWidth);
			int heightSize = (int) (h5 + d6);

			// 第二行
			if (null != _startText && !"".equals(_startText)) {
				if (null == _startTextPaint) {
					_startTextPaint = new TextPaint();
				}
				if (null != _startTextPaint) {

					_startTextPaint.setColor(_startTextColor);
					_startTextPaint.setTypeface(Typeface.DEFAULT);
					_startTextPaint.setAntiAlias(true);
					_startTextPaint.setTextSize(_startTextSize * _density);
				}
			}

			if (null != _endText && !"".equals(_endText)) {
				if (null == _endTextPaint) {
					_endTextPaint = new TextPaint();
				}
				if (null != _endTextPaint) {

					_endTextPaint.setColor(_endTextColor);
					_endTextPaint.setTypeface(Typeface.DEFAULT);
					_endTextPaint.setAntiAlias(true);
					_endTextPaint.setTextSize(_endTextSize * _density);
				}
			}

			h1 = 0;
			h2 = 0;

			if (null != _startTextPaint) {
				FontMetricsInt fm = _startTextPaint.getFontMetricsInt();
				if (null != fm) {
					h1 = fm.bottom - fm.top;
				}
			}

			if (null != _endTextPaint) {
				FontMetricsInt fm = _endTextPaint.getFontMetricsInt();
				if (null != fm) {
					h2 = fm.bottom - fm.top;
				}
			}

			// The bottom row adds the height of its taller label, giving total height = top row +
			// track band + bottom row, which is the layout onDraw follows.
			int h6 = Math.max(h1, h2);
			heightSize += h6;

			// 整个高
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Width comes straight from the parent's spec size, whatever the spec mode; height
			// ignores heightMeasureSpec entirely.
			int height = heightSize;
			setMeasuredDimension(width, height);
		} catch (Exception e) {
		}
	}

	public void ReDraw() {
		// Requests a new measure pass, which is where initTextPaint applies changed texts, colours
		// and sizes to the paints.
		requestLayout();
	}

	/**
	 * Overloads View.setAlpha(float) with an int alpha for the three drawing paints only; the
	 * values are applied to the paints in onDraw.
	 */
	public void setAlpha(int progressPaintAlpha) {
		this._progressPaintAlpha = progressPaintAlpha;
		this._backPaintAlpha = progressPaintAlpha;
		this._forePaintAlpha = progressPaintAlpha;
	}

	public void setProgressType(ProgressType proType) {
		this._proType = proType;
	}

	public void setProgressAlpha(int progressPaintAlpha) {
		this._progressPaintAlpha = progressPaintAlpha;
	}

	public void setAnimation(boolean isAnimation) {
		this._isAnimation = isAnimation;
	}

	public void setPercentNum(Date dateStart, Date dateEnd,
			SimpleDateFormat simpleDateFormat) {
		try {
			if (null != dateStart && null != dateEnd) {

				Calendar c = Calendar.getInstance();
				if (null != c) {

					Date currentTime = c.getTime();
					if (null != currentTime) {

						if (null != simpleDateFormat) {
							_progressText = simpleDateFormat.format(currentTime);
						}

						// 进度
						if (currentTime.after(dateStart)
								&& currentTime.before(dateEnd)) {
							// Linear share of elapsed time, truncated. For example, 2.5 hours into
							// a 10-hour range gives (2.5 / 10) * 100 = 25.
							double d1 = currentTime.getTime() - dateStart.getTime();
							double d2 = dateEnd.getTime() - dateStart.getTime();
							_progressNum = (int) ((d1 / d2) * 100);
						} else {
							if (currentTime.before(dateStart)) {
								// 未开始
								_progressNum = 0;
							} else {
								// 已超时
								_progressNum = _timeoverPercentNum < 0 ? 100 : _timeoverPercentNum;
								// The overdue label replaces the formatted time if a timeout text
								// is set; otherwise a fixed suffix is appended to the formatted
								// time.
								if (null != _timeoverText && !"".equals(_timeoverText)) {
									_progressText = _timeoverText;
								} else {
									_progressText += "（超期）";
								}
								// A colour of 0 counts as "not set", so the progress text keeps
								// its normal colour.
								if (0 != _timeoverTextColor) {
									_progressTextColor = _timeoverTextColor;
								}
							}
						}
					}
				}
			}

			// Keeps the fore line on the marker unless a separate fore percentage was given.
			if (!_foreSet) {
				_foreNum = _progressNum;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * @param text
	 *            超期文本
	 */
	public void setTimeoutText(String text) {
		_timeoverText = text;
	}
	
	/**
	 * @param color
	 *            超期文本颜色
	 */
	public void setTimeoutTextColor(int color) {
		this._timeoverTextColor = color;
	}

	/**
	 * 超期进度百分比，默认为100
	 * 
	 * @param num 百分比值
	 */
	public void setTimeoverPercentNum(int num) {
		// Clamps to 0–100. Once this has run, _timeoverPercentNum is never negative, so the
		// default of 100 no longer applies.
		if (0 > num) {
			this._timeoverPercentNum = 0;
		} else if (100 < num) {
			this._timeoverPercentNum = 100;
		} else {
			this._timeoverPercentNum = num;
		}
	}

	public void setLineHeight(float height) {
		// Stored already scaled by density, unlike the text sizes.
		_strokeWidth = _density * height;
	}

	public void setLineBackColor(int color) {
		_backColor = color;
	}

	public void setLineBackAlpha(int alpha) {
		this._backPaintAlpha = alpha;
	}

	public void setLineForeColor(int color) {
		_foreColor = color;
	}

	public void setLineForeAlpha(int alpha) {
		this._forePaintAlpha = alpha;
	}

	public void setPercentNum(int num) {
		if (0 > num) {
			_progressNum = 0;
		} else if (100 < num) {
			_progressNum = 100;
		} else {
			_progressNum = num;
		}

		if (!_foreSet) {
			_foreNum = _progressNum;
		}
	}

	public void setForePercentNum(int num) {
		if (0 > num) {
			_foreNum = 0;
		} else if (100 < num) {
			_foreNum = 100;
		} else {
			_foreNum = num;
		}
		// Setting 0 (or a negative value clamped to 0) clears _foreSet, so the fore line again
		// follows the marker percentage.
		_foreSet = 0 != _foreNum;
	}

	public void setProgressText(String text) {
		_progressText = text;
	}

	public void setProgressTextColor(int color) {
		_progressTextColor = color;
	}

	public void setProgressTextSize(float size) {
		_progressTextSize = size;
	}

	public void setProgressColor(int color) {
		_progressColor = color;
	}

	public void setProgressHeight(float height) {
		if (0.0f >= height) {
			// A height of zero or less resets the marker to the default 12 units.
			_progressHeight = 12 * _density;
		} else {
			_progressHeight = height * _density;
		}
	}

	public void setProgressWidth(float width) {
		if (0.0f >= width) {
			_progressWidth = _progressHeight;
		} else {
			_progressWidth = width * _density;
		}
	}

	public void setStartTopText(String text) {
		_startTopText = text;
	}

	public void setStartTopTextColor(int color) {
		_startTopTextColor = color;
	}

	public void setStartTopTextSize(float size) {
		_startTopTextSize = size;
	}

	public void setEndTopText(String text) {
		_endTopText = text;
	}

	public void setEndTopTextColor(int color) {
		_endTopTextColor = color;
	}

	public void setEndTopTextSize(float size) {
		_endTopTextSize = size;
	}

	public void setStartText(String text) {
		_startText = text;
	}

	public void setStartTextColor(int color) {
		_startTextColor = color;
	}

	public void setStartTextSize(float size) {
		_startTextSize = size;
	}

	public void setEndText(String text) {
		_endText = text;
	}

	public void setEndTextColor(int color) {
		_endTextColor = color;
	}

	public void setEndTextSize(float size) {
		_endTextSize = size;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure is not called; initTextPaint must reach setMeasuredDimension itself.
		initTextPaint(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);

			float y1 = 0;
			float y2 = 0;
			float y3 = 0;

			if (!_isAnimation) {
				// Without animation, both drawn values jump to their targets, and the check at the
				// end of this method then stops the redraw loop.
				_progressCurrent = _progressNum;
				_foreCurrent = _foreNum;
			}

			// If a target was lowered below the value already drawn, the drawn value drops
			// straight to the new target instead of counting down.
			if (_foreCurrent > _foreNum) {
				_foreCurrent = _foreNum;
			}

			if (_progressCurrent > _progressNum) {
				_progressCurrent = _progressNum;
			}

			if (null != canvas) {

				float h1 = 0;
				float h2 = 0;
				float h3 = 0;

				// Integer arithmetic before the conversion to float. For example, 37 * 250 / 100
				// gives 92, so positions move in whole pixels.
				float w1 = (_foreCurrent * getWidth()) / 100;
				float w2 = (_progressCurrent * getWidth()) / 100;

				if (null != _startTopTextPaint && null != _startTopText
						&& !"".equals(_startTopText)) {
					FontMetricsInt fm = _startTopTextPaint.getFontMetricsInt();
					if (null != fm) {
						h1 = fm.bottom - fm.top;
						// Baseline placed so the font's top touches y = 0.
						y1 = fm.descent - fm.top;
						canvas.drawText(_startTopText, 0, y1,
								_startTopTextPaint);
					}
				}

				if (null != _endTopTextPaint && null != _endTopText
						&& !"".equals(_endTopText)) {
					FontMetricsInt fm = _endTopTextPaint.getFontMetricsInt();
					if (null != fm) {
						float b = _endTopTextPaint.measureText(_endTopText);
						h2 = fm.bottom - fm.top;
						y2 = fm.descent - fm.top;
						// Right-aligned by subtracting the measured text width from the view
						// width.
						canvas.drawText(_endTopText, getWidth() - b, y2,
								_endTopTextPaint);
					}
				}

				h3 = Math.max(h1, h2);

				if (null != _progressTextPaint && null != _progressText
						&& !"".equals(_progressText)) {
					float b = _progressTextPaint.measureText(_progressText);
					FontMetricsInt fm = _progressTextPaint.getFontMetricsInt();
					if (null != fm) {
						h3 = Math.max(h3, fm.bottom - fm.top);
						// The progress label is centred on the marker and clamped at both edges.
						// With width 400 and text width 60: w2 = 200 gives x = 170, w2 = 390 gives
						// x = 340 because 390 + 30 > 400, and w2 = 50 gives x = 0.
						if (w2 > b) {
							if (w2 + b / 2 > getWidth()) {
								canvas.drawText(_progressText, getWidth() - b,
										fm.descent - fm.top, _progressTextPaint);
							} else {
								canvas.drawText(_progressText, w2 - b / 2,
										fm.descent - fm.top, _progressTextPaint);
							}
						} else {
							canvas.drawText(_progressText, 0, fm.descent
									- fm.top, _progressTextPaint);
						}
					}
				}

				// y2 is the top of the stroke. When the marker is taller than the line, the stroke
				// is pushed down so that both share a centre. With h3 = 20, marker 12 and stroke
				// 4, y2 = 24 and the line runs at y = 26, the same as the circle centre 20 + 6.
				y2 = h3;
				if (_progressHeight > _strokeWidth) {
					y2 = h3 + (_progressHeight - _strokeWidth) / 2;
				}

				if (null != _backPaint) {

					// Alpha is set on every draw because initTextPaint's setColor also resets the
					// paint's alpha to the colour's own alpha.
					_backPaint.setAlpha(this._backPaintAlpha);

					canvas.drawLine(0, y2 + _strokeWidth / 2, getWidth(), y2
							+ _strokeWidth / 2, _backPaint);
				}

				if (null != _forePaint) {

					_forePaint.setAlpha(this._forePaintAlpha);

					// The fore line ends at w1, the animated fore percentage of the width.
					canvas.drawLine(0, y2 + _strokeWidth / 2, w1,
							y2 + _strokeWidth / 2, _forePaint);
				}

				if (null != _progressPaint) {

					_progressPaint.setAlpha(this._progressPaintAlpha);

					if (_proType == ProgressType.CIRCLE) {
						// 圆点
						if (w2 - _progressHeight / 2 >= 0 && w2 + _progressHeight / 2 <= getWidth()) {
							// The circle is centred on w2 when it fits. Near the right edge it is
							// shifted left by one radius, and when w2 is less than one radius it
							// is pinned so its left edge sits at x = 0.
							float cx = w2;
							float cy = h3 + _progressHeight / 2;
							float radius = _progressHeight / 2;
							canvas.drawCircle(cx, cy, radius, _progressPaint);
						} else {
							if (w2 - _progressHeight / 2 >= 0 && w2 + _progressHeight / 2 > getWidth()) {
								float cx = w2 - _progressHeight / 2;
								float cy = h3 + _progressHeight / 2;
								float radius = _progressHeight / 2;
								canvas.drawCircle(cx, cy, radius, _progressPaint);
							} else {
								float cx = _progressHeight / 2;
								float cy = h3 + _progressHeight / 2;
								float radius = _progressHeight / 2;
								canvas.drawCircle(cx, cy, radius, _progressPaint);
							}
						}
					} else if (_proType == ProgressType.TRIANGLE) {
						// 三角形
						if (null != _progressPath) {
							float f1 = 0;
							float f2 = 0;
							float f3 = 0;
							float f4 = 0;
							float f5 = 0;
							float f6 = 0;

							_progressPath.reset();
							// max(w2 − height, 0): the left side of the triangle never starts
							// before x = 0.
							f1 = w2 - _progressHeight >= 0 ? w2 - _progressHeight
									: 0; // x1
							f2 = h3; // y1

							_progressPath.moveTo(f1, f2);
							// Only "0 + _progressHeight" belongs to the false branch of the
							// conditional. When w2 ≥ height, f3 equals f1; otherwise f3 is the
							// marker height.
							f3 = w2 - _progressHeight >= 0 ? w2 - _progressHeight
									: 0 + _progressHeight; // x2
							f4 = f2 + _progressHeight / 2; // y2

							_progressPath.lineTo(f3, f4);
							f5 = w2; // x3
							f6 = f2 + _progressHeight; // y3

							// The third vertex is always at w2 on the bottom edge of the marker
							// band, so the triangle ends at the progress position.
							_progressPath.lineTo(f5, f6);
							_progressPath.close();

							canvas.drawPath(_progressPath, _progressPaint);
						}
					} else if (_proType == ProgressType.ROUNDRECT) {
						// 圆角矩形
						if (null != _progressPath && null != _progressRect) {
							_progressPath.reset();
							float f1 = 0;
							float f2 = 0;
							float f3 = 0;

							// The rectangle's right edge is at w2, except when w2 is less than the
							// marker width; then it is pinned to span 0 to _progressWidth.
							f1 = w2 - _progressWidth >= 0 ? w2 - _progressWidth
									: 0;
							f2 = h3;
							f3 = (w2 - _progressWidth >= 0 ? w2 - _progressWidth
									: 0)
									+ _progressWidth;
							_progressRect.set(f1, f2, f3, f2 + _progressHeight);
							// Path.addRoundRect takes x and y radii per corner, clockwise from
							// top-left, so each corner field fills both values of its pair.
							_progressPath.addRoundRect(_progressRect,
									new float[] { _progressRadiusLeftTop,
											_progressRadiusLeftTop,
											_progressRadiusTopRight,
											_progressRadiusTopRight,
											_progressRadiusRightBottom,
											_progressRadiusRightBottom,
											_progressRadiusLeftBottom,
											_progressRadiusLeftBottom },
									Path.Direction.CW);

							canvas.drawPath(_progressPath, _progressPaint);
						}
					}
				}

				// 第二行
				y2 = _progressHeight > _strokeWidth ? y2
						+ (_progressHeight - _strokeWidth) / 2 : y2;
				// After this second shift, y3 = h3 + max(marker height, stroke width), the top of
				// the bottom row as reserved in initTextPaint. For example, h3 = 20 with 12 and 4
				// gives y2 = 28 and y3 = 32.
				y3 = y2 + _strokeWidth;

				if (null != _startTextPaint && null != _startText
						&& !"".equals(_startText)) {

					FontMetricsInt fm = _startTextPaint.getFontMetricsInt();
					if (null != fm) {
						canvas.drawText(_startText, 0, y3 + fm.descent
								- fm.top, _startTextPaint);
					}
				}

				if (null != _endTextPaint && null != _endText
						&& !"".equals(_endText)) {

					FontMetricsInt fm = _endTextPaint.getFontMetricsInt();
					if (null != fm) {
						float b = _endTextPaint.measureText(_endText);
						canvas.drawText(_endText, getWidth() - b, y3
								+ fm.descent - fm.top, _endTextPaint);
					}
				}
			}

			// Advances one percent per frame. After the frame that draws a target, the counter
			// ends one past it, which stops the loop; a later draw clamps it back to the target.
			_foreCurrent++;
			_progressCurrent++;

			// Keeps redrawing while either value has not yet been drawn at its target, so the
			// slower of the two decides when the animation ends.
			if (_progressCurrent <= _progressNum || _foreCurrent <= _foreNum) {
				invalidate();
			}
		} catch (Exception e) {
		}
	}

}
