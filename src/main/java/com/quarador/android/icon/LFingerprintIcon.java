/*
 * Draws a fingerprint as stroked Bézier curves inside a circular clip, and can reveal it group by
 * group. The curves are written in a fixed design space; onDraw clips a circle in view pixels,
 * then maps the curves into the view with a translate and a scale. progress, from 0 to 10, decides
 * how many curve groups are added and is 10 unless setAnimationEnable(true) sets it to 0. If that
 * happens before the view is attached, onAttachedToWindow starts a 2-second animation that steps
 * progress up to 10 and redraws on each step.
 */
package com.quarador.android.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.quarador.android.FrameworkManager;

public class LFingerprintIcon extends View {
    private Paint paint = null;

    /**
     * 路径对象
     */
    private Path path = null;

    /**
     * 设备密度
     */
    private float density = 1;

    /**
     * 线条宽度
     */
    private float strokeWidth = 0;

    /**
     * 指纹动画
     */
    private Animation animation = null;

    /**
     * 指纹动画进度
     */
    private int progress = 10;

    /**
     * Multiplies the view size, the clip circle and, through canvas.scale, every curve and the
     * stroke.
     */
    private float scaleSize = 1;

    /**
     * Design size in raw pixels: unlike strokeWidth these are not multiplied by density, so the
     * measured view is 280 × scaleSize pixels square whatever the density.
     */
    private float width = 0;
    private float height = 0;

    private int color = 0;

    public LFingerprintIcon(Context context) {
        super(context);

        // Read before initPaints, which needs density for the stroke width.
        density = FrameworkManager.getInstance().getDensity();

        initPaints();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        try {
            width = 280;
            height = 280;

            // Example: density 3 gives 4.8 pixels, drawn 2.4 pixels wide at scaleSize 0.5.
            strokeWidth = density * 1.6f;

            color = Color.BLUE;

            paint = new Paint();
            if (paint != null) {
                paint.setAntiAlias(true);
                // The stroke width is set on the paint here and by setStrokeWidth. canvas.scale in onDraw also
                // scales the stroke, so the drawn line is strokeWidth × scaleSize wide.
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.STROKE);
            }

            path = new Path();
        } catch (Exception ex) {
        }
    }

    /**
     * Stores the scale only; the new value applies at the next measure and draw.
     */
    public void setScaleSize(float size){
        scaleSize = size;
    }

    /**
     * Read only by onDraw, which this setter does not trigger.
     */
    public void setColor(int c){
        color = c;
    }

    /**
     * 设置动画播放状态
     *
     * @param enable
     */
    public void setAnimationEnable(boolean enable) {
        // Only sets progress; the animation starts in onAttachedToWindow, so enabling after the
        // view is attached leaves just the two base groups drawn until the view is attached again.
        if (enable) {
            progress = 0;
        } else {
            progress = 10;
        }
    }

    /**
     * 开始进度动画
     */
    private void startProgressAnimation() {
        try {
            // Cancels any earlier run first so it does not keep writing progress alongside the new
            // one.
            stopAnimation();

            animation = new Animation() {//匿名类实现
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    try {
                        // Maps interpolated time 0..1 onto 0..10; step k covers times from (k −
                        // 0.5)/10 to (k + 0.5)/10, so 0 and 10 get half-length steps. The final
                        // frame at time 1 leaves progress at 10, the whole print, and each
                        // invalidate makes onDraw rebuild the path.
                        progress = Math.round(interpolatedTime * 10);
                        invalidate();
                    } catch (Exception ex) {
                    }
                }
            };

            if (animation != null) {
                //绘制时间 2 秒
                animation.setDuration(2000);

                // Runs once; since progress stays 10 afterwards, a later attach does not replay it
                // unless setAnimationEnable(true) is called again first.
                startAnimation(animation);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 停止进度动画
     */
    public void stopAnimation() {
        try {
            if (animation != null) {
                // Only an animation that has not ended is cancelled and cleared from the view.
                if (!animation.hasEnded()) {
                    animation.cancel();

                    clearAnimation();
                }
            }
        } catch (Exception ex) {
        }
    }

    public void setStrokeWidth(float width) {
        // Unlike the other setters, this one pushes the value into the paint and redraws at once.
        strokeWidth = width * density;
        if (paint != null) {
            paint.setStrokeWidth(strokeWidth);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            if (getVisibility() == View.GONE) {
                setMeasuredDimension(0, 0);
                return;
            }

            // Example: scaleSize 0.5 measures 140 × 140 pixels.
            setMeasuredDimension((int) (width * scaleSize), (int) (height * scaleSize));
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Only a pending animation, marked by progress 0, is started here.
        if (progress == 0) {
            startProgressAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if (canvas != null && paint != null && path != null) {
                // One path object first holds the clip circle, then is cleared and refilled with
                // the curves.
                path.reset();

                // The circle fills the square view: centre and radius are 140 × scaleSize in view
                // pixels and are set before the canvas transform below, so they are not scaled
                // twice.
                path.addCircle(width * scaleSize / 2, height * scaleSize / 2, width * scaleSize / 2, Path.Direction.CCW);

                // Applied outside the save/restore pair below, so the clip stays in force for the
                // rest of this draw.
                canvas.clipPath(path, Region.Op.INTERSECT);
                path.reset();

                // Groups are added cumulatively: the two blocks guarded by progress >= 0 form a
                // base drawn at every progress from 0 up, and each later block with threshold k
                // joins once progress reaches k, so progress 10 draws all of them.
                if (progress >= 0) {
                    path.moveTo(211, 161);
                    path.cubicTo(208, 133, 224, 117, 242, 114);
                    path.cubicTo(257, 112, 285, 118, 293, 151);
                    path.cubicTo(301, 191, 295, 254, 256, 296);

                    path.moveTo(268, 199);
                    path.cubicTo(271, 164, 263, 136, 246, 141);
                    path.cubicTo(229, 147, 242, 172, 241, 199);
                    path.cubicTo(239, 226, 224, 257, 211, 269);

                    path.moveTo(250, 155);
                    path.cubicTo(255, 171, 260, 204, 247, 234);

                    path.moveTo(207, 321);
                    path.cubicTo(226, 310, 262, 281, 275, 237);

                    path.moveTo(301, 280);
                    path.cubicTo(320, 245, 327, 200, 323, 165);

                    path.moveTo(228, 384);
                    path.cubicTo(238, 380, 262, 365, 277, 353);
                }

                if (progress >= 0) {
                    path.moveTo(138, 305);
                    path.cubicTo(105, 376, 209, 410, 294, 290);

                    path.moveTo(206, 276);
                    path.cubicTo(197, 288, 177, 295, 167, 305);
                    path.cubicTo(157, 315, 157, 334, 172, 342);
                    path.cubicTo(187, 350, 215, 336, 248, 305);

                    path.moveTo(244, 242);
                    path.cubicTo(222, 292, 187, 302, 177, 312);
                    path.cubicTo(168, 323, 177, 339, 199, 326);

                    path.moveTo(266, 211);
                    path.cubicTo(262, 256, 229, 297, 186, 320);

                    path.moveTo(244, 127);
                    path.cubicTo(284, 122, 288, 177, 277, 227);

                    path.moveTo(292, 121);
                    path.cubicTo(308, 139, 311, 170, 310, 192);
                }

                if (1 <= progress) {
                    path.moveTo(123, 345);
                    path.cubicTo(125, 357, 136, 370, 146, 374);

                    path.moveTo(217, 233);
                    path.cubicTo(210, 258, 198, 268, 163, 292);
                    path.cubicTo(128, 316, 152, 370, 197, 353);
                    path.cubicTo(243, 337, 306, 284, 309, 203);

                    path.moveTo(212, 170);
                    path.cubicTo(222, 268, 163, 263, 143, 295);

                    path.moveTo(236, 129);
                    path.cubicTo(209, 142, 236, 171, 220, 223);

                    path.moveTo(337, 167);
                    path.cubicTo(343, 246, 315, 311, 247, 357);

                    path.moveTo(235, 88);
                    path.cubicTo(265, 82, 310, 92, 321, 154);
                }

                if (2 <= progress) {
                    path.moveTo(154, 378);
                    path.cubicTo(183, 389, 209, 381, 238, 363);

                    path.moveTo(199, 173);
                    path.cubicTo(216, 280, 109, 251, 121, 336);

                    path.moveTo(285, 346);
                    path.cubicTo(335, 295, 351, 245, 351, 191);

                    path.moveTo(174, 125);
                    path.cubicTo(198, 54, 284, 65, 313, 100);
                }

                if (3 <= progress) {
                    path.moveTo(126, 398);
                    path.cubicTo(149, 413, 183, 415, 217, 403);

                    path.moveTo(225, 400);
                    path.cubicTo(253, 390, 287, 366, 304, 347);

                    path.moveTo(311, 339);
                    path.cubicTo(320, 328, 338, 305, 344, 291);

                    path.moveTo(197, 160);
                    path.cubicTo(191, 115, 243, 78, 285, 113);
                }

                if (4 <= progress) {
                    path.moveTo(119, 365);
                    path.cubicTo(127, 383, 164, 409, 215, 389);

                    path.moveTo(214, 422);
                    path.cubicTo(271, 404, 322, 358, 352, 307);

                    path.moveTo(318, 108);
                    path.cubicTo(327, 120, 334, 138, 335, 156);
                }

                if (5 <= progress) {
                    path.moveTo(147, 423);
                    path.cubicTo(162, 428, 185, 428, 203, 424);

                    path.moveTo(255, 422);
                    path.cubicTo(260, 420, 276, 410, 280, 407);

                    path.moveTo(349, 280);
                    path.cubicTo(364, 244, 371, 183, 359, 136);

                    path.moveTo(117, 289);
                    path.cubicTo(123, 277, 140, 261, 152, 255);
                    path.cubicTo(228, 209, 140, 123, 224, 92);
                }

                if (6 <= progress) {
                    path.moveTo(165, 442);
                    path.cubicTo(192, 444, 224, 439, 247, 427);

                    path.moveTo(275, 428);
                    path.cubicTo(311, 406, 336, 381, 355, 354);

                    path.moveTo(254, 46);
                    path.cubicTo(297, 47, 342, 72, 356, 125);

                    path.moveTo(359, 324);
                    path.cubicTo(377, 296, 390, 251, 392, 221);

                    path.moveTo(120, 250);
                    path.cubicTo(167, 218, 155, 190, 156, 159);
                    path.cubicTo(157, 120, 168, 81, 218, 65);
                }

                if (7 <= progress) {
                    path.moveTo(253, 473);
                    path.cubicTo(267, 469, 288, 457, 294, 452);

                    path.moveTo(286, 403);
                    path.cubicTo(311, 384, 339, 356, 353, 333);

                    path.moveTo(357, 296);
                    path.cubicTo(385, 240, 383, 182, 372, 131);

                    path.moveTo(120, 267);
                    path.cubicTo(129, 253, 160, 239, 168, 217);
                    path.cubicTo(177, 195, 164, 164, 171, 137);

                    path.moveTo(119, 216);
                    path.cubicTo(138, 202, 126, 181, 128, 139);
                    path.cubicTo(131, 97, 165, 47, 219, 35);
                }

                if (8 <= progress) {
                    path.moveTo(218, 468);
                    path.cubicTo(259, 456, 291, 438, 305, 426);

                    path.moveTo(315, 419);
                    path.cubicTo(339, 402, 366, 368, 382, 339);

                    path.moveTo(228, 62);
                    path.cubicTo(302, 48, 351, 98, 351, 181);
                }

                if (9 <= progress) {
                    path.moveTo(185, 460);
                    path.cubicTo(215, 456, 253, 442, 267, 433);

                    path.moveTo(342, 69);
                    path.cubicTo(352, 79, 365, 102, 369, 119);

                    path.moveTo(229, 33);
                    path.cubicTo(258, 28, 307, 35, 333, 61);
                }

                // This last group, including the only quadTo segments, is added only when progress
                // reaches 10, the animation's final step.
                if (10 <= progress) {
                    path.moveTo(302, 447);
                    path.quadTo(347, 419, 373, 379);

                    path.moveTo(360, 347);
                    path.quadTo(382, 315, 389, 290);

                    path.moveTo(120, 234);
                    path.cubicTo(140, 222, 145, 205, 142, 173);
                    path.cubicTo(138, 141, 143, 106, 171, 79);
                    path.cubicTo(199, 52, 227, 47, 243, 46);
                }

                // The colour is applied on each draw, so a setColor value shows on the next
                // redraw.
                paint.setColor(color);

                canvas.save();
                // The translate runs in view pixels before the scale, so a design point (x, y)
                // lands at ((x − 112) × s, (y − 28) × s); with s = 1 the design point (252, 168)
                // falls on the view centre (140, 140), and parts outside the circle are clipped.
                canvas.translate(-112 * scaleSize, -28 * scaleSize);
                canvas.scale(scaleSize, scaleSize);
                canvas.drawPath(path, paint);
                // Restores the transform; the clip survives because it was set before save.
                canvas.restore();
            }
        } catch (Exception ex) {
        }
    }
}
