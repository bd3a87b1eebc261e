/*
 * Turns a list of image paths into grid cells: each path is wrapped in an unchecked
 * LFileChooserAlbumData and bound to a reused LFileChooserAlbumItemView, whose thumbnail is loaded
 * through the shared ImageLoader.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LFileChooserAlbumAdapter extends BaseAdapter
{
	private Context								_context = null;
	private List<LFileChooserAlbumData>			_list    = null;
	private int									_formlevel=0;
	private int                                 _maxcount = 0;
	
	public LFileChooserAlbumAdapter(Context context) 
	{
		_context = context;
	}
	
	public void setMaxBrowserNumber(int max)
	{
		_maxcount = max;
	}
	
	/**
	 * Replaces all items with fresh unchecked entries, so any earlier check marks are lost. A null
	 * list leaves the adapter empty. An element that is not a String stops the copy, keeping the
	 * entries added before it.
	 */
	public void setData(List<?> list,int formlevel)
	{
		try 
		{
			_formlevel = formlevel;
			if(_list==null)
			{
				_list = new ArrayList<LFileChooserAlbumData>();
			}
			
			if(_list!=null)
			{
				_list.clear();
				if(list!=null)
				{
					for(int i=0;i<list.size();i++)
					{
						LFileChooserAlbumData data = new LFileChooserAlbumData((String)list.get(i),false);
						if(data!=null)
						{
							_list.add(data);
						}
					}
				}
			}
		} 
		catch (Exception e) 
		{
			
		}
		finally
		{
			
		}
	}
	
	public void OnDestroy()
	{
		if(_list!=null)
		{
			_list.clear();
			_list = null;
		}
	}

	@Override
	public int getCount() 
	{
		if(_list!=null)
		{
			return _list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) 
	{
		if(_list!=null)
		{
			return _list.get(position);
		}
		return null;
	}

	/**
	 * Every item reports id 0, so ids cannot tell items apart.
	 */
	@Override
	public long getItemId(int position) 
	{
		return 0;
	}
	
	/**
	 * Reuses convertView when given and rebinds data, limit, level and checked state every time,
	 * since a reused cell still holds the previous item. Returns null when the position is out of
	 * range or binding fails.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		try 
		{
			if(_list!=null && position < _list.size())
			{
				LFileChooserAlbumData data = _list.get(position);
				if(data!=null)
				{
					if(convertView==null && _context!=null)
					{
						convertView = new LFileChooserAlbumItemView(_context);
					}
					
					if(convertView!=null && convertView instanceof LFileChooserAlbumItemView)
					{
						((LFileChooserAlbumItemView)convertView).setData(data);
						((LFileChooserAlbumItemView)convertView).setMaxBrowserNumber(_maxcount);
						((LFileChooserAlbumItemView)convertView).setFormLevel(_formlevel);
						((LFileChooserAlbumItemView)convertView).setChecked(data.isChecked());
						
						ImageLoader imageLoader = ImageLoader.getInstance();
						if(imageLoader!=null)
						{
							imageLoader.displayImage("file://"+data.getFilePath(), ((LFileChooserAlbumItemView)convertView).getImageView());
						}
						return convertView;
					}
				}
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
}
