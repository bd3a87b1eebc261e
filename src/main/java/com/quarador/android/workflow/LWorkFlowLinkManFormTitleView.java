/*
 * Builds a title bar: a blue row holding one RelativeLayout that stacks a full-size centered
 * title, a left-aligned back button and a right-aligned empty container. The constructor runs
 * init, which builds these children and then registers this view as the back button's click
 * listener. onClick passes taps on that button to the listener set through
 * setOnFormTitleViewBackClickListener. Callers can put their own views into the three bodies
 * through the getters. After OnDestroy, setTitle and setBackBtnVisibility do nothing and the left
 * and right getters return null.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.widget.charts.LAngleView;

public class LWorkFlowLinkManFormTitleView extends LinearLayout implements View.OnClickListener
{
	public interface OnFormTitleViewBackClickListener
	{
		void onFormTitleViewBackClick(View view);
	}

	private final int _height = 40;
	private Context _context = null;
	private float _density = 1.0f;

	private LinearLayout _leftbody = null;
	private LinearLayout _centerbody = null;
	private LinearLayout _rightbody = null;

	private TextView _title = null;
	private LinearLayout _backbtn = null;

	/**
	 * Receives back taps; while null, taps on the back button do nothing.
	 */
	private OnFormTitleViewBackClickListener _backClickListener = null;

	public LWorkFlowLinkManFormTitleView(Context context)
	{
		super(context);
		_context = context;
		init();
	}

	private void init()
	{
		try
		{
			// Density scales every dp size below; at density 2.0 the bar is 100 px tall and the
			// back-button area is 80 px wide.
			_density = FrameworkManager.getInstance().getDensity();
			this.setBackgroundColor(Color.parseColor("#239ff4"));
			RelativeLayout _title_body = new RelativeLayout(_context);
			_title_body.setGravity(Gravity.CENTER_VERTICAL);
			_centerbody = new LinearLayout(_context);
			if (_centerbody != null)
			{
				_centerbody.setGravity(Gravity.CENTER);
				_title = new TextView(_context);
				if (_title != null)
				{
					_title.setTextSize(UIManager.getInstance().FontSize16);
					_title.setTextColor(Color.WHITE);
					_centerbody.addView(_title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				}
				// The center body fills the whole bar, so the title is centered across the full
				// width whatever the side bodies hold. The side bodies are added after it, so they
				// are drawn on top.
				_title_body.addView(_centerbody, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
			_leftbody = new LinearLayout(_context);
			if (_leftbody != null)
			{
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				_leftbody.setLayoutParams(param);

				_backbtn = new LinearLayout(_context);
				if (_backbtn != null)
				{
					_backbtn.setGravity(Gravity.CENTER);
					LAngleView backbtn = new LAngleView(_context);
					backbtn.setStrokeWidth(1.2f);
					backbtn.setColor(Color.WHITE);
					// The LAngleView is 10 by 20 dp inside a 40 dp wide touch area that spans the
					// bar's height.
					_backbtn.addView(backbtn, new LinearLayout.LayoutParams((int) (10 * _density), (int) (20 * _density)));
					_leftbody.addView(_backbtn, new LinearLayout.LayoutParams((int) (40 * _density), LayoutParams.MATCH_PARENT));
				}
				_title_body.addView(_leftbody);
			}
			_rightbody = new LinearLayout(_context);
			if (_rightbody != null)
			{
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				_rightbody.setLayoutParams(param);
				_rightbody.setOrientation(HORIZONTAL);
				_rightbody.setGravity(Gravity.CENTER_VERTICAL);
				_rightbody.setPadding(0, 0, (int) (5 * _density), 0);
				_title_body.addView(_rightbody);
			}
			this.addView(_title_body, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * _density)));

			// Must run after _backbtn is created, because regEvent skips a null button.
			regEvent(true);
		}
		catch (Exception ex)
		{

		}
		finally
		{

		}
	}

	private void regEvent(boolean isreg)
	{
		try
		{
			// Passing false sets a null listener, which is how OnDestroy detaches the button.
			if (_backbtn != null)
				_backbtn.setOnClickListener(isreg ? LWorkFlowLinkManFormTitleView.this : null);
		}
		catch (Exception ex)
		{

		}
		finally
		{

		}
	}

	public void setOnFormTitleViewBackClickListener(OnFormTitleViewBackClickListener listener)
	{
		_backClickListener = listener;
	}

	public void setBackBtnVisibility(int visibility)
	{
		if (_backbtn != null)
			_backbtn.setVisibility(visibility);
	}

	public void setTitle(String title)
	{
		if (_title != null)
		{
			_title.setText(title);
		}
	}

	public LinearLayout getLeftBody()
	{
		return _leftbody;
	}

	public LinearLayout getCenterBody()
	{
		return _centerbody;
	}

	public LinearLayout getRigthBody()
	{
		return _rightbody;
	}

	public void OnDestroy()
	{
		// Unregistering has to come before _backbtn is cleared; once the field is null, regEvent
		// can no longer reach the button.
		regEvent(false);
		_title = null;
		_backbtn = null;
		_rightbody = null;
		_leftbody = null;
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			if (v != null)
			{
				// Only the back button is registered with this listener, so a tap on any other
				// view is ignored.
				if (v == _backbtn)
				{
					if (_backClickListener != null)
					{
						// The listener receives the whole title view, not the tapped button.
						_backClickListener.onFormTitleViewBackClick(LWorkFlowLinkManFormTitleView.this);
					}
				}
			}
		}
		catch (Exception ex)
		{

		}
		finally
		{

		}
	}
}
