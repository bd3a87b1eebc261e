/*
 * Builds the pull indicator in code: a row with a 24dp image and a column holding the state label
 * and an optional sub label. PullToRefreshBase calls onPull while dragging, and calls
 * pullToRefresh, releaseToRefresh, refreshing or reset as its state changes. Each of these sets
 * the state label from the stored text for this side. Refreshing spins the image without end and
 * reset stops it. Label setters store text for later states.
 */
package com.quarador.android.listview_library_refrush.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.R;
import com.quarador.android.listview_library_refrush.ILoadingLayout;

/**
 * The header or footer shown while pulling: a loading image that turns with the pull and spins
 * while refreshing, the state label, and a sub label (last updated).
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout
{
	private ImageView mImage;
	private TextView mHeaderText;
	private TextView mSubHeaderText;
	private RotateAnimation mRotateAnimation;

	private CharSequence mPullLabel;
	private CharSequence mRefreshingLabel;
	private CharSequence mReleaseLabel;
	/**
	 * The label colour in every state except refreshing, which uses mRefreshingTextColor.
	 */
	private int mTextColor = Color.BLACK;
	private int mRefreshingTextColor = Color.BLACK;

	/**
	 * @param fromStart true for the header (pull down), false for the footer (pull up)
	 */
	public LoadingLayout(Context context, boolean fromStart)
	{
		super(context);
		// density turns the dp sizes below into pixels: at density 2, 10dp is 20 px.
		float density = context.getResources().getDisplayMetrics().density;

		LinearLayout inner = new LinearLayout(context);
		inner.setOrientation(LinearLayout.HORIZONTAL);
		inner.setGravity(Gravity.CENTER);
		int pad = (int) (10 * density);
		inner.setPadding(pad, pad, pad, pad);
		addView(inner, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		mImage = new ImageView(context);
		mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		LinearLayout.LayoutParams ip = new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density));
		ip.rightMargin = (int) (10 * density);
		inner.addView(mImage, ip);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		inner.addView(texts);

		mHeaderText = new TextView(context);
		mHeaderText.setTextSize(15);
		mHeaderText.setTextColor(mTextColor);
		texts.addView(mHeaderText);

		mSubHeaderText = new TextView(context);
		mSubHeaderText.setTextSize(12);
		mSubHeaderText.setTextColor(mTextColor);
		// Hidden until setLastUpdatedLabel gives it non-empty text.
		mSubHeaderText.setVisibility(View.GONE);
		texts.addView(mSubHeaderText);

		// Two full turns every 1.2 s about the image centre, at constant speed and without end.
		mRotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setInterpolator(new LinearInterpolator());
		mRotateAnimation.setDuration(1200);
		mRotateAnimation.setRepeatCount(Animation.INFINITE);
		mRotateAnimation.setRepeatMode(Animation.RESTART);

		// The header and footer read different string resources for the same three states.
		if (fromStart)
		{
			mPullLabel = context.getString(R.string.pull_to_refresh_pull_label);
			mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
			mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);
		}
		else
		{
			mPullLabel = context.getString(R.string.pull_to_refresh_from_bottom_pull_label);
			mRefreshingLabel = context.getString(R.string.pull_to_refresh_from_bottom_refreshing_label);
			mReleaseLabel = context.getString(R.string.pull_to_refresh_from_bottom_release_label);
		}
		setLoadingDrawable(context.getResources().getDrawable(R.drawable.listview_refresh_default_ptr_rotate));
		// The layout starts by showing the pull label with the image unturned.
		reset();
	}

	/** 头部高度,即拉出多少可以松开刷新 */
	public final int getContentSize()
	{
		// Returns the laid-out height, or the measured height before layout, and 0 before
		// measuring. PullToRefreshBase also uses it for the hiding padding.
		return getHeight() > 0 ? getHeight() : getMeasuredHeight();
	}

	/** 拉动时图片随拉动距离转动 */
	public final void onPull(float scaleOfLayout)
	{
		// Showing the full height (1.0) turns the image 90 degrees; pulling twice that distance
		// turns it 180.
		mImage.setRotation(scaleOfLayout * 90f);
	}

	public final void pullToRefresh()
	{
		mHeaderText.setText(mPullLabel);
		mHeaderText.setTextColor(mTextColor);
	}

	public final void releaseToRefresh()
	{
		mHeaderText.setText(mReleaseLabel);
		mHeaderText.setTextColor(mTextColor);
	}

	public final void refreshing()
	{
		mHeaderText.setText(mRefreshingLabel);
		mHeaderText.setTextColor(mRefreshingTextColor);
		// The running animation also tells setPullLabel that a refresh is being shown.
		mImage.startAnimation(mRotateAnimation);
	}

	public final void reset()
	{
		mHeaderText.setText(mPullLabel);
		mHeaderText.setTextColor(mTextColor);
		// Stops the spin started by refreshing and undoes the turn set by onPull.
		mImage.clearAnimation();
		mImage.setRotation(0);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel)
	{
		if (pullLabel != null)
		{
			mPullLabel = pullLabel;
			// The new label is shown at once unless the image is spinning for a refresh.
			if (mImage.getAnimation() == null)
			{
				mHeaderText.setText(mPullLabel);
			}
		}
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel)
	{
		if (releaseLabel != null)
		{
			// Only stored; releaseToRefresh shows it.
			mReleaseLabel = releaseLabel;
		}
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel)
	{
		if (refreshingLabel != null)
		{
			mRefreshingLabel = refreshingLabel;
		}
	}

	@Override
	public void setLoadingDrawable(Drawable drawable)
	{
		mImage.setImageDrawable(drawable);
	}

	@Override
	public void setRefreshingTextColor(int typeColor)
	{
		// Takes effect at the next refreshing call.
		mRefreshingTextColor = typeColor;
	}

	@Override
	public void setTextTypeface(Typeface typeface)
	{
		mHeaderText.setTypeface(typeface);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label)
	{
		mSubHeaderText.setText(label);
		mSubHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	/** 设置状态文字颜色 */
	public void setTextColor(int color)
	{
		// Also stored, so pullToRefresh, releaseToRefresh and reset keep using this colour.
		mTextColor = color;
		mHeaderText.setTextColor(color);
	}

	/** 设置副标题(最后更新)文字颜色 */
	public void setSubHeaderText(int color)
	{
		// Sets only the sub label's colour; its text comes from setLastUpdatedLabel.
		mSubHeaderText.setTextColor(color);
	}
}
