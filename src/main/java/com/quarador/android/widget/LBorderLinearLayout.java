/*
 * Draws a background fill and a border for the LinearLayout itself, while the parent class still
 * lays out the children. The real view background is forced transparent, and setBackgroundColor
 * only records a color. All painting happens in onDraw from stored fields: colors with separate
 * alpha factors, stroke width, a per-corner radius array, shadow settings and linear gradient
 * inputs. Sizes given in dp are scaled by the density read once at construction, and setters only
 * store values for the next draw. If any corner radius is positive, a rounded path is filled and
 * stroked; otherwise a plain rectangle is filled and each enabled side is drawn as a line.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quarador.android.FrameworkManager;

/**
 * 控制加入定义一个类似Div的容器<br/>
 * 改控件是一组布局控件的容器的简单包装控件,布局方式还是继承自父类<br/>
 * 并且新加了一些描边特性
 * 
 */
public class LBorderLinearLayout extends LinearLayout {
	private Context context = null;
	/**
	 * 边框画笔颜色
	 */
	protected int _borderColor = Color.parseColor("#996B1F");
	/**
	 * 背景的颜色
	 */
	protected int _bgColor = Color.WHITE;
	/**
	 * 边框色画笔透明度
	 */
	protected int _borderAlpha = 255;
	/**
	 * 背景色画笔透明度
	 */
	protected int _bgAlpha = 255;
	/**
	 * 是否显示左边的边框线（默认为true）
	 */
	protected boolean _isShowBorderLeft = true;
	/**
	 * 是否显示顶部的边框线（默认为true）
	 */
	protected boolean _isShowBorderTop = true;
	/**
	 * 是否显示右边的边框线（默认为true）
	 */
	protected boolean _isShowBorderRight = true;
	/**
	 * 是否显示底部的边框线（默认为true）
	 */
	protected boolean _isShowBorderBottom = true;
	/**
	 * 画笔
	 */
	private Paint paint = null;
	/**
	 * 画圆角矩形是用到的 用于保存一个圆角矩形
	 */
	private Path path = null;
	/**
	 * 分辨率比例
	 */
	private float density = 1.0f;
	/**
	 * 边框画笔描边的宽度
	 */
	protected float _strokeWidth = density * 1;
	/**
	 * 用于保存一个矩形的坐标
	 */
	private RectF rect = null;
	/**
	 * 计算圆角矩形的数组
	 */
	protected float[] _radiusFloat = null;
	/**
	 * 阴影参数
	 */
	protected float _shadowRadius = 0F;
	/**
	 * Used only when _shadowColor is non-zero, and only for the border of the rounded-corner
	 * drawing. The values are passed unchanged, in pixels, to Paint.setShadowLayer.
	 */
	protected float _shadowDx = 0F;
	protected float _shadowDy = 0F;
	protected int _shadowColor = 0;
	/**
	 * 线性渐变
	 */
	private LinearGradient gradient = null;
	/**
	 * Gradient inputs are kept so the shader can be rebuilt whenever the size changes. If colors
	 * and positions differ in length, the LinearGradient constructor throws inside onDraw, the
	 * exception is swallowed, and nothing more is drawn for that frame.
	 */
	private LinearGradientDirection gradientDirection = LinearGradientDirection.TopBottom;
	private int[] gradientColors = null;
	private float[] gradientPositions = null;
	private TileMode tileMode = TileMode.CLAMP;

	public LBorderLinearLayout(Context context) {
		super(context);
		this.context = context;
		init2();
	}

	public LBorderLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init2();
	}

	public LBorderLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init2();
	}

	/**
	 * Called from every constructor. It clears the inherited background through super so the
	 * setBackgroundColor override does not catch it, and it replaces the 1px default stroke with
	 * 1dp. setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw. If an
	 * exception is thrown here, later fields stay null, and the null checks in the setters and in
	 * onDraw then make them do nothing.
	 */
	private void init2() {
		try {
			super.setBackgroundColor(Color.TRANSPARENT);
			density = FrameworkManager.getInstance().getDensity();
			_strokeWidth = density * 1;
			paint = new Paint();
			if (paint != null) {
				paint.setAntiAlias(true); // 抗锯齿
				paint.setStyle(Style.STROKE); // 描边
			}
			path = new Path();
			rect = new RectF();
			this.setWillNotDraw(false);
			_radiusFloat = new float[8];
		} catch (Exception e) {
		}
	}

	/**
	 * Drops the paint, rectangle and radius array. After this, onDraw draws nothing and the radius
	 * setters are ignored because of their null checks.
	 */
	public void OnDestroy() {
		_radiusFloat = null;
		paint = null;
		context = null;
		rect = null;
	}

	/**
	 * 设置 画布四个圆角的 大小
	 * 
	 * @param radius
	 *            单位dp
	 */
	public void setFilletRadius(float radius) {
		// Fills all eight entries, because Path.addRoundRect reads x/y radius pairs in the order
		// top-left, top-right, bottom-right, bottom-left. At density 2, a radius of 4 stores 8px
		// in every entry.
		if (_radiusFloat != null) {
			_radiusFloat[0] = (radius * density);
			_radiusFloat[1] = (radius * density);
			_radiusFloat[2] = (radius * density);
			_radiusFloat[3] = (radius * density);
			_radiusFloat[4] = (radius * density);
			_radiusFloat[5] = (radius * density);
			_radiusFloat[6] = (radius * density);
			_radiusFloat[7] = (radius * density);
		}
	}

	/**
	 * 设置 画布四个圆角的 大小
	 * 
	 * @param lt
	 *            左上角
	 * @param tr
	 *            右上角
	 * @param rb
	 *            右下角
	 * @param lb
	 *            左下角
	 */
	public void setFilletRadius(float lt, float tr, float rb, float lb) {
		// Each corner sets both its x and y entry, so corners are circular. A zero keeps that
		// corner square while the others stay rounded.
		if (_radiusFloat != null) {
			_radiusFloat[0] = (lt * density);
			_radiusFloat[1] = (lt * density);
			_radiusFloat[2] = (tr * density);
			_radiusFloat[3] = (tr * density);
			_radiusFloat[4] = (rb * density);
			_radiusFloat[5] = (rb * density);
			_radiusFloat[6] = (lb * density);
			_radiusFloat[7] = (lb * density);
		}
	}

	/**
	 * 设置 画布左上角 圆角的 大小
	 * 
	 * @param radius
	 *            单位dp
	 */
	public void setFilletRadiusLeftTop(float radius) {
		if (_radiusFloat != null) {
			_radiusFloat[0] = (radius * density);
			_radiusFloat[1] = (radius * density);
		}
	}

	/**
	 * 设置 画布右上角 圆角的 大小
	 * 
	 * @param radius
	 *            单位dp
	 */
	public void setFilletRadiusTopRight(float radius) {
		if (_radiusFloat != null) {
			_radiusFloat[2] = (radius * density);
			_radiusFloat[3] = (radius * density);
		}
	}

	/**
	 * 设置 画布右下角 圆角的 大小
	 * 
	 * @param radius
	 *            单位dp
	 */
	public void setFilletRadiusRightBottom(float radius) {
		if (_radiusFloat != null) {
			_radiusFloat[4] = (radius * density);
			_radiusFloat[5] = (radius * density);
		}
	}

	/**
	 * 设置 画布左下角 圆角的 大小
	 * 
	 * @param radius
	 *            单位dp
	 */
	public void setFilletRadiusLeftBottom(float radius) {
		if (_radiusFloat != null) {
			_radiusFloat[6] = (radius * density);
			_radiusFloat[7] = (radius * density);
		}
	}

	/**
	 * 设置边框颜色
	 */
	public void setBorderColor(int color) {
		_borderColor = color;
	}

	/**
	 * 获取边框颜色
	 */
	public int getBorderColor() {
		return _borderColor;
	}

	/**
	 * 设置背景透明度
	 * 
	 * @param alpha
	 *            0：透明，255：不透明
	 */
	public void setAlpha(int alpha) {
		// Only the background fill uses this factor. It overloads View.setAlpha(float) rather than
		// replacing it, so the view's own alpha is unchanged.
		_bgAlpha = alpha;
	}

	/**
	 * 设置边框Alpha
	 * 
	 * @param alpha
	 *            0：透明，255：不透明
	 */
	public void setBorderAlpha(int alpha) {
		_borderAlpha = alpha;
	}

	/**
	 * 获取边框透明度
	 */
	public int getBorderAlpha() {
		return _borderAlpha;
	}

	/**
	 * 设置边框的宽度
	 */
	public void setStrokeWidth(float width) {
		// Input is in dp: a width of 1.5 at density 2 gives a 3px stroke, which is also the base
		// of the half-stroke inset used in onDraw.
		_strokeWidth = width * density;
	}

	/**
	 * 获取边框宽度
	 */
	public float getStrokeWidth() {
		return _strokeWidth;
	}

	/**
	 * 设置左边、顶部、右边、底部边框线是否显示<br />
	 * 注意：设置了圆角后该设置无效。
	 */
	public void setBorderVisibility(boolean left, boolean top, boolean right,
			boolean bottom) {
		// Read only by the square-corner branch of onDraw; the rounded branch always strokes the
		// whole path.
		_isShowBorderLeft = left;
		_isShowBorderTop = top;
		_isShowBorderRight = right;
		_isShowBorderBottom = bottom;
	}

	/**
	 * 设置左边边框线是否显示（默认为true）<br />
	 * 注意：设置了圆角后该设置无效。
	 */
	public void setBorderLeftVisibility(boolean show) {
		_isShowBorderLeft = show;
	}

	/**
	 * 设置顶部边框线是否显示（默认为true）<br />
	 * 注意：设置了圆角后该设置无效。
	 */
	public void setBorderTopVisibility(boolean show) {
		_isShowBorderTop = show;
	}

	/**
	 * 设置右边边框线是否显示（默认为true）<br />
	 * 注意：设置了圆角后该设置无效。
	 */
	public void setBorderRightVisibility(boolean show) {
		_isShowBorderRight = show;
	}

	/**
	 * 设置底部边框线是否显示（默认为true）<br />
	 * 注意：设置了圆角后该设置无效。
	 */
	public void setBorderBottomVisibility(boolean show) {
		_isShowBorderBottom = show;
	}

	public int getBackgroundColor() {
		return _bgColor;
	}

	/**
	 * 设置阴影
	 * 
	 * @param radius
	 *            阴影的半径,大小
	 * @param dx
	 *            阴影偏离原始水平位置
	 * @param dy
	 *            阴影偏离原始竖直的位置
	 * @param shadowColor
	 *            阴影颜色
	 */
	public void setShadowLayer(float radius, float dx, float dy, int shadowColor) {
		_shadowRadius = radius;
		_shadowDx = dx;
		_shadowDy = dy;
		_shadowColor = shadowColor;
	}

	/**
	 * 设置线性渐变（colors与position->数组个数必须一致!）
	 * 
	 * @param positions
	 *            取值范围在 0~1 之间依次渐变
	 */
	public void setLinearGradient(LinearGradientDirection direction,
			int[] colors, float[] positions, TileMode tileMode) {
		// Only the inputs are stored and the previous shader is dropped; the shader is built on
		// the next draw.
		try {
			this.gradient = null;
			this.gradientDirection = direction;
			this.gradientColors = colors;
			this.gradientPositions = positions;
			this.tileMode = tileMode;
		} catch (Exception e) {
		} finally {
		}
	}

	@Override
	public void setBackgroundColor(int color) {
		// Only records the fill color, so the background set in init2 stays transparent and the
		// color is painted in onDraw. A value of 0 turns the fill off.
		_bgColor = color;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The shader's end points come from the old width and height, so it is dropped here and
		// rebuilt at the next draw.
		gradient = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
			// The shader is built from the current width and height at the first draw after new
			// colors are set or the view is resized.
			if (gradientColors != null && gradientPositions != null
					&& gradientDirection != null && gradient == null) {
				float x0, y0, x1, y1;
				x0 = y0 = x1 = y1 = 0F;
				// The start is (0,0) except for LeftBottom. For a 200x100 view, LeftRight ends at
				// (200,0), TopBottom at (0,100) and LeftTop at (200,100), while LeftBottom runs
				// from (0,100) to (200,0).
				if (LinearGradientDirection.LeftRight == gradientDirection) {
					x1 = this.getWidth();
				} else if (LinearGradientDirection.TopBottom == gradientDirection) {
					y1 = this.getHeight();
				} else if (LinearGradientDirection.LeftTop == gradientDirection) {
					x1 = this.getWidth();
					y1 = this.getHeight();
				} else if (LinearGradientDirection.LeftBottom == gradientDirection) {
					x1 = this.getWidth();
					y0 = this.getHeight();
				}
				gradient = new LinearGradient(x0, y0, x1, y1, gradientColors,
						gradientPositions, tileMode);
			}

			if (canvas != null && paint != null) {
				if (gradient != null) {
					// Once set, the shader stays on the shared paint for both the fill and the
					// border.
					paint.setShader(gradient);
				}
				paint.setStrokeWidth(_strokeWidth);
				// Any positive radius selects the rounded path. The per-side visibility flags are
				// honored only in the else branch.
				if (_radiusFloat != null
						&& (0F < _radiusFloat[0] || 0F < _radiusFloat[1]
								|| 0F < _radiusFloat[2]
								|| 0F < _radiusFloat[3]
								|| 0F < _radiusFloat[4]
								|| 0F < _radiusFloat[5]
								|| 0F < _radiusFloat[6] || 0F < _radiusFloat[7])) {
					if (rect != null && path != null) {
						// 先重置路径
						path.reset();
						// Inset by half the stroke so the stroke, which is centered on the path,
						// stays inside the view. A 3px stroke on a 100px-wide view gives left 1.5
						// and right 98.5. Scroll offsets move only the right and bottom edges.
						rect.set(_strokeWidth / 2f, _strokeWidth / 2f,
								getWidth() + getScrollX() - _strokeWidth / 2f,
								getHeight() + getScrollY() - _strokeWidth / 2f); // 设置矩形大小
						path.addRoundRect(rect, _radiusFloat, Direction.CW);
						if (_bgColor != 0) {
							// 画内容
							paint.setColor(_bgColor);
							// Multiplies the color's own alpha by the factor. For example, color
							// alpha 128 with _bgAlpha 128 gives 128*128/255 = 64 in integer math.
							// The fill is drawn before the border so the border ends up on top.
							paint.setAlpha(Color.alpha(_bgColor) * _bgAlpha / 255);
							paint.setStyle(Style.FILL);
							canvas.drawPath(path, paint); // 绘制路径
						}

						// 画边线
						if (_borderColor != 0) {
							// Color is set first, then the border alpha is applied on top of the
							// color's own alpha.
							paint.setColor(_borderColor);
							paint.setAlpha(Color.alpha(_borderColor) * _borderAlpha / 255);
							paint.setStyle(Style.STROKE);
							// The shadow layer is set on the shared paint, and this is the only
							// place that sets it.
							if (0 != _shadowColor) {
								// 阴影
								paint.setShadowLayer(_shadowRadius, _shadowDx,
										_shadowDy, _shadowColor);
							}
							canvas.drawPath(path, paint);
						}
					}
				} else {
					// Square-corner case: the fill covers the whole view, extended by the scroll
					// offset, and each side is drawn as a separate line.
					if (_bgColor != 0 && rect != null) {
						// 画内容
						paint.setColor(_bgColor);
						paint.setAlpha(Color.alpha(_bgColor) * _bgAlpha / 255);
						paint.setStyle(Style.FILL);
						rect.set(0, 0, getWidth() + getScrollX(), getHeight()
								+ getScrollY()); // 设置矩形大小
						canvas.drawRect(rect, paint);
					}

					// 画边线
					if (_borderColor != 0) {
						paint.setColor(_borderColor);
						paint.setAlpha(Color.alpha(_borderColor) * _borderAlpha / 255);
						paint.setStyle(Style.STROKE);
						// 画左边
						if (_isShowBorderLeft) {
							// Each line is shifted by the scroll offset so it stays at the visible
							// edge. It is also inset by half the stroke so the full width falls
							// inside the view.
							canvas.drawLine(getScrollX() + _strokeWidth / 2f,
									getScrollY(), getScrollX() + _strokeWidth
											/ 2f, getHeight() + getScrollY(),
									paint);
						}
						// 画上面
						if (_isShowBorderTop) {
							canvas.drawLine(getScrollX(), getScrollY()
									+ _strokeWidth / 2f,
									getWidth() + getScrollX(), getScrollY()
											+ _strokeWidth / 2f, paint);
						}
						// 画右边
						if (_isShowBorderRight) {
							canvas.drawLine(getWidth() + getScrollX()
									- _strokeWidth / 2f, getScrollY(),
									getWidth() + getScrollX() - _strokeWidth
											/ 2f, getHeight() + getScrollY(),
									paint);
						}
						// 画下面
						if (_isShowBorderBottom) {
							canvas.drawLine(getScrollX(),
									getHeight() + getScrollY()
											- _strokeWidth / 2f, getWidth()
											+ getScrollX(), getHeight()
											+ getScrollY() - _strokeWidth / 2f,
									paint);
						}
					}
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * 线性渐变方向
	 */
	public enum LinearGradientDirection {
		/**
		 * Each constant picks the start and end points in onDraw, using the view's width and
		 * height at the time the shader is built.
		 */
		LeftRight, // 从左到右
		TopBottom, // 从上到下
		LeftTop, // 从左上到右下
		LeftBottom// 从左下到右上
	}
}
