/*
 * Checks for a newer app version and offers it through an UpdateDialog. checkVersion makes the
 * remote call on a new thread and posts one message before the call and one after, carrying the
 * result. handleMessage runs on the handler's looper, where it shows and hides a loading dialog
 * and then passes the result to initData. initData compares version codes, works out the download
 * URL and file name, and configures and shows the dialog. isHiddenCheck only controls the loading
 * dialog and the toasts.
 */
package com.quarador.yxoa.phone.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.Global;
import com.quarador.android.widget.LProgressDialog;

/**
 * app更新工具类
 */
public class UpdateManage implements Handler.Callback {
    private UpdateDialog mUpdateDialog;
    private Context mContext;
    private Handler mHandler;
    /**
     * When true, the loading dialog and toasts are suppressed; a found update still shows the
     * update dialog.
     */
    private boolean isHiddenCheck = true;//默认隐藏检查
    private Toast mToast;
    private LProgressDialog mLoadDialog;
    private final int MSG_RUN_BEFORE = 100;
    private final int MSG_RUN_END = 101;
    private String mAppName;

    public UpdateManage(Context context) {
        mContext = context;
        // The handler is tied to the looper of the constructing thread, so the object must be
        // created on a thread with a looper, normally the UI thread, because handleMessage touches
        // views.
        mHandler = new Handler(this);
        init();
    }

    private void init() {
        try {
            if (mContext == null) return;
            mAppName = Global.getInstance().getLeapAppName();
            mUpdateDialog = new UpdateDialog(mContext);

            if (mUpdateDialog != null) {
                mUpdateDialog.setCancelable(false);
                mUpdateDialog.setCanceledOnTouchOutside(false);
            }
        } catch (Exception e) {
        }
    }

    public void isHiddenCheck(boolean isHiddenCheck) {
        this.isHiddenCheck = isHiddenCheck;
    }

    public void checkVersion() {
        // Each call starts its own thread; results come back only through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mHandler != null)
                    mHandler.sendEmptyMessage(MSG_RUN_BEFORE);

                EntityBean entityBean = null;
                try {
                    if (mAppName != null)
                        entityBean = (EntityBean) Global.getInstance().call("studiov2_getAppVersion", EntityBean.class, mAppName);
                } catch (Exception e) {

                } finally {
                    // Sending from finally guarantees the end message even when the call throws,
                    // so a shown loading dialog is always dismissed.
                    if (mHandler != null) {
                        Message msg = new Message();
                        msg.obj = entityBean;
                        msg.what = MSG_RUN_END;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        }).start();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_RUN_BEFORE:
                if (!isHiddenCheck) {
                    // The loading dialog is created on the first visible check and reused after
                    // that.
                    if (mLoadDialog == null) {
                        mLoadDialog = new LProgressDialog(mContext);
                        if (mLoadDialog != null) {
                            mLoadDialog.setText("检查更新中...");
                            mLoadDialog.setCanceledOnTouchOutside(false);
                            mLoadDialog.setCancelable(false);
                        }
                    }
                    if (mLoadDialog != null) {
                        mLoadDialog.show();
                    }
                }
                break;
            case MSG_RUN_END:
                EntityBean entityBean = null;
                try {
                    if (mLoadDialog != null && mLoadDialog.isShowing())
                        mLoadDialog.dismiss();
                    if (msg.obj != null && msg.obj instanceof EntityBean) {
                        entityBean = (EntityBean) msg.obj;
                    }
                } catch (Exception e) {

                } finally {
                    // A null result, whether from a failed call or a non-EntityBean object, leads
                    // to the "no update info" message.
                    if (entityBean != null && !"".equals(entityBean)) {
                        initData(entityBean);
                    } else showMessage("未检测到更新信息");
                }
                break;
        }
        return false;
    }

    private void initData(EntityBean entityBean) {
        String update_url = null, update_apk_name = null, update_describe = null;
        String isUpgrade;
        if (entityBean != null) {
            Integer appversion = entityBean.getInt("appversion");
            // An update is offered only when the server code is strictly greater than the
            // installed one; server 12 and installed 12 give "already latest".
            if (appversion == null || "".equals(appversion) || appversion <= Global.getInstance().getVersionCode()) {
                showMessage("已是最新版本");
                return;
            }
            update_describe = entityBean.getString("remarks", "");
            //升级(1)，不升级(0)
            isUpgrade = entityBean.getString("upgrade", "0");
            update_url = entityBean.getString("cdnpath");
            // With no cdnpath, the URL is the configured update base plus the first apk entry,
            // with a slash added if missing: base "abc" and apk "v2.apk" give "abc/v2.apk". With
            // no apk entry or no base, the URL stays null.
            if (update_url == null || "".equals(update_url)) {
                String[] apks = (String[]) entityBean.get("apk", null);
                if (apks != null && apks.length > 0) {
                    String url = Global.getInstance().getUpdateUrl();
                    if (url != null && url.length() > 0) {
                        String rul_sub = url.substring(url.length() - 1, url.length());
                        if (!"/".equals(rul_sub)) {
                            url += "/";
                        }
                        update_url = url + apks[0];
                    }
                }
            }
            //apk名称
            EntityBean[] atts = (EntityBean[]) entityBean.get("atts");
            // The file name comes from the first attachment's showname; with no attachments the
            // app name is used.
            if (atts != null && atts.length > 0) {
                EntityBean att = atts[0];
                if (att != null) {
                    update_apk_name = att.getString("showname");
                }
            } else
                update_apk_name = mAppName;

            if (mUpdateDialog != null) {
                String describe = entityBean.getString("description", "");
                if (describe != null && !"".equals(describe)) {
                    mUpdateDialog.setDescription(describe);
                }
                mUpdateDialog.setContentText(update_describe);
                // Forced mode is only ever switched on here, never off, so it persists for later
                // checks on this instance.
                if ("1".equals(isUpgrade)) {
                    mUpdateDialog.setUpgrade(true);//强制升级
                }
                mUpdateDialog.setData(update_url, update_apk_name + ".apk");
                // reset runs after setUpgrade so the close icon's visibility reflects forced mode
                // before the dialog is shown.
                mUpdateDialog.reset();
                mUpdateDialog.show();
            }
        }
    }

    private void showMessage(String bodytext) {
        if (mContext == null || bodytext == null || "".equals(bodytext)) return;
        // One Toast is reused and only its text is replaced, so repeated messages do not stack.
        if (mToast == null) {
            mToast = Toast.makeText(mContext, bodytext, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(bodytext);
        }
        if (!isHiddenCheck)//显示提示
            mToast.show();
    }

}
