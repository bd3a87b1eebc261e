package com.quarador.android;

/**
 * @note 网络状态改变监听接口<br>
 */
public abstract interface ILNetListener
{
	/**
	 * @描述 网络状态改变<br>
	 * @param connectState<br>
	 * @param connectType<br>
	 * @return void<br>
	 */
	public abstract void onLNetStateChanged(int connectState,int connectType);
	/**
	 * @描述 网络信号强度值改变<br>
	 * @param signalLevel<br>
	 * @param netType<br>
	 * @return void<br>
	 */
	public abstract void onLNetSignalLevelChanged(int signalLevel,int netType);
}
