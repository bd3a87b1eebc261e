/*
 * Runs the PDF viewer screen, using a BAOAView for layout and a BAOAPresenter, backed by a
 * DataRespository, for behaviour. onCreateImpl sets a fullscreen window with no title. initView
 * then builds the view, starts the presenter with the launch intent, sets the content view and
 * hands the PDF container to the base viewer. initParentListener wires three callbacks: the first
 * finished page load triggers loadFieldTemplates, which notifies the presenter; page changes are
 * forwarded to it; and a file format error is broadcast with the file path. The back key's base
 * result is forwarded, and destroy releases the view and the presenter.
 */
package minonex.util.minonex;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.almetix.iapppdf.ui.viewer.IAppPDFActivity;
import com.almetix.iapppdf.ui.viewer.ViewerActivityController;

import minonex.util.minonex.data.DataRespository;
import minonex.util.minonex.presenter.BAOAPresenter;
import minonex.util.minonex.view.baoa.BAOAView;
import minonex.util.minonex.view.baoa.IBAOAView;

public class BookShower extends BaseBookShower {

    private IBAOAView mIView;
    private BAOAPresenter mBAOAPresenter;
    /**
     * Set after the first template load so that later page-load callbacks do not load the
     * templates again.
     */
    private boolean hasLoaded = false;

    @Override
    protected void onCreateImpl(final Bundle savedInstanceState) {
        super.onCreateImpl(savedInstanceState);
        //去标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initView();
        initParentListener();
    }

    /**
     * 在控制层添加的相关监听
     */
    private void initParentListener() {
        getController().setLoadPageFinishedListener(new ViewerActivityController.LoadPageFinishedListener() {
            @Override
            public void onLoadPageFinished() {
                // If the presenter is null, hasLoaded stays false, so a later callback can still
                // trigger the load.
                if (!hasLoaded && mBAOAPresenter != null) {
                    loadFieldTemplates();
                    hasLoaded = true;
                }
            }
        });

        setOnPageChangeListener(new IAppPDFActivity.OnPageChangeListener() {
            @Override
            public void onPageChange(String strMessage) {
                if (mBAOAPresenter != null)
                    mBAOAPresenter.onPageChange(strMessage);
            }
        });

        setOnMuPdfExceptionListener(new OnMuPdfExceptionListener() {
            @Override
            public void onMuPdfPasswordException() {

            }

            @Override
            public void onMuPdfFileFormatException() {
                final Intent intent;
                // Receivers match on this action string to learn of the format error.
                intent = new Intent("com.quarador.lgmeeting.openerrorpdf");
                // Sends the path of the file that failed to open.
                String filePath = getIntent().getData() == null ? null : getIntent().getData().getPath();
                // With no data URI the extra is an empty string, so receivers never get a null
                // path.
                if (filePath == null) {
                    filePath = "";
                }
                intent.putExtra("filePath", filePath);
                sendBroadcast(intent);
            }

            @Override
            public void onMuPdfFileDamageException() {

            }
        });
    }

    /**
     * 用于初始化视图层的东西。
     */
    private void initView() {
        //视图层
        mIView = new BAOAView(this);
        if (mIView != null) {
            // The presenter is created and started before the content view is set, so onStart sees
            // the launch intent before the view is attached.
            initPresenter();

            View view = mIView.getView();
            if (view != null) {
                setContentView(view);
            }

            ViewGroup pdfView = mIView.getPDFView();
            if (pdfView != null) {
                // Hands the view's PDF container to the base viewer; if getPDFView returns null,
                // the base gets no container.
                super.initPDFView(pdfView);
            }
        }
    }

    private void initPresenter() {
        if (mIView != null) {
            //数据仓库层 和 控制层
            DataRespository mDataRespository = new DataRespository(this);
            mBAOAPresenter = new BAOAPresenter(mIView, mDataRespository);
            if (mBAOAPresenter != null) {
                mBAOAPresenter.onStart(getIntent());
            }
        }
    }

    @Override
    protected void onDestroyImpl(boolean isFinishing) {
        super.onDestroyImpl(isFinishing);
        if (mIView != null) {
            mIView.onDestory();
            mIView = null;
        }
        if (mBAOAPresenter != null) {
            mBAOAPresenter.onDestory();
            mBAOAPresenter = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mBAOAPresenter != null) {
                // super.onKeyDown runs once; its result goes to the presenter and is returned.
                mBAOAPresenter.onKeyDown(result);
            }
        }
        return result;
    }


    @Override
    protected void loadFieldTemplates() {
        super.loadFieldTemplates();
        // Reached through the page-load listener after the base has loaded its templates; the
        // presenter is then told that loading finished.
        if (mBAOAPresenter != null)
            mBAOAPresenter.onLoadPageFinished();
    }
}
