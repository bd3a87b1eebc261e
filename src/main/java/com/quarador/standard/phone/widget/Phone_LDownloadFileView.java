/*
 * Combines a title label and a download progress bar in one tappable vertical layout that
 * downloads a file and then opens it. The constructor runs init, which builds both children, so
 * the setters and setData called afterwards reach a progress view that already exists. A tap
 * starts the download when it has not finished and a URL is set, or reopens the file once it has.
 * When the progress view reports the download finished, the file opens at once and the bar is
 * hidden; on error a toast is shown and the bar is hidden. A ".pdf" file goes through
 * MinoNexLoadData when setIsMinoNexOpen(true) was called; any other file uses the progress view's
 * own open().
 */
package com.quarador.standard.phone.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LDownloadFileProgressView;

public class Phone_LDownloadFileView extends LinearLayout implements View.OnClickListener, LDownloadFileProgressView.OnLDownloadFileProgressViewDownloadFinishListener, LDownloadFileProgressView.OnLDownloadFileProgressViewDownloadErrorListener {
	private Context mContext = null;
	private String title;
	private TextView mTitleView = null;
	private LDownloadFileProgressView mLDownloadFileProgressView = null;

	private MinoNexLoadData mMinoNexLoadData = null;
	/**
	 * Read only by init: 0 makes the progress view INVISIBLE, so its space stays reserved under
	 * the title; any other value makes it GONE.
	 */
	private int beginType = 0;
	/**
	 * Must be non-null and non-empty for MinoNexOpen to load a PDF; with the default "" it shows
	 * the open-failure toast instead.
	 */
	private String fileid = "";
	/**
	 * Only matters for files whose extension is exactly ".pdf"; when false, PDFs open through the
	 * progress view like any other file.
	 */
	private boolean isMinoNexOpen = false;
	private boolean isMinoNexCanEdit = true;

	public Phone_LDownloadFileView(Context context) {
		super(context);
		mContext = context;

		init();
	}

	/**
	 * beginType is stored before init runs, because init reads it once to set the progress view's
	 * starting visibility; changing it later has no effect.
	 */
	public Phone_LDownloadFileView(Context context, int begintype) {
		super(context);
		mContext = context;
		beginType = begintype;

		init();
	}

	public void setDownLocalPath(String path) {
		if (mLDownloadFileProgressView != null) {
			mLDownloadFileProgressView.setFileDir(path);
		}
	}

	public void setOpenType(LDownloadFileProgressView.LFileOpenType type) {
		if (mLDownloadFileProgressView != null) {
			mLDownloadFileProgressView.setOpenType(type);
		}
	}

	public void setOpenModle(LDownloadFileProgressView.LFileOpenMode modle) {
		if (mLDownloadFileProgressView != null) {
			mLDownloadFileProgressView.setOpenModle(modle);
		}
	}

	/**
	 * Returns null only if the progress view was never created; otherwise the value comes from the
	 * progress view.
	 */
	public LDownloadFileProgressView.LFileOpenMode getOpenModle() {
		if (mLDownloadFileProgressView != null) {
			return mLDownloadFileProgressView.getOpenModle();
		}

		return null;
	}

	public boolean getFileChange() {
		if (mLDownloadFileProgressView != null) {
			return mLDownloadFileProgressView.getFileChange();
		}

		return false;
	}

	public void setIsMinoNexOpen(boolean flag) {
		isMinoNexOpen = flag;
	}

	public void setFileId(String mfileid) {
		this.fileid = mfileid;
	}

	public void setMinoNexCanEdit(boolean canedit) {
		isMinoNexCanEdit = canedit;
	}

	/**
	 * Each null argument is skipped, so a later call can change only the URL or only the file
	 * name. Any exception is swallowed and the later steps are not applied.
	 */
	public void setData(String title, String url, String filename) {
		this.title = title;
		try {
			// A null title is still stored in this.title, which MinoNexOpen later passes on, but
			// the label keeps its previous text.
			if (mTitleView != null && title != null) {
				mTitleView.setText(title);
			}

			if (mLDownloadFileProgressView != null) {
				if (mTitleView != null) {
					mLDownloadFileProgressView.setTag(mTitleView);
				}
				if (url != null) {
					mLDownloadFileProgressView.setUrl(url);
				}
				if (filename != null) {
					mLDownloadFileProgressView.setFileName(filename);
				}
			}
		} catch (Exception e) {
		}
	}

	public void setTitleText(String str) {
		if (str != null) {
			if (mTitleView != null) {
				mTitleView.setText(str);
			}
		}
	}

	public void setTitleTextColor(int color){
		if(mTitleView != null){
			mTitleView.setTextColor(color);
		}
	}

	public void setTitleTextSize(float size){
		if(mTitleView != null){
			mTitleView.setTextSize(size);
		}
	}

	/**
	 * Fixed order: title row first, progress view second, then the MinoNexLoadData helper, then
	 * the listeners. The listeners need the progress view to exist.
	 */
	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout titlelayout = null;
		titlelayout = new LinearLayout(mContext);
		titlelayout.setOrientation(LinearLayout.HORIZONTAL);
		titlelayout.setGravity(Gravity.CENTER_VERTICAL);
		mTitleView = new TextView(mContext);
		if (mTitleView != null) {
			LinearLayout.LayoutParams titlelayoutparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mTitleView.setTextSize(UIManager.getInstance().FontSize17);
			mTitleView.setClickable(false);
			mTitleView.setFocusable(false);
			mTitleView.setTextColor(Color.parseColor("#0095E7"));
			titlelayout.addView(mTitleView, titlelayoutparams);
		}
		addView(titlelayout);
		mLDownloadFileProgressView = new LDownloadFileProgressView(mContext);
		if (mLDownloadFileProgressView != null) {
			LinearLayout.LayoutParams mlayoutparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Converts 2 dp to pixels for the gap under the progress bar, so the gap looks the
			// same at any screen density.
			mlayoutparams.bottomMargin = Util.dip2px(mContext, 2.0F);
			mLDownloadFileProgressView.setLayoutParams(mlayoutparams);
			mLDownloadFileProgressView.setVisibility(beginType == 0 ? View.INVISIBLE : View.GONE);
			mLDownloadFileProgressView.setDeleteButtonVisibility(View.GONE);
			mLDownloadFileProgressView.setButtomVisibility(View.GONE);
			mLDownloadFileProgressView.setGravity(Gravity.CENTER_VERTICAL);
			// Default download folder is the external storage root, then the framework's app
			// directory, then a trailing slash. setDownLocalPath replaces it.
			mLDownloadFileProgressView.setFileDir(Environment.getExternalStorageDirectory() + "/" + FrameworkManager.getInstance().getAppdir() + "/");
			addView(mLDownloadFileProgressView);
		}

		if (mMinoNexLoadData == null) {
			mMinoNexLoadData = new MinoNexLoadData(mContext);
		}

		// Makes this view the click handler for the whole layout and the finish and error listener
		// of the progress view; regEvent(false) would clear all three.
		regEvent(true);
	}

	private void regEvent(boolean isreg) {
		setOnClickListener(isreg ? this : null);
		if (mLDownloadFileProgressView != null) {
			mLDownloadFileProgressView.setOnLDownloadFileProgressViewDownloadFinishListener(isreg ? this : null);
			mLDownloadFileProgressView.setOnLDownloadFileProgressViewDownloadErrorListener(isreg ? this : null);
		}
	}

	@Override
	public void onLDownloadFileProgressViewDownloadFinish(View sender, String filepath) {
		try {
			if (sender != null && sender instanceof LDownloadFileProgressView) {
				// The extension is taken from the sender's own file path, while MinoNexOpen gets
				// the filepath argument of the callback.
				String exp = ((LDownloadFileProgressView) sender).getFilePath();
				if (exp != null) {
					// The extension runs from the last dot to the end; "docs/Report.PDF" gives
					// ".PDF", which fails the case-sensitive ".pdf" test and opens through open().
					// A path with no dot makes substring throw; the catch swallows it, so the file
					// is not opened and the bar stays visible.
					String tempexp = exp.substring(exp.lastIndexOf("."), exp.length());
					if (".pdf".equals(tempexp)) {
						if (isMinoNexOpen) {
							MinoNexOpen(filepath);
						}else {
							((LDownloadFileProgressView) sender).open();
						}
					}else {
						((LDownloadFileProgressView) sender).open();
					}
				}

				// Runs whenever the sender is a progress view and no exception occurred, including
				// when getFilePath returned null and nothing was opened.
				sender.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onLDownloadFileProgressViewDownloadError(View sender, String filepath) {
		if (mContext != null) {
			Util.showToast(mContext, "文件下载失败");
		}

		if (sender != null) {
			sender.setVisibility(View.GONE);
		}
	}

	private void MinoNexOpen(String filepath) {
		// Needs the helper, a non-empty path and a non-empty fileid; if any is missing, only a
		// failure toast is shown.
		if (mMinoNexLoadData != null && filepath != null && !"".equals(filepath) && fileid != null && !"".equals(fileid)) {
			// The page argument is fixed at 0; the edit flag comes from setMinoNexCanEdit and
			// defaults to true.
			mMinoNexLoadData.LoadData(mContext.getPackageName(), title, fileid, 0, filepath, isMinoNexCanEdit);
		} else {
			Util.showToast(mContext, "文件打开失败");
		}
	}

	@Override
	public void onClick(View v) {
		// Only taps on this layout itself count; the children are made non-clickable in init, so
		// taps on them are handled here too.
		if (v == this) {
			openLDownloadFile();
		}
	}

	private void openLDownloadFile() {
		try {
			if (mLDownloadFileProgressView != null) {
				// A finished download is opened again through the same PDF and MinoNex rule as the
				// finish callback. An unfinished one is started only if a non-empty URL is set,
				// and the bar is made visible first so progress can be seen.
				if (mLDownloadFileProgressView.isFinish()) {
					String filepath = mLDownloadFileProgressView.getFilePath();
					if (filepath != null) {
						String tempexp = filepath.substring(filepath.lastIndexOf("."), filepath.length());
						if (".pdf".equals(tempexp)) {
							if (isMinoNexOpen) {
								MinoNexOpen(filepath);
							}else {
								mLDownloadFileProgressView.open();
							}
						}else {
							mLDownloadFileProgressView.open();
						}
					}
				}else {
					String url = mLDownloadFileProgressView.getUrl();
					if (url != null && !"".equals(url)) {
						mLDownloadFileProgressView.setVisibility(View.VISIBLE);
						mLDownloadFileProgressView.start();
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
