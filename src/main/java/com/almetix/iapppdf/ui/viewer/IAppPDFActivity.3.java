package com.almetix.iapppdf.ui.viewer;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import com.almetix.iapppdf.common.settings.types.PageAlign;
import com.almetix.iapppdf.company.common.BitmapUtil;
import com.almetix.iapppdf.company.common.AlmetixConstant;
import com.almetix.iapppdf.company.imagecontrol.PDFEditManager;
import com.almetix.iapppdf.company.signature.SignTask;
import com.almetix.iapppdf.core.DecodeServiceBase;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfDocument;
import com.almetix.iapppdf.emdev.ui.AbstractActionActivity;
import com.almetix.iapppdf.ui.viewer.viewers.GLView;
import com.almetix.iapppdf.ui.viewer.views.AreaView;
import com.almetix.iapppdf.ui.viewer.views.MyCombox;
import com.almetix.iapppdf.ui.viewer.views.MyRectView;
import com.almetix.pdfservice.SignaturePosition;
import com.almetix.signature.commen.FileUtils;
import com.longmai.mtoken.k5.sof.SOF_K5AppLib;
import java.io.File;
import java.util.ArrayList;

public class IAppPDFActivity extends AbstractActionActivity<IAppPDFActivity,ViewerActivityController> implements AlmetixConstant {
    private static final String TAG = "IAppPDFActivity";
    static ActivityHandler handler;
    private Button deleteButton;
    private Toast toast;
    public static float densityCoefficient; //密度系数
    public static String userName = "admin";
    private static SignTask signTask = new SignTask();//数字签名
    public static float actWidth = 0;  //真实宽度
    public static float actHeight = 0;// 真实高度
    public static float imagezoom = 0;  //当前文档的缩放比例

    IAppPDFMessageHandler messageHandler = new IAppPDFMessageHandler(this);

    private View textRectOptionsView;

    private ViewGroup container;                                                        //Activity ViewGroup
    public PDFEditManager pdfEditManager;
    /*手写签批*/
    private AreaView areaView;

    public boolean isVectorSign = false;    //判断当前是否支持矢量签名
    public boolean isSupportEbenT7Mode = false;
    private boolean readOnly = false;    //是否只读

    private MyCombox comboBox;

    /*存放插入位置*/
    public int insertPageNo;
    public long currAnnotation;    //存放当前批注/印章的id
    public IView view;
    private Context context;

    ImageView firstImageView = null;
    ImageView secondImageView = null;
    MyRectView firstRect = null;
    MyRectView rectView = null;

    /**
     * Shows a draggable outline over the note rect; on release, moves the note to the new
     * position. rect is in page units as {left, top, right, bottom}.
     */
    private void startNoteDrag(PDFEditManager pdfEditManager, int pageNo, float[] rect) {

        final float rectWidth = rect[2] - rect[0];
        final float rectHeight = rect[3] - rect[1];
        final float[] viewRect = toViewRect(pageNo, rect);
        float left, top, right, bottom;
        // With height alignment the page is centered horizontally, so the horizontal margin is
        // subtracted to get container coordinates. Either way the outline is padded 5 px and kept
        // at or above 0.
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

        rectView = new MyRectView(this, left, top, right, bottom, false, ((GLView) view).getWidth(),
                ((GLView) view).getHeight());
        container.addView(rectView);
        container.addView(textRectOptionsView);
        textRectOptionsView.setVisibility(View.VISIBLE);
        // Places the options popup 64 px left of the right edge, clamped to the view width, and
        // 144 px (96 × 1.5) above the rect. If that would be above the top, it is placed near the
        // rect bottom instead.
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

                        // Moves the outline by the delta since the last event. lastX and lastY are
                        // reset after each move, so deltas do not accumulate twice.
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
                        // The view-space drop point is the original left/top plus the total finger
                        // travel, startX to lastX, and is converted to page coordinates for
                        // pageNo.
                        final float[] insertXY = getInsertXY((float) (lastX + orgLeft - startX), (float) (lastY + orgTop - startY),
                                true, pageNo);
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

                // Returning false lets the touch fall through to the view's normal handling, so
                // click handling stays active alongside the drag.
                return false;
            }
        });
    }

    private void showPopupAt(boolean fixed, float x, float y) {
        if (!fixed) {
            textRectOptionsView.setVisibility(View.VISIBLE);
            textRectOptionsView.setX(x);
            textRectOptionsView.setY(y);
        }
    }

    /**
     * Like startNoteDrag, but without the 5 px padding or margin correction, and a short tap does
     * not move the signature.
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
                        // Straight-line distance between press and release in raw screen pixels.
                        // Under 3 px counts as a tap, so the signature is left where it was; for
                        // example, moving 2 px right and 2 px down gives about 2.8 and is ignored.
                        float d = (float) Math.sqrt(Math.abs(upX - startX) * Math.abs(upX - startX)
                                + Math.abs(upY - startY) * Math.abs(upY - startY));
                        if (d < 3)
                            isMove = false;
                        else
                            isMove = true;
                        Log.d("rect", "d : " + d);
                        firstRect.setVisibility(View.GONE);
                        hideDeleteButton();
                        // Uses the last MOVE position, not the UP position, shifted by the drag
                        // delta from the original rect corner, so the annotation lands where the
                        // outline was last drawn.
                        float[] insertXY = getInsertXY((float) (lastX + orgLeft - startX), (float) (lastY + orgTop - startY),
                                true, pageNo);
                        // A drop that resolves to another page is refused, because the rect is
                        // only updated on the page it came from.
                        if (insertPageNo == pageNo) {
                            if (isMove) {
                                // Clamps the new top-left corner so the whole rect stays on the
                                // page. With actWidth 600 and rectWidth 100, an x of 550 becomes
                                // 500, and a negative x becomes 0.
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
        String annotNames = "";

        // Unknown flag values leave annotNames empty, so the call falls through to the "all
        // annotations" branch and applies to every annotation in the document.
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
     * Bit 8 of the annotation flag word, the ReadOnly flag in the PDF annotation flags. Only this
     * bit is touched, so other flags such as hidden or print are kept.
     */
    private static final int ANNOT_FLAG_READONLY = 1 << 7;

    /**
     * Synchronized so that two callers cannot interleave read-modify-write on the same annotation
     * flags. Walks every page by index from 0 to page count minus one.
     */
    synchronized private void applyReadOnlyFlag(boolean onlyRead, String annotName, String annotationType) {
        long[] theAnnots;
        MuPdfDocument doc = (MuPdfDocument) ((DecodeServiceBase) ((ViewerActivityController) getController()).getDecodeService()).document;

        int count = ((ViewerActivityController) getController()).getDocumentModel().getPageCount();
        // The edit manager is created lazily on first use. Every public entry point that touches
        // the document repeats this check.
        if (pdfEditManager == null) {
            pdfEditManager = new PDFEditManager(this.getIntent(), this, getController());
        }
        for (int i = 0; i < count; ++i) {
            long pageHandle = pdfEditManager.getPageHandle(i);
            // An empty annotName selects by subtype; if both filters are empty, every annotation
            // on every page is affected. A non-empty annotName takes precedence and annotationType
            // is then ignored.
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
                        // The page is re-rendered only when a flag really changed, so calling this
                        // again with the same value costs no page updates.
                        MuPdfDocument.updatePage(doc.getDocumentHandle(), i);
                    }
                } else {
                    if ((flag & ANNOT_FLAG_READONLY) == (ANNOT_FLAG_READONLY)) {
                        // XOR clears the bit here only because the check above proved it is set.
                        // Run on an unset bit, XOR would set it instead.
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
        if (areaView == null) return;
        container.removeView(areaView);

    }

    private void saveHandwriteSign(PDFHandWriteView handWriteView, boolean isSign, boolean isText, EditText editText) {
        RectF areaRect = areaView.getFloatFrameRect();
        RectF rect = handWriteView.getAdjustiveCoordinatesRect(1);
        if (pdfEditManager == null) {
            pdfEditManager = new PDFEditManager(this.getIntent(), this, getController());
        }
        updateCurrentPageSize();
        // The insertion point is 4 px up and left of the area frame and is resolved against page
        // 0, which also sets insertPageNo for the calls below.
        float[] arr = getInsertXY(areaRect.left - 4, areaRect.top - 4, true, 0);
        // The view-to-page scale is taken from the width alone and used for height too, which
        // assumes the aspect ratio is kept. For example, a page 600 wide in a 1200 px view gives
        // 0.5.
        float rateW = actWidth / view.getWidth();
        float width = areaRect.width() * rateW;
        float height = areaRect.height() * rateW;
        boolean isSupposByK5 = handWriteView.getPenType() == 0;
        // 仅非文字、非印章模式下可保存为矢量签名
        boolean canSaveVector = !isText && !isSign && isSupposByK5;
        // The vector path needs vector or T7 mode and the pen type 0, and never applies in text or
        // seal mode. Otherwise the strokes are saved as a JPEG image.
        if (isVectorSign || isSupportEbenT7Mode ? canSaveVector : false) {
            // The larger of the two zoom ratios is passed, so the vector data fits the target box
            // on its tighter axis.
            float widthZoom = (rect.width() * rateW) / width;
            float heightZoom = (rect.height() * rateW) / height;
            String data = handWriteView.getVertorInfo(view.getWidth(), densityCoefficient, IAppPDFActivity.imagezoom,
                    actWidth, rect.left, rect.bottom, 0, 0, Math.max(widthZoom, heightZoom), 0);
            // Width and height are divided by the current document zoom so they are given in
            // unscaled page units.
            pdfEditManager.insertVectorByPos(data, insertPageNo, arr[0], arr[1], width / IAppPDFActivity.imagezoom, height
                    / IAppPDFActivity.imagezoom, userName, "");
            pdfEditManager.refreshPage(insertPageNo);
        } else {
            String path = FileUtils.getPdfWriteImagePath();
            boolean isOk = false;
            Bitmap bitmap = handWriteView.exportToBitmapArea(rect);
            if (isText && editText != null) {
                Bitmap textBitmap = BitmapUtil.getTextBitmap(editText);
                Bitmap imageBitmap = BitmapUtil.groupBitmap(BitmapUtil.addWaterMark(bitmap), textBitmap);
                isOk = FileUtils.saveImage(imageBitmap, path, Bitmap.CompressFormat.JPEG, null);
                BitmapUtil.recycle(imageBitmap);
                // Clears the text box after it has been burned into the image, so the next
                // annotation starts empty.
                editText.setText("");
            } else {
                isOk = FileUtils.saveImage(bitmap, path, Bitmap.CompressFormat.JPEG, null);
            }
            if (isOk) {
                if (isSign) {
                    pdfEditManager.insertImageToSignature(path, insertPageNo, arr[0], arr[1], width / IAppPDFActivity.imagezoom, height
                            / IAppPDFActivity.imagezoom, userName);
                } else {
                    pdfEditManager.insertImageByPos(path, insertPageNo, arr[0], arr[1], width / IAppPDFActivity.imagezoom, height
                            / IAppPDFActivity.imagezoom, userName);
                }
            }
        }
        // Runs in every branch, even when saving the image failed, so the strokes are discarded in
        // that case too.
        handWriteView.doClearHandwriteInfo();
    }

    /**
     * 关闭批注区并保存带文字的批注
     */
    public void closeAreaHandwrite(PDFHandWriteView handWriteView, boolean isSign, EditText editText) {
        if (areaView == null) return;
        if (!handWriteView.isEmpty()) {
            // The text variant saves only if there are strokes and the text box is non-empty;
            // otherwise the area just closes.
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

        long fieldHandle = pdfEditManager.hasFieldInDocument(fieldName);
        return pdfEditManager.existFieldInDocument(fieldHandle);
    }

    /**
     * 保存签名图片到域中
     */
    private void saveSignToField(PDFHandWriteView handWriteView, String fieldName) {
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

        pdfEditManager.setActWAndH();               //记录页面的宽高

        long fieldHandle = pdfEditManager.hasFieldInDocument(fieldName);
        // Returns silently when no field has this name; nothing is written.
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
        float result[] = pdfEditManager.getFieldRect(fieldHandle);
        float fieldWidth = result[2] - result[0];
        float fieldHeight = result[3] - result[1];
        RectF realCoordinatesRect = handWriteView.getAdjustiveCoordinatesRect(1);   //获取真实坐标信息..
        // Ratios of the drawn stroke size, scaled to page units, to the field size. The larger one
        // is passed so the signature fits inside the field box.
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
        // Vector output is used only for pen type 0 with vector or T7 mode enabled, the same rule
        // as for free-area signing.
        if ((isSupportEbenT7Mode || isVectorSign) && handWriteView.getPenType() == 0)
            saveVectorSignToField(handWriteView, fieldHandle, fieldName);    //支持矢量签名的情况
        else
            saveSignToField(handWriteView, fieldName);
    }

    /**
     * 签名到按坐标信息集合
     */
    public void doSaveSignByPosition(PDFHandWriteView handWriteView, ArrayList<SignaturePosition> posInfoList, float position) {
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
        // Digital signing is skipped below API 19. It also needs an existing field and an existing
        // certificate file at piPath.
        if (Build.VERSION.SDK_INT < 19)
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
                // Signs a fixed test payload first, only to confirm that the key and PIN work;
                // insertion happens only if that returns data.
                if (signTask.getP7SignatureDataByKey(app, pin, "test".getBytes()) != null) {
                    String p = getIntent().getData().getPath();
                    Message msg = new Message();
                    // If the sign flag is set, message 44 is sent with no path. Otherwise the
                    // output path becomes the input name plus the current millis before the last
                    // four characters; for example, a.pdf becomes a<millis>.pdf, sent with message
                    // 43.
                    if (pdfEditManager.getSignFlag()) {
                        msg.what = 44;
                    } else {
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
                // Message 46 and the unlock always run, even when key signing failed, so the
                // progress state is always closed.
                messageHandler.sendEmptyMessage(46);
                unLockScreen();
            }
        }).start();
    }


}
