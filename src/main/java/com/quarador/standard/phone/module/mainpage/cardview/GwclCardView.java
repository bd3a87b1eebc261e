/*
 * Shows a home-page card listing the current user's pending workflow items, with paging and a
 * count badge. `loadData` runs a background thread that builds one `SearchParameters` per table
 * and sends them all in one remote search. When the user's role requires it, the thread swaps
 * business names for their aliases. It then posts the rows back through `mHandler`.
 * `handleMessage` shows a loading state for message 99 and, for message 100, adopts the new list,
 * feeds the adapter, switches between body and no-data layouts, and publishes `mCount` as the card
 * number and a badge event. `mPageNum` and `mPageSize` shape each query. `mCount` from the last
 * result drives paging. Item and "more" clicks open module views through `LoadLFViewHelper`.
 */
package com.quarador.standard.phone.module.mainpage.cardview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.quarador.android.GlobalEventCode;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.EntityBeanSet;
import com.quarador.LEAP.Base.Objects.ResultSet;
import com.quarador.LEAP.Base.Objects.SearchParameters;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.ILSMsgListener;
import com.quarador.android.IListener;
import com.quarador.android.IModule;
import com.quarador.android.widget.LoadLFViewHelper;
import com.quarador.standard.phone.widget.CommonMainPageCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公文处理
 */
public class GwclCardView extends CommonMainPageCardView implements IModule, Handler.Callback, ILSMsgListener, CommonMainPageCardView.OnCardViewClickListener {

    /**
     * Rows from the last completed load, replaced in `handleMessage` by the list the worker thread
     * built. The same list is handed to the adapter, so `onItemClick` can index it by row
     * position.
     */
    private List<EntityBean> mLists = null;
    private GwclCardListAdapter mAdapter = null;
    private OnGwclCardRefreshFinishedListener mOnGwclCardRefreshFinishedListener;
    private static final String moduleName = "YuxiOASysPhoneModuleManager_GWCL";
    private Context mContext = null;
    private EntityBean mBean = null;
    /**
     * Total count reported by the search result, not the size of the current page. It is written
     * on the worker thread and read for paging and the badge.
     */
    private int mCount; // 总的数据量
    private Handler mHandler = null;
    private int mFormLevel = 0;
    /**
     * One-based page number sent with every table's query. It is reset to 1 by title and tips
     * clicks and advanced cyclically by the change button.
     */
    private int mPageNum = 1;
    private int mPageSize = 5;

    public interface OnGwclCardRefreshFinishedListener {
        void onGwclCardRefreshFinished();
    }

    public void setOnGwclCardRefreshFinishedListener(OnGwclCardRefreshFinishedListener onGwclCardRefreshFinishedListener) {
        this.mOnGwclCardRefreshFinishedListener = onGwclCardRefreshFinishedListener;
    }

    public void setFormLevel(int formLevel) {
        this.mFormLevel = formLevel;
    }

    public GwclCardView(Context context) {
        super(context);
        mContext = context;
        // The handler takes this view as its callback, so messages reach `handleMessage` on the
        // looper of the thread that constructs the card.
        mHandler = new Handler(this);
        init();
    }

    /**
     * Sets the title, installs the adapter and registers listeners. Any exception is swallowed,
     * which can leave the card partly set up.
     */
    private void init() {
        try {
            setTitleText("待办公文");
            setTitleTextColor(Color.parseColor("#2296e7"));
            mAdapter = new GwclCardListAdapter(mContext);
            if (mAdapter != null) {
                setAdapter(mAdapter);
            }
            // This registration is undone by `regEvent(false)` in `OnDestroy`.
            regEvent(true);
        } catch (Exception e) {
        }
    }

    /**
     * `true` installs this card as its own click listener and adds it to the framework's ILS
     * listeners. `false` clears the click listener and removes the ILS registration.
     */
    private void regEvent(boolean action) {
        setOnCardViewClickListener(action ? this : null);
        if (!action) {
            FrameworkManager.getInstance().removeILSMsgListener(this);
        } else {
            FrameworkManager.getInstance().addILSMsgListener(this);
        }
    }

    /**
     * Each call starts a new thread with no guard against overlapping loads, so results are
     * applied in the order their 100 messages arrive.
     */
    private void loadData() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // This local list shadows the field. The worker fills only this copy and hands it
                // over in message 100, leaving the field to the handler thread.
                List<EntityBean> mLists = new ArrayList<EntityBean>();
                EntityBeanSet ebset = null;
                if (mHandler != null) {
                    // Message 99 makes the handler thread show the loading state before the remote
                    // call begins.
                    mHandler.sendEmptyMessage(99);
                }
                try {
                    // Every table gets its own `SearchParameters` with the same filters and
                    // paging, and the whole array goes out in a single call.
                    String[] tableNames = new String[]{"lbcpfawen", "yxoa_swflowtable", "leapv5_yxoa_standingmeeting", "yxoaStandCommittee", "yxoaPublicmatters", "rooa_yxoa_askforleave","tuiwenshenpi","yuqingxxtb"};
                    SearchParameters[] sps = new SearchParameters[tableNames.length];
                    for (int i = 0; i < tableNames.length; i++) {
                        sps[i] = getSearchParameters(tableNames[i]);
                        if (sps[i] != null) {
                            sps[i].setPageSize(mPageSize);
                            sps[i].setPageNum(mPageNum);
                        }
                    }
                    // A null result leaves `ebset` null, which leads below to `mCount` of 0 and an
                    // empty list.
                    ResultSet res = (ResultSet) Global.getInstance().call("YXOA_LWFPDynaSearch2", ResultSet.class, new Object[]{sps});
                    if (res != null) {
                        ebset = res.toEntityBean();
                    }

                    // 兼容职能局表单 将业务名称替换掉
                    if (ebset != null && Global.getInstance().getUserRole().contains("协同办公-职能局表单")) {
                        //获取所有可发文节点
                        EntityBean[] allitem = (EntityBean[]) Global.getInstance().call("YXOA_getStartWorkflowlist", EntityBean[].class, "GWCL,SWLC,QJBB,WCBB");
                        // For each alias item, every row whose business name equals its `itemname`
                        // takes its `aliasname`. The loop runs items × rows comparisons.
                        if (allitem != null) {
                            for (EntityBean itembean : allitem) {
                                for (int j = 0; j < ebset.getSize(); j++) {
                                    if (ebset.get(j).getString("lwfp_entry_businessname").equals(itembean.getString("itemname"))) {
                                        ebset.get(j).set("lwfp_entry_businessname", itembean.getString("aliasname"));
                                    }
                                }
                            }
                        }
                    }

                    if (ebset != null && ebset.getSize() > 0) {
                        // `getCount` gives the total across all pages, while `getSize` is only the
                        // rows of this page. For example, 12 pending items with a page size of 5
                        // give a count of 12 and a size of at most 5.
                        mCount = ebset.getCount();
                        for (int i = 0; i < ebset.getSize(); i++) {
                            EntityBean bean = ebset.get(i);
                            if (bean != null) mLists.add(bean);
                        }
                    } else {
                        mCount = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even after an exception, so message 100 always ends the loading state,
                    // possibly with an empty list.
                    if (mHandler != null) {
                        Message msg = new Message();
                        msg.what = 100;
                        msg.obj = mLists;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        }).start();
    }

    /**
     * Builds the query for one table: fixed step and entry conditions, an owner filter using the
     * current user's flag, the field list, and newest-first ordering. Exceptions are swallowed and
     * the partly built parameters are still returned.
     */
    private SearchParameters getSearchParameters(String table) {
        SearchParameters sp = new SearchParameters();
        try {
            sp.setName(table);
            sp.setFillCodeValue(true);
            sp.addParameter("lwfp_step_readstep", "", Integer.valueOf(113), 1);
            sp.addParameter("LWFP_STEP_StepType", Integer.valueOf(0), Integer.valueOf(11), 1);
            sp.addParameter("LWFP_STEP_IsSuspended", Integer.valueOf(0), Integer.valueOf(11), 1);
            Global.getInstance().getUserRole();
            sp.addParameter("LWFP_STEP_owner", Global.getInstance().getUserflag(), Integer.valueOf(11), 1);
            sp.addParameter("LWFP_ENTRY_State", Integer.valueOf(9), Integer.valueOf(18), 1);
            sp.addParameter("LWFP_ENTRY_State", Integer.valueOf(1), Integer.valueOf(18), 1);
            sp.addParameter("LWFP_ENTRY_ENTRYID", "", Integer.valueOf(114), 1);
            sp.addParameter("LWFP_ENTRY_BusinessName", "传阅公文", Integer.valueOf(111), 1);
            sp.addField("LWFP_STEP_HSID");
            sp.addField("LWFP_ENTRY_ENTRYID");
            sp.addField("LWFP_ENTRY_EVENTCODE");
            sp.addField("LWFP_ENTRY_BusinessName");
            sp.addField("LWFP_STEP_STEPALIASNAME");
            sp.addField("LWFP_STEP_CreateTime");
            sp.addField("LWFP_STEP_TIMELIMIT");
            sp.addField("LWFP_STEP_STATUS");
            sp.addField("LWFP_STEP_BEPUSHBACK");
            sp.addField("LWFP_ENTRY_CREATETIME");
            sp.addField("LWFP_STEP_STEPTYPE");
            sp.addField("LWFP_STEP_ENTERACTIONNAME");
            // For a table named `yxoa_shouwenjiaoban`, the title comes from `fwbt` aliased as
            // `LWFP_ENTRY_EventName`, and `jjcd` is cast to integer. Other tables read both
            // columns directly.
            if (table.equals("yxoa_shouwenjiaoban")) {
                sp.addField("fwbt as LWFP_ENTRY_EventName");
                sp.addField("jjcd ::integer jjcd");
            } else {
                sp.addField("LWFP_ENTRY_EventName");
                sp.addField("jjcd");
            }
            sp.setOrder("LWFP_STEP_CreateTime desc ");
        } catch (Exception e) {
        }
        return sp;
    }

    @Override
    public void onCardViewClick(int typeBtn) {
        // The title and tips buttons both hide the change control and reload from the first page.
        if (typeBtn == TitleBtnId) {
            setChangeLayoutVisibility(View.GONE);
            mPageNum = 1;
            loadData();
        } else if (typeBtn == MoreBtnId) {
            LoadLFViewHelper handler = new LoadLFViewHelper(mContext);
            handler.setModulename("Standard.Gov.Phone.module.gwcl");
            String bs = "Quarador.android.workflow";
            bs += "|" + "LWFP.Mobile.BLL";
            bs += "|" + "Standard.Gov.Phone.module.BaseFlow";
            bs += "|" + "Standard.Gov.Phone.module.BaseFlow.images";
            bs += "|" + "Standard.Gov.Phone.module.table";
            bs += "|" + "Standard.Gov.Phone.module.common";
            bs += "|" + "Standard.Gov.Phone.module.common.images";
            handler.setBaseModulename(bs);
            handler.setClasspath("com.quarador.standard.phone.module.gwcl.GwclMain");
            handler.setFormLevel(mFormLevel);
            if (mBean == null) {
                mBean = new EntityBean();
                mBean.set("ModuleName", moduleName);
            }
            handler.setParameter(mBean);
            handler.refresh();
        } else if (typeBtn == TipsBtnId) {
            setChangeLayoutVisibility(View.GONE);
            mPageNum = 1;
            loadData();
        } else if (typeBtn == ChangeBtnId) {
            // The page cycles through 1..ceil(count/size). For `mCount` 12 and size 5, ceil is 3,
            // so pages go 1→2, 2→3 (3 % 3 = 0 maps to 3), and 3→1 (4 % 3). With 1–5 items ceil is
            // 1 and the page stays at 1.
            double page = mCount;
            double pageSize = mPageSize;
            int ceil = (int) Math.ceil(page / pageSize);
            mPageNum++;
            mPageNum = mPageNum % ceil;
            if (mPageNum == 0) {
                mPageNum = ceil;
            }
            loadData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            String businessName = null;
            String entryId = null;
            String csid = null;
            // A position outside `mLists` leaves all three values null, but the view below is
            // still opened.
            if (mLists != null && mLists.size() > position) {
                // 查看
                EntityBean bean = mLists.get(position);
                if (bean != null) {
                    businessName = bean.getString("LWFP_ENTRY_BusinessName");
                    entryId = bean.getString("LWFP_ENTRY_ENTRYID");
                    csid = bean.getString("LWFP_STEP_HSID");
                }
            }
            //显示
            LoadLFViewHelper handler = new LoadLFViewHelper(mContext);
            handler.setModulename("Standard.Gov.Phone.module.gwcl");
            String bs = "Quarador.android.workflow";
            bs += "|" + "LWFP.Mobile.BLL";
            bs += "|" + "Standard.Gov.Phone.module.BaseFlow";
            bs += "|" + "Standard.Gov.Phone.module.BaseFlow.images";
            bs += "|" + "Standard.Gov.Phone.module.table";
            bs += "|" + "Standard.Gov.Phone.module.common";
            bs += "|" + "Standard.Gov.Phone.module.common.images";
            handler.setBaseModulename(bs);
            handler.setClasspath("com.quarador.standard.phone.module.gwcl.GwclMain");
            handler.setClasspath("com.quarador.standard.phone.module.baseflow.widget.GWTableLWFlowView");
            EntityBean entityBean = new EntityBean();
            entityBean.put("businessname", businessName);
            entityBean.put("entryId", entryId);
            entityBean.put("csid", csid);
            handler.setParameter(entityBean);
            handler.setFormLevel(mFormLevel);
            handler.refresh();
        } catch (Exception e) {

        }
    }

    /**
     * Runs on the handler's looper, so all view updates happen there rather than on the worker
     * thread.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 99:
                setChangeLayoutVisibility(View.GONE);
                showLoading("数据加载中，请稍候...");
                break;
            case 100:
                try {
                    // The listener is told of completion before the list and layouts are updated.
                    if (mOnGwclCardRefreshFinishedListener != null) {
                        mOnGwclCardRefreshFinishedListener.onGwclCardRefreshFinished();
                    }
                    // The previous list is emptied, then replaced by the one carried in the
                    // message.
                    if (mLists != null) mLists.clear();
                    if (msg.obj != null) {
                        mLists = (List<EntityBean>) msg.obj;
                    }
                    if (mLists != null && mLists.size() > 0) {
                        if (mAdapter != null) {
                            mAdapter.setData(mLists);
                            mAdapter.notifyDataSetChanged();
                        }
                        showBodyLayout();


                    } else {
                        setChangeLayoutVisibility(View.GONE);
                        showNoDataLayout("暂无数据，点击刷新");
                    }
                } catch (Exception e) {

                } finally {
                    // Runs even if updating the views failed, so the card number and the badge
                    // event always reflect the latest `mCount`.
                    setCardNum(mCount);
                    FrameworkManager.getInstance().LSMsgCall(GlobalEventCode.ModuleInstallBadgeChange, "YuxiOASysPhoneModuleManager_GWCL", mCount);
                }
                break;
        }
        // Returning false lets the `Handler`'s own `handleMessage` also receive the message.
        return false;
    }

    @Override
    public void refresh() {
        loadData();
    }

    @Override
    public void setParameter(EntityBean arg0) {
    }

    @Override
    public void setListener(IListener arg0) {
    }

    @Override
    public void invokeMethod(String arg0, Object... arg1) {
    }

    @Override
    public void OnDestroy() {
        // The adapter is released here and the ILS message listener registered in init is
        // removed.
        regEvent(false);
        mAdapter = null;
    }

    /**
     * Reloads only for three exact pairs of event type and first argument. Any other message, or
     * one with no arguments, does nothing and returns null.
     */
    @Override
    public Object onLSMsg(int type, Object... objects) {
        if (objects != null && objects.length > 0) {
            if ("onSendGWBLFinish".equals(objects[0]) && type == GlobalEventCode.Refresh) {
                loadData();
            } else if ("onBackGWBLFinish".equals(objects[0]) && type == -8000) {
                loadData();
            } else if ("GwclOnRefresh".equals(objects[0]) && type == 1) {
                loadData();
            }
        }
        return null;
    }
}
