/*
 * Builds and drives the screen of a PDF reader in a model-view-presenter split. The constructor
 * inflates the page layout, title bar, bottom page counter, previous and next topic buttons, a
 * full-screen handwriting overlay, a "more" menu popup, an annotation list popup and a page-jump
 * dialog, then hooks up their clicks. Most user actions are forwarded to the BAOAPresenter given
 * through setPresenter. The overridden IBAOAView methods are the entry points that update widgets,
 * dialogs and toasts. Handwriting mode is a toggle kept in isPressTitleHandwrite, which also
 * decides whether the exit, save and more buttons are enabled. onDestory detaches the listeners
 * registered at construction.
 */
package minonex.util.minonex.view.baoa;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.almetix.iapppdf.R;
import com.almetix.iapppdf.core.codec.OutlineLink;
import com.almetix.iapppdf.ui.viewer.IAppPDFActivity;
import com.almetix.iapppdf.ui.viewer.PDFHandWriteView;
import com.almetix.pdfservice.Annotation;

import java.util.ArrayList;
import java.util.List;

import minonex.util.Util;
import minonex.util.minonex.BaseBookShower;
import minonex.util.minonex.presenter.BAOAPresenter;
import minonex.util.minonex.view.base.PDFListViewAdapter;
import minonex.util.minonex.view.base.outline.OutlineDialog;
import minonex.util.widget.RoundRectDrawable;
import minonex.util.widget.customview.DialogContentView;
import minonex.util.widget.leditview.LEditTextWithBtn;

/**
 * One instance acts as listener for the title buttons, menu buttons, list popup controls, list
 * rows and adapter delete buttons. onClick tells the sources apart by comparing the clicked view
 * with the stored widget fields.
 */
public class BAOAView implements IBAOAView, View.OnClickListener, AdapterView.OnItemClickListener, PDFListViewAdapter.DeleteAnnotBtnListner{
	/**
	 * Used as a plain Context and also cast to IAppPDFActivity and BaseBookShower in several
	 * places, so it is expected to be the hosting reader activity.
	 */
	private Context mContext = null;


	/**
	 * Root of the inflated pdf_book layout, returned by getView; stays null if init stopped early.
	 */
	private View mView = null;
	/**
	 * Frame that hosts the rendered document, handed out through getPDFView.
	 */
	private FrameLayout mPdfView = null;
	private BAOAPresenter mPresenter = null;

	// 标题导航栏

	private View pdf_title_handwrite_line = null;
	private View pdf_title_save_line = null;

	private TextView pdf_title_txt = null;
	private TextView pdf_title_num = null;
	private Button pdf_title_handwrite = null;
	private Button pdf_title_save = null;
	private Button pdf_title_exit = null;
	private ImageButton pdf_title_more = null;
	private View pdf_title_more_line = null;

	private View pdf_text_line = null;
	private Button pdf_handwrite = null;
	private Button pdf_text = null;
	private Button pdf_handwrite_list = null;

	private Button pdf_text_list = null;
	private Button pdf_bookmarks_list = null;
	private Button pdf_jumpToPage = null;
	private Button pdf_search = null;
	/**
	 * Created once in initMoreMenuView and shown again at each tap on pdf_title_more.
	 */
	private PopupWindow morePopupWindow = null;

	// 标签PDFlistView
	private ListView pdf_listview = null;
	private ImageButton pdf_listview_back_btn = null;
	private TextView pdf_listview_title = null;
	private ImageButton pdf_listview_del_btn = null;

	/**
	 * Feeds pdf_listview and reports row delete taps back to this object.
	 */
	private PDFListViewAdapter pdfListViewAdapter = null;
	private LayoutInflater mLayoutInflater = null;

	/**
	 * Replaced by a fresh inflation each time handwriting mode is entered; initHandwriteViewLayout
	 * sets this field and full_handWriteView together, so both refer to the same latest overlay.
	 */
	private View handwriteView_layout = null;
	private PDFHandWriteView full_handWriteView = null;

	private Button btnPen = null;
	private Button btnUndo = null;
	private Button btnRedo = null;
	private Button btnClear = null;
	private Button btnClose = null;

	/**
	 * Progress layout inflated once in initView; this class only hands it out through
	 * getSaveHandwriteDialog and never shows it itself.
	 */
	private View mSaveHandwriteDialog = null;
	private DialogContentView mJumpDialgView = null;

	/**
	 * Stays 1 unless the context is an IAppPDFActivity; the popup widths of 150 and 300 are
	 * multiplied by it to get pixels.
	 */
	private float mDensity = 1;

	/**
	 * Annotation list popup; its size is set at each show rather than at creation.
	 */
	private PopupWindow popupWindow = null;
	/**
	 * Application-wide metrics; heightPixels sizes the annotation popup.
	 */
	private DisplayMetrics mDisplayMetrics = null;
	private Dialog mJumpDialog = null;
	private ProgressDialog loadAnnotsDialog = null;
	/**
	 * Anchor bar whose screen position and height place both popups just below it.
	 */
	private LinearLayout line_view = null;
	private TextView pdf_bottom_num = null;

	private TextView previousBtn = null;
	private TextView nextBtn = null;

	/**
	 * Builds everything at once. With a null context, all widgets stay null and no listeners are
	 * attached.
	 */
	public BAOAView(Context context) {
		mContext = context;
		init();
	}

	private void init() {
		// Leaving early keeps every widget field null, which is why the setters below check their
		// widget for null first.
		if (mContext == null)
			return;

		mLayoutInflater = LayoutInflater.from(mContext);

		if (mLayoutInflater == null)
			return;

		// initView must run first, because regEvent only attaches listeners to widgets that
		// already exist; in the reverse order nothing would be registered.
		initView();
		regEvent(true);
	}

	/**
	 * Sets this object as listener when reg is true and clears the listeners when false. It covers
	 * the title buttons, menu buttons, list popup controls and list rows; the anonymous listeners
	 * set in initView and initBtnView are attached separately and are not touched here.
	 */
	private void regEvent(boolean reg) {
		if (pdf_title_handwrite != null) {
			pdf_title_handwrite.setOnClickListener(reg ? this : null);
		}
		if (pdf_title_save != null) {
			pdf_title_save.setOnClickListener(reg ? this : null);
		}
		if (pdf_title_exit != null) {
			pdf_title_exit.setOnClickListener(reg ? this : null);
		}
		if (pdf_title_more != null) {
			pdf_title_more.setOnClickListener(reg ? this : null);
		}
		if (pdf_handwrite_list != null) {
			pdf_handwrite_list.setOnClickListener(reg ? this : null);
		}
		if (pdf_bookmarks_list != null) {
			pdf_bookmarks_list.setOnClickListener(reg ? this : null);
		}
		if (pdf_listview_del_btn != null) {
			pdf_listview_del_btn.setOnClickListener(reg ? this : null);
		}
		if (pdf_listview_back_btn != null) {
			pdf_listview_back_btn.setOnClickListener(reg ? this : null);
		}
		if (pdf_jumpToPage != null) {
			pdf_jumpToPage.setOnClickListener(reg ? this : null);
		}
		if (pdf_text_list != null) {
			pdf_text_list.setOnClickListener(reg ? this : null);
		}
		if (pdf_listview != null) {
			pdf_listview.setOnItemClickListener(reg ? this : null);
		}
	}

	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		// Density comes only from an IAppPDFActivity window; any other context keeps the default
		// scale of 1.
		if (mContext instanceof IAppPDFActivity) {
			((IAppPDFActivity) mContext).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			mDensity = dm.density;
		}
		mDisplayMetrics = mContext.getApplicationContext().getResources()
				.getDisplayMetrics();
		mView = mLayoutInflater.inflate(R.layout.pdf_book, null);

		if (mView != null) {
			// 文档
			mPdfView = (FrameLayout) mView.findViewById(R.id.book_frame);
			// 分隔线（用于定位）
			line_view = (LinearLayout) mView.findViewById(R.id.line_view);
			// 标题栏
			pdf_title_txt = (TextView) mView.findViewById(R.id.pdf_title_txt);
			pdf_title_num = (TextView) mView.findViewById(R.id.pdf_title_num);

			// 标题按钮（手写批注）
			pdf_title_handwrite = (Button) mView
					.findViewById(R.id.pdf_title_handwrite);
			// 标题按钮（保存）
			pdf_title_save = (Button) mView.findViewById(R.id.pdf_title_save);
			// 标题按钮（退出）
			pdf_title_exit = (Button) mView.findViewById(R.id.pdf_title_exit);

			// 标题按钮（更多）
			pdf_title_more = (ImageButton) mView
					.findViewById(R.id.pdf_title_more);

			pdf_title_handwrite_line = mView
					.findViewById(R.id.pdf_title_handwrite_line);
			pdf_title_save_line = mView.findViewById(R.id.pdf_title_save_line);
			pdf_title_more_line = mView.findViewById(R.id.pdf_title_more_line);

			// The cast requires the context to be a BaseBookShower.
			mSaveHandwriteDialog = (((BaseBookShower) mContext)
					.getLayoutInflater().inflate(R.layout.insert_progress, null));

			int borderRadius = 3;
			// A single rounded, semi-transparent drawable is set as the background of the page
			// counter and both topic buttons.
			RoundRectDrawable rectDrawable = new RoundRectDrawable(mContext);
			rectDrawable.setColor(Color.parseColor("#4C4D4C"));
			rectDrawable.setCorners(borderRadius, borderRadius);
			rectDrawable.setAlpha(200);
			int padding = 4;
			// With padding 4, Util.dip2px turns 4, 8 and 12 dp into pixels. The page counter gets
			// 12 dp on the left and right and 4 dp on the top and bottom, and each topic button
			// gets 8 dp on all sides.
			int leftRightPadding = Util.dip2px(mContext, padding);
			int btnPadding = Util.dip2px(mContext, padding * 2);
			int tvPadding = Util.dip2px(mContext, padding * 3);
			pdf_bottom_num = (TextView) mView.findViewById(R.id.pdf_bottom_num);
			if (pdf_bottom_num != null) {
				pdf_bottom_num.setBackground(rectDrawable);
				pdf_bottom_num.setPadding(tvPadding, leftRightPadding,
						tvPadding, leftRightPadding);
				// Tapping the page counter opens the same jump dialog as the menu item.
				pdf_bottom_num.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showJumpDialog();
					}
				});
			}

			previousBtn = (TextView) mView.findViewById(R.id.pdf_previous_btn);
			if (previousBtn != null) {
				previousBtn.setBackground(rectDrawable);
				previousBtn.setPadding(btnPadding, btnPadding, btnPadding,
						btnPadding);
				previousBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes 1 for the previous-topic button. The title exit passes 0 and the
						// next button passes 2, so the presenter can tell the three exit paths
						// apart.
						if(mPresenter != null){
							mPresenter.clickExitPdf(1);
						}
					}
				});
			}
			nextBtn = (TextView) mView.findViewById(R.id.pdf_next_btn);
			if (nextBtn != null) {
				nextBtn.setBackground(rectDrawable);
				nextBtn.setPadding(btnPadding, btnPadding, btnPadding,
						btnPadding);
				nextBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mPresenter != null){
							mPresenter.clickExitPdf(2);
						}
					}
				});
			}
			// 加载手写批注view
			initHandwriteAnnotation();

			// 设置更多菜单View
			initMoreMenuView();

			// 设置批注列表
			initAnnotsListView();
			// Builds the jump dialog once; showJumpDialog only shows this instance.
			inintJumpDialog();
		}
	}

	/**
	 * Inflates the menu detached from any parent and wraps it in a popup 150 dp wide (150 *
	 * mDensity pixels, e.g. 300 at density 2) whose height follows its content. Its button
	 * listeners come later from regEvent.
	 */
	private void initMoreMenuView() {
		View view = mLayoutInflater.inflate(R.layout.pdf_title_more_layout,
				null);
		pdf_text_line = view.findViewById(R.id.pdf_text_line);
		pdf_handwrite = (Button) view.findViewById(R.id.pdf_handwrite);
		pdf_text = (Button) view.findViewById(R.id.pdf_text);
		pdf_handwrite_list = (Button) view
				.findViewById(R.id.pdf_handwrite_list);
		pdf_text_list = (Button) view.findViewById(R.id.pdf_text_list);
		pdf_bookmarks_list = (Button) view
				.findViewById(R.id.pdf_bookmarks_list);
		pdf_jumpToPage = (Button) view.findViewById(R.id.pdf_jumpToPage);
		pdf_search = (Button) view.findViewById(R.id.pdf_search);
		morePopupWindow = new PopupWindow(view, (int) (150 * mDensity),
				LinearLayout.LayoutParams.WRAP_CONTENT);

	}

	/**
	 * Builds the list popup. Delete-button taps in rows come back through DeleteAnnotBtnClick, and
	 * row taps reach onItemClick once regEvent runs.
	 */
	private void initAnnotsListView() {

		View view = mLayoutInflater.inflate(R.layout.pdf_list_layout, null);

		pdf_listview_back_btn = (ImageButton) view
				.findViewById(R.id.pdf_listview_back_btn);
		pdf_listview_title = (TextView) view
				.findViewById(R.id.pdf_listview_title);
		pdf_listview_del_btn = (ImageButton) view
				.findViewById(R.id.pdf_listview_del_btn);
		pdf_listview = (ListView) view.findViewById(R.id.pdf_listview);
		pdfListViewAdapter = new PDFListViewAdapter(mContext);
		if (null != pdfListViewAdapter) {
			pdfListViewAdapter.setDeleteAnnotBtnListner(this);
			pdf_listview.setAdapter(pdfListViewAdapter);
		}
		view.setBackgroundColor(Color.parseColor("#E0E0E0"));

		// Created without a size; showAnnotationsPopWindow sets width and height before each show.
		popupWindow = new PopupWindow(view);

	}

	/**
	 * @Title: initHandwriteAnnotation
	 * @Description: 获取并初始化手写批注控件，注册相应事件
	 */
	private void initHandwriteAnnotation() {
		if (mView != null) {

			pdf_title_handwrite = (Button) mView
					.findViewById(R.id.pdf_title_handwrite);
			initHandwriteViewLayout();
		}
	}

	@Override
	public void initHandwriteViewLayout() {
		handwriteView_layout = View.inflate(mContext,
				R.layout.signature_almetix_full_baoa, null);
		full_handWriteView = (PDFHandWriteView) handwriteView_layout
				.findViewById(R.id.v_canvas);
		initBtnView(handwriteView_layout);
	}

	/**
	 * The parameter shadows the field, so the close listener keeps the overlay it was built with.
	 * The other buttons read the full_handWriteView field at click time.
	 */
	private void initBtnView(final View handwriteView_layout) {
		if (handwriteView_layout == null)
			return;

		// 画笔
		btnPen = (Button) handwriteView_layout.findViewById(R.id.btn_pen);
		if (btnPen != null) {
			btnPen.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(mPresenter != null){
						// full_handWriteView is read when the tap happens, so the presenter gets
						// whichever canvas is current then.
						mPresenter.clickPenBtn(full_handWriteView);
					}
				}
			});
		}
		// undo
		btnUndo = (Button) handwriteView_layout.findViewById(R.id.btn_undo);
		btnUndo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mPresenter != null){
					mPresenter.clickUndoBtn(full_handWriteView);
				}
			}
		});
		// Redo
		btnRedo = (Button) handwriteView_layout.findViewById(R.id.btn_redo);
		btnRedo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mPresenter != null){
					mPresenter.clickRedoBtn(full_handWriteView);
				}
			}
		});
		// Delete
		btnClear = (Button) handwriteView_layout.findViewById(R.id.btn_clear);
		btnClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mPresenter != null){
					mPresenter.clickDeleteBtn(full_handWriteView);
				}
			}
		});
		// Close
		btnClose = (Button) handwriteView_layout.findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mPresenter != null){
					// Uses the captured overlay parameter together with the current canvas field.
					mPresenter.clickCloseBtn(handwriteView_layout,full_handWriteView);
				}
			}
		});
	}

	@Override
	public void setPresenter(BAOAPresenter presenter) {
		this.mPresenter = presenter;
	}


	/**
	 * True while handwriting mode is on; only the pdf_title_handwrite branch of onClick flips it.
	 */
	private boolean isPressTitleHandwrite = false;


	@Override
	public void showLoadAnnotsDialog() {
		// Created on first use and reused afterwards. The message, spinner style and outside-touch
		// setting are reapplied at every show, and touches outside the dialog do not cancel it.
		if (loadAnnotsDialog == null) {
			loadAnnotsDialog = new ProgressDialog(mContext);
		}
		if (loadAnnotsDialog != null) {
			loadAnnotsDialog.setMessage("批注加载中，请稍候...");
			loadAnnotsDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loadAnnotsDialog.setCanceledOnTouchOutside(false);
			loadAnnotsDialog.show();
		}
	}

	@Override
	public void hideLoadAnnotsDialog() {
		// Cancels only while showing, so a call before show or a second call does nothing.
		if (loadAnnotsDialog != null && loadAnnotsDialog.isShowing()) {
			loadAnnotsDialog.cancel();
		}
	}

	@Override
	public void showJumpDialog() {
		// The dialog is built in initView; it is null only if initialisation stopped early.
		if(mJumpDialog != null){
			mJumpDialog.show();
		}
	}

	@Override
	public void setJumpDialogHintText(String hindText) {
		// A null hint is ignored and the previous hint stays.
		if(mJumpDialgView != null && hindText != null){
			mJumpDialgView.setEditHintText(hindText);
		}
	}

	@Override
	public void showJumpErrorTip(String hintText) {

	}

	@Override
	public void hideJumpDialog() {
		if (mJumpDialog != null && mJumpDialog.isShowing()) {
			mJumpDialog.cancel();
		}
	}

	@Override
	public void setTitle(String title) {
		// A null title leaves the current text unchanged.
		if (pdf_title_txt != null && title != null) {
			pdf_title_txt.setText(title);
		}
	}

	@Override
	public View getView() {
		return mView;
	}

	@Override
	public ViewGroup getPDFView() {
		return mPdfView;
	}

	@Override
	public void showOutLineDialg(List<OutlineLink> outline) {
		// Needs the context to be an IAppPDFActivity, or the cast throws ClassCastException. A new
		// dialog is built on each call.
		new OutlineDialog((IAppPDFActivity) mContext, outline).show();
	}

	@Override
	public void showOutLineMissedTip() {
		if (mContext != null) {
			Toast.makeText(mContext, R.string.outline_missed, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void showNoAnnotationsTip() {
		if (mContext != null) {
			Toast.makeText(mContext, R.string.annotations_missed,
					Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public void refreshAnnotationListView(ArrayList<Annotation> annotations,int type,boolean isCanSign) {
		// Hands the list, its type and the signing-mode flag to the adapter, then
		// notifyDataSetChanged redraws the rows. Nothing happens if the adapter is missing.
		if(pdfListViewAdapter != null ){
			pdfListViewAdapter.setAnnotations(annotations,type);
			pdfListViewAdapter.setIsSupportEbenMode(isCanSign);
			pdfListViewAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void showAnnotationsPopWindow() {
		if (popupWindow != null) {
			// Worked example: at density 2 the popup is 600 px wide. With heightPixels 1920 and a
			// line_view height of 120, it is 1800 px tall, filling the screen below the anchor
			// bar.
			popupWindow.setWidth((int) (300 * mDensity));
			if (mDisplayMetrics != null) {
				popupWindow.setHeight(mDisplayMetrics.heightPixels
						- line_view.getHeight());
			}

			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// A non-null background lets outside touches dismiss the popup along with
			// setOutsideTouchable.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setAnimationStyle(R.style.popwindown_stytle_minonex);

			int[] location = new int[2];
			// Places the popup's top-left at the anchor's screen x and just under its bottom edge.
			line_view.getLocationOnScreen(location);

			popupWindow.showAtLocation(line_view, Gravity.NO_GRAVITY,
					location[0], location[1] + line_view.getHeight());
		}
	}

	@Override
	public void hideAnnotationPopWindow() {
		// Dismisses only a visible popup, so repeated calls are harmless.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void showListDeleteConfirmDialg() {
		// Reuses the generic three-button dialog layout: the save button is hidden and the no-save
		// button is relabelled as the confirm action. A new dialog is built at each call.
		View saveView = View.inflate(mContext, R.layout.pdf_dialog, null);
		if (saveView != null) {
			TextView main_txt = (TextView) saveView
					.findViewById(R.id.pdf_dialog_message);
			main_txt.setText("确定删除？");
			Button btnCancel = (Button) saveView
					.findViewById(R.id.pdf_dialog_cancel);
			Button btnNoSave = (Button) saveView
					.findViewById(R.id.pdf_dialog_no_save);
			Button btnSave = (Button) saveView
					.findViewById(R.id.pdf_dialog_save);
			btnSave.setVisibility(View.GONE);
			btnNoSave.setText("确定");

			final Dialog dialog = new Dialog(mContext,
					R.style.dialog_style_iapppdf);

			btnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			btnNoSave.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Dismisses before notifying the presenter, so the dialog is gone whatever the
					// presenter does next.
					dialog.dismiss();
					if(mPresenter != null){
						mPresenter.clickListDeleteConfirm();
					}
				}
			});

			dialog.setContentView(saveView);
			// Not cancelable, so the back key cannot close it; the user must pick cancel or
			// confirm.
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	@Override
	public void hideSoftInput() {
		// Does nothing without a context or when the input method service is unavailable.
		if (mContext == null){
			return;
		}
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏输入法
		}
	}

	@Override
	public void showSoftInput() {
		if (mContext == null){
			return;
		}
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm == null) return;
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);// 弹出输入法
	}

	@Override
	public void showHandwriteDeleteConfirmDialg() {
		// Same layout and flow as the list delete dialog, but the confirm button passes the
		// current handwriting canvas to the presenter.
		View saveView = View.inflate(mContext, R.layout.pdf_dialog, null);
		if (saveView != null) {
			TextView main_txt = (TextView) saveView
					.findViewById(R.id.pdf_dialog_message);
			main_txt.setText("删除操作不可恢复，您确定删除？");
			Button btnCancel = (Button) saveView
					.findViewById(R.id.pdf_dialog_cancel);
			Button btnNoSave = (Button) saveView
					.findViewById(R.id.pdf_dialog_no_save);
			Button btnSave = (Button) saveView
					.findViewById(R.id.pdf_dialog_save);
			btnSave.setVisibility(View.GONE);
			btnNoSave.setText("确定");

			final Dialog dialog = new Dialog(mContext,
					R.style.dialog_style_iapppdf);

			btnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			btnNoSave.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if(mPresenter != null){
						mPresenter.clickHandwriteDeleteConfirm(full_handWriteView);
					}
				}
			});

			dialog.setContentView(saveView);
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	@Override
	public View getSaveHandwriteDialog() {
		// Returns null unless the context is a BaseBookShower, otherwise the layout inflated in
		// initView.
		if (mContext == null || mContext instanceof BaseBookShower == false) {
			return null;
		}
		return mSaveHandwriteDialog;
	}

	@Override
	public void onDestory() {
		// Clears only the listeners that regEvent set.
		regEvent(false);
	}

	@Override
	public void onClick(View v) {
		if (v == pdf_title_more) {
			// Focusable plus outside-touchable plus a background makes the menu close on an
			// outside tap or the back key.
			morePopupWindow.setFocusable(true);
			morePopupWindow.setOutsideTouchable(true);
			morePopupWindow.setBackgroundDrawable(new BitmapDrawable());
			int[] location = new int[2];
			// x is twice the exit button's screen x and y is just below line_view. For example,
			// with the exit button at x 500 and line_view at top 0 with height 120, the menu opens
			// at (1000, 120).
			pdf_title_exit.getLocationOnScreen(location);
			morePopupWindow.showAtLocation(line_view, Gravity.NO_GRAVITY,
					location[0] * 2, location[1] + line_view.getHeight());
		} else if (v == pdf_handwrite_list) {
			// Closes the menu first so it does not stay on top of the list the presenter opens.
			if (morePopupWindow.isShowing()) {
				morePopupWindow.dismiss();
			}
			if(mPresenter != null){
				mPresenter.openAnnotsListView();
			}
		} else if (v == pdf_title_exit) {
			if(mPresenter != null){
				mPresenter.clickExitPdf(0);
			}
		} else if (v == pdf_title_handwrite) {// 手写批注
			if(mPresenter != null){
				// Worked example: when entering handwriting mode the flag is false, so the exit,
				// save and more buttons are disabled and grey. When leaving, the flag is true, so
				// they are enabled again in white.
				int color;
				if(isPressTitleHandwrite){
					color = Color.WHITE;
				}else{
					color = Color.GRAY;
				}
				// The old flag value is passed as the enable argument, so the buttons are enabled
				// exactly when handwriting mode is being turned off.
				setPDFTitleExitIsSelected(isPressTitleHandwrite , color);
				setPDFTitleSaveIsSelected(isPressTitleHandwrite , color);

				setPDFTitleMoreIsSelected(isPressTitleHandwrite);
				if (isPressTitleHandwrite) {
					isPressTitleHandwrite = false;
					// Saves the strokes while the overlay is still open, then closes it, then
					// restores the button's normal look.
					mPresenter.doSaveHandwriteInfo(true, false, full_handWriteView);
					mPresenter.doCloseHandwriteInfo(handwriteView_layout, full_handWriteView);
					setHandlerWhiteButtomIsNoSelected();
				} else {
					isPressTitleHandwrite = true;
					// Finishes any running scroll before a new overlay is inflated and handed to
					// the presenter to open.
					mPresenter.forceFinishScroll();
					initHandwriteViewLayout();
					mPresenter.clickOpenHandwriteAnnotation(handwriteView_layout, full_handWriteView);
					setHandlerWhiteButtomIsSelected();
				}
			}
		} else if (v == pdf_title_save) {
			if(mPresenter != null){
				mPresenter.clickSavePdf();
			}
		} else if (v == pdf_bookmarks_list) {
			if (morePopupWindow.isShowing()) {
				// Each menu item dismisses the menu before acting.
				morePopupWindow.dismiss();
			}
			mPresenter.openOutlineList();
		} else if (v == pdf_listview_del_btn) {
			// 弹出删除确定对话框
			showListDeleteConfirmDialg();
		} else if (v == pdf_listview_back_btn) {
			hideAnnotationPopWindow();
		} else if (v == pdf_jumpToPage) {
			if (morePopupWindow.isShowing()) {
				morePopupWindow.dismiss();
			}
			showJumpDialog();
		} else if (v == pdf_text_list) {
			if (morePopupWindow.isShowing()) {
				morePopupWindow.dismiss();
			}
			if(pdf_listview_title != null){
				pdf_listview_title.setText("文字清单");
			}
		}
	}

	@Override
	public void setPdfBottomNum(String numText) {
		if (pdf_title_num != null && numText != null) {
			// The title shows the text in parentheses and the bottom counter shows it raw, e.g.
			// "3/10" becomes "(3/10)" in the title. A null value leaves both unchanged.
			pdf_title_num.setText("(" + numText + ")");
		}

		if (pdf_bottom_num != null && numText != null) {
			pdf_bottom_num.setText(numText);
		}
	}

	@Override
	public void showLoadAnnotsNotFinishedTip() {
		if (mContext != null) {
			Toast.makeText(mContext, "文档加载中，加载完成才能操作。",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void showHandwriteNoDataSaveTip() {
		if (mContext != null) {
			Toast.makeText(mContext, "没有批示需要保存", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void showHandwriteSaveFailedTip() {
		if (mContext != null) {
			Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void sendBroadcast(Intent close_pdf_intent) {
		// Sent through the application context; nothing is sent if the intent or the context is
		// null.
		if (close_pdf_intent != null) {
			if (mContext != null) {
				mContext.getApplicationContext().sendBroadcast(
						close_pdf_intent);
			}
		}
	}

	@Override
	public PDFHandWriteView getHandWriteView() {
		return this.full_handWriteView;
	}

	@Override
	public void showHandwriteUplaodingTip() {
		if (mContext != null) {
			Toast.makeText(mContext, "正在上传", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void showHandwriteSaveSuccessTip() {
		if (mContext != null) {
			Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void setHandlerWhiteButtomIsSelected() {
		// In handwriting mode the title button shows the pressed background and the
		// exit-annotation label; setHandlerWhiteButtomIsNoSelected restores the normal look.
		if (pdf_title_handwrite != null) {
			pdf_title_handwrite.setBackgroundResource(R.drawable.pdf_btn_press);
			pdf_title_handwrite.setText("退出批注");
		}
	}

	@Override
	public void setHandlerWhiteButtomIsNoSelected() {
		if (pdf_title_handwrite != null) {
			pdf_title_handwrite.setBackgroundResource(R.drawable.pdf_btn_normal);
			pdf_title_handwrite.setText("手写批注");
		}
	}

	@Override
	public void setPDFTitleExitIsSelected(boolean enable, int color) {
		// enable sets whether the button responds to taps, and color sets its text color; the save
		// and more setters follow the same pattern.
		if (pdf_title_exit != null) {
			pdf_title_exit.setEnabled(enable);
			pdf_title_exit.setTextColor(color);
		}
	}

	@Override
	public void setPDFTitleSaveIsSelected(boolean enable, int color) {
		if (pdf_title_save != null) {
			pdf_title_save.setEnabled(enable);
			pdf_title_save.setTextColor(color);
		}
	}

	@Override
	public void setPDFTitleMoreIsSelected(boolean enable) {
		if(pdf_title_more != null){
			pdf_title_more.setEnabled(enable);
		}
	}

	@Override
	public void canEdit() {
		if (pdf_title_handwrite != null) {
			pdf_title_handwrite.setVisibility(View.GONE);
		}
		if (pdf_title_handwrite_line != null) {
			pdf_title_handwrite_line.setVisibility(View.GONE);
		}
		if (pdf_title_save != null) {
			pdf_title_save.setVisibility(View.GONE);
		}
		if (pdf_title_save_line != null) {
			pdf_title_save_line.setVisibility(View.GONE);
		}
		if (pdf_text != null) {
			pdf_text.setVisibility(View.GONE);
		}
		if (pdf_text_line != null) {
			pdf_text_line.setVisibility(View.GONE);
		}
	}

	private void inintJumpDialog(){
		// The dialog can be closed by the back key or an outside tap. Its content view forwards
		// the query button's edit field and typed text to presenter.clickQuery.
		mJumpDialog = new Dialog(mContext, R.style.dialog_style_iapppdf);
		if (mJumpDialog != null) {
			mJumpDialog.setCanceledOnTouchOutside(true);
			mJumpDialog.setCancelable(true);

			mJumpDialgView = new DialogContentView(mContext);
			if(mJumpDialgView != null){
				mJumpDialgView.setTitle("页面跳转");
				mJumpDialgView.setQueryBtnText("跳转");
				mJumpDialgView.setOnClickQueryListener(new DialogContentView.OnClickQueryListener() {
					@Override
					public void onClickQuery(final LEditTextWithBtn editTextWithBtn, final String keyString) {
						if(mPresenter != null){
							mPresenter.clickQuery(editTextWithBtn,keyString);
						}
					}
				});
				mJumpDialog.setContentView(mJumpDialgView);
			}
		}
	}

	@Override
	public void showSaveDialog(int saveDialogType) {
		View saveView = View.inflate(mContext, R.layout.pdf_dialog, null);
		TextView main_txt = (TextView) saveView
				.findViewById(R.id.pdf_dialog_message);
		Button btnCancel = (Button) saveView.findViewById(R.id.pdf_dialog_cancel);
		Button btnNoSave = (Button) saveView.findViewById(R.id.pdf_dialog_no_save);
		Button btnSave = (Button) saveView.findViewById(R.id.pdf_dialog_save);
		switch (saveDialogType) {
			case 0:
				btnSave.setVisibility(View.GONE);
				main_txt.setText("确定退出？");
				btnNoSave.setText("确定");
				break;
			case 1:

				main_txt.setText("是否保存文档？");

				break;
			case 2:
				btnSave.setVisibility(View.GONE);
				main_txt.setText("退出并上传");
				btnNoSave.setText("确定");
				break;
		}
		// Uses dialog_style, while the delete dialogs use dialog_style_iapppdf.
		final Dialog dialog = new Dialog(mContext, R.style.dialog_style);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnNoSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm closes this dialog before asking the presenter to close the PDF.
				dialog.dismiss();
				if(mPresenter != null){
					mPresenter.closePDF();
				}
			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mPresenter != null){
					mPresenter.clickSavePdf();
				}
			}
		});
		dialog.setContentView(saveView);
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public void showJumpToPageBtn(boolean canshow) {
		if(pdf_jumpToPage != null){
			pdf_jumpToPage.setVisibility(canshow ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void showPdfBottomNum(boolean canshow) {
		if(pdf_bottom_num != null){
			pdf_bottom_num.setVisibility(canshow ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void showPreviousBtn(boolean canShow, String btnTxt) {
		if(previousBtn != null){
			previousBtn.setVisibility(canShow ? View.VISIBLE : View.GONE);
			// TextUtils.isEmpty covers both null and "", so either falls back to the default
			// previous-topic label; showNextBtn works the same way with its own label.
			previousBtn.setText(TextUtils.isEmpty(btnTxt) ? "上个议题" : btnTxt);
		}
	}

	@Override
	public void showNextBtn(boolean canShow, String btnTxt) {
		if(nextBtn != null){
			nextBtn.setVisibility(canShow ? View.VISIBLE : View.GONE);
			nextBtn.setText(TextUtils.isEmpty(btnTxt) ? "下个议题" : btnTxt);
		}
	}

	@Override
	public void showPageSizeTitle(boolean canShow) {
		if(pdf_title_num != null){
			pdf_title_num.setVisibility(canShow ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void showIsSearchingTip() {
		Toast.makeText(mContext, "正在查找中..", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showNoSearchedTip() {
		Toast.makeText(mContext, "未找到匹配项", Toast.LENGTH_SHORT).show();
	}


	@Override
	public void DeleteAnnotBtnClick(String annotId, int position) {
		if(mPresenter != null){
			mPresenter.clickListItemDeleteBtn(annotId);
			mPresenter.refreshAnnotsListView();
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Only the row position is forwarded; the presenter maps it to its own list of
		// annotations.
		if(mPresenter != null){
			mPresenter.clickListItem(position);
		}
	}
}
