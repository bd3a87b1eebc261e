// Stand-in for the PDF SDK: writes a Bitmap as a 24-bit Windows BMP file image.
package com.almetix.iapppdf.company.common;

import android.graphics.Bitmap;

public class PDFPageToBMP {

    public byte[] createBMPBuffer(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int rowSize = (w * 3 + 3) & ~3;
        int imageSize = rowSize * h;
        int fileSize = 54 + imageSize;
        byte[] out = new byte[fileSize];
        out[0] = 'B';
        out[1] = 'M';
        putInt(out, 2, fileSize);
        putInt(out, 10, 54);
        putInt(out, 14, 40);
        putInt(out, 18, w);
        putInt(out, 22, h);
        out[26] = 1;
        out[28] = 24;
        putInt(out, 34, imageSize);
        putInt(out, 38, 2835);
        putInt(out, 42, 2835);
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            // rows are stored bottom up, pixels as blue, green, red
            bitmap.getPixels(row, 0, w, 0, h - 1 - y, w, 1);
            int at = 54 + y * rowSize;
            for (int x = 0; x < w; x++) {
                int c = row[x];
                out[at++] = (byte) c;
                out[at++] = (byte) (c >> 8);
                out[at++] = (byte) (c >> 16);
            }
        }
        return out;
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }
}
