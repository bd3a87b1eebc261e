// Stand-in for the PDF SDK: where handwriting images are written, and writing them.
package com.almetix.signature.commen;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.almetix.iapppdf.company.common.AlmetixConstant;
import com.almetix.iapppdf.ui.viewer.PDFHandWriteView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /** The one file the latest handwriting image is written to. */
    public static String getPdfWriteImagePath() {
        return AlmetixConstant.FILEDIR_PATH + "/tempsignatures/pdfwrite.jpg";
    }

    /** Writes the bitmap; quality null means 100. */
    public static boolean saveImage(Bitmap bitmap, String path, Bitmap.CompressFormat format, Integer quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        File f = new File(path);
        File dir = f.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            return bitmap.compress(format, quality == null ? 100 : quality, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Writes the handwriting (its strokes' area) as a PNG; false when there is none. */
    public static boolean savePdfWriteImage(PDFHandWriteView view, String path) {
        if (view == null || view.isEmpty()) {
            return false;
        }
        RectF area = view.getAdjustiveCoordinatesRect(1);
        return saveImage(view.exportToBitmapArea(area), path, Bitmap.CompressFormat.PNG, null);
    }
}
