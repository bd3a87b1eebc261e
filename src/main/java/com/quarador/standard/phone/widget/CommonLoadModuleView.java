/*
 * Shows a placeholder that asks LModuleView to load a module by name, base name and classpath,
 * then replaces itself with the view the load returns. init builds a centred tips layout that
 * holds the LModuleView with its progress and speed parts hidden, and registers this object as the
 * click listener and the finish listener. Until a module arrives, refresh starts a load through
 * LModuleView; after that it hands refresh to the module itself. onLModuleViewFinish swaps in the
 * returned view, or shows the end tips on null. While no load is running, a tap on the tips area
 * retries, and OnDestroy unregisters the listeners and releases the module.
 */
package com.quarador.standard.phone.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.quarador.android.ILModule;
import com.quarador.android.UIManager;
import com.quarador.android.widget.LModuleView;

@Deprecated
public class CommonLoadModuleView extends LinearLayout implements View.OnClickListener, LModuleView.OnLModuleViewFinishListener {

	private Context mContext = null;
	private LinearLayout mTipsLayout = null;
	private LModuleView mLModuleView = null;
	private ILModule mIlModule = null;

	/**
	 * Set to true when refresh starts a load and back to false in onLModuleViewFinish; onClick
	 * reads it so that repeated taps cannot start a second load while one is running.
	 */
	private boolean isLoadModule = false;

	private String mModuleName = null;
	private String mBaseModuleName = null;
	private String mClasspath = null;

	// 提示文本内容
	private String mLoadTipsBefore = null;
	private String mLoadTipsEnd = null;

	public CommonLoadModuleView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	/**
	 * The text is also pushed into the LModuleView at once, because init already ran in the
	 * constructor while this field was still null.
	 */
	public void setLoadTipsBefore(String tips_before) {
		this.mLoadTipsBefore = tips_before;
		if (this.mLModuleView != null) {
			this.mLModuleView.setText(tips_before);
		}
	}

	/**
	 * Only stored here; onLModuleViewFinish shows it when the load returns null.
	 */
	public void setLoadTipsEnd(String tips_after) {
		this.mLoadTipsEnd = tips_after;
	}

	public void setToastTips(String ToastText) {
		if (this.mLModuleView != null) {
			this.mLModuleView.setTipsText(ToastText);
		}
	}

	public String getModulename() {
		return this.mModuleName;
	}

	/**
	 * The module name, base name and classpath are passed unchanged to LModuleView.loadModule by
	 * refresh, so set all three before the first refresh.
	 */
	public void setModulename(String modulename) {
		this.mModuleName = modulename;
	}

	public String getBaseModulename() {
		return mBaseModuleName;
	}

	public void setBaseModulename(String mBaseModulename) {
		this.mBaseModuleName = mBaseModulename;
	}

	public void setClasspath(String classpath) {
		this.mClasspath = classpath;
	}

	public String getClasspath() {
		return this.mClasspath;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	// 模块加载失败提示
	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	private void init() {

		// If an exception is thrown while the children are built, it is swallowed and the view
		// stays partly built, so the other methods check each child for null.
		try {
			setOrientation(LinearLayout.VERTICAL);
			setBackgroundColor(Color.WHITE);
			setGravity(Gravity.CENTER);

			if (this.mContext == null) { return; }

			this.mTipsLayout = new LinearLayout(this.mContext);
			if (this.mTipsLayout == null) { return; }
			this.mTipsLayout.setOrientation(LinearLayout.VERTICAL);
			this.mTipsLayout.setGravity(Gravity.CENTER);
			addView(this.mTipsLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			this.mLModuleView = new LModuleView(this.mContext);
			if (this.mLModuleView == null) { return; }
			// mLoadTipsBefore is still null at this point because the constructor calls init
			// before any setter can run; setLoadTipsBefore supplies the text later.
			this.mLModuleView.setText(this.mLoadTipsBefore);
			this.mLModuleView.setTipsText("模块加载失败");
			this.mLModuleView.setTextSize(UIManager.getInstance().FontSize14);
			this.mLModuleView.setTextColor(Color.parseColor("#2f2f2f"));
			this.mLModuleView.setGravity(Gravity.CENTER);
			this.mLModuleView.setProgressVisibility(View.GONE);
			this.mLModuleView.setSpeedVisibility(View.GONE);
			this.mTipsLayout.addView(this.mLModuleView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			regEvent(true);

		} catch (Exception ex) {} finally {}

	}

	private void regEvent(boolean flag) {

		if (this.mTipsLayout != null) {
			// With false, null listeners detach this object; OnDestroy uses that.
			this.mTipsLayout.setOnClickListener(flag ? this : null);
		}

		if (this.mLModuleView != null) {
			this.mLModuleView.setOnLModuleViewFinishListener(flag ? this : null);
		}

	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	// 公共函数
	/////////////////////////////////////////////////////////////////////////////////////////////////
	public void refresh() {

		// Before any module has arrived, the load goes through LModuleView; once a module is kept,
		// refresh is forwarded to it so the view is not rebuilt.
		if (this.mIlModule == null) {
			if (this.mLModuleView != null) {
				isLoadModule = true;
				this.mLModuleView.loadModule(this.mModuleName, this.mBaseModuleName, this.mClasspath);
			}
		} else {
			this.mIlModule.refresh();
		}

	}

	public void OnDestroy() {

		regEvent(false);

		if (this.mIlModule != null) {
			this.mIlModule.OnDestroy();
			this.mIlModule = null;
		}

		if (this.mLModuleView != null) {
			this.mLModuleView = null;
		}

	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	// 侦听器
	/////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onLModuleViewFinish(View v, Object view) {

		try {
			isLoadModule = false;

			// A non-null result removes every child, including the tips layout, and puts the
			// returned view in their place at full size.
			if (view != null) {
				if (view instanceof View) {
					this.removeAllViews();
					this.addView((View) view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				}

				// A view that does not implement ILModule leaves mIlModule null, so a later
				// refresh calls loadModule again.
				if (view instanceof ILModule) {
					this.mIlModule = (ILModule) view;
					if (this.mIlModule != null) {
						this.mIlModule.refresh();
					}
				}
			} else {
				// A null result leaves the tips in place with the end text; isLoadModule is
				// already false, so a tap retries.
				if (this.mLModuleView != null) {
					this.mLModuleView.setText(this.mLoadTipsEnd);
				}
			}

		} catch (Exception ex) {} finally {}

	}

	@Override
	public void onClick(View v) {

		// The retry happens only while idle: the text is reset to the before-tips and then refresh
		// starts a new load.
		if (v == this.mTipsLayout) {
			if (!isLoadModule) {
				if (this.mLModuleView != null) {
					this.mLModuleView.setText(this.mLoadTipsBefore);
				}
				refresh();
			}
		}

	}

}
