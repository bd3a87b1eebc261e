/*
 * Callback interface with two onImageLoad overloads for handing a loaded Bitmap to an ImageView.
 */
package com.quarador.android.downloadImage;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 *
 * 加载图片监听器
 */
public interface ImageLoadListener {

    /**
     *
     * 图片加载成功后，更新图片
     */
    void onImageLoad(ImageView imageView, Bitmap bitmap);


    /**
     * Same as above, but it also passes the source URL.
     */
    void onImageLoad(String url, ImageView imageView, Bitmap bitmap);

}
