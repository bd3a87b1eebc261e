package com.almetix.iapppdf.ui.viewer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.almetix.iapppdf.common.settings.books.BookSettings;
import com.almetix.iapppdf.common.settings.types.BookRotationType;
import com.almetix.iapppdf.company.common.CrashHandler;
import com.almetix.iapppdf.company.common.AlmetixConstant;
import com.almetix.iapppdf.company.imagecontrol.PDFEditManager;
import com.almetix.iapppdf.company.signature.SignTask;
import com.almetix.iapppdf.emdev.ui.AbstractActionActivity;
import com.almetix.iapppdf.emdev.ui.gl.GLConfiguration;
import com.almetix.iapppdf.emdev.utils.LayoutUtils;
import com.almetix.iapppdf.ui.viewer.stubs.ViewStub;
import com.almetix.iapppdf.ui.viewer.viewers.GLView;
import com.almetix.iapppdf.ui.viewer.views.AdjustableSizeEditText;
import com.almetix.iapppdf.ui.viewer.views.AreaView;
import com.almetix.iapppdf.ui.viewer.views.HorizontalScrollViewAdapter;
import com.almetix.iapppdf.ui.viewer.views.LocateSignatureView;
import com.almetix.iapppdf.ui.viewer.views.MyCombox;
import com.almetix.iapppdf.ui.viewer.views.MyHorizontalScrollView;
import com.almetix.iapppdf.ui.viewer.views.MyRectView;
import com.almetix.pdfservice.Annotation;
import com.almetix.pdfservice.PageViewMode;
import com.almetix.signature.AlmeTixSignatureDuplex;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Viewer screen that holds the PDF view, handwriting and annotation overlays; much of its state is
 * static, so it is shared by every instance and outlives any one activity.
 */
public class IAppPDFActivity extends AbstractActionActivity<IAppPDFActivity, ViewerActivityController> implements AlmetixConstant
{
    private static final String TAG = "IAppPDFActivity";

    public Object					settingView;

    public IView					view;

    public PDFEditManager			pdfEditManager;
    public static String			fileName;
    public static byte[]			fileData;
    public String                   savePath;
    public static String			signature_server_url;
    public static BookRotationType	rotation;

    public static boolean			loadPDFReaderCache = true;
    public static SparseArray<ByteBufferBitmap>	cacheThumnails;

    public static int      delVertorFlag;

    public static int             insertVertorFlag;

    public ProgressBar             insert_progress;

    public interface OnLocalSignatureListener {
        public void onLocalSingatureFinish(String targetFile, float widthMM, float heightMM, float MarginXMM, float MarginYMM, int page);
    }

    public interface OnMuPdfExceptionListener {
        public void onMuPdfFileFormatException();
        public void onMuPdfFileDamageException();
        public void onMuPdfPasswordException();
    }

    public interface OnPageChangeListener {
        public void onPageChange(String pageNumber);
    }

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

    public interface OnViewTouchShowAnnotListener {
        public void onTouchTextAnnot(Annotation annot);
        public void onTouchSoundAnnot(Annotation annot);
    }

    public interface OnViewTouchAddAnnotListener {
        public void onTouch(float pointX, float pointY);
    }

    /**
     * Fixed arguments passed to the base action activity; their meaning is defined there.
     */
    public IAppPDFActivity() {
        super(false, 4, 64, 256, 1024, 4096);
    }

    @Override
    protected ViewerActivityController createController() {
        return new ViewerActivityController(this);
    }

    public static PageViewMode	pageViewMode		= PageViewMode.VSCROLL;

    public static String		userName			= "admin";												// 用户名
    public static String		companyName			= "";
    public static String		licType				= "";
    public static String		licTime				= "";

    public static String signaturePath = AlmetixConstant.FILEDIR_PATH + "/tempsignatures/";					// 签名存放的路径


    public static float			actWidth			= 0;
    public static float			actHeight			= 0;
    public static int			rotate				= 0;
    public static float			imagezoom			= 0.0f;

    public static boolean		isSound				= false;												// 是否播放语音
    public static boolean		isFinger			= false;												// 是否手指翻页
    public static boolean		isAnnotation		= false;												// 是否是标注类型
    public static boolean		insertAnnot			= false;												// 是否插入标注
    public static boolean		isFieldEidt			= false;												// 是否编辑控件
    public static boolean		isSignEdit			= true;													// 是否编辑签名

    public static boolean		isSaveVector		= true;													// 是否保存矢量签名

    public static int			progressBarStatus	= 0;

    public static boolean		touchEnable			= true;
    public static boolean		isCyclePage			= true;

    public float				screenWidth;
    public float				screenHeight;

    public static float	densityCoefficient	= 0;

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

    public static int offset;

    public static CrashHandler crashHandler = null;

    private static SignTask signTask = new SignTask();

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        // The page and document maps are recreated on every create, so data from an earlier
        // document does not carry over into this one.
        pageRatotes = new HashMap<Integer, Integer>();
        docRatotes = new HashMap<Long, HashMap<Integer, Integer>>();
        pageBounds = new HashMap<Integer, RectF>();
        docBounds = new HashMap<Long, HashMap<Integer, RectF>>();
        pageHandles = new HashMap<Integer, Long>();
        docHandles = new HashMap<Long, HashMap<Integer, Long>>();
        // The progress status is reset because it is static and would otherwise keep the last
        // value.
        progressBarStatus = 0;

        Display display = getWindowManager().getDefaultDisplay();
        // DM is a static final object that is filled in place; each create overwrites the metrics
        // with the current display.
        display.getMetrics(DM);
        screenHeight = DM.heightPixels;
        screenWidth = DM.widthPixels;
        densityCoefficient = DM.density;

        Log.v("tbz", "screen denisity is " + DM.density + "screen width = " + screenWidth + ", height = " + screenHeight);

        // These fields must be set before clearDirectory and initDeleteButton, which use the
        // inflater and resources.
        context = IAppPDFActivity.this;
        layoutInflater = getLayoutInflater();
        resources = getResources();
        packageName = this.getPackageName();

        // Only the files directly inside the iAppPDF folder are deleted; subfolders and their
        // contents are left as they are.
        clearDirectory(IAppPDFActivity.this.getFilesDir() + "/iAppPDF");
        createTempDirectories();

        crashHandler = CrashHandler.getInstance();
        crashHandler.init(context, FILEDIR_PATH + "/log/", "");

        handler = new ActivityHandler();
        // This needs layoutInflater from above, and it inflates the options layout once for the
        // life of the activity.
        initDeleteButton();
        // The view starts as the stub until initPDFView creates the GL view.
        view = ViewStub.STUB;

        // Read-only stays false unless the intent carries ONLYREAD; in that case registration and
        // the handwriting view are skipped in initPDFView.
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
        // Any failure while creating the GL view is only logged, leaving view as the stub and
        // container unset.
        try {
            GLConfiguration.checkConfiguration();
            // fillInParent is given the new view before it is added, so the layout params are set
            // first.
            LayoutUtils.fillInParent(container, (view = new GLView(getController())).getView());
            container.addView(view.getView());
            this.container = container;
        } catch (Throwable th) {
            Log.v(TAG, "initPDFView method found error");
        }

        // initHandWriteView adds itself to container, so it may only run after container has been
        // set above.
        if (!readOnly) {
            registerApp();
            initHandWriteView();
        }
    }


    /**
     * Builds the registration task; the license fields are filled from the first response, split
     * on commas.
     */
    private void registerApp() {

        String params = "用户名:" + IAppPDFActivity.userName;

        final AppRegister appRegister = new AppRegister(context, copyRight, "1", "",  params) {
            @Override
            protected void onPostExecute(SparseArray<String> responseTexts) {
                super.onPostExecute(responseTexts);
                String text = responseTexts.valueAt(0);
                String[] texts = text.split(",");
                // Missing parts become empty strings, so a response with fewer than three fields
                // does not index past the end of the array.
                licType = texts.length > 0 ? texts[0] : "";
                companyName = texts.length > 1 ? texts[1] : "";
                licTime = texts.length > 2 ? texts[2] : "";

            }
        };

        appRegister.setDialogListener(new AppRegister.ProgressDialogListener() {
            @Override
            public void onExitDialog() {
                appRegister.closeDialog(IAppPDFActivity.this);
            }
        });

    }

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

    private AreaView areaView;

    private LocateSignatureView locateSignatureView;

    private ImageView imageView;

    private PopupMenu popupMenu;

    public Dialog vectorDialog;

    private ProgressDialog		progressDialog;

    public String				jsondata;

    /**
     * The delete button removes the current annotation and then every overlay shown for it.
     */
    private void initDeleteButton(){
        textRectOptionsView = layoutInflater.inflate(this.getResId("text_rect_options", "layout"), null);
        deleteButton = (Button) textRectOptionsView.findViewById(this.getResId("btn3", "id"));
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pdfEditManager.deleteOneSignature(currAnnotation);
                pdfEditManager.refreshDocument();
                container.removeView(textRectOptionsView);
                if (firstRect != null)
                    container.removeView(firstRect);
                if (rectView != null)
                    container.removeView(rectView);
                // The button is hidden only when a bitmap overlay was present.
                if (bitmapView != null){
                    container.removeView(bitmapView);
                  hideDeleteButton();
                }
            }
        });
    }

    /**
     * listFiles can return null if the path is not a readable directory, even when it exists.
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
     * Creates every working folder under FILEDIR_PATH; mkdirs also creates missing parents, so the
     * order of the calls does not matter.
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

    public MyHorizontalScrollView thumnailView;

    private View textRectOptionsView;

    private Button deleteButton;

    private Button actionButton;

    private PDFHandWriteView handWriteView;

    public SparseArray<ByteBufferBitmap> thumnails;

    public ArrayList<Annotation> annotationsList;

    protected PopupWindow settingPopupWindow = null;
    protected View settingWindow = null;

    /**
     * Only used for the T7 mode without the vendor SDK; the pen setters reapply the view's own
     * current values.
     */
    private void initHandWriteView() {
        if (isSupportEbenT7Mode && !isUseEbenSDK) {
            handWriteView = new PDFHandWriteView(this);
            handWriteView.setCopyRight(this, copyRight);
            handWriteView.setPenColor(handWriteView.getPenColor());
            handWriteView.setPenSize(handWriteView.getPenWidth());
            handWriteView.setPenType(handWriteView.getPenType());
            handWriteView.setSupportEbenT7Mode(true);
            // Fixed mode value passed to the handwriting view.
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
        BookSettings bookSettings = getController().getBookSettings();
        int currPage = bookSettings.getCurrentPage().docIndex + 1;
        // If the page has no entry, the lookup returns null and the next lines throw; unboxing a
        // missing rotation throws too.
        RectF pageRect = pageBounds.get(currPage);
        actWidth = pageRect.right - pageRect.left;
        actHeight = pageRect.bottom - pageRect.top;
        rotate = pageRatotes.get(currPage);
        imagezoom = bookSettings.getZoom();
    }

    /**
     * which is zero-based, like docIndex, and is raised by one to match the page-map keys.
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
     * Only T9 devices get the overlay, and it is added at most once while progressLayout is set.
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
     * Clears the field so the next call to show can add the overlay again.
     */
    private void removeVectorLayout() {
        if (isEbenT9) {
            container.removeView(progressLayout);
            progressLayout = null;
        }
    }

    private void showSigningDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("签名需要一小会儿，请稍候...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * The dialog is dismissed but the field keeps its reference.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Guarded so the progress overlay is never added to the container twice.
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

    public void jumpToPage(int which) {
        getController().jumpToPage(which, 0, 0, false);
    }

    public void jumpToPage(int page, float offsetX, float offsetY) {
        getController().jumpToPage(page, offsetX, offsetY, false);
    }

    public String copyRight = "";

    /**
     * The edit manager is created on first use, so this works before any edit has taken place; a
     * nonzero result means modified.
     */
    protected boolean isDocumentModified() {
        if (pdfEditManager == null) {
            pdfEditManager = new PDFEditManager(this.getIntent(), this, this.getController());
        }

        return pdfEditManager.isDocumentModified() != 0;
    }

    /**
     * Returns false only when the manager reports -1; any other result counts as success and the
     * broadcast is sent.
     */
    protected boolean saveAsDocument(String filePath) {
        if (pdfEditManager == null) {
            pdfEditManager = new PDFEditManager(this.getIntent(), this, this.getController());
        }

        if (pdfEditManager.saveAsDocument(filePath) == -1) {
            return false;
        }

        // 发广播
        Intent intent = new Intent("com.almetix.iapppdf.broadcast.saveaspdf");
        intent.putExtra("filePath", filePath);
        // This flag lets receivers in stopped packages still get the broadcast.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        IAppPDFActivity.this.sendBroadcast(intent);

        return true;
    }

    public void setField(String field) {
        this.field = field;
    }

    public int				msgLoadingStringId;

    public void setLoadingText(int msgLoadingStringId) {
        this.msgLoadingStringId = msgLoadingStringId;
    }

    public boolean isUndoHandwriteInfo;

    public boolean isShowAnnotInfo;

    public boolean	canLockScreen	= false;
    // 标准签
    public String	signatureField1	= "Signature1";

    public String	signatureField2	= "Signature2";

    public String	photo			= "photo";

    private LinearLayout linearLayout;

    private String		pendingSignature;

    protected SeekBar seekBar;

    public boolean		isSupportEbenT7Mode	= false;	// ebenT7签名

    public boolean		isEbenT9			= false;

    protected int		penWidthProgress;

    public boolean		isUseEbenSDK		= false;

    private Toast	toast;
    private Toast toast2;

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

    public long currAnnotation;

    public int insertPageNo;

    public String field = signatureField2;

    protected TextView lineshow;

    protected String keySN;

    private AdjustableSizeEditText edit;

    static ActivityHandler handler;

    private MyCombox comboBox;

    private String lastFieldContent = "";
    IAppPDFMessageHandler handler_handler = new IAppPDFMessageHandler(this);

    public boolean isLocked = false;

    public int soundAnnotStyle = 0;

    /**
     * -100 is the starting value until a position is set.
     */
    public int insertPos = -100;

    private boolean readOnly = false;

    public boolean zoomEnable = true;

    ImageView bitmapView = null;
    ImageView secondImage = null;
    MyRectView firstRect = null;
    MyRectView rectView = null;
}
