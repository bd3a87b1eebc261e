/*
 * Shows a swipeable one-week calendar strip: a fixed Sunday-to-Saturday header sits above a
 * ViewFlipper of three seven-column grids, and all three grids share one LCalendarDateAdapter.
 * Construction reads today's date, works out which week row of its month it falls in, normalizes
 * that through getCurrent, and then initializes the adapter for that week. A horizontal fling
 * moves _currentWeek by one, getCurrent carries it across month and year boundaries, and the
 * reinitialized adapter is attached to the neighbouring grid before the flipper animates to it.
 * Taps update the selected-date fields and fire the selected listener, while flings fire the
 * change listener. restEventData pushes event counts, keyed by date string, into the adapter.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint.Style;
import android.graphics.drawable.ColorDrawable;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Implements the touch, item-click and gesture callbacks itself, so all three grids share one set
 * of handlers.
 */
public class LCalendar extends LBorderLinearLayout implements OnTouchListener, AdapterView.OnItemClickListener, OnGestureListener
{
	private Context _context = null;
	
	/**
	 * Screen density scale, read from FrameworkManager in init; it turns the 5-unit padding into
	 * pixels.
	 */
	private float _density = 1.0f;

	/**
	 * Holds the three grids; its current child is the visible week.
	 */
	private ViewFlipper _flipper = null;

	/**
	 * Created in init with this class as its listener; onTouch feeds it the touches of each grid.
	 */
	private GestureDetector _gestureDetector = null;

	/**
	 * The flipper rotates through three grids, so the one sliding in gets the freshly initialized
	 * adapter while the outgoing one still shows the old week; only _item0 gets the adapter at
	 * construction.
	 */
	private ItemView _item0 = null;
	private ItemView _item1 = null;
	private ItemView _item2 = null;

	/**
	 * One adapter shared by all grids; every fling or gotoToday reinitializes it in place, so
	 * whichever grid holds it shows the same week.
	 */
	private LCalendarDateAdapter _adapter = null;
	
	/**
	 * Leap-year, month-length and weekday helper behind all date arithmetic here; it is created in
	 * init before initdata, which needs it.
	 */
	private LCalendarSpecialCalendar _sc = null;
	
	/**
	 * These fields hold the month last passed to getCalendar; the no-argument getWeeksOfMonth reads
	 * them, so the order of calls matters.
	 */
	private boolean _isLeapyear = false;
	private int _daysOfMonth = 0;
	private int _dayOfWeek = 0;
	private int _weeksOfMonth = 0;
	
	private String _currentDate = "";
	
	/**
	 * Day numbers of the displayed week, refreshed from the adapter after each fling.
	 */
	private String[] _dayNumbers = new String[7];
	
	/**
	 * These four fields name the week being displayed, with months 1-12 and the week as a 1-based
	 * row within its month; _currentNum is that month's row count.
	 */
	private int _currentYear = 0;
	private int _currentMonth = 0;
	private int _currentWeek = 0;
	private int _currentDay = 0;
	private int _currentNum = 0;
	
	/**
	 * Selected date: initdata sets it to today and onItemClick sets it to the tapped cell; _week
	 * is that date's row, compared with _currentWeek to choose the adapter style.
	 */
	private int _year = 0;
	private int _month = 0;
	private int _day = 0;
	private int _week = 0;
	
	/**
	 * Grid position of the selected cell, -1 until the adapter reports today's position; after a
	 * fling it is also the column reported to the change listener.
	 */
	private int _selectPostion = -1;
	
	/**
	 * Event counts keyed by date string; Hashtable rejects null keys, and a repeated date replaces
	 * its count.
	 */
	private Hashtable<String, Integer> _eventData = null;

	public LCalendar(Context context)
	{
		super(context);

		_context = context;

		init();
	}
	
	/**
	 * Resets both the selected date and the displayed week to today and computes today's row; any
	 * exception is swallowed, leaving whatever fields were already set.
	 */
	private void initdata()
	{
		try
		{
			// 取得系统时间
			Calendar calendar = GregorianCalendar.getInstance();
			if (calendar != null)
			{
				_year = _currentYear = calendar.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, so one is added to keep months 1-12 throughout
				// this class.
				_month = _currentMonth = (calendar.get(Calendar.MONTH) + 1);
				_day = _currentDay = calendar.get(Calendar.DAY_OF_MONTH);
			}
			
			if(_sc != null)
			{
				// getCalendar must run first, because getWeeksOfMonth() and the branches below
				// read the fields it sets.
				getCalendar(_currentYear, _currentMonth);
				_currentNum = getWeeksOfMonth();

				// A first weekday of 7 means the month starts in column 0, so the first row is
				// full and the week is (day - 1) / 7 + 1.
				if (_dayOfWeek == 7)
				{
					_currentWeek = ((_currentDay - 1) / 7) + 1;
				}
				else if (_currentDay <= (7 - _dayOfWeek))
				{
					// The day lies inside the partial first row, which holds 7 - _dayOfWeek days.
					_currentWeek = 1;
				}
				else if (((_currentDay - (7 - _dayOfWeek)) % 7) == 0)
				{
					_currentWeek = ((_currentDay - (7 - _dayOfWeek)) / 7) + 1;
				}
				else
				{
					// Example: _dayOfWeek 3 puts days 1-4 in row 1; day 10 leaves 6, not a
					// multiple of 7, so 6 / 7 + 2 = 2, while day 11 leaves 7 and takes the branch
					// above, 7 / 7 + 1 = 2.
					_currentWeek = ((_currentDay - (7 - _dayOfWeek)) / 7) + 2;
				}
				
				_week = _currentWeek;
				
				// If today falls in a last row that spills into the next month, this moves the
				// displayed week to week 1 of the next month.
				getCurrent();
			}
		}
		catch(Exception ex)
		{
		}
		finally
		{
		}
	}
	
	/**
	 * Builds the slide animations, date state and adapter, then the view tree, then registers
	 * listeners. _sc must exist before initdata runs, and the adapter is initialized only after
	 * initdata has set the displayed week.
	 */
	private void init()
	{
		try
		{
			// This set enters from one parent width to the right while fading from 0.1 to full
			// over 500 ms; _setLeftOut pairs with it when a fling shows the next week.
			_setLeftIn = new AnimationSet(false);
			TranslateAnimation left_left_in = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
			left_left_in.setDuration(500);
			_setLeftIn.addAnimation(left_left_in);
			AlphaAnimation left_in_alpha = new AlphaAnimation(0.1f, 1.0f);
			left_in_alpha.setDuration(500);
			_setLeftIn.addAnimation(left_in_alpha);
				
			_setLeftOut = new AnimationSet(false);
			TranslateAnimation left_left_out = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
			left_left_out.setDuration(500);
			_setLeftOut.addAnimation(left_left_out);
			AlphaAnimation left_out_alpha = new AlphaAnimation(1.0f, 0.1f);
			left_out_alpha.setDuration(500);
			_setLeftOut.addAnimation(left_out_alpha);
				
			// The right pair mirrors the left one and is used for a fling back to the previous
			// week.
			_setRightIn = new AnimationSet(false);
			TranslateAnimation right_right_in = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
			right_right_in.setDuration(500);
			_setRightIn.addAnimation(right_right_in);
			AlphaAnimation right_in_alpha = new AlphaAnimation(0.1f, 1.0f);
			right_in_alpha.setDuration(500);
			_setRightIn.addAnimation(right_in_alpha);
				
			_setRightOut = new AnimationSet(false);
			TranslateAnimation right_right_out = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
			right_right_out.setDuration(500);
			_setRightOut.addAnimation(right_right_out);
			AlphaAnimation right_out_alpha = new AlphaAnimation(1.0f, 0.1f);
			right_out_alpha.setDuration(500);
			_setRightOut.addAnimation(right_out_alpha);
			
			_eventData = new Hashtable<String, Integer>();
			
			_sc = new LCalendarSpecialCalendar();
			
			initdata();
			
			_density = FrameworkManager.getInstance().getDensity();
			
			setOrientation(LinearLayout.VERTICAL);
			
			setBorderVisibility(false, false, false, false);

			if (_context != null)
			{
				_adapter = new LCalendarDateAdapter(_context);
				// The last argument flags that the displayed week is the first row of its month.
				_adapter.init(_currentYear, _currentMonth, _currentWeek, _currentNum, _currentWeek == 1);
				_selectPostion = _adapter.getTodayPosition();

				_gestureDetector = new GestureDetector(_context, this);

				LinearLayout _mainLine = new LinearLayout(_context);
				_mainLine.setOrientation(LinearLayout.VERTICAL);
				_mainLine.setBackgroundColor(Color.parseColor("#0ea6dd"));
				_mainLine.setPadding((int) (5 * _density), (int) (5 * _density), (int) (5 * _density), (int) (5 * _density));

				LinearLayout _headLine = new LinearLayout(_context);
				_headLine.setOrientation(LinearLayout.HORIZONTAL);

				// Seven equal-weight labels, Sunday first, line up with the seven grid columns.
				TextView _sun = new TextView(_context);
				LinearLayout.LayoutParams _sun_lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
				_sun_lp.weight = 1;
				_sun.setLayoutParams(_sun_lp);
				_sun.setGravity(Gravity.CENTER);
				_sun.setTextSize(UIManager.getInstance().FontSize16);
				_sun.setTextColor(Color.parseColor("#8ce0ff"));
				_sun.setText("日");
				_headLine.addView(_sun);

				TextView _mon = new TextView(_context);
				LinearLayout.LayoutParams _mon_lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
				_mon_lp.weight = 1;
				_mon.setLayoutParams(_mon_lp);
				_mon.setGravity(Gravity.CENTER);
				_mon.setTextSize(UIManager.getInstance().FontSize16);
				_mon.setTextColor(Color.parseColor("#8ce0ff"));
				_mon.setText("一");
				_headLine.addView(_mon);

				TextView _tue = new TextView(_context);
				LinearLayout.LayoutParams _tue_lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
				_tue_lp.weight = 1;
				_tue.setLayoutParams(_tue_lp);
				_tue.setGravity(Gravity.CENTER);
				_tue.setTextSize(UIManager.getInstance().FontSize16);
				_tue.setTextColor(Color.parseColor("#8ce0ff"));
				_tue.setText("二");
				_headLine.addView(_tue);

				TextView _wed = new TextView(_context);
				LinearLayout.LayoutParams _wed_lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
				_wed_lp.weight = 1;
				_wed.setLayoutParams(_wed_lp);
				_wed.setGravity(Gravity.CENTER);
				_wed.setTextSize(UIManager.getInstance().FontSize16);
				_wed.setTextColor(Color.parseColor("#8ce0ff"));
				_wed.setText("三");
				_headLine.addView(_wed);

				TextView _thu = new TextView(_context);
				LinearLayout.LayoutParams _thu_lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
				_thu_lp.weight = 1;
				_thu.setLayoutParams(_thu_lp);
				_thu.setGravity(Gravity.CENTER);
				_thu.setTextSize(UIManager.getInstance().FontSize16);
				_thu.setTextColor(Color.parseColor("#8ce0ff"));
				_thu.setText("四");
				_headLine.addView(_thu);

				TextView _fri = new TextView(_context);
				LinearLayout.LayoutParams _fri_lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
				_fri_lp.weight = 1;
				_fri.setLayoutParams(_fri_lp);
				_fri.setGravity(Gravity.CENTER);
				_fri.setTextSize(UIManager.getInstance().FontSize16);
				_fri.setTextColor(Color.parseColor("#8ce0ff"));
				_fri.setText("五");
				_headLine.addView(_fri);

				TextView _sat = new TextView(_context);
				LinearLayout.LayoutParams _sat_lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
				_sat_lp.weight = 1;
				_sat.setLayoutParams(_sat_lp);
				_sat.setGravity(Gravity.CENTER);
				_sat.setTextSize(UIManager.getInstance().FontSize16);
				_sat.setTextColor(Color.parseColor("#8ce0ff"));
				_sat.setText("六");
				_headLine.addView(_sat);

				_mainLine.addView(_headLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

				_flipper = new ViewFlipper(_context);

				LinearLayout.LayoutParams _flipper_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				_flipper.setLayoutParams(_flipper_lp);

				// Only the first grid gets the adapter now; the other two receive it when a fling
				// brings them in.
				_item0 = new ItemView(_context);
				if (_adapter != null)
					_item0.setAdapter(_adapter);
				_flipper.addView(_item0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

				_item1 = new ItemView(_context);
				_flipper.addView(_item1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

				_item2 = new ItemView(_context);
				_flipper.addView(_item2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

				_mainLine.addView(_flipper);

				addView(_mainLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}

			regEvent(true);
		}
		catch (Exception ex)
		{
		}
		finally
		{

		}
	}
	
	
	/**
	 * Attaches or detaches this class as touch and item-click listener on all three grids; the
	 * null checks let it run even when init never built them.
	 */
	private void regEvent(boolean isreg)
	{
		try
		{
			if (_item0 != null)
			{
				_item0.setOnTouchListener(isreg ? this : null);
				_item0.setOnItemClickListener(isreg ? this : null);
			}

			if (_item1 != null)
			{
				_item1.setOnTouchListener(isreg ? this : null);
				_item1.setOnItemClickListener(isreg ? this : null);
			}

			if (_item2 != null)
			{
				_item2.setOnTouchListener(isreg ? this : null);
				_item2.setOnItemClickListener(isreg ? this : null);
			}
		}
		catch (Exception ex)
		{
		}
		finally
		{

		}
	}
	
	/**
	 * Counts week rows for any month without touching the fields getCalendar sets, since its
	 * locals shadow them, though it still writes _weeksOfMonth. 30 days with first weekday 6 make
	 * 36 cells, so 36 / 7 + 1 = 6 rows.
	 */
	private int getWeeksOfMonth(int year, int month)
	{
		int _dayOfWeek = getWhichDayOfWeek(year, month);
		
		// A first weekday of 7 adds no leading cells, as in initdata.
		int _daysOfMonth = _sc.getDaysOfMonth(_sc.isLeapYear(year), month) + ((_dayOfWeek == 7) ? 0 : _dayOfWeek);
		
		if(_daysOfMonth % 7 == 0)
		{
			_weeksOfMonth = _daysOfMonth / 7;
		}
		else
		{
			_weeksOfMonth = (_daysOfMonth / 7) + 1;
		}
		
		return _weeksOfMonth;
	}
	
	private int getWhichDayOfWeek(int year, int month)
	{
		return _sc.getWeekdayOfMonth(year, month);
	}
	
	/**
	 * Returns the column of the month's last day. It uses the leap status of the year passed in.
	 */
	private int getLastDayOfWeek(int year, int month)
	{
		return _sc.getWeekDayOfLastMonth(year, month, _sc.getDaysOfMonth(_sc.isLeapYear(year), month));
	}
	
	
	private void getCalendar(int year, int month)
	{
		_isLeapyear = _sc.isLeapYear(year); // 是否为闰年
		_daysOfMonth = _sc.getDaysOfMonth(_isLeapyear, month); // 某月的总天数
		_dayOfWeek = _sc.getWeekdayOfMonth(year, month); // 某月第一天为星期几
	}
	
	/**
	 * Same rounding as the two-argument overload, but read from the cached fields: 28 days
	 * starting in column 0 fill exactly 4 rows, while 31 days with offset 5 make 36 cells and 6
	 * rows.
	 */
	private int getWeeksOfMonth()
	{
		int _tmp = (_dayOfWeek == 7) ? 0 : _dayOfWeek;
		
		if((_daysOfMonth + _tmp) % 7 == 0)
		{
			_weeksOfMonth = (_daysOfMonth + _tmp) / 7;
		}
		else
		{
			_weeksOfMonth = ((_daysOfMonth + _tmp) / 7) + 1;
		}
		
		return _weeksOfMonth;
	}


	/**
	 * Brings _currentWeek back into range after initdata or a fling, moving the month and year as
	 * needed. A last row whose final day is not in column 6 is treated as week 1 of the next
	 * month, so paging shows that row once, as the next month's first week.
	 */
	private void getCurrent()
	{
		if (_currentWeek > _currentNum)
		{
			if (_currentMonth + 1 <= 12)
			{
				_currentMonth = _currentMonth + 1;
			}
			else
			{
				// December rolls over to January of the next year.
				_currentMonth = 1;
				_currentYear += 1;
			}

			_currentWeek = 1;
			_currentNum = getWeeksOfMonth(_currentYear, _currentMonth);
		}
		else if (_currentWeek == _currentNum)
		{
			// On reaching the last row, the month stays only if that row ends in column 6, a full
			// row; otherwise the display moves to week 1 of the next month.
			if ((getLastDayOfWeek(_currentYear, _currentMonth) != 6))
			{
				if (_currentMonth + 1 <= 12)
				{
					_currentMonth = _currentMonth + 1;
				}
				else
				{
					_currentMonth = 1;
					_currentYear += 1;
				}

				_currentWeek = 1;
				_currentNum = getWeeksOfMonth(_currentYear, _currentMonth);
			}
		}
		else if (_currentWeek < 1)
		{
			// Stepping back before week 1 lands in the previous month, with January wrapping to
			// December of the prior year.
			if (_currentMonth - 1 >= 1)
			{
				_currentMonth = _currentMonth - 1;
			}
			else
			{
				_currentMonth = 12;
				_currentYear -= 1;
			}

			_currentNum = getWeeksOfMonth(_currentYear, _currentMonth);
			if (_sc != null)
			{
				// The last row counts as this month's only when it is full; a partial one belongs
				// to the following month's week 1, so the step back lands on _currentNum - 1.
				if (6 == getLastDayOfWeek(_currentYear, _currentMonth))
				{
					_currentWeek = _currentNum;
				}
				else
				{
					_currentWeek = _currentNum - 1;
				}
			}
		}
	}
	

	/**
	 * Returns the flipper child after (is true) or before the visible one, wrapping around; with
	 * three children and child 2 visible, true gives child 0. Returns null when there is no
	 * flipper or the visible view is not found among the children.
	 */
	private View getNextGridView(boolean is)
	{
		try
		{
			if (_flipper != null)
			{
				for (int i = 0; i < _flipper.getChildCount(); i++)
				{
					if (_flipper.getCurrentView() == _flipper.getChildAt(i))
					{
						if (is)
						{
							if (i == _flipper.getChildCount() - 1)
							{
								return _flipper.getChildAt(0);
							}

							return _flipper.getChildAt(i + 1);
						}
						else
						{
							if (i == 0)
							{
								return _flipper.getChildAt(_flipper.getChildCount() - 1);
							}

							return _flipper.getChildAt(i - 1);
						}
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

		return null;
	}

	/**
	 * Marks a position in the adapter of the visible grid and redraws it; does nothing if that
	 * grid has no date adapter.
	 */
	private void setSeclection(int position)
	{
		try
		{
			if (_flipper != null)
			{
				View v = _flipper.getCurrentView();
				if (v != null && v instanceof GridView)
				{
					ListAdapter adapter = ((GridView) v).getAdapter();
					if (adapter != null && adapter instanceof LCalendarDateAdapter)
					{
						((LCalendarDateAdapter) adapter).setSeclection(position);
						((LCalendarDateAdapter) adapter).notifyDataSetChanged();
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
	
	public int getSeclection()
	{
		return _selectPostion;
	}
	
	/**
	 * A repeated date overwrites its count, and Hashtable throws on a null date, which is not
	 * caught here. restEventData looks dates up as yyyy-MM-dd text, so only keys in that form are
	 * found there.
	 */
	public void addEventData(String date, int count)
	{
		if (_eventData != null)
		{
			_eventData.put(date, count);
		}
	}
	
	/**
	 * Returns false for a null or empty date or before init; otherwise reports whether a count was
	 * stored for that exact key.
	 */
	public boolean hasEventData(String date)
	{
		try
		{
			if (date != null && !"".equals(date) && _eventData != null)
			{
				return _eventData.containsKey(date);
			}
		}
		catch (Exception ex)
		{
		}
		finally
		{
		}

		return false;
	}
	
	/**
	 * Gathers the stored counts for the seven days of the shown week and hands them to the
	 * adapter. The start date is the selected cell's date minus _selectPostion + 1 days, and each
	 * loop step adds a day before looking up, so with the selection in column 3 it goes back 4
	 * days and the first lookup is 3 days back, column 0.
	 */
	public void restEventData()
	{
		try
		{
			if(_adapter != null)
			{
				SimpleDateFormat _sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				Calendar calendar = GregorianCalendar.getInstance();
				if(calendar != null)
				{
					// Adapter months are 1-12, while Calendar months start at 0.
					calendar.set(_adapter.getCurrentYear(_selectPostion), _adapter.getCurrentMonth(_selectPostion) - 1, _adapter.getSelectedDay(_selectPostion));
					calendar.add(Calendar.DATE, -(_selectPostion + 1));

					// Days without a count stay null in their slot.
					Integer[] tmp = new Integer[7];
					boolean is = false;
					for (int i = 0; i < tmp.length; i++)
					{
						if (_eventData != null)
						{
							calendar.add(Calendar.DAY_OF_MONTH, 1);

							if (_eventData.get(_sdf.format(calendar.getTime())) != null)
							{
								tmp[i] = _eventData.get(_sdf.format(calendar.getTime()));
								is = true;
							}
						}
					}

					// When no day of the week has a count, the adapter is left unchanged and keeps
					// whatever event data it already had.
					if (is)
					{
						_adapter.setEventData(tmp);
						_adapter.notifyDataSetChanged();
					}
				}
			}
		}
		catch(Exception ex)
		{
		}
		finally
		{
		}
	}
	
	private OnLCalendarSelectedListener _selectedListener = null;
	/**
	 * Only one listener is kept; setting another replaces it.
	 */
	public void setOnLCalendarSelectedListener(OnLCalendarSelectedListener listener)
	{
		_selectedListener = listener;
	}
	
	/**
	 * Fired after a tap on a day and after gotoToday, with a 1-based month and the cell position.
	 */
	public interface OnLCalendarSelectedListener
	{
		public void onLCalendarSelected(int year, int month, int day, int position);
	}
	
	private OnLCalendarChangeListener _changeListener = null;
	public void setOnLCalendarChangeListener(OnLCalendarChangeListener listener)
	{
		_changeListener = listener;
	}
	
	/**
	 * Fired after each fling and after gotoToday, reporting the date in the selected column of the
	 * newly shown week.
	 */
	public interface OnLCalendarChangeListener
	{
		public void onLCalendarChange(int year, int month, int day, int position);
	}
	
	/**
	 * Resets the selection and the displayed week to today through initdata, points the visible
	 * grid at the reinitialized adapter without animation, then fires the change listener before
	 * the selected listener. Nothing happens unless the visible flipper child is a grid and a
	 * context is still held.
	 */
	public void gotoToday()
	{
		try
		{
			if (_flipper != null)
			{
				View v = _flipper.getCurrentView();
				if (v != null && v instanceof GridView && _context != null)
				{
					initdata();
					
					if (_adapter != null)
					{
						_adapter.init(_currentYear, _currentMonth, _currentWeek, _currentNum, _currentWeek == 1);
						_selectPostion = _adapter.getTodayPosition();

						((GridView) v).setAdapter(_adapter);
						_adapter.notifyDataSetChanged();
						
						if (_changeListener != null)
						{
							_changeListener.onLCalendarChange(_adapter.getCurrentYear(_selectPostion), _adapter.getCurrentMonth(_selectPostion), 
									_adapter.getSelectedDay(_selectPostion), _selectPostion);
						}
						
						if (_selectedListener != null)
						{
							_selectedListener.onLCalendarSelected(_adapter.getCurrentYear(_selectPostion), _adapter.getCurrentMonth(_selectPostion), 
									_adapter.getSelectedDay(_selectPostion), _selectPostion);
						}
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
	
	/**
	 * Selected-date parts with months 1-12; they hold today until a day is tapped.
	 */
	public int getYear()
	{
		return _year;
	}
	
	public int getMonth()
	{
		return _month;
	}
	
	public int getDay()
	{
		return _day;
	}
	
	/**
	 * Joins the selected date without zero padding, so month 3 day 7 ends in -3-7, unlike the
	 * yyyy-MM-dd event keys; returns null before the adapter exists or after OnDestroy.
	 */
	public String getValue()
	{
		try
		{
			if (_adapter != null)
			{
				return _year + "-" + _month + "-" + _day;
			}
		}
		catch (Exception ex)
		{
		}
		finally
		{

		}

		return null;
	}

	/**
	 * Detaches the grid listeners before dropping references, so later touches no longer reach the
	 * gesture detector or onItemClick; the base class is torn down last.
	 */
	@Override
	public void OnDestroy()
	{
		regEvent(false);
		
		_adapter = null;
		_gestureDetector = null;
		_flipper = null;
		_context = null;

		super.OnDestroy();
	}

	/**
	 * Filled in init; field initializers run before the constructor body, so these nulls do not
	 * overwrite the sets.
	 */
	private AnimationSet _setLeftIn = null;
	private AnimationSet _setLeftOut = null;
	private AnimationSet _setRightIn = null;
	private AnimationSet _setRightOut = null;

	/**
	 * Returning false here makes onTouch report the down event as unhandled, so the grid still
	 * processes the touch and its item clicks.
	 */
	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	/**
	 * A horizontal travel of more than 80 raw pixels, not scaled by density, pages the week: a
	 * finger moving left shows the next week, a finger moving right the previous one. Each branch
	 * steps _currentWeek, normalizes it with getCurrent, reinitializes the shared adapter keeping
	 * the selected column, and attaches it to the neighbouring grid before the flipper slides
	 * there.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		if (e1.getX() - e2.getX() > 80)
		{
			_currentWeek += 1;
			getCurrent();
			
			if (_adapter != null)
			{
				_adapter.init(_currentYear, _currentMonth, _currentWeek, _currentNum, _currentWeek == 1);
				_dayNumbers = _adapter.getDayNumbers();
				_adapter.setSeclection(_selectPostion);
				// The filled style is used only when the newly shown week holds the selected date;
				// otherwise the style is outlined.
				if(_year == _currentYear && _month == _currentMonth && _week == _currentWeek)
				{
					_adapter.setStyle(Style.FILL);
				}
				else
				{
					_adapter.setStyle(Style.STROKE);
				}

				// The adapter goes on the grid about to enter, the same neighbour that showNext
				// moves to below.
				View v = getNextGridView(true);
				if (v != null)
				{
					if (v instanceof GridView)
					{
						((GridView) v).setAdapter(_adapter);
					}
				}
				
				if (_changeListener != null)
				{
					_changeListener.onLCalendarChange(_adapter.getCurrentYear(_selectPostion), _adapter.getCurrentMonth(_selectPostion), 
							_adapter.getSelectedDay(_selectPostion), _selectPostion);
				}
			}

			if (_setLeftIn != null)
				_flipper.setInAnimation(_setLeftIn);

			if (_setLeftOut != null)
				_flipper.setOutAnimation(_setLeftOut);

			_flipper.showNext();

			return true;
		}
		else if (e1.getX() - e2.getX() < -80)
		{
			// Mirrors the branch above, moving one week back and sliding in from the left.
			_currentWeek -= 1;
			getCurrent();
			
			if (_adapter != null)
			{
				_adapter.init(_currentYear, _currentMonth, _currentWeek, _currentNum, _currentWeek == 1);
				_dayNumbers = _adapter.getDayNumbers();
				_adapter.setSeclection(_selectPostion);
				if(_year == _currentYear && _month == _currentMonth && _week == _currentWeek)
				{
					_adapter.setStyle(Style.FILL);
				}
				else
				{
					_adapter.setStyle(Style.STROKE);
				}
				
				View v = getNextGridView(false);
				if (v != null)
				{
					if (v instanceof GridView)
					{
						((GridView) v).setAdapter(_adapter);
					}
				}
				
				if (_changeListener != null)
				{
					_changeListener.onLCalendarChange(_adapter.getCurrentYear(_selectPostion), _adapter.getCurrentMonth(_selectPostion), 
							_adapter.getSelectedDay(_selectPostion), _selectPostion);
				}
			}

			if (_setRightIn != null)
				_flipper.setInAnimation(_setRightIn);

			if (_setRightOut != null)
				_flipper.setOutAnimation(_setRightOut);

			_flipper.showPrevious();

			return true;
		}

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}


	/**
	 * Every grid routes its touches through the gesture detector, and the detector's result
	 * decides whether the grid's own touch handling, and with it item clicks, still runs.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (_gestureDetector != null)
		{
			return _gestureDetector.onTouchEvent(event);
		}

		return false;
	}


	/**
	 * Takes the tapped cell's year, month, day and week from the grid's adapter, makes that cell
	 * the selection drawn in filled style, and notifies the selected listener; the change listener
	 * is not fired here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try
		{
			if (parent != null && parent instanceof GridView)
			{
				ListAdapter adapter = ((GridView) parent).getAdapter();
				if (adapter != null && adapter instanceof LCalendarDateAdapter)
				{
					_year = ((LCalendarDateAdapter) adapter).getCurrentYear(position);
					_month = ((LCalendarDateAdapter) adapter).getCurrentMonth(position);
					_day = ((LCalendarDateAdapter) adapter).getSelectedDay(position);
					_week = ((LCalendarDateAdapter) adapter).getWeek();
					_selectPostion = position;

					((LCalendarDateAdapter) adapter).setStyle(Style.FILL);
					((LCalendarDateAdapter) adapter).setSeclection(position);
					((LCalendarDateAdapter) adapter).notifyDataSetChanged();

					if (_selectedListener != null)
					{
						_selectedListener.onLCalendarSelected(_year, _month, _day, position);
					}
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
	 * Seven-column grid for one week row; the transparent selector hides the default press
	 * highlight, and zero spacing keeps the cells flush.
	 */
	class ItemView extends GridView
	{
		private Context _context = null;

		public ItemView(Context context)
		{
			super(context);

			_context = context;

			init();
		}

		private void init()
		{
			try
			{
				setNumColumns(7);
				setGravity(Gravity.CENTER);
				setSelector(new ColorDrawable(Color.TRANSPARENT));
				setVerticalSpacing(0);
				setHorizontalSpacing(0);
			}
			catch (Exception ex)
			{
			}
			finally
			{

			}
		}

	}

}
