/*
 * Callback that receives a file path through onWpsFileClose.
 */
package com.quarador.android.file;

public interface OnWpsListener {
    void onWpsFileClose(String filePath);
}
