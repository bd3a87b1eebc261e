/*
 * Runs workflow operations against a remote service: saving, deleting, marking read, loading
 * running or start data, starting a flow and sending to a next step. Each public operation reports
 * empty input straight to its listener. Otherwise it shows the progress dialog, makes its remote
 * calls on a new thread through Global.getInstance().call with serviceName, or callExternal when
 * clientName is non-empty, and posts the outcome back through handler. Sending usually saves
 * first, picks an action, then opens a finish confirmation, a split view or a person-selection
 * view fed by getNextNextOwner4Specil. flowId, set by running or start data loads, is passed to
 * those views.
 */
package com.quarador.android.workflow.send;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.quarador.LEAP.BLL.Cache.Extend.leapposition;
import com.quarador.LEAP.BO.Authority.leapusertable;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.EntityBeanSet;
import com.quarador.LEAP.Base.Objects.SearchParameters;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganTreeNode;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganizationTree;
import com.quarador.LWFP.BLL.Mobile.Object.WMBAction;
import com.quarador.LWFP.BLL.Mobile.Object.WMBModule;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.LWFP.BLL.Object.opinions;
import com.quarador.LWFP.BO.Extend.lwfpaction;
import com.quarador.LWFP.BO.Extend.lwfpattachment;
import com.quarador.LWFP.BO.Extend.lwfpflow;
import com.quarador.LWFP.BO.Extend.lwfpopinion;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.widget.LProgressDialog;
import com.quarador.android.workflow.LWFlowUtil;
import com.quarador.android.workflow.lwfpflow.LWFPFlowManager;
import com.quarador.android.workflow.lwfpflow.OnLWFPFlowListener;
import com.quarador.android.workflow.lworkflowitem.LCustomDialog;
import com.quarador.android.workflow.selectperson.SelectPersonUtil;
import com.quarador.android.workflow.send.action.LActionsView;
import com.quarador.android.workflow.send.split.SendSplitView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Acts as the result listener of the person-selection view it opens, so choices made there come
 * back through onLWorkFlowPhoneViewResult. The listener fields, tips, clientName, serviceName,
 * datasource, actionName, alwaysShowWindow, noteData and similar settings read below are not
 * declared here and come from LSendHelperFather.
 */
public class LSendHelper extends LSendHelperFather implements LSuperSelectPersonView.OnLWorkFlowPhoneViewResultListener {
    private Context mContext;
    /**
     * Created lazily by the first showLoadingNotice that has a non-empty tip and reused
     * afterwards, so its text is the tip value at that first call.
     */
    private LProgressDialog progressDialog;
    /**
     * Bound to the thread that builds this helper; every listener call and UI step coming out of
     * the background threads is posted through it.
     */
    private Handler handler;
    /**
     * Replaced each time intoSelectPersonView builds a view; isAutoSend later acts on whichever
     * view the field holds at that moment.
     */
    private LSuperSelectPersonView selectPersonView;

    private PhoneType phoneType;
    /**
     * Flow id from the last successful running-data or start-data load; a failed load leaves the
     * earlier value in place, and it stays null until one load succeeds.
     */
    private String flowId;

    /**
     * The no-argument Handler takes the Looper of the calling thread, so the helper must be built
     * on a thread that has a Looper, normally the UI thread, or the Handler constructor throws.
     */
    public LSendHelper(Context context) {
        this.mContext = context;
        this.handler = new Handler();
    }

    /**
     * Read only when a split or selection view is built, so a change applies to views built
     * afterwards and not to one already open.
     */
    @Override
    public void setPhoneType(PhoneType pt) {
        this.phoneType = pt;
    }


    /**
     * Blocking save of module data, child data, opinions and attachments under the entry id and
     * current step id, so callers run it on a worker thread. It returns null when tempData or its
     * module is null or when the service returns null; a missing entry or step id is sent as null.
     * The before and after listeners are posted, not called, so they run on the handler thread in
     * that order, possibly after the remote call has already finished.
     */
    private WMBRunningData asynSave(WMBRunningData tempData) {
        WMBRunningData ret = null;


        if (tempData != null) {
            String entryId = null;
            if (tempData.getEntry() != null) {
                entryId = tempData.getEntry().getEntryId();
            }
            String id = null;
            if (tempData.getCurrentStep() != null)
                id = tempData.getCurrentStep().getId();

            WMBModule module = tempData.getModule();
            if (module != null) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ///开始保存
                            if (onLWorkFlowHelperBeforSaveBackgroundThreadListener != null) {
                                onLWorkFlowHelperBeforSaveBackgroundThreadListener.onLWorkFlowHelperBeforSave();
                            }
                        }
                    });
                }
                // Empty clientName sends the call to serviceName; otherwise the same method name
                // and argument array go to the external client named by clientName.
                if (TextUtils.isEmpty(clientName)) {
                    ret = (WMBRunningData) Global.getInstance().call(serviceName, "wmb_BeanRecord", WMBRunningData.class, new Object[]{entryId, id, module.getData(), module.getChildData(), tempData.getOpinions(), tempData.getAttachments()});
                } else {
                    ret = (WMBRunningData) Global.getInstance().callExternal(clientName, "wmb_BeanRecord", WMBRunningData.class, new Object[]{entryId, id, module.getData(), module.getChildData(), tempData.getOpinions(), tempData.getAttachments()});
                }
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            //保存结束
                            if (onLWorkFlowHelperAfterSaveBackgroundThreadListener != null) {
                                onLWorkFlowHelperAfterSaveBackgroundThreadListener.onLWorkFlowHelperAfterSave();
                            }
                        }
                    });
                }
            }
        }


        return ret;
    }


    /**
     * 保存
     *
     * @param runningData
     */
    @Override
    public void save(final WMBRunningData runningData) {
        // Null input is reported at once on the calling thread: first the failure tip, then the
        // finish listener with null; no dialog is shown and no thread is started.
        if (runningData == null) {
            //错误提示
            if (saveFailTips != null)
                Toast.makeText(mContext, saveFailTips, Toast.LENGTH_SHORT).show();
            if (onLWorkFlowHelperSaveFinishListener != null) {
                onLWorkFlowHelperSaveFinishListener.onLWorkFlowHelperSaveFinish(null);
            }


            return;
        }

        // Shown on the calling thread before the worker starts, so save is meant to be called from
        // the thread that owns handler.
        showLoadingNotice();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The blocking save runs here on the worker; the dialog, tips and listener are
                // handled back on the handler thread.
                final  WMBRunningData tempRunningData = asynSave(runningData);
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ///取消加载框
                            cancelLoadingNotice();
                            // Success is judged only by a non-null result, and that same object is
                            // what the finish listener receives.
                            if (tempRunningData != null) {
                                if (saveSuccessTips != null)
                                    Toast.makeText(mContext, saveSuccessTips, Toast.LENGTH_SHORT).show();
                            } else {
                                if (saveFailTips != null)
                                    Toast.makeText(mContext, saveFailTips, Toast.LENGTH_SHORT).show();
                            }
                            ////回调
                            if (onLWorkFlowHelperSaveFinishListener != null) {
                                onLWorkFlowHelperSaveFinishListener.onLWorkFlowHelperSaveFinish(tempRunningData);
                            }
                        }
                    });
                }
            }
        }).start();

    }


    @Override
    public void delete(final String entityId) {
        // An empty id skips the dialog and the remote call and reports false to the delete
        // listener.
        if (TextUtils.isEmpty(entityId)) {
            if (onLWorkFlowHelperDeleteListener != null) {
                onLWorkFlowHelperDeleteListener.onDelFinish(false);
            }
            return;
        }

        showLoadingNotice();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final Boolean result;
                if (TextUtils.isEmpty(clientName)) {
                    result = (Boolean) Global.getInstance().call(serviceName, "WfDeleteEntry", Boolean.class, new Object[]{true, false, entityId});
                } else {
                    result = (Boolean) Global.getInstance().callExternal(clientName, "WfDeleteEntry", Boolean.class, new Object[]{true, false, entityId});
                }

                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ///取消加载框
                            cancelLoadingNotice();
                            ///结果
                            boolean flag = false;
                            // A null reply counts as a failed delete, so the listener receives a
                            // plain false rather than null.
                            if (result != null) {
                                flag = result.booleanValue();
                            }
                            /////回调
                            if (onLWorkFlowHelperDeleteListener != null) {
                                onLWorkFlowHelperDeleteListener.onDelFinish(flag);
                            }
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * 标记已阅
     *
     * @param runData
     */
    @Override
    public void doRead(final WMBRunningData runData) {
        // Null input reports false without a dialog or a remote call.
        if (runData == null) {
            /////回调
            if (onLWorkFlowHelperDoReadFinishListener != null) {
                onLWorkFlowHelperDoReadFinishListener.onLWorkFlowHelperDoReadFinish(false);
            }
            return;
        }

        showLoadingNotice();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean tempBool;
                // Without a current step there is no step id to mark, so false is reported without
                // any remote call.
                if (runData != null && runData.getCurrentStep() != null) {
                    Boolean result;
                    String dataSource = runData.getModule().getData().getString("datasource");
                    if (TextUtils.isEmpty(clientName)) {
                        // A datasource starting with oa_year is taken out of the module data and
                        // sent as an extra first argument; otherwise only the step id is sent.
                        // Because the key is removed from the shared module data, a second doRead
                        // on the same object finds no datasource and uses the one-argument form.
                        if (dataSource != null && dataSource.startsWith("oa_year")) {
                            runData.getModule().getData().remove("datasource");
                            result = (Boolean) Global.getInstance().call(serviceName, "WfHasRead", Boolean.class, new Object[]{dataSource, runData.getCurrentStep().getId()});
                        } else {
                            result = (Boolean) Global.getInstance().call(serviceName, "WfHasRead", Boolean.class, new Object[]{runData.getCurrentStep().getId()});
                        }
                    } else {
                        if (dataSource != null && dataSource.startsWith("oa_year")) {
                            runData.getModule().getData().remove("datasource");
                            result = (Boolean) Global.getInstance().callExternal(clientName, "WfHasRead", Boolean.class, new Object[]{dataSource, runData.getCurrentStep().getId()});
                        } else {
                            result = (Boolean) Global.getInstance().callExternal(clientName, "WfHasRead", Boolean.class, new Object[]{runData.getCurrentStep().getId()});
                        }
                    }
                    // A null reply is mapped to false so the read listener gets a plain boolean.
                    tempBool = result != null ? result.booleanValue() : false;
                } else {
                    tempBool = false;
                }

                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ///取消加载框
                            cancelLoadingNotice();
                            /////回调
                            if (onLWorkFlowHelperDoReadFinishListener != null) {
                                onLWorkFlowHelperDoReadFinishListener.onLWorkFlowHelperDoReadFinish(tempBool);
                            }
                        }
                    });
                }
            }
        }).start();
    }


    /**
     * 获取送签数据
     *
     * @param id
     */
    @Override
    public void getSongQianData(final String id) {
        // An empty id reports null to the listener without showing the dialog or calling the
        // service.
        if (TextUtils.isEmpty(id)) {
            if (onLWorkFlowHelperGetQongQianDataFinishListener != null) {
                onLWorkFlowHelperGetQongQianDataFinishListener.onLWorkFlowHelperGetQongQianDataFinish(null);
            }
            return;
        }

        showLoadingNotice();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final EntityBeanSet set;
                if (!TextUtils.isEmpty(id)) {
                    // Same routing rule as the other methods, written out by hand: a non-empty
                    // clientName goes external, otherwise the call goes to serviceName.
                    if (clientName != null && !"".equals(clientName)) {
                        set = (EntityBeanSet) Global.getInstance().callExternal(clientName, "lbcpfawensq", EntityBeanSet.class, new Object[]{id});
                    } else {
                        set = (EntityBeanSet) Global.getInstance().call(serviceName, "lbcpfawensq", EntityBeanSet.class, new Object[]{id});
                    }
                } else {
                    set = null;
                }

                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            cancelLoadingNotice();

                            if (onLWorkFlowHelperGetQongQianDataFinishListener != null) {
                                onLWorkFlowHelperGetQongQianDataFinishListener.onLWorkFlowHelperGetQongQianDataFinish(set);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    //    type = 1 ,附带 datasource 与 catetory 调用 wmb_GetRunningData; type = 0 ,只传 entryid 与 csid
    private WMBRunningData AsynGetRunningData(int type, String datasource, String entryid, String csid, String catetory) {


        ///运行时数据
        WMBRunningData ret = null;

        // Any exception from the remote call is printed and swallowed, leaving ret null, so
        // callers cannot tell a failure from an empty reply. Example: type 1 sends four arguments
        // (datasource, entryid, csid, catetory); any other type sends just entryid and csid.
        try {

            if (clientName != null && !"".equals(clientName)) {
                if (type == 1) {
                    ret = (WMBRunningData) Global.getInstance().callExternal(clientName, "wmb_GetRunningData", WMBRunningData.class, new Object[]{datasource, entryid, csid, catetory});

                } else {
                    ret = (WMBRunningData) Global.getInstance().callExternal(clientName, "wmb_GetRunningData", WMBRunningData.class, new Object[]{entryid, csid});
                }
            } else {
                if (type == 1) {
                    ret = (WMBRunningData) Global.getInstance().call(serviceName, "wmb_GetRunningData", WMBRunningData.class, new Object[]{datasource, entryid, csid, catetory});

                } else {
                    ret = (WMBRunningData) Global.getInstance().call(serviceName, "wmb_GetRunningData", WMBRunningData.class, new Object[]{entryid, csid});
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }


        return ret;
    }


    /**
     * Shared by both getRunningData overloads; type picks the argument form used by
     * AsynGetRunningData. An empty entryid reports null at once without the dialog.
     */
    private void loadRunningData(final int type, final String datasource, final String entryid, final String csid, final String catetory) {

        if (TextUtils.isEmpty(entryid)) {
            if (onLWorkFlowHelperGetRunningDataFinishListener != null) {
                onLWorkFlowHelperGetRunningDataFinishListener.onLWorkFlowHelperGetRunningDataFinish(null);
            }
            return;
        }

        showLoadingNotice();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final WMBRunningData tempRunningData = AsynGetRunningData(type, datasource, entryid, csid, catetory);
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            // flowId is stored before the listener runs, so a listener that starts
                            // a send right away already hands the new flow id to the views; a null
                            // result keeps the previous id.
                            if (tempRunningData != null) {
                                flowId = tempRunningData.getFlowid();
                            }

                            cancelLoadingNotice();

                            if (onLWorkFlowHelperGetRunningDataFinishListener != null) {
                                onLWorkFlowHelperGetRunningDataFinishListener.onLWorkFlowHelperGetRunningDataFinish(tempRunningData);
                            }


                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Type 0 form: only entry id and csid reach wmb_GetRunningData.
     */
    public void getRunningData(String entryid, String csid) {
        loadRunningData(0, null, entryid, csid, null);
    }

    /**
     * Type 1 form: datasource and catetory are passed along with entry id and csid.
     */
    @Override
    public void getRunningData(String datasource, String entryid, String csid, String catetory) {
        loadRunningData(1, datasource, entryid, csid, catetory);
    }

    @Override
    public void getStartData(final String businessName) {
        // An empty business name reports null without the dialog or a remote call.
        if (TextUtils.isEmpty(businessName)) {
            if (onLWorkFlowHelperGetStartDataFinishListener != null) {
                onLWorkFlowHelperGetStartDataFinishListener.onLWorkFlowHelperGetStartDataFinish(null);
            }
            return;
        }

        showLoadingNotice();

        new Thread(new Runnable() {
            @Override
            public void run() {
                WMBRunningData data;

                if (TextUtils.isEmpty(clientName)) {
                    data = (WMBRunningData) Global.getInstance().call(serviceName, "wmb_mobile_GetStartData", WMBRunningData.class, new Object[]{businessName});
                } else {
                    data = (WMBRunningData) Global.getInstance().callExternal(clientName, "wmb_mobile_GetStartData", WMBRunningData.class, new Object[]{businessName});
                }

                if (handler != null) {
                    // Copied into a final local so the posted Runnable can capture it.
                    final WMBRunningData tempData = data;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (tempData != null) {
                                // As in loadRunningData, flowId is updated only for a non-null
                                // result and before the listener is told.
                                flowId = tempData.getFlowid();
                            }

                            cancelLoadingNotice();

                            if (onLWorkFlowHelperGetStartDataFinishListener != null) {
                                onLWorkFlowHelperGetStartDataFinishListener.onLWorkFlowHelperGetStartDataFinish(tempData);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 启动流程
     *
     * @param businessName
     * @param entity
     * @param childSets
     * @param opinions
     * @param attachments
     */
    @Override
    public void startFlow(final String businessName, final EntityBean entity,
                          final EntityBean[] childSets, final opinions[] opinions,
                          final lwfpattachment[] attachments) {
        // An empty business name reports null at once, without a dialog or a thread.
        if (TextUtils.isEmpty(businessName)) {
            if (onLWorkFlowHelperStartFlowFinishListener != null) {
                onLWorkFlowHelperStartFlowFinishListener.onLWorkFlowHelperStartFlowFinish(null);
            }
            return;
        }

        showLoadingNotice();

        new Thread(new Runnable() {
            @Override
            public void run() {
                WMBRunningData data;

                // Only the serviceName path has the data-source variant: with a clientName set,
                // the two business names checked below still go through plain wmb_StartFlow.
                if (TextUtils.isEmpty(clientName)) {
                    //约稿流程、报送信息需带数据源启动
                    if (businessName.equals("约稿流程") || businessName.equals("报送信息")) {
                        // The inherited datasource is put in front of the usual five arguments.
                        data = (WMBRunningData) Global.getInstance().call(serviceName, "wmb_StartFlow_WithDS", WMBRunningData.class, new Object[]{datasource, businessName, entity, childSets, opinions, attachments});
                    } else {
                        data = (WMBRunningData) Global.getInstance().call(serviceName, "wmb_StartFlow", WMBRunningData.class, new Object[]{businessName, entity, childSets, opinions, attachments});
                    }
                } else {
                    data = (WMBRunningData) Global.getInstance().callExternal(clientName, "wmb_StartFlow", WMBRunningData.class, new Object[]{businessName, entity, childSets, opinions, attachments});
                }

                // Marks the first opinion of the first group as type 1, when both opinion arrays
                // are non-empty.
                if (data != null && data.getOpinions() != null && data.getOpinions().length > 0
                        && data.getOpinions()[0].getOpinions() != null && data.getOpinions()[0].getOpinions().length > 0) {
                    // The opinion is changed on the worker thread, before the data is posted to
                    // the start listener.
                    data.getOpinions()[0].getOpinions()[0].setOpiniontype(1);
                }

                if (handler != null) {
                    final WMBRunningData tempRunningData = data;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cancelLoadingNotice();

                            if (onLWorkFlowHelperStartFlowFinishListener != null) {
                                onLWorkFlowHelperStartFlowFinishListener.onLWorkFlowHelperStartFlowFinish(tempRunningData);
                            }
                        }
                    });
                }
            }
        }).start();
    }


    private WMBRunningData getNextNextOwner4(WMBRunningData tempData, WMBAction action) {
        WMBRunningData ret = null;
        if (tempData != null && action != null) {
            String id = null;
            if (tempData != null && tempData.getCurrentStep() != null) {
                id = tempData.getCurrentStep().getId();
            }
            if (clientName != null && !"".equals(clientName)) {
                ret = (WMBRunningData) Global.getInstance().callExternal(clientName, "wmb_GetNextOwner4", WMBRunningData.class, new Object[]{null, action.getActionName(), id, false, null, null, false});
            } else {
                ret = (WMBRunningData) Global.getInstance().call(serviceName, "wmb_GetNextOwner4", WMBRunningData.class, new Object[]{datasource, action.getActionName(), id, false, null, null, false});

            }
            if (ret != null) {
                OrganizationTree tree = ret.getOrganizationTree();
                if (tree != null) {
                    ////缓存到数据库中去
                    LWFlowUtil.saveFrequentContactsData(tree.getFrequentContacts(), mContext);
                }
            }
        }

        return ret;
    }


    ////获取下一环节所有者
    private WMBRunningData getNextNextOwner4Specil(WMBRunningData tempData, WMBAction action) {
        // Finds the owners for the next step of action. A fixed table of business entries decides,
        // by the entry's business id and the action name, whether to reuse a known owner from the
        // step history, ask the service for a cached owner list, or fall back to
        // wmb_GetNextOwner4. The current step id may stay null and is passed on as is.
        String id = null;
        if (tempData != null && tempData.getCurrentStep() != null) {
            id = tempData.getCurrentStep().getId();
        }


        // Each table entry is matched on bsid; acts, actspre, actscache and actscacheall hold
        // action names read back through getStrings as arrays, and actsprestepname names the
        // history step used for sendtype 2.
        ArrayList<EntityBean> reclst = new ArrayList<EntityBean>();
        EntityBean bbbb = new EntityBean();
        bbbb.set("bsNo", "42d9967e083b15685a1b6d970f110c5b");
        bbbb.set("acts", "汇聚3,汇聚4,汇聚,汇聚5,汇聚1");
        bbbb.set("actscache", "发送");
        bbbb.set("actscacheall", "");
        bbbb.set("actspre", "汇聚2");
        bbbb.set("actsprestepname", "办理科室");
        bbbb.set("bsid", "f6b4b8c707794a21ad972e67ff6383c5");
        bbbb.set("bsName", "职能局收文（多节点科长分办）");
        reclst.add(bbbb);
        EntityBean yj = new EntityBean();
        yj.set("bsNo", "62e1cca5fa81ec162eb3c4f547a75c3e");
        yj.set("acts", "汇聚1,汇聚2,汇聚4,汇聚3,汇聚");
        yj.set("actscache", "发送");
        yj.set("actscacheall", "");
        yj.set("actspre", "");
        yj.set("actsprestepname", "办理科室");
        yj.set("bsid", "23c8f57c6eec4a3ba4c8fd608063d0aa");
        yj.set("bsName", "职能局收文(多)");
        reclst.add(yj);
        EntityBean bbbb1 = new EntityBean();
        bbbb1.set("bsNo", "0177bc01f318246f6663727ede2ed00f");
        bbbb1.set("acts", "返回经办人1,发送,返回经办人3,返回经办人4,返回经办人2");
        bbbb1.set("actscache", "");
        bbbb1.set("actscacheall", "");
        bbbb1.set("actspre", "");
        bbbb1.set("actsprestepname", "办理科室");
        bbbb1.set("bsid", "29773a6ae70c41119c88f36b7545c91c");
        bbbb1.set("bsName", "职能局收文(单)");
        reclst.add(bbbb1);

        //职能局收文（科长分办）
        EntityBean bbbb3 = new EntityBean();
        bbbb3.set("bsNo", "349676e270f9399027cc56aa25f3a033");
        bbbb3.set("acts", "返回经办人1,发送,科室分办完成,返回经办人4,返回经办人2");
        bbbb3.set("actscache", "");
        bbbb3.set("actscacheall", "");
        bbbb3.set("actspre", "");
        bbbb3.set("actsprestepname", "办理科室");
        bbbb3.set("bsid", "600b322cfd1c4d0d83d13ab1f0cc9e91");
        bbbb3.set("bsName", "职能局收文（科长分办）");
        reclst.add(bbbb3);

        // With tempData or action null the method returns null, which both callers report as a
        // send failure (-1).
        if (tempData != null && action != null) {
            // sendtype from __checkIsSendToCaller: 1 takes the owner of the previous step, 2 the
            // owner of the latest history step named actsprestepname, 3 and 4 a cached owner list,
            // and 0 skips to the generic lookup below. Example: for the first table entry, an
            // action listed only in actscache gives 3, and one listed in actspre but not in acts
            // gives 2.
            EntityBean docTypeBean = __checkIsSendToCaller(reclst, tempData.getEntry().getBusinessId(), action.getActionName());
            if (docTypeBean != null && docTypeBean.getInt("sendtype") > 0) {
                WMBStep stepTemp = null;
                WMBRunningData ret = null;
                // The previous step is looked up in the history by the current step's prevId.
                if (docTypeBean.getInt("sendtype") == 1) {////上一步所有者
                    stepTemp = ___getPreStepInfo(tempData, tempData.getCurrentStep().getPrevId());
                } else if (docTypeBean.getInt("sendtype") == 2) {////最后一次指定环节的所有者
                    stepTemp = ___getLastOneStepInfo(tempData, tempData.getCurrentStep().getPrevId(), docTypeBean.getString("actsprestepname"));
                } else if (docTypeBean.getInt("sendtype") == 3) {
                    // Types 3 and 4 use serviceName even when clientName is set and return the
                    // service result directly, after caching its frequent contacts. Type 3 adds
                    // the action id and the user's current root organization id; type 4 passes an
                    // empty organization id.
                    ret = (WMBRunningData) Global.getInstance().call(serviceName,
                            "wmb_GetNextOwner4_WithOrgActCached",
                            WMBRunningData.class,
                            new Object[]{datasource, action.getActionName(), id, false, null, null, false, action.getActionId(),
                                    Global.getInstance().getUserCurRootOrgInfo().getString("id")
                            }
                    );
                    if (ret != null) {
                        OrganizationTree tree = ret.getOrganizationTree();
                        if (tree != null) {
                            ////缓存到数据库中去
                            LWFlowUtil.saveFrequentContactsData(tree.getFrequentContacts(), mContext);
                        }
                    }
                    return ret;
                } else if (docTypeBean.getInt("sendtype") == 4) {

                    ret = (WMBRunningData) Global.getInstance().call(serviceName,
                            "wmb_GetNextOwner4_WithOrgActCached",
                            WMBRunningData.class,
                            new Object[]{datasource, action.getActionName(), id, false, null, null, false, action.getActionId(), ""
                            }
                    );
                    if (ret != null) {
                        OrganizationTree tree = ret.getOrganizationTree();
                        if (tree != null) {
                            ////缓存到数据库中去
                            LWFlowUtil.saveFrequentContactsData(tree.getFrequentContacts(), mContext);
                        }
                    }
                    return ret;
                }

                ////从库中获取该步骤的所有者信息
                EntityBean stepInfo = null;
                // The owner's full record is read from the lwfphistorystep table by the history
                // step id; only the first returned row is used.
                if (stepTemp != null) {
                SearchParameters sp = new SearchParameters();
                sp.setName("lwfphistorystep");
                sp.addParameter("hsid", stepTemp.getId());
                EntityBeanSet lstStepInfo = (EntityBeanSet) Global.getInstance().call("beanSearch", EntityBeanSet.class, new Object[]{sp});
                if (lstStepInfo != null) {
                    stepInfo = lstStepInfo.getResult()[0];
                }
                }


                ////当前环节
                SearchParameters sp1 = new SearchParameters();
                sp1.setName("lwfphistorystep");
                // The current step's own history row supplies the organization the new tree is
                // rooted at.
                sp1.addParameter("hsid", tempData.getCurrentStep().getId());
                EntityBeanSet lstCurrentStep = (EntityBeanSet) Global.getInstance().call("beanSearch", EntityBeanSet.class, new Object[]{sp1});

                // If no history step matched, or the owner flag resolves to no user id, nothing is
                // returned here and the generic lookup below runs instead.
                if (stepTemp != null && stepTemp.getOwner() != null) {
                    // Resolves the owner's user flag to the user record whose id forms the node
                    // id.
                    EntityBean ownerUser2 = (EntityBean) Global.getInstance().call("LeapGetUserByFlag", EntityBean.class, new Object[]{stepTemp.getOwner()});
                    if (ownerUser2 != null && ownerUser2.getString("id") != null) {
                        OrganizationTree treeSI = new OrganizationTree();
                        // The current step's ownerorgan becomes the tree's current organization,
                        // and the chosen action's id its next action.
                        treeSI.setCurrentOrganID(lstCurrentStep.getResult()[0].getString("ownerorgan"));
                        treeSI.setNextActionId(action.getActionId());

                        // Builds a one-node tree that preselects that owner: the node id joins
                        // user id and position with a bar, so user id u1 and position p9 give
                        // u1|p9, and the node hangs under the owner's organization as node type 2.
                        OrganTreeNode[] nds = new OrganTreeNode[1];
                        nds[0] = new OrganTreeNode();
                        nds[0].setID(ownerUser2.getString("id") + "|" + stepInfo.getString("ownerposition"));
                        nds[0].setParentID(stepInfo.getString("ownerorgan"));
                        nds[0].setSyscode(stepInfo.getString("ownersyscode"));
                        nds[0].setSysorder(stepInfo.getDecimal("ownersyscode"));
                        nds[0].setNodeType(2);
                        nds[0].setRemark("李华");
                        nds[0].setUserId("");

                        // The attached user carries the owner's name as both short and full name,
                        // and the owner flag from the history row; its position comes from
                        // ownerposition.
                        leapusertable user = new leapusertable();
                        user.setid(ownerUser2.getString("id"));
                        user.setname(stepInfo.getString("ownername"));
                        user.setfullname(stepInfo.getString("ownername"));
                        user.setuserflag(stepInfo.getString("owner"));

                        leapposition ps = new leapposition();
                        ps.setid(stepInfo.getString("ownerposition"));
                        ps.setremarks("李华");
                        user.setAppointposition(ps);

                        nds[0].setOrgObject(user);

                        treeSI.setNodes(nds);

                        ////缓存到数据库中去
                        LWFlowUtil.saveFrequentContactsData(treeSI.getFrequentContacts(), mContext);

                        // The input object is changed and returned, so in this case the callers'
                        // saved data and next-step data are the same object.
                        tempData.setOrganizationTree(treeSI);
                        return tempData;
                    }
                }


            }
            // Generic lookup, also reached for sendtype 0: the external path passes null where the
            // serviceName path passes datasource. Frequent contacts from any returned tree are
            // cached before returning.
            WMBRunningData ret;
            if (clientName != null && !"".equals(clientName)) {
                ret = (WMBRunningData) Global.getInstance().callExternal(clientName, "wmb_GetNextOwner4", WMBRunningData.class, new Object[]{null, action.getActionName(), id, false, null, null, false});
            } else {
                ret = (WMBRunningData) Global.getInstance().call(serviceName, "wmb_GetNextOwner4", WMBRunningData.class, new Object[]{datasource, action.getActionName(), id, false, null, null, false});
            }
            if (ret != null) {
                OrganizationTree tree = ret.getOrganizationTree();
                if (tree != null) {
                    ////缓存到数据库中去
                    LWFlowUtil.saveFrequentContactsData(tree.getFrequentContacts(), mContext);
                }
            }
            return ret;

        }
        return null;


    }


    /**
     * Returns a bean in every case, with sendtype 0 and an empty actsprestepname when nothing
     * matches. Entries are scanned in table order; for an entry whose bsid equals busno the lists
     * are tested in the order acts, actspre, actscache, actscacheall, and the first hit sets
     * sendtype 1 to 4 and ends the scan. busno is dereferenced, so it must be non-null.
     */
    private EntityBean __checkIsSendToCaller(ArrayList<EntityBean> lst, String busno, String actname) {
        EntityBean ret = new EntityBean();
        ret.set("sendtype", 0);

        ret.set("actsprestepname", "");
        for (int i = 0; i < lst.size(); i++) {
            if (busno.equals(lst.get(i).getString("bsid"))) {////相同业务数据，校验环节
                if (isHaveTheStep(lst.get(i).getStrings("acts"), actname)) {
                    ret.set("sendtype", 1);
                    ////取上一步所有者
                    ret.set("actsprestepname", lst.get(i).getString("actsprestepname"));
                    break;
                }
                if (isHaveTheStep(lst.get(i).getStrings("actspre"), actname)) {
                    ret.set("sendtype", 2);
                    /////查最后一次指定环节的所有者
                    ret.set("actsprestepname", lst.get(i).getString("actsprestepname"));
                    break;
                }
                if (isHaveTheStep(lst.get(i).getStrings("actscache"), actname)) {
                    ret.set("sendtype", 3);
                    /////按当前根机构取缓存的下一步所有者
                    ret.set("actsprestepname", lst.get(i).getString("actsprestepname"));
                    break;
                }
                if (isHaveTheStep(lst.get(i).getStrings("actscacheall"), actname)) {
                    ret.set("sendtype", 4);
                    /////取缓存的下一步所有者
                    ret.set("actsprestepname", lst.get(i).getString("actsprestepname"));
                    break;
                }

            }
        }


        return ret;
    }

    /**
     * Exact, case-sensitive membership test through String.equals; a null or zero-length list
     * gives false.
     */
    private boolean isHaveTheStep(String[] actitems, String actname) {


        if (actitems != null && actitems.length > 0) {
            return Arrays.asList(actitems).contains(actname);
        }

        return false;
    }

    /**
     * Linear scan for the history step whose id equals id1; the first match is returned, and a
     * null id1 or no match gives null. The history array must be non-null.
     */
    private WMBStep ___getPreStepInfo(WMBRunningData tempData, String id1) {

        for (int i = 0; i <= tempData.getHistorySteps().length - 1; i++) {
            if (tempData.getHistorySteps()[i].getId().equals(id1)) {
                return tempData.getHistorySteps()[i];
            }
        }


        return null;
    }

    /**
     * Scans the history from the end, so the latest step with that name wins: with steps named A,
     * B, A, the third one is returned. Returns null when no name matches.
     */
    private WMBStep ___getLastOneStepInfo(WMBRunningData tempData, String id1, String stepname) {
        for (int i = tempData.getHistorySteps().length - 1; i > -1; i--) {
            if (tempData.getHistorySteps()[i].getStepName().equals(stepname)) {
                return tempData.getHistorySteps()[i];
            }
        }
        return null;
    }


    /////当前根机构不在分送节点中时，用它替换首个节点
    private void ___fixOwnerErrorStep(WMBRunningData nexto) {
        // Returns without change when there is no tree or no split trees; otherwise the nodes are
        // changed in place on the object later handed to the views.
        if (nexto == null || nexto.getOrganizationTree() == null) {
            return;
        }
        if (nexto.getOrganizationTree().getSplitTrees() == null || nexto.getOrganizationTree().getSplitTrees().length <= 0) {
            return;
        }

        for (int i = 0; i < nexto.getOrganizationTree().getSplitTrees().length; i++) {
            if (nexto.getOrganizationTree().getSplitTrees()[i].getTabs() != null) {
                if (nexto.getOrganizationTree().getSplitTrees()[i].getTabs().length > 0) {
                    // Only split trees whose first tab has tabtype 2 and that hold more than two
                    // nodes are checked; the size test keeps the writes to nodes 0 and 1 in range.
                    if (nexto.getOrganizationTree().getSplitTrees()[i].getTabs()[0].gettabtype() == 2) {
                        if (nexto.getOrganizationTree().getSplitTrees()[i].getNodes() != null && nexto.getOrganizationTree().getSplitTrees()[i].getNodes().length > 2) {
                            boolean tt = false;
                            // The current root organization id is compared with each node id by
                            // exact string match.
                            String curorg = Global.getInstance().getUserCurRootOrgInfo().getString("id");
                            for (int j = 0; j < nexto.getOrganizationTree().getSplitTrees()[i].getNodes().length; j++) {
                                if (curorg.equals(nexto.getOrganizationTree().getSplitTrees()[i].getNodes()[j].getID())) {
                                    tt = true;
                                    break;
                                }
                            }
                            // No match: node 0 takes the root id and node 1 is re-parented to it.
                            // Example: nodes X, Y under X, Z with root R absent become R, Y under
                            // R, Z.
                            if (tt == false) {
                                nexto.getOrganizationTree().getSplitTrees()[i].getNodes()[0].setID(curorg);
                                nexto.getOrganizationTree().getSplitTrees()[i].getNodes()[1].setParentID(curorg);
                            }
                        }
                    }
                }
            }
        }


    }

    /**
     * 阅转办：提交办理意见，成功后标记已阅
     *
     * @param runData
     */
    private void sendReviewandTransfersenderms(final WMBRunningData runData) {
        // Runs on send's worker thread; nothing happens for null input.
        if (runData != null) {

            String entryId = runData.getEntry().getEntryId();//文档ID

            String fromOwnerId = runData.getCurrentStep().getOwner();//用户名
            // bazh is both a module field sent to the service and the key that selects the opinion
            // group whose mdid equals it.
            String bazh = runData.getModule().getData().getString("bazh");


            String opinions3 = null;
            opinions[] opinions2 = runData.getOpinions();
            // Takes the first opinion's content of each matching group; with several matching
            // groups the last one wins, and with none the content stays null.
            if (opinions2 != null)
                for (int i = 0; i < opinions2.length; i++) {
                    String mdid = opinions2[i].getMdid();
                    if (mdid != null && mdid.equals(bazh)) {
                        lwfpopinion[] opinions1 = opinions2[i].getOpinions();
                        if (opinions1 != null && opinions1.length > 0) {
                            opinions3 = opinions1[0].getopinioncontent();
                        }
                    }

                }


            // Goes to the fixed service name leap through call, whatever clientName and
            // serviceName hold.
            Integer ret = (Integer) Global.getInstance().call("leap", "ReviewandTransfersenderms", Integer.class, new Object[]{entryId, fromOwnerId, bazh, opinions3});
            // Only a return value of 1 leads on to doRead. Any other value reports a send
            // failure (-1).
            if (ret != null && ret == 1) {

                // doRead shows its own dialog and starts its own worker, so success here is
                // reported through the read listener instead of the send listener.
                doRead(runData);
            } else {
                sendFinish(runData, -1);
            }
        }
    }


    @Override
    public void send(final WMBRunningData runData) {
        // Null input reports -2 (save failed) at once, without a dialog.
        if (runData == null) {
            //结果
            if (onLWorkFlowHelperSendFinishListener != null) {
                onLWorkFlowHelperSendFinishListener.onLWorkFlowHelperSendFinish(null, -2);
            }
            return;
        }

        showLoadingNotice();

        new Thread(new Runnable() {
            @Override
            public void run() {

                if (runData.getCurrentStep() != null) {
                    Integer readstep = runData.getCurrentStep().getreadstep();//阅走
                    if (readstep != null) {

                        // In the review-and-transfer case the method returns before anything is
                        // saved, so success is reported through the read listener and failure
                        // through the send listener.
                        if (readstep.intValue() == 1 && Global.getInstance().getUserRole().contains("OA-阅转办领导")) {//阅转办

                            sendReviewandTransfersenderms(runData);
                            return;

                        }
                    }

                }

                // Everything below works on the data returned by the save, not on the caller's
                // object; a null save result becomes -2.
                final WMBRunningData tempData = asynSave(runData);
                if (tempData == null) {
                    sendFinish(null, -2);
                } else if (tempData.getCurrentStep() == null) {
                    sendFinish(tempData, 1);
                } else {
                    WMBAction[] actions = tempData.getNextActions();
                    // A current step with no next actions is reported as a send failure (-1).
                    if (actions == null || actions.length == 0) {
                        sendFinish(tempData, -1);
                    } else {
                        boolean hasFind = false;
                        // A preset actionName is matched by exact name. alwaysShowWindow sends the
                        // match straight to person selection, bypassing the finish and split
                        // routing of sendByActionName. Example: with actions A and B, actionName B
                        // picks B; with actionName C nothing matches and the code below runs.
                        if (actionName != null) {//主动传入Action
                            for (int i = 0; i < actions.length; i++) {
                                WMBAction action = actions[i];
                                if (action != null && action.getActionName() != null && action.getActionName().equals(actionName)) {
                                    if (alwaysShowWindow) {
                                        intoSelectPersonView(tempData, action);
                                    } else {
                                        sendByActionName(tempData, action);
                                    }
                                    hasFind = true;
                                    break;
                                }
                            }
                        }

                        // Without a match, a single non-null action is used directly; two or more
                        // actions, or a single null entry, open the action chooser.
                        if (!hasFind) {
                            if (actions.length == 1 && actions[0] != null) {
                                if (alwaysShowWindow) {
                                    intoSelectPersonView(tempData, actions[0]);
                                } else {
                                    sendByActionName(tempData, actions[0]);
                                }
                            } else {
                                selectAction(tempData);
                            }
                        }
                    }
                }
            }
        }).start();


    }


    /**
     * 根据actionName执行发送命令
     *
     * @param tempData
     * @param action
     */
    private void sendByActionName(WMBRunningData tempData, WMBAction action) {

        // Runs on a worker thread because every path it picks makes blocking calls. Order matters:
        // an action with a module goes to person selection before its finish or split flags are
        // looked at; then finish, then split, then person selection.
        if (action != null && action.getModule() != null) {
            intoSelectPersonView(tempData, action);
        } else if (action.isToFinish()) {
            sendFinishDialog(tempData, action);
        } else if (action.getToSplit() != null && action.getToSplit()) {

            this.intoSplitView(tempData, action);

        } else {
            intoSelectPersonView(tempData, action);
        }
    }

    /**
     * When alwaysShowWindow is false the action is done at once on the current worker thread
     * without asking; otherwise a confirmation dialog is posted, a case reached from the action
     * chooser. A failed action reports -1 with the saved data, success reports 1 with the data the
     * action returned.
     */
    private void sendFinishDialog(final WMBRunningData ret, final WMBAction action) {
        if (!alwaysShowWindow) {
            String id = null;
            if (ret.getCurrentStep() != null) {
                id = ret.getCurrentStep().getId();
            }

            // LSendUtil.wmb_DoAction performs the action on the current step with remind, noteData
            // and the saved data's attachments; the remaining arguments are null.
            WMBRunningData tempData = LSendUtil.wmb_DoAction(clientName, datasource, id, action.getActionName(), null, null, null, remind, noteData, ret.getAttachments(), null);

            if (tempData == null) {
                sendFinish(ret, -1);
            } else {
                sendFinish(tempData, 1);
            }

            return;
        }
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cancelLoadingNotice();
                    // Not cancelable and not closed by touching outside, so the user has to press
                    // one of the buttons.
                    LCustomDialog dialog = new LCustomDialog(mContext, "温馨提示", "办结", "取消", "确定");
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.setOnClickCustomDialogListener(new LCustomDialog.OnClickCustomDialogListener() {
                        @Override
                        public void onClick(Dialog customDialog, int state) {
                            // State 0 reports a cancel (0) with the saved data; state 1 shows the
                            // dialog again and does the action on a new thread; any other state
                            // does nothing.
                            if (state == 0) {    ////取消
                                sendFinish(ret, 0);
                            } else if (state == 1) {
                                showLoadingNotice();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String id = null;
                                        if (ret.getCurrentStep() != null) {
                                            id = ret.getCurrentStep().getId();
                                        }
                                        WMBRunningData tempData = LSendUtil.wmb_DoAction(clientName, datasource, id, action.getActionName(), null, null, null, remind, noteData, ret.getAttachments(), null);
                                        if (tempData == null) {
                                            sendFinish(ret, -1);
                                        } else {
                                            sendFinish(tempData, 1);
                                        }
                                    }
                                }).start();
                            }
                        }
                    });
                    dialog.show();
                }
            });
        }
    }


    private void intoSplitView(final WMBRunningData saveRunningData, final WMBAction action) {

        // Owner lookup runs on the caller's worker thread before anything is shown; a null result
        // reports -1.
        final WMBRunningData tempData = getNextNextOwner4Specil(saveRunningData, action);//获取下一步所有者
        if (tempData != null) {
            ___fixOwnerErrorStep(tempData);
        }
        if (tempData == null) {
            sendFinish(null, -1);
        } else if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    cancelLoadingNotice();
                    SendSplitView view = new SendSplitView(mContext, phoneType);

                    //所属流程ID
                    view.setFlowId(flowId);
                    //所属模式
                    view.setType(newtype);
                    //发送到指定的action
                    view.setAction(action);
                    //选择发送过来的客户端的context
                    view.setClientName(clientName);
                    //添加审批意见功能
                    view.setNoteData(noteData);
                    //下一步的RunningData
                    view.setNextRunningData(tempData);
                    //在此之前，先保存的RunningData
                    view.setSaveRunningData(saveRunningData);
                    //远程的serviceName
                    view.setServiceName(serviceName);
                    //设置发送失败的提示
                    view.setSendFailTips(sendFailTips);
                    //设置发送成功的提示
                    view.setSendSuccessTips(sendSuccessTips);
                    //发送等待的对话框的文本值
                    view.setProgressDialogTips(progressDialogTips);
                    //发送成功的监听
                    view.setOnLWorkFlowHelperSendFinishListener(onLWorkFlowHelperSendFinishListener);

                    // The split view gets the send finish listener itself, so its outcome reaches
                    // the listener directly, without the tips or sendFinish of this class.
                    FrameworkManager.getInstance().showNewForm(mContext, view);
                }
            });
        }

    }

    /**
     * Posts the action chooser to the handler thread; the loading dialog is cancelled first so the
     * chooser is not covered.
     */
    private void selectAction(final WMBRunningData runningData) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    cancelLoadingNotice();

                    LActionsView view = new LActionsView(mContext, runningData);
                    // hideActionList is handed to the chooser unchanged.
                    view.setHideActionList(hideActionList);
                    view.setOnSelectActionFinishListener(new LActionsView.OnSelectActionFinishListener() {
                        @Override
                        public void onSelectAction(final WMBRunningData runningData, final WMBAction action) {
                            ////显示加载框
                            showLoadingNotice();

                            // The chosen action is routed on a new thread because sendByActionName
                            // makes blocking calls.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    sendByActionName(runningData, action);
                                }
                            }).start();
                        }

                        @Override
                        public void OnCloseForm(WMBRunningData tempData) {
                            //结果
                            if (onLWorkFlowHelperSendFinishListener != null) {
                                // Closing the chooser reports a cancel (0) straight to the send
                                // listener, without a tip.
                                onLWorkFlowHelperSendFinishListener.onLWorkFlowHelperSendFinish(tempData, 0);
                            }
                        }
                    });
                    FrameworkManager.getInstance().showNewForm(mContext, view);
                }
            });
        }

    }

    /**
     * 进入选人页面
     *
     * @param saveRunningData
     * @param action
     */
    private void intoSelectPersonView(final WMBRunningData saveRunningData, final WMBAction action) {
        // Owner lookup and the split-node adjustment run on the worker thread; a null owner result
        // reports -1.
        final WMBRunningData tempData = getNextNextOwner4Specil(saveRunningData, action);//获取下一步所有者
        if (tempData != null) {
            ___fixOwnerErrorStep(tempData);
        }
        if (tempData == null) {
            sendFinish(null, -1);
        } else if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    // The selection listener hears about the chosen action before the view is
                    // built.
                    if (onLWorkFlowHelpSelectActionListener != null) {
                        onLWorkFlowHelpSelectActionListener.onSelectAction(action);
                    }
                    cancelLoadingNotice();
                    // Stored in the field because the flow-definition callback below reaches the
                    // view through it in isAutoSend.
                    selectPersonView = new LSelectPersonView(mContext, phoneType);

                    //所属流程ID
                    selectPersonView.setFlowId(flowId);
                    //所属模式
                    selectPersonView.setType(newtype);
                    //发送到指定的action
                    selectPersonView.setAction(action);
                    //选择发送过来的客户端的context
                    selectPersonView.setClientName(clientName);
                    //添加审批意见功能
                    selectPersonView.setNoteData(noteData);
                    //下一步的RunningData
                    selectPersonView.setNextRunningData(tempData);
                    //在此之前，先保存的RunningData
                    selectPersonView.setSaveRunningData(saveRunningData);
                    //远程的serviceName
                    selectPersonView.setServiceName(serviceName);
                    ///监听事件
                    selectPersonView.setOnLWorkFlowPhoneViewResultListener(LSendHelper.this);

                    // The view is not shown here: the flow definition for flowId is fetched first,
                    // the lwfpaction matching action is found and given its target step, and
                    // isAutoSend then decides whether to show the view or only initialise it.
                    LWFPFlowManager.getInstance(mContext).getLWFPFlow(flowId, new OnLWFPFlowListener() {
                        @Override
                        public void onResult(String flowid, boolean isNetwork, lwfpflow lwfPFlow) {
                            lwfpaction thisAction = LSendUtil.getActionByID(action, lwfPFlow);
                            LSendUtil.setActionTrgStep(thisAction, lwfPFlow);
                            isAutoSend(thisAction, tempData, newtype);
                        }
                    });
                }
            });
        }
    }

    /**
     * Shows selectPersonView as a new form unless every auto-send condition holds: a target step,
     * a non-null autosend flag, an action without module name, a step type other than 4 and an
     * organization tree on the next data. Then autosend 2 initialises and refreshes the view
     * without showing it, and autosend 1 does the same only when isOnePerson returns non-null for
     * the tree's nodes; other values show the form. selectPersonView must already be set.
     */
    public void isAutoSend(lwfpaction lwfAction, WMBRunningData nextRunningData, ListType mNewType) {
        //自动提交开关
        if (lwfAction != null && lwfAction.getTrgStep() != null) {
            // A missing step type leaves -1, which passes the test against 4.
            int stepType = -1;
            if (lwfAction != null && lwfAction.getTrgStep() != null && lwfAction.getTrgStep().getsteptype() != null) {
                stepType = lwfAction.getTrgStep().getsteptype();
            }
            if (lwfAction.getTrgStep().getautosend() != null && lwfAction.getModuleName() == null && stepType != 4) {
                if ((nextRunningData.getOrganizationTree() != null)) {
                    if (lwfAction.getTrgStep().getautosend() != null && lwfAction.getTrgStep().getautosend() == 1) {
                        boolean t;
                        // ListType.Tree passes false to nodeArrayToList, every other list type
                        // passes true.
                        if (mNewType == ListType.Tree) {
                            t = false;
                        } else {
                            t = true;
                        }
                        OrganizationTree mOrganizationTree = nextRunningData.getOrganizationTree();
                        if (mOrganizationTree != null
                                && LSendUtil.isOnePerson(SelectPersonUtil.nodeArrayToList(mOrganizationTree.getNodes(), t)) != null) {
                            // Example: autosend 1 with isOnePerson returning a value runs init and
                            // refresh and returns before showNewForm; a null return falls through
                            // and shows the form.
                            selectPersonView.init();
                            selectPersonView.refresh();
                            return;
                        }
                        FrameworkManager.getInstance().showNewForm(mContext, selectPersonView);


                    } else if (lwfAction.getTrgStep().getautosend() != null && lwfAction.getTrgStep().getautosend() == 2) {
                        selectPersonView.init();
                        selectPersonView.refresh();
                    } else {
                        FrameworkManager.getInstance().showNewForm(mContext, selectPersonView);
                    }
                } else {
                    FrameworkManager.getInstance().showNewForm(mContext, selectPersonView);
                }
            } else {
                FrameworkManager.getInstance().showNewForm(mContext, selectPersonView);
            }
        } else {
            FrameworkManager.getInstance().showNewForm(mContext, selectPersonView);
        }
    }


    /**
     * 发送完成后的监听
     *
     * @param ret
     * @param result 1-成功，0-取消，-1-发送失败，-2-保存失败
     */
    private void sendFinish(final WMBRunningData ret, final int result) {
        // Posts to the handler thread so workers can call it. Only result 1 shows the success tip;
        // 0, -1 and -2 all show the failure tip, so a cancel from the finish dialog shows it too.
        // The dialog is cancelled before the listener is told.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cancelLoadingNotice();

                    String toast = null;
                    if (result == 1) {
                        toast = sendSuccessTips;
                    } else {
                        toast = sendFailTips;
                    }

                    if (toast != null) {
                        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
                    }

                    if (onLWorkFlowHelperSendFinishListener != null) {
                        onLWorkFlowHelperSendFinishListener.onLWorkFlowHelperSendFinish(ret, result);
                    }
                }
            });
        }

    }

    /*****
     * 显示加载框
     */
    private void showLoadingNotice() {
        // Does nothing when progressDialogTips is null or empty, and cancelLoadingNotice then has
        // no dialog to close. It touches a dialog, so it belongs on the UI thread.
        if (progressDialogTips != null && !progressDialogTips.isEmpty()) {
            // Text and flags are set only at creation; a later change to progressDialogTips is not
            // applied to the existing dialog.
            if (progressDialog == null) {
                progressDialog = new LProgressDialog(mContext);
                progressDialog.setText(progressDialogTips);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.show();
        }
    }

    /***
     *  隐藏加载框
     */
    private void cancelLoadingNotice() {
        if (progressDialog != null) {
            // cancel keeps the instance, so the next showLoadingNotice shows the same dialog
            // again.
            progressDialog.cancel();
        }
    }

    @Override
    public void onLWorkFlowPhoneViewResult(WMBRunningData tempData, int result) {
        // Results from the person-selection view are forwarded unchanged, with no tip and no
        // dialog handling here.
        if (onLWorkFlowHelperSendFinishListener != null) {
            onLWorkFlowHelperSendFinishListener.onLWorkFlowHelperSendFinish(tempData, result);
        }
    }


    @Override
    public void OnDestroy() {

    }

}
