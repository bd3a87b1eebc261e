/*
 * A form that lists the folders holding JPEG images in the device's external media store. refresh
 * empties _list, then runs a task through FrameworkManager.doTask. That task queries the store
 * newest-modified first and groups each existing file under its parent folder. When the scan ends,
 * even after an error, it posts message 0, and handleMessage hands a copy of _list to the adapter.
 * Tapping a folder opens an LFileChooserAlbum form with that folder's files and this form's select
 * limit, browse limit and finish listener. init must run before the message arrives, or the result
 * has no adapter to reach.
 */
package com.quarador.android.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quarador.android.FormParameter;
import com.quarador.android.FrameworkManager;
import com.quarador.android.LFView;

import java.io.File;
import java.util.ArrayList;

public class LFileChooserAlbumDirList extends LFView implements Handler.Callback, AdapterView.OnItemClickListener,LFormTitleView.ILFormTitleViewListener
{
	private LinearLayout _view = null;
	private LFormTitleView _title = null;
	private ListView _listview = null;
	private LFileChooserAlbumDirAdapter _adapter = null;
	private Handler _handler = null;
	/**
	 * Filled by the scanning task and copied by handleMessage; final, so both always work on the
	 * same list object.
	 */
	private final ArrayList<LFileChooserAlbumDirItem> _list = new ArrayList<LFileChooserAlbumDirItem>();
	private int _maxselectnumber = 0;
	private int _maxcount = 0;
	private LFileChooserAlbum.OnLFileChooserAlbumFinishListener _finishlistener = null;
	
	public LFileChooserAlbumDirList(Context c)
	{
		super(c);
		_handler = new Handler(this);
	}
	
	/**
	 * Searches linearly for an entry whose name and folder path are both equal; on a match the
	 * file is appended, otherwise a new entry starts with it. For example, /a/DCIM/x.jpg and
	 * /b/DCIM/y.jpg make two DCIM entries, because the paths differ. An empty name or folder, or a
	 * null file, is ignored.
	 */
	private void addItem(String name, String dir, String f)
	{
		try 
		{
			if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(dir) && f != null) 
			{
				for(int i = 0; i < _list.size(); i ++)
				{
					if(_list.get(i).getName().equals(name) && _list.get(i).getDir().equals(dir))
					{
						_list.get(i).addFile(f);
						return;
					}
				}
				_list.add(new LFileChooserAlbumDirItem(name, dir, f));
			}
		} 
		catch (Exception e){}
		finally{}
	}
	private void regEvent(boolean b)
	{
		if(_title != null) 
		{
			_title.setListener(b ? this : null);
		}
		if(_listview != null)
		{
			_listview.setOnItemClickListener(b ? this : null);
		}
	}
	
	@Override
	public FormParameter getFormParameter()
	{
		try 
		{
			FormParameter fp = new FormParameter();
			fp.setWidth(-1);
			fp.setHeight(-1);
			return fp;
		} 
		catch (Exception e){}
		finally{}
		return null;
	}

	@Override
	public View getView()
	{
		return _view;
	}

	@Override
	public void init()
	{
		try 
		{
			_view = new LinearLayout(getContext());
			if(_view != null)
			{
				_view.setOrientation(LinearLayout.VERTICAL);
				_title = new LFormTitleView(getContext());
				if(_title != null)
				{
					_title.setTitleGravity(Gravity.START);
					_title.setTitle("图片");
					_view.addView(_title, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				_listview = new ListView(getContext());
				if(_listview != null) 
				{
					// Height 0 with weight 1 gives the list all the height left below the title.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
					lp.weight = 1;
					_listview.setLayoutParams(lp);
					_listview.setDivider(null);
					_view.addView(_listview);
					_adapter = new LFileChooserAlbumDirAdapter(getContext());
					if(_adapter != null)
					{
						_listview.setAdapter(_adapter);
					}
				}
			}
			regEvent(true);
		} 
		catch (Exception e){}
		finally{}
	}

	@Override
	public void refresh()
	{
		if(_list != null)
		{
			// Emptied before the task starts, so a repeated refresh does not append the same files
			// to existing folders again.
			_list.clear();
		}
		FrameworkManager.getInstance().doTask(new Runnable()
		{
			@Override
			public void run()
			{
				try 
				{
					Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					if(mImageUri != null)
					{
						ContentResolver mContentResolver = getContext().getContentResolver();
						if(mContentResolver != null)
						{
							// Keeps only rows with MIME type image/jpeg, with the most recently
							// modified first.
							Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=?",
									new String[] { "image/jpeg" }, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
							if(mCursor != null)
							{
								while(mCursor.moveToNext())
								{
									// The DATA column holds the file's path on disk.
									String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
									if(!TextUtils.isEmpty(path))
									{
										File file = new File(path);
										// Skips paths that the store lists but that no longer
										// exist or are not regular files.
										if(file != null && file.exists() && file.isFile())
										{
											addItem(file.getParentFile().getName(), file.getParentFile().getAbsolutePath(), path);
										}
									}
								}
								mCursor.close();
							}
						}
					}
				}
				catch(Exception e){}
				finally
				{
					// Sent from finally, so the adapter still receives whatever was gathered when
					// the query throws.
					if(_handler != null)
					{
						_handler.sendEmptyMessage(0);
					}
				}
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		try 
		{
			if(msg != null && msg.what == 0)
			{
				if(_adapter != null) 
				{
					// Passes a copy of the list, so later changes in refresh do not reach the
					// adapter until the next handler message.
					_adapter.setData(new ArrayList<LFileChooserAlbumDirItem>(_list), _formlevel);
					_adapter.notifyDataSetChanged();
				}
			}
		} 
		catch (Exception e){}
		finally{}
		// Returns true for every message, marking it handled.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try 
		{
			// The row carries its own item, set in LFileChooserAlbumDirAdapter.getView, so the
			// position is not needed.
			if(view != null && view instanceof LFileChooserAlbumDirView) 
			{
				LFileChooserAlbumDirItem data = ((LFileChooserAlbumDirView)view).getData();
				if(data != null && data.getFiles().size() > 0)
				{
					LFileChooserAlbum album = new LFileChooserAlbum(getContext());
					album.setMaxSeleteNumber(_maxselectnumber);
					album.setMaxBrowserNumber(_maxcount);
					album.setData(data.getFiles());
					album.setOnLFileChooserAlbumFinishListener(_finishlistener);
					// Shown at this form's own level from getFormLevel.
					FrameworkManager.getInstance().showForm(getContext(), album, getFormLevel());
				}
			}
		} 
		catch (Exception e){}
		finally{}
	}
	public void setMaxSeleteNumber(int maxcount)
	{
		_maxselectnumber = maxcount;
	}
	public void setMaxBrowserNumber(int maxcount)
	{
		_maxcount = maxcount;
	}
	public void setOnLFileChooserAlbumFinishListener(LFileChooserAlbum.OnLFileChooserAlbumFinishListener listener)
	{
		_finishlistener = listener;
	}

	@Override
	public void onLFormTitleViewBackClick(View view)
	{
		closeForm(false);
	}

	@Override
	public void onLFormTitleViewButtonClick(View view, String buttontitle)
	{
		
	}

	@Override
	public void refreshByTime()
	{
		
	}
}
