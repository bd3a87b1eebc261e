/*
 * Constrains a TextureView to a set aspect ratio. setAspectRatio stores the ratio and requests a
 * new layout. onMeasure then picks the largest size with that ratio that fits the offered width
 * and height.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.view.TextureView;

/**
 * 相机预览视图:按设置的宽高比测量,在可用区域内取最大的该比例尺寸
 */
public class LCamera2TextureView extends TextureView
{
	private int _ratioWidth = 0;
	private int _ratioHeight = 0;

	public LCamera2TextureView(Context context)
	{
		super(context);
	}

	/**
	 * 设置宽高比,如预览尺寸 1920x1080
	 */
	public void setAspectRatio(int width, int height)
	{
		// Negative values are ignored, while zero is accepted and turns the ratio constraint off
		// in onMeasure.
		if (width < 0 || height < 0)
		{
			return;
		}
		_ratioWidth = width;
		_ratioHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Example with ratio 4:3 in 1080x1920: 1920*4/3 = 2560 is wider than 1080, so the result
		// is 1080x810; integer division truncates any fraction.
		if (0 == _ratioWidth || 0 == _ratioHeight)
		{
			setMeasuredDimension(width, height);
		}
		else if (width < height * _ratioWidth / _ratioHeight)
		{
			setMeasuredDimension(width, width * _ratioHeight / _ratioWidth);
		}
		else
		{
			setMeasuredDimension(height * _ratioWidth / _ratioHeight, height);
		}
	}
}
