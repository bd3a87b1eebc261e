/*
 * Base class for upgrading an existing table, given the open database and the entity class.
 */
package com.quarador.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据表升级：LDBHelper.createTable对已存在的表调用doUpdate。
 */
public abstract class IUpdateTable {

	public abstract <T> void doUpdate(Context context, SQLiteDatabase db, Class<T> clazz);
}
