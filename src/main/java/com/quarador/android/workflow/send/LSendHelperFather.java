/*
 * Declares the shared settings and callback slots of a workflow helper and leaves the workflow
 * operations themselves, such as reading, starting a flow, loading data, saving and sending,
 * abstract. Callers configure an instance through setters, covering message texts, client and
 * service names, the list mode via setType and one listener per callback kind, and the fields are
 * protected so subclass code can reach them. Every listener slot starts null and holds one
 * listener, replaced by each setter call. Several public methods have empty bodies and act only
 * when a subclass overrides them.
 */
package com.quarador.android.workflow.send;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.EntityBeanSet;
import com.quarador.LWFP.BLL.Mobile.Object.WMBAction;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Object.Remind;
import com.quarador.LWFP.BLL.Object.opinions;
import com.quarador.LWFP.BO.Extend.lwfpattachment;

import java.util.List;

public abstract class LSendHelperFather {

    /**
     * None of these twelve listener fields is read in this class, which only assigns them; a
     * setter given null simply clears its slot.
     */
    protected OnLWorkFlowHelperDeleteListener onLWorkFlowHelperDeleteListener;
    protected OnLWorkFlowHelpSelectActionListener onLWorkFlowHelpSelectActionListener;
    protected OnLWorkFlowHelperSendFinishListener onLWorkFlowHelperSendFinishListener;
    protected OnLWorkFlowHelperSaveFinishListener onLWorkFlowHelperSaveFinishListener;
    protected OnLWorkFlowHelperDoReadFinishListener onLWorkFlowHelperDoReadFinishListener;
    protected OnLWorkFlowHelperStartFlowFinishListener onLWorkFlowHelperStartFlowFinishListener;
    protected OnLWorkFlowHelperGetStartDataFinishListener onLWorkFlowHelperGetStartDataFinishListener;
    protected OnLWorkFlowHelperGetRunningDataFinishListener onLWorkFlowHelperGetRunningDataFinishListener;
    protected OnLWorkFlowHelperGetQongQianDataFinishListener onLWorkFlowHelperGetQongQianDataFinishListener;
    protected OnLWorkFlowHelperNoteSaveBackgroundThreadListener onLWorkFlowHelperNoteSaveBackgroundThreadListener;
    protected OnLWorkFlowHelperBeforSaveBackgroundThreadListener onLWorkFlowHelperBeforSaveBackgroundThreadListener;
    protected OnLWorkFlowHelperAfterSaveBackgroundThreadListener onLWorkFlowHelperAfterSaveBackgroundThreadListener;

    /**
     * Plain settings: clientName, actionName, remind, noteData and datasource start null,
     * serviceName starts as "leap", and each setter below overwrites its field with no check.
     */
    protected String clientName = null;
    protected String serviceName = "leap";
    /**
     * Default user-facing texts are in Chinese; this one and the five tip or prompt strings below
     * are replaced whole by their setters.
     */
    protected String progressDialogTips = "数据处理中，请稍候...";
    protected String actionName = null;
    protected boolean alwaysShowWindow = false;
    /**
     * Null until setHideActionList runs; the setter keeps the caller's list reference, so later
     * changes to that list show through here.
     */
    protected List<String> hideActionList;
    protected Remind remind = null;
    /**
     * Backing field for setNote and getNote, whose names differ from it; getNote is also the only
     * getter this class has.
     */
    protected String noteData = null;
    /**
     * The literal [userflag] token in this default is never substituted by this class.
     */
    protected String sendToConfirm = "是否发送到 [userflag]";
    protected String saveSuccessTips = "保存成功";
    protected String saveFailTips = "保存失败";
    protected String sendSuccessTips = "发送成功";
    protected String sendFailTips = "发送失败";
    /**
     * Kept in step with type only by setType; the initializers alone pair type 0 with List,
     * although setType(0) would give Tree.
     */
    protected ListType newtype = ListType.List;
    protected int type = 0;
    protected String datasource = null;

    /**
     * Returns the last value passed to setNote, or null if setNote has not run.
     */
    public String getNote() {
        return noteData;
    }

    /**
     * The seven abstract operations return nothing, so any result has to reach callers through
     * side effects such as the listener slots.
     */
    public abstract void doRead(WMBRunningData runningData);

    /**
     * Takes the main entity plus arrays of detail beans, opinions and attachments; what is done
     * with them is up to the subclass.
     */
    public abstract void startFlow(String flowId, EntityBean entityBean, EntityBean[] detailBeans, opinions[] opinions, lwfpattachment[] lwfpattachments);

    public abstract void getStartData(String flowId);

    public abstract void getSongQianData(String flowId);

    public abstract void getRunningData(String flowId, String entityId, String actionName, String empNo);

    public abstract void save(WMBRunningData runningData);

    public abstract void send(WMBRunningData runningData);

    public void setHideActionList(List<String> hideActionList){
        this.hideActionList = hideActionList;
    }

    /**
     * Empty hook: calling it on this class has no effect, so any cleanup must come from an
     * override.
     */
    public void OnDestroy() {

    }

    /**
     * Ignores its PhoneType argument here and stores nothing.
     */
    public void setPhoneType(PhoneType phoneType) {

    }

    /**
     * Does nothing here, so no OnLWorkFlowHelperDeleteListener is notified unless a subclass
     * overrides this method.
     */
    public void delete(String lwfpwmbrunningstateid) {

    }

    /**
     * Ignores the colour value; only an override can apply it.
     */
    public void setTitleBackgroundColor(int color){

    }

    public void setOnLWorkFlowHelperDeleteListener(OnLWorkFlowHelperDeleteListener onLWorkFlowHelperDeleteListener) {
        this.onLWorkFlowHelperDeleteListener = onLWorkFlowHelperDeleteListener;
    }

    public void setOnLWorkFlowHelpSelectActionListener(OnLWorkFlowHelpSelectActionListener onLWorkFlowHelpSelectActionListener) {
        this.onLWorkFlowHelpSelectActionListener = onLWorkFlowHelpSelectActionListener;
    }

    public void setOnLWorkFlowHelperSendFinishListener(OnLWorkFlowHelperSendFinishListener onLWorkFlowHelperSendFinishListener) {
        this.onLWorkFlowHelperSendFinishListener = onLWorkFlowHelperSendFinishListener;
    }

    public void setOnLWorkFlowHelperSaveFinishListener(OnLWorkFlowHelperSaveFinishListener onLWorkFlowHelperSaveFinishListener) {
        this.onLWorkFlowHelperSaveFinishListener = onLWorkFlowHelperSaveFinishListener;
    }

    public void setOnLWorkFlowHelperDoReadFinishListener(OnLWorkFlowHelperDoReadFinishListener onLWorkFlowHelperDoReadFinishListener) {
        this.onLWorkFlowHelperDoReadFinishListener = onLWorkFlowHelperDoReadFinishListener;
    }

    public void setOnLWorkFlowHelperStartFlowFinishListener(OnLWorkFlowHelperStartFlowFinishListener onLWorkFlowHelperStartFlowFinishListener) {
        this.onLWorkFlowHelperStartFlowFinishListener = onLWorkFlowHelperStartFlowFinishListener;
    }

    public void setOnLWorkFlowHelperGetStartDataFinishListener(OnLWorkFlowHelperGetStartDataFinishListener onLWorkFlowHelperGetStartDataFinishListener) {
        this.onLWorkFlowHelperGetStartDataFinishListener = onLWorkFlowHelperGetStartDataFinishListener;
    }

    public void setOnLWorkFlowHelperGetRunningDataFinishListener(OnLWorkFlowHelperGetRunningDataFinishListener onLWorkFlowHelperGetRunningDataFinishListener) {
        this.onLWorkFlowHelperGetRunningDataFinishListener = onLWorkFlowHelperGetRunningDataFinishListener;
    }

    public void setOnLWorkFlowHelperGetQongQianDataFinishListener(OnLWorkFlowHelperGetQongQianDataFinishListener onLWorkFlowHelperGetQongQianDataFinishListener) {
        this.onLWorkFlowHelperGetQongQianDataFinishListener = onLWorkFlowHelperGetQongQianDataFinishListener;
    }

    public void setOnLWorkFlowHelperNoteSaveBackgroundThreadListener(OnLWorkFlowHelperNoteSaveBackgroundThreadListener onLWorkFlowHelperNoteSaveBackgroundThreadListener) {
        this.onLWorkFlowHelperNoteSaveBackgroundThreadListener = onLWorkFlowHelperNoteSaveBackgroundThreadListener;
    }

    public void setOnLWorkFlowHelperBeforSaveBackgroundThreadListener(OnLWorkFlowHelperBeforSaveBackgroundThreadListener onLWorkFlowHelperBeforSaveBackgroundThreadListener) {
        this.onLWorkFlowHelperBeforSaveBackgroundThreadListener = onLWorkFlowHelperBeforSaveBackgroundThreadListener;
    }

    public void setOnLWorkFlowHelperAfterSaveBackgroundThreadListener(OnLWorkFlowHelperAfterSaveBackgroundThreadListener onLWorkFlowHelperAfterSaveBackgroundThreadListener) {
        this.onLWorkFlowHelperAfterSaveBackgroundThreadListener = onLWorkFlowHelperAfterSaveBackgroundThreadListener;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setProgressDialogTips(String progressDialogTips) {
        this.progressDialogTips = progressDialogTips;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setAlwaysShowWindow(boolean alwaysShowWindow) {
        this.alwaysShowWindow = alwaysShowWindow;
    }

    public void setRemind(Remind remind) {
        this.remind = remind;
    }

    public void setNote(String note) {
        this.noteData = note;
    }

    public void setSendToConfirm(String sendToConfirm) {
        this.sendToConfirm = sendToConfirm;
    }

    public void setSaveSuccessTips(String saveSuccessTips) {
        this.saveSuccessTips = saveSuccessTips;
    }

    public void setSaveFailTips(String saveFailTips) {
        this.saveFailTips = saveFailTips;
    }

    public void setSendSuccessTips(String sendSuccessTips) {
        this.sendSuccessTips = sendSuccessTips;
    }

    public void setSendFailTips(String sendFailTips) {
        this.sendFailTips = sendFailTips;
    }

    /**
     * Ignores its flag; unlike the other setters it has no backing field in this class.
     */
    public void setOneManDoSend(boolean send) {

    }

    /**
     * Stores type and recomputes newtype: only 0 and 3 map to Tree, so setType(3) gives Tree while
     * setType(1) or setType(-1) gives List.
     */
    public void setType(int type){
        this.type = type;
        if (type == 0 || type == 3){
            newtype = ListType.Tree;
        }else{
            newtype = ListType.List;
        }
    }

    /**
     * Stores into datasource, which otherwise stays null.
     */
    public void setDataSource(String dataSource){
        this.datasource = dataSource;
    }


    /**
     * The delete outcome arrives as a single boolean; the base delete method never invokes it.
     */
    public interface OnLWorkFlowHelperDeleteListener {
        void onDelFinish(boolean b);
    }

    public interface OnLWorkFlowHelpSelectActionListener {
        void onSelectAction(WMBAction action);
    }

    /**
     * Receives the running data together with an int error; no error values are declared here.
     */
    public interface OnLWorkFlowHelperSendFinishListener {
        void onLWorkFlowHelperSendFinish(WMBRunningData runningData, int error);
    }

    public interface OnLWorkFlowHelperGetRunningDataFinishListener {
        void onLWorkFlowHelperGetRunningDataFinish(WMBRunningData runningData);
    }

    public interface OnLWorkFlowHelperGetQongQianDataFinishListener {
        void onLWorkFlowHelperGetQongQianDataFinish(EntityBeanSet entityBeanSet);
    }

    public interface OnLWorkFlowHelperGetStartDataFinishListener {
        void onLWorkFlowHelperGetStartDataFinish(WMBRunningData runningData);
    }

    public interface OnLWorkFlowHelperStartFlowFinishListener {
        void onLWorkFlowHelperStartFlowFinish(WMBRunningData runningData);
    }

    public interface OnLWorkFlowHelperDoReadFinishListener {
        void onLWorkFlowHelperDoReadFinish(boolean b);
    }

    public interface OnLWorkFlowHelperSaveFinishListener {
        void onLWorkFlowHelperSaveFinish(WMBRunningData runningData);
    }

    /**
     * These three hooks return a boolean to whoever invokes them, unlike the void finish
     * callbacks; this one also receives the note text.
     */
    public interface OnLWorkFlowHelperNoteSaveBackgroundThreadListener {
        boolean onLWorkFlowHelperNoteSave(String note);
    }

    public interface OnLWorkFlowHelperAfterSaveBackgroundThreadListener {
        boolean onLWorkFlowHelperAfterSave();
    }

    public interface OnLWorkFlowHelperBeforSaveBackgroundThreadListener {
        boolean onLWorkFlowHelperBeforSave();
    }
}
