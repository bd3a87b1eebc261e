/*
 * Holds a single card slot on the main page. It first shows a 200dp-wide LModuleView placeholder
 * with loading and failure texts. callModule asks the placeholder to load a module by name and
 * class path. When the placeholder reports back through onLModuleViewFinish, a returned View
 * replaces the placeholder, and a returned IModule is kept and refreshed. From then on, callModule
 * refreshes that module instead of loading it again.
 */
package com.quarador.standard.phone.module.mainpage.cardview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.quarador.android.IModule;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LModuleView;

@SuppressLint("ViewConstructor")
public class CardView extends LinearLayout implements LModuleView.OnLModuleViewFinishListener {
	private Context mContext;
	private int dis = 0;
	private LModuleView mLModuleView;
	private IModule mIlModule;
	public CardView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		try {
			if (mContext == null) {
				return;
			}

			// dis is the pixel size of 1dp; the placeholder width below is 200 times that.
			dis = Util.dip2px(mContext, 1f);

			setOrientation(VERTICAL);
			setGravity(Gravity.CENTER);
			
			mLModuleView = new LModuleView(mContext);
			if (mLModuleView != null) {
				mLModuleView.setText("正在加载中...");
				mLModuleView.setTipsText("加载失败");
				addView(mLModuleView, new LayoutParams(dis*200,LayoutParams.WRAP_CONTENT));
			}
			
			// Without this registration onLModuleViewFinish is never called and the placeholder
			// stays on screen.
			regEvent(true);

		} catch (Exception e) {

		}
	}

	private void regEvent(boolean isReg) {
		if (mLModuleView != null) {
			mLModuleView.setOnLModuleViewFinishListener(isReg ? this : null);
		}
	}
	
	/**
	 * 回调模块
	 * 
	 * @param moduleName
	 * @param basemoduleName
	 * @param classpath
	 */
	public void callModule(String moduleName, String basemoduleName,
						   String classpath) {
		// The first call loads the module. Once an IModule has been stored, later calls only
		// refresh it.
		try {
			if (mIlModule == null) {
				if (mLModuleView != null) {
					mLModuleView.loadModule(moduleName, basemoduleName, classpath);
				}
			}else {
				mIlModule.refresh();
			}
		} catch (Exception e) {
			
		}
	}
	
	@Override
	public void onLModuleViewFinish(View v, Object wparam) {
		try {
			// Ignores finish callbacks from any view other than the current placeholder.
			if (v != null && v == mLModuleView) {
				if (wparam != null) {
					if (wparam instanceof View) {
						// Removes the placeholder so the module's view fills the whole card.
						removeAllViews();
						addView((View)wparam, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					}
					
					// The result may be both a View and an IModule; it is refreshed right after
					// being attached.
					if (wparam instanceof IModule) {
						mIlModule = (IModule)wparam;
						if (mIlModule != null) {
							mIlModule.refresh();
						}
					}
				}
			}
		} catch (Exception e) {
			
		}
	}
	
}
