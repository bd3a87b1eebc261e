/*
 * Interface form of a workflow form table. It has the same content methods as ILWFlowTable, plus
 * setters for state that ILWFlowTable keeps in public fields: start flag, helper, form level,
 * control beans, ids, running data, history, attachment view and read-only flag. It adds setters
 * for class path, type and extra modules, and an isExist check.
 */
package com.quarador.android.workflow;

import android.view.View;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.EntityBeanSet;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Object.opinions;
import com.quarador.LWFP.BO.Extend.lwfpattachment;
import com.quarador.android.widget.checkmenu.LImgCheckButton;

import java.util.List;

public interface ILWFlowViewTable {
    void init();

    View getView();

    String getError();

    EntityBean getData();

    EntityBean[] getchildBeans();

    opinions[] getOpinions();

    lwfpattachment[] getAttachments();

    void setStartFlow(boolean startFlow);

    /**
     * Takes a class path string; the shown code does not say how it is used.
     */
    void setClassPathString(String classPathString);

    void setLWorkFlowHelper(LWorkFlowHelper workFlowHelper);

    void onTitleBtnClick(View btn, int evenValue);

    void onMenuBtnClick(LImgCheckButton imgCheckBtn, String value, int eventvalue);

    void setLFormLevel(int LFormLevel);

    void setYWXZTBeans(EntityBean[] ywxztBeans);

    void setType(int type);

    void setEntityId(String entityId);

    void setStepHistoryId(String stepHistoryId);

    void refreshByTime();

    void refresh();

    void setRunningData(WMBRunningData runningData);

    /**
     * Takes the EntityBeanSet, the same type that ILWFlowTable stores in beanSet.
     */
    void setSQQKData(EntityBeanSet beanSet);

    void OnDestroy();

    /**
     * Switches the table between history display and normal display.
     */
    void showHistory(boolean isHistory);

    void setAttachmentView(View AttachmentView);

    void setReadOnly(boolean isReadOnly);

    boolean isExist();// 判断之前是否添加 key值

    void setExtraModes(List<String> modes);

    /**
     * Mirrors ILWFlowTable.getCloseFormBool, whose default there is null.
     */
    Object getCloseFormBool();
}
