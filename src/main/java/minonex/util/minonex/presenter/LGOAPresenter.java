/*
 * Acts as the presenter between a PDF viewer screen (ILGOAView) and its document repository
 * (DataRespository): it reads the launch intent, pushes the settings into the repository, and
 * shows or hides editing controls. When the first page finishes loading, it asks the repository to
 * load the supplied annotations once, in the background, and then jumps to the cached page. User
 * actions such as page jumps, the outline, the annotation list and the handwriting tools are
 * forwarded to the repository or the view. On exit it saves any changes, either as a JSON
 * annotation file or into the document, broadcasts the result and kills its own process. The
 * annotations field is shared by loading, the list popup and list-item clicks, so its contents
 * depend on which of these ran last.
 */
package minonex.util.minonex.presenter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.almetix.iapppdf.core.codec.OutlineLink;
import com.almetix.iapppdf.ui.viewer.PDFHandWriteView;
import com.almetix.pdfservice.Annotation;

import java.util.ArrayList;
import java.util.List;

import minonex.util.Util;
import minonex.util.minonex.data.DataContract;
import minonex.util.minonex.data.DataRespository;
import minonex.util.minonex.view.lgoa.ILGOAView;
import minonex.util.widget.leditview.LEditTextWithBtn;

public class LGOAPresenter implements IBasePresenter{
    /**
     * The directory under external storage where hand-write annotation images are looked up:
     * loading appends each Postil annotation's unType to this path.
     */
    private static final String FILEDIR_PATH = Environment.getExternalStorageDirectory().getPath().toString()+ "/kgpdffiles/tempsignatures/";
    private ILGOAView mIView;
    /**
     * hasLoaded becomes true only at the end of the first completed load. isLoadingAnnots blocks a
     * second load from starting while one runs. clickExitPdf refuses to exit until hasLoaded is
     * set.
     */
    private boolean hasLoaded = false;
    private boolean isCanEdit = true;
    private boolean isTransportByFile = false;
    private boolean isLoadingAnnots = false;
    private boolean isSupportEbenT7Mode = false;
    private boolean isEbenT9 = false;
    private String annotationPath;
    /**
     * Holds either the annotations passed in at launch, or those read from the file when
     * isTransportByFile is set, or the list last shown in the popup; clickListItem indexes into
     * whichever one is current.
     */
    private ArrayList<Annotation> annotations;
    private DataRespository mDataRespository;
    /**
     * The repository's type key for stamp/handwriting annotations. Type 2 is also read when saving
     * with annotType 0.
     */
    private static final int TYPE_ANNOT_STAMP = 1;
    private String name = null;
    /**
     * annotType 0 saves the type 1 and type 2 lists together, and any other value saves only that
     * type. saveTypeMode 0 writes a JSON annotation file, 1 saves into the document itself.
     */
    private int annotType = 0;
    private int saveTypeMode = 0;
    /**
     * The annotation type used by clickListDeleteConfirm. It is set to TYPE_ANNOT_STAMP when the
     * list popup is opened.
     */
    private int keyType = -1;
    /**
     * A 0-based page index passed straight to jumpToPage after loading. The exit broadcast sends
     * back getCurrentPageNo(), which uses the same indexing, so a value round-trips unchanged.
     */
    private int pageNumCache = 0;
    /**
     * Set from the argument of clickExitPdf and carried in every exit broadcast.
     */
    private int exitType = 0;

    /**
     * Registers itself on the view so the view can call back into this presenter.
     */
    public LGOAPresenter(ILGOAView mIView, DataRespository mDataRespository) {
        this.mIView = mIView;
        if(mIView != null){
            mIView.setPresenter(this);
        }
        this.mDataRespository = mDataRespository;
    }

    @Override
    public void onStart(Intent intent) {
        // The load dialog shown next stays up until the annotation load's onPostExecute hides it.
        setDataIntent(intent);
        if(mIView != null) {
            mIView.showLoadAnnotsDialog();
        }
    }

    /**
     * 根据显示模式决定按钮的显示
     */
    private void showBtnViewByAuthority() {
        if(mIView != null) {
            // Editable mode shows the handwrite button and the bottom bar, and read-only mode
            // hides both.
            if (isCanEdit) {
                mIView.showHandwriteBtn();
                mIView.showBottomLayout();
            } else {
                mIView.hideHandwriteBtn();
                mIView.hideBottomLayout();
            }
        }
    }

    /**
     * 设置传递过来的数据
     * @param intent
     */
    private void setDataIntent(Intent intent){
        if (intent != null) {
            // Missing booleans fall back to their defaults. isCanEdit defaults to true, so an
            // intent without it opens in editable mode.
            isCanEdit = intent.getBooleanExtra("isCanEdit", true);
            isSupportEbenT7Mode = intent.getBooleanExtra("isSupportEbenT7Mode", false);
            isEbenT9 = intent.getBooleanExtra("isEbenT9", false);
            isTransportByFile = intent.getBooleanExtra("isTransportByFile", false);
            annotationPath = intent.getStringExtra("annotationPath");
            annotations = intent.getParcelableArrayListExtra("ListAnnotations");
            // userName is kept here as the author of every annotation inserted during loading, and
            // is also pushed to the repository below.
            name = intent.getStringExtra("userName");
            annotType = intent.getExtras().getInt("annotType");
            // getInt returns 0 when a key is absent, so annotType, saveTypeMode and pageNumCache
            // all default to 0, meaning the first page and JSON-file saving.
            saveTypeMode = intent.getExtras().getInt("saveTypeMode",0);
            pageNumCache = intent.getExtras().getInt("pageNumCache");
            setCopyRight(intent.getStringExtra("copyRight"));
            setUserName(intent.getStringExtra("userName"));
            isSupportEbenT7Mode(isSupportEbenT7Mode);
            isEbenT9(isEbenT9);
            isVectorSign(intent.getBooleanExtra("isVectorSign", false));
            // Only a almetix PageViewMode parcelable is applied. Any other type, or a missing
            // one, leaves the repository unchanged.
            setPageViewMode(intent.getParcelableExtra("pageViewMode"));
            setLoadPDFReaderCache(intent.getBooleanExtra("loadPDFReaderCache", false));
            setFileName(intent.getStringExtra("fileName"));
            setTitle(intent.getStringExtra("title"));

            // Runs last so the buttons reflect the isCanEdit value just read from this intent.
            showBtnViewByAuthority();
        }
    }

    private void setTitle(String title) {
        if(mIView != null && title != null){
            mIView.setTitle(title);
        }
    }


    /**
     * Boolean settings are always forwarded. The string setters skip nulls, so a missing extra
     * leaves the repository's previous value in place.
     */
    private void isEbenT9(boolean isEbenT9) {
        if(mDataRespository != null){
            mDataRespository.isEbenT9(isEbenT9);
        }
    }

    private void setCopyRight(String copyRight) {
        if(mDataRespository != null && copyRight != null){
            mDataRespository.setCopyRight(copyRight);
        }
    }

    private void setUserName(String userName) {
        if(mDataRespository != null && userName != null){
            mDataRespository.setUserName(userName);
        }
    }

    private void isSupportEbenT7Mode(boolean isSupportEbenT7Mode) {
        if(mDataRespository != null){
            mDataRespository.isSupportEbenT7Mode(isSupportEbenT7Mode);
        }
    }

    private void isVectorSign(boolean isVectorSign) {
        if(mDataRespository != null){
            mDataRespository.isVectorSign(isVectorSign);
        }
    }

    private void setPageViewMode(Object pageViewObject) {
        if(mDataRespository != null && pageViewObject != null){
            if(pageViewObject instanceof com.almetix.pdfservice.PageViewMode){
                com.almetix.pdfservice.PageViewMode pageViewMode =(com.almetix.pdfservice.PageViewMode) pageViewObject;
                mDataRespository.setPageViewMode(pageViewMode);
            }
        }
    }

    private void setLoadPDFReaderCache(boolean loadPDFReaderCache) {
        if(mDataRespository != null){
            mDataRespository.setLoadPDFReaderCache(loadPDFReaderCache);
        }
    }

    private void setFileName(String fileName) {
        if(mDataRespository != null && fileName != null) {
            mDataRespository.setFileName(fileName);
        }
    }

    private void setFileData(byte[] bytes) {
        if(mDataRespository != null && bytes != null) {
            mDataRespository.setFileData(bytes);
        }
    }

    @Override
    public void clickQuery(LEditTextWithBtn editWithBtnView,String keyString) {
        // Finishes any running fling first, so the jump is not overridden by leftover scroll
        // movement.
        forceFinishScroll();
        if(editWithBtnView != null){
            editWithBtnView.setText("");
        }
        if(mDataRespository == null){
            return;
        }
        int pageCount = mDataRespository.getPageCount();
        int pageNum = -1;
        try{
            // Input that is not a number leaves pageNum at -1, which falls into the error branch.
            pageNum = Integer.parseInt(keyString);
        }catch(Exception e){
        }
        Log.i("lgy", "跳转：" + pageNum);
        // Valid input runs from 1 to pageCount. For example, "5" with 10 pages jumps to index 4
        // and shows "5/10", while "0", "11" or "abc" clear the field, animate it and show the
        // error tip.
        if(pageNum > 0 && pageNum <= pageCount){
            mDataRespository.jumpToPage(pageNum-1);
            mIView.hideJumpDialog();
            mIView.setPdfBottomNum(pageNum + "/" + pageCount);
            mIView.hideSoftInput();
        }else{
            editWithBtnView.setText("");
            editWithBtnView.startAnimal();
            mIView.showJumpErrorTip("请输入1~" + pageCount + "之前的页码");
        }
    }

    /**
     * 页面加载完成
     */
    @Override
    public void onLoadPageFinished() {
        loadAnnotations();
    }

    /**
     * 加载批注信息
     */
    private void loadAnnotations() {
        // Both flags must be clear, so the load runs once per presenter and cannot start again
        // while it is running.
        if(!hasLoaded && !isLoadingAnnots) {
            if(mDataRespository != null){
                mDataRespository.loadAnnotations(new DataContract.OnLoadAnnotationsCallback() {
                    @Override
                    public void onPreExecute() {
                        // Set at the start of the repository's callback sequence so a repeated
                        // onLoadPageFinished during loading does nothing.
                        isLoadingAnnots = true;
                        if(mIView != null){
                            mIView.showLoadAnnotsDialog();
                        }
                    }

                    @Override
                    public void doInBackground() {
                        loadAnnotationsInBackground();
                    }

                    @Override
                    public void onPostExecute() {
                        if (mDataRespository != null) {
                            // Touch is re-enabled here if it is off, then the document is redrawn
                            // with the inserted annotations before jumping to the cached page.
                            if (!mDataRespository.isTouchEnable()) {
                                mDataRespository.setTouchEnable(true);
                            }
                            mDataRespository.refreshDocument();
                            mDataRespository.jumpToPage(pageNumCache);
                            if (mIView != null) {
                                // getCurrentPageNo is 0-based, so index 0 of a 12-page document
                                // shows "1/12".
                                mIView.setPdfBottomNum((mDataRespository.getCurrentPageNo() + 1) + "/" + mDataRespository.getPageCount());
                                mIView.hideLoadAnnotsDialog();
                            }
                        }
                        isLoadingAnnots = false;
                        // hasLoaded is set even when the repository was released meanwhile, which
                        // lets clickExitPdf proceed.
                        hasLoaded = true;
                    }
                });
            }
        }
    }

    /**
     * Runs in the repository's background step. Stored page numbers are 1-based and converted to
     * 0-based, and coordinates and sizes are stored as strings and parsed to floats.
     */
    protected void loadAnnotationsInBackground() {
        if(mDataRespository == null){
            return;
        }
        // In file transport mode the JSON file at annotationPath replaces any list passed in the
        // intent.
        if (isTransportByFile) {
            annotations = Util.getAnnotsFromJson(Util.readFromTxt(annotationPath));
        }
        if (annotations != null) {
            for (int index = 0; index < annotations.size(); index++) {
                if (annotations.get(index) != null) {
                    String styleName = annotations.get(index).getStyleName();
                    // Postil content starting with "q" is inserted as vector data taken from the
                    // content. Any other content is inserted as an image file at FILEDIR_PATH plus
                    // unType. Text annotations pass unType as their last type argument, and other
                    // style names are skipped.
                    if ("Postil".equals(styleName)) {
                        String annoContent = annotations.get(index).getAnnoContent();
                        if (annoContent.startsWith("q")) {
                            mDataRespository.insertVectorAnnotation(Integer.parseInt(annotations.get(index).getPageNo()) - 1,
                                    Float.parseFloat(annotations.get(index).getX()),
                                    Float.parseFloat(annotations.get(index).getY()),
                                    Float.parseFloat(annotations.get(index).getWidth()),
                                    Float.parseFloat(annotations.get(index).getHeight()),
                                    annotations.get(index).getAnnoContent(),
                                    name,
                                    annotations.get(index).getCreateTime(),
                                    TYPE_ANNOT_STAMP,
                                    annotations.get(index).getAnnotId());
                        } else {
                            mDataRespository.insertHandWriteAnnotation(Integer.parseInt(annotations.get(index).getPageNo()) - 1,
                                    Float.parseFloat(annotations.get(index).getX()),
                                    Float.parseFloat(annotations.get(index).getY()),
                                    Float.parseFloat(annotations.get(index).getWidth()),
                                    Float.parseFloat(annotations.get(index).getHeight()),
                                    FILEDIR_PATH + annotations.get(index).getUnType(),
                                    name,
                                    annotations.get(index).getCreateTime(),
                                    TYPE_ANNOT_STAMP,
                                    annotations.get(index).getAnnotId());
                        }
                    } else if ("Text".equals(styleName)) {
                        mDataRespository.insertTextAnnotation(Integer.parseInt(annotations.get(index).getPageNo()) - 1,
                                Float.parseFloat(annotations.get(index).getX()),
                                Float.parseFloat(annotations.get(index).getY()),
                                annotations.get(index).getAnnoContent(),
                                name,
                                annotations.get(index).getCreateTime(),
                                annotations.get(index).getUnType(),
                                annotations.get(index).getAnnotId());
                    }
                }
            }
        }
    }

    /**
     * 打开目录
     */
    @Override
    public void openOutlineList() {
        forceFinishScroll();
        if(mDataRespository != null && mIView != null){
            List<OutlineLink> outlineList = mDataRespository.getOutlineList();
            // A null or empty outline shows the missing-outline tip instead of an empty dialog.
            if(outlineList != null && outlineList.size() > 0) {
                mIView.showOutLineDialg(outlineList);
            }else{
                mIView.showOutLineMissedTip();
            }
        }
    }

    @Override
    public void onDestory() {
        // Both references are cleared, so async callbacks that arrive later find null and do
        // nothing.
        if(mIView != null){
            mIView.onDestory();
            mIView = null;
        }
        if(mDataRespository != null){
            mDataRespository.onDestory();
            mDataRespository = null;
        }
    }

    /**
     * 打开批注列表
     */
    @Override
    public void openAnnotsListView() {
        forceFinishScroll();
        // Sets the target for "delete all" to the stamp type this popup lists.
        keyType = TYPE_ANNOT_STAMP;
        if(mDataRespository != null && mIView != null){
            // Reloads the field from the repository so list positions match what clickListItem
            // will index.
            annotations = mDataRespository.getAnnotationList(TYPE_ANNOT_STAMP);
            if (annotations != null && annotations.size() > 0) {
                mIView.showAnnotationsPopWindow();
                // The third argument is true when either Eben mode flag is set.
                mIView.refreshAnnotationListView(annotations,TYPE_ANNOT_STAMP,isSupportEbenT7Mode?true:(isEbenT9?true:false));
            } else {
                mIView.showNoAnnotationsTip();
            }
        }
    }

    /**
     * 清除所有批注信息
     */

    @Override
    public void clickListDeleteConfirm() {
        if(mDataRespository != null && mIView != null){
            // Deletes every annotation of keyType, then clears the list view with a null list and
            // closes the popup. Nulling the field makes later clickListItem calls do nothing.
            mDataRespository.deleteAllAnnotations(keyType);
            mDataRespository.refreshDocument();
            annotations = null;
            mIView.refreshAnnotationListView(annotations,keyType,isSupportEbenT7Mode?true:(isEbenT9?true:false));
            mIView.hideAnnotationPopWindow();
        }
    }

    /**
     *屏幕旋转
     * @param orientation
     */

    @Override
    public void changeScreenOrientation(int orientation) {
        if(mDataRespository != null){
            // The call depends on the orientation passed in: landscape calls setScreenPort,
            // portrait calls setScreenLand, and any other value does nothing.
            if( orientation== Configuration.ORIENTATION_LANDSCAPE){
                mDataRespository.setScreenPort();
            } else if( orientation== Configuration.ORIENTATION_PORTRAIT){
                mDataRespository.setScreenLand();
            }
        }
    }

    @Override
    public void forceFinishScroll() {
        if(mDataRespository != null){
            // Stops the scroll only when one is still running. It is called before dialogs, jumps
            // and exit so the current page is settled.
            if(!mDataRespository.isScrollFinished()){
                mDataRespository.forceFinishScroll();
            }
        }
    }

    @Override
    public void clickOpenHandwriteAnnotation(View handWriteView, PDFHandWriteView handWriteIapppdfView) {
        if(mDataRespository != null){
            mDataRespository.openHandwriteAnnotation(handWriteView,handWriteIapppdfView);
        }
    }

    @Override
    public void clickPenBtn(PDFHandWriteView pdfHandWriteView) {
        if(pdfHandWriteView != null){
            // Passes these three fixed setting names to the pen-settings dialog before opening it.
            pdfHandWriteView.setPenSettingInfoName("demo_type","demo_size","demo_color");
            pdfHandWriteView.doSettingHandwriteInfo();
        }
    }

    @Override
    public void clickUndoBtn(PDFHandWriteView pdfHandWriteView) {
        if(pdfHandWriteView != null){
            pdfHandWriteView.doUndoHandwriteInfo();
        }
    }

    @Override
    public void clickRedoBtn(PDFHandWriteView pdfHandWriteView) {
        if(pdfHandWriteView != null){
            pdfHandWriteView.doRedoHandwriteInfo();
        }
    }

    @Override
    public void clickDeleteBtn(PDFHandWriteView pdfHandWriteView) {
        // Only asks for confirmation. The strokes are cleared in clickHandwriteDeleteConfirm.
        if(mIView != null){
            mIView.showHandwriteDeleteConfirmDialg();
        }
    }

    @Override
    public void clickCloseBtn(final View handWriteView, final PDFHandWriteView pdfHandWriteView) {
        if(mDataRespository != null){
            // Saves the strokes while the save dialog is drawn over the PDF. Success, failure and
            // no data all hide the dialog, close the handwriting view and restore the function
            // buttons, and failure also shows a tip.
            mDataRespository.doSaveHandwriteInfoImp(pdfHandWriteView, new DataContract.OnSaveHandwriteCallback() {
                @Override
                public void onSavePre() {
                    if(mIView != null && mDataRespository != null) {
                        mDataRespository.showViewToPDF(mIView.getSaveHandwriteDialog());
                    }
                }

                @Override
                public void onSaveInBackground(PDFHandWriteView pdfHandWriteView) {
                    if(mDataRespository != null) {
                        mDataRespository.doSaveHandwriteInfo(true, false, pdfHandWriteView);
                    }
                }

                @Override
                public void onSaveFinish() {
                    if(mIView != null && mDataRespository != null) {
                        mDataRespository.hiddenViewFromPDF(mIView.getSaveHandwriteDialog());
                        mDataRespository.doCloseHandwriteInfo(handWriteView, pdfHandWriteView);
                        mIView.showFunctionBtnLayout();
                    }
                }

                @Override
                public void onSaveFailed() {
                    if(mDataRespository != null && mIView != null) {
                        mDataRespository.hiddenViewFromPDF(mIView.getSaveHandwriteDialog());
                        mDataRespository.doCloseHandwriteInfo(handWriteView, pdfHandWriteView);
                        mIView.showFunctionBtnLayout();
                        mIView.showHandwriteSaveFailedTip();
                    }
                }

                @Override
                public void onNoDataSave() {
                    if(mDataRespository != null && mIView != null) {
                        mDataRespository.hiddenViewFromPDF(mIView.getSaveHandwriteDialog());
                        mDataRespository.doCloseHandwriteInfo(handWriteView, pdfHandWriteView);
                        mIView.showFunctionBtnLayout();
                    }
                }
            });
        }
    }

    @Override
    public void clickHandwriteDeleteConfirm(PDFHandWriteView pdfHandWriteView) {
        if(pdfHandWriteView != null){
            pdfHandWriteView.doClearHandwriteInfo();
        }
    }

    @Override
    public void onPageChange(String currentPage) {
        if(mIView != null && mDataRespository != null){
            // currentPage is shown exactly as supplied, followed by the repository's page count.
            mIView.setPdfBottomNum(currentPage+"/" + mDataRespository.getPageCount());
        }
    }

    @Override
    public void clickSavePdf() {

    }

    @Override
    public void clickExitPdf(int exitType) {
        // Stored first so both exit broadcasts carry the type that triggered this exit.
        this.exitType = exitType;
        if(mDataRespository != null && mIView != null){
            forceFinishScroll();
            // Exiting before the annotations finish loading is refused with a tip, and the viewer
            // stays open.
            if (!hasLoaded) {
                mIView.showLoadAnnotsNotFinishedTip();
                return;
            }
            // Read-only documents never count as changed, so they always take the no-change exit.
            boolean isChanged = isCanEdit && mDataRespository.isDocumentModified();
            if (isChanged) {
                if (saveTypeMode == 0) {
                    // In JSON mode the strokes are saved first. On success the JSON file is
                    // written in the same background step, and then the broadcast is sent before
                    // closePDF.
                    mDataRespository.doSaveHandwriteInfoImp(mIView.getHandWriteView(), new DataContract.OnSaveHandwriteCallback() {
                        @Override
                        public void onSavePre() {
                            if(mIView != null && mDataRespository != null) {
                                mDataRespository.showViewToPDF(mIView.getSaveHandwriteDialog());
                            }
                        }

                        @Override
                        public void onSaveInBackground(PDFHandWriteView pdfHandWriteView) {
                            if(mDataRespository != null) {
                                mDataRespository.doSaveHandwriteInfo(true, false, pdfHandWriteView);
                                saveToFileInBackground();
                            }
                        }

                        @Override
                        public void onSaveFinish() {
                            if(mDataRespository != null && mIView != null) {
                                mDataRespository.hiddenViewFromPDF(mIView.getSaveHandwriteDialog());
                                sendDataChangeExitBroadcast(0);
                                closePDF();
                            }
                        }

                        @Override
                        public void onSaveFailed() {
                            // When the stroke save fails or has nothing to save, the JSON file is
                            // still written, on a worker thread, before the broadcast and close.
                            saveToFileInUIThread(new OnSaveToFileCallback() {
                                @Override
                                public void onSaveFinish() {
                                    if(mDataRespository != null && mIView != null) {
                                        mDataRespository.hiddenViewFromPDF(mIView.getSaveHandwriteDialog());
                                        sendDataChangeExitBroadcast(0);
                                        closePDF();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onNoDataSave() {
                            saveToFileInUIThread(new OnSaveToFileCallback() {
                                @Override
                                public void onSaveFinish() {
                                    sendDataChangeExitBroadcast(0);
                                    closePDF();
                                }
                            });
                        }
                    });
                } else if (saveTypeMode == 1) {
                    // Document mode clears the stored reader settings only after a successful
                    // save, then closes without sending any broadcast. Any other saveTypeMode with
                    // changes leaves the viewer open.
                    if(mDataRespository.saveDoucument()){
                        mDataRespository.clearPDFReadSettings();
                        mIView.showHandwriteSaveSuccessTip();
                    }else{
                        mIView.showHandwriteSaveFailedTip();
                    }
                    closePDF();
                }
            } else {
                sendNoDataChangeExitBroadcast();
                closePDF();
            }
        }
    }

    /**
     * Called once, on the Handler's thread, after the JSON file has been written.
     */
    interface OnSaveToFileCallback{
        void onSaveFinish();
    }

    protected void saveToFileInUIThread(final OnSaveToFileCallback callback){
        // A Handler created with no arguments is bound to the calling thread's Looper, so the
        // callback runs back on that thread while the write happens on the new thread.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveToFileInBackground();
                if(handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSaveFinish();
                        }
                    });
                }
            }
        }).start();
    }

    protected void saveToFileInBackground(){
        if(mDataRespository != null) {
            ArrayList<Annotation> saveList;
            // For example, 3 stamp and 2 text annotations with annotType 0 give a list of 5,
            // stamps first. An empty result is still converted and written.
            if (annotType == 0) {
                saveList = new ArrayList<>();
                ArrayList<Annotation> annotStampList = mDataRespository.getAnnotationList(TYPE_ANNOT_STAMP);
                if (annotStampList != null && annotStampList.size() > 0) {
                    saveList.addAll(annotStampList);
                }
                ArrayList<Annotation> annotTextList = mDataRespository.getAnnotationList(2);
                if (annotTextList != null && annotTextList.size() > 0) {
                    saveList.addAll(annotTextList);
                }
            } else {
                saveList = mDataRespository.getAnnotationList(annotType);
            }
            String jsonAnnot = Util.annotationToJson(saveList);
            Util.writeStringToTxt(jsonAnnot, annotationPath);
        }
    }

    private void closePDF() {
        // The reader settings are saved before closing, because killProcess ends the process right
        // away and nothing after closePDF runs. Any broadcast must therefore be sent before this
        // call.
        if(mDataRespository.isLoadPDFReaderCache()) {
            mDataRespository.savePDFReadSettings();
        }
        mDataRespository.closeDocument();
        mDataRespository.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void sendDataChangeExitBroadcast(int isExit) {
        if (mIView != null) {
            // Reports a saved exit. "success" is the string "TRUE", and pageNumCache is the
            // 0-based current page, which a later launch can pass back.
            Intent intent = new Intent("com.quarador.baoa.savepdf");
            intent.putExtra("success", "TRUE");
            intent.putExtra("isExit", isExit);
            intent.putExtra("exitType",exitType);
            intent.putExtra("annotationPath", annotationPath);
            if(mDataRespository != null){
                intent.putExtra("pageNumCache", mDataRespository.getCurrentPageNo());
            }
            mIView.sendBroadcast(intent);
        }
    }

    private void sendNoDataChangeExitBroadcast() {
        if (mIView != null) {
            Intent intent = new Intent("com.quarador.baoa.exitpdf");
            intent.putExtra("isExit", 0);
            intent.putExtra("exitType",exitType);
            // The annotation path and current page are added only in file transport mode.
            // Otherwise only isExit and exitType are sent.
            if (isTransportByFile) {
                intent.putExtra("annotationPath", annotationPath);
                intent.putExtra("pageNumCache", mDataRespository.getCurrentPageNo());
            }
            mIView.sendBroadcast(intent);
        }
    }

    /**
     * 列表项点击事件
     *
     * @param position
     */

    @Override
    public void clickListItem(int position) {
        try {
            // Positions outside the list are ignored. The stored 1-based page number is converted,
            // so "3" jumps to index 2.
            if (annotations != null && annotations.size() > position) {
                Annotation tempAnnotation = annotations.get(position);
                if (tempAnnotation != null) {
                    String pageNo = tempAnnotation.getPageNo();
                    if (!TextUtils.isEmpty(pageNo)) {
                        int pageIndex = Integer.parseInt(pageNo);
                        mDataRespository.jumpToPage(pageIndex - 1);
                    }
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 列表项删除点击
     * @param annotId
     */

    @Override
    public void clickListItemDeleteBtn(String annotId) {
        if(mDataRespository != null){
            // Deletes one annotation by its id and redraws the document. The annotations field and
            // the list view are not touched here.
            mDataRespository.deleteAnnotWithId(annotId);
            mDataRespository.refreshDocument();
        }
    }

    /**
     * 刷新列表
     */

    public void refreshAnnotsListView() {
        forceFinishScroll();
        if(mDataRespository != null && mIView != null) {
            annotations = mDataRespository.getAnnotationList(TYPE_ANNOT_STAMP);
            // A non-empty list just refreshes the popup. An empty one hides the popup, passes the
            // empty or null list to the view, nulls the field so clickListItem ignores taps, and
            // shows the no-annotations tip.
            if (annotations != null && annotations.size() > 0) {
                mIView.refreshAnnotationListView(annotations,TYPE_ANNOT_STAMP,isSupportEbenT7Mode?true:(isEbenT9?true:false));
            } else {
                mIView.hideAnnotationPopWindow();
                mIView.refreshAnnotationListView(annotations,TYPE_ANNOT_STAMP,isSupportEbenT7Mode?true:(isEbenT9?true:false));
                annotations = null;
                mIView.showNoAnnotationsTip();
            }
        }
    }
}
