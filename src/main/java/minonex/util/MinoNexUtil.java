/*
 * Launches an external PDF viewer activity for a local file and keeps, in static fields, the
 * viewer settings sent with each launch. The setters only store values, and getOpenIntent reads
 * them each time an intent is built. Settings must therefore be set before calling openPDF, and
 * they stay in force for later calls in the same process. Every openPDF overload returns early on
 * a null context and shows a short toast and returns if the file is missing. Otherwise it builds
 * the shared intent, adds its own extras plus bookRotation 1 unless the screen is set to
 * unspecified, and starts the activity.
 */
package minonex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.almetix.pdfservice.Annotation;
import com.almetix.pdfservice.PageViewMode;

import java.io.File;
import java.util.ArrayList;

public class MinoNexUtil {

    /**
     * Public flags that take effect only when isCanEdit is true: getOpenIntent sends each one
     * ANDed with isCanEdit and uses them to decide whether the annotation list is sent.
     */
    public static boolean isEbenT9 = false;
    public static boolean isSupportEbenT7Mode = false;
    private static boolean isShowPreviousBtn = false;
    private static boolean isShowNextBtn = false;
    private static String previousBtnTxt;
    private static String nextBtnTxt;
    private static boolean isTransportByFile = false;
    private static String COPY_RIGHT;
    private static boolean isScreenUnspecified = false;
    /**
     * Target activity class; it is null until setClassName is called, and the first intent built
     * while it is null stores the default class name here.
     */
    private static String className;
    /**
     * Sent as pageNumCache and pageZoom; they stay 0 and 0.0 until the setters below are called.
     */
    private static int pageNum;
    private static float pageZoom;
    public static int annotType;//批注图案

    public static void openPDF(Context context, String appName, String title, ArrayList<Annotation> annotations, String filepath, String userName, boolean isCanEdit) {
        if (context == null) return;
        // filepath must not be null, since the File constructor throws NullPointerException on
        // null.
        File file = new File(filepath);
        if (!file.exists()) {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = getOpenIntent(file, appName, title, annotations, filepath, userName, isCanEdit);
        if (intent != null) {
            // bookRotation 1 is added on each launch unless setIsScreenUnspecified(true) was
            // called earlier.
            if (!isScreenUnspecified) {
                intent.putExtra("bookRotation", 1);
            }
            context.startActivity(intent);
        }
    }
    
    public static void openPDF(Context context, String appName, String title, ArrayList<Annotation> annotations, String filepath, String userName, boolean isCanEdit, int saveTypeMode) {
        if (context == null) return;
        File file = new File(filepath);
        if (!file.exists()) {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = getOpenIntent(file, appName, title, annotations, filepath, userName, isCanEdit);
        if (intent != null) {
            // Only this overload passes saveTypeMode; the other overloads leave it unset.
            intent.putExtra("saveTypeMode", saveTypeMode);
            if (!isScreenUnspecified) {
                intent.putExtra("bookRotation", 1);
            }
            context.startActivity(intent);
        }
    }

    public static void openPDF(Context context, String appName, String title, ArrayList<Annotation> annotations, String filepath, String userName,
                               boolean isCanEdit, boolean isShowSaveDialog, boolean isShowJumpToPageBtn, boolean isExceptMainPageNum) {
        // Uses these defaults: page size shown in the title, not at the bottom, and no annotation
        // path.
        openPDF(context, appName, title, annotations, filepath, userName, isCanEdit, isShowSaveDialog, isShowJumpToPageBtn, isExceptMainPageNum, true, false, null);
    }

    public static void openPDF(Context context, String appName, String title, ArrayList<Annotation> annotations, String filepath, String userName,
                               boolean isCanEdit, boolean isShowSaveDialog, boolean isShowJumpToPageBtn, boolean isExceptMainPageNum
                               , boolean isShowPageSizeTitle, boolean isShowPageSizeBottom, String annotationPath) {
        if (context == null) return;
        File file = new File(filepath);
        if (!file.exists()) {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = getOpenIntent(file, appName, title, annotations, filepath, userName, isCanEdit);
        if (intent != null) {
            intent.putExtra("isShowSaveDialog", isShowSaveDialog);
            intent.putExtra("isShowJumpToPageBtn", isShowJumpToPageBtn);
            intent.putExtra("isExceptMainPageNum", isExceptMainPageNum);
            intent.putExtra("isShowPageSizeTitle", isShowPageSizeTitle);
            intent.putExtra("isShowPageSizeBottom", isShowPageSizeBottom);
            // annotationPath may be null when this is reached through the four-flag overload.
            intent.putExtra("annotationPath",annotationPath);
            if (!isScreenUnspecified) {
                intent.putExtra("bookRotation", 1);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Builds the explicit ACTION_VIEW intent with the file URI and every extra shared by the
     * openPDF overloads, reading the current static settings at call time.
     */
    private static Intent getOpenIntent(File file, String appName, String title, ArrayList<Annotation> annotations, String filepath, String userName, boolean isCanEdit) {
        Uri path = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW, path);
        // Writing the default back means later calls skip this branch until setClassName(null)
        // clears the field again.
        if (className == null) {
            className = "minonex.util.minonex.BookShower";
        }
        // appName names the package that holds className, so the intent targets that component
        // directly.
        intent.setClassName(appName, className);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, such as
        // an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("userName", userName);
        intent.putExtra("signatureField1", "Signature1");
        intent.putExtra("signatureField2", "Signature2");
        intent.putExtra("copyRight", COPY_RIGHT == null ? "SxD/phFsuhBWZSmMVtSjKZmm/c/3zSMrkV2Bbj5tznSkEVZmTwJv0wwMmH/+p6wL8eICB3m0FdRNDmEyHIPTAS0TDC11MDZ3iSOaJjBHG8VVgdI8nQqp9nFvecZ/MdjigvmoxhY64AXqX4O1MUQaZ9iebV6tX1KomnYyHursyETToM658cdEqdcBxWBBRi7mnsIcfBwMGcxWPx2My2EVpqkwWb+LqzC8YRDYmjKAVTcPwlTX0LgiTfvvNUlivwoqYngL2kv2tNxddviuwBCLi6BI6KYwFlcBYnKg15z7MpXrXg67lnlsJgi7Wuk+ze5QZs4YOxNd7fnxKM4Dd4Klf1+OBmeDcECRDSxKMJbBZX1EFhuzUvtZFbpGbEE9tXG9pkmGvZ+D2YymqVSsxdv5frKSqMBGvxv371yn130ttdj5ljpbBAoIrOqIqctTwumzb1eYKbCVmXEqeQCCnWOBtg==" : COPY_RIGHT);
        intent.putExtra("onlySaveAnnots", true);
        intent.putExtra("isCanField_edit", true);
        intent.putExtra("isVectorSign", false);
        // The device-mode flags reach the viewer as true only when editing is allowed.
        intent.putExtra("isSupportEbenT7Mode", isCanEdit && isSupportEbenT7Mode);
        intent.putExtra("isEbenT9", isCanEdit && isEbenT9);
        intent.putExtra("isTransportByFile", isTransportByFile);
        intent.putExtra("isCanEdit", isCanEdit);
        intent.putExtra("title", title);
        //电纸书模式下不传批注列表
        if (!isCanEdit || (!isSupportEbenT7Mode && !isEbenT9)) {
            intent.putParcelableArrayListExtra("ListAnnotations", annotations);
        }
        intent.putExtra("template", 1); // 设置打开文件所用的模版
        intent.putExtra("annotType", annotType); //设置批注的图形
        // pageViewMode goes in a separate Bundle as a parcelable; putExtras merges it into the
        // intent's other extras.
        Bundle bundle = new Bundle();
        bundle.putParcelable("pageViewMode", PageViewMode.VSCROLL);
        intent.putExtras(bundle);
        intent.putExtra("local_flag", 1); //来源 ： 本地
        intent.putExtra("isShowPreviousBtn", isShowPreviousBtn);
        intent.putExtra("isShowNextBtn", isShowNextBtn);
        intent.putExtra("previousBtnTxt", previousBtnTxt);
        intent.putExtra("nextBtnTxt", nextBtnTxt);
        intent.putExtra("loadPDFReaderCache", false);
        intent.putExtra("pageNumCache", pageNum);
        intent.putExtra("pageZoom", pageZoom); //记录上一次退出时缩放页面数据
        return intent;
    }

    //判断是否是金格的电纸书
    public static void setIsSupportEbenMode(boolean isSupportEbenT7Mode) {
        MinoNexUtil.isSupportEbenT7Mode = isSupportEbenT7Mode;
    }

    public static void setIsTransportByFile(boolean isTransportByFile) {
        MinoNexUtil.isTransportByFile = isTransportByFile;
    }

    //这里做按钮显示上一页 和下一页按钮的显示，非必须，有一个默认值(默认 false)
    public static void setIsShowPreviousBtn(boolean isShowPreviousBtn) {
        MinoNexUtil.isShowPreviousBtn = isShowPreviousBtn;
    }

    //这里做按钮显示上一页 和下一页按钮的显示，非必须，有一个默认值(默认 false)
    public static void setIsShowNextBtn(boolean isShowNextBtn) {
        MinoNexUtil.isShowNextBtn = isShowNextBtn;
    }

    //这里做按钮显示上一页 和下一页的文字显示，非必须
    public static void setPreviousBtnTxt(String previousBtnTxt) {
        MinoNexUtil.previousBtnTxt = previousBtnTxt;
    }

    //这里做按钮显示上一页 和下一页的文字显示，非必须
    public static void setNextBtnTxt(String nextBtnTxt) {
        MinoNexUtil.nextBtnTxt = nextBtnTxt;
    }

    public static void setCopyRight(String COPY_RIGHT) {
        MinoNexUtil.COPY_RIGHT = COPY_RIGHT;
    }

    public static void setIsScreenUnspecified(boolean isScreenUnspecified) {
        MinoNexUtil.isScreenUnspecified = isScreenUnspecified;
    }

    public static void setClassName(String className) {
        MinoNexUtil.className = className;
    }
    //用于记录最后一次离开页面
    public static void setPageNum(int pageNum) {
        MinoNexUtil.pageNum = pageNum;
    }
    //用于记录每次缩放比例
    public static void setPageZoom(float pageZoom) {
        MinoNexUtil.pageZoom = pageZoom;
    }
}
