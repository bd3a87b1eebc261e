/*
 * Builds a two-pane pad menu: a left column with an optional profile header, a scrollable list of
 * menu items, and setting and exit buttons, plus a right body that shows the module for the chosen
 * entry. Each part is first filled from local module-install rows matched on resname, owner and
 * visiblestatus. A background task then asks the server for fresh rows, and when that finishes it
 * posts a numeric message code to the Handler, which rebuilds the views on the thread that created
 * this view. Picking an entry posts code -1 so load() can show one of four things: a cached
 * module, a web view, a module loaded from installed files, or a downloader view that reports back
 * through onLModuleViewFinish. Rows with missing icons are queued in _downiconlist and downloaded
 * by run() on a worker. Badge values are cached in _badgeparameter and applied again after every
 * menu rebuild.
 */
package com.quarador.android.menu;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Service.LEAPServiceClient;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.GlobalEventCode;
import com.quarador.android.ILModule;
import com.quarador.android.ILSMsgListener;
import com.quarador.android.IModule;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.addressHeadIconTable;
import com.quarador.android.database.table.addressTable;
import com.quarador.android.database.table.moduleInstallTable;
import com.quarador.android.database.table.moduleTable;
import com.quarador.android.menu.pad.aboutmeView;
import com.quarador.android.menu.pad.badgeParameter;
import com.quarador.android.menu.pad.exitView;
import com.quarador.android.menu.pad.menuItemView;
import com.quarador.android.menu.pad.settingView;
import com.quarador.android.widget.LModuleView;
import com.quarador.android.widget.LWebView;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/// <summary>
/// pad主菜单控件
/// </summary>
public class LPadMenuView extends LinearLayout implements menuItemView.MenuItemListener,
														  Runnable,
														  Handler.Callback,
														  LModuleView.OnLModuleViewFinishListener,
														  ILSMsgListener,
														  View.OnClickListener {
															  
    //内部类接口
	public interface ILPadMenuViewListener {
		
		/// <summary>
		/// 选中项改变时触发
		/// </summary>
		void onLPadMenuViewSelectChanged(View sender, String resname, String name, int selectindex, Object item);
		
	}	
	
	//主菜单项布局
	private LinearLayout _left = null;
	
	//关于自己(头像和用户名)
	private aboutmeView _aboutme = null;
	
    //设置
	private settingView _setting = null;
	
	//返回
	private exitView _exitview = null;
	
	//菜单主题
	private LinearLayout _menubody = null;	
	
	//主体
	private LinearLayout _body = null;
	
	//内容呈现布局(模块加载view)
	private LModuleView _moduleview = null;
	
	//下载图标列表
	private List<moduleInstallTable> _downiconlist = null;
	
	//下载图标列表锁
	private final Object _downiconlock = new Object();
	
	//数据源加载
	private Handler _handler = null;
		
	//密度
	private float _density = 1;
	
	//菜单的宽度
	private int _menuwidth = 0;
	
	//菜单项的高度
	private int _menuheight = 0;
	
	//加载图标宽度
	private float _iconwidth = 0;
	
	//加载图标高度
	private float _iconheight = 0;
	
	//文本显示大小
	private float _textsize = 0;
	
	//一般状态下字体颜色
	private int _textNormalColor = 0;
	
	//选中状态下字体颜色
	private int _textSelectedColor = 0;
	
	//选中项的背景色
	private int _selectedcolor = 0;
	
	//徽标是否可见
	private boolean _drawbadge = false;
	
	//徽标上的文本是否可见
	private boolean _drawbadgetext = true;
	
	//是否单击后自动清除徽标
	private boolean _clickcleanbadge = true;
	
	//徽标半径
	private float _badgeradius = 0;
	
	//徽标上的文本颜色
	private int _badgetextColor = 0;
	
	//徽标的背景色
	private int _badgecolor = 0;
	
	//徽标上文本的大小
	private float _badgetextsize = 0;
	
	//资源名称
	private String _resname = null;
	
	//用户名
	private String _username = null;
	
	//选中项索引
	private int _selectedindex = -1;
	
	//按名称记录的选中项
	private String _selectedbyname = null;
	
	//按文本记录的选中项
	private String _selectedbytext = null;
		
	//徽标
	private List<badgeParameter> _badgeparameter = null;
	
	//子项(装载项)
	private Map<String, Object> _items = new ConcurrentHashMap<String, Object>();
	
	//退出按钮是否可见
	private boolean _exitvisible = true;

	//退出按钮的资源名称
	private String _exitresname = null;
	
	//退出按钮用户名
	private String _exitusername = null;
	
	//设置按钮是否可见
	private boolean _settingvisible = true;

	//设置按钮资源名称
	private String _settingresname = null;
	
	//设置按钮用户名
	private String _settingusername = null;
	
	//关于自己(头像和用户名)是否可见
	private boolean _aboutmevisible = true;
	
	//关于自己(头像和用户名)资源名称
	private String _aboutmeresname = null;
	
	//关于自己(头像和用户名)用户名
	private String _aboutmeusername = null;
	
	//延迟时间
	private long _delaytime = 100;
	
	//侦听器接口ILPadMenuViewListener
	private ILPadMenuViewListener _listener = null;

	/// <summary>
	/// 构造函数
	/// </summary>
	public LPadMenuView(Context context){
		super(context);	

		// The density converts unit values to pixels in the non-Px setters. The defaults of 180
		// and 200 below are raw pixels and are not scaled by density.
		_density = FrameworkManager.getInstance().getDensity();
		_menuwidth = 180;
		_menuheight = 200;
		
		// Handler(Callback) binds to the looper of the thread running this constructor, so every
		// message code below is handled by handleMessage on that thread. Background tasks reach
		// the views only through these messages.
		_handler = new Handler(this);
		
		// init must run before regEvent, because regEvent attaches click listeners to _setting,
		// _exitview and _aboutme. Those views are still null until init creates them, so the other
		// order would leave the buttons without listeners.
		init();
		
		regEvent(true);
	}
	
	/**
	 * Registers this view as a framework message listener and as the click listener of the three
	 * fixed buttons, or removes all of these when isreg is false, as onDestroy does. Because each
	 * button is null-checked, only the buttons that init actually created are touched.
	 */
	private void regEvent(boolean isreg){
		
		if(isreg){
			FrameworkManager.getInstance().addILSMsgListener(this);
		}else{
			FrameworkManager.getInstance().removeILSMsgListener(this);
		}
		
		if(_setting != null){
			_setting.setOnClickListener(isreg ? this : null);
		}
		
		if(_exitview != null){
			_exitview.setOnClickListener(isreg ? this : null);
		}
		
		if(_aboutme != null){
			_aboutme.setOnClickListener(isreg ? this : null);
		}
	}
	
	/// <summary>
	/// 初始化控件
	/// </summary>
	private void init(){
		// Lays the view out horizontally: a left column with the fixed width _menuwidth, then a
		// body with weight 1 that takes the rest of the width. Any exception during construction
		// is swallowed, which can leave some fields null, so the later methods null-check them.
		try{
			
			this.setOrientation(LinearLayout.HORIZONTAL);
			
            //新建菜单项布局
            _left = new LinearLayout(getContext());
            if(_left != null){
            	LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(_menuwidth, LinearLayout.LayoutParams.MATCH_PARENT);
            	_left.setLayoutParams(params0);
            	_left.setOrientation(LinearLayout.VERTICAL);
            	_left.setGravity(Gravity.CENTER_HORIZONTAL);
            	_left.setBackgroundColor(Color.parseColor("#097bca"));
            	this.addView(_left);
            	
            	//自己
                if( (_aboutme = new aboutmeView(getContext())) != null ){
                	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                	_aboutme.setLayoutParams(params);
                	_aboutme.setPadding(0, 30, 0, 36);
                	// The profile header, setting button and exit button all start hidden. Their
                	// load*Data methods show them only when a matching row exists and the matching
                	// visibility flag is still true.
                	_aboutme.setVisibility(View.GONE);
                	_left.addView(_aboutme);
                }
            	
            	//菜单项滚动区域
            	ScrollView scrollview = new ScrollView(getContext());
            	LinearLayout.LayoutParams param21 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            	// Weight 1 with WRAP_CONTENT height inside the vertical _left column lets the
            	// scroll area absorb the space between the header and the bottom buttons. This
            	// keeps setting and exit pinned below the list.
            	param21.weight = 1;
            	scrollview.setLayoutParams(param21);
            	scrollview.setFillViewport(false);
            	scrollview.setHorizontalScrollBarEnabled(false);
            	scrollview.setVerticalScrollBarEnabled(false);
            	_left.addView(scrollview);
            	
                //新建菜单主题
                _menubody = new LinearLayout(getContext());
                if(_menubody != null){
                	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                	_menubody.setLayoutParams(params);
                	_menubody.setOrientation(LinearLayout.VERTICAL);
                	_menubody.setGravity(Gravity.START);
                	// _menubody holds nothing but menuItemView children built by loadData. A
                	// child's position here is the index that setSelected and _selectedindex refer
                	// to.
                	scrollview.addView(_menubody);
                }
                
                //设置
                if( (_setting = new settingView(getContext())) != null ){
                	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                	params.setMargins(0, (int)(8 * _density), 0, (int)(8 * _density));
                	_setting.setLayoutParams(params);
                	_setting.setVisibility(View.GONE);
                	_left.addView(_setting);
                }
            	
            	//退出
                if( (_exitview = new exitView(getContext())) != null ){
                	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                	params.setMargins(0, (int)(8 * _density), 0, (int)(8 * _density));
                	_exitview.setLayoutParams(params);
                	_exitview.setVisibility(View.GONE);
                	_left.addView(_exitview);
                }
            }
			
            //主体布局
            _body = new LinearLayout(getContext());
            if(_body != null){
            	// Width 0 with weight 1 gives the body all of the horizontal space left after the
            	// fixed-width menu column.
            	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            	params.weight = 1;
            	_body.setLayoutParams(params);
            	_body.setOrientation(LinearLayout.VERTICAL);
            	_body.setGravity(Gravity.CENTER);
            	this.addView(_body);
            }
			
		}catch(Exception ex){
			
		}
	}
	
	/// <summary>
	/// 自动下载资源
	/// </summary>
	private void downloadResource(moduleInstallTable table){
		// Shows a downloader for a module whose files are incomplete. The LModuleView is created
		// once, reused on later calls, and registered with this view as its finish listener, so
		// the loaded object arrives in onLModuleViewFinish. The body is cleared and the downloader
		// is added 200 units wide, scaled by density, before loadModule starts.
		try{
			if(table != null && getContext() != null && _body != null){
				if(_moduleview == null){
					_moduleview = new LModuleView(getContext());
					if(_moduleview != null){
						_moduleview.setTipsText("数据加载失败");
						_moduleview.setProgressVisibility(View.GONE);
						_moduleview.setSpeedVisibility(View.GONE);
						if(_moduleview != null){
							_moduleview.setOnLModuleViewFinishListener(this);
						}
					}
				}			
				if(_moduleview != null){
					_body.removeAllViews();
					_body.addView(_moduleview, new LinearLayout.LayoutParams((int)(200 * _density), LinearLayout.LayoutParams.WRAP_CONTENT));
					_moduleview.loadModule(table.getMainmodulename(), table.getBasemodulename(), table.getClasspath());
				}
			}
		}catch(Exception ex){
			
		}
	}
	
	/// <summary>
	/// 根据主模块名称获取资源数据表对象
	/// </summary>
	private moduleTable getModuleTable(String name){
		// Returns the first moduleTable row whose name equals the given main module name. It
		// returns null for an empty name, when no query builder is available, or when an exception
		// occurs.
		try{
			if(!TextUtils.isEmpty(name)){
				QueryBuilder<moduleTable, ?> qb = LDBHelper.getQueryBuilder(getContext(), moduleTable.class);
				if(qb != null){
					qb.where().eq("name", name);					
					return LDBHelper.queryForFirst(getContext(), moduleTable.class, qb.prepare());
				}
			}			
		}catch(Exception ex){
			
		}
		return null;
	}
	
	/// <summary>
	/// 判断主要模块及依赖模块的资源是否完整
	/// </summary>
	private boolean checkResource(moduleInstallTable iteminstall, moduleTable itemmoudle){
		// Decides whether a module can load without downloading, checking in this order. Type 4 is
		// true at once, because web modules have no file. A redownloadtype of 1 is false. The main
		// module's file must exist. With no base module names the answer is true. Otherwise every
		// base module must have a row, must not be marked for redownload, and must have an
		// existing file. If the context is null or an exception is thrown, control reaches the
		// final return true.
		try{
			if(iteminstall != null && itemmoudle != null && iteminstall.getMainmodulename() != null && !"".equals(iteminstall.getMainmodulename())){				
				if(getContext() != null){
					if(4 == itemmoudle.getType()){
						return true;
					}
					if(1 == itemmoudle.getRedownloadtype()){
						return false;
					}
					if(itemmoudle.getFilepath() != null && !"".equals(itemmoudle.getFilepath())){
						File file = new File(itemmoudle.getFilepath());
						if(file.exists() && file.isFile()){
							if(iteminstall.getBasemodulename() == null || "".equals(iteminstall.getBasemodulename())){
								return true;
							}
							// split takes a regular expression, so the pipe is escaped. For
							// example, "core|ui" gives two names to look up, and if the "ui" row
							// is missing the method returns false and load() shows the downloader.
							String[] basenames = iteminstall.getBasemodulename().split("\\|");
							if(basenames != null && basenames.length > 0){
								QueryBuilder<moduleTable, ?> qb = LDBHelper.getQueryBuilder(getContext(), moduleTable.class);
								if(qb != null){
									for(int i = 0; i < basenames.length; i++){
										// reset clears the previous where clause, so each pass
										// filters on exactly one base module name rather than
										// adding conditions to the last one.
										qb.reset();
										qb.where().eq("name", basenames[i]);
										moduleTable table = LDBHelper.queryForFirst(getContext(), moduleTable.class, qb.prepare());
										if(table != null){
											if(1 == table.getRedownloadtype()){
												return false;
											}
											if(table.getFilepath() != null && !"".equals(table.getFilepath())){
												File filebase = new File(table.getFilepath());
												if(filebase.exists() && filebase.isFile()){
													continue;
												}else{
													return false;
												}
											}else{
												return false;
											}
										}else{
											return false;
										}
									}
								}
							}							
						}else{
							return false;
						}
					}else{
						return false;
					}
				}				
			}else{
				return false;
			}
		}catch(Exception ex){
			
		}
		return true;
	}
	
	/**
	 * Builds an LWebView for a type-4 module. Cookies are synced, loading type 0 is used, the url
	 * is set, and the view is registered for the back key. It returns null if any step throws.
	 */
	private View getWebView(String url){
		try{			
			LWebView wb = new LWebView(getContext());
			wb.setSyncCookies(true);
			wb.setUrlLoadingType(0);
			wb.setUrl(url);
			wb.regKeyBack();
			return wb;
		}catch(Exception ex){
			
		}
		return null;
	}
	
	/**
	 * Schedules a reselection after delaytime milliseconds. The message depends on which
	 * remembered selection is set, with index taking priority over name and name over text: 5 for
	 * index, 6 for name, 7 for text. If none is set, nothing is posted.
	 */
	private void loadLater(long delaytime){
		try{
			if(_selectedindex >= 0){
				if(_handler != null){
					_handler.sendEmptyMessageDelayed(5, delaytime);
				}
			}else if(_selectedbyname != null){
				if(_handler != null){
					_handler.sendEmptyMessageDelayed(6, delaytime);
				}
			}else if(_selectedbytext != null){
				if(_handler != null){
					_handler.sendEmptyMessageDelayed(7, delaytime);
				}
			}
		}catch(Exception ex){
			
		}
	}
	
	/**
	 * Posts code -1 with the install row id, so load() runs inside handleMessage instead of inside
	 * the caller's callback. Nothing is posted for an empty id.
	 */
	private void loadByHandler(String moduleid){
		try{
			if(!TextUtils.isEmpty(moduleid)){
				if(_handler != null){
					Message msg = _handler.obtainMessage();
					if(msg != null){
						msg.what = -1;
						msg.obj = moduleid;
						_handler.sendMessage(msg);
					}
				}
			}
		}catch(Exception ex){
			
		}
	}
	
	/// <summary>
	/// 装载模块
	/// </summary>
	private void load(String tableid){
		try{						
			//释放返回事件
			FrameworkManager.getInstance().cleanKeyBackListeners();
			if(_body != null){
				// Only the first child is checked, because every path that fills the body clears
				// it first, so the body holds at most one content view.
				if(_body.getChildCount() > 0){
					View view = _body.getChildAt(0);
					if(view != null){
						if(view instanceof LWebView){
							((LWebView)view).unregKeyBack();
						}
					}
				}
				_body.removeAllViews();
			}
			// The body has already been emptied, so an empty id, a missing context or a missing
			// row leaves the body blank.
			if(tableid == null || "".equals(tableid)){
				return;
			}
			if(getContext() == null){
				return;
			}
			moduleInstallTable itemInstall = LDBHelper.queryForId(getContext(), moduleInstallTable.class, tableid);
			if(itemInstall == null){
				return;
			}
			// Loaded modules are cached by install row name and reused, so switching back to an
			// entry keeps its existing instance instead of building a new one. A cached object
			// that is not a View still fires the listener and is refreshed, but nothing is shown.
			if(_items != null){
				Object o = _items.get(itemInstall.getName());
				if(o != null){					
					if(o instanceof View){
						_body.addView((View)o, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					}
					if(o instanceof LWebView){
						((LWebView)o).regKeyBack();
					}
					//选项状态改变时引发事件
					if(_listener != null){
						// The index passed is the last recorded _selectedindex. Clicks on the
						// setting or profile buttons call cleanSelected, which does not change
						// that field.
						_listener.onLPadMenuViewSelectChanged(this, itemInstall.getResname(), itemInstall.getName(), _selectedindex, o);
					}
					// ILModule is tested before IModule, so an object implementing both is
					// refreshed only once.
					if(o instanceof ILModule){
						((ILModule)o).refresh();
					}else if(o instanceof IModule){
						((IModule)o).refresh();
					}
					return;
				}
			}
			// A module not found in the cache needs its metadata row. If no moduleTable row
			// matches the main module name, the body stays empty.
			moduleTable itemMoudle = getModuleTable(itemInstall.getMainmodulename());
			if(itemMoudle == null){
				return;
			}
			// When resources are incomplete, downloadResource shows the downloader, and the
			// finished module arrives later through onLModuleViewFinish instead of this method.
			if(checkResource(itemInstall, itemMoudle)){
				// Type 4 is a web module: an LWebView pointed at the row's url, cached under the
				// install name before it is shown.
				if(4 == itemMoudle.getType()){
					Object o = getWebView(itemMoudle.getUrl());
					if(o != null){
						if(_items != null){
							_items.put(itemInstall.getName(), o);
						}						
						if(o instanceof View){
							_body.addView((View)o, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
						}						
						if(o instanceof IModule){
							EntityBean parameter = new EntityBean();
							parameter.put("DataSourceName", itemInstall.getDatasource());
							parameter.put("ModuleName ", itemInstall.getName());
							parameter.put("UserName", _username);
							parameter.put("UserPassword", Global.getInstance().getPwd());
							// FormLevel 0 is added only in this web-module branch. The type-0
							// branch and onLModuleViewFinish build the same bean without it.
							parameter.put("FormLevel", 0);
							((IModule)o).setParameter(parameter);
						}
						//选项状态改变时引发事件
						if(_listener != null){
							_listener.onLPadMenuViewSelectChanged(this, itemInstall.getResname(), itemInstall.getName(), _selectedindex, o);
						}						
						if(o instanceof IModule){
							((IModule)o).refresh();
						}
					}					
					return;
				}else if(itemMoudle.getType() == 0){
					// Type 0 is loaded by the framework from the installed main module, base
					// modules and class path. Only results that are Views are cached. Any type
					// other than 0 or 4 with complete resources leaves the body empty.
					Object o = FrameworkManager.getInstance().loadModule(getContext(), itemInstall.getMainmodulename(), itemInstall.getBasemodulename(), itemInstall.getClasspath());
					if(o != null){	
						if(o instanceof View){
							if(_items != null){
								_items.put(itemInstall.getName(), o);
							}							
							_body.addView((View)o, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));							
						}
						if(o instanceof IModule){
							EntityBean parameter = new EntityBean();
							parameter.put("DataSourceName", itemInstall.getDatasource());
							parameter.put("ModuleName ", itemInstall.getName());
							parameter.put("UserName", _username);
							parameter.put("UserPassword", Global.getInstance().getPwd());
							((IModule)o).setParameter(parameter);
						}
						//选项状态改变时引发事件
						if(_listener != null){
							_listener.onLPadMenuViewSelectChanged(this, itemInstall.getResname(), itemInstall.getName(), _selectedindex, o);
						}
						if(o instanceof ILModule){
							((ILModule)o).refresh();
						}else if(o instanceof IModule){
							((IModule)o).refresh();
						}
						return;
					}
				}
			}else{
				downloadResource(itemInstall);
			}			
		}catch(Exception ex){
				
		}
	}
	
	/// <summary>
	/// 装载自己
	/// </summary>
	private void loadAboutmeUserIcon(){
		// Reloads the profile picture from the stored head icon for _aboutmeusername. It runs on
		// code 4, after requestAboutmeUserIcon has saved a new photo.
		if(_aboutme != null){
			_aboutme.loadUserIcon(_aboutmeusername);
			_aboutme.requestLayout();
		}
	}
	
	private void loadAboutmeData(){
		try{
			if(_aboutme != null){
				// Takes the lowest-order visible row for the profile resname and owner. The header
				// is made visible only while _aboutmevisible is true, so
				// setAboutmeVisibility(GONE) keeps it hidden even when data exists. The stored row
				// id is what onClick loads.
				QueryBuilder<moduleInstallTable, ?> qb = LDBHelper.getQueryBuilder(getContext(), moduleInstallTable.class);
				if(qb != null){
					qb.where().eq("resname", _aboutmeresname).and().eq("owner", _aboutmeusername).and().eq("visiblestatus", 1);
					qb.orderBy("order", true);
					moduleInstallTable table = LDBHelper.queryForFirst(getContext(), moduleInstallTable.class, qb.prepare());
					if(table != null){
						if(_aboutmevisible){
							_aboutme.setVisibility(View.VISIBLE);
						}
						_aboutme.setData(table.getId());
						//刷新头像
						if(!_aboutme.loadUserIcon(_aboutmeusername)){
							_aboutme.setBitmap(table.getIconfir());
						}						
						_aboutme.invalidate();
						// A row flagged for icon redownload joins the shared queue, and run() is
						// scheduled on a worker to fetch it and post code 0 back for each row.
						if(1 == table.getRedownloadicon()){//需要重新下载图标
							if(_downiconlist == null){
								_downiconlist = new ArrayList<moduleInstallTable>();
							}
							if(_downiconlist != null){
								_downiconlist.add(table);
								FrameworkManager.getInstance().doTask(this);
							}
						}
					}else{
						_aboutme.setVisibility(View.GONE);
					}
				}
			}
		}catch(Exception ex){
			
		}
	}
	
	private void loadExitData(){
		try{
			if(_exitview != null){
				QueryBuilder<moduleInstallTable, ?> qb = LDBHelper.getQueryBuilder(getContext(), moduleInstallTable.class);
				if(qb != null){
					// Same lookup as the profile header, using the exit button's resname and
					// owner. The first row in ascending order supplies the id, the text and the
					// icon.
					qb.where().eq("resname", _exitresname).and().eq("owner", _exitusername).and().eq("visiblestatus", 1);
					qb.orderBy("order", true);
					moduleInstallTable table = LDBHelper.queryForFirst(getContext(), moduleInstallTable.class, qb.prepare());
					if(table != null){
						if(_exitvisible){
							_exitview.setVisibility(View.VISIBLE);
						}
						_exitview.setData(table.getId());
						// Unlike the setting button, the exit button also shows the row's display
						// name.
						_exitview.setText(table.getShowname());
						_exitview.setBitmap(table.getIconfir());
						_exitview.invalidate();
						if(1 == table.getRedownloadicon()){//需要重新下载图标
							if(_downiconlist == null){
								_downiconlist = new ArrayList<moduleInstallTable>();
							}
							if(_downiconlist != null){
								_downiconlist.add(table);
								FrameworkManager.getInstance().doTask(this);
							}
						}
					}else{
						_exitview.setVisibility(View.GONE);
					}
				}
			}
		}catch(Exception ex){
			
		}
	}
	
	/// <summary>
	/// 装载设置
	/// </summary>
	private void loadSettingData(){
		try{
			if(_setting != null){
				QueryBuilder<moduleInstallTable, ?> qb = LDBHelper.getQueryBuilder(getContext(), moduleInstallTable.class);
				if(qb != null){
					// Looks up the setting button's row. The row id stored by setData is loaded
					// into the body when the button is clicked.
					qb.where().eq("resname", _settingresname).and().eq("owner", _settingusername).and().eq("visiblestatus", 1);
					qb.orderBy("order", true);
					moduleInstallTable table = LDBHelper.queryForFirst(getContext(), moduleInstallTable.class, qb.prepare());
					if(table != null){
						if(_settingvisible){
							_setting.setVisibility(View.VISIBLE);
						}
						_setting.setData(table.getId());
						_setting.setBitmap(table.getIconfir());
						_setting.invalidate();
						if(1 == table.getRedownloadicon()){//需要重新下载图标
							if(_downiconlist == null){
								_downiconlist = new ArrayList<moduleInstallTable>();
							}
							if(_downiconlist != null){
								_downiconlist.add(table);
								FrameworkManager.getInstance().doTask(this);
							}
						}
					}else{
						_setting.setVisibility(View.GONE);
					}
				}
			}
		}catch(Exception ex){
			
		}
	}
	
	/// <summary>
	/// 获取模块表数据
	/// </summary>
	private moduleInstallTable getTable(String classpath){
		// Maps a loaded module's class name back to its install row. It searches the main menu
		// resname and owner first, then the setting button's, then the profile header's. For
		// example, a class found only under the setting resname misses the first query and is
		// returned by the second. The result is null when _resname is empty.
		try{
			if(!TextUtils.isEmpty(classpath) && getContext() != null){
				QueryBuilder<moduleInstallTable, ?> qb = LDBHelper.getQueryBuilder(getContext(), moduleInstallTable.class);
				if(qb != null && !TextUtils.isEmpty(_resname)){
					qb.where().eq("resname", _resname).and().eq("owner", _username).and().eq("classpath", classpath);
					moduleInstallTable table = LDBHelper.queryForFirst(getContext(), moduleInstallTable.class, qb.prepare());
					if(table == null && !TextUtils.isEmpty(_settingresname) && !TextUtils.isEmpty(_settingusername)){
						qb.reset();
						qb.where().eq("resname", _settingresname).and().eq("owner", _settingusername).and().eq("classpath", classpath);
						table = LDBHelper.queryForFirst(getContext(), moduleInstallTable.class, qb.prepare());
					}
					if(table == null && !TextUtils.isEmpty(_aboutmeresname) && !TextUtils.isEmpty(_aboutmeusername)){
						qb.reset();
						qb.where().eq("resname", _aboutmeresname).and().eq("owner", _aboutmeusername).and().eq("classpath", classpath);
						table = LDBHelper.queryForFirst(getContext(), moduleInstallTable.class, qb.prepare());
					}
					return table;
				}				
			}
		}catch(Exception ex){
			
		}
		return null;
	}
	
	/// <summary>
	/// 装载数据
	/// </summary>
	private void loadData(){
		try{
			// All four values must be set, so nothing is built before loadMenu has supplied the
			// resname and username.
			if(getContext() != null && _menubody != null && _username != null && _resname != null){
				//清空所有菜单项
				_menubody.removeAllViews();
				//构建Query
				QueryBuilder<moduleInstallTable, ?> qb = LDBHelper.getQueryBuilder(getContext(), moduleInstallTable.class);
				if(qb != null){
					// Only visible rows are listed, in ascending order. Each row becomes one
					// menuItemView, and its position in this list becomes its selection index.
					qb.where().eq("resname", _resname).and().eq("owner", _username).and().eq("visiblestatus", 1);
					qb.orderBy("order", true);
					List<moduleInstallTable> items = LDBHelper.query(getContext(), moduleInstallTable.class, qb.prepare());
					if(items != null && items.size() > 0){
						//先新建菜单
						for(int i = 0; i < items.size(); i ++){
							menuItemView menuitem = new menuItemView(getContext());
							menuitem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, _menuheight));
							menuitem.setTable(items.get(i));
							menuitem.setBitmapNormal(items.get(i).getIconfir());
							// An item without a second icon uses its first icon for the selected
							// state as well.
							menuitem.setBitmapSelected(items.get(i).getIconsec() != null ? items.get(i).getIconsec() : items.get(i).getIconfir());
							// The view-wide styles are applied first, and the per-row fields below
							// overwrite them. For example, a global _textsize of 14 with a row
							// fontsize of 18 ends at 18. For the global colors and sizes, zero
							// means "not set".
							if(0 < _iconwidth && 0 < _iconheight){
								menuitem.setIconSize(_iconwidth, _iconheight);
							}
							if(0 < _textsize){
								menuitem.setTextSize(_textsize);
							}
							if(0 != _textNormalColor){
								menuitem.setTextNormalColor(_textNormalColor);
							}
							if(0 != _textSelectedColor){
								menuitem.setTextSelectedColor(_textSelectedColor);
							}
							if(0 != _selectedcolor){
								menuitem.setSelectedBackgroundColor(_selectedcolor);
							}
							if(items.get(i).getFontsize() > 0){
								menuitem.setTextSize(items.get(i).getFontsize());
							}
							if(!TextUtils.isEmpty(items.get(i).getFontnormalcolor())){
								// Color.parseColor throws on a malformed string, and the outer
								// catch then stops the loop, so later rows get no item.
								menuitem.setTextNormalColor(Color.parseColor(items.get(i).getFontnormalcolor()));
							}
							if(!TextUtils.isEmpty(items.get(i).getFontselectedcolor())){
								menuitem.setTextSelectedColor(Color.parseColor(items.get(i).getFontselectedcolor()));
							}
							if(items.get(i).getIconwidth() > 0 && items.get(i).getIconheight() > 0){
								menuitem.setIconSize(items.get(i).getIconwidth(), items.get(i).getIconheight());
							}
							//徽标可见性
							menuitem.setBadgeVisible(_drawbadge);
							menuitem.setBadgeTextVisible(_drawbadgetext);
							if(0 != _badgecolor){
								menuitem.setBadgeColor(_badgecolor);
							}
							if(0 < _badgeradius){
								menuitem.setBadgeRadius(_badgeradius);
							}
							if(0 != _badgetextColor){
								menuitem.setBadgeTextColor(_badgetextColor);
							}
							if(0 < _badgetextsize){
								menuitem.setBadgeTextSize(_badgetextsize);
							}
							// The badge comes from the stored row. setBadge writes its value to
							// the database, so badges survive rebuilds.
							menuitem.setBadge(items.get(i).getBadge());
							menuitem.setCleanBadgeOnClick(_clickcleanbadge);
							menuitem.setListener(this);
							_menubody.addView(menuitem);
						}
						//后器加载不到的图片需要重新下载
						for(int i = 0; i < items.size(); i++){
							if(0 == items.get(i).getRedownloadicon()){
								if(items.get(i).getIconfir() == null && !TextUtils.isEmpty(items.get(i).getIconfirurl())){
									items.get(i).setRedownloadicon(1);
								}
								if(items.get(i).getIconsec() == null && !TextUtils.isEmpty(items.get(i).getIconsecurl())){
									items.get(i).setRedownloadicon(1);
								}
							}
							if(1 == items.get(i).getRedownloadicon()){
								if(_downiconlist == null){
									_downiconlist = new ArrayList<moduleInstallTable>();
								}
								if(_downiconlist != null){
									_downiconlist.add(items.get(i));
								}
							}
						}
						if(_downiconlist != null && _downiconlist.size() > 0){
							// A single worker task drains the whole queue, however many rows were
							// added.
							FrameworkManager.getInstance().doTask(this);
						}				
					}
				}
			}
		}catch(Exception ex){
			
		}
	}
	
	/// <summary>
	/// 向服务器请求数据
	/// </summary>
	private void requestData(){
		// Asks the server for the install rows of _resname on a worker thread. A non-empty result
		// goes to initMenu, whose return value decides whether code 1 is posted. A null or empty
		// result leaves isrequest true, so the menu is still rebuilt from local data.
		if(!TextUtils.isEmpty(_resname) && !TextUtils.isEmpty(_username)){
			FrameworkManager.getInstance().doTask(new Runnable(){
				@Override
				public void run() {
					try{
						EntityBean[] items = (EntityBean[]) Global.getInstance().call("studiov2_app_searchInstall", EntityBean[].class, _resname);					
						boolean isrequest = true;
						if(items != null && items.length > 0){
							isrequest = FrameworkManager.getInstance().initMenu(getContext(), _resname, _username, items);
						}
						if(isrequest){
							if(_handler != null){	
								_handler.sendEmptyMessage(1);
							}
						}
					}catch(Exception ex){
						
					}
				}				
			});
		}
	}
	
	private void requestAboutmeUserIcon(){
		if(!TextUtils.isEmpty(_aboutmeusername)){
			FrameworkManager.getInstance().doTask(new Runnable(){
				@Override
				public void run() {
					try{
						// Fetches the address-book entry for the profile user. The photo path is
						// appended to the server URL to form the download address.
						EntityBean entity = (EntityBean) Global.getInstance().call("studio_searchAddressbookByLoginName", EntityBean.class, _aboutmeusername);
						if(entity != null){
							if(!TextUtils.isEmpty(entity.getString("photo", null))){
								String photoUrl = Global.getInstance().getServerUrl() + entity.getString("photo", null);
								addressHeadIconTable iconTable = null;
								QueryBuilder<addressHeadIconTable, ?> query = LDBHelper.getQueryBuilder(getContext(), addressHeadIconTable.class);
								if(query != null){						
									query.where().eq("name", _aboutmeusername);
									iconTable = LDBHelper.queryForFirst(getContext(), addressHeadIconTable.class, query.prepare());
								}
								// If no head-icon row exists yet, one is created with a
								// 32-character hex id, a random UUID with its dashes removed.
								if(iconTable == null){
									iconTable = new addressHeadIconTable();
									iconTable.setId(UUID.randomUUID().toString().replaceAll("-", ""));
									iconTable.setName(_aboutmeusername);
									iconTable.setCreattime(new Date());
								}
								// A download runs only when the stored URL differs from the new
								// one, so an unchanged photo causes no network request and no code
								// 4.
								if(iconTable != null && (iconTable.getIconurl() == null || !iconTable.getIconurl().equals(photoUrl))){
									iconTable.setIconurl(photoUrl);
									LEAPServiceClient client = Global.getInstance().getClient();
									if(client != null){
										byte[] data = client.download(photoUrl);
										if(data != null){
											iconTable.setIcon(data);
										}
									}
									// The row is written with the new URL whether or not the
									// download returned bytes, and code 4 then reloads the picture
									// on the handler thread.
									LDBHelper.createOrUpdate(getContext(), addressHeadIconTable.class, iconTable);
									//刷新界面
									if(_handler != null){
										_handler.sendEmptyMessage(4);
									}
								}
							}
						}
					}catch(Exception ex){
						
					}
				}				
			});
		}
	}
	
	private void requestAboutmeData(){
		if(!TextUtils.isEmpty(_aboutmeresname) && !TextUtils.isEmpty(_aboutmeusername)){
			FrameworkManager.getInstance().doTask(new Runnable(){
				@Override
				public void run() {
					try{
						boolean isrequest = true;
						EntityBean[] items = (EntityBean[]) Global.getInstance().call("studiov2_app_searchInstall", EntityBean[].class, _aboutmeresname);					
						if(items != null && items.length > 0){
							// Non-empty server data refreshes the profile's install rows, and the
							// return value decides whether code 3 is posted.
							isrequest = FrameworkManager.getInstance().initModuleInstall(getContext(), _aboutmeresname, _aboutmeusername, items, false, false);									
						}else{
							//说明没有这个人的资源数据，可以清除
							DeleteBuilder<moduleInstallTable, ?> db = LDBHelper.getDeleteBuilder(getContext(), moduleInstallTable.class);
							if(db != null){
								db.where().eq("resname", _aboutmeresname).and().eq("owner", _aboutmeusername);
								LDBHelper.delete(getContext(), moduleInstallTable.class, db.prepare());
							}
						}
						if(isrequest){
							if(_handler != null){	
								_handler.sendEmptyMessage(3);
							}
						}
					}catch(Exception ex){
						
					}
				}				
			});
		}		
	}
	
	private void requestExitData(){
		if(!TextUtils.isEmpty(_exitresname) && !TextUtils.isEmpty(_exitusername)){
			FrameworkManager.getInstance().doTask(new Runnable(){
				@Override
				public void run() {
					try{
						EntityBean[] items = (EntityBean[]) Global.getInstance().call("studiov2_app_searchInstall", EntityBean[].class, _exitresname);					
						boolean isrequest = true;
						if(items != null && items.length > 0){
							// Refreshes the exit button's install rows, then posts code 8 so
							// loadExitData redraws it. Empty server data still posts code 8.
							isrequest = FrameworkManager.getInstance().initModuleInstall(getContext(), _exitresname, _exitusername, items, false, false);
						}
						if(isrequest){
							if(_handler != null){	
								_handler.sendEmptyMessage(8);
							}
						}
					}catch(Exception ex){
						
					}
				}				
			});
		}
	}
	
	/// <summary>
	/// 向服务器请求模块安装数据
	/// </summary>
	private void requestSettingData(){
		if(!TextUtils.isEmpty(_settingresname) && !TextUtils.isEmpty(_settingusername)){
			FrameworkManager.getInstance().doTask(new Runnable(){
				@Override
				public void run() {
					try{
						EntityBean[] items = (EntityBean[]) Global.getInstance().call("studiov2_app_searchInstall", EntityBean[].class, _settingresname);					
						boolean isrequest = true;
						if(items != null && items.length > 0){
							// Refreshes the setting button's install rows, then posts code 2 so
							// loadSettingData redraws it. Empty server data still posts code 2.
							isrequest = FrameworkManager.getInstance().initModuleInstall(getContext(), _settingresname, _settingusername, items, false, false);
						}
						if(isrequest){
							if(_handler != null){	
								_handler.sendEmptyMessage(2);
							}
						}
					}catch(Exception ex){
						
					}
				}				
			});
		}
	}
	
	/// <summary>
	/// 根据表ID获取菜单项
	/// </summary>
	private menuItemView getItemView(String tableid){
		// Scans the menu items in order and returns the first whose row id equals tableid. It
		// returns null when there is no match, the id is empty, or an exception occurs.
		try{
			if(tableid != null && !"".equals(tableid) && _menubody != null){
				for(int i = 0; i < _menubody.getChildCount(); i++){
					View view = _menubody.getChildAt(i);
					if(view != null){
						if(view instanceof menuItemView){
							if( ((menuItemView)view).getTable().getId().equals(tableid) ){
								return (menuItemView)view;
							}
						}
					}
				}
			}
		}catch(Exception ex){
			
		}
		return null;
	}
	
	/// <summary>
	/// 根据最新的图标数据库信息重新刷新图标
	/// </summary>
	private void reLoadIcon(String tableid){
		try{
			if(!TextUtils.isEmpty(tableid)){
				// The row is read again because run() has just written the downloaded icon bytes
				// to the database.
				moduleInstallTable table = LDBHelper.queryForId(getContext(), moduleInstallTable.class, tableid);
				if(table != null){
					// The fixed buttons are checked before the menu items. A button must be
					// visible and hold this id, and a match returns early without scanning the
					// list.
					if(_exitview != null && _exitview.getVisibility() == View.VISIBLE && _exitview.getData().equals(tableid)){
						_exitview.setBitmap(table.getIconfir());
						_exitview.requestLayout();
						return;
					}
					if(_setting != null && _setting.getVisibility() == View.VISIBLE && _setting.getData().equals(tableid)){
						_setting.setBitmap(table.getIconfir());
						_setting.requestLayout();
						return;
					}
					if(_aboutme != null && _aboutme.getVisibility() == View.VISIBLE && _aboutme.getData().equals(tableid)){
						if(!_aboutme.loadUserIcon(_aboutmeusername)){
							_aboutme.setBitmap(table.getIconfir());
						}						
						_aboutme.requestLayout();
						return;
					}
					menuItemView itemview = getItemView(tableid);
					if(itemview != null){
						itemview.setBitmapNormal(table.getIconfir());
						itemview.setBitmapSelected(table.getIconsec() != null ? table.getIconsec() : table.getIconfir());
						itemview.invalidate();
					}
				}
			}
		}catch(Exception ex){
			
		}
	}
	
	
	/// <summary>
	/// 设置数据加载延迟时间
	/// </summary>
	public void setDelayTime(long delaytime){
		_delaytime = delaytime;
	}
	
	/// <summary>
	/// 加载菜单
	/// </summary>
	public void loadMenu(String resname, String username){
		// The keys are stored first because both steps read them. Local data is drawn at once, and
		// requestData then refreshes it in the background.
		_resname = resname;
		_username = username;
		loadData();
		requestData();
	}
	
	/// <summary>
	/// 加载退出按钮
	/// </summary>
	public void loadExit(String resname, String username){
		_exitresname = resname;
		_exitusername = username;
		loadExitData();
		requestExitData();
	}
	
	/// <summary>
	/// 加载设置按钮
	/// </summary>
	public void loadSetting(String resname, String username){
		_settingresname = resname;
		_settingusername = username;
		loadSettingData();
		requestSettingData();
	}
	
	/// <summary>
	/// 加载关于自己(头像和用户名)
	/// </summary>
	public void loadAboutme(String resname, String username){
		_aboutmeresname = resname;
		_aboutmeusername = username;
		
		// The address and head-icon tables are created before the profile is loaded, because
		// loadUserIcon and requestAboutmeUserIcon query them.
		LDBHelper.createTable(getContext(), addressTable.class);
		LDBHelper.createTable(getContext(), addressHeadIconTable.class);
		
		loadAboutmeData();
		requestAboutmeData();
		requestAboutmeUserIcon();
	}
	
	/// <summary>
	/// 设置徽标
	/// </summary>
	public synchronized boolean setBadge(String tablename, int badge){
		// Synchronized on this view. The badge is first cached as a type-0 entry keyed by item
		// name, updating a matching entry or appending a new one, and is then written to the row
		// and its item view. It returns true only when the item view exists. For example, before
		// the menu is built it returns false, but the cached value is applied again when code 1
		// arrives.
		try{
			if(!TextUtils.isEmpty(tablename) && getContext() != null){
				//badge数据缓存
				if(_badgeparameter == null){
					_badgeparameter = new ArrayList<badgeParameter>();
				}
				if(_badgeparameter != null){
					boolean isNew = false;
					for(int i = 0; i < _badgeparameter.size(); i++){
						if(_badgeparameter.get(i).type == 0 && tablename.equals(_badgeparameter.get(i).name)){
							_badgeparameter.get(i).number = badge;
							isNew = true;
							break;
						}
					}
					if(!isNew){
						_badgeparameter.add(new badgeParameter(0, tablename, badge));
					}
				}
				//数据库更新
				QueryBuilder<moduleInstallTable, ?> qb = LDBHelper.getQueryBuilder(getContext(), moduleInstallTable.class);
				if(qb != null){
					qb.where().eq("resname", _resname).and().eq("owner", _username).and().eq("name", tablename);					
					moduleInstallTable table = LDBHelper.queryForFirst(getContext(), moduleInstallTable.class, qb.prepare());
					if(table != null){
						table.setBadge(badge);
						LDBHelper.update(getContext(), moduleInstallTable.class, table);
						menuItemView itemview = getItemView(table.getId());
						if(itemview != null){
							itemview.setBadge(badge);
							return true;
						}
					}
				}
			}
		}catch(Exception ex){
			return false;
		}
		return false;
	}
	
	/**
	 * Same flow as setBadge, but keyed by main module name as a type-1 cache entry. The row lookup
	 * matches the mainmodulename column.
	 */
	public synchronized boolean setBadgeByModuleName(String mainmodulename, int badge){
		try{
			if(!TextUtils.isEmpty(mainmodulename) && getContext() != null){
				//badge数据缓存
				if(_badgeparameter == null){
					_badgeparameter = new ArrayList<badgeParameter>();
				}
				if(_badgeparameter != null){
					boolean isNew = false;
					for(int i = 0; i < _badgeparameter.size(); i++){
						if(1 == _badgeparameter.get(i).type && mainmodulename.equals(_badgeparameter.get(i).name)){
							_badgeparameter.get(i).number = badge;
							isNew = true;
							break;
						}
					}
					if(!isNew){
						_badgeparameter.add(new badgeParameter(1, mainmodulename, badge));
					}
				}
				//数据库更新
				QueryBuilder<moduleInstallTable, ?> qb = LDBHelper.getQueryBuilder(getContext(), moduleInstallTable.class);
				if(qb != null){
					qb.where().eq("resname", _resname).and().eq("owner", _username).and().eq("mainmodulename", mainmodulename);					
					moduleInstallTable table = LDBHelper.queryForFirst(getContext(), moduleInstallTable.class, qb.prepare());
					if(table != null){
						table.setBadge(badge);
						LDBHelper.update(getContext(), moduleInstallTable.class, table);
						menuItemView itemview = getItemView(table.getId());
						if(itemview != null){
							itemview.setBadge(badge);
							return true;
						}
					}
				}
			}
		}catch(Exception ex){
			return false;
		}
		return false;
	}
	
	/// <summary>
	/// 设置菜单背景色
	/// </summary>
	public void setMenuBackgroundColor(int color){
		if(_left != null){
			_left.setBackgroundColor(color);
		}
	}
	
	/// <summary>
	/// 设置菜单栏宽度
	/// </summary>
	public void setMenuWidthPx(int widthpx){
		// The width is taken as pixels and applied to the menu column at once.
		_menuwidth = widthpx;
		if(_left != null){
			_left.setLayoutParams(new LinearLayout.LayoutParams(_menuwidth, LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}
	
	/// <summary>
	/// 设置菜单栏宽度
	/// </summary>
	public void setMenuWidth(int width){
		// The width is scaled by density: 90 at density 2 gives 180 pixels.
		_menuwidth = (int)(width * _density);
		if(_left != null){
			_left.setLayoutParams(new LinearLayout.LayoutParams(_menuwidth, LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}
		
	/// <summary>
	/// 设置菜单项高度
	/// </summary>
	public void setMenuHeightPx(int heightpx){
		// The height is stored only, and items built by the next loadData use it.
		_menuheight = heightpx;
	}
	
	/// <summary>
	/// 设置菜单项高度
	/// </summary>
	public void setMenuHeight(int height){
		// The height is scaled by density, for example 100 at density 1.5 gives 150 pixels. Only
		// items built afterwards use it.
		_menuheight = (int)(height * _density);
	}
	
	/// <summary>
	/// 设置关于自己的高度
	/// </summary>
	public void setAboutMeHeightPx(int heightpx){
		if(_aboutme != null){
			// New layout params replace the ones from init, so the header's height becomes fixed
			// instead of wrapping its content.
			_aboutme.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightpx));
		}
	}
	
	/// <summary>
	/// 设置关于自己的高度
	/// </summary>
	public void setAboutMeHeight(int height){
		if(_aboutme != null){
			_aboutme.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(height * _density)));
		}
	}
	
	/// <summary>
	/// 设置设置按钮的高度
	/// </summary>
	public void setSettingHeightPx(int heightpx){
		if(_setting != null){
			// New layout params replace the ones from init, which also removes the 8-unit top and
			// bottom margins set there.
			_setting.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightpx));
		}
	}
	
	/// <summary>
	/// 设置设置按钮的高度
	/// </summary>
	public void setSettingHeight(int height){
		if(_setting != null){
			_setting.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(height * _density)));
		}
	}
	
	/// <summary>
	/// 设置加载图标宽度
	/// </summary>
	public void setIconSizePx(float widthpx, float heightpx){
		// loadData applies the icon size only when both values are positive. A row's own icon size
		// overrides this one.
		_iconwidth = widthpx;
		_iconheight = heightpx;
	}
	
	/// <summary>
	/// 设置加载图标
	/// </summary>
	public void setIconSize(float width, float height){
		// The size is scaled by density, for example 24 by 24 at density 2 gives 48 by 48, and is
		// used by the next loadData.
		_iconwidth = width * _density;
		_iconheight = height * _density;
	}
	
	/// <summary>
	/// 设置文本在状态下的显示尺寸
	/// </summary>
	public void setTextSize(float size){
		// The exit and setting buttons change at once, while menu items pick up the size at the
		// next loadData.
		_textsize = size;
		if(_exitview != null){
			_exitview.setTextSize(size);
		}
		if(_setting != null){
			_setting.setTextSize(size);
		}
	}
	
	/// <summary>
	/// 设置一般状态下的字体颜色
	/// </summary>
	public void setTextNormalColor(int color){
		// The exit and setting buttons change at once, while menu items pick up the color at the
		// next loadData. A value of 0 is treated as unset there.
		_textNormalColor = color;
		if(_exitview != null){
			_exitview.setTextColor(color);
		}
		if(_setting != null){
			_setting.setTextColor(color);
		}
	}
	
	/// <summary>
	/// 设置选中状态下字体颜色
	/// </summary>
	public void setTextSelectedColor(int color){
		_textSelectedColor = color;
	}
	
	/// <summary>
	/// 设置选中状态下整个菜单项的背景色
	/// </summary>
	public void setSelectedColor(int color){
		_selectedcolor = color;
	}
	
	/// <summary>
	/// 设置徽标的可见性
	/// </summary>
	public void setBadgeVisible(boolean visible){
		// Like the other badge and color setters here, this only stores the value, which takes
		// effect for items built by the next loadData.
		_drawbadge = visible;
	}
	
	/// <summary>
	/// 设置徽标的半径
	/// </summary>
	public void setBadgeRadius(float radius){
		_badgeradius = radius;
	}
	
	/// <summary>
	/// 设置徽标的背景色
	/// </summary>
	public void setBadgeColor(int color){
		_badgecolor = color;
	}
	
	/// <summary>
	/// 设置徽标文本是否可见
	/// </summary>
	public void setBadgeTextVisible(boolean visible){
		_drawbadgetext = visible;
	}
	
	/// <summary>
	/// 设置徽标文本的显示尺寸
	/// </summary>
	public void setBadgeTextSize(float size){
		_badgetextsize = size;
	}
	
	/// <summary>
	/// 设置徽标文本的颜色
	/// </summary>
	public void setBadgeTextColor(int color){
		_badgetextColor = color;
	}
	
	/// <summary>
	/// 设置单击后是否自动清除徽标
	/// </summary>
	public void setCleanBadgeOnClick(boolean isclean){
		_clickcleanbadge = isclean;
	}
	
	/// <summary>
	/// 设置像单击后是否自动清除徽标
	/// </summary>
	public void setCleanBadgeOnClick(String tablename, boolean isclean){
		// Changes only the item view that exists now. The setting is not stored, so items rebuilt
		// by loadData return to the view-wide _clickcleanbadge.
		try{
			if(tablename != null && !"".equals(tablename) && getContext() != null){
				QueryBuilder<moduleInstallTable, ?> qb = LDBHelper.getQueryBuilder(getContext(), moduleInstallTable.class);
				if(qb != null){
					qb.where().eq("resname", _resname).and().eq("owner", _username).and().eq("name", tablename);					
					moduleInstallTable table = LDBHelper.queryForFirst(getContext(), moduleInstallTable.class, qb.prepare());
					if(table != null){
						menuItemView itemview = getItemView(table.getId());
						if(itemview != null){
							itemview.setCleanBadgeOnClick(isclean);
						}
					}
				}
			}
		}catch(Exception ex){
			
		}
	}
	
	/// <summary>
	/// 清除所有菜单的选中状态
	/// </summary>
	public synchronized void cleanSelected(){
		// Clears the visual selection only. The remembered index, name and text are kept, so a
		// later rebuild can select the same entry again.
		try{
			if(_menubody != null){
				for(int i = 0; i < _menubody.getChildCount(); i++){
					View itemview = _menubody.getChildAt(i);
					if(itemview != null){
						if(itemview instanceof menuItemView){
							((menuItemView)itemview).setSelected(false);
						}
					}
				}
			}
		}catch(Exception ex){	
			
		}
	}
	
	/// <summary>
	/// 按索引选择
	/// </summary>
	public synchronized void setSelected(int index){
		// A negative index is ignored. The name and text are taken from the item at the index, so
		// the three remembered values point to one entry. An index beyond the last item deselects
		// everything but keeps the old name and text.
		if(index >= 0){
			try{
				_selectedindex = index;
				if(_menubody != null){
					for(int i = 0; i < _menubody.getChildCount(); i++){
						View itemview = _menubody.getChildAt(i);
						if(itemview != null){
							if(itemview instanceof menuItemView){
								if(i == _selectedindex){
									_selectedbyname = ((menuItemView)itemview).getTable().getName();
									_selectedbytext = ((menuItemView)itemview).getTable().getShowname();
								}
								((menuItemView)itemview).setSelected(i == _selectedindex ? true : false);
							}
						}
					}
				}
			}catch(Exception ex){
				
			}
		}		
	}
	
	/// <summary>
	/// 按名称选择
	/// </summary>
	public synchronized void setSelectedByName(String name){
		// Selects the item whose row name matches and records its index and display text. If
		// nothing matches, every item is deselected and _selectedindex keeps its old value.
		try{
			if(!TextUtils.isEmpty(name)){
				_selectedbyname = name;
				if(name != null && !"".equals(name) && _menubody != null){
					for(int i = 0; i < _menubody.getChildCount(); i++){
						View itemview = _menubody.getChildAt(i);
						if(itemview != null){
							if(itemview instanceof menuItemView){
								boolean isselected = ((menuItemView)itemview).getTable().getName().equals(name) ? true : false;
								if(isselected){
									_selectedindex = i;
									_selectedbytext = ((menuItemView)itemview).getTable().getShowname();
								}
								((menuItemView)itemview).setSelected(isselected);
							}
						}
					}
				}
			}
		}catch(Exception ex){
			
		}
	}
	
	/// <summary>
	/// 按文本选择
	/// </summary>
	public synchronized void setSelectedByText(String text){
		// Matches on display name instead of row name, and records the matching item's index and
		// name.
		try{
			if(!TextUtils.isEmpty(text)){
				_selectedbytext = text;
				if(_menubody != null){
					for(int i = 0; i < _menubody.getChildCount(); i++){
						View itemview = _menubody.getChildAt(i);
						if(itemview != null){
							if(itemview instanceof menuItemView){
								boolean isselected = ((menuItemView)itemview).getTable().getShowname().equals(text) ? true : false;
								if(isselected){
									_selectedindex = i;
									_selectedbyname = ((menuItemView)itemview).getTable().getName();
								}
								((menuItemView)itemview).setSelected(isselected);
							}
						}
					}
				}
			}
		}catch(Exception ex){
			
		}
	}
	
	/// <summary>
	/// 设置设置按钮的可见性
	/// </summary>
	public void setSettingVisibility(int visibility){
		// The flag is kept so that loadSettingData does not show a button the caller has hidden.
		// When no row exists, loadSettingData still hides the button.
		_settingvisible = visibility == View.VISIBLE ? true : false;
		if(_setting != null){
			_setting.setVisibility(visibility);
		}
	}
	
	/// <summary>
	/// 设置关于自己的可见性
	/// </summary>
	public void setAboutmeVisibility(int visibility){
		// Stored for the same reason, so loadAboutmeData shows the header only while this flag is
		// true.
		_aboutmevisible = visibility == View.VISIBLE ? true : false;
		if(_aboutme != null){
			_aboutme.setVisibility(visibility);
		}
	}
	
	/// <summary>
	/// 设置名称文本大小
	/// </summary>
	public void setNameTextSize(float size){
		if(_aboutme != null){
			_aboutme.setNameTextSize(size);
		}
	}
	
	/// <summary>
	/// 设置侦听器
	/// </summary>
	public void setListener(ILPadMenuViewListener listener){
		_listener = listener;
	}
	
	/// <summary>
	/// 获取当前选择项的名称
	/// </summary>
	public String getSelectedName(){
		// Reads the selection from the item views rather than from the remembered fields. It
		// returns null when no item is selected, for example after a setting or profile click.
		try{
			if(_menubody != null){
				for(int i = 0; i < _menubody.getChildCount(); i++){
					View itemview = _menubody.getChildAt(i);
					if(itemview != null){
						if(itemview instanceof menuItemView){
							if( ((menuItemView)itemview).isSelected() ){
								return ((menuItemView)itemview).getTable().getName();
							}
						}
					}
				}
			}
		}catch(Exception ex){
			
		}
		return null;
	}
	
	/// <summary>
	/// 获取当前选择项的资源名称
	/// </summary>
	public String getSelectedResName(){
		try{
			if(_menubody != null){
				for(int i = 0; i < _menubody.getChildCount(); i++){
					View itemview = _menubody.getChildAt(i);
					if(itemview != null){
						if(itemview instanceof menuItemView){
							if( ((menuItemView)itemview).isSelected() ){
								return ((menuItemView)itemview).getTable().getResname();
							}
						}
					}
				}
			}
		}catch(Exception ex){
			
		}
		return null;
	}
	
	/// <summary>
	/// 析构函数
	/// </summary>
	public void onDestroy(){
		try{		
			// Listeners are removed first, so no framework message or click reaches the view while
			// it is being torn down.
			regEvent(false);
			if(_moduleview != null){
				_moduleview.setOnLModuleViewFinishListener(null);
				_moduleview = null;
			}
			if(_items != null){
				Set<Map.Entry<String, Object>> set = _items.entrySet();
				for(Map.Entry<String, Object> entry : set){
					if(entry != null && entry.getValue() != null){
						// Each cached module is destroyed once. ILModule takes precedence when an
						// object implements both interfaces.
						if(entry.getValue() instanceof ILModule){
							((ILModule)entry.getValue()).OnDestroy();
						}else if(entry.getValue() instanceof IModule){
							((IModule)entry.getValue()).OnDestroy();
						}
					}
				}
				_items.clear();
				_items = null;
			}			
			
			_body = null;
			
			if(_menubody != null){
				for(int i = 0; i < _menubody.getChildCount(); i++){
					// The cast relies on loadData adding nothing but menuItemView children to
					// _menubody.
					menuItemView child = (menuItemView)_menubody.getChildAt(i);
					if(child != null){
						child.OnDestroy();
					}
				}
				_menubody.removeAllViews();
				_menubody = null;
			}
		}catch(Exception ex){
			
		}
	}

	/// <summary>
	/// 菜单项被选中
	/// </summary>
	@Override
	public void OnMenuItemSelectedChange(moduleInstallTable table) {
		if(table != null){
			try{
				// A selection reported by an item is recorded by name, which also updates the
				// index and text.
				setSelectedByName(table.getName());
			}catch(Exception ex){
				
			}
		}
	}
	
	/// <summary>
	/// 菜单项被单击
	/// </summary>
	@Override
	public void OnMenuItemClick(moduleInstallTable table) {
		if(table != null){
			try{
				menuItemView itemview = getItemView(table.getId());
				if(itemview != null){
					if(itemview.getCleanBadgeOnClick()){
						// setBadge with 0 also updates the cache and the stored row, so a later
						// rebuild does not bring back the old number.
						setBadge(table.getName(), 0);
					}
				}
			}catch(Exception ex){
				
			}
		}
	}
	
	/// <summary>
	/// 菜单项加载模块
	/// </summary>
	@Override
	public void OnMenuItemLoadMoudle(moduleInstallTable table){
		if(table != null){
			try{
				// The load is posted through the handler rather than run directly inside the
				// item's callback.
				loadByHandler(table.getId());
			}catch(Exception ex){
				
			}
		}
	}

	/// <summary>
	/// 线程执行
	/// </summary>
	@Override
	public void run() {
		try{
			// Locks on a dedicated monitor, not this view, so download passes do not interleave
			// with each other while setBadge and the selection methods on the UI thread are never
			// blocked by network downloads. The list is walked from the end
			// so that remove(i) never shifts an index still to be visited.
			synchronized(_downiconlock){
				if(_downiconlist != null && _downiconlist.size() > 0){
					// When there is no client, the queue is left untouched, so its rows wait for
					// the next run.
					LEAPServiceClient client = FrameworkManager.getInstance().getClient();
					if(client != null){
						for(int i = _downiconlist.size() - 1; i >= 0; i--){
							// The flag is reset to 0 and set back to 1 if either download returns
							// null. For example, if the first icon succeeds and the second fails,
							// the row ends at 1, and the next loadData queues it again.
							_downiconlist.get(i).setRedownloadicon(0);
							if(!TextUtils.isEmpty(_downiconlist.get(i).getIconfirurl())){
								byte[] data = client.download(_downiconlist.get(i).getIconfirurl());
								if(data != null){
									_downiconlist.get(i).setIconfir(data);
								}else{
									_downiconlist.get(i).setRedownloadicon(1);
								}
							}
							if(!TextUtils.isEmpty(_downiconlist.get(i).getIconsecurl())){
								byte[] data = client.download(_downiconlist.get(i).getIconsecurl());
								if(data != null){
									_downiconlist.get(i).setIconsec(data);
								}else{
									_downiconlist.get(i).setRedownloadicon(1);
								}
							}
							// The bytes and the flag are saved before code 0 is posted, because
							// reLoadIcon reads the row from the database.
							LDBHelper.update(getContext(), moduleInstallTable.class, _downiconlist.get(i));
							//刷新菜单
							if(_handler != null){
								Message msg = _handler.obtainMessage();
								if(msg != null){
									msg.what = 0;
									msg.obj = _downiconlist.get(i).getId();
									_handler.sendMessage(msg);
								}
							}
							_downiconlist.remove(i);
						}
					}
				}
			}
		}catch(Exception ex){
			
		}
	}

	/// <summary>
	/// 回调
	/// </summary>
	@Override
	public boolean handleMessage(Message msg) {
		try{
			if(msg != null){
				if(-1 == msg.what){
					// Code -1 carries the install row id posted by loadByHandler.
					load(msg.obj.toString());
				}else if(msg.what == 0){
					String id = (String)msg.obj;
					//重新刷新图标
					if(id != null){
						reLoadIcon(id);
					}
				}else if(1 == msg.what){//加载完菜单
					// Code 1 means the server refresh has finished. The list is rebuilt and the
					// earlier selection is restored, with index taking priority over name and name
					// over text.
					loadData();
					//避免后台更新数据后将用户原先选择去掉
					if(_selectedindex >= 0){
						setSelected(_selectedindex);
					}else if(_selectedbyname != null){
						setSelectedByName(_selectedbyname);
					}else if(_selectedbytext != null){
						setSelectedByText(_selectedbytext);
					}
					//加载预定义的badge数据
					if(_badgeparameter != null){
						for(int i = 0; i < _badgeparameter.size(); i++){
							if(_badgeparameter.get(i) != null){
								if(_badgeparameter.get(i).type == 0){
									setBadge(_badgeparameter.get(i).name, _badgeparameter.get(i).number);
								}else if(1 == _badgeparameter.get(i).type){
									setBadgeByModuleName(_badgeparameter.get(i).name, _badgeparameter.get(i).number);
								}
							}
						}
					}
				}else if(2 == msg.what){
					loadSettingData();
				}else if(3 == msg.what){
					loadAboutmeData();
				}else if(4 == msg.what){
					loadAboutmeUserIcon();
				}else if(5 == msg.what){
					// Codes 5, 6 and 7 come from loadLater. Each clears every item before
					// selecting again by index, name or text.
					if(_selectedindex >= 0){
						cleanSelected();
						setSelected(_selectedindex);
					}
				}else if(6 == msg.what){
					if(!TextUtils.isEmpty(_selectedbyname)){
						cleanSelected();
						setSelectedByName(_selectedbyname);
					}
				}else if(7 == msg.what){
					if(!TextUtils.isEmpty(_selectedbytext)){
						cleanSelected();
						setSelectedByText(_selectedbytext);
					}
				}else if(8 == msg.what){
					loadExitData();
				}
			}
		}catch(Exception ex){
			
		}
		// Returning true marks every message as handled, including unknown codes.
		return true;
	}

	/// <summary>
	/// 当模块加载完毕
	/// </summary>
	@Override
	public void onLModuleViewFinish(View v, Object object) {
		// Called when the downloader has finished, with the module it loaded. The downloader is
		// replaced by that module, which is found again through its class name via getTable.
		try{
			if(_body != null){
				if(_body.getChildCount() > 0){
					View view = _body.getChildAt(0);
					if(view != null){
						if(view instanceof LWebView){
							((LWebView)view).unregKeyBack();
						}
					}
				}
				_body.removeAllViews();
				if(object != null){
					moduleInstallTable itemInstall = getTable(object.getClass().getName());
					if(itemInstall != null){
						if(_items != null){
							// The module is cached under its row name, so the next load() for this
							// entry takes the cache path instead of downloading.
							_items.put(itemInstall.getName(), object);
						}
						if(object instanceof View){
							_body.addView((View)object, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
						}
						if(object instanceof LWebView){
							((LWebView)object).regKeyBack();	
						}
						// These two checks are separate, unlike in load(), so an object
						// implementing both interfaces is refreshed twice. Its parameters are set
						// before the IModule refresh.
						if(object instanceof ILModule){
							((ILModule)object).refresh();
						}
						if(object instanceof IModule){
							EntityBean parameter = new EntityBean();
							parameter.put("DataSourceName", itemInstall.getDatasource());
							parameter.put("ModuleName ", itemInstall.getName());
							parameter.put("UserName", _username);
							parameter.put("UserPassword", Global.getInstance().getPwd());
							((IModule)object).setParameter(parameter);
							((IModule)object).refresh();	
						}
						//选项状态改变时引发事件
						if(_listener != null){
							_listener.onLPadMenuViewSelectChanged(this, itemInstall.getResname(), itemInstall.getName(), _selectedindex, object);
						}
					}
				}
			}
		}catch(Exception ex){
			
		}
	}

	@Override
	public Object onLSMsg(int msgid, Object... args) {
		// For a badge-change event, args[0] is the name and args[1] the number. When no item
		// matches by name, the call is tried again by main module name. A non-numeric count makes
		// Integer.valueOf throw, and the method then returns null.
		if(GlobalEventCode.MenuBadgeChange == msgid){//刷新徽标
			try{
				if(args != null && 2 <= args.length && args[0] != null && args[1] != null){
					if(!setBadge(args[0].toString(), Integer.valueOf(args[1].toString()))){//模块尚未加载，缓存修改值
						//按主模块更新加载值
						setBadgeByModuleName(args[0].toString(), Integer.valueOf(args[1].toString()));
					}
				}
				return true;
			}catch(Exception ex){
				return null;
			}
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		if(v != null){
			try{
				// The setting and profile buttons load their stored row ids into the body and
				// deselect the menu items. The exit button broadcasts AppFinish through the
				// framework.
				if(v == _setting){
					loadByHandler(_setting.getData());
					cleanSelected();
				}else if(v == _aboutme){
					loadByHandler(_aboutme.getData());
					cleanSelected();
				}else if(v == _exitview){
					FrameworkManager.getInstance().LSMsgCall(GlobalEventCode.AppFinish, "appfinish");
				}
			}catch(Exception ex){
				
			}
		}
	}
	
}
