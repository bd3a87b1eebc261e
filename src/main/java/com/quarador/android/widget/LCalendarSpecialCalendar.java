/*
 * Does Gregorian calendar arithmetic for a month grid: leap years, the length of a month and the
 * weekday of a given date, where 0 is Sunday. Month arguments are 1-based.
 */
package com.quarador.android.widget;

import java.util.Calendar;

/**
 * 日历计算:闰年、某月天数、某天是星期几(0为星期日,6为星期六)
 */
public class LCalendarSpecialCalendar
{
	public LCalendarSpecialCalendar()
	{
	}
	
	/**
	 * 判断是否为闰年
	 */
	public boolean isLeapYear(int year)
	{
		// Examples: 2024 is a leap year, 1900 is not (divisible by 100), and 2000 is (divisible by
		// 400).
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}
	
	/**
	 * 得到某月有多少天数,月份0视为上一年12月,13视为下一年1月
	 */
	public int getDaysOfMonth(boolean isLeapyear, int month)
	{
		// The caller's leap flag is still used for the wrapped month, which matters only for
		// February, and February is never the result of the wrap.
		if (month == 0)
		{
			month = 12;
		}
		else if (month == 13)
		{
			month = 1;
		}
		switch (month)
		{
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				return 31;
			case 4:
			case 6:
			case 9:
			case 11:
				return 30;
			case 2:
				return isLeapyear ? 29 : 28;
			default:
				// Any other month number returns 0 days instead of throwing.
				return 0;
		}
	}
	
	/**
	 * 指定某年中的某月的第一天是星期几
	 */
	public int getWeekdayOfMonth(int year, int month)
	{
		return getWeekDayOfLastMonth(year, month, 1);
	}
	
	/**
	 * 指定某年中的某月的某一天是星期几
	 */
	public int getWeekDayOfLastMonth(int year, int month, int day)
	{
		// Calendar is lenient by default, so month 0 becomes December of the previous year and day
		// overflow rolls into the next month.
		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, day);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 to 6.
		return cal.get(Calendar.DAY_OF_WEEK) - 1;
	}
}
