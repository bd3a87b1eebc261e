/*
 * Custom-drawn refresh indicator with two modes. In head mode, a gradient-filled circle hangs with
 * its bottom edge at the pull distance and carries an arc whose sweep grows with the pull. In foot
 * mode, a bar up to 36 dp tall rises from the bottom with a text label. move() follows the finger,
 * and moveFinish() either enters the refreshing status and starts the spin animator or calls
 * rest(). rest() animates the circle back up or hides the footer. Drawing reads shared fields
 * (pullDistance, arcColor, textColor, spinAngle, status and refreshType) that these methods
 * update.
 */
package com.quarador.android.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

public class LRefreshView extends View {
	private Paint paint=null;
	private TextPaint textPaint=null;
	private RectF bounds=null;
	private Animation resetAnimation=null;
	private ValueAnimator spinAnimator=null;
	private float density=1.0f;
	private float circleRadius=0.0f;
	private float hairlineWidth=0.0f;
	private float strokeWidth=0.0f;
	private float smallStrokeWidth=0.0f;
	/**
	 * Current pull in pixels: in head mode the circle's bottom edge, in foot mode the footer bar's
	 * visible height.
	 */
	private float pullDistance=0.0f;
	private float triggerDistance=0.0f;
	private float centerY=0.0f;
	private int baseColor=0;
	private int gradientColor=0;
	private int arcColor=0;
	private int spinColor=0;
	private float iconPadding=0.0f;
	private int refreshType=TYPE_HEAD;
	private static final int TYPE_HEAD=0;
	private static final int TYPE_FOOT=1;
	/**
	 * STATUS_REFRESHING makes move() and further start calls no-ops until rest() restores
	 * STATUS_REST.
	 */
	private int status=STATUS_REST;
	private static final int STATUS_REST=0;
	private static final int STATUS_REFRESHING=1;
	/**
	 * Degrees from the spin animator, used as the start angle of the moving segment.
	 */
	private int spinAngle=0;
	private float markerRadius=0.0f;
	private String idleText="加载更多";
	private String refreshingText="正在加载";
	private int footerColor=0;
	private int textColor=0;
	private float textSize=0.0f;
	private float maxPullDistance=0.0f;
	private float textBaseline=0.0f;
	private boolean footerVisible=false;
	
	public LRefreshView(Context context) {
		super(context);
		this.initView();
	}
	
	private void initView(){
		try {
			this.density = FrameworkManager.getInstance().getDensity();
			// At density 1: circle radius 30, refresh threshold 200 / 2 = 100, head pull capped at
			// 200 - 30 = 170, footer height 36, spinner ring radius 9.
			this.circleRadius = 30 * density;
			this.triggerDistance = 200 * density;
			this.maxPullDistance = 36 * density;
			this.markerRadius = maxPullDistance / 4;
			this.hairlineWidth = 0.8f * density;
			this.strokeWidth = 4 * density;
			this.smallStrokeWidth = strokeWidth / 2;
			this.iconPadding = 6 * density;
			this.pullDistance = 0;
			this.baseColor = Color.WHITE;
			this.gradientColor = Color.rgb(240, 240, 240);
			this.arcColor = Color.rgb(187, 230, 246);
			this.spinColor = Color.rgb(129, 216, 66);
			this.textColor = Color.rgb(160, 160, 160);
			this.footerColor = Color.rgb(246, 247, 249);
			this.textSize = UIManager.getInstance().FontSize14*density;
			this.paint = new Paint();
			if (null!=this.paint) {
				this.paint.setAntiAlias(true);
			}
			this.textPaint = new TextPaint();
			if (null!=this.textPaint) {
				this.textPaint.setAntiAlias(true);
			}
			this.bounds = new RectF();
		} catch (Exception e) {			
		} finally{
		}
	}
	
	/**
	 * Creates the 0–360 animator once and reuses it; each start first cancels a running spin and
	 * zeroes the angle. With reverse repeat, the angle sweeps up and back every 8 s until
	 * stopRefreshAnimator cancels it.
	 */
	private void startSpinAnimator(){
		try {
			this.stopRefreshAnimator();
			if (null==this.spinAnimator) {
				this.spinAnimator = ValueAnimator.ofInt(0, 360);
				if (null!=this.spinAnimator) {
					this.spinAnimator.setInterpolator(new DecelerateInterpolator());
					this.spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							try {
								LRefreshView.this.spinAngle = (Integer)animation.getAnimatedValue();
								LRefreshView.this.invalidate();
							} catch (Exception e) {
							} finally{
							}
						}
					});
				}
			}
			if (null!=this.spinAnimator) {
				this.spinAnimator.setDuration(8000);
				this.spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
				this.spinAnimator.setRepeatMode(ValueAnimator.REVERSE);
				this.spinAnimator.start();
			}
		} catch (Exception e) {
		} finally{
		}
	}
	
	/**
	 * Keeps the animator for reuse; only the angle is reset.
	 */
	public void stopRefreshAnimator(){
		try {
			this.spinAngle = 0;
			if (null!=this.spinAnimator) {
				this.spinAnimator.cancel();
			}
		} catch (Exception e) {
		} finally{
		}
	}
	
	/**
	 * clearAnimation detaches a running reset from the view, so it stops rescaling pullDistance
	 * before a new pull or refresh sets it.
	 */
	private void cancelResetAnimation(){
		try {
			if (null!=this.resetAnimation&&!this.resetAnimation.hasEnded()) {
				this.resetAnimation.cancel();
				this.clearAnimation();
			}
		} catch (Exception e) {
		} finally{
		}
	}
	
	public void setType(int type){
		this.refreshType = type;
	}
	
	/**
	 * In head mode, each animation frame multiplies the current pullDistance by (1 - t), so the
	 * shrink compounds and reaches 0 when t hits 1 after 1600 ms, and the arc returns to the idle
	 * colour. In foot mode the footer is hidden at once. Either way the status returns to rest.
	 */
	public void rest(){
		try {
			this.status = STATUS_REST;
			if (TYPE_HEAD == this.refreshType) {
				this.stopRefreshAnimator();
				this.arcColor = Color.rgb(187, 230, 246);
				if (null == this.resetAnimation) {
					this.resetAnimation = new Animation() {
						@Override
						protected void applyTransformation(float interpolatedTime,
								Transformation t) {
							LRefreshView.this.pullDistance *= 1 - interpolatedTime;
							LRefreshView.this.invalidate();
						}
					};
				}
				if (null!=this.resetAnimation) {
					this.resetAnimation.setDuration(1600);
					this.startAnimation(this.resetAnimation);
				}
			}else{
				this.footerVisible = false;
				this.stopRefreshAnimator();
				this.invalidate();
			}
		} catch (Exception e) {
		} finally{
		}
	}
	
	/**
	 * Footer counterpart of startRefresh: it locks the bar at full height and starts the spin, and
	 * it is ignored if already refreshing.
	 */
	private void startFooterRefresh() {
		try {
			if (STATUS_REFRESHING != this.status) {
				this.status = STATUS_REFRESHING;
				this.refreshType = TYPE_FOOT;
				this.cancelResetAnimation();
				this.arcColor = Color.rgb(37, 182, 237);
				this.pullDistance = this.maxPullDistance;
				this.startSpinAnimator();
			}
		} catch (Exception e) {
		} finally{
		}
	}
	
	/**
	 * Like startRefresh(), but shows the circle at the given pixel height instead of at the
	 * threshold.
	 */
	public void startRefresh(int height){
		try {
			if (STATUS_REFRESHING != this.status) {
				this.status = STATUS_REFRESHING;
				this.refreshType = TYPE_HEAD;
				this.cancelResetAnimation();
				this.arcColor = Color.rgb(37, 182, 237);
				this.pullDistance = height;
				this.startSpinAnimator();
			}
		} catch (Exception e) {
		} finally{
		}
	}
	
	public void startRefresh(){
		try {
			if (STATUS_REFRESHING != this.status) {
				this.status = STATUS_REFRESHING;
				this.refreshType = TYPE_HEAD;
				this.cancelResetAnimation();
				this.arcColor = Color.rgb(37, 182, 237);
				// Placing the pull exactly at the threshold makes the arc a full 360° ring.
				this.pullDistance = this.triggerDistance / 2;
				this.startSpinAnimator();
			}
		} catch (Exception e) {
		} finally{
		}
	}
	
	/**
	 * Called on release. Head mode refreshes once the pull reached half the trigger distance (100
	 * px at density 1), and foot mode once the bar reached its full 36 dp height; anything shorter
	 * resets.
	 */
	public void moveFinish(){
		try {
			if (TYPE_HEAD==this.refreshType) {
				if (this.pullDistance >= this.triggerDistance / 2) {
					this.startRefresh();
				} else {
					this.rest();
				}
			}else{
				if (this.pullDistance>=this.maxPullDistance) {
					this.startFooterRefresh();
				}else{
					this.rest();
				}
			}
		} catch (Exception e) {
		} finally{
		}
	}
	
	/**
	 * Ignored while refreshing. A zero or negative distance is still stored, but nothing is
	 * redrawn for it.
	 */
	public void move(float distance){
		try {
			if (STATUS_REFRESHING == this.status) {
				return;
			}
			this.pullDistance = distance;
			if (0.0f>=this.pullDistance) {
				return;
			}
			if (TYPE_HEAD==this.refreshType) {
				this.cancelResetAnimation();
				// Example at density 1: a distance of 180 gives 180 + 30 > 200, so the pull is cut
				// to 170, keeping the whole circle within the trigger distance.
				if (this.pullDistance + this.circleRadius > this.triggerDistance) {
					this.pullDistance = this.triggerDistance - this.circleRadius;
				}
				// The arc switches from the pale idle colour to the strong colour once the pull
				// reaches the refresh threshold.
				if (this.pullDistance < this.triggerDistance / 2) {
					this.arcColor = Color.rgb(187, 230, 246);
				} else {
					this.arcColor = Color.rgb(37, 182, 237);
				}
			}else{
				this.footerVisible = true;
				// The footer is clamped to its full height, and the label takes the strong colour
				// only at that height, which is what moveFinish requires.
				if (distance>this.maxPullDistance) {
					this.pullDistance = this.maxPullDistance;
				}
				if (this.pullDistance<this.maxPullDistance) {
					this.textColor = Color.rgb(187, 230, 246);
				} else {
					this.textColor = Color.rgb(37, 182, 237);
				}
			}
			this.invalidate();			
		} catch (Exception e) {
		} finally{
		}
	}
	
	public int getStatus(){
		return this.status;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			this.centerY = this.getMeasuredHeight() / 2;
			if (!TextUtils.isEmpty(this.idleText) && null!=this.textPaint) {
				this.textPaint.setTextSize(this.textSize);
				Paint.FontMetrics fm = this.textPaint.getFontMetrics();
				if (null!=fm) {
					// Offset from a vertical centre line to the text baseline: top -20 and bottom
					// 5 give 12.5 - 5 = 7.5, so the baseline sits 7.5 px below the centre.
					this.textBaseline = (fm.bottom-fm.top)/2 - fm.bottom;
				}
			}
		} catch (Exception e) {
		} finally{
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			if (null!=canvas && null!=this.paint) {
				if (TYPE_HEAD==this.refreshType) {
					// Stops at 0.98 and 1.0 leave the disc almost uniformly light, with a thin rim
					// shading to gradientColor. The centre sits one radius above pullDistance, so
					// at a pull of 0 the circle is entirely above the view.
					RadialGradient rg = new RadialGradient(this.getWidth() / 2,
							this.pullDistance - this.circleRadius,
							this.circleRadius, new int[] {
									Color.rgb(250, 250, 250),
									this.gradientColor }, new float[] { 0.98f,
									1.0f }, Shader.TileMode.MIRROR);
					this.paint.setStyle(Paint.Style.FILL);
					this.paint.setShader(rg);
					canvas.drawCircle(this.getWidth() / 2, this.pullDistance
							- this.circleRadius, this.circleRadius, this.paint);
					if (null!=this.bounds) {
						this.bounds.set(
								this.getWidth() / 2 - this.circleRadius / 2,
								this.pullDistance - this.circleRadius - this.circleRadius / 2,
								this.getWidth() / 2 + this.circleRadius / 2,
								this.pullDistance - this.circleRadius + this.circleRadius / 2);
						// The sweep scales with the pull: 50 of a 100 threshold gives 180°, and
						// the threshold or more draws a full ring.
						float sweepAngle = this.pullDistance / (this.triggerDistance / 2) * 360;
						// Resetting drops the gradient shader so the arcs draw in plain colour.
						this.paint.reset();
						this.paint.setColor(this.arcColor);
						this.paint.setStyle(Paint.Style.STROKE);
						this.paint.setStrokeWidth(this.strokeWidth);
						canvas.drawArc(this.bounds, 0, sweepAngle, false,
								this.paint);
						// While refreshing, a second segment in spinColor is drawn over the arc,
						// starting at spinAngle.
						if (STATUS_REFRESHING == this.status) {
							this.paint.setColor(this.spinColor);
							this.paint.setStyle(Paint.Style.STROKE);
							this.paint.setStrokeWidth(this.strokeWidth);
							canvas.drawArc(this.bounds, this.spinAngle, this.spinAngle + 6, false, this.paint);
						}
					}
				}else if(TYPE_FOOT==this.refreshType && this.footerVisible){
					String label = STATUS_REFRESHING == this.status?this.refreshingText:this.idleText;
					if (!TextUtils.isEmpty(label) && null!=this.textPaint) {
						float textLen = this.textPaint.measureText(label);
						if (null!=this.bounds) {
							// The background rectangle covers the bottom pullDistance pixels of
							// the view.
							this.bounds.set(0, this.getHeight() - this.pullDistance,
										this.getWidth(), this.getHeight());
							this.paint.reset();
							this.paint.setColor(this.footerColor);
							canvas.drawRect(this.bounds, this.paint);
							if (STATUS_REFRESHING == this.status) {
								// Spinner ring box, a square of side 2 × markerRadius: it ends
								// iconPadding left of the text and is centred in the full-height
								// footer band.
								this.bounds.set(
										this.getWidth() / 2 - textLen / 2- this.iconPadding - this.markerRadius * 2,
										this.getHeight() - this.maxPullDistance / 2- this.markerRadius,
										this.getWidth() / 2 - textLen / 2 - this.iconPadding,
										this.getHeight() - this.maxPullDistance / 2 + this.markerRadius);
								this.paint.setColor(this.arcColor);
								this.paint.setStyle(Paint.Style.STROKE);
								this.paint.setStrokeWidth(this.smallStrokeWidth);
								canvas.drawArc(this.bounds, 0, 360, false,
										this.paint);
								this.paint.setColor(this.spinColor);
								canvas.drawArc(this.bounds, this.spinAngle,
										this.spinAngle + 6, false, this.paint);
							}
							if (null!=this.textPaint) {
								this.textPaint.setColor(this.textColor);
								this.textPaint.setTextSize(this.textSize);
								// The text's vertical centre sits half a full footer height below
								// the bar's top edge, so at full pull it lines up with the spinner
								// ring.
								canvas.drawText(label,
										this.getWidth() / 2 - textLen / 2,
										this.getHeight() - this.pullDistance+ this.maxPullDistance / 2 + this.textBaseline,
										this.textPaint);
							}
						}
					}
				}
			}
		} catch (Exception e) {
		} finally{
		}
		super.onDraw(null);
	}

}
