package com.almetix.iapppdf.ui.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;
import com.almetix.iapppdf.common.settings.types.PageAlign;
import com.almetix.iapppdf.company.common.CommonMethodAndStringUtil;
import com.almetix.iapppdf.company.common.AlmetixConstant;
import com.almetix.iapppdf.company.imagecontrol.PDFEditManager;
import com.almetix.iapppdf.core.DecodeServiceBase;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfDocument;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfPage;
import com.almetix.iapppdf.emdev.ui.AbstractActionActivity;
import com.almetix.iapppdf.ui.viewer.views.AdjustableSizeEditText;
import com.almetix.iapppdf.ui.viewer.views.MyCombox;
import com.almetix.iapppdf.ui.viewer.views.MyRectView;
import com.almetix.pdfservice.Annotation;
import java.io.File;
import java.util.ArrayList;

public class IAppPDFActivity extends
		AbstractActionActivity<IAppPDFActivity, ViewerActivityController>
		implements AlmetixConstant {
	static ActivityHandler handler;

	/** Misc */
	private ViewGroup container;
	public int insertPageNo;
	/** Field */
	private AdjustableSizeEditText editText;
	private MyCombox comboBox;
	/** Signature */
	public String signatureField1 = "Signature1";

	private String lastFieldContent = "";

	private Button signButton;

	public long currAnnotation;

	private Context context;
	IAppPDFMessageHandler messageHandler = new IAppPDFMessageHandler(this);
	/** Pending Action */
	private String pendingSignature;

	public static String userName = "admin";

	private PDFHandWriteView handWriteView;

	private View textRectOptionsView;

	public PDFEditManager pdfEditManager;

	/** 隐藏签批编辑框 */
	public void hiddenSignEditView() {
		if (null != signButton) {
			if (signButton.getVisibility() == View.VISIBLE) {
				signButton.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 弹出注释框
	 */
	public void doAddAnnotationRectForEben(float x, float y) {
		// Nothing happens while the text-rect options view is showing, so a second tap cannot open
		// another annotation box over it.
		if (textRectOptionsView.getVisibility() == View.VISIBLE) {
			Log.v("tbz", "text_rect_options_view VISIBLE");
			return;
		}
		hiddenSignEditView();
		if (pdfEditManager == null) {
			pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this,
					getController());
		}
		float[] documentXY = null;
		// The view-to-page coordinate mapping depends on page alignment. With HEIGHT alignment one
		// page fills the view, so the single-page variant is used.
		if (!getController().getBookSettings().pageAlign.equals(PageAlign.HEIGHT)) {
			documentXY = getInsertXY(x, y, true, 0);
		} else {
			documentXY = getInsertXYForSinglePage(x, y, true, 0);
		}
		// A returned x of -1 means the tap did not land on any page, so there is nothing to look
		// up.
		if (documentXY[0] == -1f) {
			Log.v("tbz", "documentXY[0] == -1f");
			return;
		}

		currAnnotation = pdfEditManager.getAnnotHandle(insertPageNo,
				documentXY[0], documentXY[1]);
		// A handle of -1 means no annotation lies under the tapped point.
		if (currAnnotation == -1)
			return;

		// An annotation with bit 128 of its flags set is treated as read-only and is never opened
		// for editing.
		if ((MuPdfDocument.getAnnotFlag(currAnnotation) & 128) == 128) {
			Toast.makeText(context, getResId("read_only", "string"),
					Toast.LENGTH_SHORT).show();
			return;
		}
		String annotSubt = pdfEditManager.getAnnotSubType(currAnnotation);
		String annotAuthor = pdfEditManager.getAnnotAuthor(currAnnotation);
		String info = pdfEditManager.getAnnotInfo(currAnnotation);
		String infoOwner = "";

		if (!TextUtils.isEmpty(info)) {
			// Element 1 of the parsed info string is taken as the owner name. It is consulted only
			// when info is non-empty, otherwise the owner stays "".
			infoOwner = pdfEditManager.parseAnnotInfo2String(info)[1];
		}

		// Editing is allowed only when the current userName matches either the annotation author
		// or the owner recorded in its info. A mismatch on both stops here.
		if (!userName.equals(annotAuthor) && !userName.equals(infoOwner)) {
			Toast.makeText(context,
					getResId("username_different_edit", "string"),
					Toast.LENGTH_SHORT).show();
			return;
		}

		float[] annotRect = pdfEditManager.getAnnotRect(currAnnotation);
		Log.d("Kevin", "v_x : " + x + "    v_y : " + y);
		// Only "Text" and "Sound" annotations get the flag popup. Any other subtype is ignored by
		// this method.
		if (annotSubt.equals("Text") || annotSubt.equals("Sound")) {
			showAnnotationFlag(pdfEditManager, insertPageNo, annotRect,
					annotSubt);
		}
	}

	/**
	 * 弹出注释框
	 */
	public void doAddAnnotationRectOrSignEditView(float x, float y) {
		hiddenSignEditView();
		if (pdfEditManager == null) {
			pdfEditManager = new PDFEditManager(getIntent(), IAppPDFActivity.this,
					getController());
		}
		float[] documentXY = null;
		if (!getController().getBookSettings().pageAlign.equals(PageAlign.HEIGHT)) {
			documentXY = getInsertXY(x, y, true, 0);
		} else {
			documentXY = getInsertXYForSinglePage(x, y, true, 0);
		}
		if (documentXY[0] == -1f) {
			return;
		}

		currAnnotation = pdfEditManager.getAnnotHandle(insertPageNo,
				documentXY[0], documentXY[1]);
		if (currAnnotation == -1)
			return;

		if ((MuPdfDocument.getAnnotFlag(currAnnotation) & 128) == 128) {
			Toast.makeText(context, getResId("read_only", "string"),
					Toast.LENGTH_SHORT).show();
			return;
		}
		String annotSubt = pdfEditManager.getAnnotSubType(currAnnotation);
		String annotAuthor = pdfEditManager.getAnnotAuthor(currAnnotation);
		String info = pdfEditManager.getAnnotInfo(currAnnotation);
		String infoOwner = "";

		if (!TextUtils.isEmpty(info)) {
			infoOwner = pdfEditManager.parseAnnotInfo2String(info)[1];
		}

		if (!annotAuthor.equals(userName) && !infoOwner.equals(userName)) {
			Toast.makeText(context,
					getResId("username_different_edit", "string"),
					Toast.LENGTH_SHORT).show();
			return;
		}

		float[] annotRect = pdfEditManager.getAnnotRect(currAnnotation);

		if (annotSubt.equals("Text") || annotSubt.equals("Sound")) {
			// On an Eben T9 device, note annotations are not dragged. Every non-note subtype is
			// dragged as a signature.
			if (!isEbenT9) {
				startNoteDrag(pdfEditManager, insertPageNo, annotRect);
			}
		} else {
			startSignatureDrag(pdfEditManager, insertPageNo, annotRect);
		}

	}

	/**
	 * Places an editor over a form field at its on-screen position. Type 3 gets a text box, type 1
	 * toggles a checkbox, type 4 gets a drop-down, and any other type does nothing.
	 */
	private void showFormField(final PDFEditManager pdfEditManager,
			final int viewHeight, final float[] fieldRect,
			final long currField) {
		// Width and height are measured from the rect before its y values are rewritten below. The
		// later call to toViewRect only supplies the top-left corner.
		float[] viewFieldRect = toViewRect(insertPageNo, fieldRect);
		int height = (int) (viewFieldRect[3] - viewFieldRect[1]);
		int width = (int) (viewFieldRect[2] - viewFieldRect[0]);
		// Page y grows upward from the bottom, so y values are mirrored against the page height
		// before converting to view coordinates.
		fieldRect[1] = viewHeight - fieldRect[3];
		fieldRect[3] = viewHeight - fieldRect[1];
		viewFieldRect = toViewRect(insertPageNo, fieldRect);
		final float v_x1 = viewFieldRect[0];
		final float v_y1 = viewFieldRect[1];
		switch (pdfEditManager.getFieldType(currField)) {
		case 3:// 输入框
			pdfEditManager.getFieldContentType(currField);
			pdfEditManager.getFieldContentFormat(currField);
			editText = new AdjustableSizeEditText(this);
			// The editor is 8 px larger than the field and is shifted 4 px left and up, giving a 4
			// px margin on each side.
			editText.setWidth(width + 8);
			editText.setHeight(height + 8);
			// The text size is half the padded height. For example, a 32 px field gives (32 + 8) /
			// 2 = 20 dip.
			editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (height + 8) / 2);
			editText.init();
			lastFieldContent = TextUtils.isEmpty(pdfEditManager
					.getFieldContent(currField)) ? "" : pdfEditManager
					.getFieldContent(currField);
			if (!TextUtils.isEmpty(lastFieldContent)) {
				editText.setText(lastFieldContent);
			}
			// setX and setY exist only from API 11. Below that level the editor is built but never
			// added to the container.
			if (Build.VERSION.SDK_INT >= 11) {
				editText.setX(v_x1 - 4);
				editText.setY(v_y1 - 4);
				// The field handle is stored in the tag so doAddTextToPDFAndRemoveView can write
				// the text back to the right field.
				editText.setTag(currField);
				container.addView(editText);
				editText.setVisibility(View.VISIBLE);
				editText.requestFocus();
				if (editText.getVisibility() == View.VISIBLE) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(getCurrentFocus(),
							InputMethodManager.SHOW_FORCED);

				}
			}
			break;
		case 1:// 复选框
			// A checkbox is toggled at once and the document is redrawn; no view is added.
			pdfEditManager.setCheckFieldState(insertPageNo, currField);
			pdfEditManager.refreshDocument();
			break;
		case 4:// 下拉框
			final String[] items = pdfEditManager.getDataNameArr(currField);
			comboBox = new MyCombox(this);
			comboBox.setWidth(width + 8);
			comboBox.setHeight(height + 8);
			comboBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					(height + 8) / 2);
			// The tag of the drop-down holds the number of items.
			comboBox.setTag(items.length);
			comboBox.init(context, items);
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				comboBox.setX(v_x1 - 4);
				comboBox.setY(v_y1 - 4);
				container.addView(comboBox);
			}

			comboBox.setListViewOnClickListener(new MyCombox.ListViewItemClickListener() {

				@Override
				public void onItemClick(int position) {
					// A chosen item is written to the field straight away, so closing the
					// drop-down later needs no write-back.
					pdfEditManager.setFieldEditContent(currField,
							items[position], insertPageNo);
					pdfEditManager.refreshDocument();
				}
			});

			break;
		default:
			break;
		}
	}

	/**
	 * Returns true when a form field lies under the point and its editor was shown, otherwise
	 * false.
	 */
	public boolean doFormField(float pageX, float pageY) {
		final PDFEditManager pdfEditManager = new PDFEditManager(getIntent(),
				this, getController());
		// The screen is locked before the hit test, whether or not a field is found.
		lockScreen();
		MuPdfDocument muPdfDocument = (MuPdfDocument) ((DecodeServiceBase) getController()
				.getDecodeService()).document;
		MuPdfPage currPage = (MuPdfPage) muPdfDocument.getPage(this.insertPageNo);
		int viewHeight = currPage.getHeight();
		// The touch y is mirrored into page space. For example, on a page 800 high, pageY 100
		// becomes 700.
		final long currField = pdfEditManager.getFieldInRect(insertPageNo,
				pageX, viewHeight - pageY);
		if (currField != -1) {
			float[] fieldRect = pdfEditManager.getFieldRect(currField);
			showFormField(pdfEditManager, viewHeight, fieldRect, currField);
			return true;
		}
		return false;
	}

	/**
	 * Commits the open text editor and removes both overlay views.
	 */
	public void doAddTextToPDFAndRemoveView() {
		if (null != editText && editText.getVisibility() == View.VISIBLE) {
			String modifiedEditTxt = editText.getText().toString();
			// The field is written only when the text differs from what was loaded, so an
			// unchanged editor leaves the document untouched.
			if (!modifiedEditTxt.equals(lastFieldContent)) {
				PDFEditManager pdfEditManager = new PDFEditManager(getIntent(),
						IAppPDFActivity.this, getController());
				pdfEditManager.setFieldEditContent(
						(Long) editText.getTag(), modifiedEditTxt,
						insertPageNo);
			}
			container.removeView(editText);
		}
		if (null != comboBox && comboBox.getVisibility() == View.VISIBLE) {
			container.removeView(comboBox);
		}
	}

	protected void deletePhotos(File[] photos) {
		// A null or empty array is a no-op. The result of each delete is ignored.
		if (photos == null || photos.length <= 0) {
			return;
		}
		for (int i = 0; i < photos.length; i++) {
			photos[i].delete();
		}
	}

	/**
	 * Insert the image at the given path, scaled by scaleFactor, into the text
	 */
	private void insertImageFromFile(String filesPath, String fileName,
			float scaleFactor) {
		BitmapFactory.Options bmfOpts = new BitmapFactory.Options();
		// The first decode reads only the image bounds, without allocating a bitmap. This gives
		// the size used for scaling.
		bmfOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filesPath, bmfOpts);
		bmfOpts.inJustDecodeBounds = false;
		final int ow = bmfOpts.outWidth;
		final int oh = bmfOpts.outHeight;
		// The inserted size is the pixel size times scaleFactor. For example, a 200x100 image at
		// 0.5 gives 100x50.
		final float wid = ow * scaleFactor;
		final float hei = oh * scaleFactor;
		if (null == pdfEditManager) {
			pdfEditManager = new PDFEditManager(getIntent(), this,
					getController());
		}
		pdfEditManager.insertImageInText(filesPath, fileName,wid,hei);


	}

	/**
	 * Insert a image from the file system to the field named signature1
	 */
	protected void insertSignatureInField( String fname, float scaleFactor) {
		// Each call replaces the shared manager with a new one.
		pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		pdfEditManager.insertImageInField( fname, signatureField1, scaleFactor);
	}

	/**
	 * The bytes are kept as pending and processed by getCertificate.
	 */
	protected void insertSignatureInField(String certificateBytes) {
		pendingSignature = certificateBytes;
		getCertificate();
	}

	/**
	 * The insert point depends on page rotation. With no rotation, x = scaleFactor + 10 and y =
	 * height - 9 - ann_bb_y2. For example, on an 842-high page with ann_bb_y2 = 100, that gives y
	 * = 733. At 90, 180 and 270 degrees the axes are swapped or mirrored against the page size.
	 */
	protected void insertTextAnnotation(int nPage, float scaleFactor,
			float ann_bb_y2, String author, String content, String unicode,
			String subt, String filter) {
		pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		RectF currPageBounds = pdfEditManager.getPageBounds(nPage);
		int width = (int) currPageBounds.width(), height = (int) currPageBounds
				.height();
		int mediaBoxW = width, mediaBoxH = height;
		int rotateDegree = pdfEditManager.getPageRotate(nPage);
		if (0 != rotateDegree) {
			switch (rotateDegree) {
			case 90:
				pdfEditManager.insertAnnotByPosBat(content, author, nPage, ann_bb_y2 + 9, scaleFactor
						+ 10, CommonMethodAndStringUtil.formatDateTimeToPDF(unicode), subt, filter);
				break;
			case 180:
				pdfEditManager.insertAnnotByPosBat(content, author, nPage, mediaBoxW - scaleFactor
						- 10, ann_bb_y2 + 9, CommonMethodAndStringUtil.formatDateTimeToPDF(unicode), subt, filter);
				break;
			case 270:
				pdfEditManager.insertAnnotByPosBat(content, author, nPage, mediaBoxW - ann_bb_y2
						- 10, mediaBoxH - 9 - scaleFactor, CommonMethodAndStringUtil.formatDateTimeToPDF(unicode), subt, filter);
				break;
			// A rotation other than 0, 90, 180 or 270 inserts nothing.
			default:
				break;
			}
		} else {
			pdfEditManager.insertAnnotByPosBat(content, author, nPage, scaleFactor + 10, mediaBoxH
					- 9 - ann_bb_y2, CommonMethodAndStringUtil.formatDateTimeToPDF(unicode), subt, filter);
		}
	}

	/**
	 * The bitmap is passed as RGB bytes with 8 bits per component. Placement follows the same
	 * rotation cases as insertHandWriteAnnotation.
	 */
	protected void insertHandWriteAnnotationWithPNG(int nPage, float scaleFactor, float ann_bb_y1, float ann_bb_y2,
			float ann_bb_x1, String name, Bitmap bmap,String subt,
			String unicode) {
		pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		RectF currPageBounds = pdfEditManager.getPageBounds(nPage);
		int width = (int) currPageBounds.width(), height = (int) currPageBounds
				.height();
		int mediaBoxW = width, mediaBoxH = height;
		int rotateDegree = pdfEditManager.getPageRotate(nPage);
		if (0 != rotateDegree) {
			switch (rotateDegree) {
			case 90:
				pdfEditManager.insertImageByPosBatWithPNG(name,
						nPage, ann_bb_y1, scaleFactor, ann_bb_x1, ann_bb_y2, bmap.getWidth(),
						bmap.getHeight(), subt, CommonMethodAndStringUtil.formatDateTimeToPDF(unicode),
						bitmapToRgbBytes(bmap), 8);
				break;
			case 180:
				pdfEditManager.insertImageByPosBatWithPNG(name,
						nPage, mediaBoxW - scaleFactor - ann_bb_y2, ann_bb_y1, ann_bb_y2,
						ann_bb_x1, bmap.getWidth(), bmap.getHeight(), subt,
						CommonMethodAndStringUtil.formatDateTimeToPDF(unicode), bitmapToRgbBytes(bmap), 8);
				break;
			case 270:
				pdfEditManager.insertImageByPosBatWithPNG(name,
						nPage, mediaBoxW - ann_bb_y1 - ann_bb_x1, mediaBoxH
								- scaleFactor - ann_bb_y2, ann_bb_x1, ann_bb_y2,
						bmap.getWidth(), bmap.getHeight(), subt,
						CommonMethodAndStringUtil.formatDateTimeToPDF(unicode), bitmapToRgbBytes(bmap), 8);
				break;
			default:
				break;
			}
		} else {
			// With no rotation, the y position is height - ann_bb_x1 - ann_bb_y1.
			pdfEditManager.insertImageByPosBatWithPNG(name, nPage,
					scaleFactor, mediaBoxH - ann_bb_x1 - ann_bb_y1, ann_bb_y2, ann_bb_x1,
					bmap.getWidth(), bmap.getHeight(), subt,
					CommonMethodAndStringUtil.formatDateTimeToPDF(unicode),
					bitmapToRgbBytes(bmap), 8);
		}
	}

	protected void insertHandWriteAnnotation(int nPage, float scaleFactor, float ann_bb_y1, float ann_bb_y2,
			float ann_bb_x1, String name, String subt,
			String unicode, String content) {
		// The overload without a flag passes flag 1.
		insertHandWriteAnnotation(nPage, scaleFactor, ann_bb_y1,
				ann_bb_y2, ann_bb_x1, name, subt,
				unicode, 1, content);
	}

    protected void insertHandWriteAnnotation(int nPage, float scaleFactor, float ann_bb_y1, float ann_bb_y2,
			float ann_bb_x1, String name, String subt,
			String unicode, int flag, String content) {
		pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		RectF currPageBounds = pdfEditManager.getPageBounds(nPage);
		int width = (int) currPageBounds.width(), height = (int) currPageBounds
				.height();
		int mediaBoxW = width, mediaBoxH = height;
		int rotateDegree = pdfEditManager.getPageRotate(nPage);
		if (0 != rotateDegree) {
			switch (rotateDegree) {
			case 90:
				pdfEditManager.insertImageByPosBat(name,
						nPage, ann_bb_y1, scaleFactor, ann_bb_x1, ann_bb_y2, subt,
						CommonMethodAndStringUtil.formatDateTimeToPDF(unicode), flag, content);
				break;
			case 180:
				pdfEditManager.insertImageByPosBat(name,
						nPage, mediaBoxW - scaleFactor - ann_bb_y2, ann_bb_y1,
						ann_bb_y2, ann_bb_x1, subt, CommonMethodAndStringUtil.formatDateTimeToPDF(unicode),
						flag, content);
				break;
			case 270:
				pdfEditManager.insertImageByPosBat(name,
						nPage, mediaBoxW - ann_bb_y1 - ann_bb_x1, mediaBoxH
								- scaleFactor - ann_bb_y2, ann_bb_x1, ann_bb_y2,
						subt, CommonMethodAndStringUtil.formatDateTimeToPDF(unicode), flag, content);
				break;
			default:
				break;
			}
		} else {
			pdfEditManager.insertImageByPosBat(name, nPage,
					scaleFactor, mediaBoxH - ann_bb_x1 - ann_bb_y1, ann_bb_y2, ann_bb_x1, subt,
					CommonMethodAndStringUtil.formatDateTimeToPDF(unicode), flag, content);
		}
	}

	/**
	 * Sound annotations use the same offsets (+10 in x, 9 in y) and the same rotation cases as
	 * text annotations.
	 */
	protected void insertSoundAnnotation(String soundPath, int nPage,
			float scaleFactor, float ann_bb_y2, String name, byte[] wavBuffer,
			int mSampleRate, int mChannelCount, int mSmpleSize, String unicode) {
		pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		RectF currPageBounds = pdfEditManager.getPageBounds(nPage);
		int width = (int) currPageBounds.width(), height = (int) currPageBounds
				.height();
		int mediaBoxW = width, mediaBoxH = height;
		int rotateDegree = pdfEditManager.getPageRotate(nPage);
		if (0 != rotateDegree) {
			switch (rotateDegree) {
			case 90:
				pdfEditManager.insertSoundByPosNewBat(soundPath,
						nPage, ann_bb_y2 + 9, scaleFactor + 10, name,
						wavBuffer, mSampleRate, mChannelCount, mSmpleSize,
						CommonMethodAndStringUtil.formatDateTimeToPDF(unicode));
				break;
			case 180:
				pdfEditManager.insertSoundByPosNewBat(soundPath,
						nPage, mediaBoxW - scaleFactor - 10,
						ann_bb_y2 + 9, name, wavBuffer, mSampleRate,
						mChannelCount, mSmpleSize, CommonMethodAndStringUtil.formatDateTimeToPDF(unicode));
				break;
			case 270:
				pdfEditManager.insertSoundByPosNewBat(soundPath,
						nPage, mediaBoxW - ann_bb_y2 - 10, mediaBoxH
						- 9 - scaleFactor, name, wavBuffer, mSampleRate,
						mChannelCount, mSmpleSize, CommonMethodAndStringUtil.formatDateTimeToPDF(unicode));
				break;
			default:
				break;
			}
		} else {
			pdfEditManager.insertSoundByPosNewBat(soundPath,
					nPage, scaleFactor + 10, mediaBoxH - 9 - ann_bb_y2, name,
					wavBuffer, mSampleRate, mChannelCount, mSmpleSize,
					CommonMethodAndStringUtil.formatDateTimeToPDF(unicode));
		}
	}

	/**
	 * Same placement as insertHandWriteAnnotation, with an empty string passed after subt.
	 */
	protected void insertVectorAnnotation(int nPage, float scaleFactor, float ann_bb_y1, float ann_bb_y2,
			float ann_bb_x1, String name, String subt,
			String unicode, int flag, String content) {
		pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		RectF currPageBounds = pdfEditManager.getPageBounds(nPage);
		int width = (int) currPageBounds.width(), height = (int) currPageBounds
				.height();
		int mediaBoxW = width, mediaBoxH = height;
		int rotateDegree = pdfEditManager.getPageRotate(nPage);
		if (0 != rotateDegree) {
			switch (rotateDegree) {
			case 90:
				pdfEditManager.insertVectorByPosBat(name,
						nPage, ann_bb_y1, scaleFactor, ann_bb_x1, ann_bb_y2, subt, "",
						CommonMethodAndStringUtil.formatDateTimeToPDF(unicode), flag, content);
				break;
			case 180:
				pdfEditManager.insertVectorByPosBat(name,
						nPage, mediaBoxW - scaleFactor - ann_bb_y2, ann_bb_y1,
						ann_bb_y2, ann_bb_x1, subt, "", CommonMethodAndStringUtil.formatDateTimeToPDF(unicode),
						flag, content);
				break;
			case 270:
				pdfEditManager.insertVectorByPosBat(name,
						nPage, mediaBoxW - ann_bb_y1 - ann_bb_x1, mediaBoxH
								- scaleFactor - ann_bb_y2, ann_bb_x1, ann_bb_y2,
						subt, "", CommonMethodAndStringUtil.formatDateTimeToPDF(unicode), flag, content);
				break;
			default:
				break;
			}
		} else {
			pdfEditManager.insertVectorByPosBat(name, nPage,
					scaleFactor, mediaBoxH - ann_bb_x1 - ann_bb_y1, ann_bb_y2, ann_bb_x1, subt, "",
					CommonMethodAndStringUtil.formatDateTimeToPDF(unicode), flag, content);
		}
	}

	/**
	 * Set field content programmatically.
	 */
	protected void setFieldContent(String key, String fieldContent) {
		String fName = null;
		try {
			// The key is encoded in the platform default charset and then decoded as UTF-8. If
			// that fails, fName stays null.
			byte[] fnameBytes = key.getBytes();
			fName = new String(fnameBytes, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		pdfEditManager = new PDFEditManager(getIntent(), this, getController());
		long currField = pdfEditManager.hasFieldInDocument(fName);
		if (currField != 1) {
			pdfEditManager.setFieldContent(currField, fieldContent);
		} else {
			Log.d("Kevin", "field : " + key + " not found ");
		}
	}

	/**
	 * 计算所有注释的位置和文本内容的MD5值
	 */
	private synchronized String getAnnotationsHash() {
		String annotationsHash = new String();
		MuPdfDocument muPdfDocument = (MuPdfDocument) ((DecodeServiceBase) getController()
				.getDecodeService()).document;
		ArrayList<Annotation> annotationsList = new ArrayList<Annotation>();
		int mPageCount = muPdfDocument.getPageCount();
		if (null == pdfEditManager) {
			pdfEditManager = new PDFEditManager(getIntent(), this,
					getController());
		}

		for (int i = 0; i < mPageCount; i++) {
			long pPage = pdfEditManager.getPageHandle(i);
			long[] pAnnotArray = MuPdfDocument.getAllAnnotations(pPage);

			for (int j = 0; j < pAnnotArray.length; j++) {
				String annotStyleName = MuPdfDocument.getAnnotSubType(pAnnotArray[j]);

				Annotation annotation = new Annotation();
				if (annotStyleName.equals("Text")) {
					annotation.setAnnoContent(MuPdfDocument.getAnnotText(pAnnotArray[j]));
				} else {
					annotation.setAnnoContent("");
				}

				annotation.setStyleName(annotStyleName);
				float[] annotationRect = MuPdfDocument.getAnnotRectToUser(pPage,
						pAnnotArray[j]);

				// 设置注释的位置信息
				annotation.setX(String.valueOf(annotationRect[0]));
				annotation.setY(String.valueOf(annotationRect[1]));
				annotation.setWidth(String.valueOf(annotationRect[2]
						- annotationRect[0]));
				annotation.setHeight(String.valueOf(annotationRect[3]
						- annotationRect[1]));

				annotationsList.add(annotation);
			}
		}

		Log.v("IAppPDFActivity", "annotationsList size = " + annotationsList.size());
		for (int x = 0; x < annotationsList.size(); x++) {
			annotationsHash += annotationsList.get(x).getX()
					+ annotationsList.get(x).getY()
					+ annotationsList.get(x).getWidth()
					+ annotationsList.get(x).getHeight();

			if (annotationsList.get(x).getStyleName().equals("Text")) {
				annotationsHash += annotationsList.get(x).getAnnoContent();
			}

		}
		// A document with no annotations gives "" rather than an MD5 of "".
		if (annotationsHash.equals("")) {
			return annotationsHash;
		}
		return CommonMethodAndStringUtil.MD5EncodeUtil.md5String(annotationsHash);
	}

	/**
	 * Each field adds the sum of its four rect coordinates followed by its content, in document
	 * field order.
	 */
	private synchronized String getFieldsHash() { // 获取字段HASH值
		StringBuffer fieldsString = new StringBuffer("");
		MuPdfDocument muPdfDocument = (MuPdfDocument) ((DecodeServiceBase) getController()
				.getDecodeService()).document;
		long[] fields = MuPdfDocument.getFieldsIndocument(muPdfDocument.getDocumentHandle());

		for (int i = 0; i < fields.length; i++) {
			float pos[] = MuPdfDocument.getFieldRect(fields[i]);
			float xy = pos[0] + pos[1] + pos[2] + pos[3];
			fieldsString.append(String.valueOf(xy)
					+ MuPdfDocument.getFieldContent(fields[i]));
			MuPdfDocument.getFieldType(fields[i]);
		}
		// No fields gives "", matching getAnnotationsHash.
		if (fieldsString.toString().equals("")) {
			return fieldsString.toString();
		}
		return CommonMethodAndStringUtil.MD5EncodeUtil.md5String(fieldsString.toString());
	}

	/**
	 * The result changes whenever any annotation position, note text, field position or field
	 * content changes. With neither annotations nor fields present, it is the MD5 of "".
	 */
	public String getDocumentHex() {
		String hexHash = getAnnotationsHash() + getFieldsHash();
		return CommonMethodAndStringUtil.MD5EncodeUtil.md5String(hexHash);
	}

	public boolean isEbenT9 = false;

	MyRectView rectView = null;

}
