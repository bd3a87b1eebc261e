/*
 * Produces and combines Android bitmaps: createTextBitmap renders a string as translucent black
 * text on a transparent bitmap sized to it, and groupBitmap stacks two bitmaps vertically, scaling
 * the narrower to the wider one's width with scaleBitmap. addWaterMark chains the two to place the
 * current time under an image, and getTextBitmap renders an EditText's content. groupBitmap
 * recycles both of its inputs, so callers must use only the returned bitmap afterwards.
 */
package com.almetix.iapppdf.company.common;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.widget.EditText;

import com.almetix.iapppdf.ui.viewer.IAppPDFActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片处理工具。
 * 
 * 包含添加水印、合并Bitmap等方法。
 */
public class BitmapUtil {

	private static final String TAG = "BitmapUtil";

	/**
	 * The time is rendered centered at 22 px, then groupBitmap scales the strip to the image
	 * width, e.g. by 4 for a 200 px strip under an 800 px image, and recycles the passed bitmap.
	 */
	public static Bitmap addWaterMark(Bitmap bm) {

		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

		Bitmap textBitmap = createTextBitmap(time, 22, true);
		return groupBitmap(textBitmap, bm);
	}

	private static Bitmap createTextBitmap(String content, float Fontsize, boolean midle) {

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		// Alpha 100 out of 255 makes the text translucent.
		paint.setAlpha(100);
		paint.setTextSize(Fontsize);
		if (midle)
			paint.setTextAlign(Align.CENTER);
		else
			paint.setTextAlign(Align.LEFT);
		// Width is the measured pixel width of the text at the paint's size, at least one pixel.
		int width = Math.max(1, (int) Math.ceil(paint.measureText(content)));
		// Height is the text size plus eight times IAppPDFActivity.densityCoefficient; at size 22
		// with a coefficient of 2 that is 38 px.
		int height = (int) (paint.getTextSize() + 8 * IAppPDFActivity.densityCoefficient);

		Bitmap bm = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		canvas.drawColor(Color.TRANSPARENT);
		// y is the text baseline, so at height 38 the baseline sits at 19; x = width/2 pairs with
		// Align.CENTER to center the string.
		int x = 0, y = height / 2;
		if (midle) {
			x = width / 2;
		}
		canvas.drawText(content, x, y, paint);
		canvas.save();
		canvas.restore();

		return bm;
	}

	/**
	 * 根据文本内容生成Bitmap图片。
	 * 
	 * @param et
	 *            文本输入
	 * @return 根据文本生成的Bitmap图片
	 */
	public static Bitmap getTextBitmap(EditText et) {
		String content = et.getEditableText().toString();

		return createTextBitmap(content, 24, false);
	}

	/**
	 * 合并两个Bitmap成为一个。
	 * 
	 * 不影响原有两个Bitmap的宽高比例，较宽的作为新Bitmap的宽度，
	 * 另一个Bitmap以较宽的Bitmap宽度为基准，成比例缩放后与之左对齐。 不进行图片融合，对图片边界不做处理。
	 * 
	 * @param bp1
	 *            Bitmap参数1
	 * @param bp2
	 *            Bitmap参数2
	 * @return 合并后的Bitmap图片
	 */
	public static Bitmap groupBitmap(Bitmap bp1, Bitmap bp2) {
		// Whichever input is narrower is scaled by the width ratio; bp2 always ends up on top and
		// bp1 below, and equal widths take the else branch with scale 1.
		boolean leftalign = true;
		// 指明宽的基准，一般使用宽的图片为基准
		if (bp1.getWidth() < bp2.getWidth()) {
			// bp2宽
			leftalign = true;
		} else {
			// 默认bp1宽
			leftalign = false;
		}

		int width = bp1.getWidth(), height = 0;
		if (leftalign) {
			width = bp2.getWidth();
		}

		Bitmap temp;
		if (leftalign) {
			temp = scaleBitmap(bp1, (float) (bp2.getWidth()) / bp1.getWidth());
			// Example: bp1 100x20 and bp2 400x300 give scale 4, temp 400x80 and a 400x380 result.
			height = bp2.getHeight() + temp.getHeight();
		}

		else {
			temp = scaleBitmap(bp2, (float) (bp1.getWidth()) / bp2.getWidth());
			height = bp1.getHeight() + temp.getHeight();
		}

		Bitmap bm = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas c = new Canvas(bm);
		if (leftalign) {
			c.drawBitmap(bp2, 0, 0, null);
			c.drawBitmap(temp, 0, bp2.getHeight(), null);
		}

		else {
			c.drawBitmap(temp, 0, 0, null);
			c.drawBitmap(bp1, 0, temp.getHeight(), null);
		}
		c.save(Canvas.ALL_SAVE_FLAG);
		c.restore();

		// Inputs are recycled only after they have been drawn into bm.
		recycle(bp1);
		recycle(bp2);
		recycle(temp);

		return bm;
	}

	/**
	 * 成比例的缩放Bitmap大小。
	 * 
	 * @param bm
	 *            原Bitmap
	 * @param scale
	 *            缩放的比例
	 * @return 缩放后的Bitmap
	 */
	public static Bitmap scaleBitmap(Bitmap bm, float scale) {
		// 设定位图的大小
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// filter true smooths the scaled pixels; the result is about scale times the source in
		// each dimension.
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	}

	/**
	 * 安全地回收Bitmap对象的方法。
	 */
	public static void recycle(Bitmap bitmap) {
		// Null and already-recycled bitmaps are skipped, so recycling the same bitmap twice does
		// nothing the second time.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

}
