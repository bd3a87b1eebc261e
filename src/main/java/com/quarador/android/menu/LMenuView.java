/*
 * Builds a vertical list of menu item views from stored module-install rows that match a resource
 * name and an owner, are visible, and are sorted by their order column. loadModule, or
 * setParameter followed by refresh, sets those two keys. It rebuilds the list at once from the
 * database and then runs a remote install search on a background task. When that search succeeds
 * or returns nothing, handler message 1 rebuilds the list again. run() downloads missing icons in
 * the background, saves each row and posts message 0 with the row id so only that item reloads its
 * icons.
 */
package com.quarador.android.menu;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.IListener;
import com.quarador.android.IModule;
import com.quarador.android.LFView;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.moduleInstallTable;
import com.j256.ormlite.stmt.QueryBuilder;

import java.lang.reflect.Constructor;
import java.util.List;

public class LMenuView extends LinearLayout implements IModule,Runnable,Callback,LMenuItemView.ILMenuItemListener
{
    

	/**
	 * Rows from the last loadData; run() changes these same row objects in place on its background
	 * task.
	 */
	private List<moduleInstallTable> _list = null;

	/**
	 * Created after init in the constructor; message 0 carries a row id in obj and reloads that
	 * item's icons, message 1 rebuilds the whole list.
	 */
	private Handler                  _handler = null;

	private String                   _resname = null;

	private String                   _username = null;

	/**
	 * Form level handed to showForm; set by setFormLevel or by the "FormLevel" parameter.
	 */
	private int                      _formlevel = 0;
	/**
	 * Lets refresh start the remote request only on its first call.
	 */
	private boolean                  _firsttimes = true;

	/**
	 * Optional item class, built through its public constructor that takes a Context; when null,
	 * LMenuItemDefaultView is used.
	 */
	private Class<LMenuItemView>     _itemview = null;
	
	private ILMenuListener           _listener = null;

	public LMenuView(Context context)
	{
		super(context);
		init();
		_handler = new Handler(this);
	}

	private void init()
	{
		try
		{
			setOrientation(LinearLayout.VERTICAL);
			setBackgroundColor(Color.WHITE);
		}
		catch (Exception e)
		{
		}
	}
    
	/**
	 * Scans the children in order and returns the first LMenuItemView whose table id equals
	 * tableid, or null for an empty id, no match, or any exception.
	 */
	private LMenuItemView getItemView(String tableid)
	{
		try
		{
			if(!TextUtils.isEmpty(tableid))
			{
				View v = null;
				
				for(int i=0;i<getChildCount();i++)
				{
					v = getChildAt(i);
					if(v!=null && v instanceof LMenuItemView)
					{
						if(((LMenuItemView)v).getTable()!= null)
						{
							if(((LMenuItemView)v).getTable().getId().equals(tableid))
							{
								return (LMenuItemView)v;
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		return null;
	}
	
	/**
	 * Reads the row again from the database, so the icons saved by run() through LDBHelper.update
	 * reach the item.
	 */
	private void reLoadIcon(String tableid)
	{
		try
		{
			if(!TextUtils.isEmpty(tableid))
			{
				LMenuItemView itemview = getItemView(tableid);
				if(itemview!=null)
				{
					moduleInstallTable table = LDBHelper.queryForId(getContext(), moduleInstallTable.class, tableid);
					if(table!=null)
					{
						itemview.setDefaultIcon(table.getIconfir());
						itemview.setSelectedIcon(table.getIconsec());
					}
				}
			}
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Does nothing unless both keys are set; otherwise it removes every child before querying, so
	 * an empty or failed query leaves the menu blank.
	 */
	private void loadData()
	{
		try
		{
			if(!TextUtils.isEmpty(_resname) && !TextUtils.isEmpty(_username))
			{
				removeAllViews();

				QueryBuilder query = LDBHelper.getQueryBuilder(getContext(), moduleInstallTable.class);
				if (query != null)
				{
					query.where().eq("resname", _resname).and().eq("owner", _username).and().eq("visiblestatus", 1);
					query.orderBy("order", true);
					_list = LDBHelper.query(getContext(), moduleInstallTable.class, query.prepare());

					if (_list != null && _list.size() > 0)
					{
						LMenuItemView item = null;

						for (int i = 0; i < _list.size(); i++)
						{
							item = null;

							if (_itemview != null)
							{
								// getConstructor throws when the class has no public Context
								// constructor; the catch below logs it and stops the loop, keeping
								// only the items added so far.
								Constructor<LMenuItemView> c = _itemview.getConstructor(Context.class);
								if (c != null)
								{
									item = c.newInstance(getContext());
								}
							}

							if (item == null)
							{
								item = new LMenuItemDefaultView(getContext());
							}

							if (item != null)
							{
								item.setTable(_list.get(i));
								// Only the last flag varies: with three rows, items 0 and 1 get
								// true and item 2 gets false.
								item.setBorderVisibility(false, false, false, (i < _list.size() - 1));
								addView(item);
								item.setListener(this);
							}
						}
						
						// start one background download if any icon is missing
						for (int i = 0; i < _list.size(); i++)
						{
							if (_list.get(i).getRedownloadicon() == 0)
							{
								if (_list.get(i).getIconfir() == null && !TextUtils.isEmpty(_list.get(i).getIconfirurl()))
								{
									_list.get(i).setRedownloadicon(1);
								}

								if (_list.get(i).getIconsec() == null && !TextUtils.isEmpty(_list.get(i).getIconsecurl()))
								{
									_list.get(i).setRedownloadicon(1);
								}
							}

							if (1 == _list.get(i).getRedownloadicon())
							{
								// One task is enough because run() walks every row; break avoids
								// queueing more.
								FrameworkManager.getInstance().doTask(this);
								break;
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			Log.e("Quarador", "LMenuView error: " + Log.getStackTraceString(e));
		}
	}
	
	/**
	 * After the remote call, flag stays true when no beans come back or when initMenu returns
	 * true; then message 1 makes loadData run on the handler's thread. A thrown exception ends the
	 * task with no rebuild.
	 */
	private void requestData()
	{
		if(!TextUtils.isEmpty(_resname) && !TextUtils.isEmpty(_username))
		{
			FrameworkManager.getInstance().doTask(new Runnable()
			{
				
				@Override
				public void run()
				{
					try
					{
						EntityBean[] beans = (EntityBean[])Global.getInstance().call("studiov2_app_searchInstall", EntityBean[].class, _resname);
						
						boolean flag = true;
						if(beans!=null && beans.length>0)
						{
							flag = FrameworkManager.getInstance().initMenu(getContext(), _resname, _username, beans);
						}
						
						if(flag)
						{
							if(_handler!=null)
							{
								_handler.sendEmptyMessage(1);
							}
						}
					}
					catch (Exception e)
					{
					}
				}
			});
		}
	}
	
	/**
	 * Either key empty leaves the previous keys in place and does nothing.
	 */
	public void loadModule(String resname,String username)
	{
		if(!TextUtils.isEmpty(resname) && !TextUtils.isEmpty(username))
		{
			_resname = resname;
			_username = username;
			
			loadData();
			
			requestData();
		}
	}

	/**
	 * The class is stored without a check; loadData instantiates it once for each row.
	 */
	public void setItem(Class<?> itemclass)
	{
		_itemview = (Class<LMenuItemView>) itemclass;
	}
	
	public void setListener(ILMenuListener listener)
	{
		_listener = listener;
	}

	public void setFormLevel(int level)
	{
		_formlevel = level;
	}

	/**
	 * Background worker: a marked row is unmarked before its downloads and marked again if either
	 * download returns null, so the next run retries it. Example: first icon arrives, second
	 * returns null; the first is stored, the flag ends as 1, and the row is still saved and
	 * posted.
	 */
	@Override
	public void run()
	{
		try
		{
			if (_list != null && _list.size() > 0)
			{
				for (int i = 0; i < _list.size(); i++)
				{
					// Marks rows again here, because run() may be started without loadData having
					// just marked them.
					if (_list.get(i).getRedownloadicon() == 0)
					{
						if (_list.get(i).getIconfir() == null && !TextUtils.isEmpty(_list.get(i).getIconfirurl()))
						{
							_list.get(i).setRedownloadicon(1);
						}

						if (_list.get(i).getIconsec() == null && !TextUtils.isEmpty(_list.get(i).getIconsecurl()))
						{
							_list.get(i).setRedownloadicon(1);
						}
					}

					if (1 == _list.get(i).getRedownloadicon())
					{
						_list.get(i).setRedownloadicon(0);

						if (!TextUtils.isEmpty(_list.get(i).getIconfirurl()))
						{
							byte[] data = Global.getInstance().download(_list.get(i).getIconfirurl());
							if (data != null)
							{
								_list.get(i).setIconfir(data);
							}
							else
							{
								_list.get(i).setRedownloadicon(1);
							}
						}

						if (!TextUtils.isEmpty(_list.get(i).getIconsecurl()))
						{
							byte[] data = Global.getInstance().download(_list.get(i).getIconsecurl());
							if (data != null)
							{
								_list.get(i).setIconsec(data);
							}
							else
							{
								_list.get(i).setRedownloadicon(1);
							}
						}
						
						//update
						LDBHelper.update(getContext(), moduleInstallTable.class, _list.get(i));
						
						if (_handler != null)
						{
							Message msg = _handler.obtainMessage();
							if (msg != null)
							{
								msg.what = 0;
								msg.obj = _list.get(i).getId();
								_handler.sendMessage(msg);
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Returns true for every message, so each counts as handled.
	 */
	@Override
	public boolean handleMessage(Message msg)
	{
		if (msg != null)
		{
			try
			{
				if(msg.what==0)
				{
					reLoadIcon((String)msg.obj);
				}
				else if (1 == msg.what)
				{
					loadData();
				}
			}
			catch (Exception e)
			{
			}
		}
		return true;
	}

	/**
	 * A listener that returns true takes over; otherwise only LFView modules are shown as a form,
	 * and other module types are ignored.
	 */
	@Override
	public void onLMenuItemLoaded(int id, moduleInstallTable table, Object module)
	{
		if (module != null)
		{
			try
			{
				boolean isprocess = false;
				if(_listener!=null)
				{
					isprocess = _listener.onLMenuLoadModule(this, module);
				}
				
				if(!isprocess)
				{
					if (module instanceof LFView)
					{
						FrameworkManager.getInstance().showForm(getContext(), (LFView) module, _formlevel);
					}
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	@Override
	public void invokeMethod(String methodname, Object... args)
	{

	}

	/**
	 * Rebuilds from the database on every call; the remote request runs only on the first refresh,
	 * separately from any request made by loadModule.
	 */
	@Override
	public void refresh()
	{
		loadData();
		if(_firsttimes)
		{
			_firsttimes = false;
			requestData();
		}
	}

	@Override
	public void OnDestroy()
	{

	}

	/**
	 * Only stores the keys; nothing loads until refresh or loadModule. If a read throws, the
	 * fields after it keep their old values.
	 */
	@Override
	public void setParameter(EntityBean data)
	{
		if(data!=null)
		{
			try
			{
				_resname = data.getString("DataSourceName");
				_username = data.getString("UserName");
				_formlevel = data.getInt("FormLevel");
			}
			catch (Exception e)
			{
			}
		}
	}

	@Override
	public void setListener(IListener listener)
	{

	}

	

}
