/*
 * Groups image files under one album folder by name and path. The constructor needs the first
 * file, so a folder is never created empty.
 */
package com.quarador.android.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * One image folder of the album: its name, its path and the image files found in it.
 */
public class LFileChooserAlbumDirItem
{
	private String _name = null;
	private String _dir = null;
	private List<String> _files = new ArrayList<String>();
	
	public LFileChooserAlbumDirItem(String name, String dir, String file)
	{
		_name = name;
		_dir = dir;
		_files.add(file);
	}
	
	public String getName()
	{
		return _name;
	}
	
	public String getDir()
	{
		return _dir;
	}
	
	/**
	 * Duplicates are not checked, so a file added twice appears twice.
	 */
	public void addFile(String file)
	{
		_files.add(file);
	}
	
	/**
	 * The live list is returned, not a copy, so changes by callers show up in this item.
	 */
	public List<String> getFiles()
	{
		return _files;
	}
}
