package com.almetix.iapppdf.ui.viewer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.almetix.iapppdf.common.bitmaps.ByteBufferBitmap;
import com.almetix.iapppdf.common.settings.types.PageAlign;
import com.almetix.iapppdf.company.common.CommonMethodAndStringUtil;
import com.almetix.iapppdf.company.common.AlmetixConstant;
import com.almetix.iapppdf.company.imagecontrol.PDFEditManager;
import com.almetix.iapppdf.core.DecodeServiceBase;
import com.almetix.iapppdf.core.Page;
import com.almetix.iapppdf.core.ViewState;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfDocument;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfPage;
import com.almetix.iapppdf.emdev.ui.AbstractActionActivity;
import com.almetix.iapppdf.ui.viewer.views.HorizontalScrollViewAdapter;
import com.almetix.iapppdf.ui.viewer.views.MyCombox;
import com.almetix.iapppdf.ui.viewer.views.MyHorizontalScrollView;
import com.almetix.iapppdf.ui.viewer.views.MyRectView;
import com.almetix.pdfservice.Annotation;
import java.io.File;
import java.lang.ref.WeakReference;

public class IAppPDFActivity extends AbstractActionActivity<IAppPDFActivity, ViewerActivityController> implements AlmetixConstant {

	static ActivityHandler2 handler;

	private Context context;

	public PDFEditManager pdfEditManager;

	public SparseArray<ByteBufferBitmap> thumnails;

	public MyHorizontalScrollView thumnailView;

	private HorizontalScrollViewAdapter thumnailAdapter;

	private int firstThumnailIndex;

	private int lastThumnailIndex;

	private LinearLayout linearLayout;

	public String savePath;

	/**
	 * Main-thread handler for editing and thumbnail results; it holds the activity only weakly, so
	 * a handler kept alive by queued messages does not keep a finished activity alive.
	 */
	static class ActivityHandler extends Handler {

		WeakReference<IAppPDFActivity> activityRef;

		ActivityHandler(IAppPDFActivity activity) {
			activityRef = new WeakReference<IAppPDFActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// The reference can be null once the activity has been collected, and every case below
			// dereferences it without a check.
			IAppPDFActivity curActiv = activityRef.get();
			switch (msg.what) {

			/** 删除手写完成，刷新页面 */
			case 2001:

				// 解锁
				if (msg.obj != null) {
					PDFHandWriteView pdfHandWriteView = (PDFHandWriteView) msg.obj;
					pdfHandWriteView.unLockView();
				}
				// 解析消息并刷新
				int insertPageNo = msg.getData().getInt("pageNo");
				// A fresh PDFEditManager is built here on every delete, while case 2101 reuses the
				// activity's field.
				PDFEditManager pdfEditManager = new PDFEditManager(curActiv.getIntent(), curActiv, curActiv.getController());
				pdfEditManager.refreshPage(insertPageNo);

				// The delete flag is cleared only after the page is refreshed, so the flag marks a
				// delete still in progress.
				IAppPDFActivity.delVertorFlag = 0;
				// 删除布局
				curActiv.removeVectorLayout();

				break;

			/** 插入完成 */
			case 2101:

				// Unlike 2001 and 2004, this case casts and unlocks msg.obj with no null check, so
				// senders of 2101 must always attach the hand-write view.
				PDFHandWriteView pdfView = (PDFHandWriteView) msg.obj;
				pdfView.unLockView();
				pdfView.doClearHandwriteInfo();
				curActiv.isLocked = false;
				// In Eben T7 mode the screen stays locked after an insert.
				if (!curActiv.isSupportEbenT7Mode) {
					curActiv.unLockScreen();
				}

				int pageNo = msg.getData().getInt("pageNo");
				boolean isRefresh = msg.getData().getBoolean("isRefresh");
				// The page is redrawn only when the sender asked for it; the vector layout is
				// removed either way.
				if (isRefresh) {
					if (curActiv.pdfEditManager == null) {
						curActiv.pdfEditManager = new PDFEditManager(curActiv.getIntent(), curActiv, curActiv.getController());
					}
					curActiv.pdfEditManager.refreshPage(pageNo);
				}
				curActiv.removeVectorLayout();

				break;

			/** 刷新文档 */
			case 44:
				curActiv.refreshDocument();

				break;
			/** 保存文档并发送保存完成广播 */
			case 45:

				// The vector overlay is removed before saving, and the broadcast is sent only
				// after saveDocument returns.
				curActiv.removeVectorLayout();

				curActiv.saveDocument();
				Intent i = new Intent("com.almetix.iapppdf.broadcast.savesignfinish");
				curActiv.sendBroadcast(i);
				break;
			/** 解除等待转圈 */
			case 46:
				curActiv.dismissProgressDialog();
				break;
			/** 只读版本MSG */
			case 47:
				curActiv.showToastText(Toast.LENGTH_SHORT, "当前版本为只读版本...");
				break;
			/* 手写特权判断错误 */
			case 2004:
				if (msg.obj != null) {
					PDFHandWriteView writeView = (PDFHandWriteView) msg.obj;
					writeView.unLockView();
				}
				IAppPDFActivity.delVertorFlag = 0;
				curActiv.removeVectorLayout();
				Toast.makeText(curActiv.context, curActiv.getResId("username_different_edit", "string"), Toast.LENGTH_SHORT).show();

				break;

			/** 打开指定路径的PDF */
			case 43:
				// msg.obj must be a file path string; the controller is started on that file, and
				// the activity's intent is replaced so later code that reads getIntent sees the
				// new document.
				String tempPath = (String) msg.obj;

				Uri uri1 = Uri.fromFile(new File(tempPath));
				// 激活
				curActiv.getController().afterCreate(curActiv, uri1);
				curActiv.getController().startDecoding("");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri1);
				curActiv.setIntent(intent);
				break;
			case 2102:
				curActiv.removeVectorLayout();
				insertVertorFlag = 0;
				Toast.makeText(curActiv.context, curActiv.getResId("insertHandwrittenFailed", "string"), Toast.LENGTH_SHORT).show();
				break;

			/** 显示缩略图 */
			case 48:
				// arg1 carries the thumbnail label text size; thumnails must already be filled by
				// the render thread that sends this message.
				int textSize = msg.arg1;
				curActiv.thumnailAdapter = new HorizontalScrollViewAdapter(curActiv.context, curActiv.thumnails);
				curActiv.thumnailAdapter.setTextSize(textSize);
				curActiv.thumnailView.hideProgressView();
				curActiv.thumnailView.initData(curActiv.thumnailAdapter);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Inner handler that can reach the activity's fields directly. Message 40 inserts a signature,
	 * and 41 writes the returned signature into the saved file at the static offset.
	 */
	class ActivityHandler2 extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 40:
				byte[] Cer = null;
				Cer = msg.getData().getByteArray("cert");
				if (pdfEditManager == null) {
					pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this, getController());
				}
				// Each insert writes to a new file named with the current time in milliseconds, so
				// savePath must still hold that name when message 41 arrives.
				savePath = "mnt/sdcard/test" + System.currentTimeMillis() + ".pdf";
				pdfEditManager.insertSignature(pendingSignature, field, savePath, "123456", Cer, 2);
				pdfEditManager.refreshDocument();
				break;
			case 41:
				String pdfSign = msg.getData().getString("sign");
				CommonMethodAndStringUtil.replace(savePath, pdfSign, offset);
				break;
			}

		}
	}

	public interface OnLocalSignatureListener {
		/**
		 * 本地签名完成
		 */
		public void onLocalSingatureFinish(String certID, float startX, float startY, float signWidth, float signHeight, int pageno);
	}

	public interface OnSynchronizationOptionListener {
		public void onScroll(int vertor, int horizontal);

		public void onFling(float velocityX, float velocityY, Rect r);

		public void onInsertHandwriteAnnot(int pageIndex, String data, float normalPointX, float normalPointY, float signWidth,
				float signHeight, String userName, String sign, String usbKeyID, String certID);

		public void onUpdateHandwriteAnnot(String annotID, int pageIndex, float newX, float newY);

		public void onDeleteAnnot(String annotID);

		public void onUpdateTextAnnotContent(String annotID, String content);

		public void onUpdataTextAnnotRect(String annotID, int pageIndex, float newX, float newY);

		public void onInsertTextAnnot(int pageIndex, String text, float normalPointX, float normalPointY, String author,
				String createTime, String modifyTime);

		public void onInsertVectorAnnot(int pageIndex, String vectorData, float rectX1, float rectY1, float rectX2, float rectY2, String userName,
				String annotID, String annotNoVectorData, boolean isAnnots);
	}
	/**
	 * Runnable that erases the current user's hand-written vector strokes inside a rectangle,
	 * trimming each annotation or deleting it when nothing is left.
	 */
	public class ClearVectorThread implements Runnable {
		private float startX;
		private float startY;
		private float endX;
		private float endY;

		public ClearVectorThread(float startX, float startY, float endX, float endY) {
			this.startX = startX;
			this.startY = startY;
			this.endX = endX;
			this.endY = endY;
		}

		@Override
		public void run() {
			// This locks on the runnable itself, so it serializes only calls to run on the same
			// instance.
			synchronized (this) {
				long[] del_list = getAnnotHandleListByRect(this.startX, this.startY, this.endX, this.endY);
				Log.d("Orrin", "del_list currAnnotation : ");
				if (handWriteView != null) {
					handWriteView.lockView();
				}
				// count holds how many annotations were changed or removed; it decides whether
				// 2001 (refresh) or 2004 (not the owner) is reported.
				int count = 0;
				for (int i = 0; i < del_list.length; i++) {
					long currAnnotation = del_list[i];
					// A handle of -1 marks an empty slot in the returned list.
					if (currAnnotation != -1) {
						IAppPDFActivity.delVertorFlag = 1;
						// 只能删除自己的手写批注
						String author = pdfEditManager.getAnnotAuthor(currAnnotation);
						// Annotations by other authors are skipped and not counted, so a rectangle
						// holding only other users' strokes ends in message 2004.
						if (author.equals(userName)) {

							String vector_data = pdfEditManager.getAnnotVerctorData(currAnnotation);
							if (!TextUtils.isEmpty(vector_data)) {
								float[] currAnnotRect = null;
								currAnnotRect = pdfEditManager.getAnnotRect(currAnnotation);
								Log.d("Orrin", "del_list currAnnotation : " + currAnnotation);
								if (TextUtils.isEmpty(vector_data)) {
									continue;
								}
								Log.d("Orrin", "del_list vector_data : " + vector_data.length());
								float[] vectorStartFromTopInPV = null;
								float[] vectorEndFromTopInPV = null;
								// The erase rectangle is turned into page coordinates, with a
								// separate mapping when pages are aligned to height. The argument
								// pairs are (endX, startY) and (endY, startX) as written.
								if (!getController().getBookSettings().pageAlign.equals(PageAlign.HEIGHT)) {
									vectorStartFromTopInPV = getInsertXY(this.endX, this.startY, true, 0);
									vectorEndFromTopInPV = getInsertXY(this.endY, this.startX, true, 0);
								} else {
									vectorStartFromTopInPV = getInsertXYForSinglePage(this.endX, this.startY, true, 0);
									vectorEndFromTopInPV = getInsertXYForSinglePage(this.endY, this.startX, true, 0);
								}
								float xLeft = vectorStartFromTopInPV[0] - currAnnotRect[0];
								// PDF y grows upward, so offsets are taken from the annotation's
								// top edge (rect[3]) down to the point. For example, with a top of
								// 700 and a point at 650 the offset is 50.
								float yLeft = currAnnotRect[3] - vectorStartFromTopInPV[1];
								float xRight = vectorEndFromTopInPV[0] - currAnnotRect[0];
								float yRight = currAnnotRect[3] - vectorEndFromTopInPV[1];
								String toupdate_signInfo = cutVertorInfo(vector_data, xLeft, yLeft, xRight, yRight);
								if (!TextUtils.isEmpty(toupdate_signInfo)) {
									// While a progress bar is shown, trimmed annotations are not
									// written back, but they are still counted.
									if (IAppPDFActivity.progressBarStatus != 0) {
										continue;
									}
									pdfEditManager.updateVector("", toupdate_signInfo, insertPageNo, currAnnotation);
								} else {
									pdfEditManager.deleteOneSignature(currAnnotation);
								}
							} else {
								pdfEditManager.deleteOneSignature(currAnnotation);
							}
							count++;
						}
					}
				}
				// One message covers the whole batch. Nothing is sent when the rectangle hit no
				// annotations at all, so the view stays locked in that case.
				if (count != 0) {
					Message message = new Message();
					Bundle b = new Bundle();
					b.putInt("pageNo", insertPageNo);
					message.setData(b);
					message.obj = handWriteView;
					message.what = 2001;
					messageHandler.sendMessage(message);
				} else {
					if (del_list.length != 0) {
						Message message = new Message();
						message.what = 2004;
						message.obj = handWriteView;
						messageHandler.sendMessage(message);
					}
				}
			}
		}
	}
	public interface OnPageChangeListener {
		public void onPageChange(String pageInfo);
	}

	public interface OnViewTouchAddAnnotListener {
		public void onTouch(float x, float y);
	}

	public interface OnViewTouchShowAnnotListener {
		public void onTouchTextAnnot(Annotation annot);

		public void onTouchSoundAnnot(Annotation annot);
	}

	public interface OnMuPdfExceptionListener {
		public void onMuPdfFileFormatException();

		public void onMuPdfFileDamageException();

		public void onMuPdfPasswordException();
	}

	private ViewGroup container;
	private String pendingSignature;
	/**
	 * Static flags are shared by all instances. delVertorFlag is set to 1 during an erase and
	 * reset to 0 by the 2001 and 2004 handlers.
	 */
	public static int delVertorFlag;
	public static int progressBarStatus = 0;
	public static int insertVertorFlag;
	public static String userName = "admin";
	private PDFHandWriteView handWriteView;
	public String field = signatureField2;

	public class SignPosition {
		public int pageno;
		public int height;
		public float[] rect;
	}

	/**
	 * The handler is created with the activity, so messages sent from worker threads run on the
	 * thread that built the activity.
	 */
	ActivityHandler messageHandler = new ActivityHandler(IAppPDFActivity.this);

	public int insertPageNo;

	private MyCombox comboBox;

	public boolean isLocked = false;

	public void removeThumnailsView() {
		if (linearLayout != null && linearLayout.isShown()) {
			container.removeView(linearLayout);
			linearLayout = null;
		}
	}

	public float screenWidth;

	public static int getPDFSignatureLengthMix() {
		return 4096;
	}

	/**
	 * The method is synchronized, so thumbnail threads render one page at a time through the
	 * shared decoder.
	 */
	private synchronized ByteBufferBitmap renderPageBitmap(int itemWidth, int pageno) {
		MuPdfDocument mupdfDocument = (MuPdfDocument) ((DecodeServiceBase) getController().getDecodeService()).document;
		Page page = getController().getDocumentModel().getPageObject(pageno);
		ViewState viewState = ViewState.get(getController().getDocumentController());
		RectF pageBounds = page.getBounds(1);
		MuPdfPage mupdfPage = (MuPdfPage) mupdfDocument.getPage(pageno);

		RectF viewBounds = new RectF(0, 0, 1, 1);
		int w = itemWidth;
		// The height keeps the page aspect ratio. For example, a width of 100 for a 600x800 page
		// gives a height of 133 after truncation.
		int h = (int) (w * pageBounds.height() / pageBounds.width());
		ByteBufferBitmap bitmap = mupdfPage.renderBitmap(viewState, w, h, viewBounds);
		return bitmap;
	}

	public void showThumnailsView(final int itemWidth, View progressView, View rightTopArrow, int stageWidth, final int textSize,
			final boolean b) {

		final ActivityHandler messageHandler = this.messageHandler;

		// A visible strip is never rebuilt.
		if ((linearLayout != null) && linearLayout.isShown()) {
			return;
		}

		// 以当前页为中心，预先渲染约三屏的缩略图
		int count = (int) (screenWidth / itemWidth) + 2;
		Log.d("tbz", "count = " + count);
		firstThumnailIndex = getController().getDocumentModel().getCurrentDocPageIndex() - (count / 2);
		if (firstThumnailIndex < 0) {
			firstThumnailIndex = 0;
		}
		// When the window of 3*count would pass the last page, it is clamped to the last page, and
		// if the clamped span is shorter than 3*count it restarts from page 0.
		if ((lastThumnailIndex = firstThumnailIndex + 3 * count) > (getPageCount() - 1)) {
			lastThumnailIndex = getPageCount() - 1;
			if (lastThumnailIndex - firstThumnailIndex < 3 * count) {
				firstThumnailIndex = 0;
			}
		}
		// Rendering runs off the UI thread. The adapter is built later, by message 48 on the
		// handler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				thumnails = renderPageRange(itemWidth, firstThumnailIndex, lastThumnailIndex);
				Message msg = new Message();
				msg.what = 48;
				msg.arg1 = textSize;
				messageHandler.sendMessage(msg);
			}
		}).start();

		RectF pageSize = getController().getDocumentModel().getCurrentPageObject().getBounds(1);
		int thumnalHeight = (int) (itemWidth * pageSize.height() / pageSize.width());
		thumnailView = new MyHorizontalScrollView(this, firstThumnailIndex, thumnalHeight, stageWidth);
		thumnailView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
			@Override
			public void onClick(View view, int pos) {
				jumpToPage(pos);
				if (b) {
					removeThumnailsView();
				}
			}

		});
		thumnailView.setOnCurrentItemChangeListener(new MyHorizontalScrollView.OnCurrentItemChangeListener() {

			@Override
			public void onCurrentItemChanged(boolean isMovingForward) {
				if (isMovingForward) {
					// The window grows by one page per item change and never shrinks, so rendered
					// pages stay cached in thumnails.
					if (lastThumnailIndex < (getPageCount() - 1)) {
						lastThumnailIndex++;
					}
				} else {
					if (firstThumnailIndex > 0) {
						firstThumnailIndex--;
					}
				}
				Log.d("tbz", "firstThumnailIndex = " + firstThumnailIndex + ", lastThumnailIndex = " + lastThumnailIndex);
				for (int i = firstThumnailIndex; i <= lastThumnailIndex; i++) {
					// thumnails is filled by the first render thread; a scroll before message 48
					// arrives finds it null.
					if (thumnails.get(i) == null) {
						// While the progress bar flag is 1, scrolling starts no new renders.
						if (IAppPDFActivity.progressBarStatus == 1) {
							return;
						}
						final int pageno = i;
						new Thread(new Runnable() {

							@Override
							public void run() {
								ByteBufferBitmap bitmap = renderPageBitmap(itemWidth, pageno);
								// put and updateData run on worker threads without any
								// synchronization.
								thumnails.put(pageno, bitmap);
								thumnailAdapter.updateData(thumnails);
							}
						}).start();
					}
				}
			}
		});
		thumnailView.showProgressView(progressView);

		FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		lp1.gravity = Gravity.BOTTOM;
		linearLayout.setLayoutParams(lp1);

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp2.gravity = Gravity.RIGHT;
		rightTopArrow.setLayoutParams(lp2);
		linearLayout.addView(rightTopArrow);

		linearLayout.addView(thumnailView);
		// The strip is pinned to the bottom of the container, with the arrow aligned right above
		// the thumbnails.
		container.addView(linearLayout);

	}

	public static int offset;
	ImageView secondImage = null;
	MyRectView rectView = null;

	public void doAddSignEditView(float startXInPV, float startYInPV, float signWidth, float signHeight, PDFEditManager mPDFEditManager) {

	}

	public void movePennable(float upPressure, float startXInPV, float startYInPV, boolean showPennable) {
	}
	protected void loadFieldTemplates() {

	}
	protected void getCertificate() {

	}
	protected static void sendDataToServer(final String vector_input) {

	}

	public boolean isSupportEbenT7Mode = false;

	public void windowToFullScreen() {

	}
	public void showAnnotInfo(String[] annotInfo, String type) {

	}
	public void showCertificateInfo(String[] verifyCert) {

	}

}
