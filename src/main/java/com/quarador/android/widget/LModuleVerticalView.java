/*
 * Builds a vertically scrolling column of module views for one data source and user, with one slot
 * for each installed-module row stored in the local database. setParameter supplies the data
 * source, user and form level. refresh then lays out slots from the stored rows and starts a
 * background request; when that request updates the menu, it triggers a rebuild through handler
 * message 0. A row whose module files are present is loaded at once, and any other row gets an
 * LModuleView placeholder that is queued for download. Downloads run one at a time: _downloading
 * guards the queue, and every finish callback posts message 1 to start the next.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.IListener;
import com.quarador.android.IModule;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.moduleInstallTable;
import com.quarador.android.database.table.moduleTable;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Serves as its own handler callback and as the finish listener for every placeholder it queues,
 * so loading, downloading and rebuilding all meet in this class.
 */
public class LModuleVerticalView extends LinearLayout implements IModule, Handler.Callback, LModuleView.OnLModuleViewFinishListener
{
	/**
	 * Holds one vertical slot for each visible row, tagged with that row's id; getItemBody finds
	 * slots by this tag.
	 */
	private LinearLayout _body = null;
	/**
	 * Turns dp heights into pixels for slot margins.
	 */
	private float _density = 1.0f;
	private String _resname = null;
	private String _username = null;
	private int _formlevel = 0;
	private Handler _handler = null;
	/**
	 * Loaded module views keyed by row id. A hit lets loadItem reuse a view instead of loading it
	 * again, and an empty map makes refresh reload instead of refreshing.
	 */
	private Map<String, View> _items = new ConcurrentHashMap<String, View>();
	/**
	 * Placeholders waiting for module files, started in FIFO order by doDownloadResource.
	 */
	private BlockingQueue<LModuleView> _downloadqueue = new LinkedBlockingQueue<LModuleView>();
	/**
	 * Default top margin of each slot, in dp.
	 */
	private float _splitlineheight = 10.0f;
	/**
	 * Per-position margin overrides; stays null until addSplitLine is first called.
	 */
	private List<SplitLine> _splitline = null;
	private boolean _firsttime = true;
	/**
	 * While true, doDownloadResource starts nothing. Only onLModuleViewFinish clears it, so the
	 * next queued download waits for the current one to report back.
	 */
	private volatile boolean _downloading = false;
	
	public LModuleVerticalView(Context context)
	{
		super(context);
		// Handler(Callback) binds to the constructing thread's looper, so messages posted from the
		// background task in requestData run handleMessage on that thread.
		this._handler = new Handler(this);
		this.init();
	}
	
	private class SplitLine
	{
		public int index = 0;
		public float height = 0;
	}
	
	/**
	 * Puts a scroll view with no scrollbar and no over-scroll glow inside this layout, then places
	 * _body inside the scroll view.
	 */
	private void init()
	{
		try
		{	
			this._density = FrameworkManager.getInstance().getDensity();
			this.setOrientation(LinearLayout.VERTICAL);
			ScrollView sv = new ScrollView(this.getContext());
			sv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			sv.setVerticalScrollBarEnabled(false);
			sv.setOverScrollMode(OVER_SCROLL_NEVER);
			this.addView(sv);
			this._body = new LinearLayout(this.getContext());
			if(this._body != null)
			{
				this._body.setOrientation(LinearLayout.VERTICAL);
				sv.addView(this._body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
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
	 * Looks up a row by primary key; returns null for an empty id or when the lookup throws.
	 */
	private moduleInstallTable getTableById(String id)
	{
		moduleInstallTable result = null;
		try
		{
			if(!TextUtils.isEmpty(id))
			{
				 result = LDBHelper.queryForId(this.getContext(), moduleInstallTable.class, id);
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
		return result;
	}
	
	private moduleInstallTable getTable(String classpath)
	{
		moduleInstallTable result = null;
		try
		{
			if(!TextUtils.isEmpty(classpath) && this.getContext() != null)
			{ 
				QueryBuilder qb = LDBHelper.getQueryBuilder(this.getContext(), moduleInstallTable.class);
				if(qb != null)
				{
					qb.where().eq("resname", this._resname).and().eq("owner", this._username).and().eq("classpath", classpath);
					result = LDBHelper.queryForFirst(this.getContext(), moduleInstallTable.class, qb.prepare());
				}
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
		return result;
	}
	
	/**
	 * Scans _body's children linearly and returns the first LinearLayout whose tag equals the id,
	 * or null when no slot matches.
	 */
	private LinearLayout getItemBody(String id)
	{
		LinearLayout layout = null;
		try
		{
			if(!TextUtils.isEmpty(id) && this._body != null)
			{
				for(int i = 0; i < this._body.getChildCount(); i++)
				{
					if(this._body.getChildAt(i).getTag().equals(id) && this._body.getChildAt(i) instanceof LinearLayout)
					{
						layout = (LinearLayout)this._body.getChildAt(i);
						break;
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
		return layout;
	}
	
	/**
	 * Starts at most one download per call, and only when none is running.
	 */
	private void doDownloadResource()
	{
		try
		{
			if(this._downloadqueue != null && this._downloadqueue.size() > 0 && !this._downloading)
			{
				LModuleView m = this._downloadqueue.poll();
				if(m != null)
				{
					// The tag is the moduleInstallTable id set in initDownloadResource; if the row
					// was removed, the view is dropped and the next download is started.
					moduleInstallTable table = this.getTableById(m.getTag().toString());
					if(table != null)
					{
						// Set before loadModule so that calls to this method made while the
						// download runs, from load or from handler messages, do not start a second
						// one.
						this._downloading = true;
						m.loadModule(table.getMainmodulename(), table.getBasemodulename(), table.getClasspath());
					}
					else if(this._handler != null)
					{
						// The dropped view never reports back, so message 1 re-enters this method
						// through handleMessage to try the next queued view.
						this._handler.sendEmptyMessage(1);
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
	
	/**
	 * Adds a placeholder to the row's slot, with tips, progress and speed hidden, and queues it.
	 * The row id tag lets doDownloadResource and onLModuleViewFinish find the row again. Nothing
	 * is queued when the slot is missing.
	 */
	private void initDownloadResource(moduleInstallTable table)
	{
		try
		{
			if(table != null)
			{
				LinearLayout ll = this.getItemBody(table.getId());
				if(ll != null)
				{
					LModuleView m = new LModuleView(this.getContext());
					m.setTag(table.getId());
					m.setTipsText(null);
					m.setProgressVisibility(View.GONE);
					m.setSpeedVisibility(View.GONE);
					m.setListener(this);
					ll.addView(m, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					this._downloadqueue.offer(m);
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
	 * Returns the first moduleTable row with this name, or null.
	 */
	private moduleTable getModuleTable(String name)
	{
		moduleTable result = null;
		try
		{
			if(!TextUtils.isEmpty(name))
			{ 
				QueryBuilder qb = LDBHelper.getQueryBuilder(this.getContext(), moduleTable.class);
				if(qb != null)
				{
					qb.where().eq("name", name);
					result = LDBHelper.queryForFirst(this.getContext(), moduleTable.class, qb.prepare());
				}
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
		return result;
	}
	
	/**
	 * Returns false when the install row or module row is missing, or when the main module name is
	 * empty. It also returns false when the main module or any '|'-separated base module has
	 * redownloadtype 1, no file path, or no regular file at that path. For example, base names
	 * "a|b" check a and then b, stopping at the first failure.
	 */
	private boolean checkResource(moduleInstallTable table, moduleTable tab)
	{
		boolean result = true;
		try
		{
			if(table == null || tab == null || (table.getMainmodulename() == null) || "".equals(table.getMainmodulename()))
			{
				result = false;
				
			}
			else if(this.getContext() != null)
			{ 
				if(1 == tab.getRedownloadtype())
				{
					result = false;
				}
				else if(tab.getFilepath() == null || "".equals(tab.getFilepath()))
				{
					result = false;
				}
				else
				{
					File f = new File(tab.getFilepath());
					if(!f.exists() || !f.isFile())
					{
						result = false;
					}
					else if(table.getBasemodulename() != null && !"".equals(table.getBasemodulename()))
					{
						// split takes a regex, so the pipe is escaped to split on a literal '|'.
						String[] basemodule = table.getBasemodulename().split("\\|");
						if(basemodule != null && basemodule.length > 0)
						{
							QueryBuilder qb = LDBHelper.getQueryBuilder(this.getContext(), moduleTable.class);
							if(qb != null)
							{
								for(int i = 0; i < basemodule.length; i++)
								{
									// reset clears the previous name's condition so one builder
									// can serve each base module in turn.
									qb.reset();
									qb.where().eq("name", basemodule[i]);
									moduleTable mt = LDBHelper.queryForFirst(this.getContext(), moduleTable.class, qb.prepare());
									if(mt == null)
									{
										result = false;
										break;
									}
									else if(1 == mt.getRedownloadtype())
									{
										result = false;
										break;
									}
									else if(mt.getFilepath() == null || "".equals(mt.getFilepath()))
									{
										result = false;
										break;
									}
									else
									{
										f = new File(mt.getFilepath());
										if(!f.exists() || !f.isFile())
										{
											result = false;
											break;
										}
									}
								}
							}
						}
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
		return result;
	}
	
	/**
	 * Runs off the UI thread: fetches install records for resname and passes them to initMenu. It
	 * posts message 'type' with resname only when records are non-empty and initMenu returns true,
	 * so an empty result or a failure changes nothing on screen.
	 */
	private void requestData(final int type, final String resname)
	{
		if(!TextUtils.isEmpty(resname) && !TextUtils.isEmpty(this._username))
		{
			FrameworkManager.getInstance().doTask(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						EntityBean[] records = (EntityBean[]) Global.getInstance().call("studiov2_app_searchInstall", EntityBean[].class, resname);
						boolean flag = false;
						if((records != null && records.length > 0))
						{
							flag = FrameworkManager.getInstance().initMenu(LModuleVerticalView.this.getContext(), resname, LModuleVerticalView.this._username, records);
						}
						if(flag)
						{
							if(LModuleVerticalView.this._handler != null)
							{
								Message msg = LModuleVerticalView.this._handler.obtainMessage();
								if(msg != null)
								{
									msg.what = type;
									msg.obj = resname;
									LModuleVerticalView.this._handler.sendMessage(msg);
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
			});
		}
	}
	
	/**
	 * Rebuilds the column from the visible rows for resname and this user, ordered by "order"
	 * ascending. An empty result leaves the current views in place.
	 */
	private void load(String resname)
	{
		try
		{ 
			if(!TextUtils.isEmpty(resname) && !TextUtils.isEmpty(this._username))
			{ 
				QueryBuilder qb = LDBHelper.getQueryBuilder(this.getContext(), moduleInstallTable.class);
				if(qb != null)
				{
					qb.where().eq("resname", resname).and().eq("owner", this._username).and().eq("visiblestatus", 1);
					qb.orderBy("order", true);
					@SuppressWarnings("unchecked")
					List<moduleInstallTable> table = LDBHelper.query(this.getContext(), moduleInstallTable.class, qb.prepare());
					if(table != null && table.size() > 0)
					{
						if(this._body != null)
						{
							// The old slots go away here, so queued placeholders pointing into
							// them are discarded as well.
							this._body.removeAllViews();
							if(this._downloadqueue != null)
							{
								this._downloadqueue.clear();
							}
							LinearLayout.LayoutParams item_ll_param = null;
							LinearLayout item_ll = null;
							// Each slot starts from the default height; if several overrides share
							// its position, the last one added wins. For example, 10 dp at density
							// 2.0 gives a 20 px top margin, and addSplitLine(0, 0) removes the
							// margin above the first slot.
							float sheight = this._splitlineheight;
							for(int i = 0; i < table.size(); i++)
							{
								item_ll = new LinearLayout(this.getContext());
								item_ll.setTag(table.get(i).getId());
								item_ll.setOrientation(LinearLayout.VERTICAL);
								item_ll.setGravity(Gravity.CENTER_VERTICAL);
								item_ll_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								sheight = this._splitlineheight;
								if(this._splitline != null)
								{
									for(int j = 0; j < this._splitline.size(); j++)
									{
										if(this._splitline.get(j).index == i)
										{
											sheight = this._splitline.get(j).height;
										}
									}
								}
								item_ll_param.setMargins(0, (int)((sheight) * this._density), 0, 0);
								item_ll.setLayoutParams(item_ll_param);
								this._body.addView(item_ll);
							}
						}
						// Items load in a second pass after every slot exists, so getItemBody can
						// find any row's slot.
						for(int i = 0; i < table.size(); i++)
						{
							this.loadItem(table.get(i));
						}
						// Only the head of the queue is started here, and only when no download
						// is running; the rest follow one by one as each finishes.
						this.doDownloadResource();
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
	
	/**
	 * Reuses a cached view when there is one. Otherwise it loads the module when its files pass
	 * checkResource and its type is 0, or queues a placeholder when they fail. When there is no
	 * module row, or the type is not 0, the slot stays empty.
	 */
	private void loadItem(moduleInstallTable table)
	{
		if(table != null)
		{
			try
			{
				if((this._items != null) && this._items.containsKey(table.getId()))
				{	
					// Re-adds the cached view to its new slot, because load removed the old slots.
					this.initUI(table.getId(), this._items.get(table.getId()));
					
					if(this._items.get(table.getId()) instanceof IModule)
					{
						((IModule)this._items.get(table.getId())).refresh();
					}
					
					return;
				}
				else
				{
					moduleTable tab = this.getModuleTable(table.getMainmodulename());
					if(tab != null)
					{
						if(this.checkResource(table, tab))
						{
							if(tab.getType() == 0)
							{
								// Only a View result is placed and cached; an IModule result also
								// gets parameters and a refresh.
								Object obj = FrameworkManager.getInstance().loadModule(this.getContext(), table.getMainmodulename(), table.getBasemodulename(), table.getClasspath());
								if(obj != null)
								{
									if(obj instanceof View)
									{
										if(this._items != null)
											this._items.put(table.getId(), (View)obj);
										
										this.initUI(table.getId(), (View)obj);
									}
									
									if(obj instanceof IModule)
									{
										// The parameter bean is sent only when the row names a
										// data source, but refresh is called either way.
										if(!TextUtils.isEmpty(table.getDatasource()))
										{
											EntityBean bean = new EntityBean();
											bean.put("DataSourceName", table.getDatasource());
											bean.put("ModuleName", table.getName());
											bean.put("ShowName", table.getShowname());
											bean.put("UserName", Global.getInstance().getUserflag());
											bean.put("UserPassword", Global.getInstance().getPwd());
											bean.put("FormLevel", this._formlevel);
											((IModule)obj).setParameter(bean);
										}
										
										((IModule)obj).refresh();
									}
									return;
								}
							}
						}
						else
						{
							this.initDownloadResource(table);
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
	}
	
	/**
	 * Replaces everything in the slot with v, which is how a placeholder gets swapped for its
	 * loaded module.
	 */
	private void initUI(String tag, View v)
	{
		try
		{
			if(!TextUtils.isEmpty(tag) && v != null)
			{ 
				LinearLayout item_ll = this.getItemBody(tag);
				if(item_ll != null)
				{
					item_ll.removeAllViews();
					item_ll.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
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
	 * Entries are appended without removing duplicates and take effect at the next load. index is
	 * the zero-based position in the ordered rows, and height is in dp.
	 */
	public void addSplitLine(int index, float height)
	{
		try
		{
			if(this._splitline == null)
			{
				this._splitline = new ArrayList<SplitLine>();
			}
			
			if(this._splitline != null)
			{
				SplitLine sl = new SplitLine();
				sl.index = index;
				sl.height = height;
				this._splitline.add(sl);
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
	 * Message 0 means menu data changed, so the cache is dropped and the column rebuilt; message 1
	 * starts the next download. Every message is reported as handled.
	 */
	@Override
	public boolean handleMessage(Message msg) 
	{
		if(msg != null)
		{
			try
			{ 	
				if(0 == msg.what)
				{
					if(this._items != null)
					{
						this._items.clear();
					}
					// Clearing the cache forces every module to load again instead of being
					// reused.
					this.load(msg.obj.toString());
				}
				else if(1 == msg.what)
				{ 
					this.doDownloadResource();
				}
				
			}
			catch(Exception e)
			{
				
			}
			finally
			{
					
			}
		}
		return true;
	}
	
	/**
	 * Drops references; with _handler null, later background results and finish callbacks post
	 * nothing.
	 */
	@Override
	public void OnDestroy() 
	{
		this._body = null;
		this._handler = null;
		this._items = null;
		this._downloadqueue = null;
	}
	
	/**
	 * On the first call, or on a later call with nothing cached, it rebuilds from local rows at
	 * once and then asks the server for fresh data. A later call with cached items only refreshes
	 * the modules and makes no server request.
	 */
	@Override
	public void refresh() 
	{
		try
		{ 
			if(!this._firsttime)
			{ 
				if(this._items != null && this._items.size() > 0)
				{
					for(String key : this._items.keySet())
					{
						View v = this._items.get(key);
						if(v != null && (v instanceof IModule))
						{
							((IModule)v).refresh();
						}
					}
				}
				else
				{
					if(this._items != null)
					{
						this._items.clear();
					}
					this.load(this._resname);
					this.requestData(0, this._resname);
					this._firsttime = false;
				}
			}
			else
			{
				if(this._items != null)
				{
					this._items.clear();
				}
				this.load(this._resname);
				this.requestData(0, this._resname);
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			// Runs on every path, so a thrown exception still ends first-time mode.
			this._firsttime = false;
		}
	}

	/**
	 * Must run before refresh, because load and requestData do nothing while the data source or
	 * user name is empty.
	 */
	@Override
	public void setParameter(EntityBean par) 
	{
		if(par != null)
		{
			try
			{
				this._resname = par.getString("DataSourceName");
				this._username = par.getString("UserName");
				this._formlevel = par.getInt("FormLevel");
			}
			catch(Exception e)
			{
				
			}
			finally
			{
				
			}
		}
	}

	@Override
	public void invokeMethod(String methodname, Object... par) 
	{
		
	}

	@Override
	public void setListener(IListener listener) 
	{
		
	}

	/**
	 * v is the finished placeholder, tagged with its row id, and obj is the loaded module. It is
	 * placed, cached and given parameters the same way as in loadItem.
	 */
	@Override
	public void onLModuleViewFinish(View v, Object obj) 
	{
		try
		{
			if(obj != null && (v.getTag() != null))
			{
				moduleInstallTable table = this.getTableById(v.getTag().toString());
				if(table != null)
				{
					LinearLayout item_ll = this.getItemBody(table.getId());
					// The column was rebuilt while the download ran, so the result has no slot;
					// finally still advances the queue.
					if(item_ll == null)
					{
						return;
					}
					
					if(obj instanceof View)
					{
						if(this._items != null)
							this._items.put(table.getId(), (View)obj);
						this.initUI(table.getId(), (View)obj);
					}
					
					if(obj instanceof IModule)
					{
						if(!TextUtils.isEmpty(table.getDatasource()))
						{
							EntityBean bean = new EntityBean();
							bean.put("DataSourceName", table.getDatasource());
							bean.put("ModuleName", table.getName());
							bean.put("ShowName", table.getShowname());
							bean.put("UserName", Global.getInstance().getUserflag());
							bean.put("UserPassword", Global.getInstance().getPwd());
							bean.put("FormLevel", this._formlevel);
							((IModule)obj).setParameter(bean);
						}
						
						((IModule)obj).refresh();
					}
					return;
				}
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			// finally runs after early returns, null results and exceptions too, so each finish
			// clears the flag and posts message 1 for the next download.
			this._downloading = false;
			if(this._handler != null)
				this._handler.sendEmptyMessage(1);
		}
	}
}
