package com.quarador.android.widget;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

/**
 * Camera view callbacks, each passing the view as sender: a photo taken, a close, and a finish
 * that delivers all the photos.
 */
public interface ILCamera2ViewListener 
{
	/**
	 * 拍照完成事件
	 * @param sender 视图
	 * @param bm 图片
	 */
	void onLCamera2ViewTakePicture(View sender,Bitmap bm);
	/**
	 * 关闭完成事件
	 * @param sender
	 */
	void onLCamera2ViewClose(View sender);
	/**
	 * 关闭完成事件
	 * @param sender
	 * @param al 图片集合
	 */
	void onLCamera2ViewFinish(View sender,List<Bitmap> al);
}
