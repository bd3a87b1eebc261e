/*
 * Loads the per-module badge counts on a background thread and then pushes one badge-change event
 * for each of ten modules. loadSuperScriptData makes a single remote call with the current user's
 * flag, role list and org id. It posts the result, or null on failure, through mHandler.
 * handleMessage picks up message 1 and hands it to initSuperscriptData, which broadcasts every
 * count. The counts fall back to zero when no result arrived. mHandler is built in a field
 * initializer, so the helper must be constructed on a thread that has a Looper, and the broadcasts
 * run on that thread.
 */
package com.quarador.standard.phone.module.mainpage;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.quarador.android.GlobalEventCode;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.UserInfo;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;

/**
 * 工作台角标
 * 
 */
@SuppressLint("HandlerLeak")
public class SuperScriptHelper implements Handler.Callback{
	/**
	 * Bound to the Looper of the constructing thread, so the results come back there rather than
	 * on the worker thread.
	 */
	private Handler mHandler = new Handler(this);
	
	public static final String ModuleName_GWCL = "YuxiOASysPhoneModuleManager_GWCL";
	public static final String ModuleName_CYGW = "YuxiOASysPhoneModuleManager_CYGW";
	public static final String ModuleName_TZGG = "YuxiOASysPhoneModuleManager_TZGG";
	public static final String ModuleName_XXKB = "YuxiOASysPhoneModuleManager_XXKB";//信息快报
	public static final String ModuleName_GWJH = "YuxiOASysPhoneModuleManager_GWJH";
	public static final String ModuleName_YTSP = "YuxiOASysPhoneModuleManager_YTSY";
	public static final String ModuleName_QJBB = "YuxiOASysPhoneModuleManager_QJBB";//请假报备
	public static final String ModuleName_WCBB = "YuxiOASysPhoneModuleManager_WCBB";//外出报备		
	public static final String ModuleName_CSGW = "YuxiOASysPhoneModuleManager_CSGW";//传输公文
	public static final String ModuleName_Email = "YuxiOASysPhoneModuleManager_Email";//邮箱
	
	
	public SuperScriptHelper() {
		super();
	}
	
	/**
	 * Returns at once; each call starts a new thread, and each thread ends with exactly one
	 * message of type 1.
	 */
	public void loadSuperScriptData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				EntityBean countEntityBean = null;
				try {
					UserInfo userInfo = Global.getInstance().getUserInfo();
					String userflag = null;
					String orgid = null;
					if (userInfo != null) {
						userflag = userInfo.getUserflag();
						orgid = userInfo.getOrgid();
					}
					
					String userRole = Global.getInstance().getUserRole();
					String[] roles = null;
					// A null or empty role string leaves roles null; a single role is sent as a
					// one-element array.
					if (userRole !=null && userRole.length() > 0) {
						// Trims one trailing comma before splitting, e.g. "a,b," has lastIndex 3
						// equal to maxLength 3, becomes "a,b" and splits to ["a","b"].
						int lastIndex = userRole.lastIndexOf(",");
						int maxLength = userRole.length() - 1;
						if (lastIndex == maxLength) {
							userRole = userRole.substring(0,userRole.length() - 1);
						}
						roles = userRole.split(",");
					}
					// userflag, roles and orgid may each be null here; any exception leaves
					// countEntityBean null.
					countEntityBean = (EntityBean) Global.getInstance().call("YXOA_searchCountofallthing", EntityBean.class, userflag,roles, orgid);
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					// 无论成功与否都通知主线程刷新角标
					if (mHandler != null) {
						Message msg = mHandler.obtainMessage();
						msg.what = 1;
						msg.obj = countEntityBean;
						mHandler.sendMessage(msg);
					}
				}
			}
		}).start();
	}

	/**
	 * Returning false means the Handler's own handleMessage still runs after this callback.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg != null) {
			if (msg.what == 1) {
				EntityBean eb = null;
				// A null or non-EntityBean payload leaves eb null, which zeroes every badge.
				if (msg.obj instanceof EntityBean) {
					eb = (EntityBean) msg.obj;
				}
				
				initSuperscriptData(eb);
			}
		}
		return false;
	}

	/**
	 * Each count defaults to 0 and is read with 0 as the fallback, so missing keys and a null bean
	 * both clear the badge.
	 */
	private void initSuperscriptData(EntityBean eb) {
		int gwcl = 0;
		int cygw = 0;
		int zytz = 0;
		int xxkb = 0;
		int gwjh = 0;
		int ytsp = 0;
		int qjbb = 0;
		int wcbb = 0;
		int csgw = 0;
		int email = 0;
		
		if (eb != null) {
			gwcl = eb.getInt("gwcl", 0);
			cygw = eb.getInt("cygw", 0);
			zytz = eb.getInt("zytz", 0);
			xxkb = eb.getInt("xxkb", 0);
			gwjh = eb.getInt("gwjh", 0);
			ytsp = eb.getInt("ytsp", 0);
			qjbb = eb.getInt("qjbb", 0);
			wcbb = eb.getInt("wcbb", 0);
			csgw = eb.getInt("csgw", 0);
			email = eb.getInt("email", 0);
		}
		
		// All ten events are sent on every call, including after a failed load, so stale badges
		// are reset to zero.
		FrameworkManager.getInstance().LSMsgCall(GlobalEventCode.ModuleInstallBadgeChange, ModuleName_GWCL, gwcl);//公文处理
		FrameworkManager.getInstance().LSMsgCall(GlobalEventCode.ModuleInstallBadgeChange, ModuleName_CYGW, cygw);
		// The count stored under the key "zytz" feeds the module named by ModuleName_TZGG.
		FrameworkManager.getInstance().LSMsgCall(GlobalEventCode.ModuleInstallBadgeChange, ModuleName_TZGG, zytz);
		FrameworkManager.getInstance().LSMsgCall(GlobalEventCode.ModuleInstallBadgeChange, ModuleName_XXKB, xxkb);//信息快报
		FrameworkManager.getInstance().LSMsgCall(GlobalEventCode.ModuleInstallBadgeChange, ModuleName_GWJH, gwjh);
		FrameworkManager.getInstance().LSMsgCall(GlobalEventCode.ModuleInstallBadgeChange, ModuleName_YTSP, ytsp);
		FrameworkManager.getInstance().LSMsgCall(GlobalEventCode.ModuleInstallBadgeChange, ModuleName_QJBB, qjbb);//请假报备
		FrameworkManager.getInstance().LSMsgCall(GlobalEventCode.ModuleInstallBadgeChange, ModuleName_WCBB, wcbb);//外出报备
		FrameworkManager.getInstance().LSMsgCall(GlobalEventCode.ModuleInstallBadgeChange, ModuleName_CSGW, csgw);//传输公文
		FrameworkManager.getInstance().LSMsgCall(GlobalEventCode.ModuleInstallBadgeChange, ModuleName_Email, email);//邮箱
	}
	
	
}
