package com.quarador.android;

import android.widget.LinearLayout;

/**
 * @note 登陆辅助验证接口<br>
 * 调用本接口的方法showVerify()显示登陆辅助验证界面<br>
 * 注意：结果通过ILoginVerifyListener接口监听，请参见
 *              com.quarador.android.ILoginVerifyListener<br>
 */
public abstract interface ILoginVerify
{
	/**
	 * Tells whether the extra verification step applies.
	 */
	public abstract boolean getEnable();
	/**
	 * The unit of the wait time is set by the implementation.
	 */
	public abstract long getWaitTime();
	public abstract String getName();
	/**
	 * @param userflag 用户名<br>
	 * @param pass 用户密码<br>
	 * @param isRemember 是否记住密码<br>
	 * @param isAutoLogin 是否自动登陆<br>
	 * @return void
	 */
	public abstract void setUserInfo(String userflag,String pass,boolean isRemember,boolean isAutoLogin);
	/**
	 * @descript 设置登陆结果监听接口<br>
	 * @param mListener<br>
	 * @return void<br>
	 */
	public abstract void setListener(
			ILoginVerifyListener mListener);
	/**
	 * @描述 显示登陆辅助验证界面<br>
	 * @return void<br>
	 */
	public abstract void showVerify();
	/**
	 * @param v 登陆辅助验证界面的父控件<br>
	 * @return void
	 */
	public abstract void setBodyView(LinearLayout v);
}
