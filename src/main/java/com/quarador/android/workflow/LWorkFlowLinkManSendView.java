/*
 * Builds the send screen for one workflow action, where the user picks handler recipients (承办) and
 * copy recipients (抄送), can fill a form page and a note page, and chooses reminder channels.
 * Candidates come from remote calls run on a worker thread. The worker writes them as
 * LWorkFlowLinkManCacheTable rows into a local table and posts a message, and the rows are then
 * rendered from that table on the handler's thread, either as a drill-down list or as a tree that
 * loads branch by branch. Picked rows live in two selection lists, shown as paged chips above the
 * pager, and the host reads them back through getOwners, getActionForm, getNode and getRemind once
 * check passes. Callers set options and listeners first, then call setData to build the tabs, and
 * call OnDestroy last.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.LEAP.BLL.Cache.Extend.leaporganization;
import com.quarador.LEAP.BLL.Cache.Extend.leapposition;
import com.quarador.LEAP.BO.Authority.leapusertable;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganTreeNode;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganizationTree;
import com.quarador.LWFP.BLL.Mobile.Object.WMBAction;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Object.Remind;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.UIManager;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.LWorkFlowLinkManCacheTable;
import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.widget.LCheckBox;
import com.quarador.android.widget.LPopButtonGroupView;
import com.quarador.android.widget.LRoundView;
import com.quarador.android.widget.LSortListView;
import com.quarador.android.widget.LTabTitleView;
import com.quarador.android.widget.LTreeView;
import com.quarador.android.widget.LViewFlipper;
import com.quarador.android.widget.LViewPager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 发送视图
 */
public class LWorkFlowLinkManSendView extends LinearLayout implements LTabTitleView.OnLTabTitleViewSelectedListener, LViewPager.OnLViewPagerSelectedListener, Handler.Callback,
        LSortListView.OnLSortListViewItemClickListener, LViewFlipper.OnLViewFlipperChangeListener, LViewFlipper.OnLViewFlipperClickListener, LTreeView.OnLTreeViewExpandListener,
        LTreeView.OnLTreeViewCheckedListener, LTreeView.OnLTreeViewEmptyFatherCheckedListener
{
	private Context _context;
    /**
     * Screen density multiplier from FrameworkManager; every pixel size in the layout code is a dp
     * value times this, e.g. a 25 dp chip row at density 2.0 is 50 px.
     */
    private float _density = 1f;
    /**
     * Rendering mode chosen by setType: 0 builds one tree over every cached row of the action, 1
     * shows one level at a time in a list and drills in when a branch is clicked.
     */
    private int _type = 0;
	private LTabTitleView _ltab = null;
	private LPopButtonGroupView _popView = null;
	private LBorderLinearLayout _selectedbody = null;
    private LViewFlipper _selectedflipper = null;
    private LinearLayout _point = null;
	private LViewPager _lviewpager = null;
	private LSortListView _fslistview = null;
	private LTreeView _fstree = null;
	private LWorkFlowLinkManSendViewTreeAdapter _treeAdapter = null;
	private LWorkFlowLinkManSendAdapter _fsadapter = null;
	private LSortListView _cslistview = null;
	private LTreeView _cstree = null;
	private LWorkFlowLinkManSendAdapter _csadapter = null;
	/**
	 * Placeholder text shown on a tab page while the remote call for its candidates is running.
	 */
	private String _tipstext = "数据加载中，请稍候....";
	/**
	 * Note text kept outside the editor; setData seeds it, and initViewBy refreshes it from the
	 * editor whenever a tab other than the note is opened.
	 */
	private String _noteString = null;
	private String _moduleClassPath = null;
	/**
	 * Whether at most one handler may be picked. setData gives it a first value, and each handler
	 * load replaces it with the intother1 flag of the first cached row.
	 */
	private boolean _isSingleOwner = false;
	private boolean _disableOrganTree = false;
	private boolean _oneManDoSend = true;
	private String _clientName = null;
	private String _serviceName = "leap";
	private ILWorkFlowTable _iaf = null;
	private EditText _noteview = null;
	private WMBRunningData _runData = null;
	private WMBAction _action = null;
	/**
	 * Current step id; together with _workflowid, sendtype and actionname it scopes every cache
	 * query, with null stored and matched as the empty string.
	 */
	private String _csid = null;
	private String _workflowid = null;
	private String _remindContent = null;
	/**
	 * Created in init on the constructing thread. Worker threads post their results here so that
	 * rendering runs on that thread, and OnDestroy nulls it so a late result is dropped.
	 */
	private Handler _handler = null;
	/**
	 * Minutes added to now to get the oldest creattime a cached row may have and still count as
	 * fresh; -5 keeps only rows written in the last five minutes.
	 */
	private int _cleanCachByHouse = -5;
	/**
	 * Cap on how many selected chips are laid out; zero or negative, like the default -1, means no
	 * cap.
	 */
	private int _maxCount = -1;
    /**
     * Chip grid per flipper page: 2 rows by 4 columns gives 8 chips per page.
     */
    private int _rowCount = 2;
    private int _columnCount = 4;
	private OnLWorkFlowLinkManSendViewTitleChangeListener _titlechangeListener = null;
	private OnLWorkFlowLinkManSendViewSendVisibleChangeListener _sendvisiblechangeListener = null;
	private OnLWorkFlowLinkManSendViewCallSendListener _callsendListener = null;
	/**
	 * Rows loaded for each tab on the last render. The selected lists below hold the picked rows,
	 * and getOwners turns those into beans.
	 */
	private List<LWorkFlowLinkManCacheTable> _fslist = null;
	private List<LWorkFlowLinkManCacheTable> _cslist = null;
	private List<LWorkFlowLinkManCacheTable> _fsselectedlist = null;
	private List<LWorkFlowLinkManCacheTable> _csselectedlist = null;
	/**
	 * Local id of the parent row whose children the list mode currently shows; empty means the top
	 * level, and OnReturn walks it upward one level at a time.
	 */
	private String _fsattachid = "";
	private String _csattachid = "";
	/**
	 * Together with _oneManDoSend, lets the first handler load send at once when exactly one
	 * person can be chosen.
	 */
	private boolean _autosend = false;

	public LWorkFlowLinkManSendView(Context context)
	{
		// Builds the fixed layout at once; nothing is loaded until setData is called.
		super(context);
		_context = context;
		init();
	}

    /**
     * 初始化是否有发送
     */
    private void initSendVisible()
    {
        // Tells the host to show the send control only while at least one handler is picked; copy
        // recipients do not count.
        if (_sendvisiblechangeListener != null)
        {
            _sendvisiblechangeListener.onLWorkFlowLinkManSendViewSendVisibleChange((_fsselectedlist != null && _fsselectedlist.size() > 0) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 提示
     */
    private void showTips(String message)
    {
        // Shows a short toast; any failure while showing it is swallowed.
        try{
            if(_context != null)
            {
                Toast.makeText(_context,message,Toast.LENGTH_SHORT).show();
            }
        }catch(Exception e){
        }
    }

	/**
	 * 滚动到某个界面
	 */
	private void moveto(String title,long delayedTime)
	{
		// Selects the tab whose data key equals title and moves the pager to it. It does nothing
		// when that tab is already current or when no tab is selected.
		try{
			if(_ltab != null && title != null && !"".equals(title))
			{
				Object current = _ltab.getData(_ltab.getSelected());
                if(current == null || title.equals(current)){return;}
				// Stays 0 when no tab matches, so the pager then goes to the first page while the
				// tab strip keeps its selection.
				int index = 0;
				for (int i = 0; i < _ltab.getCount(); i++)
				{
					if(title.equals(_ltab.getData(i)))
					{
						_ltab.setSelected(i);
						index = i;
						break;
					}
				}
                if (_lviewpager != null)
                {
                    // A positive delay, such as the 200 passed on the auto-send path, posts the
                    // page change through postSelected instead of applying it now.
                    if (0 < delayedTime)
                    {
                        _lviewpager.postSelected(index, delayedTime);
                        return;
                    }
                    _lviewpager.setSelected(index);
                }
			}
		}catch(Exception e){
		}
	}
	
	/**
	 * 获取某个界面索引
	 */
	private int getIndexByName(String title)
	{
		// Linear search over the tab data keys; -1 when title is null, empty or not present.
		try{
			if(_ltab != null && title != null && !"".equals(title))
			{
				for (int i = 0; i < _ltab.getCount(); i++)
				{
					if (title.equals(_ltab.getData(i)))
					{
						return i;
					}
				}
			}
		}catch(Exception e){
		}
		return -1;
	}
	
	/**
	 * 是否有表单页 
	 */
	private boolean hasActionForm()
	{
		// True when a tab keyed 表单 exists, which initView adds only when a module class path is
		// set.
		try{
			if(_ltab != null)
			{
                for (int i = 0; i < _ltab.getCount(); i++)
                {
                    if("表单".equals(_ltab.getData(i)))
                    {
                        return true;
                    }
                }
			}
		}catch(Exception e){
		}
		return false;
	}

    /**
     * Walks page, then row, then chip in the selected flipper and returns the index of the page
     * holding the chip with this id, or 0 when nothing matches. Callers read it before rebuilding
     * so that the same page can be shown afterwards.
     */
    private int getSelecteIndexById(String id)
    {
        try{
            if(id != null && !"".equals(id))
            {
                if(_selectedflipper != null)
                {
                    for(int i = 0;i<_selectedflipper.getCount();i+=1)
                    {
                        View itemView = _selectedflipper.getItemAt(i);
                        if(itemView != null && itemView instanceof LinearLayout)
                        {
                            LinearLayout ll = (LinearLayout)itemView;
                            if (ll != null)
                            {
                                for (int k = 0; k < ll.getChildCount(); k += 1)
                                {
                                    View itemAt = ll.getChildAt(k);
                                    if (itemAt != null && itemAt instanceof LinearLayout)
                                    {
                                        LinearLayout item = (LinearLayout) itemAt;
                                        for (int j = 0; j < item.getChildCount(); j += 1)
                                        {
                                            if (item.getChildAt(j) != null && item.getChildAt(j) instanceof selectedItem)
                                            {
                                                if(((selectedItem)item.getChildAt(j)).getData().equals(id))
                                                {
                                                    return i;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }catch(Exception e){
        }
        return 0;
    }

	/**
	 * Drops every handler entry with this id and rebuilds the chips, keeping the flipper on the
	 * page the chip was on. It then unchecks the id in the list view and refreshes send
	 * visibility.
	 */
	private void removeFSItem(String id)
	{
		try{
			if(id != null && !"".equals(id))
			{
				if(_fsselectedlist != null)
				{
					// Iterates backwards so that removing an element never shifts one not yet
					// visited; duplicates of the id are removed as well.
					for(int i = _fsselectedlist.size()-1;i>=0;i-=1)
					{
						if(id.equals(_fsselectedlist.get(i).getId()))
						{
							_fsselectedlist.remove(i);
						}
					}
                    // The chips are only rebuilt when the flipper exists.
                    if(_selectedflipper != null)
                    {
                        // Must run before initSelectedView, because the rebuild clears the very
                        // chips it searches.
                        int index = getSelecteIndexById(id);
                        initSelectedView(_fsselectedlist);
                        _selectedflipper.showByIndex(index,false);
                        changePoint(index);
                    }
					if(_fslistview != null)
					{
						_fslistview.setCheckedById(id,false);
					}
					initSendVisible();
				}
			}
		}catch(Exception e){
		}
	}
	
	/**
	 * Copy-recipient counterpart of removeFSItem. Send visibility is not refreshed here because it
	 * depends only on handlers.
	 */
	private void removeCSItem(String id)
	{
		try{
			if(id != null && !"".equals(id))
			{
				if(_csselectedlist != null)
				{
					for(int i = _csselectedlist.size()-1;i>=0;i-=1)
					{
						if(id.equals(_csselectedlist.get(i).getId()))
						{
							_csselectedlist.remove(i);
						}
					}
                    int index = getSelecteIndexById(id);
                    initSelectedView(_csselectedlist);
                    _selectedflipper.showByIndex(index,false);
                    changePoint(index);
                    if(_cslistview != null)
					{
						_cslistview.setCheckedById(id,false);
					}
				}
			}
		}catch(Exception e){
		}
	}

    /**
     * Rebuilds the chip pages and page dots from the given list. Chips are placed row by row: with
     * the default 2x4 grid, item n goes to page n / 8, row (n % 8) / 4 and column n % 4. For
     * example, 9 items give 2 pages, and the second page holds one chip plus seven blank cells, so
     * every row keeps equal cell widths.
     */
    private void initSelectedView(List<LWorkFlowLinkManCacheTable> list)
    {
        try{
            if(_selectedflipper != null && _point != null)
            {
                // Old pages and dots are discarded first, so an empty or null list leaves the chip
                // area empty.
                _selectedflipper.clear();
                _point.removeAllViews();
                if(list != null && list.size() > 0)
                {
                    // _maxCount caps how many chips are laid out; e.g. a cap of 5 with 12 picks
                    // shows 5.
                    int size = _maxCount > 0 ? Math.min(_maxCount,list.size()) : list.size();
                    LinearLayout.LayoutParams item_lp;
                    int itemheight = (int)(_density * 25);
                    // Float division before ceil rounds partial pages up: 8 items give 1 page, 9
                    // items give 2.
                    int pagecount = (int)Math.ceil((float)size / (float)(_rowCount * _columnCount));
                    for(int i = 0;i<pagecount;i+=1)
                    {
                        LinearLayout body = new LinearLayout(_context);
                        body.setOrientation(LinearLayout.VERTICAL);
                        body.setPadding((int) (_density * 5), 0, (int) (_density * 5), 0);
                        for (int j = 0; j < _rowCount; j += 1)
                        {
                            LinearLayout item = new LinearLayout(_context);
                            LinearLayout.LayoutParams item_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            item_params.weight = 1;
                            item.setLayoutParams(item_params);
                            item.setOrientation(LinearLayout.HORIZONTAL);
                            for (int k = 0; k < _columnCount; k += 1)
                            {
                                selectedItem it = new selectedItem(_context);
                                // Zero width with weight 1 splits each row evenly across the
                                // columns; the cell height is 25 dp.
                                item_lp = new LinearLayout.LayoutParams(0,itemheight);
                                item_lp.weight = 1;
                                it.setLayoutParams(item_lp);
                                // Cells past the last item stay as empty placeholders with no id
                                // or text.
                                if (i * _rowCount * _columnCount + j * _columnCount + k < size)
                                {
                                    it.setText(list.get(i * _rowCount * _columnCount + j * _columnCount + k).getShowname());
                                    it.setData(list.get(i * _rowCount * _columnCount + j * _columnCount + k).getId());
                                    // The chip type records which list fed it, 0 for handlers and
                                    // 1 for copy recipients; the flipper click handler uses it to
                                    // remove the pick from the right list.
                                    it.setType((list == _fsselectedlist ? 0 : 1));
                                }
                                item.addView(it);
                            }
                            body.addView(item);
                        }
                        _selectedflipper.addItem(body);
                    }
                    // Dots appear only with two or more pages, and the first dot starts
                    // highlighted.
                    if(1 < pagecount)
                    {
                        for(int i = 0;i<pagecount;i+=1)
                        {
                            LRoundView rv = new LRoundView(_context);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)(_density * 6),(int)(_density * 6));
                            lp.setMargins((int)(_density * 2),(int)(_density * 2),(int)(_density * 2),(int)(_density * 2));
                            rv.setLayoutParams(lp);
                            if(i == 0)
                            {
                                rv.setBackgroundColor(Color.parseColor("#18b4ed"));
                            }
                            else
                            {
                                rv.setBackgroundColor(Color.parseColor("#cdced0"));
                            }
                            _point.addView(rv);
                        }
                    }
                }
            }
        }catch(Exception e){
        }
    }

    /**
     * Highlights the dot at current and greys the rest. An index at or past the dot count changes
     * nothing, and with a single page there are no dots, so any index changes nothing.
     */
    private void changePoint(int current)
    {
        try{
            if(_point != null)
            {
                if(_point.getChildCount() > current)
                {
                    for(int i = 0;i<_point.getChildCount();i+=1)
                    {
                        if(_point.getChildAt(i) != null && _point.getChildAt(i) instanceof LRoundView)
                        {
                            LRoundView rv = (LRoundView)_point.getChildAt(i);
                            if(rv != null)
                            {
                                if(i == current)
                                {
                                    rv.setBackgroundColor(Color.parseColor("#18b4ed"));
                                }
                                else
                                {
                                    rv.setBackgroundColor(Color.parseColor("#cdced0"));
                                }
                                rv.invalidate();
                            }
                        }
                    }
                }
            }
        }catch(Exception e){
        }
    }

	/**
	 * Adds or removes one handler pick. Adding ignores an id already present, clears earlier picks
	 * first in single-owner mode, then rebuilds the chips and jumps to the last page. Removing
	 * delegates to removeFSItem.
	 */
	private void addFSData(boolean isadd,LWorkFlowLinkManCacheTable data)
	{
		try{
			if(_context != null && data != null)
			{
				// The list is created lazily on the first pick.
				if(_fsselectedlist == null){_fsselectedlist = new ArrayList<>();}
				if(_fsselectedlist != null)
				{
					if(isadd)
					{
						for(int i = 0;i<_fsselectedlist.size();i+=1)
						{
							// Duplicates are detected by cache row id, so the same person reached
							// under two different parents counts as two separate rows.
							if(_fsselectedlist.get(i).getId().equals(data.getId()))
							{
								return;
							}
						}
						// Single-owner mode keeps at most one handler: a new pick replaces the old
						// one.
						if(_isSingleOwner){_fsselectedlist.clear();}
						_fsselectedlist.add(data);
                        initSelectedView(_fsselectedlist);
                        // New picks are appended, so the newest chip lands on the last page unless
                        // _maxCount hides it.
                        _selectedflipper.showByIndex(_selectedflipper.getCount()-1,false);
                        changePoint(_selectedflipper.getCount()-1);
					}
					else
					{
						removeFSItem(data.getId());
					}
				}
                initSendVisible();
			}
		}catch(Exception e){
		}
	}
	
	/**
	 * Same as addFSData for copy recipients, without the single-owner clearing and without
	 * refreshing send visibility.
	 */
	private void addCSData(boolean isadd,LWorkFlowLinkManCacheTable data)
	{
		try{
			if(_context != null && data != null)
			{
				if(_csselectedlist == null){_csselectedlist = new ArrayList<>();}
				if(_csselectedlist != null)
				{
					if(isadd)
					{
						for(int i = 0;i<_csselectedlist.size();i+=1)
						{
							if(_csselectedlist.get(i).getId().equals(data.getId()))
							{
								return;
							}
						}
						_csselectedlist.add(data);
                        initSelectedView(_csselectedlist);
                        _selectedflipper.showByIndex(_selectedflipper.getCount()-1,false);
                        changePoint(_selectedflipper.getCount()-1);
					}
					else
					{
						removeCSItem(data.getId());
					}
				}
			}
		}catch(Exception e){
		}
	}

	/**
	 * Carries the parent id, node id, node syscode, a row id to check and the first-load flag from
	 * a worker thread back to handleMessage; initFSUPIds and initCSUPIds fill only the first three
	 * fields.
	 */
	private class idData{
		public String attachid = null;
		public String nodeid = null;
		public String nodesyscode = null;
		public String selectid = null;
		public boolean firstTimes = false;
	}
	
	/**
	 * 初始向上获取节点信息集合
	 */
	private idData initFSUPIds()
	{
		// Looks up the cached row that is the current list parent and returns that row's own
		// attachid, nodeid and syscode, which OnReturn uses to show the level above. Returns null
		// at the top level or when the row is gone.
		try{
			if(_fsattachid != null && !"".equals(_fsattachid))
			{
				QueryBuilder<LWorkFlowLinkManCacheTable, ?> form = LDBHelper.getQueryBuilder(_context,LWorkFlowLinkManCacheTable.class);
				if(form != null)
				{
					// Looks up by local id, the id the list rows were given when they were cached.
					form.where().eq("id",_fsattachid);
					LWorkFlowLinkManCacheTable data = LDBHelper.queryForFirst(_context,LWorkFlowLinkManCacheTable.class,form.prepare());
					if(data != null)
					{
						idData obj = new idData();
						obj.attachid = data.getAttachid();
						obj.nodeid = data.getNodeid();
						obj.nodesyscode = data.getNodesyscode();
						return obj;
					}
				}
			}
		}catch(Exception e){
		}
		return null;
	}
	
	/**
	 * Copy-recipient counterpart of initFSUPIds, reading _csattachid.
	 */
	private idData initCSUPIds()
	{
		try{
			if(_csattachid != null && !"".equals(_csattachid))
			{
				QueryBuilder<LWorkFlowLinkManCacheTable, ?> form = LDBHelper.getQueryBuilder(_context,LWorkFlowLinkManCacheTable.class);
				if(form != null)
				{
					form.where().eq("id",_csattachid);
					LWorkFlowLinkManCacheTable data = LDBHelper.queryForFirst(_context,LWorkFlowLinkManCacheTable.class,form.prepare());
					if(data != null)
					{
						idData obj = new idData();
						obj.attachid = data.getAttachid();
						obj.nodeid = data.getNodeid();
						obj.nodesyscode = data.getNodesyscode();
						return obj;
					}
				}
			}
		}catch(Exception e){
		}
		return null;
	}
	
	/**
	 * 查询已选的数据
	 */
	private List<LWorkFlowLinkManCacheTable> getSelectedData(int sendtype,String currentaction)
	{
		// Returns the type 2 rows of this action that are still fresh, which are the extra nodes
		// stored by the handler loader; the first tree load checks them and adds them as preset
		// picks.
		try{
			if(currentaction != null && !"".equals(currentaction))
			{
				QueryBuilder<LWorkFlowLinkManCacheTable, ?> form = LDBHelper.getQueryBuilder(_context,LWorkFlowLinkManCacheTable.class);
				if(form != null)
				{
					Where<LWorkFlowLinkManCacheTable, ?> tom = form.where();
					if(tom != null)
					{
						// Matches type 2 only, the type under which the loader stores extra nodes.
						tom.eq("sendtype",sendtype).and().eq("workflowid",(_workflowid == null?"":_workflowid)).and().eq("csid",(_csid == null?"":_csid)).and().eq("type",2).and().eq("actionname",currentaction);
						// Freshness cutoff is now plus _cleanCachByHouse minutes, so with -5 a row
						// created four minutes ago passes and one created six minutes ago does
						// not.
						Calendar c = Calendar.getInstance(Locale.getDefault());
						if(c != null)
						{
							c.setTime(new Date());
							c.add(Calendar.MINUTE,_cleanCachByHouse);
							tom.and().ge("creattime",c.getTime());
						}
					}
					return LDBHelper.query(_context,LWorkFlowLinkManCacheTable.class,form.prepare());
				}
			}
		}catch(Exception e){
		}
		return null;
	}
	
	/**
	 * Deletes every cached row whose attachid is the given id and, by recursing with each row's id
	 * before deleting that row, all of its descendants as well. The recursion depth follows the
	 * depth of the stored tree.
	 */
	private void deleteCacheData(int sendtype,String actionname,String attachids)
	{
		try{
			QueryBuilder<LWorkFlowLinkManCacheTable, ?> form = LDBHelper.getQueryBuilder(_context,LWorkFlowLinkManCacheTable.class);
			if(form != null)
			{
				form.where().eq("sendtype",sendtype).and().eq("workflowid",(_workflowid == null?"":_workflowid)).and().eq("csid",(_csid == null?"":_csid)).and().eq("actionname",actionname).and().eq("attachid",(attachids == null?"":attachids));
				List<LWorkFlowLinkManCacheTable> list = LDBHelper.query(_context,LWorkFlowLinkManCacheTable.class,form.prepare());
				if(list != null && list.size() > 0)
				{
					for(int i = 0;i<list.size();i+=1)
					{
						LWorkFlowLinkManCacheTable obj = list.get(i);
						if(obj != null)
						{
							// Children are removed before their parent row.
							deleteCacheData(sendtype,actionname,obj.getId());
							LDBHelper.delete(_context,LWorkFlowLinkManCacheTable.class,obj);
						}
					}
				}
			}
		}catch(Exception e){
		}
	}
	
	/**
	 * Returns the fresh, non-type-2 rows directly under attachid for this action, or null. When
	 * none are fresh but stale rows exist under that parent, the whole stale subtree is deleted.
	 * Without that cleanup, the loader's duplicate check, which ignores age, would skip every node
	 * on the next fetch, and this fresh query would keep coming back empty.
	 */
	private List<LWorkFlowLinkManCacheTable> getCacheData(int sendtype,String attachid,String currentaction)
	{
		try{
			QueryBuilder<LWorkFlowLinkManCacheTable, ?> form = LDBHelper.getQueryBuilder(_context,LWorkFlowLinkManCacheTable.class);
			if(form != null)
			{
				Where<LWorkFlowLinkManCacheTable, ?> s = form.where();
				if(s != null)
				{
					// Type 2 rows are excluded here; they are only read through getSelectedData.
					s.eq("sendtype",sendtype).and().eq("workflowid",(_workflowid == null?"":_workflowid)).and().eq("csid",(_csid == null?"":_csid)).and().eq("attachid",(attachid == null?"":attachid)).and().eq("actionname",currentaction).and().ne("type",2);
					Calendar c = Calendar.getInstance(Locale.getDefault());
					if(c != null)
					{
						c.setTime(new Date());
						c.add(Calendar.MINUTE,_cleanCachByHouse);
						s.and().ge("creattime",c.getTime());
					}
				}
				List<LWorkFlowLinkManCacheTable> list = LDBHelper.query(_context,LWorkFlowLinkManCacheTable.class,form.prepare());
				if(list != null && list.size() > 0)
				{
					return list;
				}
				else
				{
					// The fallback query drops both the age filter and the type filter, so stale
					// type 2 rows under this parent are deleted too.
					form.reset();
					s = form.where();
					s.eq("sendtype",sendtype).and().eq("workflowid",(_workflowid == null?"":_workflowid)).and().eq("csid",(_csid == null?"":_csid)).and().eq("attachid",(attachid == null?"":attachid)).and().eq("actionname",currentaction);
					list = LDBHelper.query(_context,LWorkFlowLinkManCacheTable.class,form.prepare());
					if(list != null && list.size() > 0)
					{
						// Null is returned after the cleanup, and in loadFSData and loadCSData
						// that triggers a fresh remote fetch when isremote is true.
						deleteCacheData(sendtype,currentaction,attachid);
					}
				}
			}
		}catch(Exception e){
		}
		return null;
	}
	
	/**
	 * Returns all non-type-2 rows of the action at every level and of any age; tree mode builds
	 * its whole tree from this.
	 */
	private List<LWorkFlowLinkManCacheTable> getCacheDataAll(int sendtype,String currentaction)
	{
		try{
			QueryBuilder<LWorkFlowLinkManCacheTable, ?> form = LDBHelper.getQueryBuilder(_context,LWorkFlowLinkManCacheTable.class);
			if(form != null)
			{
				form.where().eq("sendtype",sendtype).and().eq("workflowid",(_workflowid == null?"":_workflowid)).and().eq("csid",(_csid == null?"":_csid)).and().eq("actionname",currentaction).and().ne("type",2);
				return LDBHelper.query(_context,LWorkFlowLinkManCacheTable.class,form.prepare());
			}
		}catch(Exception e){
		}
		return null;
	}

	/**
	 * Creates the cache table, then stacks three parts vertically. The first is a 45 dp tab strip
	 * with a 30 dp reminder button beside it, the second is the chip area with its flipper and
	 * dots, and the third is a pager that takes the remaining height.
	 */
	private void init()
	{
		try{
			// Density must be read before any size below is computed.
			_density = FrameworkManager.getInstance().getDensity();
			setOrientation(LinearLayout.VERTICAL);
			_handler = new Handler(this);
			if(_context != null)
			{
				// Creating the table here lets every later query assume it exists.
				LDBHelper.createTable(_context,LWorkFlowLinkManCacheTable.class);

                LinearLayout topbody = new LinearLayout(_context);
                LinearLayout.LayoutParams body_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(45 * _density));
                topbody.setLayoutParams(body_lp);
                topbody.setOrientation(LinearLayout.HORIZONTAL);

                _ltab = new LTabTitleView(_context);
				if(_ltab != null)
				{
                    LinearLayout.LayoutParams tab_lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    tab_lp.weight = 1;
                    _ltab.setLayoutParams(tab_lp);
                    _ltab.setTextGravity(Gravity.CENTER);
					_ltab.setSelectedlineHeight(2);
					_ltab.setTextSize(UIManager.getInstance().FontSize16);
					_ltab.setBackgroundColor(Color.parseColor("#f8f9fa"));
					_ltab.setTextColor(Color.parseColor("#000000"));
					_ltab.setSeletedTextColor(Color.parseColor("#00afef"));
					_ltab.setBaselineColor(Color.parseColor("#dedede"));
					_ltab.setSelectedlineColor(Color.parseColor("#00afef"));
					_ltab.setItemGravity(Gravity.CENTER);
                    topbody.addView(_ltab);
				}

				_popView = new LPopButtonGroupView(_context);
				if(_popView != null)
				{
					_popView.setBackgroundColor(Color.parseColor("#f8f9fa"));
					_popView.setBorderVisibility(false,false,false,true);
					_popView.setBorderColor(Color.parseColor("#dedede"));
					_popView.setPopButtonVisibility(0);
					_popView.setPopShowType(1);
					// Stays hidden until initRemind adds at least one reminder channel.
					_popView.setVisibility(View.GONE);
					_popView.setPopBodyBackgroundColor(Color.parseColor("#303030"));
					_popView.setPopBtnTextColor(Color.WHITE);
                    LinearLayout.LayoutParams pp_lp = new LinearLayout.LayoutParams((int)(30 * _density),ViewGroup.LayoutParams.MATCH_PARENT);
                    topbody.addView(_popView,pp_lp);
				}
                addView(topbody);

				_selectedbody = new LBorderLinearLayout(_context);
                if(_selectedbody != null)
                {
                    _selectedbody.setOrientation(LinearLayout.VERTICAL);
                    // A bottom border alone separates the chips from the pager.
                    _selectedbody.setBorderVisibility(false, false, false, true);
                    _selectedbody.setBorderColor(Color.parseColor("#efefef"));
                    _selectedbody.setPadding(0, (int)(4*_density), 0, (int)(2*_density));
                    _selectedbody.setStrokeWidth(2);

                    _selectedflipper = new LViewFlipper(_context);
                    if(_selectedflipper != null)
                    {
                        _selectedbody.addView(_selectedflipper,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                    }

                    _point = new LinearLayout(_context);
                    if(_point != null)
                    {
                        _point.setOrientation(LinearLayout.HORIZONTAL);
                        _point.setGravity(Gravity.CENTER);
                        _selectedbody.addView(_point,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    addView(_selectedbody,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                }

				_lviewpager = new LViewPager(_context);
				if(_lviewpager != null)
				{
                    // Zero height with weight 1 lets the pager fill whatever height the header and
                    // chip area leave.
                    LinearLayout.LayoutParams pager_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                    pager_lp.weight = 1;
					_lviewpager.setLayoutParams(pager_lp);
					addView(_lviewpager);
				}
			}
			regEvent(true);
		}catch(Exception e){
		}
	}
	
	private void regEvent(boolean val)
	{
		// Wires this view as listener. A false val clears only the flipper listeners; the tab
		// strip and pager get this view either way.
		try{
			if(_ltab != null)
			{
				_ltab.setOnLTabTitleViewSelectedListener(this);
			}
			if(_selectedflipper != null)
			{
				_selectedflipper.setOnLViewFlipperChangeListener(val ? this : null);
                _selectedflipper.setOnLViewFlipperClickListener(val ? this : null);
			}
			if(_lviewpager != null)
			{
				_lviewpager.setOnLViewPagerSelectedListener(this);
			}
		}catch(Exception e){
		}
	}
	
	private String getFatherID(int sendtype,String serviceid)
	{
		// Maps a server parent id to the local id of an already cached row with that serviceid in
		// the same scope, so that a new row can point at its parent's local id. Returns null when
		// the parent has not been cached or no action is set.
		try{
			if(_context != null && _action != null && serviceid != null && !"".equals(serviceid))
			{
				QueryBuilder<LWorkFlowLinkManCacheTable, ?> form = LDBHelper.getQueryBuilder(_context,LWorkFlowLinkManCacheTable.class);
				if(form != null)
				{
					// Scoped by sendtype, so handler rows and copy rows never link to each other.
					form.where().eq("sendtype",sendtype).and().eq("workflowid",(_workflowid == null?"":_workflowid)).and().eq("csid",(_csid == null?"":_csid)).and().eq("actionname",_action.getActionName()).and().eq("serviceid",serviceid);
					LWorkFlowLinkManCacheTable data = LDBHelper.queryForFirst(_context,LWorkFlowLinkManCacheTable.class,form.prepare());
					if(data != null)
					{
						return data.getId();
					}
				}
			}
		}catch(Exception e){
		}
		return null;
	}
	
	private synchronized void loadFSData(final boolean isfirstTimes,boolean isremote,final String attachid,final String nodeid,final String nodesyscode,final String checkid)
	{
		// Loads the handler tab for one parent level. With isremote true and no fresh cache, it
		// shows the loading text and fetches on a worker thread, which stores rows and posts
		// what=0 so that this method runs again with isremote false. Otherwise it renders from the
		// cache as a list (_type 1) or a tree (_type 0) and rebuilds the chips. The method is
		// synchronized on this view, a monitor it shares with loadCSData.
		String fsattachid = attachid;
		String fsnodeid = nodeid;
		String fsnodesyscode = nodesyscode;
		try{
			if(_context != null && _lviewpager != null && _ltab != null && _action != null)
			{
				int selectedIndex = _ltab.getSelected();
				if(selectedIndex < 0){return;}
				View view = _lviewpager.getItem(selectedIndex);
				// Finishing or splitting actions need no handler, so the page just names the
				// target and the reminder button is hidden.
				if(_action.isToFinish() || (_action.getToSplit() != null && _action.getToSplit() == true)) {
					if (view != null && view instanceof LViewPagerDefaultView)
                    {
						((LViewPagerDefaultView) view).setText("发送到 [" + (_action.getAliasName() == null ? _action.getActionName() : _action.getAliasName()) + "]");
					}
					if (_popView != null)
					{
						_popView.setVisibility(View.GONE);
					}
                    return;
				}
				String currentaction = _action.getActionName();
				// Fresh rows directly under this parent; in tree mode they only decide whether a
				// fetch is needed.
				_fslist = getCacheData(0,attachid,currentaction);
				// A call with isremote false, as from handleMessage, never fetches again, so an
				// empty result after a fetch ends on the failure page rather than in a loop.
				if(isremote && (_fslist == null || _fslist.size() <= 0))
				{
					if(view != null && view instanceof LViewPagerDefaultView)
					{
						((LViewPagerDefaultView)view).setText(_tipstext);
					}else{
						LViewPagerDefaultView defaultview = new LViewPagerDefaultView(_context);
						if(defaultview != null)
						{
							defaultview.setText(_tipstext);
							_lviewpager.updateItem(defaultview,selectedIndex);
						}
					}
					new Thread(new Runnable(){
						@Override
						public void run()
						{
							try{
								WMBRunningData data = null;
								if(_clientName != null && !"".equals(_clientName))
								{
                                    // callExternal is used when a client name is set, otherwise
                                    // call against the service name; the last argument is true
                                    // only when a row id to check was given.
                                    data = (WMBRunningData) Global.getInstance().callExternal(_clientName, "wmb_GetNextOwner3",WMBRunningData.class, _action.getActionName(),_csid,true,fsnodeid,fsnodesyscode,(checkid != null && !"".equals(checkid)));
								} else {
                                    data = (WMBRunningData) Global.getInstance().call(_serviceName, "wmb_GetNextOwner3",WMBRunningData.class, _action.getActionName(),_csid,true,fsnodeid,fsnodesyscode,(checkid != null && !"".equals(checkid)));
								}
								if(data != null && data.getOrganizationTree() != null)
								{
									// Nodes become candidate rows; extend nodes are stored as type
									// 2 preset picks.
									OrganTreeNode[] list = data.getOrganizationTree().getNodes();
									OrganTreeNode[] extra = data.getOrganizationTree().getExtendNodes();
									if(list != null && list.length > 0)
									{
										QueryBuilder<LWorkFlowLinkManCacheTable,?> form = LDBHelper.getQueryBuilder(_context,LWorkFlowLinkManCacheTable.class);
										for(int i = 0;i<list.length;i+=1)
										{
											if(list[i] != null && list[i].getOrgObject() != null)
											{
												// Each node is linked to its parent's local row when
												// that parent is cached, and otherwise to the level
												// being loaded.
												String m_attachid = getFatherID(0,list[i].getParentID());
												LWorkFlowLinkManCacheTable manCachaTable = new LWorkFlowLinkManCacheTable();
												if (manCachaTable != null) {
													// The local id is a random UUID with the dashes
													// removed, separate from the server node id kept in
													// serviceid and nodeid.
													manCachaTable.setId(UUID.randomUUID().toString().replace("-", ""));
													manCachaTable.setWorkflowid((_workflowid == null ? "" : _workflowid));
													manCachaTable.setCsid((_csid == null ? "" : _csid));
													manCachaTable.setAttachid(m_attachid == null || "".equals(m_attachid) ? (attachid == null ? "" : attachid) : m_attachid);
													manCachaTable.setCreattime(new Date());
													manCachaTable.setSendtype(0);
													// Order keeps each node's position in the server
													// response.
													manCachaTable.setOrder(i);
													// Tip nodes become type 1, pickable people or posts;
													// the rest become type 0, branches that can be
													// opened.
													manCachaTable.setType(list[i].getIsTip() ? 1 : 0);
													manCachaTable.setServiceid(list[i].getID());
													manCachaTable.setActionname((_action.getActionName() == null ? "" : _action.getActionName()));
													manCachaTable.setNodeid(list[i].getID());
													manCachaTable.setNodesyscode(list[i].getSyscode());
													if (list[i].getOrgObject() instanceof leapusertable) {
														manCachaTable.setName(((leapusertable) list[i].getOrgObject()).getname());
														manCachaTable.setShowname(((leapusertable) list[i].getOrgObject()).getname());
														manCachaTable.setBeanid(((leapusertable) list[i].getOrgObject()).getid());
														manCachaTable.setBeanname("leapusertable");
													} else if (list[i].getOrgObject() instanceof leapposition) {
														manCachaTable.setName(((leapposition) list[i].getOrgObject()).getcnname());
														manCachaTable.setShowname(((leapposition) list[i].getOrgObject()).getcnname());
														manCachaTable.setBeanid(((leapposition) list[i].getOrgObject()).getid());
														manCachaTable.setBeanname("leapposition");
													} else if (list[i].getOrgObject() instanceof leaporganization) {
														manCachaTable.setName(((leaporganization) list[i].getOrgObject()).getcnname());
														manCachaTable.setShowname(((leaporganization) list[i].getOrgObject()).getcnname());
														manCachaTable.setBeanid(((leaporganization) list[i].getOrgObject()).getid());
														manCachaTable.setBeanname("leaporganization");
													}
													// Stores the single-owner flag from the response,
													// which each render later reads from the first row
													// into _isSingleOwner.
													manCachaTable.setIntother1(data.getSingleOwner() != null && data.getSingleOwner() == true ? 1 : 0);
													// Skips the node when an equivalent non-type-2 row
													// already exists under the same parent, so a
													// repeated fetch adds no duplicates; row age is not
													// considered here.
													if (form != null) {
														form.reset();
														form.where().eq("sendtype", 0).and().eq("workflowid", manCachaTable.getWorkflowid()).and().eq("csid", manCachaTable.getCsid()).and().eq("attachid", manCachaTable.getAttachid()).and().eq("actionname", manCachaTable.getActionname()).and().eq("serviceid", manCachaTable.getServiceid()).and().ne("type", 2);
														LWorkFlowLinkManCacheTable objt = LDBHelper.queryForFirst(_context, LWorkFlowLinkManCacheTable.class, form.prepare());
														if (objt != null) {
															continue;
														}
													}
													LDBHelper.create(_context, LWorkFlowLinkManCacheTable.class, manCachaTable);
												}
											}
										}
									}
									// Extra nodes are stored only on the top-level fetch, where no
									// parent id was given.
									if((fsattachid == null || "".equals(fsattachid)) && extra != null && extra.length > 0)
									{
										for(int i = 0;i<extra.length;i+=1)
										{
                                            LWorkFlowLinkManCacheTable manCachaTable = new LWorkFlowLinkManCacheTable();
                                            if(manCachaTable != null)
                                            {
                                                manCachaTable.setId(UUID.randomUUID().toString().replace("-",""));
                                                manCachaTable.setWorkflowid((_workflowid == null?"":_workflowid));
                                                manCachaTable.setCsid((_csid == null?"":_csid));
                                                manCachaTable.setCreattime(new Date());
                                                manCachaTable.setSendtype(0);
                                                manCachaTable.setType(2);
                                                manCachaTable.setServiceid(extra[i].getID());
                                                manCachaTable.setActionname(_action.getActionName());
                                                manCachaTable.setNodeid(extra[i].getID());
                                                manCachaTable.setNodesyscode(extra[i].getSyscode());
                                                if(extra[i].getOrgObject() instanceof leapusertable)
                                                {
                                                    manCachaTable.setName(((leapusertable)extra[i].getOrgObject()).getname());
                                                    manCachaTable.setShowname(((leapusertable)extra[i].getOrgObject()).getname());
                                                    manCachaTable.setBeanid(((leapusertable)extra[i].getOrgObject()).getid());
                                                    manCachaTable.setBeanname("leapusertable");
                                                }
                                                else if(extra[i].getOrgObject() instanceof leapposition)
                                                {
                                                    manCachaTable.setName(((leapposition)extra[i].getOrgObject()).getcnname());
                                                    manCachaTable.setShowname(((leapposition)extra[i].getOrgObject()).getcnname());
                                                    manCachaTable.setBeanid(((leapposition)extra[i].getOrgObject()).getid());
                                                    manCachaTable.setBeanname("leapposition");
                                                }
                                                else if(extra[i].getOrgObject() instanceof leaporganization)
                                                {
                                                    manCachaTable.setName(((leaporganization)extra[i].getOrgObject()).getcnname());
                                                    manCachaTable.setShowname(((leaporganization)extra[i].getOrgObject()).getcnname());
                                                    manCachaTable.setBeanid(((leaporganization)extra[i].getOrgObject()).getid());
                                                    manCachaTable.setBeanname("leaporganization");
                                                }
                                                LDBHelper.create(_context,LWorkFlowLinkManCacheTable.class,manCachaTable);
                                            }
										}
									}
								}
							}catch(Exception e){
							}finally{
								// Read once into a local variable; if OnDestroy has nulled
								// _handler, nothing is posted and the result is dropped.
								Handler handler = _handler;
								if(handler != null)
								{
									Message message = handler.obtainMessage();
									// Runs in finally, so a failed call still triggers a render,
									// which shows the failure page if nothing was cached.
									idData data = new idData();
									if(message != null)
									{
										// Echoes the original request, including checkid and the
										// first-load flag, so the follow-up render knows what to
										// check and whether presets apply.
										data.attachid = attachid;
										data.nodeid = nodeid;
										data.nodesyscode = nodesyscode;
										data.selectid = checkid;
										data.firstTimes = isfirstTimes;
										message.what = 0;
										message.obj = data;
										handler.sendMessage(message);
									}
								}
							}
						}}, "wmb_GetNextOwner3_call").start();
				}
				else
				{
					// List mode shows only the rows under the current parent.
					if(1 == _type)
					{
						if(_fslist != null && _fslist.size() > 0)
						{
							// Taken from the first row's intother1, i.e. the flag the server sent
							// when these rows were cached.
							_isSingleOwner = (1 == _fslist.get(0).getIntother1()) ? true : false;
							if(_fslistview == null)
							{
								// Created once and reused across levels; only its data and check
								// states change.
								_fslistview = new LSortListView(_context);
								if(_fslistview != null)
								{
									_fslistview.setSearchVisible(View.GONE);
									_fslistview.setSearchBarBackgroundColor(Color.parseColor("#ebeded"));
									_fslistview.setSortBarVisible(View.GONE);
									_fslistview.setLettersTextSize(UIManager.getInstance().FontSize16);
									_fslistview.setLettersVisibility(View.GONE);
									_fslistview.setVerticalScrollBarEnabled(false);
									_fslistview.setOnLSortListViewItemClickListener(this);
									_fsadapter = new LWorkFlowLinkManSendAdapter(_context);
									_fslistview.setAdapter(_fsadapter);
								}
							}
							if(_fslistview != null && _fsadapter != null)
							{
								_fslistview.setSingleCheck(_isSingleOwner);
								// A disabled organisation tree makes the items unclickable.
								_fslistview.setCanClick(!_disableOrganTree);
								_lviewpager.updateItem(_fslistview,selectedIndex);
								_fsadapter.setData(_fslist);
								_fsadapter.notifyDataSetChanged();
								// Re-checks the picks made earlier so they stay marked after the
								// list contents are replaced.
								if(_fsselectedlist != null && _fsselectedlist.size() > 0)
								{
									for(int i = 0;i<_fsselectedlist.size();i+=1)
									{
										_fslistview.setCheckedById(_fsselectedlist.get(i).getId(), true);
									}
								}
							}
						}
						else
						{
							LViewPagerDefaultView failview = new LViewPagerDefaultView(_context);
							if(failview != null)
							{
								failview.setText("获取数据失败");
								_lviewpager.updateItem(failview,selectedIndex);
							}
							// Returns before the chip rebuild below.
							return;
						}
					}
					else if(0 == _type)
					{
						// Tree mode ignores the attachid-filtered result and reloads every cached
						// row of the action, so the tree keeps all levels opened so far.
						_fslist = getCacheDataAll(0,_action.getActionName());
						if(_fslist != null && _fslist.size() > 0)
						{
							_isSingleOwner = (1 == _fslist.get(0).getIntother1()) ? true : false;
							if(_fstree == null)
							{
								_fstree = new LTreeView(_context);
								if(_fstree != null)
								{
									_fstree.setOnLTreeViewExpandListener(this);
									_fstree.setOnLTreeViewCheckedListener(this);
									_fstree.setOnLTreeViewEmptyFatherCheckedListener(this);
									// A single tree adapter is shared by both trees.
									if(_treeAdapter == null){_treeAdapter = new LWorkFlowLinkManSendViewTreeAdapter(_context);}
									if(_treeAdapter != null)
									{
										_fstree.setAdapter(_treeAdapter);
									}
								}
							}
							if(_fstree != null)
							{
								// The tree is cleared and refilled in full on each load, and the
								// checks are reapplied afterwards.
								_fstree.clean();
								_fstree.setSingleSelect(_isSingleOwner);
								_fstree.setCanClick(!_disableOrganTree);
								_lviewpager.updateItem(_fstree,selectedIndex);
								for(int i = 0;i<_fslist.size();i+=1)
								{
									// Arguments are the branch flag (type 0), the parent's local
									// id, the row's own id, the label and the row itself.
									_fstree.addItem(_fslist.get(i).getType() == 0,_fslist.get(i).getAttachid(),_fslist.get(i).getId(),_fslist.get(i).getShowname(),_fslist.get(i));
								}
								// Set when an unloaded branch was checked; it is checked now that
								// its children exist.
								if(checkid != null && !"".equals(checkid))
								{
									_fstree.setCheckedById(checkid,true);
								}
								// Only the first load after setData applies presets and may
								// auto-send.
								if(isfirstTimes)
								{
									List<LWorkFlowLinkManCacheTable> selectedData = getSelectedData(0,_action.getActionName());
									if(selectedData != null)
									{
										for(int i = 0;i<selectedData.size();i+=1)
										{
                                            _fstree.setCheckedById(selectedData.get(i).getId(),true);
										    addFSData(true,selectedData.get(i));
										}
									}
									// When exactly one person can be chosen along a single chain,
									// that person is checked automatically.
									String manid = getManId(_fslist);
									if(manid != null && !"".equals(manid))
									{
										_fstree.setCheckedById(manid,true);
										if(_autosend && _oneManDoSend){
											if(_callsendListener != null)
											{
												// Opens the form page first so that the form object
												// exists before check inspects it.
												if(hasActionForm())
                                                {
													initViewBy(getIndexByName("表单"),false);
                                                }
												// No toast; if check fails it moves to the offending
												// tab after 200 ms, and the auto-send does not
												// happen.
												if(check(false,200)){
													_callsendListener.onLWorkFlowLinkManSendViewCallSend();
													// Returns before re-checking earlier picks and
													// rebuilding the chips.
													return;
												}
											}
										}
									}
								}
								// Reapplies the current picks after the tree refill.
								if(_fsselectedlist != null && _fsselectedlist.size() > 0)
								{
									for(int i = 0;i<_fsselectedlist.size();i+=1)
									{
										_fstree.setCheckedById(_fsselectedlist.get(i).getId(),true);
									}
								}
							}
						}
						else
						{
							LViewPagerDefaultView failview = new LViewPagerDefaultView(_context);
							if(failview != null)
							{
								failview.setText("获取数据失败");
								_lviewpager.updateItem(failview,selectedIndex);
							}
							return;
						}
					}
                    // The chip area switches to handler picks whenever a handler render reaches
                    // this point.
                    initSelectedView(_fsselectedlist);
				}
			}
		}catch(Exception e){
		}
	}
	
	private String getManId(List<LWorkFlowLinkManCacheTable> list)
	{
		// Returns the id of the only type 1 row when the list has exactly one such row and every
		// type 0 row has exactly one other row attached under it, i.e. a single chain of branches
		// leading to one person; otherwise it returns null. For example, branch A, branch B under
		// A and person P under B give P, while a second person or an empty branch gives null.
		try{
			if(list != null)
			{
				int count = 0;
				String manId = null;
				for (int i = 0; i < list.size(); i += 1)
				{
					LWorkFlowLinkManCacheTable data = list.get(i);
					if (data != null && 1 == data.getType())
					{
						manId = data.getId();
                        data.getAttachid();
						count += 1;
					}
				}
				if (1 == count && manId != null && !"".equals(manId))
				{
					for (int i = 0; i < list.size(); i += 1)
					{
						LWorkFlowLinkManCacheTable data = list.get(i);
						if (data != null && data.getType() == 0)
						{
							int aid_count = 0;
							for (int j = 0; j < list.size(); j += 1)
							{
								if (list.get(j) != null && !list.get(j).getId().equals(data.getId()) && list.get(j).getAttachid().equals(data.getId()))
								{
                                    aid_count += 1;
								}
							}
							if (1 == aid_count) { continue; }
							return null;
						}
					}
					return manId;
				}
			}
		}catch(Exception e){
		}
		return null;
	}
	
	private synchronized void loadCSData(boolean isremote,final String attachid,final String nodeid,final String nodesyscode)
	{
		// Copy-recipient counterpart of loadFSData. It fetches with WFConstructOrganTree, posts
		// what=1 and renders as a list or a tree that always allows multiple picks. It has no
		// finish check, presets or auto-send.
		String csattachid = attachid;
		String csnodeid = nodeid;
		String csnodesyscode = nodesyscode;
		try{
			if(_context != null && _lviewpager != null && _ltab != null && _action != null)
			{
				int selectedIndex = _ltab.getSelected();
				if(selectedIndex < 0){return;}
				View view = _lviewpager.getItem(selectedIndex);
				// Copy rows are stored with sendtype 1, kept apart from handler rows.
				_cslist = getCacheData(1,csattachid,_action.getActionName());
				if(isremote && (_cslist == null || _cslist.size() <= 0))
				{
					if(view != null && view instanceof LViewPagerDefaultView)
					{
						((LViewPagerDefaultView)view).setText(_tipstext);
					}else{
						LViewPagerDefaultView defaultview = new LViewPagerDefaultView(_context);
						if(defaultview != null)
						{
							defaultview.setText(_tipstext);
							_lviewpager.updateItem(defaultview,selectedIndex);
						}
					}
					new Thread(new Runnable(){
						@Override
						public void run()
						{
							try{
								OrganizationTree data = null;
								if(_clientName != null && !"".equals(_clientName))
								{
									data = (OrganizationTree) Global.getInstance().callExternal(_clientName, "WFConstructOrganTree", OrganizationTree.class, null, null, true, 2, 3, 1, 0, null, true, true, csnodeid, csnodesyscode, false);
								} else {
                                    data = (OrganizationTree) Global.getInstance().call(_serviceName, "WFConstructOrganTree",OrganizationTree.class, null, null, true, 2, 3, 1, 0, null, true, true, csnodeid, csnodesyscode, false);
								}
								if(data != null && data.getNodes() != null)
								{
									OrganTreeNode[] list = data.getNodes();
									if(list != null && list.length > 0)
                                    {
                                        // One query builder serves every duplicate check and is
                                        // reset before each one.
                                        QueryBuilder<LWorkFlowLinkManCacheTable, ?> form = LDBHelper.getQueryBuilder(_context,LWorkFlowLinkManCacheTable.class);
                                        for(int i = 0;i<list.length;i+=1)
                                        {
                                            if(list[i] != null && list[i].getOrgObject() != null)
                                            {
                                                String m_attachid = getFatherID(1,list[i].getParentID());
                                                LWorkFlowLinkManCacheTable manCachaTable = new LWorkFlowLinkManCacheTable();
                                                if (manCachaTable != null)
                                                {
                                                    manCachaTable.setId(UUID.randomUUID().toString().replace("-", ""));
                                                    manCachaTable.setWorkflowid((_workflowid == null ? "" : _workflowid));
                                                    manCachaTable.setCsid((_csid == null ? "" : _csid));
                                                    // Links each node to its cached parent when one
                                                    // exists, otherwise to the level being loaded.
                                                    manCachaTable.setAttachid(m_attachid == null || "".equals(m_attachid) ? (attachid == null ? "" : attachid) : m_attachid);
                                                    manCachaTable.setCreattime(new Date());
                                                    manCachaTable.setSendtype(1);
                                                    manCachaTable.setOrder(i);
                                                    manCachaTable.setType(list[i].getIsTip() ? 1 : 0);
                                                    manCachaTable.setServiceid(list[i].getID());
                                                    manCachaTable.setActionname(_action.getActionName());
                                                    manCachaTable.setNodeid(list[i].getID());
                                                    manCachaTable.setNodesyscode(list[i].getSyscode());
                                                    if (list[i].getOrgObject() instanceof leapusertable) {
                                                        manCachaTable.setName(((leapusertable) list[i].getOrgObject()).getname());
                                                        manCachaTable.setShowname(((leapusertable) list[i].getOrgObject()).getname());
                                                        manCachaTable.setBeanid(((leapusertable) list[i].getOrgObject()).getid());
                                                        manCachaTable.setBeanname("leapusertable");
                                                    } else if (list[i].getOrgObject() instanceof leapposition) {
                                                        manCachaTable.setName(((leapposition) list[i].getOrgObject()).getcnname());
                                                        manCachaTable.setShowname(((leapposition) list[i].getOrgObject()).getcnname());
                                                        manCachaTable.setBeanid(((leapposition) list[i].getOrgObject()).getid());
                                                        manCachaTable.setBeanname("leapposition");
                                                    } else if (list[i].getOrgObject() instanceof leaporganization) {
                                                        manCachaTable.setName(((leaporganization) list[i].getOrgObject()).getcnname());
                                                        manCachaTable.setShowname(((leaporganization) list[i].getOrgObject()).getcnname());
                                                        manCachaTable.setBeanid(((leaporganization) list[i].getOrgObject()).getid());
                                                        manCachaTable.setBeanname("leaporganization");
                                                    }
                                                    // Top-level tip nodes get intother0 = 1, which the
                                                    // tree render uses to expand them.
                                                    if((attachid == null || "".equals(attachid)) && 1 == manCachaTable.getType()){
                                                    	manCachaTable.setIntother0(1);
	                                                }
	                                                if (form != null)
	                                                {
	                                                    form.reset();
	                                                    // Unlike the handler pass, this duplicate check does
	                                                    // not exclude type 2 rows.
	                                                    form.where().eq("sendtype",1).and().eq("workflowid", manCachaTable.getWorkflowid()).and().eq("csid", manCachaTable.getCsid()).and().eq("attachid", manCachaTable.getAttachid()).and().eq("actionname", manCachaTable.getActionname()).and().eq("serviceid",manCachaTable.getServiceid());
	                                                    LWorkFlowLinkManCacheTable objt = LDBHelper.queryForFirst(_context, LWorkFlowLinkManCacheTable.class, form.prepare());
	                                                    if (objt != null){
	                                                        continue;
	                                                    }
	                                                }
	                                                LDBHelper.create(_context, LWorkFlowLinkManCacheTable.class, manCachaTable);
	                                            }
	                                        }
	                                    }
                                    }
								}
							}catch(Exception e){
							}finally{
								Handler handler = _handler;
								if(handler != null)
								{
									idData data = new idData();
									Message message = handler.obtainMessage();
									if(message != null)
									{
										data.attachid = attachid;
										data.nodeid = nodeid;
										data.nodesyscode = nodesyscode;
										message.what = 1;
										message.obj = data;
										handler.sendMessage(message);
									}
								}
							}
						}}, "WFConstructOrganTree_call").start();
				}
				else
				{
					if(1 == _type)
					{
						if(_cslist != null && _cslist.size() > 0)
						{
							if(_cslistview == null)
							{
								_cslistview = new LSortListView(_context);
								if(_cslistview != null)
								{
									_cslistview.setSearchVisible(View.GONE);
									_cslistview.setSearchBarBackgroundColor(Color.parseColor("#ebeded"));
									_cslistview.setSortBarVisible(View.GONE);
									_cslistview.setLettersTextSize(UIManager.getInstance().FontSize16);
									_cslistview.setLettersVisibility(View.GONE);
									_cslistview.setVerticalScrollBarEnabled(false);
									_cslistview.setOnLSortListViewItemClickListener(this);
									_csadapter = new LWorkFlowLinkManSendAdapter(_context);
									_cslistview.setAdapter(_csadapter);
								}
							}
							if(_cslistview != null && _csadapter != null)
							{
								// The copy list is multi-select and clickable regardless of
								// _disableOrganTree.
								_cslistview.setSingleCheck(false);
								_cslistview.setCanClick(true);
								_lviewpager.updateItem(_cslistview,selectedIndex);
								_csadapter.setData(_cslist);
								_csadapter.notifyDataSetChanged();
								if(_csselectedlist != null && _csselectedlist.size() > 0)
								{
									for(int i = 0;i<_csselectedlist.size();i+=1)
									{
										_cslistview.setCheckedById(_csselectedlist.get(i).getId(), true);
									}
								}
							}
						}
						else
						{
							LViewPagerDefaultView failview = new LViewPagerDefaultView(_context);
							if(failview != null)
							{
								failview.setText("获取数据失败");
								_lviewpager.updateItem(failview,selectedIndex);
							}
							return;
						}
					}
					else if(0 == _type)
					{
						// Tree mode reloads every cached copy row of the action so that all opened
						// levels stay in the tree.
						_cslist = getCacheDataAll(1,_action.getActionName());
						if(_cslist != null && _cslist.size() > 0)
						{
							if(_cstree == null)
							{
								_cstree = new LTreeView(_context);
								if(_cstree != null)
								{
									_cstree.setOnLTreeViewExpandListener(this);
									_cstree.setOnLTreeViewCheckedListener(this);
									if(_treeAdapter == null)
									{
										_treeAdapter = new LWorkFlowLinkManSendViewTreeAdapter(_context);
									}
									if(_treeAdapter != null)
									{
										_cstree.setAdapter(_treeAdapter);
									}
								}
							}
							if(_cstree != null)
							{
								_cstree.clean();
								// The copy tree allows multiple picks and is clickable regardless
								// of _disableOrganTree.
								_cstree.setSingleSelect(false);
								_cstree.setCanClick(true);
								_lviewpager.updateItem(_cstree,selectedIndex);
								for(int i = 0;i<_cslist.size();i+=1)
								{
									_cstree.addItem(_cslist.get(i).getType() == 0,_cslist.get(i).getAttachid(),_cslist.get(i).getId(),_cslist.get(i).getShowname(),_cslist.get(i));
								}
								for(int i = 0;i<_cslist.size();i+=1)
								{
									// Expands the rows the loader flagged through intother0.
									if(1 == _cslist.get(i).getIntother0()){
										_cstree.setExpandById(_cslist.get(i).getId());
									}
								}
								if(_csselectedlist != null && _csselectedlist.size() > 0)
								{
									for(int i = 0;i<_csselectedlist.size();i+=1)
									{
										_cstree.setCheckedById(_csselectedlist.get(i).getId(), true);
									}
								}
							}
						}
						else
						{
							LViewPagerDefaultView failview = new LViewPagerDefaultView(_context);
							if(failview != null)
							{
								failview.setText("获取数据失败");
								_lviewpager.updateItem(failview,selectedIndex);
							}
							return;
						}
					}
                    // The chip area switches to copy picks while this tab is being rendered.
                    initSelectedView(_csselectedlist);
				}
			}
		}catch(Exception e){
		}
	}
	
	private void initViewBy(int index,boolean isfirstTimes)
	{
		// Prepares the page behind a tab according to its data key. 承办 and 抄送 load candidates and
		// show the chips, while 表单 and 小纸条 hide the chips and build their page once. Opening any
		// tab other than the note first copies non-empty note text into _noteString.
		try{
			if(_context != null && _lviewpager != null && _ltab != null)
			{
				Object data = _ltab.getData(index);
				if(data != null)
				{
					if(!"小纸条".equals(data))
					{
						String view_note = getNote();
						if(view_note != null && !"".equals(view_note))
						{
							_noteString = view_note;
						}
					}
					if ("承办".equals(data))
					{
						if (_titlechangeListener != null)
						{
							_titlechangeListener.onLWorkFlowLinkManSendViewTitleChange("选择承办人员");
						}
                        if(_selectedbody != null)
                        {
                            _selectedbody.setVisibility(VISIBLE);
                        }
						// Each visit reloads the top level; only initView passes isfirstTimes as
						// true.
						loadFSData(isfirstTimes,true,null,null,null,null);
					} else if ("抄送".equals(data))
					{
						if (_titlechangeListener != null)
						{
							_titlechangeListener.onLWorkFlowLinkManSendViewTitleChange("选择抄送人员");
						}
                        if(_selectedbody != null)
						{
							_selectedbody.setVisibility(VISIBLE);
						}
						loadCSData(true,null,null,null);
					} else if ("表单".equals(data))
					{
						if (_titlechangeListener != null)
						{
							_titlechangeListener.onLWorkFlowLinkManSendViewTitleChange("填写表单信息");
						}
                        if(_selectedbody != null)
						{
							_selectedbody.setVisibility(GONE);
						}
						// The form object is created by reflection once per setData, since setData
						// resets it. The class at _moduleClassPath needs a public constructor
						// taking a Context and must be an ILWorkFlowTable, and it receives the
						// running data and the action before init and refresh.
						if(_iaf == null)
						{
							if(_moduleClassPath != null && !"".equals(_moduleClassPath))
							{
								Class<?> cView = Class.forName(_moduleClassPath);
								if(cView != null){
									Constructor<?> construct = cView.getConstructor(Context.class);
									if(construct != null){
										_iaf = (ILWorkFlowTable)construct.newInstance(_context);
									}
								}
							}
							if(_iaf != null)
							{
								_iaf.runningData = _runData;
								_iaf.currentAction = _action;
								_iaf.init();
								_iaf.refresh();
								// The form's view replaces the placeholder at this tab's index.
								_lviewpager.updateItem(_iaf.getView(),index);
							}
						}
					} else if ("小纸条".equals(data))
					{
						if (_titlechangeListener != null)
						{
							_titlechangeListener.onLWorkFlowLinkManSendViewTitleChange("输入小纸条");
						}
                        if(_selectedbody != null)
						{
							_selectedbody.setVisibility(GONE);
						}
						// The note editor is built once per setData and starts with _noteString,
						// or with a red hint when there is no text.
						if (_noteview == null)
						{
							_noteview = new EditText(_context);
							if (_noteview != null)
							{
								if (_noteString != null && !"".equals(_noteString))
								{
									_noteview.setText(_noteString);
								} else {
									_noteview.setHint("请在此输入信息");
								}
								_noteview.setGravity(Gravity.TOP);
								_noteview.setPadding(5, 10, 5, 10);
								_noteview.setHintTextColor(Color.parseColor("#FF0000"));
								_noteview.setTextSize(UIManager.getInstance().FontSize18);
								_noteview.setBackgroundColor(Color.TRANSPARENT);
								_lviewpager.updateItem(_noteview,index);
							}
						}
					}
				}
			}
		}catch(Exception e){
		}
	}

	private void initView(Integer remindtype,Integer defaultremindType,boolean shownote)
	{
		// Rebuilds the tabs and placeholder pages: 承办 at index 0 always, 抄送 at 1 when the action
		// allows copies, 表单 at 2 when a module class path is set, and 小纸条 at 3 when shownote is
		// true. It then opens tab 0 as a first load.
		try{
			if(_context != null && _action != null)
			{
				// Reminder options are rebuilt before the tabs.
				initRemind(remindtype,defaultremindType);
				if(_ltab != null)
				{
					// Old tabs and pages are removed before rebuilding.
					_ltab.removeAll();
				}
				if(_lviewpager != null)
				{
					_lviewpager.removeAll();
				}
				if(_ltab != null)
				{
					_ltab.updateItem(0,"承办人",0,"承办");
				}
				if(_lviewpager != null)
				{
					LViewPagerDefaultView defaultview = new LViewPagerDefaultView(_context);
					if(defaultview != null)
					{
						defaultview.setText("承办人员");
						_lviewpager.updateItem(defaultview,0);
					}
				}
				// The copy tab requires allowcc to be exactly 1.
				if(_action.getAllowcc() != null && 1 == _action.getAllowcc())
				{
					if(_ltab != null)
					{
						_ltab.updateItem(1,"抄送人",0,"抄送");
					}
					if(_lviewpager != null)
					{
						LViewPagerDefaultView defaultview = new LViewPagerDefaultView(_context);
						if(defaultview != null)
						{
							defaultview.setText("抄送人员");
							_lviewpager.updateItem(defaultview,1);
						}
					}
				}
				if(_moduleClassPath != null && !"".equals(_moduleClassPath))
				{
					if(_ltab != null)
					{
						_ltab.updateItem(2,"表单项",0,"表单");
					}
					if(_lviewpager != null)
					{
						LViewPagerDefaultView defaultview = new LViewPagerDefaultView(_context);
						if(defaultview != null)
						{
							defaultview.setText("表单项");
							_lviewpager.updateItem(defaultview,2);
						}
					}
				}
				if(shownote)
				{
					if(_ltab != null)
					{
						_ltab.updateItem(3,"小纸条",0,"小纸条");
					}
					if(_lviewpager != null)
					{
						LViewPagerDefaultView defaultview = new LViewPagerDefaultView(_context);
						if(defaultview != null)
						{
							defaultview.setText("小纸条");
							_lviewpager.updateItem(defaultview,3);
						}
					}
				}
			}
			// Opening tab 0 with isfirstTimes true is what enables presets and auto-send on the
			// first handler load.
			initViewBy(0,true);
		}catch(Exception e){
		}
	}
	
	private void initRemind(Integer remindType,Integer defaultremindType)
	{
		// Reads the low three bits of remindType as mail, instant message and SMS, highest bit
		// first, adding one checkbox per set bit. It then checks the boxes whose bit is set in
		// defaultremindType. For example, 5 is 101 in binary, padded to 00000101 and cut to the
		// last three digits 101, so the mail and SMS boxes appear. Nothing changes when remindType
		// is null.
		try{
			if(remindType != null && _popView != null)
			{
				_popView.removeAll();
				String bit = Integer.toBinaryString(remindType);
				if(bit != null && !"".equals(bit))
				{
					// Padding guarantees at least three digits; bits above the third are dropped.
					bit = "00000" + bit;
					bit = bit.substring(bit.length()-3);
					byte[] bval = bit.getBytes();
					if(bval != null)
					{
						// 49 is the byte value of the character '1'.
						if(bval[0] == 49)
                        {
                        	_popView.addPopCheckBoxView(1,"邮件提醒");
                        	_popView.setVisibility(View.VISIBLE);
						}
						if(bval[1] == 49)
                        {
                        	_popView.addPopCheckBoxView(2,"即时通讯提醒");
                        	_popView.setVisibility(View.VISIBLE);
						}
						if(bval[2] == 49)
                        {
                        	_popView.addPopCheckBoxView(3,"短信提醒");
                        	_popView.setVisibility(View.VISIBLE);
						}
					}
				}
				// A default bit whose box was not added finds no view and is ignored.
				if(defaultremindType != null)
				{
					bit = Integer.toBinaryString(defaultremindType);
					if(bit != null && !"".equals(bit))
					{
						bit = "00000" + bit;
						bit = bit.substring(bit.length()-3);
						byte[] bval = bit.getBytes();
						if(bval != null)
						{
							if(bval[0] == 49)
							{
								View view = _popView.getPopViewById(1);
								if (view != null && view instanceof LCheckBox)
								{
									((LCheckBox)view).setChecked(true);
								}
							}
							if(bval[1] == 49)
							{
								View view = _popView.getPopViewById(2);
								if (view != null && view instanceof LCheckBox) 
								{
									((LCheckBox)view).setChecked(true);
								}
							}
							if(bval[2] == 49)
							{
								View view = _popView.getPopViewById(3);
								if (view != null && view instanceof LCheckBox)
								{
									((LCheckBox)view).setChecked(true);
								}
							}
						}
					}
				}
			}
		}catch(Exception e){
		}
	}
	
	/**
	 * 设置类型：3 使用树形逐级加载，其他使用列表加载
	 */
	public void setType(int type)
	{
        // Internally tree mode is _type 0 and list mode _type 1; the change applies from the next
        // load, and views already built for the other mode are kept.
        if(3 == type){
            _type = 0;
        }else{
            _type = 1;
        }
	}
	
	public void setClientName(String name)
	{
		// A non-empty client name routes remote calls through callExternal instead of the service
		// name.
		_clientName = name;
	}
	
	public void setServiceName(String name)
	{
		_serviceName = name;
	}
	
	public void setMaxSelectedShow(int count)
	{
		_maxCount = count;
	}
	
	public void setOneManDoSend(boolean oneManSend)
	{
		_oneManDoSend = oneManSend;
	}
	
	public void setAutoSend(boolean auto)
	{
		_autosend = auto;
	}
	
	public void setModuleClassPath(String path)
	{
		_moduleClassPath = path;
	}
	
	public void setData(WMBRunningData runningData,WMBAction action,boolean forceSendNoteView,String text)
	{
		// Starts a new send session. It drops the form and note editors and reads the module path,
		// organisation tree flag, single-owner flag, step and entry ids and the reminder text from
		// runningData. When the action object differs from the last one, it also clears the picks
		// and parent positions. It then rebuilds the tabs through initView. When runningData or
		// action is null, only the resets at the top happen.
		try{
			_iaf = null;
			_noteview = null;
			_runData = null;
			// Reset on every call; it stays empty when the running data has no current step.
			_csid = "";
			_noteString = text;
			if(runningData != null && action != null)
			{
				_runData = runningData;
				// A path set with setModuleClassPath takes precedence over the action's module.
				if((_moduleClassPath == null || "".equals(_moduleClassPath)) && action.getModule() != null)
				{
					_moduleClassPath = action.getModule().getModulePath();
				}
				if(runningData.getOrganizationTree() != null)
				{
					_disableOrganTree = runningData.getOrganizationTree().getDisableOrganTree();
				}
				// Compared by reference, so passing the same action object again keeps the earlier
				// picks.
				if(_action != action)
				{
					_fsattachid = "";
					_csattachid = "";
					_action = action;
					if(_fsselectedlist != null)
					{
						_fsselectedlist.clear();
					}
					if(_csselectedlist != null)
					{
						_csselectedlist.clear();
					}
					if(_fstree != null){_fstree.clean();}
				}
                // The chips and the send control reflect the possibly cleared picks before the
                // tabs are rebuilt.
                initSelectedView(_fsselectedlist);
                initSendVisible();
				// Initial single-owner value; the next handler load replaces it with the flag
				// cached from the server.
				_isSingleOwner = (runningData.getSingleOwner() == null) ? false : runningData.getSingleOwner();
				if(runningData.getCurrentStep() != null)
				{
					_csid = runningData.getCurrentStep().getId();
				}
				if(runningData.getEntry() != null)
				{
					_workflowid = runningData.getEntry().getEntryId();
					// The reminder text uses the event name first, then the event code; when
					// neither is set, the previous text is kept.
					if(runningData.getEntry().getEventName() != null && !"".equals(runningData.getEntry().getEventName()))
					{
						_remindContent = "系统提醒您:有标题为【" + runningData.getEntry().getEventName() + "】的事务等待您处理！";
					}
					else if(runningData.getEntry().getEventCode() != null && !"".equals(runningData.getEntry().getEventCode()))
					{
						_remindContent = "系统提醒您:有编号为【" + runningData.getEntry().getEventCode() + "】的事务等待您处理！";
					}
				}
				// The note tab appears when the caller forces it or the running data requests it.
				initView(runningData.getRemindType(),runningData.getRemindDefaultType(),(forceSendNoteView || (runningData.getSendsmallnote() == null ? false : runningData.getSendsmallnote())));
			}
		}catch(Exception e){
		}
	}
	
	public boolean OnReturn()
	{
		// Handles a back press inside the list drill-down. When the current tab is 承办 or 抄送, its
		// list view exists and a parent is open, it shows the level above and returns false.
		// Otherwise it returns true so the caller can leave. When only tree mode has been used the
		// list views do not exist, so this returns true there.
		try{
			if(_popView != null)
			{
				_popView.dismiss();
			}
			if(_ltab != null)
			{
				Object data = _ltab.getData(_ltab.getSelected());
				if(data != null)
				{
					if("承办".equals(data))
                    {
						if(_fslistview != null && _fsattachid != null && !"".equals(_fsattachid))
						{
							idData data_t = initFSUPIds();
							if(data_t != null)
							{
								_fsattachid = data_t.attachid;
								loadFSData(false,true,data_t.attachid,data_t.nodeid,data_t.nodesyscode,null);
							}
							else
							{
								loadFSData(false,true,_fsattachid,null,null,null);
							}
							return false;
						}else{
							return true;
						}
					} else if("抄送".equals(data))
                    {
						if(_cslistview != null && _csattachid != null && !"".equals(_csattachid))
						{
							idData data_t = initCSUPIds();
							if(data_t != null)
							{
								_csattachid = data_t.attachid;
								loadCSData(true,data_t.attachid, data_t.nodeid, data_t.nodesyscode);
							}
							else
							{
								// Keeps the parent argument non-null for the reload.
								if(_csattachid == null){_csattachid = "";}
								loadCSData(true,_csattachid, null, null);
							}
							return false;
						}else{
							return true;
						}
					}
				}
			}
		}catch(Exception e){
		}
		return true;
	}
	
	public void setOnLWorkFlowLinkManSendViewTitleChangeListener(OnLWorkFlowLinkManSendViewTitleChangeListener changetitle)
	{
		_titlechangeListener = changetitle;
	}

    public void setOnLWorkFlowLinkManSendViewSendVisibleChangeListener(OnLWorkFlowLinkManSendViewSendVisibleChangeListener changevisible)
    {
        _sendvisiblechangeListener = changevisible;
    }
	
	public void setOnLWorkFlowLinkManSendViewCallSendListener(OnLWorkFlowLinkManSendViewCallSendListener callsendListener)
	{
		_callsendListener = callsendListener;
	}
	
	/**
	 * 验证是否符合规范
	 * @param showTips 是否提示
	 * @param delayedTime 延迟时间
	 */
	public boolean check(boolean showTips,long delayedTime)
	{
		// Validates in order. An action name is required, finishing or splitting actions pass at
		// once, and at least one handler must be picked. If a form tab exists, the form must have
		// been opened and must report no error. Each failure optionally shows a toast and moves to
		// the tab concerned.
		try{
			if(_action != null && _action.getActionName() != null && !"".equals(_action.getActionName()))
			{
				if(_action.isToFinish() || (_action.getToSplit() != null && _action.getToSplit() == true))
				{
					return true;
				}
				if(_fsselectedlist == null || _fsselectedlist.size() <= 0)
				{
					if(showTips)
					{
						showTips("请选择承办人");
					}
					moveto("承办",delayedTime);
					return false;
				}
				if(hasActionForm())
				{
					if(_iaf != null)
					{
						// A non-empty error text from the form blocks sending and is shown as the
						// tip.
						if(_iaf.getError() != null && !"".equals(_iaf.getError()))
						{
							if(showTips)
							{
								showTips(_iaf.getError());
							}
							moveto("表单",delayedTime);
							return false;
						}
					}
					else
					{
						// The form was never opened and so cannot be validated; check moves there
						// without a message.
						moveto("表单",delayedTime);
						return false;
					}
				}
				return true;
			}
		}catch(Exception e){
		}
		return false;
	}
	
	public String getNote()
	{
		// Text of the note editor, or the empty string when it has not been built.
		if(_noteview != null)
		{
			return _noteview.getText().toString();
		}
		return "";
	}
	
	public String getActionName()
	{
		return _action != null ? _action.getActionName() : null;
	}
	
	public List<LWorkFlowLinkManCacheTable> getFSData()
	{
		return _fsselectedlist;
	}
	
	public List<LWorkFlowLinkManCacheTable> getCSData()
	{
		return _csselectedlist;
	}
	
	public EntityBean[] getOwners()
	{
		// Builds the recipient beans: one per handler with bean name and id, then one per copy
		// recipient with exflaga = 1. With no handlers it shows a toast and returns null even if
		// copy recipients exist; with nothing picked at all it returns null without a message.
		try{
			int count = 0;
			if(_fsselectedlist != null){count += _fsselectedlist.size();}
			if(_csselectedlist != null){count += _csselectedlist.size();}
			if(count > 0)
			{
				List<EntityBean> beans = new ArrayList<>();
				if(_fsselectedlist != null)
				{
					for(int i = 0;i<_fsselectedlist.size();i+=1)
					{
						if(_fsselectedlist.get(i) != null)
						{
							EntityBean bean = new EntityBean();
							bean.setbeanname(_fsselectedlist.get(i).getBeanname());
							bean.set("id", _fsselectedlist.get(i).getBeanid());
							beans.add(bean);
						}
					}
				}
				// Handlers are required; copy recipients alone are not enough.
				if(beans.size() <= 0)
				{
					Toast.makeText(_context, "请选择 承办人", Toast.LENGTH_SHORT).show();
					return null;
				}
				if(_csselectedlist != null)
				{
					for(int i = 0;i<_csselectedlist.size();i+=1)
					{
						if(_csselectedlist.get(i) != null)
						{
							EntityBean bean = new EntityBean();
							bean.setbeanname(_csselectedlist.get(i).getBeanname());
							bean.set("id", _csselectedlist.get(i).getBeanid());
							// exflaga = 1 marks the bean as a copy recipient.
							bean.set("exflaga", 1);
							beans.add(bean);
						}
					}
				}
				if(beans.size() > 0)
				{
					EntityBean[] list = new EntityBean[beans.size()];
					for(int i = 0;i<beans.size();i+=1)
					{
						list[i] = beans.get(i);
					}
					return list;
				}
			}
		}catch(Exception e){
		}
		return null;
	}
	
	public EntityBean getActionForm()
	{
		// Form data is returned only when a form tab exists and the form object has been created.
		try{
			if(hasActionForm())
			{
				if(_iaf != null){return _iaf.getData();}
			}
		}catch(Exception e){
		}
		return null;
	}
	
	public String getNode()
	{
		// Returns the live text of the note tab's page when that page is the EditText, and
		// otherwise the saved _noteString, which setData seeds with its text argument.
		try{
			if(_ltab != null && _lviewpager != null)
			{
				for(int i = 0;i<_ltab.getCount();i+=1)
				{
					if("小纸条".equals(_ltab.getData(i)))
					{
						View view = _lviewpager.getItem(i);
						if(view != null && view instanceof EditText)
						{
							return ((EditText)view).getText().toString();
						}
						break;
					}
				}
			}
			return _noteString;
		}catch(Exception e){
		}
		return null;
	}
	
	public Remind getRemind()
	{
		// Turns the checked reminder boxes into a 3-bit value with mail high and SMS low; e.g.
		// mail and SMS checked gives "101", which is 5. It returns null when no box is checked,
		// otherwise a Remind with that value and the reminder text from setData.
		try{
			if(_popView == null){return null;}
			int mailFlag = 0;
			int imFlag = 0;
			int smsFlag = 0;
			for(int i = 0;i<_popView.getPopChildCount();i+=1)
			{
				View view = _popView.getPopViewAt(i);
				if(view != null && view instanceof LCheckBox)
				{
					if(1 == view.getId())
                    {
						if(((LCheckBox)view).isChecked())
                        {
                        	mailFlag = 1;
                        }
					} else if(2 == view.getId())
                    {
						if(((LCheckBox)view).isChecked())
                        {
                        	imFlag = 1;
                        }
					} else if(3 == view.getId())
                    {
						if(((LCheckBox)view).isChecked())
                        {
                        	smsFlag = 1;
                        }
					}
				}
			}
			// Bit order is mail, instant message, SMS, matching the ids 1, 2 and 3 given in
			// initRemind.
			String result = (0 == mailFlag?"0":"1") + (0 == imFlag?"0":"1") + (0 == smsFlag?"0":"1");
			if(result == null || "".equals(result))
            {
            	return null;
            }
            // Parsed as binary, so "011" becomes 3.
            Integer val = Integer.valueOf(result, 2);
            if(val != null)
            {
            	// No channel chosen means no reminder.
            	if(val == 0)
                {
                	return null;
                }
            	else
            	{
            		Remind remind = new Remind();
            		if(remind != null)
            		{
            			remind.setRemindType(val);
            			remind.setRemindContent(_remindContent);
            			return remind;
            		}
            	}
            }
		}catch(Exception e){
		}
		return null;
	}
	
	public void OnDestroy()
	{
		// Releases the child widgets and drops the references held by this view; a worker thread
		// still running finds _handler null and posts nothing.
		if(_ltab != null)
		{
			_ltab.OnDestroy();
			_ltab = null;
		}
		if(_lviewpager != null)
		{
			_lviewpager.OnDestroy();
			_lviewpager = null;
		}
		if(_popView != null)
		{
			_popView.OnDestroy();
			_popView = null;
		}
		if(_fslistview != null)
		{
			_fslistview.setOnLSortListViewItemClickListener(null);
			_fslistview.OnDestroy();
			_fslistview = null;
		}
		if(_cslistview != null)
		{
			_cslistview.setOnLSortListViewItemClickListener(null);
			_cslistview.OnDestroy();
			_cslistview = null;
		}
		if(_fstree != null)
		{
			_fstree.setOnLTreeViewExpandListener(null);
			_fstree.setOnLTreeViewCheckedListener(null);
			_fstree.OnDestroy();
			_fstree = null;
		}
		if(_treeAdapter != null)
		{
			_treeAdapter.OnDestroy();
			_treeAdapter = null;
		}
		if(_cstree != null)
		{
			_cstree.setOnLTreeViewExpandListener(null);
			_cstree.setOnLTreeViewCheckedListener(null);
			_cstree.OnDestroy();
			_cstree = null;
		}
		if(_fsadapter != null)
		{
			_fsadapter.OnDestroy();
			_fsadapter = null;
		}
		if(_csadapter != null)
		{
			_csadapter.OnDestroy();
			_csadapter = null;
		}
		_selectedbody = null;
        _selectedflipper = null;
        _point = null;
		_tipstext = null;
		_noteString = null;
		_moduleClassPath = null;
		_serviceName = null;
		_iaf = null;
		_noteview = null;
		_runData = null;
		_action = null;
		_csid = null;
		_workflowid = null;
		_remindContent = null;
		_handler = null;
		_titlechangeListener = null;
        _sendvisiblechangeListener = null;
		_fslist = null;
		_cslist = null;
		_fsselectedlist = null;
		_csselectedlist = null;
		_fsattachid = null;
		_csattachid = null;
	}

	/**
	 * The tab and pager listeners mirror each other, and the index inequality check keeps each
	 * from re-triggering the other.
	 */
	@Override
	public void onLTabTitleViewSelected(View v, int index, String title, Object data)
	{
		try{
			if(_lviewpager != null && _lviewpager.getSelected() != index)
			{
				_lviewpager.setSelected(index);
				initViewBy(index,false);
			}
		}catch(Exception e){
		}
	}

	@Override
	public void onLViewPagerSelected(View v, int index)
	{
		try{
			if(_ltab != null && _ltab.getSelected() != index)
			{
				_ltab.setSelected(index);
				initViewBy(index,false);
			}
		}catch(Exception e){
		}
	}

	@Override
	public void onLSortListViewItemClick(View v, View view, boolean val, Object data)
	{
		// In list mode a type 0 row is a branch: clicking it makes it the current parent and loads
		// its children. Any other row toggles a pick, following val, on the list it came from.
		try{
			if(data != null && data instanceof LWorkFlowLinkManCacheTable)
			{
				LWorkFlowLinkManCacheTable data_t = (LWorkFlowLinkManCacheTable)data;
				if(data_t != null)
				{
					// Branch rows are opened, never picked, in list mode.
					if(data_t.getType() == 0)
					{
						if(v == _fslistview)//承办
						{
							_fsattachid = data_t.getId();
							loadFSData(false,true, data_t.getId(),data_t.getNodeid(),data_t.getNodesyscode(),null);
						}
						else if(v == _cslistview) //抄送
						{
							_csattachid = data_t.getId();
							loadCSData(true,data_t.getId(),data_t.getNodeid(),data_t.getNodesyscode());
						}
					}
					else
					{
						if(v == _fslistview)//承办
						{
							addFSData(val,data_t);
						}
						else if(v == _cslistview) //抄送
						{
							addCSData(val,data_t);
						}
					}
				}
			}
		}catch(Exception e){
		}
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		// Receives a worker's finished fetch: what 0 re-runs loadFSData and what 1 re-runs
		// loadCSData, both with isremote false so the rows just written are rendered. Returns
		// false, which lets the Handler's own handleMessage run as well.
		if(msg != null)
		{
			try{
				if(msg.what == 0)//承办
				{
					if(msg.obj != null && msg.obj instanceof idData)
					{
						idData data = (idData)msg.obj;
						if(data != null){loadFSData(data.firstTimes,false,data.attachid,data.nodeid,data.nodesyscode,data.selectid);}
					}
				}
				else if(1 == msg.what)//抄送
				{
					if(msg.obj != null && msg.obj instanceof idData)
					{
						idData data = (idData)msg.obj;
						if(data != null){loadCSData(false,data.attachid,data.nodeid,data.nodesyscode);}
					}
				}
			}catch(Exception e){
			}
		}
		return false;
	}
	
	/**
	 * Centered grey text page used as the placeholder, loading and failure page of each tab.
	 */
	private class LViewPagerDefaultView extends TextView
	{
		private Context _context = null;
		
		public LViewPagerDefaultView(Context context)
		{
			super(context);
			_context = context;
			init();
		}
		
		private void init()
		{
			setGravity(Gravity.CENTER);
			setTextSize(UIManager.getInstance().FontSize16);
			setTextColor(Color.parseColor("#969696"));
		}
	}

	@Override
	public void onLTreeViewExpandChange(View v, boolean isOpen,boolean isMaxClick, Object data)
	{
		// Opening a branch row makes it the current parent and loads its children, fetching them
		// when they are not freshly cached; closing a branch does nothing.
		try{
			if(isOpen && data != null && data instanceof LWorkFlowLinkManCacheTable)
			{
				LWorkFlowLinkManCacheTable data_t = (LWorkFlowLinkManCacheTable)data;
				if(data_t != null && data_t.getType() == 0)
				{
					if(v == _fstree)
					{
						_fsattachid = data_t.getId();
						loadFSData(false,true,data_t.getId(),data_t.getNodeid(),data_t.getNodesyscode(),null);
					}
					else if(v == _cstree)
					{
						_csattachid = data_t.getId();
						loadCSData(true,data_t.getId(),data_t.getNodeid(),data_t.getNodesyscode());
					}
				}
			}
		}catch(Exception e){
		}
	}

	@Override
	public void onLTreeViewChecked(View v, boolean isChecked, Object data)
	{
		// Tree check changes feed the pick list belonging to the tree that sent them.
		try{
			if(data != null && data instanceof LWorkFlowLinkManCacheTable){
				if(v == _fstree)
                {
					addFSData(isChecked,(LWorkFlowLinkManCacheTable)data);
                }
				else if(v == _cstree)
                {
					addCSData(isChecked,(LWorkFlowLinkManCacheTable)data);
                }
			}
		}catch(Exception e){
		}
	}

	@Override
	public void onLTreeViewEmptyFatherChecked(View v, boolean isChecked,Object data)
	{
		// Checking a branch whose children are not loaded loads it and passes its own id as
		// checkid, so it is checked once rendered; only the handler tree registers this listener.
		try{
			if(isChecked && data != null && data instanceof LWorkFlowLinkManCacheTable)
			{
				LWorkFlowLinkManCacheTable data_t = (LWorkFlowLinkManCacheTable)data;
				if(data_t != null && data_t.getType() == 0)
				{
					if(v == _fstree)//承办
					{
						_fsattachid = data_t.getId();
						loadFSData(false,true, data_t.getId(),data_t.getNodeid(),data_t.getNodesyscode(),data_t.getId());
					}
				}
			}
		}catch(Exception e){
		}
	}

	@Override
	public void onLViewFlipperClick(View flipper, View view, int itemindex, float x, float y)
	{
		// Hit-tests the tap against the chips of the tapped page and removes the pick under it.
		// Handler chips are unchecked in the tree and removed from the list. For copy chips, the
		// tree is unchecked when it exists, and otherwise the pick is removed directly. The search
		// stops at the first cell whose bounds contain the tap, even a blank one.
		try{
			if(view != null && view instanceof LinearLayout)
			{
				LinearLayout ll = (LinearLayout)view;
				if(ll != null)
				{
					for(int i = 0;i<ll.getChildCount();i+=1)
					{
						if (ll.getChildAt(i) instanceof LinearLayout) {
							LinearLayout item = (LinearLayout) ll.getChildAt(i);
							if (item != null)
							{
								for (int j = 0; j < item.getChildCount(); j += 1)
								{
									if (item.getChildAt(j) != null)
									{
										if (item.getChildAt(j).getLeft() < x && item.getChildAt(j).getRight() > x && item.getTop() * i + item.getChildAt(j).getTop() < y && item.getBottom() * i + item.getChildAt(j).getBottom() > y)
										{
											if (item.getChildAt(j) instanceof selectedItem) {
												// Type 0 marks a chip built from the handler list.
												if (((selectedItem) item.getChildAt(j)).getType() == 0) {
													if (_fstree != null) {
														_fstree.setCheckedById(((selectedItem) item.getChildAt(j)).getData(), false);
													}
													removeFSItem(((selectedItem) item.getChildAt(j)).getData());
												} else {
													if (_cstree != null) {
														_cstree.setCheckedById(((selectedItem) item.getChildAt(j)).getData(), false);
													} else {
														removeCSItem(((selectedItem) item.getChildAt(j)).getData());
													}
												}
											}
											return;
										}
									}
								}
							}
						}
					}
				}
			}
		}catch(Exception e){
		}
	}

	@Override
	public void onLViewFlipperChange(View flipper, View view, int itemindex)
    {
		try{
            // Keeps the dot highlight in step with swipes between chip pages.
            changePoint(itemindex);
		}catch(Exception e){
		}
	}

	/**
	 * A chip cell holding one single-line label that is cut with an ellipsis at the end, plus the
	 * pick's row id and the list it belongs to; blank cells keep type -1 and a null id.
	 */
	private class selectedItem extends LinearLayout
	{
		private Context _context = null;
		private float _density = 1f;
		private TextView _text = null;
		private String _id = null;
		private int _type = -1;

		public selectedItem(Context context)
		{
			super(context);
			_context = context;
			init();
		}

		private void init()
		{
			try{
				if(_context != null)
				{
					_text = new TextView(_context);
					if(_text != null)
					{
						_text.setTextSize(UIManager.getInstance().FontSize14);
						_text.setTextColor(Color.parseColor("#2f2f2f"));
                        _text.setSingleLine();
                        _text.setEllipsize(TextUtils.TruncateAt.END);
                        LinearLayout.LayoutParams item_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
						addView(_text,item_lp);
					}
				}
			}catch(Exception e){
			}
		}

		public void setType(int type)
        {
            _type = type;
        }

        public int getType()
        {
            return _type;
        }

		public void setData(String id)
		{
			_id = id;
		}

		public String getData()
		{
			return _id;
		}

		public void setText(String text)
		{
			if(_text != null)
			{
				_text.setText(text);
			}
		}
	}

    /**
     * Receives the heading for the tab just opened, such as 选择承办人员.
     */
    public interface OnLWorkFlowLinkManSendViewTitleChangeListener
    {
        public void onLWorkFlowLinkManSendViewTitleChange(String title);
    }

    /**
     * Receives View.VISIBLE or View.GONE from initSendVisible.
     */
    public interface OnLWorkFlowLinkManSendViewSendVisibleChangeListener
    {
        public void onLWorkFlowLinkManSendViewSendVisibleChange(int visible);
    }

    /**
     * Asked to send when the first handler load auto-selects the only possible person, auto-send
     * is on and check passes.
     */
    public interface OnLWorkFlowLinkManSendViewCallSendListener
    {
        public void onLWorkFlowLinkManSendViewCallSend();
    }
}
