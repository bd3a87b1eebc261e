package minonex.util.minonex.view.baoa;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.almetix.iapppdf.core.codec.OutlineLink;
import com.almetix.iapppdf.ui.viewer.PDFHandWriteView;
import com.almetix.pdfservice.Annotation;

import java.util.ArrayList;
import java.util.List;

import minonex.util.minonex.presenter.BAOAPresenter;

/**
 * BAOA 阅读界面的视图层接口
 */
public interface IBAOAView {

    PDFHandWriteView getHandWriteView();

    View getSaveHandwriteDialog();

    View getView();

    ViewGroup getPDFView();

    void canEdit();

    void hideAnnotationPopWindow();

    void hideJumpDialog();

    void hideLoadAnnotsDialog();

    void hideSoftInput();

    void initHandwriteViewLayout();

    void onDestory();

    void refreshAnnotationListView(ArrayList<Annotation> annotations, int type, boolean isCanSign);

    void sendBroadcast(Intent intent);

    void setHandlerWhiteButtomIsNoSelected();

    void setHandlerWhiteButtomIsSelected();

    void setJumpDialogHintText(String hindText);

    void setPDFTitleExitIsSelected(boolean enable, int color);

    void setPDFTitleMoreIsSelected(boolean enable);

    void setPDFTitleSaveIsSelected(boolean enable, int color);

    void setPdfBottomNum(String numText);

    void setPresenter(BAOAPresenter presenter);

    void setTitle(String title);

    void showAnnotationsPopWindow();

    void showHandwriteDeleteConfirmDialg();

    void showHandwriteNoDataSaveTip();

    void showHandwriteSaveFailedTip();

    void showHandwriteSaveSuccessTip();

    void showHandwriteUplaodingTip();

    void showIsSearchingTip();

    void showJumpDialog();

    void showJumpErrorTip(String hintText);

    void showJumpToPageBtn(boolean canshow);

    void showListDeleteConfirmDialg();

    void showLoadAnnotsDialog();

    void showLoadAnnotsNotFinishedTip();

    void showNextBtn(boolean canShow, String btnTxt);

    void showNoAnnotationsTip();

    void showNoSearchedTip();

    void showOutLineDialg(List<OutlineLink> outline);

    void showOutLineMissedTip();

    void showPageSizeTitle(boolean canShow);

    void showPdfBottomNum(boolean canshow);

    void showPreviousBtn(boolean canShow, String btnTxt);

    void showSaveDialog(int saveDialogType);

    void showSoftInput();
}
