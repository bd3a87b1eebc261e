/*
 * Hosts a PDF viewer activity that shows a GL page view inside a container and stacks editing
 * overlays on top of it: handwriting canvases, an area frame, drag rectangles, delete buttons,
 * form-field editors, a thumbnail strip and a signature-placement frame. Screen positions are
 * turned into page coordinates by getInsertXY or getInsertXYForSinglePage, which also set
 * insertPageNo, actWidth, actHeight and rotate as a side effect. Later calls to PDFEditManager and
 * the native MuPdfDocument functions read those fields to insert, move, erase, lock or list
 * annotations, signatures and fields. Background threads report back only through messageHandler
 * message codes (43 to 48, 2001, 2004, 2101, 2102), which ActivityHandler handles on the thread
 * that created it. onCreateImpl must run before initPDFView, and initPDFView must run before any
 * overlay method, because those methods rely on the resources, the delete button and the container
 * that those two steps set up.
 */
package com.almetix.iapppdf.ui.viewer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.almetix.commonrequestauthority.AppRegister;
import com.almetix.iapppdf.common.bitmaps.ByteBufferBitmap;
import com.almetix.iapppdf.common.cache.CacheManager;
import com.almetix.iapppdf.common.settings.AppSettings;
import com.almetix.iapppdf.common.settings.SettingsManager;
import com.almetix.iapppdf.common.settings.books.BookSettings;
import com.almetix.iapppdf.common.settings.types.BookRotationType;
import com.almetix.iapppdf.common.settings.types.PageAlign;
import com.almetix.iapppdf.common.settings.types.ToastPosition;
import com.almetix.iapppdf.company.common.BitmapUtil;
import com.almetix.iapppdf.company.common.CommonMethodAndStringUtil;
import com.almetix.iapppdf.company.common.CrashHandler;
import com.almetix.iapppdf.company.common.AlmetixConstant;
import com.almetix.iapppdf.company.common.PDFPageToBMP;
import com.almetix.iapppdf.company.imagecontrol.PDFEditManager;
import com.almetix.iapppdf.company.signature.SignTask;
import com.almetix.iapppdf.core.DecodeServiceBase;
import com.almetix.iapppdf.core.Page;
import com.almetix.iapppdf.core.ViewState;
import com.almetix.iapppdf.core.codec.OutlineLink;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfDocument;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfPage;
import com.almetix.iapppdf.emdev.ui.AbstractActionActivity;
import com.almetix.iapppdf.emdev.ui.gl.GLConfiguration;
import com.almetix.iapppdf.emdev.ui.uimanager.IUIManager;
import com.almetix.iapppdf.emdev.utils.LayoutUtils;
import com.almetix.iapppdf.emdev.utils.LengthUtils;
import com.almetix.iapppdf.ui.viewer.stubs.ViewStub;
import com.almetix.iapppdf.ui.viewer.viewers.GLView;
import com.almetix.iapppdf.ui.viewer.views.AdjustableSizeEditText;
import com.almetix.iapppdf.ui.viewer.views.AreaView;
import com.almetix.iapppdf.ui.viewer.views.HorizontalScrollViewAdapter;
import com.almetix.iapppdf.ui.viewer.views.LocateSignatureView;
import com.almetix.iapppdf.ui.viewer.views.MyCombox;
import com.almetix.iapppdf.ui.viewer.views.MyHorizontalScrollView;
import com.almetix.iapppdf.ui.viewer.views.MyPrintDocumentAdapter;
import com.almetix.iapppdf.ui.viewer.views.MyRectView;
import com.almetix.iappsignature.SignatureTask;
import com.almetix.pdfservice.Annotation;
import com.almetix.pdfservice.PageViewMode;
import com.almetix.pdfservice.SignaturePosition;
import com.almetix.signature.AlmeTixSignatureDuplex;
import com.almetix.signature.commen.FileUtils;
import com.longmai.mtoken.k5.sof.SOF_K5AppLib;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state is held in public or static fields so that the controller, the views and the message
 * handlers can read and change it directly. Static page-size fields such as actWidth are
 * overwritten by every coordinate conversion, so always read them right after the conversion that
 * set them.
 */
public class IAppPDFActivity extends AbstractActionActivity<IAppPDFActivity, ViewerActivityController> implements AlmetixConstant
{
    private static final String TAG = "IAppPDFActivity";

    public Object					settingView;

    /**
     * Starts as ViewStub.STUB in onCreateImpl and is replaced by a GLView in initPDFView. Many
     * methods cast it to GLView, so they need initPDFView to have succeeded first.
     */
    public IView					view;

    /**
     * Some methods create this manager only when it is null. Others, such as refreshDocument,
     * saveDocument and setFieldContent, replace it with a new instance on every call. Code that
     * keeps a reference to an older instance can therefore hold one that is no longer the shared
     * one.
     */
    public PDFEditManager			pdfEditManager;
    /**
     * Sent as the "fileName" extra of the save broadcast in saveDocument.
     */
    public static String			fileName;
    public static byte[]			fileData;
    public String                   savePath;
    public static String			signature_server_url;
    public static BookRotationType	rotation;

    public static boolean			loadPDFReaderCache = true;
    public static SparseArray<ByteBufferBitmap>	cacheThumnails;

    /**
     * Set to 1 by ClearVectorThread when it erases an annotation. Reset to 0 when message 2001 or
     * 2004 is handled.
     */
    public static int      delVertorFlag;

    /**
     * Set to 1 by doSaveHandwriteInfo before it inserts anything. Reset to 0 only when insertion
     * fails with message 2102.
     */
    public static int             insertVertorFlag;

    public ProgressBar             insert_progress;

    /**
     * Called from the signature-placement menu when a handwriting-mode signature (type 1) is
     * confirmed. It receives the saved image path, the size in page units, the page-space insert
     * position and the 0-based page index from insertPageNo.
     */
    public interface OnLocalSignatureListener {
        public void onLocalSingatureFinish(String targetFile, float widthMM, float heightMM, float MarginXMM, float MarginYMM, int page);
    }

    public interface OnMuPdfExceptionListener {
        public void onMuPdfFileFormatException();
        public void onMuPdfFileDamageException();
        public void onMuPdfPasswordException();
    }

    /**
     * currentPageChanged passes only the part of the page text before the slash, so "3/10" is
     * delivered as "3".
     */
    public interface OnPageChangeListener {
        public void onPageChange(String pageNumber);
    }

    /**
     * Stored through setOnSynchronizationOptionListener so that other parts of the program can
     * mirror annotation edits and scrolling.
     */
    public interface OnSynchronizationOptionListener {
        public void onInsertHandwriteAnnot(int pageNumber, String annotId, float left, float top, float right, float bottom, String data, String color, String password, String signedTime);
        public void onUpdateHandwriteAnnot(String annotId, int pageNumber, float dx, float dy);
        public void onDeleteAnnot(String annotId);
        public void onInsertTextAnnot(int pageNumber, String annotId, float left, float top, String content, String password, String signedTime);
        public void onUpdataTextAnnotRect(String annotId, int pageNumber, float dx, float dy);
        public void onUpdateTextAnnotContent(String annotId, String content);
        public void onScroll(int dx, int dy);
        public void onFling(float velocityX, float velocityY, Rect viewRect);
        public void onInsertVectorAnnot(int pageNumber, String annotId, float left, float top, float right, float bottom, String filepath, String template, String password, boolean isJixiao);
    }

    /**
     * Stored through setOnViewTouchShowAnnotListener.
     */
    public interface OnViewTouchShowAnnotListener {
        public void onTouchTextAnnot(Annotation annot);
        public void onTouchSoundAnnot(Annotation annot);
    }

    /**
     * Stored through setOnViewTouchAddAnnotListener.
     */
    public interface OnViewTouchAddAnnotListener {
        public void onTouch(float pointX, float pointY);
    }

    public IAppPDFActivity() {
        super(false, 4, 64, 256, 1024, 4096);
    }

    /**
     * Every getController() call in this class reaches the objects this controller owns: book
     * settings, document model, zoom model and decode service.
     */
    @Override
    protected ViewerActivityController createController() {
        return new ViewerActivityController(this);
    }

    public static PageViewMode	pageViewMode		= PageViewMode.VSCROLL;

    /**
     * Used as the author of every annotation inserted here. It is also compared with an
     * annotation's author or owner before editing, dragging or erasing is allowed.
     * getAnnotationList and deleteAllAnnotations pass it on as a name filter.
     */
    public static String		userName			= "admin";												// 用户名
    /**
     * This field and the two below are filled from the comma-separated reply that registerApp's
     * task receives.
     */
    public static String		companyName			= "";
    public static String		licType				= "";
    public static String		licTime				= "";

    /**
     * Created under FILEDIR_PATH by createTempDirectories. collectAnnotations appends an
     * annotation's type to this path to fill the content of image signatures that have no vector
     * data.
     */
    public static String signaturePath = AlmetixConstant.FILEDIR_PATH + "/tempsignatures/";					// 签名存放的路径


    /**
     * Width and height, in PDF units, of the page most recently looked up by toViewRect,
     * getInsertXY, getInsertXYForSinglePage or updateCurrentPageSize. Clamping and size scaling
     * read them right after those calls.
     */
    public static float			actWidth			= 0;
    public static float			actHeight			= 0;
    public static int			rotate				= 0;
    /**
     * Written only by updateCurrentPageSize and used as a divisor for inserted widths and heights.
     * It stays 0 until that method has run.
     */
    public static float			imagezoom			= 0.0f;

    /**
     * isSound, isAnnotation and isFinger act as one mode switch. setAnnotOpeFalse clears all three
     * before an open* method sets one of them.
     */
    public static boolean		isSound				= false;												// 是否播放语音
    public static boolean		isFinger			= false;												// 是否手指翻页
    public static boolean		isAnnotation		= false;												// 是否是标注类型
    public static boolean		insertAnnot			= false;												// 是否插入标注
    public static boolean		isFieldEidt			= false;												// 是否编辑控件
    public static boolean		isSignEdit			= true;													// 是否编辑签名

    public static boolean		isSaveVector		= true;													// 是否保存矢量签名

    /**
     * Treated as a busy flag. It is reset to 0 on create. deleteAllAnnotations and
     * insertPhotoIntoPDF act only while it is 0, ClearVectorThread skips vector updates while it
     * is non-zero, and thumbnail loading stops when it is 1.
     */
    public static int			progressBarStatus	= 0;

    public static boolean		touchEnable			= true;
    public static boolean		isCyclePage			= true;

    /**
     * Filled from DM in onCreateImpl. screenWidth decides how many thumbnails showThumnailsView
     * renders at first.
     */
    public float				screenWidth;
    public float				screenHeight;

    /**
     * Screen density taken from DM. Margins are multiplied by it, so at density 2 the "10" in
     * showAnnotationFlag becomes 20 pixels.
     */
    public static float	densityCoefficient	= 0;

    /**
     * One shared metrics object, filled from the default display in onCreateImpl and read later
     * through DM.density.
     */
    public static final DisplayMetrics DM = new DisplayMetrics();

    /**
     * 存放 页码 --> RectF 的映射
     */
    public static HashMap<Integer, RectF>	pageBounds;
    /**
     * 存放 文档索引 --> (页码 --> RectF) 的映射
     */
    public static Map<Long, HashMap<Integer, RectF>>			docBounds	= null;
    /**
     * 存放 页码 --> 页码对应角度 的映射
     */
    public static HashMap<Integer, Integer>	pageRatotes;
    /**
     * 存放 文档索引 --> (页码 --> 页码旋转角度) 的映射
     */
    public static Map<Long, HashMap<Integer, Integer>>		docRatotes	= null;

    /**
     * 存放 页码 --> 页面handle的映射
     */
    public static HashMap<Integer, Long>	pageHandles;
    /**
     * 存放 文档索引 --> (页码 --> 页面handle) 的映射
     */
    public static Map<Long, HashMap<Integer, Long>>		docHandles	= null;

    /**
     * Stored by setPDFSignatureRangeMix. Read by ActivityHandler2 case 41 as the position where
     * the signature string is written into the saved file.
     */
    public static int offset;

    /**
     * Set up in onCreateImpl to write logs under FILEDIR_PATH/log/, a folder that
     * createTempDirectories makes sure exists first.
     */
    public static CrashHandler crashHandler = null;

    /**
     * One signing helper shared by all instances and static methods. pdfSignature,
     * getPDFSignatureLength, verifySignature and doSaveDigitallySign all read and write its state.
     */
    private static SignTask signTask = new SignTask();

    /**
     * Runs before initPDFView. Every step here prepares something the later overlay code needs:
     * metrics, inflater and resources, folders, the handler and the delete button.
     */
    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        // The page and document maps are static, so creating them again here drops any entries
        // left by an earlier instance of this activity.
        pageRatotes = new HashMap<Integer, Integer>();
        docRatotes = new HashMap<Long, HashMap<Integer, Integer>>();
        pageBounds = new HashMap<Integer, RectF>();
        docBounds = new HashMap<Long, HashMap<Integer, RectF>>();
        pageHandles = new HashMap<Integer, Long>();
        docHandles = new HashMap<Long, HashMap<Integer, Long>>();
        progressBarStatus = 0;

        // Fills the shared DM with the default display's metrics. The screen size in pixels and
        // the density are copied from it right away.
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(DM);
        screenHeight = DM.heightPixels;
        screenWidth = DM.widthPixels;
        densityCoefficient = DM.density;

        Log.v("tbz", "screen denisity is " + DM.density + "screen width = " + screenWidth + ", height = " + screenHeight);

        // context, layoutInflater, resources and packageName must be set before initDeleteButton,
        // because getResId reads resources and packageName and the inflate call needs the
        // inflater.
        context = IAppPDFActivity.this;
        layoutInflater = getLayoutInflater();
        resources = getResources();
        packageName = this.getPackageName();

        // Deletes only the direct entries of that folder. File.delete does not remove a folder
        // that still has files in it, so anything nested below a subfolder stays.
        clearDirectory(IAppPDFActivity.this.getFilesDir() + "/iAppPDF");
        // Creates the temporary folders before the crash handler below starts logging into one of
        // them.
        createTempDirectories();

        crashHandler = CrashHandler.getInstance();
        crashHandler.init(context, FILEDIR_PATH + "/log/", "");

        // A second ActivityHandler, separate from messageHandler. Background work in this class
        // posts to messageHandler, and getHandler returns that one.
        handler = new ActivityHandler(this);
        initDeleteButton();
        // A placeholder view so that calls such as view.onDestroy work before initPDFView installs
        // the GL view.
        view = ViewStub.STUB;

        // A true "ONLYREAD" extra makes the edit entry points show a toast and return. It also
        // makes initPDFView skip registration and the handwriting view.
        if (this.getIntent().hasExtra("ONLYREAD"))
        {
            readOnly = this.getIntent().getBooleanExtra("ONLYREAD", false);
        }

    }

    /**
     * 初始化PDF视图
     * @param container
     */
    public void initPDFView(ViewGroup container) {
        // On any failure only a log line is written. view may then stay the stub and container
        // stays unset.
        try {
            GLConfiguration.checkConfiguration();
            // fillInParent gives the GL view layout parameters that fill the container. The view
            // is then added as the bottom layer, and every overlay is added above it later.
            LayoutUtils.fillInParent(container, (view = new GLView(getController())).getView());
            container.addView(view.getView());
            this.container = container;
        } catch (Throwable th) {
            Log.v(TAG, "initPDFView method found error");
        }

        // Must follow the container assignment, because initHandWriteView adds its view to
        // container.
        if (!readOnly) {
            registerApp();
            initHandWriteView();
        }
    }


    private void registerApp() {

        // The parameter text is a fixed label followed by the current userName.
        String params = "用户名:" + IAppPDFActivity.userName;

        // When the task's reply arrives, the first reply text is split on commas. "A,B,C" sets
        // licType to A, companyName to B and licTime to C. Any part that is missing becomes an
        // empty string.
        final AppRegister appRegister = new AppRegister(context, copyRight, "1", "",  params) {
            @Override
            protected void onPostExecute(SparseArray<String> responseTexts) {
                super.onPostExecute(responseTexts);
                String text = responseTexts.valueAt(0);
                String[] texts = text.split(",");
                licType = texts.length > 0 ? texts[0] : "";
                companyName = texts.length > 1 ? texts[1] : "";
                licTime = texts.length > 2 ? texts[2] : "";

            }
        };

        // Closing the progress dialog asks the AppRegister instance to close it against this
        // activity.
        appRegister.setDialogListener(new AppRegister.ProgressDialogListener() {
            @Override
            public void onExitDialog() {
                appRegister.closeDialog(IAppPDFActivity.this);
            }
        });

    }

    /**
     * Holds the progress overlay that showVectorDialog/removeVectorLayout and
     * addProgressLayout/removeProgressLayout share. null means it is not shown, and each pair
     * checks it so the overlay is never added twice.
     */
    private RelativeLayout		progressLayout;

    private Resources resources;

    private String packageName;

    /**
     * 组件的层叠布局
     */
    private ViewGroup container;

    /**
     * 获得一个LayoutInflater实例
     */
    private LayoutInflater layoutInflater;

    private Context context;

    private int textLeft;

    private int textBottom;

    /**
     * At most one area frame is kept. openAreaHandwrite removes the previous one before it adds a
     * new one.
     */
    private AreaView areaView;

    private LocateSignatureView locateSignatureView;

    private ImageView imageView;

    private PopupMenu popupMenu;

    public Dialog vectorDialog;

    /**
     * Created by showSigningDialog and dismissed when message 46 is handled.
     */
    private ProgressDialog		progressDialog;

    public String				jsondata;

    /**
     * Inflated once and reused for every selection. showAnnotationFlag, startNoteDrag and
     * startSignatureDrag each add it to the container and take it away again.
     */
    private void initDeleteButton(){
        textRectOptionsView = layoutInflater.inflate(this.getResId("text_rect_options", "layout"), null);
        deleteButton = (Button) textRectOptionsView.findViewById(this.getResId("btn3", "id"));
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the annotation whose handle is in currAnnotation. The hit test sets that
                // handle, and also sets pdfEditManager, before any of these overlays appears.
                pdfEditManager.deleteOneSignature(currAnnotation);
                pdfEditManager.refreshDocument();
                container.removeView(textRectOptionsView);
                if (firstRect != null)
                    container.removeView(firstRect);
                if (rectView != null)
                    container.removeView(rectView);
                // The options view is set invisible only on the flag path (bitmapView present). On
                // the drag paths it is just removed from the container.
                if (bitmapView != null){
                    container.removeView(bitmapView);
                  hideDeleteButton();
                }
            }
        });
    }

    /**
     * Not recursive: only the immediate children are deleted.
     */
    private void clearDirectory(String dirPath) {
        File dir = new File(dirPath);
        if (dir.exists()) {
            File files[] = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    /**
     * mkdirs creates missing parent folders too, so the first check is only there to make sure the
     * root exists before its subfolders are handled.
     */
    private void createTempDirectories() {

        File iappPdf_file = new File(FILEDIR_PATH);
        if (!iappPdf_file.exists())
            iappPdf_file.mkdirs();

        File pdf_file = new File(FILEDIR_PATH + "/temppdf");
        if (!pdf_file.exists())
            pdf_file.mkdirs();

        File signature_file = new File(FILEDIR_PATH + "/tempsignatures");
        if (!signature_file.exists())
            signature_file.mkdirs();

        File sound_file = new File(FILEDIR_PATH + "/tempsounds");
        if (!sound_file.exists())
            sound_file.mkdirs();

        File photo_file = new File(FILEDIR_PATH + "/tempphotos");
        if (!photo_file.exists())
            photo_file.mkdirs();

        File log_file = new File(FILEDIR_PATH + "/log");
        if (!log_file.exists())
            log_file.mkdirs();

        File commonsigns_file = new File(FILEDIR_PATH + "/commonsigns");
        if (!commonsigns_file.exists())
            commonsigns_file.mkdirs();
    }

    public AlmeTixSignatureDuplex	mDuplexHandwriteWindow;

    private HorizontalScrollViewAdapter thumnailAdapter;

    /**
     * Created by showThumnailsView and filled with data when message 48 arrives.
     */
    public MyHorizontalScrollView thumnailView;

    /**
     * Its visibility serves as an "annotation selected" marker. doAddAnnotationRectForEben ignores
     * taps while it is visible, and hideDeleteButton clears it.
     */
    private View textRectOptionsView;

    private Button deleteButton;

    private Button actionButton;

    private PDFHandWriteView handWriteView;

    /**
     * Thumbnail bitmaps keyed by 0-based page index. The background render assigns the first
     * range, and later single pages are added on the handler thread.
     */
    public SparseArray<ByteBufferBitmap> thumnails;

    public ArrayList<Annotation> annotationsList;

    protected PopupWindow settingPopupWindow = null;
    protected View settingWindow = null;

    /**
     * Adds a full-size handwriting layer only when isSupportEbenT7Mode is true and isUseEbenSDK is
     * false. Both default to false, so a caller must change them before initPDFView for this to
     * happen. Each pen setter is called with the view's own current value.
     */
    private void initHandWriteView() {
        if (isSupportEbenT7Mode && !isUseEbenSDK) {
            handWriteView = new PDFHandWriteView(this);
            handWriteView.setCopyRight(this, copyRight);
            handWriteView.setPenColor(handWriteView.getPenColor());
            handWriteView.setPenSize(handWriteView.getPenWidth());
            handWriteView.setPenType(handWriteView.getPenType());
            handWriteView.setSupportEbenT7Mode(true);
            handWriteView.setAcceptableParam(2);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(handWriteView, layoutParams2);
        }
    }

    /**
     * 读取当前页面的大小、旋转角度和缩放
     */
    private void updateCurrentPageSize() {
        // Expects entries for the current page in both pageBounds and pageRatotes. Those maps use
        // 1-based page numbers, so doc index 0 reads key 1. imagezoom is also refreshed here from
        // the book's zoom.
        BookSettings bookSettings = getController().getBookSettings();
        int currPage = bookSettings.getCurrentPage().docIndex + 1;
        RectF pageRect = pageBounds.get(currPage);
        actWidth = pageRect.right - pageRect.left;
        actHeight = pageRect.bottom - pageRect.top;
        rotate = pageRatotes.get(currPage);
        imagezoom = bookSettings.getZoom();
    }

    /**
     * Same lookup as updateCurrentPageSize for a given 0-based index, but it leaves imagezoom
     * unchanged.
     */
    private void updatePageSize(int which) {
        which++;
        RectF pageRect = pageBounds.get(which);
        actWidth = pageRect.right - pageRect.left;
        actHeight = pageRect.bottom - pageRect.top;
        rotate = pageRatotes.get(which);
    }

    public boolean	isVectorSign	= false;

    /**
     * Shows the shared progress overlay only when isEbenT9 is set. The matching removeVectorLayout
     * runs when message 2001, 2004, 2101 or 2102 is handled.
     */
    public void showVectorDialog() {
        if (isEbenT9) {
            if (progressLayout == null) {
                progressLayout = (RelativeLayout) layoutInflater.inflate(this.getResId("insert_progress", "layout"), null);
                container.addView(progressLayout);
            }
        }
    }

    /**
     * Does the removal only under the same isEbenT9 condition, then clears the reference so a
     * later show can inflate the overlay again.
     */
    private void removeVectorLayout() {
        if (isEbenT9) {
            container.removeView(progressLayout);
            progressLayout = null;
        }
    }

    /**
     * A modal, non-cancellable spinner shown before the certificate-signing threads start. It is
     * dismissed only when message 46 is handled.
     */
    private void showSigningDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("签名需要一小会儿，请稍候...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Unlike showVectorDialog, this version is not limited by isEbenT9. The null check stops the
     * overlay being added twice.
     */
    private void addProgressLayout() {
        if (progressLayout == null) {
            progressLayout = (RelativeLayout) layoutInflater.inflate(this.getResId("insert_progress", "layout"), null);
            container.addView(progressLayout);
        }
    }

    private void removeProgressLayout() {
        if (progressLayout != null) {
            container.removeView(progressLayout);
            progressLayout = null;
        }
    }

    /**
     * Jumps with zero offsets and the controller's last flag set to false.
     */
    public void jumpToPage(int which) {
        getController().jumpToPage(which, 0, 0, false);
    }

    public void jumpToPage(int page, float offsetX, float offsetY) {
        getController().jumpToPage(page, offsetX, offsetY, false);
    }

    /**
     * Sent to AppRegister and to the handwriting views. It stays empty unless a caller sets it.
     */
    public String copyRight = "";

    /**
     * The manager reports a modification as any non-zero value.
     */
    protected boolean isDocumentModified() {
        if (pdfEditManager == null) {
            pdfEditManager = new PDFEditManager(this.getIntent(), this, this.getController());
        }

        return pdfEditManager.isDocumentModified() != 0;
    }

    protected boolean saveAsDocument(String filePath) {
        if (pdfEditManager == null) {
            pdfEditManager = new PDFEditManager(this.getIntent(), this, this.getController());
        }

        // A result of -1 means the save failed. In that case no broadcast is sent.
        if (pdfEditManager.saveAsDocument(filePath) == -1) {
            return false;
        }

        // 发广播
        Intent intent = new Intent("com.almetix.iapppdf.broadcast.saveaspdf");
        intent.putExtra("filePath", filePath);
        // FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in apps that are in the stopped state still
        // get the broadcast.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        IAppPDFActivity.this.sendBroadcast(intent);

        return true;
    }

    /**
     * Sets the field that ActivityHandler2 case 40 signs with the pending signature.
     */
    public void setField(String field) {
        this.field = field;
    }

    public int				msgLoadingStringId;

    public void setLoadingText(int msgLoadingStringId) {
        this.msgLoadingStringId = msgLoadingStringId;
    }

    public boolean isUndoHandwriteInfo;

    public boolean isShowAnnotInfo;

    /**
     * Set by lockScreen only when the book rotation was unspecified. unLockScreen restores the
     * rotation only while this flag is true.
     */
    public boolean	canLockScreen	= false;
    // 标准签
    public String	signatureField1	= "Signature1";

    public String	signatureField2	= "Signature2";

    public String	photo			= "photo";

    private LinearLayout linearLayout;

    /**
     * The image path set by doSaveBDESign, or the certificate text set by
     * insertSignatureInField(String). ActivityHandler2 case 40 inserts it.
     */
    private String		pendingSignature;

    protected SeekBar seekBar;

    public boolean		isSupportEbenT7Mode	= false;	// ebenT7签名

    public boolean		isEbenT9			= false;

    protected int		penWidthProgress;

    public boolean		isUseEbenSDK		= false;

    /**
     * Kept between calls so that quick page changes update the text of one toast instead of
     * stacking new ones.
     */
    private Toast	toast;
    private Toast zoomToast;

    public OnLocalSignatureListener onLocalSignatureListener;

    public OnMuPdfExceptionListener mupdfExceptionListener;

    public OnSynchronizationOptionListener synchronizationOptionListener;

    public OnViewTouchAddAnnotListener viewTouchAddAnnotListener;

    public OnViewTouchShowAnnotListener viewTouchShowAnnotListener;

    private OnPageChangeListener pageChangeListener = null;

    private boolean isBusy = false;

    protected float changeWidth;

    protected int changeColor;

    protected Button closeButton;

    /**
     * Handle of the annotation currently selected by a hit test or rectangle query. -1 means
     * nothing was found.
     */
    public long currAnnotation;

    /**
     * 0-based index of the page that the last coordinate conversion chose. Insert, move and form
     * calls use it as their target page.
     */
    public int insertPageNo;

    public String field = signatureField2;

    protected TextView lineshow;

    protected String keySN;

    private AdjustableSizeEditText edit;

    /**
     * The static handler built in onCreateImpl. Background work in this class posts to
     * messageHandler instead.
     */
    static ActivityHandler handler;

    private MyCombox comboBox;

    /**
     * The field content seen when the text editor opened. doAddTextToPDFAndRemoveView writes back
     * only when the edited text differs from it.
     */
    private String lastFieldContent = "";
    IAppPDFMessageHandler handler_handler = new IAppPDFMessageHandler(this);

    public boolean isLocked = false;

    public int soundAnnotStyle = 0;

    public int insertPos = -100;

    /**
     * Set from the "ONLYREAD" intent extra in onCreateImpl.
     */
    private boolean readOnly = false;

    public boolean zoomEnable = true;

    /**
     * The flag image and the drag rectangles of the current selection. initDeleteButton removes
     * whichever of them exists.
     */
    ImageView bitmapView = null;
    ImageView secondImage = null;
    MyRectView firstRect = null;
    MyRectView rectView = null;

	private MyCombox pageCombox;

	/**
	 * Receives every message that background threads in this class send. It runs the handling on
	 * the thread that created the activity.
	 */
	ActivityHandler messageHandler = new ActivityHandler(this);
	/**
	 * Goes from false to true once, the first time setPageListenerFlag is called.
	 */
	private boolean isPdfReady=false;

	/**
	 * 在标注位置显示标记图片及删除按钮，并支持拖动标记移动标注
	 */
	private void showAnnotationFlag(final PDFEditManager editManager, final int pageNo, float[] annotRect, String annotType) {
		// The annotation's size in page units, kept for the clamping step that runs when it is
		// dropped.
		final float annotWidth = annotRect[2] - annotRect[0];
		final float annotHeight = annotRect[3] - annotRect[1];
		// The page rectangle converted to container pixels. This also refreshes actWidth and
		// actHeight for the clamping step.
		float[] viewRect = toViewRect(pageNo, annotRect);

		// 标记区域向四周扩展，左上角不超出视图
		final float flagLeft = viewRect[0] - densityCoefficient * 10 >= 0 ? viewRect[0] - densityCoefficient * 10 : 0;
		// The flag box extends the annotation by 10 dp on each side. Only the left and top are
		// kept from going below 0. Example at density 2: view left 15 gives 15 - 20 = -5, which is
		// clamped to 0, and view right 100 becomes 120.
		final float flagRight = viewRect[2] + densityCoefficient * 10;
		final float flagTop = viewRect[1] - densityCoefficient * 10 >= 0 ? viewRect[1] - densityCoefficient * 10 : 0;
		final float flagBottom = densityCoefficient * 10 + viewRect[3];
		Log.d("Kevin", "v_x : " + flagLeft + "    v_y : " + flagTop);

		// A new image view is made each time, and the field points to the newest one so that the
		// delete handler can remove it.
		bitmapView = new ImageView(context);
		// Only the two types the callers pass, Text and Sound, get a picture. Any other type
		// leaves the image empty.
		if (annotType.equals("Text")) {
			bitmapView.setImageResource(getResId("flag_text", "drawable"));
		} else if (annotType.equals("Sound")) {
			bitmapView.setImageResource(getResId("flag_sound", "drawable"));
		}
		float flagWidth = flagRight - flagLeft;
		float flagHeight = flagBottom - flagTop;
		// The absolute value keeps the layout size positive even if the converted rectangle has
		// its corners reversed.
		bitmapView.setLayoutParams(new FrameLayout.LayoutParams((int) Math.abs(flagWidth), (int) Math.abs(flagHeight)));
		bitmapView.setX(flagLeft);
		bitmapView.setY(flagTop);
		container.addView(bitmapView);

		deleteButton.setText("");
		deleteButton.setBackgroundResource(getResId("btn_delete", "drawable"));
		// The delete button is 1.4 times the flag's width and 0.8 times its height. The same
		// factors place it below.
		deleteButton.setLayoutParams(new RelativeLayout.LayoutParams((int) (Math.abs(flagWidth) * 1.4),
				(int) (Math.abs(flagHeight) * 0.8)));
		container.addView(textRectOptionsView);
		textRectOptionsView.setVisibility(View.VISIBLE);
		// 点击标记区域以外时隐藏标记
		textRectOptionsView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Raw screen coordinates are compared with the flag box. Any touch outside the box
				// while the options view is visible dismisses the selection and consumes the
				// event.
				float rawX = event.getRawX();
				float rawY = event.getRawY();
				if (v.getVisibility() == View.VISIBLE
						&& (rawX > flagRight || rawX < flagLeft || rawY > flagBottom || rawY < flagTop)) {
					container.removeView(bitmapView);
					container.removeView(textRectOptionsView);
					hideDeleteButton();
					return true;
				}
				return false;
			}
		});

		// 计算删除按钮位置
		float buttonX = 2.0f;
		// The button is centred on the flag (0.7 flag widths to each side), or shifted left so it
		// ends at the view edge, or left at x = 2 when the flag touches the left edge. Example:
		// flag 100..200 gives a button from 80 to 220. In a view 200 wide that overflows, so x =
		// 200 - 140 = 60.
		float centerX = (flagRight + flagLeft) / 2;
		if (!(flagLeft <= 0)) {
			if (Math.abs(flagWidth) * 0.7 + centerX > view.getWidth()) {
				buttonX = (float) (view.getWidth() - Math.abs(flagWidth) * 1.4);
			} else {
				buttonX = (float) (centerX - Math.abs(flagWidth) * 0.7);
			}
		}
		float buttonY;
		// The button goes above the flag with a 5 dp gap, unless that would put it within 10
		// pixels of the top edge. In that case it goes 5 dp below the flag.
		if (flagTop - Math.abs(flagHeight) * 0.8 - 10.0 < 0) {
			buttonY = flagBottom + densityCoefficient * 5;
		} else {
			buttonY = (float) ((flagTop - densityCoefficient * 5) - Math.abs(flagHeight) * 0.8);
		}
		deleteButton.setX(buttonX);
		deleteButton.setY(buttonY);
		bitmapView.setClickable(true);
		deleteButton.bringToFront();

		// 拖动标记移动标注
		bitmapView.setOnTouchListener(new View.OnTouchListener() {
			// Drag state for this one listener: where the press started and where the last move
			// ended, in raw screen pixels.
			private int downX;
			private int downY;
			private int lastX;
			private int lastY = 0;
			int top = 0;
			int bottom = 0;
			int left = 0;
			int right = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					downX = lastX;
					downY = lastY;
				} else if (action == MotionEvent.ACTION_UP) {
					container.removeView(bitmapView);
					container.removeView(textRectOptionsView);
					hideDeleteButton();
					float[] insertXY = getInsertXY(lastX + flagLeft - downX, lastY + flagTop - downY, true, pageNo);
					// -1 means no current page object, so nothing moves.
					if (insertXY[0] == -1) {
						return false;
					}
					// getInsertXY has just set insertPageNo from the drop point. A move is written
					// only when the annotation stays on its own page. Otherwise a toast explains
					// why it did not move.
					if (insertPageNo == pageNo) {
						// 限制标注不超出页面
						if (insertXY[0] <= 0) {
							insertXY[0] = 0;
						} else if (insertXY[0] + annotWidth > actWidth) {
							insertXY[0] = actWidth - annotWidth;
						}
						if (insertXY[1] <= 0) {
							insertXY[1] = 0;
						} else if (insertXY[1] + annotHeight > actHeight) {
							insertXY[1] = actHeight - annotHeight;
						}
						editManager.updateAnnotRect(currAnnotation, pageNo, insertXY[0], insertXY[1]);
					} else {
						Toast.makeText(IAppPDFActivity.this, getString(getResId("move_note_propmt", "string")),
								Toast.LENGTH_SHORT).show();
					}
				} else if (action == MotionEvent.ACTION_MOVE) {
					// Moves the view by the change since the last event, using layout() directly.
					// The page annotation is changed only on release.
					int rawX = (int) event.getRawX();
					int rawY = (int) event.getRawY();
					int dx = rawX - lastX;
					int dy = rawY - lastY;
					top = v.getTop() + dy;
					bottom = v.getBottom() + dy;
					left = v.getLeft() + dx;
					right = v.getRight() + dx;
					v.layout(left, top, right, bottom);
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
				}
				// Returns false in every case, so other touch handling still receives the events.
				return false;
			}
		});
	}

	@Override
	protected void onStartImpl() {
		super.onStartImpl();
	}

	@Override
	protected void onResumeImpl() {
		// Passes the activity's resume and pause to the shared UI manager.
		IUIManager.instance.onResume(this);
	}

	@Override
	protected void onPauseImpl(boolean isFinishing) {
		IUIManager.instance.onPause(this);
	}

	@Override
	protected void onDestroyImpl(boolean isFinishing) {
		// Destroys whichever view is installed, the stub or the GL view.
		view.onDestroy();
	}

	@Override
	protected void onPostCreateImpl(Bundle savedInstanceState) {
		super.onPostCreateImpl(savedInstanceState);
	}

	/**
	 * 获取对应的Activity中的handler
	 *
	 */
	public Handler getHandler() {
		return messageHandler;
	}

	public void setPageListenerFlag(){
		if(!isPdfReady){
			isPdfReady=true;
		}
	}
	
	/**
	 * 获取宽度偏移距离
	 */
	public float getOffsetX() {
		// Both offsets come from the current book settings and are read live on each call.
		return getController().getBookSettings().offsetX;
	}

	/**
	 * 获取高度偏移距离
	 */
	public float getOffsetY() {
		return getController().getBookSettings().offsetY;
	}
	
	/**
	 * 页码位置修改提示
	 * pageInfo：当前页码
	 * title 标题
	 */
	public void currentPageChanged(String pageInfo, String title) {
		// Empty page text is ignored, and when isEbenT9 is set nothing is shown. Otherwise the
		// page goes either to the listener and the window title, or to a toast placed where the
		// settings say.
		if(LengthUtils.isEmpty(pageInfo)) return;

		AppSettings appSettings = AppSettings.current();
		/**判断是否需要页码提示*/
		if (!isEbenT9) {
			/**判断页码提示是否在标题*/
			if (appSettings.isPageInTitle()) {
				if(pageChangeListener!=null) {
					// Expects pageInfo to look like "3/10". The text before the slash is what the
					// listener receives.
					pageChangeListener.onPageChange(pageInfo.substring(0, pageInfo.indexOf("/")));
				}
				// The title is changed only when the UI manager reports it as visible, but the
				// listener above is called either way.
				if (IUIManager.instance.isTitleVisible(this)) {
					getWindow().setTitle("(" + pageInfo + ") " + title);
				}
			} else {
				/**判断是否需要显示页码提示*/
				if (appSettings.getPageNumberToastPosition() == ToastPosition.Invisible) {
					// An Invisible toast position in the settings turns page toasts off
					// completely.
					return;
				}

				/**判断弹出提示框样式*/
				if (toast != null) {
					toast.setText(pageInfo);
				} else {
					toast = Toast.makeText(this, pageInfo, Toast.LENGTH_SHORT);
				}
				
				// Each show call reapplies the gravity, so a changed setting takes effect on the
				// next page change.
				toast.setGravity(appSettings.getPageNumberToastPosition().position,0,0);
				toast.show();
			}
		}
	}

	/* 获取缩放倍数 */
	public float getPageZoom() {
		return getController().getBookSettings().getZoom();
	}
	
	/* 设置缩放倍数 */
	public void setPageZoom(float zoom) {
		// commit applies the new zoom. Without it the zoom model only holds the value.
		getController().getZoomModel().setZoom(zoom);
		getController().getZoomModel().commit();
	}
	
	/**
	 * 定义文档缩放放大倍数监听器
	 */
	public void zoomChanged(float newZoom) {
		// The Invisible check comes before the isEbenT9 check here, the opposite order from
		// currentPageChanged. The text is the zoom with two decimals, so 1.5 shows as "1.50x".
		AppSettings appSettings = AppSettings.current();
		/**判断文档状态是否需要缩放提示*/
		if (appSettings.getZoomToastPosition() == ToastPosition.Invisible) {
			return;
		}
		/**判断是否需要缩放提示*/
		if (!isEbenT9) {
			String zoomInfo = String.format("%.2f", newZoom) + "x";

			/**弹出提示框样式*/
			if (zoomToast != null) {
				zoomToast.setText(zoomInfo);
			} else {
				zoomToast = Toast.makeText(this, zoomInfo, Toast.LENGTH_SHORT);
			}

			zoomToast.setGravity(appSettings.getZoomToastPosition().position,0,0);
			zoomToast.show();
		}
	}
	
	/**
	 * 刷新文档
	 */
	protected void refreshDocument() {
		// Builds a new manager each time, replacing the shared one, before redrawing the whole
		// document.
		pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		pdfEditManager.refreshDocument();
	}
	
	/**
	 * 刷新指定页
	 */
	protected void refreshPage(int index) {
		pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		pdfEditManager.refreshPage(index);
	}

	/**
	 * 获取页数
	 */
	public int getPageCount() {
		// Page count from the document model. The thumbnail code uses it as the exclusive upper
		// bound of page indices.
		return getController().getDocumentModel().getPageCount();
	}

	/**
	 * 获得当前页
	 */
	protected int getCurrentPageNo() {
		// 0-based index of the current page in the document. The annotation insert methods pass it
		// as their page.
		return getController().getDocumentModel().getCurrentDocPageIndex();
	}

	/**
	 * 保存文档，并通过广播返回保存结果
	 */
	public boolean saveDocument() {
		// Always uses a new manager, so the save sees the current intent's file.
		pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		// The broadcast reports "FALSE" and false is returned when the save fails.
		boolean success = pdfEditManager.saveDocument() != -1;
		// 发送广播，返回当前保存结果
		Intent intent = new Intent("com.almetix.iapppdf.broadcast.savepdf");
		// The result is sent as the text "TRUE" or "FALSE", together with the static userName and
		// fileName.
		intent.putExtra("success", success ? "TRUE" : "FALSE");
		intent.putExtra("userName", userName);
		intent.putExtra("fileName", fileName);
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		sendBroadcast(intent);
		return success;
	}

	//文本点评
	public void openTextAnnotation() {
		// Only one mode flag stays set. The toast is skipped when isEbenT9 is set.
		setAnnotOpeFalse();
		isAnnotation = true;
		if(!isEbenT9){
			Toast.makeText(this, this.getResources().getString(getResId("note_add", "string")), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Clears every input-mode flag. Each open* method calls this before setting its own flag.
	 */
	public void setAnnotOpeFalse(){
		isSound = false;
		isAnnotation = false;
		isFinger = false;
	}

	//语音点评
	public void openSoundAnnotation(){
		setAnnotOpeFalse();
		isSound = true;
		if(!isEbenT9){
			Toast.makeText(this, this.getResources().getString(getResId("sound_add", "string")), Toast.LENGTH_SHORT).show();
		}
	}

	//手写批注
	public void openFingerAnnotation(){
		setAnnotOpeFalse();
		isFinger = true;
		if(!isEbenT9){
			Toast.makeText(this, this.getResources().getString(getResId("finger_add", "string")), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 将页面坐标中的标注矩形换算为视图坐标，页面不可用时返回全 -1
	 */
	private float[] toViewRect(int pageNo, float[] annotRect) {
		// Scales by the on-screen page height divided by the page height in PDF units, then
		// removes scrolling. Example: actHeight 800 shown 1600 high gives a scale of 2, so
		// annotation x 100 becomes 200 minus scrollX. actWidth and actHeight are overwritten with
		// this page's size.
		float[] result = new float[4];

		// 获取页面投影图
		if (pdfEditManager == null) {
			pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		}
		RectF pageSize = pdfEditManager.getPageBounds(pageNo);
		actWidth = pageSize.width();
		actHeight = pageSize.height();

		// 计算页面投影图中的位置信息
		float zoom = ((GLView) view).getBase().getZoomModel().getZoom();

		Page pageHandle = getController().getDocumentModel().getPageByDocIndex(pageNo);
		// All four values are -1 when the document model has no loaded page for that index.
		if (pageHandle == null) {
			result[0] = -1;
			result[1] = -1;
			result[2] = -1;
			result[3] = -1;
			return result;
		}

		RectF pageRectF = pageHandle.getBounds(zoom);

		PageAlign pageAlign = getController().getBookSettings().pageAlign;
		// Without HEIGHT alignment, pages are assumed to start at x 0, so only scrolling is taken
		// off. With HEIGHT alignment an unscrolled page is centred, so the side margin is added. A
		// scrolled page is offset from the page's own left edge instead.
		if (!pageAlign.equals(PageAlign.HEIGHT)) {
			result[0] = annotRect[0] * (pageRectF.bottom - pageRectF.top) / IAppPDFActivity.actHeight
					- ((GLView) view).getScrollX();
		} else {
			if (((GLView) view).getScrollX() == 0) {
				result[0] = annotRect[0] * (pageRectF.bottom - pageRectF.top) / IAppPDFActivity.actHeight
						+ getHorizontalMargin() - ((GLView) view).getScrollX();
			} else {
				result[0] = annotRect[0] * (pageRectF.bottom - pageRectF.top) / IAppPDFActivity.actHeight
						- (view.getView().getScrollX() - pageRectF.left);
			}
		}
		// pageRectF.top is the page's offset in the continuous layout. Adding it and taking off
		// scrollY gives the y position in the container.
		result[1] = annotRect[1] * (pageRectF.bottom - pageRectF.top) / IAppPDFActivity.actHeight
				- ((GLView) view).getScrollY() + pageRectF.top;
		// Right and bottom are the scaled width and height added to the converted origin.
		result[2] = (annotRect[2] - annotRect[0]) * (pageRectF.bottom - pageRectF.top) / IAppPDFActivity.actHeight + result[0];
		result[3] = (annotRect[3] - annotRect[1]) * (pageRectF.bottom - pageRectF.top) / IAppPDFActivity.actHeight + result[1];
		Log.d("rect", "result : " + result[0] + "," + result[1] + "," + result[2] + "," + result[3]);
		return result;
	}

	/**
	 * 隐藏标注操作视图
	 */
	private void hideDeleteButton() {
		// Only changes visibility. The callers remove the overlay views from the container
		// themselves.
		if (textRectOptionsView.getVisibility() == View.VISIBLE) {
			textRectOptionsView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * <p>
	 * 功能：解析现有的矢量信息字符串，截掉选定范围内的部分
	 * </p>
	 */
	public String cutVertorInfo(String vectorInfo, float f_x, float f_y, float t_x,
								float t_y) {
		// 清理不在选定范围内的数据
		String tempInfo = "";
		// Splits the drawing into strokes at each "Q \n" and each stroke into lines. A line
		// containing " m" after its first character is read as "x y m", a starting point.
		String[] ss = vectorInfo.split("Q \n");
		for (int i = 0; i < ss.length; i++) {
			String[] sss = ss[i].split("\n");
			for (int j = 0; j < sss.length; j++) {
				// 先看每行是否是绘制起始点数据
				String data = sss[j];
				System.out.println("每行数据：" + data);

				if (data != null && "".equals(data) == false
						&& data.indexOf(" m") > 0) {
					String[] dataS = data.split(" ");
					double x = Double.parseDouble(dataS[0]);
					double y = Double.parseDouble(dataS[1]);
					// The four clauses accept the point whichever corner the rectangle was dragged
					// from. Java's && binds tighter than ||, so the second clause groups the same
					// way as the bracketed ones.
					if (((f_x >= x && x >= t_x) && (f_y >= y && y >= t_y) // 1.上
							|| (f_x <= x && x <= t_x) && f_y <= y && y <= t_y // 2.下
							|| (f_x >= x && x >= t_x) && (f_y <= y && y <= t_y)// 3.左
							|| (f_x <= x && x <= t_x) && (f_y >= y && y >= t_y)// 4.右
					)) {
						// A starting point inside the rectangle stops the inner loop before the
						// last line, so the whole stroke is dropped. Example: rectangle
						// (10,10)-(50,50). A stroke starting "20 30 m" is dropped, and "60 5 m" is
						// kept.
						break;
					}
				}
				// A stroke is copied back, with its "Q \n" ending restored, only when the loop
				// reaches its last line.
				if ((j == sss.length - 1)) {
					tempInfo += (ss[i] + "Q \n");
				}
			}
		}

		// An empty result means every stroke was removed. ClearVectorThread then deletes the whole
		// annotation.
		return tempInfo;
	}


	/**
	 * 
	 * <p>
	 * 功能：抹掉选区内批注
	 * </p>
	 *
	 * @param f_x
	 *            矩形区左上角x坐标
	 * @param f_y
	 *            矩形区左上角y坐标
	 * @param t_x
	 *            矩形区右下角轴x坐标
	 * @param t_y
	 *            矩形区右下角轴y坐标
	 */
	public void doDeletePostilByErase(float f_x, float f_y, float t_x, float t_y) {
		// The overlay is shown before the thread starts. The thread's closing message (2001, 2004
		// or 2102) removes it.
		ClearVectorThread clearVectorThread = new ClearVectorThread(f_x, f_y, t_x, t_y);
		showVectorDialog();
		new Thread(clearVectorThread).start();
	}
	
	/**
	 * <p>功能：获取指定类型的矢量数据</p>
	 */
	public ArrayList<String> getVectorData(String subType) {
		// The decode service's document is cast to MuPdfDocument, so this works only for documents
		// that the MuPDF codec opened.
		DecodeServiceBase decodeService = (DecodeServiceBase) getController().getDecodeService();
		MuPdfDocument muPdfDocument = (MuPdfDocument) decodeService.document;
		
		int pageNumbers = muPdfDocument.getPageCount();

        ArrayList<String> vectorDatas = new ArrayList<String>();

		if(pdfEditManager == null){
			pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		}

		for(int k = 0; k < pageNumbers; k++){
			long pageHandle = pdfEditManager.getPageHandle(k);
			long[] annotations = null;
            // An empty subType collects every "Sign" subtype annotation. Any other value goes to
            // getAnnotations, the same call this class uses for name filters.
            if(subType.equals(""))
            	annotations = MuPdfDocument.getAllAnnotationsBySubType(pageHandle, "Sign");
            else
            	annotations = MuPdfDocument.getAnnotations(pageHandle, subType);

            Log.v("IAppPDFActivity", "getVectorData::length = " + annotations.length);

            for(int i = 0; i < annotations.length; i++){
	           	String annotSubType = MuPdfDocument.getAnnotSubType(annotations[i]);
		        Log.v("IAppPDFActivity", "getVectorData::annotSubType = " + annotSubType);
				// Only Sign and Stamp annotations whose vector data is not empty are reported.
				if(annotSubType.equals("Sign") || annotSubType.equals("Stamp")){
					String vector_data = MuPdfDocument.getAnnotVerctorData(annotations[i]);
					Log.v("IAppPDFActivity", "getVectorData::vector_data = " + vector_data);
					if(TextUtils.isEmpty(vector_data)) {
						continue;
					}

					float[] annotRect = null;

					Log.d("Kevin", "getAnnotType : " + MuPdfDocument.getAnnotType(annotations[i]));
					String pageIndex = String.valueOf(k + 1);
					// 转化到用户空间, 原点在左下
					annotRect = MuPdfDocument.getAnnotRectToUser(pageHandle, annotations[i]);

					// 组合矢量字符串
					String return_data = subType + ";";//矢量类型;
					return_data += pageIndex + ";";//页码
					return_data += annotRect[0] + ";";//偏移x
					return_data += annotRect[1] + ";";//偏移y
					return_data += (annotRect[2] - annotRect[0]) + ";";//宽度
					return_data += (annotRect[3] - annotRect[1]) + ";";//高度
					return_data += vector_data;//数据
					vectorDatas.add(return_data);
				}
			}
		}
		
		return vectorDatas;
	}

	/**
	 * 获取与指定矩形相交的批注注释的Handle
	 */
	public long getAnnotHandleByRect(float top, float bottom, float left, float right) {
		if (pdfEditManager == null) {
			pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		}
		float[] insert_xy;
		// Picks the converter that matches the page alignment. Either one also sets insertPageNo
		// and actWidth.
		PageAlign pageAlign = getController().getBookSettings().pageAlign;
		if (!pageAlign.equals(PageAlign.HEIGHT)) {
			insert_xy = getInsertXY(left, top, true, 0);
		}else {
			insert_xy = getInsertXYForSinglePage(left, top, true, 0);
		}

		// 还原出和手机分辨率无关的坐标值
		if (insert_xy[0] == -1)
			return -1;

		// A screen length becomes page units as length * actWidth / viewWidth / zoom. Example:
		// actWidth 600, view 1200, zoom 1 turns 100 pixels into 50. Height uses the same ratio
		// because the page is scaled the same way in both directions.
		if (pdfEditManager != null) {
			float page_width = (right - left) * actWidth / view.getView().getWidth() / getController().getZoomModel().getZoom();// 矩形在pdf坐标系中的宽度
			float page_height = (bottom - top) * actWidth / view.getView().getWidth() / getController().getZoomModel().getZoom();// 矩形在pdf坐标系中的高度
			// The query goes to the page the converter chose. The result is also stored in
			// currAnnotation.
			currAnnotation = pdfEditManager.getAnnotHandleByRect(insertPageNo, insert_xy[1], insert_xy[1] + page_height,
					insert_xy[0], insert_xy[0] + page_width);
		}

		return currAnnotation;
	}

	/**
	 * 获取与指定矩形相交的,所有的批注注释的Handle
	 */
	public long[] getAnnotHandleListByRect(float top, float bottom, float left, float right) {
		// Same conversion as getAnnotHandleByRect, but all intersecting handles are returned, and
		// null is returned when the point has no page.
		if (pdfEditManager == null) {
			pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		}
		float[] insert_xy;
		PageAlign pageAlign = getController().getBookSettings().pageAlign;
		if (!pageAlign.equals(PageAlign.HEIGHT)) {
			insert_xy = getInsertXY(left, top, true, 0);
		}else {
			insert_xy = getInsertXYForSinglePage(left, top, true, 0);
		}

		// 还原出和手机分辨率无关的坐标值
		if (insert_xy[0] == -1)
			return null;

		long[] currAnnotations = null;
		if (pdfEditManager != null) {
			float page_width = (right - left) * actWidth / view.getView().getWidth() / getController().getZoomModel().getZoom();// 矩形在pdf坐标系中的宽度
			float page_height = (bottom - top) * actWidth / view.getView().getWidth() / getController().getZoomModel().getZoom();// 矩形在pdf坐标系中的高度
			currAnnotations = pdfEditManager.getAnnotHandleListByRect(insertPageNo, insert_xy[1], insert_xy[1] + page_height,
					insert_xy[0], insert_xy[0] + page_width);
		}

		return currAnnotations;
	}


    ImageView firstImageView = null;
    ImageView secondImageView = null;

    /**
     * Outlines a Text or Sound annotation with a draggable rectangle padded by 5 pixels, and moves
     * the annotation where it is dropped.
     */
    private void startNoteDrag(PDFEditManager pdfEditManager, int pageNo, float[] rect) {

        final float rectWidth = rect[2] - rect[0];
        final float rectHeight = rect[3] - rect[1];
        final float[] viewRect = toViewRect(pageNo, rect);
        float left, top, right, bottom;
        // With HEIGHT alignment the side margin is also taken off the left edge. In both modes,
        // negative values are clamped to 0.
        if (!getController().getBookSettings().pageAlign.equals(PageAlign.HEIGHT)) {
            if ((viewRect[0] - 5) >= 0) {
                left = viewRect[0] - 5;
            } else {
                left = 0f;
            }
        } else {
            if ((viewRect[0] - 5 - getHorizontalMargin()) >= 0) {
                left = viewRect[0] - 5 - getHorizontalMargin();
            } else {
                left = 0f;
            }
        }

        if ((viewRect[1] - 5) >= 0) {
            top = viewRect[1] - 5;

        } else {
            top = 0f;
        }
        right = viewRect[2] + 5;

        bottom = viewRect[3] + 5;

        // The false argument and the GL view's size go to MyRectView. The signature path passes
        // true instead.
        rectView = new MyRectView(this, left, top, right, bottom, false, ((GLView) view).getWidth(),
                ((GLView) view).getHeight());
        container.addView(rectView);
        container.addView(textRectOptionsView);
        textRectOptionsView.setVisibility(View.VISIBLE);
        // The options popup sits 64 pixels left of the right edge, or at x 2 if that would be
        // negative, or at width - 64 if the rectangle runs past the view. It sits 144 pixels above
        // the top, or at bottom - 86 when that would be off screen.
        float x = right - 64f;
        final float orgLeft = left;
        if (x < 0) {
            x = 2f;
        } else if (right > view.getWidth()) {
            x = view.getWidth() - 64;
        }
        float y = top - 96f * 1.5f;
        if (y < 0) {
            y = bottom - 96f + 10;
        }
        // With fixed set to false this only moves the shared options view. It does not add it a
        // second time.
        showPopupAt(false, x, y);
        rectView.setClickable(true);
        deleteButton.bringToFront();
        final float orgTop = top;

        rectView.setOnTouchListener(new View.OnTouchListener() {

            private int lastX;
            private int lastY;
            private int startX, startY;
            int viewTop = 0, viewBottom = 0, viewLeft = 0, viewRight = 0;

            @Override
            public boolean onTouch(View v, MotionEvent me) {
                int touchMod = me.getAction();

                switch (touchMod) {
                    case MotionEvent.ACTION_DOWN:
                        // Start to drag
                        lastX = (int) me.getRawX();
                        lastY = (int) me.getRawY();
                        startX = lastX;
                        startY = lastY;
                        break;

                    case MotionEvent.ACTION_MOVE: {
                        int ex = (int) me.getRawX();
                        int ey = (int) me.getRawY();

                        int dx = ex - lastX;
                        int dy = ey - lastY;
                        viewTop = v.getTop() + dy;
                        viewBottom = v.getBottom() + dy;
                        viewLeft = v.getLeft() + dx;
                        viewRight = v.getRight() + dx;

                        v.layout(viewLeft, viewTop, viewRight, viewBottom);

                        // Record the last dragging position
                        lastX = (int) me.getRawX();
                        lastY = (int) me.getRawY();

                    }
                    break;

                    case MotionEvent.ACTION_UP:

                        container.removeView(rectView);
                        container.removeView(textRectOptionsView);
                        hideDeleteButton();
                        // The drop position is the padded origin plus the net drag. Unlike the
                        // flag path, the result is not checked for -1 here.
                        final float[] insertXY = getInsertXY(lastX + orgLeft - startX, lastY + orgTop - startY,
                                true, pageNo);
                        // Same page-only move and clamping as in showAnnotationFlag, then written
                        // with updateAnnotRect.
                        if (insertPageNo == pageNo) {
                            if (insertXY[0] <= 0) {
                                insertXY[0] = 0;
                            } else if (insertXY[0] + rectWidth > actWidth) {
                                insertXY[0] = actWidth - rectWidth;
                            }
                            if (insertXY[1] <= 0) {
                                insertXY[1] = 0;
                            } else if (insertXY[1] + rectHeight > actHeight) {
                                insertXY[1] = actHeight - rectHeight;
                            }
                            pdfEditManager.updateAnnotRect(currAnnotation, pageNo, insertXY[0], insertXY[1]);
                        } else {
                            Toast.makeText(IAppPDFActivity.this,
                                    IAppPDFActivity.this.getString(getResId("move_note_propmt", "string")), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                }

                return false;
            }
        });
    }

    /**
     * Moves and shows the options view. Passing true does nothing at all.
     */
    private void showPopupAt(boolean fixed, float x, float y) {
        if (!fixed) {
            textRectOptionsView.setVisibility(View.VISIBLE);
            textRectOptionsView.setX(x);
            textRectOptionsView.setY(y);
        }
    }

    /**
     * Like startNoteDrag, but without padding, and a release that barely moved counts as a tap and
     * moves nothing.
     */
    private void startSignatureDrag(PDFEditManager pdfEditManager, int pageNo, float[] rect) {

        final float rectWidth = rect[2] - rect[0];
        final float rectHeight = rect[3] - rect[1];
        final float[] viewRect = toViewRect(pageNo, rect);
        float left, top, right, bottom;

        left = viewRect[0];
        top = viewRect[1];
        right = viewRect[2];
        bottom = viewRect[3];
        firstRect = new MyRectView(this, left, top, right, bottom, true, ((GLView) view).getWidth(),
                ((GLView) view).getHeight());
        container.addView(firstRect);
        container.addView(textRectOptionsView);
        textRectOptionsView.setVisibility(View.VISIBLE);
        float x = right - 64f;
        final float orgLeft = left;

        if (x < 0) {
            x = 2f;
        } else if (right > view.getWidth()) {
            x = view.getWidth() - 64;
        }
        float y = top - 96f * 1.5f;
        if (y < 0) {
            y = bottom - 96f + 10;
        }
        showPopupAt(false, x, y);
        firstRect.setClickable(true);
        deleteButton.bringToFront();
        final float orgTop = top;
        firstRect.setOnTouchListener(new View.OnTouchListener() {
            private int lastX;
            private int lastY;
            boolean isMove = false;
            private int startX, startY;
            // 抬起时的坐标
            private int upX;
            private int upY = 0;
            private int viewTop = 0, viewBottom = 0, viewLeft = 0, viewRight = 0;

            @Override
            public boolean onTouch(View v, MotionEvent me) {
                int touchMod = me.getAction();
                switch (touchMod) {
                    case MotionEvent.ACTION_DOWN:
                        // Start to drag
                        lastX = (int) me.getRawX();
                        lastY = (int) me.getRawY();
                        Log.d("rect", "lastX : " + lastX + ", lastY : " + lastY);
                        startX = lastX;
                        startY = lastY;
                        break;

                    case MotionEvent.ACTION_MOVE: {
                        int ex = (int) me.getRawX();
                        int ey = (int) me.getRawY();

                        int dx = ex - lastX;
                        int dy = ey - lastY;
                        viewTop = v.getTop() + dy;
                        viewBottom = v.getBottom() + dy;
                        viewLeft = v.getLeft() + dx;
                        viewRight = v.getRight() + dx;

                        v.layout(viewLeft, viewTop, viewRight, viewBottom);

                        // Record the last dragging position
                        lastX = (int) me.getRawX();
                        lastY = (int) me.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        upX = (int) me.getRawX();
                        upY = (int) me.getRawY();
                        Log.d("rect", "lastX1 : " + upX + ", lastY1 : " + upY);
                        // The distance between press and release. Below 3 pixels it is a tap: for
                        // example dx 2 and dy 2 give 2.83, so nothing moves.
                        float d = (float) Math.sqrt(Math.abs(upX - startX) * Math.abs(upX - startX)
                                + Math.abs(upY - startY) * Math.abs(upY - startY));
                        if (d < 3)
                            isMove = false;
                        else
                            isMove = true;
                        Log.d("rect", "d : " + d);
                        // Hidden right away so it disappears before the page is redrawn. It is
                        // also removed at the end of this branch.
                        firstRect.setVisibility(View.GONE);
                        hideDeleteButton();
                        float[] insertXY = getInsertXY(lastX + orgLeft - startX, lastY + orgTop - startY,
                                true, pageNo);
                        if (insertPageNo == pageNo) {
                            if (isMove) {
                                if (insertXY[0] <= 0) {
                                    insertXY[0] = 0;
                                } else if (insertXY[0] + rectWidth > actWidth) {
                                    insertXY[0] = actWidth - rectWidth;
                                }
                                if (insertXY[1] <= 0) {
                                    insertXY[1] = 0;
                                } else if (insertXY[1] + rectHeight > actHeight) {
                                    insertXY[1] = actHeight - rectHeight;
                                }
                                // Signatures move through updateSignatureRect, while notes use
                                // updateAnnotRect.
                                pdfEditManager.updateSignatureRect(currAnnotation, pageNo, insertXY[0], insertXY[1]);
                                isMove = false;
                            }
                        } else {
                            Toast.makeText(IAppPDFActivity.this,
                                    IAppPDFActivity.this.getString(getResId("move_note_propmt", "string")), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        container.removeView(textRectOptionsView);
                        container.removeView(firstRect);
                        break;
                    }
                }
                return false;
            }
        });

    }

    /**
     * 设置全部注释是否只读
     *
     * @param onlyRead true为只读 false为读写
     */
    public void setAllAnnotationsOnlyRead(boolean onlyRead) {
        // Empty name and type mean every annotation on every page.
        applyReadOnlyFlag(onlyRead, "", "");
    }

    /**
     * 设置相同的名字annotName的注释是否只读
     *
     * @param onlyRead   true为只读 false为读写
     * @param annotNames 注释名称
     */
    public void setAnnotationsOnlyRead(boolean onlyRead, String annotNames) {
        applyReadOnlyFlag(onlyRead, annotNames, "");
    }

    /**
     * 设置注释内同一类型的注释是否只读
     *
     * @param onlyRead true为只读 false为读写
     * @param flag     标注的TYPE
     */
    public void setAnnotationsOnlyRead(boolean onlyRead, int flag) {
        // 1 maps to Stamp, 2 to Text, 3 to Sign and 4 to Sound, each as a subtype filter. Any
        // other flag leaves the filter empty, so all annotations are changed.
        String annotNames = "";

        switch (flag) {
            case 1:
                annotNames = "Stamp";
                break;
            case 2:
                annotNames = "Text";
                break;
            case 3:
                annotNames = "Sign";
                break;
            case 4:
                annotNames = "Sound";
                break;
            default:
                break;
        }
        applyReadOnlyFlag(onlyRead, "", annotNames);
    }

    /**
     * Bit value 128. The tap handlers test the same bit and refuse to edit an annotation that has
     * it.
     */
    private static final int ANNOT_FLAG_READONLY = 1 << 7;

    /**
     * A name filter wins over a type filter, and with neither, all annotations are used. A flag is
     * written, and its page updated, only when the bit actually changes. Clearing uses XOR because
     * the bit is known to be set: a flag of 132 becomes 4.
     */
    synchronized private void applyReadOnlyFlag(boolean onlyRead, String annotName, String annotationType) {
        long[] theAnnots;
        MuPdfDocument doc = (MuPdfDocument) ((DecodeServiceBase) ((ViewerActivityController) getController()).getDecodeService()).document;

        int count = ((ViewerActivityController) getController()).getDocumentModel().getPageCount();
        if (pdfEditManager == null) {
            pdfEditManager = new PDFEditManager(this.getIntent(), this, getController());
        }
        for (int i = 0; i < count; ++i) {
            long pageHandle = pdfEditManager.getPageHandle(i);
            if (annotName.equals("")) {
                if (annotationType.equals("")) {
                    theAnnots = MuPdfDocument.getAllAnnotations(pageHandle);
                } else {
                    theAnnots = MuPdfDocument.getAllAnnotationsBySubType(pageHandle, annotationType);
                }
            } else {
                theAnnots = MuPdfDocument.getAnnotations(pageHandle, annotName);
            }

            for (int j = 0; j < theAnnots.length; ++j) {
                long annot = theAnnots[j];
                int flag = MuPdfDocument.getAnnotFlag(annot);

                if (onlyRead) {
                    if ((flag & ANNOT_FLAG_READONLY) == 0) {
                        flag |= ANNOT_FLAG_READONLY;
                        MuPdfDocument.setAnnotFlag(annot, flag);
                        MuPdfDocument.updatePage(doc.getDocumentHandle(), i);
                    }
                } else {
                    if ((flag & ANNOT_FLAG_READONLY) == (ANNOT_FLAG_READONLY)) {
                        flag ^= ANNOT_FLAG_READONLY;
                        MuPdfDocument.setAnnotFlag(annot, flag);
                        MuPdfDocument.updatePage(doc.getDocumentHandle(), i);
                    }
                }
            }
        }
    }


    /**
     * 打开批注区
     */
    public void openAreaHandwrite(Context context) {
        // Refused in read-only mode. A new frame the size of the view replaces any existing one.
        if (readOnly) {
            Toast.makeText(context, "当前版本为只读版本...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (areaView != null) {
            container.removeView(areaView);
        }
        areaView = new AreaView(context, view.getView(), view.getWidth(), view.getHeight());
        container.addView(areaView);
    }


    /**
     * 关闭批注区
     */
    public void closeAreaHandwrite() {
        // Only removes the frame. The areaView reference is kept, and nothing is saved.
        if (areaView == null) return;
        container.removeView(areaView);

    }

    /**
     * Saves what was drawn in the area frame into the page, either as vector strokes or as a JPEG
     * image, then clears the canvas.
     */
    private void saveHandwriteSign(PDFHandWriteView handWriteView, boolean isSign, boolean isText, EditText editText) {
        RectF areaRect = areaView.getFloatFrameRect();
        RectF rect = handWriteView.getAdjustiveCoordinatesRect(1);
        if (pdfEditManager == null) {
            pdfEditManager = new PDFEditManager(this.getIntent(), this, getController());
        }
        updateCurrentPageSize();
        // Subtracting 4 cancels the 4 that getInsertXY adds. updateCurrentPageSize on the line
        // above sets imagezoom, which is used as a divisor below.
        float[] arr = getInsertXY(areaRect.left - 4, areaRect.top - 4, true, 0);
        // Page units per view pixel. Example: actWidth 600 and view width 1200 give 0.5, so a 200
        // pixel wide area becomes 100 units.
        float rateW = actWidth / view.getWidth();
        float width = areaRect.width() * rateW;
        float height = areaRect.height() * rateW;
        boolean isSupposByK5 = handWriteView.getPenType() == 0;
        // 仅非文字、非印章模式下可保存为矢量签名
        boolean canSaveVector = !isText && !isSign && isSupposByK5;
        // The ?: operator binds more loosely than ||. Vector output therefore needs either vector
        // flag and canSaveVector, which requires pen type 0 and neither text nor stamp mode.
        if (isVectorSign || isSupportEbenT7Mode ? canSaveVector : false) {
            // How big the drawn strokes are compared with the area, in each direction. The larger
            // ratio goes to the vector encoder.
            float widthZoom = (rect.width() * rateW) / width;
            float heightZoom = (rect.height() * rateW) / height;
            String data = handWriteView.getVertorInfo(view.getWidth(), densityCoefficient, IAppPDFActivity.imagezoom,
                    actWidth, rect.left, rect.bottom, 0, 0, Math.max(widthZoom, heightZoom), 0);
            pdfEditManager.insertVectorByPos(data, insertPageNo, arr[0], arr[1], width / IAppPDFActivity.imagezoom, height
                    / IAppPDFActivity.imagezoom, userName, "");
            pdfEditManager.refreshPage(insertPageNo);
        } else {
            String path = FileUtils.getPdfWriteImagePath();
            boolean isOk = false;
            Bitmap bitmap = handWriteView.exportToBitmapArea(rect);
            // In text mode the strokes get a watermark, are combined with a picture of the typed
            // text and saved, and the text box is then cleared.
            if (isText && editText != null) {
                Bitmap textBitmap = BitmapUtil.getTextBitmap(editText);
                Bitmap imageBitmap = BitmapUtil.groupBitmap(BitmapUtil.addWaterMark(bitmap), textBitmap);
                isOk = FileUtils.saveImage(imageBitmap, path, Bitmap.CompressFormat.JPEG, null);
                BitmapUtil.recycle(imageBitmap);
                editText.setText("");
            } else {
                isOk = FileUtils.saveImage(bitmap, path, Bitmap.CompressFormat.JPEG, null);
            }
            if (isOk) {
                // isSign inserts through the signature path, otherwise as a plain image. Both use
                // the same position and size.
                if (isSign) {
                    pdfEditManager.insertImageToSignature(path, insertPageNo, arr[0], arr[1], width / IAppPDFActivity.imagezoom, height
                            / IAppPDFActivity.imagezoom, userName);
                } else {
                    pdfEditManager.insertImageByPos(path, insertPageNo, arr[0], arr[1], width / IAppPDFActivity.imagezoom, height
                            / IAppPDFActivity.imagezoom, userName);
                }
            }
        }
        // The canvas is cleared on every path, even when the image failed to save.
        handWriteView.doClearHandwriteInfo();
    }

    /**
     * 关闭批注区并保存带文字的批注
     */
    public void closeAreaHandwrite(PDFHandWriteView handWriteView, boolean isSign, EditText editText) {
        // The text variant saves only when there are strokes and some text. Otherwise the drawing
        // is dropped, and the frame is removed in every case.
        if (areaView == null) return;
        if (!handWriteView.isEmpty()) {
            if (editText != null && editText.getText().length() != 0)
                saveHandwriteSign(handWriteView, isSign, true, editText);
        }
        container.removeView(areaView);
    }

    /**
     * 保存批注
     *
     * @param isSign 为true生成印章模式
     */
    public void closeAreaHandwrite(PDFHandWriteView handWriteView, boolean isSign) {
        // Saves the strokes, if any, without text, then removes the frame.
        if (areaView == null) return;
        if (!handWriteView.isEmpty()) {
            saveHandwriteSign(handWriteView, isSign, false, null);
        }
        container.removeView(areaView);

    }

    /**
     * 判断域是否存在
     */
    public boolean hasFieldInDocument(String fieldName) {
        if (pdfEditManager == null) {
            pdfEditManager = new PDFEditManager(this.getIntent(), this, getController());
        }

        // A name lookup followed by a check that the returned handle is a real field.
        long fieldHandle = pdfEditManager.hasFieldInDocument(fieldName);
        return pdfEditManager.existFieldInDocument(fieldHandle);
    }

    /**
     * 保存签名图片到域中
     */
    private void saveSignToField(PDFHandWriteView handWriteView, String fieldName) {
        // The view's image is saved to a file and written into the field. The final false argument
        // goes to insertImageInField unchanged.
        String path = FileUtils.getPdfWriteImagePath();
        boolean isOk = FileUtils.savePdfWriteImage(handWriteView, path);
        if (isOk) {
            pdfEditManager.insertImageInField(path, fieldName, false);
        }
    }

    /**
     * 保存签名到域中
     */
    public void doSaveImageSignByHandle(Bitmap bitmap, String fieldName) {
        if (pdfEditManager == null) {
            pdfEditManager = new PDFEditManager(this.getIntent(), this, getController());
        }

        // Records the page size first, then returns without doing anything when the field does not
        // exist.
        pdfEditManager.setActWAndH();               //记录页面的宽高

        long fieldHandle = pdfEditManager.hasFieldInDocument(fieldName);
        if (!pdfEditManager.existFieldInDocument(fieldHandle))
            return;
        String path = FileUtils.getPdfWriteImagePath();
        FileUtils.saveImage(bitmap, path, Bitmap.CompressFormat.JPEG, null);
        pdfEditManager.insertImageInField(path, fieldName, false);
    }

    /**
     * 保存矢量签名到域中
     **/
    private void saveVectorSignToField(PDFHandWriteView handWriteView, long fieldHandle, String fieldName) {
        // Compares the strokes' size in page units with the field's size. Width uses actWidth over
        // view width, height uses actHeight over view height. Example: strokes 400 pixels wide,
        // actWidth 600, view 1200 gives 200 units, and a field 100 wide gives a ratio of 2.
        float result[] = pdfEditManager.getFieldRect(fieldHandle);
        float fieldWidth = result[2] - result[0];
        float fieldHeight = result[3] - result[1];
        RectF realCoordinatesRect = handWriteView.getAdjustiveCoordinatesRect(1);   //获取真实坐标信息..
        float widthZoom = (realCoordinatesRect.width() * actWidth / (float) view.getWidth()) / fieldWidth; //求出与域框之间的比
        float heightZoom = (realCoordinatesRect.height() * actHeight / (float) view.getHeight()) / fieldHeight;
        String data = handWriteView.getVertorInfo(view.getWidth(),
                densityCoefficient, ((ViewerActivityController) getController()).getZoomModel().getZoom(), actWidth,
                realCoordinatesRect.left, realCoordinatesRect.bottom, 0, 0, Math.max(widthZoom, heightZoom), 0);
        pdfEditManager.insertVector(fieldName, data);
        pdfEditManager.refreshDocument();
    }

    /**
     * 签名保存到域中
     */
    public void doSaveSignByFieldName(PDFHandWriteView handWriteView, String fieldName) {
        // Refused in read-only mode and when the canvas is empty. Vector output is used only with
        // pen type 0 and one of the two vector flags.
        if (readOnly) {
            Toast.makeText(context, "当前版本为只读版本...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (handWriteView.isEmpty())
            return;
        if (pdfEditManager == null)
            pdfEditManager = new PDFEditManager(this.getIntent(), this, getController());
        pdfEditManager.setActWAndH();               //记录页面的宽高
        long fieldHandle = pdfEditManager.hasFieldInDocument(fieldName);
        if (!pdfEditManager.existFieldInDocument(fieldHandle))
            return;
        if ((isSupportEbenT7Mode || isVectorSign) && handWriteView.getPenType() == 0)
            saveVectorSignToField(handWriteView, fieldHandle, fieldName);    //支持矢量签名的情况
        else
            saveSignToField(handWriteView, fieldName);
    }

    /**
     * 签名到按坐标信息集合
     */
    public void doSaveSignByPosition(PDFHandWriteView handWriteView, ArrayList<SignaturePosition> posInfoList, float position) {
        // Nothing happens for an empty canvas. The manager is created only after the image has
        // been saved.
        if (handWriteView.isEmpty())
            return;
        String path = FileUtils.getPdfWriteImagePath();
        boolean isOk = FileUtils.savePdfWriteImage(handWriteView, path);
        if (isOk) {
            if (pdfEditManager == null) {
                pdfEditManager = new PDFEditManager(this.getIntent(), this, this.getController());
            }
            pdfEditManager.insertImageByPos(path, position, posInfoList);
            pdfEditManager.refreshDocument();
        }
    }

    /**
     * 保存到文本定位
     */
    public void doSaveSignByText(PDFHandWriteView handWriteView, String keyWord, float offsetX) {
        // offsetX is passed on as insertImageFromFile's scale factor, which multiplies the image's
        // pixel size.
        if (handWriteView.isEmpty())
            return;
        String path = FileUtils.getPdfWriteImagePath();
        boolean isOk = FileUtils.savePdfWriteImage(handWriteView, path);
        if (isOk) {
            insertImageFromFile(path, keyWord, offsetX);
        }
    }

    /**
     * 保存签名信息到服务器
     */
    public void doSaveSignByServer(final PDFHandWriteView handWriteView, String iName) {
        // Writes the image into the field named iName. The true argument differs from the local
        // field path.
        if (handWriteView.isEmpty())
            return;
        String path = FileUtils.getPdfWriteImagePath();
        boolean isOk = FileUtils.savePdfWriteImage(handWriteView, path);
        if (isOk) {
            if (pdfEditManager == null)
                pdfEditManager = new PDFEditManager(this.getIntent(), this, this.getController());
            pdfEditManager.insertImageInField(path, iName, true);
        }
    }

    /**
     * 添加数字签名到域中
     */
    public void doSaveDigitallySign(final String piPath, final String iName, final SOF_K5AppLib app, final String pin) {
        // Needs API level 19 or later, an existing field and an existing image file, otherwise it
        // returns silently. The spinner overlay is removed when message 46 is handled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return;
        if (pdfEditManager == null) {
            pdfEditManager = new PDFEditManager(this.getIntent(), this, this.getController());
        }
        long fieldHandle = pdfEditManager.hasFieldInDocument(iName);
        if (!pdfEditManager.existFieldInDocument(fieldHandle))
            return;
        if (!new File(piPath).exists())
            return;
        addProgressLayout();
        new Thread(new Runnable() {
            @Override
            public void run() {
                lockScreen();
                // Signing a fixed test buffer with the key checks that the key and PIN work.
                // Nothing is inserted if it returns null.
                if (signTask.getP7SignatureDataByKey(app, pin, "test".getBytes()) != null) {
                    String p = getIntent().getData().getPath();
                    Message msg = new Message();
                    if (pdfEditManager.getSignFlag()) {
                        msg.what = 44;
                    } else {
                        // Without the manager's sign flag, the output goes to a new file: the
                        // current path with millis inserted before its last four characters.
                        // "/a/b.pdf" with millis 123 becomes "/a/b123.pdf". Message 43 then opens
                        // it.
                        String end = p.substring(p.length() - 4);
                        String begin = p.substring(0, p.length() - 4);
                        p = begin + System.currentTimeMillis() + end;
                        msg.obj = p;
                        msg.what = 43;
                    }
                    pdfEditManager.insertSignature(piPath, iName, p, "123456", null,1);
                    messageHandler.sendMessage(msg);
                } else {
                    Log.e(TAG, "getP7SignatureDataByKey is null");
                }
                // 46 is sent on every path, so the spinner always goes away. Screen rotation is
                // released afterwards.
                messageHandler.sendEmptyMessage(46);
                unLockScreen();
            }
        }).start();
    }

	static ActivityHandler mainHandler;
	
	/**
	 * 使用TF卡证书签名
	 * @param certPath 证书路径
	 * @param certName 证书uniqueKey
	 */
	public void doSaveTFDigitallySign(String fieldName,int pageno,float x,float y,float layoutWidth,float layoutHeight,
			final String certPath, final String certName)
	{
		// Unlike the bitmap variant, this one does not check that the field exists before it signs
		// at the given position.
		if (pdfEditManager == null)
		{
			pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		}
			showSigningDialog();
			//定义签章线程
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					lockScreen();
					SignatureTask.getInstance().setDebug(true);
					//param一般为原文，由应用添加参数， 此处不作要求。
					byte[] sealData = SignatureTask.getInstance().getTFSignData("test".getBytes(), certName, certPath);
					// The output path and message choice are the same as in doSaveDigitallySign.
					// The insert uses the SM2 call with an explicit page, position and size.
					if (sealData != null){
						String filePath = getIntent().getData().getPath();
						String saveFilePath = filePath;
						Message message = new Message();
						if (pdfEditManager.getSignFlag()){
							message.what = 44;
						}else{
							//另存为带时间戳的新文件
							String fileType =  filePath.substring(filePath.length() - 4);
							String filePathNew = filePath.substring(0,filePath.length() - 4);
							saveFilePath = filePathNew + System.currentTimeMillis() + fileType;
							message.obj = saveFilePath; 
							message.what = 43;
						}
						pdfEditManager.insertSignatureSM2(fieldName,pageno,x,y, layoutWidth,layoutHeight, saveFilePath,"123456",null, 1,"");
						messageHandler.sendMessage(message);															
					}else
					{
						Log.e("IAppPDFActivity", "getTFSignData is null");
					}
					messageHandler.sendEmptyMessage(46);
					unLockScreen();
				}
			}).start();
	}
	
	/**
	 * 使用TF卡证书签名，并写入签名图片
	 * @param certPath 证书路径
	 * @param certName 证书uniqueKey
	 */
	public void doSaveTFDigitallySign(final Bitmap bitmap,String fieldName,final String certPath, final String certName)
	{
		// Signs only when the field exists. The signature image must save successfully before the
		// insert runs and its message is sent.
		if (pdfEditManager == null)
		{
			pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		}
		//验证当前域句柄是否有效
		long h = pdfEditManager.hasFieldInDocument(fieldName);
		if(pdfEditManager.existFieldInDocument(h)){
			showSigningDialog();
			//定义签章线程
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					lockScreen();
					SignatureTask.getInstance().setDebug(true);
					//param一般为原文，由应用添加参数， 此处不作要求。
					byte[] sealData = SignatureTask.getInstance().getTFSignData("test".getBytes(), certName, certPath);
					if (sealData != null){
						String filePath = getIntent().getData().getPath();
						String saveFilePath = filePath;
						Message message = new Message();
						if (pdfEditManager.getSignFlag()){
							message.what = 44;
						}else{
							//另存为带时间戳的新文件
							String fileType =  filePath.substring(filePath.length() - 4);
							String filePathNew = filePath.substring(0,filePath.length() - 4);
							saveFilePath = filePathNew + System.currentTimeMillis() + fileType;
							message.obj = saveFilePath; 
							message.what = 43;
						}
						//1、保存签名图片
						String imagePath =  FileUtils.getPdfWriteImagePath();
						if(FileUtils.saveImage(bitmap, imagePath, Bitmap.CompressFormat.JPEG, null)){
							//2、写入印章到PDF中
							pdfEditManager.insertSignature(imagePath, fieldName, saveFilePath, "123456", null,1);
							messageHandler.sendMessage(message);
						}														
					}else
					{
						Log.e("IAppPDFActivity", "getTFSignData is null");
					}
					messageHandler.sendEmptyMessage(46);
					unLockScreen();
				}
			}).start();
		}
	}	
	
	/**
	 * false for an empty canvas. Otherwise this is the result of saving the image.
	 */
	public boolean doSavePDFHandWriteViewImage(PDFHandWriteView iv, final String filePath)
	{
		if (iv.isEmpty())
		{
			return false;
		}
		return FileUtils.savePdfWriteImage(iv, filePath) ? true : false;
	}
	
	/**
	 * 生成P7签名数据
	 * @param fileData
	 * @return
	 */
	public static byte[] pdfSignature(byte[] fileData)
	{
		// Produces P7 signature data using the shared signTask.
		return signTask.getP7SignatureData(fileData);
	}
	/**
	 * 获取生成签名之后的数据长度
	 * @return
	 */
	public static int getPDFSignatureLength(){
		return signTask.getLength();
	}

	/**
	 * BDE签名：保存手写图片并获取证书
	 * @param pdfWriteView  手写UI控件的对象
     */
	public void doSaveBDESign(PDFHandWriteView pdfWriteView)
	{
		// After the image is saved, its path becomes pendingSignature and getCertificate is
		// called.
		if (pdfWriteView.isEmpty())
		{
			return;
		}
		if (FileUtils.savePdfWriteImage(pdfWriteView, FileUtils.getPdfWriteImagePath())) {
			pendingSignature = FileUtils.getPdfWriteImagePath();

			getCertificate();
		}
	}
	
	/**
	 * 保存文本批注
	 * 
	 * @param annotation
	 * @param x
	 * @param y
	 */
	public void doSaveTextAnnot(Annotation annotation, float x, float y)
	{
		// Refused in read-only mode. The creation time is written as yyyyMMddHHmmss, 14 digits,
		// and the annotation goes to the current page.
		if (readOnly){
			Toast.makeText(context, "当前版本为只读版本...", Toast.LENGTH_SHORT).show();
			return;
		}
		if (pdfEditManager == null)
		{
			pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		}
			if (annotation != null)
			{
				Date date = new Date(System.currentTimeMillis());
				String type = "yyyyMMddHHmmss";
				SimpleDateFormat sdf = new SimpleDateFormat(type);
				String dateTime = sdf.format(date);
				pdfEditManager.insertAnnotByPos(annotation.getAuthorName(), annotation.getAnnoContent(), getCurrentPageNo(), x, y, dateTime);

			}
	}
	
	/**
	 * 保存声音批注
	 * 
	 * @param annotation
	 * @param x
	 * @param y
	 */
	public void doSaveSoundAnnot(Annotation annotation, float x, float y)
	{
		// Read-only mode reports through message 47. The sound file path is the tempsounds folder
		// plus the annotation's type string.
		if (readOnly){
			Message message = new Message();
			message.what = 47;
			messageHandler.sendMessage(message);
			return;
		}
		if (pdfEditManager == null)
		{
			pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		}
				pdfEditManager.insertSoundByPosNew(FILEDIR_PATH+"/tempsounds/"+annotation.getUnType(),getCurrentPageNo(), x, y, annotation.getAuthorName(),
				annotation.getSoundData(), (int)annotation.getSoundRate(), (int)annotation.getSoundChannels(), (int)annotation.getSoundBitspersample());
	}
	
	/**
	 * 更新文本批注的内容
	 * 
	 * @param annotation
	 */
	public void doUpdateTextAnnotation(Annotation annotation)
	{
		// Finds a handle from the annotation's page and point, checks that it is valid, then
		// updates the content using the handle stored in the annotation. getPageNo, getX and getY
		// must be numeric strings for the parsing to work.
		if (annotation != null)
		{
			if (pdfEditManager == null)
			{
				pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
			}
			long annotHandle = pdfEditManager.getAnnotHandle(Integer.parseInt(annotation.getPageNo()), Float.parseFloat(annotation.getX()), Float.parseFloat(annotation.getY()));
			
			if (pdfEditManager.existFieldInDocument(annotHandle))
			{
				pdfEditManager.updateAnnotContent(annotation.getAnnotHandle(), annotation.getAnnoContent());
			}
		}
	}	
	
	/**
	 * 删除文本批注
	 * 
	 * @param annotation
	 */
	public void doDeleteTextAnnotation(Annotation annotation)
	{
		// Same lookup as doUpdateTextAnnotation. The handle that was found is deleted and the
		// current page is redrawn.
		if (annotation != null)
		{
			if (pdfEditManager == null)
			{
				pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
			}
			long annotHandle = pdfEditManager.getAnnotHandle(Integer.parseInt(annotation.getPageNo()), Float.parseFloat(annotation.getX()), Float.parseFloat(annotation.getY()));
			
			if (pdfEditManager.existFieldInDocument(annotHandle))
			{
				pdfEditManager.deleteOneSignature(annotHandle);
				pdfEditManager.refreshPage(getCurrentPageNo());
			}
		}
	}	

	/**
	 * 删除声音文件
	 */
	public void doCloseSoundAnnot(String soundFile)
	{
		// An empty path is skipped. A file that is missing is ignored.
		if (!soundFile.equals("")){
			File pdfFile = new File(soundFile);
			 if (pdfFile.exists()){
				 pdfFile.delete();
			 }
		}
	}
	
	/**
	 * 删除声音批注
	 */
	public void doDeleteSoundAnnot(Annotation annotation,String soundFile)
	{
		// Deletes the annotation found at the annotation's point, then its sound file when a path
		// is given.
		if (annotation != null)
		{
			if (pdfEditManager == null)
			{
				pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
			}
			long annotHandle = pdfEditManager.getAnnotHandle(Integer.parseInt(annotation.getPageNo()), Float.parseFloat(annotation.getX()), Float.parseFloat(annotation.getY()));
			
			if (pdfEditManager.existFieldInDocument(annotHandle))
			{
				pdfEditManager.deleteOneSignature(annotHandle);
				pdfEditManager.refreshPage(getCurrentPageNo());
				if (!TextUtils.isEmpty(soundFile)){
					File pdfFile = new File(soundFile);
					 if (pdfFile.exists()){
						 pdfFile.delete();
					 }
				}
			}
		}
	}	
	
	/**
	 * SHA-1 over the first dataLen bytes of data.
	 */
	private static byte[] digestSha1(byte[] data, int dataLen) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("SHA1");
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		}
		md.update(data, 0, dataLen);
		return md.digest();
	}
	
	/**
	 * Deletes any existing file first, so the data replaces it. IO errors are only printed.
	 */
	private static void writeBytesToFile(byte[] data, String filePath) {
		try {
			File f = new File(filePath);
			if (f.exists()) {
				f.delete();
			}
			f.createNewFile();
			FileOutputStream fos = new FileOutputStream(f);
			fos.write(data);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Two uppercase hex digits per byte, with a leading zero added when needed. Example: {0x0a,
	 * 0xff} gives "0AFF".
	 */
	private static String bytesToHex(byte[] data, int dataLen) {
		StringBuffer sb = new StringBuffer();
		for (int n = 0; n < dataLen; n++) {
			String stmp = Integer.toHexString(data[n] & 0xFF);
			sb.append((stmp.length() == 1) ? "0" + stmp : stmp).append("");
		}
		return sb.toString().toUpperCase();
	}
	
	/**
	 * 计算文件数据的SHA1摘要并发送到服务器
	 * @param offset
	 * @param fileData
	 */
	public static void setPDFSignatureRangeMix(int offset, byte[] fileData){
		// Stores the offset for ActivityHandler2 case 41, then builds {"id":"bde","digest":<SHA-1
		// hex of all of fileData>} and passes it to sendDataToServer.
		IAppPDFActivity.offset = offset;
		byte[] digest = digestSha1(fileData, fileData.length);
		try {
			JSONObject attrJson = new JSONObject();
			attrJson.put("id", "bde");
			attrJson.put("digest", bytesToHex(digest, digest.length));
			sendDataToServer(attrJson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据ByteRangList的前后两区域从文档中提取对应的二进制数据 
	 * @param ranges
	 * @return
	 */
	public byte[] getByteFromRange(int[] ranges){
		// ranges holds start1, length1, start2, length2. [0,100,300,50] joins bytes 0..99 and
		// 300..349 into 150 bytes. On an IO error the result is whatever was written before the
		// failure.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
		try {
			FileInputStream fis = new FileInputStream(getIntent().getData().getPath());
			ByteArrayOutputStream baos = new ByteArrayOutputStream(4096);
			byte[] buffer = new byte[4096];
			int _bytes;
			// 转移文档数据到baos中,用于生成二进制数据
			while ((_bytes = fis.read(buffer)) != -1)
			{
				baos.write(buffer, 0, _bytes);
			}
			fis.close();
			baos.close();
			byte[] fileData = baos.toByteArray();
			bos.write(fileData, ranges[0], ranges[1]);
			bos.write(fileData, ranges[2], ranges[3]);
			bos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bos.toByteArray();
	}
	
	/**
	 * 验证P7签名
	 * @param fileData
	 * @param signature
	 * @return
	 */
	public int verifySignature(byte[] fileData,byte[] signature){
		// Loads both arrays into the shared signTask and returns its verification result as is.
		signTask.setFileData(fileData);
		signTask.setSignatureData(signature);
		int result = signTask.verifyP7SignData();
		return result;
	}
	
	/**
	 * Returns rotation to unspecified only if lockScreen set canLockScreen, so a rotation the user
	 * chose is kept.
	 */
	public void unLockScreen()
	{
		if (canLockScreen)
		{
			SettingsManager.setBookRotation(getController().getBookSettings(), BookRotationType.UNSPECIFIED);
			canLockScreen = false;
		}
	}
	
	/**
	 * 显示资源字符串的Toast
	 *
	 * @param duration
	 * @param resId
	 * @param args
	 */
	public void showToastText(int duration, int resId, Object... args)
	{
		// Formats the resource string with args and shows it in the application context.
		Toast.makeText(getApplicationContext(), getResources().getString(resId, args), duration).show();
	}

	/**
	 * 显示文本的Toast
	 * @param duration
	 * @param msg
     */
	public void showToastText(int duration, String msg)
	{
		Toast.makeText(getApplicationContext(), msg, duration).show();
	}

	public OutlineLink getCurrentOutline()
	{
		return getController().getCurrentOutline();
	}

	public List<OutlineLink> getOutlineList()
	{
		// The outline comes from the decode service, so it needs a MuPDF-backed document.
		DecodeServiceBase decodeService = (DecodeServiceBase) getController().getDecodeService();
		return decodeService.getOutline();
	}

	public void gotoOutlineItem(OutlineLink link)
	{
		getController().gotoOutlineItem(link);
	}
	
	protected int getAnnotationCount(String annotName)
	{
		// Adds up, over all pages, how many annotations getAnnotations returns for annotName.
		int max = getController().getDocumentModel().getPageCount();
		int num = 0;
		if (pdfEditManager == null)
		{
			pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		}
		for (int i = 0; i < max; i++)
		{
			long h = pdfEditManager.getPageHandle(i);
			long[] annotHandleList = MuPdfDocument.getAnnotations(h, annotName);
			num += annotHandleList.length;
		}

		return num;
	}
	
	/**
	 * Builds a summary list. A non-empty filtername is used as a name filter, otherwise subtype
	 * filters, and otherwise every annotation is taken. Only Postil, Text, Sign, Stamp and Sound
	 * annotations are kept.
	 */
	protected ArrayList<Annotation> getAnnotationsForList(String filtername, String subtype)
	{
		ArrayList<Annotation> annotationList = new ArrayList<Annotation>();
		
		int max = getController().getDocumentModel().getPageCount();
		
		if (pdfEditManager == null)
		{
			pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		}
		for (int i = 0; i < max; i++)
		{
			// 获取指定页面的指定类型的标注
			long h = pdfEditManager.getPageHandle(i);
			
			long[] annotHandleList;
			if (filtername.equals(""))
			{
				if (subtype.equals(""))
					annotHandleList = MuPdfDocument.getAllAnnotations(h);
				else
					annotHandleList = MuPdfDocument.getAllAnnotationsBySubType(h, subtype);
			}
			else
				annotHandleList = MuPdfDocument.getAnnotations(h, filtername);
			Log.v("IAppPDFActivity","getAnnotationsForList length = "+annotHandleList.length);
			for (int j = 0; j < annotHandleList.length; j++)
			{
				// 过滤指定标注类型
				String t = MuPdfDocument.getAnnotSubType(annotHandleList[j]);
				String open = MuPdfDocument.getAnnotInfo(annotHandleList[j]);
				Log.d("Kevin", "List getAnnotInfo : "+open+" , "+t);
				String author = "";
				if (!TextUtils.isEmpty(open))
				{
					if (pdfEditManager == null)
					{
						pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
					}
					// When the annotation has info text, the second element of the parsed info is
					// taken as the author. An empty author falls back to the native author field.
					String[] vs = pdfEditManager.parseAnnotInfo2String(open);
					author = vs[1];
				}
				if (t.equals("Postil") || t.equals("Text") || t.equals("Sign") || t.equals("Stamp") || t.equals("Sound"))
				{
					Annotation annotItem = new Annotation();
					if (t.equals("Text"))
					{
						String annotText = MuPdfDocument.getAnnotText(annotHandleList[j]);
						annotItem.setAnnoContent(annotText);
					}
					if (!author.equals(""))
					{
						annotItem.setAuthorName(author);
					}
					else
					{
						String annotAuthor = MuPdfDocument.getAnnotAuthor(annotHandleList[j]);
						annotItem.setAuthorName(annotAuthor);
					}
					String date = MuPdfDocument.getAnnotCreateTime(annotHandleList[j]);
					// Pages are reported 1-based.
					annotItem.setPageNo(String.valueOf(i + 1));
					annotItem.setStyleName(t);
					annotItem.setCreateTime(CommonMethodAndStringUtil.formatDateTime(date));
					annotItem.setAnnotId(MuPdfDocument.getAnnotId(annotHandleList[j]));
					annotationList.add(annotItem);
				}
			}
		}

		return annotationList;
	}	
	
	protected ArrayList<Annotation> getAnnotationNewList(int type)
	{
		// The current userName becomes the name filter. When it is not empty, the type filter has
		// no effect.
		return getAnnotationNewList(userName, type);
	}
	
	
	/**
	 * 返回批注列表
	 * 
	 * @param userName
	 *            要显示的用户名，为空表示显示所有
	 * @param type
	 *            1：印章，2：文本， 3：手写签名4:声音批注
	 * @return
	 */
	protected ArrayList<Annotation> getAnnotationNewList(String userName, int type)
	{
		// 1 maps to Stamp, 2 to Text, 3 to Sign and 4 to Sound. Any other type gives an empty
		// filter.
		String t = "";
		switch (type)
		{
		case 1:
			t = "Stamp"; // 印章
			break;
		case 2:
			t = "Text"; // 文本
			break;
		case 3:
			t = "Sign"; // 手写签名
			break;
		case 4:
			t = "Sound"; // 声音批注
			break;
		}
		return getAnnotationsForList(userName, t);
	}
	
	protected ArrayList<Annotation> getAnnotationList(int type)
	{
		return getAnnotationList(userName, type);
	}
	
	/**
	 * 返回批注列表
	 * 
	 * @param userName
	 *            要显示的用户名，为空表示显示所有
	 * @param type
	 *            1：印章，2：文本， 3：手写签名4:声音批注
	 * @return
	 */
	protected ArrayList<Annotation> getAnnotationList(String userName, int type)
	{
		// Same mapping as getAnnotationNewList, but the full collectAnnotations is used.
		String t = "";
		switch (type)
		{
		case 1:
			t = "Stamp"; // 印章
			break;
		case 2:
			t = "Text"; // 文本
			break;
		case 3:
			t = "Sign"; // 手写签名
			break;
		case 4:
			t = "Sound"; // 声音批注
			break;
		}
		return collectAnnotations(userName, t);
	}
	
	/**
	 * Like getAnnotationsForList, with an extra subtype check. It also fills sound parameters,
	 * vector data or an image path, the user-space rectangle, the handle, the id and both
	 * timestamps.
	 */
	private synchronized ArrayList<Annotation> collectAnnotations(String filtername, String subtype)
	{
		ArrayList<Annotation> annotationList = new ArrayList<Annotation>();
		DecodeServiceBase decodeService = (DecodeServiceBase) getController().getDecodeService();
		MuPdfDocument muPDFDocument = (MuPdfDocument) decodeService.document;
		int max = muPDFDocument.getPageCount();
		if (pdfEditManager == null)
		{
			pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
		}
		for (int i = 0; i < max; i++)
		{
			// 获取指定页面的指定类型的标注
			long h = pdfEditManager.getPageHandle(i);
			long[] annotHandleList;
			if (filtername.equals(""))
			{
				if (subtype.equals(""))
					annotHandleList = MuPdfDocument.getAllAnnotations(h);
				else
					annotHandleList = MuPdfDocument.getAllAnnotationsBySubType(h, subtype);
			}
			else
				annotHandleList = MuPdfDocument.getAnnotations(h, filtername);
			Log.v("IAppPDFActivity","length = "+annotHandleList.length);
			for (int j = 0; j < annotHandleList.length; j++)
			{
					String t = MuPdfDocument.getAnnotSubType(annotHandleList[j]);
					// With a subtype filter, annotations of other subtypes returned by a name
					// lookup are skipped here.
					if (subtype.equals("") || t.equals(subtype))
					{
						String open = MuPdfDocument.getAnnotInfo(annotHandleList[j]);
						Log.d("Kevin", "getAnnotInfo : "+open+" , "+t);
						String author = "";
						if (!TextUtils.isEmpty(open))
						{
							if (pdfEditManager == null)
							{
								pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
							}
							String[] vs = pdfEditManager.parseAnnotInfo2String(open);
							author = vs[1];
						}
						if (t.equals("Postil") || t.equals("Text") || t.equals("Sign") || t.equals("Stamp") || t.equals("Sound"))
						{
							Annotation annotItem = new Annotation();
							if (t.equals("Text"))
							{
								String annotText = MuPdfDocument.getAnnotText(annotHandleList[j]);
								annotItem.setAnnoContent(annotText);
							}
							else if(t.equals("Sound"))
							{
								annotItem.setSoundRate(MuPdfDocument.getAnnotSoundRate(annotHandleList[j]));
								annotItem.setSoundChannels(MuPdfDocument.getAnnotSoundChannels(annotHandleList[j]));
								annotItem.setSoundBitspersample(MuPdfDocument.getAnnotSoundBitspersample(annotHandleList[j]));
								annotItem.setSoundData(MuPdfDocument.getAnnotSoundRaw(annotHandleList[j]));
							}
							else
							{
								// Non-text, non-sound annotations carry their vector data as
								// content. If there is none, the content is signaturePath plus the
								// annotation type.
								String vector = MuPdfDocument.getAnnotVerctorData(annotHandleList[j]);
								Log.v("Kevin", "vector = " + vector);
								if (!TextUtils.isEmpty(vector))
								{
									annotItem.setAnnoContent(vector);
								}
								else
								{
									String type = MuPdfDocument.getAnnotType(annotHandleList[j]);
									annotItem.setAnnoContent(signaturePath + type);
									annotItem.annotSignature = null;
								}
							}
							
							if (!author.equals(""))
							{
								annotItem.setAuthorName(author);
							}
							else
							{
								
								String annotAuthor = MuPdfDocument.getAnnotAuthor(annotHandleList[j]);
								annotItem.setAuthorName(annotAuthor);
							}
							String date = MuPdfDocument.getAnnotModifyTime(annotHandleList[j]);
							annotItem.setCurDateTime(CommonMethodAndStringUtil.formatDateTime(date));
							annotItem.setPageNo(String.valueOf(i + 1));
							annotItem.setStyleName(t);
							annotItem.setUnType(MuPdfDocument.getAnnotType(annotHandleList[j]));
							Log.d("Kevin", "getAnnotType : "+MuPdfDocument.getAnnotType(annotHandleList[j]));
							// User-space rectangle, origin at the bottom left. Width and height
							// are the differences between its corners.
							float[] rect = MuPdfDocument.getAnnotRectToUser(h, annotHandleList[j]);
							annotItem.setX(String.valueOf(rect[0]));
							annotItem.setY(String.valueOf(rect[1]));
							annotItem.setWidth(String.valueOf(rect[2] - rect[0]));
							annotItem.setHeight(String.valueOf(rect[3] - rect[1]));
							annotItem.setAnnotHandle(annotHandleList[j]);
							annotItem.setAnnotId(MuPdfDocument.getAnnotId(annotHandleList[j]));
							annotItem.setAuthorId("");
							annotItem.setCreateTime(CommonMethodAndStringUtil.formatDateTime(MuPdfDocument.getAnnotCreateTime(annotHandleList[j])));
							annotationList.add(annotItem);
						}
					}
				}
		}
		return annotationList;
	}
	
	/**
	 * 设置所有页面批注的可见性
	 */
	protected void setAllAnnotationsVisible(boolean isVisible)
	{
		// Each page index is passed to the native visibility call with the document handle.
		DecodeServiceBase decodeService = (DecodeServiceBase) getController().getDecodeService();
		MuPdfDocument muPDFDocument = (MuPdfDocument) decodeService.document;
		int max = muPDFDocument.getPageCount();
		
		for (int i = 0; i < max; i++)
		{
			MuPdfDocument.setAllAnnotVisibleInPage(muPDFDocument.getDocumentHandle(), i, isVisible);
		}

	}




    /**
     * Annotations named handSign that have an author get their whole flag value set to 0 when
     * isMainSign is true, or to 2 otherwise. This replaces every other bit, including the 128 bit
     * that applyReadOnlyFlag sets. Each page is updated afterwards.
     */
    protected void setAnnotationsVisible(boolean isMainSign, String handSign) {
        long currentPageHandle;
        int count = ((MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document).getPageCount();
        String author = "";
        if (pdfEditManager == null) {
            pdfEditManager = new PDFEditManager(getIntent(), this, getController());
        }
        for (int i = 0; i < count; i++) {
            currentPageHandle = pdfEditManager.getPageHandle(i);
            long[] annotHandles = MuPdfDocument.getAnnotations(currentPageHandle, handSign);
            for (int ii = 0; ii < annotHandles.length; ii++) {
                String annotinfo = MuPdfDocument.getAnnotInfo(annotHandles[ii]);
                if (!TextUtils.isEmpty(annotinfo)) {
                    author = (pdfEditManager.parseAnnotInfo2String(annotinfo))[1];
                } else {
                    author = "";
                }
                if (author.equals("")) {
                    author = MuPdfDocument.getAnnotAuthor(annotHandles[ii]);
                }
                if (!author.equals("")) {
                    if (isMainSign == true) {
                        MuPdfDocument.setAnnotFlag(annotHandles[ii], 0);
                    } else {
                        MuPdfDocument.setAnnotFlag(annotHandles[ii], 2);
                    }
                }
            }

            pdfEditManager.updatePage(i);
        }

    }

    /**
     * Takes the current view page as insertPageNo without looking at y. x is measured from the
     * page's left edge, y only from the scroll offset. Both are scaled by actWidth over the
     * on-screen width. Example: width 600 shown 1200 wide gives 0.5, so x 400 at left 100 gives
     * (400 - 100 + 4) * 0.5 = 152.
     */
    public float[] getInsertXYForSinglePage(float x, float y, boolean isCheckScreen, int isLoad) {
        float[] xy = new float[2];

        insertPageNo = getController().getDocumentModel().getCurrentViewPageIndex();

        float zoom = getController().getZoomModel().getZoom();
        Page pageObj = getController().getDocumentModel().getCurrentPageObject();
        // Returns -1,-1 when there is no current page, and leaves insertPageNo and actWidth
        // unchanged.
        if (pageObj == null) {
            xy[0] = -1;
            xy[1] = -1;
            return xy;
        }

        RectF rectF = pageObj.getBounds(zoom);
        Log.d("Kevin","rectF : " + rectF.toString());
        float top = rectF.top;
        float bottom = rectF.bottom;
        float left = rectF.left;
        float right = rectF.right;

        float screenCenterY = y;

        float delta = getHorizontalMargin();

        // Also refreshes actWidth, actHeight and rotate for the chosen page, which later size
        // calculations read.
        if (pdfEditManager == null) pdfEditManager = new PDFEditManager(getIntent(),this, getController());
        RectF pdfRectf = pdfEditManager.getPageBounds(insertPageNo);
        IAppPDFActivity.actWidth = pdfRectf.width();
        IAppPDFActivity.actHeight = pdfRectf.height();

        IAppPDFActivity.rotate = pdfEditManager.getPageRotate(insertPageNo);
        Log.d("Kevin", "rectF : " + actWidth  + "       h : " + actHeight);
        if (view.getView().getScrollX() == 0) {
            xy[0] = actWidth * (x - left + 4) / (right - left);
        } else {
            xy[0] = actWidth * (x + view.getView().getScrollX() - left + 4) / (right - left);
        }
        xy[1] = actWidth * (screenCenterY + view.getView().getScrollY() + 4) / (right - left);

        Log.d("Kevin", " x : " + view.getView().getScrollX() + "       y : " + view.getView().getScrollY() +  "     delta : " + delta * zoom);
        return xy;

    }

    /**
     * Picks the current page, or steps one page up or down when y plus the scroll falls outside
     * it, clamped to the first and last page. Both axes are scaled by actHeight over the on-screen
     * page height. Example: height 800 shown 1600 high, top 1000, scrollY 900, y 300 gives (900 +
     * 300 + 4 - 1000) * 0.5 = 102.
     */
    public float[] getInsertXY(float x, float y, boolean isCheckScreen, int isLoad) {
        float[] xy = new float[2];

        int oringinPageNo = getController().getDocumentModel().getCurrentViewPageIndex();

        float zoom = getController().getZoomModel().getZoom();
        Page pageObj = getController().getDocumentModel().getCurrentPageObject();
        int pageCount = getController().getDocumentModel().getPageCount();
        // Returns -1,-1 without changing insertPageNo when the model has no current page.
        if (pageObj == null) {
            xy[0] = -1;
            xy[1] = -1;
            return xy;
        }

        RectF rectF = pageObj.getBounds(zoom);
        Log.d("Kevin", "rectF : " + rectF.toString());
        float top = rectF.top;
        float bottom = rectF.bottom;
        float left = rectF.left;
        float right = rectF.right;

        float screenCenterY = y;
        // Only one page step is checked, so a point two pages away is still mapped onto the
        // neighbouring page.
        if (screenCenterY + view.getView().getScrollY() < rectF.top) {
            insertPageNo = oringinPageNo - 1;
            if (insertPageNo < 0) {
                insertPageNo = 0;
            }
            RectF viewRectF2 = getController().getDocumentModel().getPageByDocIndex(insertPageNo).getBounds(zoom);
            top = viewRectF2.top;
            bottom = viewRectF2.bottom;

        } else if (screenCenterY + view.getView().getScrollY() > bottom) {
            insertPageNo = oringinPageNo + 1;
            Log.d("Kevin", "insertPageNo : " + insertPageNo);
            if (insertPageNo == pageCount) {
                insertPageNo = pageCount - 1;
            }
            RectF viewRectF2 = getController().getDocumentModel().getPageByDocIndex(insertPageNo).getBounds(zoom);
            top = viewRectF2.top;
            bottom = viewRectF2.bottom;

        } else {
            insertPageNo = oringinPageNo;
        }

        if (pdfEditManager == null) pdfEditManager = new PDFEditManager(getIntent(),this, getController());
        RectF pdfRectf = pdfEditManager.getPageBounds(insertPageNo);
        IAppPDFActivity.actWidth = pdfRectf.width();
        IAppPDFActivity.actHeight = pdfRectf.height();

        IAppPDFActivity.rotate = pdfEditManager.getPageRotate(insertPageNo);

        // x does not subtract the page's left edge. The 4 pixel offset added to both axes is the
        // one callers take off beforehand.
        xy[0] = actHeight * (view.getView().getScrollX() + x + 4) / (bottom - top);
        xy[1] = actHeight * (view.getView().getScrollY() + y + 4 - top) / (bottom - top);

        return xy;

    }

    public void doCloseHandwriteInfo(View canvasView, PDFHandWriteView view) {

        // Releases the screen rotation, clears the strokes, and removes the canvas unless T7 mode
        // keeps it in place.
        isLocked = false;
        unLockScreen();
        if (view != null) {
            view.doClearHandwriteInfo();
        }


            if (!isSupportEbenT7Mode) {
                container.removeView(canvasView);
            }

    }

    /**
     * Saves the strokes' bounding area as PNG when an opaque image is wanted, otherwise as JPEG,
     * and inserts it at the converted position. Any failure posts 2102.
     */
    private void insertHandwriteAsImage(boolean isRefresh, boolean inserNoTransparentImage, PDFHandWriteView view) {
        if (pdfEditManager == null) pdfEditManager = new PDFEditManager(getIntent(),this, getController());
        Bitmap.CompressFormat format = inserNoTransparentImage ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        RectF pageRect = view.getAdjustiveCoordinatesRect(1);
        Bitmap bitmap = view.exportToBitmapArea(pageRect);
        Message message = new Message();
        String filepath = FileUtils.getPdfWriteImagePath();
        boolean result = FileUtils.saveImage(bitmap, filepath, format, null);
        if (result) {
            GLView glView = (GLView) this.view;
            float zoom = glView.getBase().getZoomModel().getZoom();
            float[] xy = null;
            float w = 0, h = 0;
            if (!getController().getBookSettings().pageAlign.equals(PageAlign.HEIGHT)) {
                xy = getInsertXY(pageRect.left, pageRect.top, true, 0);
                // Pixel size becomes page units: width * actWidth / viewWidth / zoom. With HEIGHT
                // alignment the two side margins are first taken off the view width.
                w = pageRect.width() * actWidth / this.view.getWidth() / zoom;
                h = pageRect.height() * actWidth / this.view.getWidth() / zoom;
            } else {
                xy = getInsertXYForSinglePage(pageRect.left, pageRect.top, true, 0);
                w = pageRect.width() * actWidth / (this.view.getWidth() - getHorizontalMargin() * 2) / zoom;
                h = pageRect.height() * actWidth / (this.view.getWidth() - getHorizontalMargin() * 2) / zoom;
            }
            if (xy[0] == -1) {
                message.what = 2102;
                messageHandler.sendMessage(message);
                return;
            }
            byte[] pixels = null;
            if (inserNoTransparentImage) {
                // The opaque path also sends the raw RGB bytes, 8 bits per channel, together with
                // the pixel size.
                pixels = bitmapToRgbBytes(bitmap);
            }
            if (inserNoTransparentImage) {// 插入为无透明图片
                pdfEditManager.insertImageByPosWithPNG(filepath, insertPageNo, xy[0], xy[1], w, h, (int) pageRect.width(), (int) pageRect.height(), userName, pixels, 8);
            } else {//插入为带透明图片
                Log.v("tbz", "insertXY = " + xy[0] + "," + xy[1]);
                pdfEditManager.insertImageByPos(filepath, insertPageNo, xy[0], xy[1], w, h, userName);
            }

        } else {
            message.what = 2102;
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Encodes the strokes as vector data for the page. The size and the start point are converted
     * the same way as in insertHandwriteAsImage.
     */
    private void insertHandwriteAsVector(boolean isRefresh, PDFHandWriteView view) {
        if (pdfEditManager == null) pdfEditManager = new PDFEditManager(getIntent(),this, getController());
        Message message = new Message();
        GLView glView = (GLView) this.view;
        float zoom = glView.getBase().getZoomModel().getZoom();

        RectF pageRect = view.getAdjustiveCoordinatesRect(1);
        float[] xy = null;
        float w = 0, h = 0;
        String vectorPathStr = "";
        if (!getController().getBookSettings().pageAlign.equals(PageAlign.HEIGHT)) {
            xy = getInsertXY(pageRect.left, pageRect.top, true, 0);
            w = pageRect.width() * actWidth / this.view.getWidth() / zoom;
            h = pageRect.height() * actWidth / this.view.getWidth() / zoom;
            vectorPathStr = view.getVertorInfo(this.view.getView().getWidth(), DM.density, this.getController().getZoomModel().getZoom(), IAppPDFActivity.actWidth, pageRect.left, pageRect.bottom, pageRect.right, pageRect.top, 1, rotate);
        } else {
            xy = getInsertXYForSinglePage(pageRect.left, pageRect.top, true, 0);
            w = pageRect.width() * actWidth / (this.view.getWidth() - getHorizontalMargin() * 2) / zoom;
            h = pageRect.height() * actWidth / (this.view.getWidth() - getHorizontalMargin() * 2) / zoom;
            vectorPathStr = view.getVertorInfo((int) (this.view.getView().getWidth() - getHorizontalMargin() * 2), DM.density, this.getController().getZoomModel().getZoom(), IAppPDFActivity.actWidth, pageRect.left, pageRect.bottom, pageRect.right, pageRect.top, 1, rotate);
        }
        if (xy[0] == -1) {
            message.what = 2102;
            messageHandler.sendMessage(message);
            return;
        }

        pdfEditManager.insertVectorByPos(vectorPathStr, insertPageNo, xy[0], xy[1], w, h, userName, "");

    }

    /**
     * An empty canvas does nothing. Pen type 0 with a vector flag is saved as a vector, anything
     * else as an image.
     */
    public void doSaveHandwriteInfo(boolean isRefresh, boolean inserNoTransparentImage, PDFHandWriteView view) {
        Message message = new Message();

        if (view != null) {

            if (view.isEmpty())
                return;
            insertVertorFlag = 1;

            if (isSupportEbenT7Mode || isVectorSign) {
                if (view.getPenType() == 0) {
                    insertHandwriteAsVector(isRefresh, view);
                } else {
                    insertHandwriteAsImage(isRefresh, inserNoTransparentImage, view);
                }
            } else {
                insertHandwriteAsImage(isRefresh, inserNoTransparentImage, view);
            }
            // 2101 is posted after the helper returns, even after it has posted 2102, so both
            // messages are handled in that order.
            Bundle b = new Bundle();
            b.putInt("pageNo", insertPageNo);
            b.putBoolean("isRefresh", isRefresh);
            message.obj = view;
            message.setData(b);
            message.what = 2101;
            messageHandler.sendMessage(message);
        }

    }


    /**
     * Three bytes per pixel, red, green and blue, with alpha dropped. A 2x2 bitmap gives 12 bytes.
     */
    private byte[] bitmapToRgbBytes(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        byte[] data = new byte[w * h * 3];
        int i = 0;
        int t;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                t = bmp.getPixel(x, y);
                // A fully transparent black pixel (value 0) becomes white, so empty background
                // does not turn black once alpha is removed.
                if (t == 0) {
                    t = Color.rgb(255, 255, 255);
                }
                data[i] = (byte) (t >> 16);
                data[i + 1] = (byte) (t >> 8);
                data[i + 2] = (byte) (t);
                i += 3;
            }
        }
        return data;
    }


    /**
     * The page is scaled to the view height and the leftover width is split between the two sides.
     * Example: view 1080x1920 and page aspect 0.5 give a 960 wide page, so the margin is 60.
     */
    private float getHorizontalMargin() {

        float currentPageAspectRatio = getController().getDocumentModel().getCurrentPageObject().getAspectRatio();

        float scaledPageWidth = ((view.getHeight())) * currentPageAspectRatio;
        float marginX = (view.getWidth() - scaledPageWidth) / 2;
        return marginX;
    }

    protected int getResId(String var, String type) {
        // Resources.getIdentifier returns 0 when there is no resource with that name.
        return resources.getIdentifier(var, type, packageName);
    }

    /**
     * A non-empty user selects annotations by name. Otherwise an empty type takes all annotations,
     * "Sign" takes the Stamp subtype list, and any other type takes its own subtype.
     */
    private void deleteAnnotations(String type, String user) {
        long currentPageHandle;
        int count = ((MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document).getPageCount();
        PDFEditManager pdfeditmangager = new PDFEditManager(getIntent(),IAppPDFActivity.this, getController());
        for (int i = 0; i < count; i++) {
            currentPageHandle = pdfeditmangager.getPageHandle(i);
            long[] annotHandles;
            if (user.equals("")) {
                if (type.equals("")) {
                    annotHandles = MuPdfDocument.getAllAnnotations(currentPageHandle);
                } else if (type.equals("Sign")) {
                    annotHandles = MuPdfDocument.getAllAnnotationsBySubType(currentPageHandle, "Stamp");
                } else {
                    annotHandles = MuPdfDocument.getAllAnnotationsBySubType(currentPageHandle, type);
                }

            } else {
                annotHandles = MuPdfDocument.getAnnotations(currentPageHandle, user);
            }
            for (int ii = 0; ii < annotHandles.length; ii++) {

                String annotSubType = MuPdfDocument.getAnnotSubType(annotHandles[ii]);
                String annotInfoStr = MuPdfDocument.getAnnotInfo(annotHandles[ii]);
                Log.d("Kevin", "getAnnotInfo : " + annotInfoStr + " , " + annotSubType);
                String infoType = null;
                // An empty type deletes everything selected. Other types delete matching subtypes,
                // or Postil annotations for "Stamp", or annotations whose parsed info type equals
                // type or "Convert2Signature".
                if (type.equals("")) {
                    pdfeditmangager.deleteOneSignature(annotHandles[ii]);
                } else if (!type.equals("Stamp") && type.equals(annotSubType)) {
                    pdfeditmangager.deleteOneSignature(annotHandles[ii]);
                } else if (type.equals("Stamp") && annotSubType.equals("Postil")) {
                    pdfeditmangager.deleteOneSignature(annotHandles[ii]);
                } else if (!TextUtils.isEmpty(annotInfoStr)) {
                    String[] infos = pdfeditmangager.parseAnnotInfo2String(annotInfoStr);
                    infoType = infos[0];
                    if (infoType != null)
                        if (infoType.equals(type) || infoType.equals("Convert2Signature")) {
                            pdfeditmangager.deleteOneSignature(annotHandles[ii]);
                        }
                }
            }
        }
    }

    /**
     * Deletes every annotation with this id on any page. The page is not redrawn here.
     */
    public void deleteAnnotWithId(String id) {
        long currentPageHandle;
        int count = ((MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document).getPageCount();
        PDFEditManager pdfeditmangager = new PDFEditManager(getIntent(),this, getController());
        for (int i = 0; i < count; i++) {
            currentPageHandle = pdfeditmangager.getPageHandle(i);
            long[] annotHandles = MuPdfDocument.getAllAnnotations(currentPageHandle);
            for (int ii = 0; ii < annotHandles.length; ii++) {
                String annotId = pdfeditmangager.getAnnotId(annotHandles[ii]);
                if (id.equals(annotId))
                    pdfeditmangager.deleteOneSignature(annotHandles[ii]);

            }

        }

    }

    /**
     * 清空所供应用程序签名
     */
    public void deleteAllAnnotations(int annotType) {
        // 1 maps to Stamp, 2 to Text, 3 to Sign and 4 to Sound. Deletion is filtered by the
        // current userName and runs only while progressBarStatus is 0.
        String username = userName;
        String type = "";
        switch (annotType) {
            case 1:
                type = "Stamp";
                break;
            case 2:
                type = "Text";
                break;
            case 3:
                type = "Sign";
                break;
            case 4:
                type = "Sound";
                break;
        }
        if (progressBarStatus == 0) {
            deleteAnnotations(type, username);
        }

    }

    /**
     * Refused in read-only mode. Otherwise, unless T7 or SDK mode is set, the canvas is added, the
     * screen rotation is locked, and the pen settings are reapplied.
     */
    public void openHandwriteAnnotation(View canvasView, PDFHandWriteView view) {

        if (readOnly) {

            Toast.makeText(context, "当前版本为只读版本...", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!isSupportEbenT7Mode) {//不支持亿本在线T7设备的手写模式
            if (!isUseEbenSDK) {
                if (view != null) {

                    view.setCopyRight(IAppPDFActivity.this, copyRight);

                    container.addView(canvasView);

                    isLocked = true;
                    lockScreen();
                    float cachewidth = view.getPenWidth();
                    int cacheColor = view.getPenColor();
                    int penType = view.getPenType();

                    view.setPenColor(cacheColor);
                    view.setPenSize(cachewidth);
                    view.setPenType(penType);

                }
            }
        }


    }

    public void savePDFReadSettings() {
        // Stores the current book's settings, such as zoom, page and rotation.
        SettingsManager.storeBookSettings(getController().getBookSettings());
    }

    public void clearPDFReadSettings() {
        SettingsManager.deleteAllBookSettings();
    }

    /**
     * Locks the rotation only when the book allows any rotation. It picks portrait when the
     * display is narrower than it is tall, and sets canLockScreen so unLockScreen can undo it.
     */
    public void lockScreen() {
        if (getController().getBookSettings().rotation == BookRotationType.UNSPECIFIED) {// 如果是自适应，还是不用定义动态横竖屏
            canLockScreen = true;
            Display mDisplay = getWindowManager().getDefaultDisplay();
            boolean isP = mDisplay.getWidth() < mDisplay.getHeight();
            if (isP) {
                SettingsManager.setBookRotation(getController().getBookSettings(), BookRotationType.PORTRAIT);
            } else {
                SettingsManager.setBookRotation(getController().getBookSettings(), BookRotationType.LANDSCAPE);
            }
        } else {
            canLockScreen = false;
        }

    }


    public void setScreenPort() {
        SettingsManager.setBookRotation(getController().getBookSettings(), BookRotationType.PORTRAIT);
    }

    public void setScreenLand() {
        SettingsManager.setBookRotation(getController().getBookSettings(), BookRotationType.LANDSCAPE);
    }

    /**
     * Collects signature annotations of sugType on every page, with a 1-based page, the page
     * height in page units and the native rectangle.
     */
    protected List<SignPosition> getSignPositionInField(String sugType) {
        long currentPageHandle;
        int count = ((MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document).getPageCount();
        if (pdfEditManager == null) {
            pdfEditManager = new PDFEditManager(getIntent(),this, getController());
        }
        List<SignPosition> positions = new ArrayList<SignPosition>();

        for (int i = 0; i < count; i++) {
            currentPageHandle = pdfEditManager.getPageHandle(i);
            RectF rect = pdfEditManager.getPageBounds(i);
            int h = (int) rect.height();
            long[] annotHandles = MuPdfDocument.getAnnotSignatures(currentPageHandle, sugType);
            Log.d("Kevin", "getJsonData::annotHandles:" + annotHandles.length);
            for (int ii = 0; ii < annotHandles.length; ii++) {
                float[] annotRect = MuPdfDocument.getAnnotRect(annotHandles[ii]);
                SignPosition signPosition = new SignPosition();
                signPosition.pageno = i + 1;
                signPosition.height = h;
                signPosition.rect = annotRect;
                positions.add(signPosition);
            }

        }
        return positions;
    }

    /**
     * One match: a 1-based page number, the page height, and a four-value rectangle whose
     * coordinate space depends on which method filled it.
     */
    public class SignPosition {
        public int pageno;
        public int height;
        public float[] rect;


    }

    /**
     * One entry per text match on each page. The height comes from the MuPDF page.
     */
    protected List<SignPosition> getSignPositionInText(String keyword) {
        MuPdfDocument mupdf = (MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document;
        int count = mupdf.getPageCount();

        List<SignPosition> positions = new ArrayList<SignPosition>();
        for (int i = 0; i < count; i++) {
            MuPdfPage page = (MuPdfPage) mupdf.getPage(i);
            int h = page.getHeight();

            List<? extends RectF> rects = page.searchText1(keyword);
            for (int j = 0; j < rects.size(); j++) {
                SignPosition signPosition = new SignPosition();
                signPosition.pageno = i + 1;
                signPosition.height = h;
                signPosition.rect = new float[4];
                signPosition.rect[0] = rects.get(j).left;
                signPosition.rect[1] = rects.get(j).top;
                signPosition.rect[2] = rects.get(j).right;
                signPosition.rect[3] = rects.get(j).bottom;

                positions.add(signPosition);
            }

        }
        return positions;
    }

    /**
     * A missing image file is only logged. The name is turned into bytes with the default charset
     * and read back as UTF-8. The insert happens unless the lookup returns 1, in which case a
     * toast is shown.
     */
    public void insertPhotoIntoPDF(String picPath, String fieldName) {
        File file = new File(picPath);
        if (file.exists()) {
            String fieldnewName = null;
            if (progressBarStatus == 0) {
                try {
                    fieldnewName = new String(fieldName.getBytes(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                pdfEditManager = new PDFEditManager(getIntent(),this, getController());
                long hasformFiled = pdfEditManager.hasFieldInDocument(fieldnewName);
                if (hasformFiled != 1) {
                    pdfEditManager.insertImageInField(picPath, fieldName, false);

                }else{
                    Toast.makeText(context, getResId("pictureRegion", "string"), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Log.d("Kevin","图片文件不存在！");
        }
    }

    public void insertImageByPosWithType(int pageno, File file, float x, float y, float w, float h, String type) {
        if (pdfEditManager == null) pdfEditManager = new PDFEditManager(getIntent(),this, getController());
        // Passes the page, file, position, size and type straight to the manager.
        pdfEditManager.insertImageByPosWithType(pageno, file, x, y, w, h, type);
    }

    /**
     * Moves a centre point so a width by height box stays on the page. Example: actWidth 600 and
     * width 100 turn x 20 into 50 and x 580 into 550.
     */
    public float[] getCriticalPointXY(float x, float y, float width, float height) {
        float[] xy = new float[2];

        if (x - width / 2 <= 0) {
            x = width / 2;
        } else if (x + width / 2 >= IAppPDFActivity.actWidth) {
            x = IAppPDFActivity.actWidth - width / 2;
        }

        if (y - height / 2 <= 0) {
            y = height / 2;
        } else if (y + height / 2 >= IAppPDFActivity.actHeight) {
            y = IAppPDFActivity.actHeight - height / 2;
        }

        xy[0] = x;
        xy[1] = y;
        return xy;

    }

	/** Field */
	private AdjustableSizeEditText editText;

	private Button signButton;

	/** 隐藏签批编辑框 */
	public void hiddenSignEditView() {
		// Hides the sign button only if one exists and is visible.
		if (null != signButton) {
			if (signButton.getVisibility() == View.VISIBLE) {
				signButton.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 弹出注释框
	 */
	public void doAddAnnotationRectForEben(float x, float y) {
		// Ignored while the options view is visible. Otherwise the tap is converted and the
		// annotation under it is checked for the 128 bit and for ownership. Only Text and Sound
		// annotations get the flag overlay.
		if (textRectOptionsView.getVisibility() == View.VISIBLE) {
			Log.v("tbz", "text_rect_options_view VISIBLE");
			return;
		}
		hiddenSignEditView();
		if (pdfEditManager == null) {
			pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this,
					getController());
		}
		float[] documentXY = null;
		if (!getController().getBookSettings().pageAlign.equals(PageAlign.HEIGHT)) {
			documentXY = getInsertXY(x, y, true, 0);
		} else {
			documentXY = getInsertXYForSinglePage(x, y, true, 0);
		}
		if (documentXY[0] == -1f) {
			Log.v("tbz", "documentXY[0] == -1f");
			return;
		}

		currAnnotation = pdfEditManager.getAnnotHandle(insertPageNo,
				documentXY[0], documentXY[1]);
		if (currAnnotation == -1)
			return;

		if ((MuPdfDocument.getAnnotFlag(currAnnotation) & 128) == 128) {
			Toast.makeText(context, getResId("read_only", "string"),
					Toast.LENGTH_SHORT).show();
			return;
		}
		String annotSubt = pdfEditManager.getAnnotSubType(currAnnotation);
		String annotAuthor = pdfEditManager.getAnnotAuthor(currAnnotation);
		String info = pdfEditManager.getAnnotInfo(currAnnotation);
		String infoOwner = "";

		if (!TextUtils.isEmpty(info)) {
			infoOwner = pdfEditManager.parseAnnotInfo2String(info)[1];
		}

		// Editing is allowed only when userName equals either the native author or the owner
		// parsed from the info text.
		if (!userName.equals(annotAuthor) && !userName.equals(infoOwner)) {
			Toast.makeText(context,
					getResId("username_different_edit", "string"),
					Toast.LENGTH_SHORT).show();
			return;
		}

		float[] annotRect = pdfEditManager.getAnnotRect(currAnnotation);
		Log.d("Kevin", "v_x : " + x + "    v_y : " + y);
		if (annotSubt.equals("Text") || annotSubt.equals("Sound")) {
			showAnnotationFlag(pdfEditManager, insertPageNo, annotRect,
					annotSubt);
		}
	}

	/**
	 * 弹出注释框
	 */
	public void doAddAnnotationRectOrSignEditView(float x, float y) {
		// Same hit test and checks as doAddAnnotationRectForEben. Text and Sound annotations get
		// the padded note drag, unless isEbenT9 is set. All other annotations get the signature
		// drag.
		hiddenSignEditView();
		if (pdfEditManager == null) {
			pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this,
					getController());
		}
		float[] documentXY = null;
		if (!getController().getBookSettings().pageAlign.equals(PageAlign.HEIGHT)) {
			documentXY = getInsertXY(x, y, true, 0);
		} else {
			documentXY = getInsertXYForSinglePage(x, y, true, 0);
		}
		if (documentXY[0] == -1f) {
			return;
		}

		currAnnotation = pdfEditManager.getAnnotHandle(insertPageNo,
				documentXY[0], documentXY[1]);
		if (currAnnotation == -1)
			return;

		if ((MuPdfDocument.getAnnotFlag(currAnnotation) & 128) == 128) {
			Toast.makeText(context, getResId("read_only", "string"),
					Toast.LENGTH_SHORT).show();
			return;
		}
		String annotSubt = pdfEditManager.getAnnotSubType(currAnnotation);
		String annotAuthor = pdfEditManager.getAnnotAuthor(currAnnotation);
		String info = pdfEditManager.getAnnotInfo(currAnnotation);
		String infoOwner = "";

		if (!TextUtils.isEmpty(info)) {
			infoOwner = pdfEditManager.parseAnnotInfo2String(info)[1];
		}

		if (!annotAuthor.equals(userName) && !infoOwner.equals(userName)) {
			Toast.makeText(context,
					getResId("username_different_edit", "string"),
					Toast.LENGTH_SHORT).show();
			return;
		}

		float[] annotRect = pdfEditManager.getAnnotRect(currAnnotation);

		if (annotSubt.equals("Text") || annotSubt.equals("Sound")) {
			if (!isEbenT9) {
				startNoteDrag(pdfEditManager, insertPageNo, annotRect);
			}
		} else {
			startSignatureDrag(pdfEditManager, insertPageNo, annotRect);
		}

	}

	/**
	 * Converts the field's rectangle to container pixels, then places a matching editor: a text
	 * box for type 3, a toggle for type 1, and a dropdown for type 4.
	 */
	private void showFormField(final PDFEditManager pdfEditManager,
			final int viewHeight, final float[] fieldRect,
			final long currField) {
		float[] viewFieldRect = toViewRect(insertPageNo, fieldRect);
		int height = (int) (viewFieldRect[3] - viewFieldRect[1]);
		int width = (int) (viewFieldRect[2] - viewFieldRect[0]);
		fieldRect[1] = viewHeight - fieldRect[3];
		fieldRect[3] = viewHeight - fieldRect[1];
		viewFieldRect = toViewRect(insertPageNo, fieldRect);
		final float v_x1 = viewFieldRect[0];
		final float v_y1 = viewFieldRect[1];
		switch (pdfEditManager.getFieldType(currField)) {
		case 3:// 输入框
			pdfEditManager.getFieldContentType(currField);
			pdfEditManager.getFieldContentFormat(currField);
			editText = new AdjustableSizeEditText(this);
			editText.setWidth(width + 8);
			editText.setHeight(height + 8);
			// The font size in dip is half the padded height. Example: a field 40 pixels high
			// gives 24.
			editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (height + 8) / 2);
			editText.init();
			lastFieldContent = TextUtils.isEmpty(pdfEditManager
					.getFieldContent(currField)) ? "" : pdfEditManager
					.getFieldContent(currField);
			if (!TextUtils.isEmpty(lastFieldContent)) {
				editText.setText(lastFieldContent);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				editText.setX(v_x1 - 4);
				editText.setY(v_y1 - 4);
				// The tag stores the field handle as a Long. doAddTextToPDFAndRemoveView reads it
				// back when it saves.
				editText.setTag(currField);
				container.addView(editText);
				editText.setVisibility(View.VISIBLE);
				editText.requestFocus();
				if (editText.getVisibility() == View.VISIBLE) {
					// Forces the soft keyboard open for the focused text box.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(getCurrentFocus(),
							InputMethodManager.SHOW_FORCED);

				}
			}
			break;
		case 1:// 复选框
			pdfEditManager.setCheckFieldState(insertPageNo, currField);
			pdfEditManager.refreshDocument();
			break;
		case 4:// 下拉框
			final String[] items = pdfEditManager.getDataNameArr(currField);
			comboBox = new MyCombox(this);
			comboBox.setWidth(width + 8);
			comboBox.setHeight(height + 8);
			comboBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					(height + 8) / 2);
			// The tag stores the number of items.
			comboBox.setTag(items.length);
			comboBox.init(context, items);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				comboBox.setX(v_x1 - 4);
				comboBox.setY(v_y1 - 4);
				container.addView(comboBox);
			}

			comboBox.setListViewOnClickListener(new MyCombox.ListViewItemClickListener() {

				@Override
				public void onItemClick(int position) {
					// Writes the chosen item into the field on insertPageNo and redraws the
					// document.
					pdfEditManager.setFieldEditContent(currField,
							items[position], insertPageNo);
					pdfEditManager.refreshDocument();
				}
			});

			break;
		default:
			break;
		}
	}

	/**
	 * Uses insertPageNo from the last conversion and flips y because PDF y grows upward. Example:
	 * page height 800 and pageY 100 give 700. Screen rotation is locked before the lookup.
	 */
	public boolean doFormField(float pageX, float pageY) {
		final PDFEditManager pdfEditManager = new PDFEditManager(getIntent(),
				this, getController());
		lockScreen();
		MuPdfDocument muPdfDocument = (MuPdfDocument) ((DecodeServiceBase) getController()
				.getDecodeService()).document;
		MuPdfPage currPage = (MuPdfPage) muPdfDocument.getPage(this.insertPageNo);
		int viewHeight = currPage.getHeight();
		final long currField = pdfEditManager.getFieldInRect(insertPageNo,
				pageX, viewHeight - pageY);
		if (currField != -1) {
			float[] fieldRect = pdfEditManager.getFieldRect(currField);
			showFormField(pdfEditManager, viewHeight, fieldRect, currField);
			return true;
		}
		return false;
	}

	public void doAddTextToPDFAndRemoveView() {
		// Writes the text back only when it changed, then removes the editor. An open dropdown is
		// just removed.
		if (null != editText && editText.getVisibility() == View.VISIBLE) {
			String modifiedEditTxt = editText.getText().toString();
			if (!modifiedEditTxt.equals(lastFieldContent)) {
				PDFEditManager pdfEditManager = new PDFEditManager(getIntent(),
						IAppPDFActivity.this, getController());
				pdfEditManager.setFieldEditContent(
						(Long) editText.getTag(), modifiedEditTxt,
						insertPageNo);
			}
			container.removeView(editText);
		}
		if (null != comboBox && comboBox.getVisibility() == View.VISIBLE) {
			container.removeView(comboBox);
		}
	}

	protected void deletePhotos(File[] photos) {
		// Null or empty input does nothing. Failed deletions are ignored.
		if (photos == null || photos.length <= 0) {
			return;
		}
		for (int i = 0; i < photos.length; i++) {
			photos[i].delete();
		}
	}

	/**
	 * Insert the image at the given path, scaled by scaleFactor, into the text
	 */
	private void insertImageFromFile(String filesPath, String fileName,
			float scaleFactor) {
		// Reads only the image size. Example: 300x100 with scale 0.5 is inserted at text position
		// fileName as 150x50.
		BitmapFactory.Options bmfOpts = new BitmapFactory.Options();
		bmfOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filesPath, bmfOpts);
		bmfOpts.inJustDecodeBounds = false;
		final int ow = bmfOpts.outWidth;
		final int oh = bmfOpts.outHeight;
		final float wid = ow * scaleFactor;
		final float hei = oh * scaleFactor;
		if (null == pdfEditManager) {
			pdfEditManager = new PDFEditManager(getIntent(), this,
					getController());
		}
		pdfEditManager.insertImageInText(filesPath, fileName,wid,hei);


	}

	/**
	 * Insert a image from the file system to the field named signature1
	 */
	protected void insertSignatureInField( String fname, float scaleFactor) {
		// Inserts the image into signatureField1 with the given scale.
		pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		pdfEditManager.insertImageInField( fname, signatureField1, scaleFactor);
	}

	protected void insertSignatureInField(String certificateBytes) {
		// Stores the certificate text as the pending signature, then calls getCertificate.
		pendingSignature = certificateBytes;
		getCertificate();
	}

	/**
	 * Places a text annotation for the page's rotation. scaleFactor acts as the distance from the
	 * left and ann_bb_y2 as the distance from the top, with offsets of 10 and 9. At 0 degrees on
	 * an 800 high page, 50 and 100 give (60, 691). Angles other than 0, 90, 180 and 270 insert
	 * nothing.
	 */
	protected void insertTextAnnotation(int nPage, float scaleFactor,
			float ann_bb_y2, String author, String content, String unicode,
			String subt, String filter) {
		pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		RectF currPageBounds = pdfEditManager.getPageBounds(nPage);
		int width = (int) currPageBounds.width(), height = (int) currPageBounds
				.height();
		int mediaBoxW = width, mediaBoxH = height;
		int rotateDegree = pdfEditManager.getPageRotate(nPage);
		if (0 != rotateDegree) {
			switch (rotateDegree) {
			case 90:
				pdfEditManager.insertAnnotByPosBat(content, author, nPage, ann_bb_y2 + 9, scaleFactor
						+ 10, CommonMethodAndStringUtil.formatDateTimeToPDF(unicode), subt, filter);
				break;
			case 180:
				pdfEditManager.insertAnnotByPosBat(content, author, nPage, mediaBoxW - scaleFactor
						- 10, ann_bb_y2 + 9, CommonMethodAndStringUtil.formatDateTimeToPDF(unicode), subt, filter);
				break;
			case 270:
				pdfEditManager.insertAnnotByPosBat(content, author, nPage, mediaBoxW - ann_bb_y2
						- 10, mediaBoxH - 9 - scaleFactor, CommonMethodAndStringUtil.formatDateTimeToPDF(unicode), subt, filter);
				break;
			default:
				break;
			}
		} else {
			pdfEditManager.insertAnnotByPosBat(content, author, nPage, scaleFactor + 10, mediaBoxH
					- 9 - ann_bb_y2, CommonMethodAndStringUtil.formatDateTimeToPDF(unicode), subt, filter);
		}
	}

	/**
	 * Same rotation cases as insertTextAnnotation, for a bitmap. The bitmap's pixel size and RGB
	 * bytes, 8 bits per channel, are sent with it.
	 */
	protected void insertHandWriteAnnotationWithPNG(int nPage, float scaleFactor, float ann_bb_y1, float ann_bb_y2,
			float ann_bb_x1, String name, Bitmap bmap,String subt,
			String unicode) {
		pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		RectF currPageBounds = pdfEditManager.getPageBounds(nPage);
		int width = (int) currPageBounds.width(), height = (int) currPageBounds
				.height();
		int mediaBoxW = width, mediaBoxH = height;
		int rotateDegree = pdfEditManager.getPageRotate(nPage);
		if (0 != rotateDegree) {
			switch (rotateDegree) {
			case 90:
				pdfEditManager.insertImageByPosBatWithPNG(name,
						nPage, ann_bb_y1, scaleFactor, ann_bb_x1, ann_bb_y2, bmap.getWidth(),
						bmap.getHeight(), subt, CommonMethodAndStringUtil.formatDateTimeToPDF(unicode),
						bitmapToRgbBytes(bmap), 8);
				break;
			case 180:
				pdfEditManager.insertImageByPosBatWithPNG(name,
						nPage, mediaBoxW - scaleFactor - ann_bb_y2, ann_bb_y1, ann_bb_y2,
						ann_bb_x1, bmap.getWidth(), bmap.getHeight(), subt,
						CommonMethodAndStringUtil.formatDateTimeToPDF(unicode), bitmapToRgbBytes(bmap), 8);
				break;
			case 270:
				pdfEditManager.insertImageByPosBatWithPNG(name,
						nPage, mediaBoxW - ann_bb_y1 - ann_bb_x1, mediaBoxH
								- scaleFactor - ann_bb_y2, ann_bb_x1, ann_bb_y2,
						bmap.getWidth(), bmap.getHeight(), subt,
						CommonMethodAndStringUtil.formatDateTimeToPDF(unicode), bitmapToRgbBytes(bmap), 8);
				break;
			default:
				break;
			}
		} else {
			pdfEditManager.insertImageByPosBatWithPNG(name, nPage,
					scaleFactor, mediaBoxH - ann_bb_x1 - ann_bb_y1, ann_bb_y2, ann_bb_x1,
					bmap.getWidth(), bmap.getHeight(), subt,
					CommonMethodAndStringUtil.formatDateTimeToPDF(unicode),
					bitmapToRgbBytes(bmap), 8);
		}
	}

	protected void insertHandWriteAnnotation(int nPage, float scaleFactor, float ann_bb_y1, float ann_bb_y2,
			float ann_bb_x1, String name, String subt,
			String unicode, String content) {
		// Calls the full version with flag 1.
		insertHandWriteAnnotation(nPage, scaleFactor, ann_bb_y1,
				ann_bb_y2, ann_bb_x1, name, subt,
				unicode, 1, content);
	}

    /**
     * Rotation-dependent placement of a named image through insertImageByPosBat. Unknown angles
     * insert nothing.
     */
    protected void insertHandWriteAnnotation(int nPage, float scaleFactor, float ann_bb_y1, float ann_bb_y2,
			float ann_bb_x1, String name, String subt,
			String unicode, int flag, String content) {
		pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		RectF currPageBounds = pdfEditManager.getPageBounds(nPage);
		int width = (int) currPageBounds.width(), height = (int) currPageBounds
				.height();
		int mediaBoxW = width, mediaBoxH = height;
		int rotateDegree = pdfEditManager.getPageRotate(nPage);
		if (0 != rotateDegree) {
			switch (rotateDegree) {
			case 90:
				pdfEditManager.insertImageByPosBat(name,
						nPage, ann_bb_y1, scaleFactor, ann_bb_x1, ann_bb_y2, subt,
						CommonMethodAndStringUtil.formatDateTimeToPDF(unicode), flag, content);
				break;
			case 180:
				pdfEditManager.insertImageByPosBat(name,
						nPage, mediaBoxW - scaleFactor - ann_bb_y2, ann_bb_y1,
						ann_bb_y2, ann_bb_x1, subt, CommonMethodAndStringUtil.formatDateTimeToPDF(unicode),
						flag, content);
				break;
			case 270:
				pdfEditManager.insertImageByPosBat(name,
						nPage, mediaBoxW - ann_bb_y1 - ann_bb_x1, mediaBoxH
								- scaleFactor - ann_bb_y2, ann_bb_x1, ann_bb_y2,
						subt, CommonMethodAndStringUtil.formatDateTimeToPDF(unicode), flag, content);
				break;
			default:
				break;
			}
		} else {
			pdfEditManager.insertImageByPosBat(name, nPage,
					scaleFactor, mediaBoxH - ann_bb_x1 - ann_bb_y1, ann_bb_y2, ann_bb_x1, subt,
					CommonMethodAndStringUtil.formatDateTimeToPDF(unicode), flag, content);
		}
	}

	/**
	 * Same rotation offsets as insertTextAnnotation, for a sound annotation with its WAV buffer
	 * and format.
	 */
	protected void insertSoundAnnotation(String soundPath, int nPage,
			float scaleFactor, float ann_bb_y2, String name, byte[] wavBuffer,
			int mSampleRate, int mChannelCount, int mSmpleSize, String unicode) {
		pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		RectF currPageBounds = pdfEditManager.getPageBounds(nPage);
		int width = (int) currPageBounds.width(), height = (int) currPageBounds
				.height();
		int mediaBoxW = width, mediaBoxH = height;
		int rotateDegree = pdfEditManager.getPageRotate(nPage);
		if (0 != rotateDegree) {
			switch (rotateDegree) {
			case 90:
				pdfEditManager.insertSoundByPosNewBat(soundPath,
						nPage, ann_bb_y2 + 9, scaleFactor + 10, name,
						wavBuffer, mSampleRate, mChannelCount, mSmpleSize,
						CommonMethodAndStringUtil.formatDateTimeToPDF(unicode));
				break;
			case 180:
				pdfEditManager.insertSoundByPosNewBat(soundPath,
						nPage, mediaBoxW - scaleFactor - 10,
						ann_bb_y2 + 9, name, wavBuffer, mSampleRate,
						mChannelCount, mSmpleSize, CommonMethodAndStringUtil.formatDateTimeToPDF(unicode));
				break;
			case 270:
				pdfEditManager.insertSoundByPosNewBat(soundPath,
						nPage, mediaBoxW - ann_bb_y2 - 10, mediaBoxH
						- 9 - scaleFactor, name, wavBuffer, mSampleRate,
						mChannelCount, mSmpleSize, CommonMethodAndStringUtil.formatDateTimeToPDF(unicode));
				break;
			default:
				break;
			}
		} else {
			pdfEditManager.insertSoundByPosNewBat(soundPath,
					nPage, scaleFactor + 10, mediaBoxH - 9 - ann_bb_y2, name,
					wavBuffer, mSampleRate, mChannelCount, mSmpleSize,
					CommonMethodAndStringUtil.formatDateTimeToPDF(unicode));
		}
	}

	/**
	 * Same placement as insertHandWriteAnnotation, using the vector insert with an empty extra
	 * string argument.
	 */
	protected void insertVectorAnnotation(int nPage, float scaleFactor, float ann_bb_y1, float ann_bb_y2,
			float ann_bb_x1, String name, String subt,
			String unicode, int flag, String content) {
		pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		RectF currPageBounds = pdfEditManager.getPageBounds(nPage);
		int width = (int) currPageBounds.width(), height = (int) currPageBounds
				.height();
		int mediaBoxW = width, mediaBoxH = height;
		int rotateDegree = pdfEditManager.getPageRotate(nPage);
		if (0 != rotateDegree) {
			switch (rotateDegree) {
			case 90:
				pdfEditManager.insertVectorByPosBat(name,
						nPage, ann_bb_y1, scaleFactor, ann_bb_x1, ann_bb_y2, subt, "",
						CommonMethodAndStringUtil.formatDateTimeToPDF(unicode), flag, content);
				break;
			case 180:
				pdfEditManager.insertVectorByPosBat(name,
						nPage, mediaBoxW - scaleFactor - ann_bb_y2, ann_bb_y1,
						ann_bb_y2, ann_bb_x1, subt, "", CommonMethodAndStringUtil.formatDateTimeToPDF(unicode),
						flag, content);
				break;
			case 270:
				pdfEditManager.insertVectorByPosBat(name,
						nPage, mediaBoxW - ann_bb_y1 - ann_bb_x1, mediaBoxH
								- scaleFactor - ann_bb_y2, ann_bb_x1, ann_bb_y2,
						subt, "", CommonMethodAndStringUtil.formatDateTimeToPDF(unicode), flag, content);
				break;
			default:
				break;
			}
		} else {
			pdfEditManager.insertVectorByPosBat(name, nPage,
					scaleFactor, mediaBoxH - ann_bb_x1 - ann_bb_y1, ann_bb_y2, ann_bb_x1, subt, "",
					CommonMethodAndStringUtil.formatDateTimeToPDF(unicode), flag, content);
		}
	}

	/**
	 * Set field content programmatically.
	 */
	protected void setFieldContent(String key, String fieldContent) {
		// The name is round-tripped through UTF-8 like in insertPhotoIntoPDF. A lookup result of 1
		// only logs that the field was not found.
		String fName = null;
		try {
			byte[] fnameBytes = key.getBytes();
			fName = new String(fnameBytes, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		long currField = pdfEditManager.hasFieldInDocument(fName);
		if (currField != 1) {
			pdfEditManager.setFieldContent(currField, fieldContent);
		} else {
			Log.d("Kevin", "field : " + key + " not found ");
		}
	}

	/**
	 * 计算所有注释的位置和文本内容的MD5值
	 */
	private synchronized String getAnnotationsHash() {
		// Joins every annotation's x, y, width and height, plus the text of Text annotations, in
		// page order, then takes the MD5. Changing the order of annotations changes the hash. No
		// annotations returns an empty string.
		String annotationsHash = new String();
		MuPdfDocument muPdfDocument = (MuPdfDocument) ((DecodeServiceBase) getController()
				.getDecodeService()).document;
		ArrayList<Annotation> annotationsList = new ArrayList<Annotation>();
		int mPageCount = muPdfDocument.getPageCount();
		if (null == pdfEditManager) {
			pdfEditManager = new PDFEditManager(getIntent(), this,
					getController());
		}

		for (int i = 0; i < mPageCount; i++) {
			long pPage = pdfEditManager.getPageHandle(i);
			long[] pAnnotArray = MuPdfDocument.getAllAnnotations(pPage);

			for (int j = 0; j < pAnnotArray.length; j++) {
				String annotStyleName = MuPdfDocument.getAnnotSubType(pAnnotArray[j]);

				Annotation annotation = new Annotation();
				if (annotStyleName.equals("Text")) {
					annotation.setAnnoContent(MuPdfDocument.getAnnotText(pAnnotArray[j]));
				} else {
					annotation.setAnnoContent("");
				}

				annotation.setStyleName(annotStyleName);
				float[] annotationRect = MuPdfDocument.getAnnotRectToUser(pPage,
						pAnnotArray[j]);

				// 设置注释的位置信息
				annotation.setX(String.valueOf(annotationRect[0]));
				annotation.setY(String.valueOf(annotationRect[1]));
				annotation.setWidth(String.valueOf(annotationRect[2]
						- annotationRect[0]));
				annotation.setHeight(String.valueOf(annotationRect[3]
						- annotationRect[1]));

				annotationsList.add(annotation);
			}
		}

		Log.v("IAppPDFActivity", "annotationsList size = " + annotationsList.size());
		for (int x = 0; x < annotationsList.size(); x++) {
			annotationsHash += annotationsList.get(x).getX()
					+ annotationsList.get(x).getY()
					+ annotationsList.get(x).getWidth()
					+ annotationsList.get(x).getHeight();

			if (annotationsList.get(x).getStyleName().equals("Text")) {
				annotationsHash += annotationsList.get(x).getAnnoContent();
			}

		}
		if (annotationsHash.equals("")) {
			return annotationsHash;
		}
		return CommonMethodAndStringUtil.MD5EncodeUtil.md5String(annotationsHash);
	}

	/**
	 * For each field, joins the sum of its four rectangle values with its content, then takes the
	 * MD5. No fields returns an empty string.
	 */
	private synchronized String getFieldsHash() { // 获取字段HASH值
		StringBuffer fieldsString = new StringBuffer("");
		MuPdfDocument muPdfDocument = (MuPdfDocument) ((DecodeServiceBase) getController()
				.getDecodeService()).document;
		long[] fields = MuPdfDocument.getFieldsIndocument(muPdfDocument.getDocumentHandle());

		for (int i = 0; i < fields.length; i++) {
			float pos[] = MuPdfDocument.getFieldRect(fields[i]);
			float xy = pos[0] + pos[1] + pos[2] + pos[3];
			fieldsString.append(String.valueOf(xy)
					+ MuPdfDocument.getFieldContent(fields[i]));
			MuPdfDocument.getFieldType(fields[i]);
		}
		if (fieldsString.toString().equals("")) {
			return fieldsString.toString();
		}
		return CommonMethodAndStringUtil.MD5EncodeUtil.md5String(fieldsString.toString());
	}

	public String getDocumentHex() {
		// Joins the two hashes and takes the MD5 again, even when both parts are empty.
		String hexHash = getAnnotationsHash() + getFieldsHash();
		return CommonMethodAndStringUtil.MD5EncodeUtil.md5String(hexHash);
	}


    private LocateSignatureView mLocateSignatureView;// 签章视图
    private ImageView mSignatureImage;// 客户端签章图片
    private PopupMenu mPopupMenu;

    /**********************************************主要对外接口区域*****************************************************/
    protected ArrayList<String> getAllFieldContent() {
        // 获取muPdf
        MuPdfDocument mupdfDocument = (MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document;
        // 获取控制器
        PDFEditManager edit = new PDFEditManager(getIntent(), this, getController());
        // One content string per document field, in the order the native field list gives.
        ArrayList<String> fieldList = new ArrayList<>();
        long[] fieldsIndocument = MuPdfDocument.getFieldsIndocument(mupdfDocument.getDocumentHandle());
        for (int i = 0; i < fieldsIndocument.length; i++) {
            fieldList.add(edit.getFieldContent(fieldsIndocument[i]));
        }
        return fieldList;
    }

    /**
     * null when the lookup returns 1. Otherwise the field's content.
     */
    protected String getFieldContent(String fieldName) {
        String name = null;
        try {
            name = new String(fieldName.getBytes(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        pdfEditManager = new PDFEditManager(getIntent(), this, getController());
        long field = pdfEditManager.hasFieldInDocument(name);
        if (field != 1) {
            return pdfEditManager.getFieldContent(field);
        }
        return null;
    }

    /**
     * Renders every page on a background thread at the current page's size at zoom 1, so all pages
     * get the same size. Each is written as url + number + ".bmp" with 1-based numbers, so url
     * needs a trailing separator: "/out/" gives "/out/1.bmp". A broadcast is sent when done.
     */
    protected synchronized void getPagesImage(final String url) {
        File file = new File(url);
        if (!file.exists()) {
            file.mkdirs();
        }

        new Thread(new Runnable() {

            @Override
            public void run() {
                // 获取muPdf
                MuPdfDocument mupdfDocument = (MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document;
                int pageCount = mupdfDocument.getPageCount();
                ByteBufferBitmap bitmap = null;
                Page muPDFPageObject = getController().getDocumentModel().getCurrentPageObject();
                ViewState viewState = ViewState.get(getController().getDocumentController());
                RectF pageBounds = muPDFPageObject.getBounds(1);
                RectF pageSliceBounds = new RectF(0, 0, 1, 1);
                for (int i = 1; i <= pageCount; i++) {
                    MuPdfPage page = (MuPdfPage) mupdfDocument.getPage(i - 1);
                    bitmap = page.renderBitmap(viewState, (int) pageBounds.width(), (int) pageBounds.height(), pageSliceBounds);
                    PDFPageToBMP pageToBMP = new PDFPageToBMP();
                    byte[] bmps = pageToBMP.createBMPBuffer(bitmap.toBitmap().getBitmap());
                    FileOutputStream fos;
                    try {
                        fos = new FileOutputStream(url + i + ".bmp");
                        fos.write(bmps);
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Intent intent = new Intent("com.almetix.pages.bmp.save");
                sendBroadcast(intent);
            }
        }).start();

    }

    /**
     * Same rendering as getPagesImage, done on the calling thread, returning the bitmaps in page
     * order.
     */
    protected synchronized ArrayList<Bitmap> pagesToBitmaps() {
        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
        // 获取muPdf
        MuPdfDocument mupdfDocument = (MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document;
        int pageCount = mupdfDocument.getPageCount();
        ByteBufferBitmap bitmap = null;
        Page muPDFPageObject = getController().getDocumentModel().getCurrentPageObject();
        ViewState viewState = ViewState.get(getController().getDocumentController());
        RectF pageBounds = muPDFPageObject.getBounds(1);
        RectF pageSliceBounds = new RectF(0, 0, 1, 1);
        for (int i = 1; i <= pageCount; i++) {
            MuPdfPage page = (MuPdfPage) mupdfDocument.getPage(i - 1);
            bitmap = page.renderBitmap(viewState, (int) pageBounds.width(), (int) pageBounds.height(), pageSliceBounds);
            bitmaps.add(bitmap.toBitmap().getBitmap());
        }
        return bitmaps;
    }

    /**
     * pageNo is 0-based. Only the upper bound is checked, and null is returned past the last page.
     */
    public synchronized Bitmap pageToBitmap(int pageNo) {
        MuPdfDocument mupdfDocument = (MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document;
        int pageCount = mupdfDocument.getPageCount();
        ByteBufferBitmap bitmap = null;
        Page muPDFPageObject = getController().getDocumentModel().getCurrentPageObject();
        ViewState viewState = ViewState.get(getController().getDocumentController());
        RectF pageBounds = muPDFPageObject.getBounds(1);
        RectF pageSliceBounds = new RectF(0, 0, 1, 1);
        if (pageNo < pageCount) {
            MuPdfPage page = (MuPdfPage) mupdfDocument.getPage(pageNo);
            bitmap = page.renderBitmap(viewState, (int) pageBounds.width(), (int) pageBounds.height(), pageSliceBounds);
            return bitmap.toBitmap().getBitmap();
        }
        return null;
    }

    public synchronized Bitmap getPageScaleBitmap(int pageNo, int zoom) {
        MuPdfDocument mupdfDocument = (MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document;
        int pageCount = mupdfDocument.getPageCount();
        ByteBufferBitmap bitmap = null;
        Page muPDFPageObject = getController().getDocumentModel().getCurrentPageObject();
        ViewState viewState = ViewState.get(getController().getDocumentController());
        RectF pageBounds = muPDFPageObject.getBounds(1);
        RectF pageSliceBounds = new RectF(0, 0, 1, 1);

        if (pageNo < pageCount) {
            MuPdfPage page = (MuPdfPage) mupdfDocument.getPage(pageNo);
            // zoom multiplies the pixel size of the current page's size at zoom 1.
            bitmap = page.renderBitmap(viewState, (int) pageBounds.width() * zoom, (int) pageBounds.height() * zoom,
                    pageSliceBounds);
            return bitmap.toBitmap().getBitmap();
        }
        return null;
    }

    public void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public OnPageChangeListener getOnPageChangeListener() {
        return this.pageChangeListener;
    }

    public void update() {
        pdfEditManager = new PDFEditManager(getIntent(), this, getController());
        pdfEditManager.updateState();
    }

    /**
     * Fits the page into width by height while keeping its shape. Example: a 600x800 page in a
     * 300x300 box gives 2 against 2.67, so width becomes 225 and height stays 300.
     */
    public synchronized ByteBufferBitmap getPageBitmap(int width, int height, int pageNo) {
        MuPdfDocument mupdfDocument = (MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document;
        int pageCount = mupdfDocument.getPageCount();
        ByteBufferBitmap bitmap = null;
        Page muPDFPageObject = getController().getDocumentModel().getPageObject(pageNo);
        ViewState viewState = ViewState.get(getController().getDocumentController());
        RectF pageBounds = muPDFPageObject.getBounds(1);
        RectF pageSliceBounds = new RectF(0, 0, 1, 1);
        if (pageBounds.width() / width > pageBounds.height() / height) {
            height = (int) (pageBounds.height() * (width / pageBounds.width()));
        } else {
            width = (int) (pageBounds.width() * (height / pageBounds.height()));
        }
        if (pageNo < pageCount) {
            MuPdfPage page = (MuPdfPage) mupdfDocument.getPage(pageNo);
            bitmap = page.renderBitmap(viewState, width, height, pageSliceBounds);
            return bitmap;
        }
        return null;
    }

    public void printDocument(int width, int height) {
        // Needs API level 19 or later. The adapter is given the page count, and the width and
        // height arguments are not passed on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
            String jobName = "iAppPDF Document";
            PrintDocumentAdapter printAdapter = new MyPrintDocumentAdapter(this, getPageCount());
            PrintAttributes attributes = new PrintAttributes.Builder().build();
            printManager.print(jobName, printAdapter, attributes);
        }
    }

    public void printDocumentByShare() {
        // Sends the current file to one fixed third-party package. startActivity throws
        // ActivityNotFoundException when that app is not installed.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.dynamixsoftware.printershare");
        Uri uri = Uri.fromFile(new File(getIntent().getData().getPath()));
        intent.setDataAndType(uri, "application/pdf");
        startActivity(intent);
    }

    public void encryptionDocument(String pwd) {
        // A new manager is built for every one-shot operation like this one.
        pdfEditManager = new PDFEditManager(getIntent(), this, getController());
        pdfEditManager.encryptionDocument(pwd);
    }

    public void addAttachment(byte[] fil, String path) {
        if (pdfEditManager == null) {
            pdfEditManager = new PDFEditManager(getIntent(), this, getController());
        }
        pdfEditManager.addAttachment(fil, path);
    }

    public void addBlankPage(int pageNo) {
        pdfEditManager = new PDFEditManager(getIntent(), this, getController());
        pdfEditManager.addBlankPage(pageNo);
    }

    public void reopenDocument(IAppPDFActivity context, Uri uri, String pwd) {
        // Reopens through the controller, then decodes with the given password.
        getController().afterCreate(context, uri);
        getController().startDecoding(pwd);
    }

    public void clearDocumentInfo() {
        // Clears only the bounds maps. Rotation and page handle maps are kept.
        pageBounds.clear();
        docBounds.clear();
    }

    public void clearCacheInfo() {
        CacheManager.clear();
    }

    public void closeDocument() {
        // Frees each cached page handle against the document, then empties the map so the same
        // handles are not freed twice.
        long mPtr = ((MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document).getDocumentHandle();
        for (Long pageNo : pageHandles.values()) {
            MuPdfPage.free(mPtr, pageNo);
        }
        pageHandles.clear();
    }

    public void fling(float velocityX, float velocityY, Rect bounds) {
        // Starts the fling and redraws at once.
        view.startFling(velocityX, velocityY, bounds);
        view.redrawView();
    }

    public void scroll(int curx, int cury) {
        // 设置当前页

        view.startPageScroll(0, cury);
    }

    public void updateTextAnnotContent(String annotId, String content) {
        // Updates the content of every annotation on any page whose id matches.
        if (pdfEditManager == null) {
            pdfEditManager = new PDFEditManager(getIntent(), this, getController());
        }
        int pageCount = ((MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document).getPageCount();
        for (int i = 0; i < pageCount; i++) {
            long pageHandle = pdfEditManager.getPageHandle(i);
            long[] allAnnotations = MuPdfDocument.getAllAnnotations(pageHandle);
            for (int j = 0; j < allAnnotations.length; j++) {
                if (annotId.equals(pdfEditManager.getAnnotId(allAnnotations[j]))) {
                    pdfEditManager.updateAnnotContent(allAnnotations[j], content);
                }
            }
        }
    }

    public void updateAnnotRect(String annotId, int pageno, float dragX, float dragY) {
        // 获取muPdf
        int pageCount = ((MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document).getPageCount();
        // 获取控制器
        PDFEditManager edit = new PDFEditManager(getIntent(), this, getController());
        for (int i = 0; i < pageCount; i++) {
            // 获取handle
            long pageHandle = edit.getPageHandle(i);
            // 获取handle批注
            long[] allAnnotations = MuPdfDocument.getAllAnnotations(pageHandle);
            for (int j = 0; j < allAnnotations.length; j++) {
                if (annotId.equals(edit.getAnnotId(allAnnotations[j]))) {
                    edit.updateSignatureRect(allAnnotations[j], pageno, dragX, dragY);
                }
            }
        }
    }

    public void setOnSynchronizationOptionListener(OnSynchronizationOptionListener synchronizationOptionListener) {
        this.synchronizationOptionListener = synchronizationOptionListener;
    }

    public void setOnViewTouchAddAnnotListener(OnViewTouchAddAnnotListener viewTouchAddAnnotListener) {
        this.viewTouchAddAnnotListener = viewTouchAddAnnotListener;
    }

    public void setOnViewTouchShowAnnotListener(OnViewTouchShowAnnotListener viewTouchShowAnnotListener) {
        this.viewTouchShowAnnotListener = viewTouchShowAnnotListener;
    }

    public void setOnMuPdfExceptionListener(OnMuPdfExceptionListener mupdfExceptionListener) {
        this.mupdfExceptionListener = mupdfExceptionListener;
    }
    
    /**
     * 方法名称       ：getT7ModePDFHandwriteView
     * 功能描述      ：T7手写模式的View
     * 
     * @return PDFHandWriteView ：
     */
    public PDFHandWriteView getT7ModePDFHandwriteView(){
    	// null unless initHandWriteView created the view.
    	return handWriteView;
    }

    /**
     * @param view the view to show
     *             <p/>
     *             current implementation just push the input view as a child of container
     */
    public void showViewToPDF(View view) {
        // Added above all the existing overlays.
        container.addView(view);
    }

    public void hiddenViewFromPDF(View view) {
        container.removeView(view);
    }

    public void searchText(String txt) {
        // Turns the global highlight flag off, then searches with the text flag "false".
        DecodeServiceBase.isNeedHighlight = false;
        getController().searchText(txt, "false");
    }
    
    public void searchText(String txt, boolean isNeedHighlight, int color) {
        // An empty query is only logged. Otherwise the global highlight flag is set, color goes to
        // the controller's setHeight, and the search flag follows isNeedHighlight.
        if (!TextUtils.isEmpty(txt)) {
            DecodeServiceBase.isNeedHighlight = true;
            getController().setHeight(color);
            if (isNeedHighlight)
                getController().searchText(txt, "true");
            else
                getController().searchText(txt, "false");
        } else {
            Log.e("IAppPDFActivity", "search text is null");
        }
    }

    public void stopSearchText() {
        getController().closeSearch();
    }

    public void insertLineByPos(float x, float y, float endX, float endY) {
        if (pdfEditManager == null) {
            pdfEditManager = new PDFEditManager(getIntent(), this, getController());
        }
        // Draws the line on the current page, with userName as its author.
        pdfEditManager.insertLineByPos(getCurrentPageNo(), x, y, endX, endY, userName);
    }

    public void insertRectByPos(float x, float y, float endX, float endY) {
        if (pdfEditManager == null) {
            pdfEditManager = new PDFEditManager(getIntent(), this, getController());
        }
        pdfEditManager.insertRectByPos(getCurrentPageNo(), x, y, endX, endY, userName);
    }

    /**
     * 弹出定位签章
     *
     * @param signature 签章图片
     */
    public void openLocateSignature(final Bitmap signature) {
    	// A ratio of 4 gives a square one quarter of the view's width.
    	showLocateSignature(signature, 0, 4);
    }

    /**
     * 弹出定位签章
     *
     * @param signature 签章图片
     * @param zoomRatio 缩放比
     */
    public void openLocateSignature(final Bitmap signature, float zoomRatio) {
    	showLocateSignature(signature, 0, zoomRatio);
    }
    
    
    /**
     * 弹出手写签名的图片
     * @param signature
     * @param zoomRatio
     * @param isHanderwirte
     */
    public void openLocateSignature(final Bitmap signature, float zoomRatio, boolean isHanderwirte) {
    	// Same frame in handwriting mode (type 1), so confirming calls onLocalSignatureListener.
    	showLocateSignature(signature, 1, zoomRatio);
    }
    
    /**
     * 
     * @param signature 签名的图片
     * @param type  0表示图片，1表示手写笔迹
     * @param zoomRatio  缩放比
     */
    private void showLocateSignature(final Bitmap signature, final int type, float zoomRatio){
    	// The square's side is view width / zoomRatio, centred across and within the top two
    	// thirds. Example: a 1200x1800 view with ratio 4 gives side 300 at (450, 450). A ratio of
    	// 0 uses the bitmap's own size instead.
    	if (readOnly) {
            Toast.makeText(context, "当前版本为只读版本...", Toast.LENGTH_SHORT).show();
            return;
        }

        float x = this.view.getWidth() / zoomRatio;
        float y = x;
        float px = (this.view.getWidth() - x) / 2;
        float py = (this.view.getHeight() * 2 / 3 - y) / 2;
        float maxX = px + x;
        float maxY = py + y;
        if (zoomRatio == 0) {
            // 以原始大小显示在界面上
            px = (this.view.getWidth() - signature.getWidth()) / 2;
            py = (this.view.getHeight() * 2 / 3 - signature.getHeight()) / 2;
            maxX = px + signature.getWidth();
            maxY = py + signature.getHeight();
        }
        RectF r = new RectF(px, py, maxX, maxY);
        // Any previous frame and image are removed first, so only one placement is on screen.
        if (mLocateSignatureView != null) {
            container.removeView(mLocateSignatureView);
        }
        if (mSignatureImage != null) {
            container.removeView(mSignatureImage);
        }
        mLocateSignatureView = new LocateSignatureView(this, this.view.getView(), this.view.getWidth(),
                this.view.getHeight(), r);
        mSignatureImage = new ImageView(context);
        mSignatureImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mSignatureImage.setImageBitmap(signature);
        FrameLayout.LayoutParams iLp = new FrameLayout.LayoutParams((int) r.width(), (int) r.height());
        iLp.leftMargin = (int) r.left;
        iLp.topMargin = (int) r.top;
        container.addView(mSignatureImage, iLp);
        container.addView(mLocateSignatureView);
        mLocateSignatureView.setLocatePosition(new LocateSignatureView.ILocatePosition() {
            @Override
            public void setLocatePosition(RectF r, int event) {
                // Event 2 moves and resizes the image to follow the frame. Event 1 opens the
                // confirm menu.
                if (event == 2) {
                    // 图片拉伸并改变位置事件
                    FrameLayout.LayoutParams iLp = (FrameLayout.LayoutParams) mSignatureImage.getLayoutParams();
                    iLp.leftMargin = (int) r.left;
                    iLp.topMargin = (int) r.top;
                    iLp.height = (int) r.height();
                    iLp.width = (int) r.width();
                    mSignatureImage.setLayoutParams(iLp);
                } else if (event == 1) {
                    // 弹出提示菜单事件
                	if(type == 0){
                		 showAnnotationMenu(mSignatureImage, r);
                	}else{
                		 showAnnotationMenuWithMode(mSignatureImage, r, type);
                	}
                	
                }
            }
        });
    	
    }
    
    public void setOnLocalSignatureListener(OnLocalSignatureListener l) {
        onLocalSignatureListener = l;
    }

    /**
     * 签章菜单点击
     */
    private void showAnnotationMenu(View view, RectF r) {
    	// Runs the menu in image mode (type 0).
    	showAnnotationMenuWithMode(view, r, 0);
    	
    }
    /**
     * 
     * @param view
     * @param r
     * @param type   0 表示图片签章 ，1表示手写签章
     */
    private void showAnnotationMenuWithMode(View view, final RectF r, final int type){
    	
    	// Any open menu is dismissed first. Every menu item removes the frame and image, but only
    	// the confirm item saves.
    	if (mPopupMenu != null) {
            mPopupMenu.dismiss();
        }
        mPopupMenu = new PopupMenu(this, view);
        mPopupMenu.getMenuInflater().inflate(getResId("annotation_option", "menu"), mPopupMenu.getMenu());
        mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == getResId("action_ok", "id")) {
                    // 确定事件
                    if (pdfEditManager == null) {
                        pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
                    }
                    // Refreshes the page size and imagezoom, which are used as divisors below.
                    updateCurrentPageSize();
                    float[] insertXY = getInsertXY(r.left - 4, r.top - 4, true, 0);
                    // Page units per view pixel, applied to both sides.
                    float realWidth = actWidth / IAppPDFActivity.this.view.getWidth();
                    float width = r.width() * realWidth;
                    float height = r.height() * realWidth;
                    String signatureImagePath = FileUtils.getPdfWriteImagePath();
                    // Takes a snapshot of the image as it is drawn on screen, at the frame's size,
                    // and saves it as JPEG.
                    mSignatureImage.setDrawingCacheEnabled(true);
                    Bitmap bmp = mSignatureImage.getDrawingCache();
                    if (null != bmp) {
                        boolean saveImage = FileUtils
                                .saveImage(bmp, signatureImagePath, Bitmap.CompressFormat.JPEG, null);
                        mSignatureImage.setDrawingCacheEnabled(false);
                        if (saveImage) {
                        	// Type 0 inserts the image, with keySN as its last argument. Otherwise
                        	// the listener, which must be set, gets the path, the size, the
                        	// position and the page.
                        	if(type == 0){
                                pdfEditManager
                                        .insertImageByPos(signatureImagePath, insertPageNo, insertXY[0], insertXY[1], width / imagezoom, height
                                                / imagezoom, userName, keySN);
                        	}else{
                        		onLocalSignatureListener.onLocalSingatureFinish(signatureImagePath,  width , height, insertXY[0], insertXY[1], insertPageNo);
                        	}

                        }
                    }
                }

                // 清除视图
                container.removeView(mLocateSignatureView);
                container.removeView(mSignatureImage);
                return true;
            }
        });
        mPopupMenu.show();
    	
    }

    // ========================= private ===================================

    // renders a range of pages at the given width, keeping each page's aspect ratio
    private SparseArray<ByteBufferBitmap> renderPageRange(int targetwdith, int startPageNo, int endPageNo) {
        // Renders every page from start to end, both included. Each height follows the page's
        // shape: width 200 and a 600x800 page give 266.
        SparseArray<ByteBufferBitmap> bitmaparray = new SparseArray<ByteBufferBitmap>();

        MuPdfDocument mupdfDocument = (MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document;
        ViewState viewState = ViewState.get(getController().getDocumentController());
        RectF pageSliceBounds = new RectF(0, 0, 1, 1);

        for (int pageNo = startPageNo; pageNo <= endPageNo; pageNo++) {
            Page muPDFPageObject = getController().getDocumentModel().getPageObject(pageNo);
            RectF pageBounds = muPDFPageObject.getBounds(1);
            int targetheight = (int) (targetwdith * pageBounds.height() / pageBounds.width());
            MuPdfPage page = (MuPdfPage) mupdfDocument.getPage(pageNo);
            ByteBufferBitmap bitmap = page.renderBitmap(viewState, targetwdith, targetheight, pageSliceBounds);
            bitmaparray.put(pageNo, bitmap);
        }
        return bitmaparray;
    }


	/**
	 * The inclusive range of pages in the thumbnail strip. Scrolling the strip widens it one page
	 * at a time.
	 */
	private int firstThumnailIndex;

	private int lastThumnailIndex;

	/**
	 * Holds the activity weakly, so a pending message does not keep a finished activity alive.
	 */
	static class ActivityHandler extends Handler {

		WeakReference<IAppPDFActivity> activityRef;

		ActivityHandler(IAppPDFActivity activity) {
			activityRef = new WeakReference<IAppPDFActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages are handled on the thread that created the handler. curActiv is read each
			// time.
			IAppPDFActivity curActiv = activityRef.get();
			switch (msg.what) {

			/** 删除手写完成，刷新页面 */
			case 2001:

				// 解锁
				if (msg.obj != null) {
					PDFHandWriteView pdfHandWriteView = (PDFHandWriteView) msg.obj;
					// Message 2001 ends an erase: the handwriting view is unlocked, the page is
					// redrawn, the flag is reset and the overlay is removed.
					pdfHandWriteView.unLockView();
				}
				// 解析消息并刷新
				int insertPageNo = msg.getData().getInt("pageNo");
				PDFEditManager pdfEditManager = new PDFEditManager(curActiv.getIntent(), curActiv, curActiv.getController());
				pdfEditManager.refreshPage(insertPageNo);

				IAppPDFActivity.delVertorFlag = 0;
				// 删除布局
				curActiv.removeVectorLayout();

				break;

			/** 插入完成 */
			case 2101:

				// Message 2101 ends an insert: the canvas is unlocked and cleared, the screen
				// rotation is released unless in T7 mode, and the page is redrawn if asked.
				PDFHandWriteView pdfView = (PDFHandWriteView) msg.obj;
				pdfView.unLockView();
				pdfView.doClearHandwriteInfo();
				curActiv.isLocked = false;
				if (!curActiv.isSupportEbenT7Mode) {
					curActiv.unLockScreen();
				}

				int pageNo = msg.getData().getInt("pageNo");
				boolean isRefresh = msg.getData().getBoolean("isRefresh");
				if (isRefresh) {
					if (curActiv.pdfEditManager == null) {
						curActiv.pdfEditManager = new PDFEditManager(curActiv.getIntent(), curActiv, curActiv.getController());
					}
					curActiv.pdfEditManager.refreshPage(pageNo);
				}
				curActiv.removeVectorLayout();

				break;

			/** 刷新文档 */
			case 44:
				// Message 44 redraws the document in place after signing in place.
				curActiv.refreshDocument();

				break;
			/** 保存文档并发送保存完成广播 */
			case 45:

				// Message 45 saves the document and announces that signing has finished.
				curActiv.removeVectorLayout();

				curActiv.saveDocument();
				Intent i = new Intent("com.almetix.iapppdf.broadcast.savesignfinish");
				curActiv.sendBroadcast(i);
				break;
			/** 解除等待转圈 */
			case 46:
				// Message 46 clears both the signing dialog and the spinner overlay.
				curActiv.dismissProgressDialog();
				curActiv.removeProgressLayout();
				break;
			/** 只读版本MSG */
			case 47:
				curActiv.showToastText(Toast.LENGTH_SHORT, "当前版本为只读版本...");
				break;
			/* 手写特权判断错误 */
			case 2004:
				// Message 2004 means none of the erased annotations belonged to the user. The view
				// is unlocked, the overlay removed and a toast shown.
				if (msg.obj != null) {
					PDFHandWriteView writeView = (PDFHandWriteView) msg.obj;
					writeView.unLockView();
				}
				IAppPDFActivity.delVertorFlag = 0;
				curActiv.removeVectorLayout();
				Toast.makeText(curActiv.context, curActiv.getResId("username_different_edit", "string"), Toast.LENGTH_SHORT).show();

				break;

			/** 打开指定路径的PDF */
			case 43:
				// Message 43 opens the signed copy, decodes it with an empty password, and
				// replaces the intent so later getIntent().getData() calls point to the copy.
				String tempPath = (String) msg.obj;

				Uri uri = Uri.fromFile(new File(tempPath));
				// 激活
				curActiv.getController().afterCreate(curActiv, uri);
				curActiv.getController().startDecoding("");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				curActiv.setIntent(intent);
				break;
			case 2102:
				// Message 2102 reports a failed insert or erase: the overlay is removed and the
				// flag is reset.
				curActiv.removeVectorLayout();
				insertVertorFlag = 0;
				Toast.makeText(curActiv.context, curActiv.getResId("insertHandwrittenFailed", "string"), Toast.LENGTH_SHORT).show();
				break;

			/** 显示缩略图 */
			case 48:
				// Message 48 builds the adapter from the thumbnails the background thread rendered
				// and hands it to the strip.
				int textSize = msg.arg1;
				curActiv.thumnailAdapter = new HorizontalScrollViewAdapter(curActiv.context, curActiv.thumnails);
				curActiv.thumnailAdapter.setTextSize(textSize);
				curActiv.thumnailView.hideProgressView();
				curActiv.thumnailView.initData(curActiv.thumnailAdapter);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Inner handler. Case 40 inserts the pending signature into field together with the
	 * certificate, saving to a timestamped path. Case 41 writes the returned signature string into
	 * that file at the stored offset.
	 */
	class ActivityHandler2 extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 40:
				byte[] Cer = null;
				Cer = msg.getData().getByteArray("cert");
				if (pdfEditManager == null) {
					pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
				}
				savePath = "mnt/sdcard/test" + System.currentTimeMillis() + ".pdf";
				pdfEditManager.insertSignature(pendingSignature, field, savePath, "123456", Cer, 2);
				pdfEditManager.refreshDocument();
				break;
			case 41:
				String pdfSign = msg.getData().getString("sign");
				CommonMethodAndStringUtil.replace(savePath, pdfSign, offset);
				break;
			}

		}
	}
	/**
	 * Erases handwriting inside a rectangle on a background thread and reports the result with
	 * message 2001, 2004 or 2102.
	 */
	public class ClearVectorThread implements Runnable {
		private float startX;
		private float startY;
		private float endX;
		private float endY;

		public ClearVectorThread(float startX, float startY, float endX, float endY) {
			this.startX = startX;
			this.startY = startY;
			this.endX = endX;
			this.endY = endY;
		}

		@Override
		public void run() {
			// Locks on this runnable instance, so only one run of the same instance proceeds at a
			// time.
			synchronized (this) {
				// Passes the four stored values in constructor order to getAnnotHandleListByRect,
				// whose parameters are top, bottom, left and right.
				long[] del_list = getAnnotHandleListByRect(this.startX, this.startY, this.endX, this.endY);
				// When the point maps to no page there is no list, and the erase ends with message 2102.
				if (del_list == null) {
					messageHandler.sendEmptyMessage(2102);
					return;
				}
				Log.d("Orrin", "del_list currAnnotation : ");
				if (handWriteView != null) {
					handWriteView.lockView();
				}
				int count = 0;
				for (int i = 0; i < del_list.length; i++) {
					long currAnnotation = del_list[i];
					if (currAnnotation != -1) {
						IAppPDFActivity.delVertorFlag = 1;
						// 只能删除自己的手写批注
						String author = pdfEditManager.getAnnotAuthor(currAnnotation);
						if (author.equals(userName)) {

							String vector_data = pdfEditManager.getAnnotVerctorData(currAnnotation);
							if (!TextUtils.isEmpty(vector_data)) {
								float[] currAnnotRect = null;
								currAnnotRect = pdfEditManager.getAnnotRect(currAnnotation);
								Log.d("Orrin", "del_list currAnnotation : " + currAnnotation);
								if (TextUtils.isEmpty(vector_data)) {
									continue;
								}
								Log.d("Orrin", "del_list vector_data : " + vector_data.length());
								float[] vectorStartFromTopInPV = null;
								float[] vectorEndFromTopInPV = null;
								if (!getController().getBookSettings().pageAlign.equals(PageAlign.HEIGHT)) {
									// Converts two corners to page space and makes them relative
									// to the annotation's left edge and rect[3], the same frame
									// cutVertorInfo's points use.
									vectorStartFromTopInPV = getInsertXY(this.endX, this.startY, true, 0);
									vectorEndFromTopInPV = getInsertXY(this.endY, this.startX, true, 0);
								} else {
									vectorStartFromTopInPV = getInsertXYForSinglePage(this.endX, this.startY, true, 0);
									vectorEndFromTopInPV = getInsertXYForSinglePage(this.endY, this.startX, true, 0);
								}
								float xLeft = vectorStartFromTopInPV[0] - currAnnotRect[0];
								float yLeft = currAnnotRect[3] - vectorStartFromTopInPV[1];
								float xRight = vectorEndFromTopInPV[0] - currAnnotRect[0];
								float yRight = currAnnotRect[3] - vectorEndFromTopInPV[1];
								String toupdate_signInfo = cutVertorInfo(vector_data, xLeft, yLeft, xRight, yRight);
								if (!TextUtils.isEmpty(toupdate_signInfo)) {
									if (IAppPDFActivity.progressBarStatus != 0) {
										continue;
									}
									// Leftover strokes replace the vector data. If nothing is
									// left, the annotation is deleted.
									pdfEditManager.updateVector("", toupdate_signInfo, insertPageNo, currAnnotation);
								} else {
									pdfEditManager.deleteOneSignature(currAnnotation);
								}
							} else {
								pdfEditManager.deleteOneSignature(currAnnotation);
							}
							count++;
						}
					}
				}
				// One message covers the whole batch. A rectangle that hit no annotations at all
				// also ends in 2001, so the view is unlocked and the overlay removed.
				if (count != 0 || del_list.length == 0) {
					Message message = new Message();
					Bundle b = new Bundle();
					b.putInt("pageNo", insertPageNo);
					message.setData(b);
					message.obj = handWriteView;
					message.what = 2001;
					messageHandler.sendMessage(message);
				} else {
					// Some handles were found but none belonged to the user, so 2004 is sent.
					if (del_list.length != 0) {
						Message message = new Message();
						message.what = 2004;
						message.obj = handWriteView;
						messageHandler.sendMessage(message);
					}
				}
			}
		}
	}

	public void removeThumnailsView() {
		// Removes the strip only while it is shown, and clears the reference so it can be shown
		// again.
		if (linearLayout != null && linearLayout.isShown()) {
			container.removeView(linearLayout);
			linearLayout = null;
		}
	}

	public static int getPDFSignatureLengthMix() {
		// Returns a fixed 4096.
		return 4096;
	}

	/**
	 * Renders one page at itemWidth wide, keeping its shape. It is synchronized with the other
	 * render methods.
	 */
	private synchronized ByteBufferBitmap renderPageBitmap(int itemWidth, int pageno) {
		MuPdfDocument mupdfDocument = (MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document;
		Page page = getController().getDocumentModel().getPageObject(pageno);
		ViewState viewState = ViewState.get(getController().getDocumentController());
		RectF pageBounds = page.getBounds(1);
		MuPdfPage mupdfPage = (MuPdfPage) mupdfDocument.getPage(pageno);

		RectF viewBounds = new RectF(0, 0, 1, 1);
		int w = itemWidth;
		int h = (int) (w * pageBounds.height() / pageBounds.width());
		return mupdfPage.renderBitmap(viewState, w, h, viewBounds);
	}

	public void showThumnailsView(final int itemWidth, View progressView, View rightTopArrow, int stageWidth, final int textSize,
			final boolean b) {

		// Runs only if no strip is showing. The first window spans three times the visible count
		// around the current page. Example: screen 1080 with items 200 gives count 7, so page 10
		// gives 7..28. With 20 pages, the end becomes 19, and since 12 < 21, the start becomes 0.
		final ActivityHandler messageHandler = this.messageHandler;

		if ((linearLayout != null) && linearLayout.isShown()) {
			return;
		}

		// 以当前页为中心，预先渲染约三屏的缩略图
		int count = (int) (screenWidth / itemWidth) + 2;
		Log.d("tbz", "count = " + count);
		firstThumnailIndex = getController().getDocumentModel().getCurrentDocPageIndex() - (count / 2);
		if (firstThumnailIndex < 0) {
			firstThumnailIndex = 0;
		}
		if ((lastThumnailIndex = firstThumnailIndex + 3 * count) > (getPageCount() - 1)) {
			lastThumnailIndex = getPageCount() - 1;
			if (lastThumnailIndex - firstThumnailIndex < 3 * count) {
				firstThumnailIndex = 0;
			}
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Rendering runs off the UI thread. Message 48 then builds the adapter on the
				// handler thread.
				thumnails = renderPageRange(itemWidth, firstThumnailIndex, lastThumnailIndex);
				Message msg = new Message();
				msg.what = 48;
				msg.arg1 = textSize;
				messageHandler.sendMessage(msg);
			}
		}).start();

		RectF pageSize = getController().getDocumentModel().getCurrentPageObject().getBounds(1);
		// Every item gets the current page's shape at itemWidth.
		int thumnalHeight = (int) (itemWidth * pageSize.height() / pageSize.width());
		thumnailView = new MyHorizontalScrollView(this, firstThumnailIndex, thumnalHeight, stageWidth);
		thumnailView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
			@Override
			public void onClick(View view, int pos) {
				// A tap jumps to the page, and closes the strip when b is true.
				jumpToPage(pos);
				if (b) {
					removeThumnailsView();
				}
			}

		});
		thumnailView.setOnCurrentItemChangeListener(new MyHorizontalScrollView.OnCurrentItemChangeListener() {

			@Override
			public void onCurrentItemChanged(boolean isMovingForward) {
				// Widens the window by one page in the scroll direction. Each missing page is
				// rendered on its own thread unless progressBarStatus is 1.
				if (isMovingForward) {
					if (lastThumnailIndex < (getPageCount() - 1)) {
						lastThumnailIndex++;
					}
				} else {
					if (firstThumnailIndex > 0) {
						firstThumnailIndex--;
					}
				}
				Log.d("tbz", "firstThumnailIndex = " + firstThumnailIndex + ", lastThumnailIndex = " + lastThumnailIndex);
				for (int i = firstThumnailIndex; i <= lastThumnailIndex; i++) {
					if (thumnails.get(i) == null) {
						if (IAppPDFActivity.progressBarStatus == 1) {
							return;
						}
						final int pageno = i;
						new Thread(new Runnable() {

							@Override
							public void run() {
								final ByteBufferBitmap bitmap = renderPageBitmap(itemWidth, pageno);
								// The page is stored and handed to the adapter on the UI thread, where
								// the strip reads it.
								messageHandler.post(new Runnable() {

									@Override
									public void run() {
										// The bitmap is stored and passed to the adapter on the
										// handler thread, which also reads it.
										thumnails.put(pageno, bitmap);
										thumnailAdapter.updateData(thumnails);
									}
								});
							}
						}).start();
					}
				}
			}
		});
		thumnailView.showProgressView(progressView);

		// The strip sits at the bottom of the container, with the arrow right-aligned above it.
		FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		lp1.gravity = Gravity.BOTTOM;
		linearLayout.setLayoutParams(lp1);

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp2.gravity = Gravity.RIGHT;
		rightTopArrow.setLayoutParams(lp2);
		linearLayout.addView(rightTopArrow);

		linearLayout.addView(thumnailView);
		container.addView(linearLayout);

	}

	public void doAddSignEditView(float startXInPV, float startYInPV, float signWidth, float signHeight, PDFEditManager mPDFEditManager) {

	}

	public void movePennable(float upPressure, float startXInPV, float startYInPV, boolean showPennable) {
	}
	protected void loadFieldTemplates() {

	}
	protected void getCertificate() {

	}
	protected static void sendDataToServer(final String vector_input) {

	}

	public void windowToFullScreen() {

	}
	public void showAnnotInfo(String[] annotInfo, String type) {

	}
	public void showCertificateInfo(String[] verifyCert) {

	}
}
