/*
 * Runs background tasks on alarm timers inside an Android service. Clients use the ILTaskService
 * binder to add, remove or stop tasks. Each added task is loaded by reflection from its class
 * name, and an AlarmManager alarm is set whose intent action is that class name. When the alarm
 * restarts the service, onStartCommand passes the intent to the matching in-memory task. Task
 * settings are also saved as ServiceTask rows, so the static list can be rebuilt from the database
 * after it has been cleared. Add, remove and the list reload are synchronized on the service
 * instance.
 */
package com.quarador.android.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.quarador.android.database.LDBHelper;
import com.quarador.android.task.db.ServiceTask;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * <p>Title: LTaskService</p>
 * <p>Description: 任务服务类</p>
 */
public class LTaskService extends Service {
	/**
	 * Static, so it is shared by every instance of the service. Null means "not loaded yet":
	 * getTaskFromDB fills it only when null, and onTaskRemoved sets it back to null so the next
	 * start reloads it from the database.
	 */
	private static ArrayList<ALServiceTask> _list = null;

	// 实例化SM给调用触发用
	private ILTaskService.Stub stub = new ILTaskService.Stub() {
		@Override
		public void stop() throws RemoteException {
			LTaskService.this.stop();
		}

		@Override
		public void addTask(LTask task) throws RemoteException {
			newTask(task);
		}

		@Override
		public void removeTask(String objname) throws RemoteException {
			delTask(objname);
		}
	};

	// 移出指定类名
	private synchronized void delTask(String objname) {
		try {
			// The alarm is cancelled and the stored row deleted before the list is checked, so the
			// task neither fires nor reloads even when the list is still null.
			if (objname != null && !"".equals(objname)) {
				stopAlarm(objname);
				removeToDB(objname);
				if (_list != null) {
					// Walks backwards so that removing index i does not shift an element that has
					// not been visited yet.
					for (int i = _list.size() - 1; i >= 0; i--) {
						ALServiceTask tmp = _list.get(i);
						if (tmp != null && tmp.getClass() != null && tmp.getClass().getName().equals(objname)) {
							tmp.onDestroy();
							_list.remove(i);
						}
					}
					// The service stops itself once no task is left, but only when a list exists.
					if (_list.size() == 0) {
						stopSelf();
					}
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}

	// 新增加一个任务类
	private synchronized void newTask(LTask task) {
		try {
			if (task != null) {
				String objname = task.getClassName();
				if (objname != null && !"".equals(objname)) {
					// Loads saved tasks first so the duplicate check below also sees tasks from
					// earlier runs. If the database is empty the list stays null and is created
					// just below.
					getTaskFromDB(); // 任务列表为空时先从本地数据读取后台任务
					if (_list == null) {
						_list = new ArrayList<ALServiceTask>();
					}
					// 判断是否已经存在
					for (int i = 0; i < _list.size(); i++) {
						ALServiceTask tmp = _list.get(i);
						// A class already in the list is ignored: no new instance, no new alarm
						// and no database write.
						if (tmp != null && tmp.getClass() != null && tmp.getClass().getName().equals(objname)) {
							return;
						}
					}
					// 不存在创建一个,并且启动任务
					Class<?> c = Class.forName(objname, false, LTaskService.class.getClassLoader());
					// The class must extend ALServiceTask and have a public (Context) constructor.
					// Otherwise getConstructor or the instantiation throws, the outer catch
					// swallows it, and nothing is added.
					if (c != null && ALServiceTask.class.isAssignableFrom(c)) {
						Constructor<?> constructor = c.getConstructor(Context.class);
						if (constructor != null) {
							Object o2 = constructor.newInstance(getApplicationContext());
							if (o2 != null) {
								ALServiceTask tmp = (ALServiceTask) o2;
								if (tmp != null) {
									tmp.setServerUrl(task.getServerUrl()); // 设置地址
									tmp.setUserName(task.getUserName()); // 设置用户名
									tmp.setPassWord(task.getPassWord()); // 设置密码
									tmp.setUserString(task.getUserString());
									tmp.setUserInt(task.getUserInt());
									tmp.setUserFloat(task.getUserFloat());
									tmp.setUserDouble(task.getUserDouble());
									// mSecond holds the delay before the first run and mStartTime
									// holds the repeat interval, both in milliseconds. For
									// bupaiTask these are 2000 and 10000, so the first alarm comes
									// about 2 s from now and then repeats roughly every 10 s.
									int mSecond = tmp.getStartTime();
									int mStartTime = tmp.getRepeatTime();
									// With a negative start delay the task is not listed,
									// scheduled or stored.
									if (mSecond >= 0) {
										Intent alarmIntent = new Intent();
										alarmIntent.setClass(this, LTaskService.class);
										// The class name as action is the routing key for
										// onStartCommand. It also lets stopAlarm rebuild an equal
										// PendingIntent, because PendingIntent matching compares
										// action and component but not flags.
										alarmIntent.setAction(objname);
										alarmIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);// 该标志能唤醒未运行的服务
										PendingIntent pi = PendingIntent.getService(this, 0, alarmIntent, 0);
										AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
										if (pi != null && am != null) {
											_list.add(tmp);
											// Clears any earlier alarm for the same intent before
											// the new one is set.
											am.cancel(pi);
											// A positive interval gives an inexact repeating
											// alarm; zero or less gives a single one-shot alarm.
											if (mStartTime > 0) {
												am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + mSecond, mStartTime, pi);
											} else {
												am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + mSecond, pi);
											}
											intoDB(task);
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
		} finally {
		}
	}

	// 停止
	private void stop() {
		try {
			// Order matters: stopAllAlarm reads the saved rows to know which alarms to cancel, so
			// the rows can only be deleted after it.
			stopAllAlarm();
			removeAllToDB();
			stopSelf();
		} catch (Exception ex) {
		} finally {
		}
	}

	// 停止所有
	private void stopAllAlarm() {
		try {
			// Cancels alarms for saved tasks that may not be in memory right now.
			List<ServiceTask> tasks = getTaskByDB();
			if (tasks != null) {
				for (ServiceTask t : tasks) {
					if (t != null) {
						stopAlarm(t.getClassName());
					}
				}
			}
			if (_list != null && _list.size() > 0) {
				// Destroys each in-memory task and cancels its alarm, then empties the list. The
				// list itself stays non-null.
				for (int i = _list.size() - 1; i >= 0; i--) {
					ALServiceTask tmp = _list.get(i);
					if (tmp != null && tmp.getClass() != null) {
						String name = tmp.getClass().getName();
						stopAlarm(name);
						tmp.onDestroy();
					}
				}
				_list.clear();
			}
		} catch (Exception ex) {
		} finally {
		}
	}

	// 停止指定类型
	private void stopAlarm(String name) {
		try {
			Intent alarmIntent = new Intent();
			alarmIntent.setClass(this, LTaskService.class);
			alarmIntent.setAction(name);
			// Uses the same request code and an equal intent as newTask, so cancel targets the
			// alarm set there.
			PendingIntent pi = PendingIntent.getService(this, 0, alarmIntent, 0);
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			if (pi != null && am != null) {
				am.cancel(pi);
			}
		} catch (Exception ex) {
		} finally {
		}
	}

	// 从本地获取任务数据
	private void getTaskFromDB() {
		try {
			// Reloads only when the list is null; an empty but non-null list is not refilled.
			if (_list == null) {
				List<ServiceTask> tasks = getTaskByDB();
				if (tasks != null && tasks.size() > 0) {
					_list = new ArrayList<ALServiceTask>();
					if (_list != null) {
						Iterator<ServiceTask> iterator = tasks.iterator();
						while (iterator != null && iterator.hasNext()) {
							ServiceTask t = iterator.next();
							if (t != null) {
								String objname = t.getClassName();
								// 创建任务实例
								Class<?> c = Class.forName(objname, false, LTaskService.class.getClassLoader());
								// Rebuilds the task objects only, without setting alarms. Any
								// exception leaves the loop, keeping only the rows loaded so far.
								if (c != null && ALServiceTask.class.isAssignableFrom(c)) {
									Constructor<?> constructor = c.getConstructor(Context.class);
									if (constructor != null) {
										Object o2 = constructor.newInstance(getApplicationContext());
										if (o2 != null) {
											ALServiceTask tmp = (ALServiceTask) o2;
											if (tmp != null) {
												tmp.setServerUrl(t.getServerUrl()); // 设置地址
												tmp.setUserName(t.getUserName()); // 设置用户名
												tmp.setPassWord(t.getPassWord()); // 设置密码
												tmp.setUserString(t.getUserString());
												tmp.setUserInt(t.getUserInt());
												tmp.setUserFloat(t.getUserFloat());
												tmp.setUserDouble(t.getUserDouble());
												_list.add(tmp);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
		} finally {
		}
	}

	// 任务内容保存到本地
	private void intoDB(LTask task) {
		if (task == null)
			return;
		try {
			// 查看数据内容是否已经存在，不存在新增加
			List<ServiceTask> tasks = LDBHelper.queryForEq(this, ServiceTask.class, "className", task.getClassName());
			// Rows are unique by className. If a row already exists it is kept unchanged, so new
			// settings for the same class are not saved.
			if (tasks == null || tasks.size() <= 0) {
				ServiceTask t = new ServiceTask();
				t.setClassName(task.getClassName());
				t.setServerUrl(task.getServerUrl()); // 设置地址
				t.setUserName(task.getUserName()); // 设置用户名
				t.setPassWord(task.getPassWord()); // 设置密码
				t.setUserString(task.getUserString());
				t.setUserInt(task.getUserInt());
				t.setUserFloat(task.getUserFloat());
				t.setUserDouble(task.getUserDouble());
				LDBHelper.create(this, ServiceTask.class, t);
			}
		} catch (Exception ex) {
		} finally {
		}
	}

	// 去除指定类
	private void removeToDB(String classname) {
		// Deletes every row with that class name.
		List<ServiceTask> tasks = LDBHelper.queryForEq(this, ServiceTask.class, "className", classname);
		if (tasks != null && tasks.size() > 0) {
			LDBHelper.delete(this, ServiceTask.class, tasks);
		}
	}

	// 去除所有
	private void removeAllToDB() {
		LDBHelper.deleteAll(this, ServiceTask.class);
	}

	// 从本地获取所有任务
	private List<ServiceTask> getTaskByDB() {
		return LDBHelper.queryForAll(this, ServiceTask.class);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Makes sure the table exists before any query or insert.
		LDBHelper.createTable(this, ServiceTask.class);
	}

	@Override
	public void onTrimMemory(int level) {
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		try {
			// Destroys and drops the in-memory tasks but leaves alarms and saved rows in place.
			// The next alarm start then reloads the tasks through getTaskFromDB.
			if (_list != null) {
				for (int i = 0; i < _list.size(); i++) {
					ALServiceTask tmp = _list.get(i);
					if (tmp != null) {
						tmp.onDestroy();
					}
				}
				_list.clear();
				_list = null;
			}
		} catch (Exception e) {
		} finally {
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 实现任务分发
		if (intent != null) {
			try {
				getTaskFromDB(); // 任务列表为空时从本地数据读取后台任务
				if (_list != null) {
					for (int i = 0; i < _list.size(); i++) {
						ALServiceTask tmp = _list.get(i);
						// Only the first task whose class name equals the intent action receives
						// the intent.
						if (tmp != null && tmp.getClass() != null && tmp.getClass().getName().equals(intent.getAction())) {
							// A task that reports stop is removed completely (alarm, row and list
							// entry) instead of being run.
							if (tmp.getStop()) { // 内部任务终止
								delTask(tmp.getClass().getName());
							} else {
								tmp.onStartCommand(intent, flags, startId);
							}
							break;
						}
					}
				}
			} catch (Exception e) {
			} finally {
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Every binding client gets the same stub, whose calls end in the synchronized add and
		// remove methods.
		return stub;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
}
