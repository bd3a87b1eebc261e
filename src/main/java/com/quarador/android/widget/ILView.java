package com.quarador.android.widget;

/**
 * Form input bound to a msg node named by getMD, exchanging its value as a string.
 */
public interface ILView 
{
	/**
	 * 获取msg节点名称
	 * @return
	 */
	String getMD();
	
	/**
	 * 设置msg节点名称
	 * @param md
	 */
	void setMD(String md);
	
	/** 设置值 */
	void setValue(String value);
	
	/** 获取值 */
	String getValue();
	/** 是否可用 */
	void setEnabled(boolean bl);
	/** 获取类型 **/
	int getType();
	/**
	 * 销毁数据
	 */
	void OnDestroy();
}
