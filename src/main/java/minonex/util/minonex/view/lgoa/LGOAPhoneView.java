/*
 * Builds the phone screen of a PDF reader and acts as the passive view for an LGOAPresenter. The
 * constructor inflates the main layout, a handwriting canvas layout, an annotation-list popup and
 * a page-jump dialog, then registers this object as the click and item listener. Clicks, list
 * selections and dialog confirmations are forwarded to the presenter, which calls back the show,
 * hide, refresh and tip methods here. Nothing reacts until setPresenter has been called, because
 * every forwarding path checks mPresenter first. The context must be a BaseBookShower, and outline
 * and density code also expect an IAppPDFActivity.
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
 * Plays four roles: the ILGOAView contract, click listener for its own title and list buttons,
 * item listener for the annotation list, and delete callback for the list adapter's per-row
 * buttons.
 */
public class LGOAPhoneView implements ILGOAView, View.OnClickListener, AdapterView.OnItemClickListener, PDFListViewAdapter.DeleteAnnotBtnListner {
    private Context mContext;
    private LGOAPresenter mPresenter;
    private LayoutInflater mLayoutInflater;

    private View mView;
    private LinearLayout line_view;

    /**
     * Stays 1.0 unless the context is an IAppPDFActivity; it scales the popup width, so a density
     * of 2.0 gives 300 * 2.0 = 600 px.
     */
    private float mDensity = 1.0f;

    private Button pdf_change_screenOrientation = null;//切换屏幕方向
    private Button pdf_title_jump_page = null;//页面跳转
    private TextView pdf_title_jump_page_txt = null;

    private TextView pdf_bottom_num = null;


    private TextView pdf_title_handwrite_txt; //“批注”字样


    private TextView pdf_change_screenOrientation_txt = null;

    private Dialog mJumpDialog;
    private DialogContentView mJumpDialgView;

    /**
     * Read only once, in initView, so changing it after construction has no effect on the jump
     * button and its label.
     */
    private boolean isShowJumpPage = true; //是否显示页面跳转

    private FrameLayout mPdfView;
    private PopupWindow popupWindow;
    private LinearLayout pdf_bottom_layout;
    private ListView pdf_listview; //批注列表
    private PDFListViewAdapter pdfListViewAdapter;
    private ImageButton pdf_listview_back_btn;
    private ImageButton pdf_listview_del_btn;
    private DisplayMetrics mDisplayMetrics; //屏幕参数
    private Button pdf_bookmarks_list;
    private Button pdf_handwrite_list;
    private Button pdf_title_exit;
    private Button pdf_title_handwrite;
    /**
     * Inflated once in initView and handed out by getSaveHandwriteDialog; it is never attached to
     * the main layout here.
     */
    private View mSaveHandwriteDialog;


    /**
     * This layout and the canvas inside it are replaced by a new inflation each time
     * initHandwriteViewLayout runs.
     */
    private View handwriteView_layout;     //手写背景View的layout
    private PDFHandWriteView full_handWriteView; //手写的PDFHandWriteView
    private Button btnPen;
    private Button btnUndo;
    private Button btnRedo;
    private Button btnClear;
    private Button btnClose;



    private LinearLayout pdf_title_handwrite_bottom_layout; //返回，清除 、反撤销和撤销的按钮的横布局

    private TextView pdf_title_txt;//文档名
    private ProgressDialog loadAnnotsDialog;

    /**
     * Builds the whole view tree synchronously; the presenter is not set yet, so events fired
     * before setPresenter are dropped.
     */
    public LGOAPhoneView(Context context) {
        mContext = context;
        init();
    }

    @Override
    public void setPresenter(LGOAPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * If the context or inflater is null, nothing is built and every view field stays null, which
     * is why later methods null-check their fields.
     */
    private void init() {
        if (mContext == null) {
            return;
        }
        mLayoutInflater = LayoutInflater.from(mContext);
        if (mLayoutInflater == null) {
            return;
        }
        // initView must run before regEvent, because regEvent attaches listeners only to fields
        // that initView has already assigned.
        initView();
        regEvent(true);
    }

    /**
     * With true, attaches this object to the list buttons, page number, list, and title buttons;
     * with false, clears those listeners. The handwriting toolbar buttons use their own anonymous
     * listeners and are not touched here.
     */
    private void regEvent(boolean isSet) {
        if (pdf_listview_back_btn != null) {
            pdf_listview_back_btn.setOnClickListener(isSet ? this : null);
        }
        if (pdf_listview_del_btn != null) {
            pdf_listview_del_btn.setOnClickListener(isSet ? this : null);
        }
        if(pdf_bottom_num!=null){
            pdf_bottom_num.setOnClickListener(isSet?this:null);
        }

        if(pdf_listview!=null){
            pdf_listview.setOnItemClickListener(isSet?this:null);
        }

        if(pdf_bookmarks_list!=null){
            pdf_bookmarks_list.setOnClickListener(isSet?this:null);
        }

        if(pdf_handwrite_list!=null){
            pdf_handwrite_list.setOnClickListener(isSet?this:null);
        }

        if(pdf_change_screenOrientation!=null){
            pdf_change_screenOrientation.setOnClickListener(isSet?this:null);
        }

        if(pdf_title_exit!=null){
            pdf_title_exit.setOnClickListener(isSet?this:null);
        }

        if(pdf_title_handwrite!=null){
            pdf_title_handwrite.setOnClickListener(isSet?this:null);
        }
        if(pdf_title_jump_page!=null){
            pdf_title_jump_page.setOnClickListener(isSet?this:null);
        }


    }

    private void initView() {


        // Density is read from the activity's default display; for other contexts the default of
        // 1.0 is kept.
        DisplayMetrics dm = new DisplayMetrics();
        if (mContext instanceof IAppPDFActivity) {
            IAppPDFActivity activity = (IAppPDFActivity) mContext;
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            mDensity = dm.density;
        }

        // Application-wide metrics are kept for later, where heightPixels sizes the annotation
        // popup.
        mDisplayMetrics = mContext.getApplicationContext().getResources().getDisplayMetrics();


        // Inflated without a parent, so the caller gets the root from getView and attaches it
        // itself.
        mView = mLayoutInflater.inflate(R.layout.pdf_book_lgoa_phone, null);
        if (mView != null) {

            pdf_title_handwrite_bottom_layout = (LinearLayout) mView.findViewById(R.id.pdf_title_handwrite_bottom_layout);

            mPdfView = (FrameLayout) mView.findViewById(R.id.book_frame);
            line_view = (LinearLayout) mView.findViewById(R.id.line_view); // 线条

            pdf_title_txt = (TextView) mView.findViewById(R.id.pdf_title_txt);
            pdf_bookmarks_list = (Button) mView.findViewById(R.id.pdf_bookmarks_list); //目录
            pdf_handwrite_list = (Button) mView.findViewById(R.id.pdf_handwrite_list);  //批注
            pdf_change_screenOrientation = (Button) mView.findViewById(R.id.pdf_change_screenOrientation);
            // The orientation button and its label are hidden from the start.
            pdf_change_screenOrientation.setVisibility(View.GONE);
            pdf_change_screenOrientation_txt = (TextView) mView.findViewById(R.id.pdf_change_screenOrientation_txt);
            pdf_change_screenOrientation_txt.setVisibility(View.GONE);
            pdf_title_exit = (Button) mView.findViewById(R.id.pdf_title_exit);
            pdf_title_jump_page_txt = (TextView) mView.findViewById(R.id.pdf_title_jump_page_txt);
            pdf_title_jump_page = (Button) mView.findViewById(R.id.pdf_title_jump_page);

            if (isShowJumpPage) {
                pdf_title_jump_page.setVisibility(View.VISIBLE);
                pdf_title_jump_page_txt.setVisibility(View.VISIBLE);
            } else {
                pdf_title_jump_page.setVisibility(View.GONE);
                pdf_title_jump_page_txt.setVisibility(View.GONE);

            }

            pdf_bottom_layout = (LinearLayout) mView.findViewById(R.id.pdf_bottom_layout);

            // Casts the context to BaseBookShower; any other context type throws
            // ClassCastException here during construction.
            mSaveHandwriteDialog = ((BaseBookShower) mContext).getLayoutInflater().inflate(
                    R.layout.insert_progress, null);

            // The handwriting, list, page-number and jump-dialog setups run here so every field
            // regEvent needs exists before init calls it.
            initHandwriteAnnotation();

            initAnnotsListView();

            initPdfBottomRightNumBtn();

            inintJumpDialog();
        }

    }

    private void initHandwriteAnnotation(){
        if (mView != null) {
            pdf_title_handwrite = (Button) mView.findViewById(R.id.pdf_title_handwrite);
            pdf_title_handwrite_txt = (TextView) mView.findViewById(R.id.pdf_title_handwrite_txt);
            initHandwriteViewLayout();
        }
    }
    @Override
    public void initHandwriteViewLayout() {

        handwriteView_layout = View.inflate(mContext,
                R.layout.signature_almetix_full_lgoa_phone, null);
        full_handWriteView = (PDFHandWriteView) handwriteView_layout
                .findViewById(R.id.v_canvas);
        initBtnView(handwriteView_layout); //初始化手写工具栏按钮的点击事件
    }

    /**
     * Each listener reads full_handWriteView when clicked, not when registered, so after a
     * re-inflation the buttons act on whichever canvas is current.
     */
    private void initBtnView(final View view) {
        if (view != null) {
            btnPen = (Button) view.findViewById(R.id.btn_pen);
            if (btnPen != null) {
                btnPen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mPresenter != null) {
                            mPresenter.clickPenBtn(full_handWriteView);
                        }
                    }
                });
            }


            btnUndo = (Button) view.findViewById(R.id.btn_undo);
            btnUndo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPresenter != null) {
                        mPresenter.clickUndoBtn(full_handWriteView);
                    }
                }
            });


            btnRedo = (Button) view.findViewById(R.id.btn_redo);
            btnRedo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPresenter != null) {
                        mPresenter.clickRedoBtn(full_handWriteView);
                    }
                }
            });


            btnClear = (Button) view.findViewById(R.id.btn_clear);
            btnClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPresenter != null) {
                        mPresenter.clickDeleteBtn(full_handWriteView);
                    }
                }
            });


            // The close listener passes the captured layout the buttons belong to, together with
            // the current canvas, so the presenter can remove that layout.
            btnClose = (Button) view.findViewById(R.id.btn_close);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPresenter != null) {
                        mPresenter.clickCloseBtn(view, full_handWriteView);
                    }
                }
            });
        }
    }


    /**
     * 页面跳转弹出对话框界面
     */
    private void inintJumpDialog() {
        // One dialog is built at startup and reused for every jump; touching outside it or
        // pressing back cancels it.
        mJumpDialog = new Dialog(mContext, R.style.dialog_style_iapppdf);
        if (mJumpDialog != null) {
            mJumpDialog.setCanceledOnTouchOutside(true);
            mJumpDialog.setCancelable(true);
            mJumpDialgView = new DialogContentView(mContext);
            if (mJumpDialgView != null) {
                mJumpDialgView.setTitle("页面跳转");
                mJumpDialgView.setQueryBtnText("跳转");

                // The presenter receives both the edit field and the typed text, so it can
                // validate the page number and act on the field itself.
                mJumpDialgView.setOnClickQueryListener(new DialogContentView.OnClickQueryListener() {
                    @Override
                    public void onClickQuery(LEditTextWithBtn editText, String key) {
                        if (mPresenter != null) {
                            mPresenter.clickQuery(editText, key);
                        }
                    }
                });

                mJumpDialog.setContentView(mJumpDialgView);

            }

        }
    }

    /**
     * 页面跳转的页码布局
     */
    private void initPdfBottomRightNumBtn() {

        // Dark grey rounded background at alpha 200 of 255, roughly 78 percent opaque, with 3 px
        // corners as passed to setCorners.
        int color = Color.parseColor("#4C4D4C");
        RoundRectDrawable drawable = new RoundRectDrawable(mContext);
        drawable.setColor(color);
        drawable.setCorners(3, 3);
        drawable.setAlpha(200);

        // Padding of 4 dp vertically and 12 dp horizontally, converted to pixels for the current
        // screen before use.
        int paddingTop = Util.dip2px(mContext, 4);
        int paddingLeft = Util.dip2px(mContext, 12);
        pdf_bottom_num = (TextView) mView.findViewById(R.id.pdf_bottom_num);
        if (pdf_bottom_num != null) {
            pdf_bottom_num.setBackground(drawable);
            pdf_bottom_num.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
            pdf_bottom_num.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 展示编辑批注的列表
     */
    private void initAnnotsListView() {
        // The list content and adapter are built once; only the popup's size and position are set
        // on each showing.
        View popView = mLayoutInflater.inflate(R.layout.pdf_list_layout, null);
        pdf_listview_back_btn = (ImageButton) popView.findViewById(R.id.pdf_listview_back_btn);//返回
        pdf_listview_del_btn = (ImageButton) popView.findViewById(R.id.pdf_listview_del_btn);//删除
        pdf_listview = (ListView) popView.findViewById(R.id.pdf_listview);//批注列表
        pdfListViewAdapter = new PDFListViewAdapter(mContext);
        if (pdfListViewAdapter != null) {
            // Row delete buttons in the adapter call back into DeleteAnnotBtnClick on this object.
            pdfListViewAdapter.setDeleteAnnotBtnListner(this);
            pdf_listview.setAdapter(pdfListViewAdapter);
        }

        popView.setBackgroundColor(Color.parseColor("#E0E0E0"));
        // Created with content only, so width and height are zero until showAnnotationsPopWindow
        // sets them.
        popupWindow = new PopupWindow(popView);
    }

    /**
     * 页面跳转的弹窗框
     */
    @Override
    public void showJumpDialog() {
        if (mJumpDialog != null) {
            mJumpDialog.show();
        }
    }

    /**
     * 设置页面标题 文档名
     *
     * @param title
     */
    @Override
    public void setTitle(String title) {
        // A null title is ignored and the previous text stays.
        if (pdf_title_txt != null) {
            if (title != null) {
                pdf_title_txt.setText(title);
            }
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

    /**
     * A null hint is ignored, leaving the previous hint in the edit field.
     */
    @Override
    public void setJumpDialogHintText(String hint) {
        if (mJumpDialgView != null) {
            if (hint != null) {
                mJumpDialgView.setEditHintText(hint);
            }
        }
    }

    @Override
    public void hideJumpDialog() {
        // Cancels only when visible, so calling it repeatedly or before any show does nothing.
        if (mJumpDialog != null) {
            if (mJumpDialog.isShowing()) {
                mJumpDialog.cancel();
            }
        }
    }

    /**
     * Returns at once without a presenter, even for branches such as back, delete and jump that
     * only touch views in this class.
     */
    @Override
    public void onClick(View view) {
        if (mPresenter == null) {
            return;
        }
        if (view == pdf_listview_back_btn) {//批注列表返回
            hideAnnotationPopWindow();
        } else if (view == pdf_listview_del_btn) {//批注列表删除
            showListDeleteConfirmDialg();
        } else if (view == pdf_bottom_num) { //底部页码，弹出页面跳转
            showJumpDialog();
        } else if (view == pdf_title_jump_page) { //页面跳转样式
            showJumpDialog();
        } else if (view == pdf_bookmarks_list) { //目录按钮
            mPresenter.openOutlineList();
        } else if (view == pdf_handwrite_list) { //批注按钮
            mPresenter.openAnnotsListView();
        } else if (view == pdf_change_screenOrientation) {
            // Passes the current orientation constant from the configuration so the presenter can
            // decide which orientation to switch to.
            mPresenter.changeScreenOrientation(mContext.getResources().getConfiguration().orientation);
        } else if (view == pdf_title_exit) {
            mPresenter.clickExitPdf(0);
        } else if (view == pdf_title_handwrite) { //批注按钮
            // Order matters: scrolling is stopped, the function layout hidden, and a new canvas
            // inflated before the presenter receives that fresh layout and canvas to display.
            mPresenter.forceFinishScroll();
            hideFunctionBtnLayout();
            initHandwriteViewLayout();
            mPresenter.clickOpenHandwriteAnnotation(handwriteView_layout, full_handWriteView);
        }

    }

    /**
     * 列表点击删除按钮后调出的对话框
     */
    @Override
    public void showListDeleteConfirmDialg() {
        // Reuses the shared dialog layout: the "no save" button is relabelled as the confirm
        // action and the save button is hidden.
        View view = View.inflate(mContext, R.layout.pdf_dialog, null);
        if (view != null) {

            TextView message = (TextView) view.findViewById(R.id.pdf_dialog_message);
            message.setText("确定删除？");

            Button no = (Button) view.findViewById(R.id.pdf_dialog_cancel);
            Button yes = (Button) view.findViewById(R.id.pdf_dialog_no_save);
            Button save = (Button) view.findViewById(R.id.pdf_dialog_save);
            save.setVisibility(View.GONE);
            yes.setText("确定");
            final Dialog dialog = new Dialog(mContext, R.style.dialog_style_iapppdf);

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the presenter call, so it is gone even if the
                    // deletion work takes time or fails.
                    dialog.dismiss();
                    if (mPresenter != null) {
                        mPresenter.clickListDeleteConfirm();
                    }
                }
            });

            dialog.setContentView(view);

            // Not cancelable, so back does not close it; only the two buttons dismiss it.
            dialog.setCancelable(false);
            dialog.show();

        }
    }

    /**
     * 手写点击了删除后展示的对话框
     */
    @Override
    public void showHandwriteDeleteConfirmDialg() {
        // Same layout trick as the list confirmation, but confirming passes the current canvas so
        // the presenter clears that drawing.
        View view = View.inflate(mContext, R.layout.pdf_dialog, null);
        if (view != null) {

            TextView message = (TextView) view.findViewById(R.id.pdf_dialog_message);
            message.setText("删除操作不可恢复，您确定删除？");

            Button no = (Button) view.findViewById(R.id.pdf_dialog_cancel);
            Button yes = (Button) view.findViewById(R.id.pdf_dialog_no_save);
            Button save = (Button) view.findViewById(R.id.pdf_dialog_save);
            save.setVisibility(View.GONE);
            yes.setText("确定");
            final Dialog dialog = new Dialog(mContext, R.style.dialog_style_iapppdf);

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (mPresenter != null) {
                        mPresenter.clickHandwriteDeleteConfirm(full_handWriteView);
                    }
                }
            });

            dialog.setContentView(view);

            // Not cancelable by back, forcing an explicit choice before the irreversible delete.
            dialog.setCancelable(false);
            dialog.show();

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mPresenter != null) {
            mPresenter.clickListItem(position);
        }
    }

    /**
     * Only detaches listeners; open dialogs, the popup and the progress dialog are not dismissed
     * here.
     */
    @Override
    public void onDestory() {
        regEvent(false);
    }

    @Override
    public void showLoadAnnotsDialog() {
        // Created lazily on first use and reused; message and style are set again on every call.
        if (loadAnnotsDialog == null) {
            loadAnnotsDialog = new ProgressDialog(mContext);
        }
        if (loadAnnotsDialog != null) {
            loadAnnotsDialog.setMessage("正在打开文件中，请稍候...");
            loadAnnotsDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadAnnotsDialog.setCanceledOnTouchOutside(false);
            // Skips show when already visible, so repeated calls do not stack dialogs.
            if (!loadAnnotsDialog.isShowing()) {
                loadAnnotsDialog.show();
            }
        }

    }

    @Override
    public void hideLoadAnnotsDialog() {
        // Cancels only when visible; before the first show the field is null and nothing happens.
        if (loadAnnotsDialog != null) {
            if (loadAnnotsDialog.isShowing()) {
                loadAnnotsDialog.cancel();
            }
        }
    }

    @Override
    public void showSaveDialog(int type) {

    }

    @Override
    public void setPdfBottomNum(String pdf_bottom_txt) {
        // A null text is ignored and the old page label stays.
        if (pdf_bottom_num != null) {
            if (pdf_bottom_txt != null) {
                pdf_bottom_num.setText(pdf_bottom_txt);
            }
        }
    }

    /**
     * 针对目录一览显示
     */
    @Override
    public void showOutLineDialg(List<OutlineLink> outlinesItemList) {
        // Casts the context to IAppPDFActivity, so this throws ClassCastException for any other
        // context; a new dialog is created for every call.
        IAppPDFActivity oApp = (IAppPDFActivity) mContext;
        OutlineDialog dialog = new OutlineDialog(oApp, outlinesItemList);
        dialog.show();
    }

    /**
     * 目录没有找到
     */
    @Override
    public void showOutLineMissedTip() {
        if (mContext != null) {
            Toast.makeText(mContext, R.string.outline_missed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 没有批注的数据展示
     */
    @Override
    public void showNoAnnotationsTip() {
        if (mContext != null) {
            Toast.makeText(mContext, R.string.annotations_missed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 更新批注的列表
     *
     * @param annotations
     * @param type
     */
    @Override
    public void refreshAnnotationListView(ArrayList<Annotation> annotations, int type, boolean isSupportEbenMode) {
        // Replaces the adapter data with the given list and type, sets the mode flag, then
        // notifies so the visible rows are rebuilt.
        if (pdfListViewAdapter != null) {
            pdfListViewAdapter.setAnnotations(annotations, type);
            pdfListViewAdapter.setIsSupportEbenMode(isSupportEbenMode);
            pdfListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 弹出批注列表
     */
    @Override
    public void showAnnotationsPopWindow() {
        if (popupWindow != null) {
            // Width is 300 scaled by density; height is screen height minus the line view height,
            // for example 1920 - 96 = 1824 px, so the popup fills the screen below that line.
            popupWindow.setWidth((int) (300 * mDensity));
            if (mDisplayMetrics != null) {
                popupWindow.setHeight(mDisplayMetrics.heightPixels - line_view.getHeight());
            }

            // Focusable with a non-null background lets the popup receive outside touches and the
            // back key and dismiss itself.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.popwindown_stytle_minonex);

            // Gravity.NO_GRAVITY makes x and y absolute screen coordinates, so the popup's top
            // sits exactly at the bottom edge of line_view.
            int[] location = new int[2];
            line_view.getLocationOnScreen(location);
            popupWindow.showAtLocation(line_view, Gravity.NO_GRAVITY, location[0], location[1] + line_view.getHeight());
        }
    }

    /**
     * 关闭批注列表
     */
    @Override
    public void hideAnnotationPopWindow() {
        // Dismisses only when showing, so it is harmless to call when the popup is already closed.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

    }

    /**
     * 隐藏输入框
     */
    @Override
    public void hideSoftInput() {
        if (mContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // toggleSoftInput flips the keyboard state rather than forcing it hidden, so the result
        // depends on whether the keyboard is currently shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 展示输入框
     */
    @Override
    public void showSoftInput() {
        if (mContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Makes the same toggle call as hideSoftInput, so it opens the keyboard only when it is
        // currently hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * toast 页面跳转提示
     *
     * @param message
     */
    @Override
    public void showJumpErrorTip(String message) {
        if (mContext != null) {
            // Null or empty messages produce no toast.
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void showFunctionBtnLayout() {
        // Makes the handwriting bottom layout visible again; the handwriting-button click path
        // hides it before opening the canvas.
        if (pdf_title_handwrite_bottom_layout != null) {
            pdf_title_handwrite_bottom_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideFunctionBtnLayout() {
        if (pdf_title_handwrite_bottom_layout != null) {
            pdf_title_handwrite_bottom_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public View getSaveHandwriteDialog() {
        // Returns the inflated view only when the context is a BaseBookShower, otherwise null.
        if (mContext != null && mContext instanceof BaseBookShower) {
            return mSaveHandwriteDialog;
        }
        return null;
    }

    @Override
    public void showHandwriteNoDataSaveTip() {
        if (mContext != null) {
            // These tips show fixed text with short duration and are skipped without a context.
            Toast.makeText(mContext, "没有批示需要保存", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showHandwriteSaveFailedTip() {
        if (mContext != null) {
            Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showHandwriteSaveSuccessTip() {
        if (mContext != null) {
            Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoadAnnotsNotFinishedTip() {
        if (mContext != null) {
            Toast.makeText(mContext, "文档加载中，加载完成才能操作。", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void sendBroadcast(Intent intent) {
        // Sent through the application context, so the broadcast does not depend on the activity
        // still being alive.
        if (intent != null) {
            if (mContext != null) {
                mContext.getApplicationContext().sendBroadcast(intent);
            }
        }
    }

    @Override
    public PDFHandWriteView getHandWriteView() {
        // Returns the canvas from the most recent inflation, which changes after each
        // handwriting-button click.
        return full_handWriteView;
    }

    @Override
    public void showOutlineBtn() {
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
        // The button and its text label are shown or hidden together so the label never stands
        // alone.
        if (pdf_title_handwrite != null) {
            pdf_title_handwrite.setVisibility(View.VISIBLE);
        }
        if(pdf_title_handwrite_txt!=null){
            pdf_title_handwrite_txt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideHandwriteBtn() {
        if (pdf_title_handwrite != null) {
            pdf_title_handwrite.setVisibility(View.GONE);
        }
        if(pdf_title_handwrite_txt!=null){
            pdf_title_handwrite_txt.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBottomLayout() {
        // Toggles the whole bottom bar; GONE also removes it from layout, not just from view.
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
     * 删除批注的id
     *
     * @param annotId
     * @param position
     */
    @Override
    public void DeleteAnnotBtnClick(String annotId, int position) {
        // Deletes by id and then asks the presenter to reload the list so the adapter reflects the
        // removal; position is not used.
        if (mPresenter != null) {
            mPresenter.clickListItemDeleteBtn(annotId);
            mPresenter.refreshAnnotsListView();
        }

    }
}
