/*
 * Listener methods for read finished (with a hook before it), refresh finished, error, UI ready,
 * destroy, and save and send with before-hooks; the refresh, save and send methods carry a
 * WMBRunningData.
 */
package com.quarador.android.workflow;

import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;

public interface OnLWFlowViewListener
{
	public void onBeforeReadFinish();
	
	public void onReadFinish();
	
	public void onRefreshFinish(WMBRunningData runningData);
	
	public void onError();
	
	/**
	 * UI初始化完成,可以动态添加控件了
	 */
	public void onStartInitUI();
	
	/**
	 * 销毁窗口
	 */
	public void OnDestroy();
	
	/**
	 *  保存数据返回
	 * @param data
	 */
	public void onSave(WMBRunningData data);
	
	public void onBeforeSave();
	
	/**
	 * 发送数据返回
	 * @param data
	 */
	public void onSend(WMBRunningData data);
	
	public void onBeforeSend();
	
	
}
