/*
 * Drives the send-to-next-step screen of a workflow. It shows one tab and one pager page per next
 * action, and fills each page from a background wmb_GetNextOwner2 call; _handler turns that result
 * into a tree or sorted list of candidate owners. The host calls setData, then init to build the
 * views, then refresh to load them. Confirm collects the checked owners, the carbon-copy picks
 * kept per page index, form data, reminder flags and the note. It sends them with wmb_DoAction on
 * a worker thread and reports 1 on success, -1 on failure, and 0 on back or close.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.android.GlobalEventCode;
import com.quarador.LEAP.BLL.Cache.Extend.leaporganization;
import com.quarador.LEAP.BLL.Cache.Extend.leapposition;
import com.quarador.LEAP.BO.Authority.leapusertable;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganTreeNode;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganizationTree;
import com.quarador.LWFP.BLL.Mobile.Object.WMBAction;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Object.Remind;
import com.quarador.android.FormParameter;
import com.quarador.android.Global;
import com.quarador.android.ILFMsgListener;
import com.quarador.android.LFView;
import com.quarador.android.UIManager;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.LWorkFlowViewNoteCache;
import com.quarador.android.database.table.MarkCache;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LButton;
import com.quarador.android.widget.LCheckBox;
import com.quarador.android.widget.LContainerView;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.widget.LPopButtonGroupView;
import com.quarador.android.widget.LProgressDialog;
import com.quarador.android.widget.LSortListView;
import com.quarador.android.widget.LTabTitleView;
import com.quarador.android.widget.LTreeView;
import com.quarador.android.widget.LViewPager;
import com.quarador.android.workflow.send.LSendHelperFather;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

/**
 * LWorkFlowView 工作流的控制核心
 */
public class LWorkFlowView extends LFView implements View.OnClickListener, LViewPager.OnLViewPagerSelectedListener, LTabTitleView.OnLTabTitleViewSelectedListener,

LTreeView.OnLTreeViewCheckedListener, LSortListView.OnLSortListViewItemClickListener, ILFMsgListener, LPopButtonGroupView.OnLPopButtonGroupViewClickListener,

INote

{
	private Context			_context					= null;
	private LContainerView	_view						= null;
	/**
	 * Workflow data supplied by setData. loadData reads the next actions, current step, remind
	 * settings and entry from it, and send passes its attachments to wmb_DoAction.
	 */
	private WMBRunningData	_runData					= null;
	/**
	 * Set in loadData from the entry id. It keys the note link rows in saveNoteData, initNote and
	 * deleteNoteByWFID, so without an entry the note is held only in memory and no link row is
	 * written.
	 */
	private String			workFlowId					= null;																	// 流程实例ID

	private LTabTitleView	_ltab						= null;																	// 环节标签
	private LViewPager		_lviewpager					= null;																	// 环节对应步骤的人员数据容器视图
	/**
	 * Parallel to the tabs and pager pages: index i of this array is the action shown on tab i and
	 * page i, so every page index used elsewhere indexes into it.
	 */
	private WMBAction[]		_actions					= null;																	// 下环节步骤集合
	/**
	 * Current step id, passed as the second argument to both wmb_GetNextOwner2 and wmb_DoAction.
	 * send refuses to go on while it is null or empty.
	 */
	private String			_csid						= null;																	// 当前环节ID
	/**
	 * Set by loadData and overwritten by each buildTree or buildList call from that page's fetched
	 * data. It decides whether the owner tree or list is single-select.
	 */
	private boolean			_isSingleOwner				= false;																// 当前环节执行人是否单选

	private int				_titleBtnWidth				= 76;																	// 标题按钮宽度
	private int				_titleBtnHeight				= 33;																	// 标题按钮高度
	private float			_titleBtnTextSize			= UIManager.getInstance().FontSize16;									// 标题按钮字体大小
	private int				_buttomBtnSpacing			= 3;																	// 底部按钮间隔
	/**
	 * Default only; init recomputes it from the window width and clamps it.
	 */
	private int				_buttomBtnWidth				= 78;																	// 底部按钮宽度
	private int				_buttomBtnHeight			= 30;																	// 底部按钮高度
	private float			_buttomBtnTextSize			= UIManager.getInstance().FontSize13;									// 底部按钮字体大小
	private float			_tabtitleTextSize			= UIManager.getInstance().FontSize16;									// 环节标题字体大小
	private float			_treeTextSize				= UIManager.getInstance().FontSize15;									// tree 字体大小
	/**
	 * Passed to each LTreeView built in buildTree through setExpansionLevel.
	 */
	private int				_treeExpansionLevel			= 1;																	// tree展开级别
	/**
	 * Keyed by pager page index, so each next action keeps its own carbon-copy picks. Created
	 * lazily by changeCSManSelectedData and read by getNextOwners, initCSManBtn and the
	 * carbon-copy view.
	 */
	private Hashtable<Integer, ArrayList<OrganTreeNode>>	_csmanSelectedData	= null;										// 环节抄送人已选定人员
	/**
	 * Supplied by the host through setCsmanTreeData and handed unchanged to every
	 * LWorkFlowViewCSManView, so all pages pick from the same tree.
	 */
	private OrganizationTree								_csmanTreeData		= null;										// 环节抄送人树数据

	/**
	 * Comes from setData(runData, note), from the note view through saveNoteData, or from the
	 * database in initNote when still empty. send attaches it only to actions that need owners.
	 */
	private String											_noteData			= null;										// 小纸条数据
	/**
	 * Forwarded to the note view each time showNodeView opens it.
	 */
	private boolean											_isNoteCache		= true;										// 小纸条是否借助数据库
	/**
	 * Filled lazily by initActionTable with one view per page whose action has a module path. send
	 * reads the selected page's entry for validation errors and form data.
	 */
	private Hashtable<Integer, LWorkFlowViewActionView>		_actionView			= null;										// 表单项
	private LWorkFlowViewNodeView							_nodeView			= null;										// 小纸条视图

	/**
	 * Rebuilt by getRemind on each send from the checked reminder boxes; it is null when no box is
	 * checked.
	 */
	private Remind											_remind				= null;										// 提醒对象（由前台构造）
	/**
	 * Default text; loadData replaces it with a text naming the entry's event name or, failing
	 * that, its event code.
	 */
	private String											_remindContent		= "系统提醒您:有新的事务等待您处理！";					// 事务提醒文本内容
	/**
	 * Receives code 1 with the returned data on success, -1 with null on failure, and 0 with null
	 * on back or form close.
	 */
	private OnLWorkFlowViewResultListener					_resultLinstener	= null;
	/**
	 * Created once by showDialog and cancelled by the handler when a send result arrives, or by
	 * OnDestroy.
	 */
	private LProgressDialog									_pdig				= null;										// 数据处理进度框
	/**
	 * When this is null or empty, showDialog shows no progress dialog at all.
	 */
	private String											_progressDialogTips	= "数据处理中，请稍候....";					// 进度提示文本

	/**
	 * 0 builds each page as an LTreeView through buildTree; any other value builds an
	 * LSortListView through buildList. The value is also passed to the carbon-copy view.
	 */
	private int												_type				= 0;											// 初始化UI界面的控件类型
																															// 0:tree
																															// 1:list

	// LTabTitleView高度
	// <=0 自适应
	// >0 dip
	private int				_LTabTitleViewHeight	= -1;

	// 底部按钮组
	private LPopButtonGroupView	_popView					= null;																	// 底部按钮组数据容器

	/**
	 * When non-empty, both remote calls go through Global.callExternal with this name; otherwise
	 * Global.call is used with _serviceName.
	 */
	private String								_clientName					= null;
	private String								_serviceName				= "leap";
	// 小纸条自动保存监听
	private OnLWorkFlowViewNoteSaveBackgroundThreadLinstener	_noteSaveListener	= null;

	// 后台线程结果处理：0 下一环节负责人数据，1 发送结果
	private Handler _handler = new Handler() {
		// Runs on the handler's thread for both worker results, and send is re-enabled first for
		// every message. For what 0, the index in wfData places the owners on the page that asked
		// for them even if another page is now selected; the owner, carbon-copy and form buttons
		// are then refreshed. For what 1, the progress dialog is closed. A WMBRunningData result
		// counts as success: the flow's note links are deleted, the form closes and code 1 is
		// reported. Anything else reports -1.
		@Override
		public void handleMessage(Message msg) {
			try {
				setSendBtnEnable(true);
				if (null != msg) {
					if (0 == msg.what) {
						if (msg.obj instanceof wfData) {
							wfData wd = (wfData) msg.obj;
							if (null != wd) {
								if (0 == _type) {
									buildTree(wd.index, wd.data);
								}
								else {
									buildList(wd.index, wd.data);
								}
								initManBtn();
								initCSManBtn(wd.index);
								initActionTable(wd.index);
							}
						}
					}
					else if (1 == msg.what) {
						if (null != _pdig && _pdig.isShowing()) {
							_pdig.cancel();
						}
						if (null != msg.obj && msg.obj instanceof WMBRunningData) {
							deleteNoteByWFID();
							closeForm(false);
							if (null != _resultLinstener) {
								_resultLinstener.onLWorkFlowViewResult((WMBRunningData) msg.obj, 1);
							}
						}
						else if (null != _resultLinstener) {
							_resultLinstener.onLWorkFlowViewResult(null, -1);
						}
					}
				}
			}
			catch (Exception error) {
			}
			catch (Throwable error) {
				throw error;
			}
		}
	};

	/**
	 * Registers itself as a message listener so that onLFMsg receives the form-close event.
	 */
	public LWorkFlowView(Context context) {
		super(context);
		_context = context;
		addILFMsgListener(this);
	}

	/**
	 * Notified in initData with the action about to be loaded, before its owner fetch starts.
	 */
	private LSendHelperFather.OnLWorkFlowHelpSelectActionListener onLWorkFlowHelpSelectActionListener;
	public void setOnLWorkFlowHelpSelectActionListener(LSendHelperFather.OnLWorkFlowHelpSelectActionListener onLWorkFlowHelpSelectActionListener) {
		this.onLWorkFlowHelpSelectActionListener = onLWorkFlowHelpSelectActionListener;
	}

	/**
	 * 根据流程Id删除所有小纸条
	 */
	private void deleteNoteByWFID() {
		// Queries every note link row for the current workFlowId and deletes them; the MarkCache
		// text rows they point to are left in place. Called after a successful send. Here and in
		// the other handlers of this class, any Exception is dropped and only Errors propagate.
		try {
			QueryBuilder queryBuilder = LDBHelper.getQueryBuilder(_context, LWorkFlowViewNoteCache.class);
			if (null != queryBuilder) {
				queryBuilder.where().eq("workFlowId", workFlowId);

				List<LWorkFlowViewNoteCache> wfnote = LDBHelper.query(_context, LWorkFlowViewNoteCache.class, queryBuilder.prepare());
				LDBHelper.delete(_context, LWorkFlowViewNoteCache.class, wfnote);
			}

		}
		catch (Exception error) {
		}
		catch (Throwable error) {
			throw error;
		}
	}

	// ////////////////////////////////////////////
	// 方法：shakeAnimation
	// 功能：自定义左右抖动动画
	// //////////////////////////////////////////
	private Animation shakeAnimation(int counts) {
		// Builds a horizontal shake. The cycle interpolator swings the translation up to 10 pixels
		// either side of the start, counts times over one second.
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}

	// ////////////////////////////////////////////
	// 方法：showNodeView
	// //////////////////////////////////////////
	private void showNodeView() {
		// Creates the note view once, with this as its INote. Every time it opens, the current
		// note text and cache flag are pushed in before it is shown as a form.
		try {
			if (null == _nodeView) {
				_nodeView = new LWorkFlowViewNodeView(_context, this);
			}
			if (null != _nodeView) {
				_nodeView.setData(_noteData);
				_nodeView.setNoteCache(_isNoteCache);
				super.showForm(_nodeView);
			}
		}
		catch (Exception error) {
		}
		catch (Throwable error) {
			throw error;
		}
	}

	// ////////////////////////////////////////////
	// 方法：showActionView
	// //////////////////////////////////////////
	private void showActionView() {
		try {
			// Shows the cached form-item view of the selected page. Does nothing when no page is
			// selected or initActionTable built no view for that page.
			int selected = -1;
			if (null != _lviewpager) {
				selected = _lviewpager.getSelected();
			}

			if (0 > selected) {
				return;
			}

			if (null != _actionView) {
				LWorkFlowViewActionView awb = _actionView.get(selected);
				if (null != awb) {
					super.showForm(awb);
				}
			}
		}
		catch (Exception error) {
		}
		catch (Throwable error) {
			throw error;
		}
	}

	// ////////////////////////////////////////////
	// 方法：getUserData
	// //////////////////////////////////////////

	private List<OrganTreeNode> getUserData(

			OrganTreeNode[] srcData)

	{
		// Returns only the non-null nodes whose getIsTip() is true, in source order. Returns null
		// rather than an empty list when none match, when the input is null or empty, or on an
		// exception.
		List<OrganTreeNode> destData = null;
		try {
			if (null != srcData //
					&& 0 < srcData.length)
			{
				for (int i = 0; i < srcData.length; i++) {
					if (null == srcData[i]) {
						continue;
					}
					if (!srcData[i].getIsTip()) {
						continue;
					}
					if (null == destData) {
						destData = new ArrayList<OrganTreeNode>();
					}
					if (null != destData) {
						destData.add(srcData[i]);
					}
				}
			}
		}
		catch (Exception error) {
			destData = null;
		}
		catch (Throwable error) {
			throw error;
		}
		return destData;
	}

	// ////////////////////////////////////////////
	// 方法：buildList
	// //////////////////////////////////////////
	private void buildList(

			int index,

			WMBRunningData runData)

	{
		try {
			// Fills pager page index with a sorted list of candidate owners from runData. Without
			// data, or when no node passes getUserData, the placeholder is marked with tag "0" and
			// an error text. That tag lets initData fetch again when the page is reselected.
			if (null == runData //
					|| null == runData.getOrganizationTree()) {
				if (null != _lviewpager//
				&& _lviewpager.getItem(index) instanceof TextView) {
					TextView tips = (TextView) _lviewpager.getItem(index);
					if (null != tips) {
						// 数据错误
						tips.setTag("0");
						tips.setText("流程数据错误！");
					}
				}
				return;
			}

			OrganizationTree org = runData.getOrganizationTree();

			if (null != org) {
				// 步骤负责人数模式
				_isSingleOwner = runData.getSingleOwner() == null ? false : runData.getSingleOwner();
				// Extend nodes, when present, are the candidates shown; plain nodes are used
				// otherwise.
				List<OrganTreeNode> udata = getUserData(org.getExtendNodes() != null ? org.getExtendNodes() : org.getNodes());
				if (null != udata) {
					// The new list replaces the placeholder on this page. Row taps report to
					// onLSortListViewItemClick, which recounts the owner button. Clicking is
					// turned off when the tree is marked disabled.
					LSortListView lslv = new LSortListView(_context);
					lslv.setSortBarVisibleByNum(20);
					lslv.setOnLSortListViewItemClickListener(this);
					lslv.setSingleCheck(_isSingleOwner);
					lslv.setCanClick(!org.getDisableOrganTree());
					_lviewpager.updateItem(lslv, index);
					LWorkFlowViewLSortListViewAdapter adapter = new LWorkFlowViewLSortListViewAdapter(_context);
					lslv.setAdapter(adapter);
					adapter.setData(udata);
					adapter.notifyDataSetChanged();

					// 如果只有一条数据默认选中
					if (1 == udata.size()) {
						// A single candidate is checked automatically, so the user can confirm
						// without picking.
						OrganTreeNode otn = udata.get(0);
						if (null != otn) {
							lslv.setCheckedById(otn.getID(), true);
						}
					}

					// The plain nodes count as preset picks only when both arrays exist; with only
					// one array there is nothing more to preselect.
					if (null == org.getExtendNodes() //
							|| null == org.getNodes()) {
						return;
					}
					// 设置默认已选人员
					List<OrganTreeNode> nudata = getUserData(org.getNodes());
					// The preset nodes go through the same getIsTip filter, and each one that
					// passes is checked by id in the list.
					if (null == nudata) {
						return;
					}
					for (int i = 0; i < nudata.size(); i++) {
						if (null == nudata.get(i)) {
							continue;
						}

						lslv.setCheckedById(nudata.get(i).getID(), true);
					}
				}
				else {
					if (null != _lviewpager//
					&& _lviewpager.getItem(index) instanceof TextView) {
						TextView tips = (TextView) _lviewpager.getItem(index);
						if (null != tips) {
							// 数据错误
							tips.setTag("0");
							tips.setText("流程数据错误！");
						}
					}
				}
			}
		}
		catch (Exception error) {
		}
		catch (Throwable error) {
			throw error;
		}
	}

	// ////////////////////////////////////////////
	// 方法：buildTree
	// //////////////////////////////////////////
	private void buildTree(

			int index,

			WMBRunningData runData)

	{
		try {
			// Tree counterpart of buildList. It fills page index with an LTreeView of the
			// candidates, adds a frequent-contacts group at the top, auto-checks a lone user, then
			// applies preset picks. Missing data marks the placeholder with tag "0" and an error
			// text, so a later reselection retries the fetch. Unlike buildList, a null candidate
			// array leaves the placeholder untouched, still tagged "1".
			if (null == runData //
					|| null == runData.getOrganizationTree()) {
				if (null != _lviewpager//
				&& _lviewpager.getItem(index) instanceof TextView) {
					TextView tips = (TextView) _lviewpager.getItem(index);
					if (null != tips) {
						// 数据错误
						tips.setTag("0");
						tips.setText("流程数据错误！");
					}
				}
				return;
			}

			OrganizationTree org = runData.getOrganizationTree();

			if (null != org) {
				// 步骤负责人数模式
				_isSingleOwner = runData.getSingleOwner() == null ? false : runData.getSingleOwner();
				OrganTreeNode[] fquirinal = org.getFrequentContacts();
				OrganTreeNode[] udata = org.getExtendNodes() != null ? org.getExtendNodes() : org.getNodes();

				// The tree is created even when udata is null, but it replaces the placeholder
				// only inside the branch below.
				LTreeView ltv = new LTreeView(_context);
				if (null != udata) {
					ltv.setOnLTreeViewCheckedListener(this);
					ltv.setSingleSelect(_isSingleOwner);
					ltv.setCheckedAll(false);
					ltv.setExpansionLevel(_treeExpansionLevel);
					ltv.setCanClick(!org.getDisableOrganTree());
					_lviewpager.updateItem(ltv, index);

					LWorkFlowViewLTreeViewAdapter adapter = new LWorkFlowViewLTreeViewAdapter(_context);
					adapter.setTextSize(_treeTextSize);
					ltv.setAdapter(adapter);
					adapter.setData(udata);
					adapter.notifyDataSetChanged();

					// 常用联系人
					if (null != fquirinal && 0 < fquirinal.length) {
						// The group is added only if at least one frequent contact wraps a
						// leapusertable. Other kinds are skipped both here and when filling the
						// group.
						boolean isf = false;
						for (int i = 0; i < fquirinal.length; i++) {
							if (null == fquirinal[i]) {
								continue;
							}
							if (null == fquirinal[i].getOrgObject()) {
								continue;
							}
							if (!(fquirinal[i].getOrgObject() instanceof leapusertable)) {
								continue;
							}
							isf = true;
							break;
						}
						if (isf) {
							// 常用联系人父节点
							ltv.insertItem(0, "B9F55CB0721C403C9D61897CE61EEEA9", "常用联系人", null);
							// Inserts a parent with a fixed id at position 0. Each user contact is
							// then added under that same id, labelled with the user's name and
							// carrying its node as item data.
							for (int i = 0; i < fquirinal.length; i++) {
								if (null == fquirinal[i]) {
									continue;
								}
								if (null == fquirinal[i].getOrgObject()) {
									continue;
								}
								if (!(fquirinal[i].getOrgObject() instanceof leapusertable)) {
									continue;
								}
								leapusertable user = ((leapusertable) fquirinal[i].getOrgObject());

								if (null != user) {
									// 填充父节点
									ltv.addItem(//
											"B9F55CB0721C403C9D61897CE61EEEA9",//
											fquirinal[i].getID(),//
											user.getname(),//
											fquirinal[i]);
								}
							}
						}
					}

					// 是否默认选中
					String userID = null;
					// Counts the user nodes among the candidates and stops as soon as a second one
					// is seen. Example: one organization node plus one user gives a count of 1,
					// and that user is checked. Two users give 2, and nothing is auto-checked.
					int isDefaultSet = 0;
					for (int i = 0; i < udata.length; i++) {
						if (null == udata[i]) {
							continue;
						}
						if (null == udata[i].getOrgObject()) {
							continue;
						}
						if (!(udata[i].getOrgObject() instanceof leapusertable)) {
							continue;
						}
						userID = udata[i].getID();
						isDefaultSet += 1;
						if (1 >= isDefaultSet) {
						}
						else {
							break;
						}
					}
					// 默认选中
					if (1 == isDefaultSet //
					&& null != userID //
					&& !"".equals(userID)) {
						ltv.setCheckedById(userID, true);
					}

					// Same rule as in buildList: plain nodes are preset picks only when the tree
					// displays the extend nodes.
					if (null == org.getExtendNodes() //
							|| null == org.getNodes()) {
						return;
					}

					// 设置默认已选人员
					udata = org.getNodes();
					// Only user nodes among the preset picks are checked; organization or position
					// entries are ignored here.
					for (int i = 0; i < udata.length; i++) {
						if (null == udata[i]) {
							continue;
						}
						if (null == udata[i].getOrgObject()) {
							continue;
						}
						if (!(udata[i].getOrgObject() instanceof leapusertable)) {
							continue;
						}
						ltv.setCheckedById(udata[i].getID(), true);
					}
				}
			}
		}
		catch (Exception error) {
		}
		catch (Throwable error) {
			throw error;
		}
	}

	// ////////////////////////////////////////////
	// 方法：loadData
	// //////////////////////////////////////////
	private void loadData() {
		// Called from refresh. Without next actions it adds one error page and stops. Otherwise it
		// takes the flow id and reminder text from the entry, loads the note and the reminder
		// boxes, and records the current step. It then adds a tab and a placeholder page per
		// action and starts loading page 0. It relies on init having created the tab strip, pager
		// and pop view.
		try {
			if (null == _runData //
					|| null == _runData.getNextActions() //
					|| 0 >= _runData.getNextActions().length) {
				if (null != _lviewpager) {
					// 数据错误
					_lviewpager.addItem(getLViewPagerDefaultView("流程数据错误！"));
				}
				return;
			}

			// 流程唯一标识符
			if (null != _runData.getEntry()) {
				// initNote looks up the cached note by this id, so the id must be set before
				// initNote runs.
				workFlowId = _runData.getEntry().getEntryId();
				if(null != _runData.getEntry().getEventName()//
                        && !"".equals(_runData.getEntry().getEventName())) {
                    // An event name wins over an event code; with neither, the default reminder
                    // text stays.
                    _remindContent = "系统提醒您:有标题为【"//
                            + _runData.getEntry().getEventName()//
                            + "】的事务等待您处理！";
                } else if(null != _runData.getEntry().getEventCode()//
                        && !"".equals(_runData.getEntry().getEventCode())) {
                    _remindContent = "系统提醒您:有编号为【"//
                            + _runData.getEntry().getEventCode()//
                            + "】的事务等待您处理！";
                }
			}

			// 初始化小纸条
			initNote();
			// Adds reminder check boxes to the pop view from the bit flags in the remind type, and
			// checks the ones set in the default type.
			initRemind(_runData.getRemindType(), _runData.getRemindDefaultType());

			// 步骤负责人数模式
			_isSingleOwner = _runData.getSingleOwner() == null ? false : _runData.getSingleOwner();

			// 当前环节信息
			if (null != _runData.getCurrentStep()) {
				_csid = _runData.getCurrentStep().getId();
			}

			// 下环节步骤
			_actions = _runData.getNextActions();

			// tabTitle数据及viewpager布局加载
			if (null != _actions //
					&& 0 < _actions.length) {
				// Tab i carries action i as its data. Page i starts as a placeholder TextView
				// showing the action's alias, with tag "0".
				for (int i = 0; i < _actions.length; i++) {
					if (null != _ltab) {
						_ltab.addItem(_actions[i].getAliasName(), 0, _actions[i]);
					}
					if (null != _lviewpager) {
						_lviewpager.addItem(getLViewPagerDefaultView(_actions[i].getAliasName()));
					}
				}
				// Only the first page is fetched now; each other page is fetched when it is first
				// selected.
				initData(0);
			}
		}
		catch (Exception error) {
		}
		catch (Throwable error) {
			throw error;
		}
	}

	// ////////////////////////////////////////////
	// 方法：initData
	// //////////////////////////////////////////
	private void initData(final int index) {
		// Prepares pager page index. A page that already holds its tree or list (by _type) just
		// re-enables send. A placeholder tagged "0" switches to "1" with a loading text. One
		// tagged "1" is either loading or shows a terminal-action message, so it returns with send
		// enabled. Finish, split and join actions need no owners and only show "send to [name]".
		// Otherwise the help listener is told, send is disabled, and a worker fetches the owners
		// and always posts what 0 to _handler.
		try {
			if (null == _lviewpager) {
				return;
			}

			// 已初始化
			if (0 == _type) {
				// Only the list branch calls setSortBarTouchUp when the page is revisited.
				if (_lviewpager.getItem(index) instanceof LTreeView) {
					setSendBtnEnable(true);
					return;
				}
			}
			else {
				if (_lviewpager.getItem(index) instanceof LSortListView) {
					final LSortListView slv = (LSortListView) _lviewpager.getItem(index);
					slv.setSortBarTouchUp();
					setSendBtnEnable(true);
					return;
				}
			}

			if (_lviewpager.getItem(index) instanceof TextView) {
				TextView loading = (TextView) _lviewpager.getItem(index);
				if (null != loading) {
					// The tag is per-page state: "0" means not loaded or failed, "1" means loading
					// or final. Setting "1" before the fetch stops a second tab or pager selection
					// from starting a duplicate request.
					if (loading.getTag().equals("0")) {
						setSendBtnEnable(false);
						loading.setTag("1");
						loading.setText("数据加载中，请稍候....");
					}
					else {
						setSendBtnEnable(true);
						return;
					}
				}
			}

			// 相关参数不满足
			if (null == _actions //
					|| 0 >= _actions.length //
					|| index >= _actions.length) {
				// An index past the action array, or no actions at all, marks the page as failed
				// with tag "0".
				setSendBtnEnable(false);
				TextView tips = (TextView) _lviewpager.getItem(index);
				if (null != tips) {
					// 数据错误
					tips.setTag("0");
					tips.setText("流程数据错误！");
				}
				return;
			}

			// 动作名称
			final String actionName = _actions[index].getActionName();
			// These three kinds skip the owner lookup. send treats them the same way and submits
			// no owners, note or form data.
			if (_actions[index].isToFinish() //
					|| //
			(null != _actions[index].getToSplit() && _actions[index].getToSplit())//
					|| _actions[index].isToJoin())//
			{
				TextView loading = (TextView) _lviewpager.getItem(index);
				if (null != loading) {
					loading.setTag("1");
					loading.setText("发送到 [" + actionName + "]");
				}
				setSendBtnEnable(true);
				return;
			}
			else if (null == actionName //
					|| "".equals(actionName)) {
				setSendBtnEnable(false);
				TextView tips = (TextView) _lviewpager.getItem(index);
				if (null != tips) {
					// 数据错误
					tips.setTag("0");
					tips.setText("流程数据错误！");
				}
				return;
			}

			// Called on the UI thread before the fetch, with the action of the page being loaded.
			if (onLWorkFlowHelpSelectActionListener != null) {
				onLWorkFlowHelpSelectActionListener.onSelectAction(_actions[index]);
			}


			// 获取下一环节责任人
			setSendBtnEnable(false);
			// The worker captures the index and action name, and reads _csid on its own thread. A
			// failure leaves rd null, and the finally block still posts it. The handler then marks
			// the page as failed and re-enables send.
			new Thread(new Runnable() {
				public void run() {
					WMBRunningData rd = null;
					try {
						if (_clientName != null && !"".equals(_clientName)) {
							rd = (WMBRunningData) Global.getInstance().callExternal(_clientName, "wmb_GetNextOwner2", WMBRunningData.class, actionName, _csid);
						}
						else {
							rd = (WMBRunningData) Global.getInstance().call(_serviceName, "wmb_GetNextOwner2", WMBRunningData.class, actionName, _csid);
						}
						if (null != rd) {
							OrganizationTree tree = rd.getOrganizationTree();
							if (null != tree) {
								// Frequent contacts from each successful fetch are saved locally
								// through LWFlowUtil.
								LWFlowUtil.saveFrequentContactsData(tree.getFrequentContacts(), _context);
							}
						}
					}
					catch (Exception error) {
					}
					finally {
						// Reads _handler into a local. After OnDestroy sets the field to null, the
						// result is dropped instead of posted.
						Handler handler = _handler;
						if (null != handler) {
							Message msg = handler.obtainMessage();
							if ((null != msg)) {
								msg.what = 0;
								wfData wd = new wfData(index, rd);
								msg.obj = wd;
								handler.sendMessage(msg);
							}
						}
					}
				}
			}, "LWFSendToView_getNextOwner").start();
		}
		catch (Exception error) {
		}
		catch (Throwable error) {
			throw error;
		}
	}


	// ////////////////////////////////////////////
	// 方法：setSendBtnEnable
	// //////////////////////////////////////////
	private void setSendBtnEnable(

			boolean isEnable)

	{
		// The confirm button is button 2 inside the title-bar group with view id 2. The loading
		// and sending steps disable it before each background call, and the handler re-enables it
		// when the result arrives.
		try {
			if (null != _view) {
				View bg = _view.findViewById(2);
				if (null != bg && bg instanceof LPopButtonGroupView) {
					((LPopButtonGroupView) bg).setButtonEnabled(2, isEnable);
				}
			}
		}
		catch (Exception error) {
		}
		catch (Throwable error) {
			throw error;
		}
	}

	// ////////////////////////////////////////////
	// 方法：regEvent
	// 功能：注册事件
	// //////////////////////////////////////////
	private void regEvent(boolean isreg) {
		// Attaches this as the listener when isreg is true and detaches it when false. This covers
		// the back group (view id 1), the confirm group (view id 2), the pop view, the tab strip
		// and the pager. init registers and OnDestroy unregisters.
		try {
			if (null != _view) {
				// 事件注册
				View bg = _view.findViewById(1);
				if (null != bg && bg instanceof LPopButtonGroupView) {
					((LPopButtonGroupView) bg).setOnLPopButtonGroupViewClickListener(isreg ? this : null);
				}
				bg = _view.findViewById(2);
				if (null != bg && bg instanceof LPopButtonGroupView) {
					((LPopButtonGroupView) bg).setOnLPopButtonGroupViewClickListener(isreg ? this : null);
				}
				if (null != _popView) {
					_popView.setOnLPopButtonGroupViewClickListener(isreg ? this : null);
				}
				if (null != _ltab) {
					_ltab.setOnLTabTitleViewSelectedListener(isreg ? this : null);
				}
				if (null != _lviewpager) {
					_lviewpager.setOnLViewPagerSelectedListener(isreg ? this : null);
				}
			}
		}
		catch (Exception error) {
		}
		catch (Throwable error) {
			throw error;
		}
	}

	// ////////////////////////////////////////////
	// 方法：getLViewPagerDefaultView
	// //////////////////////////////////////////
	private View getLViewPagerDefaultView(

			String tips)

	{
		// Placeholder for a pager page: centred text in the tree text size, with tag "0" meaning
		// not yet loaded. Returns null if building it throws.
		TextView view = null;
		try {
			view = new TextView(_context);
			view.setGravity(android.view.Gravity.CENTER);
			view.setTextSize(_treeTextSize);
			view.setTextColor(Color.parseColor("#333333"));
			view.setText(tips);
			view.setTag("0");
		}
		catch (Exception error) {
			view = null;
		}
		catch (Throwable error) {
			throw error;
		}
		return view;
	}

	// ////////////////////////////////////////////
	// 方法：initManBtn
	// //////////////////////////////////////////
	private void initManBtn() {
		// Makes the owner button (id 4) reflect the checked entries of the selected page. For
		// example, three checked entries enable it and read "承办人(3)". No checked entries, or a
		// page still showing its placeholder, disable it with the plain label.
		try {
			if (null == _popView) {
				return;
			}
			if (null == _lviewpager) {
				return;
			}
			View view = _popView.findViewById(4);
			if (null != view //
					&& view instanceof LPopButtonGroupView.ButtonView) {
				LPopButtonGroupView.ButtonView button = (LPopButtonGroupView.ButtonView) view;
				if (null == button) {
					return;
				}

				// 当前环节
				int index = _lviewpager.getSelected();
				View content = _lviewpager.getItem(index);

				List<?> mans = null;
				if (null != content //
						&& content instanceof LTreeView) {
					LTreeView tree = ((LTreeView) content);
					if (null != tree) {
						mans = tree.getCheckedData();
					}
				}
				else if (null != content //
						&& content instanceof LSortListView) {
					LSortListView lsv = ((LSortListView) content);
					if (null != lsv) {
						mans = lsv.getCheckedData();
					}
				}

				if (null != mans && 0 < mans.size()) {
					button.setEnabled(true);
					button.setText("承办人(" + mans.size() + ")");
				}
				else {
					button.setEnabled(false);
					button.setText("承办人");
				}
			}
		}
		catch (Exception error) {
		}
		catch (Throwable error) {
			throw error;
		}
	}

	// ////////////////////////////////////////////
	// 方法：initCSManBtn
	// //////////////////////////////////////////
	private void initCSManBtn(

			int position)

	{
		// Enables the carbon-copy button (id 5) only when the action at position exists and its
		// allowcc equals 1. The label counts that page's picks, so two picks read "抄送人(2)".
		// Otherwise the button is disabled with the plain label, even if picks are stored.
		try {
			if (null == _popView) {
				return;
			}

			if (0 > position) {
				return;
			}

			int count = 0;
			// 流转ManView选中数据
			if (null != _csmanSelectedData) {
				ArrayList<OrganTreeNode> data = _csmanSelectedData.get(position);
				if (null != data) {
					count = data.size();
				}
			}

			View view = _popView.findViewById(5);
			if (null != view //
					&& view instanceof LPopButtonGroupView.ButtonView) {
				LPopButtonGroupView.ButtonView button = (LPopButtonGroupView.ButtonView) view;
				if (null == button) {
					return;
				}

				if (null != _actions //
				&& null != _lviewpager //
				&& _actions.length > position//
				&& null != _actions[position] //
				&& null != _actions[position].getAllowcc() //
				&& 1 == _actions[position].getAllowcc()) {
					String text = "抄送人";
					if (0 < count) {
						text += "(" + count + ")";
					}
					button.setText(text);
					button.setEnabled(true);
				}
				else {
					button.setEnabled(false);
					button.setText("抄送人");
				}
			}
		}
		catch (Exception error) {
		}
		catch (Throwable error) {
			throw error;
		}
	}

	// ////////////////////////////////////////////
	// 方法：initActionTable
	// //////////////////////////////////////////
	private void initActionTable(

			int position)

	{
		// Builds the form-item view for position once and caches it in _actionView, but only when
		// its action has a non-empty module path. Asks for button 6 to be enabled when a view
		// exists for that page, so switching pages turns it on or off.
		try {
			LWorkFlowViewActionView awb = null;
			if (null != _actionView) {
				awb = _actionView.get(position);
			}
			if (null == awb //
					&& null != _actions //
					&& _actions.length > position)//
			{
				if (null != _actions[position] //
						&& null != _actions[position].getModule() //
						&& null != _actions[position].getModule().getModulePath() //
						&& !"".equals(_actions[position].getModule().getModulePath()))//
				{
					awb = new LWorkFlowViewActionView(_context);
					awb.setData(_runData, _actions[position]);
					if(null == _actionView) {
						_actionView = new Hashtable<Integer,LWorkFlowViewActionView>();
					}
					if(null != _actionView) {
						_actionView.put(position, awb);
					}
				}
			}
			setButtonEnable(6, null != awb);
		}
		catch (Exception error) {
		}
		catch (Throwable error) {
			throw error;
		}
	}

	// ////////////////////////////////////////////
	// 方法：initNote
	// //////////////////////////////////////////
	private void initNote() {
		// Loads the note from the database when no note was supplied and the flow id is known,
		// then sets up the note button (id 7). The button is enabled when a background save
		// listener exists or runData allows sending a note, and gets "(*)" when a note is present.
		try {
            // 数据库模式
            if ((null == _noteData || "".equals(_noteData)) && null != workFlowId && !"".equals(workFlowId)) {
                // Joins the flow's link row to its MarkCache text. Single quotes in the id are
                // doubled so the id stays inside the SQL string literal.
                String sql = "SELECT MarkCache.caches FROM LWorkFlowViewNoteCache INNER JOIN MarkCache ON LWorkFlowViewNoteCache.markCacheId=MarkCache.id WHERE LWorkFlowViewNoteCache.workFlowId='"+ workFlowId.replace("'", "''") + "'";
                if(null != sql){
                    GenericRawResults<String[]> gr = LDBHelper.queryRaw(_context, LWorkFlowViewNoteCache.class, sql);

                    if (null != gr) {
                        for (String[] resultArray : gr) {
                            // Only the first returned row is used.
                            _noteData = resultArray[0];
                            break;
                        }
                    }
                }

            }

			if (null == _runData //
					|| null == _popView) {
				return;
			}
			boolean isEnable = (null != _noteSaveListener) || (null != _runData.getSendsmallnote() && _runData.getSendsmallnote());
			View view = _popView.findViewById(7);
			if (null != view //
					&& view instanceof LPopButtonGroupView.ButtonView) {
				LPopButtonGroupView.ButtonView button = (LPopButtonGroupView.ButtonView) view;
				if (null != button) {
					button.setEnabled(isEnable);
					if (isEnable && null != _noteData && !"".equals(_noteData)) {
						button.setText("小纸条(*)");
					}
				}
			}
		}
		catch (Exception error) {
		}
		catch (Throwable error) {
			throw error;
		}
	}

	// ////////////////////////////////////////////
	// 方法：getRemind
	// //////////////////////////////////////////
	private Remind getRemind() {
		// Reads the reminder boxes (id 1 email, 2 instant message, 3 SMS) and packs them into a
		// three-bit number with email as the high bit. Returns null when the pop view is missing.
		try {
			if (null == _popView) {
				return null;
			}
			boolean isemail = false;
			boolean issms = false;
			boolean isnofity = false;
			for (int i = 0; i < _popView.getPopChildCount(); i++) {
				View view = _popView.getPopViewAt(i);
				if (null == view //
				|| !(view instanceof LCheckBox)) {
					continue;
				}
				if (1 == view.getId()) // 邮箱
				{
					if (((LCheckBox) view).isChecked()) {
						isemail = true;
					}
				}
				else if (2 == view.getId()) // 即时消息
				{
					if (((LCheckBox) view).isChecked()) {
						isnofity = true;
					}
				}
				else if (3 == view.getId()) // 短信
				{
					if (((LCheckBox) view).isChecked()) {
						issms = true;
					}
				}
			}
			// Example: with email and SMS checked the string is "101", which parses as 5. With
			// nothing checked it is "000", which gives 0, so null is returned and no reminder is
			// sent.
			String bm = ((isemail ? "1" : "0") + (isnofity ? "1" : "0") + (issms ? "1" : "0"));

			if (null == bm || "".equals(bm)) {
				return null;
			}
			Integer reamindType = Integer.valueOf(bm, 2);
			if (null == reamindType) {
				return null;
			}
			if (0 == reamindType.intValue()) {
				return null;
			}
			Remind remind = new Remind();
			remind.setRemindType(reamindType);
			remind.setRemindContent(_remindContent);
			return remind;
		}
		catch (Exception error) {
		}
		catch (Throwable error) {
			throw error;
		}
		return null;
	}

	// ////////////////////////////////////////////
	// 方法：initRemind
	// //////////////////////////////////////////
	private void initRemind(

			Integer remindType, // 提醒方式
			Integer defaultType) // 默认选中的提醒方式

	{
		// Reverses getRemind's packing. remindType decides which boxes exist and defaultType which
		// ones start checked; both use only their low three bits, with email highest. A null
		// remindType adds nothing.
		if (null == remindType) {
			return;
		}
		try {
			if (null == _popView) {
				return;
			}

			// Padding with five zeros on the left guarantees at least three digits before the last
			// three are taken. Example: 3 becomes "11", padded to "0000011", last three "011": no
			// email, but instant message and SMS. For 12, "1100" yields "100", email only; higher
			// bits are dropped.
			String data = Integer.toBinaryString(remindType);
			if (null != data //
					&& !"".equals(data)) {
				data = "00000" + data;
				byte[] sd = data.substring(data.length() - 3).getBytes();
				if (null != sd) {
					// 49 is the character code of '1', so each flag tests one binary digit.
					boolean isEmail = sd[0] == 49;
					boolean isNofity = sd[1] == 49;
					boolean isSms = sd[2] == 49;
					if (isEmail) {
						_popView.addPopCheckBoxView(1, "邮件提醒");
					}
					if (isNofity) {
						_popView.addPopCheckBoxView(2, "即时通讯提醒");
					}
					if (isSms) {
						_popView.addPopCheckBoxView(3, "短信提醒");
					}
				}
			}

			if (null == defaultType) {
				return;
			}
			// A default bit takes effect only if the matching check box exists, since each lookup
			// must return an LCheckBox.
			String dt = Integer.toBinaryString(defaultType);
			if (null != dt //
					&& !"".equals(dt)) {
				dt = "00000" + dt;
				byte[] dts = dt.substring(dt.length() - 3).getBytes();
				if (null != dts) {
					// 是否默认选中
					boolean isEmail = dts[0] == 49;
					boolean isNofity = dts[1] == 49;
					boolean isSms = dts[2] == 49;

					if (isEmail) {
						View view = _popView.getPopViewById(1);
						if (null != view //
						&& view instanceof LCheckBox) {
							((LCheckBox) view).setChecked(true);
						}
					}
					if (isNofity) {
						View view = _popView.getPopViewById(2);
						if (null != view //
						&& view instanceof LCheckBox) {
							((LCheckBox) view).setChecked(true);
						}
					}
					if (isSms) {
						View view = _popView.getPopViewById(3);
						if (null != view//
						&& view instanceof LCheckBox) {
							((LCheckBox) view).setChecked(true);
						}
					}
				}
			}
		}
		catch (Exception error) {
		}
		catch (Throwable error) {
			throw error;
		}
	}

	// ////////////////////////////////////////////
	// 方法：setButtonText
	// //////////////////////////////////////////
	private void setButtonText(

			int id,

			String text)

	{
		// Sets the label of a button inside the pop view. setButtonColor and setButtonEnable
		// instead search the whole container for an LButton.
		try {
			if (null != _popView) {
				View view = _popView.findViewById(id);
				if (null != view //
				&& view instanceof LPopButtonGroupView.ButtonView) {
					LPopButtonGroupView.ButtonView button = (LPopButtonGroupView.ButtonView) view;
					if (null != button) {
						button.setText(text);
					}
				}
			}
		}
		catch (Exception error) {
		}
		catch (Throwable error) {
			throw error;
		}
	}

	// ////////////////////////////////////////////
	// 方法：setButtonColor
	// //////////////////////////////////////////
	private void setButtonColor(

			int id,

			int color)

	{
		try {
			if (null != _view) {
				View view = _view.findViewById(id);
				if (null != view //
				&& view instanceof LButton) {
					LButton button = (LButton) view;
					if (null != button) {
						button.setTextColor(color);
					}
				}
			}
		}
		catch (Exception error) {
		}
		catch (Throwable error) {
			throw error;
		}
	}

	// ////////////////////////////////////////////
	// 方法：setButtonEnable
	// //////////////////////////////////////////
	private void setButtonEnable(

			int id,

			boolean isEnable)

	{
		try {
			if (null != _view) {
				View view = _view.findViewById(id);
				if (null != view //
				&& view instanceof LButton) {
					LButton button = (LButton) view;
					if (null != button) {
						button.setEnabled(isEnable);
					}
				}
			}
		}
		catch (Exception error) {
		}
		catch (Throwable error) {
			throw error;
		}
	}

	// ////////////////////////////////////////////
	// 方法：showDialog
	// //////////////////////////////////////////
	private void showDialog() {
		// Creates the progress dialog once, with back and outside touches unable to cancel it, and
		// shows it. Only the handler's what 1 branch or OnDestroy closes it.
		if (null == _progressDialogTips || "".equals(_progressDialogTips)) {
			return;
		}

		if (null == _pdig) {
			_pdig = new LProgressDialog(_context);
			if (null != _pdig) {
				_pdig.setText(_progressDialogTips);
				_pdig.setCancelable(false);
				_pdig.setCanceledOnTouchOutside(false);
			}
		}
		if (null != _pdig) {
			_pdig.show();
		}
	}

	// ////////////////////////////////////////////
	// 方法：send
	// //////////////////////////////////////////
	private void send() {
		// Checks and submits the selected page. Send is disabled first and re-enabled on every
		// early return after the context check, so the user can retry. Finish, split and join
		// actions go with no owners, form or note. Other actions need at least one owner and a
		// form view without errors. The request then runs on a worker thread while the progress
		// dialog shows, and the result reaches _handler as what 1.
		try {
			setSendBtnEnable(false);

			if (null == _context) {
				return;
			}

			// viewpager环节数据
			if (null == _lviewpager//
					|| null == _actions) {
				setSendBtnEnable(true);
				Toast.makeText(_context, "流程数据错误", Toast.LENGTH_SHORT).show();
				return;
			}

			// 当前环节
			int index = _lviewpager.getSelected();
			// No selected page means there is nothing to send.
			if (0 > index) {
				setSendBtnEnable(true);
				Toast.makeText(_context, "流程数据错误", Toast.LENGTH_SHORT).show();
				return;
			}

			// 当前环节数据（步骤名称、ID）
			final String actionName = _actions[index].getActionName();
			// wmb_DoAction needs both the action name and the current step id.
			if (null == actionName || "".equals(actionName) || null == _csid || "".equals(_csid)) {
				setSendBtnEnable(true);
				Toast.makeText(_context, "流程数据错误", Toast.LENGTH_SHORT).show();
				return;
			}

			// 动作对象
			EntityBean actionForm = null;
			// 环节负责人
			EntityBean[] owners = null;
			// 小纸条数据
			final String node;

			if (_actions[index].isToFinish() //
					|| //
			(null != _actions[index].getToSplit() && _actions[index].getToSplit())//
					|| _actions[index].isToJoin())//
			{
				node = null;
			}
			else {
				// 环节负责人
				owners = getNextOwners(false);
				// getNextOwners has already shown a "please choose owner" toast when it returns
				// null.
				if (null == owners) {
					setSendBtnEnable(true);
					return;
				}

				// 把需执行的功能模块的必填字段...的验证本地化
				node = (null != _noteData && !"".equals(_noteData) ? _noteData : null);
				// A form view with an error blocks the send, turns the form button text red and
				// toasts the error. Clicking that button later resets the colour to white.
				if (null != _actionView) {
					LWorkFlowViewActionView awb = _actionView.get(index);
					if (null != awb) {
						if (null != awb.getError() //
						&& !"".equals(awb.getError()))//
						{
							setSendBtnEnable(true);
							setButtonColor(6, Color.RED);
							Toast.makeText(_context, awb.getError(), Toast.LENGTH_SHORT).show();
							return;
						}
						actionForm = awb.getData();
					}
				}
			}

			// 提醒参数
			_remind = getRemind();

			// 提交
			showDialog();
			// Copied into finals for the worker. _remind and _runData are read as fields on the
			// worker thread.
			final EntityBean af = actionForm;
			final EntityBean[] os = owners;
			new Thread(new Runnable() {
				public void run() {
					WMBRunningData runData = null;
					try {
						// 未设置后台保存监听时，小纸条随请求一起提交
						String note = null;
						// With a background save listener, the note is left out of the request and
						// handed to the listener after a successful call. Without one, it goes
						// along as the note argument.
						if (null != node && !"".equals(node)) {
							if (null == _noteSaveListener) {
								note = node;
							}
						}

						if (_clientName != null && !"".equals(_clientName)) {
							runData = (WMBRunningData) Global.getInstance().callExternal(_clientName, "wmb_DoAction", WMBRunningData.class,

									null, // workFlowID
									_csid, // ccid
									actionName, // actionName
									af, // actionForm
									os, // newOwner
									_remind, // remind
									note, _runData.getAttachments()

							);
						}
						else {
							runData = (WMBRunningData) Global.getInstance().call(_serviceName, "wmb_DoAction", WMBRunningData.class,

									null, // workFlowID
									_csid, // ccid
									actionName, // actionName
									af, // actionForm
									os, // newOwner
									_remind, // remind
									note, _runData.getAttachments()

							);
						}
						// The listener runs on the worker thread, and its return value is not
						// read.
						if (null != runData//
								&& null != _noteSaveListener)//
						{
							if (null != node && !"".equals(node)) {
								_noteSaveListener.onLWorkFlowViewNoteSave(node);
							}
						}
					}
					catch (Exception error) {
					}
					finally {
						// Posts even when the call threw, with runData null, which the handler
						// reports as -1.
						Handler handler = _handler;
						if (null != handler) {
							Message msg = handler.obtainMessage();
							if (null != msg) {
								msg.what = 1;
								msg.obj = runData;
								handler.sendMessage(msg);
							}
						}
					}
				}
			}, "LWFSendToView_wmb_DoAction").start();
		}
		catch (Exception error) {
		}
		catch (Throwable error) {
			throw error;
		}
	}

	// ////////////////////////////////////////////
	// 方法：getNextOwners
	// //////////////////////////////////////////
	private EntityBean[] getNextOwners(boolean mastbeGetcs) {
		// Turns the selected page's checked nodes into EntityBeans named after the org object's
		// type, each with its id, skipping other types. It then appends that page's carbon-copy
		// picks marked with exflaga 1. Example: two checked users plus one carbon-copy position
		// give three beans, the last with exflaga 1. Returns null after a toast when no owner
		// results.
		try {
			int index = -1;
			List<EntityBean> owners = null;
			if (null != _lviewpager) {
				index = _lviewpager.getSelected();
				if (0 <= index) {
					View content = _lviewpager.getItem(index);
					List<?> mans = null;
					if (null != content//
							&& content instanceof LTreeView) {
						LTreeView tree = (LTreeView) content;
						if (null != tree) {
							mans = tree.getCheckedData();
						}
					}
					else if (null != content//
							&& content instanceof LSortListView) {
						LSortListView lsv = (LSortListView) content;
						if (null != lsv) {
							mans = lsv.getCheckedData();
						}
					}

					if (null != mans //
							&& 0 < mans.size()) {
						owners = new ArrayList<EntityBean>();
						for (int i = 0; i < mans.size(); i++) {
							if (mans.get(i) instanceof OrganTreeNode) {
								OrganTreeNode tn = (OrganTreeNode) mans.get(i);
								if (null == tn) {
									continue;
								}

								if (null == tn.getOrgObject()) {
									continue;
								}

								EntityBean eb = new EntityBean();
								if (tn.getOrgObject() instanceof leaporganization) {
									eb.setbeanname("leaporganization");
									eb.set("id", ((leaporganization) tn.getOrgObject()).getid());
									owners.add(eb);
								}
								else if (tn.getOrgObject() instanceof leapposition) {
									eb.setbeanname("leapposition");
									eb.set("id", ((leapposition) tn.getOrgObject()).getid());
									owners.add(eb);
								}
								else if (tn.getOrgObject() instanceof leapusertable) {
									eb.setbeanname("leapusertable");
									eb.set("id", ((leapusertable) tn.getOrgObject()).getid());
									owners.add(eb);
								}
							}
						}
					}

					// Carbon-copy picks alone cannot pass this check; at least one owner must be
					// chosen.
					if (null == owners || 0 >= owners.size()) {
						Toast.makeText(_context, "请选择 承办人", Toast.LENGTH_SHORT).show();
						return null;
					}

					// 抄送人（以 exflaga 标记）
					if (null != _csmanSelectedData && 0 < _csmanSelectedData.size()) {
						// Picks are looked up by the selected page index, so picks made for
						// another action are not sent.
						ArrayList<OrganTreeNode> csman = _csmanSelectedData.get(index);
						if (null != csman && 0 < csman.size()) {
							for (int i = 0; i < csman.size(); i++) {
								OrganTreeNode tn = csman.get(i);
								if (null == tn) {
									continue;
								}

								if (null == tn.getOrgObject()) {
									continue;
								}

								EntityBean eb = new EntityBean();
								if (tn.getOrgObject() instanceof leaporganization) {
									eb.setbeanname("leaporganization");
									eb.set("id", ((leaporganization) tn.getOrgObject()).getid());
									eb.set("exflaga", 1);
									owners.add(eb);
								}
								else if (tn.getOrgObject() instanceof leapposition) {
									eb.setbeanname("leapposition");
									eb.set("id", ((leapposition) tn.getOrgObject()).getid());
									eb.set("exflaga", 1);
									owners.add(eb);
								}
								else if (tn.getOrgObject() instanceof leapusertable) {
									eb.setbeanname("leapusertable");
									eb.set("id", ((leapusertable) tn.getOrgObject()).getid());
									eb.set("exflaga", 1);
									owners.add(eb);
								}
							}
						}
					}
				}
			}
			// Owners and carbon copies go to the server in one array, owners first.
			int count = 0;
			if (null != owners) {
				count = owners.size();
			}
			EntityBean[] option = new EntityBean[count];
			// 承办人与抄送人一并提交
			if (null != owners) {
				for (int i = 0; i < owners.size(); i++) {
					option[i] = owners.get(i);
				}
			}
			owners = null;
			// Also reached with an empty array when no page is selected, which gives the same
			// toast.
			if (null != option && 0 < option.length) {
				return option;
			}
			option = null;
			Toast.makeText(_context, "请选择 承办人", Toast.LENGTH_SHORT).show();
			return null;
		}
		catch (Exception error) {
		}
		catch (Throwable error) {
			throw error;
		}
		return null;
	}

	/**
	 * 设置远程服务本地化回调帮助类服务名称
	 * 
	 * @param clientName
	 *            帮助类服务名称
	 */
	public void setClientName(String clientName) {
		// A non-empty name sends both remote calls through callExternal instead of the service
		// name.
		_clientName = clientName;
	}

	/**
	 * 设置远程服务器服务组件名称
	 * 
	 * @param serviceName
	 *            :服务器服务组件名称
	 */
	public void setServiceName(String serviceName) {
		// Used only when no client name is set; the field starts as "leap".
		_serviceName = serviceName;
	}

	// ////////////////////////////////////////////
	// 方法：setOnLWorkFlowViewNoteSaveBackgroundThreadLinstener
	// //////////////////////////////////////////
	public void setOnLWorkFlowViewNoteSaveBackgroundThreadLinstener(

			OnLWorkFlowViewNoteSaveBackgroundThreadLinstener listener)

	{
		// When set, the note button is enabled whatever runData says. After a successful send the
		// note is passed to this listener instead of going with the request.
		_noteSaveListener = listener;
	}

	// ////////////////////////////////////////////
	// 方法：setNoteCache
	// //////////////////////////////////////////
	public void setNoteCache(

			boolean isopen)

	{
		_isNoteCache = isopen;
	}

	// ////////////////////////////////////////////
	// 方法：setType
	// //////////////////////////////////////////
	public void setType(int type) {
		// Set this before pages load, because initData checks each page's view type against it.
		_type = type;
	}

	// ////////////////////////////////////////////
	// 方法：setProgressDialogTips
	// //////////////////////////////////////////
	public void setProgressDialogTips(

			String tips)

	{
		_progressDialogTips = tips;
	}

	// ////////////////////////////////////////////
	// 方法：setOnLWorkFlowViewResultListener
	// //////////////////////////////////////////
	public void setOnLWorkFlowViewResultListener(

			OnLWorkFlowViewResultListener listener)

	{
		_resultLinstener = listener;
	}

	// ////////////////////////////////////////////
	// 方法：setCsmanTreeData
	// //////////////////////////////////////////
	public void setCsmanTreeData(

			OrganizationTree data)

	{
		// The same tree serves every page; picks are stored per page separately.
		_csmanTreeData = data;
	}

	// ////////////////////////////////////////////
	// 方法：clearCSMan
	// //////////////////////////////////////////
	public void clearCSMan() {
		// Drops only the selected page's carbon-copy picks and recounts its button.
		try {
			final int position = _lviewpager.getSelected();
			if (0 > position) {
				return;
			}
			if (null != _csmanSelectedData) {
				_csmanSelectedData.remove(position);
			}
			initCSManBtn(position);
		}
		catch (Exception error) {
		}
		catch (Throwable error) {
			throw error;
		}
	}

	// ////////////////////////////////////////////
	// 方法：saveNoteData
	// //////////////////////////////////////////
	public void saveNoteData(

			String data)

	{
		// Stores the trimmed note and relabels the note button, then caches it. The text is stored
		// once in MarkCache: a row with equal text is reused, otherwise a new row gets a random
		// UUID id without dashes. The flow's link row is then pointed at that text row. An empty
		// note or a failed insert deletes the flow's link rows instead. Nothing is linked without
		// a flow id.
		try {
			// 小纸条内容
			_noteData = (null == data ? "" : data.trim());
			// 控件文本
			if (null != _noteData && !"".equals(_noteData)) {
				setButtonText(7, "小纸条(*)");
			}
			else {
				setButtonText(7, "小纸条");
			}


			String markCacheId = null;
			if (null != _noteData //
					&& !"".equals(_noteData))//
			{
				// Both tables are created on demand before the first query.
				LDBHelper.createTable(_context, LWorkFlowViewNoteCache.class);
				LDBHelper.createTable(_context, MarkCache.class);
				QueryBuilder queryBuilder = LDBHelper.getQueryBuilder(_context, MarkCache.class);
				if (null != queryBuilder) {
					queryBuilder.where().eq("caches", _noteData);

					List<MarkCache> mkc = LDBHelper.query(_context, MarkCache.class, queryBuilder.prepare());
					if (null != mkc //
							&& 0 < mkc.size())//
					{
						if (null != mkc.get(0)) {
							markCacheId = mkc.get(0).getId();
						}
					}
					else {
						MarkCache markCache = new MarkCache();
						markCacheId = UUID.randomUUID().toString().replaceAll("-", "");
						markCache.setId(markCacheId);
						markCache.setType(0);
						markCache.setCaches(_noteData);
						markCache.setCreattime(new Date());
						// create returning -1 means the insert failed. No link is written, and
						// existing links are deleted below.
						if (-1 == LDBHelper.create(_context, MarkCache.class, markCache)) {
							markCacheId = null;
						}
					}
				}
			}


			// 将小纸条写入缓存
			if (null == workFlowId || "".equals(workFlowId)) {
				return;
			}

			LWorkFlowViewNoteCache cache = null;
			QueryBuilder queryBuilder = LDBHelper.getQueryBuilder(_context, LWorkFlowViewNoteCache.class);
			if (null != queryBuilder) {
				queryBuilder.where().eq("workFlowId", workFlowId);

				List<LWorkFlowViewNoteCache> wfnote = LDBHelper.query(_context, LWorkFlowViewNoteCache.class, queryBuilder.prepare());
				if (null != wfnote //
						&& 0 < wfnote.size()) {
					if (null == markCacheId || "".equals(markCacheId)) {
						LDBHelper.delete(_context, LWorkFlowViewNoteCache.class, wfnote);
						return;
					}
					// Only the first link row is updated. When it already points at the same text
					// row, nothing is written.
					cache = wfnote.get(0);
					if (null != cache) {
						// 同样的小纸条数据
						if (markCacheId.equals(cache.getMarkCacheId())) {
							return;
						}
						cache.setMarkCacheId(markCacheId);
					}
				}
			}

			// 数据不同
			if (null == markCacheId //
					|| "".equals(markCacheId)) {
				return;
			}

			// A new link row, with its own random id, is built only when the flow had none.
			if (null == cache) {
				cache = new LWorkFlowViewNoteCache();
				cache.setId(UUID.randomUUID().toString().replaceAll("-", ""));
				cache.setWorkFlowId(workFlowId);
				cache.setMarkCacheId(markCacheId);
			}

			if (null != cache) {
				LDBHelper.createOrUpdate(_context, LWorkFlowViewNoteCache.class, cache);
			}

		}
		catch (Exception error) {
		}
		catch (Throwable error) {
			throw error;
		}
	}

	// ////////////////////////////////////////////
	// 方法：changeCSManSelectedData
	// //////////////////////////////////////////
	public void changeCSManSelectedData(

			boolean isadd,

			OrganTreeNode data) // 抄送人

	{
		// Adds or removes one carbon-copy pick for the selected page, matching by node id so a
		// pick is never stored twice. Example: adding id A twice keeps one entry, and removing an
		// id that is not stored changes nothing. The list is put back under the page index and the
		// carbon-copy button is recounted.
		if (null == data) {
			return;
		}
		try {
			if (null == _lviewpager) {
				return;
			}
			int position = _lviewpager.getSelected();
			if (0 > position) {
				return;
			}

			if (null == _csmanSelectedData) {
				_csmanSelectedData = new Hashtable<Integer, ArrayList<OrganTreeNode>>();
			}

			if (null != _csmanSelectedData)//
			{
				ArrayList<OrganTreeNode> selectedData = _csmanSelectedData.get(position);
				if (null == selectedData) {
					selectedData = new ArrayList<OrganTreeNode>();
				}
				if (null != selectedData) {
					int index = -1;
					for (int i = 0; i < selectedData.size(); i++) {
						if (data.getID().equals(selectedData.get(i).getID())) {
							index = i;
							break;
						}
					}
					if (isadd) {
						if (-1 == index) {
							selectedData.add(data);
						}
					}
					else {
						if (0 <= index) {
							selectedData.remove(index);
						}
					}
					_csmanSelectedData.put(position, selectedData);
				}
			}
			initCSManBtn(position);
		}
		catch (Exception error) {
		}
		catch (Throwable error) {
			throw error;
		}
	}

	// ////////////////////////////////////////////
	// 方法：getCSManData
	// //////////////////////////////////////////
	public ArrayList<OrganTreeNode> getCSManData() {
		// Picks for the selected page, or null when none were made.
		if (null != _csmanSelectedData) {
			if (null != _lviewpager) {
				return _csmanSelectedData.get(_lviewpager.getSelected());
			}
		}
		return null;
	}

	// ////////////////////////////////////////////
	// 方法：setChecked
	// //////////////////////////////////////////
	public void setChecked(

			boolean isChecked)

	{
		// Checks or clears every entry on the selected page's tree or list, then recounts the
		// owner button.
		try {
			if (null != _lviewpager) {
				View view = _lviewpager.getItem(_lviewpager.getSelected());
				if (null != view) {
					if (view instanceof LTreeView) {
						LTreeView tree = (LTreeView) view;
						if (null != tree) {
							tree.setCheckedAll(isChecked);
						}
					}
					else if (view instanceof LSortListView) {
						LSortListView lsv = (LSortListView) view;
						if (null != lsv) {
							lsv.setCheckedAll(isChecked);
						}
					}
				}
			}
			initManBtn();
		}
		catch (Exception error) {
		}
		catch (Throwable error) {
			throw error;
		}
	}

	// ////////////////////////////////////////////
	// 方法：setChecked
	// //////////////////////////////////////////
	public void setChecked(

			String id,

			boolean isChecked)

	{
		// Same as the overload above, for one entry by id.
		try {
			if (null != _lviewpager) {
				View view = _lviewpager.getItem(_lviewpager.getSelected());
				if (null != view) {
					if (view instanceof LTreeView) {
						LTreeView tree = (LTreeView) view;
						if (null != tree) {
							tree.setCheckedById(id, isChecked);
						}
					}
					else if (view instanceof LSortListView) {
						LSortListView lsv = (LSortListView) view;
						if (null != lsv) {
							lsv.setCheckedById(id, isChecked);
						}
					}
				}
			}
			initManBtn();
		}
		catch (Exception error) {
		}
		catch (Throwable error) {
			throw error;
		}
	}

	// ////////////////////////////////////////////
	// 方法：setData
	// 功能：设置工作流数据
	// //////////////////////////////////////////
	public void setData(WMBRunningData runData) {
		// Must be called before refresh, because loadData reads _runData.
		_runData = runData;
	}

	// ////////////////////////////////////////////
	// 方法：setData
	// 功能：设置工作流数据及小纸条
	// //////////////////////////////////////////
	public void setData(

			WMBRunningData runData, String note)

	{
		// A note given here takes precedence over the database copy, since initNote reads the
		// database only while the note is empty.
		_runData = runData;
		_noteData = note;
	}

	/**
	 * Called by the note view through INote.
	 */
	@Override
	// ////////////////////////////////////////////
	// 方法：getNote
	// 功能：获取小纸条数据
	// //////////////////////////////////////////
	public String getNote() {
		return _noteData;
	}

	// ////////////////////////////////////////////
	// 方法：setTabTitleTextSize
	// 功能：设置环节标题字体大小
	// //////////////////////////////////////////
	public void setTabTitleTextSize(float size) {
		// Read only when init builds the tab strip, so set it before init.
		_tabtitleTextSize = size;
	}

	// ////////////////////////////////////////////
	// 方法：setTreeTextSize
	// 功能：设置树字体大小
	// //////////////////////////////////////////
	public void setTreeTextSize(float size) {
		// Used for placeholders and trees and passed to the carbon-copy view; it affects only
		// views built after the call.
		_treeTextSize = size;
	}

	// ////////////////////////////////////////////
	// 方法：setTreeExpansionLevel
	// //////////////////////////////////////////
	public void setTreeExpansionLevel(

			int level)

	{
		// Takes effect for trees built after the call.
		_treeExpansionLevel = level;
	}

	// ////////////////////////////////////////////
	// 方法：setLTabTitleViewHeight
	// //////////////////////////////////////////
	public void setLTabTitleViewHeight(

			int height)

	{
		// Read once in init, where a positive value is multiplied by the density to get the tab
		// strip's minimum height.
		_LTabTitleViewHeight = height;
	}

	/**
	 * Releases everything: it cancels the dialog, unregisters listeners, destroys the note view,
	 * tab strip and pager, and clears per-page data. With _handler set to null, workers that
	 * finish later drop their results. With the context set to null, a later init returns at once.
	 */
	@Override
	// ////////////////////////////////////////////
	// 方法：OnDestroy
	// //////////////////////////////////////////
	public void OnDestroy() {

		if (null != _pdig) {
			if (_pdig.isShowing()) {
				_pdig.cancel();
			}
			_pdig = null;
		}

		// 注销消息处理句柄
		regEvent(false);

		_resultLinstener = null;

		if (null != _nodeView) {
			_nodeView.OnDestroy1();
			_nodeView = null;
		}
		if (null != _actionView) {
			_actionView.clear();
			_actionView = null;
		}
		_csmanTreeData = null;
		if (null != _csmanSelectedData) {
			_csmanSelectedData.clear();
			_csmanSelectedData = null;
		}

		_handler = null;
		_csid = null;
		_actions = null;
		_runData = null;
		if (null != _ltab) {
			_ltab.OnDestroy();
			_ltab = null;
		}
		if (null != _lviewpager) {
			_lviewpager.OnDestroy();
			_lviewpager = null;
		}
		_view = null;
		_context = null;
		super.OnDestroy();
	}

	/**
	 * Builds the view tree once; another call does nothing while _view exists. View ids 1 and 2
	 * are the back and confirm groups in the title bar and 3 is the body. The pop view holds
	 * buttons 4 to 7, all disabled until data arrives, and send stays disabled until a page is
	 * ready.
	 */
	@Override
	// ////////////////////////////////////////////
	// 方法：init
	// //////////////////////////////////////////
	public void init() {
		try {
			if (null == _context) {
				return;
			}
			if (null == _view) {
				int w = getWinWidth();
				int s = (int) (4.0f * getDensity());
				// Width is the window width in pixels divided by four density units, minus four
				// spacings, then clamped. Example: 1080 px at density 3 gives 1080/12 - 12 = 78.
				// 1440 px at density 3 gives 120 - 12 = 108, which is over 100 and becomes 120.
				_buttomBtnWidth = (w / s - _buttomBtnSpacing * 4);
				if (78 > _buttomBtnWidth) {
					_buttomBtnWidth = 78;
				}
				if (100 < _buttomBtnWidth) {
					_buttomBtnWidth = 120;
				}

				_view = new LContainerView(_context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( //
						LinearLayout.LayoutParams.MATCH_PARENT,//
						LinearLayout.LayoutParams.MATCH_PARENT);
				_view.setLayoutParams(params);

				// title(标题布局)
				final LLinearLayoutView title = (LLinearLayoutView) _view.getTitleLayout();
				if (null != title) {
					// 颜色
					int color1 = Color.parseColor("#fcfcfc");
					int color2 = Color.parseColor("#d6d5d3");
					title.setBackgroundColor(//
							color1, // left
							color1, // top
							color1, // right
							color1, // bottom
							color1, //
							0, // radius
							Util.dip2px(_context, 1), // strokeWidth,
							color2// strokeColor
					);
					title.setGravity(Gravity.CENTER_VERTICAL);
					title.setPadding((int) (10 * getDensity()), (int) (5 * getDensity()), (int) (10 * getDensity()), (int) (2 * getDensity()));
					title.setLayoutParams(new LinearLayout.LayoutParams( //
							LinearLayout.LayoutParams.MATCH_PARENT,//
							(int) (45.0f * getDensity())));

					// 返回
					LPopButtonGroupView back = new LPopButtonGroupView(_context);
					back.setId(1);
					back.addButtonView(1, "返  回");
					title.addView(back, new ViewGroup.LayoutParams(//
							(int) (80 * getDensity()),//
							ViewGroup.LayoutParams.WRAP_CONTENT));
					// 标题
					TextView text = new TextView(_context);
					LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams( //
							0,//
							LinearLayout.LayoutParams.WRAP_CONTENT);
					tp.weight = 1.0f;
					text.setLayoutParams(tp);
					text.setGravity(Gravity.CENTER);
					text.setText("发  送");
					text.setTextColor(Color.parseColor("#2a2b2b"));
					text.setTextSize(UIManager.getInstance().FontSize20);
					title.addView(text);
					// 发送
					LPopButtonGroupView send = new LPopButtonGroupView(_context);
					send.setId(2);
					send.addButtonView(2, "确  定");
					title.addView(send, new ViewGroup.LayoutParams(//
							(int) (80 * getDensity()),//
							ViewGroup.LayoutParams.WRAP_CONTENT));
				}

				// body(内容布局)
				LinearLayout body = _view.getBodyLayout();
				if (null != body) {
					body.setId(3);
					body.setBackgroundColor(Color.WHITE);
					body.setOrientation(LinearLayout.VERTICAL);
					body.setId(3);

					// 步骤头
					_ltab = new LTabTitleView(_context);
					LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(//
							LinearLayout.LayoutParams.MATCH_PARENT,//
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params2.setMargins(0, (int) (16.0f * getDensity()), 0, 0);
					_ltab.setLayoutParams(params2);
					_ltab.setSelectedlineHeight(2);
					_ltab.setTextSize(_tabtitleTextSize);
					_ltab.setTextColor(Color.parseColor("#666666"));
					_ltab.setSeletedTextColor(Color.parseColor("#1852a4"));
					if (0 < _LTabTitleViewHeight) {
						_ltab.setMinHeight((int) (_LTabTitleViewHeight * getDensity()));
					}
					_ltab.setMinimumWidth((int) (120 * getDensity()));
					body.addView(_ltab);

					// body|viewpager
					_lviewpager = new LViewPager(_context);
					LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(//
							LinearLayout.LayoutParams.FILL_PARENT,//
							0);
					params3.weight = 1.0f;
					params3.setMargins(0, (int) (4.0f * getDensity()), 0, 0);
					_lviewpager.setLayoutParams(params3);
					body.addView(_lviewpager);

					// 不常用动作
					_popView = new LPopButtonGroupView(_context);
					_popView.setPopAutoSplitLine(true);
					_popView.setPopWidth(200);
					_popView.addButtonView(4, "承办人");
					_popView.addButtonView(5, "抄送人");
					_popView.addButtonView(6, "表单项");
					_popView.addButtonView(7, "小纸条");
					_popView.setButtonEnabled(4, false);
					_popView.setButtonEnabled(5, false);
					_popView.setButtonEnabled(6, false);
					_popView.setButtonEnabled(7, false);
					body.addView(_popView, new ViewGroup.LayoutParams(//
							ViewGroup.LayoutParams.MATCH_PARENT,//
							ViewGroup.LayoutParams.WRAP_CONTENT));

				}

				// 注册事件处理句柄
				regEvent(true);

				// 按钮初始化
				setSendBtnEnable(false);
			}
		}
		catch (Exception error) {
		}
		catch (Throwable error) {
			throw error;
		}
	}

	/**
	 * Loads everything from _runData; call it after setData and init.
	 */
	@Override
	public void refresh() {
		loadData();
	}

	@Override
	public void refreshByTime() {
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Pairs a page index with that page's fetched owner data, so the handler fills the page that
	 * asked rather than the one now selected.
	 */
	class wfData {
		private int				index	= -1;																										// 环节步骤索引
		private WMBRunningData	data	= null;																										// 环节工作步骤环节负责人数据

		public wfData(int index, WMBRunningData data) {
			this.index = index;
			this.data = data;
		}
	}

	/**
	 * Called on the send worker thread after a successful send, with the note text.
	 */
	public interface OnLWorkFlowViewNoteSaveBackgroundThreadLinstener {
		boolean onLWorkFlowViewNoteSave(String note);
	}

	@Override
	public View getView() {
		return _view;
	}

	/**
	 * Shown full screen without the framework's title bar.
	 */
	@Override
	public FormParameter getFormParameter() {
		FormParameter form = new FormParameter();

		form.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		form.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		form.setShowtitle(false);

		return form;
	}

	/**
	 * Dispatches by button id. 1 closes the form and reports 0, and 2 sends. 4 opens a view of the
	 * checked owners, but only if the selected page has content. 5 opens the carbon-copy picker
	 * with the shared tree and this page's current picks. 6 resets the form button colour and
	 * shows the form view, and 7 opens the note view.
	 */
	@Override
	// ////////////////////////////////////////////
	// 方法：onLPopButtonGroupViewClick
	// //////////////////////////////////////////

	public void onLPopButtonGroupViewClick(

			View parent,

			View child)

	{
		try {
			if (null != child//
					&& child instanceof LPopButtonGroupView.ButtonView) {
				if (1 == child.getId()) {
					closeForm(false);
					if (null != _resultLinstener) {
						_resultLinstener.onLWorkFlowViewResult(null, 0);
					}
				}
				else if (2 == child.getId()) // 发送
				{
					send();
				}
				else if (4 == child.getId()) // 承办人
				{
					LWorkFlowViewManView wmv = new LWorkFlowViewManView(_context, this);
					if (null != _lviewpager) {
						View content = _lviewpager.getItem(_lviewpager.getSelected());
						if (null != content) {
							if (content instanceof LTreeView) {
								wmv.setData((((LTreeView) content).getCheckedData()));
							}
							else if (content instanceof LSortListView) {
								wmv.setData(((LSortListView) content).getCheckedData());
							}
							super.showForm(wmv);
						}
					}
				}
				else if (5 == child.getId()) // 抄送人
				{
					LWorkFlowViewCSManView cwmv = new LWorkFlowViewCSManView(_context, this);
					cwmv.setType(_type);
					cwmv.setTreeTextSize(_treeTextSize);
					if (null != _lviewpager) {
						cwmv.setData(_csmanTreeData, null != _csmanSelectedData ? _csmanSelectedData.get(_lviewpager.getSelected()) : null);
					}
					super.showForm(cwmv);
				}
				else if (6 == child.getId()) // 表单项
				{
					setButtonColor(6, Color.parseColor("#ffffff"));
					this.showActionView();
				}
				else if (7 == child.getId()) // 小纸条
				{
					this.showNodeView();
				}
			}
		}
		catch (Exception error) {
		}
		catch (Throwable error) {
			throw error;
		}
	}

	/**
	 * Keeps the tab strip in step with a swipe and loads the page. The inequality check stops the
	 * echo if setting the tab calls onLTabTitleViewSelected back.
	 */
	@Override
	// ////////////////////////////////////////////
	// 方法：onLViewPagerSelected
	// //////////////////////////////////////////
	public void onLViewPagerSelected(

			View parent,

			int position)

	{
		if (null != _ltab) {
			if (_ltab.getSelected() != position) {
				_ltab.setSelected(position);

				initData(position);
				initManBtn();
				initCSManBtn(position);
				initActionTable(position);
			}
		}
	}

	/**
	 * Mirror of onLViewPagerSelected for tab taps; the same check stops the echo from the pager.
	 */
	@Override
	// ////////////////////////////////////////////
	// 方法：onLTabTitleViewSelected
	// //////////////////////////////////////////
	public void onLTabTitleViewSelected(

			View parent,

			int position,

			String text,

			Object data)

	{
		if (null != _lviewpager) {
			if (_lviewpager.getSelected() != position) {
				_lviewpager.setSelected(position);

				initData(position);
				initManBtn();
				initCSManBtn(position);
				initActionTable(position);
			}
		}
	}

	/**
	 * Any check change in the tree recounts the owner button.
	 */
	@Override
	public void onLTreeViewChecked(

			View parent,

			boolean isChecked,

			Object data)

	{
		initManBtn();
	}

	/**
	 * Any row tap in the list recounts the owner button.
	 */
	@Override
	// ////////////////////////////////////////////
	// 方法：onLSortListViewItemClick
	// //////////////////////////////////////////
	public void onLSortListViewItemClick(

			View parent,

			View view,

			boolean isChecked,

			Object data)

	{
		initManBtn();
	}

	/**
	 * On form close, dismisses the pop view and reports 0 with no data. Other messages are
	 * ignored, and null is always returned.
	 */
	@Override
	// ////////////////////////////////////////////
	// 方法：onLFMsg
	// //////////////////////////////////////////
	public Object onLFMsg(

			int msgID,

			Object... data)

	{
		if (GlobalEventCode.FormClose == msgID)
		{
			if (null != _popView) {
				_popView.dismiss();
			}
			if (null != _resultLinstener) {
				_resultLinstener.onLWorkFlowViewResult(null, 0);
			}
		}
		return null;
	}

}
