/*
 * Integer event codes shared across the app, from -1 down to -17 with -9 unused. The code here
 * never reads them. Listeners such as ILFMsgListener and ILSMsgListener take an int id, where
 * these can be passed.
 */
package com.quarador.android;

/**
 * The values are distinct, so each identifies exactly one event kind.
 */
public class GlobalEventCode
{
	/**
	 *  -1
	 */
	public static final int AppFinish = -1;
	/**
	 *  -2
	 */
	public static final int Message = -2;
	/**
	 *  -3
	 */
	public static final int Camera = -3;
	/**
	 *  -4
	 */
	public static final int Eben_Pdf = -4;
	/**
	 *  -5
	 */
	public static final int ChooserFile = -5;
	/**
	 *  -6
	 */
	public static final int ZxingRequest = -6;
	/**
	 *  -7
	 */
	public static final int ZxingResult = -7;
	/**
	 *  -8
	 */
	public static final int ModuleControl = -8;
	/**
	 * 窗体关闭
	 */
	public static final int FormClose = -10;
	/**
	 * 子窗体关闭
	 */
	public static final int ChildFormClose = -11;
	/**
	 * 网络状态改变
	 */
	public static final int NetChange = -12;
	/**
	 * 当菜单统计变化时
	 */
	public static final int MenuBadgeChange = -13;
	/**
	 * 当云化安装模块的统计变化时
	 */
	public static final int ModuleInstallBadgeChange = -14;
	/**
	 * 用户头像改变时
	 */
	public static final int HeadIconChange = -15;
	/**
	 * 刷新
	 */
	public static final int Refresh = -16;
	/**
	 * 停止媒体播放
	 */
	public static final int MediaStop = -17;
}
