/*
 * Opens the app's SQLite file through ORMLite at schema version 1, with empty create and upgrade
 * hooks. Tables are created and altered through LDBHelper and UpdateTable instead.
 */
package com.quarador.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public class LDatabase extends OrmLiteSqliteOpenHelper {

	public LDatabase(Context context) {
		super(context, "QuaradorV1.0.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}

}
