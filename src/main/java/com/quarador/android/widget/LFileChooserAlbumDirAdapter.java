/*
 * Feeds the album folder list. Each row is an LFileChooserAlbumDirView that shows a folder's name,
 * a detail line built from its file count, and its first file as a thumbnail loaded through
 * ImageLoader. getView reuses convertView when one is given, builds a row otherwise, and binds the
 * item onto the row so click handling can read it back.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LFileChooserAlbumDirAdapter extends BaseAdapter 
{
	private Context _context = null;
	private List<LFileChooserAlbumDirItem> _list = null;
	private int _formlevel = 0;
	private int _maxcount = 0;
	
	public LFileChooserAlbumDirAdapter(Context context)
	{
		_context = context;
	}
	
	public void setMaxBrowserNumber(int maxcount)
	{
		_maxcount = maxcount;
	}
	
	public void setData(List<LFileChooserAlbumDirItem> list, int formlevel)
	{
		_formlevel = formlevel;
		_list = list;
	}
	
	/**
	 * Clears the list given to setData; LFileChooserAlbumDirList passes in a fresh copy, so its
	 * own list stays intact.
	 */
	public void OnDestroy()
	{
		if(_list != null)
		{
			_list.clear();
			_list = null;
		}
	}

	@Override
	public int getCount()
	{
		return _list != null ? _list.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return _list != null ? _list.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so rows cannot be told apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		try 
		{
			if(_list != null && position < _list.size())
			{
				LFileChooserAlbumDirItem data = _list.get(position);
				if(data != null)
				{
					if(convertView == null && _context != null) 
					{
						convertView = new LFileChooserAlbumDirView(_context);
					}
					// The item is bound to the row before the texts and the image, so that
					// LFileChooserAlbumDirList.onItemClick reads the folder of the tapped row.
					if(convertView != null && convertView instanceof LFileChooserAlbumDirView)
					{
						((LFileChooserAlbumDirView)convertView).setData(data);
						((LFileChooserAlbumDirView)convertView).setName(data.getName());
						((LFileChooserAlbumDirView)convertView).setDetail("共 " + data.getFiles().size() + " 张");
						if(data.getFiles().size() > 0) 
						{
							ImageLoader loader = ImageLoader.getInstance();
							if(loader != null)
							{
								String imgpath = "file://" + data.getFiles().get(0);
								loader.displayImage(imgpath, ((LFileChooserAlbumDirView)convertView).getImageView());
							}
						}
						return convertView;
					}
				}
			}
		} 
		catch (Exception e){}
		finally{}
		// Returned when the position is out of range, the item is null, no row could be built, or
		// binding threw.
		return null;
	}
}
