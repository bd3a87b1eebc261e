/*
 * Draws a vertical strip of index letters and turns touches on it into letter selections. The
 * height is split evenly among the entries of b, and onDraw paints each one centred in its slot,
 * highlighting the one at choose. dispatchTouchEvent maps the touch y to an entry, reports each
 * newly touched entry to the listener, shows it in the optional TextView and repaints. Lifting the
 * finger clears the selection and hides that TextView.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

public class LSortListViewSideBarView extends View
{
	public interface OnLSortListViewSideBarViewTouchingLetterChangedListener {
		void onLSortListViewSideBarViewTouchingLetterChanged(String s);
	}
	
	/**
	 * 27 entries from top to bottom, A to Z and then "#"; being static, it is shared by every
	 * instance.
	 */
	public static String[] b = new String[] { "A", "B", "C", "D","E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P","Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private OnLSortListViewSideBarViewTouchingLetterChangedListener onTouchingLetterChangedListener;
	private int _backgroundColor = Color.parseColor("#F4F4F4"); 
	private int _textColor = Color.parseColor("#ADADAD");
	private int _textSelectedColor = Color.parseColor("#3399ff");
	private float _density = 1f;
	private float _textSize = UIManager.getInstance().FontSize13;
	/**
	 * Index into b of the highlighted entry, or -1 for none.
	 */
	private int choose = -1;
	private Paint paint = new Paint();

	private TextView mTextDialog;
	
	public LSortListViewSideBarView(Context context)
	{
		super(context);
		init();
	}
	
	public LSortListViewSideBarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	
	public LSortListViewSideBarView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}
	
	private void init()
	{
		_density = FrameworkManager.getInstance().getDensity();		
	}
	
	
	/**
	 * Only stores the colour shown behind the strip while it is touched; it does not call the View
	 * method of the same name.
	 */
	public void setBackgroundColor(int backgroundColor)
	{
		this._backgroundColor = backgroundColor;
	}
	
	public void setTextColor(int textColor)
	{
		this._textColor = textColor;
	}
	
	public void setTextSelectedColor(int textSelectedColor)
	{
		this._textSelectedColor = textSelectedColor;
	}
	
	public void setTextSize(float textSize)
	{
		this._textSize = textSize;
	}
	
	public void setTextView(TextView textView)
	{
		this.mTextDialog = textView;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int height = getHeight(); // 获取对应高度
		int width = getWidth(); // 获取对应宽度		
		// Integer division: height 540 gives 20 px per entry, and any remainder is left unused at
		// the bottom.
		int singleHeight = height / b.length; // 获取每一个字母的高度

		for (int i = 0; i < b.length; i++)
		{
			paint.setColor(_textColor);
			paint.setTypeface(Typeface.DEFAULT);
			paint.setAntiAlias(true);//抗锯齿
			paint.setTextSize(_textSize * _density);
			// 选中的状态
			if (i == choose)
			{				
				paint.setColor(_textSelectedColor);
				paint.setFakeBoldText(false);//true为粗体，false为非粗体  
			}
			// x坐标等于中间-字符串宽度的一半.
			
			float xPos = width / 2 - paint.measureText(b[i]) / 2;
			// Baseline sits at the bottom of slot i, e.g. "C" (i = 2) at y = 60 with 20 px slots.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(b[i], xPos, yPos, paint);
			// Reset clears colour, size and antialiasing, which is why they are set again at the
			// top of each pass.
			paint.reset();// 重置画笔
		}		
	}
	
	public void setTouchUp()
	{
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		choose = -1;
		invalidate();
		if (mTextDialog != null)
		{
			mTextDialog.setVisibility(INVISIBLE);
		}
	}
	
	/**
	 * Handles the whole gesture here without calling super, and always returns true so the rest of
	 * the gesture keeps arriving.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		final int action = event.getAction();
		final float y = event.getY(); // 点击y坐标
		final int oldChoose = choose; // 点击前坐标
		final OnLSortListViewSideBarViewTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// Fraction of the height times the entry count, truncated: y = 95 on a 540 px strip gives
		// 4.75, entry 4 ("E").
		final int c = (int) (y / getHeight() * b.length); // 点击y坐标所占总高度的比例*b数组的长度就等于点击b中的个数.。
		switch (action)
		{
			case MotionEvent.ACTION_UP:
				setTouchUp();
				break;
			default:
				setBackgroundDrawable(new ColorDrawable(this._backgroundColor));
				// Listener and TextView are updated only when the touch enters a different entry;
				// an index outside 0..26, such as a touch below the strip, is ignored.
				if (oldChoose != c)
				{
					if (c >= 0 && c < b.length)
					{
						if (listener != null)
						{
							// 回调onTouchingLetterChanged方法
							listener.onLSortListViewSideBarViewTouchingLetterChanged(b[c]);
						}
						if (mTextDialog != null)
						{
							mTextDialog.setText(b[c]);
							mTextDialog.setVisibility(View.VISIBLE);
						}						
						choose = c;
						invalidate();
					}
				}
				break;
		}
		return true;
	}
	
	/**
	 * 向外公开的方法
	 * @param onTouchingLetterChangedListener
	 */
	public void setOnLSortListViewSideBarViewTouchingLetterChangedListener(OnLSortListViewSideBarViewTouchingLetterChangedListener onTouchingLetterChangedListener)
	{
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}	
}
