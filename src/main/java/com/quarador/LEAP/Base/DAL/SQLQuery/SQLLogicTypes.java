/*
 * Two ways to join conditions, with a helper giving each one's lowercase SQL keyword, or null for
 * null.
 */
package com.quarador.LEAP.Base.DAL.SQLQuery;

/**
 * 
 * SQL逻辑关系类型。
 */
public enum SQLLogicTypes {

	/** 与 */
	AND,

	/** 或 */
	OR,;

	public static String toString(SQLLogicTypes logicTypes) {
		if (logicTypes == SQLLogicTypes.AND) {
			return "and";
		} else if (logicTypes == SQLLogicTypes.OR) {
			return "or";
		}

		return null;
	}
}
