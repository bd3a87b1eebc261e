/*
 * Feeds a 49-cell month grid: seven weekday titles, then six weeks of day numbers that include
 * spill-over days from the neighbouring months. getweek must run first; it fills the labels in
 * number and sets the displayed month in cal. getView then styles each cell by its position: grey
 * for spill-over days, white for month days, red for weekends and a highlight for the day held in
 * ical. It also adds a subscript looked up by day number in calendar_content_rs.
 */
package com.quarador.android.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.R;
import com.quarador.android.UIManager;

import java.util.Calendar;

public class LCalendarGridAdapter extends BaseAdapter {

	/**
	 * Allocated once by getweek and reused; it is null until then, so getCount is 0.
	 */
	private String[] number = null;
	private int monthDays;
	/**
	 * The column of the month's 1st minus one, from -1 (Sunday) to 5 (Saturday), so day d sits at
	 * position d + week + 7.
	 */
	private int week;

	Calendar cal = null;
	Calendar ical = null;

	int currentDay;

	String theTime = "";

	private Context _context;

	private EntityBean calendar_content_rs;

	private Integer MinHeight = null;

	/**
	 * Image and colour exclude each other; the later setter clears the other.
	 */
	private Integer WeekTitleMinHeight = null;
	private Integer WeekTitleBackGroundImg = null;
	private Integer WeekTitleBackGroundColor = null;

	/**
	 * A value of 1 selects the smaller phone sizes, both here and in LCalendarItemView.
	 */
	private int _type = 0;// 默认是平板日历

	public LCalendarGridAdapter(Context c) {
		this._context = c;
	}

	public int getType() {
		return _type;
	}

	public void setType(int type) {
		this._type = type;
	}

	public void setMinHeight(int minHeight) {
		if (minHeight <= 0)
			return;
		this.MinHeight = minHeight;
	}

	public void setWeekTitleMinHeight(int weekTitleMinHeight) {
		if (weekTitleMinHeight <= 0)
			return;
		this.WeekTitleMinHeight = weekTitleMinHeight;
	}

	public void setWeekTitleBackGroundImg(int weekTitleBackGroundImg) {
		this.WeekTitleBackGroundImg = weekTitleBackGroundImg;
		this.WeekTitleBackGroundColor = null;
	}

	public void setWeekTitleBackGroundColor(int weekTitleBackGroundColor) {
		this.WeekTitleBackGroundColor = Integer.valueOf(weekTitleBackGroundColor);
		this.WeekTitleBackGroundImg = null;
	}

	public EntityBean getCalendar_content_rs() {
		return calendar_content_rs;
	}

	public void setCalendar_content_rs(EntityBean calendar_content_rs) {
		this.calendar_content_rs = calendar_content_rs;
	}

	public int getCurrentDay() {
		return currentDay;
	}

	public void setCurrentDay(int currentDay) {
		this.currentDay = currentDay;
	}

	public Calendar getIcal() {
		return ical;
	}

	public void setIcal(Calendar ical) {
		this.ical = ical;
	}

	/**
	 * Expects getweek to have run. It blanks the labels but keeps the array, so getCount stays 49.
	 */
	public void OnDestroy() {
		calendar_content_rs = null;
		cal = null;
		ical = null;
		for (int i = 0; i < number.length; i++) {
			number[i] = null;
		}
	}

	@Override
	public int getCount() {
		return number != null ? number.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(_context == null|| number == null){
			return null;
		}
		View reView = convertView;
		LCalendarItemView itemView = null;
		try {		
			if (reView == null) {
				itemView = new LCalendarItemView(_context,_type);
	        	reView = itemView.getView();
				reView.setTag(itemView);
			}else{
				itemView = (LCalendarItemView) reView.getTag();
			}			
			// A part is null when LCalendarItemView failed to build it; such a cell is returned
			// unstyled.
			if(itemView.daytext == null||
			   itemView.subscript_text == null||
			   itemView.top_line == null||
			   itemView.right_line == null||
			   itemView.bottom_line == null){
				return reView;
			}	
			
			if (MinHeight != null) {
				reView.setMinimumHeight(MinHeight);
				itemView.right_line.setMinimumHeight(MinHeight);
			}
			// Every style is reset here because a recycled cell keeps the previous position's
			// colours, highlight and subscript. The later branches then override these in order.
			itemView.right_line.setBackgroundResource(R.drawable.lcalendar_phone_right_line);
			itemView.subscript_text.setVisibility(View.GONE);
			// 颜色变
			itemView.daytext.setTextColor(Color.rgb(188, 188, 188));
			// 灰色背景区域
			reView.setBackgroundResource(R.drawable.lcalendar_item_greybg_style);

			itemView.top_line.setBackgroundResource(R.drawable.lcalendar_date_top_line);
			itemView.bottom_line.setBackgroundResource(R.drawable.lcalendar_date_top_line);

			itemView.bottom_line.setVisibility(View.GONE);
			itemView.daytext.setGravity(Gravity.CENTER_HORIZONTAL);
			
			// Day labels below 1, and labels that fail to parse, become empty; the finally block
			// writes the text either way.
			String num = null;
			try {
				num = number[position];
				if (position > 6) {
					if (Integer.parseInt((num +"")) < 1) {
						num = "";
					}
				}
			} 
			catch (Exception ex) {
				num ="";
				itemView.daytext.setText(num);
			}
			finally{
				itemView.daytext.setText(num);
			}
			

			// 7，周日起始
			if (position > week + 7 && position <= monthDays + week + 7
					|| position < 7) {
				// 白色背景区域
				itemView.daytext.setTextColor(Color.BLACK);
				// Month days fill positions week + 8 to monthDays + week + 7, for example 10 to 40
				// for week 2 and 31 days.
				reView.setBackgroundResource(R.drawable.lcalendar_item_bg_style);
			}

			// 星期标题变

			if (position < 7) {
				try {
					// An image wins over a colour; if setting either throws, the default week
					// background is used.
					if (WeekTitleBackGroundImg != null)
						reView.setBackgroundResource(WeekTitleBackGroundImg);
					else if (WeekTitleBackGroundColor != null) {
						reView.setBackgroundColor(WeekTitleBackGroundColor);
					}
				} catch (Exception ex) {
					reView.setBackgroundResource(R.drawable.lcalendar_week_bg);
				}

				if (WeekTitleMinHeight != null) {
					reView.setMinimumHeight(WeekTitleMinHeight);
					itemView.right_line.setMinimumHeight(WeekTitleMinHeight);
				}
				if (1 == _type) {
					itemView.daytext.setTextSize(UIManager.getInstance().FontSize14);
				} else {
					itemView.daytext.setTextSize(UIManager.getInstance().FontSize18);
					itemView.top_line.setBackgroundResource(R.drawable.lcalendar_week_line);
					itemView.right_line.setBackgroundResource(R.drawable.lcalendar_week_line);
				}

				itemView.daytext.setTextColor(Color.WHITE);
				itemView.daytext.setGravity(Gravity.CENTER);

			}
			// 日期分隔样式

			if (position < 7 || position > 41) {

				itemView.bottom_line.setVisibility(View.VISIBLE);
			}

			// 变色

			if (position > 6) {
				// 周日
				if (position % 7 == 0) {
					// Columns 0 and 6 line up with the Sunday and Saturday titles, so spill-over
					// weekend days turn red as well.
					itemView.daytext.setTextColor(Color.RED);
				}
				// 周六
				else if (position % 7 == 6) {
					itemView.daytext.setTextColor(Color.RED);
				}
			}
			// 今天的日期格子使用高亮背景
			try {
				// Applied last so the highlight wins. A current-month cell's position exceeds its
				// number by 6 to 12, which these bounds admit, while spill-over cells fail. For
				// example, with week 2 and 31 days, next-month day 5 sits at position 45.
				if (ical.get(java.util.Calendar.MONTH) == cal.get(java.util.Calendar.MONTH)) {
					if (ical.get(java.util.Calendar.YEAR) == cal.get(java.util.Calendar.YEAR)) {
						if (ical.get(java.util.Calendar.MONTH) == cal.get(java.util.Calendar.MONTH)) {
							if (num.equals(ical.get(java.util.Calendar.DAY_OF_MONTH) + "")
									&& position > 7
									&& Integer.parseInt((num + "")) < position
									&& Integer.parseInt((num + "")) > position - 15) {
								reView.setBackgroundResource(R.drawable.lcalendar_item_todaybg_style);
							}
						}
					}
				}

			} catch (NumberFormatException ex) {

			}
			if (position > 6) {
				if (calendar_content_rs != null) {
					try {
						// Positions 7 to 12 showing more than 7 are previous-month days, and
						// positions past 34 showing under 14 are next-month days; only
						// current-month days get a subscript. An empty label throws on the second
						// parse, which is caught, so no subscript is shown.
						if ((num != null) && (!"".equals(num))
								&& position < 13 && Integer.parseInt(num) > 7) {
							theTime = cal.get(java.util.Calendar.YEAR) + "-"
									+ cal.get(java.util.Calendar.MONTH)
									+ "-" + num;
						}
						else if (position > 34 && Integer.parseInt(num) < 14) {
							theTime = cal.get(java.util.Calendar.YEAR) + "-"
									+ (cal.get(java.util.Calendar.MONTH) + 2)
									+ "-" + num;
						} else {
							theTime = cal.get(java.util.Calendar.YEAR) + "-"
									+ (cal.get(java.util.Calendar.MONTH) + 1)
									+ "-" + num;
							if ((calendar_content_rs.getString(num) != null)
									&& !"".equals(calendar_content_rs.getString(num,""))
								) {
								String str = calendar_content_rs.getString(num);
								itemView.subscript_text.setVisibility(View.VISIBLE);
								itemView.subscript_text.setText(str);
							}
						}
					} catch (NumberFormatException ex) {

					}
				}

			}
		} 
		catch (Exception e) {
		}
		
		return reView;
	}

	/**
	 * Takes Calendar's zero-based month and applies the Gregorian leap rule: month 1 of 1900 gives
	 * 28, and of 2000 gives 29. Months out of range give 0.
	 */
	private int getMonthDays(int year, int month) {
		month++;
		switch (month) {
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
			if (((year % 4) == 0) && ((year % 100) != 0) || ((year % 400) == 0)) {
				return 29;
			} else {
				return 28;
			}
		}
		return 0;
	}

	/**
	 * 填充49个格子，包括星期标题和日期
	 */
	public void getweek(int year, int month) {

		try {
			if (number == null)
				number = new String[7 * 7];
			cal = java.util.Calendar.getInstance();
			cal.set(year, month, 1);
			int index = cal.get(java.util.Calendar.DAY_OF_WEEK);
			week = index - 2;
			monthDays = getMonthDays(year, month);
			// For January the previous month wraps to December, giving 31 days.
			int preDays = getMonthDays(year, (month + 11) % 12);

			number[0] = "周日";
			number[1] = "周一";
			number[2] = "周二";
			number[3] = "周三";
			number[4] = "周四";
			number[5] = "周五";
			number[6] = "周六";
			// i counts day cells starting at position 7. For example, a 31-day month starting on a
			// Wednesday has week 2: i 0 to 2 take the previous month's last three days, i 3 is the
			// 1st, and from i 34 the next month's days restart at 1.
			for (int i = 0; i < number.length - 7; i++) {

				if (i <= week)// 上个月
				{
					number[i + 7] = (preDays - week + i) + "";
				} else if (i > monthDays + week)// 下个月
				{
					// Only the last pass, with j = number.length - i - 1, is kept, which leaves
					// the value i - monthDays - week.
					for (int j = 0; j < number.length - i; j++) {
						number[i + 7] = (number.length - monthDays - week - j - 1)
								+ "";
					}
				} else {
					number[i + 7] = (i - week) + "";
				}

			}
		} catch (Exception e) {

		}

	}// end of getweek

}
