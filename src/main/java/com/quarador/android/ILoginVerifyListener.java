package com.quarador.android;

/**
 * @note 登陆辅助验证监听接口<br>
 */
public abstract interface ILoginVerifyListener
{
	/**
	 * @param success 登陆辅助验证是否完成<br>
	 * @param code 登陆辅助验证结果-辅助密码<br>
	 * @param msg 结果信息<br>
	 * @return void
	 */
	public abstract void onLoginVerifyFinish(boolean success,int code,String msg);
	/**
	 * Called for messages shown during verification, apart from the final result.
	 */
	public abstract void onLoginVerifyShowTips(String tips);
}
