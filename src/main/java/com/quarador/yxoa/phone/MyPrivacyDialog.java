package com.quarador.yxoa.phone;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * 首次启动时的隐私政策提示框
 * 按钮编号：2 查看隐私政策，3 同意，4 不同意
 */
public class MyPrivacyDialog extends Dialog implements View.OnClickListener {
    private OnBtnClickListener mListener = null;

    public MyPrivacyDialog(Activity activity) {
        super(activity, R.style.MyDialog);
        setContentView(R.layout.my_dialog_privacy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.userArgTv).setOnClickListener(this);
        findViewById(R.id.agreeBtn).setOnClickListener(this);
        findViewById(R.id.notAgreeBtn).setOnClickListener(this);
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.userArgTv) {
            mListener.onClick(2);
        } else if (id == R.id.agreeBtn) {
            mListener.onClick(3);
        } else if (id == R.id.notAgreeBtn) {
            mListener.onClick(4);
        }
    }

    public interface OnBtnClickListener {
        void onClick(int id);
    }
}
