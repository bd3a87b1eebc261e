/*
 * Loads a module view by name, base name and classpath, then shows the result as a form. The
 * constructor builds an LModuleView and a non-cancelable progress dialog, and registers this
 * helper as the view's finish listener. refresh shows the dialog and starts the load.
 * onLModuleViewFinish closes the dialog, hands the stored data and parameter to the loaded object
 * according to the interfaces it implements, and shows it one form level up. Data and parameter
 * are read only when the load finishes, so they must be set before then. After OnDestroy the view
 * is null, so refresh does nothing.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FrameworkManager;
import com.quarador.android.ILModule;
import com.quarador.android.IModule;
import com.quarador.android.LFView;
import com.quarador.android.UIManager;

public class LoadLFViewHelper implements LModuleView.OnLModuleViewFinishListener
{
	private Context				mContext			= null;
	private LModuleView			mLModuleView		= null;
	private LProgressDialog		mProgressDialog		= null;

	private String				mModuleName			= null;
	private String				mBaseModuleName		= null;
	private String				mClasspath			= null;
	private String				mLoadTipsBefore		= "正在加载中，请稍候...";
	/**
	 * Level of the calling form; the loaded form is shown at this value plus one, so 0 gives 1.
	 */
	private int					mFormLevel			= 0;
	private ILModule			mIlModule			= null;
	private IModule				mIModule			= null;
	private Object				mData				= null;
	private EntityBean			mParameter			= null;

	public LoadLFViewHelper(Context c)
	{
		mContext = c;

		init();
	}

	public void setFormLevel(int level)
	{
		mFormLevel = level;
	}

	/**
	 * Changes only the progress dialog text; the module view's text was already set from the
	 * default value in init during construction.
	 */
	public void setLoadTipsBefore(String l)
	{
		mLoadTipsBefore = l;

		if (mProgressDialog != null)
		{
			mProgressDialog.setText(l);
		}
	}

	/**
	 * Replaces the tip text that init set on the module view; does nothing after OnDestroy.
	 */
	public void setToastTips(String t)
	{
		if (mLModuleView != null)
		{
			mLModuleView.setTipsText(t);
		}
	}

	public String getModulename()
	{
		return mModuleName;
	}

	public void setModulename(String name)
	{
		this.mModuleName = name;
	}

	public String getBaseModulename()
	{
		return mBaseModuleName;
	}

	public void setBaseModulename(String modulename)
	{
		this.mBaseModuleName = modulename;
	}

	public void setClasspath(String classpath)
	{
		this.mClasspath = classpath;
	}

	public String getClasspath()
	{
		return this.mClasspath;
	}

	public void setData(Object data)
	{
		this.mData = data;
	}

	public void setParameter(EntityBean parameter)
	{
		this.mParameter = parameter;
	}

	public void OnDestroy()
	{
		regEvent(false);

		if (mIlModule != null)
		{
			mIlModule.OnDestroy();
			mIlModule = null;
		}
		if (mIModule != null)
		{
			mIModule.OnDestroy();
			mIModule = null;
		}

		mLModuleView = null;
		if (mProgressDialog != null)
		{
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;

		mModuleName = null;
		mBaseModuleName = null;
		mClasspath = null;
	}

	public void refresh()
	{
		if (mLModuleView != null)
		{
			if (mProgressDialog != null)
			{
				mProgressDialog.show();
			}

			mLModuleView.loadModule(this.mModuleName, this.mBaseModuleName, this.mClasspath);
		}
	}

	/**
	 * Called by the constructor. Calling it again replaces the view and dialog with new ones and
	 * registers the listener on the new view.
	 */
	public void init()
	{
		mLModuleView = new LModuleView(mContext);
		if (mLModuleView != null)
		{
			mLModuleView.setText(mLoadTipsBefore);
			mLModuleView.setTipsText("加载失败");
			mLModuleView.setTextSize(UIManager.getInstance().FontSize14);
			mLModuleView.setTextColor(Color.parseColor("#2f2f2f"));
			mLModuleView.setGravity(Gravity.CENTER);

			mLModuleView.setProgressVisibility(View.GONE);
			mLModuleView.setSpeedVisibility(View.GONE);
		}

		mProgressDialog = new LProgressDialog(mContext);
		if (mProgressDialog != null)
		{
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setText("正在加载中，请稍后");
		}

		regEvent(true);
	}

	/**
	 * true registers this helper as the finish listener. false clears it, so a load that finishes
	 * after OnDestroy no longer reaches this helper.
	 */
	private void regEvent(boolean b)
	{
		if (mLModuleView != null)
		{
			mLModuleView.setOnLModuleViewFinishListener(b ? this : null);
		}
	}

	@Override
	public void onLModuleViewFinish(View sender, Object lfView)
	{
		try
		{
			// The dialog is dismissed first so it closes even if a later step throws; any
			// exception is then swallowed.
			if (mProgressDialog != null)
			{
				mProgressDialog.dismiss();
			}

			// One object may implement several of these types, and each matching branch runs in
			// order.
			if (lfView != null)
			{
				if (lfView instanceof ILModule)
				{
					mIlModule = (ILModule) lfView;
					if (mIlModule != null)
					{
						mIlModule.setData(mData);
					}
				}
				if (lfView instanceof IModule)
				{
					mIModule = (IModule) lfView;
					if (mIModule != null)
					{
						mIModule.setParameter(mParameter);
					}
				}
				if (lfView instanceof LFView)
				{
					LFView l = (LFView) lfView;
	
					if (l != null)
					{
						FrameworkManager.getInstance().showForm(mContext, l, (mFormLevel + 1));
					}
				}
			}
		}
		catch (Exception ex)
		{

		}
	}
}
