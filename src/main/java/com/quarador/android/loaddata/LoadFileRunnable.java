/*
 * Downloads a URL into a temporary file under external storage, resuming from a byte count kept in
 * LoaddataContainer by sending an HTTP Range header, and can then copy the result to the target
 * path. Progress and outcome go to OnLoadFileListener: onLoadFileStar once with the expected
 * total, onLoading after each chunk, then onLoadFinish or onLoadError. The error codes are 1 for
 * an empty URL, 2 for an empty temp directory, 7 for a URL without a dot, 6 for file creation or
 * copy failure, and 5 for any exception. The progress is kept in instance fields, so an instance
 * should run one download at a time.
 */
package com.quarador.android.loaddata;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoadFileRunnable implements Runnable {
    private static final String TAG = "LoadFileRunnable";
    //文件临时存放路径
    private String tempFileDir = Environment.getExternalStorageDirectory().toString() + "/Baobao/TEMPDir";
    //文件临时路径
    private String tempFilePath = null;
    private String url;
    private int totalLength;
    //已经下载的文件长度
    private int downedFileLength = 0;
    private String localpath;
    private OnLoadFileListener onLoadFileListener;
    private HttpURLConnection connection;
    private RandomAccessFile randomAccessFile;
    private InputStream inputStream;
    private OutputStream outputStream;
    //临时文件名
    private String mLocalpath;
    /**
     * 是否从临时文件拷贝到本地路径
     */
    private boolean mIscopy = true;

    public LoadFileRunnable(String url, String localpath, OnLoadFileListener onLoadFileListener) {
        super();
        this.url = url;
        this.localpath = localpath;
        this.onLoadFileListener = onLoadFileListener;
        Log.d(TAG, "localpath:" + localpath);
    }

    public void setIscopy(boolean mIscopy) {
        this.mIscopy = mIscopy;
    }

    public String getUrl() {
        return url;
    }

    public String getLocalpath() {
        return localpath;
    }

    public String getTempFilePath() {
        return tempFilePath;
    }


    @Override
    public void run() {
        try {
            // Each failed check reports its own error code and returns before any network or file
            // work starts.
            if (url == null || "".equals(url)) {
                if (onLoadFileListener != null) {
                    onLoadFileListener.onLoadError(1);
                }
                return;
            } else if (tempFileDir == null || "".equals(tempFileDir)) {
                if (onLoadFileListener != null) {
                    onLoadFileListener.onLoadError(2);
                }
                return;
            } else if (!new File(tempFileDir).exists()) {
                if (!new File(tempFileDir).mkdirs()) {
                    if (onLoadFileListener != null) {
                        onLoadFileListener.onLoadError(6);
                    }
                    return;
                }
            }
            //创建临时文件
            String type = getType(url);
            if (type == null || "".equals(type)) {
                if (onLoadFileListener != null) {
                    onLoadFileListener.onLoadError(7);
                }
                return;
            }
            // Two downloads whose target paths end in the same file name share one temp file and
            // one stored length.
            mLocalpath = getFileName(localpath);
            tempFilePath = tempFileDir + "/" + mLocalpath;
            File file = new File(tempFilePath);
            // The stored length is used only when the temp file still exists; a new file keeps the
            // offset at 0.
            if (file.exists()) {
                //获取已经下载的文件长度
                downedFileLength = LoaddataContainer.getInstance().getDownedFileLength(mLocalpath);
                Log.d(TAG, "downedFileLength::::"+downedFileLength);
            } else if (!file.createNewFile()) {
                if (onLoadFileListener != null) {
                    onLoadFileListener.onLoadError(6);
                }
                return;
            }

            URL urlstr = new URL(url);
            connection = (HttpURLConnection) urlstr.openConnection();
            connection.setConnectTimeout(50000);
            connection.setReadTimeout(10000);
            // In "rwd" mode each write of file content reaches storage synchronously, so the
            // stored length does not run ahead of the bytes on disk.
            randomAccessFile = new RandomAccessFile(file, "rwd");
            randomAccessFile.seek(downedFileLength);
            //利用http的Range头 修改那个server的开始点
            String value = "bytes=" + downedFileLength + "-";
            connection.setRequestProperty("Range", value);
            Log.d(TAG, "downedFileLength:" + downedFileLength);
            inputStream = connection.getInputStream();
            // A 200 reply to a range request means the server sent the whole file, so the partial
            // data is truncated to avoid duplicating bytes.
            if (downedFileLength > 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // The server sent the whole body, so the stored bytes are dropped and writing starts at 0.
                downedFileLength = 0;
                randomAccessFile.setLength(0);
            }
            byte[] buffer = new byte[1024 * 4];
            int len;
            // On a 206 reply the content length covers only the remaining part; with 1000 stored
            // and 500 sent, totalLength becomes 1500.
            totalLength = connection.getContentLength();
            totalLength += downedFileLength;
            if (onLoadFileListener != null) {
                onLoadFileListener.onLoadFileStar(totalLength);
            }

            while ((len = inputStream.read(buffer)) != -1) {
                randomAccessFile.write(buffer, 0, len);

                downedFileLength = downedFileLength + len;
                LoaddataContainer.getInstance().putDownedFileLength(mLocalpath, downedFileLength);
                Log.d(TAG, "downedFileLength333:::"+downedFileLength);
                if (onLoadFileListener != null) {
                    Log.e("文件长度----------->", "" + downedFileLength);
                    onLoadFileListener.onLoading(downedFileLength);
                }

            }
            //从本地上拷贝到指定位置
            //目标路径
            boolean iscopy = false;
            boolean copyFailed = false;
            if (mIscopy) {
                iscopy = copyFile(tempFilePath, localpath);
                copyFailed = !iscopy;
            }
            //使用后恢复默认值
            mIscopy = true;
            if (iscopy) {
                if (onLoadFileListener != null) {
                    onLoadFileListener.onLoadFinish(downedFileLength, totalLength);
                }
            } else if (copyFailed) {
                if (onLoadFileListener != null) {
                    onLoadFileListener.onLoadError(6);
                }
            } else {
                if (onLoadFileListener != null) {
                    onLoadFileListener.onLoadFinish(downedFileLength, totalLength);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "exception:" + e.toString());
            e.printStackTrace();
            if (onLoadFileListener != null) {
                onLoadFileListener.onLoadError(5);
            }
        } finally {
            // Runs on every exit path, including the early returns above, where these fields may
            // still be null.
            try {
                if (connection != null) {
                    connection.disconnect();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (Exception closeException) {
                closeException.printStackTrace();
            }
        }
    }

    /**
     * 获取文件名
     *
     * @param localpath
     * @return
     */
    private String getFileName(String localpath) {

        // The name is read from the localpath field, not from the argument, and it is null when
        // that path has no '/'.
        if (localpath != null) {

            localpath.toLowerCase();

            if (this.localpath.contains("/")) {

                String fileName = this.localpath.substring(this.localpath.lastIndexOf("/") + 1,
                        this.localpath.length());

                return fileName;
            }
        }
        return null;

    }

    /**
     * 获取文件类型后缀名
     *
     * @param url
     * @return
     */
    private String getType(String url) {

        if (url != null) {

            url = url.toLowerCase();

            if (url.contains(".")) {

                int index = url.lastIndexOf(".");

                String Imgtype = url.substring(index, url.length());

                return Imgtype;
            }
        }
        return null;
    }

    /**
     * 文件拷贝
     *
     * @param sourcePath 源路径/sdcard/MyFolder/News.txt
     * @param newPath    目标路径/sdcard/List/News.txt
     */
    private boolean copyFile(String sourcePath, String newPath) {
        // Returns true only when the source file exists and all of its bytes were written; an
        // existing target is deleted first.
        File targetFile = null;
        File file = null;
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;

        boolean state = false;
        try {
            targetFile = new File(newPath);
            if (targetFile.exists()) {
                boolean delete = targetFile.delete();
                // When the existing target cannot be deleted, the copy continues only if
                // createNewFile succeeds, and otherwise it returns false.
                if (!delete) {
                    if (!targetFile.createNewFile()) {
                        return false;
                    }
                }
            } else {
                File parentFile = targetFile.getParentFile();
                if (!parentFile.exists()) {
                    boolean mkdirs = parentFile.mkdirs();
                    if (!mkdirs) {
                        return false;
                    }
                }
                boolean newFile = targetFile.createNewFile();
                if (!newFile) {
                    return false;
                }
            }
            file = new File(sourcePath);
            if (file.exists()) {
                inputStream = new FileInputStream(sourcePath);
                outputStream = new FileOutputStream(newPath);
                int len;
                byte[] buffer = new byte[1024];
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                // The temp file is deleted after a successful copy, but its stored length stays in
                // LoaddataContainer; because the file is gone, the next run starts again from 0.
                state = true;
                boolean delete = file.delete();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return state;

    }
}
