/*
 * Loads images for ImageViews by URL, checking three cache tiers before downloading over HTTP on
 * an AsyncTask. A lookup tries a ten-entry access-ordered map, then a map of soft references that
 * is filled by evictions from it, then JPEG files in a cache directory named by the MD5 of the
 * URL. Both maps, the task map and the file path are static, so every instance shares them. Each
 * view carries the id of its current task as a tag, and a static map from that id to a weakly held
 * task lets a new request keep or cancel the running one. Finished downloads enter the
 * access-ordered map and reach the listener only if their task is still the view's current one.
 */
package com.quarador.android.downloadImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.quarador.android.Global;
import com.quarador.android.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class ImageLoader {

	/**
	 * Only controls whether lookups read from disk; evicted bitmaps are written to disk whatever
	 * its value.
	 */
	private boolean	 diskcache = true;
	private Context context;
	/** 使用1为Bytes*/
	final static int memClass = (int)Runtime.getRuntime().maxMemory();

	/**
	 * When 1, downloads use a new client that is closed afterwards; any other value, including the
	 * default 0, uses the shared client from Global.
	 */
	private int loadImageType;

	public void setDiskcache(boolean diskcache) {
		this.diskcache = diskcache;
	}

	/**
	 * Static, so the last constructor call or setFilepath call sets the directory for every
	 * instance and for the static disk writes.
	 */
	private static String filepath;

	/** 设置起始缓存图片数量*/
	private final static int catch_num = 10;

	public static void setFilepath(String filepath) {
		ImageLoader.filepath = filepath;
	}

	/** 存放需要加载图片的ImageView的队列*/
	private static Map<String,WeakReference<ImageDownloadTask>> taskMap = new HashMap<String, WeakReference<ImageDownloadTask>>();
	/** 使用最近最少使用的算法，算法中已经指定了最大长度，这里不用再限制*/
	private static LinkedHashMap<String, Bitmap> link_hashmap = new LinkedHashMap<String, Bitmap>(catch_num,0.75f,true){
		private static final long serialVersionUID = 1L;
		// Runs after each put: with a limit of 10, the 11th distinct key makes the size 11, so the
		// least recently accessed entry moves to the soft-reference map, is written to disk and is
		// dropped from this map.
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			if(size() > catch_num){
				current_hashmap.put(eldest.getKey(),new SoftReference<Bitmap>(eldest.getValue()));
				cancheToDisk(eldest.getKey(), eldest.getValue());
				return true;
			}
			return false;
		}
	};

	/** 用于保存当前最近没被访问到的图片*/
	private static ConcurrentHashMap<String, SoftReference<Bitmap>> current_hashmap = new ConcurrentHashMap<String, SoftReference<Bitmap>>();


	/**
	 * Points the shared disk cache at this context's cache directory.
	 */
	public ImageLoader(Context context) {
		super();
		filepath = context.getCacheDir().getAbsolutePath();
	}


	public void setLoadImageType(int loadImageType) {
		this.loadImageType = loadImageType;
	}


	/**
	 * 1. 如果已经有缓存了，就不需要再加载了<br>
	 * 2. 如果在该imageView的队列中已经存在相同的图片（或者已经存在在正在等待加载的队列中），则并不执行加载<br>
	 * 3. 如果在该imageView的队列中已经存在不同的图片（或者已经存在在正在等待加载的队列中），则取消加载，并开始新的任务<br>
	 * 4. 如果该imageView未被加入队列，则开始异步任务。<br>
	 * @param url 加载更新URL
	 * @param imageview 显示的ImageView
	 * @param context 上下文
	 * @param imageLoadListener 加载监听
	 */
	public void downLoad(String url,ImageView imageview,Context context,ImageLoadListener imageLoadListener){
		// A hit in any tier goes straight to the listener, and a task on this view that is loading
		// a different URL is cancelled so it can't replace the cached image later.
		Bitmap bitmap = getBitmapFromCache(url);
		if(bitmap != null){
			/** 将缓存提取出来显示到ImageView*/
			if(imageLoadListener != null){
				imageLoadListener.onImageLoad(imageview, bitmap);
				imageLoadListener.onImageLoad(url, imageview, bitmap);
			}
			cancleDownload(url, imageview);
			return;
		}
		// A new task starts unless the view's current task already has this URL; the random id
		// links the view tag to the weakly held entry in taskMap.
		if(cancleDownload(url, imageview)){
			String taskId = UUID.randomUUID().toString();
			ImageDownloadTask task = new ImageDownloadTask(imageview, imageLoadListener);
			if(taskMap != null){
				taskMap.put(taskId,new WeakReference<ImageDownloadTask>(task));
			}
			imageview.setTag(R.drawable.ic_launcher, taskId);
			task.execute(url);
		}
	}

	/**
	 * 取消该ImageView上加载其他地址的任务
	 * @return 该ImageView已在加载相同地址时返回false，否则返回true
	 */
	private boolean cancleDownload(String url,ImageView imageView){
		ImageDownloadTask task = getImageDownloadTask(imageView);
		if(task != null){
			// key is set only once doInBackground runs, so a task that has not started has a null
			// key and is cancelled and replaced even for the same URL.
			if(task != null && url != null && url.equals(task.key)){
				return false;
			}
			/** 在加载之前中断之前的任务*/
			task.cancel(true);
		}
		return true;
	}

	/**
	 * Downloads one URL off the main thread, then caches the result and hands it to the listener
	 * on the main thread.
	 */
	class ImageDownloadTask extends AsyncTask<String, Void, Bitmap>{
		/** 用来标识旧的是否还存在*/
		private ImageView imageView;

		private ImageLoadListener listener;
		private String key;
		public ImageDownloadTask(ImageView imageView,ImageLoadListener imageLoadListener) {
			super();
			this.imageView = imageView;
			this.listener = imageLoadListener;

		}
		@Override
		protected Bitmap doInBackground(String... params) {
			key = params[0];
			return downloadBitmap(key);
		}
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if(isCancelled()){
				bitmap = null;
			}
			if(bitmap != null ){
				addBitmap(key, bitmap);
				ImageView iv = imageView;
				ImageLoadListener listener = this.listener;
				ImageDownloadTask task = getImageDownloadTask(iv);
				// The bitmap is cached either way, but the listener is called only while the
				// view's tag still points at this task, so a view reused for another URL doesn't
				// get this older image.
				if(this == task && listener != null){
					listener.onImageLoad(iv, bitmap);
					listener.onImageLoad(key, iv, bitmap);
				}
			}
			if(taskMap != null){
				taskMap.remove(this);
			}
		}

	}


	/**
	 * 获取缓存图片
	 * @param url
	 * @return
	 */
	public Bitmap getBitmapFromCache(String url){
		/** 先在最近访问到的缓存中查询*/
		synchronized(link_hashmap){
			// get on an access-ordered map already moves the entry to the most recent end; the
			// remove and put repeat that move.
			Bitmap bitmap = link_hashmap.get(url);
			if(bitmap != null){
				/** 将item换到最前面去*/
				link_hashmap.remove(url);
				link_hashmap.put(url, bitmap);
				return bitmap;
			}
		}

		/** 先从缓存中获取数据*/
		SoftReference<Bitmap> softbitmap = current_hashmap.get(url);
		// A soft-reference hit is returned without being moved back into the access-ordered map,
		// and a cleared reference falls through to the disk check.
		if(softbitmap != null){
			Bitmap bitmap = softbitmap.get();
			if(bitmap != null){
				return bitmap;
			}
		} else {
			current_hashmap.remove(url);
		}
		/** 在从本地文件中获取数据*/

		if(diskcache){
			// A disk hit is put back into the access-ordered map, which can evict another entry
			// and write it to disk.
			Bitmap bitmap = getBitmapFromFile(url);
			if(bitmap != null){
				/** 既然拿出来用，那么就新添加到最近使用的链表中*/
				link_hashmap.put(url, bitmap);
				return bitmap;
			}
		}
		return null;
	}


	/**
	 * 将需要清理的图片写入磁盘
	 */
	public static void cancheToDisk(String url,Bitmap bitmap){
		try {
			// The file name is the 32-character hex MD5 of the URL, the same name
			// getBitmapFromFile builds; JPEG at quality 100 keeps no transparency.
			String md5Str = getMD5Str(url);
			String path = filepath + "/" + md5Str;
			FileOutputStream  fos = new FileOutputStream (path);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Bitmap getBitmapFromFile(String url){
		/** 计算出图片保存的路径*/
		String md5 = getMD5Str(url);
		// A null digest means the URL can't be turned into a file name, so the lookup misses.
		if(md5 == null){
			return null;
		}
		String path = filepath+"/"+md5;
		Bitmap bitmap = null;
		try {
			File file = new File(path);
			if(file.exists()){
				FileInputStream fis = new FileInputStream(path);
				try {
					// decodeStream returns null for data it cannot decode, and that null is passed
					// back as a miss.
					bitmap = BitmapFactory.decodeStream(fis);
				} finally {
					fis.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Deletes files in dir oldest first by last-modified time; count is one more than the number
	 * of files, so the loop reaches every file. Failed deletes are ignored and the result is
	 * always true.
	 */
	public static boolean removeCache(String dir){
		File dirFile = new File(dir);
		File[] files = dirFile.listFiles();
		if(files == null || files.length == 0){
			return true;
		}
		int count = files.length * 1 + 1;
		Arrays.sort(files, new FileLastModifiedSort());
		for (int i = 0; i < count && i < files.length; i++) {
			files[i].delete();
		}
		return true;
	}



	/**
	 * Orders files by ascending last-modified time, so the oldest file comes first.
	 */
	private static class FileLastModifiedSort implements Comparator<File> {
		public int compare(File file, File newFile) {
			if (file.lastModified() > newFile.lastModified()) {
				return 1;
			} else if (file.lastModified() == newFile.lastModified()) {
				return 0;
			} else {
				return -1;
			}
		}

	}




	/***
	 * 获取文件名称MD5值
	 * @param key
	 * @return
	 */
	private static String getMD5Str(String key) {
		String cacheKey = null;
		try {
			final MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.reset();											//清空上次的MD5值
			mDigest.update(key.getBytes("UTF-8"));
			byte[] md5Bytes = mDigest.digest();
			StringBuffer hexValue = new StringBuffer();
			for (int i = 0; i < md5Bytes.length; i++) {
				// Masking with 0xff turns the signed byte into 0..255, and values below 16 get a
				// leading zero, so byte 0x0a becomes "0a" and the 16 digest bytes give 32 hex
				// characters.
				int val = ((int) md5Bytes[i]) & 0xff;
				if (val < 16) {
					hexValue.append("0");
				}
				hexValue.append(Integer.toHexString(val));
			}
			cacheKey = hexValue.toString();
		} catch (NoSuchAlgorithmException e) {
			// Returns null when MD5 or UTF-8 is unavailable.
			return null;
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return null;
		}
		return cacheKey;
	}




	/**
	 * 根据传入ImageView查找它已经存在的异步下载任务
	 * @param imageView
	 * @return ImageDownloadTask
	 */
	private ImageDownloadTask getImageDownloadTask(ImageView imageView) {
		if(imageView != null && taskMap != null){
			WeakReference<ImageDownloadTask> task = null;
			// The tag holds the id written by downLoad; the task itself is weakly held, so this
			// can return null after collection even while the id is still tagged.
			String id = (String) imageView.getTag(R.drawable.ic_launcher);
			if(id != null){
				task = taskMap.get(id);
			}
			if(task != null){
				return task.get();
			}
		}
		return null;
	}


	/**
	 * 添加下载的图片
	 * @param url
	 * @param bitmap
	 */
	public void addBitmap(String url,Bitmap bitmap){
		// Null bitmaps are ignored; adding can push the least recently used entry out to the soft
		// map and to disk.
		if(bitmap != null){
			synchronized(link_hashmap){
				link_hashmap.put(url, bitmap);
			}
		}
	}

	private Bitmap downloadBitmap(String url){
		final HttpClient client;

		/** 根据不同类型选择不同的client*/
		if(loadImageType==1){
			// Each download gets its own client here, which the finally block closes; the shared
			// client from Global is left open.
			client = AndroidHttpClient.newInstance("Android");
		}else{
			client = Global.getInstance().getClient().getHttpClient();
		}
		final HttpGet getRequest = new HttpGet(url);

		try {
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			// Any status other than 200 yields null, so nothing is cached and no listener is
			// called.
			if (statusCode != HttpStatus.SC_OK) {
				Log.w("ImageDownloader", "Error " + statusCode +
						" while retrieving bitmap from " + url);
				return null;
			}

			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = null;
				try {
					inputStream = entity.getContent();
					// The whole body is read into memory before decoding with a scale factor of 1.
					byte[] data=StreamTool.read(inputStream);
					Bitmap  bitmap =	BitmapManager.scaleBitmap(context, data,1f);

					return bitmap;
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
					// consumeContent runs even if reading or decoding throws.
					entity.consumeContent();
				}
			}
		} catch (IOException e) {
			// Every failure aborts the request and falls through to return null.
			getRequest.abort();
		} catch (IllegalStateException e) {
			getRequest.abort();
		} catch (Exception e) {
			getRequest.abort();
		} finally {
			if ((client instanceof AndroidHttpClient)) {
				((AndroidHttpClient) client).close();
			}
		}

		return null;
	}
}
