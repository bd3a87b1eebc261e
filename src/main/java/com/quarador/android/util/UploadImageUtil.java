/*
 * Uploads one file as is, without decoding or resizing, through the LEAP service client on a
 * worker thread. The outcome is posted back through a Handler created on the calling thread. On
 * success the listener gets both the download URL built from the server's reply and the raw reply
 * JSON. The JSON and URL helpers repeat those in UploadBitmapsUtil.
 */
package com.quarador.android.util;

import android.content.Context;
import android.os.Handler;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.UploadURI;
import com.quarador.LEAP.Base.Service.LEAPServiceClient;
import com.quarador.android.Global;

import java.io.File;

public class UploadImageUtil {

    public static void uploadImage(final Context context, final String namePath, final String path, final OnuploadListener onuploadListener) {

        if (namePath == null || namePath.isEmpty() || path == null || path.isEmpty()) {
            if (onuploadListener != null) {
                onuploadListener.onUploadResult(false, null, null);
            }
            return;
        }

        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String resultStr = null;
                UploadURI uploadURI = null;

                LEAPServiceClient client = Global.getInstance().getClient();
                // Unlike the bitmap uploads, the query also carries the client's sid, and the File
                // is handed to uploadFile unchanged.
                resultStr = client.uploadFile(new File(path), "rt=o&path=" + namePath + "&sid=" + client.getsid(), false);
                if (resultStr != null) {
                    // A non-null reply that yields a null UploadURI falls through to the failure
                    // post below.
                    uploadURI = (UploadURI) JSONSerializer.getInstance().DeSerialize(resultStr, UploadURI.class);

                    if (uploadURI != null) {
                        // Same URL layout as getDownLoadUrl, built here so the listener receives
                        // it directly.
                        final String tempServiceUrl = Global.getInstance().getServerUrl()
                                + "LEAP/Download/"
                                + uploadURI.getNameedPath()
                                + "/"
                                + uploadURI.getName();

                        final String fJson = resultStr;

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onuploadListener != null) {
                                    onuploadListener.onUploadResult(true, tempServiceUrl, fJson);
                                }
                            }
                        });
                        // Returning here keeps the failure post below from also running after a
                        // success.
                        return;
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onuploadListener != null) {
                            onuploadListener.onUploadResult(false, null, null);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 把返回JSON数据转换成 UploadURI 对象数组
     *
     * @param string
     */
    public static UploadURI[] string2UploadURIs(String string) {

        UploadURI[] result = null;
        if ((string != null) && (!string.isEmpty())) {
            // Null or empty input gives null without calling the serializer.
            result = (UploadURI[]) JSONSerializer.getInstance().DeSerialize(string, UploadURI[].class);
        }
        return result;
    }

    public static UploadURI string2UploadURI(String string) {

        UploadURI result = null;
        if ((string != null) && (!string.isEmpty())) {
            result = (UploadURI) JSONSerializer.getInstance().DeSerialize(string, UploadURI.class);
        }
        return result;
    }

    /**
     * 得到下载的地址
     *
     * @param uploadURI
     */
    public static String getDownLoadUrl(UploadURI uploadURI) {

        String url = null;
        if (uploadURI == null) {
            return url;
        }

        url = Global.getInstance().getServerUrl() + "LEAP/Download/" + uploadURI.getNameedPath() + "/" + uploadURI.getName();

        return url;
    }

    /**
     * On failure, url and json are both null; on success, url is the download address and json is
     * the unparsed server reply.
     */
    public interface OnuploadListener {

        /**
         * @param success
         * @param url
         * @param json
         */
        public void onUploadResult(boolean success, String url, String json);
    }
}
