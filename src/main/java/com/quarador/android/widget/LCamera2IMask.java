/*
 * Contract for a camera overlay: it receives faces, sizes, rotation, lens facing, a listener and
 * tip text, and turns a captured bitmap into its output.
 */
package com.quarador.android.widget;

import android.graphics.Bitmap;
import android.hardware.camera2.params.Face;
import android.util.Size;

public interface LCamera2IMask {
    void setFaces(Face[] faces);
    void setListener(LCamera2InnerListener listener);
    void setPreViewSize(Size size);
    void setCameraSize(Size size);
    void setRotate(int rotate);
    void setLensFacing(int lensFacing);
    Bitmap getBitmap(Bitmap bp);
    void showTips(String tips);
}
