/*
 * Callback that receives a file path through onLFile.
 */
package com.quarador.android.file;

public interface LFileHelperListener {
    void onLFile(String filePath);
}
