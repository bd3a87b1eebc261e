/*
 * A home-page tile that shows a module's icon, title and a red badge, and opens that module, first
 * downloading any of its code files the module database marks as missing or stale. doStart walks
 * the base and main module names, looks each up in moduleTable, and on the first one needing a
 * download hands its URL to the embedded progress view and returns. The progress view's finish
 * callback checks the file's MD5 against the stored vercode in saveTable, records the path, then
 * calls doStart again with the saved data, so the next pending module is handled. Once nothing
 * needs downloading, FrameworkManager loads the module by class path and shows it as a form.
 * mStartstatus tracks the phase, and OnDestroy detaches the listeners and drops the view
 * references.
 */
package com.quarador.standard.phone.module.mainpage.plugins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.ILModule;
import com.quarador.android.LFView;
import com.quarador.android.UIManager;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.moduleTable;
import com.quarador.android.util.PreferenceUtils;
import com.quarador.android.widget.LDownloadFileProgressView;
import com.quarador.android.widget.LRoundView;
import com.j256.ormlite.stmt.QueryBuilder;
import org.apache.commons.codec.binary.Hex;
import com.quarador.android.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class ModuleCardItemView extends RelativeLayout 
implements LDownloadFileProgressView.OnLDownloadFileProgressViewDownloadFinishListener,
LDownloadFileProgressView.OnLDownloadFileProgressViewDownloadErrorListener
{
	private Context mContext = null;
	private LRoundView mNumView = null;
	private TextView mNumTv = null;
	private ImageView mIconView = null;
	private TextView mTitleView = null;
	private LDownloadFileProgressView mLDownloadFileProgressView = null;
	private int mType = -1;
	private int mStartstatus = 0;//0:正常；1:处理中；2:下载中
	private int mSuperScriptType = 0;//0 = 加小圆点或数字;1 = 加小圆点
	
	/**
	 * May hold several module names separated by '|'; doStart splits it together with
	 * mBaseModuleName.
	 */
	private String mMainModuleName = null;
	private String mBaseModuleName = null;
	private String mClasspath = null;
	private String mUrl = null;
	private String mFileName = null;
	private String mTableid = null;
	/**
	 * Object given to doStart, kept so the download-finish callback can restart with it; it
	 * reaches the module only through ILModule.setData.
	 */
	private Object _data = null;
	
	public ModuleCardItemView(Context context)
	{
		// Superscript type 0 builds the number badge rather than the plain dot.
		this(context, 0);
	}
	
	public ModuleCardItemView(Context context, int SuperScriptType)
	{
		super(context);
		mContext = context;
		mSuperScriptType = SuperScriptType;
		init();
	}
	
	private void init()
	{
		try
		{
			setGravity(Gravity.CENTER);
			if (null != mContext)
			{
				// Pixel size of 1 dp, so every size below scales with screen density; at a density
				// of 2 the icon becomes 88 px square.
				int ppi = Util.dip2px(mContext, 1.0f);
				LinearLayout mll = new LinearLayout(mContext);
				mll.setOrientation(LinearLayout.VERTICAL);
				mll.setGravity(Gravity.CENTER);
				mIconView = new ImageView(mContext);
				int imgSize = ppi * 44;
				LinearLayout.LayoutParams mparams_icon = new LinearLayout.LayoutParams(imgSize, imgSize);
				mparams_icon.bottomMargin = ppi * 5;
				mll.addView(mIconView, mparams_icon);
				
				mTitleView = new TextView(mContext);
				mTitleView.setGravity(Gravity.CENTER);
				mTitleView.setTextSize(UIManager.getInstance().FontSize12);
				mTitleView.setTextColor(Color.parseColor("#666666"));
				mTitleView.setSingleLine();
				mTitleView.setEllipsize(TextUtils.TruncateAt.END);
				mll.addView(mTitleView, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				
				mLDownloadFileProgressView = new LDownloadFileProgressView(mContext);
				// Kept hidden until doStart begins a download or tached finds one still running.
				mLDownloadFileProgressView.setOpenType(LDownloadFileProgressView.LFileOpenType.Never);
				mLDownloadFileProgressView.setButtomVisibility(View.GONE);
				mLDownloadFileProgressView.setVisibility(View.GONE);
				// Downloads land in the app-private "modules" directory under the file name
				// doStart sets.
				String path = mContext.getDir("modules", Context.MODE_PRIVATE) + "/";
				mLDownloadFileProgressView.setFileDir(path);
				mll.addView(mLDownloadFileProgressView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				addView(mll, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				
				//小圆点+数字 or 小圆点
				LinearLayout llnumView = new LinearLayout(mContext);
				// The badge row is aligned to the top of this layout, so it overlays the icon
				// rather than pushing it down.
				RelativeLayout.LayoutParams lpnumView = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				lpnumView.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				llnumView.setLayoutParams(lpnumView);
				llnumView.setGravity(Gravity.CENTER);
				mNumView = new LRoundView(mContext);
				
				// The centered row holds margin plus badge, so the badge's left margin decides
				// where it sits. For the dot, 38 + 6 = 44 dp equals the icon width, so the dot
				// fills the icon's top-right 6 dp. For the number, 34 + 22 = 56 dp, so the
				// circle's right edge sticks 6 dp past the icon.
				if(1 == mSuperScriptType){
					//小圆点
					LinearLayout.LayoutParams remindIvParams = new LinearLayout.LayoutParams(6 * ppi, 6 * ppi);
					remindIvParams.setMargins(38 * ppi, 0, 0, 0);
					mNumView.setLayoutParams(remindIvParams);
				} else{
					//数字+小圆点
					LinearLayout.LayoutParams remindIvParams = new LinearLayout.LayoutParams(22 * ppi, 22 * ppi);
					remindIvParams.setMargins(34 * ppi, 0, 0, 0);
					mNumView.setLayoutParams(remindIvParams);
					mNumView.setGravity(Gravity.CENTER);
					mNumTv = new TextView(mContext);
					mNumTv.setTextSize(UIManager.getInstance().FontSize10);
					mNumTv.setTextColor(Color.parseColor("#FFFFFF"));
					mNumView.addView(mNumTv);
				}
				
				mNumView.setBackgroundColor(Color.parseColor("#ff6666"));
				mNumView.setVisibility(View.GONE);
				llnumView.addView(mNumView);
				addView(llnumView);
				//小圆点+数字 or 小圆点
			}
			// Makes this view the finish and error listener, so download results come back to the
			// two callbacks at the end.
			regEvent(true);
		}
		catch (Exception e) {}
		finally{}
	}
	
	/**
	 * True attaches this view as the progress view's listener; false clears both listeners so no
	 * callback arrives after OnDestroy.
	 */
	private void regEvent(boolean isreg)
	{
		try
		{
			if (null != mLDownloadFileProgressView)
			{
				mLDownloadFileProgressView.setOnLDownloadFileProgressViewDownloadFinishListener(isreg ? this : null);
				mLDownloadFileProgressView.setOnLDownloadFileProgressViewDownloadErrorListener(isreg ? this : null);
			}
		}
		catch (Exception e) {}
		finally{}
	}
	
	/**
	 * Reads the badge count from the "standard_sp" preferences under the title text plus
	 * "SuperScript", so tiles with the same title share one count; 0 when there is no title or no
	 * context, or on any error.
	 */
	private int getSuperScriptNum(Context context){
		int count = 0;
		try{
			String text = this.getText();
			if(null != text && null != context){
				String key = text + "SuperScript";
				count = PreferenceUtils.getPrefInt("standard_sp", 0, context, key, 0);
			}
			return count;
		} catch(Exception e){
			return 0;
		}
	}
	
	/**
	 * Measures with UNSPECIFIED specs so the view takes its natural size, lays it out at the
	 * origin and returns its drawing cache; null when the view is null or anything fails.
	 */
	private Bitmap convertViewToBitmap(View view)
	{
		Bitmap bitmap = null;
		try
		{
			if (null != view)
			{
				view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
				view.buildDrawingCache();
				bitmap = view.getDrawingCache();
			}
		}
		catch (Exception e){}
		finally{}
		return bitmap;
	}
	
	/**
	 * Returns the first row whose "name" column equals mname; null for an empty name, no match, or
	 * any exception.
	 */
	private moduleTable getModuleTable(String mname)
	{
		QueryBuilder<moduleTable, Integer> qb = null;
		moduleTable resultTable = null;
		try
		{
			if (null != mContext && null != mname && !"".equals(mname))
			{
				qb = LDBHelper.getQueryBuilder(mContext, moduleTable.class);
				if (null != qb)
				{
					qb.where().eq("name", mname);
					resultTable = LDBHelper.queryForFirst(mContext, moduleTable.class, qb.prepare());
				}
			}
		}
		catch (Exception e) {}
		finally{}
		return resultTable;
	}
	
	/**
	 * Accepts the download when the row has no vercode, or the vercode equals the file's hex MD5.
	 * It then clears the redownload flag and stores the path. For type 2 rows it also sets bit 2
	 * of intother, so 1 becomes 3. False (no row, mismatch or failure) makes the finish callback
	 * show its verification toast.
	 */
	private boolean saveTable(String modulename, String filepath)
	{
		boolean success = false;
		try
		{
			if (null != mContext && null != filepath && !"".equals(filepath))
			{
				moduleTable table = getModuleTable(modulename);
				if (null != table)
				{
					boolean verified = false;
					if (null == table.getVercode() || "".equals(table.getVercode()))
					{
						verified = true;
					}
					else 
					{
						String mymd5 = getMD5(filepath);
						if (null != mymd5 && !"".equals(mymd5))
						{
							if (mymd5.equals(table.getVercode()))
							{
								verified = true;
							}
						}
					}
					if (verified)
					{
						table.setRedownloadtype(0);
						table.setFilepath(filepath);
						if (2 == table.getType())
						{
							int lastOther = table.getIntother();
							table.setIntother((lastOther | 2));
						}
						LDBHelper.update(mContext, moduleTable.class, table);
						success = true;
					}
				}
			}
		}
		catch (Exception e) {}
		finally{}
		return success;
	}
	
	/**
	 * Hashes the file in 8192-byte chunks and returns Commons Codec's lowercase hex of the 16-byte
	 * digest, 32 characters. Null when the path is empty, the path is not an existing regular
	 * file, or reading fails.
	 */
	private String getMD5(String filepath)
	{
		String md5 = null;
		try
		{
			if (null != filepath && !"".equals(filepath))
			{
				int buffersize = 8192;
				int len;
				byte[] buf = new byte[buffersize];
				MessageDigest digester = null;
				digester = MessageDigest.getInstance("MD5");
				if (null != digester)
				{
					File f = new File(filepath);
					if (f.exists() && f.isFile())
					{
						FileInputStream in = new FileInputStream(f);
						while ((len = in.read(buf)) != -1)
						{
							digester.update(buf, 0, len);
						}
						byte[] bytes = digester.digest();
						String hex = new String(Hex.encodeHex(bytes));
						in.close();
						md5 = hex;
					}
				}
			}
		} 
		catch (Exception e) {}
		finally{}
		return md5;
	}
	
	public void setStartStatus(int status)
	{
		mStartstatus = status;
	}
	
	public int getStartStatus()
	{
		return mStartstatus;
	}
	
	/**
	 * Unlike doStart, skips the download check and passes no data; true only when the loaded
	 * module is an LFView and has been shown.
	 */
	public boolean startModule()
	{
		try
		{
			if (null != mLDownloadFileProgressView)
			{
				mLDownloadFileProgressView.setVisibility(View.GONE);
			}
			if (null != mContext
					&& null != mClasspath
					&& null != mClasspath
					&& !"".equals(mClasspath))
			{
				Object obj = FrameworkManager.getInstance().loadModule(mContext, mMainModuleName, mBaseModuleName, mClasspath);
				if (null != obj)
				{
					if (obj instanceof LFView)
					{
						FrameworkManager.getInstance().showForm(mContext, (LFView) obj, 0);
						setStartStatus(0);
						return true;
					}
				}
			}
		} 
		catch (Exception e) {}
		finally{}
		return false;
	}
	
	/**
	 * Only the dot badge (type 1) is toggled here; the number badge is driven by
	 * setSuperScriptNum.
	 */
	public void setSuperScriptVisibility(int visibility) {
		if (1 == mSuperScriptType) {
			if (null != mNumView) {
				mNumView.setVisibility(visibility);
			}
		}
	}
	
	/**
	 * Only for the number badge: 5 shows "5", 150 shows "99+", and 0 or less hides the badge.
	 */
	public void setSuperScriptNum(Integer num) {
		if (0 != mSuperScriptType || null == mNumView || null == num) {
			return;
		}
		if (num > 0) {
			if (null != mNumTv) {
				if(num > 99){
					mNumTv.setText("99+");
				} else{
					mNumTv.setText(num + "");
				}
			}
			mNumView.setVisibility(View.VISIBLE);
		} else {
			mNumView.setVisibility(View.GONE);
		}
	}
	
	public void stopDownload()
	{
		if (null != mLDownloadFileProgressView)
		{
			mLDownloadFileProgressView.stop();
		}
	}
	
	/**
	 * Refreshes the badge from preferences and rebinds the progress view to the last URL and file
	 * name. It makes the view visible when its running status is 1, so a download still running
	 * shows its progress again.
	 */
	public void tached()
	{
		try
		{
			setSuperScriptNum(getSuperScriptNum(mContext));
			if (null != mLDownloadFileProgressView)
			{
				mLDownloadFileProgressView.setUrl(mUrl);
				mLDownloadFileProgressView.setFileName(mFileName);
				mLDownloadFileProgressView.tached();
				if (1 == mLDownloadFileProgressView.getRunningStatus())
				{
					mLDownloadFileProgressView.setVisibility(View.VISIBLE);
				}
			}
		}
		catch (Exception e) {}
		finally{}
	}
	
	/**
	 * Status 1 marks the start as in progress; the module list is the base name(s) followed by the
	 * main name(s).
	 */
	public void doStart(Object obj)
	{
		try 
		{
			_data = obj;
			setStartStatus(1);
			if (null != mMainModuleName && !"".equals(mMainModuleName))
			{
				String mainmodulenames = mMainModuleName.trim();
				if (null != mBaseModuleName && !"".equals(mBaseModuleName))
				{
					// With base "core" and main "a|b" this gives "core|a|b", split into three
					// lookups in that order.
					mainmodulenames = mBaseModuleName.trim() + "|" + mainmodulenames;
				}
				String[] mainmodulenames_array = mainmodulenames.split("\\|");
				if (mainmodulenames_array.length > 0)
				{
					moduleTable table = null;
					File f = null;
					int count = mainmodulenames_array.length;
					for (int i = 0; i < count; i++)
					{
						f = null;
						table = getModuleTable(mainmodulenames_array[i]);
						if (null != table)
						{
							if (null != table.getUrl() && !"".equals(table.getUrl()))
							{
								if (null != table.getFilepath() && !"".equals(table.getFilepath()))
								{
									f = new File(table.getFilepath());
									// A recorded path whose file is gone forces a download; the
									// flag is set only on this in-memory row.
									if (!f.exists())
									{
										table.setRedownloadtype(1);
									}
								}
								if (1 == table.getRedownloadtype())
								{
									// An existing file flagged for redownload is deleted first.
									// Type 0 rows also get bit 1 set in intother and saved, so 2
									// becomes 3.
									if (null != f && f.exists())
									{
										f.delete();
										
										if (0 == table.getType())
										{
											int lastOther = table.getIntother();
											table.setIntother((lastOther | 1));
											LDBHelper.update(mContext, moduleTable.class, table);
										}
									}
									setStartStatus(2);
									if (null != mLDownloadFileProgressView)
									{
										mUrl = table.getUrl();
										mFileName = table.getName() + ".dex";
										// The tag carries the module name; the finish callback
										// reads it back to find the row for saveTable.
										mLDownloadFileProgressView.setTag(table.getName());
										mLDownloadFileProgressView.setUrl(table.getUrl());
										mLDownloadFileProgressView.setFileName(mFileName);
										mLDownloadFileProgressView.setVisibility(View.VISIBLE);
										// Stopping before starting resets any earlier transfer
										// before the new URL and file name take effect.
										mLDownloadFileProgressView.stop();
										mLDownloadFileProgressView.start();
									}
									// Only one download runs at a time; the finish callback calls
									// doStart again to continue with the remaining modules.
									return;
								}
							}
						}
					}
				}
				// Every listed module with a URL has its file, so the module can be loaded.
				setStartStatus(1);
				if (null != mLDownloadFileProgressView)
				{
					mLDownloadFileProgressView.setVisibility(View.GONE);
				}
				boolean bOpen = false;
				if (null != mContext)
				{
					bOpen = null != mMainModuleName 
							&& !"".equals(mMainModuleName)
							& null != mClasspath
							&& !"".equals(mClasspath);
					if (bOpen)
					{
						Object module = FrameworkManager
								.getInstance()
								.loadModule(
										mContext,
										mMainModuleName, 
										mBaseModuleName,
										mClasspath);
						if (null != module)
						{
							// Data is handed over only when the module implements ILModule; an
							// LFView is then shown as a form.
							if (null != obj && module instanceof ILModule) 
							{
								((ILModule) module).setData(obj);
							}
							if (module instanceof LFView) 
							{
								FrameworkManager.getInstance().showForm(mContext,
										(LFView) module, 0);
							}
							setStartStatus(0);
							return;
						}
					}
				}
			}
			// Reached when the main name is empty or loading produced no module; the status is
			// reset and a failure toast is shown.
			setStartStatus(0);
			showToast("打开失败");
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally{}
	}
	
	public int getType()
	{
		return mType;
	}
	
	public void setType(int type)
	{
		mType = type;
	}
	
	public String getTableId()
	{
		return mTableid;
	}
	
	public void setTableId(String tableId)
	{
		mTableid = tableId;
	}
	
	public String getMainmodulename()
	{
		return mMainModuleName;
	}
	
	public void setMainmodulename(String mainmodulename)
	{
		mMainModuleName = mainmodulename;
	}
	
	public String getBasemodulename()
	{
		return mBaseModuleName;
	}
	
	public void setBasemodulename(String basemodulename)
	{
		mBaseModuleName = basemodulename;
	}
	
	public void setImageResource(int resid)
	{
		if (null != mIconView)
		{
			mIconView.setImageResource(resid);
		}
	}
	
	public void setImageBitmap(Bitmap bitmap)
	{
		try 
		{
			if (null != mIconView)
			{
				if (null != bitmap)
				{
					mIconView.setImageBitmap(bitmap);
				}
				else
				{
					if (null != mContext)
					{
						Bitmap defIcon = null;
						defIcon = convertViewToBitmap(new ModuleCardImageView(mContext));
						if (null != defIcon)
						{
							mIconView.setImageBitmap(defIcon);
						}
					}
				}
			}
		}
		catch (Exception e) {}
		finally{}
	}
	
	public void setImageDrawable(byte[] datas)
	{
		try 
		{
			if (null != mIconView) 
			{
				if (null == datas) 
				{
					if (null != mContext)
					{
						Bitmap defIcon = null;
						defIcon = convertViewToBitmap(new ModuleCardImageView(mContext));
						if (null != defIcon)
						{
							mIconView.setImageBitmap(defIcon);
						}
					}
				}
				else
				{
					Bitmap bmp = BitmapFactory.decodeByteArray(datas, 0, datas.length);
					mIconView.setImageBitmap(bmp);
				}
			}
		} 
		catch (Exception e) {}
		finally{}
	}
	
	public void setText(String text)
	{
		if (null != mTitleView)
		{
			mTitleView.setText(text);
		}
	}
	
	public String getText()
	{
		if (null != mTitleView) 
		{
			return mTitleView.getText().toString();
		}
		return null;
	}
	
	public void setClasspath(String classpath)
	{
		mClasspath = classpath;
	}
	
	public String getClasspath()
	{
		return mClasspath;
	}
	
	private void showToast(String message)
	{
		Util.showToast(mContext, message);
	}
	
	/**
	 * Afterwards the icon, title and progress setters do nothing, because their views are null;
	 * mContext and the badge views are kept.
	 */
	public void OnDestroy()
	{
		regEvent(false);
		
		_data = null;
		mIconView = null;
		mTitleView = null;
		mLDownloadFileProgressView = null;
		
		mMainModuleName = null;
		mBaseModuleName = null;
		mClasspath = null;
		
		mUrl = null;
		mFileName = null;
		mTableid = null;
	}
	
	/**
	 * Ends the download phase: status back to 0, progress hidden, failure toast shown.
	 */
	@Override
	public void onLDownloadFileProgressViewDownloadError(View v, String filepath)
	{
		try 
		{
			setStartStatus(0);
			if (null != mLDownloadFileProgressView)
			{
				mLDownloadFileProgressView.setVisibility(View.GONE);
			}
			if (null != mContext)
			{
				showToast("下载失败");
			}
		} 
		catch (Exception e) {}
		finally{}
	}
	
	/**
	 * The tag set in doStart names the module row. After a verified save, doStart reruns with the
	 * saved _data, which either downloads the next pending module or opens this one. Otherwise the
	 * progress is hidden and a verification-failure toast is shown.
	 */
	@Override
	public void onLDownloadFileProgressViewDownloadFinish(View v, String filepath)
	{
		try 
		{
			setStartStatus(0);
			if (saveTable(v.getTag().toString(), filepath))
			{
				doStart(_data);
				return;
			}
			if (null != mLDownloadFileProgressView)
			{
				mLDownloadFileProgressView.setVisibility(View.GONE);
			}
			if (null != mContext)
			{
				showToast("数据包验证失败");
			}
		} 
		catch (Exception e) {}
		finally{}
	}
}
