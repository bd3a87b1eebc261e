/*
 * Cycles an image switcher through either a list of bitmaps or an array of drawable resource IDs,
 * showing one image per tick. The list and array constructors store their source and call init.
 * init registers makeView as the factory, shows the first image and sets the slide animations.
 * start posts run after _time milliseconds. run shows the next image, wraps to the first after the
 * last, and posts itself again. So one start keeps the cycle going until stop removes the callback
 * or onDestroy clears both sources.
 */
package com.quarador.yxoa.phone.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import java.util.List;

/**
 * [功能说明]图片自动轮播控件<br>
 */
public class AutoCarouseView extends ImageSwitcher implements Runnable, ImageSwitcher.ViewFactory {

	private Context _context = null;
	private List<Bitmap> _bitmaps = null;
	private int[] _drawables = null;
	/**
	 * Delay in milliseconds between images, as passed to postDelayed; it stays 2000 unless
	 * setDelayedTime changes it, and a change applies from the next post.
	 */
	private long _time = 2000; // 默认的停留时间
	/**
	 * Index of the image now shown, shared by the bitmap and drawable branches of run.
	 */
	private int _count = 0;

	public AutoCarouseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoCarouseView(Context context, List<Bitmap> list) {
		super(context);
		this._bitmaps = list;
		this._context = context;

		init();
	}
	
	public AutoCarouseView(Context context, int[] pRids) {
		super(context);
		this._drawables = pRids;
		this._context = context;

		init();
	}
	
	private void init() {
		setFactory(this);
		if (_drawables != null && _drawables.length > 0) {
			setImageResource(_drawables[0]);
		} else if(_bitmaps != null && _bitmaps.size() > 0 && _bitmaps.get(0) != null){
			setImageDrawable(new BitmapDrawable(null, _bitmaps.get(0)));
		}
		setInAnimation(AnimationUtils.makeInAnimation(_context, false));
		setOutAnimation(AnimationUtils.makeOutAnimation(_context, false));
	}

	/**
	 * 
	 * [功能说明]开始轮播<br>
	 */
	public void start() {
		postDelayed(this, _time);
	}

	/***
	 * 
	 * [功能说明]停止轮播动作<br>
	 */
	public void stop() {
		removeCallbacks(this);
	}

	/***
	 * 
	 * [功能说明]设置每次轮播间隔时长<br>
	 */
	public void setDelayedTime(long time) {
		this._time = time;
	}

	public View makeView() {
		ImageView iv = new ImageView(_context);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setLayoutParams(new ImageSwitcher.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		return iv;
	}

	public void run() {
		try {
			if (_bitmaps != null && _bitmaps.size() > 0) {
				// With three bitmaps, _count goes from 0 to 1 to 2; at 2 the test 2 > 2 fails, so
				// the else branch resets it to 0 and shows the first bitmap.
				if ((_bitmaps.size() - 1) > _count) {
					Bitmap bitmap = _bitmaps.get(++_count);
					if(bitmap != null)
						setImageDrawable(new BitmapDrawable(null, bitmap));
				} else {
					_count = 0;
					Bitmap bitmap = _bitmaps.get(0);
					if(bitmap != null)
						setImageDrawable(new BitmapDrawable(null, bitmap));
				}
			} else if (_drawables != null && _drawables.length > 0) {
				if ((_drawables.length - 1) > _count) {
					setImageResource(_drawables[++_count]);
				} else {
					_count = 0;
					setImageResource(_drawables[0]);
				}
			}
			// 资源被回收后不再继续轮播
			if (_drawables != null || _bitmaps != null) {
				postDelayed(this, _time);
			} else {
				stop();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 
	 * [功能说明]回收资源<br>
	 */
	public void onDestroy() {
		_bitmaps = null;
		_drawables = null;
	}

}
