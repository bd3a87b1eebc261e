/*
 * Runs the PDF viewer screen, using an LGOAView and an LGOAPresenter backed by a DataRespository.
 * It follows the same start-up as BookShower, but keeps the launch intent in openIntent so the
 * presenter and the format-error broadcast can read it. It also hides the handwriting button when
 * either device-mode flag of the base viewer is set, and it takes over the back key. On the first
 * finished page load, loadFieldTemplates runs once and notifies the presenter. Page changes are
 * forwarded, and a file format error broadcasts the filepath extra of the launch intent.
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
import minonex.util.minonex.presenter.LGOAPresenter;
import minonex.util.minonex.view.lgoa.ILGOAView;
import minonex.util.minonex.view.lgoa.LGOAView;

public class BookShowerLGOA extends BaseBookShower {

    private ILGOAView mIView;
    private LGOAPresenter mLGOAPresenter;
    private boolean hasLoaded = false;
    /**
     * Launch intent saved in onCreateImpl; it is read by initPresenter and by the format-error
     * callback.
     */
    private Intent openIntent = null;

    @Override
    protected void onCreateImpl(final Bundle savedInstanceState) {
        super.onCreateImpl(savedInstanceState);
        //去标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must be assigned before initView, because initPresenter passes it to the presenter's
        // onStart.
        openIntent = getIntent();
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
                // hasLoaded flips only after a load made while a presenter exists, so this
                // listener triggers loadFieldTemplates at most once.
                if (!hasLoaded && mLGOAPresenter != null) {
                    loadFieldTemplates();
                    hasLoaded = true;
                }
            }
        });

        setOnPageChangeListener(new IAppPDFActivity.OnPageChangeListener() {
            @Override
            public void onPageChange(String strMessage) {
                if (mLGOAPresenter != null)
                    mLGOAPresenter.onPageChange(strMessage);
            }
        });

        setOnMuPdfExceptionListener(new OnMuPdfExceptionListener() {
            @Override
            public void onMuPdfPasswordException() {

            }

            @Override
            public void onMuPdfFileFormatException() {
                final Intent intent;
                intent = new Intent("com.quarador.lgmeeting.openerrorpdf");
                String filePath = null;
                if (openIntent != null) {
                    // The path comes from the filepath string extra, not from the intent's data
                    // URI as in BookShower; a missing extra or a null intent gives an empty
                    // string.
                    filePath = openIntent.getStringExtra("filepath");
                }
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
        mIView = new LGOAView(this);
        if (mIView != null) {
            initPresenter();

            View view = mIView.getView();
            if (view != null) {
                setContentView(view);
            }
            // Handwriting is hidden in device modes; these flags come from the base viewer
            // activity, not from MinoNexUtil.
            if (isSupportEbenT7Mode || isEbenT9) {
                if (mIView != null) {
                    mIView.hideHandwriteBtn();
                }
            }
            ViewGroup pdfView = mIView.getPDFView();
            if (pdfView != null) {
                initPDFView(pdfView);
            }
        }
    }

    /**
     * Called only from initView after mIView is known to be non-null, so the presenter always
     * receives a view.
     */
    private void initPresenter() {
                //数据仓库层 和 控制层
                DataRespository mDataRespository = new DataRespository(this);
                mLGOAPresenter = new LGOAPresenter(mIView, mDataRespository);
                if (mLGOAPresenter != null) {
                    mLGOAPresenter.onStart(openIntent);
                }
    }

    @Override
    protected void onDestroyImpl(boolean isFinishing) {
        super.onDestroyImpl(isFinishing);
        if (mIView != null) {
            mIView.onDestory();
            mIView = null;
        }
        if (mLGOAPresenter != null) {
            mLGOAPresenter.onDestory();
            mLGOAPresenter = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mLGOAPresenter != null) {
                // The back key is consumed here: the presenter handles the exit with argument 0
                // and super.onKeyDown is not called, so the base back handling does not run.
                mLGOAPresenter.clickExitPdf(0);
                return true;
            }
        }
        // Other keys, and the back key before a presenter exists, get the base handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void loadFieldTemplates() {
        super.loadFieldTemplates();
            mLGOAPresenter.onLoadPageFinished();
    }
}
