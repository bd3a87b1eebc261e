// Stand-in for the PDF SDK: the viewer's cache of page images.
package com.almetix.iapppdf.common.cache;

import com.almetix.iapppdf.common.bitmaps.ByteBufferBitmap;

import java.util.HashMap;
import java.util.Map;

public class CacheManager {

    private static final Map<String, ByteBufferBitmap> PAGES = new HashMap<String, ByteBufferBitmap>();

    public static synchronized ByteBufferBitmap get(String key) {
        return PAGES.get(key);
    }

    public static synchronized void put(String key, ByteBufferBitmap bitmap) {
        PAGES.put(key, bitmap);
    }

    public static synchronized void clear() {
        PAGES.clear();
    }
}
