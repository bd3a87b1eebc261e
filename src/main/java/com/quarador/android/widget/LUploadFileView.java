/*
 * Shows a vertical list of upload items, each a file or a bitmap, and uploads the checked ones in
 * a single background task. Each add method builds an LUploadFileItemView, puts it both in _list
 * and among the child views, and registers this view as its finish and click listener. start()
 * gives _list to a new ProgressTask, which walks the items in order, picks an upload call by item
 * type and sends progress back to the current item. When the task ends, onTaskFinish scans the
 * items for errors and tells the finish listener, while the query methods sort items into failed,
 * succeeded and not finished.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.quarador.LEAP.Base.Service.LEAPServiceClient;
import com.quarador.LEAP.Base.Util.ProcessHandler;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * This view listens to its own items and to its task, so item results, clicks and task completion
 * all come back through the handlers at the end of the class.
 */
public class LUploadFileView extends LBorderLinearLayout implements LUploadFileItemView.OnItemViewFinishListener, LUploadFileItemView.OnTaskFinishListener, LUploadFileItemView.OnTaskErrorListener, View.OnClickListener
{
	/**
	 * checked is true when the clicked item is checked or any item in the list is still checked,
	 * so it reports whether anything is still selected.
	 */
	public interface OnLUploadFileViewCheckChangeListener
	{
		void onLUploadFileViewCheckChange(View view, View item, boolean checked);
	};
	
	public interface OnLUploadFileViewFinishListener
	{
		/**
		 * isError is true when at least one item reports an error once the task has ended.
		 */
		void onLUploadFileViewFinish(View view, boolean isError);
	}
	
	public interface OnLUploadFileViewReturnListener
	{
		/**
		 * Relayed from an item's finish callback with that item's title and result string.
		 */
		void onLUploadFileViewReturn(View view, String title, String ret);
	}
	
	/**
	 * Uploads every eligible item one after another on one background thread. The string
	 * parameters are ignored, and progress is published as pairs of (progress, current size).
	 */
	protected class ProgressTask extends AsyncTask<String, Long, Boolean>
	{
		/**
		 * Read only by each ProcessHandler through getCancle. The item loop itself does not test
		 * it, so stop() acts only where the client polls the handler.
		 */
		private boolean _iscancle = false;
		/**
		 * The item being uploaded. It is written on the background thread and read in
		 * onProgressUpdate on the UI thread, so an update lands on whichever item is current when
		 * it is delivered.
		 */
		private LUploadFileItemView _view = null;
	    /**
	     * The same list object the outer view holds, because setData stores the reference it is
	     * given.
	     */
	    private List<LUploadFileItemView> _list = null;
	    
	    private LUploadFileItemView.OnTaskFinishListener _finishListener = null;
	    private LUploadFileItemView.OnTaskErrorListener _errorListener = null;

	    public ProgressTask()
	    {
	    	super();
	    }
	    
	    public void setOnErrorListener(LUploadFileItemView.OnTaskErrorListener listener)
	    {
	    	_errorListener = listener;
	    }
	    
	    public void setOnFinishListener(LUploadFileItemView.OnTaskFinishListener listener)
	    {
	    	_finishListener = listener;
	    }

	    public void stop()
	    {
			_iscancle = true;
		}
		
		public void start()
		{
			_iscancle = false;
			// An AsyncTask instance can run only once, which is why the outer start() builds a new
			// task each time. The thread-pool executor lets it run alongside other AsyncTasks, and
			// the two null strings are never read.
			executeOnExecutor(ProgressTask.THREAD_POOL_EXECUTOR, new String[] { null, null });
		}
		
		public void setData(List<LUploadFileItemView> data)
		{
			_list = data;
		}
		
		@Override
		protected Boolean doInBackground(String... params)
		{
			try
			{
			    File file;
			    LEAPServiceClient client;
			    
			    // With no items or no client, nothing is uploaded, but doInBackground still
			    // returns and onPostExecute still notifies the finish listener.
			    if(_list != null && _list.size() > 0)
			    {
					client = FrameworkManager.getInstance().getClient(); 
					if(client != null)
					{
				        for(int i = 0; i < _list.size(); i++)
				        {
				        	_view = _list.get(i);
				        	// Null items, unchecked items and non-bitmap items with a null or empty
				        	// file path are skipped. They get neither finish() nor error().
				        	if(_view != null && _view.getChecked() && (2 == _view.getType() || (_view.getFilePath() != null && !("".equals(_view.getFilePath())))))
				        	{
						        // Bitmap items (type 2) have no file, so file stays null; the type
						        // test short-circuits before the existence check is reached.
						        file = (2 == _view.getType()) ? null : new File(_list.get(i).getFilePath());
						        // A non-bitmap item whose path names a missing file or a directory
						        // is marked as an error without any upload.
						        if(2 == _view.getType() || (file.exists() && file.isFile()))
						        {
									// Type 0 comes from addWorkFlowOverwriteFile. The URL is the
									// server URL plus the overwrite endpoint, with the pipeline
									// name and remote file name URL-encoded, so a name such as "a
									// b.txt" is sent as "a+b.txt".
									if(_list.get(i).getType() == 0)
									{
										String ret = client.uploadFileByOverWrite(Global.getInstance().getServerUrl() + "logic/WFSaveFile_Overwrite?namedpath=" + URLEncoder.encode(_list.get(i).getPipeLineName()) + "&name=" + URLEncoder.encode(_list.get(i).getRemoteFileName()), file, new ProcessHandler()
																					{
																						@Override
																						public void onStart(long totalSize)
																						{
																							// Marks the current item as started before any
																							// progress arrives.
																							_view.start();
																						}
																					
																						@Override
																						public void onProcess(long progress, long currentSize)
																						{
																							// Queues the pair to the UI thread, where
																							// onProgressUpdate uses only the first value.
																							publishProgress(progress, currentSize);
																						}
																					
																						@Override
																						public void onComplete()
																						{
																							
																						}
																					
																						@Override
																						public void onError(String msg, Exception ex)
																						{
																							_view.error();
																						}
																					
																						@Override
																						public boolean getCancle()
																						{
																							// Gives the client the shared stop flag.
																							return _iscancle;
																						}
																					
																					});
										// ret is whatever string the client call returned for this
										// item.
										_view.finish(ret);
									}
									else if(1 == _list.get(i).getType())
									{
										// Type 1 comes from addFile. Only the URL-encoded pipeline
										// name goes in the query string, and the file itself
										// supplies the content.
										String ret = client.uploadFile(file, "rt=o&path=" + URLEncoder.encode(_list.get(i).getPipeLineName())
										  				   				 , true, new ProcessHandler()
																				{
																					@Override
																					public void onStart(long totalSize)
																					{
																						_view.start();
																					}
																				
																					@Override
																					public void onProcess(long progress, long currentSize)
																					{
																						publishProgress(progress, currentSize);
																					}
																				
																					@Override
																					public void onComplete()
																					{
																						
																					}
																				
																					@Override
																					public void onError(String msg, Exception ex)
																					{
																						_view.error();
																					}
																				
																					@Override
																					public boolean getCancle()
																					{
																						return _iscancle;
																					}
																				
																				});
										_view.finish(ret);
									}
									else if(2 == _list.get(i).getType())
									{
										// Type 2 comes from addBitmap. The bitmap is sent under
										// the item's remote file name.
										String ret = client.uploadBitmap(_list.get(i).getBitmap(),
																		 _list.get(i).getRemoteFileName(),
																		 "rt=o&path=" + URLEncoder.encode(_list.get(i).getPipeLineName()),
												  				   		 true,
												  				   		 new ProcessHandler()
																				{
																					@Override
																					public void onStart(long totalSize)
																					{
																						_view.start();
																					}
																				
																					@Override
																					public void onProcess(long progress, long currentSize)
																					{
																						publishProgress(progress, currentSize);
																					}
																				
																					@Override
																					public void onComplete()
																					{
																						
																					}
																				
																					@Override
																					public void onError(String msg, Exception ex)
																					{
																						_view.error();
																					}
																				 
																					@Override
																					public boolean getCancle()
																					{
																						return _iscancle;
																					}
																				
																				});
										_view.finish(ret);
									}
						        }
						        else
						        {
						        	_view.error();
						        }
				        	}
				        }
				    }
			    }
			}
			catch(Exception e)
			{
				
			}
			catch(Throwable t)
			{
				throw t;
			}
			
			// Reached after the loop or after any Exception, which also skips the remaining items.
			// Other Throwables are rethrown.
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result)
		{
			// Runs on the UI thread. The outer view registers itself here, so this calls its
			// onTaskFinish.
			if(_finishListener != null)
			{
				_finishListener.onTaskFinish();
			}
			
			super.onPostExecute(result);
		}
		
		@Override
		protected void onProgressUpdate(Long... values)
		{
			// Accepts only the two-value form that the handlers publish.
			if(values != null && 2 == values.length)
			{
				if(_view != null)
				{
					// The long progress value is narrowed to an int for the item.
					_view.setProgress(values[0].intValue());
				}
			}
			
			super.onProgressUpdate(values);
		}

	}

	private Context _context = null;
	
	/**
	 * Scales the 5-unit item margins; it stays 1.0 if reading it from FrameworkManager fails.
	 */
	private float _density = 1.0f;

	private ProgressTask _task = null;
	
	private int _type = 0;
	private boolean _readOnly = false;
	
	/**
	 * Holds the items in the order they were added, matching the child views. The task iterates
	 * it, and the query methods read it.
	 */
	private List<LUploadFileItemView> _list = null;

	private OnLUploadFileViewFinishListener _finishListener = null;
	private OnLUploadFileViewCheckChangeListener _checkChangeListener = null;
	private OnLUploadFileViewReturnListener _returnListener = null;
	
	public LUploadFileView(Context context)
	{
		super(context);
		
		_context = context;
		
		init();
	}
	
	private void init()
	{
		try
		{
			_density = FrameworkManager.getInstance().getDensity();
			
			setOrientation(VERTICAL);
			
			setBorderVisibility(false, false, false, false);
			
			// Created last, so if an earlier step throws, _list stays null and every add method
			// silently does nothing.
			_list = new ArrayList<LUploadFileItemView>();
		}
		catch(Exception e)
		{
			
		}
		catch(Throwable t)
		{
			throw t;
		}	
	}
	
	public void setOnLUploadFileViewReturnListener(OnLUploadFileViewReturnListener listener)
	{
		_returnListener = listener;
	}
	
	public void setOnLUploadFileViewFinishListener(OnLUploadFileViewFinishListener listener)
	{
		_finishListener = listener;
	}
	
	public void setOnLUploadFileViewCheckChangeListener(OnLUploadFileViewCheckChangeListener listener)
	{
		_checkChangeListener = listener;
	}
	
	/**
	 * Stored for items added later and pushed to every existing item child.
	 */
	public void setReadOnly(boolean readonly)
	{
		try
		{
			_readOnly = readonly;
			
			View item = null;
		    for(int i = 0; i < getChildCount(); i++)
			{
			    item = getChildAt(i);
				if(item != null && item instanceof LUploadFileItemView)
				{
					((LUploadFileItemView)item).setReadOnly(_readOnly);
				}
			}
		}
		catch(Exception e)
		{
			
		}
		catch(Throwable t)
		{
			throw t;
		}
	}
	
	/**
	 * Stops the task first so its handlers report cancel. The task shares this list and rereads
	 * its size on each pass, so clearing it also ends the task's loop.
	 */
	public void removeAll()
	{
		stop();
		
		if(_list != null)
		{
			_list.clear();
		}
		
		removeAllViews();
	}			
	
	public void addBitmap(String title, Bitmap bmp, String path, String filename)
	{
		try
		{
			if(_list != null)
			{
				LUploadFileItemView item = new LUploadFileItemView(_context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				// The margin is 5 times the density above and below, for example 10 pixels at
				// density 2.0.
				params.setMargins(0,(int)(5.0f*_density),0,(int)(5.0f*_density));
				item.setLayoutParams(params);
				
				// Type 2 routes this item to the bitmap upload; it gets no file path.
				item.setType(2);
				item.setTitle(title);
				item.setBitmap(bmp);
				
				item.setRemoteFileName(filename);
				item.setPipeLineName(path);
				
				item.setReadOnly(_readOnly);
				
				item.setOnItemViewFinishListener(this);
				
				item.setOnClickListener(this);
				
				_list.add(item);
				
				addView(item);
			}
		}
		catch(Exception e)
		{
			
		}
		catch(Throwable t)
		{
			throw t;
		}
	}	
	
	public void addFile(String title, String filepath, String ln)
	{
		try
		{  
			if(_list != null)
			{
				LUploadFileItemView item = new LUploadFileItemView(_context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0,(int)(5.0f*_density),0,(int)(5.0f*_density));
				item.setLayoutParams(params);
				
				// Type 1 routes this item to the plain file upload, keyed by the pipeline name.
				item.setType(1);
				item.setTitle(title);
				
				item.setPipeLineName(ln);

				item.setFilePath(filepath);
				
				item.setReadOnly(_readOnly);
				
				item.setOnItemViewFinishListener(this);

				item.setOnClickListener(this);
				
				_list.add(item);
				
				addView(item);
			}
		}
		catch(Exception e)
		{
			
		}
		catch(Throwable t)
		{
			throw t;
		}
	}
	
	public void addWorkFlowOverwriteFile(String title, String filepath, String ln, String rfn)
	{
		try
		{
			if(_list != null)
			{
				LUploadFileItemView item = new LUploadFileItemView(_context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0,(int)(5.0f*_density),0,(int)(5.0f*_density));
				item.setLayoutParams(params);
				
				// Type 0 routes this item to the overwrite endpoint, which also needs the remote
				// file name rfn.
				item.setType(0);
				item.setTitle(title);
						
				item.setFilePath(filepath);

				item.setPipeLineName(ln);
				item.setRemoteFileName(rfn);
				item.setReadOnly(_readOnly);
				
				item.setOnItemViewFinishListener(this);
				
				item.setOnClickListener(this);
				
				_list.add(item);
				
				addView(item);
			}
		}
		catch(Exception e)
		{
			
		}
		catch(Throwable t)
		{
			throw t;
		}
	}
	
	public void stop()
	{
		if(_task != null)
		{
			_task.stop();
		}
	}
	
	/**
	 * Does nothing for an empty list; otherwise a fresh task is wired to this view's finish and
	 * error handlers and given the shared list.
	 */
	public void start()
	{
		try
		{
			if(_list != null && _list.size() > 0)
			{
				_task = new ProgressTask();
				if(_task != null)
				{
					_task.setOnFinishListener(this);
					_task.setOnErrorListener(this);
					_task.setData(_list);
					_task.start();
				}
			}
		}
		catch(Exception e)
		{
			
		}
		catch(Throwable t)
		{
			throw t;
		}
	}
	
	/**
	 * Returns null rather than an empty list when no finished item has an error. Each entry is
	 * {title, file path}.
	 */
	public List<String[]> getErrorFiles()
	{
		try
		{
			List<String[]> array = null;
			if(_list != null)
			{
			    for(int i = 0; i < _list.size(); i++)
			    {
					if(_list.get(i) != null && _list.get(i).isFinish() && _list.get(i).hasError())
					{
						if(array == null)
						{
							array = new ArrayList<String[]>();
						}
						
						if(array != null)
						{
							array.add(new String[]{_list.get(i).getTitle(), _list.get(i).getFilePath()});
						}
					}
			    }
			}

		    return array;
		}
		catch(Exception e)
		{
			
		}
		catch(Throwable t)
		{
			throw t;
		}
		
		return null;
	}
	
	/**
	 * Returns finished items without errors in the same {title, file path} form, or null when
	 * there are none.
	 */
	public List<String[]> getSuccessFiles()
	{
		try
		{
			List<String[]> array = null;
			if(_list != null)
			{
			    for(int i = 0; i < _list.size(); i++)
			    {
					if(_list.get(i) != null && _list.get(i).isFinish() && !_list.get(i).hasError())
					{
						if(array == null)
						{
							array = new ArrayList<String[]>();
						}
						
						if(array != null)
						{
							array.add(new String[]{_list.get(i).getTitle(), _list.get(i).getFilePath()});
						}
					}
			    }
			}

		    return array;
		}
		catch(Exception e)
		{
			
		}
		catch(Throwable t)
		{
			throw t;
		}
		
		return null;
	}

	/**
	 * Returns every unfinished item, including unchecked items and items the task skipped, or null
	 * when there are none.
	 */
	public List<String[]> getNotUploadFiles()
	{
		try
		{
			List<String[]> array = null;
			if(_list != null)
			{
			    for(int i = 0; i < _list.size(); i++)
			    {
					if(_list.get(i) != null && !_list.get(i).isFinish())
					{
						if(array == null)
						{
							array = new ArrayList<String[]>();
						}
						
						if(array != null)
						{
							array.add(new String[]{_list.get(i).getTitle(), _list.get(i).getFilePath()});
						}
					}
			    }
			}

		    return array;
		}
		catch(Exception e)
		{
			
		}
		catch(Throwable t)
		{
			throw t;
		}	
		
		return null;
	}
	
	/**
	 * Passes an item's finish result on to the return listener, if one is set.
	 */
	@Override
	public void onItemViewFinish(View view, String title, String ret)
	{
		try
		{
			if(_returnListener != null)
			{
				_returnListener.onLUploadFileViewReturn(this, title, ret);
			}
		}
		catch(Exception e)
		{
			
		}
		catch(Throwable t)
		{
			throw t;
		}
    }

	@Override
	public void onTaskFinish()
	{
		try
		{
			// Any item with an error sets isError, whether or not it is marked finished.
			boolean isError = false;
			if(_list != null)
			{
			    for(int i = 0; i < _list.size(); i++)
			    {
			    	if(_list.get(i) != null && _list.get(i).hasError())
			    	{
			    		isError = true;
			    		break;
			    	}
			    }
			}

			if(_finishListener != null)
			{
				_finishListener.onLUploadFileViewFinish(this, isError);
			}
		}
		catch(Exception e)
		{
			
		}
		catch(Throwable t)
		{
			throw t;
		}		
	}
	
	@Override
	public void onTaskError(String title, String filePath)
	{
		
	}
	
	/**
	 * Clicks are ignored in read-only mode and on items that have already finished.
	 */
	@Override
	public void onClick(View v)
	{
		try
		{
			if(v != null && v instanceof LUploadFileItemView)
			{
				if(_readOnly)
				{
			    	return;
				}
				
				if(((LUploadFileItemView)v).isFinish())
				{
			    	return;
			    }
				
				((LUploadFileItemView)v).checked();
				if(_checkChangeListener != null)
				{
					boolean ret = ((LUploadFileItemView)v).getChecked();
					// When the clicked item becomes unchecked, the list is scanned for any other
					// checked item. For example, with two items checked, unchecking one reports
					// true, and unchecking the last one reports false.
					if(!ret)
					{
						if(_list != null)
						{
						    for(int i = 0; i < _list.size(); i++)
						    {
						    	if(_list.get(i).getChecked())
						    	{
						    		ret = true;
						    		break;
						    	}
						    }
						}
					}
					
					_checkChangeListener.onLUploadFileViewCheckChange(this, v, ret);
				}
			}
		}
		catch(Exception e)
		{
			
		}
		catch(Throwable t)
		{
			throw t;
		}	
	}
}
