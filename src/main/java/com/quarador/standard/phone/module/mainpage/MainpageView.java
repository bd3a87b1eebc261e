/*
 * Builds the phone app's home page as a vertical layout: a title bar with the user's name, search
 * and scan slots, a module-install area, and a pull-to-refresh scroll area holding a GwclCardView.
 * The constructor asks for storage permission and builds the views in init. It then drops .nomedia
 * marker files into the image folders, starts a background password check whose Boolean result
 * reaches the UI through handler, and schedules a server report every minute. Title-bar clicks
 * load modules into the search or scan hosts, and their finish callbacks open a form or request a
 * scan, whose result returns through onLSMsg. Pulling the scroll area refreshes the card, and the
 * card's finish callback closes the refresh indicator.
 */
package com.quarador.standard.phone.module.mainpage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quarador.android.GlobalEventCode;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.ILSMsgListener;
import com.quarador.android.IListener;
import com.quarador.android.IModule;
import com.quarador.android.LFActivity;
import com.quarador.android.LFView;
import com.quarador.android.LPermissionHelper;
import com.quarador.android.UIManager;
import com.quarador.android.downloadImage.ImageLoader2;
import com.quarador.android.listview_library_refrush.PullToRefreshBase;
import com.quarador.android.listview_library_refrush.PullToRefreshScrollView;
import com.quarador.android.update.IAppUpdateListener;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LModuleView;
import com.quarador.android.widget.LWebFormView;
import com.quarador.standard.phone.module.mainpage.cardview.CygwCardView;
import com.quarador.standard.phone.module.mainpage.cardview.GwclCardView;
import com.quarador.standard.phone.module.mainpage.cardview.TzggCardView;
import com.quarador.standard.phone.module.mainpage.utils.LCustomDialog;
import com.quarador.standard.phone.module.mainpage.utils.MainPageAppUpdate;
import com.quarador.standard.phone.module.zyzk.MainView;
import com.quarador.standard.phone.widget.CommonMainPageTitleView;
import com.quarador.standard.phone.widget.CustomLoadModuleView;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Acts as the listener for its own child views and for framework messages. regEvent wires this
 * instance in, so every callback below runs on it.
 */
public class MainpageView extends LinearLayout implements CommonMainPageTitleView.OnCommonMainPageTitleViewClickListener,
		LModuleView.OnLModuleViewFinishListener, IModule, ILSMsgListener,PullToRefreshBase.OnRefreshListener<ScrollView>, GwclCardView.OnGwclCardRefreshFinishedListener, TzggCardView.OnTzggCardRefreshFinishedListener, IListener, CygwCardView.OnCygwCardRefreshFinishedListener, Handler.Callback {
	/**
	 * Cast to LFActivity in addPermission1 and init. The cast at the top of init sits outside any
	 * try, so the view must be created with an LFActivity context.
	 */
	private final Context mContext;
	private CommonMainPageTitleView mCommonMainPageTitleView;
	private LModuleView mSearchModuleView = null;
	private LModuleView mScanModuleView = null;
	/**
	 * Install area. It is the view that resetFocus gives focus to and the first thing refresh
	 * reloads.
	 */
	private CustomLoadModuleView mInstallView;
	private PullToRefreshScrollView mRefreshScrollView;
	/**
	 * Card inside the scroll area. The pull-to-refresh indicator waits on it, because only
	 * onGwclCardRefreshFinished completes that indicator.
	 */
	private GwclCardView mGwclLayout;
	/**
	 * Created in the constructor and cancelled and nulled in OnDestroy, together with task.
	 */
	private Timer timer;
	private TimerTask task;
	/**
	 * Created lazily on the first loadSuperScriptData call and reused after that.
	 */
	private SuperScriptHelper mScriptHelper;

	public MainpageView(Context context) {
		super(context);
		mContext = context;
		// requestPermissions only raises the prompt, and the answer arrives later in
		// onRequestPermissionsResult, so the file work below does not wait for it.
		addPermission1();
		setOrientation(LinearLayout.VERTICAL);
		init();
		// Built from the external storage root plus the framework's app directory.
		// File.createNewFile does not create missing parent folders, so the marker appears only if
		// this folder already exists; otherwise the exception goes to the catch.
		String imageDownloadPath = Environment.getExternalStorageDirectory().getPath() + "/" + FrameworkManager.getInstance().getAppdir() + "/system/modules/images/";
		File noMediaFile = new File(imageDownloadPath + "/" + ".nomedia");// 以防生成的图片被看到
		if (!noMediaFile.exists()) {
			try {
				noMediaFile.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Second marker, in ImageLoader2's folder. Unlike the first, it logs whether createNewFile
		// reported creating the file; false also covers a file that appeared after the exists
		// check.
		File noMedia = new File(ImageLoader2.path + File.separator +".nomedia");// 以防生成的图片被看到
		if (!noMedia.exists()){
			try {
				if (noMedia.createNewFile()){
					Log.e("createNewFile", "创建文件成功");
				}else {
					Log.e("createNewFile", "创建文件失败");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// handler must be assigned before examilePassword starts its thread, because that thread
		// drops its result while handler is null.
		handler = new Handler(this);
		examilePassword();
		//开启定时任务   每分钟上报一次服务器
		try {
		// Timer runs its task on its own background thread, so the network call in timingTask
		// stays off the main thread. The first run comes after 10 ms, then runs repeat with a
		// 60000 ms (one minute) delay.
		timer = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {
				// Exceptions are caught inside run because an uncaught one would end the Timer's
				// thread and stop every later report.
				try {
					String path=Global.getInstance().getServerUrl() + "OAService/PhoneApi.aspx";
					timingTask(path);
				} catch (Exception e) {
					Log.e("====", "timingTask: 上报失败", e);
				}
			}
		};
		timer.schedule(task, 10L, 60000L);
		}catch (Exception e){
			Log.e("====" ,"onCreate: 定时任务有问题");
		}


	}

	/**
	 * If either storage permission is missing, requests both together with request code 1. If both
	 * are already held, it tells LPermissionHelper to finish at once. Any exception, including a
	 * failed cast of mContext, is only logged.
	 */
	private void addPermission1() {
		try {
			String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
			boolean flag = false;
			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
					flag = true;
					break;
				}
			}
			if (flag){
				ActivityCompat.requestPermissions((LFActivity)mContext, permissions, 1);
			} else {
				LPermissionHelper.getInstance().finish();
			}
		 } catch (Exception e) {
			Log.w("动态申请权限时，发生异常。", e);
		}
	}
	/**
	 * For request code 1 only the first entry of grantResults is checked. A denial there sends the
	 * user to settings through LPermissionHelper, while a null or empty result counts as done. Any
	 * other code also just finishes.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1:
				if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
					LPermissionHelper.getInstance().startSettings(mContext);
				} else {
					LPermissionHelper.getInstance().finish();
				}
				break;

			default:
				LPermissionHelper.getInstance().finish();
		}
	}
	/**
	 * Runs Global.call on a new thread, keeping it off the UI thread. It posts a non-null Boolean
	 * result to handler with what set to 101; a null result sends nothing.
	 */
	private void examilePassword() {
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Boolean obj =
							(Boolean) Global.getInstance().call("ynyx_CheckNeedModifyPwd",Boolean.class);
					if(obj != null && handler != null){
						Message msg = handler.obtainMessage();
						msg.what = 101;
						msg.obj = obj;
						handler.sendMessage(msg);
					}
				}
			}).start();
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what == 101 && msg.obj instanceof Boolean){
			if(((Boolean)msg.obj)){
				new LCustomDialog(mContext, "", "").show();
			}
		}
		return false;
	}

	/**
	 * 向服务器上报当前用户及设备信息
	 */
	private void timingTask(String path) {
		// All values are read on every run, so each report reflects the current user.
		// getPositions()[0] needs at least one position; an exception here falls outside this
		// method's try and is caught in the task's run.
		String userflag = Global.getInstance().getUserInfo().getUserflag();
		String userid = Global.getInstance().getUserInfo().getUserid();
		String orgid = Global.getInstance().getUserInfo().getOrgid();
		String s = Global.getInstance().getClient().getsid();
		String fullName = Global.getInstance().getUserInfo().getFullName();
		String orgCNName = Global.getInstance().getUserInfo().getOrgCNName();
		String orgsyscode = Global.getInstance().getUserInfo().getPositions()[0].getOrgsyscode();
		int osv = Build.VERSION.SDK_INT;
		String pb = Build.BRAND;

		try {
			//获取版本号
			String versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),0).versionName;
			// Builds a GET query with act=break and the values above. Only un and on pass through
			// URLEncoder as UTF-8, and the rest are appended as they are; for example, the full
			// name "A B" becomes un=A+B.
			URL url = new URL(path + "?act=break&u="+ userflag +"&i="+ userid +"&o="+ orgid +"&s="+ s +"&v="+versionName+"&un="+ URLEncoder.encode(fullName, "UTF-8") +"&on="+ URLEncoder.encode(orgCNName, "UTF-8") +"&osc="+orgsyscode+"&osv="+osv+"&pb="+pb);
			//获取HttpURLConnection连接对象
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			//设置连接信息:请求方法，连接超时时间，读取超时时间
			conn.setRequestMethod("GET");
			// Both timeouts are 6 seconds, so a stalled call stays short compared with the
			// one-minute period.
			conn.setConnectTimeout(6000);
			conn.setReadTimeout(6000);
			// getResponseCode is what sends the request. Only 200 is logged as success, and the
			// response body is never read.
			int code = conn.getResponseCode();
			if (code == 200) {
				Log.e("====", "timingTask:成功 ");
			} else {
				Log.e("====", "timingTask:失败 ");
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Assigned in the constructor after init and read from the password-check thread.
	 */
	Handler handler;

    private void init() {
        int versioncode = Global.getInstance().getVersionCode();
        // updateApk runs only for these two version codes.
        if (versioncode == 31 || versioncode == 32) {
            Global.getInstance().getUserInfo().getFullName();
            updateApk();
        }

        //移除内容区域中多余的子布局
        View rootView = ((LFActivity)mContext).getWindow().getDecorView().getRootView();
        View contentView = rootView.findViewById(android.R.id.content);
        if (contentView instanceof FrameLayout) {
            FrameLayout contentFLayout = (FrameLayout)contentView;
            if (contentFLayout.getChildCount() == 1) {
                View childView = contentFLayout.getChildAt(0);
                if (childView instanceof LinearLayout) {
                    LinearLayout viewParentLayout = (LinearLayout)childView;
                    if (viewParentLayout.getChildCount() > 1) {
                        View tempView = viewParentLayout.getChildAt(1);
                        if (tempView instanceof LinearLayout) {
                            viewParentLayout.removeView(tempView);
                        }
                    }
                }
            }
        }

        // Everything below is in one try with an empty catch. If a step throws, later views are
        // not added and regEvent is never reached, so no listeners get wired.
        try {
            // One dp in pixels; the card's top and bottom margins below are ten times this value.
            int listPadding = Util.dip2px(mContext, 1);
//			设置标题栏
            mCommonMainPageTitleView = new CommonMainPageTitleView(mContext);
            mCommonMainPageTitleView.setType(0);
            mCommonMainPageTitleView.setTitleSearchLayoutScanVisibility(View.GONE);
            this.addView(mCommonMainPageTitleView);
//			标题栏左端的个人信息
            LinearLayout titleLeftLayout = new LinearLayout(mContext);
            titleLeftLayout.setOrientation(LinearLayout.HORIZONTAL);
            titleLeftLayout.setGravity(Gravity.CENTER_VERTICAL);
            mCommonMainPageTitleView.setLeftView(titleLeftLayout);
//			个人信息部分头像
            ImageView personIconImageView = new ImageView(mContext);
            Drawable personIconDrawable = FrameworkManager.getInstance().getDrawable(mContext, "module_common_person_icon.png", 0, 0);
            personIconImageView.setImageDrawable(personIconDrawable);
            LinearLayout.LayoutParams personIconImageViewParams = new LinearLayout.LayoutParams(Util.dip2px(mContext, 20), Util.dip2px(mContext, 20));
            personIconImageViewParams.setMargins(Util.dip2px(mContext, 12), 0, Util.dip2px(mContext, 5), 0);
            titleLeftLayout.addView(personIconImageView, personIconImageViewParams);
//			个人信息部分用户名
            TextView promptTitleTextView = new TextView(mContext);
            if (Global.getInstance().getUserInfo() != null) {
                promptTitleTextView.setText(Global.getInstance().getUserInfo().getFullName());
            }
            // Tapping the name opens MainView as a new form with level 1.
            promptTitleTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    FrameworkManager.getInstance().showForm(getContext(), new MainView(getContext()), 1);
                }
            });
            promptTitleTextView.setTextSize(UIManager.getInstance().FontSize15);
            promptTitleTextView.setTextColor(Color.parseColor("#FFFFFF"));
            titleLeftLayout.addView(promptTitleTextView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

//			标题栏搜索
            mSearchModuleView = new LModuleView(mContext);
            mSearchModuleView.setTipsText(null);
            mSearchModuleView.setProgressVisibility(GONE);
            mSearchModuleView.setProgressBackgroundColor(Color.parseColor("#2296e7"));
            mSearchModuleView.setSpeedVisibility(GONE);
            if (mCommonMainPageTitleView.getCommonMainPageSearchLayout() != null) {
                mCommonMainPageTitleView.getCommonMainPageSearchLayout().addView(mSearchModuleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

//			标题栏扫描
            mScanModuleView = new LModuleView(mContext);
            mScanModuleView.setTipsText(null);
            mScanModuleView.setProgressVisibility(GONE);
            mScanModuleView.setSpeedVisibility(GONE);
            if (mCommonMainPageTitleView.getCommonMainPageScanView() != null) {
                mCommonMainPageTitleView.getCommonMainPageScanView().addView(mScanModuleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }




            //首页轮播view
            mInstallView = new CustomLoadModuleView(mContext);
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#2296e7"), Color.parseColor("#28c1f2")});
            mInstallView.setBackgroundDrawable(gd);

            // Keeps the area at least 150 dp tall even before the module has loaded any content.
            mInstallView.setMinimumHeight(Util.dip2px(mContext, 150));
            mInstallView.setModulename("Quarador.module.install");
            mInstallView.setBaseModulename(null);
            mInstallView.setClasspath("com.quarador.android.module.LModuleInstallView");

            EntityBean bean = new EntityBean();
            bean.put("DataSourceName", "YuxiOASysPhoneModuleManager");
            bean.put("UserName", Global.getInstance().getUserflag());
            bean.put("UserPassword", Global.getInstance().getPwd());
            bean.put("FormLevel", 0);
            bean.put("RowSpaceWidth", 8);//两个块之间的间距
            bean.put("BadgeVisible", true);
            bean.put("cleanBadge", "cleanBadge");
            bean.put("CleanBadgeOnClick", true);
            mInstallView.setParameter(bean);
            this.addView(mInstallView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            //添加最下方的布局
            mRefreshScrollView = new PullToRefreshScrollView(mContext);
            mRefreshScrollView.setBackgroundColor(Color.parseColor("#f5f5f5"));
            mRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mRefreshScrollView.getFooterLayout().setSubHeaderText(Color.parseColor("#AA000000"));
            mRefreshScrollView.getFooterLayout().setTextColor(Color.parseColor("#AA000000"));
            mRefreshScrollView.getFooterLayout().setPullLabel("上拉加载");
            mRefreshScrollView.getFooterLayout().setReleaseLabel("松开加载更多数据");
            mRefreshScrollView.getHeaderLayout().setSubHeaderText(Color.parseColor("#AA000000"));
            mRefreshScrollView.getHeaderLayout().setTextColor(Color.parseColor("#AA000000"));
            mRefreshScrollView.getHeaderLayout().setPullLabel("下拉刷新");
            mRefreshScrollView.getHeaderLayout().setReleaseLabel("松开刷新数据");
            mRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("正在努力加载");
            mRefreshScrollView.getLoadingLayoutProxy().setRefreshingTextColor(Color.parseColor("#AA000000"));
            if (mContext.getResources() != null) {
                mRefreshScrollView.getLoadingLayoutProxy().setLoadingDrawable(FrameworkManager.getInstance().getDrawable(mContext, "module_common_loop_icon.png", 0, 0));//设置加载中的图片
            }

            // MATCH_PARENT height makes the scroll area fill the space left under the title bar
            // and the install area in this vertical layout.
            this.addView(mRefreshScrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // A ScrollView holds a single child, so every card goes into this vertical container.
            LinearLayout childContent = new LinearLayout(mContext);
            childContent.setOrientation(LinearLayout.VERTICAL);
            mRefreshScrollView.addView(childContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            //卡片样式  信息平台
            mGwclLayout = new GwclCardView(mContext);
            mGwclLayout.setFormLevel(-1);
            mGwclLayout.setOrientation(LinearLayout.VERTICAL);
            mGwclLayout.setGravity(Gravity.CENTER);
            mGwclLayout.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams mGwclLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mGwclLayoutParams.topMargin = 10 * listPadding;
            mGwclLayoutParams.bottomMargin = 10 * listPadding;
            childContent.addView(mGwclLayout, mGwclLayoutParams);

            // Called last, once the child views exist; regEvent skips any view that is still null.
            regEvent(true);
        } catch (Exception e) {
        }

    }

    /**
     * Checks for an update only when Global supplies a resource name. When the updater reports
     * finishing, whatever its status, the app asks the framework to restart through AppFinish.
     */
    private void updateApk() {
        try {
            String param = Global.getInstance().getAppVersionResName();
            if (!TextUtils.isEmpty(param)) {
                MainPageAppUpdate appUpdate = new MainPageAppUpdate(getContext());
                String fileProvider = "com.quarador.android.yxoaphone.file.provider";
                if (!TextUtils.isEmpty(fileProvider)) {
                    appUpdate.setFileProvider(fileProvider);
                }
                appUpdate.setListener(new IAppUpdateListener() {
                    @Override
                    public void onAppUpdateFinish(int status, String apkpath) {
                        FrameworkManager.getInstance().LSMsgCall(GlobalEventCode.AppFinish, "restart");
                    }
                });
                appUpdate.check(param);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * One switch for wiring and unwiring. True sets this instance as the listener on each existing
     * child and adds it to FrameworkManager's message listeners, and false clears them all.
     */
    private void regEvent(boolean isReg) {
        if (mRefreshScrollView != null) {
            mRefreshScrollView.setOnRefreshListener(isReg ? this : null);
        }

        if (mCommonMainPageTitleView != null) {
            mCommonMainPageTitleView.setOnCommonMainPageTitleViewClickListener(isReg ? this : null);
        }

        if (mSearchModuleView != null) {
            mSearchModuleView.setOnLModuleViewFinishListener(isReg ? this : null);
        }

        if (mScanModuleView != null) {
            mScanModuleView.setOnLModuleViewFinishListener(isReg ? this : null);
        }
        if (mInstallView != null) {
            mInstallView.setListener(isReg ? this : null);
        }

        if (mGwclLayout != null) {
            mGwclLayout.setOnGwclCardRefreshFinishedListener(isReg ? this : null);
        }


        if (isReg) {
            FrameworkManager.getInstance().addILSMsgListener(this);
        } else {
            FrameworkManager.getInstance().removeILSMsgListener(this);
        }
    }

    /**
     * Makes the install area focusable and moves focus to it before its content is reloaded.
     */
    private void resetFocus() {
        if (mInstallView != null) {
            mInstallView.setFocusable(true);
            mInstallView.setFocusableInTouchMode(true);
            mInstallView.requestFocus();
        }
    }

    @Override
    public void OnDestroy() {
        timer.cancel();
        timer = null;
        task.cancel();
        task = null;

    }

    /**
     * Reached from a Refresh message carrying onScriptRefresh and from the install area's listener
     * callback.
     */
    private void loadSuperScriptData() {
        if (mScriptHelper == null) {
            mScriptHelper = new SuperScriptHelper();
        }
        mScriptHelper.loadSuperScriptData();
    }

    @Override
    public void refresh() {
        resetFocus();
        if (mInstallView != null) {
            mInstallView.refresh();
        }
        if (mGwclLayout != null) {
            mGwclLayout.refresh();
        }
    }

    @Override
    public void onCommonMainPageTitleViewClick(View v) {
        if (mCommonMainPageTitleView != null) {
            if (v == mCommonMainPageTitleView.getCommonMainPageSearchLayout()) {
                if (mSearchModuleView != null) {
                    mSearchModuleView.loadModule("Standard.Gov.Phone.module.search", "Standard.Gov.Phone.module.common|Standard.Gov.Phone.module.common.images|Standard.Gov.Phone.module.BaseFlow|Standard.Gov.Phone.module.table|LWFP.Mobile.BLL|Quarador.android.workflow|Standard.Gov.Phone.module.BaseFlow.images", "com.quarador.standard.phone.module.search.Search_main");
                }
            } else if (v == mCommonMainPageTitleView.getCommonMainPageScanView()) {
                if (mScanModuleView != null) {
                    mScanModuleView.loadModule("Quarador.zxing", null, "com.quarador.android.zxing.CaptureActivity");
                }
            }
        }
    }

    @Override
    public void onLModuleViewFinish(View lModuleView, Object data) {
        if (lModuleView == null) {
            return;
        }
        try {
            if (lModuleView == mSearchModuleView) {
                if (data != null && data instanceof LFView) {
                    FrameworkManager.getInstance().showForm(mContext, (LFView)data, 0);
                }
            } else if (lModuleView == mScanModuleView) {
                FrameworkManager.getInstance().LSMsgCall(GlobalEventCode.ZxingRequest, "Quarador.zxing");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public Object onLSMsg(int msgType, Object... params) {
        try {
            if (msgType == GlobalEventCode.ZxingResult) { //zxing
                if (params != null && 1 == params.length && params[0] != null && !"".equals(params[0].toString())) {
                    this.zxingInfo(params[0].toString());
                }
            } else if (msgType == GlobalEventCode.Refresh) {
                if (params != null && 1 == params.length && "onScriptRefresh".equals(params[0].toString())) {
                    this.loadSuperScriptData();
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    private void zxingInfo(String info) {
        try {
            if (info != null && !"".equals(info.trim())) {
                String urlLow = info.trim().toLowerCase(Locale.getDefault());
                if (urlLow.startsWith("http://") || urlLow.startsWith("https://")) {
                    this.openUrl(info);
                    return;
                }
            }
            if (mContext != null) {
                Toast.makeText(mContext, "无法处理的信息", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Null or empty URLs are ignored. Otherwise the URL is shown in an LWebFormView with type 1,
     * opened as a level-0 form.
     */
    private void openUrl(String url) {
        try {
            if (url == null || "".equals(url)) return;
            LWebFormView webFormView = new LWebFormView(mContext);
            webFormView.setData("网页", url);
            webFormView.setType(1);
            FrameworkManager.getInstance().showForm(mContext, webFormView, 0);
        } catch (Exception e) {

        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // isActivated is the View activation flag, not the refresh state. When it is false and the
        // header is showing, the card refreshes and its finish callback completes the indicator.
        // GetDataTask starts in either case.
        if (!mRefreshScrollView.isActivated() && mRefreshScrollView.isHeaderShown()) {
            if (mGwclLayout != null) {
                mGwclLayout.refresh();
            }
        }
        new GetDataTask().execute();
    }

    /**
     * Sleeps one second in the background and returns null. onPostExecute only calls the default,
     * so this task does not end the refresh.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    @Override
    public void onGwclCardRefreshFinished() {
        if (mRefreshScrollView != null) {
            mRefreshScrollView.onRefreshComplete();
        }
    }

    @Override
    public void onTzggCardRefreshFinished() {
    }

    @Override
    public void onCygwCardRefreshFinished() {
    }

    @Override
    public void onListener(String methodName, Object... params) {
        loadSuperScriptData();
    }

    @Override
    public void invokeMethod(String methodName, Object... params) {
    }

    @Override
    public void setListener(IListener listener) {
    }

    @Override
    public void setParameter(EntityBean parameter) {
    }

    /**
     * Retrofit interface that builds GET {key}?user=...&type=..., with the key placed in the path
     * relative to the base URL of whichever Retrofit instance creates it.
     */
    private interface HttpApi {
        @GET("{key}")
        Call<JsonObject> request(@Path("key") String actionKey, @Query("user") String userKey, @Query("type") String actionType);
    }
}
