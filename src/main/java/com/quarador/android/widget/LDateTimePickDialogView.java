/*
 * Shows a single-line input with an end icon that opens a date-time dialog and writes the chosen
 * value back as text. A click builds the dialog once, from the type, title type, year count and
 * title visibility set at that moment, and reuses it afterwards. The dialog's finish callback
 * normalizes the result through the optional DateFormat, sets the text and notifies the change
 * listener. setDate and getDate convert between Date and text on their own, setDate with a fixed
 * pattern chosen by the type and getDate through the optional format.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quarador.android.FrameworkManager;
import com.quarador.android.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LDateTimePickDialogView extends LInputView implements LInputView.OnLInputViewButtonClickListener, LDateTimeDialog.OnLDateTimeDialogFinishListener
{
	private Context _context = null;
	private float _density = 1.0f;
	/**
	 * Picks the pattern in setDate (0 date only, 1 adds hours and minutes, any other value adds
	 * seconds) and reaches the dialog only when it is first created.
	 */
	private int _type = 0;
	private int _yearCount = 20;
	private DateFormat _format = null;
	private LDateTimeDialog _dialog = null;
	private OnLDateTimePickDialogViewDateChangeListener _datechangeListener = null;
	private int _dialogTitleVisibility = View.VISIBLE;
	private int _dateTitleType = 1;
	private String _defaulttime = null;

	public LDateTimePickDialogView(Context context)
	{
		super(context);

		_context = context;

		init();
	}
	
	private void regEvent(boolean bReg)
	{
		// The view itself handles its button clicks; passing false detaches it.
		setOnLInputViewButtonClickListener(bReg?this:null);
	}
	private void init()
	{
		try
		{		
			_density = FrameworkManager.getInstance().getDensity();

			setEndImage(R.drawable.quarador_datetime);
			setEndImageVisibility(View.VISIBLE);
			setEndTextVisibility(View.GONE);
			setSingleLine();
			setCacheEnable(false);
			regEvent(true);
		}
		catch (Exception e)
		{
		}
		finally
		{
		}
	}

	public void setDefaultTime(String timestring)
	{
		_defaulttime = timestring;
	}
	
	public void setType(int type)
	{
		_type = type;
	}
	
	public void setDialogTitleVisibility(int visible)
	{
		_dialogTitleVisibility = visible;
	}

	public void setDateTitleType(int type)
	{
		_dateTitleType = type;
	}

	public void setYearCount(int yearCount)
	{
		_yearCount = yearCount;
	}
	
	public void setButtonVisibility(int visible)
	{
		setEndImageVisibility(visible);
	}
	
	public void setDateFormat(DateFormat format)
	{
		_format = format;
	}
	
	public void setDate(Date date)
	{
		try
		{
			if (date != null)
			{
				SimpleDateFormat format = null;

				if (_type == 0)
					format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				else if (1 == _type)
					format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
				else
					format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

				if (format != null)
					setText(format.format(date));
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
		}
	}

	public String getDate()
	{
		try
		{
			String time = getText().toString();

			// Empty text is returned as is; with a format set, a parse failure lands in the catch
			// and the method returns null rather than the raw text.
			if (time != null && !"".equals(time))
			{
				if (_format != null)
				{
					Date date = _format.parse(time);
					time = _format.format(date);
				}
			}

			return time;
		}
		catch (Exception e)
		{
		}
		finally
		{
		}

		return null;
	}

	public void setOnLDateTimePickDialogViewDateChangeListener(OnLDateTimePickDialogViewDateChangeListener listener)
	{
		_datechangeListener = listener;
	}
	
	@Override
	public void OnDestroy()
	{
		// Detaches the click listener before dropping references, so this view no longer holds the
		// cached dialog, context or format.
		regEvent(false);
		_datechangeListener = null;
		_dialog = null;
		_context = null;
		_format = null;
		
		super.OnDestroy();
	}
	
	@Override
	public void onLInputViewButtonClick(View v)
	{
		// Settings changed after this first creation do not reach the reused dialog.
		if (_dialog == null)
		{
			_dialog = new LDateTimeDialog(_context, _type, _dateTitleType, _yearCount);
			
			if (_dialog != null)
			{
				_dialog.setTitleVisibility(_dialogTitleVisibility);
				_dialog.setOnLDateTimeDialogFinishListener(this);
			}
		}
		
		if (_dialog != null && !_dialog.isShowing())
		{
			// Existing text takes priority over the default time when seeding the dialog.
			if(getText().length() > 0)
			{
				_dialog.setValue(getText().toString());
			}
			else if (!TextUtils.isEmpty(_defaulttime))
			{
				_dialog.setValue(_defaulttime);
			}

			_dialog.show();
		}
	}

	@Override
	public void onLDateTimeDialogFinish(String time)
	{
		try
		{
			// A null or empty result leaves the text untouched, yet the listener below still
			// receives it; a parse failure under _format jumps to the catch, skipping both the
			// text and the listener.
			if (time != null && !"".equals(time))
			{
				if (_format != null)
				{
					Date date = _format.parse(time);
					setText(_format.format(date));
				}
				else
				{
					setText(time);
				}
			}

			if (_datechangeListener != null)
				_datechangeListener.onLDateTimePickDialogViewDateChange(this, time);
		}
		catch (Exception e)
		{
		}
		finally
		{
		}
	}
	
	public interface OnLDateTimePickDialogViewDateChangeListener
	{
		public void onLDateTimePickDialogViewDateChange(View v, String dateTime);
	}
}
