/*
 * Builds the reader screen for a PDF and relays every user action to LGOAPresenter, which calls
 * back into the show, hide and refresh methods here. The constructor runs init, which inflates the
 * main layout, looks up the toolbar buttons, page badge and title, and builds the jump dialog, the
 * annotation list popup and a handwriting canvas layout. Only after those views exist does
 * regEvent attach this object as their listener. Click handlers do nothing until setPresenter has
 * been called, because each one checks mPresenter first. The handwriting layout and its canvas are
 * rebuilt each time handwriting is opened, and getHandWriteView returns the latest canvas.
 */
package minonex.util.minonex.view.lgoa;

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
import minonex.util.minonex.presenter.LGOAPresenter;
import minonex.util.minonex.view.base.PDFListViewAdapter;
import minonex.util.minonex.view.base.outline.OutlineDialog;
import minonex.util.widget.RoundRectDrawable;
import minonex.util.widget.customview.DialogContentView;
import minonex.util.widget.leditview.LEditTextWithBtn;

/**
 * One instance is the click listener for the toolbar buttons, the item listener for the annotation
 * list and the delete callback for the list adapter, so onClick tells its sources apart by
 * reference.
 */
public class LGOAView implements ILGOAView, View.OnClickListener,
        AdapterView.OnItemClickListener, PDFListViewAdapter.DeleteAnnotBtnListner {
    private Context mContext = null;
    private LGOAPresenter mPresenter = null;

    private LayoutInflater mLayoutInflater = null;
    private View mView = null;
    private Dialog mJumpDialog = null;
    private DialogContentView mJumpDialgView = null;
    private TextView pdf_title_txt = null;
    private TextView pdf_bottom_num = null;
    private FrameLayout mPdfView = null;
    /**
     * Stays 1 unless the context is an IAppPDFActivity. In that case the annotation popup is 300
     * raw pixels wide.
     */
    private float mDensity = 1;
    private ImageButton pdf_listview_back_btn = null;
    private ImageButton pdf_listview_del_btn = null;
    private ListView pdf_listview = null;
    private PDFListViewAdapter pdfListViewAdapter = null;
    private PopupWindow popupWindow = null;
    private LinearLayout line_view = null;
    private Button pdf_bookmarks_list = null;
    private Button pdf_handwrite_list = null;

    private Button pdf_title_exit = null;
    private Button pdf_change_screenOrientation = null;
    /**
     * Taken from the application resources. Only the annotation popup's height uses it.
     */
    private DisplayMetrics mDisplayMetrics = null;
    private Button pdf_title_handwrite = null;
    private TextView pdf_title_handwrite_txt;
    private PDFHandWriteView full_handWriteView = null;
    private Button btnPen;
    private Button btnUndo;
    private Button btnRedo;
    private Button btnClear;
    private Button btnClose;
    private View handwriteView_layout;
    private LinearLayout pdf_title_handwrite_bottom_layout;
    private ProgressDialog loadAnnotsDialog = null;
    private Button pdf_title_jump_page = null;
    private TextView pdf_title_jump_page_txt = null;
    /**
     * Read only in initView, where it shows or hides the jump button and its label together.
     */
    private boolean isShowJumpPage = true;

    /**
     * Inflated once in initView. getSaveHandwriteDialog hands back this same instance on every
     * call.
     */
    private View mSaveHandwriteDialog = null;
    private LinearLayout pdf_bottom_layout;

    /**
     * All views are built in this call. The presenter comes later through setPresenter, so clicks
     * are ignored until then.
     */
    public LGOAView(Context context) {
        mContext = context;
        init();
    }

    @Override
    public void setPresenter(LGOAPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * With a null context or inflater, no view is built and every field stays null. Many of the
     * methods below check their field for null and then do nothing.
     */
    private void init() {
        if (mContext == null) {
            return;
        }
        mLayoutInflater = LayoutInflater.from(mContext);
        if (mLayoutInflater == null) {
            return;
        }
        initView();
        // Must run after initView, because regEvent skips any listener field that is still null.
        regEvent(true);
    }

    /*
     * @param bReg 是否注册事件，true为注册，false为反注册
     */
    private void regEvent(boolean bReg) {
        if (pdf_listview_back_btn != null) {
            pdf_listview_back_btn.setOnClickListener(bReg ? this : null);
        }
        if (pdf_listview_del_btn != null) {
            pdf_listview_del_btn.setOnClickListener(bReg ? this : null);
        }
        if (pdf_bottom_num != null) {
            pdf_bottom_num.setOnClickListener(bReg ? this : null);
        }
        if (pdf_listview != null) {
            pdf_listview.setOnItemClickListener(bReg ? this : null);
        }
        if (pdf_bookmarks_list != null) {
            pdf_bookmarks_list.setOnClickListener(bReg ? this : null);
        }
        if (pdf_handwrite_list != null) {
            pdf_handwrite_list.setOnClickListener(bReg ? this : null);
        }
        if (pdf_change_screenOrientation != null) {
            pdf_change_screenOrientation.setOnClickListener(bReg ? LGOAView.this
                    : null);
        }
        if (pdf_title_exit != null) {
            pdf_title_exit.setOnClickListener(bReg ? LGOAView.this
                    : null);
        }

        if (pdf_title_handwrite != null) {
            pdf_title_handwrite.setOnClickListener(bReg ? LGOAView.this
                    : null);
        }
        if (pdf_title_jump_page != null) {
            pdf_title_jump_page.setOnClickListener(bReg ? LGOAView.this
                    : null);
        }
    }

    /*
     * 初始化主界面BookView
     */
    private void initView() {
        // Density is read from the activity window's display. For any other context it keeps its
        // default of 1.
        DisplayMetrics dm = new DisplayMetrics();
        if (mContext instanceof IAppPDFActivity) {
            IAppPDFActivity activity = (IAppPDFActivity) mContext;
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            mDensity = dm.density;
        }

        mDisplayMetrics = mContext.getApplicationContext().getResources()
                .getDisplayMetrics();
        // Inflated without a parent; the caller attaches it through getView. If this returns null,
        // initView stops here and the handwriting, list, badge and jump dialog are never built.
        mView = mLayoutInflater.inflate(R.layout.pdf_book_lgoa, null);
        if (mView == null) {
            return;
        }
        pdf_title_handwrite_bottom_layout = (LinearLayout) mView
                .findViewById(R.id.pdf_title_handwrite_bottom_layout);

        mPdfView = (FrameLayout) mView.findViewById(R.id.book_frame);
        line_view = (LinearLayout) mView.findViewById(R.id.line_view);
        pdf_title_txt = (TextView) mView.findViewById(R.id.pdf_title_txt);
        pdf_bookmarks_list = (Button) mView.findViewById(R.id.pdf_bookmarks_list);
        pdf_handwrite_list = (Button) mView.findViewById(R.id.pdf_handwrite_list);
        pdf_change_screenOrientation = (Button) mView
                .findViewById(R.id.pdf_change_screenOrientation);
        pdf_title_exit = (Button) mView.findViewById(R.id.pdf_title_exit);

        //页面跳转
        pdf_title_jump_page_txt = (TextView) mView.findViewById(R.id.pdf_title_jump_page_txt);
        pdf_title_jump_page = (Button) mView.findViewById(R.id.pdf_title_jump_page);
        if (isShowJumpPage) {
            pdf_title_jump_page.setVisibility(View.VISIBLE);
            pdf_title_jump_page_txt.setVisibility(View.VISIBLE);
        } else {
            pdf_title_jump_page.setVisibility(View.GONE);
            pdf_title_jump_page_txt.setVisibility(View.GONE);
        }


        pdf_bottom_layout = (LinearLayout) mView
                .findViewById(R.id.pdf_bottom_layout);
        // The context must be a BaseBookShower at this point, otherwise the cast throws and
        // construction fails.
        mSaveHandwriteDialog = ((BaseBookShower) mContext).getLayoutInflater().inflate(R.layout.insert_progress, null);

        // These four calls must all finish before regEvent runs in init, since they set the fields
        // it binds listeners to: the handwriting button, the list controls and the page badge.
        initHandwriteAnnotation();
        initAnnotsListView();
        initPdfBottomRightNumBtn();
        inintJumpDialog();
    }

    /*
     * 标注
     */
    private void initHandwriteAnnotation() {
        if (mView == null) {
            return;
        }
        pdf_title_handwrite = (Button) mView
                .findViewById(R.id.pdf_title_handwrite);
        pdf_title_handwrite_txt = (TextView) mView
                .findViewById(R.id.pdf_title_handwrite_txt);
        initHandwriteViewLayout();
    }

    @Override
    public void initHandwriteViewLayout() {

        handwriteView_layout = View.inflate(mContext,
                R.layout.signature_almetix_full,
                null);

        full_handWriteView = (PDFHandWriteView) handwriteView_layout
                .findViewById(R.id.v_canvas);

        initBtnView(handwriteView_layout);
    }

    /*
     * 初始化批注手写功能区域的
     */
    private void initBtnView(final View view) {
        if (view != null) {
            btnPen = (Button) view.findViewById(R.id.btn_pen);
            if (btnPen != null) {
                btnPen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击画笔
                        if (mPresenter != null) {

                            mPresenter.clickPenBtn(full_handWriteView);
                        }
                    }
                });
            }
            btnUndo = (Button) view.findViewById(R.id.btn_undo);
            btnUndo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPresenter != null) {
                        //点击撤销
                        mPresenter.clickUndoBtn(full_handWriteView);
                    }
                }
            });
            btnRedo = (Button) view.findViewById(R.id.btn_redo);
            btnRedo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPresenter != null) {
                        //点击重做
                        mPresenter.clickRedoBtn(full_handWriteView);
                    }
                }
            });
            btnClear = (Button) view.findViewById(R.id.btn_clear);
            btnClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPresenter != null) {
                        //点击删除按钮
                        mPresenter.clickDeleteBtn(full_handWriteView);
                    }
                }
            });
            btnClose = (Button) view.findViewById(R.id.btn_close);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPresenter != null) {
                        //点击关闭按钮
                        mPresenter.clickCloseBtn(view, full_handWriteView);
                    }
                }
            });
        }
    }

    /*
     * 初始化页面跳转功能
     */
    private void inintJumpDialog() {
        // The dialog and its content view are built once and reused by showJumpDialog and
        // hideJumpDialog. The hint text can be changed later through setJumpDialogHintText.
        mJumpDialog = new Dialog(mContext, R.style.dialog_style_iapppdf);
        if (mJumpDialog != null) {
            mJumpDialog.setCanceledOnTouchOutside(true);
            mJumpDialog.setCancelable(true);

            mJumpDialgView = new DialogContentView(mContext);
            if (mJumpDialgView != null) {
                mJumpDialgView.setTitle("页面跳转");
                mJumpDialgView.setQueryBtnText("跳转");
                mJumpDialgView.setOnClickQueryListener(new DialogContentView.OnClickQueryListener() {

                    @Override
                    public void onClickQuery(LEditTextWithBtn editView,
                                             String keyString) {
                        if (mPresenter != null) {
                            // The presenter gets both the edit widget and the typed text, so it
                            // can read or change the field itself. An empty error text sent back
                            // to showJumpErrorTip shows nothing.
                            mPresenter.clickQuery(editView, keyString);
                        }
                    }
                });
                mJumpDialog.setContentView(mJumpDialgView);
            }
        }
    }

    /*
     * 初始化右下角的页码按钮
     */
    private void initPdfBottomRightNumBtn() {
        // Draws the badge as a dark rounded rectangle, 3 by 3 corners, with alpha 200 out of 255,
        // which is about 78% opaque.
        RoundRectDrawable drawable = new RoundRectDrawable(mContext);
        drawable.setColor(Color.parseColor("#4C4D4C"));
        drawable.setCorners(3, 3);
        drawable.setAlpha(200);

        // Padding is 4dp top and bottom and 12dp left and right, converted to pixels. For example,
        // at a density of 2 that gives 8 px and 24 px.
        int vsp = Util.dip2px(mContext, 4);
        int hsp = Util.dip2px(mContext, 12);

        pdf_bottom_num = (TextView) mView.findViewById(R.id.pdf_bottom_num);
        if (pdf_bottom_num != null) {
            pdf_bottom_num.setBackground(drawable);
            pdf_bottom_num.setPadding(hsp, vsp, hsp, vsp);
            pdf_bottom_num.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 初始化批注展示页面
     */
    private void initAnnotsListView() {
        // The list layout is separate from mView and lives only inside popupWindow. Its back and
        // delete buttons reach onClick through regEvent.
        View view = mLayoutInflater.inflate(R.layout.pdf_list_layout, null);
        pdf_listview_back_btn = (ImageButton) view
                .findViewById(R.id.pdf_listview_back_btn);
        pdf_listview_del_btn = (ImageButton) view
                .findViewById(R.id.pdf_listview_del_btn);
        pdf_listview = (ListView) view.findViewById(R.id.pdf_listview);

        pdfListViewAdapter = new PDFListViewAdapter(mContext);
        if (pdfListViewAdapter != null) {
            // Delete buttons in each row call back into DeleteAnnotBtnClick on this object.
            pdfListViewAdapter.setDeleteAnnotBtnListner(this);
            pdf_listview.setAdapter(pdfListViewAdapter);
        }
        view.setBackgroundColor(Color.parseColor("#E0E0E0"));
        // Created with content only. Width, height, focus and position are set each time
        // showAnnotationsPopWindow runs.
        popupWindow = new PopupWindow(view);
    }

    @Override
    public void showJumpDialog() {
        if (mJumpDialog != null) {
            mJumpDialog.show();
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
    public void setJumpDialogHintText(String hint) {
        if (mJumpDialgView != null && hint != null) {
            mJumpDialgView.setEditHintText(hint);
        }
    }

    @Override
    public void hideJumpDialog() {

        // Cancels only a dialog that is showing, so calling this again or before the first show
        // has no effect.
        if (mJumpDialog != null && mJumpDialog.isShowing()) {
            mJumpDialog.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // With no presenter set, every control here is inert, even the list's back button, which
        // does not call the presenter.
        if (mPresenter == null) {
            return;
        }
        if (v == pdf_listview_back_btn) {
            hideAnnotationPopWindow();
        } else if (v == pdf_listview_del_btn) {
            showListDeleteConfirmDialg();
        } else if (v == pdf_bottom_num || v == pdf_title_jump_page) {
            showJumpDialog();
        } else if (v == pdf_bookmarks_list) {
            mPresenter.openOutlineList();
        } else if (v == pdf_handwrite_list) {
            mPresenter.openAnnotsListView();
        } else if (v == pdf_change_screenOrientation) {
            // Passes the current configuration orientation, and the presenter chooses what to
            // switch to.
            mPresenter.changeScreenOrientation(mContext.getResources()
                    .getConfiguration().orientation);
        } else if (v == pdf_title_exit) {
            mPresenter.clickExitPdf(0);
        } else if (v == pdf_title_handwrite) {//涂鸦
            // The order is: stop any scroll so the page stays still, hide the tool row, build a
            // new canvas layout, then hand that layout and canvas to the presenter.
            mPresenter.forceFinishScroll();
            hideFunctionBtnLayout();
            initHandwriteViewLayout();
            mPresenter.clickOpenHandwriteAnnotation(handwriteView_layout, full_handWriteView);
        }
    }

    /*
     * 显示删除弹出确认框
     */
    @Override
    public void showListDeleteConfirmDialg() {
        View view = View.inflate(mContext, R.layout.pdf_dialog, null);
        if (view != null) {
            TextView message = (TextView) view
                    .findViewById(R.id.pdf_dialog_message);
            message.setText("确定删除？");
            Button pdf_dialog_cancel = (Button) view
                    .findViewById(R.id.pdf_dialog_cancel);
            Button pdf_dialog_no_save = (Button) view
                    .findViewById(R.id.pdf_dialog_no_save);
            Button pdf_dialog_save = (Button) view
                    .findViewById(R.id.pdf_dialog_save);
            pdf_dialog_save.setVisibility(View.GONE);
            pdf_dialog_no_save.setText("确定");

            final Dialog dialog = new Dialog(mContext, R.style.dialog_style_iapppdf);
            pdf_dialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            pdf_dialog_no_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the presenter deletes, so the dialog is gone
                    // whatever the delete then does.
                    dialog.dismiss();
                    if (mPresenter != null) {
                        mPresenter.clickListDeleteConfirm();
                    }
                }
            });
            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /*
     * 显示手写删除弹出确认框
     */
    @Override
    public void showHandwriteDeleteConfirmDialg() {
        View view = View.inflate(mContext, R.layout.pdf_dialog, null);
        if (view != null) {
            TextView message = (TextView) view
                    .findViewById(R.id.pdf_dialog_message);
            message.setText("删除操作不可恢复，您确定删除？");
            Button pdf_dialog_cancel = (Button) view
                    .findViewById(R.id.pdf_dialog_cancel);
            Button pdf_dialog_no_save = (Button) view
                    .findViewById(R.id.pdf_dialog_no_save);
            Button pdf_dialog_save = (Button) view
                    .findViewById(R.id.pdf_dialog_save);
            pdf_dialog_save.setVisibility(View.GONE);
            pdf_dialog_no_save.setText("确定");

            final Dialog dialog = new Dialog(mContext, R.style.dialog_style_iapppdf);
            pdf_dialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            pdf_dialog_no_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (mPresenter != null) {
                        mPresenter
                                .clickHandwriteDeleteConfirm(full_handWriteView);
                    }
                }
            });
            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (mPresenter != null) {
            // Only the row position goes to the presenter; the row id and view are not used.
            mPresenter.clickListItem(position);
        }
    }

    @Override
    public void onDestory() {
        regEvent(false);
    }

    @Override
    public void showLoadAnnotsDialog() {

        if (loadAnnotsDialog == null) {
            loadAnnotsDialog = new ProgressDialog(mContext);
        }
        if (loadAnnotsDialog != null) {
            loadAnnotsDialog.setMessage("正在打开文件中，请稍候...");
            loadAnnotsDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadAnnotsDialog.setCanceledOnTouchOutside(false);
            if (!loadAnnotsDialog.isShowing()) {
                loadAnnotsDialog.show();
            }
        }
    }

    @Override
    public void hideLoadAnnotsDialog() {
        if (loadAnnotsDialog != null && loadAnnotsDialog.isShowing()) {
            loadAnnotsDialog.cancel();
        }
    }

    @Override
    public void setPdfBottomNum(String title) {
        if (pdf_bottom_num != null && title != null) {
            pdf_bottom_num.setText(title);
        }
    }

    @Override
    public void showOutLineDialg(List<OutlineLink> list) {
        // The context must be an IAppPDFActivity, otherwise the cast throws. A new outline dialog
        // is built on every call.
        new OutlineDialog((IAppPDFActivity) mContext, list).show();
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
    public void refreshAnnotationListView(ArrayList<Annotation> annotations,
                                          int type, boolean isSupportEbenMode) {
        // The adapter's list is replaced, then notifyDataSetChanged redraws the rows. The type
        // value and the mode flag go straight to the adapter.
        if (pdfListViewAdapter != null) {
            pdfListViewAdapter.setAnnotations(annotations, type);
            pdfListViewAdapter.setIsSupportEbenMode(isSupportEbenMode);
            pdfListViewAdapter.notifyDataSetChanged();
        }
    }

    /*
     * 显示批注集popwindow
     */
    @Override
    public void showAnnotationsPopWindow() {

        if (popupWindow != null) {
            // Width is 300dp. For example, at density 2 it is 600 px.
            popupWindow.setWidth((int) (300 * mDensity));
            if (mDisplayMetrics != null) {
                // Height fills the screen below the toolbar strip. For example, 1920 px of screen
                // height minus a 96 px strip gives 1824 px.
                popupWindow
                        .setHeight(mDisplayMetrics.heightPixels
                                - line_view.getHeight());
            }
            // Focusable, outside-touchable and a non-null background drawable together let a tap
            // outside the popup or the back key dismiss it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.popwindown_stytle_minonex);
            int[] location = new int[2];
            // The popup is anchored at the strip's on-screen position and moved down by the
            // strip's height, so its top edge sits just under the strip.
            line_view.getLocationOnScreen(location);
            popupWindow.showAtLocation(line_view, Gravity.NO_GRAVITY,
                    location[0], location[1] + line_view.getHeight());

        }
    }

    /**
     * 隐藏批注列表
     */
    @Override
    public void hideAnnotationPopWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void hideSoftInput() {
        if (mContext == null) {
            return;
        }
        // toggleSoftInput flips the keyboard's current state instead of setting it, so the outcome
        // depends on whether the keyboard is up.
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void showSoftInput() {
        if (mContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Makes the same toggle call as hideSoftInput, so whether the keyboard appears depends on
        // its state before the call.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void showJumpErrorTip(String result) {
        // A null or empty result shows no toast.
        if (mContext != null && !TextUtils.isEmpty(result)) {
            Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示手写工具按钮区域
     */
    @Override
    public void showFunctionBtnLayout() {
        if (pdf_title_handwrite_bottom_layout != null) {
            pdf_title_handwrite_bottom_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏手写工具按钮区域
     */
    @Override
    public void hideFunctionBtnLayout() {
        if (pdf_title_handwrite_bottom_layout != null) {
            pdf_title_handwrite_bottom_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 返回保存批示的dialog视图
     */
    @Override
    public View getSaveHandwriteDialog() {
        // Returns null unless the context is a BaseBookShower. Otherwise it returns the view
        // inflated in initView.
        if (mContext == null || !(mContext instanceof BaseBookShower)) {
            return null;
        }
        return this.mSaveHandwriteDialog;
    }

    /**
     * 提示无批示需要保存
     */
    @Override
    public void showHandwriteNoDataSaveTip() {
        if (mContext != null) {
            Toast.makeText(mContext, "没有批示需要保存", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 提示批示保存失败
     */
    @Override
    public void showHandwriteSaveFailedTip() {
        if (mContext != null) {
            Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 提示批示保存成功
     */
    @Override
    public void showHandwriteSaveSuccessTip() {
        if (mContext != null) {
            Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 提示批注没有加载完成的时候不能批示
     */
    @Override
    public void showLoadAnnotsNotFinishedTip() {
        if (mContext != null) {
            Toast.makeText(mContext, "文档加载中，加载完成才能操作。",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发送广播
     *
     * @param intent
     */
    @Override
    public void sendBroadcast(Intent intent) {
        if (intent != null && mContext != null) {
            // Sent through the application context, so it works the same whichever activity
            // context was passed in.
            mContext.getApplicationContext().sendBroadcast(intent);
        }
    }

    /**
     * 得到批注和手写类
     */
    @Override
    public PDFHandWriteView getHandWriteView() {
        // After each handwriting open this is the canvas inflated by the latest
        // initHandwriteViewLayout call, not the one built at startup.
        return this.full_handWriteView;
    }

    @Override
    public void showOutlineBtn() {
        // The show and hide pairs below use GONE, so a hidden button also gives up its space in
        // the toolbar.
        if (pdf_bookmarks_list != null) {
            pdf_bookmarks_list.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideOutlineBtn() {
        if (pdf_bookmarks_list != null) {
            pdf_bookmarks_list.setVisibility(View.GONE);
        }
    }

    @Override
    public void showHandwriteListBtn() {
        if (pdf_handwrite_list != null) {
            pdf_handwrite_list.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideHandwriteListBtn() {
        if (pdf_handwrite_list != null) {
            pdf_handwrite_list.setVisibility(View.GONE);
        }
    }

    @Override
    public void showHandwriteBtn() {
        // The handwriting button and its label always change visibility together.
        if (pdf_title_handwrite != null) {
            pdf_title_handwrite.setVisibility(View.VISIBLE);
        }
        if (pdf_title_handwrite_txt != null) {
            pdf_title_handwrite_txt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideHandwriteBtn() {
        if (pdf_title_handwrite != null) {
            pdf_title_handwrite.setVisibility(View.GONE);
        }
        if (pdf_title_handwrite_txt != null) {
            pdf_title_handwrite_txt.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBottomLayout() {
        if (pdf_bottom_layout != null) {
            pdf_bottom_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideBottomLayout() {
        if (pdf_bottom_layout != null) {
            pdf_bottom_layout.setVisibility(View.GONE);
        }
    }

    /**
     * LGOAPresenter刷新批注列表
     */
    @Override
    public void DeleteAnnotBtnClick(String annotId, int position) {
        // The presenter deletes by annotation id first and then refreshes, so the reloaded list no
        // longer contains the deleted item. The row position is not used.
        if (mPresenter != null) {

            mPresenter.clickListItemDeleteBtn(annotId);
            mPresenter.refreshAnnotsListView();

        }
    }

    @Override
    public void showSaveDialog(int pdfFileType) {

    }

}
