package com.quarador.android;

public interface IListener
{
	/**
	 * 
	 * <br>
	 * @param tag NetWork
	 * @param obj
	 */
	public abstract void onListener(String tag,Object... obj);
}
