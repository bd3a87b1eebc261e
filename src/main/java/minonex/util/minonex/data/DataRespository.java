/*
 * Implements DataContract by delegating to a BaseBookShower activity. Many setters write static
 * fields of BaseBookShower, so their values are not tied to this one activity, while other methods
 * call the activity's instance methods. After onDestory clears the reference, the guarded calls do
 * nothing and the getters return 0, false or null. Orientation switches are also stored in a
 * setting preference. Annotation loading and handwriting saving run work on a new thread and
 * report back through a Handler bound to the calling thread.
 */
package minonex.util.minonex.data;

import android.os.Handler;
import android.view.View;

import com.almetix.iapppdf.core.codec.OutlineLink;
import com.almetix.iapppdf.ui.viewer.PDFHandWriteView;
import com.almetix.pdfservice.Annotation;
import com.almetix.pdfservice.PageViewMode;

import java.util.ArrayList;
import java.util.List;

import minonex.util.minonex.BaseBookShower;
import com.quarador.android.widget.wps.SettingPreference;

public class DataRespository implements DataContract {

	/**
	 * Cleared by onDestory; each guarded method below checks it before touching the activity.
	 */
	private BaseBookShower mIAppPDFActivity;
	private SettingPreference mSettingPreference;
	/**
	 * Preference key holding true after setScreenLand and false after setScreenPort.
	 */
	private static final String PREF_LAND_SCAPE = "landscape";

	public DataRespository(BaseBookShower mIAppPDFActivity) {
		this.mIAppPDFActivity = mIAppPDFActivity;
		mSettingPreference = new SettingPreference(mIAppPDFActivity);
	}

	@Override
	public void onDestory() {
		mIAppPDFActivity = null;
	}

	@Override
	public int getPageCount() {
		if (mIAppPDFActivity != null) {
			return mIAppPDFActivity.getPageCount();
		}
		return 0;
	}

	@Override
	public int getCurrentPageNo() {
		if (mIAppPDFActivity != null) {
			return mIAppPDFActivity.getCurrentPageNo();
		}
		return 0;
	}

	@Override
	public void setCopyRight(String copyRight) {
		if (mIAppPDFActivity != null) {
			this.mIAppPDFActivity.copyRight = copyRight;
		}
	}

	@Override
	public void jumpToPage(int pageIndex) {
		if (mIAppPDFActivity != null) {
			mIAppPDFActivity.jumpToPage(pageIndex);
		}
	}

	@Override
	public void setUserName(String userName) {
		if (mIAppPDFActivity != null) {
			// userName is static on BaseBookShower; the null check only decides whether the write
			// happens.
			BaseBookShower.userName = userName;
		}
	}

	@Override
	public void isSupportEbenT7Mode(boolean isSupportEbenT7Mode) {
		if (mIAppPDFActivity != null) {
			this.mIAppPDFActivity.isSupportEbenT7Mode = isSupportEbenT7Mode;
		}
	}

	@Override
	public void isEbenT9(boolean isEbenT9) {
		if (mIAppPDFActivity != null) {
			this.mIAppPDFActivity.isEbenT9 = isEbenT9;
		}
	}

	@Override
	public void isVectorSign(boolean isVectorSign) {
		if (mIAppPDFActivity != null) {
			this.mIAppPDFActivity.isVectorSign = isVectorSign;
		}
	}

	@Override
	public void setPageViewMode(PageViewMode pageViewMode) {
		if (mIAppPDFActivity != null) {
			// Static field, like the file name, file data and cache flag setters below.
			BaseBookShower.pageViewMode = pageViewMode;
		}
	}

	@Override
	public void setLoadPDFReaderCache(boolean loadPDFReaderCache) {
		if (mIAppPDFActivity != null) {
			BaseBookShower.loadPDFReaderCache = loadPDFReaderCache;
		}
	}

	@Override
	public void setFileName(String name) {
		if (mIAppPDFActivity != null) {
			BaseBookShower.fileName = name;
		}
	}

	@Override
	public void setFileData(byte[] file) {
		if (mIAppPDFActivity != null) {
			BaseBookShower.fileData = file;
		}
	}
	
	/**
	 * 在后台线程执行加载回调，结束后回到主线程通知
	 */
	@Override
	public void loadAnnotations(final OnLoadAnnotationsCallback callback) {
		if (callback != null) {
			callback.onPreExecute();
		}
		// A Handler built with no Looper argument binds to the calling thread's Looper, so the
		// caller needs one, and onPostExecute runs on that same thread.
		final Handler handler = new Handler();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Exceptions from doInBackground are caught. The finally block still posts
				// onPostExecute, so the callback always gets its completion step.
				try {
					if (callback != null) {
						callback.doInBackground();
					}
				} catch (Exception e) {
				} finally {
					if (handler != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (callback != null) {
									callback.onPostExecute();
								}
							}
						});
					}
				}
			}
		}).start();
	}

	@Override
	public void insertVectorAnnotation(final int pageIdx, final float x,
			final float y, final float width, final float height,
			final String data, final String userName, final String createTime,
			final int dType, final String layerId) {
		if (mIAppPDFActivity != null) {
			mIAppPDFActivity.insertVectorAnnotation(pageIdx, x, y,width, height, data, userName, createTime,dType, layerId);
		}
	}

	@Override
	public void insertHandWriteAnnotation(final int pageIdx, final float l,
			final float t, final float r, final float b, final String path,
			final String userName, final String createTime, final int dType, final String layerId) {
		if (mIAppPDFActivity != null) {
			mIAppPDFActivity.insertHandWriteAnnotation(pageIdx, l, t, r, b,path, userName, createTime,dType, layerId);
		}
	}

	@Override
	public void insertHandWriteAnnotation(int pageIdx, float l, float t,
			float r, float b, String path, String userName,
			String createTime, String layerId) {
		if (mIAppPDFActivity != null) {
			mIAppPDFActivity.insertHandWriteAnnotation(pageIdx, l, t, r, b,path, userName, createTime,layerId);
		}
	}

	@Override
	public void insertTextAnnotation(int pageIndex, float dx, float dy, String content,
			String username, String create_time, String textId, String annotid) {
		if (mIAppPDFActivity != null) {
			mIAppPDFActivity.insertTextAnnotation(pageIndex, dx,dy, content, username,create_time, textId, annotid);
		}
	}

	@Override
	public void refreshDocument() {
		if (mIAppPDFActivity != null) {
			mIAppPDFActivity.refreshDocument();
		}
	}

	@Override
	public void setTouchEnable(boolean isEnable) {
		if (mIAppPDFActivity != null) {
			BaseBookShower.touchEnable = isEnable;
		}
	}

	@Override
	public boolean isTouchEnable() {
		if (mIAppPDFActivity != null) {
			return BaseBookShower.touchEnable;
		}
		return false;
	}

	@Override
	public void jumpToPageAndSetPageCenter(int pageIndex) {
		if (mIAppPDFActivity != null) {
			// Passes the activity's current X and Y offsets along with the page index.
			mIAppPDFActivity.jumpToPage(pageIndex, mIAppPDFActivity.getOffsetX(), mIAppPDFActivity.getOffsetY());
		}
	}

	@Override
	public List<OutlineLink> getOutlineList() {
		if (mIAppPDFActivity != null) {
			return mIAppPDFActivity.getOutlineList();
		}
		return null;
	}

	@Override
	public ArrayList<Annotation> getAnnotationList(int dType) {
		if (mIAppPDFActivity != null) {
			return mIAppPDFActivity.getAnnotationList(dType);
		}
		return null;
	}

	@Override
	public void deleteAllAnnotations(int dType) {
		if (mIAppPDFActivity != null) {
			mIAppPDFActivity.deleteAllAnnotations(dType);
		}
	}

	@Override
	public void setScreenLand() {
		if (mIAppPDFActivity != null) {
			mIAppPDFActivity.setScreenLand();
			if (mSettingPreference != null) {
				// Written only after the activity switches orientation, so nothing is stored when
				// the activity reference is null.
				mSettingPreference.setSettingParam(PREF_LAND_SCAPE, true);
			}
		}
	}

	@Override
	public void setScreenPort() {
		if (mIAppPDFActivity != null) {
			mIAppPDFActivity.setScreenPort();
			if (mSettingPreference != null) {
				mSettingPreference.setSettingParam(PREF_LAND_SCAPE, false);
			}
		}
	}

	@Override
	public boolean isScrollFinished() {
		// A null activity, controller or view throws, and any exception makes this return false.
		try {
			return mIAppPDFActivity.getController().getView().isScrollFinished();
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void forceFinishScroll() {
		try {
			mIAppPDFActivity.getController().getView().forceFinishScroll();
		} catch (Exception e) {
		}
	}

	@Override
	public void openHandwriteAnnotation(View handwriteView, PDFHandWriteView mPdfHandWriteView) {
		if (mIAppPDFActivity != null) {
			mIAppPDFActivity.openHandwriteAnnotation(handwriteView,mPdfHandWriteView);
		}
	}

	@Override
	public int getInsertVertorFlag() {
		if (mIAppPDFActivity != null) {
			// Reads the static flag; with no activity this returns 0, which lets
			// doSaveHandwriteInfoImp go ahead.
			return BaseBookShower.insertVertorFlag;
		}
		return 0;
	}

	@Override
	public void doCloseHandwriteInfo(View handwriteView,PDFHandWriteView mPdfHandWriteView) {
		if (mIAppPDFActivity != null) {
			mIAppPDFActivity.doCloseHandwriteInfo(handwriteView, mPdfHandWriteView);
		}
	}

	@Override
	public void doSaveHandwriteInfo(boolean isScreenMode, boolean isHasSignView, PDFHandWriteView handwriteInfo) {
		if (mIAppPDFActivity != null) {
			mIAppPDFActivity.doSaveHandwriteInfo(isScreenMode, isHasSignView, handwriteInfo);
		}
	}

	@Override
	public void doSaveHandwriteInfoImp(final PDFHandWriteView mpdfhandwriteview,final OnSaveHandwriteCallback onSaveHandwriteCallback) {
		// Both arguments are required; if either is null the method returns without calling any
		// callback.
		if (mpdfhandwriteview == null || onSaveHandwriteCallback == null) {
			return;
		}

		// Created on the calling thread before any check, so onSaveFinish and onSaveFailed are
		// posted back to that thread.
		final Handler handler = new Handler();
		// With nothing drawn, only onNoDataSave runs and no thread starts.
		if (!mpdfhandwriteview.canSave()) {
			onSaveHandwriteCallback.onNoDataSave();
			return;
		}
		// A pending insert flag, for example 1, ends the call with no callback at all.
		if(this.getInsertVertorFlag() != 0){// 插入标志未清零时不保存
			return;
		}
		onSaveHandwriteCallback.onSavePre();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Exactly one result is posted: onSaveFinish if onSaveInBackground returns,
				// onSaveFailed if it throws.
				try {
					if (onSaveHandwriteCallback != null) {
						onSaveHandwriteCallback.onSaveInBackground(mpdfhandwriteview);
					}
					if (handler != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (onSaveHandwriteCallback != null) {
									onSaveHandwriteCallback.onSaveFinish();
								}
							}
						});
					}
				} catch (Exception e) {
					if (handler != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (onSaveHandwriteCallback != null) {
									onSaveHandwriteCallback.onSaveFailed();
								}
							}
						});
					}
				}
			}
		}).start();
	}

	@Override
	public void showViewToPDF(View annotView) {
		// A null view is ignored, so the activity never receives one.
		if(mIAppPDFActivity != null && annotView != null){
			mIAppPDFActivity.showViewToPDF(annotView);
		}
	}

	@Override
	public void hiddenViewFromPDF(View annotView) {
		if(mIAppPDFActivity != null && annotView != null){
			mIAppPDFActivity.hiddenViewFromPDF(annotView);
		}
	}

	@Override
	public boolean isDocumentModified() {
		if(mIAppPDFActivity != null){
			return mIAppPDFActivity.isDocumentModified();
		}
		return false;
	}

	@Override
	public boolean isLoadPDFReaderCache() {
		if(mIAppPDFActivity != null){
			return BaseBookShower.loadPDFReaderCache;
		}
		return false;
	}

	@Override
	public void savePDFReadSettings() {
		if(mIAppPDFActivity != null){
			mIAppPDFActivity.savePDFReadSettings();
		}
	}

	@Override
	public void closeDocument() {
		if(mIAppPDFActivity != null){
			mIAppPDFActivity.closeDocument();
		}
	}

	@Override
	public void finish() {
		if(mIAppPDFActivity != null){
			mIAppPDFActivity.finish();
		}
	}

	@Override
	public boolean saveDoucument() {
		if (mIAppPDFActivity != null) {
			// Maps the misspelled contract method to the activity's saveDocument, and returns
			// false when no activity is held.
			return mIAppPDFActivity.saveDocument();
		}
		return false;
	}

	@Override
	public void clearPDFReadSettings() {
		if(mIAppPDFActivity != null){
			mIAppPDFActivity.clearPDFReadSettings();
		}
	}
	
	@Override
	public void setPageZoom(float val) {
		if(mIAppPDFActivity != null){
			mIAppPDFActivity.setPageZoom(val);
		}
	}

	@Override
	public void deleteAnnotWithId(String deleteId) {
		if(mIAppPDFActivity != null){
			mIAppPDFActivity.deleteAnnotWithId(deleteId);
		}
	}

}
