/*
 * Single callback taking an event id and arguments, returning a result.
 */
package com.quarador.android;

public abstract interface ILFMsgListener
{
	public abstract Object onLFMsg(int id,Object... args);
}
