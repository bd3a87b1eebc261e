package com.almetix.iapppdf.ui.viewer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;
import com.almetix.iapppdf.common.bitmaps.ByteBufferBitmap;
import com.almetix.iapppdf.common.cache.CacheManager;
import com.almetix.iapppdf.company.common.AlmetixConstant;
import com.almetix.iapppdf.company.common.PDFPageToBMP;
import com.almetix.iapppdf.company.imagecontrol.PDFEditManager;
import com.almetix.iapppdf.core.DecodeServiceBase;
import com.almetix.iapppdf.core.Page;
import com.almetix.iapppdf.core.ViewState;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfDocument;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfPage;
import com.almetix.iapppdf.emdev.ui.AbstractActionActivity;
import com.almetix.iapppdf.ui.viewer.views.LocateSignatureView;
import com.almetix.iapppdf.ui.viewer.views.MyPrintDocumentAdapter;
import com.almetix.iapppdf.ui.viewer.views.MyRectView;
import com.almetix.pdfservice.Annotation;
import com.almetix.signature.commen.FileUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 为安卓客户端界面
 */

public class IAppPDFActivity extends AbstractActionActivity<IAppPDFActivity, ViewerActivityController> implements AlmetixConstant {
    static ActivityHandler handler;

    private LocateSignatureView mLocateSignatureView;// 签章视图
    private ImageView mSignatureImage;// 客户端签章图片
    private PopupMenu mPopupMenu;
    public static HashMap<Integer, RectF> pageBounds;// 保存所有页面信息
    public static HashMap<Integer, Long> pageHandles;// 保存页面句柄
    public static Map<Long, HashMap<Integer, RectF>> docBounds;
    public static String userName = "admin";// 保存用户名
    public static float actWidth = 0;// 保存pdf文件的原始宽度
    public static float imagezoom = 0;//保存pdf原始缩放比率
    private Context context;

    private OnPageChangeListener pageChangeListener = null;// 页面滑动监听器

    public PDFEditManager pdfEditManager;// pdf控制器
    
    public int insertPageNo;// 插入页码
    public IView view;// PDFViewer médiateur
    protected String keySN;
    public OnSynchronizationOptionListener synchronizationOptionListener;// 同步监听
    public OnViewTouchShowAnnotListener viewTouchShowAnnotListener;
    public OnViewTouchAddAnnotListener viewTouchAddAnnotListener;
    public OnLocalSignatureListener onLocalSignatureListener;// 本地签章监听
    private boolean readOnly = false;// 只读模式
    public OnMuPdfExceptionListener mupdfExceptionListener;
    private ViewGroup container;// 主界面根容器
    ImageView bitmapView = null;
    MyRectView rectView = null;// 画框

    private PDFHandWriteView handWriteView;// 手写view
    private Toast toast;

    /**********************************************接口定义区域*****************************************************/
    /**
     * 同步监听
     */
    public interface OnSynchronizationOptionListener {
        void onInsertVectorAnnot(int pageno, String annotId, float x, float y, float endX, float endY, String author,
                                 String date, String fileName, boolean isSignature);

        void onInsertTextAnnot(int pageno, String annotId, float x, float y, String annotText, String author,
                               String date);

        void onInsertHandwriteAnnot(int pageno, String annotId, float x, float y, float endX, float endY, String path, String author,
                                    String date, String userName);

        void onFling(float velocityX, float velocityY, Rect bounds);

        void onScroll(int curx, int cury);

        void onUpdateTextAnnotContent(String annotId, String content);

        void onDeleteAnnot(String annotId);

        void onUpdataTextAnnotRect(String annotId, int pageno, float x, float y);

        void onUpdateHandwriteAnnot(String annotId, int pageno, float dragX, float dragY);
    }

    /**
     * 页面滑动监听
     */
    public interface OnPageChangeListener {
        void onPageChange(String pageNo);
    }

    /**
     * 视图展示批注监听
     */
    public interface OnViewTouchShowAnnotListener {
        void onTouchTextAnnot(Annotation annot);

        void onTouchSoundAnnot(Annotation annot);
    }
    

    /**
     * 触摸添加批注
     */
    public interface OnViewTouchAddAnnotListener {
        void onTouch(float x, float y);
    }

    /**
     * 异常监听
     */
    public interface OnMuPdfExceptionListener {
        void onMuPdfPasswordException();

        void onMuPdfFileDamageException();

        void onMuPdfFileFormatException();
    }

    /**
     * 编辑签章过程监听
     */
    public interface OnLocalSignatureListener {
        void onLocalSingatureFinish(String path, float width, float height, float x, float y, int pageNo);
    }

    /**********************************************主要对外接口区域*****************************************************/
    protected ArrayList<String> getAllFieldContent() {
        // 获取muPdf
        MuPdfDocument mupdfDocument = (MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document;
        // 获取控制器
        PDFEditManager edit = new PDFEditManager(getIntent(), this, getController());
        ArrayList<String> fieldList = new ArrayList<>();
        // One entry is added per form field handle in the document, in handle order. A document
        // with no fields gives an empty list.
        long[] fieldsIndocument = MuPdfDocument.getFieldsIndocument(mupdfDocument.getDocumentHandle());
        for (int i = 0; i < fieldsIndocument.length; i++) {
            fieldList.add(edit.getFieldContent(fieldsIndocument[i]));
        }
        return fieldList;
    }

    protected String getFieldContent(String fieldName) {
        String name = null;
        try {
            // The string is re-decoded from the platform default bytes as UTF-8. If that throws,
            // name stays null and null is what gets looked up.
            name = new String(fieldName.getBytes(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        pdfEditManager = new PDFEditManager(getIntent(), this, getController());
        long field = pdfEditManager.hasFieldInDocument(name);
        // The field handle is compared with 1, not 0, to decide whether a field was found.
        if (field != 1) {
            return pdfEditManager.getFieldContent(field);
        }
        return null;
    }

    protected synchronized void getPagesImage(final String url) {
        File file = new File(url);
        if (!file.exists()) {
            file.mkdirs();
        }

        // Rendering runs on a worker thread, so the synchronized modifier on this method covers
        // only thread creation and not the rendering itself.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 获取muPdf
                MuPdfDocument mupdfDocument = (MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document;
                int pageCount = mupdfDocument.getPageCount();
                ByteBufferBitmap bitmap = null;
                Page muPDFPageObject = getController().getDocumentModel().getCurrentPageObject();
                ViewState viewState = ViewState.get(getController().getDocumentController());
                // Every page is rendered at the bounds of the current page, so pages of a
                // different size are stretched to that page's size.
                RectF pageBounds = muPDFPageObject.getBounds(1);
                RectF pageSliceBounds = new RectF(0, 0, 1, 1);
                // Page numbers are 1-based here for the file names (url + "1.bmp", url + "2.bmp",
                // ...) while getPage takes a 0-based index, hence i - 1.
                for (int i = 1; i <= pageCount; i++) {
                    MuPdfPage page = (MuPdfPage) mupdfDocument.getPage(i - 1);
                    bitmap = page.renderBitmap(viewState, (int) pageBounds.width(), (int) pageBounds.height(), pageSliceBounds);
                    PDFPageToBMP pageToBMP = new PDFPageToBMP();
                    byte[] bmps = pageToBMP.createBMPBuffer(bitmap.toBitmap().getBitmap());
                    FileOutputStream fos;
                    try {
                        // The file name is url concatenated directly with the page number, so url
                        // must end with a path separator for the files to land inside the
                        // directory created above.
                        fos = new FileOutputStream(url + i + ".bmp");
                        fos.write(bmps);
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The broadcast is sent once all pages have been attempted, including when some
                // page writes threw IOException, so receivers cannot tell partial output from
                // complete output.
                Intent intent = new Intent("com.almetix.pages.bmp.save");
                sendBroadcast(intent);
            }
        }).start();

    }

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

    public synchronized Bitmap pageToBitmap(int pageNo) {
        MuPdfDocument mupdfDocument = (MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document;
        int pageCount = mupdfDocument.getPageCount();
        ByteBufferBitmap bitmap = null;
        Page muPDFPageObject = getController().getDocumentModel().getCurrentPageObject();
        ViewState viewState = ViewState.get(getController().getDocumentController());
        RectF pageBounds = muPDFPageObject.getBounds(1);
        RectF pageSliceBounds = new RectF(0, 0, 1, 1);
        // pageNo is a 0-based index here; any value at or beyond the page count returns null
        // instead of rendering.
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
            // The cast binds before the multiply, so the bounds are truncated first and then
            // scaled: a width of 612.7 at zoom 2 gives 1224, not 1225.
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

    public synchronized ByteBufferBitmap getPageBitmap(int width, int height, int pageNo) {
        MuPdfDocument mupdfDocument = (MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document;
        int pageCount = mupdfDocument.getPageCount();
        ByteBufferBitmap bitmap = null;
        // Bounds come from pageNo's own page object, so pages of differing size fit correctly. The
        // pageNo < pageCount check below runs only after this lookup and the fit.
        Page muPDFPageObject = getController().getDocumentModel().getPageObject(pageNo);
        ViewState viewState = ViewState.get(getController().getDocumentController());
        RectF pageBounds = muPDFPageObject.getBounds(1);
        RectF pageSliceBounds = new RectF(0, 0, 1, 1);
        // Fits the page inside width x height without distortion. When the page is relatively
        // wider than the box, width is kept and height shrinks; otherwise height is kept and width
        // shrinks. For bounds 600x800 into a 300x300 box, 2.0 is not greater than 2.67, so width
        // becomes 600*(300/800)=225 and the result is 225x300.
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
        // Printing through PrintManager needs API 19 or later; on older devices this method does
        // nothing. The width and height arguments are unused.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
            String jobName = "iAppPDF Document";
            PrintDocumentAdapter printAdapter = new MyPrintDocumentAdapter(this, getPageCount());
            PrintAttributes attributes = new PrintAttributes.Builder().build();
            printManager.print(jobName, printAdapter, attributes);
        }
    }

    public void printDocumentByShare() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The view intent is addressed to a single package, so startActivity fails if that app is
        // not installed.
        intent.setPackage("com.dynamixsoftware.printershare");
        Uri uri = Uri.fromFile(new File(getIntent().getData().getPath()));
        intent.setDataAndType(uri, "application/pdf");
        startActivity(intent);
    }

    public void encryptionDocument(String pwd) {
        pdfEditManager = new PDFEditManager(getIntent(), this, getController());
        pdfEditManager.encryptionDocument(pwd);
    }

    public void addAttachment(byte[] fil, String path) {
        // The manager is created lazily here and reused; other methods instead replace it on every
        // call.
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
        getController().afterCreate(context, uri);
        getController().startDecoding(pwd);
    }

    public void clearDocumentInfo() {
        // These static maps are shared across instances; clearing them affects every user of the
        // page geometry.
        pageBounds.clear();
        docBounds.clear();
    }

    public void clearCacheInfo() {
        CacheManager.clear();
    }

    /**
     * Frees every cached native page handle against the current document handle, then clears the
     * map so the handles are never freed twice.
     */
    public void closeDocument() {
        long mPtr = ((MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document).getDocumentHandle();
        for (Long pageNo : pageHandles.values()) {
            MuPdfPage.free(mPtr, pageNo);
        }
        pageHandles.clear();
    }

    public void fling(float velocityX, float velocityY, Rect bounds) {
        view.startFling(velocityX, velocityY, bounds);
        view.redrawView();
    }

    public void scroll(int curx, int cury) {
        // 设置当前页

        view.startPageScroll(0, cury);
    }

    public void updateTextAnnotContent(String annotId, String content) {
        if (pdfEditManager == null) {
            pdfEditManager = new PDFEditManager(getIntent(), this, getController());
        }
        int pageCount = ((MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document).getPageCount();
        // Every annotation on every page with a matching id is updated, so duplicate ids all
        // change.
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
        // A fresh edit manager is used for each call, unlike the shared pdfEditManager used
        // elsewhere.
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
    	return handWriteView;
    }

    /**
     * @param view the view to show
     *             <p/>
     *             current implementation just push the input view as a child of container
     */
    public void showViewToPDF(View view) {
        container.addView(view);
    }

    public void hiddenViewFromPDF(View view) {
        container.removeView(view);
    }

    public void searchText(String txt) {
        // Clears the static highlight flag so that an earlier highlighted search does not carry
        // over.
        DecodeServiceBase.isNeedHighlight = false;
        getController().searchText(txt, "false");
    }
    
    public void searchText(String txt, boolean isNeedHighlight, int color) {
        if (!TextUtils.isEmpty(txt)) {
            // The highlight flag is static and is set true even when isNeedHighlight is false;
            // only the search argument differs.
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
    	showLocateSignature(signature, 1, zoomRatio);
    }
    
    /**
     * 
     * @param signature 签名的图片
     * @param type  0表示图片，1表示手写笔迹
     * @param zoomRatio  缩放比
     */
    private void showLocateSignature(final Bitmap signature, final int type, float zoomRatio){
    	if (readOnly) {
            Toast.makeText(context, "当前版本为只读版本...", Toast.LENGTH_SHORT).show();
            return;
        }

        // The signature box is a square whose side is the view width divided by zoomRatio, centred
        // horizontally and centred vertically within the top two thirds of the view. With width
        // 1080 and zoomRatio 4, the side is 270 and the left edge is at 405.
        float x = this.view.getWidth() / zoomRatio;
        float y = x;
        float px = (this.view.getWidth() - x) / 2;
        float py = (this.view.getHeight() * 2 / 3 - y) / 2;
        float maxX = px + x;
        float maxY = py + y;
        // A zoomRatio of 0 means original size. The division above then gives Infinity, which is
        // discarded here in favour of the bitmap's own dimensions.
        if (zoomRatio == 0) {
            // 以原始大小显示在界面上
            px = (this.view.getWidth() - signature.getWidth()) / 2;
            py = (this.view.getHeight() * 2 / 3 - signature.getHeight()) / 2;
            maxX = px + signature.getWidth();
            maxY = py + signature.getHeight();
        }
        RectF r = new RectF(px, py, maxX, maxY);
        // Only one locate overlay and one signature image exist at a time; earlier ones are
        // removed before new ones are added.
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
        // The image is added before the locate view so that the locate view sits on top and
        // receives the touches.
        container.addView(mSignatureImage, iLp);
        container.addView(mLocateSignatureView);
        mLocateSignatureView.setLocatePosition(new LocateSignatureView.ILocatePosition() {
            @Override
            public void setLocatePosition(RectF r, int event) {
                // Event 2 moves or resizes the image to follow the dragged box; event 1 opens the
                // confirm menu. Image signatures (type 0) and handwriting (type 1) branch to
                // different insert paths.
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
    	showAnnotationMenuWithMode(view, r, 0);
    	
    }
    /**
     * 
     * @param view
     * @param r
     * @param type   0 表示图片签章 ，1表示手写签章
     */
    private void showAnnotationMenuWithMode(View view, final RectF r, final int type){
    	
    	// Only one popup is kept; a previous one is dismissed before a new one is shown.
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
                    // Page size is refreshed before converting screen coordinates, because
                    // getInsertXY and actWidth depend on it.
                    updateCurrentPageSize();
                    // The offset of 4 on the box corner is subtracted before conversion to page
                    // coordinates.
                    float[] insertXY = getInsertXY(r.left - 4, r.top - 4, true, 0);
                    // Converts screen pixels to PDF units using the original page width: with
                    // actWidth 612 and a view width 1224, a 200 px box becomes 100 units wide.
                    float realWidth = actWidth / IAppPDFActivity.this.view.getWidth();
                    float width = r.width() * realWidth;
                    float height = r.height() * realWidth;
                    String signatureImagePath = FileUtils.getPdfWriteImagePath();
                    // The drawing cache is enabled only long enough to grab the on-screen image
                    // and is disabled after saving. If getDrawingCache returns null, the cache
                    // stays enabled.
                    mSignatureImage.setDrawingCacheEnabled(true);
                    Bitmap bmp = mSignatureImage.getDrawingCache();
                    if (null != bmp) {
                        boolean saveImage = FileUtils
                                .saveImage(bmp, signatureImagePath, Bitmap.CompressFormat.JPEG, null);
                        mSignatureImage.setDrawingCacheEnabled(false);
                        if (saveImage) {
                        	// Image signatures are inserted directly, scaled by the original zoom.
                        	// Handwriting is handed to onLocalSignatureListener unscaled, and that
                        	// listener must already be set or this throws.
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
        SparseArray<ByteBufferBitmap> bitmaparray = new SparseArray<ByteBufferBitmap>();

        MuPdfDocument mupdfDocument = (MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document;
        ViewState viewState = ViewState.get(getController().getDocumentController());
        RectF pageSliceBounds = new RectF(0, 0, 1, 1);

        for (int pageNo = startPageNo; pageNo <= endPageNo; pageNo++) {
            Page muPDFPageObject = getController().getDocumentModel().getPageObject(pageNo);
            RectF pageBounds = muPDFPageObject.getBounds(1);
            // Height keeps the page's aspect ratio at the requested width: a 600x800 bounds page
            // asked at width 300 renders at 300x400, with the result truncated toward zero by the
            // int cast.
            int targetheight = (int) (targetwdith * pageBounds.height() / pageBounds.width());
            MuPdfPage page = (MuPdfPage) mupdfDocument.getPage(pageNo);
            ByteBufferBitmap bitmap = page.renderBitmap(viewState, targetwdith, targetheight, pageSliceBounds);
            bitmaparray.put(pageNo, bitmap);
        }
        return bitmaparray;
    }
}
