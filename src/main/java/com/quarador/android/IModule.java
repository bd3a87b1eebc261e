/*
 * Module contract: the host passes parameters as an EntityBean, registers an IListener, refreshes,
 * destroys, and invokes named functions with arguments.
 */
package com.quarador.android;

import com.quarador.LEAP.Base.Objects.EntityBean;

public abstract interface IModule
{
	public abstract void setParameter(EntityBean bean);
	
	public abstract void setListener(IListener listener);
	public abstract void refresh();
	public abstract void OnDestroy();
	/**
	 * 
	 * <br>
	 * @param functionName
	 * @param args
	 */
	public abstract void invokeMethod(String functionName,Object... args);
}
