/*
 * Reads and edits annotations, form fields and signatures of the document shown in the viewer,
 * through static MuPdfDocument calls keyed by handles. The constructor and updateState take the
 * decode service's document from the viewer model and publish its handle in the static
 * documentHandle, which every call then passes. Page-level operations first resolve a page handle
 * through getPageHandle, which checks per-document caches held statically on IAppPDFActivity
 * before opening the page; most operations stop when that handle is 0. Insertions build a JSON
 * annotInfo string with annotInfo2Json and call the MuPdfDocument insert. Some then report
 * rotation-adjusted coordinates to the activity's synchronization listener, and some post a reset
 * event so the view redraws. Most methods turn exceptions into -1 or null rather than throwing.
 */
package com.almetix.iapppdf.company.imagecontrol;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.util.Base64;
import android.util.Log;

import com.almetix.iapppdf.company.common.AlmetixConstant;
import com.almetix.iapppdf.core.AbstractViewController;
import com.almetix.iapppdf.core.DecodeServiceBase;
import com.almetix.iapppdf.core.EventPool;
import com.almetix.iapppdf.core.Page;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfDocument;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfPage;
import com.almetix.iapppdf.ui.viewer.IAppPDFActivity;
import com.almetix.iapppdf.ui.viewer.ViewerActivityController;
import com.almetix.pdfservice.SignaturePosition;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;

public class PDFEditManager implements AlmetixConstant {
	/**
	 * Static, so it is shared by every instance: constructing a second manager or calling
	 * updateState replaces the handle that all instances pass to MuPdfDocument. The page caches on
	 * IAppPDFActivity are keyed by this value.
	 */
	public static long documentHandle 	= 0;
	private DecodeServiceBase decodeService = null;
	private MuPdfDocument muPdfDocument = null;
	
	/**
	 * Vertical extent of the current page at the current zoom. Only setActWAndH writes it and
	 * getTop/getBottom read it; it stays 0 until setActWAndH runs with a non-null page.
	 */
	private float top; 
	private float bottom;
	
	final ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
	private ViewerActivityController viewerController;
	private IAppPDFActivity activity;
	/**
	 * The model must already hold a DecodeServiceBase whose document is a MuPdfDocument, or the
	 * casts throw ClassCastException. The intent argument is not read.
	 */
	public PDFEditManager(Intent intent, IAppPDFActivity activity, ViewerActivityController viewerController){
		this.activity = activity;
		this.viewerController = viewerController;
		decodeService = (DecodeServiceBase)viewerController.getDocumentModel().decodeService;
		muPdfDocument = (MuPdfDocument) decodeService.document;
		// The handle is captured here. updateState refreshes muPdfDocument and documentHandle
		// together.
		documentHandle = muPdfDocument.getDocumentHandle();
	}
	//更新muPdfDocument
	public void  updateState()
	{
		// Re-reads the decode service and document from the model, for use after the model has
		// swapped them. documentHandle is refreshed with them.
		decodeService = (DecodeServiceBase)viewerController.getDocumentModel().decodeService;
		muPdfDocument = (MuPdfDocument) decodeService.document;
		documentHandle = muPdfDocument.getDocumentHandle();
	}
	/**
	 * Fills the activity-wide static page size once: only when actWidth or actHeight is still 0
	 * are both replaced, using the unzoomed bounds of the current page, so later calls keep the
	 * first size. top and bottom are refreshed on every call from the zoomed bounds, and keep
	 * their old values when there is no current page object.
	 */
	public void setActWAndH(){
		Page page = viewerController.getDocumentModel().getCurrentPageObject();
		int iPageIndex = viewerController.getDocumentModel().getCurrentDocPageIndex();
		float zoom = viewerController.getZoomModel().getZoom();
		
		if (IAppPDFActivity.actWidth == 0 || IAppPDFActivity.actHeight == 0) {
			RectF bounds = getPageBounds(iPageIndex);
			IAppPDFActivity.actWidth = bounds.width();
			IAppPDFActivity.actHeight = bounds.height();
		}
		
		if (page == null) {
		} else {
			RectF bounds1 = page.getBounds(zoom);
			top = bounds1.top;
			bottom = bounds1.bottom;
		}
	}
	/**
	 * Posts a reset event to the document controller for one page and releases it; the insert
	 * methods below use the same chain inline to make a change visible.
	 */
	public void refreshPage(int iPageIndex) {
		EventPool.newEventReset((AbstractViewController)viewerController.getDocumentController(), null, true).processPage(iPageIndex).release();
	}
	
	/**
	 * Looks first in IAppPDFActivity.docHandles, a map from document handle to a map keyed by
	 * one-based page number, so index 0 is found under key 1. On a miss it opens the page from
	 * muPdfDocument and asks it for its handle. A result of 0 means no handle was found, and
	 * callers treat 0 as failure.
	 */
	public long getPageHandle(int index){
		long pageHandle = 0;
		if(IAppPDFActivity.docHandles.containsKey(documentHandle)){
			HashMap<Integer, Long> pageHandles = IAppPDFActivity.docHandles.get(documentHandle);
			if(pageHandles.containsKey(index+1)){
				Log.d("Rowan", "getPageHandle pageHandle exists");
				pageHandle = IAppPDFActivity.docHandles.get(documentHandle).get(index+1);
				return pageHandle;
			}
		}
		
		if(muPdfDocument != null){
			MuPdfPage page = (MuPdfPage)muPdfDocument.getPage(index);
			synchronized (page) {
				if(page != null)
					pageHandle = page.getPageHandle();
			}
		}
		return pageHandle;
	}
	/**
	 * Uses the same cache-then-page order as getPageHandle, reading docRatotes. Returns -1 when
	 * neither source gives a value; the insert methods switch only on 0, 90, 180 and 270, so -1 or
	 * any other value skips the listener callback.
	 */
	public int getPageRotate(int index){
		int pageRatote = -1;
		if(IAppPDFActivity.docRatotes.containsKey(documentHandle)){
			HashMap<Integer, Integer> pageRatotes = IAppPDFActivity.docRatotes.get(documentHandle);
			if(pageRatotes.containsKey(index+1)){
				Log.d("Rowan", "getPageRotate pageRatote exists");
				pageRatote = IAppPDFActivity.docRatotes.get(documentHandle).get(index+1);
				return pageRatote;
			}
		}
		
		if(muPdfDocument != null){
			MuPdfPage page = (MuPdfPage)muPdfDocument.getPage(index);
			synchronized (page) {
				if(page != null)
					pageRatote = page.getRatote();
			}
		}
		return pageRatote;
	}
	/**
	 * Uses the same cache-then-page order, reading docBounds, and returns null when nothing is
	 * found. setActWAndH and the listener paths call width() and height() on the result.
	 */
	public RectF getPageBounds(int index){
		RectF bounds = null;
		if(IAppPDFActivity.docBounds.containsKey(documentHandle)){
			HashMap<Integer, RectF> pageBoundss = IAppPDFActivity.docBounds.get(documentHandle);
			if(pageBoundss.containsKey(index+1)){
				Log.d("Rowan", "getPageBounds pageBounds exists");
				bounds = IAppPDFActivity.docBounds.get(documentHandle).get(index+1);
				return bounds;
			}
		}
		
		if(muPdfDocument != null){
			MuPdfPage page = (MuPdfPage)muPdfDocument.getPage(index);
			synchronized (page) {
				if(page != null)
					bounds = page.getBounds();
			}
		}
		return bounds;
	}
	/**
	 * Hands the page index to MuPdfDocument together with the shared document handle.
	 */
	public void updatePage(int index){
		MuPdfDocument.updatePage(documentHandle, index);
	}
	public float getTop() {
		return top;
	}
	public float getBottom() {
		return bottom;
	}
	
	/**
	 * Synchronized on this manager, like most of the read accessors below, so handle-based getters
	 * called through one instance do not overlap one another.
	 */
	public synchronized int isDocumentModified(){
		return MuPdfDocument.isDocumentModified(documentHandle);
	}

	/**
	 * Inserts a vector (ink XML) annotation tagged Stamp. Returns 0 once the insert is made, and
	 * -1 when the document is missing, no page handle is found, or anything throws. The id
	 * returned by the insert goes to the synchronization listener with coordinates converted for
	 * the page rotation; no redraw is posted.
	 */
	public int insertVectorByPos(String xmlinfo, int index, float x, float y, float width, float height, String userName, String keysn)
	{
		String annotInfo = annotInfo2Json("Stamp", userName, "", null);
		try {
			if(muPdfDocument != null)
			{
				long pageHandle = getPageHandle(index);
				if(pageHandle != 0)
				{	
					Log.d("Rowan", "documentHandle : "+documentHandle + " , " + index);
					// 等待进度条加载完成后再插入
					while (IAppPDFActivity.progressBarStatus != 0) {
					}
					Log.d("Rowan", "IAppPDFActivity.progressBarStatus : " + IAppPDFActivity.progressBarStatus);
					Log.d("Rowan", "insertVectorByPos author = " + userName + ", line = " + xmlinfo + ", annotInfo = " + annotInfo);
					String annotId = MuPdfDocument.insertVectorByPos(documentHandle, index, pageHandle, x, y, width, height, userName, xmlinfo, keysn, annotInfo, null, IAppPDFActivity.isSaveVector, null);
					
					if(activity.synchronizationOptionListener != null){
						RectF pageBound = getPageBounds(index);
						int pageWidth = (int) pageBound.width();
						int pageHeight= (int) pageBound.height();
						int k = getPageRotate(index);
						// Converts the inserted box for the listener. Rotation 0 mirrors y across
						// the page height: page height 800, y 100 and box height 50 give
						// 800-50-100 = 650. Rotation 90 swaps x with y and width with height.
						// Rotation 180 mirrors x: page width 600, x 100 and box width 50 give 450.
						// Rotation 270 swaps the axes and mirrors both.
						switch (k) {
						case 0:
							activity.synchronizationOptionListener.onInsertVectorAnnot(index, annotId, x, pageHeight - height - y, width, height, userName, xmlinfo, annotInfo, IAppPDFActivity.isSaveVector);
							break;
						case 90:
							activity.synchronizationOptionListener.onInsertVectorAnnot(index, annotId, y, x, height, width, userName, xmlinfo, annotInfo, IAppPDFActivity.isSaveVector);
							break;
						case 180:
							activity.synchronizationOptionListener.onInsertVectorAnnot(index, annotId, pageWidth - x - width, y, width, height, userName, xmlinfo, annotInfo, IAppPDFActivity.isSaveVector);
							break;
						case 270:
							activity.synchronizationOptionListener.onInsertVectorAnnot(index, annotId, pageWidth - y - height, pageHeight - x - width, height, width, userName, xmlinfo, annotInfo, IAppPDFActivity.isSaveVector);
							break;
						}
					}
					return 0;
				}
			}
		} catch (Exception e) {
			return -1;
		}
		return -1;
	}
	
	
	/**
	 * Batch form with no listener callback and no redraw. isSeal picks the annotInfo type: 1 gives
	 * Stamp, 3 gives Sign, and anything else gives an empty type. pageID and fieldName go to the
	 * insert. If muPdfDocument is null the try block does nothing and 0 is returned; a zero page
	 * handle or an exception returns -1.
	 */
	public int insertVectorByPosBat(String xmlinfo, int index, float x, float y, float width, float height, String userName, String keysn, String pageID, int isSeal, String fieldName)
	{
		String annotType = "";
		//印章注释
		if(isSeal==1) annotType = "Stamp";
		//签名注释
		else if(isSeal==3) annotType = "Sign";
		else annotType = "";
		String annotInfo = annotInfo2Json(annotType, userName, "", null);
		try {
			if(muPdfDocument != null)
			{
				long pageHandle = getPageHandle(index);
				if(pageHandle != 0)
				{
					MuPdfDocument.insertVectorByPos(documentHandle, index, pageHandle, x, y, width, height, userName, xmlinfo, keysn, annotInfo, pageID, IAppPDFActivity.isSaveVector, fieldName);
				}
				else return -1;
			}
		} catch (Exception e){
			return -1;
		}

		return 0;
	}
	
	
	/**
	 * Inserts an image file as a Stamp annotation, storing only the file's name as filename in
	 * annotInfo. The page is redrawn whenever the document exists, even when no page handle was
	 * found and nothing was inserted. There is no return value.
	 */
	public void insertImageBySocket(Context context, String fileName, int index, float x, float y, float width, float height, String userName){

		File file = new File(fileName);
		String annotInfo = annotInfo2Json("Stamp", userName, file.getName(), null);
		if(muPdfDocument != null)
		{
			long pageHandle = getPageHandle(index);
			if(pageHandle != 0)
			{
				MuPdfDocument.insertImageByPos(documentHandle, index, pageHandle, x, y, width, height, fileName, file.getName(), userName, annotInfo, null, null);
			}
			EventPool.newEventReset((AbstractViewController)viewerController.getDocumentController(), null, true).processPage(index).release();
		}
	}
	/**
	 * Passes the image bytes, iType, reference and levelCount to the PNG insert; fileName only
	 * supplies a path and name. No redraw is posted here. Returns -1 for a missing document, a
	 * missing page handle or an exception.
	 */
	public int insertImageByPosWithPNG(String fileName, int index, float x, float y, float width, float height, int reference, int levelCount, String userName, byte[] imageByte, int iType){
		try {
			File file = new File(fileName);
			String annotInfo = annotInfo2Json("Stamp", userName, file.getName(), null);
			if(muPdfDocument != null)
			{
				long pageHandle = getPageHandle(index);
				if(pageHandle != 0)
				{
					MuPdfDocument.insertImageByPosWithPNG(documentHandle, index, pageHandle, x, y, width, height, reference, levelCount, fileName, file.getName(), userName, annotInfo, imageByte, iType, null);
						
				}
				else return -1;
			}
			else return -1;
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
	
	/**
	 * Image counterpart of insertVectorByPos. The returned annotation id goes to
	 * onInsertHandwriteAnnot with the same rotation conversion, and afterwards the page is
	 * redrawn.
	 */
	public int insertImageByPos(String fileName, int index, float x, float y, float width, float height, String userName){
		try {
			File file = new File(fileName);
			String annotInfo = annotInfo2Json("Stamp", userName, file.getName(), null);
			if(muPdfDocument != null)
			{
				long pageHandle = getPageHandle(index);
				if(pageHandle != 0)
				{
					String annotId = MuPdfDocument.insertImageByPos(documentHandle, index, pageHandle, x, y, width, height, fileName, file.getName(), userName, annotInfo, null, null);
					
					if(activity.synchronizationOptionListener != null){
						RectF pageBound = getPageBounds(index);
						int pageWidth = (int) pageBound.width();
						int pageHeight= (int) pageBound.height();
						int k = getPageRotate(index);
						switch (k) {
						case 0:
							activity.synchronizationOptionListener.onInsertHandwriteAnnot(index, annotId, x, pageHeight - height - y, width, height, fileName, file.getName(), userName, annotInfo);
							break;
						case 90:
							activity.synchronizationOptionListener.onInsertHandwriteAnnot(index, annotId, y, x, height, width, fileName, file.getName(), userName, annotInfo);
							break;
						case 180:
							activity.synchronizationOptionListener.onInsertHandwriteAnnot(index, annotId, pageWidth - x - width, y, width, height, fileName, file.getName(), userName, annotInfo);
							break;
						case 270:
							activity.synchronizationOptionListener.onInsertHandwriteAnnot(index, annotId, pageWidth - y - height, pageHeight - x - width, height, width, fileName, file.getName(), userName, annotInfo);
							break;
						}
					}
					
					EventPool.newEventReset((AbstractViewController)viewerController.getDocumentController(), null, true).processPage(index).release();
				}
				else return -1;
			}
			else return -1;
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
	/**无痕落章*/
	public int insertImageToSignature(String fileName,int index, float x, float y, float width, float height, String userName){
		// Tags annotInfo with type Convert2Signature and passes the same string as a separate
		// argument to MuPdfDocument.insertImageToSignature, then redraws the page. Returns 0 after
		// the insert, and -1 for a missing document, a missing page handle or an exception.
		try {
			File file = new File(fileName);
			String annotInfo = annotInfo2Json("Convert2Signature", userName, file.getName(), null);
			if(muPdfDocument != null)
			{
				long pageHandle = getPageHandle(index);
				if(pageHandle != 0)
				{
					MuPdfDocument.insertImageToSignature(documentHandle, index, pageHandle, x, y, width, height, fileName,"Convert2Signature", file.getName(), userName, annotInfo);
							
					EventPool.newEventReset((AbstractViewController)viewerController.getDocumentController(), null, true).processPage(index).release();
				}
				else return -1;
			}
			else return -1;
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
	
	/**
	 * Batch variant that first rejects an index past the last page: with 5 pages, indexes 0 to 4
	 * proceed and 5 returns -1. It then inserts with pageId and posts no redraw.
	 */
	public int insertImageByPosBatWithPNG(String fileName, int index, float x, float y, float width, float height, int reference, int levelCount, String userName, String pageId, byte[] imageByte, int iType){
		try{
			if(index > muPdfDocument.getPageCount()-1)
			{
				return -1;
			}
			else
			{
				File file = new File(fileName);
				String annotInfo = annotInfo2Json("Stamp", userName, file.getName(), null);
				if(muPdfDocument != null)
				{
					long pageHandle = getPageHandle(index);
					if(pageHandle != 0)
					{
						MuPdfDocument.insertImageByPosWithPNG(documentHandle, index, pageHandle, x, y, width, height, reference, levelCount, fileName, file.getName(), userName, annotInfo, imageByte, iType, pageId);
					}
					else return -1;
				}
				else return -1;
			}
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
	
	/**
	 * Same page-range check as above. It always tags the annotation Stamp and forwards pageId and
	 * fieldName.
	 */
	public int insertImageByPosBat(String fileName, int index, float x, float y, float width, float height, String userName, String pageId, String fieldName){
		try {
			if(index > muPdfDocument.getPageCount()-1)
			{
				return -1;
			}
			else
			{
				File file = new File(fileName);
				String annotInfo = annotInfo2Json("Stamp", userName, file.getName(), null);
				
				if(muPdfDocument != null)
				{
					long pageHandle = getPageHandle(index);
					if(pageHandle != 0)
					{
						MuPdfDocument.insertImageByPos(documentHandle, index, pageHandle, x, y, width, height, fileName, file.getName(), userName, annotInfo, pageId, fieldName);
					}
					else return -1;
				}
				else return -1;
			}
		} catch (Exception e) {
			return -1;
		}

		return 0;
	}
	
	/**
	 * Differs from the overload above only in choosing the annotInfo type from isSeal, with the
	 * same mapping as insertVectorByPosBat: 1 is Stamp, 3 is Sign, and other values are empty.
	 */
	public int insertImageByPosBat(String fileName, int index, float x, float y, float width, float height, String userName, String pageId, int isSeal, String fieldName){
		String annotType = "";
		//印章注释
		if(isSeal == 1)annotType = "Stamp";
		//签名注释
		else if(isSeal == 3)annotType = "Sign";
		else annotType = "";
		try {
			if(index > muPdfDocument.getPageCount()-1)
			{
				return -1;
			}
			else
			{
				File file = new File(fileName);
				String annotInfo = annotInfo2Json(annotType, userName, file.getName(), null);
				
				if(muPdfDocument != null)
				{
					long pageHandle = getPageHandle(index);
					if(pageHandle != 0)
					{
						MuPdfDocument.insertImageByPos(documentHandle, index, pageHandle, x, y, width, height, fileName, file.getName(), userName, annotInfo, pageId, fieldName);
					}
					else return -1;
				}
				else return -1;
			}
		} catch (Exception e) {
			return -1;
		}

		return 0;
	}
	
	/**
	 * Inserts a Sound annotation from raw sample bytes described by sampleRate, channels and
	 * bitsPerSample. Only the file's name is passed, not its path, and the file itself is not read
	 * here. The page is redrawn on success.
	 */
	public int insertSoundByPosNew(String fileName, int index, float x, float y, String userName,  byte[] rawData, int sampleRate, int channels, int bitsPerSample){
		try {
			File file = new File(fileName);
			String annotInfo = annotInfo2Json("Sound", userName, file.getName(), null);
			if(muPdfDocument != null)
			{
				long pageHandle = getPageHandle(index);
				if(pageHandle != 0)
				{
					MuPdfDocument.insertSoundByPosNew(documentHandle, index, pageHandle, x, y, file.getName(), userName, rawData, sampleRate, channels, bitsPerSample, annotInfo, null);

					EventPool.newEventReset((AbstractViewController)viewerController.getDocumentController(), null, true).processPage(index).release();
				}
				else return -1;
			}
			else return -1;
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
	
	/**
	 * Unlike insertSoundByPosNew, puts fileName into annotInfo and the insert exactly as given,
	 * not cut down to its name, and forwards fieldName.
	 */
	public int insertSoundByPosNewBat(String fileName, int index, float x, float y, String userName, byte[] rawData, int sampleRate, int channels, int bitsPerSample, String fieldName){
		try {
			String annotInfo = annotInfo2Json("Sound", userName, fileName, null);
			if(muPdfDocument != null)
			{
				long pageHandle = getPageHandle(index);
				if(pageHandle != 0)
				{
					MuPdfDocument.insertSoundByPosNew(documentHandle, index, pageHandle, x, y, fileName, userName, rawData, sampleRate, channels, bitsPerSample, annotInfo, fieldName);

					EventPool.newEventReset((AbstractViewController)viewerController.getDocumentController(), null, true).processPage(index).release();
				}
				else return -1;
			}
			else return -1;
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
	
	/**
	 * Inserts a Text annotation holding annotMsg. Returns 0 after the insert, the listener
	 * callback and the redraw, and -1 otherwise.
	 */
	public int insertAnnotByPos(String userName, String annotMsg, int index, float x, float y, String keysn)
	{
		String annotInfo = annotInfo2Json("Text", userName, "", null);
		try {
			if(muPdfDocument != null)
			{
				long pageHandle = getPageHandle(index);
				if(pageHandle != 0)
				{
					Log.d("iAppPDF.so", "insertAnnotByPos");
					// 等待进度条加载完成后再插入
					while (IAppPDFActivity.progressBarStatus != 0) {
					}
					String annotId = MuPdfDocument.insertAnnotByPos(documentHandle, index, pageHandle, x, y, annotMsg, userName,  keysn, annotInfo, null, null);
					Log.d("iAppPDF.so", "insertAnnotByPos1");
					if(activity.synchronizationOptionListener != null){
						RectF pageBound = getPageBounds(index);
						int pageWidth = (int) pageBound.width();
						int pageHeight= (int) pageBound.height();
						int k = getPageRotate(index);
						// The listener receives only a point: the same rotation mapping as the
						// vector case, shifted by fixed offsets of 10 and 9. For rotation 0 with
						// page height 800, x 100 and y 200, the point is (90, 591).
						switch (k) {
						case 0:
							activity.synchronizationOptionListener.onInsertTextAnnot(index, annotId, x - 10, pageHeight -9 - y, userName, annotMsg, annotInfo);
							break;
						case 90:
							activity.synchronizationOptionListener.onInsertTextAnnot(index, annotId, y - 9, x - 10, userName, annotMsg, annotInfo);
							break;
						case 180:
							activity.synchronizationOptionListener.onInsertTextAnnot(index, annotId, pageWidth - x - 10, y - 9, userName, annotMsg, annotInfo);
							break;
						case 270:
							activity.synchronizationOptionListener.onInsertTextAnnot(index, annotId, pageWidth - y - 10, pageHeight - 9 - x, userName, annotMsg, annotInfo);
							break;
						}
					}
					EventPool.newEventReset((AbstractViewController)viewerController.getDocumentController(), null, true).processPage(index).release();
					Log.d("iAppPDF.so", "insertAnnotByPos2");
				}
				else return -1;
			}
			else return -1;
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
	
	/**
	 * Returns null when the MuPdfDocument call throws, and otherwise whatever array it yields.
	 * insertVector and insertImageInField read that array as x0, y0, x1, y1.
	 */
	public synchronized float[] getAnnotRect(long annotHandle)
	{
		float[] annotRect = null;
		try {
			annotRect = MuPdfDocument.getAnnotRect(annotHandle);
		} catch (Exception e) {
		}
		return annotRect;
	}
	
	/**
	 * 在指定点击区域查询注释句柄
	 * 优先取出文本注释, 然后依次是声音、签名、附言、印章、加盖印章、无痕落章
	 */
	public long getAnnotHandle(int index, float x, float y){
		// One slot per subtype. Within a subtype, a later entry in the returned list overwrites an
		// earlier one, so the last match wins. Text is the exception: it returns at its first
		// match.
		long annotHandle = 0;
		long signAnnotHandle = 0;
		long postilAnnotHandle = 0;
		long stampAnnotHandle = 0;
		long addSealAnnotHandle = 0;
		long convert2AnnotHandle = 0;
		long sondAnnotHandle = 0;
		try {
			long pageHandle = getPageHandle(index);
			if(pageHandle != 0)
				{
				// The search is passed y-15, y+15, x-15, x+15 in that order, a 30-unit window
				// around the point. A tap at (100, 200) covers y 185..215 and x 85..115.
				long annotHandles[] = MuPdfDocument.getAnnoInArea(pageHandle, y-15, y+15, x-15, x+15);
					for(int i = 0; i < annotHandles.length; i++){
						long curAnnotHandle = annotHandles[i];
						String annotSubType = MuPdfDocument.getAnnotSubType(curAnnotHandle);
						Log.v("tbz", "getAnnotHandle::v = "+annotSubType);
						if(annotSubType.equals("Text"))
						{
							annotHandle = curAnnotHandle;
							return annotHandle;
						}
						else if(annotSubType.equals("Sound"))
						{
							sondAnnotHandle = curAnnotHandle;
						}
						else if(annotSubType.equals("Sign"))
						{
							signAnnotHandle = curAnnotHandle;
						}
						else if(annotSubType.equals("Postil"))
						{
							postilAnnotHandle = curAnnotHandle;
						}
						else if(annotSubType.equals("Stamp"))
						{
							stampAnnotHandle = curAnnotHandle;
						}
						else if(annotSubType.equals("GoldGrid:AddSeal"))
						{
							addSealAnnotHandle = curAnnotHandle;
						}
						else if(annotSubType.equals("Convert2Signature"))
						{
							convert2AnnotHandle = curAnnotHandle;
						}
					}
				}
			// After the scan, the result is chosen by fixed precedence. A subtype outside the
			// list, an empty result or a zero page handle all end at -1.
			if(sondAnnotHandle!=0)
			{
				return sondAnnotHandle;
			}
			else if(signAnnotHandle!=0)
				return signAnnotHandle;
			else if(postilAnnotHandle!=0)
				return postilAnnotHandle;
			else if(stampAnnotHandle!=0)
				return stampAnnotHandle;
			else if(addSealAnnotHandle!=0)
				return addSealAnnotHandle;
			else if(convert2AnnotHandle!=0)
				return convert2AnnotHandle;
			else
				return -1;
			} catch (Exception e) {
			return -1;
		}
	}
	/**
	 * 在指定区域查询注释句柄
	 */
	public long getAnnotHandleByRect(int index, float x, float y, float w, float h){
		// Returns the MuPdfDocument result for the rectangle, or -1 when no page handle is found
		// or the call throws.
		try {
			long pageHandle = getPageHandle(index);
			if(pageHandle != 0)
				{
					return MuPdfDocument.getAnnoByRect(pageHandle, x, y, w, h);
				}
			} catch (Exception e) {
				return -1;
		}
		return -1;
	}
	
	/**
	 * Returns null, not an empty array, when no page handle is found or the call throws.
	 */
	public long[] getAnnotHandleListByRect(int index,float xMin,float xMax,float yMin,float yMax) {
		long[] annotHandles = null;
		try {
			long pageHandle = getPageHandle(index);
			if(pageHandle != 0)
			{
				annotHandles = MuPdfDocument.getAnnotationsByRect(pageHandle, xMin, xMax, yMin, yMax);
			}
		}
		catch (Exception e) {
			return annotHandles;
		}
		return annotHandles;
	}
	
	public synchronized byte[] getAnnotVerctorDataByte(long annotHandle){

		try {
			return MuPdfDocument.getAnnotVerctorDataByte(annotHandle);
		} catch (Exception e) {
			return null;
		}

	}
	/**
	 * 在指定坐标点查询域句柄
	 */
	public long getFieldInRect(int index, float x, float y){
		// The page handle only gates the call; the lookup itself uses documentHandle and index. -1
		// means there is no page or the call threw.
		try {
			long pageHandle = getPageHandle(index);
			if(pageHandle != 0){
					return MuPdfDocument.getFieldInRect(documentHandle, index, x, y);
				}
			} catch (Exception e) {
				return -1;
		}
		return -1;
	}
	
	/**
	 * Returns the MuPdfDocument pair when a page handle exists. Otherwise, or on an exception, it
	 * returns a two-element array filled with -1.
	 */
	public long[] getSignatureInRect(int index, float x, float y){
		long[] rectId = new long[2];
		try {
			long pageHandle = getPageHandle(index);
			if(pageHandle != 0){
					return MuPdfDocument.getSignatureInRect(documentHandle, index, x, y);
				}
			} catch (Exception e) {
				rectId[0] = -1;
				rectId[1] = -1;
				return rectId;
		}
		rectId[0] = -1;
		rectId[1] = -1;
		return rectId;
	}
	
	/**
	 * Like the other signature readers here, it returns null instead of throwing.
	 */
	public synchronized byte[] getSignatureContent(long annotHandle)
	{
		try {
			return MuPdfDocument.getSignatureContent(annotHandle);
		} catch (Exception e) {
			return null;
		}
		
	}
	
	public synchronized int[] getSignatureByteRange(long annotHandle)
	{
		try {
			return MuPdfDocument.getSignatureByteRange(annotHandle);
		} catch (Exception e) {
			return null;
		}
	}
	
	public synchronized String getSignatureSubfilter(long annotHandle)
	{
		try {
			return MuPdfDocument.getSignatureSubfilter(annotHandle);
		} catch (Exception e) {
			return null;
		}
	}
	
	public synchronized void setSignatureInvalid(long annotHandle, int index)
	{
		MuPdfDocument.setSignatureInvalid(documentHandle, annotHandle, index);
	}
	
	public synchronized void setCheckFieldState(int pageIndex, long  FieldHandle)
	{
		MuPdfDocument.setCheckFieldState(documentHandle, pageIndex, FieldHandle);
	}
	
	/**
	 * Unlike the annotation getters, the field getters from here to getFieldContent catch nothing,
	 * so a failure inside MuPdfDocument reaches the caller.
	 */
	public synchronized String[] getDataNameArr(long fieldHandle)
	{
		return (String[]) MuPdfDocument.getDataNameArr(fieldHandle);
	}
	
	public synchronized int getFieldType(long fieldHandle)
	{
		return MuPdfDocument.getFieldType(fieldHandle);
	}
	
	public synchronized int getFieldContentType(long fieldHandle)
	{
		return MuPdfDocument.getFieldContentType(fieldHandle);
	}
	public synchronized String getFieldContentFormat(long fieldHandle)
	{
		return MuPdfDocument.getFieldContentFormat(fieldHandle);
	}
	public synchronized String getFieldContent(long fieldHandle)
	{
		return MuPdfDocument.getFieldContent(fieldHandle);
	}
	
	/**
	 * The update and delete methods use this to fetch the id they report to the synchronization
	 * listener.
	 */
	public synchronized String getAnnotId(long annotHandle)
	{
		try {
			return MuPdfDocument.getAnnotId(annotHandle);
		} catch (Exception e) {
			return null;
		}
	}
	
	public synchronized String getAnnotAuthor(long annotHandle)
	{
		try {
			return MuPdfDocument.getAnnotAuthor(annotHandle);
		} catch (Exception e) {
			return null;
		}
	}
	
	public synchronized String getAnnotSubType(long annotHandle)
	{
		try {
			return MuPdfDocument.getAnnotSubType(annotHandle);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Delegates to MuPdfDocument.getAnnotType. This is separate from getAnnotSubType, which
	 * getAnnotHandle uses for its precedence.
	 */
	public synchronized String getAnnotUnType(long annotHandle)
	{
		try {
			return MuPdfDocument.getAnnotType(annotHandle);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Reads through getAnnotText, the counterpart of the annotText that updateAnnotContent passes
	 * to updateAnnot.
	 */
	public synchronized String getAnnotContent(long annotHandle)
	{
		try {
			return MuPdfDocument.getAnnotText(annotHandle);
		} catch (Exception e) {
			return null;
		}
	}
	
	public synchronized String getAnnotModifyTime(long annotHandle)
	{
		try {
			return MuPdfDocument.getAnnotModifyTime(annotHandle);
		} catch (Exception e) {
			return null;
		}
	}
	
	public synchronized String getAnnotCreateTime(long annotHandle)
	{
		try {
			return MuPdfDocument.getAnnotCreateTime(annotHandle);
		} catch (Exception e) {
			return null;
		}
	}
	
	public synchronized String getAnnotVerctorData(long annotHandle)
	{
		try {
			return MuPdfDocument.getAnnotVerctorData(annotHandle);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Annotations inserted through this class are given annotInfo2Json output, and
	 * parseAnnotInfo2String splits that format back into fields.
	 */
	public synchronized String getAnnotInfo(long annotHandle)
	{
		try {
			return MuPdfDocument.getAnnotInfo(annotHandle);
		} catch (Exception e) {
			return null;
		}
	}	
	
	public synchronized String getAnnotSoundData(long annotHandle)
	{
		try {
			return MuPdfDocument.getAnnotSoundData(annotHandle);
		} catch (Exception e) {
			return null;
		}
	}
	
	public synchronized byte[] getAnnotSoundDataRaw(long annotHandle)
	{
		try {
			return MuPdfDocument.getAnnotSoundRaw(annotHandle);
		} catch (Exception e) {
			return null;
		}
	}
	
	public synchronized int getAnnotSoundRate(long annotHandle)
	{
		try {
			return MuPdfDocument.getAnnotSoundRate(annotHandle);
		} catch (Exception e) {
			return -1;
		}
	}
	
	public synchronized int getAnnotSoundChannels(long annotHandle)
	{
		try {
			return MuPdfDocument.getAnnotSoundChannels(annotHandle);
		} catch (Exception e) {
			return -1;
		}
	}
	
	public synchronized int getAnnotSoundBitspersample(long annotHandle)
	{
		try {
			return MuPdfDocument.getAnnotSoundBitspersample(annotHandle);
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Same as the seven-argument overload without the listener callback, but it also stores keysn
	 * as keySN inside annotInfo.
	 */
	public int insertImageByPos(String fileName, int index, float x, float y, float width, float height, String userName, String keysn){
		try {
			File file = new File(fileName);
			String annotInfo = annotInfo2Json("Stamp", userName, file.getName(), keysn);
			if(muPdfDocument != null)
			{
				long pageHandle = getPageHandle(index);
				if(pageHandle != 0)
				{
					MuPdfDocument.insertImageByPos(documentHandle, index, pageHandle, x, y, width, height, fileName, file.getName(), userName, annotInfo, null, null);

					EventPool.newEventReset((AbstractViewController)viewerController.getDocumentController(), null, true).processPage(index).release();
				}
				else return -1;
			}
			else return -1;
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
	/**路径,百分比系数，sign信息*/
	public synchronized int insertImageByPos(String fileName,float scope, List<SignaturePosition> signaturePositions){
		try {
			File file = new File(fileName);
			float width = 0, height = 0;
			// Reads only the image header: with inJustDecodeBounds set, decodeFile fills outWidth
			// and outHeight without building a bitmap. scope scales them, so a 400x200 image with
			// scope 0.5 is placed as 200x100 at each position.
			BitmapFactory.Options opt =  new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileName,opt);
			opt.inJustDecodeBounds = false;
			width = opt.outWidth * scope;
			height = opt.outHeight * scope;
			
			String annotInfo = annotInfo2Json("Sign", IAppPDFActivity.userName, file.getName(), null);
			for (int i = 0 ;i < signaturePositions.size() ; i++) {
				SignaturePosition signaturePosition = signaturePositions.get(i);
				// The page number string is parsed and used unchanged as the index. A non-numeric
				// value throws NumberFormatException, which ends the loop with -1 while earlier
				// positions stay inserted. Positions whose page has no handle are skipped.
				int index = Integer.parseInt(signaturePosition.getSignature_page_num());
				long pageHandle = getPageHandle(index);
				if(pageHandle != 0)
				{
					MuPdfDocument.insertImageByPos(documentHandle, index, pageHandle, signaturePosition.getSignature_x(), signaturePosition.getSignature_y(), width, height, fileName, file.getName(), IAppPDFActivity.userName, annotInfo, null, null);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}
	/**路径，fieldString，百分比系数*/
	public synchronized int insertImageInField(String fileName,String imageInField,float scope){
		// Places a scaled image centred on every signature annotation matching imageInField, on
		// every page, with no redraw.
		float width = 0, height = 0;
		try {
			File file = new File(fileName);
			BitmapFactory.Options opt =  new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileName,opt);
			opt.inJustDecodeBounds = false;
			width = opt.outWidth * scope;
			height = opt.outHeight * scope;
			String annotInfo = annotInfo2Json("Sign", IAppPDFActivity.userName, file.getName(), null);
			int pageCount = muPdfDocument.getPageCount();
			for(int page = 0; page < pageCount; page++)
			{
				long pageHandle = getPageHandle(page);
				if(pageHandle != 0)
				{
					long[] annotSignatures = MuPdfDocument.getAnnotSignatures(pageHandle, imageInField);
					for(int iIndex = 0; iIndex < annotSignatures.length; ++iIndex)
					{
						float[] tempF = MuPdfDocument.getAnnotRect(annotSignatures[iIndex]);
						Log.d("Rowan", "annotRect:" + tempF.toString());
						// Centres the image on the annotation box and clamps at 0. Box [100, 200,
						// 300, 260] has centre (200, 230), so an 80x40 image goes to (160, 210). A
						// width of 500 has a half-width of 250, which exceeds 200, so x becomes 0.
						float x = (tempF[0]+tempF[2])/2;
						float y = (tempF[1]+tempF[3])/2;
						x = (width/2 > x ? 0 : (x-width/2));
						y = (height/2 > y ? 0 : (y-height/2));
						MuPdfDocument.insertImageByPos(documentHandle, page, pageHandle, x, y, width, height, fileName, file.getName(), IAppPDFActivity.userName, annotInfo, null, null);
								
					}
				}
			}
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
	/**路径，查找的文本，图片宽高*/
	public synchronized int insertImageInText(String fileName,String imageInField,float width,float height){
		// Searches each page's text for imageInField and centres the image of the given size on
		// every hit, using the same clamp as insertImageInField. The whole document is reset once,
		// after the loop.
		try {
			File file = new File(fileName);
			String annotInfo = annotInfo2Json("Sign", IAppPDFActivity.userName, file.getName(), null);
			int pageCount = muPdfDocument.getPageCount();
			for(int page = 0; page < pageCount; page++)
			{
				// Locks the page object while its handle is read and its text searched, as
				// getPageHandle does. This path reads the handle straight from the page, bypassing
				// the docHandles cache.
				MuPdfPage pagePdf = (MuPdfPage) muPdfDocument.getPage(page);
			synchronized (pagePdf) 
			{
				long pageHandle = pagePdf.getPageHandle();
				List<RectF> textRectF = pagePdf.searchText1(imageInField);
				Log.d("Rowan", "textRectF:" + textRectF.size());
				for(int iIndex = 0; iIndex < textRectF.size(); ++iIndex)
				{
					float x = (textRectF.get(iIndex).left + textRectF.get(iIndex).right)/2;
					float y = (textRectF.get(iIndex).top + textRectF.get(iIndex).bottom)/2;
					x = (width/2 > x ? 0 : (x-width/2));
					y = (height/2 > y ? 0 : (y-height/2));
					MuPdfDocument.insertImageByPos(documentHandle, page, pageHandle, x, y, width, height, fileName, file.getName(), IAppPDFActivity.userName, annotInfo, null, null);
				}
			}
			}
			EventPool.newEventReset((AbstractViewController)viewerController.getDocumentController(), null, true).process().release();
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}

	/**
	 * The id is read before updateAnnot because the listener identifies the annotation by id, and
	 * it is fetched only when a listener is set. No redraw is posted.
	 */
	public synchronized int updateAnnotContent(long annotHandle, String annotText){
		try {
			String annotId = null;
			if(activity.synchronizationOptionListener != null){
				annotId = getAnnotId(annotHandle);
			}
			
			MuPdfDocument.updateAnnot(annotHandle, annotText);
			
			if(activity.synchronizationOptionListener != null){
				activity.synchronizationOptionListener.onUpdateTextAnnotContent(annotId, annotText);
			}
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
	
	/**
	 * Moves the annotation to (x, y) on page index and notifies the listener with the id captured
	 * beforehand. It then resets the whole document view, not just one page.
	 */
	public synchronized int updateAnnotRect(long annotHandle,int index, float x, float y)
	{
		try {
			String annotId = null;
			if(activity.synchronizationOptionListener != null){
				annotId = getAnnotId(annotHandle);
			}
			
			MuPdfDocument.updateAnnotRect(documentHandle, annotHandle ,index, x, y);
			
			if(activity.synchronizationOptionListener != null){
				activity.synchronizationOptionListener.onUpdataTextAnnotRect(annotId, index, x, y);
			}
			
			EventPool.newEventReset((AbstractViewController)viewerController.getDocumentController(), null, true).process().release();
			
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
	
	/**
	 * Moves an image annotation through updateImageRect. Here the id is fetched whether or not a
	 * listener is set, and only the given page is redrawn.
	 */
	public synchronized int updateSignatureRect(long annotHandle, int index, float x, float y)
	{
		try {
			String annotId = getAnnotId(annotHandle);
			MuPdfDocument.updateImageRect(documentHandle, annotHandle, index, x, y);
			
			if(activity.synchronizationOptionListener != null){
				activity.synchronizationOptionListener.onUpdateHandwriteAnnot(annotId, index, x, y);
			}
			EventPool.newEventReset((AbstractViewController)viewerController.getDocumentController(), null, true).processPage(index).release();
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
	
	
	/**
	 * Rejects an index beyond the last page first. The message is turned into bytes with
	 * getBytes() and decoded as UTF-8; since Android's default charset is UTF-8, the text comes
	 * out unchanged. pageID and fileName go to the insert, with no listener callback and no
	 * redraw.
	 */
	public int insertAnnotByPosBat(String authorId, String annotMsg, int index, float x, float y, String keysn, String pageID, String fileName){
		String annotInfo = annotInfo2Json("Text", authorId, "", null);
		
		try {
			if(index <= muPdfDocument.getPageCount()-1)
			{
				String convertContent = new String(annotMsg.getBytes(),"UTF-8");
				if(muPdfDocument != null)
				{
					long pageHandle = getPageHandle(index);
					if(pageHandle != 0)
					{
						MuPdfDocument.insertAnnotByPos(documentHandle, index, pageHandle, x, y, convertContent, authorId,  keysn, annotInfo, pageID, fileName);

						
					}
					else return -1;
				}
				else return -1;
			}
			else return -1;
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
	
	/**
	 * Scrolls the document controller to the given page by posting a scroll event.
	 */
	public void gotoPage(int index){
		EventPool.newEventScrollTo((AbstractViewController)viewerController.getDocumentController(), index).process().release();
	}
	
	/**
	 * Whole-document counterpart of refreshPage.
	 */
	public void refreshDocument(){
		EventPool.newEventReset((AbstractViewController)viewerController.getDocumentController(), null, true).process().release();
	}
	
	/**
	 * Fills every signature annotation named fieldName on every page with the ink XML, sized to
	 * the annotation box: box [50, 60, 250, 120] gives origin (50, 60) and size 200x60. The author
	 * is IAppPDFActivity.userName and the key serial is empty. Any exception stops the scan and
	 * returns -1.
	 */
	public int insertVector(String fieldName, String inkxml)
	{
		try {
			int pageCount = muPdfDocument.getPageCount();
			for(int page = 0; page < pageCount; page++)
			{
				long pageHandle = getPageHandle(page);
				if(pageHandle != 0)
				{
					long[] annotHandles = MuPdfDocument.getAnnotSignatures(pageHandle, fieldName);
					Log.d("Rowan", "annotHandles:" + annotHandles.length);
					for(int iIndex = 0; iIndex < annotHandles.length; ++iIndex)
					{
						float[] tempF = MuPdfDocument.getAnnotRect(annotHandles[iIndex]);
						Log.d("Rowan", "annotRect:" + tempF.toString());
						String annotInfo = annotInfo2Json("Sign", IAppPDFActivity.userName, "", null);									
						MuPdfDocument.insertVectorByPos(documentHandle, page, pageHandle, tempF[0], tempF[1], tempF[2]-tempF[0], tempF[3]-tempF[1], IAppPDFActivity.userName, inkxml, "", annotInfo, null, IAppPDFActivity.isSaveVector, null);													
					}
				}
			}
		} catch (Exception e) {
			return -1;
		}

		return 0;
	}
	
	/**
	 * Builds annotInfo first, but returns without inserting when annotType is Convert2Signature.
	 * Other types are inserted from the file's absolute path, and the page is redrawn.
	 */
	public void insertImageByPosWithType(int index, File file, float x, float y, float width, float height, String annotType){
		String annotInfo = annotInfo2Json(annotType, IAppPDFActivity.userName, file.getName(), null);
		if(annotType.equals("Convert2Signature")) return;
		if(muPdfDocument != null)
		{
			long pageHandle = getPageHandle(index);
			if(pageHandle != 0)
			{
				MuPdfDocument.insertImageByPos(documentHandle, index, pageHandle, x, y, width, height, file.getAbsolutePath(), file.getName(), IAppPDFActivity.userName, annotInfo, null, null);
				refreshPage(index);
			}
		}
	}
	/**路径，fieldString，keysn*/
	public int insertImageInField(String fileName,String imageInField,String keysn){
		// Stretches the image over each matching signature box and keeps keysn in annotInfo.
		// Unlike the scope overload, it does not test the page handle before calling
		// getAnnotSignatures.
		try {
			File file = new File(fileName);
			String annotInfo = annotInfo2Json("Sign", IAppPDFActivity.userName, file.getName(), keysn);
			int pageCount = muPdfDocument.getPageCount();
			for(int page = 0; page < pageCount; page++)
			{
				long pageHandle = getPageHandle(page);
					long[] annotHandles = MuPdfDocument.getAnnotSignatures(pageHandle, imageInField);
					Log.d("Rowan", "annotHandles:" + annotHandles.length);
					for(int iIndex = 0; iIndex < annotHandles.length; ++iIndex)
					{
						float[] tempF = MuPdfDocument.getAnnotRect(annotHandles[iIndex]);
						Log.d("Rowan", "annotRect:" + tempF.toString());
						MuPdfDocument.insertImageByPos(documentHandle, page, pageHandle, tempF[0], tempF[1], tempF[2]-tempF[0], tempF[3]-tempF[1], fileName, file.getName(), IAppPDFActivity.userName, annotInfo, null, null);
						
					}
				}
			} catch (Exception e) {
			return -1;
		}
		return 0;
	}
	/** mode 无痕落章标志*/
	public int insertImageInField(String fileName,String imageInField,boolean mode){
		// mode selects both the annotInfo type and the call. false stretches a Sign image over
		// each matching box; true uses insertImageToSignature with Convert2Signature. The box
		// geometry matches the keysn overload.
		try {
			File file = new File(fileName);
			String annotInfo;
			if (!mode) {
				annotInfo = annotInfo2Json("Sign", IAppPDFActivity.userName, file.getName(), null);
			} else {// 无痕落章
				annotInfo = annotInfo2Json("Convert2Signature", IAppPDFActivity.userName, file.getName(), null);
			}
			int pageCount = muPdfDocument.getPageCount();
			for (int page = 0; page < pageCount; page++) {
				long pageHandle = getPageHandle(page);
				long[] annotHandles = MuPdfDocument.getAnnotSignatures(pageHandle, imageInField);
				Log.d("Rowan", "annotHandles:" + annotHandles.length);
				for (int iIndex = 0; iIndex < annotHandles.length; ++iIndex) {
					float[] tempF = MuPdfDocument.getAnnotRect(annotHandles[iIndex]);
					Log.d("Rowan", "annotRect:" + tempF.toString());
					if (!mode) {
						// 默认落章
						MuPdfDocument.insertImageByPos(documentHandle, page, pageHandle, tempF[0], tempF[1],
								tempF[2] - tempF[0], tempF[3] - tempF[1], fileName, file.getName(), IAppPDFActivity.userName,
								annotInfo, null, null);
					} else {
						// 无痕落章
						MuPdfDocument.insertImageToSignature(documentHandle, page, pageHandle, tempF[0], tempF[1],
								tempF[2] - tempF[0], tempF[3] - tempF[1], fileName, "Convert2Signature",
								file.getName(), IAppPDFActivity.userName, annotInfo);
					}
				}
			}
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
	/**
	 * Asks MuPdfDocument for the document's sign flag using the shared handle.
	 */
	public boolean getSignFlag() {
		return MuPdfDocument.getSignFlag(documentHandle);
	}
	
	/**
	 * annotInfo records IAppPDFActivity.userName as author, while the userName argument is passed
	 * to insertSignature separately, along with pageID, the image bytes, iType and format. Returns
	 * 0 even when no page handle is found, because only an exception gives -1.
	 */
	public int insertSignatureSM2(String fileName, int index, float x, float y, float width, float height, String userName, String pageID, byte[] imageByte, int iType, String format){
		try {
			File file = new File(fileName);
			String annotInfo = annotInfo2Json("Widget", IAppPDFActivity.userName, file.getName(), null);
			if(muPdfDocument != null)
			{
				long pageHandle = getPageHandle(index);
				if(pageHandle != 0)
				{
					MuPdfDocument.insertSignature(documentHandle, index, pageHandle, x, y, width, height, fileName, file.getName(), IAppPDFActivity.userName, annotInfo, userName, pageID, imageByte, iType, format);
				}
			}
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
	
	/**
	 * Field form: signs each matching signature box on every page, using the annotation rectangle
	 * as both position and size.
	 */
	public int insertSignatureSM2(String fileName, String fieldName, String userName, String pageID, byte[] imageByte, int iType, String format){
		try {
			File file = new File(fileName);
			String annotInfo = annotInfo2Json("Widget", IAppPDFActivity.userName, file.getName(), null);
			{
				int pageCount = muPdfDocument.getPageCount();
				Log.d("Rowan", "pageCount:" + pageCount);
				for(int page = 0; page < pageCount; page++)
				{
					long pageHandle = getPageHandle(page);
					long[] annotHandles = MuPdfDocument.getAnnotSignatures(pageHandle, fieldName);
					for(int iIndex = 0; iIndex < annotHandles.length; ++iIndex)
					{
						float[] tempF = MuPdfDocument.getAnnotRect(annotHandles[iIndex]);
						Log.d("Rowan", "annotRect:" + tempF.toString());
						MuPdfDocument.insertSignature(documentHandle, page, pageHandle, tempF[0], tempF[1], tempF[2]-tempF[0], tempF[3]-tempF[1], fileName, file.getName(), IAppPDFActivity.userName, annotInfo, userName, pageID, imageByte, iType, format);
						
					}
				}
			}
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
	
	/**
	 * Forwards to the field form of insertSignatureSM2, with keysn in the pageID slot,
	 * signatureLen as iType and an empty format.
	 */
	public int insertSignature(String file, String fieldName, String userName, String keysn, byte[] data, int signatureLen)
	{
		return insertSignatureSM2(file, fieldName, userName, keysn,data, signatureLen,"");
	}
	
	/**
	 * Starts at 1 and asks each page in turn, stopping at the first page whose answer is 0;
	 * otherwise it returns the last page's answer. With zero pages the result stays 1, one of the
	 * values existFieldInDocument treats as absent.
	 */
	public long hasField(String fieldString)
	{
		int pageCount = muPdfDocument.getPageCount();
		long bHasField = 1;
		
		for(int page = 0; page < pageCount; page++)
		{
			long pageHandle = getPageHandle(page);
			
			bHasField = MuPdfDocument.hasField(pageHandle, fieldString);
			Log.d("Rowan", "hasField:" + bHasField);
			if(bHasField == 0)
			{
				break;
			}
		}
		
		return bHasField;
	}
	
	/**
	 * Asks about the whole document in one call instead of page by page.
	 */
	public long hasFieldInDocument(String fieldString)
	{
		long bHasField = MuPdfDocument.hasFieldInDocument(documentHandle, fieldString);
		Log.d("Rowan", "hasField:" + bHasField);
		return bHasField;
	}
	
	public synchronized float[] getFieldRect(long fieldHandle){
		try {
			return MuPdfDocument.getFieldRect(fieldHandle);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Saves through the shared handle, returning -1 only when the call throws.
	 */
	public synchronized int saveDocument(){
		try {
			MuPdfDocument.save(documentHandle);	
		} catch (Exception e) {
					return -1;
		}
		return 0;
	}
	
	public synchronized int updateVector(String inkxml, String userName, int index, long annotHandle){
		try{
			MuPdfDocument.updateVector(documentHandle, annotHandle ,index, userName, inkxml);
		}catch (Exception e)
		{
			return -1;
		}
		return 0;
	}
	
	/**
	 * Writes the document to fileName through the shared handle, returning -1 only when the call
	 * throws.
	 */
	public synchronized int saveAsDocument(String fileName)
	{
			try {
				MuPdfDocument.saveAs(documentHandle, fileName);	
			} catch (Exception e) {
				return -1;
			}
		return 0;
	}
	
	/**
	 * Removes images by pageID, the identifier the batch insert methods pass, and then resets the
	 * whole view.
	 */
	public synchronized int deleteSignature(String pageID)
	{
		try {
			MuPdfDocument.deleteImage(documentHandle, pageID);
			
			EventPool.newEventReset((AbstractViewController)viewerController.getDocumentController(), null, true).process().release();
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
	/**
	 * For Stamp, Postil annotations by the same author are removed first, then those of the given
	 * type; the view is reset after both. deleteAnnotWithAuthorNew below runs the same steps.
	 */
	public int deleteAnnotWithAuthor(String type, String author) {
		try {
			if(type.equals("Stamp"))
				{
				MuPdfDocument.deleteAnnotWithAuthor(documentHandle, "Postil", author);
				}
			MuPdfDocument.deleteAnnotWithAuthor(documentHandle, type, author);
		
			EventPool.newEventReset((AbstractViewController)viewerController.getDocumentController(), null, true).process().release();
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
	public int deleteAnnotWithAuthorNew(String  type,String author)
	{
		try {
			if(type.equals("Stamp"))
			{
				MuPdfDocument.deleteAnnotWithAuthor(documentHandle, "Postil", author);
			}	
			MuPdfDocument.deleteAnnotWithAuthor(documentHandle, type, author);
			EventPool.newEventReset((AbstractViewController)viewerController.getDocumentController(), null, true).process().release();
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
	
	/**
	 * Captures the id before deleteOneImage so the listener can be told what was removed. Nothing
	 * is deleted while muPdfDocument is null, yet 0 is still returned. No redraw is posted.
	 */
	public synchronized int deleteOneSignature(long annotHandle)
	{
		try {
			Log.d("Rowan", "muPdfDocument:" + muPdfDocument);
			if(muPdfDocument != null)
			{
				String annotId = null;
				if(activity.synchronizationOptionListener != null){
					annotId = getAnnotId(annotHandle);
				}
				Log.d("Rowan", "annotHandle:" + annotHandle);
				MuPdfDocument.deleteOneImage(annotHandle);
				
				if(activity.synchronizationOptionListener != null){
					activity.synchronizationOptionListener.onDeleteAnnot(annotId);
				}
			}
			Log.d("Rowan", "deleteOneImage:" + annotHandle);
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
	
	/**
	 * Calls deleteImage with Postil, Stamp and Text in turn. A throw from any of them skips the
	 * rest and returns -1. No redraw is posted.
	 */
	public synchronized int deleteAllSignature()
	{
		try {
			MuPdfDocument.deleteImage(documentHandle, "Postil");
			MuPdfDocument.deleteImage(documentHandle, "Stamp");
			MuPdfDocument.deleteImage(documentHandle, "Text");
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}

	 /**
	  * Reads the whole file into memory in 4096-byte chunks and returns it, or null on any
	  * failure. The finally block closes both streams again after the normal close.
	  */
	 protected static byte[] getByte(String path) {  
	        FileInputStream fis = null;  
	        ByteArrayOutputStream outStream = null;  
	        try {  
	            fis = new FileInputStream(path);  
	            outStream = new ByteArrayOutputStream(4096);  
	            byte[] buffer = new byte[4096];  
	            int len = 0;  
	            while ((len = fis.read(buffer)) != -1) {  
	                outStream.write(buffer, 0, len);  
	            }  
	            fis.close();  
	            outStream.close();  
	            byte[] getData = outStream.toByteArray();  
	            Log.i("byteArray", getData + "");  
	            return getData;  
	        } catch (Exception e) {  
	            e.printStackTrace();  
	        } finally {  
	            if (fis != null) {  
	                try {  
	                    fis.close();  
	                } catch (IOException e) {  
	                    e.printStackTrace();  
	                }  
	            }  
	            if (outStream != null) {  
	                try {  
	                    outStream.close();  
	                } catch (IOException e) {  
	                    e.printStackTrace();  
	                }  
	            }  
	        }  
	        return null;  
	    }

	/**
	 * Only UnsupportedEncodingException is caught, so other failures reach the caller. The text
	 * gets the same getBytes and UTF-8 handling as insertAnnotByPosBat, and the page is redrawn
	 * after writing.
	 */
	public void setFieldEditContent(long fieldHandle, String message, int index) {
		try {
			String convertContent = new String(message.getBytes(),"UTF-8");
			MuPdfDocument.setFieldEditContent(documentHandle, fieldHandle, convertContent, index);
			EventPool.newEventReset((AbstractViewController)viewerController.getDocumentController(), null, true).processPage(index).release();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/** fieldHandle 域句柄，message 填充的内容*/
	public void setFieldContent(long fieldHandle, String message) {
		// Like setFieldEditContent, but with no page index and no redraw.
		try {
			String convertContent = new String(message.getBytes(),"UTF-8");
			MuPdfDocument.setFieldContent(documentHandle, fieldHandle, convertContent);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/** pdfFilePath pdf文件路径*/
	public String encodeBase64File(String pdfFilePath) throws Exception {     
        // Encodes the whole file as Base64 with DEFAULT flags, which wraps the output into lines.
        // The buffer is sized from File.length() and filled by a single read call.
        File file = new File(pdfFilePath);     
        FileInputStream inputFile = new FileInputStream(file);   
        byte[] buffer = new byte[(int)file.length()];
        inputFile.read(buffer);   
        inputFile.close();   
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }	
	
	/**
	 * Passes srcPageNumber to MuPdfDocument.insertBlankPage along with the shared handle.
	 */
	public void addBlankPage(int srcPageNumber){
		MuPdfDocument.insertBlankPage(documentHandle, srcPageNumber);
	}
	
	/** base64Code Base64编码串,  targetPath 目标文件路径*/
	public void decoderBase64File(String base64Code, String targetPath) throws Exception {     
        // Decodes the string and writes the bytes to targetPath, replacing any existing file. A
        // malformed string makes Base64.decode throw IllegalArgumentException before the file is
        // opened.
        byte[] buffer = Base64.decode(base64Code, Base64.DEFAULT);   
        FileOutputStream out = new FileOutputStream(targetPath);     
        BufferedOutputStream bos = new BufferedOutputStream(out);   
        bos.write(buffer);   
        bos.flush();
        bos.close();  
        out.flush();
        out.close();
    }
	/*
	 * annotInfoStr->type author filename keySN
	 * */
	public String annotInfo2Json(String type, String author, String filename, String keysn){
		// Every insert path builds its annotInfo here. keySN is written only when keysn is
		// non-null, and a null type, author or filename makes put leave that key out. For example,
		// ("Stamp", "u1", "a.png", null) gives {"type":"Stamp","author":"u1","filename":"a.png"}.
		// If put throws, the empty string is returned.
		JSONObject jsonObject = new JSONObject();//创建json对象
		String jsonObjectStr = "";
		try {
			jsonObject.put("type", type);
			jsonObject.put("author", author);
			jsonObject.put("filename", filename);
			//将keysn字段写入
			if(keysn!=null)
			{
				jsonObject.put("keySN", keysn);
			}
					
			jsonObjectStr = jsonObject.toString();
			
		} catch (JSONException e) {			
			e.printStackTrace();
		}
		return jsonObjectStr;
	}
	
	public String[] parseAnnotInfo2String(String annotInfoStr){
		// Inverse of annotInfo2Json: slots 0 to 3 hold type, author, filename and keySN. Absent
		// keys leave their slot null, and unparsable input leaves all four null.
		String[] annotInfo = new String[4];
		try {
			JSONObject jsonObject = new JSONObject(annotInfoStr);
			if(jsonObject.has("type"))
			annotInfo[0] = jsonObject.getString("type");
			if(jsonObject.has("author"))
			annotInfo[1] = jsonObject.getString("author");
			if(jsonObject.has("filename"))
			annotInfo[2] = jsonObject.getString("filename");
			if(jsonObject.has("keySN"))
			annotInfo[3] = jsonObject.getString("keySN");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return annotInfo;
	}
	/**
	 * Passes the password to MuPdfDocument.encryptionDocument along with the shared handle.
	 */
	public void encryptionDocument(String password){
		MuPdfDocument.encryptionDocument(documentHandle, password);
	}
	public void addAttachment(byte[] data, String name) {
		MuPdfDocument.addAttachment(documentHandle, data, name);
	}
	/**
	 * resultValue becomes 0 only after both the insert and the redraw, so a missing document or
	 * page handle returns -1.
	 */
	public int insertLineByPos(int index, float x0, float y0, float x1, float y1, String userName){
		int resultValue = -1;
		try {
			String annotInfo = annotInfo2Json("Line", userName, "", null);
			if(muPdfDocument != null)
			{
				long pageHandle = getPageHandle(index);
				if(pageHandle != 0)
				{
					MuPdfDocument.insertLineByPos(documentHandle, index, pageHandle, x0, y0, x1, y1, userName, annotInfo, null);

					EventPool.newEventReset((AbstractViewController)viewerController.getDocumentController(), null, true).processPage(index).release();
					resultValue = 0;
				}
			}
		} catch (Exception e) {
			return -1;
		}
		return resultValue;
	}
	
	/**
	 * Same flow as insertLineByPos, but it inserts a Square annotation defined by the two corner
	 * points.
	 */
	public int insertRectByPos(int index, float x0, float y0, float x1, float y1, String userName){
		int resultValue = -1;
		try {
			String annotInfo = annotInfo2Json("Square", userName, "", null);
			if(muPdfDocument != null)
			{
				long pageHandle = getPageHandle(index);
				if(pageHandle != 0)
				{
					MuPdfDocument.insertRectByPos(documentHandle, index, pageHandle, x0, y0, x1, y1, userName, annotInfo, null);

					EventPool.newEventReset((AbstractViewController)viewerController.getDocumentController(), null, true).processPage(index).release();
					resultValue = 0;
				}
			}
		} catch (Exception e) {
			return -1;
		}
		return resultValue;
	}

	/**
	 * Decides from the value alone, without calling MuPdfDocument: 1 and -1 mean absent, and any
	 * other value, 0 included, means present.
	 */
	public boolean existFieldInDocument(long fieldHandle) {
		if(fieldHandle == 1 || fieldHandle == -1)
			return false;
		else 
		 return true;
	}	
}
