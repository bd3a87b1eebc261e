/*
 * Uploads local files to the server through the client held by Global, overwriting any file stored
 * under the same name. saveFileData loops over the entries and calls uploadFileByOverWrite for
 * each complete one. Upload failures become a false result, not an exception.
 */
package com.quarador.standard.phone.helper;

import com.quarador.LEAP.Base.Service.LEAPServiceClient;
import com.quarador.android.Global;
import com.quarador.standard.phone.widget.CommonWJData;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

public class UploadHelper {
    /**
     * A null or empty list returns true. Entries with an empty path, namepath or name are skipped
     * silently. The first failed upload stops the loop and returns false, so the later entries are
     * not attempted.
     */
    public static boolean saveFileData(List<CommonWJData> jdatas) {
        boolean isSave = true;
        try {
            if (jdatas == null || jdatas.size() == 0) {
                return true;
            }

            for (int i = 0; i < jdatas.size(); i++) {
                CommonWJData object = jdatas.get(i);
                String filepath = object.locationPath;
                String namepath = object.namepath;
                String name = object.name;

                if (filepath == null || "".equals(filepath) || namepath == null || "".equals(namepath) || name == null || "".equals(name)) {
                    continue;
                }
                if (!uploadFileByOverWrite(filepath, namepath, name)) {
                    isSave = false;
                    break;
                }
            }
        } catch (Exception ex) {

        }
        return isSave;
    }

    /**
     * Returns false when the path is empty, the file does not exist or there is no client. It
     * returns true only when the response text contains "result:true". For example, a reply of
     * "result:false" counts as failure.
     */
    public static boolean uploadFileByOverWrite(String locfilepath, String namedpath, String name) {
        if (locfilepath == null || "".equals(locfilepath)) {
            return false;
        }
        boolean isSave = false;
        try {
            File file = new File(locfilepath);
            if (file.exists()) {
                LEAPServiceClient serviceclient = Global.getInstance().getClient();
                if (serviceclient != null) {
                    // namedpath and name are URL-encoded so that spaces or ampersands in them
                    // cannot break the query string.
                    String result = serviceclient.uploadFileByOverWrite(Global.getInstance().getServerUrl() + "logic/WFSaveFile_Overwrite?namedpath=" + URLEncoder.encode(namedpath) + "&name=" + URLEncoder.encode(name), file);
                    if (result != null && !"".equals(result) && result.indexOf("result:true") != -1) {
                        isSave = true;
                        return isSave;
                    }
                }
            }
        } catch (Exception ex) {
        }
        return isSave;
    }
}
