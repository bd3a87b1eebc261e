/*
 * Accepts file names ending in a dot plus the given extension, so "pdf" accepts report.pdf;
 * matching is case-sensitive, so REPORT.PDF is rejected.
 */
package com.almetix.iapppdf.company.common;

import java.io.File;
import java.io.FilenameFilter;

/**
 * FileNameSelector，文件扩展名，筛选器。
 * <br>
 */

public class FileNameSelector implements FilenameFilter
{
	// 文件扩展名
	String suffix = ".";

	public FileNameSelector(String extension)
	{
		suffix = suffix + extension;
	}

	public boolean accept(File dir, String name)
	{
		return name.endsWith(this.suffix);
	}
} // end FileNameSelector class
