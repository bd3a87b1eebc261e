/*
 * Provides helpers for a reading screen: a dp-to-pixel conversion, whole-file UTF-8 text reading
 * and overwriting, and Gson conversion between a list of Annotation objects and a JSON array
 * string. The methods share no state. The text pair and the JSON pair are inverses, so what
 * writeStringToTxt or annotationToJson produces is read back by readFromTxt or getAnnotsFromJson.
 */
package minonex.util;

import android.content.Context;

import com.almetix.pdfservice.Annotation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 阅读界面用到的工具方法：尺寸换算、文本文件读写、批注列表与 JSON 互转
 */
public class Util {

    /**
     * dp 转为像素，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 读取文本文件的全部内容（UTF-8），路径为空或文件不存在时返回 null
     */
    public static String readFromTxt(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        // isFile is false for directories as well as for missing paths, so both return null.
        if (!file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // All bytes are collected before decoding, so a multi-byte UTF-8 character split
            // across two 4096-byte reads still decodes correctly.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed after both success and failure. A close error is ignored
            // because the content has already been read or the read has already failed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 把文本写入文件（UTF-8），覆盖原内容，需要时创建上级目录
     */
    public static void writeStringToTxt(String content, String path) {
        if (content == null || path == null) {
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            // false selects truncating mode, so no tail of longer earlier content remains after
            // the new text.
            out = new FileOutputStream(file, false);
            out.write(content.getBytes("UTF-8"));
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 批注列表转为 JSON 数组字符串，列表为 null 时得到 "null"
     */
    public static String annotationToJson(List<Annotation> annotations) {
        return new Gson().toJson(annotations);
    }

    /**
     * 从 JSON 数组字符串还原批注列表，内容为空时返回 null
     */
    public static ArrayList<Annotation> getAnnotsFromJson(String json) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic ArrayList<Annotation> type at
        // runtime, so elements become Annotation objects rather than maps.
        return new Gson().fromJson(json, new TypeToken<ArrayList<Annotation>>() {
        }.getType());
    }
}
