/*
 * Contract for a shutter control: it holds a bitmap, toggles confirm and preview visibility,
 * styles its border, enables the shutter and takes a listener.
 */
package com.quarador.android.widget;

import android.graphics.Bitmap;

public interface LCamera2IShutter {
    void setBitmap(Bitmap bitmap);
    Bitmap getBitmap();
    void setConfirmVisibility(int v);
    void setPreviewVisibility(int v);
    void setBorder(LCamera2ImageView.Border border);
    void setBorderColor(int color);
    void setBorderRoundSize(float value);
    void setBorderWidth(float value);
    void setShutterEnable(boolean value);
    void setListener(LCamera2InnerListener listener);
}
