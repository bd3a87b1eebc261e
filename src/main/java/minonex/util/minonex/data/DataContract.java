/*
 * Defines the operations a presenter uses to drive the PDF viewer. They cover page count and
 * navigation, viewer flags and file input, and inserting, listing and deleting annotations. They
 * also cover opening, closing and saving handwriting, screen orientation, scroll state, and saving
 * or closing the document. Two nested callback interfaces split background work into steps before,
 * during and after the work.
 */
package minonex.util.minonex.data;

import android.view.View;

import com.almetix.iapppdf.core.codec.OutlineLink;
import com.almetix.iapppdf.ui.viewer.PDFHandWriteView;
import com.almetix.pdfservice.Annotation;
import com.almetix.pdfservice.PageViewMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据仓库接口
 */
public interface DataContract {

	void onDestory();

	int getPageCount();

	int getCurrentPageNo();

	void setCopyRight(String copyRight);

	void jumpToPage(int pageIndex);
	
	void jumpToPageAndSetPageCenter(int pageIndex);

	void setUserName(String string);

	void isSupportEbenT7Mode(boolean isSupportEbenT7Mode);

	void isEbenT9(boolean isEbenT9);

	void isVectorSign(boolean isVectorSign);

	void setPageViewMode(PageViewMode pageViewMode);

	void setLoadPDFReaderCache(boolean loadPDFReaderCache);

	void setFileName(String name);

	void setFileData(byte[] file);

	void loadAnnotations(OnLoadAnnotationsCallback callback);

	void insertVectorAnnotation(int pageIdx, float x, float y, float width, float height,
			String data, String userName, String create_time, int dType,
			String annId);

	void insertHandWriteAnnotation(int pageIdx, float l, float t, float r,
			float b, String path, String userName, String create_time,
			int dType, String annId);

	void insertHandWriteAnnotation(int pageIdx, float l, float t, float r,
			float b, String path, String userName, String create_time,
			String annId);

	void insertTextAnnotation(int pageIndex, float dx,
			float dy, String content, String username, String create_time,
			String textId, String annotid);

	void refreshDocument();
	
	void setTouchEnable(boolean isEnable);
	
	boolean isTouchEnable();

	List<OutlineLink> getOutlineList();

	ArrayList<Annotation> getAnnotationList(int dType);
	
	void deleteAllAnnotations(int dType);

	void setScreenLand();

	void setScreenPort();

	boolean isScrollFinished();

	void forceFinishScroll();

	void openHandwriteAnnotation(View handwriteView,
			PDFHandWriteView mPdfHandWriteView);

	/**
	 * A nonzero value makes the repository's doSaveHandwriteInfoImp return without saving or
	 * calling any callback.
	 */
	int getInsertVertorFlag();

	void doCloseHandwriteInfo(View handwriteView,
			PDFHandWriteView mPdfHandWriteView);

	void doSaveHandwriteInfo(boolean isMask, boolean isSaveBg,
			PDFHandWriteView mPdfHandWriteView);

	/**
	 * The repository runs onSaveInBackground on a worker thread and reports the outcome through
	 * the other callback methods.
	 */
	void doSaveHandwriteInfoImp(PDFHandWriteView mpdfhandwriteview,
			OnSaveHandwriteCallback onSaveHandwriteCallback);

	void showViewToPDF(View annotView);

	void hiddenViewFromPDF(View annotView);

	boolean isDocumentModified();

	boolean isLoadPDFReaderCache();

	void savePDFReadSettings();

	void closeDocument();

	void finish();

	boolean saveDoucument();

	void clearPDFReadSettings();
	
	void setPageZoom(float val);

	void deleteAnnotWithId(String deleteId);

	/**
	 * The repository's order is onSavePre, then onSaveInBackground, then onSaveFinish or
	 * onSaveFailed. If the handwriting view has nothing to save, only onNoDataSave is called.
	 */
	public interface OnSaveHandwriteCallback {
		
		void onSaveInBackground(PDFHandWriteView mpdfhandwriteview);

		void onSaveFinish();

		void onSavePre();

		void onSaveFailed();

		void onNoDataSave();
	}

	/**
	 * The repository calls onPreExecute on the caller's thread and doInBackground on a worker
	 * thread. It then posts onPostExecute back to the caller's thread even if doInBackground
	 * threw.
	 */
	public interface OnLoadAnnotationsCallback{
		void onPreExecute();

		void doInBackground();

		void onPostExecute();
	}

}
