/*
 * Mutable holder pairing an image file path with its checked flag;
 * LFileChooserAlbumItemView.setChecked writes the flag here, so the selection outlives the view
 * showing it.
 */
package com.quarador.android.widget;

public class LFileChooserAlbumData
{
	private String _filepath = null;
	private boolean _ischeck = false;
	
	public LFileChooserAlbumData()
	{
		
	}
	
	public LFileChooserAlbumData(String filepath, boolean ischecked)
	{
		_filepath = filepath;
		_ischeck = ischecked;
	}
	
	public void setFilePath(String filepath)
	{
		_filepath = filepath;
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
