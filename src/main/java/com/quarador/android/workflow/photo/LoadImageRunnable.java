/*
 * Reads one bitmap from a path and reports it, together with that path, to its listener, passing
 * null for an empty path. ImageLoaderManager submits it to an executor instead of starting it as a
 * Thread, so run executes on a pool thread.
 */
package com.quarador.android.workflow.photo;

import android.graphics.Bitmap;

import com.quarador.android.util.Util;

public class LoadImageRunnable extends Thread{

    private  String address;

    private OnImageDownLoadFinishListener onImageDownLoadFinishListener;

    public LoadImageRunnable(String address) {
        this.address = address;
    }

    public void setOnImageDownLoadFinishListener(OnImageDownLoadFinishListener onImageDownLoadFinishListener) {
        this.onImageDownLoadFinishListener = onImageDownLoadFinishListener;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        if(address!=null && !address.isEmpty()){
            bitmap =  Util.getBitmapForPath(address);
        }

        if(onImageDownLoadFinishListener!=null){
            onImageDownLoadFinishListener.onFinish(bitmap,address);
        }
    }
}
