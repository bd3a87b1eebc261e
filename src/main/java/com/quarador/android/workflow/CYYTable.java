/*
 * Holds constants for the stored entries: the database name, the table name, one column-name
 * string per CYYBean field, and the int codes for the deletion and type columns.
 */
package com.quarador.android.workflow;

public class CYYTable {
    public static final String DBName = "CYYDataBase";
    public static final String tableName = "com.quarador.ormlite.table.DatabaseTable.CYYBean";
    public static final String insertTime = "insertTime";
    public static final String onClickNum = "onClickNum";
    public static final String cyyContent = "cyyContent";
    public static final String cyyType = "cyyType";
    public static final String delCYY = "delCYY";
    public static final String cid = "cid";
    public static final String userName = "userName";

    /**
     * The deletion column takes one of two codes: 1 or 2.
     */
    public static final int canDel = 1;
    public static final int canNotDel = 2;

    public static final int cyyTypeOne = 100;
    public static final int cyyTypeTwo = 101;
    public static final int cyyTypeThree = 102;
}
