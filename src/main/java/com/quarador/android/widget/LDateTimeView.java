/*
 * Provides an edit field for a date, a time or both, with a trailing icon that opens a picker
 * dialog and a focus-loss check on typed text. _dateTimeType selects one of three patterns and
 * governs parsing, the picker layout and the text written back; _suffix is appended after each
 * value the class writes and removed or skipped when reading. The picker is seeded from the
 * current text, and its confirm button builds a string from the pickers, normalizes it and stores
 * both the text and the parsed Date. Focus loss normalizes typed text the same way, or clears the
 * text and the Date.
 */
package com.quarador.android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.R;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/*
 * 添加一个时间设置控件
 */
public class LDateTimeView extends LEditTextView implements View.OnClickListener,OnLEditTextViewFocusChangeListener
{
	private Context _context = null;
	private ImageView _time_iv = null;;
	/**
	 * Read by the date picker; forced to false whenever the combined date-time picker is shown.
	 */
	private boolean _calendarViewShown = false;
	/**
	 * Read by the time picker; forced to true by the combined picker, and that write persists in
	 * the field.
	 */
	private boolean _is24HourView = true;
	private int _dateTimeType = 0;
	/**
	 * Screen density used to turn the icon's margins of 2 units into pixels.
	 */
	private float _density = 1.0f;
	/**
	 * Last valid value, set only by the picker's confirm button and by focus loss; setValue leaves
	 * it alone.
	 */
	private Date _date = null;
	private String _suffix = null;
	
	/**
	 * Mirrors setEnabled so setEditType cannot bring the icon back while disabled.
	 */
	private boolean _enabled = true;
	
	public LDateTimeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		_context=context;
		
		init();
	}

	public LDateTimeView(Context context) 
	{
		super(context);
		
		_context=context;
		init();
	}

	public LDateTimeView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		_context=context;
		init();
	}
	
	public void OnDestroy()
	{
		// Later calls check _time_iv for null, so they skip the icon after this.
		_time_iv = null;
		_context = null;
		
		super.OnDestroy();
	}
	
	/**
	 * @description 设置后缀
	 */
	public void setSuffix(String suffix)
	{
		_suffix = suffix;
	}
	
	@Override
	public void setValue(String value) 
	{
		try
		{
			if (value != null && !"".equals(value))
			{
				SimpleDateFormat format  = null;
				
				// Any type other than 0, 1 or 2 leaves format null; the parse then throws and the
				// catch clears the text.
				if (_dateTimeType == 0)
				{
					format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				}
				else if (1 == _dateTimeType)
				{
					format = new SimpleDateFormat("yyyy-MM-dd");
				}
				else if (2 == _dateTimeType)
				{
					format = new SimpleDateFormat("HH:mm:ss");
				}
				
				// Parsing reads only as far as the pattern needs, so a suffix already on value is
				// dropped here and added back once below; formatting pads fields, so a month of 3
				// comes out as 03.
				Date date = format.parse(value);
				
				String time = format.format(date);

				if (time != null && !"".equals(time))
				{
					if (_suffix != null && !"".equals(_suffix))
						time = time + _suffix;

					super.setValue(time);
				}
				else
				{
					super.setValue("");
				}
			}
			else
			{
				super.setValue("");
			}
		}
		catch (Exception e)
		{
			// A parse failure clears the text rather than keeping the input.
			super.setValue("");
		}
		finally
		{
		}
	}
	
	public void setEditType(int type)
	{
		// Ignored while disabled, so the icon stays hidden.
		if(!_enabled)
			return;
		
		if (1 == type)
		{
			// Type 1 allows typing and hides the icon, type 2 blocks keyboard input and leaves
			// only the picker, any other type allows both.
			super.setInputType(InputType.TYPE_CLASS_TEXT);
			
			if(_time_iv != null)
				_time_iv.setVisibility(View.INVISIBLE);
		}
		else if(2 == type)
		{
			super.setInputType(InputType.TYPE_NULL);
			
			if(_time_iv != null)
				_time_iv.setVisibility(View.VISIBLE);
		}
		else 
		{
			super.setInputType(InputType.TYPE_CLASS_TEXT);
			
			if(_time_iv != null)
				_time_iv.setVisibility(View.VISIBLE);
		}
	}
	
	public void setEnabled(boolean b)
	{
		_enabled = b;
		
		super.setEnabled(b);
		
		if(_time_iv != null)
		{
			// The icon follows the enabled state; INVISIBLE keeps its space in the row.
			_time_iv.setVisibility(b?View.VISIBLE:View.INVISIBLE);
		}
	}
	
	/**
	 * @param b true 按照24小时显示
	 */
	public void setIs24HourView(boolean b)
	{
		_is24HourView = b;
	}
	
	/***
	 * @param type 0:日期和时间 1:仅显示日期 2:仅显示时间
	 */
	public void setShowDateTimeType(int type)
	{
		_dateTimeType = type;
	}
	
	public void setCalendarViewShown(boolean b)
	{
		_calendarViewShown = b;
	}
	
	public Date getDate()
	{
		return _date;
	}
	
	private void init()
	{
		try
		{			
			_density = FrameworkManager.getInstance().getDensity();
			
			// addView appends, so the icon lands after any children added before it in this
			// horizontal row.
			setOrientation(LinearLayout.HORIZONTAL);
			
			_time_iv = new ImageView(_context);
			if(_time_iv != null)
			{
				LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
				// Left and bottom margins of 2 scaled units, e.g. 4 pixels at density 2.0.
				lparams.setMargins((int)(2*_density), 0, 0, (int)(2*_density));
				lparams.gravity = Gravity.CENTER;
				_time_iv.setImageResource(R.drawable.ltimeview_button);
				addView(_time_iv, lparams);
			}
			
			setSingleLine(true);		

			setTitle("日期时间");

			// super.setValue skips this class's parsing and starts the field empty.
			super.setValue("");
			
			regEvent(true);
		}
		catch (Exception e)
		{
			// Exceptions here are logged only in debugger mode and otherwise dropped.
			if(Global.getInstance().isDebugger())
				Log.e("quaradorError", this.getClass().getName());
		}
		finally
		{	
		}
	}
	
	private void regEvent(boolean bReg)
	{
		if(_time_iv != null)
		{
			// Clearing before setting means a repeated call never stacks listeners; false leaves
			// both removed.
			_time_iv.setOnClickListener(null);
			
			if(bReg)
			{
				_time_iv.setOnClickListener(this);
			}
		}
		
		setOnLEditTextViewFocusChangeListener(null);
		
		if(bReg)
		{
			setOnLEditTextViewFocusChangeListener(this);
		}
	}
	
	private void showForm()
	{
		TimePicker tp = new TimePicker(_context);
		
		DatePicker dp = new DatePicker(_context);
		
		// The calendar uses the default zone, the same zone the formats use.
		Calendar cal = Calendar.getInstance();
		
		try
		{
			try
			{
				String value = getValue();
				
				if (value != null && !"".equals(value))
				{
					try
					{
						SimpleDateFormat format = null;
						
						if (_dateTimeType == 0)
						{
							format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						}
						else if (1 == _dateTimeType)
						{
							format = new SimpleDateFormat("yyyy-MM-dd");
						}
						else if (2 == _dateTimeType)
						{
							format = new SimpleDateFormat("HH:mm:ss");
						}

						// If the text fails to parse, the catch leaves cal at the current time
						// from getInstance; since the parse stops after the pattern, a trailing
						// suffix does not block it.
						if (format != null && cal != null)
							cal.setTime(format.parse(value));
					}
					catch (Exception e)
					{
						if(Global.getInstance().isDebugger())
							Log.e("quaradorError", this.getClass().getName());
					}
					finally
					{
					}
				}
				else
				{
					if (cal != null)
						cal.setTime(new Date());
				}
				
				AlertDialog.Builder builder = new AlertDialog.Builder(_context);
				
				if(_dateTimeType == 0)
				{
					// These writes stay in the fields after the dialog closes.
					_calendarViewShown = false;
					
					_is24HourView = true;
					
					// The date and time pickers sit side by side in a horizontal scroll, so the
					// row can scroll when wider than the dialog.
					HorizontalScrollView scrollView = new HorizontalScrollView(_context);
					
					builder.setView(scrollView);
					
					LinearLayout ll = new LinearLayout(_context);
					ll.setOrientation(LinearLayout.HORIZONTAL);
					ll.setGravity(Gravity.CENTER);
					ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

					// Calendar months are zero-based, as DatePicker expects; the confirm handler
					// adds 1 when writing text.
					if (cal != null)
						dp.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
					
					dp.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));	
					dp.setCalendarViewShown(_calendarViewShown);
					ll.addView(dp);

					tp.setIs24HourView(_is24HourView);
					if (cal != null)
					{
						tp.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
						tp.setCurrentMinute(cal.get(Calendar.MINUTE));
					}
					tp.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));	
					ll.addView(tp);

					scrollView.addView(ll);
				}
				else if(1 == _dateTimeType)
				{
					if (cal != null)
						dp.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
					dp.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));	
					dp.setCalendarViewShown(_calendarViewShown);
					builder.setView(dp);
				}
				else if(2 == _dateTimeType)
				{
					tp.setIs24HourView(_is24HourView);
					if (cal != null)
					{
						tp.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
						tp.setCurrentMinute(cal.get(Calendar.MINUTE));
					}
					tp.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));	
					builder.setView(tp);
				}
				
				// Back presses and outside touches don't dismiss, so one of the two buttons must
				// close the dialog.
				builder.setCancelable(false);
				
				if (_dateTimeType == 0)
				{
					builder.setTitle("日期时间");
				}
				else if (1 == _dateTimeType)
				{
					builder.setTitle("日期");
				}
				else if (2 == _dateTimeType)
				{
					builder.setTitle("时间");
				}
				
				// The negative-slot button, labelled confirm, applies the choice; the
				// positive-slot one below only dismisses.
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener(){  
					@Override  
					public void onClick(DialogInterface dialog, int which)  
					{  
						try
						{
							// The pickers give no seconds, so seconds, and for single-part types
							// the missing fields, come from the current time in a fixed GMT+08:00
							// zone.
							Calendar cEmpty = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
							
							StringBuilder sb = new StringBuilder();
							
							if (_dateTimeType == 0)
							{
								// Fields are appended unpadded, such as 9 for the hour; the full
								// pattern still parses them.
								sb.append(dp.getYear());
								sb.append("-");
								sb.append(dp.getMonth() + 1);
								sb.append("-");
								sb.append(dp.getDayOfMonth());

								sb.append(" ");
								sb.append(tp.getCurrentHour());
								sb.append(":");
								sb.append(tp.getCurrentMinute());

								if (cEmpty != null)
								{
									sb.append(":");
									sb.append(cEmpty.get(Calendar.SECOND));

									SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									// setValue below re-parses this string, pads its fields and
									// appends _suffix only once, because the parse ignores the
									// suffix passed in here.
									_date = format.parse(sb.toString());
									
									if (_suffix != null && !"".equals(_suffix))
									{
										setValue(sb.toString() + _suffix);
									}
									else
									{
										setValue(sb.toString());
									}
								}
							}
							else if (1 == _dateTimeType)
							{
								if (dp != null)
								{
									sb.append(dp.getYear());
									sb.append("-");
									sb.append(dp.getMonth() + 1);
									sb.append("-");
									sb.append(dp.getDayOfMonth());
									
									// Normalizes to padded form, or yields null so nothing is
									// written when the pieces don't parse.
									String date = validDate(sb.toString(), "yyyy-MM-dd");
									
									if (date != null && !"".equals(date))
									{
										if (_suffix != null && !"".equals(_suffix))
										{
											setValue(date + _suffix);
										}
										else
										{
											setValue(date);
										}
										
										if (cEmpty != null)
										{
											// Appends the current time of day so _date is a full
											// timestamp on the picked day.
											sb.append(" ");
											sb.append(cEmpty.get(Calendar.HOUR_OF_DAY));
											sb.append(":");
											sb.append(cEmpty.get(Calendar.MINUTE));
											sb.append(":");
											sb.append(cEmpty.get(Calendar.SECOND));

											SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
											_date = format.parse(sb.toString());
										}
									}
								}
							}
							else if (2 == _dateTimeType)
							{
								if (tp != null)
								{
									sb.append(tp.getCurrentHour());
									sb.append(":");
									sb.append(tp.getCurrentMinute());
									sb.append(":");

									if (cEmpty != null)
									{
										sb.append(cEmpty.get(Calendar.SECOND));
									}
									
									String date = validDate(sb.toString(), "HH:mm:ss");
									
									if (date != null && !"".equals(date)) 
									{
										if (_suffix != null && !"".equals(_suffix))
										{
											setValue(date + _suffix);
										}
										else
										{
											setValue(date);
										}
										
										if (cEmpty != null)
										{
											sb.append(":");
											sb.append(cEmpty.get(Calendar.SECOND));

											// Prefixes the current year, month and day so the full
											// pattern can parse it; _date then carries that day
											// with the picked time.
											sb.insert(0, " ");
											sb.insert(0, cEmpty.get(Calendar.DAY_OF_MONTH));
											sb.insert(0, "-");
											sb.insert(0, cEmpty.get(Calendar.MONTH) + 1);
											sb.insert(0, "-");
											sb.insert(0, cEmpty.get(Calendar.YEAR));

											SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
											_date = format.parse(sb.toString());
										}
									}
								}
							}
						}
						catch (Exception e)
						{
							if(Global.getInstance().isDebugger())
								Log.e("quaradorError", this.getClass().getName());
						}
						finally
						{
						}
					}  
				}); 
				
				builder.setPositiveButton("取消", new DialogInterface.OnClickListener(){  
					@Override  
					public void onClick(DialogInterface dialog, int which)  
					{
						
					}
				});
				
				//开始显示对话框
				builder.show();
			}
			catch (Exception e)
			{
				if(Global.getInstance().isDebugger())
					Log.e("quaradorError", this.getClass().getName()+" showForm");
			}
			finally
			{
			}
		}
		finally
		{
		}
	}
	
	private String validDate(String strDate, String format)
	{
		try
		{
			// Lenient by default, so out-of-range fields roll over: "9:75:0" with HH:mm:ss becomes
			// 10:15:00, and "9:7:12" becomes 09:07:12; failures return null.
			SimpleDateFormat fmt = new SimpleDateFormat(format);

			Date date = fmt.parse(strDate);

			return fmt.format(date);
		}
		catch (Exception e)
		{
			return null;
		}
		finally
		{
		}
	}
	
	/**
	 * @brief 判断是否时间字符串
	 * 
	 * @param dttm  需验证的时间字符串
	 * @param fmt   时间格式
	 * @return boolean 如果验证成功返回 true 否则返回 false
	 */
	private boolean isDate(String dttm, String fmt)
	{
		// 验证参数是否合法
		if (dttm == null || dttm.isEmpty() || fmt == null || fmt.isEmpty())
			return false;

		// 检查是否输入年份
		if (fmt.replaceAll("'.+?'", "").indexOf("y") < 0)
		{
			// Quoted literal text is stripped before looking for y; without a year, the current
			// year is added to both pattern and text, so a leap day is accepted only in a leap
			// year.
			fmt += "/yyyy";
			dttm += new SimpleDateFormat("/yyyy").format(new Date());
		}

		// 使用 DateFormat 验证时间
		DateFormat df = new SimpleDateFormat(fmt);
		// Strict mode rejects out-of-range fields such as month 13 instead of rolling them over as
		// validDate does.
		df.setLenient(false);
		ParsePosition pp = new ParsePosition(0);
		// This parse overload returns null on failure instead of throwing, and getIndex then shows
		// how far it read.
		if (df.parse(dttm, pp) != null && pp.getErrorIndex() <= 0)
		{
			// 验证整个文本
			if (pp.getIndex() != dttm.length())
				return false;
			// 年份不能超过 9999
			Calendar cd = df.getCalendar();
			if (cd.get(Calendar.YEAR) > 9999)
				return false;
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v)
	{
		// Only the icon registers this listener, so each click here opens the picker.
		showForm();
	}

	@Override
	public void onLEditTextViewFocusChange(View v, boolean hasFocus)
	{
		// Only focus loss is handled; an empty value is left alone and _date keeps its previous
		// value.
		if(!hasFocus)
		{
			try
			{
				String value = getValue();
				
				if(value != null && !"".equals(value))
				{
					if(_suffix != null && !"".equals(_suffix))
					{
						// replace removes every occurrence of the suffix, not only a trailing one.
						value = value.replace(_suffix, "");
					}
					
					String pattern  = null;
					
					if (_dateTimeType == 0)
					{
						pattern = "yyyy-MM-dd HH:mm:ss";
					}
					else if (1 == _dateTimeType)
					{
						pattern = "yyyy-MM-dd";
					}
					else if (2 == _dateTimeType)
					{
						pattern = "HH:mm:ss";
					}
					
					// Any type other than 0, 1 or 2 leaves pattern null; validDate then returns
					// null and the field is cleared below.
					String date = validDate(value, pattern);
					
					if (date != null && !"".equals(date)) 
					{
						// Re-parsing the normalized string gives the Date; for the time-only
						// pattern its date part is the formatter's default epoch day, unlike the
						// picker's current date.
						_date = new SimpleDateFormat(pattern).parse(date);
						
						if (_suffix != null && !"".equals(_suffix))
						{
							super.setValue(date + _suffix);
						}
						else
						{
							super.setValue(date);
						}
					}
					else
					{
						//防止脏数据，此处将date置空
						
						_date = null;
						
						// An invalid value clears both the text and _date.
						super.setValue("");
					}
				}
			}
			catch (Exception e)
			{
				if(Global.getInstance().isDebugger())
					Log.e("quaradorError", this.getClass().getName());
			}
			finally
			{
			}
		}
	}
}
