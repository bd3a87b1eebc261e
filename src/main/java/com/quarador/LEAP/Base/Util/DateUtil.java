/*
 * Formats dates and parses strings with SimpleDateFormat, using pattern constants. Each call makes
 * its own formatter. ToDate picks a pattern from the shape of the input, and FormatDate with a
 * string parses the input and then prints it again in the requested pattern.
 */
package com.quarador.LEAP.Base.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	public static final String dateFormat = "yyyy-MM-dd";
	public static final String dateTimeFormat = dateFormat + " HH:mm:ss";
	public static final String midateTimeFormat = dateTimeFormat + ":ms";
	public static final String cnDateFormat = "yyyy年MM月dd日";
	public static final String cnDateTimeFormat = cnDateFormat + " HH时mm分ss秒";
	public static final String cnHourDateTimeFormat = cnDateFormat + " HH时";
	/**
	 * The added S field reads the fraction after the dot as milliseconds.
	 */
	public static final String timestampFormat = dateTimeFormat + ".S";

	public static String FormatDate(Date date) {
		// 创建一个格式化日期对象
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		// 进行格式化
		return sdf.format(date);
	}

	public static String FormatDate(Date date, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}
	
	/**
	 * Parse failures are swallowed and give null; a string with no time part does not match this
	 * pattern.
	 */
	public static Date ToDateTime (String value) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateTimeFormat);
		Date d=null;
		try {
			d = sdf.parse(value);
		} catch (Exception e) {
			
		}
		return d;
	}
	
	public static Date ToDate(String strDate) {
		  if(StringUtils.isEmpty(strDate)){
			  return null;
		  }
		  String pattern = "yyyy-MM-dd";
		  // A space plus a dot selects the timestamp pattern, a space alone the date-time pattern,
		  // and otherwise only the date is read.
		  if(strDate.indexOf(" ")>-1){
			  if(strDate.indexOf(".")>-1){
			      pattern = timestampFormat;
			  }else{
				  pattern = dateTimeFormat;
			  }
		  }
		  SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		  try {
			return sdf.parse(strDate);
		  } catch (Exception e) {
			  e.printStackTrace();
			  return null ;
		  }
	}

	/**
	 * A null input throws at indexOf, is caught, and null is returned; an unparseable input yields
	 * null from the final return.
	 */
	public static String FormatDate(String strDate, String pattern) {
		try {
			Date date=null;
			if(strDate.indexOf(" ")>-1){
				date=DateUtil.ToDateTime(strDate);
			}else{
				date=DateUtil.ToDate(strDate);
			}

			if(date!=null){
				return DateUtil.FormatDate(date, pattern);
			}
		}catch(Exception e){
			return strDate;
		}
		return null;
	}
}
