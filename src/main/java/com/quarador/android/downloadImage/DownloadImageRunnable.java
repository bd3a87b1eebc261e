/*
 * Downloads one image URL on its own thread into a randomly named .png under ImageLoader2.path,
 * then reports the result to the listener through the handler. The setters must be called before
 * start(), because run() reads the fields only once. The listener receives the saved file path on
 * success and null on any failure, including a null client. No callback is posted unless both the
 * handler and the listener are set.
 */
package com.quarador.android.downloadImage;

import android.os.Handler;

import com.quarador.LEAP.Base.Service.LEAPServiceClient;
import com.quarador.android.Global;

import java.io.File;
import java.util.UUID;

/**
 * 下载图片的子线程，下载结束后通过 handler 回调监听器
 *
 */
public class DownloadImageRunnable extends Thread {

    private String url;
    private Handler handler;
    private ImageLoader2.OnLoadImageListener onLoadImageListener;
    private int loadImageType;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setOnLoadImageListener(ImageLoader2.OnLoadImageListener onLoadImageListener) {
        this.onLoadImageListener = onLoadImageListener;
    }

    public void setLoadImageType(int loadImageType) {
        this.loadImageType = loadImageType;
    }

    @Override
    public void run() {
        // Creates the folder and any missing parents before the download writes into it.
        File file = new File(ImageLoader2.path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // A random UUID name keeps concurrent downloads from writing to the same file. The
        // variable is final so the posted callback can read its path.
        final File file1 = new File(ImageLoader2.path, UUID.randomUUID().toString() + ".png");
        boolean downloadFinish = false;
        try {
            LEAPServiceClient client = Global.getInstance().getClient();
            if (client != null) {
                downloadFinish = client.download(url, file1, null, null, null);
            }
        } catch (Exception ex) {
            // 下载异常按下载失败处理
        } catch (Throwable t) {
            // An Error still makes the listener receive null before the throwable is rethrown and
            // ends the thread.
            if (handler != null && onLoadImageListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoadImageListener.onDownLoadFinish(url, null);
                    }
                });
            }
            throw t;
        }

        if (downloadFinish) {
            if (handler != null && onLoadImageListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoadImageListener.onDownLoadFinish(url, file1.getPath());
                    }
                });
            }
        } else {
            if (handler != null && onLoadImageListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoadImageListener.onDownLoadFinish(url, null);
                    }
                });
            }
        }
    }
}
