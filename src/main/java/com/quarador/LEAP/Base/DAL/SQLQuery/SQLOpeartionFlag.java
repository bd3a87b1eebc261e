/*
 * Encodes a query condition as one integer: its first decimal digit picks how the condition joins
 * the others (1 and, 2 or), and the remaining digits pick the comparison. getLogic reads the first
 * digit into a SQLLogicTypes value, getCriteria maps the remaining digits to SQL operator text,
 * and getCriteriaFlag returns those digits as a number. For example, 14 gives AND, ">" and 4,
 * while 211 gives OR, "not like" and 11. Both lookup tables are filled once in the static block
 * and are only read afterwards.
 */
package com.quarador.LEAP.Base.DAL.SQLQuery;

import java.util.HashMap;

/**
 * 
 * 操作比较符。标记的首位数字为逻辑运算符(1:与,2:或)，其余数字为比较符。
 * 
 */
public class SQLOpeartionFlag {

	/** 等于 */
	public final static int OF_EQUALS = 11;
	/** 以之结尾 */
	public final static int OF_LIKESUBFIX = 13;
	/** 全模糊 */
	public final static int OF_LIKEALL = 12;
	/** 以之前缀 */
	public final static int OF_LIKEPREFIX = 19;
	/** 不相等 */
	public final static int OF_NOTEQUAL = 18;
	/** 大于 */
	public final static int OF_GREATER = 14;
	/** 小于 */
	public final static int OF_LESS = 15;
	/** 大于等于 */
	public final static int OF_GREATEREQUAL = 16;
	/** 小于等于 */
	public final static int OF_LESSEQUAL = 17;

	/** 等于 */
	public final static int OF_EQUALS_OR = 21;
	/** 以之结尾 */
	public final static int OF_LIKESUBFIX_OR = 23;
	/** 全模糊 */
	public final static int OF_LIKEALL_OR = 22;
	/** 以之前缀 */
	public final static int OF_LIKEPREFIX_OR = 29;
	/** 不相等 */
	public final static int OF_NOTEQUAL_OR = 28;
	/** 大于 */
	public final static int OF_GREATER_OR = 24;
	/** 小于 */
	public final static int OF_LESS_OR = 25;
	/** 大于等于 */
	public final static int OF_GREATEREQUAL_OR = 26;
	/** 小于等于 */
	public final static int OF_LESSEQUAL_OR = 27;

	/** 不全模糊 */
	public final static int OF_NOTLIKEALL = 111;
	/** 不以之结尾 */
	public final static int OF_NOTLIKESUBFIX = 110;
	/** 不以之前缀 */
	public final static int OF_NOTLIKEPREFIX = 112;
	/** 是空 */
	public final static int OF_ISNULL = 113;
	/** 不是空 */
	public final static int OF_ISNOTNULL = 114;
	/** In条件 */
	public final static int OF_IN = 115;
	/** Not In条件 */
	public final static int OF_NOTIN = 116;

	/** 不全模糊 */
	public final static int OF_NOTLIKEALL_OR = 211;
	/** 不以之结尾 */
	public final static int OF_NOTLIKESUBFIX_OR = 210;
	/** 不以之前缀 */
	public final static int OF_NOTLIKEPREFIX_OR = 212;
	/** 是空 */
	public final static int OF_ISNULL_OR = 213;
	/** 不是空 */
	public final static int OF_ISNOTNULL_OR = 214;
	/** In条件 */
	public final static int OF_IN_OR = 215;
	/** Not In条件 */
	public final static int OF_NOTIN_OR = 216;

	/** 跳过 */
	public final static int OF_SKIP = -99999;

	/**
	 * Keyed by the leading digit of a flag; only 1 and 2 are present.
	 */
	private static HashMap<Integer, SQLLogicTypes> logicTypes = new HashMap<Integer, SQLLogicTypes>();

	/**
	 * Keyed by the digits after the first, so OF_NOTIN_OR, 216, looks up 16.
	 */
	private static HashMap<Integer, String> criteriaNames = new HashMap<Integer, String>();

	public final static String like = "like";
	public final static String notlike = "not like";
	public final static String contains = "contains";

	static {
		// logic
		logicTypes.put(Integer.valueOf(1), SQLLogicTypes.AND);
		logicTypes.put(Integer.valueOf(2), SQLLogicTypes.OR);

		// criteria，键为去掉首位逻辑数字后的比较数
		criteriaNames.put(Integer.valueOf(1), "=");
		// Keys 2, 3 and 9 all give like, and 10 to 12 all give not like, so the returned word
		// alone does not tell full, prefix and suffix matching apart.
		criteriaNames.put(Integer.valueOf(2), like);
		criteriaNames.put(Integer.valueOf(3), like);
		criteriaNames.put(Integer.valueOf(4), ">");
		criteriaNames.put(Integer.valueOf(5), "<");
		criteriaNames.put(Integer.valueOf(6), ">=");
		criteriaNames.put(Integer.valueOf(7), "<=");
		criteriaNames.put(Integer.valueOf(8), "<>");
		criteriaNames.put(Integer.valueOf(9), like);
		criteriaNames.put(Integer.valueOf(10), notlike);
		criteriaNames.put(Integer.valueOf(11), notlike);
		criteriaNames.put(Integer.valueOf(12), notlike);
		criteriaNames.put(Integer.valueOf(13), "is null");
		criteriaNames.put(Integer.valueOf(14), "is not null");
		criteriaNames.put(Integer.valueOf(15), "in");
		criteriaNames.put(Integer.valueOf(16), "not in");
		criteriaNames.put(Integer.valueOf(17), contains);
	}

	/**
	 * 根据标记获取逻辑运算符
	 * 
	 * @param flag
	 * @return
	 */
	public static SQLLogicTypes getLogic(Integer flag) {
		// Fallback key 1, so any flag that cannot name a logic yields AND.
		Integer f = Integer.valueOf(1);

		// 如果标记为空、或标记值小于0，则返回默认
		if (flag == null || flag.intValue() < 0) {
			// This covers OF_SKIP, which is negative, so it yields AND.
			return logicTypes.get(f);
		}

		// 如果标记首字符不是逻辑运算符，则返回默认
		if ((flag.toString().charAt(0) != '1') && (flag.toString().charAt(0) != '2')) {
			// A leading digit other than 1 or 2, as in 35, also falls back to AND.
			return logicTypes.get(f);
		} else {
			// Turns the leading character into its digit, so 215 becomes 2 and then OR.
			int lValue = Integer.parseInt(String.valueOf(flag.toString().charAt(0)));
			if (logicTypes.containsKey(Integer.valueOf(lValue)) == true) {
				return logicTypes.get(Integer.valueOf(lValue));
			} else {
				return logicTypes.get(f);
			}
		}
	}

	/**
	 * 根据给定比较符标记获取比较符名称
	 * 
	 * @param flag
	 * @return
	 */
	public static String getCriteria(Integer flag) {
		Integer value = Integer.valueOf(1);

		// 如果比较值为NULL，返回默认值
		if (flag == null) {
			// Null maps to key 1, which is "=".
			return criteriaNames.get(value);
		}

		// Drops the first digit, so 113 becomes "13" and then "is null". A one-digit flag leaves
		// an empty string, and parseInt throws NumberFormatException. A key with no entry, such as
		// 99999 from OF_SKIP, returns null.
		value = Integer.parseInt(flag.toString().substring(1));

		if (value != null) {
			return criteriaNames.get(value);
		}

		return criteriaNames.get(value);
	}

	/**
	 * 根据标记获取比较算符标记。
	 * 
	 * @param flag
	 * @return
	 */
	public static Integer getCriteriaFlag(Integer flag) {
		Integer f = Integer.valueOf(1);

		// Flags below 10, including null, negatives and OF_SKIP, return 1, the equals code.
		if (flag != null && flag.intValue() >= 10) {
			// 目前按逻辑数+比较数定义
			f = Integer.parseInt(flag.toString().substring(1));
			if (f != null) {
				return f;
			}
		}
		return f;
	}
}
