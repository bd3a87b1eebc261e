/*
 * Shows a grid of image thumbnails that the user ticks to pick files, then hands the picked paths
 * to a finish listener. init builds a title bar over a grid. refresh then fills the grid from the
 * list given to setData, or, when that list is empty, from a background query of JPEG images in
 * the media store whose result comes back through the Handler. Each grid click toggles an item,
 * updates the shared _selected list through addSelected and relabels the confirm button. Pressing
 * confirm, or any click when the cap is 1, closes the form and delivers _selected. init must run
 * before refresh and setNumColumns, since both act on views it creates.
 */
package com.quarador.android.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quarador.android.FormParameter;
import com.quarador.android.ILFMsgListener;
import com.quarador.android.LFView;
import com.quarador.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class LFileChooserAlbum extends LFView implements ILFMsgListener, AdapterView.OnItemClickListener, Callback,LFormTitleView.ILFormTitleViewListener
{
	private Context                          _context = null;
	/**
	 * Cap on how many paths may be selected; 0 or less means no cap, and exactly 1 turns each
	 * click into an immediate finish.
	 */
	private int						 		 _maxselectnumber = 0;
	/**
	 * Only forwarded, to the adapter and through it to each item view; this class does not read it
	 * otherwise.
	 */
	private int						 		 _maxcount = 0;
	/**
	 * Paths supplied by setData; when null or empty, refresh queries the media store instead.
	 */
	private List<String>                     _datalist = null;
	
	private LinearLayout					 _view    = null;
	private LFormTitleView                   _title   = null;
	private GridView                         _gridview= null;
	
	/**
	 * Chosen file paths in click order, created on the first selection; this same list object is
	 * what the finish listener receives.
	 */
	private List<String>                     _selected    = null;
	private LFileChooserAlbumAdapter         _adapter     = null;
	/**
	 * Bound to the thread that constructs this view, so handleMessage runs the adapter update
	 * there rather than on the query thread.
	 */
	private Handler                          _handler     = null;
	
	private OnLFileChooserAlbumFinishListener _finishlistener = null;
	
	public LFileChooserAlbum(Context context) 
	{
		super(context);
		
		_context = context;
		_handler = new Handler(this);
		
		initImageLoader();
	}
	
	/**
	 * Sets up the shared ImageLoader singleton that the adapter later uses for thumbnails; any
	 * exception here is swallowed.
	 */
	private void initImageLoader()
	{
		try 
		{
			if(_context!=null)
			{
				ImageLoader imageLoader = ImageLoader.getInstance();
				if(imageLoader!=null)
				{
					// Loading, empty-URI and failure states all show the same placeholder
					// drawable, and decoded images are cached both in memory and on disk.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
													.showImageOnLoading(R.drawable.quarador_pictures_no)
													.showImageForEmptyUri(R.drawable.quarador_pictures_no)
													.showImageOnFail(R.drawable.quarador_pictures_no)
													.cacheInMemory(true)
													.cacheOnDisk(true)
													.considerExifParams(true)
													.build();
					ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(_context)
														.diskCacheFileCount(100)
														.threadPoolSize(5)
														.defaultDisplayImageOptions(options)
														.build();
					if(config!=null) 
					{
						imageLoader.init(config);
					}
				}
			}
		} 
		catch (Exception e) 
		{
			
		}
	}
	
	/**
	 * Brings _selected into line with the item's new checked state. A path already present is not
	 * added twice. When the cap is already reached, the item view v is unchecked again and a toast
	 * is shown instead of adding. A null or empty path changes nothing.
	 */
	private void addSelected(View v,String filepath,boolean checked)
	{
		try 
		{
			if(filepath!=null && !"".equals(filepath))
			{
				if(checked)
				{
					if(_selected==null)
					{
						_selected = new ArrayList<String>();
					}
					
					if(_selected!=null)
					{
						for(int i=0;i<_selected.size();i++)
						{
							if(filepath.equals(_selected.get(i)))
							{
								return;
							}
						}
						
						// Example: with _maxselectnumber 3 and three paths already chosen, a
						// fourth tick is refused here; with 0 this test never triggers.
						if(_maxselectnumber > 0 && _selected.size() >= _maxselectnumber)
						{
							if(v!=null && v instanceof LFileChooserAlbumItemView)
							{
								LFileChooserAlbumItemView itemview = (LFileChooserAlbumItemView)v;
								if(itemview!=null)
								{
									itemview.setChecked(false);
								}
							}
							
							if(_context!=null)
							{
								Toast.makeText(_context, "已超出最大选择数", Toast.LENGTH_SHORT).show();
							}
							return;
						}
						
						_selected.add(filepath);
					}
				}
				else
				{
					if(_selected!=null)
					{
						_selected.remove(filepath);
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
	
	/**
	 * Relabels the confirm button with the selection count: 2 chosen with a cap of 9 reads
	 * 确定[2/9], and 2 chosen with no cap reads 确定[2]. With nothing chosen, the button reverts to
	 * its plain label and is hidden.
	 */
	private void updateConfirm()
	{
		if(_title!=null)
		{
			if(_selected!=null && _selected.size() > 0)
			{
				if(_maxselectnumber > 0)
				{
					_title.updateButton("confirm", "确定[" + _selected.size() + "/" + _maxselectnumber + "]");
				}
				else
				{
					_title.updateButton("confirm", "确定[" + _selected.size() + "]");
				}
				_title.setButtonVisible("confirm", true);
			}
			else
			{
				_title.updateButton("confirm", "确定");
				_title.setButtonVisible("confirm", false);
			}
		}
	}
	
	/**
	 * Clears any earlier selection, re-adds the hidden confirm button and starts a thread that
	 * scans the media store; the grid only changes once handleMessage receives the result.
	 */
	private void initUI()
	{
		if(_selected!=null)
		{
			_selected.clear();
		}
		
		_title.addButton("confirm", "确定");
		_title.setButtonVisible("confirm", false);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() 
			{
				List<String> list = null;
				try 
				{
					Uri  mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					if(mImageUri!=null)
					{
						ContentResolver mContentResolver = _context.getContentResolver();
						if(mContentResolver!=null)
						{
							// Only image/jpeg rows are read, newest modification first, so the
							// most recently changed photos appear at the top of the grid.
							Cursor  mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg"},MediaStore.Images.Media.DATE_MODIFIED+" DESC");
							if(mCursor!=null)
							{
								while(mCursor.moveToNext())
								{
									String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
									if(path!=null && !"".equals(path))
									{
										if(list==null)
										{
											list = new ArrayList<String>();
										}
										
										if(list!=null)
										{
											list.add(path);
										}
									}
								}
								mCursor.close();
								mCursor = null;
							}
						}
					}
				} 
				catch (Exception e) 
				{
					
				}
				finally
				{
					// Posting from finally sends the message even after a failed query; list stays
					// null when no rows matched or the query threw, and handleMessage then leaves
					// the grid as it was.
					if(_handler!=null)
					{
						Message msg = _handler.obtainMessage();
						if(msg!=null)
						{
							msg.what = 0;
							msg.obj  = list;
							_handler.sendMessage(msg);
						}
					}
				}
			}
		}).start();
	}
	
	/**
	 * Attaches this view to framework messages, title clicks and grid clicks when en is true, and
	 * detaches all three when it is false.
	 */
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
		
		if(_title!=null)
		{
			_title.setListener(en?this:null);
		}
		
		if(_gridview!=null)
		{
			_gridview.setOnItemClickListener(en?this:null);
		}
	}
	
	public void setOnLFileChooserAlbumFinishListener(OnLFileChooserAlbumFinishListener listener)
	{
		_finishlistener = listener;
	}
	
	/**
	 * Reaches the adapter only on the next refresh or media store result, not immediately.
	 */
	public void setMaxBrowserNumber(int max)
	{
		_maxcount = max;
	}
	
	public void setMaxSeleteNumber(int max)
	{
		_maxselectnumber = max;
	}
	
	/**
	 * Has no effect before init because the grid does not exist yet; init itself sets 3 columns.
	 */
	public void setNumColumns(int columns)
	{
		if(_gridview!=null)
		{
			_gridview.setNumColumns(columns);
		}
	}
	
	public void setData(List<String> data)
	{
		_datalist = data;
	}
	
	/**
	 * Callbacks are detached first, so no click handler runs while the adapter, selection and
	 * views are being released.
	 */
	@Override
	public void OnDestroy() 
	{
		regEvent(false);
		
		if(_adapter!=null)
		{
			_adapter.OnDestroy();
			_adapter = null;
		}
		
		if(_selected!=null)
		{
			_selected.clear();
			_selected = null;
		}
		
		_finishlistener = null;
		
		_gridview = null;
		_title   = null;
		_view    = null;
		super.OnDestroy();
	}

	/**
	 * Builds the vertical title-over-grid layout and wires the listeners; without a context no
	 * views are made, yet the message listener is still registered.
	 */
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
					
					_title = new LFormTitleView(_context);
					if(_title!=null)
					{
						_title.setTitleGravity(Gravity.START);
						_title.setTitle("图片");
						_view.addView(_title, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					}
					
					_gridview = new GridView(_context);
					if(_gridview!=null)
					{
						_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
						// Spacing is 2 scaled by getDensity; for example, a density of 3.0 gives 6
						// pixels between cells.
						_gridview.setHorizontalSpacing((int)(getDensity() * 2));
						_gridview.setVerticalSpacing((int)(getDensity() * 2));
						_gridview.setNumColumns(3);
						_gridview.setVerticalScrollBarEnabled(false);
						
						_adapter = new LFileChooserAlbumAdapter(_context);
						if(_adapter!=null)
						{
							_gridview.setAdapter(_adapter);
						}
						
						_view.addView(_gridview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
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

	/**
	 * Either loads the supplied paths into the adapter at once, or falls back to the asynchronous
	 * media store scan in initUI.
	 */
	@Override
	public void refresh() 
	{
		if(_datalist!=null && _datalist.size() > 0)
		{
			if(_title!=null)
			{
				// The confirm button starts hidden because the adapter rebuild below creates every
				// item unchecked.
				_title.addButton("confirm", "确定");
				_title.setButtonVisible("confirm", false);
			}
			
			if(_adapter!=null)
			{
				_adapter.setData(_datalist,getFormLevel());
				_adapter.setMaxBrowserNumber(_maxcount);
				_adapter.notifyDataSetChanged();
			}
		}
		else
		{
			initUI();
		}
	}

	@Override
	public void refreshByTime() 
	{
		
	}

	@Override
	public Object onLFMsg(int what, Object... arg) 
	{
		return null;
	}

	@Override
	public void onLFormTitleViewBackClick(View view) 
	{
		closeForm(false);
	}

	@Override
	public void onLFormTitleViewButtonClick(View view, String buttonCode)
	{
		try 
		{
			// Only the confirm code acts: the form is closed first, then the listener receives the
			// live _selected list.
			if(!TextUtils.isEmpty(buttonCode) && buttonCode.equals("confirm"))
			{
				closeForm(false);
				if(_finishlistener!=null)
				{
					_finishlistener.onLFileChooserAlbumFinish(_selected);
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		try 
		{
			if(view!=null && view instanceof LFileChooserAlbumItemView)
			{
				LFileChooserAlbumItemView itemview = (LFileChooserAlbumItemView)view;
				if(itemview!=null)
				{
					// addSelected is given the checked flag read after this toggle, so the toggle
					// has to come first.
					itemview.changeChecked();
					
					LFileChooserAlbumData data = itemview.getData();
					if(data!=null)
					{
						addSelected(view,data.getFilePath(), data.isChecked());
					}
				}
				
				// With a cap of 1 the click ends the chooser straight away, and updateConfirm is
				// skipped.
				if(1==_maxselectnumber)
				{
					closeForm(false);
					if(_finishlistener!=null)
					{
						_finishlistener.onLFileChooserAlbumFinish(_selected);
					}
					
					return;
				}
			}
			
			updateConfirm();
		} 
		catch (Exception e) 
		{
			
		}
		finally
		{
		
		}
	}

	/**
	 * Receives the list posted by the query thread in initUI. A null result fails the List check,
	 * so the grid keeps its current items. Returning false lets the Handler's own handleMessage
	 * run as well.
	 */
	@Override
	public boolean handleMessage(Message msg) 
	{
		try 
		{
			if(msg!=null && msg.what==0)
			{
				if(msg.obj!=null && msg.obj instanceof List<?>)
				{
					if(_adapter!=null)
					{
						_adapter.setData((List<?>)msg.obj,getFormLevel());
						_adapter.setMaxBrowserNumber(_maxcount);
						_adapter.notifyDataSetChanged();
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
		return false;
	}
	
	/**
	 * Receives the chosen paths in the order they were picked.
	 */
	public interface OnLFileChooserAlbumFinishListener 
	{
		public void onLFileChooserAlbumFinish(List<String> data);
	}
}
