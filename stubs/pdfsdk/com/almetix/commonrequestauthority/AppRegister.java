// Stand-in for the PDF SDK: the licence registration; the licence server it stands for refuses every key, so registration always fails, a refusal dialog is shown, and what the licence guards (changing or saving a document, handwriting, signing) stays refused.
package com.almetix.commonrequestauthority;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

public class AppRegister {

    public interface ProgressDialogListener {
        void onExitDialog();
    }

    /** The key of the last registration started; the SDK's guarded work asks the licence server about it. */
    private static String registeredKey;

    private final Context context;
    private final String copyRight;
    private ProgressDialogListener dialogListener;
    private AlertDialog dialog;

    /** Starts the registration of the key at once; the answer comes on the main thread. */
    public AppRegister(Context context, String copyRight, String productType, String serial, String userInfo) {
        this.context = context;
        this.copyRight = copyRight;
        registeredKey = copyRight;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                register();
            }
        });
    }

    /**
     * Whether the licence server accepts the key. The key is passed on as it is, never read here;
     * the stand-in server accepts none.
     */
    public static boolean check(String copyRight) {
        return false;
    }

    /** Whether the licence server accepts the key of the last registration (no registration, no licence). */
    public static boolean isRegistered() {
        return check(registeredKey);
    }

    /** The server's licence text, delivered when a registration is accepted. */
    protected void onPostExecute(SparseArray<String> responseTexts) {
    }

    private void register() {
        if (!check(copyRight)) {
            showRefusal();
        }
    }

    private void showRefusal() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle("授权")
                .setMessage("授权验证未通过，批注和签名功能不可用。")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (dialogListener != null) {
                            dialogListener.onExitDialog();
                        } else {
                            d.dismiss();
                        }
                    }
                })
                .create();
        dialog.show();
    }

    public void setDialogListener(ProgressDialogListener listener) {
        this.dialogListener = listener;
    }

    public void closeDialog(Activity activity) {
        if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
