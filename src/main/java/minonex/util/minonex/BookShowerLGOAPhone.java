/*
 * Runs a full-screen, portrait-only phone screen for a PDF in the viewer activity. On create it
 * keeps the launching intent and builds an LGOAPhoneView. It also builds an LGOAPresenter backed
 * by a DataRespository over this activity, then wires the viewer callbacks. The first finished
 * page load triggers field template loading once, and page changes go to the presenter. A
 * file-format error is broadcast with the file path. The back key runs the presenter's exit flow,
 * and destroy releases the view and presenter.
 */
package minonex.util.minonex;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import minonex.util.minonex.view.lgoa.LGOAPhoneView;

public class BookShowerLGOAPhone extends BaseBookShower {

	private ILGOAView mIView;
	private boolean hasLoaded = false;
	private LGOAPresenter mLGOAPresenter;
	private Intent openIntent = null;

	@Override
	protected void onCreateImpl(Bundle savedInstanceState) {
		super.onCreateImpl(savedInstanceState);
		// The window feature must be requested before setContentView, which happens inside
		// initView, so these calls must stay ahead of initView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Stored before initView because initPresenter hands it to the presenter's onStart, and
		// the format-error handler later reads its "filepath" extra.
		openIntent = this.getIntent();
		initView();
		initParentListener();
	}

	/**
	 * 初始化一堆回调
	 */
	private void initParentListener() {
		getController().setLoadPageFinishedListener(new ViewerActivityController.LoadPageFinishedListener() {
			
			@Override
			public void onLoadPageFinished() {
				// hasLoaded limits template loading to the first finished page load; later loads
				// after it is set skip this block.
				if (!hasLoaded && mLGOAPresenter != null) {
					loadFieldTemplates();
					hasLoaded = true;
				}
			}
		});
		super.setOnPageChangeListener(new IAppPDFActivity.OnPageChangeListener()  {
			
			@Override
			public void onPageChange(String pageNO) {
				if (mLGOAPresenter != null) {
					mLGOAPresenter.onPageChange(pageNO);
				}
			}
		});
		super.setOnMuPdfExceptionListener(new IAppPDFActivity.OnMuPdfExceptionListener() {
			
			@Override
			public void onMuPdfPasswordException() {
			}
			
			@Override
			public void onMuPdfFileFormatException() {
				// 文件格式异常时，广播通知打开失败的文件路径
				Intent intent = new Intent("com.quarador.lgmeeting.openerrorpdf");
				String filePath = null;
				if (openIntent != null) {
					filePath = openIntent.getStringExtra("filepath");
				}
				// A missing intent or extra becomes an empty string, so the broadcast always
				// carries a filePath extra.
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
	 * 初始化界面
	 */
	private void initView() {
		mIView = new LGOAPhoneView(this);
		if (mIView == null) {
			return;
		}
		// The presenter is created and started with the launch intent before the content view and
		// PDF view are set up.
		initPresenter();
		final View v = mIView.getView();
		if (v != null) {
			setContentView(v);
		}
		// Either device flag hides the handwriting button; the flags are read after the presenter
		// has started.
		if (isSupportEbenT7Mode || isEbenT9) {
			if (mIView != null) {
				mIView.hideHandwriteBtn();
			}
		}
		final ViewGroup pdfView = this.mIView.getPDFView();
		if (pdfView != null) {
			initPDFView(pdfView);
		}
	}

	/**
	 * 初始化逻辑操作代理类
	 */
	private void initPresenter() {
		DataRespository mDataRespository = new DataRespository(this);
		mLGOAPresenter = new LGOAPresenter(mIView, mDataRespository);
		if (mLGOAPresenter != null) {
			mLGOAPresenter.onStart(this.openIntent);
		}
	}

	@Override
	protected void onDestroyImpl(boolean isORC) {
		super.onDestroyImpl(isORC);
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
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 拦截硬件返回键事件
			if (mLGOAPresenter != null) {
				// While a presenter exists, the back key is consumed and goes to the presenter's
				// exit flow with argument 0. After destroy it is null, so the default back
				// handling runs.
				mLGOAPresenter.clickExitPdf(0);
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void loadFieldTemplates() {
		super.loadFieldTemplates();
		// Called from the page-load listener only after it has checked that the presenter is
		// non-null.
		mLGOAPresenter.onLoadPageFinished();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Each configuration change resets the requested orientation to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

}
