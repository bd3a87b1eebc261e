/*
 * Builds a bottom-anchored chooser panel that offers three image sources. The user can pick recent
 * images from a horizontal strip, or open an album, a camera form or a file list. The chosen file
 * paths (and, for camera results, bitmaps) go back through two optional listener interfaces. init
 * builds the view tree and registers handlers. refresh starts a background MediaStore query whose
 * result reaches the adapter through the Handler on the thread that created it. Sub-forms are
 * created lazily and reused, and each result callback closes this form before notifying listeners.
 * initImageUI sizes the strip from _height, which only getFormParameter sets.
 */
package com.quarador.android.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.android.FormParameter;
import com.quarador.android.FrameworkManager;
import com.quarador.android.LFView;
import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.workflow.selectperson.LHorizontalListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Acts as its own click, item-click, Handler and sub-form result listener, so every event from the
 * views and forms it creates is routed back into the methods below.
 */
public class LFileChooser extends LFView implements View.OnClickListener , Handler.Callback
                                                   , LCameraFormView.OnLCameraFormViewFinishListener
                                                   , LFileChooserFileList.OnLFileChooserFileListFinishListener
                                                   , LFileChooserAlbum.OnLFileChooserAlbumFinishListener
                                                   , AdapterView.OnItemClickListener
                                                   , ILCamera2FormListener
{
	/**
	 * Kept for building views and sub-forms; when it is null, init builds nothing and loadAlbum,
	 * loadFiles and initImageLoader return without effect.
	 */
	private Context                                    _context               = null;
	private LinearLayout                               _view                  = null;//整个菜单的主视图
	private LHorizontalListView                        _imagelistview         = null;//展示图片的容器组建
	private LFileChooserImageAdapter                   _imageAdapter          = null;//数据适配器
	private LinearLayout                               _okbody                = null;//确认按钮的父布局，如果当前没有选中了的就隐藏，反之显示
	private TextView                                   _sizeview              = null;//选择图片的大小
	private LBorderLinearLayout                        _confirmview           = null;//确定选择图片的
	private TextView                                   _confirmtv             = null;
	private LinearLayout                               _buttonbody            = null;//底部三个按钮的父视图
	private LBorderLinearLayout                        _phoneview             = null;//从手机相册中选择
	private LBorderLinearLayout                        _cameraview            = null;//开启照相机
	private LBorderLinearLayout                        _fileview              = null;//选择本地文件
	private LCameraFormView                            _cameraformview        = null;//自定义的相机
	private LCamera2Form                               _camera2form           = null;
	private LCamera2IMask                              _mask                  = null;
	private LFileChooserFileList                       _filelistview          = null;//从文件列表中选择
	private LFileChooserAlbumDirList                   _albumview             = null;//从相册中选择
	/**
	 * Created in init with this class as its callback: what 0 scrolls the strip, what 1 delivers
	 * query results. OnDestroy nulls it, so a query thread that finishes later posts nothing.
	 */
	private Handler                                    _handler               = null;
	/**
	 * Also handed to the album, file list and camera2 forms. In onItemClick a value of 1 makes a
	 * new pick replace the old one instead of being refused.
	 */
	private int                                        _maxselectnumber       = 0;//最大选择数量 , 如果为0表示没有限制，集合可无限增加数量
	private int                                        _maxbrowernumber       = 0;//最大浏览数量
	private List<String>                               _titlesuffixs          = null;//图片后缀
	private List<String>                               _filesuffixs           = null;//文件后缀
	/**
	 * Caps the rows getDocumentListData returns; only rows whose file exists on disk count toward
	 * it, and zero or a negative value yields no rows at all.
	 */
	private int                                        _titleitemcount        = 20;//读取出来图片路径的数量
	private boolean                                    _istofile              = true;//是否要将文件保存成File返回如果不需要转换就会返回Bitmap
	/**
	 * Also picks the folder in bitmapToFile: "/Camera" when true, "/system/Camera" when false,
	 * both under the app directory.
	 */
	private boolean                                    _autoremove            = true;//如果转文件后，是否自动清除该文件
	private int                                        _pictureWidth          = 600;//摄像机图片转File时的压缩图片宽度
	private int                                        _pictureHeight         = 800;//摄像机图片转File时的压缩图片高度
	private int                                        _quality               = 80;//压缩图片
	/**
	 * Null means JPEG output in bitmapToFile; it is only passed to the camera2 form when set.
	 */
	private Bitmap.CompressFormat	                   _format                = null;
	/**
	 * Passed unchanged to the camera2 form; setImageSize documents it as kilobytes.
	 */
	private double                                     _imageSize             = 0d;
	private OnLFileChooserFinishListener               _finishlistener        = null;
	private OnLFileChooserListener                     _listener              = null;
	private boolean                                    _imageItemVisible      = true;//最上面显示手机照片的Bar是否显示
	private boolean                                    _albumsItemVisible     = true;//是否显示相册
	private boolean                                    _cameraItemVisible     = true;//是否显示照相机
	private boolean                                    _fileItemVisible       = true;//是否显示文件
	/**
	 * Panel height in density-independent units, set only by getFormParameter; initImageUI derives
	 * the expanded strip height from it.
	 */
	private int                                        _height                = 0;
	/**
	 * 1 opens LCameraFormView and 2 opens LCamera2Form; any other value makes the camera button do
	 * nothing.
	 */
	private int                                        _cameraversions        = 1;//默认用老的版本
	private boolean                                    _faceenable            = false;
	/**
	 * Reaches LCamera2Form only when that form is first created, so later setCamera calls do not
	 * affect an already built form.
	 */
	private int                                        _lensFacing            = CameraCharacteristics.LENS_FACING_BACK;

	/**
	 * Seeds the image suffix filter with the three defaults so getDocumentListData has a selection
	 * even if the caller adds none. Also configures the shared ImageLoader before any thumbnail is
	 * shown.
	 */
	public LFileChooser(Context context)
	{
		super(context);
		_context = context;
		_titlesuffixs = new ArrayList<String>();
		if(_titlesuffixs != null)
		{
			_titlesuffixs.add(".jpg");
			_titlesuffixs.add(".jpeg");
			_titlesuffixs.add(".png");
		}
		initImageLoader();
	}
	
	/**
	 * The album form is built once and reused; the limits and listener are reapplied on each open,
	 * so setter changes made after the first open still take effect. It is shown one form level
	 * above this chooser.
	 */
	private void loadAlbum()
	{
		if(_context == null)return;
		if(_albumview == null)_albumview = new LFileChooserAlbumDirList(_context);
		if(_albumview != null)
		{
			_albumview.setMaxSeleteNumber(_maxselectnumber);
			_albumview.setMaxBrowserNumber(_maxbrowernumber);
			_albumview.setOnLFileChooserAlbumFinishListener(this);
			FrameworkManager.getInstance().showForm(_context, _albumview, this.getFormLevel() + 1);
		}
	}
	/**
	 * load文件管理器
	 */
	private void loadFiles()
	{
		if(_context == null)return;
		// Reused across opens like the album form; the suffix list is null until addFileSuffixName
		// has been called at least once.
		if(_filelistview == null)_filelistview = new LFileChooserFileList(_context);
		if(_filelistview != null)
		{
			_filelistview.setSuffixList(_filesuffixs);
			_filelistview.setMaxNumber(_maxselectnumber);
			_filelistview.setOnLFileChooserFileListFinishListener(this);
			FrameworkManager.getInstance().showForm(_context, _filelistview, this.getFormLevel() + 1);
		}
	}
	/**
	 * 加载相机
	 */
	private void loadCamera()
	{
		// Settings are copied into each camera form only when it is first created, so quality,
		// size or mask changes made after the first open do not reach the reused form. Any
		// exception is swallowed and the camera simply does not appear.
		try
		{
			if(1 == _cameraversions)
			{
				if(_cameraformview == null)
				{
					_cameraformview = new LCameraFormView(this.getContext());
					_cameraformview.setToFile(_istofile , _autoremove);
					_cameraformview.setPictureSize(_pictureWidth , _pictureHeight);//压缩图片大小
					_cameraformview.setQuality(_quality);//压缩图片
					_cameraformview.setOnLCameraFormViewFinishListener(this);
				}
				if(_cameraformview != null)FrameworkManager.getInstance().showForm(this.getContext() , _cameraformview , this.getFormLevel() + 1);
			}
			else if(2 == _cameraversions)
			{
				if(_camera2form == null)
				{
					_camera2form = new LCamera2Form(this.getContext());
					_camera2form.setFaceEnable(_faceenable);
					_camera2form.setCamera(_lensFacing);
					if(_mask != null)_camera2form.setMask(_mask);
					_camera2form.setListener(this);
					_camera2form.setMaxNumber(_maxselectnumber);
					_camera2form.setQuality(_quality);
					if(_format != null)_camera2form.setFormat(_format);
					_camera2form.setImageSize(_imageSize);
				}
				if(_camera2form != null)FrameworkManager.getInstance().showForm(this.getContext() , _camera2form , this.getFormLevel() + 1);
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
	 * Bitmap转File
	 * @param bitmap
	 * @return
	 */
	private String bitmapToFile(Bitmap bitmap)
	{
		String result = null;
		try
		{
			if(bitmap != null)
			{
				// Target folder is the external storage root plus the app directory plus the
				// subfolder chosen by _autoremove, e.g. <root>/<appdir>/Camera when _autoremove is
				// true.
				File file = new File(android.os.Environment.getExternalStorageDirectory().getPath() , FrameworkManager.getInstance().getAppdir() + (_autoremove ? "/Camera" : "/system/Camera"));
				if(!file.exists())file.mkdirs();
				// mkdirs can fail; this check then skips writing and the method returns null.
				if(file.exists())
				{
					String fs = ".jpg";
					if(_format != null && Bitmap.CompressFormat.PNG == _format)
						fs = ".png";
					
					// A dashless random UUID gives a 32-character hex name, so several bitmaps
					// from one camera2 result get distinct files.
					File old = new File(file , UUID.randomUUID().toString().replace("-", "") + fs);
					BufferedOutputStream outStr = new BufferedOutputStream(new FileOutputStream(old));
					// The data is written as PNG when the file name ends in ".png", and as JPEG
					// otherwise.
					bitmap.compress(".png".equals(fs) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG , _quality , outStr);
					outStr.flush();  
			        outStr.close();  
			        // Set only after a successful write; any exception above leaves null, which
			        // onLCamera2FormFinish adds to its list as is.
			        result = old.getAbsolutePath();
				}
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			
		}
		return result;
	}
	/**
	 * 转换单位
	 * @param size
	 * @return
	 */
	private String convertFileSize(long size)
	{
		// Scales by powers of 1024 and picks one decimal unless the value exceeds 100 in its unit.
		// Example: 1536 bytes gives "1.5 KB", 153600 bytes is 150 KB and prints "150 KB", and 500
		// gives "500 B". The int constants fit in int and are widened for the long comparison.
		String result = null;
		if(size >= 1024 * 1024 * 1024)
		{
			float gsize = ((float)size) / (1024 * 1024 * 1024);
			result = String.format(Locale.getDefault(), "%.1f GB" , gsize);
		}
		else if(size >= 1024 * 1024)
		{
			float msize = ((float)size) / (1024 * 1024);
			if(msize > 100f)result = String.format(Locale.getDefault(), "%.0f MB" , msize);
			else result = String.format(Locale.getDefault(), "%.1f MB" , msize);
		}
		else if(size >= 1024)
		{
			float ksize = ((float)size) / (1024);
			if(ksize > 100f)result = String.format(Locale.getDefault(), "%.0f KB" , ksize);
			else result = String.format(Locale.getDefault(), "%.1f KB" , ksize);
		}
		else
		{
			result = String.format(Locale.getDefault(), "%d B" , size);
		}
		return result;
	}
	/**
	 * 初始化 界面
	 */
	private void initImageUI()
	{
		// Switches the panel between two states based on the adapter's checked items. With a
		// selection, the strip grows, the confirm bar with count and total size shows, and the
		// source buttons hide. With none, the strip shrinks back to 90 units and the buttons
		// return. Layout changes happen only on a visibility transition, so repeated calls with a
		// selection only update the texts.
		try
		{
			if(_imageAdapter != null)
			{
				List<LFileChooserData> list = _imageAdapter.getChecked();
				if(list != null && list.size() > 0)
				{
					if(_confirmtv != null)
					{
						// With a limit the label shows count over limit, e.g. 3 of 9 reads
						// 确定[3/9]; without a limit only the count is shown.
						if(_maxselectnumber > 0)_confirmtv.setText("确定[" + list.size() + "/" + _maxselectnumber +"]");
						else _confirmtv.setText("确定[" + list.size() + "]");
					}
					
					// Expands only on the first selection, when the confirm bar is still hidden.
					if(View.GONE == _okbody.getVisibility())
					{
						// The 50 matches the confirm bar height from init. With all rows visible,
						// _height is 265, so the strip becomes 205 units tall.
						if(_view != null && _imagelistview != null)
							_view.updateViewLayout(_imagelistview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)((_height - 50 - 10) * getDensity())));
						
						if(_imageAdapter != null)
						{
							// Same expanded height as the layout above, with 180 passed alongside
							// it; notify redraws thumbnails at the new size.
							_imageAdapter.setSize(1 , 180 , _height - 50 - 10);
							_imageAdapter.notifyDataSetChanged();
						}
						_okbody.setVisibility(View.VISIBLE);
					}
					if(_buttonbody.getVisibility() == View.VISIBLE)
						_buttonbody.setVisibility(View.GONE);
					
					// Total of the sizes MediaStore reported for checked items, shown in the
					// confirm bar via convertFileSize.
					long fsize = 0;
					LFileChooserData data = null;
					for(int i = 0; i < list.size(); i++)
					{
						data = list.get(i);
						if(data != null)fsize += data.getFilesize();
						data = null;
					}
					if(_sizeview != null)_sizeview.setText(convertFileSize(fsize));
				}
				else
				{
					if(_confirmtv != null)_confirmtv.setText("确定");
					// Collapses only when the bar was visible, restoring the 90-unit strip and the
					// compact 90/120 item size used at load time.
					if(_okbody.getVisibility() == View.VISIBLE)
					{
						_okbody.setVisibility(View.GONE);
						if(_view != null && _imagelistview != null)
							_view.updateViewLayout(_imagelistview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(90 * getDensity())));
						
						if(_imageAdapter != null)
						{
							_imageAdapter.setSize(0 , 90 , 120);
							_imageAdapter.notifyDataSetChanged();
						}
					}
					if(View.GONE == _buttonbody.getVisibility())
						_buttonbody.setVisibility(View.VISIBLE);
					
					if(_sizeview != null)_sizeview.setText(null);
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
	 * 查询最近修改的图片文件列表
	 */
	public List<LFileChooserData> getDocumentListData()
	{
		// Asks MediaStore for external files whose path ends in any image suffix, newest
		// modification first. With the defaults the selection is "(_data LIKE ? or _data LIKE ? or
		// _data LIKE ?)" with arguments "%.jpg", "%.jpeg", "%.png"; SQLite LIKE ignores ASCII
		// case, so ".JPG" also matches. Returns null rather than an empty list when there are no
		// suffixes, no resolver, no matching row, or an exception.
		List<LFileChooserData> result = null;
		Cursor cursor = null;
		try
		{
			if(_titlesuffixs != null && _titlesuffixs.size() > 0)
			{
				final String[] columns = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MIME_TYPE,
							MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED,MediaStore.Files.FileColumns.DATA};
				// Despite its name, this builds the WHERE clause; ordering is passed separately as
				// DATE_MODIFIED DESC.
				StringBuilder orderBy = new StringBuilder();
				List<String> args = new ArrayList<String>();
				orderBy.append("(");
				for(int i = 0; i < _titlesuffixs.size(); i++)
				{
					orderBy.append(MediaStore.Files.FileColumns.DATA);
					orderBy.append(" LIKE ?");
					args.add("%" + _titlesuffixs.get(i));
					if(i < (_titlesuffixs.size() - 1))
						orderBy.append(" or ");
				}
				orderBy.append(")");
				ContentResolver cr = getContext().getContentResolver();
				if(cr == null)return result;
				cursor = cr.query(MediaStore.Files.getContentUri("external"), columns, orderBy.toString(), args.toArray(new String[args.size()]), MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
				if(cursor != null)
				{
					String imagePath = null , typepath = null;
					int count = 0;
					// Stops once _titleitemcount files are collected, or when rows run out.
					while(_titleitemcount > count && cursor.moveToNext())
					{								
						imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
						long fsize = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
						if(!TextUtils.isEmpty(imagePath))
						{
							// The type is the text after the last dot, e.g. "/a/b.photo.jpg" gives
							// "jpg"; paths without a dot are skipped without counting.
							int index = imagePath.lastIndexOf(".");
							if(index == -1)continue;
							typepath = imagePath.substring(index + 1 , imagePath.length());
							File file = new File(imagePath);
							// Rows whose file was deleted but still indexed are skipped and do not
							// count toward the limit.
							if(file.exists() && file.isFile())
							{
								if(result == null)result = new ArrayList<LFileChooserData>();
								if(result != null)
								{
									LFileChooserData data = new LFileChooserData();
									data.setType(typepath);
									data.setChecked(false);
									data.setFilepath(imagePath);
									data.setFilesize(fsize);
									result.add(data);
								}
								count++;
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			Log.e("Quarador" ,  Log.getStackTraceString(e));
			result = null;
		}
		finally
		{
			// Runs on every exit, including the early return, which happens before any cursor is
			// open.
			if(cursor != null)cursor.close();
			cursor = null;
		}
		return result;
	}	
	/**
	 * 加载图片
	 * 
	 * 将图片列表加载出来，进行操作
	 */
	private void initImages()
	{
		// Resets to the compact layout first, so a reload always starts with the buttons visible
		// and the confirm bar hidden.
		if(_view != null && _imagelistview != null)
			_view.updateViewLayout(_imagelistview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(90 * getDensity())));
		
		if(_okbody != null)_okbody.setVisibility(View.GONE);
		if(_buttonbody != null)_buttonbody.setVisibility(View.VISIBLE);
		
		// The query runs off the UI thread; only the Handler touches the adapter.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				List<LFileChooserData> list = null;
				try
				{
					list = getDocumentListData();
				}
				catch (Exception e)
				{
				}
				finally
				{
					// The field is read once into a local because OnDestroy may null it while this
					// thread runs. The message is sent from finally, so even a null result is
					// posted; handleMessage ignores null or empty lists.
					Handler handler = _handler;
					if(handler != null)
					{
						Message msg = handler.obtainMessage();
						if(msg != null)
						{
							msg.what = 1;
							msg.obj = list;
							handler.sendMessage(msg);
							msg = null;
						}
					}
				}
			}
		}, "queryImage").start();
	}
	/** 
	 * 注册方法
	 */
	private void regEvent(boolean status)
	{
		// True makes this class the listener of the strip and all four buttons; false clears them
		// so the detached views can no longer call into a destroyed chooser.
		if(_imagelistview != null)_imagelistview.setOnItemClickListener(status ? this : null);
		if(_phoneview != null)_phoneview.setOnClickListener(status ? this : null);
		if(_cameraview != null)_cameraview.setOnClickListener(status ? this : null);
		if(_fileview != null)_fileview.setOnClickListener(status ? this : null);
		if(_confirmview != null)_confirmview.setOnClickListener(status ? this : null);
	}
	/**
	 * 初始化图片的加载器
	 */
	private void initImageLoader()
	{
		// Configures the process-wide ImageLoader singleton: a placeholder drawable for loading,
		// missing and failed images, memory and disk caching, EXIF-aware orientation, 100 cached
		// files and 5 loader threads.
		try
		{
			if(_context != null)
			{
				ImageLoader imageLoader = ImageLoader.getInstance();
				if(imageLoader != null)
				{
					// 使用DisplayImageOptions.Builder()创建DisplayImageOptions
					DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.quarador_pictures_no)			// 设置图片下载期间显示的图片
						.showImageForEmptyUri(R.drawable.quarador_pictures_no)			// 设置图片Uri为空或是错误的时候显示的图片
						.showImageOnFail(R.drawable.quarador_pictures_no) 				// 设置图片加载或解码过程中发生错误显示的图片	
						.cacheInMemory(true)											// 设置下载的图片是否缓存在内存中
						.cacheOnDisk(true)												// 设置下载的图片是否缓存在SD卡中
						.considerExifParams(true)										// 是否考虑JPEG图像EXIF参数（旋转，翻转）
						.build();														// 创建配置过得DisplayImageOption对象
					// 使用ImageLoaderConfiguration.Builder()创建配置ImageLoader
					ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(_context)
						.diskCacheFileCount(100)
						.threadPoolSize(5)
						.defaultDisplayImageOptions(options) 
						.build();
					if(config != null)imageLoader.init(config);
					options = null;
					config = null;
				}
				imageLoader = null;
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
	 * 清除图片后缀集合
	 */
	public void cleanTitleSuffixName()
	{
		// With the list emptied and nothing added back, getDocumentListData returns null and the
		// strip stays empty.
		if(_titlesuffixs != null)_titlesuffixs.clear();
	}
	/**
	 * 当前支持的图片文件的后缀
	 * 
	 * @param name
	 */
	public void addTitleSuffixName(String name)
	{		
		try
		{
			// Empty names and duplicates are ignored. Each name is matched as a path ending with a
			// LIKE pattern, so it should include the dot, as the defaults do.
			if(!TextUtils.isEmpty(name))
			{
				if(_titlesuffixs != null && !_titlesuffixs.contains(name))
					_titlesuffixs.add(name);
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
	 * 设置图片加载的最大数量
	 */
	public void setTitleItemCount(int count)
	{
		_titleitemcount = count;
	}
	/**
	 * 清除文件名后缀
	 */
	public void cleanFileSuffixName()
	{
		if(_filesuffixs == null)return;
		_filesuffixs.clear();
	}
	/**
	 * 增加文件名后缀
	 * 
	 * @param name
	 */
	public void addFileSuffixName(String name)
	{
		try
		{
			// Created on first use; empty or null names are accepted here, and only duplicates are
			// skipped.
			if(_filesuffixs == null)_filesuffixs = new ArrayList<String>();
			
			if(_filesuffixs != null && !_filesuffixs.contains(name))
				_filesuffixs.add(name);
		}
		catch (Exception e)
		{
		}
		finally
		{
			
		}
	}
	/**
	 * 设置是否启用人脸检测
	 * 
	 * @param enable
	 */
	public void setFaceEnable(boolean enable)
	{
		this._faceenable = enable;
	}
	/**
	 * 设置最大被选数量
	 * 
	 * @param max{0,1,...}
	 */
	public void setMaxSeleteNumber(int max)
	{
		// The strip checks it on every click, the album and file forms get it on their next open,
		// and the camera2 form only when first created.
		_maxselectnumber = max;
	}
	/**
	 * 设置最大查看数量
	 * 
	 * @param max
	 */
	public void setMaxBrowserNumber(int max)
	{
		_maxbrowernumber = max;
	}
	
	/**
	 * 设置事件回调
	 * 
	 * @param listener
	 */
	public void setListener(OnLFileChooserListener listener)
	{
		_listener = listener;
	}
	
	public void setOnLFileChooserFinishListener(OnLFileChooserFinishListener listener)
	{
		_finishlistener = listener;
	}
	/**
	 * 设置摄像机多张图片时的图片大小
	 * @param width
	 * @param height
	 */
	public void setPictureSize(int width , int height)
	{
		// Only the version-1 camera form receives these, and only when it is first created.
		_pictureWidth = width;
		_pictureHeight = height;
	}
	/**
	 * 设置摄像机多张图片时的图片质量
	 * 
	 * @param quality
	 */
	public void setPictureQuality(int quality)
	{
		// Writes the same field as setQuality; the last call of either wins.
		_quality = quality;
	}
	/**
	 * 设置是否需要将文件直接输出为File
	 * 
	 * @param status
	 */
	public void setToFile(boolean status , boolean autoRemove)
	{
		// Reaches the version-1 camera form at creation; _istofile also gates file conversion in
		// onLCamera2FormFinish, and _autoremove picks the folder in bitmapToFile.
		_istofile = status;
		_autoremove = autoRemove;
	}
	/**
	 * 默认true 可不设置为false隐藏
	 */
	public void setFileBarVisible(boolean onlyRead)
	{
		// These visibility flags are read in init and getFormParameter, so they must be set before
		// the form is built to affect layout and height.
		_fileItemVisible = onlyRead;
	}
	/**
	 * 可不设置为false隐藏
	 */
	public void setCameraBarVisible(boolean onlyRead)
	{
		_cameraItemVisible = onlyRead;
	}
	/**
	 * 可不设置为false隐藏
	 * @param onlyRead
	 */
	public void setAlbumsBarVisible(boolean onlyRead)
	{
		_albumsItemVisible = onlyRead;
	}
	/**
	 * 默认true
	 */
	public void setTitleBarVisible(boolean onlyRead)
	{
		_imageItemVisible = onlyRead;
	}
	/**
	 * 设置相机的版本
	 * 
	 * @param version
	 */
	public void setCameraVersions(int version)
	{
		_cameraversions = version;
	}
	/**
	 * 设置相机的遮罩
	 * 
	 * @param mask
	 */
	public void setMask(LCamera2IMask mask)
	{
		_mask = mask;
	}
	/**
	 * 摄像机图片转文件的质量
	 * @param quality
	 */
	public void setQuality(int quality)
	{
		this._quality = quality;
	}
	/**
	 * 设置当前转file的图片格式
	 * @param format
	 */
	public void setFormat(Bitmap.CompressFormat format)
	{
		// PNG gives ".png" files in bitmapToFile; any other format or null gives ".jpg" files with
		// JPEG data.
		_format = format;
	}
	/**
	 * 设置转File时的KB
	 * @param kb
	 */
	public void setImageSize(double kb)
	{
		_imageSize = kb;
	}
	/**
	 * 设置使用前置或后置摄像头
	 * @param camera
	 */
	public void setCamera(int camera)
	{
		// Expects a CameraCharacteristics LENS_FACING constant, as the field default shows.
		_lensFacing = camera;
	}
	/**
	 * 初始化界面
	 */
	@Override
	public void init()
	{
		try
		{
			// The Handler is created before anything else so refresh can post query results once
			// init has run.
			_handler = new Handler(this);
			this.setShowAnimation(7);
			this.setHiddenAnimation(8);
			
			if(_context != null)
			{
				_view = new LinearLayout(_context);
				if(_view != null)
				{
					_view.setOrientation(LinearLayout.VERTICAL);
					_view.setBackgroundColor(Color.parseColor("#f3f2f2"));
					/*
					 * 图片显示容器
					 */
					_imagelistview = new LHorizontalListView(_context);
					if(_imagelistview != null)
					{
						// The strip starts compact at 90 units scaled by density, matching
						// initImages and the collapsed state in initImageUI.
						LinearLayout.LayoutParams __lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , (int)(90 * getDensity()));
						_imagelistview.setLayoutParams(__lp);
						_imageAdapter = new LFileChooserImageAdapter(_context);
						if(_imageAdapter != null)_imagelistview.setAdapter(_imageAdapter);
						__lp = null;
						_imagelistview.setPadding((int)(2 * this.getDensity()), 0, (int)(2 * this.getDensity()), 0);
						_imagelistview.setVisibility(_imageItemVisible ? View.VISIBLE : View.GONE);
						_view.addView(_imagelistview);
					}
					/*
					 * 确定栏
					 */
					_okbody = new LinearLayout(_context);
					if(_okbody != null)
					{
						LinearLayout.LayoutParams __lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , (int)(50 * this.getDensity()));
						_okbody.setLayoutParams(__lp);
						__lp = null;
						_okbody.setPadding((int)(10 * getDensity()), 0, (int)(10 * getDensity()), 0);
						_okbody.setOrientation(LinearLayout.HORIZONTAL);
						_okbody.setGravity(Gravity.CENTER);
						// Hidden until the first item is checked; initImageUI toggles it.
						_okbody.setVisibility(View.GONE);
						
						_sizeview = new TextView(_context);
						if(_sizeview != null)
						{
							// Zero width with weight 1 lets the size text take all space left of
							// the fixed 80 by 36 confirm button.
							LinearLayout.LayoutParams __lp2 = new LinearLayout.LayoutParams(0 , ViewGroup.LayoutParams.WRAP_CONTENT);
							__lp2.weight = 1f;
							_sizeview.setLayoutParams(__lp2);
							__lp2 = null;
							_sizeview.setGravity(Gravity.CENTER);
							_sizeview.setTextSize(UIManager.getInstance().FontSize10);
							_sizeview.setTextColor(Color.parseColor("#2f2f2f"));
							_okbody.addView(_sizeview);
						}
						
						_confirmview = new LBorderLinearLayout(_context);
						if(_confirmview != null)
						{
							LinearLayout.LayoutParams __lp2 = new LinearLayout.LayoutParams((int)(80 * getDensity()) , (int)(36 * getDensity()));
							_confirmview.setLayoutParams(__lp2);
							__lp2 = null;
							_confirmview.setGravity(Gravity.CENTER);
							_confirmview.setFilletRadius(4f);
							_confirmview.setBackgroundColor(Color.WHITE);
							_confirmview.setBorderColor(Color.parseColor("#239ff4"));
							_confirmview.setStrokeWidth(0.4f);
							_confirmview.setBorderVisibility(true, true, true, true);
							
							_confirmtv = new TextView(_context);
							if(_confirmtv != null)
							{
								LinearLayout.LayoutParams __lp22 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
								_confirmtv.setLayoutParams(__lp22);
								__lp22 = null;
								_confirmtv.setTextSize(UIManager.getInstance().FontSize14);
								_confirmtv.setTextColor(Color.parseColor("#239ff4"));
								_confirmtv.setText("确定");
								_confirmview.addView(_confirmtv);
							}							
							_okbody.addView(_confirmview);
						}						
						_view.addView(_okbody);
					}
					/*
					 * 底部三个按钮栏
					 */
					_buttonbody = new LinearLayout(_context);
					if(_buttonbody != null)
					{
						_buttonbody.setOrientation(LinearLayout.VERTICAL);
						
						_phoneview = new LBorderLinearLayout(_context);
						if(_phoneview != null)
						{
							LinearLayout.LayoutParams __lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , (int)(45 * getDensity()));
							__lp.setMargins(0, (int)(10 * getDensity()), 0, 0);
							_phoneview.setLayoutParams(__lp);
							__lp = null;
							_phoneview.setOrientation(LinearLayout.HORIZONTAL);
							_phoneview.setBorderVisibility(false, false, false, false);
							_phoneview.setBackgroundColor(Color.WHITE);
							_phoneview.setBorderColor(Color.parseColor("#239ff4"));
							_phoneview.setStrokeWidth(0.4f);
							_phoneview.setGravity(Gravity.CENTER_VERTICAL);
							// Each source row honours its own visibility flag, matching the 55
							// units that getFormParameter adds for it.
							_phoneview.setVisibility(_albumsItemVisible ? View.VISIBLE : View.GONE);
							
							LRoundView lrv = new LRoundView(_context);
							LinearLayout.LayoutParams __lp2 = new LinearLayout.LayoutParams((int)(16 * getDensity()) , (int)(16 * getDensity()));
							__lp2.setMargins((int)(10 * getDensity()), 0, 0, 0);
							lrv.setLayoutParams(__lp2);
							__lp2 = null;
							lrv.setPaintStyle(Paint.Style.STROKE);
							lrv.setColor(Color.GRAY);
							lrv.setStrokeWidth(0.6f);
							_phoneview.addView(lrv);
							lrv = null;
							
							TextView _phonetv = new TextView(_context);
							LinearLayout.LayoutParams __lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
							__lp3.setMargins((int)(10 * getDensity()), 0, 0, 0);
							_phonetv.setLayoutParams(__lp3);
							__lp3 = null;
							_phonetv.setTextSize(UIManager.getInstance().FontSize14);
							_phonetv.setTextColor(Color.parseColor("#2f2f2f"));
							_phonetv.setText("相册");
							_phoneview.addView(_phonetv);
							_buttonbody.addView(_phoneview);
						}
						
						_cameraview = new LBorderLinearLayout(_context);
						if(_cameraview != null)
						{
							LinearLayout.LayoutParams __lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , (int)(45 * getDensity()));
							__lp.setMargins(0, (int)(10 * getDensity()), 0, 0);
							_cameraview.setLayoutParams(__lp);
							__lp = null;
							_cameraview.setOrientation(LinearLayout.HORIZONTAL);
							_cameraview.setBorderVisibility(false, false, false, false);
							_cameraview.setBackgroundColor(Color.WHITE);
							_cameraview.setBorderColor(Color.parseColor("#239ff4"));
							_cameraview.setStrokeWidth(0.4f);
							_cameraview.setGravity(Gravity.CENTER_VERTICAL);
							_cameraview.setVisibility(_cameraItemVisible ? View.VISIBLE : View.GONE);
							
							LRoundView lrv = new LRoundView(_context);
							LinearLayout.LayoutParams __lp2 = new LinearLayout.LayoutParams((int)(16 * getDensity()) , (int)(16 * getDensity()));
							__lp2.setMargins((int)(10 * getDensity()), 0, 0, 0);
							lrv.setLayoutParams(__lp2);
							__lp2 = null;
							lrv.setPaintStyle(Paint.Style.STROKE);
							lrv.setColor(Color.GRAY);
							lrv.setStrokeWidth(0.6f);
							_cameraview.addView(lrv);
							lrv = null;
							
							TextView _cameratv = new TextView(_context);
							LinearLayout.LayoutParams __lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
							__lp3.setMargins((int)(10 * getDensity()), 0, 0, 0);
							_cameratv.setLayoutParams(__lp3);
							__lp3 = null;
							_cameratv.setTextSize(UIManager.getInstance().FontSize14);
							_cameratv.setTextColor(Color.parseColor("#2f2f2f"));
							_cameratv.setText("拍照");
							_cameraview.addView(_cameratv);
							_buttonbody.addView(_cameraview);
						}
						
						_fileview = new LBorderLinearLayout(_context);
						if(_fileview != null)
						{
							LinearLayout.LayoutParams __lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , (int)(45 * getDensity()));
							__lp.setMargins(0, (int)(10 * getDensity()), 0, 0);
							_fileview.setLayoutParams(__lp);
							__lp = null;
							_fileview.setOrientation(LinearLayout.HORIZONTAL);
							_fileview.setBorderVisibility(false, false, false, false);
							_fileview.setBackgroundColor(Color.WHITE);
							_fileview.setBorderColor(Color.parseColor("#239ff4"));
							_fileview.setStrokeWidth(0.4f);
							_fileview.setGravity(Gravity.CENTER_VERTICAL);
							_fileview.setVisibility(_fileItemVisible ? View.VISIBLE : View.GONE);
							
							LRoundView lrv = new LRoundView(_context);
							LinearLayout.LayoutParams __lp2 = new LinearLayout.LayoutParams((int)(16 * getDensity()) , (int)(16 * getDensity()));
							__lp2.setMargins((int)(10 * getDensity()), 0, 0, 0);
							lrv.setLayoutParams(__lp2);
							__lp2 = null;
							lrv.setPaintStyle(Paint.Style.STROKE);
							lrv.setColor(Color.GRAY);
							lrv.setStrokeWidth(0.6f);
							_fileview.addView(lrv);
							lrv = null;
							
							TextView _filetv = new TextView(_context);
							LinearLayout.LayoutParams __lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
							__lp3.setMargins((int)(10 * getDensity()), 0, 0, 0);
							_filetv.setLayoutParams(__lp3);
							__lp3 = null;
							_filetv.setTextSize(UIManager.getInstance().FontSize14);
							_filetv.setTextColor(Color.parseColor("#2f2f2f"));
							_filetv.setText("文件");
							_fileview.addView(_filetv);
							_buttonbody.addView(_fileview);
						}
						_view.addView(_buttonbody , new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT));
					}
				}
			}
			// Listeners are attached only after every view exists, so regEvent finds them
			// non-null.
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
	public void OnDestroy()
	{
		// Listeners are detached first so no click reaches the half-cleared state. The sub-forms
		// this chooser created are destroyed too. Nulling the Handler makes a still-running query
		// thread post nothing.
		regEvent(false);
		if(_imagelistview != null){_imagelistview = null;}
		if(_okbody != null){_okbody = null;}
		if(_sizeview != null){_sizeview = null;}
		if(_confirmview != null){_confirmview = null;}
		if(_confirmtv != null){_confirmtv = null;}
		if(_buttonbody != null){_buttonbody = null;}
		if(_phoneview != null){_phoneview = null;}
		if(_cameraview != null){_cameraview = null;}
		if(_fileview != null){_fileview = null;}
		if(_cameraformview != null)
		{
			_cameraformview.OnDestroy();
			_cameraformview = null;
		}
		if(_filelistview != null)
		{
			_filelistview.OnDestroy();
			_filelistview = null;
		}
		if(_albumview != null)
		{
			_albumview.OnDestroy();
			_albumview = null;
		}
		if(_handler != null){_handler = null;}
		if(_finishlistener != null){_finishlistener = null;}
		if(_listener != null){_listener = null;}
		if(_view != null)_view = null;
		super.OnDestroy();
	}

	@Override
	public FormParameter getFormParameter()
	{
		FormParameter fp = null;
		try
		{
			// Recomputed on each call: 100 for the image strip plus 55 per visible source row, at
			// least 140. All visible gives 265; only the strip gives 100, raised to 140.
			_height = 0;
			if(_imageItemVisible)_height += 100;
			if(_albumsItemVisible)_height += 55;
			if(_cameraItemVisible)_height += 55;
			if(_fileItemVisible)_height += 55;
			if(_height < 140)_height = 140;
			fp = new FormParameter();
			if(fp != null)
			{
				fp.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
				fp.setHeight(_height);
				// Window height divided by density converts it to the same unscaled units as
				// _height, so the panel sits flush with the bottom edge.
				fp.setTop((int)(FrameworkManager.getInstance().getWinheight() / getDensity() - _height));
			}
		}
		catch (Exception e)
		{
			fp = null;
		}
		finally
		{
			
		}
		return fp;
	}
	
	@Override
	public View getView()
	{
		return _view;
	}

	@Override
	public void refresh()
	{
		// Each refresh requeries MediaStore and resets the layout, dropping back to the compact
		// state.
		initImages();
	}

	@Override
	public void refreshByTime()
	{
		
	}

	@Override
	public void onClick(View v)
	{
		if(v == null)return;
		try
		{
			if(v == _confirmview)
			{
				// The form closes before listeners run. Checked paths are collected in adapter
				// order; nothing is reported when none are checked, and both listeners may fire.
				closeForm(false);//关闭窗体
				if(_finishlistener != null || _listener != null)//判断当前的监听视图
				{
					List<String> result = null;
					if(_imageAdapter != null)
					{
						List<LFileChooserData> checked = _imageAdapter.getChecked();
						if(checked != null && checked.size() > 0)
						{
							for(int i = 0; i < checked.size(); i++)
							{
								if(result == null)result = new ArrayList<String>();
								if(result != null)
								{
									result.add(checked.get(i).getFilepath());
								}
							}
						}
					}
					if(result != null && result.size() > 0)
					{
						if(_finishlistener != null)_finishlistener.onLFileChooserFinish(result);
						if(_listener != null)_listener.onLFileChooserImageFinish(result);//回调到当前的监听视图
					}
				}
			}
			else if(v == _phoneview)//加载手机相册
			{
				loadAlbum();
			}
			else if(v == _cameraview)//开启相机
			{
				this.loadCamera();
			}
			else if(v == _fileview)//开启文件目录
			{
				loadFiles();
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
	public boolean handleMessage(Message msg)
	{
		if(msg != null)
		{
			try
			{
				// Scrolls to the horizontal offset the adapter computes for the item at arg1. It
				// is queued from onItemClick, so it runs after that handler has returned.
				if(msg.what == 0)
				{
					if(_imagelistview != null && _imageAdapter != null)
					{
						_imagelistview.scrollTo(_imageAdapter.getWidthAll(msg.arg1));
					}
				}
				else if(1 == msg.what)//初次加载
				{
					if(msg.obj != null && msg.obj instanceof List)
					{
						List<LFileChooserData> data = (List<LFileChooserData>)msg.obj;
						// A null or empty result leaves the adapter's previous data in place.
						if(data != null && data.size() > 0)
						{
							if(_imageAdapter != null)
							{
								_imageAdapter.setData(data);
								_imageAdapter.notifyDataSetChanged();
							}
						}
						data = null;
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
		// Returning false tells Handler the message was not fully consumed; it has no other
		// callback here.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter , View view, int index, long id)
	{
		try
		{
			if(_imageAdapter != null)
			{
				Object obj = _imageAdapter.getItem(index);
				if(obj != null && obj instanceof LFileChooserData)
				{
					List<LFileChooserData> checked = _imageAdapter.getChecked();
					// A new pick at the limit is refused or replaces the selection. Example: limit
					// 3 with 3 checked shows a toast and returns; limit 1 with 1 checked clears it
					// and checks the new item. Unchecking an already checked item is always
					// allowed.
					if(_maxselectnumber > 0 && checked != null && checked.size() >= _maxselectnumber && !((LFileChooserData)obj).getChecked())
					{
						if(1 < _maxselectnumber)
						{
							if(_context != null)Toast.makeText(_context, "已超出最大选择数", Toast.LENGTH_SHORT).show();
							return;
						}
						_imageAdapter.cleanChecked();
					}
					((LFileChooserData)obj).setChecked(!((LFileChooserData)obj).getChecked());
					_imageAdapter.notifyDataSetChanged();
					
					initImageUI();
					
					// Scrolls only when the click checked an item, not when it unchecked one.
					if(((LFileChooserData)obj).getChecked() && _handler != null)
					{
						Message msg = _handler.obtainMessage();
						if(msg != null)
						{
							msg.what = 0;
							msg.arg1 = index;
							_handler.sendMessage(msg);
							msg = null;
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
	/**
	 * 相机选择
	 * 
	 */
	@Override
	public void onLCameraFormViewFinish(Bitmap bitmap, String filepath)
	{
		// The finish listener gets a path only when the camera produced one. _listener is always
		// called, with null lists where nothing was produced. The bitmap is recycled in finally
		// after both listeners return, so they must not keep it beyond the call.
		try
		{
			closeForm(false);//关闭窗体
			
			List<String> list = null;
			if(filepath != null && !"".equals(filepath))
			{
				list = new ArrayList<String>();
				list.add(filepath);
				if(_finishlistener != null)_finishlistener.onLFileChooserFinish(list);
			}
			if(_listener != null)
			{
				List<Bitmap> lists = null;
				if(bitmap != null)
				{
					lists = new ArrayList<Bitmap>();
					lists.add(bitmap);
				}
				_listener.onLFileChooserCameraFinish(lists, list);
				lists = null;
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			if(bitmap != null && !bitmap.isRecycled())
				bitmap.recycle();
		}
	}
	/**
	 * 文件选择
	 * 
	 */
	@Override
	public void onLFileChooserFileListFinish(List<String> imagepaths)
	{
		// Empty results are dropped after the form closes, so neither listener hears of a
		// cancelled pick.
		try
		{
			closeForm(false);//关闭窗体
			if(imagepaths != null && imagepaths.size() > 0)
			{
				if(_finishlistener != null)_finishlistener.onLFileChooserFinish(imagepaths);
				if(_listener != null)_listener.onLFileChooserFileFinish(imagepaths);//回调到当前的监听视图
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
	public void onLFileChooserAlbumFinish(List<String> imagepaths)
	{
		try
		{
			closeForm(false);//关闭窗体
			if(imagepaths != null && imagepaths.size() > 0)
			{
				if(_finishlistener != null)_finishlistener.onLFileChooserFinish(imagepaths);
				// Album picks are reported to _listener as image results, the same channel as the
				// strip's confirm button.
				if(_listener != null)_listener.onLFileChooserImageFinish(imagepaths);//回调到当前的监听视图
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
	 * Bitmaps become files only when _istofile is set and someone listens. Otherwise the path list
	 * stays null and the finish listener receives null. An entry is null where bitmapToFile
	 * failed. The bitmaps are handed to _listener as received and not recycled here.
	 */
	@Override
	public void onLCamera2FormFinish(List<Bitmap> bitmaps)
	{		
		try
		{
			closeForm(false);
			if(bitmaps != null && bitmaps.size() > 0)
			{
				List<String> list = null;
				if(_istofile && (_listener != null || _finishlistener != null))
				{
					list = new ArrayList<String>();
					for(int i = 0; i < bitmaps.size(); i++)
						list.add(bitmapToFile(bitmaps.get(i)));
				}
				
				if(_finishlistener != null)_finishlistener.onLFileChooserFinish(list);
				if(_listener != null)_listener.onLFileChooserCameraFinish(bitmaps , list);//回调到当前的监听视图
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
	 * Per-shot captures are ignored; only the final batch in onLCamera2FormFinish is used.
	 */
	@Override
	public void onLCamera2FormTakePicture(Bitmap bitmap)
	{
	}
	
	/**
	 * 当前选择当前的图片后的回调方法
	 * 
	 */
	public interface OnLFileChooserFinishListener
	{
		/**
		 * Receives paths from every source, so callers that need only paths can use this alone.
		 */
		public void onLFileChooserFinish(List<String> path);
	}
	
	public interface OnLFileChooserListener
	{
		/**
		 * The paths may be null when no file was written; the bitmap list may also be null for the
		 * version-1 camera.
		 */
		public void onLFileChooserCameraFinish(List<Bitmap> bitmap , List<String> paths);
		
		public void onLFileChooserFileFinish(List<String> paths);
		
		public void onLFileChooserImageFinish(List<String> paths);
	}
}
