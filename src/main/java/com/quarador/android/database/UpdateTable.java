/*
 * Runs one migration when LDBHelper.createTable opens an existing table. If the login class's
 * stored version is 1, it adds an INTEGER fingerprinLogin column unless the stored CREATE text
 * already contains that name, then sets the version to 2. Exceptions are swallowed, so a failed
 * step runs again on the next createTable.
 */
package com.quarador.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.GenericRawResults;

public class UpdateTable extends IUpdateTable{

	@Override
	public <T> void doUpdate(Context context, SQLiteDatabase db, Class<T> clazz) {
		try
		{
			if(null!=context && null!=db && null!=clazz){
				//表版本为1时，给LonginUserInfo表新增指纹登录字段fingerprinLogin，成功后版本设为2
				if("com.quarador.android.database.table.LoginUserInfo".equals(clazz.getName()) && 1==LDBHelper.getTableVision(context, clazz)){
					GenericRawResults<String[]> rst = LDBHelper.queryRaw(context, clazz, "select * from sqlite_master where name = ? and sql like ?", "LonginUserInfo", "%" + "fingerprinLogin" + "%");
					if(null!=rst && null!=rst.getFirstResult()){
						LDBHelper.setTableVision(context, clazz, 2);
						return;
					}					
					db.execSQL("ALTER TABLE "+"LonginUserInfo"+" ADD COLUMN fingerprinLogin INTEGER");
					rst = LDBHelper.queryRaw(context, clazz, "select * from sqlite_master where name = ? and sql like ?", "LonginUserInfo", "%" + "fingerprinLogin" + "%");
					// The version becomes 2 only once the new column shows in sqlite_master.
					if(null!=rst && null!=rst.getFirstResult()){
						LDBHelper.setTableVision(context, clazz, 2);
					}
					return;
				}
			}
		}
		catch(Exception e){
			
		}
		finally{
			
		}		
	}
}
