/*
 * Holds negative int codes for network request states: started, finished online, and disconnected.
 */
package com.quarador.android;

public class NetStatusManager
{
	/**
	 * 网络请求开始状态
	 */
	public static final int		NET_STATUS_REQUEST		= -20;
	
	/**
	 * 网络请求结束状态(上线)
	 */
	public static final int		NET_STATUS_ONLINE		= -21;
	
	/**
	 * 网络请求断线状态(断开连接)
	 */
	public static final int		NET_STATUS_OFFLINE		= -22;
}
