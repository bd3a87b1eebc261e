/*
 * Checks a configurable list of runtime permissions and either requests them or reports that all
 * are granted. The list starts with eight entries and can be edited before requestPermission. On
 * API 23+ that call checks each entry, and if any is missing it asks for the whole list, either
 * directly or after an LAlert whose buttons request the permissions or quit the app. Listeners are
 * notified only through finish(), which requestPermission calls when nothing needs requesting.
 */
package com.quarador.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.quarador.android.widget.LAlert;

import java.util.ArrayList;

public class LPermissionHelper {

	public final static String PERMISSION_READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
	public final static String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
	public final static String PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
	public final static String PERMISSION_CAMERA = "android.permission.CAMERA";
	public final static String PERMISSION_ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
	public final static String PERMISSION_ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
	public final static String PERMISSION_READ_CONTACTS = "android.permission.READ_CONTACTS";
	public final static String PERMISSION_GET_ACCOUNTS = "android.permission.GET_ACCOUNTS";
	public final static String PERMISSION_RECORD_AUDIO = "android.permission.RECORD_AUDIO";
	public final static String PERMISSION_CALL_PHONE = "android.permission.CALL_PHONE";
	public final static String PERMISSION_SEND_SMS = "android.permission.SEND_SMS";
	public final static String PERMISSION_READ_SMS = "android.permission.READ_SMS";
	public final static String PERMISSION_RECEIVE_SMS = "android.permission.RECEIVE_SMS";
	public final static String PERMISSION_USE_FINGERPRINT = "android.permission.USE_FINGERPRINT";

	public interface IPermissionListener {
		public void onPermissionFinish();
	}

	/**
	 * Order matters only to the check, which stops at the first entry not granted.
	 */
	private final ArrayList<String> permissions = new ArrayList<>();
	private final ArrayList<IPermissionListener> listeners = new ArrayList<>();
	/**
	 * When true, requestPermission shows the alert built from the four text fields below instead
	 * of requesting straight away.
	 */
	private boolean showAlert = false;
	private String alertTitle = "权限申请提示";
	private String alertContent = "正在准备申请应用权限，是否执行申请？";
	private String positiveButtonText = "确定申请";
	private String negativeButtonText = "退出应用";

	private void showPermissionAlert(final Context context) {
		// The alert is dismissed and destroyed before acting. Button 1 requests the full list with
		// request code 1, and any other index sends AppFinish through FrameworkManager. The cast
		// requires an Activity context; otherwise the exception is swallowed and nothing happens.
		showPermissionAlert(context, new LAlert.OnLAlertListener() {
			@Override
			public void onLAlertCancel(LAlert alert) {
			}

			@Override
			public void onLAlertButtonClick(LAlert alert, int btnind, String btnclick) {
				try {
					if (alert != null) {
						alert.dismiss();
						alert.OnDestroy();
					}
					if (1 == btnind)// 申请
					{
						ActivityCompat.requestPermissions((Activity) context,
								permissions.toArray(new String[permissions.size()]), 1);
					} else// 退出
					{
						FrameworkManager.getInstance().LSMsgCall(GlobalEventCode.AppFinish, "appfinish");
					}
				} catch (Exception e) {
				}
			}
		});
	}

	private void showPermissionAlert(Context context, LAlert.OnLAlertListener listener) {
		try {
			LAlert alert = new LAlert(context);
			// The alert cannot be dismissed with back or an outside touch, so the user must press
			// button 1 or 2, the indices the handler above checks.
			alert.setCancelable(false);
			alert.setCanceledOnTouchOutside(false);
			alert.setFilletRadius(6);
			alert.setTitle(this.alertTitle);
			alert.setContent(this.alertContent);
			alert.addButton(1, this.positiveButtonText);
			alert.addButton(2, this.negativeButtonText);
			alert.setListener(listener);
			alert.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Eight of the fourteen constants are requested by default; the others need addPermission.
	 */
	public LPermissionHelper() {
		if (this.permissions != null) {
			this.permissions.add(PERMISSION_READ_EXTERNAL_STORAGE);
			this.permissions.add(PERMISSION_WRITE_EXTERNAL_STORAGE);
			this.permissions.add(PERMISSION_READ_PHONE_STATE);
			this.permissions.add(PERMISSION_CAMERA);
			this.permissions.add(PERMISSION_ACCESS_FINE_LOCATION);
			this.permissions.add(PERMISSION_ACCESS_COARSE_LOCATION);
			this.permissions.add(PERMISSION_READ_CONTACTS);
			this.permissions.add(PERMISSION_RECEIVE_SMS);
		}
	}

	public void setShowAlert(boolean showAlert) {
		this.showAlert = showAlert;
	}

	public void setTitle(String title) {
		this.alertTitle = title;
	}

	public void setContent(String content) {
		this.alertContent = content;
	}

	public void setButtonText(String positive, String negative) {
		this.positiveButtonText = positive;
		this.negativeButtonText = negative;
	}

	public void addListener(IPermissionListener listener) {
		if (this.listeners != null && !this.listeners.contains(listener)) {
			this.listeners.add(listener);
		}
	}

	public void removeListener(IPermissionListener listener) {
		if (this.listeners != null && this.listeners.contains(listener)) {
			this.listeners.remove(listener);
		}
	}

	/**
	 * Null or empty names are ignored, and a linear equals scan keeps entries unique.
	 */
	public void addPermission(String permission) {
		try {
			if (!TextUtils.isEmpty(permission) && this.permissions != null) {
				boolean flag = false;
				for (int i = 0; i < this.permissions.size(); ++i) {
					if (permission.equals(this.permissions.get(i))) {
						flag = true;
						break;
					}
				}
				if (!flag) {
					this.permissions.add(permission);
				}
			}
		} catch (Exception e) {
		}
	}

	public void removePermission(String permission) {
		try {
			if (!TextUtils.isEmpty(permission) && this.permissions != null && this.permissions.contains(permission)) {
				this.permissions.remove(permission);
			}
		} catch (Exception e) {
		}
	}

	public void removeAllPermission() {
		if (this.permissions != null) {
			this.permissions.clear();
		}
	}

	/**
	 * Opens this app's system details page through a "package:" URI built from the context's
	 * package name.
	 */
	public void startSettings(Context context) {
		if (context != null) {
			try {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.fromParts("package", context.getPackageName(), null));
				context.startActivity(intent);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Calls onPermissionFinish on each listener in order; an exception from one skips the rest.
	 */
	public void finish() {
		try {
			if (this.listeners != null && this.listeners.size() > 0) {
				for (int i = 0; i < this.listeners.size(); ++i) {
					this.listeners.get(i).onPermissionFinish();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * flag starts true, so finish() runs at once below API 23, when there is no package info, or
	 * when the list is empty. For example, with the defaults and CAMERA denied, the loop stops at
	 * index 3, flag is false, and all eight permissions are requested, not only the missing one.
	 */
	public void requestPermission(Context context) {
		try {
			if (context != null && this.permissions != null) {
				final PackageInfo packageInfo = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0);
				boolean flag = true;
				if (packageInfo != null) {
					final int targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						// Apps targeting 23+ use Context.checkSelfPermission; lower targets go
						// through PermissionChecker, which also consults app-op state.
						if (targetSdkVersion >= 23) {
							for (int i = 0; i < this.permissions.size(); ++i) {
								if (context.checkSelfPermission(this.permissions.get(i)) == PackageManager.PERMISSION_GRANTED) {
									flag = true;
								} else {
									flag = false;
								}
								if (!flag) {
									break;
								}
							}
						} else {
							for (int i = 0; i < this.permissions.size(); ++i) {
								if (PermissionChecker.checkSelfPermission(context,
										this.permissions.get(i)) == PermissionChecker.PERMISSION_GRANTED) {
									flag = true;
								} else {
									flag = false;
								}
								if (!flag) {
									break;
								}
							}
						}
					}
				}
				if (!flag) {
					if (!this.showAlert) {
						// Uses the same request code 1 as the alert path, and the cast again needs
						// an Activity context.
						ActivityCompat.requestPermissions((Activity) context,
								this.permissions.toArray(new String[this.permissions.size()]), 1);
					} else {
						this.showPermissionAlert(context);
					}
				} else {
					this.finish();
				}
			}
		} catch (Exception e) {
		}
	}

	private static LPermissionHelper instance = null;

	/**
	 * A lazily created shared instance; the public constructor still allows separate instances
	 * with their own lists.
	 */
	public synchronized static LPermissionHelper getInstance() {
		if (instance == null)
			instance = new LPermissionHelper();
		return instance;
	}
}
