package com.almetix.iapppdf.ui.viewer;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import com.almetix.iapppdf.common.settings.SettingsManager;
import com.almetix.iapppdf.common.settings.types.BookRotationType;
import com.almetix.iapppdf.common.settings.types.PageAlign;
import com.almetix.iapppdf.company.common.AlmetixConstant;
import com.almetix.iapppdf.company.imagecontrol.PDFEditManager;
import com.almetix.iapppdf.core.DecodeServiceBase;
import com.almetix.iapppdf.core.Page;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfDocument;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfPage;
import com.almetix.iapppdf.emdev.ui.AbstractActionActivity;
import com.almetix.iapppdf.ui.viewer.viewers.GLView;
import com.almetix.iapppdf.ui.viewer.views.MyRectView;
import com.almetix.signature.commen.FileUtils;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class IAppPDFActivity extends AbstractActionActivity<IAppPDFActivity, ViewerActivityController> implements AlmetixConstant {
    public static final DisplayMetrics DM = new DisplayMetrics();
    public static String userName = "admin";
    static UiHandler handler;
    private Context context;
    public String copyRight = "";
    public int insertPageNo;
    public boolean isVectorSign = false;
    public static float actWidth = 0;
    public static float actHeight = 0;

    public static int rotate = 0;
    public static int progressBarStatus = 0;
    public PDFEditManager pdfEditManager;
    public static int insertVertorFlag = 0;
    public boolean isLocked = false;
    public boolean canLockScreen = false;
    ActivityHandler messageHandler = new ActivityHandler(IAppPDFActivity.this);
    public boolean isSupportEbenT7Mode = false;// 是否支持亿本T7设备的书写
    public boolean isUseEbenSDK = false;
    private ViewGroup container;
    private Toast toast2;
    private boolean readOnly = false;
    public IView view;
    ImageView imageView = null;
    MyRectView rectView = null;

    private Resources resources;
    private String packageName;



    protected void setAnnotationsVisible(boolean isMainSign, String handSign) {
        long currentPageHandle;
        // Walks every page and shows or hides annotations whose author is known from the parsed
        // info or from the annotation itself; annotations with no author keep their current flag.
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
                    // Flag 0 is used for the main sign and flag 2 otherwise; the page is refreshed
                    // after each page's annotations are updated.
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

    public float[] getInsertXYForSinglePage(float x, float y, boolean isCheckScreen, int isLoad) {
        float[] xy = new float[2];

        insertPageNo = getController().getDocumentModel().getCurrentViewPageIndex();

        float zoom = getController().getZoomModel().getZoom();
        Page pageObj = getController().getDocumentModel().getCurrentPageObject();
        // With no current page there is nothing to map onto; callers treat -1 in xy[0] as failure
        // and post message 2102.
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

        if (pdfEditManager == null) pdfEditManager = new PDFEditManager(getIntent(),this, getController());
        RectF pdfRectf = pdfEditManager.getPageBounds(insertPageNo);
        // These statics and rotate are written by every coordinate lookup and then read by the
        // insert methods and getCriticalPointXY, so the lookup must run before the width and
        // height are computed.
        IAppPDFActivity.actWidth = pdfRectf.width();
        IAppPDFActivity.actHeight = pdfRectf.height();

        IAppPDFActivity.rotate = pdfEditManager.getPageRotate(insertPageNo);
        Log.d("Kevin", "rectF : " + actWidth  + "       h : " + actHeight);
        if (view.getView().getScrollX() == 0) {
            // The 4 pixel offset is added to both axes here and in getInsertXY; keep it matching
            // in both so single-page and continuous inserts land in the same spot.
            xy[0] = actWidth * (x - left + 4) / (right - left);
        } else {
            xy[0] = actWidth * (x + view.getView().getScrollX() - left + 4) / (right - left);
        }
        // The y value is scaled by page width over view width, the same factor as x, and there is
        // no page top subtracted, so this only holds for a page laid out from the top of the
        // scroll content.
        xy[1] = actWidth * (screenCenterY + view.getView().getScrollY() + 4) / (right - left);

        Log.d("Kevin", " x : " + view.getView().getScrollX() + "       y : " + view.getView().getScrollY() +  "     delta : " + delta * zoom);
        return xy;

    }

    public float[] getInsertXY(float x, float y, boolean isCheckScreen, int isLoad) {
        float[] xy = new float[2];

        int oringinPageNo = getController().getDocumentModel().getCurrentViewPageIndex();

        float zoom = getController().getZoomModel().getZoom();
        Page pageObj = getController().getDocumentModel().getCurrentPageObject();
        int pageCount = getController().getDocumentModel().getPageCount();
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
        // A point above the current page belongs to the page before it, a point below to the page
        // after; the index is clamped to 0 and pageCount - 1 so the lookup by index stays in
        // range.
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

        // In continuous layout the scale is PDF page height over on-screen page height, so a 792
        // point page drawn 1584 pixels tall maps 2 screen pixels to 1 point.
        xy[0] = actHeight * (view.getView().getScrollX() + x + 4) / (bottom - top);
        // Subtracting top gives an offset within the chosen page, which may be the previous or
        // next page when the point fell outside the current one.
        xy[1] = actHeight * (view.getView().getScrollY() + y + 4 - top) / (bottom - top);

        return xy;

    }

    public void doCloseHandwriteInfo(View canvasView, PDFHandWriteView view) {

        isLocked = false;
        unLockScreen();
        if (view != null) {
            view.doClearHandwriteInfo();
        }


            // In T7 mode the canvas is never added to the container, so it is not removed here
            // either.
            if (!isSupportEbenT7Mode) {
                container.removeView(canvasView);
            }

    }

    private void insertHandwriteAsImage(boolean isRefresh, boolean inserNoTransparentImage, PDFHandWriteView view) {
        if (pdfEditManager == null) pdfEditManager = new PDFEditManager(getIntent(),this, getController());
        // PNG is chosen when inserting without transparency, JPEG otherwise; the pixel array below
        // is only built in the PNG case.
        Bitmap.CompressFormat format = inserNoTransparentImage ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        RectF pageRect = view.getAdjustiveCoordinatesRect(1);
        Bitmap bitmap = view.exportToBitmapArea(pageRect);
        Message message = new Message();
        String filepath = FileUtils.getPdfWriteImagePath();
        boolean result = FileUtils.saveImage(bitmap, filepath, format, null);
        if (result) {
            GLView view1 = (GLView) this.view;
            float zoom = view1.getBase().getZoomModel().getZoom();
            float[] xy = null;
            float w = 0, h = 0;
            // Width and height are converted from screen pixels to PDF units by dividing by the
            // on-screen page width; in height-fit mode that width excludes both side margins.
            if (!getController().getBookSettings().pageAlign.equals(PageAlign.HEIGHT)) {
                xy = getInsertXY(pageRect.left, pageRect.top, true, 0);
                w = pageRect.width() * actWidth / this.view.getWidth() / zoom;
                h = pageRect.height() * actWidth / this.view.getWidth() / zoom;
            } else {
                xy = getInsertXYForSinglePage(pageRect.left, pageRect.top, true, 0);
                w = pageRect.width() * actWidth / (this.view.getWidth() - getHorizontalMargin() * 2) / zoom;
                h = pageRect.height() * actWidth / (this.view.getWidth() - getHorizontalMargin() * 2) / zoom;
            }
            // The coordinate lookup must run before w and h, since they read actWidth that the
            // lookup sets, and a -1 result aborts with message 2102 before any insertion.
            if (xy[0] == -1) {
                message.what = 2102;
                messageHandler.sendMessage(message);
                return;
            }
            byte[] pixels = null;
            if (inserNoTransparentImage) {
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

    private void insertHandwriteAsVector(boolean isRefresh, PDFHandWriteView view) {
        if (pdfEditManager == null) pdfEditManager = new PDFEditManager(getIntent(),this, getController());
        Message message = new Message();
        GLView view1 = (GLView) this.view;
        float zoom = view1.getBase().getZoomModel().getZoom();

        RectF temp = view.getAdjustiveCoordinatesRect(1);
        float[] xy = null;
        float w = 0, h = 0;
        String vectorPathStr = "";
        if (!getController().getBookSettings().pageAlign.equals(PageAlign.HEIGHT)) {
            xy = getInsertXY(temp.left, temp.top, true, 0);
            w = temp.width() * actWidth / this.view.getWidth() / zoom;
            h = temp.height() * actWidth / this.view.getWidth() / zoom;
            vectorPathStr = view.getVertorInfo(this.view.getView().getWidth(), DM.density, this.getController().getZoomModel().getZoom(), IAppPDFActivity.actWidth, temp.left, temp.bottom, temp.right, temp.top, 1, rotate);
        } else {
            xy = getInsertXYForSinglePage(temp.left, temp.top, true, 0);
            w = temp.width() * actWidth / (this.view.getWidth() - getHorizontalMargin() * 2) / zoom;
            h = temp.height() * actWidth / (this.view.getWidth() - getHorizontalMargin() * 2) / zoom;
            vectorPathStr = view.getVertorInfo((int) (this.view.getView().getWidth() - getHorizontalMargin() * 2), DM.density, this.getController().getZoomModel().getZoom(), IAppPDFActivity.actWidth, temp.left, temp.bottom, temp.right, temp.top, 1, rotate);
        }
        if (xy[0] == -1) {
            message.what = 2102;
            messageHandler.sendMessage(message);
            return;
        }

        pdfEditManager.insertVectorByPos(vectorPathStr, insertPageNo, xy[0], xy[1], w, h, userName, "");

    }

    public void doSaveHandwriteInfo(boolean isRefresh, boolean inserNoTransparentImage, PDFHandWriteView view) {
        Message message = new Message();

        if (view != null) {

            // An empty canvas inserts nothing and no 2101 message is sent.
            if (view.isEmpty())
                return;
            insertVertorFlag = 1;

            // Vector insertion is used only when vector mode is on and the pen type is 0; every
            // other pen type falls back to an image.
            if (isSupportEbenT7Mode || isVectorSign) {
                if (view.getPenType() == 0) {
                    insertHandwriteAsVector(isRefresh, view);
                } else {
                    insertHandwriteAsImage(isRefresh, inserNoTransparentImage, view);
                }
            } else {
                insertHandwriteAsImage(isRefresh, inserNoTransparentImage, view);
            }
            // Message 2101 carries the page chosen by the coordinate lookup, so it must be built
            // after the insertion has set insertPageNo.
            Bundle b = new Bundle();
            b.putInt("pageNo", insertPageNo);
            b.putBoolean("isRefresh", isRefresh);
            message.obj = view;
            message.setData(b);
            message.what = 2101;
            messageHandler.sendMessage(message);
        }

    }


    private byte[] bitmapToRgbBytes(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        // Sized for packed RGB with no alpha and no row padding; a 100x40 bitmap needs 12000
        // bytes.
        byte[] data = new byte[w * h * 3];
        int i = 0;
        int t;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                t = bmp.getPixel(x, y);
                // A fully transparent pixel reads as 0 and would become black in the RGB output,
                // so it is mapped to white first; pixels with any other alpha keep their colour
                // channels and lose alpha.
                if (t == 0) {
                    t = Color.rgb(255, 255, 255);
                }
                // Three bytes per pixel in R, G, B order; the cast keeps the low eight bits of
                // each shift, e.g. 0xFF336699 gives 0x33, 0x66, 0x99.
                data[i] = (byte) (t >> 16);
                data[i + 1] = (byte) (t >> 8);
                data[i + 2] = (byte) (t);
                i += 3;
            }
        }
        return data;
    }


    /**
     * Margin between the view edge and the page when the page is fitted to the view height; e.g. a
     * 1000 pixel tall view, aspect 0.75 and 1000 pixel wide view give a 750 pixel page and 125
     * pixel margins.
     */
    private float getHorizontalMargin() {

        float currentPageAspectRatio = getController().getDocumentModel().getCurrentPageObject().getAspectRatio();

        float scaledPageWidth = ((view.getHeight())) * currentPageAspectRatio;
        float marginX = (view.getWidth() - scaledPageWidth) / 2;
        return marginX;
    }

    protected int getResId(String var, String type) {
        return resources.getIdentifier(var, type, packageName);
    }

    private void deleteAnnotations(String type, String user) {
        long currentPageHandle;
        int count = ((MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document).getPageCount();
        PDFEditManager pdfeditmangager = new PDFEditManager(getIntent(),IAppPDFActivity.this, getController());
        for (int i = 0; i < count; i++) {
            currentPageHandle = pdfeditmangager.getPageHandle(i);
            long[] annotHandles;
            // With no user, annotations are chosen by type, and "Sign" is looked up as the Stamp
            // subtype; with a user, all of that user's annotations are loaded and then filtered by
            // type below.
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
                // An empty type deletes every fetched annotation; otherwise an annotation is
                // deleted if its subtype matches, if a Stamp request meets a Postil, or if its
                // parsed info type matches or is Convert2Signature.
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

    public void deleteAnnotWithId(String id) {
        long currentPageHandle;
        int count = ((MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document).getPageCount();
        PDFEditManager pdfeditmangager = new PDFEditManager(getIntent(),this, getController());
        for (int i = 0; i < count; i++) {
            currentPageHandle = pdfeditmangager.getPageHandle(i);
            long[] annotHandles = MuPdfDocument.getAllAnnotations(currentPageHandle);
            for (int ii = 0; ii < annotHandles.length; ii++) {
                // Every page is scanned and every matching annotation is deleted, so duplicate ids
                // are all removed.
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
        String username = userName;
        String type = "";
        // Codes outside 1 to 4 leave the type empty, which deletes all of the current user's
        // annotations.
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
        // Deletion is skipped while progressBarStatus is non-zero.
        if (progressBarStatus == 0) {
            deleteAnnotations(type, username);
        }

    }

    public void openHandwriteAnnotation(View canvasView, PDFHandWriteView view) {

        if (readOnly) {

            Toast.makeText(context, "当前版本为只读版本...", 0).show();
            return;
        }

        if (!isSupportEbenT7Mode) {//不支持亿本在线T7设备的手写模式
            if (!isUseEbenSDK) {
                // The current pen width, colour and type are read and set back onto the view after
                // it is added and the screen is locked.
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
        SettingsManager.storeBookSettings(getController().getBookSettings());
    }

    public void clearPDFReadSettings() {
        SettingsManager.deleteAllBookSettings();
    }

    public void lockScreen() {
        // Only an unspecified rotation is pinned to the current orientation; canLockScreen records
        // whether that happened, and a fixed rotation is left untouched.
        if (getController().getBookSettings().rotation == BookRotationType.UNSPECIFIED) {// 如果是自适应，还是不用定义动态横竖屏
            canLockScreen = true;
            Display mDisplay = getWindowManager().getDefaultDisplay();
            // Portrait when the display is narrower than it is tall; a square display counts as
            // landscape.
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

    protected List<SignPosition> getSignPositionInField(String sugType) {
        long currentPageHandle;
        int count = ((MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document).getPageCount();
        if (pdfEditManager == null) {
            pdfEditManager = new PDFEditManager(getIntent(),this, getController());
        }
        List<SignPosition> list2 = new ArrayList<SignPosition>();

        for (int i = 0; i < count; i++) {
            currentPageHandle = pdfEditManager.getPageHandle(i);
            RectF rect = pdfEditManager.getPageBounds(i);
            int h = (int) rect.height();
            long[] annotHandles = MuPdfDocument.getAnnotSignatures(currentPageHandle, sugType);
            Log.d("Kevin", "getJsonData::annotHandles:" + annotHandles.length);
            for (int ii = 0; ii < annotHandles.length; ii++) {
                float[] annotRect = MuPdfDocument.getAnnotRect(annotHandles[ii]);
                SignPosition signPosition = new SignPosition();
                // Page numbers in the result are 1-based while the loop index is 0-based.
                signPosition.pageno = i + 1;
                signPosition.height = h;
                signPosition.rect = annotRect;
                list2.add(signPosition);
            }

        }
        return list2;
    }

    public class SignPosition {
        public int pageno;
        public int height;
        public float[] rect;


    }

    protected List<SignPosition> getSignPositionInText(String keyword) {
        MuPdfDocument mupdf = (MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document;
        int count = mupdf.getPageCount();

        List<SignPosition> list2 = new ArrayList<SignPosition>();
        for (int i = 0; i < count; i++) {
            MuPdfPage page = (MuPdfPage) mupdf.getPage(i);
            int h = page.getHeight();

            List<? extends RectF> rects = page.searchText1(keyword);
            for (int temp = 0; temp < rects.size(); temp++) {
                SignPosition signPosition = new SignPosition();
                signPosition.pageno = i + 1;
                signPosition.height = h;
                // The rect is stored as left, top, right, bottom, matching the four-value layout
                // of the field positions.
                signPosition.rect = new float[4];
                signPosition.rect[0] = rects.get(temp).left;
                signPosition.rect[1] = rects.get(temp).top;
                signPosition.rect[2] = rects.get(temp).right;
                signPosition.rect[3] = rects.get(temp).bottom;

                list2.add(signPosition);
            }

        }
        return list2;
    }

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
                // A result of 1 shows the picture-region message instead of inserting; the file
                // must exist and progressBarStatus must be 0 to get this far.
                if (hasformFiled != 1) {
                    pdfEditManager.insertImageInField(picPath, fieldName, false);

                }else{
                    Toast.makeText(context, getResId("pictureRegion", "string"), 0).show();
                }
            }
        } else {
            Log.d("Kevin","图片文件不存在！");
        }
    }

    public void insertImageByPosWithType(int pageno, File file, float x, float y, float w, float h, String type) {
        if (pdfEditManager == null) pdfEditManager = new PDFEditManager(getIntent(),this, getController());
        pdfEditManager.insertImageByPosWithType(pageno, file, x, y, w, h, type);
    }

    public float[] getCriticalPointXY(float x, float y, float width, float height) {
        float[] xy = new float[2];

        // Clamps the centre so a box of the given size stays inside the last page size from a
        // coordinate lookup; e.g. page width 600, width 100, x 580 gives x 550. A box larger than
        // the page is not handled by this clamping.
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
}
