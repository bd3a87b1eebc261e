/*
 * Single callback taking an event id and arguments, returning a result.
 */
package com.quarador.android;

public abstract interface ILSMsgListener
{
	public abstract Object onLSMsg(int id,Object... args);
}
