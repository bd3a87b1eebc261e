/*
 * Loads bitmaps by file path through two memory levels and a background pool. getBitmap tries an
 * LruCache, then soft references to bitmaps the LruCache evicted, then reads the path on the
 * caller's thread. loadBitmap shows any hit at once; on a miss it runs a LoadImageRunnable on the
 * pool, caches the result and posts the listener to the handler's thread.
 */
package com.quarador.android.workflow.photo;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.LruCache;
import android.widget.ImageView;

import com.quarador.android.util.Util;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoaderManager {

    private static ImageLoaderManager imageLoaderManager=null;

    /**
     * new Handler() binds to the looper of the thread that creates the manager, so the first
     * getInstance call belongs on the main thread, where callbacks then run.
     */
    private Handler handler = new Handler();

    private ExecutorService pool = Executors.newCachedThreadPool();

    /**
     * This map is touched from pool threads during eviction and from the caller in getBitmap,
     * hence the synchronized(map) blocks.
     */
    private HashMap<String, SoftReference<Bitmap>> map = new HashMap<String, SoftReference<Bitmap>>();
    private LruCache<String, Bitmap> lruCache;

    public static ImageLoaderManager getInstance(){

        synchronized (ImageLoaderManager.class) {
            if(imageLoaderManager==null){
                imageLoaderManager = new ImageLoaderManager();
            }
        }
        return imageLoaderManager;
    }

    public ImageLoaderManager(){
        long maxMemory = Runtime.getRuntime().maxMemory();
        // The budget is in bytes because sizeOf returns getByteCount; a 256 MB heap gives 16 MB,
        // room for about four 1000x1000 ARGB_8888 bitmaps.
        int cacheSize = (int) (maxMemory / 16);
        lruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                // Only evictions caused by size are kept; replacing an existing key gives evicted
                // false, and the old bitmap is dropped.
                if(evicted){//当手机的内存不足时temp变量存在的内存会自动释放
                    if(map!=null){
                        SoftReference<Bitmap> soft = new SoftReference<>(oldValue);
                        synchronized (map) { map.put(key,soft); }
                    }
                }
            }

            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public void loadBitmap(final ImageView imageView,final String address,final OnImageDownLoadFinishListener onImageDownLoadFinishListener){

        if(imageView==null || address==null || address.isEmpty())return;

        Bitmap bitmap  = getBitmap(address);
        if(bitmap!=null){
            if(imageView!=null){
                imageView.setImageBitmap(bitmap);
            }
            return;
        }
        if(pool!=null){
            LoadImageRunnable loadImageRunnable=new LoadImageRunnable(address);
            loadImageRunnable.setOnImageDownLoadFinishListener(new OnImageDownLoadFinishListener() {
                @Override
                public void onFinish(final Bitmap bitmap, final String packetId) {

                    // A null result ends here, so the listener is never called for a failed load,
                    // and it is not called for a cache hit either.
                    if(bitmap==null)return;

                    if(lruCache!=null){
                        // This put runs on the pool thread and may push older entries into the
                        // soft map from there.
                        lruCache.put(packetId,bitmap);
                    }

                    if(handler!=null){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(onImageDownLoadFinishListener!=null){
                                    onImageDownLoadFinishListener.onFinish(bitmap,packetId);
                                }
                            }
                        });
                    }
                }
            });
            pool.submit(loadImageRunnable);
        }
    }

    private Bitmap getBitmap(String address){

        if(address==null || address.isEmpty())return null;

        //先从lurCache中获取获取当前图片
        if(lruCache!=null){
            Bitmap bitmap  = lruCache.get(address);
            if(bitmap!=null){
                return bitmap;
            }
        }
        //从内存不够时的备份缓存中获取
        if(map!=null){
            SoftReference<Bitmap> softReference;
            synchronized (map) { softReference = map.get(address); }
            if(softReference!=null){
                Bitmap bitmap = softReference.get();
                if(bitmap!=null){
                    return bitmap;
                }
            }

        }
        //从本地磁盘中获取
        Bitmap bitmap = Util.getBitmapForPath(address);
        // A disk hit is also put into the LruCache, so the next lookup for this path stays in
        // memory.
        if(bitmap!=null){
            if(lruCache!=null){
                lruCache.put(address,bitmap);
            }
            return  bitmap;
        }

        return null;
    }
}
