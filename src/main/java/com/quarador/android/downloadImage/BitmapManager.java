/*
 * Decodes image bytes with BitmapFactory and can return a scaled copy of the result.
 */
package com.quarador.android.downloadImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片数据解码并按比例缩放
 */
public class BitmapManager {

	/**
	 * 解码图片数据，再按scale缩放(1为原大小)；数据不是图片时返回null
	 */
	public static Bitmap scaleBitmap(Context context, byte[] data, float scale) {
		if (data == null || data.length == 0) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		// A scale of 0 or less, or exactly 1, returns the decoded bitmap unchanged.
		if (bitmap == null || scale <= 0 || scale == 1f) {
			return bitmap;
		}
		// Sizes are rounded and never fall below 1 pixel: width 3 at scale 0.1 gives round(0.3)=0,
		// which is raised to 1.
		int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}
}
