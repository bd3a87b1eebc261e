/*
 * EditText that draws its own background, borders, a title column on the left and an optional end
 * image on the right. On every onMeasure, updateLayout turns the title width, end image width and
 * border widths into the padding it passes to the superclass, so the text starts after the title
 * and ends before the image. The requested padding is kept separately in the padding fields,
 * because setPadding is overridden. onDraw paints into those areas before the superclass draws the
 * text. onTouchEvent claims touches over the end image, and showPop opens a list below the field
 * that fills in the text when an item is picked.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

import java.util.List;

/**
 * <p>标题: LInputView.java</p>
 * <p>功能: 输入框,带标题列、结尾按钮、边框及下拉选择</p>
 */
public class LInputView extends EditText
{
	/**
	 * 结尾按钮点击事件
	 */
	public interface OnLInputViewButtonClickListener
	{
		public void onLInputViewButtonClick(View v);
	}

	/**
	 * 下拉选择改变事件
	 */
	public interface OnLInputViewPopSelectedChangeListener
	{
		/**
		 * oldvalue is the text before the pick; newvalue has already been put into the field when
		 * this fires.
		 */
		public void onLInputViewPopSelectedChange(View v, String oldvalue, String newvalue);
	}

	/**
	 * Needed to build the pop views and for sp conversion; after OnDestroy it is null, so showPop
	 * returns early and spToPx returns sp unchanged.
	 */
	private Context context = null;
	/**
	 * Every dp setter multiplies by this; it stays 1 if init fails.
	 */
	private float   density = 1.0f;
	private Paint   paint   = null;

	/**
	 * Kept in sp, the unit of TextView.setTextSize(float), so the title can be measured at the
	 * same size as the input text.
	 */
	private float textSize = UIManager.getInstance().FontSize16;

	private StaticLayout     titleLayout          = null;
	private String           titleText            = null;
	private int              titleTextVisibility  = View.VISIBLE;
	private int              titleTextColor       = 0xff000000;
	/**
	 * Pixels; a minimum for the title column, which includes the left padding and left border.
	 */
	private int              titleWidth           = 0;
	private int              titleGravity         = Gravity.CENTER;
	/**
	 * Until setTitleGravity runs, the title is aligned to the opposite side, even though
	 * titleGravity starts as CENTER; that gravity then only centres it vertically.
	 */
	private Layout.Alignment titleAlignment       = Layout.Alignment.ALIGN_OPPOSITE;
	private boolean          titleSplitLineVisible = false;
	/**
	 * Gap between the title column and the start of the text, 2 dp.
	 */
	private int              titleSpaceWidth      = 0;

	private Drawable endImage           = null;
	private int      endImageVisibility = View.GONE;
	private int      endTextVisibility  = View.GONE;
	/**
	 * Set by updateLayout; 0 when no end image is visible, and 0 also turns off drawing the image
	 * and its touch area.
	 */
	private int      endWidth           = 0;

	/**
	 * The padding the caller asked for, not the padding the superclass holds.
	 */
	private int paddingLeft   = 0;
	private int paddingTop    = 0;
	private int paddingRight  = 0;
	private int paddingBottom = 0;

	private boolean borderLeft   = false;
	private boolean borderTop    = false;
	private boolean borderRight  = false;
	private boolean borderBottom = false;
	/**
	 * A value of 0 (fully transparent) turns off all borders and the split line in onDraw.
	 */
	private int     borderColor  = Color.parseColor("#c7c7c7");
	/**
	 * Pixels; init sets it to 1 dp.
	 */
	private float   strokeWidth  = 0;
	/**
	 * Pixels; also rounds the corners of the background fill.
	 */
	private float   filletRadius = 0;
	/**
	 * Painted by onDraw inside the border shape; 0 skips the fill.
	 */
	private int     backgroundColor = Color.TRANSPARENT;
	/**
	 * Reused on every draw so no new object is made per frame.
	 */
	private RectF   rect = new RectF();

	//只读状态
	private boolean readonly = false;

	//下拉选择
	private PopupWindow  popWin         = null;
	private LinearLayout popBody        = null;
	private float        popTextSize    = UIManager.getInstance().FontSize14;
	private int          popTextColor   = Color.parseColor("#333333");
	/**
	 * Pixels; the popup gets the larger of this and the view's width.
	 */
	private int          popWinMinWidth = 0;

	private OnLInputViewButtonClickListener       buttonClickListener  = null;
	private OnLInputViewPopSelectedChangeListener popSelectedListener  = null;

	public LInputView(Context context)
	{
		super(context);
		this.context = context;
		init();
	}

	private void init()
	{
		try
		{
			// density must be read first, because the stroke, spacing and padding values below are
			// scaled by it.
			density = FrameworkManager.getInstance().getDensity();
			strokeWidth = 1 * density;
			titleSpaceWidth = (int) (2 * density);
			// The framework underline is replaced by the borders drawn in onDraw.
			super.setBackgroundDrawable(null);
			// Calls super because the textSize field already holds this value.
			super.setTextSize(textSize);
			super.setTextColor(0xff000000);
			// Only stored in the fields; updateLayout applies them to the superclass at the first
			// measure.
			paddingLeft = paddingRight = (int) (4 * density);
			paddingTop = paddingBottom = (int) (4 * density);
			// Shared by the fill, the borders and the split line; style and colour are set again
			// before each use.
			paint = new Paint();
			paint.setAntiAlias(true);
		}
		catch (Exception e)
		{}
	}

	/**
	 * Converts with scaledDensity and adds 0.5, so 16 sp at scaledDensity 2 gives 32.5 px.
	 */
	private float spToPx(float sp)
	{
		if (null != context)
		{
			return sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f;
		}
		return sp;
	}

	/**
	 * 根据标题列、结尾列及边框计算实际的内边距
	 */
	private void updateLayout()
	{
		try
		{
			// Width of the title column in pixels; it stays 0 when there is no visible title.
			int tw = 0;
			titleLayout = null;
			if (null != titleText && View.VISIBLE == titleTextVisibility)
			{
				TextPaint textPaint = new TextPaint();
				textPaint.setColor(titleTextColor);
				textPaint.setTextSize(spToPx(textSize));
				textPaint.setAntiAlias(true);
				// With text 60 px, paddingLeft 8 and a 2 px left border, tw = 70; a titleWidth of
				// 100 raises it to 100.
				int textw = (int) Layout.getDesiredWidth(titleText, 0, titleText.length(), textPaint);
				tw = textw + paddingLeft + (borderLeft ? (int) strokeWidth : 0);
				if (titleWidth > tw)
				{
					tw = titleWidth;
				}
				// The layout width leaves out padding and border, 100 - 8 - 2 = 90 in the example,
				// and titleAlignment places the text within it.
				titleLayout = new StaticLayout(titleText, textPaint, tw - paddingLeft - (borderLeft ? (int) strokeWidth : 0), titleAlignment, 1.0F, 0.0F, true);
			}

			endWidth = 0;
			if (View.VISIBLE == endImageVisibility && null != endImage)
			{
				// The image gets paddingRight on both sides, so a 24 px image with padding 8 takes
				// 40 px.
				endWidth = endImage.getIntrinsicWidth() + paddingRight * 2;
			}

			int left = paddingLeft + (borderLeft ? (int) strokeWidth : 0);
			if (0 < tw)
			{
				// With a title, left = tw + (split line ? stroke + paddingLeft : 0) +
				// titleSpaceWidth, for example 100 + 10 + 4 = 114.
				left = tw + (titleSplitLineVisible ? (int) strokeWidth + paddingLeft : 0) + titleSpaceWidth;
			}
			int top = paddingTop + (borderTop ? (int) strokeWidth : 0);
			// endWidth is added so the text stops before the end image.
			int right = paddingRight + (borderRight ? (int) strokeWidth : 0) + endWidth;
			int bottom = paddingBottom + (borderBottom ? (int) strokeWidth : 0);
			// Calls super to skip the override, which would store these values as the requested
			// padding.
			super.setPadding(left, top, right, bottom);
		}
		catch (Exception e)
		{}
	}

	/**
	 * 设置标题
	 */
	public void setTitleText(String titleText)
	{
		this.titleText = titleText;
		// requestLayout leads to onMeasure, which runs updateLayout and rebuilds the title.
		requestLayout();
	}

	public void setTitleTextVisibility(int titleTextVisibility)
	{
		this.titleTextVisibility = titleTextVisibility;
		requestLayout();
	}

	public void setTitleTextColor(int titleTextColor)
	{
		this.titleTextColor = titleTextColor;
		// The colour is fixed into the StaticLayout's paint, so the layout must be rebuilt, not
		// just redrawn.
		requestLayout();
	}

	/**
	 * 设置标题宽度(dp),标题文字较宽时以文字宽度为准
	 */
	public void setTitleWidth(int titleWidth)
	{
		// dp to px: 80 dp at density 2 becomes 160.
		this.titleWidth = (int) (titleWidth * density);
		requestLayout();
	}

	public void setTitleGravity(int titleGravity)
	{
		// START and END become LEFT or RIGHT for the current layout direction. The vertical bits
		// are kept for placement in onDraw, so RIGHT|CENTER_VERTICAL gives ALIGN_OPPOSITE, centred
		// vertically.
		this.titleGravity = Gravity.getAbsoluteGravity(titleGravity, getLayoutDirection());
		if (Gravity.LEFT == (this.titleGravity & Gravity.LEFT))
		{
			titleAlignment = Layout.Alignment.ALIGN_NORMAL;
		}
		else if (Gravity.RIGHT == (this.titleGravity & Gravity.RIGHT))
		{
			titleAlignment = Layout.Alignment.ALIGN_OPPOSITE;
		}
		else
		{
			titleAlignment = Layout.Alignment.ALIGN_CENTER;
		}
		requestLayout();
	}

	public void setTitleSplitLineVisibility(boolean visible)
	{
		this.titleSplitLineVisible = visible;
		requestLayout();
	}

	/**
	 * 设置边框,可以设置某个边是否显示
	 */
	public void setBorderVisibility(boolean left, boolean top, boolean right, boolean bottom)
	{
		borderLeft = left;
		borderTop = top;
		borderRight = right;
		borderBottom = bottom;
		// Borders add their stroke to the padding, so a relayout is needed, not just a redraw.
		requestLayout();
	}

	/**
	 * 设置边框颜色
	 */
	public void setBorderColor(int borderColor)
	{
		this.borderColor = borderColor;
		// Colour does not affect padding, so a redraw is enough.
		invalidate();
	}

	/**
	 * 设置边框宽度(dp),默认1
	 */
	public void setStrokeWidth(float strokeWidth)
	{
		// The stroke width feeds the padding, so a relayout is needed.
		this.strokeWidth = strokeWidth * density;
		requestLayout();
	}

	/**
	 * 设置圆角半径(dp),有圆角时四边都画边框
	 */
	public void setFilletRadius(float filletRadius)
	{
		this.filletRadius = filletRadius * density;
		invalidate();
	}

	@Override
	public void setBackgroundColor(int color)
	{
		// The colour is painted in onDraw inside the border shape.
		backgroundColor = color;
		invalidate();
	}

	public void setEndImage(Drawable endImage)
	{
		this.endImage = endImage;
		if (null != endImage)
		{
			// Bounds at the intrinsic size, so onDraw only has to translate before drawing.
			endImage.setBounds(0, 0, endImage.getIntrinsicWidth(), endImage.getIntrinsicHeight());
		}
		requestLayout();
	}

	public void setEndImage(int id)
	{
		try
		{
			Resources res = getResources();
			if (null != res)
			{
				// A failing lookup is swallowed, and the previous image stays.
				setEndImage(res.getDrawable(id));
			}
		}
		catch (Exception e)
		{}
	}

	public void setEndImageVisibility(int endImageVisibility)
	{
		this.endImageVisibility = endImageVisibility;
		// The image and the end text exclude each other; showing one hides the other.
		if (View.VISIBLE == endImageVisibility)
		{
			this.endTextVisibility = View.GONE;
		}
		requestLayout();
	}

	public void setEndTextVisibility(int endTextVisibility)
	{
		this.endTextVisibility = endTextVisibility;
		if (View.VISIBLE == endTextVisibility)
		{
			this.endImageVisibility = View.GONE;
		}
		requestLayout();
	}

	/**
	 * 设置只读,只读时不能输入,点击仍然有效
	 */
	public void setReadOnly(boolean readonly)
	{
		this.readonly = readonly;
		// Without focus the keyboard does not open and no text can be entered; disabling long
		// click removes the selection menu.
		setFocusable(!readonly);
		setFocusableInTouchMode(!readonly);
		setCursorVisible(!readonly);
		setLongClickable(!readonly);
	}

	/**
	 * 设置是否保存输入内容的状态
	 */
	public void setCacheEnable(boolean enable)
	{
		// Decides whether the view's content is saved and restored with the instance state.
		setSaveEnabled(enable);
	}

	public void setOnLInputViewButtonClickListener(OnLInputViewButtonClickListener listener)
	{
		buttonClickListener = listener;
	}

	public void setOnLInputViewPopSelectedChangeListener(OnLInputViewPopSelectedChangeListener listener)
	{
		popSelectedListener = listener;
	}

	public void setPopTextSize(float size)
	{
		// sp; it applies only to items built by the next showPop.
		popTextSize = size;
	}

	public void setPopTextColor(int color)
	{
		popTextColor = color;
	}

	/**
	 * 设置下拉框最小宽度(像素)
	 */
	public void setPopWinMinWidth(int width)
	{
		popWinMinWidth = width;
	}

	/**
	 * 在输入框下方显示下拉选择列表
	 * @param list 选项
	 */
	public void showPop(List<String> list)
	{
		try
		{
			// A null or empty list, or a destroyed view, shows nothing.
			if (null == context || null == list || list.size() <= 0)
			{
				return;
			}
			// Closes any popup already open, so only one is ever showing.
			dismiss();
			popBody = new LinearLayout(context);
			popBody.setOrientation(LinearLayout.VERTICAL);
			popBody.setBackgroundColor(Color.WHITE);
			for (int i = 0; i < list.size(); i++)
			{
				TextView item = new TextView(context);
				item.setText(list.get(i));
				// The tag carries the value that popItemClick writes into the field.
				item.setTag(list.get(i));
				item.setTextSize(popTextSize);
				item.setTextColor(popTextColor);
				item.setGravity(Gravity.CENTER_VERTICAL);
				item.setPadding((int) (10 * density), (int) (8 * density), (int) (10 * density), (int) (8 * density));
				item.setOnClickListener(popItemClickListener);
				popBody.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			ScrollView scroll = new ScrollView(context);
			scroll.addView(popBody);
			// A 300 px field with a 400 px minimum gives a 400 px popup.
			int width = getWidth() > popWinMinWidth ? getWidth() : popWinMinWidth;
			popWin = new PopupWindow(scroll, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// A background drawable together with outside touch lets a tap outside close the
			// popup.
			popWin.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popWin.setOutsideTouchable(true);
			popWin.showAsDropDown(this);
		}
		catch (Exception e)
		{}
	}

	/**
	 * 关闭下拉选择列表
	 */
	public void dismiss()
	{
		try
		{
			if (null != popWin && popWin.isShowing())
			{
				popWin.dismiss();
			}
		}
		catch (Exception e)
		{}
		// Cleared even when dismiss throws, so a later showPop starts fresh.
		popWin = null;
		popBody = null;
	}

	//下拉选项点击:填入选项并通知监听者
	private View.OnClickListener popItemClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			popItemClick(v);
		}
	};

	private void popItemClick(View v)
	{
		if (null != v && v.getTag() instanceof String)
		{
			// Read before setText, so the listener gets the text from before the pick.
			String oldvalue = getText().toString();
			String newvalue = (String) v.getTag();
			setText(newvalue);
			// Closed before the listener runs, so the listener can open a new list.
			dismiss();
			if (null != popSelectedListener)
			{
				popSelectedListener.onLInputViewPopSelectedChange(this, oldvalue, newvalue);
			}
		}
	}

	/**释放监听器和上下文引用*/
	public void OnDestroy()
	{
		dismiss();
		buttonClickListener = null;
		popSelectedListener = null;
		context = null;
	}

	@Override
	public void setTextSize(float size)
	{
		textSize = size;
		super.setTextSize(size);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom)
	{
		// Only stored here; updateLayout adds the title, border and end widths at the next
		// measure.
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Must run before super.onMeasure so the text is measured with the final padding.
		updateLayout();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		try
		{
			if (null != canvas && null != paint)
			{
				canvas.save();
				// The canvas arrives shifted by the text scroll; shifting it back keeps the
				// background and borders still while the text scrolls.
				canvas.translate(getScrollX(), getScrollY());
				// Insets the shape by half the stroke so the centred stroke stays inside the view;
				// a 2 px stroke gives a 1 px inset.
				float half = strokeWidth / 2.0f;
				rect.set(half, half, getWidth() - half, getHeight() - half);
				if (0 != backgroundColor)
				{
					paint.setColor(backgroundColor);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRoundRect(rect, filletRadius, filletRadius, paint);
				}
				if (0 < filletRadius && 0 != borderColor && 0 < strokeWidth)
				{
					paint.setStrokeWidth(strokeWidth);
					paint.setColor(borderColor);
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawRoundRect(rect, filletRadius, filletRadius, paint);
				}
				else if (0 != borderColor && 0 < strokeWidth)
				{
					paint.setStrokeWidth(strokeWidth);
					paint.setColor(borderColor);
					paint.setStyle(Paint.Style.STROKE);
					if (borderLeft)
						canvas.drawLine(half, 0, half, getHeight(), paint);
					if (borderTop)
						canvas.drawLine(0, half, getWidth(), half, paint);
					if (borderRight)
						canvas.drawLine(getWidth() - half, 0, getWidth() - half, getHeight(), paint);
					if (borderBottom)
						canvas.drawLine(0, getHeight() - half, getWidth(), getHeight() - half, paint);
				}

				// The same insets updateLayout used, so the title and image line up with the text
				// area.
				int top = paddingTop + (borderTop ? (int) strokeWidth : 0);
				int bottom = paddingBottom + (borderBottom ? (int) strokeWidth : 0);
				if (null != titleLayout)
				{
					float x = paddingLeft + (borderLeft ? strokeWidth : 0);
					float y;
					if (Gravity.TOP == (titleGravity & Gravity.VERTICAL_GRAVITY_MASK))
					{
						y = top;
					}
					else if (Gravity.BOTTOM == (titleGravity & Gravity.VERTICAL_GRAVITY_MASK))
					{
						y = getHeight() - bottom - titleLayout.getHeight();
					}
					else
					{
						// Height 100, top and bottom 5 and a 30 px title give y = (100 - 10 - 30)
						// / 2 + 5 = 35.
						y = (getHeight() - top - bottom - titleLayout.getHeight()) / 2.0f + top;
					}
					canvas.save();
					canvas.translate(x, y);
					titleLayout.draw(canvas);
					canvas.restore();
					if (titleSplitLineVisible && 0 != borderColor)
					{
						// With x = 10, title width 90, paddingLeft 8 and half 1, the line is at
						// 109, inside the left padding the split line adds.
						float lx = x + titleLayout.getWidth() + paddingLeft + half;
						paint.setStrokeWidth(strokeWidth);
						paint.setColor(borderColor);
						paint.setStyle(Paint.Style.STROKE);
						canvas.drawLine(lx, 0, lx, getHeight(), paint);
					}
				}

				if (View.VISIBLE == endImageVisibility && null != endImage && 0 < endWidth)
				{
					// Right-aligned inside paddingRight and the right border, so equal padding is
					// left on both sides of the image.
					float x = getWidth() - paddingRight - (borderRight ? strokeWidth : 0) - endImage.getIntrinsicWidth();
					float y = (getHeight() - top - bottom - endImage.getIntrinsicHeight()) / 2.0f + top;
					canvas.save();
					canvas.translate(x, y);
					endImage.draw(canvas);
					canvas.restore();
				}
				canvas.restore();
			}
		}
		catch (Exception e)
		{}
		// Runs after the custom painting, so the text draws over the background.
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// The hit area is the rightmost endWidth pixels plus the right border: width 300, endWidth
		// 40 and a 2 px border accept x between 258 and 300.
		if (null != event && View.VISIBLE == endImageVisibility && 0 < endWidth && null != buttonClickListener
				&& event.getX() > getWidth() - endWidth - (borderRight ? strokeWidth : 0) && event.getX() < getWidth())
		{
			// Touches on the end button do not reach the text field.
			if (MotionEvent.ACTION_UP == event.getAction() && null != buttonClickListener)
			{
				buttonClickListener.onLInputViewButtonClick(this);
			}
			// Every action in the area returns true, so the DOWN is claimed and the UP reaches
			// this view.
			return true;
		}
		return super.onTouchEvent(event);
	}
}
