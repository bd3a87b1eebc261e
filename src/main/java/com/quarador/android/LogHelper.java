/*
 * Gathers build, version and phone details once, stores log lines in a local ErrorLog table, and
 * sends error and login reports through the framework's service client. Once installed as the
 * default uncaught-exception handler, it formats a crash's stack trace, queues the report on
 * FrameworkManager's doTask, then ends the process. init must run first, because saveLog and
 * uploadErrorLog skip their work while context is null and reports carry no device fields while
 * deviceInfo is null. resName must also be set, or crash reports and uploads are skipped. Stored
 * rows are keyed by userName and level, and uploadErrorLog sends, then deletes, the level-4 rows.
 */
package com.quarador.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.quarador.LEAP.Base.Encrypt.MD5;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Service.LEAPServiceClient;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.ErrorLog;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class LogHelper implements Thread.UncaughtExceptionHandler
{
	/**
	 * Created lazily by getInstance and shared by every caller.
	 */
	private static LogHelper								instance			= null;
	private Context									context				= null;
	private String									userName 				= null;
	private String 									resName				= null;
	
	/**
	 * Captured in init, so init should run before startErrorCatch for this to hold the earlier
	 * handler and not this object; uncaughtException delegates to it when handleException
	 * declines.
	 */
	private Thread.UncaughtExceptionHandler				defaultHandler		= null;
	private final SimpleDateFormat					dateFormat			= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//是yyyy-MM-dd HH:mm:ss还是yyyy MM dd   如果不需要时间可以考虑去掉 
	/**
	 * Keys are the names of Build fields (including FINGERPRINT), plus versionName, versionCode
	 * and phoneNumber.
	 */
	private EntityBean								deviceInfo			= null;
	/**
	 * Maximum number of characters kept from a log; zero or a negative value turns truncation off.
	 * With 4096, a 5000-character stack keeps its first 4096 characters.
	 */
	private int											limitLength 		= 4096;
	
	/**
	 * Returns a timestamp prefix followed by the full trace of ex, or null when ex is null or
	 * formatting throws.
	 */
	private String formatStackTrace(Throwable ex)
	{
		try
		{
			if (ex != null)
			{
				StringBuffer sb = new StringBuffer();
				StringWriter info = new StringWriter();
				PrintWriter pw = new PrintWriter(info);
				ex.printStackTrace(pw);
				
				if(null != dateFormat)
				{
					sb.append(dateFormat.format(new Date()) + "：");
				}
				
				// printStackTrace already prints the "Caused by" sections, so each cause's trace
				// appears a second time in full.
				Throwable cause = ex.getCause();
				while (cause != null)
				{
					cause.printStackTrace(pw);
					cause = cause.getCause();
				}
				pw.flush();
				pw.close();
				sb.append(info.toString());
				return sb.toString();
			}
		}
		catch (Exception exp)
		{
		}
		finally
		{
			
		}
		return null;
	}
	
	
	
	
	
	/**
	 * Builds an entity from resname, the truncated log and any device fields, then sends it as
	 * "studiov2_app_errorlog"; if anything throws, the text is saved locally at level 4 so
	 * uploadErrorLog can resend it later.
	 */
	private void sendErrorLog(String stack)
	{
		try
		{
			if(!TextUtils.isEmpty(stack))
			{
				EntityBean entity = new EntityBean();
				entity.put("resname", resName);
				if(this.limitLength > 0 && this.limitLength < stack.length())
				{
					entity.put("loginfo", stack.substring(0 , this.limitLength));
				}
				else
				{
					entity.put("loginfo", stack);
				}
				
				if (null != deviceInfo)
				{
					entity.put("versionno", deviceInfo.getInt("versionCode", 0));
					entity.put("versionname", deviceInfo.getString("versionName"));
					if (!TextUtils.isEmpty(deviceInfo.getString("FINGERPRINT")))
					{
						// The fingerprint is MD5-hashed before it is sent as the equipment number.
						entity.put("equipmentno", MD5.getInstance().encrypt(deviceInfo.getString("FINGERPRINT")));
					}
					entity.put("phoneno", deviceInfo.getString("phoneNumber"));
				}

				// With no client the report is dropped without being saved.
				LEAPServiceClient client = FrameworkManager.getInstance().getClient();
				if (null != client)
					client.call("studiov2_app_errorlog", void.class,entity);
			}
		}
		catch(Exception exp)
		{
			saveLog(4, stack);
		}
		finally
		{
			
		}
	}

	/**
	 * Copies each static Build field into deviceInfo as a string via reflection; any field that is
	 * null or can't be read throws inside the inner catch and is skipped.
	 */
	private void collectBuildInfo()
	{
		try
		{
			if(null != deviceInfo)
			{
				Field[] fields = Build.class.getDeclaredFields();
				if(null != fields)
				{
					for(Field field:fields)
					{
						try
						{
							field.setAccessible(true);
							deviceInfo.put(field.getName(), field.get(null).toString());
						}
						catch(Exception e)
						{
						}
					}
				}
			}
		}
		catch(Exception e)
		{
		}
	}
	
	private void collectVersionInfo()
	{
		try
		{
			if(null != context && null != deviceInfo)
			{
				PackageManager pm = context.getPackageManager();
				if(null != pm)
				{
					// versionCode is stored as an int and read back with getInt, which defaults to
					// 0 when missing.
					PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
					if(null != pinfo)
					{
						deviceInfo.put("versionName", pinfo.versionName);
						deviceInfo.put("versionCode", pinfo.versionCode);
					}
				}
			}
		}
		catch(Exception e)
		{
		}
		finally
		{
			
		}
	}

	private void collectPhoneInfo()
	{
		try
		{
			if(null != context && null != deviceInfo)
			{
				TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				if(null != tm)
				{
					// Any failure here, such as a missing phone permission, leaves phoneNumber
					// unset.
					deviceInfo.put("phoneNumber", tm.getLine1Number());
				}
			}
		}
		catch(Exception e)
		{
		}
		finally
		{
			
		}
	}
	
	/**
	 * Returns true when a report was queued (ex non-null and resName set) and false otherwise, so
	 * the caller falls back to defaultHandler; an exception while queuing still returns true.
	 */
	private boolean handleException(final Throwable ex)
	{
		try
		{
			if (null != ex && !TextUtils.isEmpty(resName))
			{
				FrameworkManager.getInstance().doTask(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							String stack = formatStackTrace(ex);
							if(null != stack)
							{
								sendErrorLog(stack);
								// The worker thread has no Looper of its own; prepare and loop let
								// Toast show the notice on it.
								Looper.prepare();
								if(null != context)
								{
									Toast.makeText(context, "程序出现异常，正在提交错误日志.", Toast.LENGTH_LONG).show();
								}
								Looper.loop();
							}
						}
						catch (Exception e)
						{
						}
						finally
						{
						}
					}
				});
				return true;
				
			}
			return false;
		}
		catch (Exception e)
		{
		}
		return true;
	}
	
	
	
	public void setLimitLength(int limitLength)
	{
		this.limitLength = limitLength;
	}
	/**
	 * Replaces the process-wide default handler with this object.
	 */
	public void startErrorCatch()
	{
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	
	
	
	/**
	 * A null context leaves everything unset; the ErrorLog table is created here before any log
	 * row is written.
	 */
	public void init(Context context)
	{
		
		this.context = context;
		if(null != this.context)
		{
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			deviceInfo = new EntityBean();
			
			LDBHelper.createTable(this.context, ErrorLog.class);
			collectBuildInfo();
			collectPhoneInfo();
			collectVersionInfo();
		}
	}
	
	/**
	 * Synchronized so that concurrent first calls create one instance.
	 */
	public static synchronized LogHelper  getInstance()
	{
		if(null == instance)
		{
			instance = new LogHelper();
		}
		return instance;
	}
	
	
	public void setResName(String resName)
	{
		this.resName = resName;
	}
	
	public void setUserName(String userName)
	{
		this.userName = userName;
	}
	
	
	/**
	 * Sends resname and device fields with no log text as "studiov2_app_loginlog"; failures are
	 * ignored and nothing is stored.
	 */
	public void uploadLoginLog()
	{
		if(!TextUtils.isEmpty(this.resName))
		{
			FrameworkManager.getInstance().doTask(new Runnable()
			{
				
				@Override
				public void run()
				{
					try
					{
						EntityBean entity = new EntityBean();
						entity.put("resname", resName);
						if (null != deviceInfo)
						{
							entity.put("versionno", deviceInfo.getInt("versionCode", 0));
							entity.put("versionname", deviceInfo.getString("versionName"));
							if (!TextUtils.isEmpty(deviceInfo.getString("FINGERPRINT")))
							{
								entity.put("equipmentno", MD5.getInstance().encrypt(deviceInfo.getString("FINGERPRINT")));
							}
							entity.put("phoneno", deviceInfo.getString("phoneNumber"));
						}

						LEAPServiceClient client = FrameworkManager.getInstance().getClient();
						if (null != client)
							client.call("studiov2_app_loginlog", void.class,entity);
					}
					catch (Exception e)
					{
					}
					finally
					{
						
					}
				}
			});
		}
	}
	
	/**
	 * Reads the level-4 rows owned by the current userName, sends each row with non-empty text,
	 * and deletes each row after its send. Rows with empty text are deleted without being sent. If
	 * a send throws, the loop stops: that row and later rows stay stored for the next call.
	 */
	public void uploadErrorLog()
	{
		if(!TextUtils.isEmpty(this.resName) && null != this.context)
		{
			FrameworkManager.getInstance().doTask(new Runnable()
			{
				
				@Override
				public void run()
				{
					try
					{
						QueryBuilder<ErrorLog, Object> qBld = LDBHelper.getQueryBuilder(context, ErrorLog.class);
						if(null != qBld)
						{
							qBld.where().eq("type", 4).and().eq("owner", userName);
							List<ErrorLog> list = LDBHelper.query(context, ErrorLog.class, qBld.prepare());
							if(null != list && list.size() > 0)
							{
								LEAPServiceClient client = FrameworkManager.getInstance().getClient();
								if(null != client)
								{
									for(int i=0;i<list.size();i++)
									{
										if(!TextUtils.isEmpty(list.get(i).getLog()))
										{
											EntityBean entity = new EntityBean();
											entity.put("resname", resName);
											if(limitLength > 0 && limitLength < list.get(i).getLog().length())
											{
												entity.put("loginfo", list.get(i).getLog().substring(0 , limitLength));
											}
											else
											{
												entity.put("loginfo", list.get(i).getLog());
											}
											
											if (null != deviceInfo)
											{
												entity.put("versionno", deviceInfo.getInt("versionCode", 0));
												entity.put("versionname", deviceInfo.getString("versionName"));
												if (!TextUtils.isEmpty(deviceInfo.getString("FINGERPRINT")))
												{
													entity.put("equipmentno", MD5.getInstance().encrypt(deviceInfo.getString("FINGERPRINT")));
												}
												entity.put("phoneno", deviceInfo.getString("phoneNumber"));
											}
											
											client.call("studiov2_app_errorlog", void.class,entity);
										}
										LDBHelper.delete(context, ErrorLog.class, list.get(i));
									}
								}
							}
						}
					}
					catch (Exception e)
					{
						Log.e("Quarador", "uploadErrorLog error : " + e.getMessage());
					}
					finally
					{
						
					}
				}
			});
		}
	}
	
	
	/**
	 * e, w, i, d and v map to levels 4 to 0; only level 4 rows are sent by uploadErrorLog.
	 */
	public void e(String log)
	{
		saveLog(4, log);
	}
	
	public void w(String log)
	{
		saveLog(3, log);
	}
	
	public void i(String log)
	{
		saveLog(2, log);
	}
	
	public void d(String log)
	{
		saveLog(1, log);
	}
	
	public void v(String log)
	{
		saveLog(0, log);
	}
	
	/**
	 * Inserts the row on a background task with a new id, the current userName as owner, the
	 * level, the truncated text and the creation time; it is skipped for empty text or a null
	 * context.
	 */
	private void saveLog(final int level, final String log)
	{
		if(!TextUtils.isEmpty(log) && null != context)
		{
			FrameworkManager.getInstance().doTask(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						ErrorLog errorLog = new ErrorLog();
						// A UUID string has 36 characters, and removing its 4 hyphens leaves a
						// 32-character id.
						errorLog.setId(UUID.randomUUID().toString().replaceAll("-", ""));
						errorLog.setOwner(userName);
						errorLog.setType(level);
						if(limitLength > 0 && limitLength < log.length())
						{
							errorLog.setLog(log.substring(0, limitLength));
						}
						else
						{
							errorLog.setLog(log);
						}
						errorLog.setCreattime(new Date());
						LDBHelper.create(context, ErrorLog.class, errorLog);
					}
					catch (Exception e)
					{
					}
					finally
					{
						
					}
				}
			});
		}
	}
	
	
	
	/**
	 * Deletes the current user's rows with a level at or below the one given; for example,
	 * removeLog(2) removes v, d and i rows and keeps w and e.
	 */
	public void removeLog(final int level)
	{
		FrameworkManager.getInstance().doTask(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					DeleteBuilder<ErrorLog, Object> dBld = LDBHelper.getDeleteBuilder(context, ErrorLog.class);
					if(null != dBld)
					{
						dBld.where().le("type", level).and().eq("owner", userName);
						LDBHelper.delete(context, ErrorLog.class,dBld.prepare());
					}
				}
				catch (Exception e)
				{
				}
				finally
				{
					
				}
			}
		});
	}
	
	
	/**
	 * Adds a timestamp prefix and sends through sendErrorLog, so a failed send is stored as a
	 * level-4 row.
	 */
	public void uploadErrorLog(final String content)
	{
		try
		{
			if(!TextUtils.isEmpty(content))
			{
				FrameworkManager.getInstance().doTask(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							StringBuffer sb = new StringBuffer();
							if(null != dateFormat)
							{
								sb.append(dateFormat.format(new Date()) + "：");
							}
							sb.append(content);
							sendErrorLog(sb.toString());
						}
						catch (Exception e)
						{
						}
						finally
						{
						}
					}
				});
			}
		}
		catch(Exception exp)
		{
			
		}
	}
	
	
	
	
	
	/**
	 * Delegates only when handleException declines and a previous handler exists; otherwise it
	 * waits 5 seconds for the queued report, then kills the process and exits with status 1.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		if(null != thread && null != ex)
		{
			try
			{
				if (!handleException(ex) && defaultHandler != null)
				{
					defaultHandler.uncaughtException(thread, ex);
				}
				else
				{
					//等待错误日志提交后结束进程。
					SystemClock.sleep(5000);
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(1);
				}
			}
			catch (Exception e)
			{
			}
			finally
			{
			}
		}
	}
}
