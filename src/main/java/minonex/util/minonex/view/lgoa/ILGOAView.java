package minonex.util.minonex.view.lgoa;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.almetix.iapppdf.core.codec.OutlineLink;
import com.almetix.iapppdf.ui.viewer.PDFHandWriteView;
import com.almetix.pdfservice.Annotation;

import java.util.ArrayList;
import java.util.List;

import minonex.util.minonex.presenter.LGOAPresenter;

/**
 * LGOA 阅读界面（平板与手机）的视图层接口
 */
public interface ILGOAView {

    PDFHandWriteView getHandWriteView();

    View getSaveHandwriteDialog();

    View getView();

    ViewGroup getPDFView();

    void hideAnnotationPopWindow();

    void hideBottomLayout();

    void hideFunctionBtnLayout();

    void hideHandwriteBtn();

    void hideHandwriteListBtn();

    void hideJumpDialog();

    void hideLoadAnnotsDialog();

    void hideOutlineBtn();

    void hideSoftInput();

    void initHandwriteViewLayout();

    void onDestory();

    void refreshAnnotationListView(ArrayList<Annotation> annotations, int type, boolean isSupportEbenMode);

    void sendBroadcast(Intent intent);

    void setJumpDialogHintText(String hint);

    void setPdfBottomNum(String title);

    void setPresenter(LGOAPresenter presenter);

    void setTitle(String title);

    void showAnnotationsPopWindow();

    void showBottomLayout();

    void showFunctionBtnLayout();

    void showHandwriteBtn();

    void showHandwriteDeleteConfirmDialg();

    void showHandwriteListBtn();

    void showHandwriteNoDataSaveTip();

    void showHandwriteSaveFailedTip();

    void showHandwriteSaveSuccessTip();

    void showJumpDialog();

    void showJumpErrorTip(String result);

    void showListDeleteConfirmDialg();

    void showLoadAnnotsDialog();

    void showLoadAnnotsNotFinishedTip();

    void showNoAnnotationsTip();

    void showOutLineDialg(List<OutlineLink> list);

    void showOutLineMissedTip();

    void showOutlineBtn();

    void showSaveDialog(int pdfFileType);

    void showSoftInput();
}
