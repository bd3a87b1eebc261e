/*
 * Shows a centred tip while LModuleView loads a module by name, then swaps itself for the module's
 * view. Callers first set the module name, base name, class path, parameter, listener and pending
 * method call, then call refresh to start loading. LModuleView reports back through
 * onLModuleViewFinish. A View result replaces all children; an IModule result gets the stored
 * parameter, method call and listener before its own refresh; a null result shows the end tip.
 * Tapping the tip area retries the load unless one is already running.
 */
package com.quarador.standard.phone.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.IListener;
import com.quarador.android.IModule;
import com.quarador.android.UIManager;
import com.quarador.android.widget.LModuleView;
import com.quarador.android.widget.LModuleView.OnLModuleViewFinishListener;

public class CustomLoadModuleView extends LinearLayout implements OnClickListener, OnLModuleViewFinishListener{
	private LinearLayout mTipsLayout;
	private LModuleView mLModuleView;
	/**
	 * True from refresh until the finish callback, which blocks tap retries in between.
	 */
	private boolean isLoadModule = false;
	private String mModuleName = null;
	private String mBaseModuleName = null;
	private String mClasspath = null;
	private String mLoadTipsBefore = null;
	private String mLoadTipsEnd = null;
	private EntityBean mParameter = null;
	private IListener mListener = null;
	private String mMethodName = null;
	private Object mMethodParameter = null;
	private boolean mSCZTPYPermission = false;
	private Context mContext = null;

	public CustomLoadModuleView(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	public void setLoadTipsBefore(String text){
		mLoadTipsBefore = text;
		if (mLModuleView != null){
			mLModuleView.setText(text);
		}
	}
	
	public void setLoadTipsEnd(String text){
		mLoadTipsEnd = text;
	}
	
	public void setToastTips(String text){
		if (mLModuleView != null){
			mLModuleView.setTipsText(text);
		}
	}
	
	public String getModulename() {
		return mModuleName;
	}

	public void setModulename(String modulename) {
		this.mModuleName = modulename;
	}
	
	public String getBaseModulename() {
		return mBaseModuleName;
	}

	public void setBaseModulename(String baseModulename) {
		this.mBaseModuleName = baseModulename;
	}
	
	public void setClasspath(String classpath){
		this.mClasspath = classpath;
	}

	public String getClasspath() {
		return mClasspath;
	}
	
	/**
	 * Only stores the call; onLModuleViewFinish forwards it to the module, with the varargs kept
	 * as a single Object array.
	 */
	public void invokeMethod(String strMethod, Object... args) {
		this.mMethodName = strMethod;
		this.mMethodParameter = args;
	}

	public void setListener(IListener listener) {
		this.mListener = listener;
	}
	
	public void setParameter(EntityBean parameter){
		this.mParameter = parameter;
	}
	
	private void init() {
		try {
			setOrientation(LinearLayout.VERTICAL);
			setBackgroundColor(Color.WHITE);
			setGravity(Gravity.CENTER);
			if (mContext != null){
				mTipsLayout = new LinearLayout(mContext);
				if (mTipsLayout != null){
					mTipsLayout.setOrientation(LinearLayout.VERTICAL);
					mTipsLayout.setGravity(Gravity.CENTER);
					addView(mTipsLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					
					mLModuleView = new LModuleView(mContext);
					if (mLModuleView != null){
						// init runs from the constructor before any setter, so the text shown
						// comes from a later setLoadTipsBefore call.
						mLModuleView.setText(mLoadTipsBefore);
						mLModuleView.setTipsText("模块加载失败");
						mLModuleView.setTextSize(UIManager.getInstance().FontSize14);
						mLModuleView.setTextColor(Color.parseColor("#2f2f2f"));
						mLModuleView.setGravity(Gravity.CENTER);
						mLModuleView.setProgressVisibility(View.GONE);
						mLModuleView.setSpeedVisibility(View.GONE);
						mTipsLayout.addView(mLModuleView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					}
				}
			}
			regEvent(true);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 事件注册以及解除注册 @param isReg
	 */
	private void regEvent(boolean isReg) {
		if (mTipsLayout != null){
			mTipsLayout.setOnClickListener(isReg ? this : null);
		}
		if (mLModuleView != null) {
			mLModuleView.setOnLModuleViewFinishListener(isReg ? this : null);
		}
	}
	
	/**
	 * Does nothing after OnDestroy. Each call writes the permission flag into the caller's
	 * parameter under the key mSCZTPYPermission, overwriting any earlier value.
	 */
	public void refresh(){
		if (mLModuleView != null) {
			isLoadModule = true;
			if (mParameter != null) {
				mParameter.set("mSCZTPYPermission", mSCZTPYPermission);
			}
			mLModuleView.loadModule(mModuleName, mBaseModuleName, mClasspath);
		}
	}
	
	/**
	 * Unregisters the tap and finish listeners first, so a load still in progress no longer calls
	 * back here.
	 */
	public void OnDestroy(){
		regEvent(false);
		mLModuleView = null;
	}

	/**
	 * 设置随参数传给模块的权限标记
	 * @param permission 权限bool值
	 */
	public void setSCZTPYPermission(boolean permission) {
		this.mSCZTPYPermission = permission;
	}
	
	@Override
	public void onLModuleViewFinish(View v, Object moduleobject) {
		try {
			isLoadModule = false;
			if (moduleobject != null) {
				if (moduleobject instanceof View) {
					// removeAllViews also removes the tips layout, so the tap-to-retry area is
					// gone once a module view is shown.
					removeAllViews();
					addView((View) moduleobject, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				}
				// This is not an else branch: an object that is both a View and an IModule is
				// shown and also configured.
				if (moduleobject instanceof IModule) {
					IModule m = (IModule) moduleobject;
					if (m != null) {
						m.setParameter(mParameter);
						// The order is parameter, then the pending method, then the listener, then
						// refresh.
						m.invokeMethod(mMethodName, mMethodParameter);
						m.setListener(mListener);
						m.refresh();
					}
				}
			}else{
				// A null result keeps the tips visible with the end text. isLoadModule is already
				// false, so a tap can retry.
				if (mLModuleView != null){
					mLModuleView.setText(mLoadTipsEnd);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		// Checking both the tip area and the loading flag means repeated taps during a load start
		// only one load.
		if (v == mTipsLayout && !isLoadModule){
			if (mLModuleView != null){
				mLModuleView.setText(mLoadTipsBefore);
			}
			refresh();
		}
	}
}
