/*
 * Draws a face-capture overlay: a gradient or image background everywhere except a centred circle,
 * with a ring around the circle, a title and a detection tip. The camera side supplies the preview
 * size, camera size and lens facing, then passes detected faces to setFaces. The first face is
 * mapped into preview coordinates, and the tip clears when that face fits inside the circle.
 * getBitmap uses the same camera-to-preview scale to crop the circle from a captured picture, then
 * shrinks the result toward about 512.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.Face;
import android.os.Environment;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

public class LCamera2HeadMask extends View implements LCamera2IMask {

	private Paint _paint = null;
	private TextPaint _textpaint = null;
	private RectF _rectf = null;
	private RectF _backgroundrectf = null;
	private android.graphics.Rect _backgroundrect = null;
	private Path _path = null;
	private Shader _shader = null;
	private Size _previewsize = null;
	private Size _camerasize = null;
	private int _lensfacing = 0;
	private int _rotate = 0;
	/**
	 * Screen density, which scales every dp size in init and also divides byte counts in the size
	 * estimate.
	 */
	private float _density = 1.0f;

	private float _roundstrokewidth = 0f;
	private float _facestrokewidth = 0f;
	/**
	 * Y offset of the circle's top edge, so the circle's centre lies at _top + _radius.
	 */
	private float _top = 0f;
	private float _radius = 0f;
	private int _color0 = 0; // 渐变色
	private int _color1 = 0; // 渐变色
	private int _roundcolor = 0; // 圆框颜色
	private int _facestrokecolor = 0; // 人脸框颜色
	private float _tipssize = 0f; // 提示
	private float _titlesize = 0f; // 标题
	private float _titlebaseline = 0f;
	private float _tipsbaseline = 0f;
	private int _tipscolor = 0; // 提示
	private int _titlecolor = 0; // 标题
	/**
	 * Shown while non-empty; setFaces resets it on each call and sets it to null once a face fits
	 * the circle.
	 */
	private String _tips = "没有检测到人脸";
	private String _title = "设置头像";
	private Bitmap _backicon = null;
	/**
	 * Set to 1 when a face fits the circle; nothing in this class resets it.
	 */
	private int _status = 0;
	/**
	 * Extra margin added to _top when testing whether a face lies inside the circle.
	 */
	private float _downspace = 0f;

	private LCamera2InnerListener _listener = null;

	public LCamera2HeadMask(Context context) {
		super(context);

		init();
	}

	/**
	 * 图片压缩
	 *
	 * @param needSize
	 *            需要压缩的大小
	 *
	 * @功能描述：通过循环进行压缩的方法
	 */
	private Bitmap getZoomImage(Bitmap bm,double needSize) {
		try {
			// A non-positive target, or a null or recycled bitmap, returns the input unchanged.
			if (0 < needSize && null != bm && !bm.isRecycled()) {
				double width;
				double height;
				double rate;
				double bitSize = bm.getByteCount() / _density / 1024.0f;
				if (0 < bitSize) {
					while (bitSize > needSize) {
						// Example at density 2: a 720x720 ARGB_8888 bitmap is 2073600 bytes,
						// estimated at 1012.5. Against a target of 512 the rate is about 1.98, so
						// each side is divided by about 1.41 to give 512. The new estimate is 512,
						// which is not above the target, so the loop stops.
						rate = bitSize / needSize;
						// A rate below 1.1 ends the loop, so a small overshoot is accepted instead
						// of rescaling again.
						if (1.1 > rate){
							break;
						}
						width = bm.getWidth();
						width = width / Math.sqrt(rate);
						height = bm.getHeight();
						height = height / Math.sqrt(rate);
						bm = getZoomImage(bm, width, height);
						bitSize = bm.getByteCount() / _density / 1024.0f;
					}
				}
			}
		} catch (Exception e) {

		} finally {

		}
		return bm;
	}

	/**
	 * 图片压缩
	 *
	 * @param newWidth
	 *            压缩图片的宽
	 * @param newHeight
	 *            压缩图片的高
	 *
	 * @功能描述：通过传入宽和高进行压缩，得到缩放后的图片
	 */
	private Bitmap getZoomImage(Bitmap orgBitmap, double newWidth,
			double newHeight) {
		try {
			if (null != orgBitmap && !orgBitmap.isRecycled() && 0 < newWidth && 0 < newHeight) {
				// 获取这个图片的宽和高
				float width = orgBitmap.getWidth();
				float height = orgBitmap.getHeight();
				// 创建操作图片用的matrix对象
				Matrix matrix = new Matrix();
				// 计算宽高缩放率
				float scaleWidth = ((float) newWidth) / width;
				float scaleHeight = ((float) newHeight) / height;
				// 缩放图片动作
				matrix.postScale(scaleWidth, scaleHeight);
				// Scaling each axis by target/original, with filtering, gives roughly newWidth x
				// newHeight; bad input or an exception returns the original.
				return Bitmap.createBitmap(orgBitmap, 0, 0, (int) width, (int) height, matrix, true);
			}
		} catch (Exception e) {

		} finally {

		}
		return orgBitmap;
	}

	private void init() {
		try {
			// Sizes are in dp times density, so at density 3 the radius is 360 px and the top
			// offset is 240 px.
			_density = FrameworkManager.getInstance().getDensity();
			_roundstrokewidth = 4f * _density;
			_facestrokewidth = 0.8f * _density;
			_radius = 120f * _density;
			_top = 80f * _density;
			_downspace = 4f * _density;
			_color0 = Color.parseColor("#2296E7");
			_color1 = Color.parseColor("#2296E7");
			_roundcolor = Color.WHITE;
			_facestrokecolor = Color.parseColor("#2296E7");
			_tipscolor = Color.WHITE;
			_titlecolor = Color.WHITE;
			_tipssize = UIManager.getInstance().FontSize18 * _density;
			_titlesize = UIManager.getInstance().FontSize20 * _density;

			_paint = new Paint();
			if (null != _paint) {
				_paint.setAntiAlias(true);
				_paint.setDither(true);
			}

			_textpaint = new TextPaint();
			if (null != _textpaint) {
				_textpaint.setAntiAlias(true);
			}

			_rectf = new RectF();
			_backgroundrectf = new RectF();
			_backgroundrect = new android.graphics.Rect();
			_path = new Path();
		} catch (Exception e) {

		} finally {

		}
	}

	public void setTitleColor(int color) {
		_titlecolor = color;
	}

	public void setBackground(Bitmap bp) {
		if (null != bp) {
			_backicon = bp;
			if (null != _backgroundrect) {
				// The source rect covers the whole image, so onDraw stretches it over the
				// destination; a null image keeps the previous one.
				_backgroundrect.set(0, 0, bp.getWidth(), bp.getHeight());
			}
		}
	}

	public void setBackgroundShader(Shader shader) {
		_shader = shader;
	}

	/**
	 * Once onDraw has built the gradient shader it is kept, so colours set after the first draw do
	 * not rebuild it.
	 */
	public void setBackgroundColor(int color0, int color1) {
		_color0 = color0;
		_color1 = color1;
	}

	/**
	 * Ring stroke width in pixels, used as given without density scaling.
	 */
	public void setStrokWidth(float value) {
		_roundstrokewidth = value;
	}

	public void setTitle(String value) {
		_title = value;
		postInvalidate();
	}

	/**
	 * Maps driver face coordinates to view pixels. Example: with viewWidth 1000 and no rotation or
	 * mirroring, x = -1000 becomes -500 after scaling and 0 after the shift; x = 1000 becomes
	 * 1000.
	 */
	public void prepareMatrix(Matrix matrix, boolean mirror, int displayOrientation, int viewWidth, int viewHeight) {
		// Need mirror for front camera.
		matrix.setScale(mirror ? -1 : 1, 1);
		// This is the value for android.hardware.Camera.setDisplayOrientation.
		matrix.postRotate(displayOrientation);
		// Camera driver coordinates range from (-1000, -1000) to (1000, 1000).
		// UI coordinates range from (0, 0) to (width - 1, height - 1).
		matrix.postScale((float) viewWidth / 2000f, (float) viewHeight / 2000f);
		matrix.postTranslate((float) viewWidth / 2f, (float) viewHeight / 2f);
	}

	@Override
	public void setFaces(Face[] faces) {
		try {
			// Both the tip and the rect are reset on each call, so a frame without a qualifying
			// face shows the tip again.
			_tips = "未检测到人脸";
			_rectf.set(0f, 0f, 0f, 0f);
			if (null != faces && 0 < faces.length) {
				// 每张脸有一个置信评分在 1～100 之间，表示检测结果的质量。低于 50 分的人脸通常都是错误检测
				if (50 < faces[0].getScore()) {
					// 取第一个
					int ww = 0;
					int hh = 0;
					if (null != _camerasize) {
						// The camera size is normalised to portrait, with the short side as the
						// width and the long side as the height, to match the preview.
						ww = Math.min(_camerasize.getWidth(), _camerasize.getHeight());
						hh = Math.max(_camerasize.getWidth(), _camerasize.getHeight());
					}
					float scaleX = 1f;
					float scaleY = 1f;
					if (null != _previewsize) {
						// Example: camera 1920x1080 with preview 1080x1920 gives scales of 1 and
						// 1, while preview 540x960 gives scales of 2, which halve the bounds.
						scaleX = ww * 1f / _previewsize.getWidth();
						scaleY = hh * 1f / _previewsize.getHeight();
					}
					int left = (int) (faces[0].getBounds().left / scaleX);
					int top = (int) (faces[0].getBounds().top / scaleY);
					int right = (int) (faces[0].getBounds().right / scaleX);
					int bottom = (int) (faces[0].getBounds().bottom / scaleY);
					// map the face bounds into preview coordinates depending on the lens facing
					if (CameraCharacteristics.LENS_FACING_FRONT == _lensfacing) {
						// For the front lens the axes are swapped and both are flipped against the
						// preview size.
						_rectf.set(_previewsize.getWidth() - bottom, _previewsize.getHeight() - right, _previewsize.getWidth() - top, _previewsize.getHeight() - left);
					} else if (CameraCharacteristics.LENS_FACING_BACK == _lensfacing) {
						// Example for the back lens, preview width 1080, bounds (100,200,400,500):
						// the rect becomes (580,100,880,400).
						_rectf.set(_previewsize.getWidth() - bottom, left, _previewsize.getWidth() - top, right);
					}
					// A face counts only if the mapped rect lies strictly inside the circle's
					// bounding square, with the vertical limits moved down by _downspace;
					// otherwise the rect is cleared.
					if (_rectf.left > (getWidth() / 2 - _radius) && _rectf.top > _top + _downspace && _rectf.right < (getWidth() / 2 + _radius)
							&& _rectf.bottom < (_top + _radius * 2 + _downspace)) {
						_status = 1;
						_tips = null;
					} else {
						_rectf.set(0f, 0f, 0f, 0f);
					}
				}
			}
			// postInvalidate works from any thread, so the redraw is queued whichever thread
			// delivers the faces.
			postInvalidate();
		} catch (Exception e) {

		} finally {

		}
	}

	@Override
	public Bitmap getBitmap(Bitmap bp) {
		if (null != bp) {
			try {
				// 获得原图和预览图的比例
				int ww = 0;
				int hh = 0;
				if (null != _camerasize) {
					// Uses the same scale as setFaces, here turning preview pixels back into
					// picture pixels.
					ww = Math.min(_camerasize.getWidth(), _camerasize.getHeight());
					hh = Math.max(_camerasize.getWidth(), _camerasize.getHeight());
				}
				float scaleX = 1f;
				float scaleY = 1f;
				if (null != _previewsize) {
					scaleX = ww * 1f / _previewsize.getWidth();
					scaleY = hh * 1f / _previewsize.getHeight();
				}

				// Example: scale 2, radius 360, top 240 and a 2160-wide picture give a crop from
				// (360,480) to (1800,1920).
				int x = (int) (bp.getWidth() / 2 - _radius * scaleX);
				int y = (int) (_top * scaleY);
				int w = (int) (bp.getWidth() / 2 + _radius * scaleX);
				int h = (int) (_top * scaleY + 2 * _radius * scaleY);
				android.graphics.Rect src = new android.graphics.Rect(x, y, w, h);
				// The destination is a square of side 2r*scaleX, so if scaleY differs, the crop is
				// stretched to fit it.
				android.graphics.RectF mxf = new android.graphics.RectF(0, 0, _radius * 2 * scaleX, _radius * 2 * scaleX);
				Bitmap bitmap = Bitmap.createBitmap((int) (_radius * 2 * scaleX), (int) (_radius * 2 * scaleX), Bitmap.Config.ARGB_8888);
				if (null != bitmap) {
					Paint mPaint = new Paint();
					mPaint.setAntiAlias(true);
					Canvas canvas = new Canvas(bitmap);
					Path path = new Path();
					// 只保留圆形区域
					path.addCircle(_radius * scaleX, _radius * scaleX, _radius * scaleX, Path.Direction.CCW);
					// The new ARGB_8888 bitmap starts transparent, so pixels outside the clipped
					// circle stay transparent.
					canvas.clipPath(path, Region.Op.INTERSECT);
					canvas.drawBitmap(bp, src, mxf, mPaint);
					return getZoomImage(bitmap, 512);
				} else {
					bp.recycle();
				}
			} catch (Exception e) {

			}
		}
		// Reached for null input or any exception.
		return null;
	}

	private void toFile(Bitmap bp) {
		if (null != bp) {
			try {
				// Writes a lossless PNG into a Camera folder under the app directory on external
				// storage, named by a dashless UUID; errors are ignored.
				File path = new File(Environment.getExternalStorageDirectory().getPath(), FrameworkManager.getInstance().getAppdir() + File.separator + "Camera" + File.separator);
				if (!path.exists()) {
					path.mkdirs();
				}
				File file = new File(path, UUID.randomUUID().toString().replace("-", "") + ".png");
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
				bp.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bos.flush();
				bos.close();
			} catch (Exception e) {

			} finally {

			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

			if (null != _textpaint) {
				_textpaint.setTextSize(_tipssize);
				Paint.FontMetrics fm = _textpaint.getFontMetrics();
				if (null != fm) {
					// Offset from the text's vertical centre to its baseline; for example, a top
					// of -40 and a bottom of 10 give 25 - 10 = 15.
					_tipsbaseline = (fm.bottom - fm.top) / 2f - fm.bottom;
				}

				_textpaint.setTextSize(_titlesize);
				Paint.FontMetrics fmtitle = _textpaint.getFontMetrics();
				if (null != fmtitle) {
					_titlebaseline = (fmtitle.bottom - fmtitle.top) / 2f - fmtitle.bottom;
				}
			}
		} catch (Exception e) {

		} finally {

		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (null != canvas) {
			try {
				if (null != _paint) {
					if (!TextUtils.isEmpty(_tips)) {
						// 提示区域背景
						_paint.setColor(Color.BLACK);
						_paint.setStyle(Paint.Style.FILL);
						_paint.setAlpha(120);
						// Translucent dark band from the top down to half a radius below the
						// circle's top, drawn only while a tip is shown.
						canvas.drawRect(0, 0, getWidth(), _top + _radius / 2f, _paint);
					}

					canvas.save();
					if (null != _path) {
						_path.reset();
						// The DIFFERENCE clip keeps the background off the circle, leaving that
						// area undrawn.
						_path.addCircle(getWidth() / 2, _top + _radius, _radius, Path.Direction.CCW);
						// 圆形区域之外绘制背景
						canvas.clipPath(_path, Region.Op.DIFFERENCE);
					}
					if (null != _backicon && null != _backgroundrect) {
						if (null != _backgroundrectf) {
							// The background height comes from the preview size, so setPreViewSize
							// must be called before the first draw.
							_backgroundrectf.set(0, 0, getWidth(), _previewsize.getHeight());
						}

						_paint.reset();
						canvas.drawBitmap(_backicon, _backgroundrect, _backgroundrectf, _paint);
					} else {
						_paint.reset();
						if (null == _shader) {
							// Built once, on first draw, from the current width and preview
							// height.
							_shader = new LinearGradient(0, 0, getWidth(), _previewsize.getHeight(), new int[] { _color0, _color1 }, null, Shader.TileMode.CLAMP);
						}
						if (null != _shader) {
							_paint.setShader(_shader);
						}
						canvas.drawRect(0, 0, getWidth(), _previewsize.getHeight(), _paint);
					}
					//恢复画布
					canvas.restore();

					// After restore the ring is drawn unclipped; a radius of r plus half the
					// stroke puts the stroke's inner edge on the circle.
					_paint.reset();
					_paint.setColor(_roundcolor);
					_paint.setAlpha(155);
					_paint.setStyle(Paint.Style.STROKE);
					_paint.setStrokeWidth(_roundstrokewidth);
					canvas.drawCircle(getWidth() / 2, _top + _radius, _radius + _roundstrokewidth / 2f, _paint);
				}

				//标题
				if (!TextUtils.isEmpty(_title) && null != _textpaint) {
					_textpaint.setTextSize(_titlesize);
					_textpaint.setColor(_titlecolor);
					// Title centred horizontally and vertically on _top / 2, above the circle.
					canvas.drawText(_title, getWidth() / 2 - _textpaint.measureText(_title) / 2, _top / 2f + _titlebaseline, _textpaint);
				}
				//人脸识别提示
				if (!TextUtils.isEmpty(_tips) && null != _textpaint) {
					_textpaint.setTextSize(_tipssize);
					_textpaint.setColor(_tipscolor);
					// Tip placed a quarter radius below the circle's top, inside the circle.
					canvas.drawText(_tips, getWidth() / 2 - _textpaint.measureText(_tips) / 2, _top + _radius / 4f + _tipsbaseline, _textpaint);
				}
			} catch (Exception e) {

			} finally {

			}
		}
	}

	@Override
	public void setPreViewSize(Size size) {
		_previewsize = size;
	}

	@Override
	public void setRotate(int rotate) {
		_rotate = rotate;
	}

	@Override
	public void setCameraSize(Size size) {
		_camerasize = size;
	}

	@Override
	public void setListener(LCamera2InnerListener listener) {
		_listener = listener;
	}

	@Override
	public void setLensFacing(int lensFacing) {
		_lensfacing = lensFacing;
	}

	@Override
	public void showTips(String tips) {
		// Holds only until the next setFaces call resets the tip.
		_tips = tips;
		postInvalidate();
	}
}
