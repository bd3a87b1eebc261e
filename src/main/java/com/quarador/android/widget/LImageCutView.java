/*
 * Lets the user move and zoom a picture under a fixed, centered square frame and then crops what
 * lies inside. setBitmap decodes the file at reduced size. onDraw lazily places the image so that
 * it covers the frame, then draws a dimming mask around the frame. onTouchEvent changes the shared
 * _matrix by dragging with one finger and pinching with two. getBitmap maps the frame back through
 * the inverse matrix to crop pixels and can then shrink the result until its compressed size fits
 * the limit. OnDestroy recycles the source bitmap, after which touches are ignored and getBitmap
 * returns null.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.quarador.android.FrameworkManager;

import java.io.ByteArrayOutputStream;

/**
 * 图片裁剪视图:中间为正方形裁剪框,单指拖动、双指缩放图片,getBitmap取框内图片
 */
public class LImageCutView extends View
{
	private float _density = 1.0f;
	private Bitmap _bitmap = null;
	private Matrix _matrix = new Matrix();
	private RectF _frame = new RectF();
	private Paint _paint = null;
	private Paint _maskPaint = null;
	private Path _maskPath = new Path();
	
	private int _quality = 100;
	private Bitmap.CompressFormat _format = Bitmap.CompressFormat.PNG;
	//保存图片的最大大小 KB, 0为不限制
	private double _imageSize = 0;
	
	//触摸状态
	private float _lastX = 0;
	private float _lastY = 0;
	private float _lastDistance = 0;
	/**
	 * False until initMatrix succeeds; cleared on a new bitmap or a size change so the next draw
	 * or crop places the image again.
	 */
	private boolean _matrixReady = false;
	
	public LImageCutView(Context context)
	{
		super(context);
		init();
	}
	
	private void init()
	{
		try
		{
			_density = FrameworkManager.getInstance().getDensity();
			_paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			_maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			setBackgroundColor(Color.BLACK);
		}
		catch (Exception e)
		{
		}
	}
	
	public void setQuality(int quality)
	{
		_quality = quality;
	}
	
	public void setFormat(Bitmap.CompressFormat format)
	{
		if (format != null)
		{
			_format = format;
		}
	}
	
	public void setImageSize(double size)
	{
		_imageSize = size;
	}
	
	/**
	 * 设置要裁剪的图片文件,按屏幕大小缩小解码
	 */
	public void setBitmap(String filepath)
	{
		try
		{
			if (filepath == null)
			{
				return;
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filepath, opts);
			int max = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
			int sample = 1;
			// The sample doubles while the image halved again would still be at least the longer
			// screen side. Example: 4000x3000 on a 1920 screen stops at 2, giving 2000x1500.
			while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= max)
			{
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			// The previous bitmap is recycled only after the new size is worked out, so a null
			// path leaves the current image untouched.
			if (_bitmap != null && !_bitmap.isRecycled())
			{
				_bitmap.recycle();
			}
			_bitmap = BitmapFactory.decodeFile(filepath, opts);
			_matrixReady = false;
			invalidate();
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * 裁剪框:居中正方形,边长为短边的80%
	 */
	private void updateFrame()
	{
		// The frame depends on the current view size, which is why it is recomputed before every
		// draw and crop.
		float side = Math.min(getWidth(), getHeight()) * 0.8f;
		float left = (getWidth() - side) / 2.0f;
		float top = (getHeight() - side) / 2.0f;
		_frame.set(left, top, left + side, top + side);
	}
	
	/** 初始时图片居中并铺满裁剪框 */
	private void initMatrix()
	{
		// Before the first layout the width is 0, so the matrix stays unready and is built on a
		// later call.
		if (_bitmap == null || getWidth() <= 0)
		{
			return;
		}
		updateFrame();
		// The larger scale makes the image cover the frame. Example: with an 800 frame and a
		// 2000x1000 image, the scale is max(0.4, 0.8) = 0.8, giving 1600x800.
		float scale = Math.max(_frame.width() / _bitmap.getWidth(), _frame.height() / _bitmap.getHeight());
		_matrix.reset();
		_matrix.postScale(scale, scale);
		// Centering in the view also centers on the frame, since the frame is centered. With a
		// 1000x1600 view, the 1600x800 image is moved by (-300, 400).
		_matrix.postTranslate((getWidth() - _bitmap.getWidth() * scale) / 2.0f, (getHeight() - _bitmap.getHeight() * scale) / 2.0f);
		_matrixReady = true;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		_matrixReady = false;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		try
		{
			if (!_matrixReady)
			{
				initMatrix();
			}
			updateFrame();
			if (_bitmap != null && !_bitmap.isRecycled())
			{
				canvas.drawBitmap(_bitmap, _matrix, _paint);
			}
			//框外半透明遮罩
			_maskPath.reset();
			// With even-odd filling, the area covered by both rectangles is left out, so the mask
			// shades only the area outside the frame.
			_maskPath.setFillType(Path.FillType.EVEN_ODD);
			_maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
			_maskPath.addRect(_frame, Path.Direction.CW);
			_maskPaint.setStyle(Paint.Style.FILL);
			_maskPaint.setColor(0x99000000);
			canvas.drawPath(_maskPath, _maskPaint);
			_maskPaint.setStyle(Paint.Style.STROKE);
			_maskPaint.setStrokeWidth(1 * _density);
			_maskPaint.setColor(Color.WHITE);
			canvas.drawRect(_frame, _maskPaint);
		}
		catch (Exception e)
		{
		}
	}
	
	private float distance(MotionEvent event)
	{
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Without a bitmap the touch is not consumed, so the stream goes elsewhere; otherwise true
		// is returned so the later moves arrive here.
		if (_bitmap == null)
		{
			return false;
		}
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				_lastX = event.getX();
				_lastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				if (event.getPointerCount() >= 2)
				{
					// The starting distance is recorded when a second finger lands, and each move
					// compares against it.
					_lastDistance = distance(event);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() >= 2)
				{
					float d = distance(event);
					if (_lastDistance > 0 && d > 0)
					{
						// The ratio of the new and old finger distance is the step zoom; going
						// from 200 to 220 pixels scales by 1.1 around the midpoint of the two
						// fingers.
						float s = d / _lastDistance;
						_matrix.postScale(s, s, (event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
					}
					_lastDistance = d;
				}
				else
				{
					// A one-finger move shifts the image by the change since the last event.
					_matrix.postTranslate(event.getX() - _lastX, event.getY() - _lastY);
				}
				// The position of the first pointer is always stored, so the next single-finger
				// delta starts from the current position.
				_lastX = event.getX();
				_lastY = event.getY();
				invalidate();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The remaining finger continues dragging from where it is.
				int index = event.getActionIndex() == 0 ? 1 : 0;
				_lastX = event.getX(index);
				_lastY = event.getY(index);
				// A zero distance makes the next two-finger move only record a new start, so a
				// reused old distance cannot cause a jump.
				_lastDistance = 0;
				break;
			default:
				break;
		}
		return true;
	}
	
	/**
	 * 获取裁剪框内的图片,设置了大小时按比例缩小到不超过该大小(KB)
	 */
	public Bitmap getBitmap()
	{
		try
		{
			if (_bitmap == null || _bitmap.isRecycled())
			{
				return null;
			}
			if (!_matrixReady)
			{
				initMatrix();
			}
			updateFrame();
			Matrix inverse = new Matrix();
			// The inverse maps the frame from view coordinates to bitmap pixels; the rectangle is
			// then clamped to the bitmap bounds because the image may have been dragged partly
			// out.
			_matrix.invert(inverse);
			RectF src = new RectF(_frame);
			inverse.mapRect(src);
			int left = Math.max(0, (int) src.left);
			int top = Math.max(0, (int) src.top);
			int right = Math.min(_bitmap.getWidth(), (int) src.right);
			int bottom = Math.min(_bitmap.getHeight(), (int) src.bottom);
			// A frame that no longer overlaps the image yields null instead of an empty bitmap.
			if (right <= left || bottom <= top)
			{
				return null;
			}
			// createBitmap can return the source itself when the whole image is selected, which
			// the next check handles.
			Bitmap result = Bitmap.createBitmap(_bitmap, left, top, right - left, bottom - top);
			if (result == _bitmap)
			{
				// The source is recycled in OnDestroy, so the caller gets its own copy.
				result = _bitmap.copy(_bitmap.getConfig(), false);
			}
			if (0 < _imageSize)
			{
				while (result.getWidth() > 1 && result.getHeight() > 1)
				{
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					result.compress(_format, _quality, out);
					double kb = out.size() / 1024.0;
					if (kb <= _imageSize)
					{
						break;
					}
					// The byte size grows roughly with area, so each side shrinks by the square
					// root. Example: 400 KB with a 100 KB limit gives z = 2, halving width and
					// height.
					double z = Math.sqrt(kb / _imageSize);
					// At least a 10% step so the loop ends.
					z = Math.max(z, 1.1);
					// The loop also stops once either side reaches 1 pixel, even if the size is
					// still over the limit.
					result = Bitmap.createScaledBitmap(result, Math.max(1, (int) (result.getWidth() / z)), Math.max(1, (int) (result.getHeight() / z)), true);
				}
			}
			return result;
		}
		catch (Exception e)
		{
		}
		return null;
	}
	
	public void OnDestroy()
	{
		if (_bitmap != null && !_bitmap.isRecycled())
		{
			_bitmap.recycle();
		}
		// After this, onTouchEvent returns false and getBitmap returns null until setBitmap is
		// called again.
		_bitmap = null;
	}
}
