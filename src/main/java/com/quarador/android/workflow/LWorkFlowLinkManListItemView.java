/*
 * Builds one row of a sortable contact list: a 40 dp round icon holder, then a bordered body with
 * a name label and a check box. The adapter fills the row through setText, setManIcon or
 * setOrgIcon and the check setters. A tap on the row goes to onItemClick, which flips the check
 * box, and isChecked reports that state back to the list. The check box starts hidden and appears
 * only when setCheckVisibility makes it visible.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.quarador.android.widget.LCheckBox;
import com.quarador.android.widget.LRoundView;
import com.quarador.android.widget.LSortListBaseView;

public class LWorkFlowLinkManListItemView extends LSortListBaseView
{
	private Context _context = null;
	private float _density = 1.0f;

	private LBorderLinearLayout _body = null;

	private ImageView _manicon = null;
	private TextView _name = null;
	private LCheckBox _checkimg = null;

	public LWorkFlowLinkManListItemView(Context context)
	{
		super(context);
		_context = context;
		init();
	}

	private void init()
	{
		try
		{
			// _body does not exist yet, so the override below does nothing here; only the
			// letter-header styling that follows takes effect.
			this.setBorderVisibility(false, false, false, false);
			this.setLettersBackgroundColor(Color.parseColor("#f8f9fa"));
			this.setLettersTextColor(Color.parseColor("#939393"));
			this.setLettersPadding(15, 0, 0, 0);

			_density = FrameworkManager.getInstance().getDensity();
			this.setOrientation(HORIZONTAL);
			this.setGravity(Gravity.CENTER_VERTICAL);
			// 5 dp of horizontal padding, for example 10 px on each side at density 2.0.
			this.setPadding((int) (5 * _density), 0, (int) (5 * _density), 0);
			if (_context != null)
			{
				LRoundView icon = new LRoundView(_context);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) (40 * _density), (int) (40 * _density));
				// With its 10 dp top and bottom margins, the 40 dp icon needs 60 dp of height,
				// which is taller than the 56 dp body.
				param.setMargins(0, (int) (10 * _density), 0, (int) (10 * _density));
				icon.setLayoutParams(param);
				icon.setGravity(Gravity.CENTER);
				icon.setBackgroundColor(Color.parseColor("#66b3ff"));
				_manicon = new ImageView(_context);
				if (_manicon != null)
					icon.addView(_manicon, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				this.addView(icon);

				_body = new LBorderLinearLayout(_context);
				if (_body != null)
				{
					LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(0, (int) (56 * _density));
					param1.setMargins((int) (10 * _density), 0, 0, 0);
					// Width 0 with weight 1 lets the body take all the width left after the icon.
					param1.weight = 1.0f;
					_body.setLayoutParams(param1);
					_body.setOrientation(HORIZONTAL);
					// Only the bottom border is drawn, which acts as a separator line under each
					// row.
					_body.setBorderVisibility(false, false, false, true);
					_body.setBorderColor(Color.parseColor("#e6e7e7"));
					_body.setGravity(Gravity.CENTER_VERTICAL);
					_name = new TextView(_context);
					if (_name != null)
					{
						LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
						param2.weight = 1.0f;
						_name.setLayoutParams(param2);
						_name.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
						_name.setTextSize(UIManager.getInstance().FontSize16);
						_name.setTextColor(Color.parseColor("#5a5a5a"));
						_body.addView(_name);
					}
					_checkimg = new LCheckBox(_context);
					if (_checkimg != null)
					{
						_checkimg.setIconSize(18);
						// The box is read-only; the row changes its state through setChecked and
						// onItemClick.
						_checkimg.setReadOnly(true);
						_checkimg.setVisibility(View.GONE);
						_body.addView(_checkimg);
					}
					this.addView(_body);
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

	public void setText(String text)
	{
		try
		{
			// Null or empty text leaves the label unchanged, so a recycled row keeps the name it
			// showed before.
			if (text != null && !"".equals(text))
			{
				if (_name != null)
					_name.setText(text);
			}
		}
		catch (Exception ex)
		{

		}
		finally
		{

		}
	}

	public void setChecked(boolean ischeck)
	{
		if (_checkimg != null)
			_checkimg.setChecked(ischeck);
	}

	public void setCheckVisibility(int visibility)
	{
		if (_checkimg != null)
			_checkimg.setVisibility(visibility);
	}

	public void setManIcon(Bitmap manicon)
	{
		try
		{
			if (_manicon != null)
			{
				if (manicon != null)
				{
					_manicon.setImageBitmap(manicon);
				}
				else
				{
					// A null bitmap falls back to the head_icon drawable.
					_manicon.setImageResource(R.drawable.head_icon);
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

	public void setOrgIcon(Bitmap orgicon)
	{
		try
		{
			if (_manicon != null)
			{
				if (orgicon != null)
				{
					_manicon.setImageBitmap(orgicon);
				}
				else
				{
					// A null bitmap falls back to the origanization_icon drawable; both icon
					// setters share the same ImageView.
					_manicon.setImageResource(R.drawable.origanization_icon);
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

	@Override
	public void onItemClick(View listView, View itemView, Object datas)
	{
		try
		{
			if (_checkimg != null)
			{
				// Toggles the box on each tap, even while it is hidden.
				_checkimg.setChecked(!_checkimg.getChecked());
			}
		}
		catch (Exception ex)
		{

		}
		finally
		{

		}
	}

	@Override
	public boolean isChecked()
	{
		if (_checkimg != null)
			return _checkimg.getChecked();
		// Returns false when the check box was never built.
		return false;
	}

	@Override
	public void setBorderVisibility(boolean left, boolean top, boolean right, boolean bottom)
	{
		// Only the top flag is used, and only on the body, so the icon column gets no border. The
		// left, right and bottom arguments have no effect.
		if (_body != null)
			_body.setBorderVisibility(false, top, false, false);
	}
}
