/*
 * A photo-picker form: a top bar with an album button, a title and a confirm button sits above a
 * three-column grid fed by PhotoAdapter. refresh starts a background scan of MediaStore for JPEG
 * and PNG images, newest first. The scan collects up to 20 recent paths and one ImageFloder per
 * parent directory, then posts them as message 100 to a Handler made in init, so init must run
 * before refresh. The album button opens a popup listing the folders, and picking one loads that
 * directory's image files into the grid. Confirm passes the adapter's selection to the listener
 * and closes the form, and a FormClose event runs OnDestroy, which drops every reference.
 */
package com.quarador.android.workflow.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.android.GlobalEventCode;
import com.quarador.android.FormParameter;
import com.quarador.android.ILFMsgListener;
import com.quarador.android.LFView;
import com.quarador.android.util.Util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class PhotoView extends LFView implements Callback,ILFMsgListener {

	/**
	 * Up to 20 existing image paths in newest-first order, filled by the scan and shown in the
	 * grid when it finishes.
	 */
	private List<String> firstList;
	private OnSelectImgFinishListener onSelectImgFinishListener;
	private Context context;
	private LinearLayout panelView;
	private TextView photosBtn, okBtn;
	private GridView gridView;

	private PhotoAdapter photoAdapter;

	/**
	 * Either the directory holding the most images seen by the scan or the folder last picked in
	 * the popup; if it is null after a scan, data2View reports that nothing was found.
	 */
	private File mImgDir;
	private List<String> mImgs;
	private PopupWindow popupWindow;
	private ListView floderListView;

	/**
	 * Lets the scan handle each directory once, at its first (newest) image.
	 */
	private HashSet<String> mDirPaths = new HashSet<String>();
	private Handler handler;
	private List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();

	/**
	 * Largest per-directory image count seen so far, compared to choose mImgDir.
	 */
	private int mPicsSize;
	int totalCount = 0;
	/**
	 * mode and maxSelectPhotoNum reach the adapter only when initUI constructs it, so the setters
	 * take effect only if called before init.
	 */
	private int mode = 2;
	private int maxSelectPhotoNum = 5;

	public PhotoView(Context context) {
		super(context);
		this.context = context;

	}

	public void setMode(int multySelModel) {

		this.mode = multySelModel;

	}

	public void setMaxSelectPhotoNum(int num) {
		this.maxSelectPhotoNum = num;

	}

	public void setOnSelectImgFinishListener(OnSelectImgFinishListener listener) {
		this.onSelectImgFinishListener = listener;
	}

	@Override
	public void refresh() {
		loadData();
	}

	@Override
	public View getView() {
		return panelView;
	}

	@Override
	public void init() {

		// The handler runs handleMessage on the thread that calls init; it must exist before the
		// adapter receives it and before a scan posts its result.
		handler = new Handler(this);
		initUI();
		regEvent(true);
	}

	private void initUI() {

		panelView = new LinearLayout(context);
		panelView.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout topPanel = new RelativeLayout(context);
		topPanel.setGravity(Gravity.CENTER_VERTICAL);
		topPanel.setBackgroundColor(Color.parseColor("#2296E7"));
		panelView.addView(topPanel, LayoutParams.MATCH_PARENT, Util.dip2px(context, 44));

		photosBtn = new TextView(this.context);
		photosBtn.setGravity(Gravity.CENTER);
		photosBtn.setText("相册");
		photosBtn.setTextColor(Color.WHITE);
		LayoutParams lp = new LayoutParams(Util.dip2px(context, 44), Util.dip2px(context, 44));
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.rightMargin = Util.dip2px(context, 6);
		topPanel.addView(photosBtn, lp);
		photosBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				showPop();
			}
		});

		TextView title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER);
		title.setText("照片");

		LayoutParams lp_t = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp_t.addRule(RelativeLayout.CENTER_IN_PARENT);

		topPanel.addView(title, lp_t);

		okBtn = new TextView(context);
		okBtn.setGravity(Gravity.CENTER);
		okBtn.setText("确定(0)");
		okBtn.setTextColor(Color.WHITE);
		LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, Util.dip2px(context, 44));
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp2.addRule(RelativeLayout.CENTER_VERTICAL);
		lp2.rightMargin = Util.dip2px(context, 6);
		topPanel.addView(okBtn, lp2);
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// closeForm runs after ok even when ok only showed the empty-selection toast.
				ok();
				 closeForm();
			}
		});

		RelativeLayout areaView = new RelativeLayout(context);
		panelView.addView(areaView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		gridView = new GridView(context);
		gridView.setCacheColorHint(Color.parseColor("#00000000"));
		gridView.setClipChildren(true);
		gridView.setGravity(Gravity.CENTER);
		gridView.setHorizontalSpacing(Util.dip2px(context, 3));
		gridView.setNumColumns(3);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setVerticalSpacing(Util.dip2px(context, 3));
		areaView.addView(gridView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// mImgs is still null here; the grid gets real paths only once a scan result arrives.
		photoAdapter = new PhotoAdapter(context, mode, maxSelectPhotoNum, gridView);
		photoAdapter.setHandler(handler);
		photoAdapter.setImages(mImgs);
		gridView.setAdapter(photoAdapter);
	}

	private void regEvent(boolean b) {
		if(b){
			this.addILFMsgListener(this);
		}else{
			this.removeILFMsgListener(this);
		}
	}

	public void ok() {

		if (photoAdapter != null) {

			// The listener is called only for a non-empty selection; an empty or null one shows a
			// toast instead.
			if (photoAdapter.getmSelectedImage() != null && photoAdapter.getmSelectedImage().size() >0) {
				if (onSelectImgFinishListener != null) {
					onSelectImgFinishListener.onSelectFinish(this,photoAdapter.getmSelectedImage());
				}
			} else {
				Toast.makeText(context, "请选择图片", Toast.LENGTH_SHORT).show();
			}
		}

	}

	private void loadData() {
		// Without mounted external storage no scan starts, and the grid keeps whatever it showed
		// before.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(context, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}

		// Recreated on every refresh, together with mDirPaths, which each scan nulls when it
		// finishes; mImageFloders is refilled on the UI thread when the scan is done.
		firstList = new ArrayList<String>();
		mDirPaths = new HashSet<String>();

		// The query and the directory listings run off the UI thread; results come back only
		// through the handler, never by touching views here.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String firstImage = null;
				List<ImageFloder> floders = new ArrayList<ImageFloder>();

				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = context.getContentResolver();

				// 只查询jpeg和png的图片
				Cursor mCursor;
				try {
					// The selection binds both placeholders to image/jpeg and image/png, and
					// sorting by DATE_TAKEN descending makes firstImage and firstList the newest
					// images.
					mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[] {
							"image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_TAKEN + " desc");

					Log.e("TAG", mCursor.getCount() + "");
					while (mCursor.moveToNext()) {
						// 获取图片的路径
						String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));

						Log.e("TAG", path);

						// 拿到第一张图片的路径
						if (firstImage == null)
							firstImage = path;
						// 获取该图片的父路径名
						File parentFile = new File(path);
						// Rows whose file no longer exists are skipped before they can enter
						// firstList or name a folder.
						if (!parentFile.exists()) {
							continue;
						}

						if (firstList != null) {
							// With 50 existing rows, only the first 20, the newest, are kept.
							if (firstList.size() < 20) {
								firstList.add(path);
							}
						}

						parentFile = parentFile.getParentFile();
						if (parentFile == null) {
							continue;
						}
						String dirPath = parentFile.getAbsolutePath();

						ImageFloder imageFloder;
						// Because rows arrive newest first, a folder's first image path is its
						// newest image.
						if (mDirPaths.contains(dirPath)) {
							continue;
						} else {
							mDirPaths.add(dirPath);
							// 初始化imageFloder
							imageFloder = new ImageFloder();
							imageFloder.setDir(dirPath);
							imageFloder.setFirstImagePath(path);
						}

						// The count comes from listing the directory's files by extension, not
						// from MediaStore rows; a folder with a.jpg, b.png and c.gif counts 2, and
						// the match is case-sensitive.
						int picSize = parentFile.list(new FilenameFilter() {
							@Override
							public boolean accept(File dir, String filename) {
								if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg"))
									return true;
								return false;
							}
						}).length;
						totalCount += picSize;

						imageFloder.setCount(picSize);
						floders.add(imageFloder);

						// The strict comparison keeps the earlier folder on a tie.
						if (picSize > mPicsSize) {
							mPicsSize = picSize;
							mImgDir = parentFile;
						}
					}
					mCursor.close();
				} catch (Exception e) {
				}

				// 扫描完成，辅助的HashSet也就可以释放内存了
				mDirPaths = null;

				// Any exception in the scan ends it silently, and the folders gathered so far are
				// still posted. The handler is read into a local because OnDestroy can null the
				// field; once it is null, the result is dropped.
				final Handler tempHandler = handler;
				if (tempHandler != null) {
					tempHandler.sendMessage(tempHandler.obtainMessage(100, floders));
				}
			}
		}).start();

	}

	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		case 100:
			// After OnDestroy mImageFloders is null and the folder list is left alone. Otherwise
			// it is refilled in place, and the popup's adapter is told to redraw if the popup has
			// been built.
			if (mImageFloders != null && msg.obj instanceof List) {
				mImageFloders.clear();
				mImageFloders.addAll((List<ImageFloder>) msg.obj);
				if (floderListView != null && floderListView.getAdapter() instanceof BaseAdapter) {
					((BaseAdapter) floderListView.getAdapter()).notifyDataSetChanged();
				}
			}
			data2View();
			break;
		// A 200 message carries a count in arg1, which is written into the confirm button's label.
		case 200:
			int counts = msg.arg1;
			if (okBtn != null) {
				okBtn.setText("完成(" + counts + ")");
			}
			break;

		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}

	private void data2View() {
		if (mImgDir == null) {
			Toast.makeText(context, "没有扫描到图片", Toast.LENGTH_SHORT).show();
			return;
		}

		// After a scan the grid shows the recent paths, which are absolute, so the adapter gets an
		// empty directory; a folder pick instead passes bare file names together with the folder's
		// path.
		mImgs = firstList;

		if (photoAdapter != null) {
			if (mImgDir != null) {
				photoAdapter.setmDirPath("");
			}

			photoAdapter.setImages(mImgs);
			photoAdapter.notifyDataSetChanged();
		}

	}

	private void showPop() {
		// The popup and its list are built on first use and reused after that.
		if (popupWindow == null) {
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundColor(Color.parseColor("#00000000"));
			layout.setGravity(Gravity.BOTTOM);
			layout.setClickable(true);
			// The layout fills the popup, so tapping the transparent area above the list dismisses
			// it.
			layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (popupWindow != null)
						popupWindow.dismiss();
				}
			});

			PhotoListAapter adapter = new PhotoListAapter(context);
			adapter.setmImageFloders(mImageFloders);

			ListView listView = new ListView(context);
			listView.setBackgroundColor(Color.parseColor("#DD000000"));
			listView.setDivider(new ColorDrawable(Color.parseColor("#FFFFFF")));
			listView.setDividerHeight(1);

			// The list takes 60% of the screen height, for example 1152 px on a 1920 px screen,
			// and bottom gravity places it at the bottom.
			layout.addView(listView, LayoutParams.MATCH_PARENT, (int) (Util.getScreenHeight(context) * 0.6));
			listView.setAdapter(adapter);
			floderListView = listView;
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int index, long id) {
					if (mImageFloders != null) {
						// The clicked position is used directly as an index into mImageFloders.
						ImageFloder floder = mImageFloders.get(index);
						if (floder != null) {
							mImgDir = new File(floder.getDir());
							// File.list returns bare names in no guaranteed order, filtered by the
							// same case-sensitive extensions the scan counts.
							mImgs = Arrays.asList(mImgDir.list(new FilenameFilter() {

								@Override
								public boolean accept(File dir, String filename) {
									if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg"))
										return true;
									return false;
								}
							}));
							if (photoAdapter != null) {
								if (mImgDir != null) {
									photoAdapter.setmDirPath(mImgDir.getAbsolutePath());
								}

								photoAdapter.setImages(mImgs);
								photoAdapter.notifyDataSetChanged();
							}
							popupWindow.dismiss();
						}
					}

				}
			});

			// Being focusable, outside-touchable and given a background drawable, the popup closes
			// on outside touches and on back.
			popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			popupWindow.setTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
			popupWindow.setOutsideTouchable(true);
		}

		popupWindow.showAtLocation(this.panelView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void OnDestroy() {
		// Listeners are removed first and the adapter is released before references are cleared;
		// nulling handler stops any later scan from posting its result.
		regEvent(false);
		if (photoAdapter != null) {
			photoAdapter.onDestory();
		}
		popupWindow = null;
		panelView = null;
		okBtn = null;
		photosBtn = null;
		gridView = null;
		mImgDir = null;
		mImgs = null;
		mDirPaths = null;
		mImageFloders = null;
		handler = null;
		onSelectImgFinishListener = null;
		firstList = null;
		super.OnDestroy();
	}

	public interface OnSelectImgFinishListener {
		public void onSelectFinish(PhotoView view, List<String> images);
	}

	/**
	 * @see com.quarador.android.ILFMsgListener#onLFMsg(int,
	 *      java.lang.Object[])
	 */
	@Override
	public Object onLFMsg(int msgType, Object... params) {

		// Only FormClose is acted on, and every message returns null.
		if(msgType == GlobalEventCode.FormClose){
			OnDestroy();
		}

		return null;
	}

	@Override
	public FormParameter getFormParameter() {

		return null;
	}

	@Override
	public void refreshByTime() {

	}
}
