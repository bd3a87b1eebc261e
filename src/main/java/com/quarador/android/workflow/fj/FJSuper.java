/*
 * Abstract LinearLayout base for workflow attachment widgets: it lets the user pick an image or a
 * file, checks its size, uploads it on a background thread through a LEAP service client, records
 * the result as a pending insert, and reports it to the subclass through onAddFinish. Attachments
 * already stored come from runningData through refresh, optionally filtered by mdid, and are kept
 * in lwfpattachments; inserts and deletions collect in editList, which getAttachments hands back
 * for saving. Subclasses render entries by converting them with lwfpattachmentToWJdata and
 * getWJView and must implement getNeedSaveData. setRunningData and setMDID must come before
 * refresh, and namedPath and clientName must be set before an upload starts.
 */
package com.quarador.android.workflow.fj;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.UploadURI;
import com.quarador.LEAP.Base.Service.LEAPServiceClient;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.LWFP.BO.Extend.lwfpattachment;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.UIManager;
import com.quarador.android.util.UploadImageUtil;
import com.quarador.android.widget.LFileChooserFileList;
import com.quarador.android.widget.LProgressDialog;
import com.quarador.android.workflow.photo.PhotoView;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public abstract class FJSuper extends LinearLayout {
    /**
     * Change codes stored on each attachment through setUpdateType; editLwfpattachment switches on
     * them, and only insert and delete change the pending list.
     */
    public final static int updateType_insert = 0;
    public final static int updateType_update = 1;
    public final static int updateType_delete = 2;
    /**
     * Prefix given to ids of attachments created locally by an upload; editLwfpattachment uses it
     * to tell unsaved attachments from stored ones, and getAttachments strips such ids to null.
     */
    public final static String MARK_STRING = "new_";
    /*系统路径*/
    protected String namedPath = "default";
    /*客户端名字*/
    protected String clientName;
    /*是否可编辑*/
    protected boolean canEdit = false;
    /*是否根据mdid过滤*/
    protected boolean filterByMdid = false;
    /*最大的上传文件大小*/
    protected int maxFileSize = 10;
    /*上一个界面的层级*/
    private int formLevel = -10;
    /**
     * Set by addFile and read later in the upload callback to choose the attachment type, so it
     * holds whichever type was chosen most recently when the upload finishes.
     */
    private FJType fjType;
    /**
     * Attachments loaded from runningData by refresh; deletions of stored attachments are looked
     * up here.
     */
    protected List<lwfpattachment> lwfpattachments;
    //进度提示框
    private LProgressDialog progressDialog;
    protected Typeface typeface = null;
    protected int titleColor = Color.BLACK;
    protected float titleSize = UIManager.getInstance().FontSize15;
    protected int contentColor = Color.parseColor("#AA000000");
    protected float contentSize = UIManager.getInstance().FontSize14;
    protected WMBRunningData runningData;
    /**
     * Pending changes since the last refresh: newly uploaded attachments and stored attachments
     * marked for deletion.
     */
    protected List<lwfpattachment> editList;
    protected String mdid;
    protected Context superContext;
    public FJSuper(Context context) {
        super(context);
        this.superContext = context;
        editList = new ArrayList<lwfpattachment>();
        lwfpattachments = new ArrayList<lwfpattachment>();
    }
    /**
     * 设置上传的客户端名称
     *
     * @param clientName 客户端名称
     */
    public void setClientName(String clientName){
        this.clientName = clientName;
    }
    /**
     * 设置上传的文件的最大文件大小，默认10M
     */
    public void setMaxFileSize(int maxFileSize){
        this.maxFileSize = maxFileSize;
    }
    /**
     * 设置字体
     *
     * @param typeface
     */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
    /**
     * 设置标题的颜色
     *
     * @param titleColor 标题的颜色
     */
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
    /**
     * 设置标题的字号大小
     */
    public void setTitleSize(float titleSize) {
        this.titleSize = titleSize;
    }
    /**
     * 设置内容的颜色
     *
     * @param contentColor 内容的颜色
     */
    public void setContentColor(int contentColor) {
        this.contentColor = contentColor;
    }
    /**
     * 设置内容的字号大小
     */
    public void setContentSize(float contentSize) {
        this.contentSize = contentSize;
    }
    /**
     * 设置是否根据MDID过滤
     * @param filterByMdid  true，只显示该对应Mdid的附件信息
     */
    public void setFilterByMdid(boolean filterByMdid){
        this.filterByMdid = filterByMdid;
    }
    /**
     * 设置文件是否能编辑
     */
    public void setCanEdit(boolean canEdit){
        this.canEdit = canEdit;
    }

    /**
     * 设置数据的ID
     * @param mdid
     */
    public void setMDID(String mdid){
        // A null or empty id is replaced by a random UUID, so after any call getMdid returns a
        // non-empty value and new attachments always carry an mdid.
        if (mdid==null || mdid.isEmpty()){
            mdid = UUID.randomUUID().toString();
        }
        this.mdid = mdid;
    }
    /**
     * 获得mdid
     */
    public String getMdid(){
        return this.mdid;
    }
    /**
     * 设置根据namedPath标记上传服务器
     *
     * @param namedPath namedPath标记上传服务器
     */
    public void setNamedPath(String namedPath) {
        this.namedPath = namedPath;
    }
    /*******************文件上传开始********************/
    private void showDialog(){
        // The dialog is built once and reused; it cannot be cancelled by the user, so it stays
        // until dismissDialog runs from the upload callback.
        if (progressDialog == null){
            progressDialog = new LProgressDialog(superContext);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }
    private void dismissDialog(){
        if (progressDialog != null){
            progressDialog.dismiss();
        }
    }
    /**
     * 设置当前的对应的数据
     *
     * @param runningData
     */
    public void setRunningData(WMBRunningData runningData) {
        this.runningData = runningData;
    }
    /**
     * 设置form的层级
     */
    public void setFormLevel(int levels){
        this.formLevel = levels;
    }

    /**
     * 添加附件
     */
    public void addFile(FJType fjType){
        this.fjType = fjType;
        // For ZWType the chooser is limited to four document suffixes; FJype first asks whether to
        // pick an image or a file, and CLType falls through both branches and does nothing.
        if (this.fjType == FJType.ZWType){
            List<String> suffixNames = new ArrayList<>();
            suffixNames.add(".pdf");
            suffixNames.add(".doc");
            suffixNames.add(".docx");
            suffixNames.add(".ceb");
            showSelectFileView(suffixNames);
        }else if (this.fjType == FJType.FJype){
            showPopDialog(null);
        }
    }

    /**
     * 添加附件
     *
     * @param suffixNames 选择文件时可选的文件后缀
     */
    public void addFile(FJType fjType,List<String> suffixNames){
        this.fjType = fjType;
        // The caller's suffix list is only used for FJype; ZWType always uses the fixed four
        // document suffixes.
        if (this.fjType == FJType.ZWType){
            List<String> suffixNames1 = new ArrayList<>();
            suffixNames1.add(".pdf");
            suffixNames1.add(".doc");
            suffixNames1.add(".docx");
            suffixNames1.add(".ceb");
            showSelectFileView(suffixNames1);
        }else if (this.fjType == FJType.FJype){
            showPopDialog(suffixNames);
        }
    }
    /**
     * 删除附件
     *
     * @param id lwfpattachment对象id
     */
    public void delFile(String id){
        // The atttype and file details are ignored for deletion, so placeholder values are passed.
        editLwfpattachment(id, updateType_delete,-1024,null,null,null);
    }
    /**
     * 添加文件完毕
     */
    public abstract void onAddFinish(lwfpattachment lwfpatt,String url,String result);

    /**
     * 弹出选择框。选择图片或者选择文件
     */
    private void showPopDialog(final List<String> suffixNames){
        // Index 0 of the dialog is the image option and index 1 the file option; the suffix list
        // only reaches the file chooser.
        PopDialogView popDialogView = new PopDialogView(superContext,"图片","文件");
        popDialogView.setOnClickIndexListener(new PopDialogView.OnClickIndexListener() {
            @Override
            public void onClickIndex(int index) {
                if (index == 0){
                    //图片
                    selectImage();
                }else if (index == 1){
                    //文件
                    showSelectFileView(suffixNames);
                }
            }
        });
        popDialogView.show();
    }

    /**
     * 上传文件
     *
     */
    public void uploadFile(final File file){
        // The dialog is shown before the background upload starts and dismissed first in the
        // callback, so success and failure both close it.
        showDialog();
        uploadImage(superContext,namedPath,file.getPath(), clientName,new UploadImageUtil.OnuploadListener() {
            @Override
            public void onUploadResult(boolean ok, String urlStr, String result) {
                dismissDialog();
                if (ok){
                    // The raw JSON returned by the server is parsed again here to get title, name
                    // and path; a null parse falls through to the failure toast.
                    UploadURI uploadURI = UploadImageUtil.string2UploadURI(result);
                    if (uploadURI!=null){
                        // New ids start with MARK_STRING, for example "new_" followed by a UUID,
                        // so a later delFile removes the entry from editList instead of marking a
                        // stored one.
                        String id = MARK_STRING +UUID.randomUUID().toString();
                        int atttype = 0;
                        // Only ZWType files get a non-zero type: "a.pdf" gives -6, "a.doc" or
                        // "a.docx" gives -9, "a.ceb" gives -4; any other name, and every FJype
                        // file, keeps 0.
                        if (fjType == FJType.ZWType){
                            if (file.getName().endsWith(".pdf")){
                                atttype = -6;
                            }else if (file.getName().endsWith(".doc") || file.getName().endsWith(".docx")){
                                atttype = -9;
                            }else if (file.getName().endsWith(".ceb")){
                                atttype = -4;
                            }
                        }
                        lwfpattachment attachment = editLwfpattachment(id, updateType_insert, atttype, uploadURI.getTitle(), uploadURI.getName(), uploadURI.getNameedPath());
                        onAddFinish(attachment,urlStr,result);
                        return;
                    }
                }
                Toast.makeText(superContext, "上传文件失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 上传图片
     * @param namePath 存放在服务器上路径
     * @param path     当前图片在本地的path
     */
    private void uploadImage(final Context context, final String namePath, final String path,final String clentName,final UploadImageUtil.OnuploadListener onuploadListener) {
        // Missing server path or local path fails at once, on the calling thread, without starting
        // a thread.
        if (namePath == null || namePath.isEmpty() || path == null || path.isEmpty()) {
            if (onuploadListener != null) {
                onuploadListener.onUploadResult(false, null, null);
            }
            return;
        }
        // The Handler is bound to the calling thread's Looper, so both results are delivered back
        // on that thread; the method must be called from a thread that has a Looper, such as the
        // UI thread.
        final Handler handler = new Handler();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                LEAPServiceClient sc;
                Global.getInstance().getClient();
                // A named client is used when clientName is set, otherwise the default client.
                if (clentName != null && !clentName.isEmpty()) {
                    sc = Global.getInstance().getClient(clentName);
                } else {
                    sc = Global.getInstance().getClient();
                }
                final File file = new File(path);
                // The server path and session id are sent as query parameters; a null result or
                // unparsable JSON leads to the failure callback posted below.
                final String result = sc.uploadFile(file,
                        "rt=o&path=" + namePath + "&sid=" + sc.getsid(), false);
                if (result != null) {
                    UploadURI uri = (UploadURI) JSONSerializer.getInstance().DeSerialize(result, UploadURI.class);
                    if (uri != null) {
                        final String servicePath = uri.getNameedPath();
                        final String serviceName = uri.getName();
                        // The download URL is built from the server URL plus "LEAP/Download/", the
                        // returned server path and file name, and is passed to the listener with
                        // the raw JSON.
                        final String url = Global.getInstance().getServerUrl() + "LEAP/Download/" + servicePath + "/" + serviceName;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onuploadListener != null) {
                                    onuploadListener.onUploadResult(true, url,result);
                                }
                            }
                        });
                        return;
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onuploadListener != null) {
                            onuploadListener.onUploadResult(false, null, null);
                        }
                    }
                });
            }
        });
        thread.start();
    }
    /**
     * @param id           主键
     * @param updateType   修改信息，0表示添加,1表示修改,2表示删除,
     * @param atttype      -4为ceb,-6为pdf,-9为doc
     * @param title        附件标题
     * @param name         附件名称
     * @param nameedPath   附件相对线上路径
     */
    private lwfpattachment editLwfpattachment(String id, int updateType, int atttype, String title,
                                 String name, String nameedPath){
        lwfpattachment editAttachment = null;
        // A null or empty id changes nothing and returns null.
        if (editList!=null && id!=null && !id.isEmpty()){
            // An insert builds a fresh attachment that is deletable and editable, tagged with the
            // current mdid, and appended to editList below.
            if (updateType_insert == updateType){
                editAttachment = new lwfpattachment();
                editAttachment.setid(id);
                editAttachment.setUpdateType(updateType_insert);
                /*图片类型*/
                editAttachment.setatttype(atttype);
                /*文件显示名称*/
                editAttachment.settitle(title);
                /*文件名称*/
                editAttachment.setname(name);
                /*文件名称存放路径*/
                editAttachment.setnamedpath(nameedPath);
                /*是否可编辑删除*/
                editAttachment.setCanDelete(true);
                editAttachment.setCanEdit(true);
                editAttachment.setmdid(mdid);
            }else if (updateType_update == updateType){
                //暂时不进行更新
            }else if (updateType_delete == updateType){
                // Unsaved attachments are simply dropped from editList and returned; removing
                // inside the loop is followed by an immediate return, so iteration never continues
                // after the change.
                if (id.startsWith(MARK_STRING)){
                    for (lwfpattachment lwfpatt :editList){
                        if (lwfpatt!=null && id.equals(lwfpatt.getid())){
                            editList.remove(lwfpatt);
                            return lwfpatt;
                        }
                    }
                }else {
                    // Stored attachments stay in lwfpattachments; the matching object is flagged
                    // as delete and appended to editList so the deletion is sent with
                    // getAttachments.
                    if (lwfpattachments!=null){
                        for (lwfpattachment lwfpatt : lwfpattachments){
                            if (lwfpatt!=null && id.equals(lwfpatt.getid())){
                                editAttachment = lwfpatt;
                                editAttachment.setUpdateType(updateType_delete);break;
                            }
                        }
                    }
                }
            }else {
                // Unknown update codes return null without touching editList.
                return editAttachment;
            }
            editList.add(editAttachment);
        }
        return editAttachment;
    }
    public void updateFiel(String id){}
    /*******************文件上传结束********************/
    /**
     * 显示附件选择器
     */
    private void showSelectFileView(List<String> suffixNames){
        LFileChooserFileList fileChooserFileList = new LFileChooserFileList(superContext);
        // Without suffixes the chooser gets no filter.
        if (suffixNames!=null && suffixNames.size()>0){
            for (String suffixName : suffixNames){
                fileChooserFileList.addFileSuffixName(suffixName);
            }
        }
        fileChooserFileList.setTitle("文件选择");
        // Only one file may be chosen, and only the first path is used.
        fileChooserFileList.setMaxNumber(1);
        fileChooserFileList.setOnLFileChooserFileListFinishListener(new LFileChooserFileList.OnLFileChooserFileListFinishListener() {
            @Override
            public void onLFileChooserFileListFinish(List<String> paths) {
                if (paths!=null && paths.size()>0){
                    final File file = new File(paths.get(0));
                    if (!file.exists()){
                        Toast.makeText(superContext,"文件不存在",Toast.LENGTH_SHORT).show();
                    }else{
                        // The limit is in megabytes: with the default 10, files longer than 10 *
                        // 1024 * 1024 = 10485760 bytes are rejected.
                        if (file.length() > maxFileSize*1024*1024){
                            Toast.makeText(superContext,"文件过大，只能上传10M以内的文件",Toast.LENGTH_SHORT).show();
                        }else{
                            uploadFile(file);
                        }
                    }
                }else{
                    Toast.makeText(superContext,"文件选择失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // -10 is the value formLevel starts with; it opens the chooser as a new form, otherwise it
        // opens one level deeper, e.g. formLevel 2 shows it at level 3.
        if (formLevel == -10){
            FrameworkManager.getInstance().showNewForm(superContext,fileChooserFileList);
        }else {
            FrameworkManager.getInstance().showForm(superContext,fileChooserFileList,formLevel+1);
        }
    }

    /**
     * 展示图片选择
     */
    private void selectImage(){
        PhotoView photoView = new PhotoView(superContext);
        // Up to ten photos can be selected, but only the first path is uploaded.
        photoView.setMode(1);
        photoView.setMaxSelectPhotoNum(10);
        photoView.setOnSelectImgFinishListener(new PhotoView.OnSelectImgFinishListener() {
            @Override
            public void onSelectFinish(PhotoView subject, List<String> paths) {
                if (paths!=null && paths.size() > 0) {
                    File file = new File(paths.get(0));
                    if (!file.exists()) {
                        Toast.makeText(superContext, "图片不存在", Toast.LENGTH_SHORT).show();
                    } else {
                        if (file.length() > maxFileSize * 1024 * 1024) {
                            Toast.makeText(superContext, "文件过大，只能上传10M以内的文件", Toast.LENGTH_SHORT).show();
                        } else {
                            uploadFile(file);
                        }
                    }
                }else{
                    Toast.makeText(superContext,"图片选择失败，请重试",Toast.LENGTH_SHORT).show();
                }
            }
        });
        if (formLevel == -10){
            FrameworkManager.getInstance().showNewForm(superContext,photoView);
        }else {
            FrameworkManager.getInstance().showForm(superContext,photoView,formLevel+1);
        }
    }
    /**************************数据处理********************************/
    /**
     * 刷新当前数据。
     */
    public void refresh(){
        // Without running data or an mdid nothing is reloaded and both lists keep their contents.
        if (runningData == null){
            return;
        }
        if (mdid==null || mdid.isEmpty()){
            return;
        }
        // Both editList and this.lwfpattachments are cleared, so calling refresh twice does not
        // add any attachment again.
        if (editList!=null){
            // Clearing editList discards any inserts or deletions not yet collected by
            // getAttachments.
            editList.clear();
        }
        if (this.lwfpattachments!=null){
            this.lwfpattachments.clear();
        }
        lwfpattachment[] lwfpattachments = runningData.getAttachments();
        if (lwfpattachments!=null && lwfpattachments.length>0){
            for (lwfpattachment lwfpatt : lwfpattachments){
                if (lwfpatt != null){
                    // With filterByMdid set only attachments whose mdid equals this widget's mdid
                    // are kept; otherwise every non-null attachment is kept.
                    if (filterByMdid){
                        if (mdid.equals(lwfpatt.getmdid()) && this.lwfpattachments!=null){
                            this.lwfpattachments.add(lwfpatt);
                        }
                    }else{
                        if (this.lwfpattachments!=null){
                            this.lwfpattachments.add(lwfpatt);
                        }
                    }
                }
            }
        }
    }
    /**
     * 把lwfpattachment对象转换成WJdata对象
     *
     * @param lwfpatt lwfpattachment对象
     * @return WJdata对象
     */
    public WJdata lwfpattachmentToWJdata(lwfpattachment lwfpatt){
        WJdata data = new WJdata();
        data.name = lwfpatt.getname();
        data.namepath = lwfpatt.getnamedpath();
        data.entryid = lwfpatt.getentryid();
        // A null attachment type becomes 0.
        data.filetype = lwfpatt.getatttype() == null ? 0 : lwfpatt.getatttype();
        data.tabCode = lwfpatt.gettabcode();
        // The local path is the external storage directory, then the app directory, then the
        // attachment's name.
        data.locationPath = Environment.getExternalStorageDirectory()+ "/"+ FrameworkManager.getInstance().getAppdir()+"/"+lwfpatt.getname();
        //判断附件是否能操作
        if (getOpotionState() == 1 || !canEdit){
            data.isCanDel = false;
            data.isCanEdit = false;
        }else{
            data.isCanDel = lwfpatt.getCanDelete();
            data.isCanEdit = lwfpatt.getCanEdit();
        }
        data.id = lwfpatt.getid();
        // The display name is the title plus the extension of the stored name: title "Report" and
        // name "x.v2.pdf" give "Report.pdf"; a name whose only dot is at index 0 adds no
        // extension.
        if (lwfpatt.gettitle()!=null && !"".equals(lwfpatt.gettitle())){
            String extension = "";
            if (data.name!=null && data.name.lastIndexOf(".")>0){
                extension = data.name.substring(data.name.lastIndexOf("."),data.name.length());
            }
            data.cnname = lwfpatt.gettitle()+extension;
        }
        try {
            //组装url
            if (clientName!=null && !clientName.isEmpty()){
                LEAPServiceClient client = Global.getInstance().getClient(clientName);
                if (client!=null){
                    data.url = client.getServerUrl() + "LEAP/Download/" + lwfpatt.getnamedpath() + "/" +
                            URLEncoder.encode(lwfpatt.getname(), "UTF-8");
                }
            }else{
                data.url = Global.getInstance().getServerUrl() + "LEAP/Download/"+lwfpatt.getnamedpath()+"/"+
                        URLEncoder.encode(lwfpatt.getname(),"UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
    /**
     * 获得发生改变的附件列表
     *
     * @return 发生改变的附件列表
     */
    public lwfpattachment[] getAttachments(){
        // Returns null when nothing changed; otherwise an array the same length as editList, where
        // null entries stay null.
        if (editList!=null && editList.size()>0){
            lwfpattachment[] attachments = new lwfpattachment[editList.size()];
            for (int i=0;i<editList.size();i++){
                lwfpattachment attachment = editList.get(i);
                if (attachment!=null){
                    // Ids with the MARK_STRING prefix are set to null on the very objects held in
                    // editList, so after this call those entries no longer match by id in delFile.
                    if (attachment.getid()!=null && attachment.getid().startsWith(MARK_STRING)){
                        attachment.setid(null);
                    }
                    attachments[i] = attachment;
                }
            }
            return attachments;
        }
        return null;
    }
    /**
     * 显示附件信息
     *
     * @param typeface           需要设置的字体样式
     * @param name               附件名称
     * @param isNeedDeleteLine   是否需要添加下划线
     * @return 附件视图
     */
    public TextView getWJView(Typeface typeface,String name,boolean isNeedDeleteLine){
        try {
            // Returns null when there is no context or when building the view throws.
            if (superContext==null){
                return null;
            }
            TextView tv = new TextView(superContext);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.setMargins(0, 0, 0, 5);
            tv.setLayoutParams(param);
            // The name is parsed as HTML, so markup in it is rendered rather than shown literally.
            tv.setText(Html.fromHtml(name));
            tv.setTypeface(typeface);
            tv.setTextColor(Color.parseColor("#000000"));
            //size
            tv.setTextSize(UIManager.getInstance().FontSize18);
            //是否需要下划线
            if (isNeedDeleteLine){
                // setFlags replaces all paint flags with underline only, so anti-aliasing is
                // turned back on afterwards.
                tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tv.getPaint().setAntiAlias(true);
            }
            return tv;
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * 获得当前附件的操作
     * @return 0标识可操作，1标识只读
     */
    public int getOpotionState(){
        // Returns the current step's read-only value, or -1 when there is no running data or no
        // current step.
        if (runningData != null) {
            WMBStep wmbStep = runningData.getCurrentStep();
            if (wmbStep != null) {
                return wmbStep.getAttachmentreadonly();
            }
        }
        return -1;
    }
    /**
     * 获得当前所有数据
     * @return 数据列表
     */
    public abstract List<WJdata> getNeedSaveData();
    /**
     * Chooses the picking flow in addFile and the attachment type in uploadFile; CLType has no
     * picking flow in addFile.
     */
    public enum FJType{
        /**
         * 正文附件
         */
        ZWType,
        /**
         * 非正文附件
         */
        FJype,
        /**
         * 材料附件
         */
        CLType
    }

}
