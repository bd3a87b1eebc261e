/*
 * Deprecated module contract: receive data, refresh, then release on destroy.
 */
package com.quarador.android;

@Deprecated
public abstract interface ILModule
{
	public abstract void setData(Object obj);
	public abstract void refresh();
	public abstract void OnDestroy();
}
