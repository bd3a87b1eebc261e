package minonex.util.minonex.presenter;

import android.content.Intent;
import android.view.View;

import com.almetix.iapppdf.ui.viewer.PDFHandWriteView;

import minonex.util.widget.leditview.LEditTextWithBtn;

/**
 * 阅读界面的控制层接口，BAOA 与 LGOA 两种界面共用
 */
public interface IBasePresenter {

    void onStart(Intent intent);

    void onDestory();

    void onLoadPageFinished();

    void onPageChange(String pageCurrent);

    void changeScreenOrientation(int orientation);

    void clickCloseBtn(View handwriteLayout, PDFHandWriteView handWriteView);

    void clickDeleteBtn(PDFHandWriteView pdfHandWriteView);

    void clickExitPdf(int exitType);

    void clickHandwriteDeleteConfirm(PDFHandWriteView pdfHandWriteView);

    void clickListDeleteConfirm();

    void clickListItem(int position);

    void clickListItemDeleteBtn(String annotid);

    void clickOpenHandwriteAnnotation(View handwriteLayout, PDFHandWriteView handWriteView);

    void clickPenBtn(PDFHandWriteView pdfHandWriteView);

    void clickQuery(LEditTextWithBtn leditTextWithBtn, String pagenum);

    void clickRedoBtn(PDFHandWriteView pdfHandWriteView);

    void clickSavePdf();

    void clickUndoBtn(PDFHandWriteView pdfHandWriteView);

    void forceFinishScroll();

    void openAnnotsListView();

    void openOutlineList();
}
