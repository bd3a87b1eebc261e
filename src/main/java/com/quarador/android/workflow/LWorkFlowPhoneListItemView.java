/*
 * Draws one selectable row of the person picker: a round badge showing the first character of a
 * name, then a bordered body holding the full name and a check icon. The constructor builds the
 * child views once through init. After that, setText and setChecked refill the row, so an adapter
 * can reuse it for another item. onItemClick flips the same _checked flag, which keeps the icon
 * and isChecked in step. Every size is a dp value multiplied by the framework density.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.widget.LRoundView;
import com.quarador.android.widget.LSortListBaseView;

public class LWorkFlowPhoneListItemView extends LSortListBaseView
{
	private Context _context = null;
	/**
	 * Screen density from FrameworkManager that scales every pixel size below; for example, 42 dp
	 * at density 2.0 gives 84 px.
	 */
	private float _density = 1.0f;
	private TextView _logotext = null;
	LBorderLinearLayout _body = null;
	private TextView _name = null;
	private ImageView _checkimg = null;
	/**
	 * Value reported by isChecked, changed by setChecked and by each click, and mirrored in the
	 * check icon's drawable each time it changes.
	 */
	private boolean _checked = false;

	public LWorkFlowPhoneListItemView(Context context)
	{
		super(context);
		_context = context;
		init();
	}

	/**
	 * Sets the state instead of toggling it, so a recycled row takes the state the list passes in
	 * rather than the state of its previous item.
	 */
	public void setChecked(boolean ischeck)
	{
		_checked = ischeck;
		if (_checkimg != null)
		{
			_checkimg.setImageResource(ischeck ? R.drawable.quarador_workfloat_checked : R.drawable.quarador_workfloat_uncheck);
		}
	}

	/**
	 * A null or empty name changes nothing, so a reused row keeps its earlier text. Otherwise the
	 * badge gets the first UTF-16 char ("Alice" shows "A") and the body gets the whole name.
	 */
	public void setText(String name)
	{
		try
		{

			if (name != null && !"".equals(name))
			{
				if (_logotext != null)
				{
					String firstname = name.substring(0, 1);
					_logotext.setText(firstname);
				}
				if (_name != null)
				{
					_name.setText(name);
				}
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
		}
	}

	private void init()
	{
		try
		{
			this.setBorderVisibility(false, false, false, false);
			this.setLettersBackgroundColor(Color.parseColor("#f8f9fa"));
			this.setLettersTextColor(Color.parseColor("#939393"));
			this.setLettersPadding(15, 0, 0, 0);
			// Read before any LayoutParams below are built, since they all multiply by it.
			_density = FrameworkManager.getInstance().getDensity();
			this.setOrientation(HORIZONTAL);
			this.setGravity(Gravity.CENTER_VERTICAL);
			if (_context != null)
			{
				LRoundView logo = new LRoundView(_context);
				// The badge is a 42 dp square with a 10 dp gap on its left.
				LinearLayout.LayoutParams logolp = new LinearLayout.LayoutParams((int) (_density * 42.0f), (int) (_density * 42.0f));
				logolp.setMargins((int) (_density * 10.0f), 0, 0, 0);
				logo.setLayoutParams(logolp);
				logo.setGravity(Gravity.CENTER);
				logo.setBackgroundColor(Color.parseColor("#66b3ff"));
				_logotext = new TextView(_context);
				if (_logotext != null)
				{
					_logotext.setTextSize(UIManager.getInstance().FontSize14);
					_logotext.setTextColor(Color.WHITE);
					logo.addView(_logotext, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				}
				this.addView(logo);
				_body = new LBorderLinearLayout(_context);
				if (_body != null)
				{
					// Width 0 with weight 1 gives the body all the width left after the badge, and
					// the height fixes the row at 56 dp.
					LinearLayout.LayoutParams bodylp = new LinearLayout.LayoutParams(0, (int) (_density * 56f));
					bodylp.setMargins((int) (_density * 10.0f), 0, 0, 0);
					bodylp.weight = 1.0f;
					_body.setLayoutParams(bodylp);
					_body.setOrientation(HORIZONTAL);
					// Only the bottom border is on here, giving a divider under the name and icon
					// but not under the badge.
					_body.setBorderVisibility(false, false, false, true);
					_body.setBorderColor(Color.parseColor("#e6e7e7"));
					_body.setGravity(Gravity.CENTER_VERTICAL);
					{
						_name = new TextView(_context);
						if (_name != null)
						{
							// Weight 1 on the name fills the body and pushes the check icon to its
							// right end.
							LinearLayout.LayoutParams namelp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
							namelp.weight = 1.0f;
							_name.setLayoutParams(namelp);
							_name.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
							_name.setTextSize(UIManager.getInstance().FontSize16);
							_name.setTextColor(Color.parseColor("#5a5a5a"));
							_body.addView(_name);
						}
					}

					{
						_checkimg = new ImageView(_context);
						if (_checkimg != null)
						{
							LinearLayout.LayoutParams pictruelp = new LinearLayout.LayoutParams((int) (_density * 18.0f), (int) (_density * 18.0f));
							// An 18 dp icon kept 30 dp from the right edge; it starts unchecked to
							// match the initial false of _checked.
							pictruelp.setMargins(0, 0, (int) (_density * 30.0f), 0);
							_checkimg.setLayoutParams(pictruelp);
							_checkimg.setImageResource(R.drawable.quarador_workfloat_uncheck);
							_body.addView(_checkimg);
						}
					}
					this.addView(_body);
				}
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
		}
	}

	/**
	 * Forwards only the top flag to the body and passes false for its other three sides; while
	 * _body is still null, as on the first line of init, the call does nothing.
	 */
	@Override
	public void setBorderVisibility(boolean left, boolean top, boolean right, boolean bottom)
	{
		if (_body != null)
		{
			_body.setBorderVisibility(false, top, false, false);
		}
	}

	@Override
	public void onItemClick(View listView, View itemView, Object itemData)
	{
		try
		{
			// Toggles instead of setting, so two clicks bring the row back to its earlier state.
			_checked  = !_checked;
			if (_checkimg != null)
			{
				_checkimg.setImageResource(_checked ? R.drawable.quarador_workfloat_checked : R.drawable.quarador_workfloat_uncheck);
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
		}
	}

	@Override
	public boolean isChecked()
	{
		return _checked;
	}
}
