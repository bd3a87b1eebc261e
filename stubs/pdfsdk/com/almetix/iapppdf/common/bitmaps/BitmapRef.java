// Stand-in for the PDF SDK: holds a Bitmap made from page pixels.
package com.almetix.iapppdf.common.bitmaps;

import android.graphics.Bitmap;

public class BitmapRef {

    private final Bitmap bitmap;

    BitmapRef(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
