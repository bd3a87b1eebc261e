/*
 * Receives a file download's expected total, running byte count, completion and numeric error
 * codes.
 */
package com.quarador.android.loaddata;

/**
 * 下载文件监听
 */
public interface OnLoadFileListener {

    void onLoadFileStar(int totalLength);

    void onLoading(int len);

    void onLoadFinish(int len, int total);

    /**
     * 错误提醒
     *
     * @param what 错误码
     */
    void onLoadError(int what);

}
