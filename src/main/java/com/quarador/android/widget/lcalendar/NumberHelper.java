/*
 * Formats an integer with at least two digits, so single digits get a leading zero (7 becomes
 * "07").
 */
package com.quarador.android.widget.lcalendar;

import java.text.DecimalFormat;

public class NumberHelper {

	/**
	 * 
	 * @Title: LeftPad_Tow_Zero
	 * @Description: 左边补齐两个0 主要解决月日时分秒 个位数字左边加0的问题
	 */
	public static String LeftPad_Tow_Zero(int data) {
		DecimalFormat df = null;
		df = new DecimalFormat("00");
		return df.format(data);
	}
}
