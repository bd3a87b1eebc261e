/*
 * Process-wide singleton mapping a script name to its lwfpshellcode. get returns null for a name
 * that has no entry.
 */
package com.quarador.LWFP.BLL.Cache;

import com.quarador.LWFP.BO.Extend.lwfpshellcode;

import java.util.HashMap;

/**
 * 脚本代码缓存，按脚本名称取
 */
public class ShellCodeCache
{
	private static ShellCodeCache instance = new ShellCodeCache();

	private HashMap<String, lwfpshellcode> codes = new HashMap<String, lwfpshellcode>();

	public static ShellCodeCache getInstance()
	{
		return instance;
	}

	public lwfpshellcode get(String name)
	{
		// HashMap accepts a null key, so a null name returns the null-keyed entry if one exists,
		// otherwise null.
		return codes.get(name);
	}
}
