/*
 * Builds a phone-style bottom tab menu: a content area on top and a 50dp strip of menuItemView
 * tabs below, one tab per visible moduleInstallTable row for the current resname and owner.
 * loadMenu first builds the tabs from the local database, then a background task fetches the
 * install list remotely and posts message 1 to rebuild the tabs, restore the selection and replay
 * remembered badges. Tab callbacks post message -1 so that load runs on the handler's thread. load
 * reuses a cached module object, creates a web view, loads a module through FrameworkManager, or
 * shows an LModuleView to fetch missing files. Missing icon bytes are downloaded in run() on a
 * worker, and each updated row is posted back as message 0; onDestroy must be called to unregister
 * the framework listener and destroy cached modules.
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
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Service.LEAPServiceClient;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.GlobalEventCode;
import com.quarador.android.ILModule;
import com.quarador.android.ILSMsgListener;
import com.quarador.android.IModule;
import com.quarador.android.UIManager;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.moduleInstallTable;
import com.quarador.android.database.table.moduleTable;
import com.quarador.android.menu.phone.badgeParameter;
import com.quarador.android.menu.phone.menuItemView;
import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.widget.LModuleView;
import com.quarador.android.widget.LWebView;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts as the tab listener, the download-view finish listener, the framework message listener, the
 * callback for its own Handler, and the Runnable used for icon downloads.
 */
public class LPhoneMenuView extends LinearLayout implements menuItemView.MenuItemListener , LModuleView.OnLModuleViewFinishListener , ILSMsgListener , Handler.Callback, Runnable
{
	private LinearLayout _body = null;
	private LBorderLinearLayout _menubody = null;
	private LModuleView _moduleview = null;
	/**
	 * Cache of loaded module objects keyed by the install row's name, filled by load and
	 * onLModuleViewFinish; onDestroy sets it to null, which is why every use checks for null
	 * first.
	 */
	private Map<String , Object> _items = new ConcurrentHashMap<String , Object>();
	/**
	 * Multiplier from dp to pixels; for example, at density 2.0 the 50dp strip becomes 100 pixels
	 * high.
	 */
	private float _density = 1;
	
	private String _resname = null;
	private String _username = null;
	
	/**
	 * Badge defaults are copied onto each tab only when loadData builds it, so changing them
	 * affects only tabs built afterwards.
	 */
	private boolean _drawbadge = false;
	private boolean _drawbadgetext = true;
	private boolean _clickcleanbadge = true;
	private float _badgeradius = 6;
	private int _badgetextColor = 0xffffffff;
	private int _badgecolor = 0xfff35628;
	private float _badgetextsize = UIManager.getInstance().FontSize9;
	
	/**
	 * Zero means unset: loadData skips these values, and per-row values from the table override
	 * them when present.
	 */
	private float _iconwidth = 0;
	private float _iconheight = 0;
	private float _textsize = 0;
	private int _textNormalColor = 0;
	private int _textSelectedColor = 0;
	
	/**
	 * Rows last read by loadData; run() on a worker thread walks this same list and changes its
	 * icon bytes and redownload flags.
	 */
	private List<moduleInstallTable> _list = null;
	
	/**
	 * Message codes handled in handleMessage: -1 loads a module by id, 0 reloads an icon by id, 1
	 * rebuilds after remote data, and 5, 6 and 7 reselect by index, name or text.
	 */
	private Handler _handler = null;
	
	/**
	 * The selection kept three ways; each setSelected variant updates the other two when it finds
	 * a matching tab, so a rebuild can restore the selection from any of them.
	 */
	private int _selectedindex = 0;
	private String _selectedbyname = null;
	private String _selectedbytext = null;
	
	/**
	 * Remembered badge settings: type 0 is keyed by row name and type 1 by main module name, so
	 * message 1 can apply them again to freshly built tabs.
	 */
	private List<badgeParameter> _badgeparameter = null;
	
	private long _delaytime = 100;

	
	/**
	 * The Handler is bound to the looper of the constructing thread, so worker results posted to
	 * it are handled there; it is created before init so later steps can post to it.
	 */
	public LPhoneMenuView(Context context)
	{
		super(context);
		this._handler = new Handler(this);
		this.init();
		this.regEvent(true);
	}

	private void showError()
	{
		try
		{
			if(null == this.getContext() || null == this._body)return;
			this._body.removeAllViews();
			TextView v = new TextView(this.getContext());
			v.setEnabled(false);
			v.setTextSize(UIManager.getInstance().FontSize14);
			v.setTextColor(Color.BLACK);
			v.setText("菜单加载失败");
			v.setGravity(Gravity.CENTER);
			this._body.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}catch(Exception e){

		}finally{

		}
	}
	
	/**
	 * Passing true registers for framework messages such as MenuBadgeChange; onDestroy passes
	 * false.
	 */
	private void regEvent(boolean isadd)
	{
		if(isadd)
		{
			FrameworkManager.getInstance().addILSMsgListener(this);
		}else{
			FrameworkManager.getInstance().removeILSMsgListener(this);
		}
	}
	
	@SuppressWarnings("deprecation")
	private void init()
	{
		try
		{
			this._density = FrameworkManager.getInstance().getDensity();
			this.setOrientation(LinearLayout.VERTICAL);
			this.setBackgroundColor(Color.WHITE);
			if(null == this.getContext())return;
			this._body = new LinearLayout(this.getContext());
			if(null != this._body)
			{
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.WRAP_CONTENT);
				// Weight 1 with wrap height lets the content area take all vertical space left
				// over after the fixed-height tab strip.
				param.weight = 1;
				this._body.setLayoutParams(param);
				this._body.setOrientation(LinearLayout.VERTICAL);
				this._body.setGravity(Gravity.CENTER);
				this.addView(this._body);
			}
			this._menubody = new LBorderLinearLayout(this.getContext());
			if(null != this._menubody)
			{
				this._menubody.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , (int)(this._density * 50)));
				// The order is left, top, right, bottom, so only a top border separates the strip
				// from the content.
				this._menubody.setBorderVisibility(false, true, false, false);
				this._menubody.setBorderColor(Color.parseColor("#eeeeee"));
				this._menubody.setOrientation(LinearLayout.HORIZONTAL);
				this._menubody.setBackgroundColor(Color.parseColor("#f8f8f8"));
				this._menubody.setGravity(Gravity.START);
				this.addView(this._menubody);
			}
		}catch(Exception e){

		}finally{

		}
	}
	
	/**
	 * Linear scan of the strip comparing each tab's row id; it returns null for an empty id, when
	 * there is no match, or when any exception occurs during the scan.
	 */
	private menuItemView getItemView(String mid)
	{
		try
		{
			if(null == mid || "".equals(mid) || null == this._menubody)
			{
				return null;
			}
			for (int i = 0; i < this._menubody.getChildCount(); i++)
			{
				View v = this._menubody.getChildAt(i);
				if(null == v || false == (v instanceof menuItemView))continue;
				if(((menuItemView)v).getTable().getId().equals(mid))
				{
					return (menuItemView) v;
				}
			}
		}catch(Exception e){
		}finally{

		}
		return null;
	}
	
	/**
	 * Re-reads the row from the database instead of using _list, so it sees the bytes run()
	 * stored; the selected image falls back to the normal icon when no second icon exists.
	 */
	private void reLoadIcon(String mid)
	{
		try
		{
			if(TextUtils.isEmpty(mid))return;
			menuItemView iv = this.getItemView(mid);
			if(null == iv)return;
			moduleInstallTable table = LDBHelper.queryForId(this.getContext(), moduleInstallTable.class, mid);
			if(null == table)return;
			iv.setBitmapNormal(table.getIconfir());
			iv.setBitmapSelected(null != table.getIconsec() ? table.getIconsec() : table.getIconfir());
			iv.invalidate();
		}catch(Exception e){

		}finally{

		}
	}
	
	/**
	 * Does nothing until both resname and username are set. A null or empty remote result leaves
	 * isok true, so the menu is still rebuilt from local rows; only a false return from initMenu
	 * skips message 1.
	 */
	private void requestData()
	{
		if(TextUtils.isEmpty(this._resname) || TextUtils.isEmpty(this._username))
		{
			return;
		}
		FrameworkManager.getInstance().doTask(new Runnable() {
			@Override
			public void run() {
				try{
					EntityBean[] beans = (EntityBean[]) Global.getInstance().call("studiov2_app_searchInstall", EntityBean[].class, _resname);
					boolean isok = true;
					if(null != beans && 0 < beans.length)
					{
						isok = FrameworkManager.getInstance().initMenu(getContext(), _resname, _username, beans);
					}
					if(isok && null != _handler)
					{
						_handler.sendEmptyMessage(1);
					}
				}catch(Exception e){

				}finally{

				}
			}
		});
	}
	
	/**
	 * Creates one LModuleView the first time and reuses it for later downloads. It replaces the
	 * content with that view at 200dp wide and starts loading the main and base modules; the
	 * result arrives in onLModuleViewFinish.
	 */
	private void downloadResource(final moduleInstallTable table)
	{
		try
		{
			if(null == table || null == this.getContext() || null == this._body)return;
			if(null == this._moduleview)
			{
				this._moduleview = new LModuleView(this.getContext());
				if(null != this._moduleview)
				{
					this._moduleview.setTipsText("数据加载失败");
					this._moduleview.setProgressVisibility(View.GONE);
					this._moduleview.setSpeedVisibility(View.GONE);
					if(null != this._moduleview)
					{
						this._moduleview.setOnLModuleViewFinishListener(this);
					}
				}
			}
			if(null != this._moduleview)
			{
				this._body.removeAllViews();
				this._body.addView(this._moduleview , new LinearLayout.LayoutParams((int)(200 * this._density) , LinearLayout.LayoutParams.WRAP_CONTENT));
				this._moduleview.loadModule(table.getMainmodulename(), table.getBasemodulename(), table.getClasspath());
			}
		}catch(Exception e){

		}finally{

		}
	}
	
	/**
	 * Returns the first moduleTable row whose name equals the given main module name, or null.
	 */
	private moduleTable getModuleTable(String mainname)
	{
		try
		{
			if(TextUtils.isEmpty(mainname))
			{
				return null;
			}
			QueryBuilder<moduleTable, Object> qb = LDBHelper.getQueryBuilder(this.getContext(), moduleTable.class);
			if(null == qb)return null;
			qb.where().eq("name", mainname);
			return LDBHelper.queryForFirst(this.getContext(), moduleTable.class, qb.prepare());
		}catch(Exception e){

		}finally{

		}
		return null;
	}
	
	/**
	 * Registers the back key right away, so the new web view handles back while it is shown; load
	 * unregisters it before clearing the content.
	 */
	private View getWebView(String url)
	{
		try
		{
			LWebView wv = new LWebView(this.getContext());
			wv.setSyncCookies(true);
			wv.setUrlLoadingType(0);
			wv.setUrl(url);
			wv.regKeyBack();
			return wv;
		}catch(Exception e){
			
		}finally{

		}
		return null;
	}
	
	/**
	 * Returns true when the module can be shown without a download. Web-type modules (type 4) pass
	 * without file checks; a redownloadtype of 1 forces a download; and the main module file must
	 * exist as a regular file.
	 */
	private boolean checkResource(moduleInstallTable installtable , moduleTable table)
	{
		try
		{
			if(null == installtable || null == table || null == installtable.getMainmodulename() || "".equals(installtable.getMainmodulename()))
			{
				return false;
			}
			if(null == this.getContext())return true;
			// The web type is accepted before any redownload or file check, so a web module never
			// goes through downloadResource.
			if(4 == table.getType())return true;//webview
			if(1 == table.getRedownloadtype())
			{
				return false;
			}
			if(null == table.getFilepath() || "".equals(table.getFilepath()))
			{
				return false;
			}
			File f = new File(table.getFilepath());
			if(false == f.exists() || false == f.isFile())
			{
				return false;
			}
			if(null == installtable.getBasemodulename() || "".equals(installtable.getBasemodulename()))
			{
				return true;
			}
			// The pipe is escaped because split takes a regex; for example, "core|ui" yields
			// "core" and "ui", and each must have a moduleTable row with an existing file.
			String[] bases = installtable.getBasemodulename().split("\\|");
			if(null == bases || 0 >= bases.length)
			{
				return true;
			}
			QueryBuilder<moduleTable, Object> qb = LDBHelper.getQueryBuilder(this.getContext(), moduleTable.class);
			if(null == qb)return true;
			moduleTable mtable;
			for (int i = 0; i < bases.length; i++)
			{
				// Reset clears the previous where clause, so each lookup matches only the current
				// base name instead of piling up conditions.
				qb.reset();
				qb.where().eq("name", bases[i]);
				mtable = LDBHelper.queryForFirst(this.getContext(), moduleTable.class, qb.prepare());
				if(null == mtable)
				{
					return false;
				}
				if(1 == mtable.getRedownloadtype())
				{
					return false;
				}
				if(null == mtable.getFilepath() || "".equals(mtable.getFilepath()))
				{
					return false;
				}
				f = new File(mtable.getFilepath());
				if(false == f.exists() || false == f.isFile())
				{
					return false;
				}
			}
			return true;
		}catch(Exception e){
			
		}finally{

		}
		return true;
	}
	
	private void loadLater(long delaytime)
	{
		try
		{
			if(0 <= this._selectedindex && null != this._handler)
			{
				this._handler.sendEmptyMessageDelayed(5, delaytime);
			}else if(null != this._selectedbyname && null != this._handler){
				this._handler.sendEmptyMessageDelayed(6, delaytime);
			}else if(null != this._selectedbytext && null != this._handler){
				this._handler.sendEmptyMessageDelayed(7, delaytime);
			}
		}catch(Exception e){
			
		}finally{

		}
	}
	
	/**
	 * Posts the id as message -1, so load runs on the handler's thread after the current tab
	 * callback returns.
	 */
	private void loadByHandler(String mid)
	{
		try
		{
			if(TextUtils.isEmpty(mid))return;
			if(null == this._handler)return;
			Message msgTmp = this._handler.obtainMessage();
			if(null == msgTmp)return;
			msgTmp.what = -1;
			msgTmp.obj = mid;
			this._handler.sendMessage(msgTmp);
		}catch(Exception e){
			
		}finally{

		}
	}
	
	/**
	 * Synchronized with the badge and selection methods. It clears the content first, so a missing
	 * row, missing module row or unknown type leaves the area empty.
	 */
	private synchronized void load(String mid)
	{
		try
		{
			if(null != this._body)
			{
				// The web view currently shown gives up the back key before it is removed, so a
				// hidden web view does not react to back presses.
				if(0 < this._body.getChildCount())
				{
					View item = this._body.getChildAt(0);
					if(null != item && item instanceof LWebView)
					{
			    		((LWebView)item).unregKeyBack();
			    	}
				}
				this._body.removeAllViews();
			}
			if(null == mid || "".equals(mid) || null == this.getContext())return;
			moduleInstallTable table = LDBHelper.queryForId(this.getContext(), moduleInstallTable.class, mid);
			if(null == table)
			{
				return;
			}
			// On a cache hit the stored object is shown again and refreshed without any database
			// module lookup or file check.
			if(null != this._items)
			{
				Object item = this._items.get(table.getName());
				if(null != item)//加载过
				{
					if(item instanceof View)
		    		{
			    		this._body.addView((View)item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT));
			    	}
					if(item instanceof LWebView)
			    	{
			    		((LWebView)item).regKeyBack();
			    	}
			    	if(null != this._listener)
			    	{
			    		this._listener.onLPhoneMenuViewSelectChanged(this, table.getResname() , table.getName(), _selectedindex, item);
			    	}
			    	// ILModule is checked first, so an object that implements both interfaces gets
			    	// only the ILModule refresh.
			    	if(item instanceof ILModule)
			    	{
			    		((ILModule)item).refresh();
			    	}else if(item instanceof IModule){
			    		((IModule)item).refresh();
			    	}
			    	return;
				}
			}
			// On a cache miss the module row is looked up by main module name; if the files are
			// not ready, the download view is shown instead.
			moduleTable mtable = this.getModuleTable(table.getMainmodulename());
			if(null == mtable)
			{
				return;
			}
			if(false == this.checkResource(table , mtable))
			{
				this.downloadResource(table);
				return;
			}
			if(4 == mtable.getType())//webview
			{
				View wv = this.getWebView(mtable.getUrl());
				if(null == wv)
				{
					return;
				}
				if(null != this._items){
					this._items.put(table.getName(), wv);
				}
				if(wv instanceof View)
		    	{
			    	this._body.addView(wv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT));
			    }
			    // Parameters are set before the listener is told and before refresh, so refresh
			    // sees the data source and user values.
			    if(wv instanceof IModule)
			    {
			    	EntityBean bean = new EntityBean();
					bean.put("DataSourceName", table.getDatasource());
					bean.put("ModuleName ", table.getName()); 
					bean.put("UserName", this._username); 
					bean.put("UserPassword", Global.getInstance().getPwd()); 
					bean.put("FormLevel", 0);
					((IModule)wv).setParameter(bean);
			    }
			    if(null != this._listener)
	    		{
	    			this._listener.onLPhoneMenuViewSelectChanged(this, table.getResname() , table.getName(), _selectedindex, wv);
	    		}
			    if(wv instanceof IModule)
		    	{
		    		((IModule)wv).refresh();
		    	}
			}else if(mtable.getType() == 0){
				// Type 0 modules are loaded from their main module, base modules and class path;
				// other types fall through and show nothing.
				Object md = FrameworkManager.getInstance().loadModule(this.getContext(), table.getMainmodulename(), table.getBasemodulename(), table.getClasspath());
		    	if(null != md)
		    	{
		    		// Only View results are cached, so a non-View module is loaded again on every
		    		// selection.
		    		if(md instanceof View)
		    		{
		    			if(null != this._items){
		    				this._items.put(table.getName(), md);
		    			}
				    	this._body.addView((View)md, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT));
				    }
				    if(md instanceof IModule)
				    {
				    	EntityBean bean = new EntityBean();
						bean.put("DataSourceName", table.getDatasource());
						bean.put("ModuleName ", table.getName());
						bean.put("UserName", this._username);
						bean.put("UserPassword", Global.getInstance().getPwd());
						bean.put("FormLevel", 0);
						((IModule)md).setParameter(bean);
				    }
				    if(null != this._listener)
		    		{
		    			this._listener.onLPhoneMenuViewSelectChanged(this, table.getResname() , table.getName(), _selectedindex, md);
		    		}
				    if(md instanceof ILModule)
				    {
				    	((ILModule)md).refresh();
				    }else if(md instanceof IModule){
				    	((IModule)md).refresh();
				    }
		    	}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{

		}
	}
	
	/**
	 * Clears the strip and rebuilds it from rows matching resname, owner and visiblestatus 1,
	 * sorted ascending by order; it returns early with an empty strip when nothing matches.
	 */
	private void loadData()
	{
		try
		{
			if(null == this.getContext() || null == this._menubody || null == this._username || null == this._resname)
			{
				return;
			}
			this._menubody.removeAllViews();
			QueryBuilder<moduleInstallTable, Object> qb = LDBHelper.getQueryBuilder(this.getContext(), moduleInstallTable.class);
			if(null == qb)return;
			qb.where().eq("resname", this._resname).and().eq("owner", this._username).and().eq("visiblestatus", 1);
			qb.orderBy("order", true);
			this._list = LDBHelper.query(this.getContext(), moduleInstallTable.class, qb.prepare());
			if(null == this._list || 0 >= this._list.size())
			{
				return;
			}
			menuItemView item;
			for (int i = 0; i < this._list.size(); i++)
			{
				item = new menuItemView(this.getContext());
				if(null == item)
				{
					continue;
				}
				// Width 0 with weight 1 splits the strip evenly; for example, four tabs each get a
				// quarter of the width.
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0 , LinearLayout.LayoutParams.MATCH_PARENT);
				param.weight = 1;
				item.setLayoutParams(param);
				item.setTable(this._list.get(i));
				item.setBitmapNormal(this._list.get(i).getIconfir());
				item.setBitmapSelected(null != this._list.get(i).getIconsec() ? this._list.get(i).getIconsec() : this._list.get(i).getIconfir());
				if(0 < this._iconwidth && 0 < this._iconheight)
				{
					item.setIconSize(this._iconwidth, this._iconheight);
				}
				if(0 < this._textsize)
				{
					item.setTextSize(this._textsize);
				}
				if(0 != this._textNormalColor)
				{
					item.setTextNormalColor(this._textNormalColor);
				}
				if(0 != this._textSelectedColor)
				{
					item.setTextSelectedColor(this._textSelectedColor);
				}
				// Per-row font size, colors and icon size are applied after the view-wide values,
				// so a row's own setting wins.
				if(0 < this._list.get(i).getFontsize())
				{
					item.setTextSize(this._list.get(i).getFontsize());
				}
				if(!TextUtils.isEmpty(this._list.get(i).getFontnormalcolor()))
				{
					item.setTextNormalColor(Color.parseColor(this._list.get(i).getFontnormalcolor()));
				}
				if(!TextUtils.isEmpty(this._list.get(i).getFontselectedcolor()))
				{
					item.setTextSelectedColor(Color.parseColor(this._list.get(i).getFontselectedcolor()));
				}
				if(0 < this._list.get(i).getIconwidth() && 0 < this._list.get(i).getIconheight())
				{
					item.setIconSize(this._list.get(i).getIconwidth(), this._list.get(i).getIconheight());
				}
				
				// Tabs are built with the view-wide badge style and the row's stored badge count.
				item.setBadgeVisible(this._drawbadge);
				item.setBadgeTextVisible(this._drawbadgetext);
				item.setBadgeColor(this._badgecolor);
				item.setBadgeRadius(this._badgeradius);
				item.setBadgeTextColor(this._badgetextColor);
				item.setBadgeTextSize(this._badgetextsize);
				item.setBadge(this._list.get(i).getBadge());
				
				// Each rebuild resets the clear-on-click flag to the view-wide value, dropping any
				// per-name setting made with the two-argument overload.
				item.setCleanBadgeOnClick(this._clickcleanbadge);
				
				item.setListener(this);
				this._menubody.addView(item);
			}
			// A row is flagged for download when an icon's bytes are missing but its URL is set.
			// The first flagged row starts run() once and returns, because run() itself walks the
			// whole list.
			for (int i = 0; i < this._list.size(); i++)
			{
				if(0 == this._list.get(i).getRedownloadicon())
				{
					if(null == this._list.get(i).getIconfir() && !TextUtils.isEmpty(this._list.get(i).getIconfirurl()))
					{
						this._list.get(i).setRedownloadicon(1);
					}
					if(null == this._list.get(i).getIconsec() && !TextUtils.isEmpty(this._list.get(i).getIconsecurl()))
					{
						this._list.get(i).setRedownloadicon(1);
					}
				}
				if(1 == this._list.get(i).getRedownloadicon())
				{
					FrameworkManager.getInstance().doTask(this);
					return;
				}
			}
		}catch(Exception e){
			
		}finally{

		}
	}
	
	public void setDelayTime(long delaytime)
	{
		this._delaytime = delaytime;
	}
	
	/**
	 * Stores both keys, builds the tabs from local rows at once, then starts the remote refresh,
	 * which later triggers message 1.
	 */
	public void loadMenu(String resname , String username)
	{
		this._resname = resname;
		this._username = username;
		this.loadData();
		this.requestData();
	}
	
	public void setMenuBorderVisibility(boolean left , boolean top , boolean right , boolean buttom)
	{
		if(null == this._menubody)return;
		this._menubody.setBorderVisibility(left, top, right, buttom);
	}
	
	public void setMenuBorderColor(int color)
	{
		if(null == this._menubody)return;
		this._menubody.setBorderColor(color);
	}
	
	public void setMenuBackgroundColor(int color)
	{
		if(null == this._menubody)return;
		this._menubody.setBackgroundColor(color);
	}
	
	/**
	 * The height is in dp; for example, 60 at density 3 gives 180 pixels.
	 */
	public void setMenuHeight(int height)
	{
		if(null == this._menubody)return;
		this._menubody.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , (int)(height * this._density)));
	}
	
	/**
	 * Like the other style setters below, this only affects tabs built by a later loadData.
	 */
	public void setIconSize(float width , float height)
	{
		this._iconwidth = width;
		this._iconheight = height;
	}
	
	public void setTextSize(float size)
	{
		this._textsize = size;
	}
	
	public void setTextNormalColor(int color)
	{
		this._textNormalColor = color;
	}
	
	public void setTextSelectedColor(int color)
	{
		this._textSelectedColor = color;
	}
	
	public void setBadgeVisible(boolean drawbadge)
	{
		this._drawbadge = drawbadge;
	}
	
	public void setBadgeRadius(float radius)
	{
		this._badgeradius = radius;
	}
	
	public void setBadgeColor(int badgecolor)
	{
		this._badgecolor = badgecolor;
	}
	
	public void setBadgeTextVisible(boolean visible)
	{
		this._drawbadgetext = visible;
	}
	
	public void setBadgeTextSize(float textsize)
	{
		this._badgetextsize = textsize;
	}
	
	public void setBadgeTextColor(int textcolor)
	{
		this._badgetextColor = textcolor;
	}
	
	/**
	 * Remembers the number under type 0 and this name, replacing any earlier number for the name.
	 * It then stores the number in the matching database row and on its tab. It returns true only
	 * when a tab showing that row is found; an empty name, a missing row, a missing tab or an
	 * exception returns false.
	 */
	public synchronized boolean setBadge(String name , int badge)
	{
		try
		{
			if(TextUtils.isEmpty(name) || null == this.getContext())
			{
				return false;
			}
			if(null == this._badgeparameter)
			{
				this._badgeparameter = new ArrayList<badgeParameter>();
			}
			if(null != this._badgeparameter)
			{
				boolean isadd = false;
				for (int i = 0; i < this._badgeparameter.size(); i++)
				{
					if(0 == this._badgeparameter.get(i).type && name.equals(this._badgeparameter.get(i).name))
					{
						isadd = true;
						this._badgeparameter.get(i).number = badge;
						break;
					}
				}
				if(false == isadd)
				{
					this._badgeparameter.add(new badgeParameter(0, name, badge));
				}
			}
			QueryBuilder<moduleInstallTable, Object> qb = LDBHelper.getQueryBuilder(this.getContext(), moduleInstallTable.class);
			if(null == qb)return false;
			qb.where().eq("resname", this._resname).and().eq("owner", this._username).and().eq("name", name);
			moduleInstallTable table = LDBHelper.queryForFirst(this.getContext(), moduleInstallTable.class, qb.prepare());
			if(null == table)
			{
				return false;
			}
			table.setBadge(badge);
			LDBHelper.update(this.getContext(), moduleInstallTable.class, table);
			menuItemView item = this.getItemView(table.getId());
			if(null != item)
			{
				item.setBadge(badge);
				return true;
			}
		}catch(Exception e){

		}finally{

		}
		return false;
	}
	
	/**
	 * Works like setBadge, but matches rows by main module name and remembers the value as type 1.
	 */
	public synchronized boolean setBadgeByModuleName(String mainmodulename, int badge)
	{
		try
		{
			if(TextUtils.isEmpty(mainmodulename) || null == this.getContext())
			{
				return false;
			}
			if(null == this._badgeparameter)
			{
				this._badgeparameter = new ArrayList<badgeParameter>();
			}
			if(null != this._badgeparameter)
			{
				boolean isadd = false;
				for (int i = 0; i < this._badgeparameter.size(); i++)
				{
					if(1 == this._badgeparameter.get(i).type && mainmodulename.equals(this._badgeparameter.get(i).name))
					{
						isadd = true;
						this._badgeparameter.get(i).number = badge;
						break;
					}
				}
				if(false == isadd)
				{
					this._badgeparameter.add(new badgeParameter(1, mainmodulename, badge));
				}
			}
			QueryBuilder<moduleInstallTable, Object> qb = LDBHelper.getQueryBuilder(this.getContext(), moduleInstallTable.class);
			if(null == qb)return false;
			qb.where().eq("resname", this._resname).and().eq("owner", this._username).and().eq("mainmodulename", mainmodulename);
			moduleInstallTable table = LDBHelper.queryForFirst(this.getContext(), moduleInstallTable.class, qb.prepare());
			if(null == table)
			{
				return false;
			}
			table.setBadge(badge);
			LDBHelper.update(this.getContext(), moduleInstallTable.class, table);
			menuItemView item = this.getItemView(table.getId());
			if(null != item)
			{
				item.setBadge(badge);
				return true;
			}
		}catch(Exception e){

		}finally{

		}
		return false;
	}
	
	public void setCleanBadgeOnClick(boolean isclean)
	{
		this._clickcleanbadge = isclean;
	}
	
	/**
	 * Changes only the tab currently built for the named row; the next loadData resets it to the
	 * view-wide value.
	 */
	public void setCleanBadgeOnClick(String name , boolean isclean)
	{
		try
		{
			if(null == name || "".equals(name) || null == this.getContext())
			{
				return;
			}
			QueryBuilder<moduleInstallTable, Object> qb = LDBHelper.getQueryBuilder(this.getContext(), moduleInstallTable.class);
			if(null == qb)return;
			qb.where().eq("resname", this._resname).and().eq("owner", this._username).and().eq("name", name);
			moduleInstallTable table = LDBHelper.queryForFirst(this.getContext(), moduleInstallTable.class, qb.prepare());
			if(null == table)
			{
				return;
			}
			menuItemView item = this.getItemView(table.getId());
			if(null != item)
			{
				item.setCleanBadgeOnClick(isclean);
			}
		}catch(Exception e){
			
		}finally{

		}
	}
	
	/**
	 * Deselects every tab but leaves the stored index, name and text unchanged.
	 */
	public synchronized void cleanSelected()
	{
		try
		{
			for (int i = 0; i < this._menubody.getChildCount(); i++)
			{
				View child = this._menubody.getChildAt(i);
				if(null == child || false == (child instanceof menuItemView))
				{
					continue;
				}
				((menuItemView)child).setSelected(false);
			}
		}catch(Exception e){
			
		}finally{

		}
	}
	
	/**
	 * Negative indexes are ignored. The index counts strip children, so an index past the last tab
	 * deselects all tabs and keeps the old name and text. This changes only tab state and does not
	 * load a module.
	 */
	public synchronized void setSelected(int indexofselected)
	{
		try
		{
			if(0 > indexofselected)return;
			this._selectedindex = indexofselected;
			if(null == this._menubody)return;
			for (int i = 0; i < this._menubody.getChildCount(); i++)
			{
				View child = this._menubody.getChildAt(i);
				if(null == child || false == (child instanceof menuItemView))
				{
					continue;
				}
				if(i == this._selectedindex)
				{
					this._selectedbyname = ((menuItemView)child).getTable().getName();
					this._selectedbytext = ((menuItemView)child).getTable().getShowname();
				}
				((menuItemView)child).setSelected(i == this._selectedindex);
			}
		}catch(Exception e){
			
		}finally{

		}
	}
	
	/**
	 * Stores the name even when no tab matches; the index and text change only on a match, and
	 * every tab not matching is deselected.
	 */
	public synchronized void setSelectedByName(String name)
	{
		try
		{
			if(TextUtils.isEmpty(name))
			{
				return;
			}
			this._selectedbyname = name;
			if(null == name || "".equals(name) || null == this._menubody)
			{
				return;
			}
			for (int i = 0; i < this._menubody.getChildCount(); i++)
			{
				View child = this._menubody.getChildAt(i);
				if(null == child || false == (child instanceof menuItemView))
				{
					continue;
				}
				boolean result = ((menuItemView)child).getTable().getName().equals(name);
				if(result)
				{
					this._selectedindex = i;
					this._selectedbytext = ((menuItemView)child).getTable().getShowname();
				}
				((menuItemView)child).setSelected(result);
			}
		}catch(Exception e){
			
		}finally{

		}
	}
	
	/**
	 * Matches on the shown text; the first loop over the strip sets each tab's selected state from
	 * that comparison.
	 */
	public synchronized void setSelectedByText(String text)
	{
		try
		{
			if(TextUtils.isEmpty(text))
			{
				return;
			}
			this._selectedbytext = text;
			if(null == this._menubody)
			{
				return;
			}
			for (int i = 0; i < this._menubody.getChildCount(); i++)
			{
				View child = this._menubody.getChildAt(i);
				if(null == child || false == (child instanceof menuItemView))
				{
					continue;
				}
				boolean result = ((menuItemView)child).getTable().getShowname().equals(text);
				if(result)
				{
					this._selectedindex = i;
					this._selectedbyname = ((menuItemView)child).getTable().getName();
				}
				((menuItemView)child).setSelected(result);
			}
		}catch(Exception e){
			
		}finally{

		}
	}
	
	/**
	 * Finds the install row for the current resname and owner whose classpath equals the given
	 * class name; onLModuleViewFinish uses it to map a loaded object back to its row.
	 */
	private moduleInstallTable getTable(String clspath)
	{
		try
		{
			if(TextUtils.isEmpty(clspath) || null == this.getContext())
			{
				return null;
			}
			QueryBuilder<moduleInstallTable, Object> qb = LDBHelper.getQueryBuilder(this.getContext(), moduleInstallTable.class);
			if(null == qb)return null;
			qb.where().eq("resname", this._resname).and().eq("owner", this._username).and().eq("classpath", clspath);
			return LDBHelper.queryForFirst(this.getContext(), moduleInstallTable.class, qb.prepare());
		}catch(Exception e){
			
		}finally{

		}
		return null;
	}
	
	/**
	 * Reads the selection from the tabs' own selected state rather than the stored fields,
	 * returning the first selected tab's name or null.
	 */
	public String getSelectedName()
	{
		try
		{
			if(null == this._menubody)
			{
				return null;
			}
			for (int i = 0; i < this._menubody.getChildCount(); i++)
			{
				View child = this._menubody.getChildAt(i);
				if(null == child || false == (child instanceof menuItemView))
				{
					continue;
				}
				if(((menuItemView)child).isSelected())
				{
					return ((menuItemView)child).getTable().getName();
				}
			}
		}catch(Exception e){
			
		}finally{

		}
		return null;
	}
	
	public String getSelectedResName()
	{
		try
		{
			if(null == this._menubody)
			{
				return null;
			}
			for (int i = 0; i < this._menubody.getChildCount(); i++)
			{
				View child = this._menubody.getChildAt(i);
				if(null == child || false == (child instanceof menuItemView))
				{
					continue;
				}
				if(((menuItemView)child).isSelected())
				{
					return ((menuItemView)child).getTable().getResname();
				}
			}
		}catch(Exception e){

		}finally{

		}
		return null;
	}
	
	public String getSelectedText()
	{
		try
		{
			if(null == this._menubody)
			{
				return null;
			}
			for (int i = 0; i < this._menubody.getChildCount(); i++)
			{
				View child = this._menubody.getChildAt(i);
				if(null == child || false == (child instanceof menuItemView))
				{
					continue;
				}
				if(((menuItemView)child).isSelected())
				{
					return ((menuItemView)child).getTable().getShowname();
				}
			}
		}catch(Exception e){
			
		}finally{

		}
		return null;
	}
	
	/**
	 * After this, _items and _body are null, so later load or finish callbacks skip caching and
	 * adding views. Cached modules are destroyed with ILModule checked before IModule.
	 */
	public void onDestroy()
	{
		try
		{
			this.regEvent(false);
			if(null != this._moduleview)
			{
				this._moduleview.setOnLModuleViewFinishListener(null);
				this._moduleview = null;
			}
			if(null != this._items)
			{
				Object item;
				for (Map.Entry<String, Object> entry : this._items.entrySet())
				{
					if(null == entry || null == entry.getValue())continue;
					item = entry.getValue();
					if(item instanceof ILModule)
					{
						((ILModule)item).OnDestroy();
					}else if(item instanceof IModule){
						((IModule)item).OnDestroy();
					}
				}
				this._items.clear();
				this._items = null;
			}
			this._body = null;
			if(null != this._menubody)
			{
				for (int i = 0; i < this._menubody.getChildCount(); i++)
				{
					menuItemView item = (menuItemView)this._menubody.getChildAt(i);
					if(null == item)
					{
						continue;
					}
					item.OnDestroy();
				}
				this._menubody.removeAllViews();
				this._menubody = null;
			}
		}catch(Exception e){

		}finally{

		}
	}
	
	/**
	 * Called after a module is shown, with its resname, row name, the stored selected index, and
	 * the loaded object.
	 */
	public interface ILPhoneMenuViewListener
	{
		void onLPhoneMenuViewSelectChanged(View v , String resname , String modulename , int selectedindex , Object md);
	}
	
	private ILPhoneMenuViewListener _listener = null;
	
	public void setListener(ILPhoneMenuViewListener l)
	{
		this._listener = l;
	}
	
	/**
	 * Syncs the stored selection and all tab states to the row the tab reports.
	 */
	@Override
	public void OnMenuItemSelectedChange(moduleInstallTable table)
	{
		if(null == table)return;
		try
		{
			this.setSelectedByName(table.getName());
		}catch(Exception e){
			
		}finally{

		}
	}
	
	/**
	 * Clearing uses setBadge with 0, which also stores 0 in the database row and in the remembered
	 * badge list.
	 */
	@Override
	public void OnMenuItemClick(moduleInstallTable table)
	{
		if(null == table)return;
		try
		{
			menuItemView view = this.getItemView(table.getId());
			if(null == view)return;
			if(view.getCleanBadgeOnClick())
			{
				this.setBadge(table.getName(), 0);
			}
		}catch(Exception e){
			
		}finally{

		}
	}
	
	@Override
	public void OnMenuItemLoadMoudle(moduleInstallTable table)
	{
		if(null == table)return;
		try
		{
			this.loadByHandler(table.getId());
		}catch(Exception e){
			
		}finally{

		}
	}

	/**
	 * A null result leaves the content empty. Otherwise the object's class name must equal a row's
	 * classpath, or nothing is shown. The object is cached even when it is not a View.
	 */
	@Override
	public void onLModuleViewFinish(View v, Object o)
	{
		try
		{
			if(null != this._body)
			{
				if(0 < this._body.getChildCount())
				{
					View item = this._body.getChildAt(0);
					if(null != item && item instanceof LWebView)
			    	{
			    		((LWebView)item).unregKeyBack();
			    	}
				}
				this._body.removeAllViews();
				if(null == o)
				{
					return;
				}
		    	// The row is found from the loaded object's fully qualified class name, matched
		    	// against classpath for the current resname and owner.
		    	moduleInstallTable table = this.getTable(o.getClass().getName());
		    	if(table != null){
		    		if(null != this._items)
		    		{
		    			this._items.put(table.getName(), o);
		    		}
		    		if(o instanceof View)
			    	{
				    	this._body.addView((View)o, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT));
				    }
				    if(o instanceof LWebView)
			    	{
			    		((LWebView)o).regKeyBack();
			    	}
				    // An ILModule is only refreshed. An IModule gets a bean with data source,
				    // module name and user fields before its refresh; unlike load, this path
				    // notifies the listener after the refresh.
				    if(o instanceof ILModule)
			    	{
			    		((ILModule)o).refresh();
			    	}else if(o instanceof IModule){
			    		EntityBean bean = new EntityBean();
						bean.put("DataSourceName", table.getDatasource());
						bean.put("ModuleName ", table.getName()); 
						bean.put("UserName", this._username); 
						bean.put("UserPassword", Global.getInstance().getPwd());
			    		((IModule)o).setParameter(bean);
			    		((IModule)o).refresh();
			    	}
				    if(null != this._listener)
		    		{
		    			this._listener.onLPhoneMenuViewSelectChanged(this, table.getResname() , table.getName(), _selectedindex, o);
		    		}
		    	}
			}
		}catch(Exception e){
			
		}finally{

		}
	}
	
	@Override
	public Object onLSMsg(int msgID, Object... parame)
	{
		switch(msgID)
		{
			case GlobalEventCode.MenuBadgeChange:
				try
				{
					// Expects the name and the number as the first two values. When no tab matches
					// the name, it tries the value as a main module name.
					if(null != parame && 2 <= parame.length && null != parame[0] 
							&& null != parame[1] && false == this.setBadge(parame[0].toString(), Integer.valueOf(parame[1].toString()))){
						this.setBadgeByModuleName(parame[0].toString(), Integer.valueOf(parame[1].toString()));
					}
					// Returns true once both calls have run, even if neither found a tab; a
					// non-numeric count throws, is caught, and leads to null.
					return true;
				}catch(Exception e){
					
				}finally{

				}
				break;
			default:
				break;
		}
		return null;
	}

	/**
	 * Runs on a worker started by loadData. The client is fetched once and shared across rows; if
	 * none is available, the row keeps its flag and is skipped.
	 */
	@Override
	public void run()
	{
		try
		{
			if(null == this._list || 0 >= this._list.size())return;
			LEAPServiceClient client = null;
			for (int i = 0; i < this._list.size(); i++)
			{
				if(0 == this._list.get(i).getRedownloadicon())
				{
					if(null == this._list.get(i).getIconfir() && !TextUtils.isEmpty(this._list.get(i).getIconfirurl()))
					{
						this._list.get(i).setRedownloadicon(1);
					}
					if(null == this._list.get(i).getIconsec() && !TextUtils.isEmpty(this._list.get(i).getIconsecurl()))
					{
						this._list.get(i).setRedownloadicon(1);
					}
				}
				if(1 == this._list.get(i).getRedownloadicon())
				{
					if(null == client)
					{
						client = FrameworkManager.getInstance().getClient();
					}
					if(null == client)continue;
					// The flag is cleared before downloading and set back to 1 by any failed
					// download, so a later loadData retries that row.
					this._list.get(i).setRedownloadicon(0);
					if(!TextUtils.isEmpty(this._list.get(i).getIconfirurl()))
					{
						// Both URLs are downloaded once a row is flagged, even if one icon already
						// had bytes.
						byte[] content = client.download(this._list.get(i).getIconfirurl());
						if(null != content)
						{
							this._list.get(i).setIconfir(content);
						}else{
							this._list.get(i).setRedownloadicon(1);
						}
					}
					if(!TextUtils.isEmpty(this._list.get(i).getIconsecurl()))
					{
						byte[] content = client.download(this._list.get(i).getIconsecurl());
						if(null != content)
						{
							this._list.get(i).setIconsec(content);
						}else{
							this._list.get(i).setRedownloadicon(1);
						}
					}
					// The row is saved before the message is posted, because reLoadIcon re-reads
					// the row from the database by id.
					LDBHelper.update(this.getContext(), moduleInstallTable.class, this._list.get(i));
					if(null != this._handler)
					{
						Message msgTmp = this._handler.obtainMessage();
						if(null == msgTmp)continue;
						msgTmp.what = 0;
						msgTmp.obj = this._list.get(i).getId();
						this._handler.sendMessage(msgTmp);
					}
				}
			}
		}catch(Exception e){
			
		}finally{

		}
	}

	/**
	 * Returns true on every path, so the Handler treats every message as handled.
	 */
	@Override
	public boolean handleMessage(Message msg)
	{
		try
		{
			if(null == msg)return true;
			if(-1 == msg.what)
			{
				this.load(msg.obj.toString());
			}else if(0 == msg.what){
				this.reLoadIcon((String)msg.obj);
			}else if(1 == msg.what){
				this.loadData();
				// After a rebuild the selection is restored by index first, then by name, then by
				// text.
				if(0 <= this._selectedindex)
				{
					this.setSelected(this._selectedindex);
				}else if(null != this._selectedbyname){
					this.setSelectedByName(this._selectedbyname);
				}else if(null != this._selectedbytext){
					this.setSelectedByText(this._selectedbytext);
				}
				if(null == this._badgeparameter){
					return true;
				}
				// Replays each remembered badge in insertion order, so counts set before their
				// rows existed are applied once the tabs are built.
				for (int i = 0; i < this._badgeparameter.size(); i++)
				{
					if(null == this._badgeparameter.get(i))
					{
						continue;
					}
					if(0 == this._badgeparameter.get(i).type)
					{
						this.setBadge(this._badgeparameter.get(i).name, this._badgeparameter.get(i).number);
					}else if(1 == this._badgeparameter.get(i).type){
						this.setBadgeByModuleName(this._badgeparameter.get(i).name, this._badgeparameter.get(i).number);
					}
				}
			}else if(5 == msg.what){
				if(0 <= this._selectedindex)
				{
					this.cleanSelected();
					this.setSelected(this._selectedindex);
				}
			}else if(6 == msg.what){
				if(!TextUtils.isEmpty(this._selectedbyname))
				{
					this.cleanSelected();
					this.setSelectedByName(this._selectedbyname);
				}
			}else if(7 == msg.what){
				if(!TextUtils.isEmpty(this._selectedbytext))
				{
					this.cleanSelected();
					this.setSelectedByText(this._selectedbytext);
				}
			}
		}catch(Exception e){
			
		}finally{

		}
		return true;
	}
}
