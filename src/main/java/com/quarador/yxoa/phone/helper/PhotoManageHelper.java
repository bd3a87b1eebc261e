/*
 * Keeps a local set of images in step with a list returned by a remote service, and hands them out
 * as screen-sized bitmaps. loadPhotoData fetches the list on a background thread and passes it to
 * initPhotos. initPhotos prunes local rows whose id the service no longer sends, inserts or
 * updates the rest, and starts a download thread for each image that needs fetching. getPhotos
 * returns the stored images in ascending order. getPhoto returns one image per call and rotates
 * through them with an index kept in shared preferences.
 */
package com.quarador.yxoa.phone.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.EntityBeanSet;
import com.quarador.LEAP.Base.Objects.UploadURI;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.database.LDBHelper;
import com.j256.ormlite.stmt.QueryBuilder;
import com.quarador.yxoa.phone.DatabaseTable.photoManageTable;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PhotoManageHelper
{
	/**
	 * 上下文
	 */
	private Context				mContext		= null;
	/**
	 * 操作共享文件对象
	 */
	private static SharedPreferences	sPreferences			= null;
	/**
	 * 操作共享文件文件名
	 */

	private static String				sSharedName 			= "photoPreferences";
	/**
	 * 当前图片的在索引
	 */
	private int							mCurPhotoIndex	= 0;
	/**
	 * 获取图片请求服务名
	 */
	private String						mServiceName	= "lbcp_getAppImage";
	/**
	 * 获取图片请求的类型参数
	 */
	private String						mType			= "0";

	/**
	 * 设置服务名
	 * 
	 * @param serviceName
	 */
	public void setServiseName(String serviceName)
	{
		this.mServiceName = serviceName;
	}

	/**
	 * 设置获取图片请求的类型参数
	 * 
	 * @param type
	 */
	public void setType(String type)
	{
		this.mType = type;
	}

	/**
	 * 构造器
	 * 
	 * @param context
	 */
	public PhotoManageHelper(Context context)
	{
		mContext = context;
		// sPreferences is static, so every instance reads and writes the same preference file, and
		// each new instance replaces the shared reference. The rotation index used by getPhoto is
		// therefore shared across instances.
		sPreferences = context.getSharedPreferences(sSharedName, Context.MODE_PRIVATE);
	}

	/**
	 * 开始获取图片
	 */
	public void loadPhotoData()
	{
		// The service call and the whole database sync run off the calling thread, and nothing is
		// reported back, so a caller cannot tell when the local table is ready. A null or empty
		// result leaves existing rows and files untouched.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// 调用服务获取图片集合
				EntityBeanSet eBeanSet = (EntityBeanSet) Global.getInstance().call(mServiceName, EntityBeanSet.class, mType);
				if (null != eBeanSet && eBeanSet.getSize() > 0)
				{
					// 将服务返回的图片数据同步到本地数据库
					initPhotos(eBeanSet);
				}
			}
		}).start();
	}

	/**
	 * 将服务返回的图片数据同步到本地数据库，并下载需要更新的图片
	 * 
	 * @param eBeanSet
	 */
	private void initPhotos(EntityBeanSet eBeanSet)
	{
		try
		{
			if (null == mContext)
			{
				return;
			}
			if (null != eBeanSet && eBeanSet.getSize() > 0)
			{
				// 旧版本(1)的图片表存在时删除该表，并以版本2重新创建
				if (1 == LDBHelper.getTableVision(mContext, photoManageTable.class))
				{
					// A table still at version 1 is dropped so that the next line creates it at
					// version 2, which discards its rows before the sync compares them.
					LDBHelper.dropTable(mContext, photoManageTable.class, false);
				}
				LDBHelper.createTable(mContext, photoManageTable.class, 2);
				// 图片数据库表的查询结果
				List<photoManageTable> list = LDBHelper.queryForAll(mContext, photoManageTable.class);
				if (null != list && list.size() > 0)
				{
					// Pass one removes any local row whose uniquename matches no bean id, together
					// with its downloaded file. Each local row is compared with every bean, so the
					// cost is rows times beans.
					for (int j = 0; j < list.size(); j++)
					{
						boolean isExist = false;
						// 图片数据库表中的数据是否和服务查询到的数据一致，
						// 如果一致，则需要更新排序的编号，
						// 如果不一致，则删除本地数据,删除图片
						for (int i = 0; i < eBeanSet.getSize(); i++)
						{
							EntityBean eBean = eBeanSet.get(i);
							// 唯一编号一致
							if (null == eBean)
							{
								continue;
							}
							// The id is read with a default of "", so a bean without an id matches
							// no row that has a non-empty uniquename.
							if (list.get(j).getUniquename().equals(eBean.getString("id", "")))
							{
								isExist = true;
								break;
							}
						}
						if (!isExist)
						{
							// 数据不存在个，则删除图片数据库表中的数据
							if (null != list.get(j))
							{
								// 删除该路径给下的文件
								deleteFileFromSD(list.get(j).getImageDownPath());
							}
							LDBHelper.delete(mContext, photoManageTable.class, list.get(j));
						}
					}
				}

				// 更新排序号
				for (int i = 0; i < eBeanSet.getSize(); i++)
				{
					// Pass two inserts a row for each bean with a non-empty id, or refreshes the
					// size and order of the existing row, and then decides whether to download.
					// The URL and name stay null when the upload descriptor or its name is
					// missing. In that case downImagePhoto does nothing for a new row, and no
					// download check runs for an existing one.
					String imageURL = null, imageName = null;
					long size = 0;
					EntityBean eBean = eBeanSet.get(i);
					if (eBean == null)
					{
						continue;
					}

					String uniquename = eBean.getString("id", null);
					int order = eBean.getInt("orderid", 0);

					if (null == uniquename || "".equals(uniquename))
					{
						continue;
					}

					String uploadurl = eBean.getString("uploadurl");
					// uploadurl holds a JSON string that is deserialized into an UploadURI. A null
					// result leaves size at 0.
					UploadURI uploadURI = (UploadURI) JSONSerializer.getInstance().DeSerialize(uploadurl, UploadURI.class);
					if (null != uploadURI)
					{
						if (null != uploadURI.getName())
						{
							// Example: a name "a b.jpg" becomes "a+b.jpg" in both the URL and
							// imageName, because URLEncoder turns spaces into plus signs. The
							// encoded form is what gets stored and used as the local file name, so
							// later comparisons are made against encoded names.
							imageURL = Global.getInstance().getServerUrl() + "LEAP/Download/" + uploadURI.getNameedPath() + "/"
									+ URLEncoder.encode(uploadURI.getName(), "UTF-8");
							imageName = URLEncoder.encode(uploadURI.getName(), "UTF-8");
						}
						size = uploadURI.getSize();
					}

					QueryBuilder<photoManageTable, Object> builder = LDBHelper.getQueryBuilder(mContext, photoManageTable.class);
					if (null == builder)
					{
						continue;
					}
					// uniquename is matched exactly. If several rows share it, only the first one
					// returned is updated.
					builder.where().eq("uniquename", uniquename);
					List<photoManageTable> dblist = LDBHelper.query(mContext, photoManageTable.class, builder.prepare());
					photoManageTable detail = null;
					if (null != dblist && dblist.size() > 0)
					{
						detail = dblist.get(0);
					}
					if (null == detail)
					{
						photoManageTable table = new photoManageTable();
						// The primary key is a random UUID with its dashes removed, 32 hex
						// characters, and has no relation to uniquename.
						table.setId(UUID.randomUUID().toString().replace("-", ""));
						table.setUniquename(uniquename);
						table.setImageSize(size);
						table.setOrder(order);
						// The row is created before the download starts, because downImagePhoto
						// only updates an existing row once the file is saved.
						LDBHelper.create(mContext, photoManageTable.class, table);
						// 下载图片
						downImagePhoto(table, imageURL, imageName);
					}
					else
					{
						// Size and order are written back on every sync, even when nothing else
						// changed.
						detail.setImageSize(size);
						detail.setOrder(order);
						LDBHelper.update(mContext, photoManageTable.class, detail);
						// A download starts when the name or URL stored by the last successful
						// download differs, or when the URL is unchanged but the recorded file is
						// missing. Those fields are only set after a successful download, so a
						// failed download is tried again on the next sync.
						if (null != imageName && null != imageURL)
						{
							// 判断图片名是否改变，如果图片名改变了则重新下载图片
							if (!imageName.equals(detail.getImageName()))
							{
								// 下载图片
								downImagePhoto(detail, imageURL, imageName);
							}
							// 判断访问路径是否相同,如果不相同则需要重新下载图片
							if (!imageURL.equals(detail.getImageurl()))
							{
								// 下载图片
								downImagePhoto(detail, imageURL, imageName);
							}
							else
							{
								// 判断图片是否存在,如果不存在则需要重新下载图片
								if (null == detail.getImageDownPath() || !isExistsFromSD(detail.getImageDownPath()))
								{
									// 下载图片
									downImagePhoto(detail, imageURL, imageName);
								}
							}
						}
					}

				}
			}
		}
		catch (Exception e)
		{
			// Any failure, including a database error, ends the sync at that point. Rows already
			// processed keep their changes.
			e.printStackTrace();
		}
		finally
		{
		}
	}

	/**
	 * 下载图片
	 * 
	 * @param table
	 * @param imageURL
	 * @param imageName
	 */
	private void downImagePhoto(final photoManageTable table, final String imageURL, final String imageName)
	{
		if (null == mContext)
		{
			return;
		}
		// The caller sets imageName whenever it sets imageURL, so both are non-null here.
		if (null != table && null != imageURL && !"".equals(imageURL))
		{
			new Thread(new Runnable()
			{
				public void run()
				{
					try
					{
						// 调用服务下载SD卡路径
						String downPath = Environment.getExternalStorageDirectory() + "/"
								+ FrameworkManager.getInstance().getAppdir() + "/system/photoPath";
						// Files go under the external storage directory, in the app's folder under
						// system/photoPath. The directory is created first so that createNewFile
						// does not fail on a missing parent.
						creatDir(downPath);
						File downFile = new File(downPath + "/" + imageName);
						downFile.createNewFile();
						// The file is created empty before the download. If download returns
						// false, the empty file stays and the row keeps its old name, URL and
						// path.
						boolean downloaded = Global.getInstance().download(imageURL, downFile, null);
						if (downloaded)
						{
							table.setImageName(imageName);
							table.setImageurl(imageURL);
							table.setImageDownPath(downFile.getPath());
							// This update runs on the download thread and writes the same row
							// object that initPhotos updated. It stores the absolute file path
							// that getPhotos and getPhoto read.
							LDBHelper.update(mContext, photoManageTable.class, table);
						}
					}
					catch (Exception e)
					{
						// The row stays as it was, so the next sync tries this image again.
						return;
					}
				}
			}, "downImagePhoto").start();
		}
	}

	/***
	 * 在SDcard中创建文件夹
	 * 
	 * @param dirPath
	 *            文件夹的完整路径
	 **/
	private void creatDir(String dirPath)
	{
		try
		{
			if (null == dirPath || "".equals(dirPath))
			{
				return;
			}
			File dir = new File(dirPath);
			if (!dir.exists())
			{
				// mkdirs also creates missing parents. Its result is not checked, so a failure
				// only shows up when the file is created.
				dir.mkdirs();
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
	 * 删除文件下文件
	 * 
	 * @param filePathAndName
	 */
	private void deleteFileFromSD(String filePathAndName)
	{
		try
		{
			if (null == filePathAndName || "".equals(filePathAndName))
			{
				return;
			}
			File file = new File(filePathAndName);
			// Only regular files are removed; a directory path or a missing file is left alone.
			if (file.exists() && file.isFile())
			{
				file.delete();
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
	 * 获取图片集合
	 * 
	 * @return
	 */
	public List<Bitmap> getPhotos()
	{
		// Returns null when there is no context, no query builder or no rows. Returns an empty or
		// partial list when images are skipped or an exception stops the loop.
		List<Bitmap> bitmapList = null;
		try
		{
			if (null == mContext)
			{
				return null;
			}
			// 查询所有图片数据
			QueryBuilder<photoManageTable, Object> builder = LDBHelper.getQueryBuilder(mContext, photoManageTable.class);
			if (null == builder)
			{
				return bitmapList;
			}
			// Rows are sorted ascending by the order column, which initPhotos copies from orderid.
			builder.orderBy("order", true);
			List<photoManageTable> list = LDBHelper.query(mContext, photoManageTable.class, builder.prepare());
			if (null != list && list.size() > 0)
			{
				bitmapList = new ArrayList<Bitmap>();
				for (int i = 0; i < list.size(); i++)
				{
					photoManageTable table = list.get(i);
					if (null == table)
					{
						continue;
					}
					String path = table.getImageDownPath();
					// Rows whose download has not finished have no path and are skipped.
					if (null == path || "".equals(path))
					{
						continue;
					}
					// The context must be an Activity to read the screen size. Otherwise the cast
					// throws, and the list built so far is returned.
					DisplayMetrics dm = new DisplayMetrics();  
				    ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);  
				    int width = dm.widthPixels;  
				    int height = dm.heightPixels;
					// 将图片进行等比例缩放
					Bitmap photo = getFitSampleBitmap(path, width, height);
					// The subsampled bitmap is then stretched to exactly the screen width and
					// height, so its aspect ratio is not kept.
					if (null == photo)
					{
						continue;
					}
					// 将图片拉伸到全屏
					photo = Bitmap.createScaledBitmap(photo, width, height, true);
					if (null == photo)
					{
						continue;
					}
					// 获取图片数据
					bitmapList.add(photo);
				}
			}
		}
		catch (Exception e)
		{

		}
		finally
		{

		}
		return bitmapList;
	}
	
	/**
	 * 轮询等待加载显示图片
	 * 
	 * @return
	 */
	public Bitmap getPhoto()
	{
		Bitmap bitmap = null;
		try
		{
			if (null == mContext)
			{
				return null;
			}
			// The index is reloaded from preferences on every call, so the rotation continues
			// across instances and app restarts.
			if (null != sPreferences)
			{
				mCurPhotoIndex = sPreferences.getInt("photoIndex", 0);
			}
			// 查询所有图片数据
			QueryBuilder<photoManageTable, Object> builder = LDBHelper.getQueryBuilder(mContext, photoManageTable.class);
			if (null == builder)
			{
				return bitmap;
			}
			builder.orderBy("order", true);
			List<photoManageTable> list = LDBHelper.query(mContext, photoManageTable.class, builder.prepare());
			if (null != list && list.size() > 0)
			{
				photoManageTable imageTable = null; 
				// Example with three rows: a stored index of 1 returns the second row and saves 2.
				// Index 2 returns the third row and saves 3. Index 3 is not less than the size, so
				// it wraps to 0, returns the first row and saves 1. With a single row, the stored
				// index is saved back unchanged.
				if(list.size() == 1)
				{
					imageTable = list.get(0);
				}
				else
				{
					if(list.size() > mCurPhotoIndex)//如果数组数量大于数组指定元素
					{
						imageTable = list.get(mCurPhotoIndex);
						mCurPhotoIndex ++;//每次取元素时，指向下一个
					}
					else
					{
						mCurPhotoIndex = 0;//将语句指向第一个
						imageTable = list.get(mCurPhotoIndex);
						mCurPhotoIndex ++;//每次取元素时，指向下一个
					}
				}
				if (null != imageTable)
				{
					if (null != sPreferences)
					{
						// The index and the path are committed before the image is decoded, so the
						// rotation advances and photoPath changes even when the file cannot be
						// loaded.
						sPreferences.edit().putInt("photoIndex", mCurPhotoIndex).commit();
						// 存放当前显示的背景图片
						sPreferences.edit().putString("photoPath", imageTable.getImageDownPath()).commit();
					}
					String path = imageTable.getImageDownPath();
					if (null == path || "".equals(path))
					{
						return bitmap;
					}
					DisplayMetrics dm = new DisplayMetrics();  
				    ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);  
				    int width = dm.widthPixels;  
				    int height = dm.heightPixels;
					// 将图片进行等比例缩放
					Bitmap photo = getFitSampleBitmap(path, width, height);
					if (null == photo)
					{
						return bitmap;
					}
					// 将图片拉伸到全屏
					photo = Bitmap.createScaledBitmap(photo, width, height, true);
					if (null == photo)
					{
						return bitmap;
					}
					// 获取图片数据
					bitmap = photo;
				}
			}
		}
		catch (Exception e)
		{

		}
		finally
		{

		}
		return bitmap;
	}

	/**
	 * 判断该路径下是否存在该文件
	 * 
	 * @param filePathAndName
	 */
	private boolean isExistsFromSD(String filePathAndName)
	{
		boolean booExist = false;
		try
		{
			// A null path makes the File constructor throw NullPointerException, which is caught
			// and reported as a file that does not exist.
			File file = new File(filePathAndName);
			if (file.exists())
			{
				booExist = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
		}
		return booExist;
	}

	/**
	 * 获取图片，并根据给定尺寸缩成合适大小来显示
	 * */
	public Bitmap getFitSampleBitmap(String picFullPathName,int screenW,int screenH){
		Bitmap bitmap = null;
		try
		{
			if (!isExistsFromSD(picFullPathName))
			{
				return bitmap;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;//属性值为true，解析bitmap进内存的时候，将只获取到options的outWidth，outHeight和outMimeType属性值,避免oom异常
			// The first decode only fills outWidth and outHeight. The second decode, with
			// inSampleSize set, loads the pixels.
			BitmapFactory.decodeFile(picFullPathName,options);
			options.inSampleSize = getFitInSampleSize(screenW, screenH, options);
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(picFullPathName,options);
		}
		catch (Exception e)
		{
			return bitmap;
		}
		finally
		{
		}
		return bitmap;
	}
	/**
	 * 计算图片样本
	 * */
    public static int getFitInSampleSize(int screenWidth, int screenHeight,BitmapFactory.Options options){
    	// Example: a 4000x3000 picture on a 1080x1920 screen gives round(3.70)=4 and
    	// round(1.56)=2, so the sample size is 2 and the decode is 2000x1500. A side smaller than
    	// the screen can round to 0: 400x2500 gives min(0,1)=0, which BitmapFactory treats as 1.
    	int fitSampleSize = 1;
    	int pictureWidth = options.outWidth;
    	int pictrueHeight = options.outHeight;
    	if (pictureWidth <= screenWidth && pictrueHeight <= screenHeight)
        {
            return fitSampleSize; // 表明图片比屏幕区域小 不缩放
        }
    	fitSampleSize = Math.min(Math.round((float)pictureWidth / screenWidth),Math.round((float)pictrueHeight / screenHeight));
    	return fitSampleSize;
    }
}
