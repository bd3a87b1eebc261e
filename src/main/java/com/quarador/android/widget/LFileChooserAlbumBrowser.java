/*
 * Shows a black-backed pager of JPEG images taken from the folder of one chosen file. refresh
 * calls initData, which lists the .jpg and .jpeg files beside _filepath and orders them from the
 * chosen one onward, then wraps round to the earlier ones. It trims the result to _maxcount when
 * that is positive and hands it to the pager adapter. A FormClose message releases the adapter
 * early; after that, initData still rebuilds _list but no longer updates any pages.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarador.android.GlobalEventCode;
import com.quarador.android.FormParameter;
import com.quarador.android.ILFMsgListener;
import com.quarador.android.LFView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LFileChooserAlbumBrowser extends LFView implements ILFMsgListener
{
	private Context                       _context  = null;
	private LinearLayout                  _view     = null;
	private ViewPager                     _pagerview= null;
	private LFileChooserAlbumBrowserAdapter _adapter= null;
	
	private List<String>                  _list     = null;
	private String						  _filepath = null;
	/**
	 * Limit on how many paths the pager gets; 0 or less keeps every matching file.
	 */
	private int                           _maxcount = 0;
	private int                           _index    = 0;
	private int                           _count    = 5;
	
	public LFileChooserAlbumBrowser(Context context) 
	{
		super(context);
		
		_context = context;
	}
	
	/**
	 * Rebuilds _list from scratch on each call; a missing, empty or non-file path leaves it empty.
	 */
	private void initData()
	{
		try 
		{
			if(_list==null)
			{
				_list = new ArrayList<String>();
			}
			
			if(_list!=null)
			{
				_list.clear();
				
				if(_filepath!=null && !"".equals(_filepath))
				{
					File file = new File(_filepath);
					if(file!=null)
					{
						if(file.exists() && file.isFile())
						{
							File parent = file.getParentFile();
							// listFiles gives no order guarantee, so the pages follow whatever
							// order the file system returns.
							File[] files = parent.listFiles(new FileFilter() {
								
								@Override
								public boolean accept(File file) 
								{
									try 
									{
										if(!file.exists())
										{
											return false;
										}
										
										String filename = file.getName();
										if(filename!=null)
										{
											// The extension match ignores case, so names such as
											// .JPG and .Jpeg also pass.
											if(filename.toLowerCase(Locale.getDefault()).endsWith(".jpeg") || filename.toLowerCase(Locale.getDefault()).endsWith(".jpg"))
											{
												return true;
											}
										}
									} 
									catch (Exception e) 
									{
										
									}
									finally
									{
									
									}
									return false;
								}
							});
							
							if(files!=null && files.length > 0)
							{
								// the chosen file and those after it come first, then the ones before it
								boolean find = false;
								// ibegin stays 0 and iend becomes the chosen file's index, so the
								// second pass adds the files before it. If the chosen name never
								// matches, neither pass adds anything.
								int ibegin   = 0;
								int iend     = 0;
								for(int i=0;i<files.length;i++)
								{
									if(file.getName().equals(files[i].getName()))
									{
										find  = true;
										iend  = i;
									}
									
									if(find)
									{
										_list.add(files[i].getAbsolutePath());
									}
									
									if(_maxcount > 0 && _list.size() >= _maxcount)
									{
										break;
									}
								}
								
								// Example with files a, b, c, d and c chosen: with no limit the
								// list becomes c, d, a, b; with _maxcount 3, the first pass gives
								// c, d and this branch adds a before stopping at 3.
								if(_maxcount <= 0)
								{
									for(int i=ibegin;i<iend;i++)
									{
										_list.add(files[i].getAbsolutePath());
									}
								}
								else if(_list.size() < _maxcount)
								{
									for(int i=ibegin;i<iend;i++)
									{
										_list.add(files[i].getAbsolutePath());
										if(_maxcount > 0 && _list.size() >= _maxcount)
										{
											break;
										}
									}
								}
							}
						}
					}
				}
			}
			
			// The adapter is null here after a FormClose message, in which case only _list
			// changes.
			if(_adapter!=null)
			{
				_adapter.setData(_list);
				_adapter.notifyDataSetChanged();
			}
		} 
		catch (Exception e) 
		{
			
		}
		finally
		{
		
		}
	}
	
	private void regEvent(boolean en)
	{
		if(en)
		{
			this.addILFMsgListener(this);
		}
		else
		{
			this.removeILFMsgListener(this);
		}
	}
	
	public void setMaxCount(int count)
	{
		_maxcount = count;
	}
	
	public void setFilepath(String filepath)
	{
		_filepath = filepath;
	}
	
	@Override
	public void OnDestroy() 
	{
		regEvent(false);
		
		if(_adapter!=null)
		{
			_adapter.OnDestroy();
			_adapter = null;
		}
		
		if(_pagerview!=null)
		{
			_pagerview = null;
		}
		
		_filepath = null;
		_view = null;
		super.OnDestroy();
	}

	@Override
	public void init() 
	{
		try 
		{
			if(_context!=null)
			{
				_view = new LinearLayout(_context);
				if(_view!=null)
				{
					_view.setOrientation(LinearLayout.VERTICAL);
					_view.setBackgroundColor(0xff000000);
					_pagerview = new ViewPager(_context);
					if(_pagerview!=null)
					{
						_adapter = new LFileChooserAlbumBrowserAdapter(_context);
						if(_adapter!=null)
						{
							_pagerview.setAdapter(_adapter);
						}
						_view.addView(_pagerview,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					}
				}
			}
			
			regEvent(true);
		} 
		catch (Exception e) 
		{
			
		}
		finally
		{
			
		}
	}

	@Override
	public FormParameter getFormParameter() 
	{
		try 
		{
			FormParameter fp = new FormParameter();
			if(fp!=null)
			{
				fp.setWidth(-1);
				fp.setHeight(-1);
				return fp;
			}
		} 
		catch (Exception e) 
		{
			
		}
		finally
		{
			
		}
		return null;
	}

	@Override
	public View getView() 
	{
		return _view;
	}

	@Override
	public void refresh() 
	{
		initData();
	}

	@Override
	public void refreshByTime() 
	{
		
	}

	@Override
	public Object onLFMsg(int what, Object... arg) 
	{
		// On FormClose the adapter is released and nulled, so the later OnDestroy skips it.
		if(GlobalEventCode.FormClose == what)
		{
			if(_adapter!=null)
			{
				_adapter.OnDestroy();
				_adapter = null;
			}
		}
		return null;
	}
}
