/*
 * Drives a PDF annotation viewer screen. It reads launch Intent extras into flags, forwards
 * document settings to the repository, and asks the view to show or hide its controls. Once a page
 * has loaded it inserts the incoming annotations into the document, one time only. It handles page
 * jumps, the outline, the stamp annotation list and the handwriting tools. Its save and exit flows
 * save handwriting, write the annotations as JSON to annotationPath, send a result broadcast and
 * then kill the process. hasLoaded gates every save and exit path, so onStart and a finished
 * annotation load must come before them.
 */
package minonex.util.minonex.presenter;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.almetix.iapppdf.core.codec.OutlineLink;
import com.almetix.iapppdf.ui.viewer.PDFHandWriteView;
import com.almetix.pdfservice.Annotation;
import com.almetix.pdfservice.PageViewMode;

import java.util.ArrayList;
import java.util.List;

import minonex.util.Util;
import minonex.util.minonex.data.DataContract;
import minonex.util.minonex.data.DataRespository;
import minonex.util.minonex.view.baoa.IBAOAView;
import minonex.util.widget.leditview.LEditTextWithBtn;

public class BAOAPresenter implements IBasePresenter {
    /**
     * Folder under external storage that holds the handwritten signature images; the loader builds
     * each image path by appending the annotation's getUnType() value to it, which is why the
     * constant ends with a slash.
     */
    private static final String FILEDIR_PATH = Environment.getExternalStorageDirectory().getPath().toString() + "/kgpdffiles/tempsignatures/";
    private IBAOAView mIView;
    private DataRespository mDataRespository;
    /**
     * Set to true only in the load callback's onPostExecute. Until then clickExitPdf, clickSavePdf
     * and onKeyDown show a not-finished tip instead of saving. Together with isLoadingAnnots it
     * stops the load from running twice.
     */
    private boolean hasLoaded = false;
    private boolean isCanEdit = true;
    private boolean isShowSaveDialog = false;
    private boolean isShowJumpToPageBtn = false;

    /**
     * When true, onPageChange leaves the first page out of the counter, so page 3 of 10 shows as
     * "2/9".
     */
    private boolean isExceptMainPageNum = false;

    private boolean isShowPageSizeBottom = false;
    private boolean isShowPageSizeTitle = true;
    private String annotationPath;
    /**
     * Holds the incoming annotations used for loading, then is replaced by the repository's stamp
     * list whenever the list popup opens or refreshes. clickListItem indexes into whichever list
     * was stored last, so positions match the list the view was given.
     */
    private ArrayList<Annotation> annotations;
    /**
     * When true, annotations are read from the JSON file at annotationPath instead of the Intent,
     * and the save broadcast leaves out the parcelable list.
     */
    private boolean isTransportByFile = false;
    private boolean isLoadingAnnots = false;
    private boolean isSupportEbenT7Mode = false;
    private boolean isEbenT9 = false;
    private String name = null;
    /**
     * 0 means saving and broadcasting merge annotation lists 1 and 2; any other value uses only
     * that type's list.
     */
    private int annotType = 0;

    /**
     * 0 selects the handwriting save, JSON file and broadcast flow; any other value makes exit
     * show the save dialog and makes clickSavePdf save the document directly.
     */
    private int saveTypeMode = 0;

    /**
     * Stays -1 until the annotation list is first opened, then becomes TYPE_ANNOT_STAMP;
     * clickListDeleteConfirm deletes every annotation of this type.
     */
    private int keyType = -1;
    private boolean isShowPreviousBtn = false;
    private boolean isShowNextBtn = false;
    private String previousBtnTxt = null;
    private String nextBtnTxt = null;
    /**
     * Page the viewer jumps to after loading. Broadcasts send getCurrentPageNo() back in this
     * extra, so the caller can reopen the viewer at the same page.
     */
    private int pageNumCache = 0;

    /**
     * Last value given to clickExitPdf. Both exit broadcasts echo it, so broadcasts from other
     * paths carry that earlier value, or 0.
     */
    private int exitType = 0;

    private boolean isPressTitleHandwrite = false;
    private float pageZoom = 1.0f;  //PDF的缩放倍数，默认为100%
    private  static final int TYPE_ANNOT_STAMP = 1;  // 印章的注释类型

    /**
     * Registers itself with the view so the view can route clicks here; a null view is tolerated,
     * and the presenter then only drives the repository.
     */
    public BAOAPresenter(IBAOAView iView, DataRespository dataRepository) {
        mIView = iView;
        if (mIView != null) mIView.setPresenter(this);
        mDataRespository = dataRepository;
    }

    @Override
    public void onStart(Intent intent) {
        // Intent extras must be read first, because each show call below reads a flag set there.
        // The loading dialog shown at the end is hidden only when the annotation load finishes.
        setDataIntent(intent);
        canEdit();
        showJumpToPageBtn();
        showPdfBottomNum();
        showPreviousBtn();
        showNextBtn();
        showPageSizeTitle();
        if (mIView != null) mIView.showLoadAnnotsDialog();
    }

    /**
     * With a null Intent every field keeps its declared default. userName is both kept locally, as
     * the author for inserted annotations, and forwarded to the repository.
     */
    private void setDataIntent(Intent intent) {
        if (intent != null) {
            isCanEdit = intent.getBooleanExtra("isCanEdit", true);
            isShowSaveDialog = intent.getBooleanExtra("isShowSaveDialog", false);
            isShowJumpToPageBtn = intent.getBooleanExtra("isShowJumpToPageBtn", false);
            isSupportEbenT7Mode = intent.getBooleanExtra("isSupportEbenT7Mode", false);
            isEbenT9 = intent.getBooleanExtra("isEbenT9", false);
            isExceptMainPageNum = intent.getBooleanExtra("isExceptMainPageNum", false);
            isShowPageSizeBottom = intent.getBooleanExtra("isShowPageSizeBottom", false);
            isShowPageSizeTitle = intent.getBooleanExtra("isShowPageSizeTitle", true);
            isTransportByFile = intent.getBooleanExtra("isTransportByFile", false);
            annotationPath = intent.getStringExtra("annotationPath");
            // Absent extra leaves the list null, which the loader skips unless file transport
            // replaces it.
            annotations = intent.getParcelableArrayListExtra("ListAnnotations");
            name = intent.getStringExtra("userName");
            annotType = intent.getExtras().getInt("annotType");
            saveTypeMode = intent.getExtras().getInt("saveTypeMode", 0);
            isShowPreviousBtn = intent.getExtras().getBoolean("isShowPreviousBtn", false);
            isShowNextBtn = intent.getExtras().getBoolean("isShowNextBtn", false);
            previousBtnTxt = intent.getExtras().getString("previousBtnTxt");
            nextBtnTxt = intent.getExtras().getString("nextBtnTxt");
            // Stored here but applied only after all annotations are inserted, in
            // loadAnnotationsInBackground.
            pageZoom = intent.getFloatExtra("pageZoom",1.0f);
            pageNumCache = intent.getExtras().getInt("pageNumCache");
            setCopyRight(intent.getStringExtra("copyRight"));
            setUserName(intent.getStringExtra("userName"));
            isSupportEbenT7Mode(isSupportEbenT7Mode);
            isEbenT9(isEbenT9);
            isVectorSign(intent.getBooleanExtra("isVectorSign", false));
            // Only a PageViewMode instance reaches the repository; any other parcelable or a
            // missing extra is ignored by setPageViewMode.
            setPageViewMode(intent.getParcelableExtra("pageViewMode"));
            setLoadPDFReaderCache(intent.getBooleanExtra("loadPDFReaderCache", false));
            setFileName(intent.getStringExtra("fileName"));
            setTitle(intent.getStringExtra("title"));
        }
    }

    private void setTitle(String title) {
        if (mIView != null && title != null) {
            mIView.setTitle(title);
        }
    }

    private void isEbenT9(boolean isEbenT9) {
        if (mDataRespository != null) {
            mDataRespository.isEbenT9(isEbenT9);
        }
    }

    private void setCopyRight(String copyRight) {
        if (mDataRespository != null && copyRight != null) {
            mDataRespository.setCopyRight(copyRight);
        }
    }

    /**
     * 设置用户名跟手印对应
     *
     * @param userName 用户名
     */
    private void setUserName(String userName) {
        if (mDataRespository != null && userName != null) {
            mDataRespository.setUserName(userName);
        }
    }

    private void isSupportEbenT7Mode(boolean isSupportEbenT7Mode) {
        if (mDataRespository != null) {
            mDataRespository.isSupportEbenT7Mode(isSupportEbenT7Mode);
        }
    }

    private void isVectorSign(boolean isVectorSign) {
        if (mDataRespository != null) {
            mDataRespository.isVectorSign(isVectorSign);
        }
    }

    private void setPageViewMode(Object pageViewMode) {
        if (mDataRespository != null && pageViewMode != null) {
            if (pageViewMode instanceof PageViewMode) {
                mDataRespository.setPageViewMode((PageViewMode) pageViewMode);
            }
        }
    }

    private void setLoadPDFReaderCache(boolean isLoadPDFReaderCache) {
        if (mDataRespository != null) {
            mDataRespository.setLoadPDFReaderCache(isLoadPDFReaderCache);
        }
    }

    private void setFileName(String fileName) {
        if (mDataRespository != null && fileName != null) {
            mDataRespository.setFileName(fileName);
        }
    }

    private void setFileData(byte[] file) {
        if (mDataRespository != null && file != null) {
            mDataRespository.setFileData(file);
        }
    }

    @Override
    public void clickQuery(LEditTextWithBtn leditTextWithBtn, String pagenum) {
        forceFinishScroll();
        if (leditTextWithBtn != null) {
            // The field is emptied first, so it is blank whether the jump succeeds or not.
            leditTextWithBtn.setText("");
        }
        if (mDataRespository == null) return;
        int pageCount = mDataRespository.getPageCount();
        int toPage = -1;
        // A non-numeric entry leaves toPage at -1, which the range check below rejects with the
        // error tip, as it does "0" or "11" on a 10-page file.
        try {
            toPage = Integer.parseInt(pagenum);
        } catch (Exception e) {
        }
        if (toPage <= 0 || toPage > pageCount) {
            leditTextWithBtn.setText("");
            leditTextWithBtn.startAnimal();
            mIView.showJumpErrorTip("请输入1~" + pageCount + "之前的页码");
        } else {
            // On success the dialog and keyboard are hidden and the counter is updated from the
            // typed number, not from the repository.
            mDataRespository.jumpToPage(toPage - 1);
            mIView.hideJumpDialog();
            mIView.setPdfBottomNum(toPage + "/" + pageCount);
            mIView.hideSoftInput();
        }
    }

    @Override
    public void onLoadPageFinished() {
        // May fire for more than one page load; loadAnnotations' guards make only the first call
        // do work.
        loadAnnotations();
    }

    /**
     * The repository calls back onPreExecute, doInBackground and onPostExecute in turn.
     * isLoadingAnnots blocks re-entry while a load runs and hasLoaded blocks it afterwards. If the
     * repository is null nothing happens and hasLoaded stays false, which keeps save and exit
     * blocked.
     */
    private void loadAnnotations() {
        if (!hasLoaded && !isLoadingAnnots) {
            if (mDataRespository != null) {
                mDataRespository.loadAnnotations(new DataContract.OnLoadAnnotationsCallback() {
                    @Override
                    public void onPreExecute() {
                        isLoadingAnnots = true;
                        if (mIView != null) mIView.showLoadAnnotsDialog();
                    }

                    @Override
                    public void doInBackground() {
                        loadAnnotationsInBackground();
                    }

                    @Override
                    public void onPostExecute() {
                        if (mDataRespository != null) {
                            // Touch handling is switched back on before the refresh and page jump,
                            // so the user can interact once the dialog closes.
                            if (!mDataRespository.isTouchEnable()) { //控制onTouch有效
                                mDataRespository.setTouchEnable(true);
                            }
                            mDataRespository.refreshDocument();
                            // Restores the cached page. The counter adds 1 to the zero-based
                            // current page, so index 0 of 5 pages reads "1/5".
                            mDataRespository.jumpToPageAndSetPageCenter(pageNumCache);
                            if (mIView != null) {
                                mIView.setPdfBottomNum((1 + mDataRespository.getCurrentPageNo()) + "/" + mDataRespository.getPageCount());
                                mIView.hideLoadAnnotsDialog();
                            }
                        }
                        // Both flags are updated even if the repository was destroyed during the
                        // load, so no second load can start.
                        isLoadingAnnots = false;
                        hasLoaded = true;
                    }
                });
            }
        }
    }

    /**
     * Turns each non-null annotation into a document insert. The page string is one-based and is
     * shifted to zero-based, and coordinates are parsed from strings: pageNo "3" and x "100.5"
     * insert at page index 2, x 100.5f. A non-numeric page or coordinate string raises
     * NumberFormatException from parseInt or parseFloat. Styles other than "Postil" and "Text" are
     * skipped.
     */
    protected void loadAnnotationsInBackground() {
        if (mDataRespository == null) return;
        String type;
        // In file mode the JSON file fully replaces any list that came in the Intent.
        if (isTransportByFile) {
            String jsonString = Util.readFromTxt(annotationPath);
            annotations = Util.getAnnotsFromJson(jsonString);
        }
        if (annotations != null) {
            for (int i = 0; i < annotations.size(); i++) {
                if (annotations.get(i) != null) {
                    type = annotations.get(i).getStyleName();
                    if ("Postil".equals(type)) {
                        // Postil content starting with "q" is inserted as vector data; any other
                        // Postil becomes a handwriting image loaded from FILEDIR_PATH plus its
                        // getUnType() value.
                        if (annotations.get(i).getAnnoContent().startsWith("q")) {//向量签名
                            mDataRespository.insertVectorAnnotation((Integer.parseInt(annotations.get(i).getPageNo()))
                                            - 1, Float.parseFloat(annotations.get(i).getX()),
                                    Float.parseFloat(annotations.get(i).getY()),
                                    Float.parseFloat(annotations.get(i).getWidth()),
                                    Float.parseFloat(annotations.get(i).getHeight()),
                                    annotations.get(i).getAnnoContent(), name,
                                    annotations.get(i).getCreateTime(), TYPE_ANNOT_STAMP,annotations.get(i).getAnnotId());
                        } else {
                            mDataRespository.insertHandWriteAnnotation(Integer.parseInt(annotations.get(i).getPageNo()) - 1,
                                    Float.parseFloat(annotations.get(i).getX()),
                                    Float.parseFloat(annotations.get(i).getY()),
                                    Float.parseFloat(annotations.get(i).getWidth()),
                                    Float.parseFloat(annotations.get(i).getHeight()),
                                    FILEDIR_PATH + annotations.get(i).getUnType(),
                                    name, annotations.get(i).getCreateTime(), TYPE_ANNOT_STAMP, annotations.get(i).getAnnotId());
                        }
                    } else if ("Text".equals(type)) {//批注
                        // Text notes take only a position, no size, and pass getUnType() through
                        // as their last descriptive field.
                        mDataRespository.insertTextAnnotation(Integer.parseInt(annotations.get(i).getPageNo()) - 1,
                                Float.parseFloat(annotations.get(i).getX()),
                                Float.parseFloat(annotations.get(i).getY()),
                                annotations.get(i).getAnnoContent(),
                                name, annotations.get(i).getCreateTime(), annotations.get(i).getUnType(),
                                annotations.get(i).getAnnotId());
                    }
                }
            }
        }
        if (mDataRespository != null) {
            // Zoom and refresh run after all inserts, so the document redraws with every inserted
            // annotation in place.
            mDataRespository.setPageZoom(pageZoom);
            mDataRespository.refreshDocument();
        }
    }

    @Override
    public void openOutlineList() {
        // Stops any fling first, so the page does not keep moving under the dialog.
        forceFinishScroll();
        if (mDataRespository == null || mIView == null) return;
        List<OutlineLink> list = mDataRespository.getOutlineList();
        // An empty or null outline shows the missing-outline tip instead of an empty dialog.
        if (list != null && list.size() > 0) {
            mIView.showOutLineDialg(list);
        } else {
            mIView.showOutLineMissedTip();
        }
    }

    @Override
    public void onDestory() {
        if (mIView != null) {
            mIView.onDestory();
            mIView = null;
        }
        if (mDataRespository != null) {
            mDataRespository.onDestory();
            mDataRespository = null;
        }
    }

    @Override
    public void openAnnotsListView() {
        forceFinishScroll();
        // keyType is fixed to the stamp type before the null checks, so a later delete-all
        // confirmation targets stamps even if this call returned early.
        keyType = TYPE_ANNOT_STAMP;
        if (mDataRespository == null || mIView == null) return;
        annotations = mDataRespository.getAnnotationList(keyType);
        if (annotations != null && annotations.size() > 0) {
            mIView.showAnnotationsPopWindow();
            // The last argument tells the view whether either device mode flag is set.
            mIView.refreshAnnotationListView(annotations, keyType, isSupportEbenT7Mode || isEbenT9);
        } else {
            mIView.showNoAnnotationsTip();
        }
    }

    @Override
    public void clickListDeleteConfirm() {//删除印章所以注释
        if (mDataRespository == null || mIView == null) return;
        mDataRespository.deleteAllAnnotations(keyType);
        mDataRespository.refreshDocument();
        annotations = null;
        mIView.refreshAnnotationListView(annotations, keyType, isSupportEbenT7Mode || isEbenT9);
        mIView.hideAnnotationPopWindow();
    }

    @Override
    public void changeScreenOrientation(int orientation) {
        if (mDataRespository != null) {
            if (orientation == 2) {
                mDataRespository.setScreenPort();
            } else if (orientation == 1) {
                mDataRespository.setScreenLand();
            }
        }
    }

    @Override
    public void forceFinishScroll() {
        if (mDataRespository != null) {
            if (!mDataRespository.isScrollFinished()) {
                mDataRespository.forceFinishScroll();
            }
        }
    }

    @Override
    public void clickOpenHandwriteAnnotation(View handwriteLayout, PDFHandWriteView handWriteView) {
        if (mDataRespository != null) {
            mDataRespository.openHandwriteAnnotation(handwriteLayout, handWriteView);
        }
    }

    @Override
    public void clickPenBtn(PDFHandWriteView pdfHandWriteView) {
        if (pdfHandWriteView != null) {
            // Supplies the setting names the pen settings are stored under, then opens the
            // settings UI.
            pdfHandWriteView.setPenSettingInfoName("demo_type", "demo_size", "demo_color");
            pdfHandWriteView.doSettingHandwriteInfo();
        }
    }

    public void doSaveHandwriteInfo(boolean isShow, boolean isReload, PDFHandWriteView handwriteView) {
        if (mDataRespository != null) {
            mDataRespository.doSaveHandwriteInfo(isShow, isReload, handwriteView);
        }
    }

    public void doCloseHandwriteInfo(View handwriteLayout, PDFHandWriteView handWriteView) {
        if (mDataRespository != null) {
            mDataRespository.doCloseHandwriteInfo(handwriteLayout, handWriteView);
        }
    }

    @Override
    public void clickUndoBtn(PDFHandWriteView pdfHandWriteView) {
        if (pdfHandWriteView != null) {
            pdfHandWriteView.doUndoHandwriteInfo();
        }
    }

    @Override
    public void clickRedoBtn(PDFHandWriteView pdfHandWriteView) {
        if (pdfHandWriteView != null) {
            pdfHandWriteView.doRedoHandwriteInfo();
        }
    }

    @Override
    public void clickDeleteBtn(PDFHandWriteView pdfHandWriteView) {
        // Only asks for confirmation; the strokes are cleared later by
        // clickHandwriteDeleteConfirm.
        if (mIView != null) {
            mIView.showHandwriteDeleteConfirmDialg();
        }
    }

    @Override
    public void clickCloseBtn(final View handwriteLayout, final PDFHandWriteView handWriteView) {
        if (mDataRespository != null) {
            mDataRespository.doSaveHandwriteInfoImp(handWriteView, new DataContract.OnSaveHandwriteCallback() {
                @Override
                public void onSavePre() {
                    if (mIView != null && mDataRespository != null) {
                        mDataRespository.showViewToPDF(mIView.getSaveHandwriteDialog());
                    }
                }

                @Override
                public void onSaveFinish() {
                    if (mIView != null && mDataRespository != null) {
                        mDataRespository.hiddenViewFromPDF(mIView.getSaveHandwriteDialog());
                        mDataRespository.doCloseHandwriteInfo(handwriteLayout, handWriteView);
                    }
                }

                @Override
                public void onSaveInBackground(PDFHandWriteView handWriteView) {
                    if (mDataRespository != null) {
                        // Stores the strokes into the document without reloading (isReload false).
                        mDataRespository.doSaveHandwriteInfo(true, false, handWriteView);
                    }
                }

                @Override
                public void onSaveFailed() {
                    if (mDataRespository != null && mIView != null) {
                        mDataRespository.hiddenViewFromPDF(mIView.getSaveHandwriteDialog());
                        mDataRespository.doCloseHandwriteInfo(handwriteLayout, handWriteView);
                        mIView.showHandwriteSaveFailedTip();
                    }
                }

                @Override
                public void onNoDataSave() {
                    if (mDataRespository != null && mIView != null) {
                        mDataRespository.hiddenViewFromPDF(mIView.getSaveHandwriteDialog());
                        mDataRespository.doCloseHandwriteInfo(handwriteLayout, handWriteView);
                    }
                }
            });
        }
    }

    @Override
    public void clickHandwriteDeleteConfirm(PDFHandWriteView pdfHandWriteView) {
        if (pdfHandWriteView != null) {
            pdfHandWriteView.doClearHandwriteInfo();
        }
    }

    @Override
    public void onPageChange(String pageCurrent) {
        if (mIView == null || mDataRespository == null) return;
        mIView.setPdfBottomNum(pageCurrent + "/" + mDataRespository.getPageCount());
        if (!isExceptMainPageNum) {
            mIView.setPdfBottomNum(pageCurrent + "/" + mDataRespository.getPageCount());
        } else {
            int pageNo = Integer.parseInt(pageCurrent);
            mIView.setPdfBottomNum((pageNo - 1) + "/" + (mDataRespository.getPageCount() - 1));
        }
    }

    @Override
    public void clickExitPdf(final int exitType) {
        this.exitType = exitType;
        if (mDataRespository == null || mIView == null) return;
        // Exiting before annotations finished loading would save a document missing them, so the
        // tip is shown and nothing else happens.
        if (!hasLoaded) {
            mIView.showLoadAnnotsNotFinishedTip();
            return;
        }
        if (saveTypeMode == 0) {
            boolean ispst = isCanEdit && mDataRespository.isDocumentModified();
            if (ispst) {
                if (isShowSaveDialog) {
                    showSaveDialog(exitType);
                } else {
                    mDataRespository.doSaveHandwriteInfoImp(mIView.getHandWriteView(), new DataContract.OnSaveHandwriteCallback() {
                        @Override
                        public void onSavePre() {
                            if (mIView != null && mDataRespository != null) {
                                mDataRespository.showViewToPDF(mIView.getSaveHandwriteDialog());
                            }
                        }

                        @Override
                        public void onSaveFinish() {
                            if(mDataRespository == null || mIView == null) return;
                            mDataRespository.hiddenViewFromPDF(mIView.getSaveHandwriteDialog());
                            // The broadcast has to go out before closePDF, because closePDF ends
                            // the process.
                            sendDataChangeExitBroadcast(exitType);
                            closePDF();
                        }

                        @Override
                        public void onSaveInBackground(PDFHandWriteView handWriteView) {
                            if (mDataRespository != null) {
                                mDataRespository.doSaveHandwriteInfo(true, false, handWriteView);
                                // The JSON file is written in the same background step as the
                                // handwriting save, so the file matches the document the broadcast
                                // reports on.
                                saveToFileInBackground();
                            }
                        }

                        @Override
                        public void onSaveFailed() {
                            // On failure the JSON file is still written on a worker thread, and
                            // the broadcast and close run afterwards on this thread.
                            saveToFileInUIThread(new OnSaveToFileCallback() {
                                @Override
                                public void onSaveFinish() {
                                    if(mDataRespository == null || mIView == null) return;
                                    mDataRespository.hiddenViewFromPDF(mIView.getSaveHandwriteDialog());
                                    sendDataChangeExitBroadcast(exitType);
                                    closePDF();
                                }
                            });
                        }

                        @Override
                        public void onNoDataSave() {
                            Log.i("lgy", "onNoDataSave");
                            saveToFileInUIThread(new OnSaveToFileCallback() {
                                @Override
                                public void onSaveFinish() {
                                    // After the worker-thread write, this saves handwriting and
                                    // writes the file a second time on the calling thread before
                                    // broadcasting.
                                    if (mDataRespository != null) {
                                        mDataRespository.doSaveHandwriteInfo(true, false, mIView.getHandWriteView());
                                        saveToFileInBackground();
                                    }
                                    sendDataChangeExitBroadcast(exitType);
                                    closePDF();
                                }
                            });
                        }
                    });
                }
            } else {
                sendNoDataChangeExitBroadcast();
                closePDF();
            }
        } else {
            showSaveDialog(1);
        }
    }

    /**
     * 注释保存到本地完成后的回调
     */
    interface OnSaveToFileCallback {
        public void onSaveFinish();
    }

    /**
     * 在子线程保存注释到本地，完成后在主线程回调
     */
    protected void saveToFileInUIThread(final OnSaveToFileCallback callback) {
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveToFileInBackground();
                if (handler != null) {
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

    /**
     * 保存注释到本地
     */
    protected void saveToFileInBackground() {
        // Does nothing without a repository. Otherwise it serializes the selected annotations with
        // Util.annotationToJson and overwrites the file at annotationPath.
        if (mDataRespository != null) {
            ArrayList<Annotation> list;
            // Type 0 merges list 1 and then list 2, so 2 stamps and 1 signature give a 3-entry
            // list in that order; null or empty lists add nothing.
            if (annotType == 0) {
                list = new ArrayList<Annotation>();
                ArrayList<Annotation> noteList = mDataRespository.getAnnotationList(1);
                if (noteList != null && noteList.size() > 0) {
                    list.addAll(noteList);
                }
                ArrayList<Annotation> signList = mDataRespository.getAnnotationList(2);
                if (signList != null && signList.size() > 0) {
                    list.addAll(signList);
                }
            } else {
                list = mDataRespository.getAnnotationList(annotType);
            }
            String listStr = Util.annotationToJson(list);
            Util.writeStringToTxt(listStr, annotationPath);
        }
    }

    /**
     * Has no null check, so the repository must still be set when this runs. Reader settings are
     * saved only when the reader cache option was enabled at start.
     */
    public void closePDF() {
        if (mDataRespository.isLoadPDFReaderCache()) {
            mDataRespository.savePDFReadSettings();
        }
        mDataRespository.closeDocument();
        mDataRespository.finish();
        // Ending the process means nothing after this call runs, so callers send their broadcasts
        // first.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Builds the same annotation list as saveToFileInBackground and reports success. isExit is the
     * caller's value: 0 from the back key, 1 from clickSavePdf, exitType from clickExitPdf. The
     * list goes inside the Intent only when file transport is off; the path and current page are
     * always added.
     */
    private void sendDataChangeExitBroadcast(int isExit) {
        if (mIView != null) {
            ArrayList<Annotation> list;
            if (annotType == 0) {
                list = new ArrayList<Annotation>();
                ArrayList<Annotation> noteList = mDataRespository.getAnnotationList(1);
                if (noteList != null && noteList.size() > 0) {
                    list.addAll(noteList);
                }
                ArrayList<Annotation> signList = mDataRespository.getAnnotationList(2);
                if (signList != null && signList.size() > 0) {
                    list.addAll(signList);
                }
            } else {
                list = mDataRespository.getAnnotationList(annotType);
            }
            Intent intent = new Intent("com.quarador.baoa.savepdf");
            intent.putExtra("success", "TRUE");
            intent.putExtra("isExit", isExit);
            intent.putExtra("exitType", exitType);
            if (!isTransportByFile) {
                intent.putParcelableArrayListExtra("noteFromBroadcast", list);
            }
            intent.putExtra("annotationPath", annotationPath);
            if (mDataRespository != null) {
                intent.putExtra("pageNumCache", mDataRespository.getCurrentPageNo());
            }
            mIView.sendBroadcast(intent);
        }
    }

    /**
     * Reports an exit with no saved changes and isExit 0; the path and current page are attached
     * only in file mode.
     */
    private void sendNoDataChangeExitBroadcast() {
        if (mIView != null) {
            Intent intent = new Intent("com.quarador.baoa.exitpdf");
            intent.putExtra("isExit", 0);
            intent.putExtra("exitType", exitType);
            if (isTransportByFile) {
                intent.putExtra("annotationPath", annotationPath);
                intent.putExtra("pageNumCache", mDataRespository.getCurrentPageNo());
            }
            mIView.sendBroadcast(intent);
        }
    }

    @Override
    public void clickListItem(int position) {
        try {

            if (annotations != null) {
                if (annotations.size() > position) {
                    Annotation annotation = annotations.get(position);
                    if (annotation != null) {

                        String pageNoStr = annotation.getPageNo();
                        if (!TextUtils.isEmpty(pageNoStr)) {
                            int pageNo = Integer.parseInt(pageNoStr);
                            mDataRespository.jumpToPage(pageNo - 1);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void clickSavePdf() {
        if (mDataRespository == null || mIView == null) return;
        if (!hasLoaded) {
            mIView.showLoadAnnotsNotFinishedTip();
            return;
        }
        if (saveTypeMode == 0) {
            mDataRespository.doSaveHandwriteInfoImp(mIView.getHandWriteView(), new DataContract.OnSaveHandwriteCallback() {
                @Override
                public void onSavePre() {
                    if (mIView != null && mDataRespository != null) {
                        mDataRespository.showViewToPDF(mIView.getSaveHandwriteDialog());
                    }
                }

                @Override
                public void onSaveInBackground(PDFHandWriteView handWriteView) {
                    if (mDataRespository != null) {
                        mDataRespository.doSaveHandwriteInfo(true, false, handWriteView);
                        saveToFileInBackground();
                    }
                }

                @Override
                public void onSaveFinish() {
                    if (mDataRespository != null && mIView != null) {
                        mDataRespository.hiddenViewFromPDF(mIView.getSaveHandwriteDialog());
                        // The uploading tip appears only after the save finished, right before the
                        // broadcast.
                        mIView.showHandwriteUplaodingTip();
                        sendDataChangeExitBroadcast(1);
                    }
                }

                @Override
                public void onSaveFailed() {
                    saveToFileInUIThread(new OnSaveToFileCallback() {
                        @Override
                        public void onSaveFinish() {
                            if(mDataRespository == null || mIView == null) return;
                            mDataRespository.hiddenViewFromPDF(mIView.getSaveHandwriteDialog());
                            sendDataChangeExitBroadcast(1);
                        }
                    });
                }

                @Override
                public void onNoDataSave() {
                    saveToFileInUIThread(new OnSaveToFileCallback() {
                        @Override
                        public void onSaveFinish() {
                            // With no handwriting to save, only the JSON file is written, and then
                            // the broadcast is sent.
                            sendDataChangeExitBroadcast(1);
                        }
                    });
                }
            });
        } else {
            if (mDataRespository.saveDoucument()) {
                mDataRespository.clearPDFReadSettings();
                if (mIView != null) {
                    mIView.showHandwriteSaveSuccessTip();
                }
            } else {
                mIView.showHandwriteSaveFailedTip();
            }
        }
    }

    /**
     * The view's canEdit is called only when editing is disallowed.
     */
    private void canEdit() {
        if (!isCanEdit && mIView != null) {
            mIView.canEdit();
        }
    }

    private void showJumpToPageBtn() {
        if (mIView != null) {
            mIView.showJumpToPageBtn(isShowJumpToPageBtn);
        }
    }

    private void showPdfBottomNum() {
        if (mIView != null) {
            mIView.showPdfBottomNum(isShowPageSizeBottom);
        }
    }

    private void showPreviousBtn() {
        if (mIView != null) {
            mIView.showPreviousBtn(isShowPreviousBtn, previousBtnTxt);
        }
    }

    private void showNextBtn() {
        if (mIView != null) {
            mIView.showNextBtn(isShowNextBtn, nextBtnTxt);
        }
    }

    private void showPageSizeTitle() {
        if (mIView != null) {
            mIView.showPageSizeTitle(isShowPageSizeTitle);
        }
    }

    /**
     * When isShowSaveDialog is false this does nothing, so the saveTypeMode branches that rely on
     * it leave the viewer open.
     */
    private void showSaveDialog(int exitType) {
        if (isShowSaveDialog && mIView != null) {
            mIView.showSaveDialog(exitType);
        }
    }

    /**
     * Returns true to consume the key while loading, or when no save can start because the
     * repository or view is gone. Otherwise it returns the caller's returnKey. Unlike clickExitPdf
     * it does not check isDocumentModified: an editable document always goes through the save
     * flow.
     */
    public boolean onKeyDown(boolean returnKey) {
        if (!hasLoaded) {
            if (mIView != null) {
                mIView.showLoadAnnotsNotFinishedTip();
            }
            return true;
        }
        if (saveTypeMode == 0) {
            if (isCanEdit) {//可以编辑
                if (isShowSaveDialog) {
                    showSaveDialog(1);
                } else {
                    if (mDataRespository != null && mIView != null) {
                        mDataRespository.doSaveHandwriteInfoImp(mIView.getHandWriteView(), new DataContract.OnSaveHandwriteCallback() {
                            @Override
                            public void onSavePre() {
                                if (mIView != null && mDataRespository != null) {
                                    mDataRespository.showViewToPDF(mIView.getSaveHandwriteDialog());
                                }
                            }

                            @Override
                            public void onSaveFinish() {
                                if(mDataRespository == null || mIView == null) return;
                                mDataRespository.hiddenViewFromPDF(mIView.getSaveHandwriteDialog());
                                sendDataChangeExitBroadcast(0);
                                closePDF();
                            }

                            @Override
                            public void onSaveInBackground(PDFHandWriteView handWriteView) {
                                if (mDataRespository != null) {
                                    mDataRespository.doSaveHandwriteInfo(true, false, handWriteView);
                                    saveToFileInBackground();
                                }
                            }

                            @Override
                            public void onSaveFailed() {
                                saveToFileInUIThread(new OnSaveToFileCallback() {
                                    @Override
                                    public void onSaveFinish() {
                                        if(mDataRespository == null || mIView == null) return;
                                        mDataRespository.hiddenViewFromPDF(mIView.getSaveHandwriteDialog());
                                        // This failure path broadcasts but does not call closePDF,
                                        // so the viewer stays open.
                                        sendDataChangeExitBroadcast(0);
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
                    } else {
                        return true;
                    }
                }
            } else {
                // A read-only viewer exits at once with the no-change broadcast.
                sendNoDataChangeExitBroadcast();
                closePDF();
            }
        } else {
            showSaveDialog(1);
        }
        return returnKey;
    }

    @Override
    public void clickListItemDeleteBtn(String annotid) {
        if (mDataRespository != null) {
            mDataRespository.deleteAnnotWithId(annotid);
            mDataRespository.refreshDocument();
        }
    }

    /**
     * Reloads the stamp list after a change. If it is now empty, the popup is hidden, the view
     * gets the empty result so its list clears, the cached list is dropped and the no-annotations
     * tip is shown.
     */
    public void refreshAnnotsListView() {
        forceFinishScroll();
        if (mDataRespository != null && mIView != null) {
            annotations = mDataRespository.getAnnotationList(TYPE_ANNOT_STAMP);
            if (annotations != null && annotations.size() > 0) {
                mIView.refreshAnnotationListView(annotations, TYPE_ANNOT_STAMP, isSupportEbenT7Mode || isEbenT9);
            } else {
                mIView.hideAnnotationPopWindow();
                mIView.refreshAnnotationListView(annotations, TYPE_ANNOT_STAMP, isSupportEbenT7Mode || isEbenT9);
                annotations = null;
                mIView.showNoAnnotationsTip();
            }
        }
    }
}
