package com.quarador.android.widget;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Callbacks from the camera form: one per photo taken and one with all photos when it closes.
 */
public interface ILCamera2FormListener 
{
	/**
	 * 拍照完成事件
	 * @param bm 图片
	 */
	void onLCamera2FormTakePicture(Bitmap bm);

	/**
	 * 关闭完成事件
	 * @param al 图片集合
	 */
	void onLCamera2FormFinish(List<Bitmap> al);

}
