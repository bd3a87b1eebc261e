/*
 * Validates Chinese resident ID numbers and keeps the reason for the last failure in _errorInfo.
 * CheckIDCard resets the reason first, then tests length, digits, birth date and, for 18
 * characters, the check character, stopping at the first failure. getErrorInfo therefore describes
 * only the most recent call.
 */
package com.quarador.android.validate;

import android.content.Context;

import java.util.Calendar;

/**
 * 输入校验：身份证号。校验失败时getErrorInfo()给出原因。
 */
public class LValidateHelper {

	/**
	 * Weights for the first 17 digits; their weighted sum modulo 11 indexes ID_CHECKS to give the
	 * expected last character.
	 */
	private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final char[] ID_CHECKS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

	private Context _context = null;
	private String _errorInfo = "";

	public LValidateHelper(Context context) {
		_context = context;
	}

	/**
	 * 校验15位或18位身份证号：位数、数字、出生日期和18位的校验码。
	 */
	public boolean CheckIDCard(String idcard) {
		_errorInfo = "";
		if (idcard == null || (idcard.length() != 15 && idcard.length() != 18)) {
			_errorInfo = "身份证号码长度应该为15位或18位";
			return false;
		}
		// Upper-casing lets a lowercase x as the last character match the 'X' entry in ID_CHECKS.
		String id = idcard.toUpperCase();
		String body = id.length() == 18 ? id.substring(0, 17) : id;
		if (!body.matches("[0-9]+")) {
			_errorInfo = id.length() == 18 ? "身份证号码前17位应都为数字" : "身份证号码应都为数字";
			return false;
		}
		// For 15 digits the year has two digits and is read as 19xx, so digits "850101" at
		// positions 6 to 11 become 19850101; 18 digits carry the full date at positions 6 to 13.
		String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
		int year = Integer.parseInt(birth.substring(0, 4));
		int month = Integer.parseInt(birth.substring(4, 6));
		int day = Integer.parseInt(birth.substring(6, 8));
		Calendar c = Calendar.getInstance();
		// With leniency off, an impossible date such as month 13 or February 30 makes
		// getTimeInMillis throw instead of rolling over, and that exception is caught below as an
		// invalid date.
		c.setLenient(false);
		try {
			c.clear();
			c.set(year, month - 1, day);
			if (c.getTimeInMillis() > System.currentTimeMillis() || year < 1900) {
				_errorInfo = "身份证号码的出生日期无效";
				return false;
			}
		} catch (Exception e) {
			_errorInfo = "身份证号码的出生日期无效";
			return false;
		}
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
			}
			// Example: a weighted sum of 57 gives 57 % 11 = 2, so the last character must be 'X'.
			if (ID_CHECKS[sum % 11] != id.charAt(17)) {
				_errorInfo = "身份证号码的校验码不正确";
				return false;
			}
		}
		return true;
	}

	public String getErrorInfo() {
		return _errorInfo;
	}

	public void OnDestroy() {
		_context = null;
	}
}
