/*
 * Adapts a list of LImageLoaderData to a grid of square picture cells. getView reuses a recycled
 * itemRelativeLayout or builds one, then binds the item to it. A cell shows the camera icon for
 * the "pictures_camera" path. Any other path starts a worker thread that decodes a downsampled
 * thumbnail and posts it back only if the cell still shows that path. The checked flag is kept in
 * the data object, not the cell, so it survives recycling.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarador.android.R;

import java.util.List;

/**
 * Grid adapter of LImageLoaderView: each cell shows a thumbnail of one picture and a check overlay;
 * the "pictures_camera" entry shows the camera icon.
 */
public class LImageLoaderAdapter extends BaseAdapter
{
	/**
	 * Used only to build new cells; once OnDestroy nulls it, getView can no longer create cells.
	 */
	private Context					_context = null;
	/**
	 * Holds the caller's list object itself, so edits to that list appear at the next refresh of
	 * the grid.
	 */
	private List<LImageLoaderData>	_list    = null;
	
	public LImageLoaderAdapter(Context context)
	{
		_context = context;
	}
	
	/**
	 * Only swaps the reference; nothing here tells the grid to redraw.
	 */
	public void setData(List<LImageLoaderData> list)
	{
		_list = list;
	}
	
	/**
	 * Afterwards getCount returns 0 and getView returns null.
	 */
	public void OnDestroy()
	{
		_list = null;
		_context = null;
	}

	@Override
	public int getCount()
	{
		if(_list != null)
		{
			return _list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position)
	{
		if(_list != null)
		{
			// Unlike getView, there is no range check here, so an out-of-range position goes
			// straight to List.get.
			return _list.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so an id names a different item once the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		try
		{
			// A null list, an out-of-range position or a null entry returns null below.
			if(_list != null && position < _list.size() && _list.get(position) != null)
			{
				// Only a recycled itemRelativeLayout is reused. With _context null and a foreign
				// convertView, the cast below throws and the catch returns null.
				if(!(convertView instanceof itemRelativeLayout) && _context != null)
				{
					convertView = new itemRelativeLayout(_context);
				}
				if(convertView != null)
				{
					((itemRelativeLayout)convertView).setData(_list.get(position));
				}
				return convertView;
			}
		}
		catch (Exception e)
		{
		}
		return null;
	}
	
	/**
	 * 图片项:缩略图和选中标记,选中状态同时写入数据
	 */
	public static class itemRelativeLayout extends RelativeLayout
	{
		/**
		 * The same object as the list entry, so setChecked writes into the adapter's data.
		 */
		private LImageLoaderData _data = null;
		private ImageView _imgview = null;
		private LFileChooserCheckedView _checkview = null;
		
		public itemRelativeLayout(Context context)
		{
			super(context);
			
			_imgview = new ImageView(context);
			_imgview.setBackgroundColor(Color.BLACK);
			// Centre-crop fills the square cell with the thumbnail and crops the overflow.
			_imgview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(_imgview, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			
			// Added after the image, so the overlay draws on top of it; it stays hidden until the
			// item is checked.
			_checkview = new LFileChooserCheckedView(context);
			_checkview.setVisibility(View.GONE);
			addView(_checkview, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		}
		
		/**
		 * data must be non-null; getView filters out null entries before calling this.
		 */
		public void setData(LImageLoaderData data)
		{
			_data = data;
			_checkview.setVisibility(data.isChecked() ? View.VISIBLE : View.GONE);
			if("pictures_camera".equals(data.getFilePath()))
			{
				// Clearing the tag makes any decode still running for this cell's previous path
				// drop its result, because the path no longer matches.
				_imgview.setTag(null);
				_imgview.setScaleType(ImageView.ScaleType.CENTER);
				_imgview.setImageResource(R.drawable.quarador_pictures_camera);
			}
			else
			{
				_imgview.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Clears the old picture so a recycled cell does not show it while the new
				// thumbnail decodes.
				_imgview.setImageBitmap(null);
				loadThumbnail(data.getFilePath());
			}
		}
		
		/**
		 * 后台解码缩略图,视图已换成别的图片时丢弃结果
		 */
		private void loadThumbnail(final String path)
		{
			// The tag is set before the thread starts, so the check at delivery compares against
			// this newest request.
			_imgview.setTag(path);
			// A new thread runs on every bind and nothing is cached, so scrolling back to a cell
			// decodes its file again.
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						BitmapFactory.Options opts = new BitmapFactory.Options();
						// Reads only the dimensions; no pixels are allocated.
						opts.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(path, opts);
						int sample = 1;
						// Doubles sample while both sides at the next sample stay at least 200 px.
						// For 1600x1200: sample 2 gives 800x600, sample 4 gives 400x300, then
						// 200x150 fails, so sample = 4 and the decode is 400x300.
						while(opts.outWidth / (sample * 2) >= 200 && opts.outHeight / (sample * 2) >= 200)
						{
							sample *= 2;
						}
						// A fresh Options object, so inJustDecodeBounds is false again and this
						// decode returns pixels.
						opts = new BitmapFactory.Options();
						opts.inSampleSize = sample;
						final Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
						// Views may be touched only on the UI thread, so the bitmap is handed over
						// through post.
						_imgview.post(new Runnable()
						{
							@Override
							public void run()
							{
								// Drops the result if the cell has since been bound to another
								// path or to the camera entry.
								if(path.equals(_imgview.getTag()))
								{
									_imgview.setImageBitmap(bitmap);
								}
							}
						});
					}
					catch (Exception e)
					{
					}
				}
			}, "LImageLoaderAdapter_Thumbnail").start();
		}
		
		public String getFilePath()
		{
			return _data != null ? _data.getFilePath() : null;
		}
		
		public boolean getChecked()
		{
			return _data != null && _data.isChecked();
		}
		
		/**
		 * Writes into the data first, so the state survives recycling; setData shows it again on
		 * the next bind.
		 */
		public void setChecked(boolean checked)
		{
			if(_data != null)
			{
				_data.setChecked(checked);
			}
			_checkview.setVisibility(checked ? View.VISIBLE : View.GONE);
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			// Square cell: the width is used for both sides.
			int width = getDefaultSize(0, widthMeasureSpec);
			// Height is forced to the width, so a 240 px wide column yields a 240x240 cell.
			int spec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			super.onMeasure(spec, spec);
		}
	}
}
