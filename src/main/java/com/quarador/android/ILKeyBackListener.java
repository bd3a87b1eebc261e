package com.quarador.android;

import android.view.KeyEvent;

/**
 * @note 回退按钮事件处理接口<br>
 */
public abstract interface ILKeyBackListener
{
	/**
	 * @描述 回退按钮事件<br>
	 * @param keyCode<br>
	 * @param event<br>
	 * @return boolean
	 */
	public boolean onLKeyBack(int keyCode, KeyEvent event);
}
