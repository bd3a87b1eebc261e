/*
 * Uploads error-log files one at a time from a directory on external storage and deletes each file
 * once the server accepts it. A bound client gets the instance through MyBinder, calls
 * setAppRootDir and then startUpload. The main-thread handler reads the current file into content,
 * and a worker thread sends it through Global's call, deletes the file on a true reply and posts
 * the next message. The files array, fileIndex and content are shared by the handler and the
 * worker, and a false or null reply stops the service with the remaining files left on disk.
 */
package com.quarador.android.errorlog;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.quarador.android.Global;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class UploadExceptionService extends Service implements Handler.Callback {
    private static final int ACTION_START_UPLOAD = 0x100;

    private String res = null;
    private String path = null;
    private File[] files = null;
    private String appRootDir = null;

    private String content = null;

    private volatile int fileIndex = 0;

    private MyBinder myBinder = new MyBinder();

    private Handler handler = null;

    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }

    public void setAppRootDir(String appRootDir) {
        this.appRootDir = appRootDir;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(this);
    }

    /**
     * appRootDir must be set first, because a null value is concatenated as the text "null" into
     * the path. listFiles returns null when the path is not a directory, so that case and an empty
     * folder both stop the service at once.
     */
    public void startUpload() {
        path = Environment.getExternalStorageDirectory().getPath() + "/"
                + appRootDir + "/system/error/log/";
        File f = new File(path);
        files = f.listFiles();
        if (files == null || files.length == 0) {
            stopSelf();
        } else {
            handler.sendEmptyMessage(ACTION_START_UPLOAD);
        }
    }

    public class MyBinder extends Binder {

        public UploadExceptionService getService() {
            return UploadExceptionService.this;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private String readSDFile(String fileName) throws IOException {
        File file = new File(fileName);
        // fileName is only a bare name, so it is joined to path here, which already ends with the
        // slash added in startUpload.
        FileInputStream fis = new FileInputStream(path + file);
        // The buffer is sized from available() and filled with one read before it is decoded as
        // UTF-8.
        int length = fis.available();
        byte[] buffer = new byte[length];
        fis.read(buffer);
        res = EncodingUtils.getString(buffer, "UTF-8");
        fis.close();
        return res;
    }

    private Runnable uploadRunnable = new Runnable() {
        @Override
        public void run() {
            uploadError();
        }
    };

    private void uploadError() {
        try {
            Object callServer = Global.getInstance().call(
                    "lbcp_writeAppErrorLogs", Boolean.class, content);
            if (callServer != null && (boolean) callServer) {
                // For the last index the file is deleted and the service stops instead of posting
                // again, so fileIndex never goes past files.length - 1.
                if (fileIndex == files.length - 1) {
                    files[fileIndex].delete();
                    stopSelf();
                } else {
                    files[fileIndex].delete();
                    fileIndex++;
                    handler.sendEmptyMessage(ACTION_START_UPLOAD);
                }
            } else {
                stopSelf();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ACTION_START_UPLOAD:

                String fileName = files[fileIndex].getName();
                try {
                    content = readSDFile(fileName);

                    // The network call runs off the handler's thread and reads the content field
                    // that was set on the line above.
                    new Thread(null, uploadRunnable, "upload").start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
        return false;
    }
}
