/*
 * Shows a paged, pull-to-refresh list of workflow records fetched from a remote search service.
 * Subclasses supply the table names, the search parameters for each table, the choice of service
 * and the item-click handling. Loading starts in onCreate and the query runs on a background
 * thread. The thread reports back through the Handler: message 100 shows the loading screen and
 * message 101 delivers the EntityBeanSet, whose rows handleMessage appends to mList before it
 * notifies the listener and updates the adapter and container. Pulling down restarts at page 1,
 * pulling up asks for the next page, and tapping the no-data tip reloads like a first load, while
 * the flags isLoading, isFirst and isRefreshing keep these paths from running overlapping queries.
 */
package com.quarador.standard.phone.module.baseflow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.EntityBeanSet;
import com.quarador.LEAP.Base.Objects.ResultSet;
import com.quarador.LEAP.Base.Objects.SearchParameters;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.listview_library_refrush.PullToRefreshBase;
import com.quarador.android.listview_library_refrush.PullToRefreshListView;
import com.quarador.android.util.Util;
import com.quarador.android.widget.lviewpage.FragmentView;
import com.quarador.standard.phone.module.baseflow.widget.ListAdapter;
import com.quarador.standard.phone.widget.CommonContainerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The abstract hooks let each subclass choose what is queried, while paging, threading and view
 * switching stay here. onCreate may finish loading before onCreateView runs, and initUI then
 * renders the rows that were already loaded.
 */
public abstract class BaseFlowFatherFragmentView extends FragmentView implements AdapterView.OnItemClickListener, Handler.Callback,
        PullToRefreshBase.OnRefreshListener<ListView>, CommonContainerView.OnCommonContainerTipsClickListener {

    /**
     * Kept so initUI can build the views; a null context leaves the view unbuilt.
     */
    private Context mContext = null;
    private LinearLayout mViewLayout;
    private CommonContainerView mContainerView = null;
    private PullToRefreshListView mListView = null;
    private ListAdapter mAdapter = null;
    /**
     * Collects rows across pages and is handed directly to the adapter and to the listener, so
     * both see the same growing list.
     */
    private List<EntityBean> mList = new ArrayList<EntityBean>();
    /**
     * Created in the constructor on that thread's looper, so background results are processed on
     * the thread that built this view.
     */
    private Handler mHandler = null;
    /**
     * Total record count from the last non-empty result, set to 0 after an empty one.
     */
    private int mCount;
    /**
     * Page count from the last non-empty result; an empty result leaves the previous value in
     * place.
     */
    private int mPageCount;
    /**
     * 1-based page to request next; pull-up increments it, and pull-down and tip clicks reset it
     * to 1.
     */
    private int mPageNum = 1;
    private int mPageSize = 10;
    /**
     * True from loadData until message 101 has been handled, so overlapping queries are blocked.
     */
    private boolean isLoading = false;
    /**
     * True until the first result is handled and again after refreshData; only then is the
     * full-screen loading layout shown.
     */
    private boolean isFirst = true;
    /**
     * Set by onRefresh so that handleMessage knows to close the pull indicator.
     */
    private boolean isRefreshing = false;

    /**
     * Read on the worker thread; the values 1 and 2 only take effect together with the department
     * role checked in loadData.
     */
    private int index = 0;   //展示  办理 传阅件的区分


    /**
     * The Handler uses this object as its Callback, so messages 100 and 101 arrive in
     * handleMessage.
     */
    public BaseFlowFatherFragmentView(Context context) {
        super(context);
        mContext = context;
        if (mHandler == null) {
            mHandler = new Handler(this);
        }
    }

    /**
     * Notified after each load, before the adapter is refreshed.
     */
    private OnBaseFlowFragmentViewLoadDataFinishListener mListener = null;

    public void setListener(OnBaseFlowFragmentViewLoadDataFinishListener listener) {
        mListener = listener;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Receives the live accumulated list, the total count and the source view after every
     * completed load, including failed or empty ones.
     */
    public interface OnBaseFlowFragmentViewLoadDataFinishListener {
        public void onBaseFlowFragmentViewLoadDataFinish(List<EntityBean> data, int count, BaseFlowFatherFragmentView base);
    }

    /**
     * Starting the load here instead of in onCreateView lets the query run before the view exists;
     * initUI then renders what has arrived.
     */
    @Override
    public void onCreate() {
        loadData();
    }

    /**
     * Runs the search on a new thread. isLoading is set before the thread starts, so a second call
     * from a pull or a tip click returns at once. The thread always ends by posting message 101,
     * even after an exception.
     */
    private void loadData() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Message 100 shows the loading layout on the handler thread, but only while
                // isFirst is true.
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(100);
                }
                ResultSet result = null;
                EntityBeanSet beanSet = null;
                try {
                    String[] nameArr = getTableNameArr();
                    SearchParameters[] sps = null;
                    // flag stays true unless the role branch below builds the array itself; when
                    // that branch does, the generic per-table path is skipped.
                    boolean flag = true;
                    //获得当前用户角色
                    String role = Global.getInstance().getUserRole();

                    // The extra table is added only for this role with index 1 or 2; any other
                    // index falls through to the generic path.
                    if (role.contains("OA-舆情发送到部门")) {  //部门权限的角色名称是OA-舆情发送到部门
                        if (index == 1) {
                            flag = false;
                            // For example, table names {A, B} become {A, B, "yuqingxxtb"}, and
                            // three parameter sets are built, the last one by hand.
                            int nameSize = nameArr.length + 1;  //sp集合的长度加一
                            String[] nameArr1 = new String[nameSize]; //临时的集合  长度比nameArr多1
                            System.arraycopy(nameArr, 0, nameArr1, 0, nameArr.length); //实现数组间的拷贝
                            int i = nameArr.length;
                            nameArr1[i] = "yuqingxxtb"; //数组中最后一个设置为表名
                            // With no subclass tables, sps stays null and no service call is made,
                            // so the load ends with an empty list.
                            if (nameArr.length > 0) {
                                sps = new SearchParameters[nameSize];
                                for (i = 0; i < nameSize; i++) {
                                    if (i == nameSize - 1) { //对数组最后一项进行赋值
                                        sps[i] = new SearchParameters();
                                        sps[i].setName(nameArr1[i]); //sp当前对应的名称是yuqingxxtb
                                        // Each condition passes a field name, a value, a numeric
                                        // code and a flag to SearchParameters unchanged.
                                        sps[i].addParameter("LWFP_ENTRY_State", "0", Integer.valueOf(11), 1);
                                        sps[i].addParameter("LWFP_STEP_IsSuspended", "0", Integer.valueOf(11), 1);   //挂起
                                        sps[i].addParameter("LWFP_STEP_StepType", "0", Integer.valueOf(11), 1);
                                        sps[i].addParameter("lwfp_step_readstep", "", Integer.valueOf(113), 1);   //是否已阅
                                        sps[i].addParameter("LWFP_STEP_OWNERNAME", "", Integer.valueOf(113), 1);
                                        // Restricts rows to the organization id of the current
                                        // user.
                                        sps[i].addParameter("LWFP_STEP_ownerorgan", Global.getInstance().getUserInfo().getOrgid(), Integer.valueOf(11), 1);
                                        // Inside this branch index is 1, so this arm applies: rows
                                        // are ordered by jjcd and then step creation time, and the
                                        // field list has no HSID.
                                        if (index == 1) {
                                            sps[i].addParameter("wf_entry_id", null, Integer.valueOf(14), 1);
                                            sps[i].setOrder("jjcd desc , LWFP_STEP_CreateTime desc");
                                            sps[i].setFields(new String[]{"LWFP_ENTRY_ENTRYID", "LWFP_ENTRY_EVENTCODE", "LWFP_ENTRY_BusinessName", "LWFP_ENTRY_EventName", "LWFP_STEP_STEPALIASNAME", "LWFP_STEP_CreateTime", "LWFP_ENTRY_CreateTime", "LWFP_STEP_Status", "LWFP_STEP_StepType", "LWFP_STEP_FinishTime", "jjcd", "ngdw", "wjbh", "wjbh as lwzh"});
                                        } else {
                                            sps[i].addParameter("LWFP_ENTRY_ENTRYID", "", Integer.valueOf(114), 1);
                                            sps[i].setOrder("lwfp_step_createtime desc");
                                            sps[i].setFields(new String[]{"LWFP_STEP_HSID", "LWFP_ENTRY_ENTRYID", "LWFP_ENTRY_EVENTCODE", "LWFP_ENTRY_BusinessName", "LWFP_ENTRY_EventName", "LWFP_STEP_STEPALIASNAME", "LWFP_STEP_CreateTime", "LWFP_STEP_TIMELIMIT", "LWFP_STEP_Status", "LWFP_STEP_BEPUSHBACK", "LWFP_ENTRY_CreateTime", "fwbt", "ngdw", "lwfp_step_readstep", "createtime"});
                                        }

                                        // Narrows the results to rows whose createtime equals the
                                        // latest createtime per ENTRYID among this organization's
                                        // history steps that have steptype 0 and no readstep. Each
                                        // entry therefore appears once, with its newest step. The
                                        // organization id is inserted into the text directly.
                                        String extendQuery = "lwfphistorystep.createtime in (select max(createtime) FROM lwfphistorystep WHERE ownerorgan = '" + Global.getInstance().getUserInfo().getOrgid() + "' and steptype = 0 and readstep is null group by ENTRYID) ";
                                        sps[i].setExtendQuery(extendQuery);
                                        // The hand-built set pages like the others, using the
                                        // shared mPageSize and mPageNum.
                                        sps[i].setPageSize(mPageSize);
                                        sps[i].setPageNum(mPageNum);
                                    } else {
                                        // All other positions come from the subclass; a null
                                        // return is left in the array as it is.
                                        sps[i] = getSearchParameters(nameArr1[i]);
                                        if (sps[i] != null) {
                                            sps[i].setPageSize(mPageSize);
                                            sps[i].setPageNum(mPageNum);
                                        }
                                    }
                                }
                            } else {
                                sps = null;
                            }
                        } else if (index == 2) {
                            // Same construction as for index 1, except that the inner test below
                            // takes its else arm.
                            flag = false;
                            int nameSize = nameArr.length + 1;  //sp集合的长度加一
                            String[] nameArr1 = new String[nameSize]; //临时的集合  长度比nameArr多1
                            System.arraycopy(nameArr, 0, nameArr1, 0, nameArr.length); //实现数组间的拷贝
                            int i = nameArr.length;
                            nameArr1[i] = "yuqingxxtb"; //数组中最后一个设置为表名
                            if (nameArr.length > 0) {
                                sps = new SearchParameters[nameSize];
                                for (i = 0; i < nameSize; i++) {
                                    if (i == nameSize - 1) { //对数组最后一项进行赋值
                                        sps[i] = new SearchParameters();
                                        sps[i].setName(nameArr1[i]); //sp当前对应的名称是yuqingxxtb
                                        sps[i].addParameter("LWFP_ENTRY_State", "0", Integer.valueOf(11), 1);
                                        sps[i].addParameter("LWFP_STEP_IsSuspended", "0", Integer.valueOf(11), 1);   //挂起
                                        sps[i].addParameter("LWFP_STEP_StepType", "0", Integer.valueOf(11), 1);
                                        sps[i].addParameter("lwfp_step_readstep", "", Integer.valueOf(113), 1);   //是否已阅
                                        sps[i].addParameter("LWFP_STEP_OWNERNAME", "", Integer.valueOf(113), 1);
                                        sps[i].addParameter("LWFP_STEP_ownerorgan", Global.getInstance().getUserInfo().getOrgid(), Integer.valueOf(11), 1);
                                        // Inside this branch index is 2, so this test is false and
                                        // the else arm sets the ordering by step creation time and
                                        // a field list that includes HSID and the read-step
                                        // fields.
                                        if (index == 1) {
                                            sps[i].addParameter("wf_entry_id", null, Integer.valueOf(14), 1);
                                            sps[i].setOrder("jjcd desc , LWFP_STEP_CreateTime desc");
                                            sps[i].setFields(new String[]{"LWFP_ENTRY_ENTRYID", "LWFP_ENTRY_EVENTCODE", "LWFP_ENTRY_BusinessName", "LWFP_ENTRY_EventName", "LWFP_STEP_STEPALIASNAME", "LWFP_STEP_CreateTime", "LWFP_ENTRY_CreateTime", "LWFP_STEP_Status", "LWFP_STEP_StepType", "LWFP_STEP_FinishTime", "jjcd", "ngdw", "wjbh", "wjbh as lwzh"});
                                        } else {
                                            sps[i].addParameter("LWFP_ENTRY_ENTRYID", "", Integer.valueOf(114), 1);
                                            sps[i].setOrder("lwfp_step_createtime desc");
                                            sps[i].setFields(new String[]{"LWFP_STEP_HSID", "LWFP_ENTRY_ENTRYID", "LWFP_ENTRY_EVENTCODE", "LWFP_ENTRY_BusinessName", "LWFP_ENTRY_EventName", "LWFP_STEP_STEPALIASNAME", "LWFP_STEP_CreateTime", "LWFP_STEP_TIMELIMIT", "LWFP_STEP_Status", "LWFP_STEP_BEPUSHBACK", "LWFP_ENTRY_CreateTime", "fwbt", "ngdw", "lwfp_step_readstep", "createtime"});
                                        }
                                        String extendQuery = "lwfphistorystep.createtime in (select max(createtime) FROM lwfphistorystep WHERE ownerorgan = '" + Global.getInstance().getUserInfo().getOrgid() + "' and steptype = 0 and readstep is null group by ENTRYID) ";
                                        sps[i].setExtendQuery(extendQuery);
                                        sps[i].setPageSize(mPageSize);
                                        sps[i].setPageNum(mPageNum);
                                    } else {
                                        sps[i] = getSearchParameters(nameArr1[i]);
                                        if (sps[i] != null) {
                                            sps[i].setPageSize(mPageSize);
                                            sps[i].setPageNum(mPageNum);
                                        }
                                    }
                                }
                            } else {
                                sps = null;
                            }
                        }
                    }
                    // Generic path: one parameter set per subclass table, each paged with
                    // mPageSize and mPageNum.
                    if (flag) { //没有权限
                        if (nameArr != null && nameArr.length > 0) {
                            sps = new SearchParameters[nameArr.length];
                            for (int i = 0; i < nameArr.length; i++) {
                                sps[i] = getSearchParameters(nameArr[i]);
                                if (sps[i] != null) {
                                    sps[i].setPageSize(mPageSize);
                                    sps[i].setPageNum(mPageNum);
                                }
                            }
                        } else {
                            // A null or empty table array leaves sps null, so no call is made and
                            // message 101 carries no data.
                            sps = null;
                        }
                    }

                    if (sps != null) {
                        // Subclasses either name their own service through getServiceName or use
                        // the shared dynamic search service.
                        if (isCallOwnerService()) {
                            Global.getInstance().getClient().getsid();
                            result = (ResultSet) Global.getInstance().call(getServiceName(), ResultSet.class, new Object[]{sps});
                        } else {
                            result = (ResultSet) Global.getInstance().call("YXOA_LWFPDynaSearch2", ResultSet.class, new Object[]{sps});
                        }
                        // A null result leaves beanSet null, which handleMessage treats as no
                        // rows.
                        if (result != null) {
                            beanSet = result.toEntityBean();
                        }
                        //按流程别名重设业务名称

                        String role1 = Global.getInstance().getUserRole();

                        // For this role, business names are replaced with aliases from the
                        // start-workflow list. A row whose lwfp_entry_businessname equals a bean's
                        // itemname gets that bean's aliasname.
                        if (role1.contains("协同办公-职能局表单")) {
                            EntityBean[] bean = (EntityBean[]) Global.getInstance().call("YXOA_getStartWorkflowlist", EntityBean[].class, "GWCL,SWLC,QJBB,WCBB");
                            if (bean != null) {
                                for (EntityBean bean1 : bean) {
                                    if (beanSet != null) {
                                        for (int i = 0; i < beanSet.getSize(); i++) {
                                            if (beanSet.get(i).getString("lwfp_entry_businessname").equals(bean1.getString("itemname"))) {
                                                beanSet.get(i).set("lwfp_entry_businessname", bean1.getString("aliasname"));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The handler thread reads mCount and mPageCount after message 101, using them
                    // for the page label and for switching the pull mode at the end of the data.
                    if (beanSet != null && beanSet.getSize() > 0) {
                        mCount = beanSet.getCount();
                        mPageCount = beanSet.getPageCount();
                    } else {
                        mCount = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Posting from finally guarantees that message 101 is sent, so isLoading is
                    // cleared even when the query throws. beanSet then holds whatever was set
                    // before the failure.
                    if (mHandler != null) {
                        Message msg = new Message();
                        msg.what = 101;
                        msg.obj = beanSet;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        }).start();
    }

    /**
     * Form level reported to the FragmentView framework, supplied by the subclass.
     */
    @Override
    public abstract int getFormLevel();

    /**
     * Names of the tables to query; each one is passed to getSearchParameters.
     */
    public abstract String[] getTableNameArr();

    public abstract String getServiceName();

    /**
     * Builds the query for one table. Paging is applied afterwards, so implementations need not
     * set it, and a null return skips paging for that slot.
     */
    public abstract SearchParameters getSearchParameters(String tableName);

    /**
     * true sends the query to getServiceName(); false uses the shared dynamic search service.
     */
    public abstract boolean isCallOwnerService();

    /**
     * Returns null when the context was null, because initUI then builds nothing.
     */
    @Override
    public View onCreateView(Context context) {
        initUI();
        regEvent(true);
        return mViewLayout;
    }

    /**
     * Builds a vertical layout holding a CommonContainerView, whose body receives the
     * pull-to-refresh list. The list is only created when the container exposes a body layout.
     */
    private void initUI() {
        if (mContext == null) {
            return;
        }
        mViewLayout = new LinearLayout(mContext);
        mViewLayout.setOrientation(LinearLayout.VERTICAL);
        mContainerView = new CommonContainerView(mContext);
        mViewLayout.addView(mContainerView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        if (mContainerView.getBodyLayout() != null) {
            mListView = new PullToRefreshListView(mContext);
            mAdapter = new ListAdapter(mContext);
            mListView.setAdapter(mAdapter);
            // If the load finished before the view was created, isFirst is already false and
            // isLoading is cleared, so the stored rows are rendered immediately.
            if (!isFirst && !isLoading) {
                renderView();
            }
            // BOTH allows pull-down refresh and pull-up paging; the mode is narrowed to
            // PULL_FROM_START once the last page is shown.
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
            mListView.getFooterLayout().setSubHeaderText(0xAA000000);
            mListView.getFooterLayout().setTextColor(0xAA000000);
            mListView.getFooterLayout().setPullLabel("上拉加载");
            mListView.getFooterLayout().setReleaseLabel("松开加载更多数据");
            mListView.getHeaderLayout().setSubHeaderText(0xAA000000);
            mListView.getHeaderLayout().setTextColor(0xAA000000);
            mListView.getHeaderLayout().setPullLabel("下拉刷新");
            mListView.getHeaderLayout().setReleaseLabel("松开刷新数据");
            mListView.getLoadingLayoutProxy().setRefreshingLabel("正在努力加载");
            mListView.getLoadingLayoutProxy().setRefreshingTextColor(0xAA000000);
            // The loading icon is looked up by file name through FrameworkManager.
            if (mContext.getResources() != null) {
                FrameworkManager f = FrameworkManager.getInstance();
                mListView.getLoadingLayoutProxy().setLoadingDrawable(f.getDrawable(mContext, "module_common_loop_icon.png", 0, 0));
            }
            mListView.setDivider(new ColorDrawable(0xFFEBEBEB));
            // A divider of half a dip, converted to pixels for the device density.
            mListView.setDividerHeight(Util.dip2px(mContext, 0.5f));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mContainerView.getBodyLayout().addView(mListView, params);
        }
        regEvent(true);
    }

    /**
     * Applies the current mList to the list and container: the body is shown when there are rows,
     * otherwise the no-data notice that invites a tap to refresh.
     */
    @SuppressWarnings("unchecked")
    private void renderView() {
        if (mList != null && mList.size() > 0) {
            if (mContainerView != null) {
                mContainerView.showBodyLayout();
            }
            // For example, with mPageNum 3 and mPageCount 3, pull-up is disabled because no
            // further page exists.
            if (mPageCount > 0 && mPageNum == mPageCount) {
                if (mListView != null) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

            }

            // The label shows the current page over the page count, for example "2/5页".
            if (mPageNum > 0 && mPageCount > 0) {
                mListView.getLoadingLayoutProxy().setLastUpdatedLabel(mPageNum + "/" + mPageCount + "页");
            }
            mAdapter.setData(mList);
            mAdapter.notifyDataSetChanged();
        } else {
            if (mContainerView != null) {
                mContainerView.setNoDataNoticeTxt("暂无数据，点击刷新");
                mContainerView.showNoticeLayout();
            }
        }
    }

    /**
     * Attaches this object as tip-click, item-click and refresh listener, or detaches it when
     * given false; views that were not built are skipped.
     */
    private void regEvent(boolean isReg) {
        if (mContainerView != null) {
            mContainerView.setOnCommonContainerTipsClickListener(isReg ? this : null);
        }
        if (mListView != null) {
            mListView.setOnItemClickListener(isReg ? BaseFlowFatherFragmentView.this : null);
            mListView.setOnRefreshListener(isReg ? BaseFlowFatherFragmentView.this : null);
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Ignores refresh events from other views. A pull made while a refresh is running is
        // closed at once instead of starting another load.
        if (refreshView == mListView) {
            if (isRefreshing == false) {
                isRefreshing = true;
                // A visible header means a pull-down and a visible footer means a pull-up.
                if (mListView.isHeaderShown()) {
                    DownShownRefreshData();
                } else if (mListView.isFooterShown()) {
                    UpShownRefreshData();
                }
            } else {
                mListView.onRefreshComplete();
            }
        }
    }

    /**
     * Loads the next page only while pages remain, so page 2 of 5 moves to page 3 and the last
     * page loads nothing. mPageNum is incremented before loadData so that the worker reads the new
     * number.
     */
    public void UpShownRefreshData() {
        if (mList != null && mPageCount > 0 && mPageCount > mPageNum) {
            if (!isLoading) {
                mPageNum++;
                loadData();
            }
        }
    }

    /**
     * Clears the rows and restores both pull directions before reloading page 1. isFirst stays
     * false, so the full-screen loading layout is not shown.
     */
    public void DownShownRefreshData() {
        if (mList != null) {
            mList.clear();
        }
        if (mListView != null) {
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mPageNum = 1;
        loadData();
    }

    @Override
    public void OnCommonContainerTipsClick() {
        refreshData();

    }

    /**
     * Works like a pull-down, but sets isFirst so that the loading layout appears while the first
     * page reloads.
     */
    public void refreshData() {
        if (mList != null) {
            mList.clear();
        }

        if (mListView != null) {
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        isFirst = true;
        mPageNum = 1;
        loadData();
    }

    /**
     * Runs on the handler's thread. Message 100 switches to the loading layout on first loads, and
     * message 101 appends the delivered rows and updates the views.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 100) {
            if (isFirst) {
                if (mContainerView != null) {
                    mContainerView.showLoadDataLayout();
                }

            }
        } else if (msg.what == 101) {
            try {
                if (mListView != null) {
                    // Closes the pull indicator started in onRefresh.
                    if (isRefreshing) {
                        mListView.onRefreshComplete();
                    }
                    if (mCount > 0 && mPageCount > 0) {
                        mListView.getLoadingLayoutProxy().setLastUpdatedLabel(mPageNum + "/" + mPageCount + "页");
                    }
                }
                EntityBeanSet beanSet = null;
                // Any object that is not an EntityBeanSet is treated as no rows.
                beanSet = msg.obj != null & msg.obj instanceof EntityBeanSet ? (EntityBeanSet) msg.obj : null;
                // Rows are appended, so page N adds to the rows of pages 1 to N-1 already in
                // mList.
                if (mList != null && beanSet != null && beanSet.getSize() > 0) {
                    for (int i = 0; i < beanSet.getSize(); i++) {
                        EntityBean bean = beanSet.get(i);
                        mList.add(bean);
                    }
                }
            } catch (Exception e) {
            } finally {
                //先回调监听，再刷新列表
                if (mListener != null) {
                    mListener.onBaseFlowFragmentViewLoadDataFinish(mList, mCount, BaseFlowFatherFragmentView.this);
                }
                if (mList != null && mList.size() > 0) {
                    // The mode check runs only for first loads and pulls; a result with a single
                    // page, for example, sets PULL_FROM_START right away.
                    if (isFirst || isRefreshing) {
                        if (mPageCount > 0 && mPageNum == mPageCount) {
                            if (mListView != null) {
                                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }
                    }
                    if (mAdapter != null) {
                        mAdapter.setData(mList);
                        mAdapter.notifyDataSetChanged();
                    }
                    if (mContainerView != null) {
                        mContainerView.showBodyLayout();
                    }
                } else {
                    if (mContainerView != null) {
                        mContainerView.setNoDataNoticeTxt("暂无数据，点击刷新");
                        mContainerView.showNoticeLayout();
                    }
                }
                // The flags are reset last, after the views update, so that the next pull or tap
                // can start a new load.
                isFirst = false;
                isLoading = false;
                isRefreshing = false;
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    /**
     * Subclass handler for a tapped row; listAdapterData is the matching entry of mList, or null
     * when there is none.
     */
    public abstract void onListItemClick(AdapterView<?> listAdapter, View itemView, int position, long id,
                                         EntityBean listAdapterData);

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        try {
            EntityBean listAdapterData = null;
            // The adapter position is shifted by one, so position 1 maps to mList.get(0).
            if (mList != null && mList.size() > (position - 1)) {
                listAdapterData = mList.get(position - 1);
            } else {
                listAdapterData = null;
            }
            // Exceptions from the lookup or from the subclass callback are caught and ignored
            // here.
            onListItemClick(adapter, view, position, id, listAdapterData);
        } catch (Exception e) {

        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {

    }
}
