/*
 * Plain mutable holder for one file, pairing its local path with a name path and an upload
 * filename; each field starts null and getters return null until set.
 */
package com.quarador.android.workflow;

public class uploadFileData
{

	private String _locfilepath = null; // 本地文件路径

	public String getLocfilepath()
	{
		return _locfilepath;
	}

	public void setLocfilepath(String locfilepath)
	{
		_locfilepath = locfilepath;
	}

	/**
	 * Setters store values as given, so nothing keeps this consistent with the other two paths.
	 */
	private String _namepath = null;

	public String getNamepath()
	{
		return _namepath;
	}

	public void setNamepath(String namepath)
	{
		_namepath = namepath;
	}

	private String _filename = null; // 上传文件路径名称

	public String getFilename()
	{
		return _filename;
	}

	public void setFilename(String filename)
	{
		_filename = filename;
	}

}
