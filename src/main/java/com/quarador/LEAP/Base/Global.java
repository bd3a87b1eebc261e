/*
 * Process-wide error logger that writes to standard output and then prints the stack trace.
 */
package com.quarador.LEAP.Base;

/**
 * 基础层全局对象：错误日志
 */
public class Global
{
	private static Global instance = new Global();

	public static Global getInstance()
	{
		return instance;
	}

	public void LogError(Object source, Throwable e)
	{
		// A null source prints an empty class name, for example ":java.io.IOException".
		System.out.println((source == null ? "" : source.getClass().getName()) + ":" + e);
		e.printStackTrace();
	}
}
