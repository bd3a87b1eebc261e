/*
 * Holds one grid cell's data: a character bitmap plus flags, of which the adapter reads the bitmap
 * and the cursor flag.
 */
package com.quarador.android.handwrite;

import android.graphics.Bitmap;

public class ImgBean {
    private Bitmap bitmap = null;
    private int isMark = 0;
    /**
     * Defaults to false; when true the adapter shows this cell's animated bar.
     */
    private boolean showCursor;
    private boolean isSpaceImg = false;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getIsMark() {
        return isMark;
    }

    public void setIsMark(int isMark) {
        this.isMark = isMark;
    }

    public boolean isShowCursor() {
        return showCursor;
    }

    public void setShowCursor(boolean showCursor) {
        this.showCursor = showCursor;
    }

    public boolean isSpaceImg() {
        return isSpaceImg;
    }

    public void setSpaceImg(boolean spaceImg) {
        isSpaceImg = spaceImg;
    }
}
