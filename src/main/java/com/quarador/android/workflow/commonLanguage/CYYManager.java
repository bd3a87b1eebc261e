/*
 * Keeps a short list of recently used phrases in a local table, and saves a phrase to the server
 * as a common phrase. addRecentCYY works on a background thread: it creates the table if needed,
 * removes rows with the same text, inserts a new row with a fresh UUID and the current time, then
 * calls deleteLast to keep only the six newest rows. addCyy calls the WfCreateLwfpPostil2 service
 * on a background thread and reports the outcome by Toast on the calling thread.
 */
package com.quarador.android.workflow.commonLanguage;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.quarador.LWFP.BO.lwfppostil;
import com.quarador.android.Global;
import com.quarador.android.database.LDBHelper;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class CYYManager{

	public static void addRecentCYY(final Context context ,final String contentStr){
		if(contentStr == null || contentStr.isEmpty() || context == null)
			return;

		new Thread(new Runnable() {
			@Override
			public void run() {
				// A version of zero or less is taken to mean the table does not exist yet.
				int tableVision = LDBHelper.getTableVision(context ,RecentLanguageTable.class);
				if(tableVision <= 0)
					LDBHelper.createTable(context ,RecentLanguageTable.class);

				RecentLanguageTable recentLanguageTable = new RecentLanguageTable();
				recentLanguageTable.setId(UUID.randomUUID().toString());
				recentLanguageTable.setContentStr(contentStr);
				recentLanguageTable.setCreateDate(new Date());
				recentLanguageTable.setUserName(Global.getInstance().getUserflag());

				List<RecentLanguageTable> list = null;
				QueryBuilder<RecentLanguageTable, String> builder = LDBHelper.getQueryBuilder(context ,RecentLanguageTable.class);
				if(builder != null){
					try{
						// Deleting earlier rows with the same text before the insert leaves the
						// phrase stored once, with the newest date.
						builder.where().eq("contentStr" ,contentStr);
						list = LDBHelper.query(context ,RecentLanguageTable.class ,builder.prepare());
					}catch(SQLException e){
						e.printStackTrace();
					}
				}
				if(list != null){
					LDBHelper.delete(context ,RecentLanguageTable.class ,list);
				}
				LDBHelper.create(context ,RecentLanguageTable.class ,recentLanguageTable);

				deleteLast(context);
			}
		}).start();

	}

	/**
	 * Runs on the caller's thread and trims the table to its six newest rows, counted across every
	 * row rather than per user.
	 */
	public static void deleteLast(Context context){
		QueryBuilder<RecentLanguageTable, String> builder = LDBHelper.getQueryBuilder(context ,RecentLanguageTable.class);
		if(builder != null){
			// Passing false sorts descending, so the newest rows come first and the oldest sit at
			// the end of the list.
			builder.orderBy("createDate" ,false);
		}else
			return;
		List<RecentLanguageTable> list = null;
		try{
			list = LDBHelper.query(context ,RecentLanguageTable.class ,builder.prepare());
		}catch(SQLException e){
			e.printStackTrace();
		}
		// With 8 rows, cha is 2, so the loop deletes the rows at indices 7 and 6, the two oldest.
		if(list != null && list.size() > 6){
			int cha = list.size() - 6;
			for(int i = list.size() - 1; i >= 0 && cha > 0; i--, cha--){
				RecentLanguageTable recentLanguageTable = list.get(i);
				if(recentLanguageTable != null)
					LDBHelper.deleteById(context ,RecentLanguageTable.class ,recentLanguageTable.getId());
			}
		}
	}

	/**
	 * 添加常用语，并以Toast提示保存结果
	 */
	public static void addCyy(final Context context ,final String string ,final String clientName){
		if(context == null)
			return;
		if(!(string == null || string.isEmpty())){
			// The Handler is created before the thread starts, so results are posted back to the
			// caller's thread. That thread must have a Looper, for example the main thread.
			final Handler handler = new Handler();
			new Thread(new Runnable() {
				@Override
				public void run() {
					lwfppostil lwfppostil = new lwfppostil();
					lwfppostil.setpostilcontent(string);
					lwfppostil.setpostiltype(1);
					Integer addOK = null;
					// An empty client name uses the default service, and any other name routes the
					// call through callExternal to that client.
					if(clientName == null || clientName.isEmpty())
						addOK = (Integer) Global.getInstance().call("WfCreateLwfpPostil2" ,Integer.class ,lwfppostil);
					else
						addOK = (Integer) Global.getInstance().callExternal(clientName ,"WfCreateLwfpPostil2" ,Integer.class ,lwfppostil);
					if(handler != null){
						final Integer isAddOK = addOK;
						handler.post(new Runnable() {
							@Override
							public void run() {
								// Null or -1 means failure, -2 means already saved and 1 means
								// success. Any other value shows no message.
								if(isAddOK == null || isAddOK == -1)
									Toast.makeText(context ,"保存失败，请重试" ,Toast.LENGTH_SHORT).show();
								else if(isAddOK == -2){
									Toast.makeText(context ,"此批示已保存" ,Toast.LENGTH_SHORT).show();
								}else if(isAddOK == 1){
									Toast.makeText(context ,"保存成功" ,Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}
			}).start();
		}else
			Toast.makeText(context ,"请在输入框中输入您要保存的批示语" ,Toast.LENGTH_SHORT).show();
	}
 }
