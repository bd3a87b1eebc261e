package com.almetix.iapppdf.ui.viewer;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.almetix.iapppdf.common.settings.AppSettings;
import com.almetix.iapppdf.common.settings.types.PageAlign;
import com.almetix.iapppdf.common.settings.types.ToastPosition;
import com.almetix.iapppdf.company.common.AlmetixConstant;
import com.almetix.iapppdf.company.imagecontrol.PDFEditManager;
import com.almetix.iapppdf.core.DecodeServiceBase;
import com.almetix.iapppdf.core.Page;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfDocument;
import com.almetix.iapppdf.emdev.ui.AbstractActionActivity;
import com.almetix.iapppdf.emdev.ui.uimanager.IUIManager;
import com.almetix.iapppdf.emdev.utils.LengthUtils;
import com.almetix.iapppdf.ui.viewer.viewers.GLView;
import com.almetix.iapppdf.ui.viewer.views.MyCombox;
import com.almetix.iapppdf.ui.viewer.views.MyRectView;
import java.util.ArrayList;

public class IAppPDFActivity extends AbstractActionActivity<IAppPDFActivity, ViewerActivityController> implements AlmetixConstant {
	public static float densityCoefficient;
	public static String userName = "admin";
	public static String fileName;
	public static float actWidth = 0f;// 页面宽度
	public static float actHeight = 0f;// 页面高度
	public static boolean isSound = false;
	public static boolean isFinger = false;
	public static boolean isAnnotation = false;

	public IView view;
	private Context context;
	private Toast toast;
	private Toast toast2;
	private View textRectOptionsView;
	private Button deleteButton;
	private ViewGroup container;
	public PDFEditManager pdfEditManager;
	private MyCombox pageCombox;

	ActivityHandler messageHandler = new ActivityHandler(this);
	public long currAnnotation;

	public int insertPageNo;

	public boolean isEbenT9 = false;
	private OnPageChangeListener pageChangeListener = null;
	private boolean isPdfReady=false;

	/**
	 * 在标注位置显示标记图片及删除按钮，并支持拖动标记移动标注
	 */
	private void showAnnotationFlag(final PDFEditManager editManager, final int pageNo, float[] annotRect, String annotType) {
		// Annotation size in page units, kept so the drop position can be clamped to the page
		// later.
		final float annotWidth = annotRect[2] - annotRect[0];
		final float annotHeight = annotRect[3] - annotRect[1];
		float[] viewRect = toViewRect(pageNo, annotRect);

		// 标记区域向四周扩展，左上角不超出视图
		final float flagLeft = viewRect[0] - densityCoefficient * 10 >= 0 ? viewRect[0] - densityCoefficient * 10 : 0;
		final float flagRight = viewRect[2] + densityCoefficient * 10;
		final float flagTop = viewRect[1] - densityCoefficient * 10 >= 0 ? viewRect[1] - densityCoefficient * 10 : 0;
		final float flagBottom = densityCoefficient * 10 + viewRect[3];
		Log.d("Kevin", "v_x : " + flagLeft + "    v_y : " + flagTop);

		bitmapView = new ImageView(context);
		if (annotType.equals("Text")) {
			bitmapView.setImageResource(getResId("flag_text", "drawable"));
		} else if (annotType.equals("Sound")) {
			bitmapView.setImageResource(getResId("flag_sound", "drawable"));
		}
		float flagWidth = flagRight - flagLeft;
		float flagHeight = flagBottom - flagTop;
		// abs guards against a negative size when the converted rectangle comes back inverted,
		// such as the all -1 result for an unavailable page.
		bitmapView.setLayoutParams(new FrameLayout.LayoutParams((int) Math.abs(flagWidth), (int) Math.abs(flagHeight)));
		bitmapView.setX(flagLeft);
		bitmapView.setY(flagTop);
		container.addView(bitmapView);

		deleteButton.setText("");
		deleteButton.setBackgroundResource(getResId("btn_delete", "drawable"));
		deleteButton.setLayoutParams(new RelativeLayout.LayoutParams((int) (Math.abs(flagWidth) * 1.4),
				(int) (Math.abs(flagHeight) * 0.8)));
		container.addView(textRectOptionsView);
		textRectOptionsView.setVisibility(View.VISIBLE);
		// 点击标记区域以外时隐藏标记
		textRectOptionsView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float rawX = event.getRawX();
				float rawY = event.getRawY();
				if (v.getVisibility() == View.VISIBLE
						&& (rawX > flagRight || rawX < flagLeft || rawY > flagBottom || rawY < flagTop)) {
					container.removeView(bitmapView);
					container.removeView(textRectOptionsView);
					hideDeleteButton();
					return true;
				}
				return false;
			}
		});

		// 计算删除按钮位置
		float buttonX = 2.0f;
		float centerX = (flagRight + flagLeft) / 2;
		// When the flag is pinned at the left edge the button stays at x 2; otherwise it is
		// centred on the flag (1.4 times the flag width wide, so half is 0.7) and pushed left if
		// it would pass the right edge of the view.
		if (!(flagLeft <= 0)) {
			if (Math.abs(flagWidth) * 0.7 + centerX > view.getWidth()) {
				buttonX = (float) (view.getWidth() - Math.abs(flagWidth) * 1.4);
			} else {
				buttonX = (float) (centerX - Math.abs(flagWidth) * 0.7);
			}
		}
		float buttonY;
		// Puts the button above the flag if there is room, otherwise below it, with a 5-pixel
		// density-scaled gap.
		if (flagTop - Math.abs(flagHeight) * 0.8 - 10.0 < 0) {
			buttonY = flagBottom + densityCoefficient * 5;
		} else {
			buttonY = (float) ((flagTop - densityCoefficient * 5) - Math.abs(flagHeight) * 0.8);
		}
		deleteButton.setX(buttonX);
		deleteButton.setY(buttonY);
		bitmapView.setClickable(true);
		deleteButton.bringToFront();

		// 拖动标记移动标注
		bitmapView.setOnTouchListener(new View.OnTouchListener() {
			private int downX;
			private int downY;
			private int lastX;
			private int lastY = 0;
			int top = 0;
			int bottom = 0;
			int left = 0;
			int right = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					downX = lastX;
					downY = lastY;
				} else if (action == MotionEvent.ACTION_UP) {
					container.removeView(bitmapView);
					container.removeView(textRectOptionsView);
					hideDeleteButton();
					// Shifts the original flag corner by the total drag distance (last raw point
					// minus down point) and converts it to page coordinates; a first element of -1
					// means the drop point is on no page.
					float[] insertXY = getInsertXY(lastX + flagLeft - downX, lastY + flagTop - downY, true, pageNo);
					if (insertXY[0] == -1) {
						return false;
					}
					// getInsertXY is expected to set insertPageNo to the page under the drop
					// point; moving a note onto a different page is refused with a toast instead.
					if (insertPageNo == pageNo) {
						// 限制标注不超出页面
						if (insertXY[0] <= 0) {
							insertXY[0] = 0;
						} else if (insertXY[0] + annotWidth > actWidth) {
							insertXY[0] = actWidth - annotWidth;
						}
						if (insertXY[1] <= 0) {
							insertXY[1] = 0;
						} else if (insertXY[1] + annotHeight > actHeight) {
							insertXY[1] = actHeight - annotHeight;
						}
						editManager.updateAnnotRect(currAnnotation, pageNo, insertXY[0], insertXY[1]);
					} else {
						Toast.makeText(IAppPDFActivity.this, getString(getResId("move_note_propmt", "string")),
								Toast.LENGTH_SHORT).show();
					}
				} else if (action == MotionEvent.ACTION_MOVE) {
					int rawX = (int) event.getRawX();
					int rawY = (int) event.getRawY();
					int dx = rawX - lastX;
					int dy = rawY - lastY;
					// Moves the view by the raw delta since the last event, so the flag follows
					// the finger without any coordinate conversion.
					top = v.getTop() + dy;
					bottom = v.getBottom() + dy;
					left = v.getLeft() + dx;
					right = v.getRight() + dx;
					v.layout(left, top, right, bottom);
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
				}
				return false;
			}
		});
	}

	@Override
	protected void onStartImpl() {
		super.onStartImpl();
	}

	@Override
	protected void onResumeImpl() {
		IUIManager.instance.onResume(this);
	}

	@Override
	protected void onPauseImpl(boolean isFinishing) {
		IUIManager.instance.onPause(this);
	}

	@Override
	protected void onDestroyImpl(boolean isFinishing) {
		view.onDestroy();
	}

	@Override
	protected void onPostCreateImpl(Bundle savedInstanceState) {
		super.onPostCreateImpl(savedInstanceState);
	}

	/**
	 * 获取对应的Activity中的handler
	 *
	 */
	public Handler getHandler() {
		return messageHandler;
	}

	public void setPageListenerFlag(){
		// Set once and never cleared in this class.
		if(!isPdfReady){
			isPdfReady=true;
		}
	}
	
	/**
	 * 获取宽度偏移距离
	 */
	public float getOffsetX() {
		return getController().getBookSettings().offsetX;
	}

	/**
	 * 获取高度偏移距离
	 */
	public float getOffsetY() {
		return getController().getBookSettings().offsetY;
	}
	
	/**
	 * 页码位置修改提示
	 * pageInfo：当前页码
	 * title 标题
	 */
	public void currentPageChanged(String pageInfo, String title) {
		// Empty page info is ignored, so no title update or toast is shown.
		if(LengthUtils.isEmpty(pageInfo)) return;

		AppSettings appSettings = AppSettings.current();
		/**判断是否需要页码提示*/
		if (!isEbenT9) {
			/**判断页码提示是否在标题*/
			if (appSettings.isPageInTitle()) {
				if(pageChangeListener!=null) {
					// Sends only the part before "/", so pageInfo is expected in "current/total"
					// form. With no "/", indexOf returns -1 and substring throws.
					pageChangeListener.onPageChange(pageInfo.substring(0, pageInfo.indexOf("/")));
				}
				if (IUIManager.instance.isTitleVisible(this)) {
					getWindow().setTitle("(" + pageInfo + ") " + title);
				}
			} else {
				/**判断是否需要显示页码提示*/
				if (appSettings.getPageNumberToastPosition() == ToastPosition.Invisible) {
					return;
				}

				/**判断弹出提示框样式*/
				if (toast != null) {
					toast.setText(pageInfo);
				} else {
					toast = Toast.makeText(this, pageInfo, Toast.LENGTH_SHORT);
				}
				
				toast.setGravity(appSettings.getPageNumberToastPosition().position,0,0);
				toast.show();
			}
		}
	}

	/* 定义页码改变监听接口 */
	public interface OnPageChangeListener {
		void onPageChange(String total);
	}

	/* 获取缩放倍数 */
	public float getPageZoom() {
		return getController().getBookSettings().getZoom();
	}
	
	/* 设置缩放倍数 */
	public void setPageZoom(float zoom) {
		getController().getZoomModel().setZoom(zoom);
		getController().getZoomModel().commit();
	}
	
	/**
	 * 定义文档缩放放大倍数监听器
	 */
	public void zoomChanged(float newZoom) {
		AppSettings appSettings = AppSettings.current();
		/**判断文档状态是否需要缩放提示*/
		if (appSettings.getZoomToastPosition() == ToastPosition.Invisible) {
			return;
		}
		/**判断是否需要缩放提示*/
		if (!isEbenT9) {
			// Example: a zoom of 1.5 is shown as "1.50x".
			String zoomInfo = String.format("%.2f", newZoom) + "x";

			/**弹出提示框样式*/
			if (toast2 != null) {
				toast2.setText(zoomInfo);
			} else {
				toast2 = Toast.makeText(this, zoomInfo, Toast.LENGTH_SHORT);
			}

			toast2.setGravity(appSettings.getZoomToastPosition().position,0,0);
			toast2.show();
		}
	}
	
	/**
	 * 刷新文档
	 */
	protected void refreshDocument() {
		// Builds a new PDFEditManager on every call, replacing the shared pdfEditManager field.
		pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		pdfEditManager.refreshDocument();
	}
	
	/**
	 * 刷新指定页
	 */
	protected void refreshPage(int index) {
		pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		pdfEditManager.refreshPage(index);
	}

	/**
	 * 获取页数
	 */
	public int getPageCount() {
		return getController().getDocumentModel().getPageCount();
	}

	/**
	 * 获得当前页
	 */
	protected int getCurrentPageNo() {
		return getController().getDocumentModel().getCurrentDocPageIndex();
	}

	/**
	 * 保存文档，并通过广播返回保存结果
	 */
	public boolean saveDocument() {
		pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		// The broadcast always reports "TRUE"; the result of saveDocument is not checked here.
		pdfEditManager.saveDocument();
		// 发送广播，返回当前保存结果
		Intent intent = new Intent("com.almetix.iapppdf.broadcast.savepdf");
		intent.putExtra("success", "TRUE");
		intent.putExtra("userName", userName);
		intent.putExtra("fileName", fileName);
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		sendBroadcast(intent);
		return true;
	}

	//文本点评
	public void openTextAnnotation() {
		setAnnotOpeFalse();
		isAnnotation = true;
		if(!isEbenT9){
			Toast.makeText(this, this.getResources().getString(getResId("note_add", "string")), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The three annotation modes are kept exclusive, and each open method clears the others first.
	 */
	public void setAnnotOpeFalse(){
		isSound = false;
		isAnnotation = false;
		isFinger = false;
	}

	//语音点评
	public void openSoundAnnotation(){
		setAnnotOpeFalse();
		isSound = true;
		if(!isEbenT9){
			Toast.makeText(this, this.getResources().getString(getResId("sound_add", "string")), Toast.LENGTH_SHORT).show();
		}
	}

	//手写批注
	public void openFingerAnnotation(){
		setAnnotOpeFalse();
		isFinger = true;
		if(!isEbenT9){
			Toast.makeText(this, this.getResources().getString(getResId("finger_add", "string")), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 将页面坐标中的标注矩形换算为视图坐标，页面不可用时返回全 -1
	 */
	private float[] toViewRect(int pageNo, float[] annotRect) {
		// Returns the rectangle as left, top, right, bottom in view pixels.
		float[] result = new float[4];

		// 获取页面投影图
		if (pdfEditManager == null) {
			pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		}
		RectF pageSize = pdfEditManager.getPageBounds(pageNo);
		// Updates the shared static page size as a side effect; the drag clamp and
		// getAnnotHandleByRect read these values.
		actWidth = pageSize.width();
		actHeight = pageSize.height();

		// 计算页面投影图中的位置信息
		float zoom = ((GLView) view).getBase().getZoomModel().getZoom();

		Page pageHandle = getController().getDocumentModel().getPageByDocIndex(pageNo);
		// Every element is -1 when the page is not loaded, which callers can test for.
		if (pageHandle == null) {
			result[0] = -1;
			result[1] = -1;
			result[2] = -1;
			result[3] = -1;
			return result;
		}

		RectF pageRectF = pageHandle.getBounds(zoom);

		PageAlign pageAlign = getController().getBookSettings().pageAlign;
		if (!pageAlign.equals(PageAlign.HEIGHT)) {
			// Scale is page height in pixels at the current zoom over page height in page units;
			// the same factor is used for x and y, which keeps the aspect ratio.
			result[0] = annotRect[0] * (pageRectF.bottom - pageRectF.top) / IAppPDFActivity.actHeight
					- ((GLView) view).getScrollX();
		} else {
			// In height-aligned mode with no horizontal scroll the page is centred, so the side
			// margin is added; once scrolled, the page's own left bound is used instead.
			if (((GLView) view).getScrollX() == 0) {
				result[0] = annotRect[0] * (pageRectF.bottom - pageRectF.top) / IAppPDFActivity.actHeight
						+ getHorizontalMargin() - ((GLView) view).getScrollX();
			} else {
				result[0] = annotRect[0] * (pageRectF.bottom - pageRectF.top) / IAppPDFActivity.actHeight
						- (view.getView().getScrollX() - pageRectF.left);
			}
		}
		result[1] = annotRect[1] * (pageRectF.bottom - pageRectF.top) / IAppPDFActivity.actHeight
				- ((GLView) view).getScrollY() + pageRectF.top;
		result[2] = (annotRect[2] - annotRect[0]) * (pageRectF.bottom - pageRectF.top) / IAppPDFActivity.actHeight + result[0];
		result[3] = (annotRect[3] - annotRect[1]) * (pageRectF.bottom - pageRectF.top) / IAppPDFActivity.actHeight + result[1];
		Log.d("rect", "result : " + result[0] + "," + result[1] + "," + result[2] + "," + result[3]);
		return result;
	}

	/**
	 * 隐藏标注操作视图
	 */
	private void hideDeleteButton() {
		if (textRectOptionsView.getVisibility() == View.VISIBLE) {
			textRectOptionsView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * <p>
	 * 功能：解析现有的矢量信息字符串，截掉选定范围内的部分
	 * </p>
	 */
	public String cutVertorInfo(String vectorInfo, float f_x, float f_y, float t_x,
								float t_y) {
		// 清理不在选定范围内的数据
		String tempInfo = "";
		// Splits on the "Q \n" terminator; every block that survives is written back with "Q \n"
		// re-appended, so kept blocks keep their separators even if the input did not end with
		// one.
		String[] ss = vectorInfo.split("Q \n");
		for (int i = 0; i < ss.length; i++) {
			String[] sss = ss[i].split("\n");
			for (int j = 0; j < sss.length; j++) {
				// 先看每行是否是绘制起始点数据
				String data = sss[j];
				System.out.println("每行数据：" + data);

				// Only lines holding " m" after their first character are tested as start points;
				// the first two space-separated tokens are read as x and y, so a malformed start
				// line throws NumberFormatException from parseDouble.
				if (data != null && "".equals(data) == false
						&& data.indexOf(" m") > 0) {
					String[] dataS = data.split(" ");
					double t = Double.parseDouble(dataS[0]);
					double w = Double.parseDouble(dataS[1]);
					// The four clauses accept the point whichever corner order f and t are given
					// in, e.g. f=(10,50), t=(40,20) still matches a point at (30,30). A matching
					// start point drops the whole block, not just that line.
					if (((f_x >= t && t >= t_x) && (f_y >= w && w >= t_y) // 1.上
							|| (f_x <= t && t <= t_x) && f_y <= w && w <= t_y // 2.下
							|| (f_x >= t && t >= t_x) && (f_y <= w && w <= t_y)// 3.左
							|| (f_x <= t && t <= t_x) && (f_y >= w && w >= t_y)// 4.右
					)) {
						// Breaking before the last line means the append check below never runs
						// for this block, which is how the block is left out.
						break;
					}
				}
				// A block is kept only when the loop reaches its last line without a match; a
				// block with no start line at all is always kept.
				if ((j == sss.length - 1)) {
					tempInfo += (ss[i] + "Q \n");
				}
			}
		}

		return tempInfo;
	}


	/**
	 * 
	 * <p>
	 * 功能：抹掉选区内批注
	 * </p>
	 *
	 * @param f_x
	 *            矩形区左上角x坐标
	 * @param f_y
	 *            矩形区左上角y坐标
	 * @param t_x
	 *            矩形区右下角轴x坐标
	 * @param t_y
	 *            矩形区右下角轴y坐标
	 */
	public void doDeletePostilByErase(float f_x, float f_y, float t_x, float t_y) {
		// The progress dialog is shown before the worker thread starts, so it is visible for the
		// whole erase.
		ClearVectorThread clearVectorThread = new ClearVectorThread(f_x, f_y, t_x, t_y);
		showVectorDialog();
		new Thread(clearVectorThread).start();
	}
	
	/**
	 * <p>功能：获取指定类型的矢量数据</p>
	 */
	public ArrayList<String> getVectorData(String subType) {
		DecodeServiceBase decodeService = (DecodeServiceBase) getController().getDecodeService();
		MuPdfDocument muPdfDocument = (MuPdfDocument) decodeService.document;
		
		int pageNumbers = muPdfDocument.getPageCount();

        ArrayList<String> vectorDatas = new ArrayList<String>();

		if(pdfEditManager == null){
			pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		}

		for(int k = 0; k < pageNumbers; k++){
			long pageHandle = pdfEditManager.getPageHandle(k);
			long[] annotations = null;
            // An empty subType asks for every "Sign" annotation; the loop below still keeps only
            // Sign and Stamp entries.
            if(subType.equals(""))
            	annotations = MuPdfDocument.getAllAnnotationsBySubType(pageHandle, "Sign");
            else
            	annotations = MuPdfDocument.getAnnotations(pageHandle, subType);

            Log.v("IAppPDFActivity", "getVectorData::length = " + annotations.length);

            for(int i = 0; i < annotations.length; i++){
	           	String annotSubType = MuPdfDocument.getAnnotSubType(annotations[i]);
		        Log.v("IAppPDFActivity", "getVectorData::annotSubType = " + annotSubType);
				if(annotSubType.equals("Sign") || annotSubType.equals("Stamp")){
					String vector_data = MuPdfDocument.getAnnotVerctorData(annotations[i]);
					Log.v("IAppPDFActivity", "getVectorData::vector_data = " + vector_data);
					if(TextUtils.isEmpty(vector_data)) {
						continue;
					}

					float[] annotRect = null;

					Log.d("Kevin", "getAnnotType : " + MuPdfDocument.getAnnotType(annotations[i]));
					String pageIndex = String.valueOf(k + 1);
					// 转化到用户空间, 原点在左下
					annotRect = MuPdfDocument.getAnnotRectToUser(pageHandle, annotations[i]);

					// 组合矢量字符串
					String return_data = subType + ";";//矢量类型;
					return_data += pageIndex + ";";//页码
					return_data += annotRect[0] + ";";//偏移x
					return_data += annotRect[1] + ";";//偏移y
					return_data += (annotRect[2] - annotRect[0]) + ";";//宽度
					return_data += (annotRect[3] - annotRect[1]) + ";";//高度
					return_data += vector_data;//数据
					vectorDatas.add(return_data);
				}
			}
		}
		
		return vectorDatas;
	}

	/**
	 * 获取与指定矩形相交的批注注释的Handle
	 */
	public long getAnnotHandleByRect(float top, float bottom, float left, float right) {
		if (pdfEditManager == null) {
			pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		}
		float[] insert_xy;
		PageAlign pageAlign = getController().getBookSettings().pageAlign;
		if (!pageAlign.equals(PageAlign.HEIGHT)) {
			// Only page 0 is passed as the hint; the page actually hit is read back from
			// insertPageNo.
			insert_xy = getInsertXY(left, top, true, 0);
		}else {
			insert_xy = getInsertXYForSinglePage(left, top, true, 0);
		}

		// 还原出和手机分辨率无关的坐标值
		if (insert_xy[0] == -1)
			return -1;

		if (pdfEditManager != null) {
			// Converts the screen rectangle to page units through actWidth over the view width and
			// the zoom; the height uses the same width ratio, so both axes share one scale.
			float page_width = (right - left) * actWidth / view.getView().getWidth() / getController().getZoomModel().getZoom();// 矩形在pdf坐标系中的宽度
			float page_height = (bottom - top) * actWidth / view.getView().getWidth() / getController().getZoomModel().getZoom();// 矩形在pdf坐标系中的高度
			currAnnotation = pdfEditManager.getAnnotHandleByRect(insertPageNo, insert_xy[1], insert_xy[1] + page_height,
					insert_xy[0], insert_xy[0] + page_width);
		}

		return currAnnotation;
	}

	/**
	 * 获取与指定矩形相交的,所有的批注注释的Handle
	 */
	public long[] getAnnotHandleListByRect(float top, float bottom, float left, float right) {
		if (pdfEditManager == null) {
			pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		}
		float[] insert_xy;
		PageAlign pageAlign = getController().getBookSettings().pageAlign;
		if (!pageAlign.equals(PageAlign.HEIGHT)) {
			insert_xy = getInsertXY(left, top, true, 0);
		}else {
			insert_xy = getInsertXYForSinglePage(left, top, true, 0);
		}

		// 还原出和手机分辨率无关的坐标值
		if (insert_xy[0] == -1)
			return null;

		long[] currAnnotations = null;
		if (pdfEditManager != null) {
			float page_width = (right - left) * actWidth / view.getView().getWidth() / getController().getZoomModel().getZoom();// 矩形在pdf坐标系中的宽度
			float page_height = (bottom - top) * actWidth / view.getView().getWidth() / getController().getZoomModel().getZoom();// 矩形在pdf坐标系中的高度
			currAnnotations = pdfEditManager.getAnnotHandleListByRect(insertPageNo, insert_xy[1], insert_xy[1] + page_height,
					insert_xy[0], insert_xy[0] + page_width);
		}

		return currAnnotations;
	}
	
	//--------------------------------------界面样式操作--------------------------------------//
	//---------------------------------------------------------------------------------------//
	ImageView bitmapView = null;
	ImageView secondImage = null;
	MyRectView firstRect = null;
	MyRectView rectView = null;
}
