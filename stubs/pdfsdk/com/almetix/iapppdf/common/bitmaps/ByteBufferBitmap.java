// Stand-in for the PDF SDK: page pixels kept in a direct buffer (ARGB, one int per pixel) until turned into a Bitmap.
package com.almetix.iapppdf.common.bitmaps;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public class ByteBufferBitmap {

    final int width;
    final int height;
    final ByteBuffer pixels;

    private ByteBufferBitmap(int width, int height) {
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
        this.pixels = ByteBuffer.allocateDirect(this.width * this.height * 4).order(ByteOrder.nativeOrder());
    }

    /** A bitmap of the given size filled with one colour. */
    public static ByteBufferBitmap filled(int width, int height, int argb) {
        ByteBufferBitmap b = new ByteBufferBitmap(width, height);
        IntBuffer ib = b.pixels.asIntBuffer();
        for (int i = 0; i < b.width * b.height; i++) {
            ib.put(i, argb);
        }
        return b;
    }

    public BitmapRef toBitmap() {
        int[] argb = new int[width * height];
        pixels.asIntBuffer().get(argb);
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.setPixels(argb, 0, width, 0, 0, width, height);
        return new BitmapRef(bmp);
    }
}
