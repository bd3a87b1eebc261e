/*
 * Writes a bitmap as a JPEG file under the external storage root and reports success as a boolean
 * instead of throwing.
 */
package com.quarador.android.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    
    /** 
     * 保存图片到sd，默认JPG图片格式
     * @param bmp
     * @param fileName 文件名，需带文件后缀
     */
    public static boolean saveBitmap(Bitmap bmp, String fileName) {
        try {
            File file = new File(Environment.getExternalStorageDirectory(), fileName);
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Quality 90 is used whatever suffix fileName has; the value returned is
                // compress's own success flag, and it is returned only after the finally block has
                // closed the stream.
                return bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
