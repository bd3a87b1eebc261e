/*
 * Callback interface with one OnTask hook, no arguments and no result.
 */
package com.quarador.android;

public interface ILSTaskListener
{
	public abstract void OnTask();
}
