/*
 * Reads an input stream to its end in 1024-byte chunks and returns all of its bytes as one array;
 * the input stream stays open for the caller to close.
 */
package com.quarador.android.downloadImage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamTool {
   public static byte[] read(InputStream in) throws Exception {
       ByteArrayOutputStream outStream = new ByteArrayOutputStream();
       byte[] buffer = new byte[1024];
       int len = 0;
       while ((len = in.read(buffer)) != -1) {
           outStream.write(buffer, 0, len);
       }
       outStream.close();
       return outStream.toByteArray();
   }
}
