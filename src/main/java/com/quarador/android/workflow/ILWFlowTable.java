/*
 * Abstract base for workflow form views built on LFView. Public fields hold the flow state:
 * running data, current action, module, bean set, entity and step-history ids, and the control
 * beans. They also hold display flags that callers or subclasses set directly. Subclasses supply
 * the view, form data, child rows, opinions, attachments, refreshing and error text. The optional
 * hooks return null or do nothing unless overridden. canRecycle reads runningData, and OnDestroy
 * clears part of the state.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.view.View;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.EntityBeanSet;
import com.quarador.LWFP.BLL.Mobile.Object.WMBAction;
import com.quarador.LWFP.BLL.Mobile.Object.WMBModule;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Object.opinions;
import com.quarador.LWFP.BO.Extend.lwfpattachment;
import com.quarador.android.LFView;
import com.quarador.android.widget.checkmenu.LImgCheckButton;
import com.quarador.android.workflow.fj.WJdata;
import com.quarador.android.workflow.lwflowview_phone_bz.OnTableListener;

import java.util.List;

public abstract class ILWFlowTable extends LFView {

    public WMBRunningData runningData;

    public WMBAction currentAction;

    public WMBModule wmbModule;

    public EntityBeanSet beanSet;

    public String entityId;

    public String stepHistoryId;

    /**
     * 流程控制实体
     */
    public EntityBean[] ywxztBeans;
    public int LFormLevel = -1;
    public boolean isHistory = false;
    public boolean isReadOnly = false;
    public boolean startFlow = false;
    public int actionFormMinimumHeight = 200;
    public LWorkFlowHelper workFlowHelper;
    public Object object;
    public OnTableListener onTableListener;
    public View AttachmentView;

    public ILWFlowTable(Context context) {
        super(context);
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public abstract View getView();

    public abstract void init();

    public abstract EntityBean getData();

    public abstract EntityBean[] getchildBeans();

    public abstract opinions[] getOpinions();

    public abstract lwfpattachment[] getAttachments();

    public abstract void refresh();

    public abstract void refreshByTime();

    public abstract String getError();

    public abstract void onDestory();

    /**
     * Returns null by default; only subclasses that override it give a value.
     */
    public Object getCloseFormBool() {
        return null;
    }

    public void onTitleBtnClick(View btn, int evenValue) {
    }

    public void onMenuBtnClick(LImgCheckButton imgCheckBtn, String value, int eventvalue) {
    }

    /**
     * 返回数据集合
     */
    public List<WJdata> getNeedSaveData() {
        return null;
    }

    public Object getTableObject() {
        return null;
    }

    /**
     * Returns true only when runningData is set, the current step is either null or has a readstep
     * other than 1, and getPullbackSteps() is non-null. For example, a step with readstep 1 gives
     * false even when pullback steps exist, and a null runningData gives false.
     */
    public boolean canRecycle() {
        if (runningData != null) {
            if (runningData.getCurrentStep() == null
                    || (runningData.getCurrentStep() != null && runningData.getCurrentStep().getreadstep() != 1)) {
                if (runningData.getPullbackSteps() != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears only runningData, currentAction and wmbModule; beanSet, the ids, ywxztBeans,
     * workFlowHelper and the flags keep their values.
     */
    @Override
    public void OnDestroy() {
        runningData = null;
        currentAction = null;
        wmbModule = null;
    }
}
