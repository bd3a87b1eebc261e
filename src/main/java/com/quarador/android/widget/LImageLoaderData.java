/*
 * Holds one image path, fixed at construction, and a checked flag that the grid cells change when
 * toggled.
 */
package com.quarador.android.widget;

/**
 * One image path shown by LImageLoaderView with its selected state.
 */
public class LImageLoaderData
{
	private String _filepath = null;
	private boolean _ischeck = false;
	
	public LImageLoaderData(String filepath, boolean ischecked)
	{
		_filepath = filepath;
		_ischeck = ischecked;
	}
	
	public String getFilePath()
	{
		return _filepath;
	}
	
	public void setChecked(boolean ischeck)
	{
		_ischeck = ischeck;
	}
	
	public boolean isChecked()
	{
		return _ischeck;
	}
}
