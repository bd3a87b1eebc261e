/*
 * Adapter for a one-week calendar strip. init computes month facts for year y and month m through
 * LCalendarSpecialCalendar, then fills seven day labels for week c. getView renders each label as
 * a round cell with an optional event dot and marks the position in clickTemp as selected.
 * getCurrentMonth and getCurrentYear map a cell back to its month when the first week starts with
 * days of the previous month. sc is created only in init, so init must run before getCalendar,
 * getTodayPosition, getCurrentMonth or getCurrentYear.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

import java.util.Calendar;

public class LCalendarDateAdapter extends BaseAdapter
{
	private Context context;
	private boolean isLeapyear = false;
	private int daysOfMonth = 0;
	private int dayOfWeek = 0;
	private int nextDayOfWeek = 0;
	private int lastDayOfWeek = 0;
	private int lastDaysOfMonth = 0;
	private int eachDayOfWeek = 0;
	private LCalendarSpecialCalendar sc = null;
	private Drawable drawable = null;
	/**
	 * One label per column of the shown week; the array is never replaced, so getCount returns 7.
	 */
	private String dayNumber[] = new String[7];
	private int currentFlag = -1;
	private String sys_year = "";
	private String sys_month = "";
	private String sys_day = "";
	private String currentYear = "";
	private String currentMonth = "";
	private String currentWeek = "";
	private String currentDay = "";
	/**
	 * Selected cell position; -1 means none, and getView compares it with each position.
	 */
	private int clickTemp = -1;
	private int week_num = 0;
	private int week_c = 0;
	private boolean isStart;
	private int weeksOfMonth;
	private int jumpWeek = 0;
	private int c_month = 0;
	private int c_day_week = 0;
	private int n_day_week = 0;
	private Paint.Style _style = Paint.Style.FILL;
	/**
	 * Per-cell event counts aligned with positions; a count above zero shows the dot. init clears
	 * it, so markers from an earlier week do not carry over.
	 */
	private Integer[] _eventData = null;

	public void setEventData(Integer[] eventData)
	{
		_eventData = eventData;
	}

	public int getWeek()
	{
		return week_c;
	}

	public void setSeclection(int position)
	{
		clickTemp = position;
	}

	/**
	 * c is the week number within the month, counted from 1. start tells getCurrentMonth and
	 * getCurrentYear whether leading cells belong to the previous month. Any exception is
	 * swallowed, which can leave the fields partly updated.
	 */
	public void init(int y, int m, int c, int week, boolean start)
	{
		try{
			_eventData = null;
			week_c = c;
			isStart = start;
			sc = new LCalendarSpecialCalendar();
			lastDayOfWeek = sc.getWeekDayOfLastMonth(y, m, sc.getDaysOfMonth(sc.isLeapYear(y), m));
			currentYear = String.valueOf(y);
			currentMonth = String.valueOf(m);
			currentDay = String.valueOf(sys_day); // 得到当前日期是哪天
			getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
			currentWeek = String.valueOf(c);
			getWeek(Integer.parseInt(currentYear), Integer.parseInt(currentMonth), Integer.parseInt(currentWeek));
		}catch(Exception e){
		}
	}

	/**
	 * Today's date is captured once, at construction, and the month is made 1-based because
	 * Calendar.MONTH counts from 0.
	 */
	public LCalendarDateAdapter()
	{
		try
		{
			Calendar c = null;
			c = Calendar.getInstance();
			if (c != null)
			{
				sys_year = String.valueOf(c.get(Calendar.YEAR)); // 获取现在的年
				sys_month = String.valueOf(c.get(Calendar.MONTH) + 1); // 获取现在的月
				sys_day = String.valueOf(c.get(Calendar.DATE));
			}
		}
		catch (Exception e)
		{

		}
	}

	public LCalendarDateAdapter(Context _context)
	{
		this();
		context = _context;
	}
	
	public int getTodayPosition()
	{
		// A weekday of 7 maps to column 0 and any other value to its own column, which also
		// becomes the selection. For example, 3 selects position 3.
		int todayWeekDay = sc.getWeekDayOfLastMonth(Integer.parseInt(sys_year), Integer.parseInt(sys_month), Integer.parseInt(sys_day));
		if (todayWeekDay == 7)
		{
			clickTemp = 0;
		}
		else
		{
			clickTemp = todayWeekDay;
		}
		return clickTemp;
	}

	/** 跳转日期setAdapter后的当前日期的月份 */
	public int getCurrentMonth(int position)
	{
		// Only in a start week whose first weekday tp is not 7 do positions before tp show the
		// previous month, and January wraps to 12. For example, currentMonth 1 with tp 3 and
		// position 1 gives 12.
		int tp = sc.getWeekdayOfMonth(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
		if (isStart)
		{
			if (tp != 7)
			{
				if (position < tp)
				{
					return (Integer.parseInt(currentMonth) - 1) == 0 ? 12 : Integer.parseInt(currentMonth) - 1;
				}
				else
				{
					return Integer.parseInt(currentMonth);
				}
			}
			else
			{
				return Integer.parseInt(currentMonth);
			}
		}
		else
		{
			return Integer.parseInt(currentMonth);
		}
	}

	/** 跳转日期setAdapter后的当前日期的年份 */
	public int getCurrentYear(int position)
	{
		int tp = sc.getWeekdayOfMonth(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));

		if (isStart)
		{
			if (tp != 7)
			{
				if (position < tp)
				{
					// Pairs with getCurrentMonth: a leading cell in January belongs to the
					// previous year, so it returns currentYear minus one.
					return (Integer.parseInt(currentMonth) - 1) == 0 ? (Integer.parseInt(currentYear) - 1) : Integer.parseInt(currentYear);
				}
				else
				{
					return Integer.parseInt(currentYear);
				}
			}
			else
			{
				return Integer.parseInt(currentYear);
			}
		}
		else
		{
			return Integer.parseInt(currentYear);
		}
	}

	/** 得到当前年月有多少天和第一天星期几 */
	public void getCalendar(int y, int m)
	{
		isLeapyear = sc.isLeapYear(y); // 返回布尔类型，（是否是闰年）
		daysOfMonth = sc.getDaysOfMonth(isLeapyear, m); // 返回int类型 （这月有多少天）
		dayOfWeek = sc.getWeekdayOfMonth(y, m); // 获得这月第一天是星期几
		// The previous month's length feeds the leading cells of week 1 in getWeek.
		lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, m - 1);
		nextDayOfWeek = sc.getDaysOfMonth(isLeapyear, m + 1);
	}

	public void getDayInWeek(int year, int month)
	{
	}

	public void getWeek(int y, int m, int week)
	{
		// If the first weekday is 7 there are no leading cells, so week w starts at 7(w-1)+1. For
		// dayOfWeek 3 and a 31-day previous month, week 1 reads 29, 30, 31, 1, 2, 3, 4. Week 2
		// then starts at 1+4+0 = 5 and reads 5 to 11.
		for (int i = 0; i < dayNumber.length; i++)
		{
			if (dayOfWeek == 7)
			{
				dayNumber[i] = String.valueOf((i + 1) + 7 * (week - 1));
			}
			else
			{
				if (week == 1)
				{
					if (i < dayOfWeek)
					{
						dayNumber[i] = String.valueOf(lastDaysOfMonth - (dayOfWeek - (i + 1)));
					}
					else
					{
						dayNumber[i] = String.valueOf(i - dayOfWeek + 1);
					}
				}
				else
				{
					dayNumber[i] = String.valueOf((i + 1 + (7 - dayOfWeek) + (week - 2) * 7));
				}
			}
		}
	}

	public int getSelectedDay(int position)
	{
		// Parses the stored label; a position past the end yields 1.
		if (dayNumber != null && position < dayNumber.length)
			return Integer.valueOf(dayNumber[position]);
		return 1;
	}

	public String[] getDayNumbers()
	{
		return dayNumber;
	}

	/** 计算当前月有几周 */
	public int getWeeksOfMonth()
	{
		// Adds the leading cells to this month's days and rounds up to whole weeks. For example,
		// 31 days with dayOfWeek 3 gives 34, so 5 weeks. A dayOfWeek of 7 counts as 0 leading
		// cells, so 28 days give exactly 4.
		int preLastDays = 0;
		int n = dayOfWeek;
		if (n == 7)
			n = 0;
		preLastDays = n;
		if ((daysOfMonth + preLastDays) % 7 == 0)
		{
			weeksOfMonth = (daysOfMonth + preLastDays) / 7;
		}
		else
		{
			weeksOfMonth = (daysOfMonth + preLastDays) / 7 + 1;
		}
		return weeksOfMonth;
	}

	public void setStyle(Paint.Style style)
	{
		_style = style;
	}

	@Override
	public int getCount()
	{
		return dayNumber != null ? dayNumber.length : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		try
		{
			if (dayNumber == null || position >= dayNumber.length)
				return null;
			if (convertView == null)
			{
				convertView = new itemView(context);
			}
			// A recycled view that is not an itemView yields null.
			if (convertView == null || !(convertView instanceof itemView))
				return null;
			itemView it = (itemView) convertView;
			if (it == null)
				return convertView;
			// The dot is hidden first because a recycled view keeps the visibility from its last
			// position.
			it.setPointVisibility(View.INVISIBLE);
			if(_eventData != null && position < _eventData.length && _eventData[position] != null && _eventData[position].intValue() > 0)
				it.setPointVisibility(View.VISIBLE);
			it.setText(dayNumber[position]);
			it.setStyle(_style);
			if (clickTemp == position)
			{// 选中的日期使用浅色背景
				it.setBackgroundColor(Color.parseColor("#87d3ee"));
			}
			else
			{
				it.setBackgroundColor(Color.parseColor("#0ea6dd"));
			}
			return convertView;
		}
		catch (Exception e)
		{

		}
		return null;
	}
	
	/**
	 * Cell view: a 32dp round LRoundView holding white day text, centered in a RelativeLayout,
	 * plus a 4dp dot at the top center, 2dp below the edge. Sizes are multiplied by the framework
	 * density, so at density 2 the circle is 64 px and the dot 8 px.
	 */
	class itemView extends LinearLayout{
		private Context _context = null;
		private float _density = 1;
		private LRoundView _rv = null;
		private LRoundView _point = null;
		private TextView _tv = null;
		
		public itemView(Context context) {
			super(context);
			_context = context;
			init();
		}
		
		private void init()
		{
			try{
				_density = FrameworkManager.getInstance().getDensity();
				int padd = (int)(4 * _density);
				setPadding(0, padd, 0, 0);
				setGravity(Gravity.CENTER);
				RelativeLayout arl = new RelativeLayout(_context);
				_rv = new LRoundView(_context);
				if(_rv != null){
					int w = (int)(32 * _density);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, w);
					params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					_rv.setLayoutParams(params);
					_rv.setOrientation(LinearLayout.VERTICAL);
					_rv.setGravity(Gravity.CENTER);
					_rv.setPaintStyle(Paint.Style.FILL);
					_tv = new TextView(_context);
					if(_tv != null){
						_tv.setGravity(Gravity.CENTER);
						_tv.setTextSize(UIManager.getInstance().FontSize19);
						_tv.setTextColor(0xffffffff);
						_rv.addView(_tv);
					}
					arl.addView(_rv);
				}
				_point = new LRoundView(_context);
				if(_point != null){
					int w = (int)(4 * _density);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, w);
					params.setMargins(0, (int)(2 * _density), 0, 0);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
					_point.setLayoutParams(params);
					_point.setPaintStyle(Paint.Style.FILL);
					_point.setBackgroundColor(0xff95db85);
					_point.setVisibility(View.INVISIBLE);
					arl.addView(_point);
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				addView(arl, params);
			}catch(Exception e){
			}
		}

		public void setPointVisibility(int visibility)
		{
			if(_point != null)
				_point.setVisibility(visibility);
		}
		
		public void setStyle(Paint.Style style)
		{
			if(_rv != null)
			{
				_rv.setPaintStyle(style);
				_rv.invalidate();
			}
		}
		
		public void setText(String text)
		{
			if(_tv != null)
				_tv.setText(text);
		}
		
		@Override
		public void setBackgroundColor(int color)
		{
			if(_rv != null)
				_rv.setBackgroundColor(color);
		}
		
	}
}
