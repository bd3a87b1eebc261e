/*
 * Callback returning a PDF417 barcode bitmap for the given action string.
 */
package com.quarador.android.workflow.opinionviewlistener;

import android.graphics.Bitmap;

/**
 * <p>标题: OnLWFlowEditViewPDF417CallListener.java</p>
 * <p>功能: 获取二维码图片方法回调</p>
 */
public interface OnLWFlowEditViewPDF417CallListener {
    Bitmap onLWFlowEditViewPDF417Call(final String action);
}
