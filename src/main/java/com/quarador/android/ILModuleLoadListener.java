package com.quarador.android;

public interface ILModuleLoadListener
{
	/**
	 * 
	 * <br>
	 * @param obj 传输该模块的view
	 */
	public abstract void OnModuleLoadFinish(Object obj);
}
