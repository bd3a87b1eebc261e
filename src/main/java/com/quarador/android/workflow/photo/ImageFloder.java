/*
 * Holds an image folder's path, first image path and image count, with a display name taken from
 * the path.
 */
package com.quarador.android.workflow.photo;

/**
 * 图片文件夹
 */
public class ImageFloder
{
	// 文件夹路径
	private String dir;
	// 第一张图片的路径
	private String firstImagePath;
	// 文件夹名称
	private String name;
	// 图片数量
	private int count;

	public String getDir()
	{
		return dir;
	}

	public void setDir(String dir)
	{
		this.dir = dir;
		// The name is the text after the last slash, so /a/b gives b. A path without a slash is
		// kept whole because lastIndexOf returns -1, a trailing slash gives an empty name, and dir
		// must not be null.
		int index = dir.lastIndexOf("/");
		this.name = dir.substring(index + 1);
	}

	public String getFirstImagePath()
	{
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath)
	{
		this.firstImagePath = firstImagePath;
	}

	public String getName()
	{
		return name;
	}

	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}
}
