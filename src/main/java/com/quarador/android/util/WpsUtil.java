/*
 * Builds a VIEW intent that hands a local file to the WPS office app. It also derives the file's
 * MIME type from its extension. getOpenIntent checks its inputs first and then fills the package,
 * extras and data. It uses a content Uri from the framework's FileProvider authority where needed,
 * and getMIMEType supplies the type for either Uri form.
 */
package com.quarador.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.quarador.android.FrameworkManager;

import java.io.File;
import java.util.Locale;

/**
 * 用金山WPS打开文件
 */
public class WpsUtil {

    private static final String WPS_PACKAGE = "cn.wps.moffice_eng";

    /**
     * 生成用WPS打开文件的Intent；文件不存在或没有安装WPS时返回null
     * @param readOnly 是否只读打开
     */
    public static Intent getOpenIntent(Context context, String path, boolean readOnly) {
        // Each check returns null rather than throwing, so a caller only has to test the result
        // before starting an activity.
        if (context == null || TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        // A null launch intent means the WPS package is not installed or cannot be launched, so no
        // intent is built.
        if (context.getPackageManager().getLaunchIntentForPackage(WPS_PACKAGE) == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required when the intent is started from a non-Activity context, such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(WPS_PACKAGE);
        Bundle bundle = new Bundle();
        bundle.putString("OpenMode", readOnly ? "ReadOnly" : "Normal");
        bundle.putBoolean("SendCloseBroad", true);
        bundle.putString("ThirdPackage", "com.quarador.android.file.wps");
        intent.putExtras(bundle);
        String provider = FrameworkManager.getInstance().getFileProvider();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !TextUtils.isEmpty(provider)) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(context, provider, file), getMIMEType(file));
        } else {
            intent.setDataAndType(Uri.fromFile(file), getMIMEType(file));
        }
        return intent;
    }

    /**
     * 根据扩展名得到文件的MIME类型，未知时为任意类型
     */
    public static String getMIMEType(File file) {
        String type = null;
        if (file != null) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (dot >= 0 && dot < name.length() - 1) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.getDefault()));
            }
        }
        return type == null ? "*/*" : type;
    }
}
